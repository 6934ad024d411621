// Stand-in for Minecraft (pair): written from this addon's calls, not the real source.
package net.minecraft.util;

public class Tuple<A, B> {
    private final A a;
    private final B b;

    public Tuple(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public A getA() { return a; }
    public B getB() { return b; }
}

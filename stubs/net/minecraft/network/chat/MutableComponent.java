// Stand-in for Minecraft (chat component): written from this addon's calls, not the real source.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent append(String more) {
        text.append(more);
        return this;
    }

    public MutableComponent append(Component more) {
        text.append(more.getString());
        return this;
    }

    @Override
    public String getString() { return text.toString(); }

    /**
     * Two components are equal whenever their flat text matches, unlike the game, which also
     * compares style and siblings.
     */
    @Override
    public boolean equals(Object o) { return o instanceof Component other && getString().equals(other.getString()); }

    @Override
    public int hashCode() { return getString().hashCode(); }

    @Override
    public String toString() { return getString(); }
}

// Stand-in for Cobblemon (a species): written from this addon's calls, not the real source.
package com.cobblemon.mod.common.pokemon;

public class Species {
    private final String name;

    public Species(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for Cobblemon (an ability): written from this addon's calls, not the real source.
package com.cobblemon.mod.common.api.abilities;

public class Ability {
    private final String name;

    public Ability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

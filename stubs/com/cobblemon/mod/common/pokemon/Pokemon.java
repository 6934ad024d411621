// Stand-in for Cobblemon (a Pokémon): written from this addon's calls, not the real source.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;

public class Pokemon {
    /**
     * A new Pokémon here has a null species, while Cobblemon's Pokemon class always holds a
     * species.
     */
    private Species species;
    private int level = 1;
    private boolean shiny;
    private Ability ability = new Ability("");

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public Ability getAbility() {
        return ability;
    }

    public void setAbility(Ability ability) {
        this.ability = ability;
    }
}

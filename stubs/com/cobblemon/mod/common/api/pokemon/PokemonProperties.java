// Stand-in for Cobblemon (Pokémon property strings): written from this addon's calls, not the real source.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import java.util.Locale;

public class PokemonProperties {
    private String species;
    private Integer level;
    private Boolean shiny;
    private String ability;

    /** Space-separated key=value words: species, level, shiny (true/yes), ability. Others are ignored. */
    public static PokemonProperties parse(String text) {
        PokemonProperties props = new PokemonProperties();
        for (String word : text.trim().split("\\s+")) {
            int eq = word.indexOf('=');
            // Words without '=' are skipped in this stub, whereas Cobblemon's parser also takes a
            // bare species name or a bare flag such as shiny.
            if (eq <= 0) {
                continue;
            }
            String key = word.substring(0, eq).toLowerCase(Locale.ROOT);
            String value = word.substring(eq + 1);
            switch (key) {
                case "species" -> props.species = value;
                case "level" -> {
                    try {
                        props.level = Integer.parseInt(value);
                    } catch (NumberFormatException ignored) {
                    }
                }
                case "shiny" -> props.shiny = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
                case "ability" -> props.ability = value;
                default -> {
                }
            }
        }
        return props;
    }

    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        if (species != null) {
            pokemon.setSpecies(new Species(species));
        }
        if (level != null) {
            pokemon.setLevel(level);
        }
        if (shiny != null) {
            pokemon.setShiny(shiny);
        }
        if (ability != null) {
            pokemon.setAbility(new Ability(ability));
        }
        return pokemon;
    }
}

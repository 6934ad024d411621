// Stand-in for Cobblemon (a player's party): written from this addon's calls, not the real source.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final List<Pokemon> members = new ArrayList<>();

    public boolean add(Pokemon pokemon) {
        return members.add(pokemon);
    }

    public int size() {
        return members.size();
    }

    public Pokemon get(int index) {
        return members.get(index);
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return members.iterator();
    }
}

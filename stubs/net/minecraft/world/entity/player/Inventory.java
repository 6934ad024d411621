// Stand-in for Minecraft (player inventory): written from this addon's calls, not the real source.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** Hotbar (0-8) and storage slots; armour and the off hand are not in this list. */
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    /** Selected hotbar slot, the main hand. */
    public int selected;

    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
}

/*
 * Tests the PokeCenter rehab ward through its module view window and the proxy action packet.
 * Before each test a block entity is loaded with three saved patients, tied to a level 3 building
 * and synced to the client, and each player UUID is fresh so the party starts empty. rows reads
 * the six bed rows as compact strings, and tick advances client game time before ticking the
 * screen so refreshes can be checked. The tests compare bed contents on server, client and a
 * reloaded copy with the player's party after adopt and release, and check that the bed count
 * follows the building level.
 */
package com.selremex.cmoncol;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ldtteam.blockui.BOScreen;
import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.Text;
import com.ldtteam.blockui.views.BOWindow;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.buildings.AbstractBuilding;
import com.minecolonies.core.colony.buildings.views.AbstractBuildingView;
import com.selremex.cmoncol.blocks.custom.pokecenter.PokeCenterBlockEntity;
import com.selremex.cmoncol.colony.buildings.moduleviews.PokeCenterProxyModuleView;
import com.selremex.cmoncol.network.CmoncolPackets;
import com.selremex.cmoncol.network.ProxyActionPacket;
import com.selremex.cmoncol.registration.CmoncolReg;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: the PokeCenter rehab ward's module view, window and adopt/release actions. */
class RehabWardTest {
    static final BlockPos POS = new BlockPos(5, 64, 5);
    static final BlockState STATE = Blocks.STONE.defaultBlockState();
    @TempDir
    Path game;
    /**
     * Set anew before each test; level, center, building and party all come from this boot.
     */
    StandInLoader.Host host;
    ServerLevel level;
    PokeCenterBlockEntity center;
    AbstractBuilding building;
    PlayerPartyStore party;

    @BeforeEach
    void placeWard() {
        host = StandInLoader.boot(game.resolve("world"), false);
        // The same UUID on both players makes the server and client views refer to one player
        // whose party is still empty.
        UUID id = UUID.randomUUID(); // a party of its own (parties are static)
        host.serverPlayer().setUUID(id);
        host.localPlayer().setUUID(id);
        party = Cobblemon.INSTANCE.getStorage().getParty(host.serverPlayer());
        level = host.server().overworld();
        // Created with a stone state, so the block entity does not depend on any block placed in
        // the world.
        center = CmoncolReg.POKECENTER_BE.get().create(POS, STATE);
        ListTag beds = new ListTag();
        beds.add(patient("Pikachu", 12, true, true, 0));
        beds.add(patient("Eevee", 5, false, false, 1250));
        // The saved patients test the timer: 1250 ticks shows 01:02 (62.5 seconds, with the half
        // second dropped) and -40 ticks shows 00:00.
        beds.add(patient("Abra", 7, false, false, -40));
        CompoundTag saved = new CompoundTag();
        saved.put("RehabSlots", beds);
        center.loadWithComponents(saved, level.registryAccess());
        // The building belongs to a real colony here and starts at level 3, giving four beds.
        building = new AbstractBuilding(new Colony(level, POS, 50), POS);
        building.setBuildingLevel(3);
        center.setBuilding(building);
        level.setBlockEntity(center);
        // Sends the block entity to the client level, which the window and client checks read
        // from.
        level.sendBlockUpdated(POS, STATE, STATE, 3);
    }

    @AfterEach
    void closeWindow() {
        Minecraft.getInstance().setScreen(null);
    }

    /**
     * The tag keys must match the ones the block entity loads from its RehabSlots list.
     */
    static CompoundTag patient(String name, int lv, boolean shiny, boolean healed, int ticks) {
        CompoundTag c = new CompoundTag();
        c.putString("displayName", name);
        c.putInt("level", lv);
        c.putBoolean("shiny", shiny);
        c.putBoolean("healed", healed);
        c.putInt("remainingTicks", ticks);
        return c;
    }

    static BOWindow open(BlockPos pos, int viewLevel) {
        PokeCenterProxyModuleView view = new PokeCenterProxyModuleView();
        // The window takes its level from the building view, while bed contents come from the
        // block entity at pos, if one exists.
        view.setBuildingView(new AbstractBuildingView(pos, viewLevel));
        view.getWindow().open();
        return ((BOScreen) Minecraft.getInstance().screen).getWindow();
    }

    static String text(BOWindow w, String id) {
        return w.findPaneOfTypeByID(id, Text.class).getText().getString();
    }

    /** Each bed row: title|status|adopt (A enabled, a disabled, - hidden) release (R shown, - hidden). */
    static List<String> rows(BOWindow w) {
        List<String> rows = new ArrayList<>();
        // Six rows, since level 7 in the last test still shows only six beds.
        for (int i = 0; i < 6; i++) {
            Button a = w.findPaneOfTypeByID("adoptBtn" + i, Button.class), r = w.findPaneOfTypeByID("releaseBtn" + i, Button.class);
            rows.add(text(w, "slotLabel" + i) + "|" + text(w, "timerLabel" + i) + "|"
                    + (a.isVisible() ? a.isEnabled() ? "A" : "a" : "-") + (r.isVisible() ? "R" : "-"));
        }
        return rows;
    }

    static void tick(BOWindow w, long gameTime) {
        // The screen reads game time from the client level, so it is set before the tick.
        Minecraft.getInstance().level.setGameTime(gameTime);
        Minecraft.getInstance().screen.tick();
    }

    static List<String> names(PokeCenterBlockEntity be) {
        return be.getRehabSlots().stream().map(s -> s.displayName).toList();
    }

    @Test
    void wardShowsBedsAdoptsAndReleases() {
        BOWindow w = open(POS, 3);
        // Level 3 gives 4 beds; locked bed n asks for level n - 1, as beds 5 and 6 show.
        assertEquals("Capacity: 3 / 4 Beds", text(w, "capacityLabel"));
        assertEquals(List.of("★ Pikachu (Lv 12)|Ready to Adopt!|AR", "Eevee (Lv 5)|Healing: 01:02|aR",
                "Abra (Lv 7)|Healing: 00:00|aR", "Bed 4: Empty|Available|--", "Bed 5: Locked|Requires Lvl 4|--",
                "Bed 6: Locked|Requires Lvl 5|--"), rows(w));

        // Adopting the healed Pikachu puts it in slot 0 of the party with the same level and shiny
        // state, and frees its bed on both sides.
        w.findPaneOfTypeByID("adoptBtn0", Button.class).click();
        Pokemon adopted = party.get(0);
        assertEquals(List.of("Pikachu", 12, true), List.of(adopted.getSpecies().getName(), adopted.getLevel(), adopted.getShiny()));
        assertEquals(List.of("Eevee", "Abra"), names(center));
        PokeCenterBlockEntity client = (PokeCenterBlockEntity) Minecraft.getInstance().level.getBlockEntity(POS);
        assertEquals(List.of("Eevee", "Abra"), names(client));
        tick(w, 21); // refreshes only on whole seconds
        assertEquals("Capacity: 3 / 4 Beds", text(w, "capacityLabel"));
        // Game time 40 falls on a whole second, so the labels rebuild from the block entity and
        // the emptied bed shows as bed 3.
        tick(w, 40);
        assertEquals("Capacity: 2 / 4 Beds", text(w, "capacityLabel"));
        assertEquals(List.of("Eevee (Lv 5)|Healing: 01:02|aR", "Abra (Lv 7)|Healing: 00:00|aR", "Bed 3: Empty|Available|--"),
                rows(w).subList(0, 3));

        // Release removes Eevee on the client and in saved data, and the party still holds only
        // the adopted Pikachu.
        w.findPaneOfTypeByID("releaseBtn0", Button.class).click();
        assertEquals(List.of("Abra"), names(client));
        PokeCenterBlockEntity reloaded = CmoncolReg.POKECENTER_BE.get().create(POS, STATE);
        reloaded.loadWithComponents(center.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        assertEquals(List.of("Abra"), names(reloaded));
        assertEquals(1, party.size());
    }

    @Test
    void actionsOnUnhealedEmptyOrUnknownChangeNothing() {
        // The pairs aim at unhealed beds, an empty bed, an index past the beds, a negative index
        // and an unrecognised action; none may change beds or party.
        for (int[] a : new int[][] {{20, 1}, {20, 2}, {22, 0}, {21, 3}, {20, 5}, {21, -1}}) {
            CmoncolPackets.sendToServer(new ProxyActionPacket(POS, a[0], a[1]));
        }
        assertEquals(List.of("Pikachu", "Eevee", "Abra"), names(center));
        assertEquals(0, party.size());
    }

    @Test
    void bedCountFollowsBuildingLevelAndFallsBackWithoutBlockEntity() {
        // At level 1 only two beds exist, yet all three patients stay and the label shows 3 / 2.
        building.setBuildingLevel(1);
        level.sendBlockUpdated(POS, STATE, STATE, 3);
        BOWindow w = open(POS, 1);
        assertEquals("Capacity: 3 / 2 Beds", text(w, "capacityLabel"));
        assertEquals(List.of("Bed 3: Locked|Requires Lvl 2|--", "Bed 4: Locked|Requires Lvl 3|--"), rows(w).subList(2, 4));

        // Level 0 gives the same two beds as level 1.
        building.setBuildingLevel(0); // placed, not yet built: counted as level 1
        level.sendBlockUpdated(POS, STATE, STATE, 3);
        assertEquals(2, center.getMaxRehabSlots());
        tick(w, 20);
        assertEquals("Capacity: 3 / 2 Beds", text(w, "capacityLabel"));
        assertEquals("Eevee (Lv 5)|Healing: 01:02|aR", rows(w).get(1));

        // Level 7 gives six beds, so the cap is six.
        building.setBuildingLevel(7);
        level.sendBlockUpdated(POS, STATE, STATE, 3);
        tick(w, 40);
        assertEquals("Capacity: 3 / 6 Beds", text(w, "capacityLabel"));
        assertEquals("Bed 6: Empty|Available|--", rows(w).get(5));

        // Above POS there is no block entity, so the count falls back to the view's level 4 (five
        // beds) with no patients and labels without bed numbers.
        w = open(POS.above(), 4);
        assertEquals("Capacity: 0 / 5 Beds", text(w, "capacityLabel"));
        assertEquals("Empty|Available|--", rows(w).get(4));
    }
}

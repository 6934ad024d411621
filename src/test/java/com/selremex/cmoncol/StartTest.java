/*
 * Boots the mod once through StandInLoader on a temporary world that already holds one datapack
 * arena structure, then checks what registration produced: blocks, single-stack items, block
 * entities, entities and their renderers, a sound, network payloads, key mappings and player
 * render layers. It ends by reading arenas back from the server-side ArenaManager and the client
 * cache, then runs a save_arena command as the logged-in player.
 */
package com.selremex.cmoncol;

import static org.junit.jupiter.api.Assertions.*;

import com.selremex.cmoncol.blocks.custom.gym.ArenaManager;
import com.selremex.cmoncol.client.ClientArenaCache;
import com.selremex.cmoncol.client.render.InvisibleEntityRenderer;
import com.selremex.cmoncol.client.render.VipBadgeLayer;
import com.selremex.cmoncol.client.render.VipCapeLayer;
import com.selremex.cmoncol.registration.CmoncolReg;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Job 1: the loader builds the mod, starts the server on a world folder and logs a player in. */
class StartTest {
    @TempDir
    Path game;

    @Test
    void bootRegistersEverythingAndLoadsArenas() throws Exception {
        Path world = game.resolve("world");
        // The file name my_arena and the custom namespace folder are what the checks below expect
        // back as the id custom:my_arena.
        Path arena = world.resolve("datapacks/pack/data/custom/structure/my_arena.nbt");
        Files.createDirectories(arena.getParent());
        // The checks below only look at the arena's id and name, so an empty compressed compound
        // tag is written as the file.
        NbtIo.writeCompressed(new CompoundTag(), arena);

        StandInLoader.Host host = StandInLoader.boot(world, true);

        assertNotNull(CmoncolReg.DIGSITE.get());
        assertNotNull(CmoncolReg.GYM.get());
        assertEquals(1, CmoncolReg.ARENA_SCANNER.get().getMaxStackSize());
        assertEquals(1, CmoncolReg.POKEMON_EGG.get().getMaxStackSize());
        assertEquals(7, CmoncolReg.BLOCK_ENTITIES.getEntries().size());
        assertNotNull(CmoncolReg.GHOST_RECEPTIONIST.get());
        assertNotNull(CmoncolReg.RANGER_ENTITY.get());
        assertEquals("cmoncol:watch_notification", CmoncolReg.WATCH_NOTIFICATION_SOUND.get().getLocation().toString());
        assertEquals(5, host.payloads().size());
        // List equality also checks order, so the O key mapping must come before the H key
        // mapping.
        assertEquals(List.of(GLFW.GLFW_KEY_O, GLFW.GLFW_KEY_H),
                host.keyMappings().getKeyMappings().stream().map(k -> k.getKey().getValue()).toList());
        // The factory is called with a null context, so the renderer it returns must not need one
        // when it is built.
        assertTrue(host.renderers().getRenderers().get(CmoncolReg.GHOST_RECEPTIONIST.get()).create(null) instanceof InvisibleEntityRenderer);
        assertTrue(host.renderers().getRenderers().get(CmoncolReg.RANGER_ENTITY.get()).create(null) instanceof InvisibleEntityRenderer);
        // Wide and slim player models must each carry exactly two extra layers, badge first and
        // cape second.
        for (PlayerRenderer renderer : List.of(host.wideRenderer(), host.slimRenderer())) {
            assertEquals(2, renderer.getLayers().size());
            assertTrue(renderer.getLayers().get(0) instanceof VipBadgeLayer);
            assertTrue(renderer.getLayers().get(1) instanceof VipCapeLayer);
        }

        assertEquals("custom:my_arena", ArenaManager.getArena("my_arena").getId());
        // No file for brock was written above, so this arena has to come from somewhere other than
        // the world's datapack.
        assertNotNull(ArenaManager.getArena("brock"));
        // The client cache is looked up by the display name My Arena, yet maps back to the same id
        // as the server.
        assertEquals("custom:my_arena", ClientArenaCache.getArena("My Arena").id());

        host.server().getCommands().performPrefixedCommand(host.serverPlayer().createCommandSourceStack(), "/cmoncol save_arena x");
        List<Component> told = host.serverPlayer().receivedMessages;
        assertTrue(told.get(told.size() - 1).getString().contains("Arena Scanner"));
    }
}

/*
 * Boots the game with a client config that names VIP players. It checks that the digsite and gym
 * blocks place block entities of their registered types, and that each listed type creates
 * entities reporting that type. It also renders the receptionist and ranger entities and both
 * player models through a recording buffer, to see which textures and vertices are drawn.
 */
package com.selremex.cmoncol;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.selremex.cmoncol.blocks.DigsiteBlockEntity;
import com.selremex.cmoncol.blocks.custom.gym.GymBlockEntity;
import com.selremex.cmoncol.entity.GhostReceptionistEntity;
import com.selremex.cmoncol.entity.RangerEntity;
import com.selremex.cmoncol.registration.CmoncolReg;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2, 3 and 18: digsite and hut block entities carry their registered types; renderers and VIP layers. */
class BlocksAndRenderTest {
    @TempDir
    Path game;
    StandInLoader.Host host;
    ServerLevel level;

    @BeforeEach
    void boot() throws Exception {
        // The VIP list holds two names. Below, the booted local player is drawn as a VIP and a
        // player named Other is not.
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/cmoncol-client.toml"), "vipPlayers = [\"Someone\", \"Player\"]\n");
        host = StandInLoader.boot(game.resolve("world"), false);
        level = host.server().overworld();
    }

    @Test
    void blocksMakeBlockEntitiesOfTheirRegisteredTypes() {
        BlockPos pos = new BlockPos(3, 64, 3);
        level.setBlockAndUpdate(pos, CmoncolReg.DIGSITE.get().defaultBlockState());
        // The digsite reports gravel as the block it turns into.
        assertSame(Blocks.GRAVEL, CmoncolReg.DIGSITE.get().getTurnsInto());
        assertTrue(level.getBlockEntity(pos) instanceof DigsiteBlockEntity);
        assertSame(CmoncolReg.DIGSITE_BLOCK_ENTITY.get(), level.getBlockEntity(pos).getType());
        level.setBlockAndUpdate(pos.above(), CmoncolReg.GYM.get().defaultBlockState());
        assertTrue(level.getBlockEntity(pos.above()) instanceof GymBlockEntity);
        assertSame(CmoncolReg.GYM_BE.get(), level.getBlockEntity(pos.above()).getType());

        // Each type is created at a plain stone state. The registry id is the failure message, so
        // a mismatch names the type.
        for (var type : List.of(CmoncolReg.HARVESTER_BE, CmoncolReg.POKEBALLWORKSHOP_BE, CmoncolReg.POKEMART_BE,
                CmoncolReg.RANGER_BE, CmoncolReg.POKECENTER_BE, CmoncolReg.GYM_BE)) {
            BlockEntityType<?> t = type.get();
            BlockEntity be = t.create(pos, Blocks.STONE.defaultBlockState());
            assertSame(t, be.getType(), type.getId().toString());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void receptionistAndRangerDrawNothingAndVipLayersDrawOnlyOnVips() {
        List<Object> drawn = new ArrayList<>();
        // Records each requested render type's texture and each vertex's z, in order, so a test
        // can read back exactly what was drawn.
        MultiBufferSource buffer = type -> {
            drawn.add(type.getTexture().toString());
            return (x, y, z) -> {
                drawn.add("vertex z=" + z);
                return null;
            };
        };
        for (Entity e : List.of(new GhostReceptionistEntity(CmoncolReg.GHOST_RECEPTIONIST.get(), level),
                new RangerEntity(CmoncolReg.RANGER_ENTITY.get(), level))) {
            // Each renderer comes from the factory registered for the entity's type, built with an
            // empty context.
            EntityRenderer<Entity> r = (EntityRenderer<Entity>) host.renderers().getRenderers().get(e.getType())
                    .create(new EntityRendererProvider.Context());
            r.render(e, 0, 0, new PoseStack(), buffer, 0);
        }
        assertEquals(List.of(), drawn);

        // The VIP names come from the client config file written before boot.
        LocalPlayer other = new LocalPlayer(host.minecraft().level, "Other");
        // The wide and the slim model must both draw the layers.
        for (PlayerRenderer renderer : List.of(host.wideRenderer(), host.slimRenderer())) {
            drawn.clear();
            renderer.render(host.localPlayer(), 0, 0, new PoseStack(), buffer, 0);
            // The badge through the body, the cape through the cloak a little behind the back.
            assertEquals(List.of("cmoncol:textures/entity/vip_badge.png", "vertex z=0.0",
                    "cmoncol:textures/entity/vip_cape.png", "vertex z=0.125"), drawn);
            // The layers drew the model's body part and then its cloak part.
            assertEquals(List.of("body", "cloak"), renderer.getModel().drawn);
            drawn.clear();
            renderer.render(other, 0, 0, new PoseStack(), buffer, 0);
            // A player who is not on the list draws nothing at all.
            assertEquals(List.of(), drawn);
        }
        // Both textures that the layers bind are shipped as resources.
        assertNotNull(getClass().getResource("/assets/cmoncol/textures/entity/vip_badge.png"));
        assertNotNull(getClass().getResource("/assets/cmoncol/textures/entity/vip_cape.png"));
    }
}

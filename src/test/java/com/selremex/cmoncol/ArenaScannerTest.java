/*
 * Boots a server before each test with one datapack structure, old_gym, and gives the server
 * player an Arena Scanner. Left clicks go through the LeftClickBlock event and right clicks go
 * through useOn. The tests check chat lines, tooltip lines and the corners kept on both the stack
 * and the player. Corners set this way feed /cmoncol save_arena, whose files, metadata, immediate
 * registration and client sync are checked. The last test sends sync packets straight into
 * ClientArenaCache.
 */
package com.selremex.cmoncol;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selremex.cmoncol.blocks.custom.gym.ArenaManager;
import com.selremex.cmoncol.client.ClientArenaCache;
import com.selremex.cmoncol.items.ItemArenaScanner;
import com.selremex.cmoncol.network.SyncCustomArenasPacket;
import com.selremex.cmoncol.network.SyncCustomArenasPacket.ArenaInfo;
import com.selremex.cmoncol.registration.CmoncolReg;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6, 7 and 8: the Arena Scanner, /cmoncol save_arena and the arena sync to the client. */
class ArenaScannerTest {
    /**
     * The size counts both end blocks, so x 0..4, y 64..66 and z 0..9 give 5x3x10 = 150 blocks.
     */
    static final BlockPos C1 = new BlockPos(0, 64, 0), C2 = new BlockPos(4, 66, 9);

    @TempDir
    Path game;
    Path world;
    StandInLoader.Host host;
    ServerPlayer p;
    ItemArenaScanner item;

    @BeforeEach
    void boot() throws Exception {
        world = game.resolve("world");
        // This file is written before boot, so it is loaded and synced as the only custom arena at
        // start.
        Path file = world.resolve("datapacks/p/data/custom/structure/old_gym.nbt");
        Files.createDirectories(file.getParent());
        NbtIo.writeCompressed(new CompoundTag(), file);
        host = StandInLoader.boot(world, false);
        p = host.serverPlayer();
        item = (ItemArenaScanner) CmoncolReg.ARENA_SCANNER.get();
        p.setItemInHand(MAIN_HAND, new ItemStack(item));
    }

    /**
     * Returns whether a handler cancelled the event. A cancelled left click means the scanner took
     * the click, and the block stays intact.
     */
    boolean left(Player player, BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, MAIN_HAND)).isCanceled();
    }

    InteractionResult right(Player player, BlockPos pos) {
        return item.useOn(new UseOnContext(player, MAIN_HAND, pos));
    }

    /**
     * Drops each section sign and the character after it, so only plain text is compared.
     */
    static List<String> text(List<Component> lines) {
        return lines.stream().map(c -> c.getString().replaceAll("§.", "")).toList();
    }

    List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        item.appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return text(lines);
    }

    @Test
    void scannerSetsCornersReportsSizeAndClears() {
        ServerLevel level = p.serverLevel();
        ItemStack stack = p.getMainHandItem();
        level.setBlock(C1, Blocks.STONE.defaultBlockState(), 3);
        assertTrue(left(p, C1));
        assertTrue(level.getBlockState(C1).is(Blocks.STONE));
        assertEquals(InteractionResult.CONSUME, right(p, C2));
        String dims = "[Arena Scanner] Selected Dimensions: 5x3x10 (150 blocks)";
        assertEquals(List.of("[Arena Scanner] Corner 1 set to: 0, 64, 0", "Right-click a second block to set Corner 2.",
                "[Arena Scanner] Corner 2 set to: 4, 66, 9", dims,
                "Ready to save! Run: /cmoncol save_arena <name> [leader] [rct_trainers]"), text(p.receivedMessages));
        // Once a corner is set, the corner lines start at index 6; with no corner set the tooltip
        // has only five lines.
        assertEquals(List.of("Corner 1: 0, 64, 0", "Corner 2: 4, 66, 9", "Dimensions: 5x3x10 (150 blocks)"), tooltip(stack).subList(6, 9));
        // a fresh scanner finds the corners kept on the player
        ItemStack fresh = new ItemStack(item);
        // The fresh stack holds no corners, so getPos1 and getPos2 return the copies kept on the
        // player.
        assertEquals(C1, ItemArenaScanner.getPos1(p, fresh));
        assertEquals(C2, ItemArenaScanner.getPos2(p, fresh));

        // sneak + right click clears the stack's and the player's copies
        p.setShiftKeyDown(true);
        assertEquals(InteractionResult.CONSUME, right(p, C2));
        p.setShiftKeyDown(false);
        assertEquals("[Arena Scanner] Selection cleared.", text(p.receivedMessages).get(5));
        assertNull(ItemArenaScanner.getPos1(p, stack));
        // Reading through the fresh stack proves that the player's copy was cleared as well as the
        // stack's.
        assertNull(ItemArenaScanner.getPos2(p, fresh));
        assertEquals(5, tooltip(stack).size());

        // corner 2 first, then corner 1: each click reports what it can
        p.receivedMessages.clear();
        // With no corner 1 set, a right click still sets corner 2 and asks for corner 1; the left
        // click then completes the selection.
        right(p, C1);
        assertEquals(List.of("Corner 1: (not set)", "Corner 2: 0, 64, 0"), tooltip(stack).subList(6, 8));
        left(p, C2);
        assertEquals("Left-click a block to set Corner 1.", text(p.receivedMessages).get(1));
        // The corners are swapped from the first run yet give the same 5x3x10, so the size does
        // not depend on which corner is set first.
        assertEquals(dims, text(p.receivedMessages).get(3));

        // an empty hand is not cancelled; the client side stores and says nothing
        p.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        assertFalse(left(p, C1));
        var local = host.localPlayer();
        local.setItemInHand(MAIN_HAND, new ItemStack(item));
        assertTrue(left(local, C1));
        assertEquals(InteractionResult.SUCCESS, right(local, C2));
        assertTrue(local.chatMessages.isEmpty());
        assertNull(ItemArenaScanner.getPos1(local, local.getMainHandItem()));
        assertNull(ItemArenaScanner.getPos2(local, local.getMainHandItem()));
    }

    @Test
    void saveArenaCommandWritesReloadsAndSyncs() throws Exception {
        ServerLevel level = p.serverLevel();
        Path gyms = world.resolve("datapacks/custom_gyms");
        var commands = host.server().getCommands();
        // Without corners the command answers with an error and creates no datapack folder.
        commands.performPrefixedCommand(p.createCommandSourceStack(), "/cmoncol save_arena x");
        assertTrue(text(p.receivedMessages).get(0).contains("Set both corners with the Arena Scanner"));
        assertFalse(Files.exists(gyms));

        // The corners (3, 65, 1) and (1, 64, 2) span x 1..3, y 64..65 and z 1..2. That is a 3x2x2
        // region with the stone at its minimum corner and the observer at offset (2, 1, 1).
        level.setBlock(new BlockPos(1, 64, 1), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(3, 65, 2), Blocks.OBSERVER.defaultBlockState(), 3);
        left(p, new BlockPos(3, 65, 1));
        right(p, new BlockPos(1, 64, 2));
        // An existing pack.mcmeta must survive the save unchanged.
        Files.createDirectories(gyms);
        Files.writeString(gyms.resolve("pack.mcmeta"), "keep");
        p.receivedMessages.clear();
        // The quoted name keeps its space. The trainer text splits on commas and spaces with empty
        // parts dropped, giving a, b and c. The file name lower-cases the name and turns the space
        // and ! into underscores, giving elite_four_.
        commands.performPrefixedCommand(p.createCommandSourceStack(), "/cmoncol save_arena \"Elite Four!\" Brock a,, b  c");
        assertEquals(List.of("[Arena Scanner] Arena 'Elite Four!' saved (3 RCT trainer(s))."), text(p.receivedMessages));
        assertEquals("keep", Files.readString(gyms.resolve("pack.mcmeta")));
        CompoundTag tag = NbtIo.readCompressed(gyms.resolve("data/custom/structure/structures/elite_four_.nbt"), NbtAccounter.unlimitedHeap());
        CompoundTag meta = tag.getCompound("cmoncol_metadata");
        // The stored name drops the !, the leader is lower-cased, and 8 is the NBT string tag type
        // used to read the list.
        assertEquals(List.of("Elite Four", "brock", "[a, b, c]"), List.of(meta.getString("name"), meta.getString("leader"),
                List.of(0, 1, 2).stream().map(meta.getList("rct_trainers", 8)::getString).toList().toString()));
        JsonObject json = JsonParser.parseString(Files.readString(gyms.resolve("data/custom/structure/structures/elite_four_.json"))).getAsJsonObject();
        assertEquals("{\"name\":\"Elite Four\",\"leader\":\"brock\",\"rct_trainers\":[\"a\",\"b\",\"c\"]}", json.toString());

        // reloaded and sent: server map, client cache, and a template holding the region
        var entry = ArenaManager.getArena("elite_four_");
        // The arena is registered right after the save with no separate reload call, and its 3x2x2
        // size matches the region.
        assertEquals(List.of("custom:elite_four_", 3, 2, 2), List.of(entry.getId(), entry.getSizeX(), entry.getSizeY(), entry.getSizeZ()));
        assertEquals(List.of("custom:elite_four_", "brock", List.of("a", "b", "c")),
                List.of(ClientArenaCache.getArena("ELITE FOUR").id(), ClientArenaCache.getArena("elite four").leaderId(), ClientArenaCache.getArena("Elite Four").rctTrainers()));
        // Placing at (10, 70, 10) puts the stone there and the observer at (12, 71, 11), which
        // shows that the template copied the region.
        ArenaManager.getTemplate(level, "elite_four_").orElseThrow()
                .placeInWorld(level, new BlockPos(10, 70, 10), BlockPos.ZERO, new StructurePlaceSettings(), level.getRandom(), 2);
        assertTrue(level.getBlockState(new BlockPos(10, 70, 10)).is(Blocks.STONE));
        assertTrue(level.getBlockState(new BlockPos(12, 71, 11)).is(Blocks.OBSERVER));

        // a blank leader is stored as supporter, trainers are trimmed, pack.mcmeta written when missing
        Files.delete(gyms.resolve("pack.mcmeta"));
        // Equal corners select a single block, and saveArena returns true when the save succeeds.
        assertTrue(ArenaManager.saveArena(level, BlockPos.ZERO, BlockPos.ZERO, "plain", " ", List.of(" x ", " ")));
        var plain = ClientArenaCache.getArena("custom:plain");
        assertEquals(List.of("supporter", List.of("x")), List.of(plain.leaderId(), plain.rctTrainers()));
        assertTrue(Files.readString(gyms.resolve("pack.mcmeta")).contains("\"pack_format\": 48"));
    }

    @Test
    void syncCarriesCustomArenasIntoTheClientCache() {
        assertEquals(List.of("custom:old_gym"), ClientArenaCache.getCustomArenas().stream().map(ArenaInfo::id).toList());
        // The trainer list is null here; the cache stores it as an empty list, as the check below
        // shows.
        ArenaInfo a = new ArenaInfo("custom:a", "Same", "x", 1, 2, 3, null);
        ArenaInfo b = new ArenaInfo("custom:b", "same", "y", 4, 5, 6, List.of("t1", "t2"));
        PacketDistributor.sendToPlayer(p, new SyncCustomArenasPacket(List.of(a, b)));
        // Each packet replaces the whole cache, so old_gym is gone.
        assertNull(ClientArenaCache.getArena("old_gym"));
        // The two display names differ only in case, and SAME finds the first one, a. Ids also
        // match in any case.
        assertEquals(new ArenaInfo("custom:a", "Same", "x", 1, 2, 3, List.of()), ClientArenaCache.getArena("SAME"));
        assertEquals(b, ClientArenaCache.getArena("CUSTOM:B"));
        // The cast picks the list constructor. A null list empties the cache, and
        // updateArenas(null) below does the same.
        PacketDistributor.sendToPlayer(p, new SyncCustomArenasPacket((List<ArenaInfo>) null));
        assertTrue(ClientArenaCache.getCustomArenas().isEmpty());
        ClientArenaCache.updateArenas(List.of(b));
        ClientArenaCache.updateArenas(null);
        assertTrue(ClientArenaCache.getCustomArenas().isEmpty());
    }
}

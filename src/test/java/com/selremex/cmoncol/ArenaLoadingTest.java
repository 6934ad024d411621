/*
 * Writes datapack structures with companion JSON and floor files, generated structures, blueprint
 * files, a blueprint zip and link files, some of them unreadable. It then boots the server with
 * StandInLoader so that ArenaManager loads all of them at start. The helpers only build fixtures,
 * and every check goes through ArenaManager lookups, links and templates on the booted level.
 * Later steps add and delete files after boot and finally call ArenaManager.reload, so each
 * assertion depends on the files as they stand at that point.
 */
package com.selremex.cmoncol;

import static org.junit.jupiter.api.Assertions.*;

import com.selremex.cmoncol.blocks.custom.gym.ArenaManager;
import com.selremex.cmoncol.blocks.custom.gym.ArenaManager.ArenaEntry;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.core.Vec3i;
import net.minecraft.nbt.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4 and 5: arenas and links loaded at server start; arena and floor templates. */
class ArenaLoadingTest {
    @TempDir
    Path game;

    /**
     * Stores the size as a list of three ints, so sized(5, 6, 7) comes back as new Vec3i(5, 6, 7)
     * from both the arena entry and the template.
     */
    static CompoundTag sized(int x, int y, int z) {
        CompoundTag t = new CompoundTag();
        ListTag l = new ListTag();
        for (int v : new int[] {x, y, z}) l.add(IntTag.valueOf(v));
        t.put("size", l);
        return t;
    }

    /**
     * Creates missing parent folders, writes the tag gzip-compressed and returns the path so a
     * later step can delete the file.
     */
    static Path nbt(Path p, CompoundTag t) throws Exception {
        Files.createDirectories(p.getParent());
        NbtIo.writeCompressed(t, p);
        return p;
    }

    static Path write(Path p, String s) throws Exception {
        Files.createDirectories(p.getParent());
        return Files.writeString(p, s);
    }

    /**
     * orElseThrow fails the test when no template is found, so each size check also proves that
     * the template exists.
     */
    static Vec3i size(Optional<StructureTemplate> t) {
        return t.orElseThrow().getSize();
    }

    @Test
    void serverStartLoadsArenasLinksAndTemplates() throws Exception {
        // Files in this folder register under the custom namespace by file name, so fire__gym.nbt
        // becomes custom:fire__gym.
        Path world = game.resolve("world"), pack = world.resolve("datapacks/p/data/custom/structure");
        // The NBT carries a leader, a name and a trainer. The companion JSON replaces the name and
        // trainers but has no leader, so the entry gets Blaze Hall, trainers b and c, and the NBT
        // leader in lower case.
        CompoundTag fire = sized(5, 6, 7), meta = new CompoundTag();
        meta.putString("leader", "Misty");
        meta.putString("name", "Nbt Name");
        ListTag tr = new ListTag();
        tr.add(StringTag.valueOf("a"));
        meta.put("rct_trainers", tr);
        fire.put("cmoncol_metadata", meta);
        Path fireFile = nbt(pack.resolve("fire__gym.nbt"), fire);
        write(pack.resolve("fire__gym.json"), "{\"name\":\"Blaze Hall\",\"rct_trainers\":[\"b\",\"c\"]}");
        nbt(pack.resolve("fire__gym_floor.nbt"), new CompoundTag());
        // Three raw bytes are not gzip NBT, so getArena("broken") stays null while the other files
        // still load.
        Files.write(pack.resolve("broken.nbt"), new byte[] {1, 2, 3});
        // ice reuses the same tag, but its JSON is malformed, so it keeps the name and leader from
        // the NBT metadata.
        nbt(pack.resolve("ice.nbt"), fire);
        write(pack.resolve("ice.json"), "{bad");
        write(world.resolve("datapacks/p/gym_links/a.json"), "{\"structure_pack\":\"Elite\",\"blueprint_path\":\"gym\",\"default_arena\":\"fire__gym\"}");
        // bad.json cannot be parsed and is dropped, so three links remain: gym_links/a.json, the
        // generated file and the one in the zip.
        write(world.resolve("datapacks/p/gym_links/bad.json"), "{oops");
        CompoundTag brock = new CompoundTag();
        brock.putIntArray("size", new int[] {3, 4, 5});
        nbt(world.resolve("generated/x/brock.nbt"), brock);
        write(world.resolve("generated/gym_blueprint_links.json"), "{\"default_arena\":\"any\"}");
        Path bp = game.resolve("blueprints");
        // The upper-case .NBT ending is accepted. With no size tag the entry takes the default
        // 25x15x25, and its name Big comes from the file name.
        nbt(bp.resolve("Big.NBT"), new CompoundTag());
        write(bp.resolve("bad.zip"), "not a zip");
        ByteArrayOutputStream zarena = new ByteArrayOutputStream();
        NbtIo.writeCompressed(sized(8, 2, 9), zarena);
        // The _plug and _floor entries become the custom floors of zarena and zb, and
        // a/zarena.json sets the leader. gym_links.json has no structure_pack, so its pack
        // defaults to the zip name.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(bp.resolve("Pack.zip")))) {
            zip.putNextEntry(new ZipEntry("a/zarena.nbt"));
            zip.write(zarena.toByteArray());
            zip.putNextEntry(new ZipEntry("a/zarena_plug.nbt"));
            zip.write(zarena.toByteArray());
            zip.putNextEntry(new ZipEntry("b/zb.nbt"));
            zip.write(zarena.toByteArray());
            zip.putNextEntry(new ZipEntry("b/zb_floor.nbt"));
            zip.write(zarena.toByteArray());
            zip.putNextEntry(new ZipEntry("a/zarena.json"));
            zip.write("{\"leader\":\"Koga\"}".getBytes());
            zip.putNextEntry(new ZipEntry("gym_links.json"));
            zip.write("{\"blueprint_path\":\"zz\"}".getBytes());
        }

        StandInLoader.Host host = StandInLoader.boot(world, false);
        ServerLevel level = host.server().overworld();

        // Job 4: metadata from the NBT, then the companion JSON; floor from the companion file
        ArenaEntry e = ArenaManager.getArena("FIRE__GYM");
        assertEquals(List.of("custom:fire__gym", "Blaze Hall", "misty", List.of("b", "c"), "custom:fire__gym_floor", new Vec3i(5, 6, 7)),
                List.of(e.getId(), e.getDisplayName(), e.getLeaderId(), e.getRctTrainers(), e.getCustomFloor(), new Vec3i(e.getSizeX(), e.getSizeY(), e.getSizeZ())));
        assertEquals("custom:fire__gym_floor", ArenaManager.getArena(e.getCustomFloor()).getId());
        // Display names match as well, in any case, and return the same instance.
        assertSame(e, ArenaManager.getArena("blaze hall"));
        assertNull(ArenaManager.getArena("broken"));
        assertEquals(List.of("Nbt Name", "misty"), List.of(ArenaManager.getArena("ice").getDisplayName(), ArenaManager.getArena("ice").getLeaderId()));
        // int array size; a custom short id keeps the built-in out
        ArenaEntry b = ArenaManager.getArena("brock");
        assertEquals("custom:brock", b.getId());
        assertEquals(List.of(3, 4, 5), List.of(b.getSizeX(), b.getSizeY(), b.getSizeZ()));
        assertNull(ArenaManager.getArena("cmoncol:brock"));
        assertEquals("cmoncol:misty", ArenaManager.getArena("Misty").getId());
        // blueprints: upper-case ending (default size), zip with companion JSON and plug or floor
        ArenaEntry big = ArenaManager.getArena("custom:big");
        assertEquals(List.of("Big", 25, 15, 25), List.of(big.getDisplayName(), big.getSizeX(), big.getSizeY(), big.getSizeZ()));
        ArenaEntry z = ArenaManager.getArena("zarena");
        assertEquals(List.of("custom:zarena", "koga", "custom:zarena_plug"), List.of(z.getId(), z.getLeaderId(), z.getCustomFloor()));
        assertEquals("custom:zb_floor", ArenaManager.getArena(ArenaManager.getArena("zb").getCustomFloor()).getId());
        assertEquals("cmoncol:rct_active", ArenaManager.getArena("rct_anything").getId());
        assertEquals("Unbound Gauntlet", ArenaManager.getArena("cmoncol:rct_unbound").getDisplayName());
        assertNull(ArenaManager.getArena("nothing"));
        assertNull(ArenaManager.getArena(null));
        // links: first loaded wins, empty fields match anything, zip pack defaults to the zip name
        assertEquals(3, ArenaManager.getBlueprintLinks().size());
        // Matching ignores case and tests containment: elite is in The ELITE Four and gym is in
        // hut/GymHall, so the first-loaded link answers.
        assertEquals("fire__gym", ArenaManager.getBlueprintLink("The ELITE Four", "hut/GymHall").getDefaultArena());
        // hut/other does not contain gym, so the generated link, whose empty fields match
        // anything, answers instead.
        assertEquals("any", ArenaManager.getBlueprintLink("elite", "hut/other").getDefaultArena());
        // The zip link's pack Pack and path zz are contained in MyPack and x/ZZ1 but not in Other.
        assertTrue(ArenaManager.getBlueprintLinks().get(2).matches("MyPack", "x/ZZ1"));
        assertFalse(ArenaManager.getBlueprintLinks().get(2).matches("Other", "x/ZZ1"));

        // Job 5: templates from the loose file and the zip bytes
        assertEquals(new Vec3i(5, 6, 7), size(ArenaManager.getTemplate(level, "fire__gym")));
        assertEquals(new Vec3i(8, 2, 9), size(ArenaManager.getTemplate(level, "custom:zarena")));
        // built-ins and rct_ ids go to the structure manager (nothing shipped)
        assertTrue(ArenaManager.getTemplate(level, "misty").isEmpty());
        assertTrue(ArenaManager.getTemplate(level, "rct_bdsp").isEmpty());
        assertTrue(ArenaManager.getDefaultFloorTemplate(level).isEmpty());
        // These files are written after boot and the next getTemplate calls find them, so the
        // earlier empty results were not kept.
        Path structures = world.resolve("generated/cmoncol/structures/structures");
        nbt(structures.resolve("giovanni.nbt"), sized(48, 15, 43));
        nbt(structures.resolve("misty.nbt"), sized(9, 9, 9));
        nbt(structures.resolve("plug.nbt"), sized(1, 1, 1));
        assertEquals(new Vec3i(48, 15, 43), size(ArenaManager.getTemplate(level, "rct_bdsp")));
        assertEquals(new Vec3i(9, 9, 9), size(ArenaManager.getTemplate(level, "cmoncol:misty")));
        assertEquals(new Vec3i(1, 1, 1), size(ArenaManager.getDefaultFloorTemplate(level)));
        // an unreadable custom arena goes to its leader's structure
        Files.delete(fireFile);
        // With its file gone, the custom arena falls back to the structure named after its NBT
        // leader, misty.nbt at 9x9x9.
        assertEquals(new Vec3i(9, 9, 9), size(ArenaManager.getTemplate(level, "fire__gym")));

        // a second reload starts from empty; a custom plug wins over the bundled one
        Files.delete(bp.resolve("Pack.zip"));
        nbt(pack.resolve("plug.nbt"), sized(2, 2, 2));
        // The bundled plug is missing while reload runs and is restored right after, so the 2x2x2
        // result shows the custom plug is picked even while the bundled file exists.
        Files.delete(structures.resolve("plug.nbt"));
        ArenaManager.reload(host.server());
        nbt(structures.resolve("plug.nbt"), sized(1, 1, 1));
        // zarena went away with the zip, and fire__gym with its deleted file.
        assertNull(ArenaManager.getArena("zarena"));
        assertNull(ArenaManager.getArena("fire__gym"));
        assertEquals(2, ArenaManager.getBlueprintLinks().size());
        assertEquals(new Vec3i(2, 2, 2), size(ArenaManager.getDefaultFloorTemplate(level)));
    }
}

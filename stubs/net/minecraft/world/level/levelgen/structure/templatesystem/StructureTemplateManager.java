// Stand-in for Minecraft (structure template lookup): written from this addon's calls, not the real source.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

public class StructureTemplateManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final MinecraftServer server;

    public StructureTemplateManager(MinecraftServer server) {
        this.server = server;
    }

    /** World folder generated/<ns>/structures/<path>.nbt first, then classpath data/<ns>/structure/<path>.nbt. */
    public Optional<StructureTemplate> get(ResourceLocation id) {
        // Each call reads the file again and caches nothing, where the game keeps loaded templates
        // by id; resources come from the classpath, not the server's data packs.
        Path file = server.getWorldPath(LevelResource.ROOT).resolve("generated").resolve(id.getNamespace())
                .resolve("structures").resolve(id.getPath() + ".nbt");
        try {
            if (Files.isRegularFile(file)) {
                return Optional.of(load(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap())));
            }
            String resource = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
            try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(resource)) {
                if (in != null) return Optional.of(load(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap())));
            }
        } catch (Exception e) {
            LOGGER.error("Couldn't load structure {}", id, e);
        }
        return Optional.empty();
    }

    private StructureTemplate load(CompoundTag tag) {
        StructureTemplate template = new StructureTemplate();
        template.load(server.overworld().holderLookup(Registries.BLOCK), tag);
        return template;
    }
}

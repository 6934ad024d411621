// Stand-in for Minecraft (vanilla blocks): written from this addon's calls, not the real source.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block GRAVEL = register("gravel");
    public static final Block OBSERVER = register("observer");
    public static final Block STRUCTURE_VOID = register("structure_void");

    private static Block register(String name) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(BlockBehaviour.Properties.of()));
    }

    /** Called by BuiltInRegistries to make sure these blocks are registered. */
    public static void bootstrap() {
    }

    private Blocks() {
    }
}

// Stand-in for Minecraft (structure placement settings): written from this addon's calls, not the real source.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}

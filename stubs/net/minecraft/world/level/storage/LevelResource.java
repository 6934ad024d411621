// Stand-in for Minecraft (world folder entries): written from this addon's calls, not the real source.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource DATAPACK_DIR = new LevelResource("datapacks");
    public static final LevelResource ROOT = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    @Override
    public String toString() { return "/" + id; }
}

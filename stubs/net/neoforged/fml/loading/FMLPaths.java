// Stand-in for NeoForge FML (game folders): written from this addon's calls, not the real source.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of("run");

    public Path get() {
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }

    /** Stand-in: the host sets the game folder; config lives in its "config" folder. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }
}

// Stand-in for NeoForge FML (mod container): written from this addon's calls, not the real source.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import java.nio.file.Path;
import java.util.Locale;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    /** Reads the config folder's <modid>-<type>.toml into the spec, as NeoForge does at start; no file leaves the defaults. */
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        Path file = FMLPaths.CONFIGDIR.get().resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        spec.load(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
    }
}

/*
 * Holds the client's watch settings in one shared instance and keeps them as pretty-printed JSON
 * in the config directory. Construction reads the file and copies each non-null value over the
 * field defaults. Callers change fields directly and then call save, which rewrites the whole
 * file. The getEffective methods resolve MATCH_THEME strap and tint to the current theme's colors.
 */
package com.selremex.cmoncol.client.watch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selremex.cmoncol.CobblemonColonies;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Holds all live-editable smartwatch layout design settings and synchronizes them to/from JSON storage.
 */
public class WatchCustomization {
    // Must be initialized before INSTANCE, whose constructor loads the config through it
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Built during class initialization, while the later-declared loading flag still holds its
     * default of false.
     */
    public static final WatchCustomization INSTANCE = new WatchCustomization();

    // Set while reading the config file, since Gson creates instances through the constructor, which loads again
    private static boolean loading;

    public enum EggHudMode {
        NORMAL, COMPACT, HIDDEN;
        public EggHudMode next() { return values()[(ordinal() + 1) % values().length]; }
    }

    public enum WatchSize { NORMAL, COMPACT }

    public WatchTheme theme = WatchTheme.ONYX;
    public WatchStrap strap = WatchStrap.MATCH_THEME;
    public WatchPosition position = WatchPosition.TOP_CENTER;
    public WatchBrand brand = WatchBrand.COBBLEBIT;
    public WatchGlassTint tint = WatchGlassTint.MATCH_THEME;
    public boolean soundEnabled = true;
    public EggHudMode eggHudMode = EggHudMode.NORMAL;
    public boolean alertsEnabled = true;
    public WatchSize alertSize = WatchSize.NORMAL;

    public WatchCustomization() {
        load();
    }

    /**
     * Example: MATCH_THEME under ONYX yields 0xFF151821, while CRIMSON_SPORT yields 0xFF9B1C1C
     * under any theme.
     */
    public int getEffectiveStrapPrimary() {
        return strap != WatchStrap.MATCH_THEME ? strap.primaryColor : theme.defaultStrapPrimary;
    }

    public int getEffectiveStrapSecondary() {
        return strap != WatchStrap.MATCH_THEME ? strap.secondaryColor : theme.defaultStrapSecondary;
    }

    public int getEffectiveGlassTop() {
        return tint != WatchGlassTint.MATCH_THEME ? tint.gradTop : theme.glassGradientTop;
    }

    public int getEffectiveGlassBottom() {
        return tint != WatchGlassTint.MATCH_THEME ? tint.gradBottom : theme.glassGradientBottom;
    }

    /**
     * Mirrors the field initializers and saves at once, so a reset persists by itself.
     */
    public void resetDefaults() {
        this.theme = WatchTheme.ONYX;
        this.strap = WatchStrap.MATCH_THEME;
        this.position = WatchPosition.TOP_CENTER;
        this.brand = WatchBrand.COBBLEBIT;
        this.tint = WatchGlassTint.MATCH_THEME;
        this.soundEnabled = true;
        this.eggHudMode = EggHudMode.NORMAL;
        this.alertsEnabled = true;
        this.alertSize = WatchSize.NORMAL;
        save();
    }

    /**
     * A failure creating the folder is ignored; load then finds no file, and save's write fails
     * and is logged.
     */
    private Path getConfigFile() {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("cmoncol");
        try {
            if (!Files.exists(dir)) {
                Files.createDirectories(dir);
            }
        } catch (Exception ignored) {
        }
        return dir.resolve("watch_customization.json");
    }

    public void load() {
        if (loading) {
            return;
        }
        Path file = getConfigFile();
        if (Files.exists(file)) {
            loading = true;
            try (Reader reader = Files.newBufferedReader(file)) {
                // Parses into a separate object, whose constructor defaults remain for keys absent
                // from the JSON, then copies its values onto this instance.
                WatchCustomization loaded = GSON.fromJson(reader, WatchCustomization.class);
                if (loaded != null) {
                    if (loaded.theme != null) this.theme = loaded.theme;
                    if (loaded.strap != null) this.strap = loaded.strap;
                    if (loaded.position != null) this.position = loaded.position;
                    if (loaded.brand != null) this.brand = loaded.brand;
                    if (loaded.tint != null) this.tint = loaded.tint;
                    // Booleans are copied as they are; a missing key leaves the parsed object's
                    // default of true.
                    this.soundEnabled = loaded.soundEnabled;
                    if (loaded.eggHudMode != null) this.eggHudMode = loaded.eggHudMode;
                    this.alertsEnabled = loaded.alertsEnabled;
                    if (loaded.alertSize != null) this.alertSize = loaded.alertSize;
                }
            } catch (Exception e) {
                // A read or parse error is logged before any field is copied, leaving this
                // instance unchanged.
                CobblemonColonies.LOGGER.error("Failed to load watch customization config: ", e);
            } finally {
                // Cleared in finally so one failed parse cannot block later loads.
                loading = false;
            }
        }
    }

    public void save() {
        Path file = getConfigFile();
        try (Writer writer = Files.newBufferedWriter(file)) {
            // Gson writes the nine instance fields; the static ones are not serialized.
            GSON.toJson(this, writer);
        } catch (Exception e) {
            CobblemonColonies.LOGGER.error("Failed to save watch customization config: ", e);
        }
    }
}

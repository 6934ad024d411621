/*
 * Keeps a server-wide registry of gym arena templates and blueprint links, rebuilt by reload from
 * NBT, zip and JSON files found under the world's datapack folder, the world's generated folder
 * and the game directory's blueprints folder, then topped up with fixed built-in arenas. The two
 * static collections are shared state: reload clears them and every loader appends to them, so a
 * lookup made during a reload sees a partial set. getArena resolves an id or display name to an
 * ArenaEntry, and getTemplate turns that entry into a StructureTemplate from stored bytes, a file
 * on disk or the server's structure manager. saveArena captures a world region into the datapack
 * folder, reloads the registry and then pushes the custom arenas to all players.
 */
package com.selremex.cmoncol.blocks.custom.gym;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selremex.cmoncol.CobblemonColonies;
import com.selremex.cmoncol.network.CmoncolPackets;
import com.selremex.cmoncol.network.SyncCustomArenasPacket;

import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLPaths;

public class ArenaManager {
    /**
     * One pretty-printing Gson instance serves both for parsing link and companion JSON and for
     * writing the files saveArena creates.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Insertion-ordered map from a lowercase key to an entry. One entry often sits under two keys,
     * such as "custom:fire_gym" and "fire_gym", or "brock" and "cmoncol:brock", so values() can
     * repeat an entry and size() counts keys rather than distinct arenas.
     */
    private static final Map<String, ArenaEntry> ARENAS = new LinkedHashMap<>();

    /**
     * Describes one arena. An entry read from a zip carries nbtBytes and no filePath, an entry
     * read from a loose file carries filePath and no bytes, and a built-in carries neither and is
     * resolved through the structure manager.
     */
    public static class ArenaEntry {
        private final String id;
        private final String displayName;
        private final String leaderId;
        private final int sizeX;
        private final int sizeY;
        private final int sizeZ;
        private final List<String> rctTrainers;
        private final boolean isCustom;
        private final Path filePath;
        private final byte[] nbtBytes;
        private final String customFloor;

        public ArenaEntry(String id, String displayName, String leaderId, int sizeX, int sizeY, int sizeZ, List<String> rctTrainers, boolean isCustom, Path filePath) {
            this(id, displayName, leaderId, sizeX, sizeY, sizeZ, rctTrainers, isCustom, filePath, null, null);
        }

        public ArenaEntry(String id, String displayName, String leaderId, int sizeX, int sizeY, int sizeZ, List<String> rctTrainers, boolean isCustom, Path filePath, byte[] nbtBytes) {
            this(id, displayName, leaderId, sizeX, sizeY, sizeZ, rctTrainers, isCustom, filePath, nbtBytes, null);
        }

        public ArenaEntry(String id, String displayName, String leaderId, int sizeX, int sizeY, int sizeZ, List<String> rctTrainers, boolean isCustom, Path filePath, byte[] nbtBytes, String customFloor) {
            this.id = id;
            this.displayName = displayName;
            this.leaderId = leaderId;
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.sizeZ = sizeZ;
            // A null trainer list becomes an empty list; a non-null list is stored as given, so
            // later changes the caller makes to it show through this entry.
            this.rctTrainers = rctTrainers != null ? rctTrainers : Collections.emptyList();
            this.isCustom = isCustom;
            this.filePath = filePath;
            this.nbtBytes = nbtBytes;
            this.customFloor = customFloor;
        }

        public String getId() { return id; }
        public String getDisplayName() { return displayName; }
        public String getLeaderId() { return leaderId; }
        public int getSizeX() { return sizeX; }
        public int getSizeY() { return sizeY; }
        public int getSizeZ() { return sizeZ; }
        public List<String> getRctTrainers() { return rctTrainers; }
        public boolean isCustom() { return isCustom; }
        public Path getFilePath() { return filePath; }
        /**
         * Returns the stored array itself, so changing its contents changes what getTemplate
         * parses on its next call.
         */
        public byte[] getNbtBytes() { return nbtBytes; }
        public String getCustomFloor() { return customFloor; }
    }

    /**
     * Read-only view backed by ARENAS, so it reflects later reloads and still contains the
     * duplicate keys.
     */
    public static Map<String, ArenaEntry> getLoadedArenas() {
        return Collections.unmodifiableMap(ARENAS);
    }

    /**
     * Resolves in three steps: an exact lowercase key, then a scan of stored ids and display
     * names, then the gauntlet fallback. Returns null for a null id or when nothing matches.
     */
    public static ArenaEntry getArena(String id) {
        if (id == null) return null;
        // Keys are stored in lowercase, so "Brock" or "CUSTOM:Fire_Gym" hit their entries
        // directly, including floor ids built from mixed-case file names.
        ArenaEntry entry = ARENAS.get(id.toLowerCase(Locale.ROOT));
        if (entry != null) return entry;

        // Try lookup by id or display name
        for (ArenaEntry e : ARENAS.values()) {
            // The scan compares against each entry's stored id, which for built-ins is
            // "cmoncol:x", and against display names, so "Fire Gym" finds the entry formatted from
            // "fire_gym". The first match in insertion order wins.
            if (e.getId().equalsIgnoreCase(id) || e.getDisplayName().equalsIgnoreCase(id)) {
                return e;
            }
        }

        // RCT series dynamic fallback/mapping
        if (id.startsWith("rct_") || id.startsWith("cmoncol:rct_")) {
            // Reached only when no key, id or display name matched. The prefix test is
            // case-sensitive, and "rct_bdsp" already returns its own entry through the key lookup,
            // so only unknown ids such as "rct_other" land here on the "rct_active" entry.
            return ARENAS.get("rct_active");
        }
        return null;
    }

    
    /**
     * Ties a structure pack pattern and a blueprint path pattern to a default arena, a list of
     * allowed arenas and a default floor.
     */
    public static class BlueprintLink {
        private final String structurePack;
        private final String blueprintPath;
        private final String defaultArena;
        private final List<String> allowedArenas;
        private final String defaultFloor;

        public BlueprintLink(String structurePack, String blueprintPath, String defaultArena, List<String> allowedArenas) {
            this(structurePack, blueprintPath, defaultArena, allowedArenas, null);
        }

        public BlueprintLink(String structurePack, String blueprintPath, String defaultArena, List<String> allowedArenas, String defaultFloor) {
            // Both patterns are stored in lowercase so matches can compare case-insensitively;
            // null becomes "", which matches any input.
            this.structurePack = structurePack != null ? structurePack.toLowerCase(Locale.ROOT) : "";
            this.blueprintPath = blueprintPath != null ? blueprintPath.toLowerCase(Locale.ROOT) : "";
            this.defaultArena = defaultArena;
            this.allowedArenas = allowedArenas != null ? allowedArenas : Collections.emptyList();
            this.defaultFloor = defaultFloor;
        }

        public String getStructurePack() { return structurePack; }
        public String getBlueprintPath() { return blueprintPath; }
        public String getDefaultArena() { return defaultArena; }
        public List<String> getAllowedArenas() { return allowedArenas; }
        public String getDefaultFloor() { return defaultFloor; }

        /**
         * Substring test on both parts, with an empty pattern skipped. For example, pack pattern
         * "elite" matches pack "Elite Four" because "elite four" contains "elite", whatever the
         * path pattern holds if that pattern is empty.
         */
        public boolean matches(String pack, String path) {
            String packLower = pack != null ? pack.toLowerCase(Locale.ROOT) : "";
            String pathLower = path != null ? path.toLowerCase(Locale.ROOT) : "";
            
            if (!this.structurePack.isEmpty() && !packLower.contains(this.structurePack)) {
                return false;
            }
            if (!this.blueprintPath.isEmpty() && !pathLower.contains(this.blueprintPath)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Filled in load order during reload; getBlueprintLink relies on this order.
     */
    private static final List<BlueprintLink> BLUEPRINT_LINKS = new ArrayList<>();

    public static List<BlueprintLink> getBlueprintLinks() {
        return Collections.unmodifiableList(BLUEPRINT_LINKS);
    }

    /**
     * Returns the first link whose patterns match, or null. A link whose pack and path patterns
     * are both empty matches every query and so shadows any link loaded after it.
     */
    public static BlueprintLink getBlueprintLink(String structurePack, String blueprintPath) {
        for (BlueprintLink link : BLUEPRINT_LINKS) {
            if (link.matches(structurePack, blueprintPath)) {
                return link;
            }
        }
        return null;
    }

    public static void reload(MinecraftServer server) {
        // Both collections are emptied first, so anything registered by an earlier reload and no
        // longer on disk disappears.
        ARENAS.clear();
        BLUEPRINT_LINKS.clear();

        // 1. Datapack scanning
        Path datapackDir = server.getWorldPath(LevelResource.DATAPACK_DIR);
        if (Files.exists(datapackDir)) {
            // Walks at most eight directory levels below the datapack folder; deeper files are
            // never seen.
            try (Stream<Path> stream = Files.walk(datapackDir, 8)) {
                stream.filter(Files::isRegularFile)
                      .forEach(p -> {
                          String pStr = p.toString();
                          // Extensions are tested case-sensitively here. A JSON file counts as a
                          // link file when "gym_blueprint_links" or "gym_links" appears anywhere
                          // in its full path, including folder names.
                          if (pStr.endsWith(".nbt")) {
                              loadArenaFile(server, p);
                          } else if (pStr.endsWith(".json") && (pStr.contains("gym_blueprint_links") || pStr.contains("gym_links"))) {
                              loadBlueprintLinkFile(p);
                          }
                      });
            } catch (Exception e) {
                CobblemonColonies.LOGGER.error("Failed to scan datapack directory for custom gym arenas and links", e);
            }
        }

        // 2. Generated directory scanning
        Path generatedDir = server.getWorldPath(LevelResource.ROOT).resolve("generated");
        // The world's generated folder is handled exactly like the datapack folder, so a file with
        // the same name found there replaces the "custom:" key set earlier.
        if (Files.exists(generatedDir)) {
            try (Stream<Path> stream = Files.walk(generatedDir, 8)) {
                stream.filter(Files::isRegularFile)
                      .forEach(p -> {
                          String pStr = p.toString();
                          if (pStr.endsWith(".nbt")) {
                              loadArenaFile(server, p);
                          } else if (pStr.endsWith(".json") && (pStr.contains("gym_blueprint_links") || pStr.contains("gym_links"))) {
                              loadBlueprintLinkFile(p);
                          }
                      });
            } catch (Exception e) {
                CobblemonColonies.LOGGER.error("Failed to scan generated directory for custom gym arenas and links", e);
            }
        }

        // 3. Blueprints directory scanning (game directory/blueprints)
        try {
            // The blueprints folder sits in the game directory, outside the world. It also accepts
            // zip packs, and here the path is lowercased before the extension tests. The outer try
            // covers resolving the game directory as well as the walk.
            Path blueprintsDir = FMLPaths.GAMEDIR.get().resolve("blueprints");
            if (Files.exists(blueprintsDir)) {
                try (Stream<Path> stream = Files.walk(blueprintsDir, 8)) {
                    stream.filter(Files::isRegularFile)
                          .forEach(p -> {
                              String pStr = p.toString().toLowerCase(Locale.ROOT);
                              if (pStr.endsWith(".nbt")) {
                                  loadArenaFile(server, p);
                              } else if (pStr.endsWith(".zip")) {
                                  loadArenaZipFile(server, p);
                              } else if (pStr.endsWith(".json") && (pStr.contains("gym_blueprint_links") || pStr.contains("gym_links"))) {
                                  loadBlueprintLinkFile(p);
                              }
                          });
                }
            }
        } catch (Exception e) {
            CobblemonColonies.LOGGER.error("Failed to scan blueprints directory for custom gym arenas and links", e);
        }

        // Register built-in arenas using resource dimensions if defined
        registerBuiltInArenas(server);

        // Built-ins are registered after every file, so they only fill keys no file claimed. The
        // logged totals count keys, so an arena stored under two keys is counted twice.
        CobblemonColonies.LOGGER.info("Loaded {} Gym Arenas ({} custom datapack arenas, {} blueprint links)",
                ARENAS.size(), ARENAS.values().stream().filter(ArenaEntry::isCustom).count(), BLUEPRINT_LINKS.size());
    }

    private static void loadArenaZipFile(MinecraftServer server, Path zipPath) {
        // Reads every entry into memory before processing anything, because a companion JSON or
        // floor NBT may come before or after its arena in the archive. Links are registered first,
        // then arenas.
        try (ZipFile zip = new ZipFile(zipPath.toFile())) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            Map<String, byte[]> nbtFiles = new HashMap<>();
            Map<String, JsonObject> jsonFiles = new HashMap<>();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Skips macOS metadata folders, whose copies of files would otherwise register as
                // arenas or links.
                if (name.contains("__MACOSX")) continue;

                if (name.endsWith(".nbt")) {
                    try (InputStream is = zip.getInputStream(entry)) {
                        // The whole compressed NBT is kept; the same bytes are later stored on the
                        // entry and parsed again by getTemplate.
                        nbtFiles.put(name, is.readAllBytes());
                    }
                } else if (name.endsWith(".json")) {
                    try (InputStream is = zip.getInputStream(entry);
                         InputStreamReader reader = new InputStreamReader(is)) {
                        JsonObject obj = GSON.fromJson(reader, JsonObject.class);
                        if (obj != null) {
                            jsonFiles.put(name, obj);
                        }
                    }
                }
            }

            // Zip pack base name (e.g. "Elite Four.zip" -> "Elite Four")
            String zipPackName = zipPath.getFileName().toString();
            if (zipPackName.endsWith(".zip")) {
                // The default pack pattern for link files in this zip is the archive name, and
                // only a lowercase ".zip" suffix is removed.
                zipPackName = zipPackName.substring(0, zipPackName.length() - 4);
            }

            // 1. Process blueprint links from JSON
            for (Map.Entry<String, JsonObject> jEntry : jsonFiles.entrySet()) {
                // Only link files become links; every other JSON stays in jsonFiles for the
                // companion lookup below.
                if (!jEntry.getKey().contains("gym_blueprint_links") && !jEntry.getKey().contains("gym_links")) {
                    continue;
                }
                JsonObject obj = jEntry.getValue();
                // A missing structure_pack falls back to the zip's own name, so the link only
                // matches structure packs whose names contain it. "blueprint_path" takes
                // precedence over "blueprint", and "default_arena" over "arena".
                String pack = obj.has("structure_pack") ? obj.get("structure_pack").getAsString() : zipPackName;
                String path = obj.has("blueprint_path") ? obj.get("blueprint_path").getAsString() : 
                              (obj.has("blueprint") ? obj.get("blueprint").getAsString() : "");
                String defaultArena = obj.has("default_arena") ? obj.get("default_arena").getAsString() : 
                                      (obj.has("arena") ? obj.get("arena").getAsString() : null);
                // The floor key is chosen in the order "default_floor", "floor", then "plug"; with
                // none of them present the floor is null.
                String defaultFloor = obj.has("default_floor") ? obj.get("default_floor").getAsString() : 
                                      (obj.has("floor") ? obj.get("floor").getAsString() : 
                                      (obj.has("plug") ? obj.get("plug").getAsString() : null));

                List<String> allowed = new ArrayList<>();
                if (obj.has("allowed_arenas") && obj.get("allowed_arenas").isJsonArray()) {
                    for (JsonElement el : obj.getAsJsonArray("allowed_arenas")) {
                        allowed.add(el.getAsString());
                    }
                }
                // jsonFiles is a HashMap, so when one zip holds several link files their order in
                // BLUEPRINT_LINKS, and therefore which one getBlueprintLink returns first, is not
                // fixed.
                BLUEPRINT_LINKS.add(new BlueprintLink(pack, path, defaultArena, allowed, defaultFloor));
                CobblemonColonies.LOGGER.info("Registered Gym Blueprint Link from zip {}: pack='{}', path='{}', default='{}', floor='{}'", zipPath.getFileName(), pack, path, defaultArena, defaultFloor);
            }

            // 2. Process arena NBT files
            for (Map.Entry<String, byte[]> nEntry : nbtFiles.entrySet()) {
                String entryName = nEntry.getKey();
                byte[] bytes = nEntry.getValue();

                // An entry that cannot be read as compressed NBT throws to the outer catch, which
                // stops the rest of this zip while keeping the arenas already registered from it.
                CompoundTag tag = NbtIo.readCompressed(new ByteArrayInputStream(bytes), NbtAccounter.unlimitedHeap());
                if (tag == null) continue;

                // Size extraction
                int sx = 25, sy = 15, sz = 25;
                // Size defaults to 25x15x25 and is replaced only when "size" holds at least three
                // ints, either as the list form of saved structures or as an int array.
                if (tag.contains("size", Tag.TAG_LIST)) {
                    ListTag sizeList = tag.getList("size", Tag.TAG_INT);
                    if (sizeList.size() >= 3) {
                        sx = sizeList.getInt(0);
                        sy = sizeList.getInt(1);
                        sz = sizeList.getInt(2);
                    }
                } else if (tag.contains("size", Tag.TAG_INT_ARRAY)) {
                    int[] arr = tag.getIntArray("size");
                    if (arr.length >= 3) {
                        sx = arr[0];
                        sy = arr[1];
                        sz = arr[2];
                    }
                }

                // Drops any folder path inside the zip. For "arenas/Fire_Gym.nbt": rawName
                // "Fire_Gym", id "custom:fire_gym", display name "Fire Gym" and leader "fire_gym".
                String filename = entryName.contains("/") ? entryName.substring(entryName.lastIndexOf('/') + 1) : entryName;
                String rawName = filename.endsWith(".nbt") ? filename.substring(0, filename.length() - 4) : filename;
                String arenaId = "custom:" + rawName.toLowerCase(Locale.ROOT);

                String displayName = formatDisplayName(rawName);
                String leaderId = rawName.toLowerCase(Locale.ROOT);
                List<String> rctTrainers = new ArrayList<>();
                String customFloor = null;

                // Extract metadata from NBT
                if (tag.contains("cmoncol_metadata", Tag.TAG_COMPOUND)) {
                    // Metadata embedded in the NBT overrides the defaults taken from the file
                    // name; "floor" takes precedence over "plug".
                    CompoundTag meta = tag.getCompound("cmoncol_metadata");
                    if (meta.contains("name")) displayName = meta.getString("name");
                    if (meta.contains("leader")) leaderId = meta.getString("leader").toLowerCase(Locale.ROOT);
                    if (meta.contains("floor")) customFloor = meta.getString("floor");
                    else if (meta.contains("plug")) customFloor = meta.getString("plug");
                    if (meta.contains("rct_trainers", Tag.TAG_LIST)) {
                        ListTag list = meta.getList("rct_trainers", Tag.TAG_STRING);
                        for (int i = 0; i < list.size(); i++) {
                            rctTrainers.add(list.getString(i));
                        }
                    }
                }

                // Look for companion JSON inside the zip (matching this arena NBT name)
                for (String jKey : jsonFiles.keySet()) {
                    // The companion may sit in any folder of the zip as long as its name is
                    // exactly rawName plus ".json". The first match stops the search, and its
                    // values override the NBT metadata, with a JSON trainer list replacing the
                    // earlier list rather than adding to it.
                    if (jKey.endsWith("/" + rawName + ".json") || jKey.equals(rawName + ".json")) {
                        JsonObject comp = jsonFiles.get(jKey);
                        if (comp.has("name")) displayName = comp.get("name").getAsString();
                        if (comp.has("leader")) leaderId = comp.get("leader").getAsString().toLowerCase(Locale.ROOT);
                        if (comp.has("floor")) customFloor = comp.get("floor").getAsString();
                        else if (comp.has("plug")) customFloor = comp.get("plug").getAsString();
                        if (comp.has("rct_trainers") && comp.get("rct_trainers").isJsonArray()) {
                            rctTrainers.clear();
                            for (JsonElement el : comp.getAsJsonArray("rct_trainers")) {
                                rctTrainers.add(el.getAsString());
                            }
                        }
                        break;
                    }
                }

                // Look for companion floor NBT inside the zip
                if (customFloor == null) {
                    // A companion floor file is looked for only when neither the metadata nor the
                    // JSON named a floor. Example: "fire_gym.nbt" beside "fire_gym_plug.nbt" gives
                    // the floor "custom:fire_gym_plug".
                    for (String candidate : nbtFiles.keySet()) {
                        if (candidate.endsWith("/" + rawName + "_plug.nbt") || candidate.equals(rawName + "_plug.nbt") ||
                            candidate.endsWith("/" + rawName + "_floor.nbt") || candidate.equals(rawName + "_floor.nbt")) {
                            // The floor id names the companion found. The companion NBT is
                            // itself registered as an arena under its own file name, so the floor
                            // id resolves through getArena like any other arena.
                            customFloor = "custom:" + rawName + (candidate.endsWith("_plug.nbt") ? "_plug" : "_floor");
                            break;
                        }
                    }
                }

                // Zip arenas are marked custom and keep their bytes, with no file path, since the
                // archive is closed once this method returns.
                ArenaEntry arenaEntry = new ArenaEntry(arenaId, displayName, leaderId, sx, sy, sz, rctTrainers, true, null, bytes, customFloor);
                // put replaces an arena with the same id from a source scanned earlier, while
                // putIfAbsent keeps the first holder of the short key, so after such a clash
                // "custom:x" and "x" point to different entries.
                ARENAS.put(arenaId, arenaEntry);
                ARENAS.putIfAbsent(rawName.toLowerCase(Locale.ROOT), arenaEntry);

                CobblemonColonies.LOGGER.info("Registered custom arena from zip {}: id='{}', size={}x{}x{}, floor='{}'", zipPath.getFileName(), arenaId, sx, sy, sz, customFloor);
            }

        } catch (Exception e) {
            CobblemonColonies.LOGGER.warn("Failed to load arenas from zip: {}", zipPath, e);
        }
    }

    /**
     * Registers one link per JSON file. Unlike the zip loader, a missing structure_pack becomes
     * "", which matches every pack.
     */
    private static void loadBlueprintLinkFile(Path jsonPath) {
        try (FileReader reader = new FileReader(jsonPath.toFile())) {
            JsonObject obj = GSON.fromJson(reader, JsonObject.class);
            // An empty file makes Gson return null, and that registers nothing.
            if (obj == null) return;

            String pack = obj.has("structure_pack") ? obj.get("structure_pack").getAsString() : "";
            String path = obj.has("blueprint_path") ? obj.get("blueprint_path").getAsString() : 
                          (obj.has("blueprint") ? obj.get("blueprint").getAsString() : "");
            String defaultArena = obj.has("default_arena") ? obj.get("default_arena").getAsString() : 
                                  (obj.has("arena") ? obj.get("arena").getAsString() : null);
            String defaultFloor = obj.has("default_floor") ? obj.get("default_floor").getAsString() : 
                                  (obj.has("floor") ? obj.get("floor").getAsString() : 
                                  (obj.has("plug") ? obj.get("plug").getAsString() : null));

            List<String> allowed = new ArrayList<>();
            if (obj.has("allowed_arenas") && obj.get("allowed_arenas").isJsonArray()) {
                for (JsonElement el : obj.getAsJsonArray("allowed_arenas")) {
                    allowed.add(el.getAsString());
                }
            }

            // Appended after links from files walked earlier, so earlier link files win in
            // getBlueprintLink.
            BLUEPRINT_LINKS.add(new BlueprintLink(pack, path, defaultArena, allowed, defaultFloor));
            CobblemonColonies.LOGGER.info("Registered Gym Blueprint Link from {}: pack='{}', path='{}', default='{}', floor='{}'", jsonPath.getFileName(), pack, path, defaultArena, defaultFloor);
        } catch (Exception e) {
            CobblemonColonies.LOGGER.warn("Failed to read gym blueprint link JSON: {}", jsonPath, e);
        }
    }

    /**
     * Registers one loose NBT file as a custom arena. The file is read here only for its size and
     * metadata; getTemplate reads it again from disk each time it is called.
     */
    private static void loadArenaFile(MinecraftServer server, Path nbtPath) {
        try {
            CompoundTag tag = NbtIo.readCompressed(nbtPath, NbtAccounter.unlimitedHeap());
            if (tag == null) return;

            // Read size from NBT compound or fallback default values
            int sx = 25, sy = 15, sz = 25;
            if (tag.contains("size", Tag.TAG_LIST)) {
                ListTag sizeList = tag.getList("size", Tag.TAG_INT);
                if (sizeList.size() >= 3) {
                    sx = sizeList.getInt(0);
                    sy = sizeList.getInt(1);
                    sz = sizeList.getInt(2);
                }
            } else if (tag.contains("size", Tag.TAG_INT_ARRAY)) {
                int[] arr = tag.getIntArray("size");
                if (arr.length >= 3) {
                    sx = arr[0];
                    sy = arr[1];
                    sz = arr[2];
                }
            }

            String filename = nbtPath.getFileName().toString();
            // The extension is tested without regard to case and then removed, keeping the
            // original case of the rest; the id and leader are lowercased.
            String rawName = filename.toLowerCase(Locale.ROOT).endsWith(".nbt") ? filename.substring(0, filename.length() - 4) : filename;
            String arenaId = "custom:" + rawName.toLowerCase(Locale.ROOT);
            
            String displayName = formatDisplayName(rawName);
            String leaderId = rawName.toLowerCase(Locale.ROOT);
            List<String> rctTrainers = new ArrayList<>();
            String customFloor = null;

            // 1. Try to read metadata from NBT itself (cmoncol_metadata compound tag)
            if (tag.contains("cmoncol_metadata", Tag.TAG_COMPOUND)) {
                CompoundTag meta = tag.getCompound("cmoncol_metadata");
                if (meta.contains("name")) displayName = meta.getString("name");
                if (meta.contains("leader")) leaderId = meta.getString("leader").toLowerCase(Locale.ROOT);
                if (meta.contains("floor")) customFloor = meta.getString("floor");
                else if (meta.contains("plug")) customFloor = meta.getString("plug");
                if (meta.contains("rct_trainers", Tag.TAG_LIST)) {
                    ListTag list = meta.getList("rct_trainers", Tag.TAG_STRING);
                    for (int i = 0; i < list.size(); i++) {
                        rctTrainers.add(list.getString(i));
                    }
                }
            }

            // 2. Try to read companion JSON file (nbt name with .json extension)
            Path jsonPath = nbtPath.resolveSibling(rawName + ".json");
            // The companion must be in the same folder and named exactly rawName plus ".json",
            // which is where saveArena writes it. A companion that fails to parse is only logged,
            // and the arena still registers with the values from the metadata.
            if (Files.exists(jsonPath)) {
                try (FileReader reader = new FileReader(jsonPath.toFile())) {
                    JsonObject obj = GSON.fromJson(reader, JsonObject.class);
                    if (obj != null) {
                        if (obj.has("name")) displayName = obj.get("name").getAsString();
                        if (obj.has("leader")) leaderId = obj.get("leader").getAsString().toLowerCase(Locale.ROOT);
                        if (obj.has("floor")) customFloor = obj.get("floor").getAsString();
                        else if (obj.has("plug")) customFloor = obj.get("plug").getAsString();
                        if (obj.has("rct_trainers") && obj.get("rct_trainers").isJsonArray()) {
                            rctTrainers.clear();
                            for (JsonElement el : obj.getAsJsonArray("rct_trainers")) {
                                rctTrainers.add(el.getAsString());
                            }
                        }
                    }
                } catch (Exception e) {
                    CobblemonColonies.LOGGER.warn("Failed to parse companion JSON for arena: {}", jsonPath, e);
                }
            }

            // Same floor rule as for zips; when both companions exist, "_plug" takes precedence
            // over "_floor".
            if (customFloor == null) {
                Path companionPlug = nbtPath.resolveSibling(rawName + "_plug.nbt");
                Path companionFloor = nbtPath.resolveSibling(rawName + "_floor.nbt");
                if (Files.exists(companionPlug) || Files.exists(companionFloor)) {
                    // The floor id names the companion found, "_plug" first. The companion file is
                    // also walked and registered as an arena in its own right.
                    customFloor = "custom:" + rawName + (Files.exists(companionPlug) ? "_plug" : "_floor");
                }
            }

            // Path-backed custom entry with no bytes; getTemplate rereads nbtPath on each call.
            ArenaEntry entry = new ArenaEntry(arenaId, displayName, leaderId, sx, sy, sz, rctTrainers, true, nbtPath, null, customFloor);
            ARENAS.put(arenaId, entry);
            
            // Also register under short id if not already taken
            ARENAS.putIfAbsent(rawName.toLowerCase(Locale.ROOT), entry);

        } catch (Exception e) {
            CobblemonColonies.LOGGER.warn("Failed to read arena NBT file: {}", nbtPath, e);
        }
    }

    /**
     * Adds the bundled arenas and the gauntlet series under both a bare key and a "cmoncol:" key,
     * but only where the bare key is still free.
     */
    private static void registerBuiltInArenas(MinecraftServer server) {
        // Register built-in gym leader arenas
        String[] builtIns = {
            "blaine", "brock", "bugsy", "chuck", "clair", "erika", "falkner", "giovanni",
            "jasmine", "koga", "misty", "morty", "pryce", "sabrina", "supporter", "surge", "whitney"
        };
        for (String id : builtIns) {
            // A custom "brock.nbt" already holds the "brock" key, so in that case the built-in is
            // not registered under either key.
            if (!ARENAS.containsKey(id)) {
                // Attempt to get size from StructureTemplateManager if resource exists
                int sx = 25, sy = 15, sz = 25;
                try {
                    // Sizes come from the bundled structure when the manager can find it; any
                    // failure keeps the 25x15x25 default.
                    ResourceLocation structureId = ResourceLocation.fromNamespaceAndPath("cmoncol", "structures/" + id);
                    Optional<StructureTemplate> template = server.getStructureManager().get(structureId);
                    if (template.isPresent()) {
                        Vec3i size = template.get().getSize();
                        sx = size.getX();
                        sy = size.getY();
                        sz = size.getZ();
                    }
                } catch (Exception ignored) {
                }

                // Built-ins are not custom, so getTemplate skips the byte and file paths and
                // resolves them through their leader id, for example "brock" to
                // cmoncol:structures/brock.
                ArenaEntry entry = new ArenaEntry("cmoncol:" + id, formatDisplayName(id), id, sx, sy, sz, Collections.emptyList(), false, null);
                ARENAS.put(id, entry);
                ARENAS.put("cmoncol:" + id, entry);
            }
        }

        // Register built-in RCT series
        String[][] rctSeries = {
            {"rct_active", "Active Journey Gauntlet", "giovanni"},
            {"rct_radicalred", "Radical Red Gauntlet", "giovanni"},
            {"rct_bdsp", "Brilliant Diamond/Shining Pearl Gauntlet", "giovanni"},
            {"rct_unbound", "Unbound Gauntlet", "giovanni"}
        };
        for (String[] rct : rctSeries) {
            String id = rct[0];
            String name = rct[1];
            String leader = rct[2];
            if (!ARENAS.containsKey(id)) {
                // Gauntlets get a fixed 48x15x43 size and the giovanni leader; their templates
                // never come from this entry, because getTemplate answers every "rct_" id first.
                ArenaEntry rctEntry = new ArenaEntry("cmoncol:" + id, name, leader, 48, 15, 43, Collections.emptyList(), false, null);
                ARENAS.put(id, rctEntry);
                ARENAS.put("cmoncol:" + id, rctEntry);
            }
        }
    }

    /**
     * Returns a fresh template for each call; the result is never cached, so stored bytes or files
     * are parsed again every time.
     */
    public static Optional<StructureTemplate> getTemplate(ServerLevel level, String arenaId) {
        // Gauntlet ids skip the registry entirely and always use the bundled giovanni structure.
        if (arenaId != null && (arenaId.startsWith("rct_") || arenaId.startsWith("cmoncol:rct_"))) {
            return level.getServer().getStructureManager().get(ResourceLocation.fromNamespaceAndPath("cmoncol", "structures/giovanni"));
        }

        ArenaEntry entry = getArena(arenaId);
        if (entry != null && entry.isCustom()) {
            if (entry.getNbtBytes() != null) {
                try {
                    // Parses the stored zip bytes. On a parse failure the error is logged and the
                    // method continues to the structure-manager fallback.
                    CompoundTag compound = NbtIo.readCompressed(new ByteArrayInputStream(entry.getNbtBytes()), NbtAccounter.unlimitedHeap());
                    if (compound != null) {
                        StructureTemplate template = new StructureTemplate();
                        template.load(level.holderLookup(Registries.BLOCK), compound);
                        return Optional.of(template);
                    }
                } catch (Exception e) {
                    CobblemonColonies.LOGGER.error("Failed to load custom structure from zip bytes: {}", entry.getId(), e);
                }
            } else if (entry.getFilePath() != null && Files.exists(entry.getFilePath())) {
                try {
                    // Reading the file on each call means edits on disk take effect without a
                    // reload. A deleted or unreadable file falls through to the fallback.
                    CompoundTag compound = NbtIo.readCompressed(entry.getFilePath(), NbtAccounter.unlimitedHeap());
                    if (compound != null) {
                        StructureTemplate template = new StructureTemplate();
                        template.load(level.holderLookup(Registries.BLOCK), compound);
                        return Optional.of(template);
                    }
                } catch (Exception e) {
                    CobblemonColonies.LOGGER.error("Failed to load custom structure from file: {}", entry.getFilePath(), e);
                }
            }
        }

        // Fall back to the structure manager, looked up by leader id
        StructureTemplateManager structureManager = level.getServer().getStructureManager();
        // Used for built-ins, for custom entries whose data failed, and for ids that resolve to no
        // entry at all. A custom arena whose file vanished falls back to its leader's structure,
        // such as cmoncol:structures/brock.
        String lookupName = entry != null ? entry.getLeaderId() : arenaId;
        ResourceLocation loc = ResourceLocation.tryParse(lookupName);
        // tryParse gives a bare name the default "minecraft" namespace, so "brock" becomes
        // cmoncol:structures/brock, while a namespaced name such as "othermod:arena" keeps its
        // namespace.
        if (loc == null || loc.getNamespace().equals("minecraft")) {
            loc = ResourceLocation.fromNamespaceAndPath("cmoncol", "structures/" + lookupName);
        }
        
        Optional<StructureTemplate> tpl = structureManager.get(loc);
        if (tpl.isPresent()) {
            return tpl;
        }
        // Retry with a structures/ prefix
        if (!loc.getPath().startsWith("structures/")) {
            // For example, "othermod:arena" is tried as is and then as
            // "othermod:structures/arena".
            tpl = structureManager.get(ResourceLocation.fromNamespaceAndPath(loc.getNamespace(), "structures/" + loc.getPath()));
            if (tpl.isPresent()) return tpl;
        }
        return Optional.empty();
    }

    /**
     * Picks a floor template in this order: a custom arena named "plug" by its "custom:" key, then
     * whatever holds the bare "plug" key, then the bundled cmoncol:structures/plug.
     */
    public static Optional<StructureTemplate> getDefaultFloorTemplate(ServerLevel level) {
        if (ARENAS.containsKey("custom:plug")) {
            Optional<StructureTemplate> tpl = getTemplate(level, "custom:plug");
            if (tpl.isPresent()) return tpl;
        }
        if (ARENAS.containsKey("plug")) {
            Optional<StructureTemplate> tpl = getTemplate(level, "plug");
            if (tpl.isPresent()) return tpl;
        }
        // Try loading built-in cmoncol:structures/plug
        ResourceLocation defaultPlugLoc = ResourceLocation.fromNamespaceAndPath("cmoncol", "structures/plug");
        return level.getServer().getStructureManager().get(defaultPlugLoc);
    }

    /**
     * Saves a region into an NBT structural template and writes a datapack entry.
     */
    public static boolean saveArena(ServerLevel level, BlockPos pos1, BlockPos pos2, String arenaName, String leaderId, List<String> rctTrainers) {
        try {
            // The corners may be given in any order and both are inclusive. Example: (10,64,5) and
            // (4,70,5) give origin (4,64,5) and a size of 7x7x1.
            int minX = Math.min(pos1.getX(), pos2.getX());
            int minY = Math.min(pos1.getY(), pos2.getY());
            int minZ = Math.min(pos1.getZ(), pos2.getZ());
            int maxX = Math.max(pos1.getX(), pos2.getX());
            int maxY = Math.max(pos1.getY(), pos2.getY());
            int maxZ = Math.max(pos1.getZ(), pos2.getZ());

            int sizeX = maxX - minX + 1;
            int sizeY = maxY - minY + 1;
            int sizeZ = maxZ - minZ + 1;

            BlockPos origin = new BlockPos(minX, minY, minZ);
            Vec3i size = new Vec3i(sizeX, sizeY, sizeZ);

            StructureTemplate template = new StructureTemplate();
            // The true flag also captures entities in the box, and structure void blocks are left
            // out of the saved template.
            template.fillFromWorld(level, origin, size, true, Blocks.STRUCTURE_VOID);
            CompoundTag tag = template.save(new CompoundTag());

            // Sanitize Arena Name for file saving
            String safeName = arenaName.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
            // A null or blank leader defaults to "supporter".
            String cleanLeader = leaderId != null && !leaderId.trim().isEmpty() ? leaderId.trim().toLowerCase(Locale.ROOT) : "supporter";

            // Add custom metadata to NBT
            CompoundTag meta = new CompoundTag();
            // The metadata goes into the NBT and into the companion JSON; on load the JSON values
            // override the NBT values. Blank trainer names are dropped and the others are trimmed.
            meta.putString("name", formatDisplayName(safeName));
            meta.putString("leader", cleanLeader);
            ListTag rctList = new ListTag();
            if (rctTrainers != null) {
                for (String t : rctTrainers) {
                    if (!t.trim().isEmpty()) rctList.add(StringTag.valueOf(t.trim()));
                }
            }
            meta.put("rct_trainers", rctList);
            tag.put("cmoncol_metadata", meta);

            // Target Datapack directory
            Path datapackRoot = level.getServer().getWorldPath(LevelResource.DATAPACK_DIR).resolve("custom_gyms");
            // Written under the world's datapack folder, which reload walks first, so the new file
            // is registered as "custom:" plus safeName.
            Path structureDir = datapackRoot.resolve("data/custom/structure/structures");
            
            Files.createDirectories(structureDir);

            // pack.mcmeta
            Path mcmeta = datapackRoot.resolve("pack.mcmeta");
            // The pack description file is created once; an existing one is left untouched.
            if (!Files.exists(mcmeta)) {
                JsonObject packMeta = new JsonObject();
                JsonObject packObj = new JsonObject();
                packObj.addProperty("pack_format", 48);
                packObj.addProperty("description", "Cobblemon Colonies Custom Gym Arenas");
                packMeta.add("pack", packObj);
                try (FileWriter fw = new FileWriter(mcmeta.toFile())) {
                    GSON.toJson(packMeta, fw);
                }
            }

            // Save NBT
            Path nbtFile = structureDir.resolve(safeName + ".nbt");
            // An arena saved earlier under the same sanitized name is overwritten.
            NbtIo.writeCompressed(tag, nbtFile);

            // Save metadata JSON companion file
            JsonObject companion = new JsonObject();
            companion.addProperty("name", formatDisplayName(safeName));
            companion.addProperty("leader", cleanLeader);
            JsonArray rctArr = new JsonArray();
            if (rctTrainers != null) {
                for (String t : rctTrainers) {
                    if (!t.trim().isEmpty()) rctArr.add(t.trim());
                }
            }
            companion.add("rct_trainers", rctArr);
            
            // The companion JSON goes beside the NBT, where the loader looks for it.
            try (FileWriter fw = new FileWriter(structureDir.resolve(safeName + ".json").toFile())) {
                GSON.toJson(companion, fw);
            }

            // Reload arenas immediately
            reload(level.getServer());
            
            // Broadcast to clients
            broadcastArenasToClients(level.getServer());
            // Returns true only after the files are written, the registry is reloaded and the
            // clients are notified, in that order, so the broadcast includes the new arena. Any
            // exception returns false, and files already written stay on disk.
            return true;
        } catch (Exception e) {
            CobblemonColonies.LOGGER.error("Failed to save custom gym arena: {}", arenaName, e);
            return false;
        }
    }

    /**
     * Sends every custom arena to all players in one packet; built-ins are left out.
     */
    public static void broadcastArenasToClients(MinecraftServer server) {
        List<SyncCustomArenasPacket.ArenaInfo> clientList = new ArrayList<>();
        // Each entry once, though it sits under both "custom:x" and "x".
        for (ArenaEntry e : new LinkedHashSet<>(ARENAS.values())) {
            if (e.isCustom()) {
                clientList.add(new SyncCustomArenasPacket.ArenaInfo(
                        e.getId(), e.getDisplayName(), e.getLeaderId(), e.getSizeX(), e.getSizeY(), e.getSizeZ(), e.getRctTrainers()
                ));
            }
        }
        CmoncolPackets.sendToAllPlayers(new SyncCustomArenasPacket(clientList));
    }

    /**
     * Turns an underscore name into words with an initial capital and the rest lowercase. Example:
     * "elite_FOUR__x" gives "Elite Four X". Null or empty input gives "Custom Arena", while a
     * string of only underscores gives an empty result.
     */
    public static String formatDisplayName(String raw) {
        if (raw == null || raw.isEmpty()) return "Custom Arena";
        StringBuilder sb = new StringBuilder();
        for (String word : raw.split("_")) {
            // Skipping empty pieces means doubled, leading or trailing underscores add no extra
            // spaces.
            if (!word.isEmpty()) {
                if (sb.length() > 0) sb.append(" ");
                sb.append(Character.toUpperCase(word.charAt(0)));
                if (word.length() > 1) {
                    sb.append(word.substring(1).toLowerCase(Locale.ROOT));
                }
            }
        }
        return sb.toString();
    }
}

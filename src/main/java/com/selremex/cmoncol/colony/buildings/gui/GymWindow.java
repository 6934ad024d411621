/*
 * Client-side selection window for a gym block that reads the building level, pit size and linked
 * arena from the block entity at a given position. It offers opponents in three tabs and sends the
 * chosen id to the server. Opening the window looks up the panes, picks a starting tab, then
 * builds the category list for that tab. Each tab switch or category pick rebuilds the dependent
 * dropdown and detail lines. The details pane checks the selected option against the integration,
 * pit size, building level and badge before it enables the challenge button; pressing that button
 * sends a packet and closes the screen.
 */
package com.selremex.cmoncol.colony.buildings.gui;

import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.Text;
import com.ldtteam.blockui.views.BOWindow;
import com.ldtteam.blockui.views.DropDownList;
import com.selremex.cmoncol.blocks.custom.gym.GymBlockEntity;
import com.selremex.cmoncol.client.ClientArenaCache;
import com.selremex.cmoncol.client.ClientBadgeCache;
import com.selremex.cmoncol.compat.RCTCompat;
import com.selremex.cmoncol.network.GymChallengePacket;
import com.selremex.cmoncol.network.SyncCustomArenasPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The block entity values are read once, in the constructor, and nothing in the window reads them
 * again while it is open.
 */
public class GymWindow extends BOWindow {

    /**
     * Passed unchanged into every GymChallengePacket, including the one sent by the supporter
     * button.
     */
    private final BlockPos gymPos;
    /**
     * Compared against each option's reqLevel in updateDetails; it stays 1 when no GymBlockEntity
     * is found at gymPos.
     */
    private final int buildingLevel;

    /**
     * A value of 0 means unknown. A zero width turns off the small-pit test in onOpened, and the
     * size check in updateDetails runs only when both width and length are positive.
     */
    private int pitW = 0, pitL = 0, pitH = 0;
    /**
     * Empty when nothing is linked. A non-empty value opens the Custom tab and preselects the
     * arena whose id or leader name matches it.
     */
    private String linkedArena = "";
    
    // --- UI MODES ---
    public enum WindowMode { GYMS, RCT, CUSTOM }
    /**
     * Chooses which builder fills categories and changes several labels and checks in
     * updateDetails.
     */
    private WindowMode currentMode = WindowMode.GYMS;

    /**
     * Rebuilt from scratch by buildCategories. The dropdown providers read it live, so it must be
     * filled before they are queried.
     */
    private final List<Category> categories = new ArrayList<>();

    // --- UI COMPONENT CACHING ---
    private Button btnTabGyms, btnTabRct, btnTabCustom;
    private Text labelCategory, labelOpponent;
    private DropDownList dropdownCategory, dropdownOpponent;
    private Text labelDetailLeader, labelDetailLevel, labelDetailBadge, labelDetailSize;
    private Text labelDetailRct, labelDetailStatus;
    private Button btnChallenge;

    /**
     * Index into categories. It is reset to 0 on a tab switch and clamped in rebuildAndPopulate
     * when the list shrinks.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Index into the current category's options. It is reset when the category changes and
     * replaced by the linked-arena preselection.
     */
    private int selectedOpponentIndex = 0;

    /**
     * The size check compares only sizeX and sizeZ, in either orientation, while sizeY is only
     * displayed. A non-empty rctTrainers list or an id starting with rct_ marks the option as
     * needing the RCT integration.
     */
    public record GymOption(String id, String displayName, String leaderName, int reqLevel, String reqBadge, boolean isBadgeUnlocked, int sizeX, int sizeY, int sizeZ, List<String> rctTrainers) {}

    /**
     * Groups options under one category dropdown entry. The level gate in updateDetails uses each
     * GymOption's reqLevel.
     */
    public record Category(String name, int minLevel, List<GymOption> options) {}

    /**
     * Falls back to level 1, a zero pit size and an empty link when there is no client level or
     * the block entity at gymPos is not a GymBlockEntity.
     */
    public GymWindow(BlockPos gymPos) {
        // The pane ids looked up in onOpened must exist in this layout file for the matching parts
        // of the display to work.
        super(ResourceLocation.fromNamespaceAndPath("cmoncol", "gui/window/gym_window.xml"));
        this.gymPos = gymPos;

        int level = 1;
        ClientLevel mcLevel = Minecraft.getInstance().level;
        if (mcLevel != null) {
            BlockEntity be = mcLevel.getBlockEntity(gymPos);
            // These values come from the client copy of the block entity and are read only here.
            if (be instanceof GymBlockEntity gym) {
                level = gym.getSyncedBuildingLevel();
                pitW = gym.getClientPitW();
                pitL = gym.getClientPitL();
                pitH = gym.getClientPitH();
                linkedArena = gym.getClientLinkedArena();
            }
        }
        this.buildingLevel = level;
    }

    @Override
    public void onOpened() {
        super.onOpened();

        // Panes are cached in fields because updateTabsUI, rebuildAndPopulate and updateDetails
        // write to them repeatedly. Each later use is guarded by a null check.
        btnTabGyms = findPaneOfTypeByID("btn_tab_gyms", Button.class);
        btnTabRct = findPaneOfTypeByID("btn_tab_rct", Button.class);
        btnTabCustom = findPaneOfTypeByID("btn_tab_custom", Button.class);
        
        labelCategory = findPaneOfTypeByID("labelCategory", Text.class);
        labelOpponent = findPaneOfTypeByID("labelOpponent", Text.class);
        dropdownCategory = findPaneOfTypeByID("dropdownCategory", DropDownList.class);
        dropdownOpponent = findPaneOfTypeByID("dropdownOpponent", DropDownList.class);

        labelDetailLeader = findPaneOfTypeByID("labelDetailLeader", Text.class);
        labelDetailLevel = findPaneOfTypeByID("labelDetailLevel", Text.class);
        labelDetailBadge = findPaneOfTypeByID("labelDetailBadge", Text.class);
        labelDetailSize = findPaneOfTypeByID("labelDetailSize", Text.class);
        labelDetailRct = findPaneOfTypeByID("labelDetailRct", Text.class);
        labelDetailStatus = findPaneOfTypeByID("labelDetailStatus", Text.class);
        btnChallenge = findPaneOfTypeByID("btn_challenge", Button.class);

        // This button is not cached. It sends the fixed id supporter, and no level, badge or size
        // check gates it, unlike btnChallenge.
        Button btnSupporter = findPaneOfTypeByID("btn_supporter", Button.class);
        if (btnSupporter != null) btnSupporter.setHandler(btn -> startChallenge("supporter"));

        // Each tab button calls switchMode, which ignores a click on the tab already shown.
        if (btnTabGyms != null) btnTabGyms.setHandler(btn -> switchMode(WindowMode.GYMS));
        if (btnTabRct != null) btnTabRct.setHandler(btn -> switchMode(WindowMode.RCT));
        if (btnTabCustom != null) btnTabCustom.setHandler(btn -> switchMode(WindowMode.CUSTOM));

        // --- AUTO-DETECT WHICH TAB TO OPEN ON ---
        boolean isSmallPit = pitW > 0 && (Math.max(pitW, pitL) < 48 || Math.min(pitW, pitL) < 43);
        // A pit whose longer side is under 48 or whose shorter side is under 43 cannot hold the
        // 48x43 footprint used by every built-in and RCT option in either orientation (as the
        // size check compares them), so the window opens on the Custom tab. It also does so when
        // an arena is linked. An unknown pit width (0) never counts as small.
        boolean hasLink = linkedArena != null && !linkedArena.isEmpty();
        
        // Example: a 40x50 pit has a longer side of 50, but its shorter side of 40 is under 43, so
        // it is small and the Custom tab opens. A 50x45 pit with no link opens on Gyms.
        if (hasLink || isSmallPit) {
            currentMode = WindowMode.CUSTOM;
        } else {
            currentMode = WindowMode.GYMS;
        }

        // Both calls read currentMode, so the tab must be chosen first. rebuildAndPopulate fills
        // categories before any dropdown is queried.
        updateTabsUI();
        rebuildAndPopulate();
    }

    /**
     * Both selections are reset because indices from one mode's categories do not map onto another
     * mode's lists.
     */
    private void switchMode(WindowMode newMode) {
        // A click on the active tab returns here, leaving the current selections and dropdowns
        // untouched.
        if (currentMode == newMode) return;
        currentMode = newMode;
        selectedCategoryIndex = 0;
        selectedOpponentIndex = 0;
        
        updateTabsUI();
        rebuildAndPopulate();
    }

    /**
     * Highlights the active tab by giving its text a formatting prefix, and relabels the two
     * dropdown captions for the mode. The switch expressions cover all three WindowMode values.
     */
    private void updateTabsUI() {
        if (btnTabGyms != null) btnTabGyms.setText(Component.literal(currentMode == WindowMode.GYMS ? "§6§lGyms" : "Gyms"));
        if (btnTabRct != null) btnTabRct.setText(Component.literal(currentMode == WindowMode.RCT ? "§6§lRCT" : "RCT"));
        if (btnTabCustom != null) btnTabCustom.setText(Component.literal(currentMode == WindowMode.CUSTOM ? "§6§lCustom" : "Custom"));

        if (labelCategory != null) {
            labelCategory.setText(Component.literal(switch(currentMode) {
                case GYMS -> "Region / Generation:";
                case RCT -> "RCT Series:";
                case CUSTOM -> "Custom Category:";
            }));
        }
        if (labelOpponent != null) {
            labelOpponent.setText(Component.literal(switch(currentMode) {
                case GYMS -> "Gym Leader:";
                case RCT -> "Challenge / Opponent:";
                case CUSTOM -> "Arena:";
            }));
        }
    }

    /**
     * Rebuilds categories for the current mode, rebinds the category dropdown to them, then fills
     * the opponent dropdown for the selected category.
     */
    private void rebuildAndPopulate() {
        buildCategories();

        if (dropdownCategory != null) {
            dropdownCategory.setDataProvider(new DropDownList.DataProvider() {
                // Reports at least one element so that an empty category list still shows a single
                // None row. getLabel clamps its index, so with 3 categories an index of 4 reads
                // entry 2.
                @Override public int getElementCount() { return Math.max(1, categories.size()); }
                @Override public MutableComponent getLabel(int i) { 
                    if (categories.isEmpty()) return Component.literal("None");
                    return Component.literal(categories.get(Math.min(i, categories.size()-1)).name()); 
                }
            });
            // Clamps a stale selection. With 3 categories an index of 5 becomes 2; with none it
            // becomes 0, which populateOpponents then treats as out of range.
            selectedCategoryIndex = Math.min(selectedCategoryIndex, Math.max(0, categories.size() - 1));
            dropdownCategory.setSelectedIndex(selectedCategoryIndex);
            // Set again on every rebuild. It ignores the None row shown when there are no
            // categories, and it resets the opponent selection before repopulating.
            dropdownCategory.setHandler(dd -> {
                int idx = dd.getSelectedIndex();
                if (idx >= 0 && idx < categories.size()) {
                    selectedCategoryIndex = idx;
                    selectedOpponentIndex = 0;
                    populateOpponents();
                }
            });
        }
        // Runs even when the category pane is absent, so the details still follow the selected
        // category.
        populateOpponents();
    }

    /**
     * The option list is captured by the provider and handler created here, so they keep referring
     * to this category until the next call.
     */
    private void populateOpponents() {
        // This happens when categories is empty, for example when the RCT integration reports no
        // series. The opponent dropdown keeps its previous contents in that case.
        if (selectedCategoryIndex < 0 || selectedCategoryIndex >= categories.size()) {
            updateDetails(null);
            return;
        }

        Category currentCat = categories.get(selectedCategoryIndex);
        List<GymOption> opts = currentCat.options();

        // Without the opponent pane nothing below runs, so the details are left as they were.
        if (dropdownOpponent != null) {
            // An empty option list gets a one-row placeholder so the dropdown never has zero
            // elements, and the details are cleared.
            if (opts.isEmpty()) {
                dropdownOpponent.setDataProvider(new DropDownList.DataProvider() {
                    @Override public int getElementCount() { return 1; }
                    @Override public MutableComponent getLabel(int i) { return Component.literal("No Arenas Available"); }
                });
                dropdownOpponent.setSelectedIndex(0);
                updateDetails(null);
                return;
            }

            dropdownOpponent.setDataProvider(new DropDownList.DataProvider() {
                @Override public int getElementCount() { return opts.size(); }
                @Override public MutableComponent getLabel(int i) { return Component.literal(opts.get(i).displayName()); }
            });

            // 1. Look for our linked arena to auto-select it
            int defaultOpponent = 0;
            // Only the Custom tab preselects. The id or leader name is compared ignoring case and
            // the first match wins; if nothing matches, index 0 stays selected.
            if (currentMode == WindowMode.CUSTOM && linkedArena != null && !linkedArena.isEmpty()) {
                for (int i = 0; i < opts.size(); i++) {
                    if (opts.get(i).id().equalsIgnoreCase(linkedArena) || opts.get(i).leaderName().equalsIgnoreCase(linkedArena)) {
                        defaultOpponent = i;
                        break;
                    }
                }
            }

           // 2. Set the indices and apply them instantly
            selectedOpponentIndex = Math.min(defaultOpponent, opts.size() - 1);
            // The handler is attached only after this, and the details for the preselected entry
            // are shown by the explicit call at the end.
            dropdownOpponent.setSelectedIndex(selectedOpponentIndex);

            // 3. Attach handler so clicking the dropdown updates the details correctly
            dropdownOpponent.setHandler(dd -> {
                int idx = dd.getSelectedIndex();
                // Indices outside the option list are ignored, so the previous details stay on
                // screen.
                if (idx >= 0 && idx < opts.size()) {
                    selectedOpponentIndex = idx;
                    updateDetails(opts.get(idx));
                }
            });
            updateDetails(opts.get(selectedOpponentIndex));
        }
    }

    /**
     * null, or the empty-id "No Custom Arenas Found" placeholder, clears every detail line and
     * disables the challenge button. The § prefixes are Minecraft formatting codes.
     */
    private void updateDetails(GymOption opt) {
        if (opt == null || opt.id().isEmpty()) {
            if (labelDetailLeader != null) labelDetailLeader.setText(Component.literal("§7No Leader Selected"));
            if (labelDetailLevel != null) labelDetailLevel.setText(Component.literal(""));
            if (labelDetailBadge != null) labelDetailBadge.setText(Component.literal(""));
            if (labelDetailSize != null) labelDetailSize.setText(Component.literal(""));
            if (labelDetailRct != null) labelDetailRct.setText(Component.literal(""));
            if (labelDetailStatus != null) labelDetailStatus.setText(Component.literal("§7Unavailable"));
            if (btnChallenge != null) btnChallenge.setEnabled(false);
            return;
        }

        // Each detail line is set separately and skipped if its pane is missing. The status block
        // further down needs both of its panes.
        if (labelDetailLeader != null) labelDetailLeader.setText(Component.literal("§8Target: §0" + opt.leaderName()));
        if (labelDetailLevel != null) {
            // The prefix depends on whether buildingLevel meets reqLevel. For example, level 3
            // passes Johto's requirement of 2 but fails Unova's requirement of 4.
            String color = buildingLevel >= opt.reqLevel() ? "§2" : "§c";
            labelDetailLevel.setText(Component.literal("§8Req. Gym Level: " + color + "Level " + opt.reqLevel() + " §7(Yours: " + buildingLevel + ")"));
        }
        if (labelDetailBadge != null) {
            // Options on the RCT tab carry no badge, so a fixed rules line replaces the badge line
            // there.
            if (currentMode == WindowMode.RCT) {
                labelDetailBadge.setText(Component.literal("§8Rules: §2Level Cap & Story Sync"));
            } else {
                if (opt.reqBadge().isEmpty()) {
                    labelDetailBadge.setText(Component.literal("§8Badge: §2None (Open)"));
                } else {
                    // The mark follows isBadgeUnlocked, which was taken from ClientBadgeCache when
                    // the categories were built.
                    String color = opt.isBadgeUnlocked() ? "§2✓ " : "§c✗ ";
                    labelDetailBadge.setText(Component.literal("§8Badge: " + color + opt.reqBadge()));
                }
            }
        }
        // Every built-in and RCT option shows 48x15x43 here; custom arenas show their own sizes.
        if (labelDetailSize != null) labelDetailSize.setText(Component.literal("§8Dimensions: §0" + opt.sizeX() + "x" + opt.sizeY() + "x" + opt.sizeZ()));
        
        if (labelDetailRct != null) {
            if (currentMode == WindowMode.RCT) {
                labelDetailRct.setText(Component.literal("§8Series: §2" + opt.displayName()));
            } else {
                // Outside the RCT tab an rct_ id takes precedence over the trainer count. Built-in
                // gyms have empty trainer lists and show the leader line, while custom arenas with
                // trainers show their count.
                if (opt.id().startsWith("rct_")) {
                    labelDetailRct.setText(Component.literal("§8RCT League: §2Active Trainer Queue"));
                } else if (opt.rctTrainers().isEmpty()) {
                    labelDetailRct.setText(Component.literal("§8Battle Type: §7Gym Leader"));
                } else {
                    labelDetailRct.setText(Component.literal("§8Gauntlet: §2" + opt.rctTrainers().size() + " Trainer(s)"));
                }
            }
        }

        boolean levelOk = buildingLevel >= opt.reqLevel();
        boolean badgeOk = opt.isBadgeUnlocked(); 
        boolean rctInstalled = RCTCompat.isRCTInstalled();
        // Any one of three conditions makes the option depend on the integration: being on the RCT
        // tab, having an rct_ id prefix, or having a non-empty trainer list, such as a custom
        // arena gauntlet.
        boolean isRctOption = currentMode == WindowMode.RCT || opt.id().startsWith("rct_") || !opt.rctTrainers().isEmpty();
        
        boolean sizeOk = true;
        // Skipped when either pit side is unknown (0), so an unknown pit never blocks a challenge.
        if (pitW > 0 && pitL > 0) {
            int maxPit = Math.max(pitW, pitL), minPit = Math.min(pitW, pitL);
            int maxArena = Math.max(opt.sizeX(), opt.sizeZ()), minArena = Math.min(opt.sizeX(), opt.sizeZ());
            // Both footprints are sorted longer side first, so orientation does not matter.
            // Example: a 40x50 pit gives 50 and 40, and a 48x43 arena gives 48 and 43. 48 fits
            // within 50, but 43 exceeds 40, so sizeOk is false and the status reports the 40x50
            // pit.
            if (maxArena > maxPit || minArena > minPit) sizeOk = false;
        }

        // Only the first failing check is reported, in this order: missing integration, pit size,
        // level, badge. The button is enabled and its handler is rebound to this option's id only
        // when all checks pass. If either pane is missing, the button state is not changed.
        if (labelDetailStatus != null && btnChallenge != null) {
            if (isRctOption && !rctInstalled) {
                labelDetailStatus.setText(Component.literal("§cRequires Radical Cobblemon Trainers mod!"));
                btnChallenge.setEnabled(false);
            } else if (!sizeOk) {
                labelDetailStatus.setText(Component.literal("§cToo large for gym pit (" + pitW + "x" + pitL + ")!"));
                btnChallenge.setEnabled(false);
            } else if (!levelOk) {
                labelDetailStatus.setText(Component.literal("§cRequires Gym Level " + opt.reqLevel() + "!"));
                btnChallenge.setEnabled(false);
            } else if (!badgeOk) {
                // reqBadge is never empty here, because every option without a badge requirement
                // is built with isBadgeUnlocked true.
                labelDetailStatus.setText(Component.literal("§cRequires " + opt.reqBadge() + "!"));
                btnChallenge.setEnabled(false);
            } else {
                labelDetailStatus.setText(Component.literal("§aReady to Challenge!"));
                btnChallenge.setEnabled(true);
                // For RCT trainer options the trainer id is part of the id.
                btnChallenge.setHandler(btn -> startChallenge(opt.id())); 
            }
        }
    }

    /**
     * Clears categories and refills them with the builder for currentMode; each builder only
     * appends.
     */
    private void buildCategories() {
        categories.clear();

        if (currentMode == WindowMode.RCT) {
            buildRctCategories();
        } else if (currentMode == WindowMode.CUSTOM) {
            buildCustomCategories();
        } else {
            buildGymCategories();
        }
    }

    /**
     * Builds one category per series reported by RCTCompat, in the order it returns them. Each
     * category starts with two fixed entries, one for the next undefeated story opponent and one
     * for the full remaining gauntlet, followed by one entry per known leader.
     */
    private void buildRctCategories() {
        List<String> seriesList = RCTCompat.getAvailableSeries();
        for (String sId : seriesList) {
            String sName = RCTCompat.getSeriesDisplayName(sId);
            List<GymOption> opts = new ArrayList<>();

            // Every RCT entry has level 1, no badge, an unlocked flag and the 48x15x43 footprint,
            // so the level and badge checks pass whenever buildingLevel is at least 1.
            opts.add(new GymOption("rct_story_" + sId, "Story Gauntlet (Next Undefeated)", "Next Undefeated Opponent", 1, "", true, 48, 15, 43, List.of("Undefeated Story Trainer")));
            opts.add(new GymOption("rct_gauntlet_" + sId, "Full Series Gauntlet", "All Remaining Undefeated", 1, "", true, 48, 15, 43, List.of("All Remaining Trainers")));

            // Ids get the prefix rct_story_, rct_gauntlet_ or rct_trainer_ followed by the series
            // or trainer id, and startChallenge sends the whole string.
            List<RCTCompat.RCTLeader> leaders = RCTCompat.getKnownSeriesLeaders(sId);
            for (RCTCompat.RCTLeader l : leaders) {
                // The trainer ID is carried inside the option id
                opts.add(new GymOption(
                        "rct_trainer_" + l.id(), 
                        l.displayName() + " (" + l.location() + ")", 
                        l.displayName(), 
                        1, "", true, 48, 15, 43, 
                        List.of(l.displayName())
                ));
            }
            // The category's minimum level is 1 for every series.
            categories.add(new Category(sName, 1, opts));
        }
    }

    /**
     * Each cached arena becomes an option with level 1 and no badge, so only the integration and
     * pit-size checks can block it when buildingLevel is at least 1.
     */
    private void buildCustomCategories() {
        List<SyncCustomArenasPacket.ArenaInfo> customArenas = ClientArenaCache.getCustomArenas();
        List<GymOption> customOpts = new ArrayList<>();
        for (SyncCustomArenasPacket.ArenaInfo a : customArenas) {
            // An arena without a leader id is shown with a generic leader name. The arena id is
            // what gets sent on a challenge and what the linked-arena match compares first.
            customOpts.add(new GymOption(a.id(), a.displayName(), a.leaderId().isEmpty() ? "Custom Leader" : a.leaderId(), 1, "", true, a.sizeX(), a.sizeY(), a.sizeZ(), a.rctTrainers()));
        }
        // Custom mode always produces exactly one category. When the cache is empty, that category
        // holds a placeholder whose empty id makes updateDetails disable the challenge button.
        if (customOpts.isEmpty()) {
            categories.add(new Category("Custom Arenas", 1, List.of(new GymOption("", "No Custom Arenas Found", "-", 1, "", true, 25, 15, 25, List.of()))));
        } else {
            categories.add(new Category("Custom Arenas", 1, customOpts));
        }
    }

    /**
     * Fills eight fixed region categories in dropdown order. Each region's first leader needs no
     * badge, and every later leader names a badge whose flag is read from ClientBadgeCache at
     * build time. A badge gained while the window is open appears only after the Gyms tab is
     * rebuilt.
     */
    private void buildGymCategories() {
        // --- KANTO (Gen 1) ---
        List<GymOption> kanto = List.of(
                new GymOption("brock", "Stoneburg (Brock)", "Brock", 1, "", true, 48, 15, 43, List.of()),
                new GymOption("misty", "Azure City (Misty)", "Misty", 1, "Boulder Badge", ClientBadgeCache.hasBoulderBadge, 48, 15, 43, List.of()),
                new GymOption("surge", "Crimson Port (Lt. Surge)", "Lt. Surge", 1, "Cascade Badge", ClientBadgeCache.hasCascadeBadge, 48, 15, 43, List.of()),
                new GymOption("erika", "Celadonia (Erika)", "Erika", 1, "Thunder Badge", ClientBadgeCache.hasThunderBadge, 48, 15, 43, List.of()),
                new GymOption("koga", "Magenta Town (Koga)", "Koga", 1, "Rainbow Badge", ClientBadgeCache.hasRainbowBadge, 48, 15, 43, List.of()),
                new GymOption("sabrina", "Saffronia (Sabrina)", "Sabrina", 1, "Soul Badge", ClientBadgeCache.hasSoulBadge, 48, 15, 43, List.of()),
                new GymOption("blaine", "Cinder Isle (Blaine)", "Blaine", 1, "Marsh Badge", ClientBadgeCache.hasMarshBadge, 48, 15, 43, List.of()),
                new GymOption("giovanni", "Viridia (Giovanni)", "Giovanni", 1, "Volcano Badge", ClientBadgeCache.hasVolcanoBadge, 48, 15, 43, List.of())
        );
        // Required levels rise by region: Kanto 1, Johto 2, Hoenn and Sinnoh 3, Unova and Kalos 4,
        // Galar and Paldea 5.
        categories.add(new Category("Kanto (Gen 1)", 1, kanto));

        // --- JOHTO (Gen 2) ---
        List<GymOption> johto = List.of(
                new GymOption("falkner", "Violet City (Falkner)", "Falkner", 2, "", true, 48, 15, 43, List.of()),
                new GymOption("bugsy", "Flora Town (Bugsy)", "Bugsy", 2, "Zephyr Badge", ClientBadgeCache.hasZephyrBadge, 48, 15, 43, List.of()),
                new GymOption("whitney", "Goldencity (Whitney)", "Whitney", 2, "Hive Badge", ClientBadgeCache.hasHiveBadge, 48, 15, 43, List.of()),
                new GymOption("morty", "Teakwood (Morty)", "Morty", 2, "Plain Badge", ClientBadgeCache.hasPlainBadge, 48, 15, 43, List.of()),
                new GymOption("chuck", "Cyan Port (Chuck)", "Chuck", 2, "Fog Badge", ClientBadgeCache.hasFogBadge, 48, 15, 43, List.of()),
                new GymOption("jasmine", "Olive City (Jasmine)", "Jasmine", 2, "Storm Badge", ClientBadgeCache.hasStormBadge, 48, 15, 43, List.of()),
                new GymOption("pryce", "Timberville (Pryce)", "Pryce", 2, "Mineral Badge", ClientBadgeCache.hasMineralBadge, 48, 15, 43, List.of()),
                new GymOption("clair", "Darkbrier (Clair)", "Clair", 2, "Glacier Badge", ClientBadgeCache.hasGlacierBadge, 48, 15, 43, List.of())
        );
        categories.add(new Category("Johto (Gen 2)", 2, johto));

        // --- HOENN (Gen 3) ---
        List<GymOption> hoenn = List.of(
                new GymOption("roxanne", "Rustburg (Roxanne)", "Roxanne", 3, "", true, 48, 15, 43, List.of()),
                new GymOption("brawly", "Mistford (Brawly)", "Brawly", 3, "Stone Badge", ClientBadgeCache.hasStoneBadge, 48, 15, 43, List.of()),
                new GymOption("wattson", "Voltville (Wattson)", "Wattson", 3, "Knuckle Badge", ClientBadgeCache.hasKnuckleBadge, 48, 15, 43, List.of()),
                new GymOption("flannery", "Lavacrest (Flannery)", "Flannery", 3, "Dynamo Badge", ClientBadgeCache.hasDynamoBadge, 48, 15, 43, List.of()),
                new GymOption("norman", "Petalville (Norman)", "Norman", 3, "Heat Badge", ClientBadgeCache.hasHeatBadge, 48, 15, 43, List.of()),
                new GymOption("winona", "Treefort (Winona)", "Winona", 3, "Balance Badge", ClientBadgeCache.hasBalanceBadge, 48, 15, 43, List.of()),
                new GymOption("tate_and_liza", "Mosscliff (Tate & Liza)", "Tate & Liza", 3, "Feather Badge", ClientBadgeCache.hasFeatherBadge, 48, 15, 43, List.of()),
                new GymOption("sootopolis", "Crater City (Juan/Wallace)", "Sootopolis", 3, "Mind Badge", ClientBadgeCache.hasMindBadge, 48, 15, 43, List.of())
        );
        categories.add(new Category("Hoenn (Gen 3)", 3, hoenn));

        // --- SINNOH (Gen 4) ---
        List<GymOption> sinnoh = List.of(
                new GymOption("roark", "Oreville (Roark)", "Roark", 3, "", true, 48, 15, 43, List.of()),
                new GymOption("gardenia", "Evercity (Gardenia)", "Gardenia", 3, "Coal Badge", ClientBadgeCache.hasCoalBadge, 48, 15, 43, List.of()),
                new GymOption("maylene", "Shroudrock (Maylene)", "Maylene", 3, "Forest Badge", ClientBadgeCache.hasForestBadge, 48, 15, 43, List.of()),
                new GymOption("crasher_wake", "Meadow Port (Crasher Wake)", "Crasher Wake", 3, "Cobble Badge", ClientBadgeCache.hasCobbleBadge, 48, 15, 43, List.of()),
                new GymOption("fantina", "Hearth City (Fantina)", "Fantina", 3, "Fen Badge", ClientBadgeCache.hasFenBadge, 48, 15, 43, List.of()),
                new GymOption("byron", "Canal Town (Byron)", "Byron", 3, "Relic Badge", ClientBadgeCache.hasRelicBadge, 48, 15, 43, List.of()),
                new GymOption("candice", "Frostpoint (Candice)", "Candice", 3, "Mine Badge", ClientBadgeCache.hasMineBadge, 48, 15, 43, List.of()),
                new GymOption("volkner", "Solarshore (Volkner)", "Volkner", 3, "Icicle Badge", ClientBadgeCache.hasIcicleBadge, 48, 15, 43, List.of())
        );
        categories.add(new Category("Sinnoh (Gen 4)", 3, sinnoh));

        // --- UNOVA (Gen 5) ---
        List<GymOption> unova = List.of(
                new GymOption("striaton", "Striaville (Cilan/Chili/Cress)", "Striaton", 4, "", true, 48, 15, 43, List.of()),
                new GymOption("lenora", "Nacreous (Lenora)", "Lenora", 4, "Trio Badge", ClientBadgeCache.hasTrioBadge, 48, 15, 43, List.of()),
                new GymOption("burgh", "Citadel (Burgh)", "Burgh", 4, "Basic Badge", ClientBadgeCache.hasBasicBadge, 48, 15, 43, List.of()),
                new GymOption("elesa", "Nimbus (Elesa)", "Elesa", 4, "Insect Badge", ClientBadgeCache.hasInsectBadge, 48, 15, 43, List.of()),
                new GymOption("clay", "Draftveil (Clay)", "Clay", 4, "Bolt Badge", ClientBadgeCache.hasBoltBadge, 48, 15, 43, List.of()),
                new GymOption("skyla", "Gale Town (Skyla)", "Skyla", 4, "Quake Badge", ClientBadgeCache.hasQuakeBadge, 48, 15, 43, List.of()),
                new GymOption("brycen", "Cirrus City (Brycen)", "Brycen", 4, "Jet Badge", ClientBadgeCache.hasJetBadge, 48, 15, 43, List.of()),
                new GymOption("opelucid", "Opal City (Drayden/Iris)", "Opelucid", 4, "Freeze Badge", ClientBadgeCache.hasFreezeBadge, 48, 15, 43, List.of()),
                new GymOption("cheren", "Asper Town (Cheren)", "Cheren", 4, "Trio Badge", ClientBadgeCache.hasTrioBadge, 48, 15, 43, List.of()),
                new GymOption("roxie", "Riverbank (Roxie)", "Roxie", 4, "Legend Badge", ClientBadgeCache.hasLegendBadge, 48, 15, 43, List.of()),
                new GymOption("marlon", "Humil Bay (Marlon)", "Marlon", 4, "Toxic Badge", ClientBadgeCache.hasToxicBadge, 48, 15, 43, List.of())
        );
        categories.add(new Category("Unova (Gen 5)", 4, unova));

        // --- KALOS (Gen 6) ---
        List<GymOption> kalos = List.of(
                new GymOption("viola", "Lunalight (Viola)", "Viola", 4, "", true, 48, 15, 43, List.of()),
                new GymOption("grant", "Rockylage (Grant)", "Grant", 4, "Bug Badge", ClientBadgeCache.hasBugBadge, 48, 15, 43, List.of()),
                new GymOption("korrina", "Shallows (Korrina)", "Korrina", 4, "Cliff Badge", ClientBadgeCache.hasCliffBadge, 48, 15, 43, List.of()),
                new GymOption("ramos", "Seaport (Ramos)", "Ramos", 4, "Rumble Badge", ClientBadgeCache.hasRumbleBadge, 48, 15, 43, List.of()),
                new GymOption("clemont", "Luminous (Clemont)", "Clemont", 4, "Plant Badge", ClientBadgeCache.hasPlantBadge, 48, 15, 43, List.of()),
                new GymOption("valerie", "Verre City (Valerie)", "Valerie", 4, "Voltage Badge", ClientBadgeCache.hasVoltageBadge, 48, 15, 43, List.of()),
                new GymOption("olympia", "Star City (Olympia)", "Olympia", 4, "Fairy Badge", ClientBadgeCache.hasFairyBadge, 48, 15, 43, List.of()),
                new GymOption("wulfric", "Frostbelle (Wulfric)", "Wulfric", 4, "Psychic Badge", ClientBadgeCache.hasPsychicBadge, 48, 15, 43, List.of())
        );
        categories.add(new Category("Kalos (Gen 6)", 4, kalos));

        // --- GALAR (Gen 7/8) ---
        List<GymOption> galar = List.of(
                new GymOption("milo", "Turf Town (Milo)", "Milo", 5, "", true, 48, 15, 43, List.of()),
                new GymOption("nessa", "Hull Port (Nessa)", "Nessa", 5, "Galar Grass Badge", ClientBadgeCache.hasGalarGrassBadge, 48, 15, 43, List.of()),
                new GymOption("kabu", "Steamstoke (Kabu)", "Kabu", 5, "Galar Water Badge", ClientBadgeCache.hasGalarWaterBadge, 48, 15, 43, List.of()),
                new GymOption("stow_on_side", "Cliff-Side (Bea/Allister)", "Bea/Allister", 5, "Galar Fire Badge", ClientBadgeCache.hasGalarFireBadge, 48, 15, 43, List.of()),
                new GymOption("opal", "Bloomlea (Opal)", "Opal", 5, "Fighting/Ghost Badge", ClientBadgeCache.hasGalarFightingBadge || ClientBadgeCache.hasGalarGhostBadge, 48, 15, 43, List.of()),
                new GymOption("circhester", "Chillchester (Gordie/Melony)", "Gordie/Melony", 5, "Galar Fairy Badge", ClientBadgeCache.hasGalarFairyBadge, 48, 15, 43, List.of()),
                new GymOption("piers", "Spikemouth (Piers)", "Piers", 5, "Rock/Ice Badge", ClientBadgeCache.hasGalarRockBadge || ClientBadgeCache.hasGalarIceBadge, 48, 15, 43, List.of()),
                new GymOption("raihan", "Lockhammer (Raihan)", "Raihan", 5, "Galar Dark Badge", ClientBadgeCache.hasGalarDarkBadge, 48, 15, 43, List.of())
        );
        // The opal and piers entries unlock when either of their two Galar badge flags is set.
        categories.add(new Category("Galar (Gen 7/8)", 5, galar));

        // --- PALDEA (Gen 9) ---
        List<GymOption> paldea = List.of(
                new GymOption("katy", "Cortona (Katy)", "Katy", 5, "", true, 48, 15, 43, List.of()),
                new GymOption("brassius", "Artaza (Brassius)", "Brassius", 5, "Paldea Bug Badge", ClientBadgeCache.hasPaldeaBugBadge, 48, 15, 43, List.of()),
                new GymOption("iono", "Levinta (Iono)", "Iono", 5, "Paldea Grass Badge", ClientBadgeCache.hasPaldeaGrassBadge, 48, 15, 43, List.of()),
                new GymOption("kofu", "Cascarra (Kofu)", "Kofu", 5, "Paldea Electric Badge", ClientBadgeCache.hasPaldeaElectricBadge, 48, 15, 43, List.of()),
                new GymOption("larry", "Medalia (Larry)", "Larry", 5, "Paldea Water Badge", ClientBadgeCache.hasPaldeaWaterBadge, 48, 15, 43, List.of()),
                new GymOption("ryme", "Monte Nieve (Ryme)", "Ryme", 5, "Paldea Normal Badge", ClientBadgeCache.hasPaldeaNormalBadge, 48, 15, 43, List.of()),
                new GymOption("tulip", "Alforna (Tulip)", "Tulip", 5, "Paldea Ghost Badge", ClientBadgeCache.hasPaldeaGhostBadge, 48, 15, 43, List.of()),
                new GymOption("grusha", "Glaciado (Grusha)", "Grusha", 5, "Paldea Psychic Badge", ClientBadgeCache.hasPaldeaPsychicBadge, 48, 15, 43, List.of())
        );
        categories.add(new Category("Paldea (Gen 9)", 5, paldea));
    }

    /**
     * Called by both the challenge button and the supporter button. It sends the gym position and
     * the chosen id, then closes the window by clearing the current screen.
     */
    private void startChallenge(String arenaId) {
        PacketDistributor.sendToServer(
                new GymChallengePacket(this.gymPos, arenaId)
        );
        Minecraft.getInstance().setScreen(null);
    }
}

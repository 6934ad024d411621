/*
 * Keeps one Cobblemon partner beside each MineColonies guard citizen and drives that partner's
 * behaviour. On each server tick, after the base guard logic runs, tick does several things: it
 * makes sure the citizen has its combat-follow goal and a bed in the work building, and it works
 * out the partner's species and level from the building block entity's assignment and the colony's
 * research. It then discards a partner of the wrong species and, after a countdown, either
 * re-adopts a tagged Pokémon nearby or spawns a new one. The partner is tied to its guard by the
 * entity tag "guard_partner_" plus the guard's UUID and by the partnerUUID field. injectGuardGoals
 * replaces the partner's AI with goals that follow the guard, park beside it while it rests, pick
 * targets from the guard's fights, and discard the partner when the guard dies or changes job.
 */
package com.selremex.cmoncol.colony.ai;

import com.cobblemon.mod.common.CobblemonMemories;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.ai.OmniPathNavigation;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.ai.combat.threat.IThreatTableEntity;
import com.minecolonies.api.entity.ai.statemachine.states.AIWorkerState;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.research.ILocalResearchTree;
import com.minecolonies.core.colony.buildings.modules.BedHandlingModule;
import com.minecolonies.core.colony.buildings.modules.BuildingModules;
import com.minecolonies.core.entity.ai.workers.guard.AbstractEntityAIGuard;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.selremex.cmoncol.CobblemonColonies;
import com.selremex.cmoncol.blocks.custom.pokemonguard.PokemonGuardBuildingBlockEntity;
import com.selremex.cmoncol.colony.buildings.PokemonGuardBuilding;
import com.selremex.cmoncol.colony.job.PokemonGuardJob;
import com.selremex.cmoncol.config.CCConfig;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * One instance drives one guard citizen's job. Its fields carry the partner link and the spawn
 * countdown between ticks, and the goals built in injectGuardGoals capture this instance so they
 * can read its worker state.
 */
public class PokemonGuardAI extends AbstractEntityAIGuard<PokemonGuardJob, PokemonGuardBuilding> {
    /**
     * UUID of the Pokémon currently treated as this guard's partner. Null means none is known: the
     * duplicate sweep then keeps every tagged clone, and the spawn logic counts down to recover or
     * spawn one. It is set by spawnPartner or by recovery, and cleared when the species no longer
     * matches.
     */
    private UUID partnerUUID = null;
    /**
     * Ticks left before the next recover-or-spawn attempt. It only counts down while no partner is
     * found, so the first attempt comes 60 ticks after this AI is created. Each attempt resets it
     * to 20, so for example a spawn that yields no entity is retried 20 ticks later.
     */
    private int spawnTimer = 60;
    private boolean debug = false;

    /**
     * True when the local flag is set or the loaded config's debug option is on; a config or
     * option that is not loaded reads as false, so logging stays off in that case.
     */
    private boolean isDebug() {
        return debug || (CCConfig.INSTANCE != null && CCConfig.INSTANCE.debug != null && CCConfig.INSTANCE.debug.isTrue());
    }

    public PokemonGuardAI(PokemonGuardJob job) {
        super(job);
    }

    /**
     * Always reports that a tool is present, whatever the citizen's inventory holds.
     */
    @Override
    public boolean hasTool() { return true; }

    @Override
    public Class<PokemonGuardBuilding> getExpectedBuildingClass() {
        return PokemonGuardBuilding.class;
    }

    // --- SPATIAL SEARCH FOR A FREE SPOT NEAR THE GUARD (OR HIS BED) ---
    private BlockPos findSafeTeleportSpot(LivingEntity guard, PokemonEntity pokemon, boolean isSleeping) {
        // Searches outward from the guard for the first spot with a solid floor and room for feet
        // and head; when the guard sleeps and has a bed, the search starts from the bed instead.
        // Each radius scans the whole square from -radius to radius, so inner cells are checked
        // again, and radius 1 checks nine cells including the centre itself. Only the centre's own
        // Y level is tried.
        BlockPos centre = guard.blockPosition();

        if (isSleeping && guard instanceof EntityCitizen citizen) {
            if (citizen.getCitizenData() != null && citizen.getCitizenData().getBedPos() != null) {
                centre = citizen.getCitizenData().getBedPos();
            }
        }

        Level level = guard.level();

        for (int radius = 1; radius <= 3; radius++) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {

                    // If sleeping in a bed, skip the ring directly around the bed
                    if (isSleeping && Math.abs(x) <= 1 && Math.abs(z) <= 1) {
                        // While sleeping, every cell of the radius-1 pass is skipped, so the
                        // nearest candidate is two blocks out, first at offset (-2, 0, -2).
                        continue;
                    }

                    BlockPos pos = centre.offset(x, 0, z);

                    // The floor must be a solid-rendering block, the feet cell must have no
                    // collision shape and not be a bed, and the head cell must have no collision
                    // shape, so the partner is not placed inside a block or on the bed.
                    boolean floorSolid   = level.getBlockState(pos.below()).isSolidRender(level, pos.below());
                    boolean feetClear    = level.getBlockState(pos).getCollisionShape(level, pos).isEmpty() && !level.getBlockState(pos).is(BlockTags.BEDS);
                    boolean headClear    = level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();

                    if (floorSolid && feetClear && headClear) {
                        if (isDebug()) CobblemonColonies.LOGGER.info("[DEBUG] Found valid safe spot for GUARD {} at {}", pokemon.getPokemon().getSpecies().getName(), pos);
                        return pos;
                    }
                }
            }
        }

        if (isDebug()) CobblemonColonies.LOGGER.warn("[DEBUG] FAILED to find empty safe spot for GUARD {}! Falling back.", pokemon.getPokemon().getSpecies().getName());
        // With no spot found, the fallback is one block above the centre, with no checks; for a
        // sleeping guard that is directly above the bed.
        return centre.above();
    }

    @Override
    public void tick() {
        // Returns before super.tick when the work building or the world is missing, so neither the
        // base guard logic nor the partner handling runs then.
        if (job.getWorkBuilding() == null || job.getColony().getWorld() == null) return;
        super.tick();

        // Partner handling runs only while the citizen entity exists and only on a server level,
        // where the goal and entity changes below are made.
        job.getCitizen().getEntity().ifPresent(guard -> {
            Level guardLevel = guard.level();
            if (!(guardLevel instanceof ServerLevel serverLevel)) return;

            // Goals are not saved with the entity, so the combat-follow goal is added whenever the
            // citizen in hand lacks it, as after a reload; the saved flag alone cannot tell.
            if (guard instanceof EntityCitizen citizenEntity && citizenEntity.goalSelector.getAvailableGoals().stream().noneMatch(g -> g.getGoal() instanceof TrainerFollowCombatGoal)) {
                guard.getPersistentData().putBoolean("cmoncol_trainer_goals_injected", true);
                citizenEntity.goalSelector.addGoal(2, new TrainerFollowCombatGoal(citizenEntity));
            }

            ICitizenData citizen = job.getCitizen();
            PokemonGuardBuilding building = (PokemonGuardBuilding) job.getWorkBuilding();

            // Ensure MineColonies internal bed logic is set
            if (citizen.getHomeBuilding() != building) citizen.setHomeBuilding(building);
            // The first registered bed becomes the citizen's bed, whatever the number of beds. It
            // is written only when it differs, and findSafeTeleportSpot later centres the sleeping
            // partner on it.
            BedHandlingModule bedModule = building.getModule(BuildingModules.BED);
            if (bedModule != null) {
                List<BlockPos> beds = bedModule.getRegisteredBlocks();
                if (beds != null && !beds.isEmpty()) {
                    BlockPos bedPos = beds.get(0);
                    if (citizen.getBedPos() == null || !citizen.getBedPos().equals(bedPos)) {
                        citizen.setBedPos(bedPos);
                    }
                }
            }

            // Default species and level, kept if the work building is gone by the check below;
            // otherwise both are worked out again on every tick.
            int myCitizenId = job.getCitizen().getId();
            String expectedSpecies = "growlithe";
            int spawnLevel = 10;

            // Every 100 ticks of the guard's age, tagged clones within 128 blocks of the guard's
            // box that are not the current partner are discarded. While partnerUUID is null
            // nothing is discarded, so the recovery path can still adopt one of them.
            if (guard.tickCount % 100 == 0) {
                String targetTag = "guard_partner_" + guard.getUUID();

                List<PokemonEntity> clones = serverLevel.getEntitiesOfClass(
                        PokemonEntity.class,
                        guard.getBoundingBox().inflate(128.0),
                        (Entity entity) -> entity.getTags().contains(targetTag)
                );

                for (PokemonEntity clone : clones) {
                    if (partnerUUID != null && !clone.getUUID().equals(partnerUUID)) {
                        clone.discard();
                    }
                }
            }

            // Picks the species: the building entity's assignment for this citizen's id, else the
            // first non-empty entry of slots 0 to 2. For example, with nothing stored for id 7 and
            // "pikachu" in slot 1, the expected species becomes "pikachu"; with no entry at all it
            // stays "growlithe".
            if (job.getWorkBuilding() != null) {
                BlockPos bldPos = job.getWorkBuilding().getPosition();
                BlockEntity be = serverLevel.getBlockEntity(bldPos);
                if (be instanceof PokemonGuardBuildingBlockEntity guardBE) {
                    String assignment = guardBE.getAssignedPartner(myCitizenId);
                    if (assignment == null || assignment.isEmpty()) {
                        for (int fallbackSlot = 0; fallbackSlot < 3; fallbackSlot++) {
                            String fallback = guardBE.getAssignedPartner(fallbackSlot);
                            if (fallback != null && !fallback.isEmpty()) {
                                assignment = fallback;
                                break;
                            }
                        }
                    }
                    if (assignment != null && !assignment.isEmpty()) {
                        expectedSpecies = assignment.toLowerCase();
                    }
                }

                // The level is ten per building level plus one tactics bonus. The else-if chain
                // takes only the highest completed tactics research, so the bonuses never stack: a
                // level 3 building with expert tactics spawns at 30 + 30 = 60.
                spawnLevel = job.getWorkBuilding().getBuildingLevel() * 10;

                IColony colony = job.getColony();
                ILocalResearchTree tree = colony.getResearchManager().getResearchTree();
                if (tree.isComplete(ResourceLocation.parse("cmoncol:cobblemon/security/master_tactics"))) spawnLevel += 40;
                else if (tree.isComplete(ResourceLocation.parse("cmoncol:cobblemon/security/expert_tactics"))) spawnLevel += 30;
                else if (tree.isComplete(ResourceLocation.parse("cmoncol:cobblemon/security/advanced_tactics"))) spawnLevel += 20;
                else if (tree.isComplete(ResourceLocation.parse("cmoncol:cobblemon/security/tactics"))) spawnLevel += 10;

                boolean hasBasicEvo = tree.isComplete(ResourceLocation.parse("cmoncol:cobblemon/security/evolution_theory"));
                boolean hasAdvancedEvo = tree.isComplete(ResourceLocation.parse("cmoncol:cobblemon/security/advanced_evolution_theory"));
                boolean hasExpertEvo = tree.isComplete(ResourceLocation.parse("cmoncol:cobblemon/security/expert_evolution_theory"));

                // Higher evolution research implies the lower ones, so evolveToTier always sees a
                // consistent set of flags.
                if (hasExpertEvo) { hasAdvancedEvo = true; hasBasicEvo = true; }
                if (hasAdvancedEvo) { hasBasicEvo = true; }

                // An evolved assignment is first mapped back to its base and then raised to the
                // tier research allows. For example, "charizard" with only basic evolution theory
                // becomes "charmander", then "charmeleon".
                expectedSpecies = normalizeToBase(expectedSpecies);
                expectedSpecies = evolveToTier(expectedSpecies, hasBasicEvo, hasAdvancedEvo, hasExpertEvo);
            }

            // --- EVOLVE / SWITCH IF RESEARCH CHANGED ---
            if (partnerUUID != null) {
                // The partner is looked up by UUID on this server level; if it is not found, this
                // check does nothing and the spawn logic below takes over.
                Entity currentPartner = serverLevel.getEntity(partnerUUID);
                if (currentPartner instanceof PokemonEntity poke) {
                    // An Alolan partner is named as its assignment is, e.g. "raichu_alolan".
                    String actualSpecies = poke.getPokemon().getSpecies().getName().toLowerCase() + (poke.getPokemon().getForm().getName().equalsIgnoreCase("alola") ? "_alolan" : "");

                    // A mismatch discards the partner and clears the UUID, so the spawn countdown
                    // below begins in this same tick. An example is a growlithe after advanced
                    // evolution theory, when arcanine is expected.
                    if (!actualSpecies.equals(expectedSpecies)) {
                        poke.discard();
                        partnerUUID = null;
                    }
                }
            }

            // --- SPAWN LOGIC ---
            if (partnerUUID == null || serverLevel.getEntity(partnerUUID) == null) {
                spawnTimer--;
                if (spawnTimer <= 0) {
                    String targetTag = "guard_partner_" + guard.getUUID();
                    List<PokemonEntity> lostPokemon = serverLevel.getEntitiesOfClass(PokemonEntity.class, guard.getBoundingBox().inflate(128.0), (Entity entity) -> entity.getTags().contains(targetTag));

                    if (!lostPokemon.isEmpty()) {
                        // The first tagged match is adopted as it is; its level and species are
                        // not changed here.
                        PokemonEntity recoveredPoke = lostPokemon.get(0);
                        partnerUUID = recoveredPoke.getUUID();
                        // Goals are not saved with the entity, so they are injected whenever the
                        // recovered partner lacks the attack goal, as after a reload. A partner
                        // made by spawnPartner already has it.
                        if (recoveredPoke.goalSelector.getAvailableGoals().stream().noneMatch(g -> g.getGoal() instanceof GuardPokemonAttackGoal)) {
                            recoveredPoke.getPersistentData().putBoolean("cmoncol_goals_injected", true);
                            injectGuardGoals(recoveredPoke, guard);
                        }
                        // Every other tagged match is discarded, so the guard keeps a single
                        // partner.
                        for (int i = 1; i < lostPokemon.size(); i++) lostPokemon.get(i).discard();
                    } else {
                        spawnPartner(guard, serverLevel, expectedSpecies, spawnLevel);
                    }
                    spawnTimer = 20;
                }
            }
        });
    }

    /**
     * Maps evolved names to the first stage of their line. Names that are not listed, including
     * base forms and raichu_alolan (which evolveToTier handles itself), are returned unchanged.
     */
    private String normalizeToBase(String species) {
        // The switch compares in lowercase, but unmatched names are returned exactly as given,
        // without lowercasing.
        switch (species.toLowerCase()) {
            case "arcanine": return "growlithe";
            case "raichu": return "pikachu";
            case "crawdaunt": return "corphish";
            case "weepinbell": case "victreebel": return "bellsprout";
            case "scizor": return "scyther";
            case "toxicroak": return "croagunk";
            case "sealeo": case "walrein": return "spheal";
            case "magneton": case "magnezone": return "magnemite";
            case "herdier": case "stoutland": return "lillipup";
            case "boldore": case "gigalith": return "roggenrola";
            case "ivysaur": case "venusaur": return "bulbasaur";
            case "charmeleon": case "charizard": return "charmander";
            case "wartortle": case "blastoise": return "squirtle";
            case "pidgeotto": case "pidgeot": return "pidgey";
            case "machoke": case "machamp": return "machop";
            case "haunter": case "gengar": return "gastly";
            case "kadabra": case "alakazam": return "abra";
            case "graveler": case "golem": return "geodude";
            case "rhydon": case "rhyperior": return "rhyhorn";
            case "metang": case "metagross": return "beldum";
            case "shelgon": case "salamence": return "bagon";
            case "gabite": case "garchomp": return "gible";
            case "pupitar": case "tyranitar": return "larvitar";
            case "dragonair": case "dragonite": return "dratini";
            case "croconaw": case "feraligatr": return "totodile";
            case "quilava": case "typhlosion": return "cyndaquil";
            case "bayleef": case "meganium": return "chikorita";
            default: return species;
        }
    }

    /**
     * Takes the highest research flag as a tier from 0 to 3. Two-stage lines evolve only at tier
     * 2. Three-stage lines reach their middle stage at tier 1 and their final stage only at tier
     * 3, so tier 2 still gives "ivysaur" for "bulbasaur". raichu_alolan drops to plain pikachu
     * below tier 2, and unlisted names pass through unchanged.
     */
    private String evolveToTier(String base, boolean hasBasic, boolean hasAdvanced, boolean hasExpert) {
        int evoLevel = 0;
        if (hasBasic) evoLevel = 1;
        if (hasAdvanced) evoLevel = 2;
        if (hasExpert) evoLevel = 3;

        switch (base.toLowerCase()) {
            case "growlithe": return evoLevel >= 2 ? "arcanine" : base;
            case "pikachu": return evoLevel >= 2 ? "raichu" : base;
            case "corphish": return evoLevel >= 2 ? "crawdaunt" : base;
            case "scyther": return evoLevel >= 2 ? "scizor" : base;
            case "croagunk": return evoLevel >= 2 ? "toxicroak" : base;
            case "bellsprout": return evoLevel >= 3 ? "victreebel" : (evoLevel >= 1 ? "weepinbell" : base);
            case "spheal": return evoLevel >= 3 ? "walrein" : (evoLevel >= 1 ? "sealeo" : base);
            case "magnemite": return evoLevel >= 3 ? "magnezone" : (evoLevel >= 1 ? "magneton" : base);
            case "lillipup": return evoLevel >= 3 ? "stoutland" : (evoLevel >= 1 ? "herdier" : base);
            case "roggenrola": return evoLevel >= 3 ? "gigalith" : (evoLevel >= 1 ? "boldore" : base);
            case "bulbasaur": return evoLevel >= 3 ? "venusaur" : (evoLevel >= 1 ? "ivysaur" : base);
            case "charmander": return evoLevel >= 3 ? "charizard" : (evoLevel >= 1 ? "charmeleon" : base);
            case "squirtle": return evoLevel >= 3 ? "blastoise" : (evoLevel >= 1 ? "wartortle" : base);
            case "pidgey": return evoLevel >= 3 ? "pidgeot" : (evoLevel >= 1 ? "pidgeotto" : base);
            case "machop": return evoLevel >= 3 ? "machamp" : (evoLevel >= 1 ? "machoke" : base);
            case "gastly": return evoLevel >= 3 ? "gengar" : (evoLevel >= 1 ? "haunter" : base);
            case "abra": return evoLevel >= 3 ? "alakazam" : (evoLevel >= 1 ? "kadabra" : base);
            case "geodude": return evoLevel >= 3 ? "golem" : (evoLevel >= 1 ? "graveler" : base);
            case "rhyhorn": return evoLevel >= 3 ? "rhyperior" : (evoLevel >= 1 ? "rhydon" : base);
            case "beldum": return evoLevel >= 3 ? "metagross" : (evoLevel >= 1 ? "metang" : base);
            case "bagon": return evoLevel >= 3 ? "salamence" : (evoLevel >= 1 ? "shelgon" : base);
            case "gible": return evoLevel >= 3 ? "garchomp" : (evoLevel >= 1 ? "gabite" : base);
            case "larvitar": return evoLevel >= 3 ? "tyranitar" : (evoLevel >= 1 ? "pupitar" : base);
            case "dratini": return evoLevel >= 3 ? "dragonite" : (evoLevel >= 1 ? "dragonair" : base);
            case "totodile": return evoLevel >= 3 ? "feraligatr" : (evoLevel >= 1 ? "croconaw" : base);
            case "cyndaquil": return evoLevel >= 3 ? "typhlosion" : (evoLevel >= 1 ? "quilava" : base);
            case "chikorita": return evoLevel >= 3 ? "meganium" : (evoLevel >= 1 ? "bayleef" : base);
            case "raichu_alolan": return evoLevel >= 2 ? "raichu_alolan" : "pikachu";
        }
        return base;
    }

    private void spawnPartner(LivingEntity guard, ServerLevel level, String chosenSpecies, int spawnLevel) {
        String propsString;
        // The Alolan form needs its own form property, since it is not a species name. For
        // example, level 50 gives "species=raichu form=alola level=50 uncatchable=true".
        if (chosenSpecies.equals("raichu_alolan")) {
            propsString = "species=raichu form=alola level=" + spawnLevel + " uncatchable=true";
        } else {
            propsString = "species=" + chosenSpecies + " level=" + spawnLevel + " uncatchable=true";
        }

        // The Pokémon data is built from the property string, then wrapped in a new entity of the
        // cobblemon:pokemon type. If the created entity is not a PokemonEntity, nothing is added
        // and partnerUUID stays null, so the spawn is retried after the countdown.
        Pokemon mon = PokemonProperties.Companion.parse(propsString).create();
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("cobblemon:pokemon"));
        Entity newEntity = type.create(level);

        if (newEntity instanceof PokemonEntity pokeEntity) {
            pokeEntity.setPokemon(mon);
            // Placed at the guard's exact position; later moves use findSafeTeleportSpot.
            pokeEntity.setPos(guard.getX(), guard.getY(), guard.getZ());
            pokeEntity.setInvulnerable(false);
            // Persistence keeps the partner from despawning under the normal mob despawn rules.
            pokeEntity.setPersistenceRequired();
            // This tag is what the duplicate sweep, the recovery path and isFriendly use to
            // recognise guard partners.
            pokeEntity.getTags().add("guard_partner_" + guard.getUUID());
            pokeEntity.getPersistentData().putBoolean("cmoncol:is_guard", true);
            // The tag, the guard marker, the goals flag and the goals are all set before the entity
            // is added; while it stays loaded, the recovery path finds its goals and leaves them.
            pokeEntity.getPersistentData().putBoolean("cmoncol_goals_injected", true);
            injectGuardGoals(pokeEntity, guard);
            level.addFreshEntity(pokeEntity);
            // The UUID is taken after the entity is added, so the next tick's lookup finds this
            // entity.
            partnerUUID = pokeEntity.getUUID();
        }
    }

    /**
     * Decides who the partner must not target. Null is not friendly, while the guard itself, any
     * player, entities tagged cmoncol_dummy and any guard partner are. Two citizens are friendly
     * when their colonies share an ID, and also when either side lacks citizen or colony data.
     */
    private boolean isFriendly(LivingEntity target, LivingEntity guard) {
        if (target == null) return false;
        if (target == guard) return true;
        if (target instanceof AbstractEntityCitizen targetCitizen && guard instanceof AbstractEntityCitizen guardCitizen) {
            if (targetCitizen.getCitizenData() != null && guardCitizen.getCitizenData() != null && targetCitizen.getCitizenData().getColony() != null && guardCitizen.getCitizenData().getColony() != null) {
                return targetCitizen.getCitizenData().getColony().getID() == guardCitizen.getCitizenData().getColony().getID();
            }
            return true;
        }
        if (target instanceof Player) return true;
        if (target.getTags().contains("cmoncol_dummy")) return true;
        if (target.getTags().stream().anyMatch((String tag) -> tag.startsWith("guard_partner_"))) return true;
        return false;
    }

    private void injectGuardGoals(PokemonEntity pokemon, LivingEntity guard) {
        // Cobblemon's brain behaviours and every goal in the goal selector are removed first, so
        // only the movement goals added below drive the partner.
        pokemon.getBrain().removeAllBehaviors();
        pokemon.stopSleeping();

        pokemon.goalSelector.removeAllGoals(goal -> true);

        OmniPathNavigation nav = pokemon.getNavigation();
        // Door handling is enabled only when the navigation is ground based, to match the
        // OpenDoorGoal added below.
        if (nav instanceof GroundPathNavigation groundNav) {
            groundNav.setCanOpenDoors(true);
            groundNav.setCanPassDoors(true);
        }

        if (isDebug()) CobblemonColonies.LOGGER.info("[DEBUG] Initialized GUARD {} for {}. Navigation type: {}", pokemon.getPokemon().getSpecies().getName(), guard.getName().getString(), nav.getClass().getSimpleName());

        // The partner counts as a flyer when either of its types is flying; an exception while
        // reading the types leaves the flag false. Non-ground navigation also counts, and flyers
        // aim their path and gaze 1.8 blocks above the guard.
        boolean isFlyerCheck = false;
        try {
            Pokemon p = pokemon.getPokemon();
            if (p.getPrimaryType().getName().equalsIgnoreCase("flying")) isFlyerCheck = true;
            if (p.getSecondaryType() != null && p.getSecondaryType().getName().equalsIgnoreCase("flying")) isFlyerCheck = true;
        } catch (Exception e) {}
        // Fallback: Check if it's essentially a flying creature if not explicitly ground
        final boolean isFlyer = isFlyerCheck || !(pokemon.getNavigation() instanceof GroundPathNavigation);

        // A priority 0 goal that discards the partner once the guard entity captured here is dead,
        // or once the citizen's job is no longer a PokemonGuardJob.
        pokemon.goalSelector.addGoal(0, new Goal() {
            @Override public boolean canUse() {
                // HARD SELF-DESTRUCT: Guard is dead or is NOT a Guard job
                if (!guard.isAlive()) return true;
                if (guard instanceof EntityCitizen citizen) {
                    if (citizen.getCitizenData() == null || !(citizen.getCitizenData().getJob() instanceof PokemonGuardJob)) {
                        return true;
                    }
                }
                return false;
            }
            @Override public void start() {
                if (PokemonGuardAI.this.isDebug()) CobblemonColonies.LOGGER.info("[DEBUG] Discarding GUARD {}", pokemon.getPokemon().getSpecies().getName());
                pokemon.discard();
            }
        });

        pokemon.goalSelector.addGoal(2, new OpenDoorGoal(pokemon, true));

        // --- SLEEP/PARK GOAL ---
        pokemon.goalSelector.addGoal(3, new Goal() {
            // Makes the teleport happen once per activation; start and stop reset it.
            private boolean isParked = false;

            @Override
            public boolean canUse() {
                if (pokemon.getTarget() != null) return false;
                // Use the AI's sleep state OR the guard's vanilla sleeping flag
                if (getState() == AIWorkerState.GUARD_SLEEP) return true;
                return guard.isSleeping();
            }
            @Override
            public void start() {
                if (PokemonGuardAI.this.isDebug()) CobblemonColonies.LOGGER.info("[DEBUG] GUARD {} started SLEEP/REST GOAL.", pokemon.getPokemon().getSpecies().getName());
                isParked = false;
                pokemon.getNavigation().stop();
                pokemon.setDeltaMovement(0, 0, 0);
            }
            @Override
            public void tick() {
                if (!isParked) {
                    // The bed is used as the centre only if the guard is actually in bed; in
                    // GUARD_SLEEP while awake, the spot is found around the guard. The +0.5
                    // centres the partner on the block, and the +0.1 lifts it just above the
                    // floor.
                    BlockPos safeSpot = findSafeTeleportSpot(guard, pokemon, guard.isSleeping());
                    pokemon.teleportTo(safeSpot.getX() + 0.5, safeSpot.getY() + 0.1, safeSpot.getZ() + 0.5);
                    pokemon.getLookControl().setLookAt(guard);
                    isParked = true;
                    if (PokemonGuardAI.this.isDebug()) CobblemonColonies.LOGGER.info("[DEBUG] GUARD {} parked for sleep/rest at {}", pokemon.getPokemon().getSpecies().getName(), safeSpot);
                }
                // Repeated every tick so other movement cannot shift the parked partner. The small
                // downward push keeps it on the floor, and the sleeping pose and Cobblemon sleep
                // memory keep it shown asleep until stop clears them.
                pokemon.getNavigation().stop();
                pokemon.setDeltaMovement(0, -0.1, 0);
                pokemon.setPose(Pose.SLEEPING);
                pokemon.getBrain().setMemory(CobblemonMemories.POKEMON_SLEEPING, true);
            }
            @Override
            public void stop() {
                if (PokemonGuardAI.this.isDebug()) CobblemonColonies.LOGGER.info("[DEBUG] GUARD {} stopped SLEEP/REST GOAL (Waking up).", pokemon.getPokemon().getSpecies().getName());
                isParked = false;
                pokemon.setPose(Pose.STANDING);
                pokemon.getBrain().eraseMemory(CobblemonMemories.POKEMON_SLEEPING);
            }
        });

        // Follows the guard with a gap between start and stop distances: it starts beyond 4 blocks
        // and keeps running until within 3, so at 3.5 blocks it won't start but continues if
        // already active. With a target, it engages only beyond 30 blocks, so nearer than that the
        // partner is not pulled back while fighting. All distances are compared squared.
        pokemon.goalSelector.addGoal(4, new Goal() {
            private int pathingDelay = 0;
            private int stuckTicks = 0;
            private int debugTick = 0;
            private Vec3 lastPos = Vec3.ZERO;

            { this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); }

            private boolean isGuardResting() {
                return guard.isSleeping() || getState() == AIWorkerState.GUARD_SLEEP;
            }

            @Override public boolean canUse() {
                if (!guard.isAlive() || isGuardResting()) return false;
                if (pokemon.getTarget() != null) return pokemon.distanceToSqr(guard) > 30.0 * 30.0;
                return pokemon.distanceToSqr(guard) > 4.0 * 4.0;
            }

            @Override public boolean canContinueToUse() {
                if (!guard.isAlive() || isGuardResting()) return false;
                if (pokemon.getTarget() != null) return pokemon.distanceToSqr(guard) > 30.0 * 30.0;
                return pokemon.distanceToSqr(guard) > 3.0 * 3.0;
            }

            @Override public void start() {
                if (PokemonGuardAI.this.isDebug()) CobblemonColonies.LOGGER.info("[DEBUG] GUARD {} started FOLLOW GOAL.", pokemon.getPokemon().getSpecies().getName());
                // Wakes the partner fully, clearing the pose and the Cobblemon sleeping and drowsy
                // memories that the sleep goal or Cobblemon itself may have set.
                pokemon.stopSleeping();
                pokemon.setPose(Pose.STANDING);
                pokemon.getBrain().eraseMemory(CobblemonMemories.POKEMON_SLEEPING);
                pokemon.getBrain().eraseMemory(CobblemonMemories.POKEMON_DROWSY);
                stuckTicks = 0;
            }

            @Override public void stop() {
                if (PokemonGuardAI.this.isDebug()) CobblemonColonies.LOGGER.info("[DEBUG] GUARD {} stopped FOLLOW GOAL (Caught up to guard).", pokemon.getPokemon().getSpecies().getName());
                pokemon.getNavigation().stop();
            }

            @Override public void tick() {
                // Smooth head tracking to guard
                double lookY = isFlyer ? (guard.getY() + 1.8) : guard.getY();
                pokemon.getLookControl().setLookAt(guard.getX(), lookY, guard.getZ(), 10.0F, (float)pokemon.getMaxHeadXRot());

                // Beyond 20 blocks, or after more than 40 stuck ticks in a row, the partner is
                // teleported next to the guard instead of pathing. The sleeping argument is false,
                // so the guard rather than the bed is the centre, and the tick ends early after
                // resetting stuck tracking.
                double distSq = pokemon.distanceToSqr(guard);

                debugTick++;

                // Give up chasing if you get lost or too far away
                if (distSq > 20.0 * 20.0 || stuckTicks > 40) {
                    // Teleport right to his heel if he somehow got left behind!
                    BlockPos safeSpot = findSafeTeleportSpot(guard, pokemon, false);
                    if (PokemonGuardAI.this.isDebug()) CobblemonColonies.LOGGER.info("[DEBUG] GUARD {} fell too far behind or got stuck (Dist: {}). Teleporting to {}", pokemon.getPokemon().getSpecies().getName(), distSq, safeSpot);
                    pokemon.teleportTo(safeSpot.getX() + 0.5, safeSpot.getY() + 0.1, safeSpot.getZ() + 0.5);
                    pokemon.getNavigation().stop();
                    stuckTicks = 0;
                    return;
                }

                // Re-paths every 10 ticks rather than every tick; pathingDelay starts at 0, so the
                // first tick paths at once. Speed is 1.6 beyond 8 blocks and 1.3 nearer. Flyers
                // aim at a point 1.8 blocks above the guard, while others path to the guard
                // entity.
                if (--pathingDelay <= 0) {
                    pathingDelay = 10;
                    double speedMod = distSq > 8.0 * 8.0 ? 1.6 : 1.3;
                    if (isFlyer) {
                        pokemon.getNavigation().moveTo(guard.getX(), guard.getY() + 1.8, guard.getZ(), speedMod);
                    } else {
                        pokemon.getNavigation().moveTo(guard, speedMod);
                    }
                }

                // Physical stuck-tracking
                if (pokemon.position().distanceToSqr(lastPos) < 0.01) {
                    // Moving less than 0.1 blocks since the last tick (0.01 squared) counts as
                    // stuck; 41 such ticks in a row trigger the teleport above.
                    stuckTicks++;
                } else {
                    stuckTicks = 0;
                }
                lastPos = pokemon.position();
            }
        });

        // --- COMBAT TARGETING ---
        pokemon.targetSelector.addGoal(1, new Goal() {
            // Targets are taken from the guard's own fighting in priority order: what the guard
            // last hit, then what last hurt it, then its threat table's target, then any nearby
            // Enemy. Each goal excludes friendly entities through isFriendly.
            @Override public boolean canUse() { LivingEntity target = guard.getLastHurtMob(); return target != null && target.isAlive() && !isFriendly(target, guard); }
            @Override public void start() { pokemon.setTarget(guard.getLastHurtMob()); }
        });
        pokemon.targetSelector.addGoal(2, new Goal() {
            @Override public boolean canUse() { LivingEntity attacker = guard.getLastHurtByMob(); return attacker != null && attacker.isAlive() && !isFriendly(attacker, guard); }
            @Override public void start() { pokemon.setTarget(guard.getLastHurtByMob()); }
        });

        pokemon.targetSelector.addGoal(3, new Goal() {
            @Override public boolean canUse() {
                // Only a guard entity that has a threat table feeds this goal; any other guard
                // leaves it unused.
                if (guard instanceof IThreatTableEntity threatEntity) {
                    LivingEntity target = threatEntity.getThreatTable().getTargetMob();
                    return target != null && target.isAlive() && !isFriendly(target, guard);
                }
                return false;
            }
            @Override public void start() {
                if (guard instanceof IThreatTableEntity threatEntity) {
                    pokemon.setTarget(threatEntity.getThreatTable().getTargetMob());
                }
            }
        });

        pokemon.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(pokemon, LivingEntity.class, 5, true, false, (target) -> {
            // Looks for a visible Enemy at random interval 5 with no reach requirement. It accepts
            // one only when both the enemy and the partner are within 16 blocks of the guard,
            // which keeps the partner from chasing far from its post.
            return target instanceof Enemy && !isFriendly(target, guard) && target.distanceToSqr(guard) < 16.0D * 16.0D && pokemon.distanceToSqr(guard) < 16.0D * 16.0D;
        }));

        // Faster Pokémon attack more often: the cooldown is 30 minus speed/10 in integer division,
        // never below 5. Speed 90 gives 21, and speed 300 gives 0, which is clamped to 5. The
        // attack goal sits at priority 1, above the door, sleep and follow goals.
        int speed = pokemon.getPokemon().getSpeed();
        int attackCooldown = Math.max(5, 30 - (speed / 10));
        pokemon.goalSelector.addGoal(1, new GuardPokemonAttackGoal(pokemon, 1.2, attackCooldown));
    }
}

/*
 * Declares the mod's registry entries through five DeferredRegisters under the cmoncol namespace:
 * blocks, items, block entity types, entity types and one sound. The holders are filled only after
 * register hands the registers to the mod bus and the registry events fire, so calling get()
 * earlier fails. register also hooks the attribute event that gives both mob types their base
 * attributes. Block entity suppliers call GYM.get() or DIGSITE.get(), which works because blocks
 * are registered before block entity types.
 */
package com.selremex.cmoncol.registration;

import com.selremex.cmoncol.blocks.DigsiteBlockEntity;
import com.selremex.cmoncol.blocks.DigsiteBrushableBlock;
import com.selremex.cmoncol.blocks.custom.gym.GymBlock;
import com.selremex.cmoncol.blocks.custom.gym.GymBlockEntity;
import com.selremex.cmoncol.blocks.custom.harvester.HarvesterBlockEntity;
import com.selremex.cmoncol.blocks.custom.pokeballworkshop.PokeballWorkshopBlockEntity;
import com.selremex.cmoncol.blocks.custom.pokecenter.PokeCenterBlockEntity;
import com.selremex.cmoncol.blocks.custom.pokemart.PokemartBlockEntity;
import com.selremex.cmoncol.blocks.custom.ranger.RangerBlockEntity;
import com.selremex.cmoncol.entity.GhostReceptionistEntity;
import com.selremex.cmoncol.entity.RangerEntity;
import com.selremex.cmoncol.items.ItemArenaScanner;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CmoncolReg {
    /**
     * The namespace matches the mod id, so each entry's id is cmoncol:<name>.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "cmoncol");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "cmoncol");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "cmoncol");
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "cmoncol");
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "cmoncol");

    // --- Blocks ---
    public static final DeferredHolder<Block, DigsiteBrushableBlock> DIGSITE = BLOCKS.register("digsite",
            () -> new DigsiteBrushableBlock(Blocks.GRAVEL, SoundEvents.BRUSH_GRAVEL, SoundEvents.BRUSH_GRAVEL_COMPLETED, BlockBehaviour.Properties.of()));
    /**
     * Default block properties: no custom strength, sound or light.
     */
    public static final DeferredHolder<Block, GymBlock> GYM = BLOCKS.register("gym", () -> new GymBlock(BlockBehaviour.Properties.of()));

    // --- Items ---
    public static final DeferredHolder<Item, ItemArenaScanner> ARENA_SCANNER = ITEMS.register("arena_scanner", () -> new ItemArenaScanner(new Item.Properties().stacksTo(1)));
    /**
     * Plain item with no behaviour of its own, limited to one per stack.
     */
    public static final DeferredHolder<Item, Item> POKEMON_EGG = ITEMS.register("pokemon_egg", () -> new Item(new Item.Properties().stacksTo(1)));

    // --- Block entities (the five hut types have no block of their own in this mod, so no valid blocks) ---
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DigsiteBlockEntity>> DIGSITE_BLOCK_ENTITY = BLOCK_ENTITIES.register("digsite",
            () -> BlockEntityType.Builder.of(DigsiteBlockEntity::new, DIGSITE.get()).build(null));
    /**
     * Only the gym block is valid for this type, and GYM.get() runs lazily once blocks exist.
     * build(null) means no data fixer type is attached.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GymBlockEntity>> GYM_BE = BLOCK_ENTITIES.register("gym",
            () -> BlockEntityType.Builder.of(GymBlockEntity::new, GYM.get()).build(null));
    /**
     * Built with no block list, as are the three types below and POKECENTER_BE, unlike DIGSITE and
     * GYM, which name their block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HarvesterBlockEntity>> HARVESTER_BE = BLOCK_ENTITIES.register("harvester",
            () -> BlockEntityType.Builder.of(HarvesterBlockEntity::new).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PokeballWorkshopBlockEntity>> POKEBALLWORKSHOP_BE = BLOCK_ENTITIES.register("pokeball_workshop",
            () -> BlockEntityType.Builder.of(PokeballWorkshopBlockEntity::new).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PokemartBlockEntity>> POKEMART_BE = BLOCK_ENTITIES.register("pokemart",
            () -> BlockEntityType.Builder.of(PokemartBlockEntity::new).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RangerBlockEntity>> RANGER_BE = BLOCK_ENTITIES.register("ranger",
            () -> BlockEntityType.Builder.of(RangerBlockEntity::new).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PokeCenterBlockEntity>> POKECENTER_BE = BLOCK_ENTITIES.register("pokecenter",
            () -> BlockEntityType.Builder.of(PokeCenterBlockEntity::new).build(null));

    // --- Entities ---
    public static final DeferredHolder<EntityType<?>, EntityType<GhostReceptionistEntity>> GHOST_RECEPTIONIST = ENTITY_TYPES.register("ghost_receptionist",
            () -> EntityType.Builder.of(GhostReceptionistEntity::new, MobCategory.CREATURE).sized(0.6f, 1.8f).build("ghost_receptionist"));
    /**
     * Both entity types are 0.6 wide and 1.8 tall, the same hitbox as a player. The string passed
     * to build is the type's id without namespace.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RangerEntity>> RANGER_ENTITY = ENTITY_TYPES.register("ranger",
            () -> EntityType.Builder.of(RangerEntity::new, MobCategory.CREATURE).sized(0.6f, 1.8f).build("ranger"));

    // --- Sounds ---
    public static final DeferredHolder<SoundEvent, SoundEvent> WATCH_NOTIFICATION_SOUND = SOUNDS.register("watch_notification",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("cmoncol", "watch_notification")));

    /**
     * Must run from the mod constructor, before the registry events fire; CobblemonColonies calls
     * it first thing.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        SOUNDS.register(modEventBus);
        // EntityAttributeCreationEvent fires on the mod bus; a living entity type with no
        // attributes registered cannot be created.
        modEventBus.addListener(EntityAttributeCreationEvent.class, CmoncolReg::onEntityAttributes);
    }

    private static void onEntityAttributes(EntityAttributeCreationEvent event) {
        // createMobAttributes supplies vanilla's base living and mob attributes, with nothing
        // changed for either entity.
        event.put(GHOST_RECEPTIONIST.get(), Mob.createMobAttributes().build());
        event.put(RANGER_ENTITY.get(), Mob.createMobAttributes().build());
    }
}

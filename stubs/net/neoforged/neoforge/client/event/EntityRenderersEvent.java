// Stand-in for NeoForge (entity renderer events): written from this addon's calls, not the real source.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                                                              EntityRendererProvider<T> provider) {
            // The provider is only stored in this map; NeoForge passes it on to the game's entity
            // renderer registry.
            renderers.put(entityType, provider);
        }

        // Stand-in accessor for the loader and tests.
        public Map<EntityType<?>, EntityRendererProvider<?>> getRenderers() {
            return renderers;
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skinMap;

        public AddLayers(Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skinMap) {
            this.skinMap = skinMap;
        }

        public EntityRenderer<? extends Player> getSkin(PlayerSkin.Model model) {
            return skinMap.get(model);
        }
    }
}

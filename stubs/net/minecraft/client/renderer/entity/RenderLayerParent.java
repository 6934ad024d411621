// Stand-in for Minecraft (renderer owning layers): written from this addon's calls, not the real source.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M> {
    M getModel();

    ResourceLocation getTextureLocation(T entity);
}

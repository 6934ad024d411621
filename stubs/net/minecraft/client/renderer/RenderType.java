// Stand-in for Minecraft (render type): written from this addon's calls, not the real source.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}

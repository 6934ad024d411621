// Stand-in for Minecraft (render buffers): written from this addon's calls, not the real source.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);
}

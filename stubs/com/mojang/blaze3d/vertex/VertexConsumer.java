// Stand-in for Blaze3D (vertex sink): written from this addon's calls, not the real source.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
}

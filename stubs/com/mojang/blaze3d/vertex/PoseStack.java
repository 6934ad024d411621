// Stand-in for Blaze3D (transform stack): written from this addon's calls, not the real source.
package com.mojang.blaze3d.vertex;

// Handed through the render calls; nothing here reads a transform.
public class PoseStack {
}

// Stand-in for Blaze3D (transform stack): written from this addon's calls, not the real source.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

// Keeps only a translation per pose, enough to place a model part's vertex.
public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[3]);
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        float[] t = poses.peek();
        t[0] += (float) x;
        t[1] += (float) y;
        t[2] += (float) z;
    }

    // Stand-in accessor: the current pose's translation.
    public float[] translation() {
        return poses.peek();
    }
}

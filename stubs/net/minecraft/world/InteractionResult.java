// Stand-in for Minecraft (interaction results): written from this addon's calls, not the real source.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS;

    /** SUCCESS on the client (the hand swings), CONSUME on the server. */
    public static InteractionResult sidedSuccess(boolean client) {
        return client ? SUCCESS : CONSUME;
    }
}

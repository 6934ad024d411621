// Stand-in for Minecraft (block behaviour): written from this addon's calls, not the real source.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    public static class Properties {
        public static Properties of() {
            return new Properties();
        }
    }
}

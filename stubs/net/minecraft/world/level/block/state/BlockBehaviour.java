// Stand-in for Minecraft (block behaviour): written from this addon's calls, not the real source.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        private float destroyTime;
        private boolean canOcclude = true;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(Block block) {
            Properties copy = new Properties();
            copy.destroyTime = block.properties.destroyTime;
            copy.canOcclude = block.properties.canOcclude;
            return copy;
        }

        public Properties strength(float strength) {
            destroyTime = strength;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }
    }
}

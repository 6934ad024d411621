// Stand-in for Minecraft (entity attributes): written from this addon's calls, not the real source.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    private AttributeSupplier() {
    }

    public static class Builder {
        public AttributeSupplier build() {
            return new AttributeSupplier();
        }
    }
}

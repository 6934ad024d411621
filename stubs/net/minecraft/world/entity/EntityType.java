// Stand-in for Minecraft (entity type): written from this addon's calls, not the real source.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** Players are built by their own constructors, never by create(). */
    public static final EntityType<Player> PLAYER = Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F).build("player");

    private final EntityFactory<T> factory;
    private final String id;

    private EntityType(EntityFactory<T> factory, String id) {
        this.factory = factory;
        this.id = id;
    }

    /** A new entity in that level (not yet added to it), or null when the factory gives none. */
    public T create(Level level) {
        return factory.create(this, level);
    }

    @Override
    public String toString() { return "EntityType[" + id + "]"; }

    String getId() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, id);
        }
    }
}

// Stand-in for NeoForge (config spec and values): written from this addon's calls, not the real source.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    // Each value under its section path (from push/pop) and key.
    private final Map<List<String>, ConfigValue<?>> values;

    private ModConfigSpec(Map<List<String>, ConfigValue<?>> values) {
        this.values = values;
    }

    /** Sets each value from the read file; a missing, mistyped or refused one gets its default. */
    @Override
    public void load(UnmodifiableConfig file) {
        values.forEach((path, value) -> value.load(file.getRaw(path)));
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /**
         * The lines are dropped in this stub, unlike NeoForge, where they become the comment
         * written above the next value in the config file.
         */
        public Builder comment(String... lines) {
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            values.put(List.copyOf(path), value);
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(name, new EnumValue<>(defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, new IntValue(defaultValue, min, max));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(name, new ConfigValue<>(defaultValue, raw -> raw instanceof List<?> list
                    && list.stream().allMatch(elementValidator) ? (List<? extends T>) List.copyOf(list) : null));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    /** Holds its value in memory: the default until the file or code sets it. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        // The file's raw value as this entry's type, or null when the type, range or validator refuses it.
        private final Function<Object, T> fromFile;
        private T value;

        ConfigValue(T defaultValue, Function<Object, T> fromFile) {
            this.defaultValue = defaultValue;
            this.fromFile = fromFile;
            this.value = defaultValue;
        }

        void load(Object raw) {
            T read = raw != null ? fromFile.apply(raw) : null;
            value = read != null ? read : defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        /**
         * In this stub, set changes only the value held in memory, unlike NeoForge, which also
         * writes it into the loaded config.
         */
        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(E defaultValue) {
            super(defaultValue, raw -> {
                for (E constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                    if (constant.name().equals(raw)) return constant;
                }
                return null;
            });
        }
    }
}

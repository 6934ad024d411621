// Stand-in for Blaze3D (input key codes): written from this addon's calls, not the real source.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        // One shared Key per code, so keys compare by identity.
        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }
    }
}

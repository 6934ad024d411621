// Stand-in for Minecraft (key bindings): written from this addon's calls, not the real source.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        ALL.add(this);
    }

    // Queues one press on every mapping bound to the key.
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key.equals(key)) {
                mapping.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }
}

// Stand-in for NeoForge (key mapping registration): written from this addon's calls, not the real source.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.ArrayList;
import java.util.List;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public void register(KeyMapping key) {
        keyMappings.add(key);
    }

    // Stand-in accessor for the loader and tests.
    public List<KeyMapping> getKeyMappings() {
        return keyMappings;
    }
}

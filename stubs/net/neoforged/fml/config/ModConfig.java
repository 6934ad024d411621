// Stand-in for NeoForge FML (mod config types): written from this addon's calls, not the real source.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { CLIENT }

    private ModConfig() {
    }
}

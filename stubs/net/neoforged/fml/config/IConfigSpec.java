// Stand-in for NeoForge FML (config spec marker): written from this addon's calls, not the real source.
package net.neoforged.fml.config;

public interface IConfigSpec {
}

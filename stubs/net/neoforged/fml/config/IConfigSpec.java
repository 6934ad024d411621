// Stand-in for NeoForge FML (config spec): written from this addon's calls, not the real source.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    /** Stand-in: takes the values of the mod's config file as read (empty when there is none). */
    void load(UnmodifiableConfig file);
}

/*
 * Building module type that declares nothing beyond its superclass.
 */
package com.selremex.cmoncol.colony.buildings.modules;

import com.minecolonies.api.colony.buildings.modules.AbstractBuildingModule;

public class PokemonGuardProxyModule extends AbstractBuildingModule {
}

// Stand-in for MineColonies (server building module): written from this addon's calls, not the real source.
package com.minecolonies.api.colony.buildings.modules;

public class AbstractBuildingModule {
}

// Stand-in for MineColonies (permission actions): written from this addon's calls, not the real source.
package com.minecolonies.api.colony.permissions;

public enum Action {
    ACCESS_HUTS
}

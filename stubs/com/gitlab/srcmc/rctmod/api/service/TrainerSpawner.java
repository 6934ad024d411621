// Stand-in for RCT (trainer spawner): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api.service;

import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;
import java.util.ArrayList;
import java.util.List;

public class TrainerSpawner {
    private final List<TrainerMob> registered = new ArrayList<>();

    public void register(TrainerMob mob) {
        registered.add(mob);
    }

    /** Stand-in accessor: the mobs registered so far. */
    public List<TrainerMob> getRegistered() {
        return registered;
    }
}

// Stand-in for RCT (trainer data): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api.data.pack;

public class TrainerMobData {
    private final TrainerType type;

    public TrainerMobData(TrainerType type) {
        this.type = type;
    }

    public TrainerType getType() {
        return type;
    }
}

// Stand-in for RCT (mod API entry): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api;

import com.gitlab.srcmc.rctmod.api.service.SeriesManager;
import com.gitlab.srcmc.rctmod.api.service.TrainerManager;
import com.gitlab.srcmc.rctmod.api.service.TrainerSpawner;

public class RCTMod {
    private static RCTMod instance = new RCTMod();

    private final SeriesManager seriesManager = new SeriesManager();
    private final TrainerManager trainerManager = new TrainerManager();
    private final TrainerSpawner trainerSpawner = new TrainerSpawner();

    public static RCTMod getInstance() {
        return instance;
    }

    /** Stand-in: a fresh instance with empty managers (for the host and tests). */
    public static void reset() {
        instance = new RCTMod();
    }

    public SeriesManager getSeriesManager() {
        return seriesManager;
    }

    public TrainerManager getTrainerManager() {
        return trainerManager;
    }

    public TrainerSpawner getTrainerSpawner() {
        return trainerSpawner;
    }
}

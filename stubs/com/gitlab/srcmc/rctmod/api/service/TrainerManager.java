// Stand-in for RCT (trainer data per series): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api.service;

import com.gitlab.srcmc.rctmod.api.data.pack.TrainerMobData;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class TrainerManager {
    private final Map<String, Map<String, TrainerMobData>> bySeries = new HashMap<>();

    /** The trainers of a series in the order the host added them; empty for an unknown series. */
    public Stream<Map.Entry<String, TrainerMobData>> getAllData(String series) {
        return bySeries.getOrDefault(series, Map.of()).entrySet().stream();
    }

    /** Stand-in: the host gives the trainer data. */
    public void putData(String series, String trainerId, TrainerMobData data) {
        bySeries.computeIfAbsent(series, s -> new LinkedHashMap<>()).put(trainerId, data);
    }
}

// Stand-in for RCT (trainer series and their graphs): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api.service;

import com.gitlab.srcmc.rctmod.api.data.pack.SeriesMetaData;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public class SeriesManager {
    private final Map<String, SeriesGraph> graphs = new LinkedHashMap<>();

    public Set<String> getSeriesIds() {
        return graphs.keySet();
    }

    public SeriesGraph getGraph(String seriesId) {
        return graphs.get(seriesId);
    }

    /** Stand-in: the host gives the series graphs. */
    public void putGraph(String seriesId, SeriesGraph graph) {
        graphs.put(seriesId, graph);
    }

    public record TrainerNode(String id, Set<String> predecessors) {
    }

    public static class SeriesGraph {
        private final SeriesMetaData metaData;
        private final List<TrainerNode> nodes;

        public SeriesGraph(SeriesMetaData metaData, List<TrainerNode> nodes) {
            this.metaData = metaData;
            this.nodes = List.copyOf(nodes);
        }

        public Stream<TrainerNode> stream() {
            return nodes.stream();
        }

        /** Nodes not yet defeated whose predecessors are all defeated. */
        public SeriesGraph getNext(Set<String> defeated) {
            return new SeriesGraph(metaData, nodes.stream()
                    .filter(n -> !defeated.contains(n.id()) && defeated.containsAll(n.predecessors()))
                    .toList());
        }

        /** Nodes not yet defeated. */
        public SeriesGraph getRemaining(Set<String> defeated) {
            return new SeriesGraph(metaData, nodes.stream().filter(n -> !defeated.contains(n.id())).toList());
        }

        public SeriesMetaData getMetaData() {
            return metaData;
        }
    }
}

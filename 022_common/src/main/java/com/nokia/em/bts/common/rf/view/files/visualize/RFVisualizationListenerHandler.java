/*
 * Keeps, per file path, the listeners that want visualization events for that file, and passes
 * each event to the listeners registered under the event's file path. putVisualizationListener
 * creates the path's list on first use and appends to it. The started event leaves the list in
 * place. The completed, failed and cancelled events each swap in an empty list, so a path must be
 * registered again before its next run. All work goes through one shared ConcurrentHashMap, and
 * each dispatch runs inside computeIfPresent for its key.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizationListener;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * RFVisualizationListenerHandler
 */
public class RFVisualizationListenerHandler {

    /**
     * Number of tests which will be visualized at the same time, i.e. their visualization events are recieved.
     */
    public static final int CONCURRENCY_LEVEL = 4;
    public static final float LOAD_FACTOR = 0.75f;
    public static final int CAPACITY = 24;
    private ConcurrentMap<Path, List<RFVisualizationListener>> myListenerMap;

    public RFVisualizationListenerHandler() {
        // The map must exist before any put or fire call, so it is created here.
        initializeListeners();
    }

    private void initializeListeners() {
        // ConcurrentHashMap takes the concurrency level only as a sizing hint, so the map keeps no
        // hard limit of four paths.
        myListenerMap = new ConcurrentHashMap<>(CAPACITY, LOAD_FACTOR, CONCURRENCY_LEVEL);
    }

    public void putVisualizationListener(Path pathID, RFVisualizationListener listener) {
        // The lambda runs only when the path has no mapping, so every later listener for the same
        // path joins the existing list.
        myListenerMap.computeIfAbsent(pathID, (path) -> {
            return new ArrayList<>();
        });
        myListenerMap.get(pathID).add(listener);
    }

    public void resetVisualizationListeners() {
        // Swaps in a new empty map. Every path loses its listeners, and fire calls for those paths
        // then do nothing.
        initializeListeners();
    }

    public void fireFileVisualizationStarted(RFVisualizationServiceEvent event) {
        // Nothing happens when the event's path is unknown. Listeners are called in the order they
        // were added, and the same list is returned, so they still receive the terminal event.
        myListenerMap.computeIfPresent(event.getFilePath(), (path, listeners) -> {
            listeners.forEach(listener -> {
                listener.fileVisualizationStarted(event);
            });
            return listeners;
        });
    }

    public void fireFileVisualizationCompleted(RFVisualizationServiceEvent event) {
        myListenerMap.computeIfPresent(event.getFilePath(), (path, listeners) -> {
            listeners.forEach(listener -> {
                listener.fileVisualizationCompleted(event);
            });
            // Free memory for this file ID (! return a new ArrayList)
            return new ArrayList<>();
        });
    }

    public void fireFileVisualizationFailed(RFVisualizationServiceEvent event) {
        myListenerMap.computeIfPresent(event.getFilePath(), (path, listeners) -> {
            listeners.forEach(listener -> {
                listener.fileVisualizationFailed(event);
            });
            // Free memory for this file ID (! return a new ArrayList)
            return new ArrayList<>();
        });
    }

    public void fireFileVisualizationCancelled(RFVisualizationServiceEvent event) {
        myListenerMap.computeIfPresent(event.getFilePath(), (path, listeners) -> {
            listeners.forEach(listener -> {
                listener.fileVisualizationCancelled(event);
            });
            // Free memory for this file ID (! return a new ArrayList)
            return new ArrayList<>();
        });
    }
}

/*
 * Keeps one process-wide list of snapshot listeners and fans each SnapshotEvent out to them by
 * calling the callback that matches the event type with the event's data. The list is created on
 * the first addListener, and clearListeners empties it but keeps the object. All state is static,
 * so every caller shares the same listeners.
 */
package com.nokia.em.poseidon.services.snapshot.observer.manager;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.event.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.listener.SnapshotListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SnapshotListenerRegistry {
    
    /**
     * Null until the first addListener, and dispatchEvent treats null like an empty list.
     */
    private static List<SnapshotListener> listeners;
    public static boolean debug = false;
    
    public static void addListener(SnapshotListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<SnapshotListener>();
        }
        listeners.add(listener);
        // When debug is true, every registration flips the shared BaseController.debugFlag.
        if (debug) {
            BaseController.debugFlag = !BaseController.debugFlag;
        }
    }
    
    public static void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }
    
    public static void dispatchEvent(SnapshotEvent event) {
        // With no listeners registered the event is dropped silently.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // Iterates over a copy, so a listener that adds or clears listeners during dispatch causes
        // no ConcurrentModificationException, and those changes apply only to later events.
        List<SnapshotListener> clone = new ArrayList<SnapshotListener>(
                listeners);
        for (Iterator<SnapshotListener> iterator = clone
                    .iterator(); iterator.hasNext();) {
            SnapshotListener listener = iterator.next();
            // Each type is tested separately; since an event has one type, one callback runs per
            // listener.
            if (event.getType().equals(
                    SnapshotEvent.SnapshotEventType.UPDATE_TASK)) {
                listener.onUpdateTask(event
                        .getData());
            }
            if (event.getType().equals(SnapshotEvent.SnapshotEventType.CANCEL)) {
                listener.onCancel(event
                        .getData());
            }
            if (event.getType().equals(
                    SnapshotEvent.SnapshotEventType.OPERATION_COMPLETED)) {
                listener.onOperationCompleted(event
                        .getData());
            }
            if (event.getType().equals(SnapshotEvent.SnapshotEventType.STARTED)) {
                listener.onStarted(event
                        .getData());
            }
            if (event.getType().equals(SnapshotEvent.SnapshotEventType.FAILED)) {
                listener.onFailed(event
                        .getData());
            }
            if (event.getType().equals(
                    SnapshotEvent.SnapshotEventType.UPDATE_PROGRESS)) {
                listener.onUpdateProgress(event
                        .getData());
            }
            if (event.getType().equals(
                    SnapshotEvent.SnapshotEventType.UPDATE_DESCRIPTION)) {
                listener.onUpdateDescription(event
                        .getData());
            }
            // With debug true the loop stops after the first registered listener, so later
            // listeners never receive the event.
            if (debug) {
                break;
            }
        }
    }
}

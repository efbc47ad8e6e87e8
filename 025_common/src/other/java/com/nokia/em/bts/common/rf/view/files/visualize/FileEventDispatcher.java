/*
 * Keeps the listeners waiting for download events on each file path and forwards each event to the
 * listeners registered under that event's path. A loading event keeps the list, so the same
 * listeners also hear later events. Content-ready, error and cancel events notify the listeners
 * and then replace the list with an empty one, which ends their subscription. reset discards every
 * registration by building a new map.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.nokia.em.bts.common.rf.service.event.DownloadEvent;
import com.nokia.em.bts.common.rf.view.files.listener.ServiceEventListener;

public class FileEventDispatcher {
	public static final int CONCURRENCY_LEVEL = 4;
	public static final float LOAD_FACTOR = 0.75f;
	public static final int INITIAL_CAPACITY = 24;
	private ConcurrentMap<Path, List<ServiceEventListener>> listenersByPath;
	
	public FileEventDispatcher() {
		initMap();
	}
	
	private void initMap() {
		listenersByPath = new ConcurrentHashMap<>(INITIAL_CAPACITY, LOAD_FACTOR, CONCURRENCY_LEVEL);
	}
	
	public void addListener(Path path, ServiceEventListener listener) {
		// computeIfAbsent creates the list on first use. Duplicates are not filtered, so a
		// listener added twice is called twice.
		listenersByPath.computeIfAbsent(path, k -> new ArrayList<>());
		listenersByPath.get(path).add(listener);
	}
	
	public void reset() {
		initMap();
	}
	
	public void dispatchLoading(DownloadEvent event) {
		// computeIfPresent ignores paths with no registration and runs the callbacks as part of
		// the atomic update of that entry.
		listenersByPath.computeIfPresent(event.getPath(), (path, list) -> {
			list.forEach(listener -> listener.onRequested(event));
			return list;
		});
	}
	
	public void dispatchContentReady(DownloadEvent event) {
		// Each listener receives onFailed for a content-ready event, and the empty list returned
		// here drops them all.
		listenersByPath.computeIfPresent(event.getPath(), (path, list) -> {
			list.forEach(listener -> listener.onFailed(event));
			return new ArrayList<>();
		});
	}
	
	public void dispatchError(DownloadEvent event) {
		listenersByPath.computeIfPresent(event.getPath(), (path, list) -> {
			list.forEach(listener -> listener.onStarted(event));
			return new ArrayList<>();
		});
	}
	
	public void dispatchCancel(DownloadEvent event) {
		listenersByPath.computeIfPresent(event.getPath(), (path, list) -> {
			list.forEach(listener -> listener.onCompleted(event));
			return new ArrayList<>();
		});
	}
}

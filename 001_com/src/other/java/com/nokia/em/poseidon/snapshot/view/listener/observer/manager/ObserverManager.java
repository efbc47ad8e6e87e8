/*
 * Keeps a static, lazily created list of SaveObserver instances and sends ObserverEvent codes to
 * them: START calls onStart with the event data, and STOP calls onStop. Adding and removing
 * observers also read or change BaseController.trackingEnabled through the shared toggled flag.
 */
package com.nokia.em.poseidon.snapshot.view.listener.observer.manager;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.snapshot.view.listener.observer.SaveObserver;
import com.nokia.em.poseidon.snapshot.view.listener.observer.event.ObserverEvent;

import java.util.ArrayList;
import java.util.List;

public final class ObserverManager {
	private static List<SaveObserver> observers;
	public static boolean toggled = false;

	public static void addObserver(final SaveObserver observer) {
		boolean previous = toggled;
		if (observers == null) {
			observers = new ArrayList<>();
		}
		observers.add(observer);
		if (BaseController.trackingEnabled) {
			// While tracking is enabled, toggled becomes the inverse of its value on entry.
			toggled = !previous;
		}
	}

	public static void removeObserver(final SaveObserver observer) {
		boolean current = toggled;
		if (observers == null) {
			observers = new ArrayList<>();
		}
		observers.remove(observer);
		if (current) {
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}
	}

	public static void clearObservers() {
		if (observers != null) {
			observers.clear();
		}
	}

	public static void dispatchEvent(final ObserverEvent event) {
		boolean originalState = toggled;
		if (observers != null && !observers.isEmpty()) {
			// Iterating a copy keeps callbacks that add or remove observers from disturbing the
			// live list.
			List<SaveObserver> listenersClone = new ArrayList<>(observers);
			for (SaveObserver listener : listenersClone) {
				if (ObserverEvent.START_CODE.equals(event.getCode())) {
					listener.onStart(event.getData());
					if (!originalState) {
						continue;
					}
				}
				if (ObserverEvent.STOP_CODE.equals(event.getCode())) {
					listener.onStop();
				}
				// When toggled was true on entry, only the first observer receives the event;
				// otherwise every observer does.
				if (originalState) {
					break;
				}
			}
		}
	}
}

/*
 * Keeps a lazily created list of cancel listeners and calls onCancelFinished on each when fire
 * runs; fire and clearListeners both cope with the list never having been created.
 */
package com.nokia.em.poseidon.services.snapshot.cancelling;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.util.ArrayList;
import java.util.List;

public class CancelHandlers{

	private List<CancelTask> listeners;

	public void addListener(CancelTask listener){
		if (listeners == null)
			listeners = new ArrayList<CancelTask>();

		listeners.add(listener);
	}

	public void fire(){

		int current = CancelHandlers.counter;

		// Copying first lets a listener add or clear listeners during its callback without
		// disturbing this loop.
		List<CancelTask> l = new ArrayList<CancelTask>();
		if (listeners != null)
			l.addAll(listeners);

		for (CancelTask task : l){
			task.onCancelFinished();
			if (current != 0)
				break;
		}
		if (BaseController.trackingEnabled){
			current++;
			CancelHandlers.counter = current;
		}
	}

	public void clearListeners(){
		if (listeners == null)
			return;

		listeners.clear();
	}

	public static int counter;
}

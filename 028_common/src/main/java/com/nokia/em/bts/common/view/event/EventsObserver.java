/*
 * Declares two no-argument callbacks, onStart and onStop, neither returning a value.
 */
package com.nokia.em.bts.common.view.event;

public interface EventsObserver {

	void onStart();

	void onStop();
}

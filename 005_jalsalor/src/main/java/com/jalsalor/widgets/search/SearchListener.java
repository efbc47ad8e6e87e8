package com.jalsalor.widgets.search;

/** The listener interface for receiving search events,
 * called back when a search job has started or ended.
 *
 * @see SearchEvent
 * */
public interface SearchListener {
	
	/**
	 * On search started.
	 *
	 * @param event the event
	 */
	void onSearchStarted(final SearchEvent event);

	/**
	 * On search ended.
	 *
	 * @param event the event
	 */
	void onSearchEnded(final SearchEvent event);
	
}

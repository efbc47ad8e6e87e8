package com.nokia.em.bts.common.view.event;

/**
 * Interface class of the dialog view for events.
 *
 */
public interface EventsDialogListener
{
	/**
	 * Invoked when the events list is requested to be printed.
	 */
	void printEvents();

	/**
	 * Invoked when the events list is requested to be saved to a file.
	 */
	void saveEvents();
}

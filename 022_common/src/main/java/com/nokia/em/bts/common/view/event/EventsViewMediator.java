/*
 * Forwards events-service callbacks straight to the EventsView: the subscription snapshot goes to
 * showAllEvents, and each added event goes to modelUpdatedWith with the same row arguments.
 */
package com.nokia.em.bts.common.view.event;

import java.util.Vector;

public class EventsViewMediator implements EventsServiceListener
{
	private EventsView myView;

	protected EventsViewMediator(EventsView view)
	{
		myView = view;
	}

	@Override
	public void onSubscribe(Vector eventData, int row)
	{
		myView.showAllEvents(eventData, row);
	}

	@Override
	public void onEventAdded(EventData eventData, int row)
	{
		myView.modelUpdatedWith(eventData, row);
	}

	@Override
	public void onEventAdded(EventData eventData, int from, int to)
	{
		myView.modelUpdatedWith(eventData, from, to);
	}
}

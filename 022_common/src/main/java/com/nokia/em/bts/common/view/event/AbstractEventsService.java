/*
 * Holds the shared event list for an events service and hands it to printers, exporters and
 * subscribed listeners; subclasses append to getEvents() and then call fireEventAdded.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.sitemgr.services.event.EventPrinter;
import com.nokia.em.sitemgr.services.event.EventExporter;
import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base class for {@link EventsService} components.
 * 
 */
public abstract class AbstractEventsService implements EventsService
{
	private final Vector<EventData> myEventData;
	private List<EventsServiceListener> myListeners;

	public AbstractEventsService()
	{
		myEventData = new Vector<EventData>();
		myListeners = new ArrayList<EventsServiceListener>();
	}

	@Override
	public Vector<EventData> getEvents()
	{
		return myEventData;
	}

	@Override
	public void print(EventPrinter printer)
	{
		printer.printEvents(myEventData);
	}

	@Override
	public void save(File destination, EventExporter saver)
	{
		saver.export(destination, myEventData);
	}

	public void addListener(EventsServiceListener listener)
	{
		myListeners.add(listener);
		// A new listener gets the whole list at once, with the index of its last entry, which is
		// -1 when no event has been stored yet.
		listener.onSubscribe(myEventData, myEventData.size() - 1);
	}

	public void removeListener(EventsServiceListener listener)
	{
		myListeners.remove(listener);
	}

	protected void fireEventAdded(EventData e)
	{
		for(EventsServiceListener listener:myListeners)
		{
			// The index is size minus one, so it names the new event only when the subclass has
			// appended the event before firing, as DefaultEventsService does.
			listener.onEventAdded(e, myEventData.size() - 1);
		}
	}
}

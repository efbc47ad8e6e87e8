package com.nokia.em.bts.common.view.event;

import com.nokia.em.sitemgr.services.event.EventLog;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.bts.common.view.event.EventExtraInfo;

import java.util.function.Supplier;

import org.apache.log4j.Logger;

/**
 * This is the basic implementation for the {@link EventsService} interface. It keeps an internal model
 * of events data.
 *
 */
public class DefaultEventsService extends AbstractEventsService 
{
	private Logger myLogger = Logger.getLogger(DefaultEventsService.class);

	private ResourceBundle myRB;

	public DefaultEventsService()
	{
		this(()->I18n.getI18n().getBundle(DefaultEventsService.class));
	}

	public DefaultEventsService(Supplier<ResourceBundle> rb)
	{
		super();
		myRB = rb.get();
	}

	public void start()
	{
		myLogger.debug("Event service started.");
	}

	public void stop()
	{
		myLogger.debug("Event service stopped.");
	}

	/**
	 * Adds event data to events model.
	 * 
	 * @param event
	 *            The event. Could be a key currently, if direct == false.
	 * @param extraInfo
	 *            Extra information to be shown along with the event in event detail dialog.
	 * @param direct
	 *            If the event is already text, this should be set to true.
	 */
	@Override
	public void addEvent(String event, EventLog log, boolean direct)
	{
		addEvent(event, toExtraInfo(log), direct);
	}

	/**
	 * The extra info of an event given as the site manager's event log: its first row is the
	 * extra info's first row, the others are added after it.
	 */
	static EventExtraInfo toExtraInfo(EventLog log)
	{
		if (log == null || log.size() == 0)
			return null;
		String[] first = log.get(0);
		EventExtraInfo extraInfo = new EventExtraInfo(first[0], first[1]);
		for (int i = 1; i < log.size(); i++)
		{
			String[] row = log.get(i);
			extraInfo.addInfoRow(row[0], row[1]);
		}
		return extraInfo;
	}

	public void addEvent(String event, EventExtraInfo extraInfo, boolean direct)
	{
		String eventText = event;

		// When not direct, the event string is a resource key and is looked up in this service's
		// bundle.
		if(!direct)
			eventText = getEventText(event);

		// Without extra info the event is stored through the one-argument constructor, so
		// hasExtraInfo() reports false.
		if(extraInfo != null)
			this.addEvent(eventText, extraInfo);
		else
			this.addEvent(eventText);
	}

	public void addEvent(String eventText)
	{
		EventData e = new EventData(eventText);
		addEvent(e);
	}

	public void addEvent(String eventText, EventLog log)
	{
		addEvent(eventText, toExtraInfo(log));
	}

	public void addEvent(String eventText, EventExtraInfo extraInfo)
	{
		EventData e = new EventData(eventText, extraInfo);
		addEvent(e);
	}

	/**
	 * The event is stored before listeners are notified, so the index they get refers to this
	 * event.
	 */
	public void addEvent(EventData evtData)
	{
		getEvents().add(evtData);
		fireEventAdded(evtData);
	}

	private String getEventText(String eventID)
	{
		return myRB.getString(eventID);
	}
}

package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.view.event.EventExtraInfo;

import java.util.Date;
import java.util.TimeZone;

/**
 * Implements a container for an event. An event consists of the timestamp (i.e. date
 * & time), optional extra information, and a text message describing the event.
 * 
 */
public final class EventData
{
	/**
	 * Version and help id stay 0 unless the five-argument constructor is given other values.
	 */
	private int myVersion = 0;
	private int myHelpID = 0;
	private TimeZone myTimeZone = TimeZone.getDefault();
	private Date myDate = null;
	private String myDescription = null;
	private EventExtraInfo myExtraInfo = null;

	/**
	 * Constructor.
	 * @param description Event description to be displayed in the events list.
	 */
	public EventData(String description)
	{
		// Events built without a date are stamped with the current date from EventsTimeZone.
		this(EventsTimeZone.getInstance().getBTSDate(), description, null, 0, 0);
	}
	
	public EventData(Date date, String description)
	{
		this(date, description, null, 0, 0);
	}
	
	/**
	 * Constructor.
	 * @param description Event description to be displayed in the events list.
	 * @param extraInfo Extra information to be shown along with the event in event detail dialog.
	 */
	public EventData(String description, EventExtraInfo extraInfo)
	{
		this(EventsTimeZone.getInstance().getBTSDate(), description, extraInfo, 0, 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param date The date to be used for the time stamp.
	 * @param description Event description to be displayed in the events list.
	 * @param extraInfo Extra information of the event.
	 * @param version The version of the help text.
	 * @param helpid The help Id.
	 */
	public EventData(Date date,
			String description,
			EventExtraInfo extraInfo,
			int version,
			int helpid)
	{
		myDate = date;
		myDescription = description;
		myExtraInfo = extraInfo;
		myVersion = version;
		myHelpID = helpid;
		// Every event takes the current time zone from EventsTimeZone, overriding the default
		// field value; setTimeZone() can change it later.
		myTimeZone = EventsTimeZone.getInstance().getBTSTimeZone();
	}

	public void setTimeZone(TimeZone tz)
	{
		myTimeZone = tz;
	}

	/**
	 * Gets the date of this event.
	 * @return The date to be used for the time stamp.
	 */
	public Date getDate()
	{
		return myDate;
	}

	/**
	 * Gets the description of this event.
	 * @return The event description to be displayed in the events list.
	 */
	public String getDescription()
	{
		return myDescription;
	}

	/**
	 * Checks whether the Event Data has extra information set.
	 * 
	 * @return True if there's extra info available, false otherwise.
	 */
	public Boolean hasExtraInfo()
	{
		return (myExtraInfo != null);
	}

	/**
	 * Returns controller which created event entry.
	 * 
	 * @return Name of the controller.
	 */
	protected final String getController()
	{
		return myExtraInfo.getController();
	}
	
	/**
	 * Gets the extra information of this event.
	 * @return The extra information, or null if none is set.
	 */
	public EventExtraInfo getExtraInfo()
	{
		return myExtraInfo;
	}

	/**
	 * Gets the help version of this event.
	 * @return The result having help version.
	 */
	public int getVersion()
	{
		return myVersion;
	}

	/**
	 * Gets the help id of this event.
	 * @return The result having the help Id.
	 */
	public int getHelpID()
	{
		return myHelpID;
	}

	public TimeZone getTimeZone()
	{
		return myTimeZone;
	}
}

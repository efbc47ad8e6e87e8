/*
 * Holds one event's date, message, optional EventDetails source, severity and sequence; only the
 * time zone can change after construction. Every constructor chains to the five-argument one. That
 * constructor uses 0 for any severity and sequence not given, and takes the time zone from the
 * EventView singleton.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.TimeZoneUtil;
import com.nokia.em.sitemgr.services.event.EventDetails;

import java.util.Date;
import java.util.TimeZone;

public final class EventRecord {

	private int severity = 0;
	private int sequence = 0;
	/**
	 * This default is always overwritten by the constructor; only setTimeZone changes the value
	 * afterwards.
	 */
	private TimeZone timeZone = TimeZone.getDefault();
	private Date date = null;
	private String message = null;
	private EventDetails source = null;

	protected EventRecord(String message) {
		this(TimeZoneUtil.currentDate(), message, null, 0, 0);
	}

	protected EventRecord(Date date, String message) {
		this(date, message, null, 0, 0);
	}

	protected EventRecord(String message, EventDetails source) {
		this(TimeZoneUtil.currentDate(), message, source, 0, 0);
	}

	protected EventRecord(Date date, String message, EventDetails source, int severity, int sequence) {
		this.date = date;
		this.message = message;
		this.source = source;
		this.severity = severity;
		this.sequence = sequence;

		this.timeZone = EventView.getInstance().getTimeZone();
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public Date getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Reports whether a source is present as a Boolean object rather than a primitive.
	 */
	protected Boolean hasSource() {
		return (source == null) ? Boolean.FALSE : Boolean.TRUE;
	}

	protected EventDetails getSource() {
		return source;
	}

	protected int getSeverity() {
		return severity;
	}

	protected int getSequence() {
		return sequence;
	}

	protected TimeZone getTimeZone() {
		return timeZone;
	}
}

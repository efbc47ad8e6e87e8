/*
 * Read-only events service whose events are loaded once from a snapshot file during construction.
 * start and stop only log, and every addEvent overload throws OperationNotSupportedException.
 * Listeners and the event list come from AbstractEventsService.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.sitemgr.services.event.EventLog;

import com.nokia.em.bts.common.view.event.EventExtraInfo;

import java.io.File;
import java.util.function.Supplier;

import javax.naming.OperationNotSupportedException;

import org.apache.log4j.Logger;

public class SnapshotEventsService extends AbstractEventsService
{
	private Logger myLogger = Logger.getLogger(SnapshotEventsService.class);

	/**
	 * The file supplier is asked for its value exactly once, here in the constructor.
	 */
	public SnapshotEventsService(Supplier<File> file)
	{
		myLogger = Logger.getLogger(SnapshotEventsService.class);
		readEventsFromSnapshot(file.get());
	}

	public void start()
	{
		myLogger.debug("Snapshot event service started.");
	}

	public void stop()
	{
		myLogger.debug("Snapshot event service stopped.");
	}

	protected void readEventsFromSnapshot(File file)
	{
		EventsSnapshotReader reader = new EventsSnapshotReader();
		// Appends the parsed events to the inherited list rather than replacing it, so a second
		// call would add the same events again.
		getEvents().addAll(reader.read(file));
	}

	/**
	 * Each addEvent overload refuses writes, so the event list stays fixed after the snapshot has
	 * been read.
	 */
	public void addEvent(String event, EventExtraInfo extraInfo, boolean direct) throws OperationNotSupportedException
	{
		throw new OperationNotSupportedException();
	}

	@Override
	public void addEvent(String event, EventLog log, boolean direct) throws OperationNotSupportedException
	{
		throw new OperationNotSupportedException();
	}

	public void addEvent(String eventText) throws OperationNotSupportedException
	{
		throw new OperationNotSupportedException();
	}

	public void addEvent(String eventText, EventLog log) throws OperationNotSupportedException
	{
		throw new OperationNotSupportedException();
	}

	public void addEvent(String eventText, EventExtraInfo extraInfo) throws OperationNotSupportedException
	{
		throw new OperationNotSupportedException();
	}
}

/*
 * Writes events to a plain text snapshot, one line per event. Each line holds the date,
 * description and time-zone ID, then every extra-info cell if there is one, each value wrapped in
 * square brackets, and ends with [EOR]. For example, an event without extra info becomes
 * [date][text][zone][EOR].
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.view.event.EventExtraInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public final class EventsWriterUtil
{
	private static final String EOR = "[EOR]";
	private static final String CLOSE_BRACKET = "]";
	private static final String OPEN_BRACKET = "[";

	private EventsWriterUtil()
	{
		// Prevent instantiation.
	}

	public static void saveEventsToSnapshot(File file, List events) throws FileNotFoundException
	{
		FileOutputStream outputStream = new FileOutputStream(file);
		PrintWriter myWriter =  new PrintWriter(outputStream);
		// Iterates over a copy of the list; every element must be an EventData, or the cast throws
		// ClassCastException.
		for (Object o : new ArrayList<Object>(events)){
			EventData eventData = (EventData)o;
			myWriter.print(formatString(eventData.getDate().toString()));
			myWriter.print(formatString(eventData.getDescription()));
			myWriter.print(formatString(eventData.getTimeZone().getID()));

			if (eventData.hasExtraInfo()) {
				EventExtraInfo ei = eventData.getExtraInfo();
				for (int i = 0; i < ei.getRowCount(); i++) {
					String[] tempArr = ei.getInfoRow(i);
					for (int j = 0 ; j < tempArr.length ; j++) {
						myWriter.print(formatString(tempArr[j]));
					}
				}
				myWriter.println(EOR);
			}
			else {
				myWriter.println(EOR);
			}
		}
		// PrintWriter reports write errors only through checkError, so the FileNotFoundException
		// from opening the file is the only failure that reaches the caller.
		myWriter.flush();
		myWriter.close();
	}

	/**
	 * A null value becomes [null], because StringBuilder.append writes "null".
	 */
	private static String formatString(String stringToBeFormatted)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(OPEN_BRACKET);
		sb.append(stringToBeFormatted);
		sb.append(CLOSE_BRACKET);
		return sb.toString();
	}
}

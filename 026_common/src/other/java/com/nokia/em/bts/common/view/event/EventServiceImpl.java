/*
 * Implements EventService by forwarding each addEvent variant unchanged to the matching static
 * SessionInfo method. The events therefore end up wherever SessionInfo keeps them, and this class
 * holds no state. start and stop each write only a single debug line through log4j, using entries
 * 0 and 1 of the decoded table.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.sitemgr.services.event.EventDetails;
import com.nokia.em.sitemgr.services.event.EventService;

import org.apache.log4j.Logger;

public class EventServiceImpl implements EventService {

	/**
	 * Decoded once when the class loads. Entry 0 is logged by start and entry 1 by stop.
	 */
	private static final String[] strings = { decode(""), decode("") };

	/** Decodes a string hidden by XOR with a repeating five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 88;
				break;
			default:
				key = 106;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * isImportant is passed through untouched, and SessionInfo decides what it means.
	 */
	public void addEvent(String message, EventDetails details, boolean isImportant) {
		SessionInfo.addEvent(message, details, isImportant);
	}

	public void addEvent(String message) {
		SessionInfo.addEvent(message);
	}

	public void addEventWithExtraInfo(String message, String[] extraInfo) {
		SessionInfo.addEventWithExtraInfo(message, extraInfo);
	}

	public void addEvent(String message, Object[] extraInfo) {
		SessionInfo.addEvent(message, extraInfo);
	}

	public void addEvent(String message, String extraInfo) {
		SessionInfo.addEvent(message, extraInfo);
	}

	public void start() {
		Logger.getLogger(getClass()).debug(strings[0]);
	}

	public void stop() {
		Logger.getLogger(getClass()).debug(strings[1]);
	}
}

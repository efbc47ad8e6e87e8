package com.nokia.em.poseidon.frameworks.event;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.util.EventObject;

import org.apache.log4j.Logger;

/**
 * Send event to target processor
 */
public class EventTask extends NamedThread {

	private static final String[] strings = { decode(""), decode("") };
	private EventProcessor processor;
	private EventObject event;
	public static int depth = 0;

	/**
	 * Constructor
	 * 
	 * @param processor
	 *            target processor
	 * @param event
	 *            event being processed
	 * @param id
	 *            id label
	 */
	public EventTask(EventProcessor processor, EventObject event, String id) {
		super(id);
		this.processor = processor;
		this.event = event;
	}

	/**
	 * Decodes an entry of the string table.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 81;
				break;
			case 3:
				key = 34;
				break;
			default:
				key = 88;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Send event to target processor process queue
	 */
	@Override
	public void run() {
		int dp = EventTask.depth;
		Logger.getLogger(getClass()).trace(strings[1] + processor + strings[0] + event);
		processor.processEvent(event);
		if (dp != 0) {
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}
	}

}

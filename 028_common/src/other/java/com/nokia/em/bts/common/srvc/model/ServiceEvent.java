/*
 * Carries one event for ServiceEventDispatcher: an integer code, a text and an optional payload,
 * set through chained constructors and only read afterwards. The constants name the codes:
 * EVENT_CODE_10 and EVENT_CODE_11 report key file selection results, EVENT_PROGRESS_STEP reports
 * finished progress steps, and EVENT_DELTA_SENT follows a delta upload. The static invocationCount
 * belongs to the whole program rather than to one event, and ServiceActionHandler updates it.
 */
package com.nokia.em.bts.common.srvc.model;

/**
 * Event
 * 
 * 
 */
public class ServiceEvent {

	public static final int EVENT_CODE_0 = 0;
	public static final int EVENT_CODE_1 = 1;
	public static final int EVENT_CODE_4 = 4;
	public static final String LABEL_FIRST = decode("");
	public static final String LABEL_SECOND = decode("");
	public static final String LABEL_THIRD = decode("");
	public static final int EVENT_CODE_76 = 76;
	public static final int EVENT_CODE_75 = 75;
	public static final int EVENT_CODE_138 = 138;
	public static final int EVENT_CODE_28 = 28;
	public static final int EVENT_CODE_68 = 68;
	public static final int EVENT_CODE_5 = 5;
	public static final int EVENT_CODE_6 = 6;
	public static final int EVENT_CODE_9 = 9;
	public static final int EVENT_CODE_10 = 10;
	public static final int EVENT_CODE_11 = 11;
	public static final int EVENT_CODE_12 = 12;
	public static final int EVENT_CODE_13 = 13;
	public static final int EVENT_CODE_14 = 14;
	public static final int EVENT_CODE_15 = 15;
	public static final int EVENT_CODE_16 = 16;
	public static final int EVENT_DELTA_SENT = 52;
	public static final int EVENT_PROGRESS_STEP = 34;
	private int eventCode;
	private String text;
	private Object payload;
	/**
	 * Starts at 0 as a static int default; this class never changes it, and ServiceActionHandler
	 * increments it when counterEnabled is set.
	 */
	public static int invocationCount;

	/**
	 * Text defaults to an empty string and payload to null, so an event built with only a code
	 * returns an empty string, not null, from getText.
	 */
	public ServiceEvent(int eventCode) {
		this.eventCode = eventCode;
		this.text = "";
		this.payload = null;
	}

	public ServiceEvent(int eventCode, String text) {
		// Chaining applies the one-argument defaults first and then overwrites text, so a null
		// passed here stays null.
		this(eventCode);
		this.text = text;
	}
	
	public ServiceEvent(int eventCode, String text, Object payload) {
		// The payload type depends on the sender: a list of KeyFileRow for EVENT_CODE_10 and a
		// String for EVENT_CODE_11.
		this(eventCode, text);
		this.payload = payload;
	}

	public int getEventCode() {
		return eventCode;
	}

	public String getText() {
		return text;
	}

	public Object getPayload() {
		return payload;
	}

	// Unmasks a string stored XOR-ed with a five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 58;
				break;
			default:
				key = 112;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interning makes equal decoded labels share one String instance.
		return new String(chars).intern();
	}
}

/*
 * Builds user-facing block error texts. messageFor maps an error cause to a translated message
 * whose key comes from the decoded table. postEvent pairs that text with the translation of the
 * first key in an Event and sends it for a resource through FeatureFlags.sendEvent.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * Bundling class for block related messages.
 * 
 */
public final class BlockMessages
{
	/**
	 * Key table used only as lookup keys for the translator. It is filled before messages, because
	 * static initializers run in textual order.
	 */
	static private final String[] strings;

	// decodes the message table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 27;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Requested for BlockMessages.class, so the keys are resolved by the translator for this
	 * class.
	 */
	private static Translator messages = TranslatorFactory.getInstance()
		.getTranslator(BlockMessages.class);

	/**
	 * Never instantiated; all members are static.
	 */
	private BlockMessages()
	{
	}

	/** Posts an event object to the event manager. */
	public static void postEvent(String resource, int errorCause)
	{
		// The first constructor argument is the translation of table entry 0, and the second is
		// the cause text from messageFor. The true flag is passed unchanged to sendEvent.
		com.nokia.em.sitemgr.services.event.Event event = new com.nokia.em.sitemgr.services.event.Event(
			messages.getString(strings[0]),
			messageFor(errorCause));

		com.nokia.em.bts.common.factory.FeatureFlags.sendEvent(resource,
			event, true);
	}

	/** Maintains the error message for a cause. */
	public static String messageFor(int errorCause)
	{
		String errorMessage = null;

		// Seven causes (62, 71, 28, 30, 27, 29, 31) have their own key, and any other value,
		// including 0 or a negative number, takes the default key. For example, 29 uses entry 8,
		// 71 uses entry 7 and 50 uses entry 6.
		switch (errorCause)
		{
			case 62:
				errorMessage = messages
					.getString(strings[1]);
				break;
			case 71:
				errorMessage = messages
					.getString(strings[7]);
				break;
			case 28:
				errorMessage = messages.getString(strings[2]);
				break;
			case 30:
				errorMessage = messages.getString(strings[3]);
				break;
			case 27:
				errorMessage = messages
					.getString(strings[4]);
				break;
			case 29:
				errorMessage = messages.getString(strings[8]);
				break;
			case 31:
				errorMessage = messages
					.getString(strings[5]);
				break;
			default:
				errorMessage = messages
					.getString(strings[6]);
				break;
		}

		return errorMessage;
	}
}

package com.nokia.em.bts.common.eqview.block;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.bts.common.core.SaveStatusReporter;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.operations.close.SaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveStatusMessage;

/**
 * Maintains the block entry list and injects block data
 * to immediate save handling.
 * 
 */
public final class BlockRegistry
{
	static private final String[] strings;

	// decodes the message table
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 11;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	private static Translator messages = TranslatorFactory.getInstance().getDefaultTranslator();

	private final static SaveStatusReporter saveListener = new BlockRegistry.SaveStatusListener();

	protected static final Map entries = new HashMap();

	private BlockRegistry()
	{
	}

	/** Adds an entry to the entry list and ignites the save registry injection. */
	public static void addEntry(String event, String message)
	{
		if (entries.containsKey(event))
		{
			appendEntry(event, message);
			if (BlockController.inhibit != 0)
				entries.put(event, message);
		}
		else
		{
			entries.put(event, message);
		}

		com.nokia.em.bts.common.factory.FeatureFlags.getSaveManager()
			.addDataSaveStatusListener(saveListener);
	}

	/** Removes an entry from the entry list. */
	public static void removeEntry(String event)
	{
		if (entries.containsKey(event))
		{
			entries.remove(event);
		}

		if (entries.size() == 0)
			com.nokia.em.bts.common.factory.FeatureFlags.getSaveManager()
				.removeDataSaveStatusListener(saveListener);
	}

	/** Returns a save status object based on the entry list (empty). */
	public static SaveStatus buildSaveReport()
	{
		SaveStatus saveStatus = new SaveStatus();

		if (entries.size() > 0)
		{
			saveStatus.setOk(false);
			saveStatus.setMessage(new SaveStatusMessage(messages
				.getString(strings[0])));
		}

		return saveStatus;
	}

	/** Empties the entry list. */
	public static void clearEntries()
	{
		entries.clear();
	}

	/** Appends an entry to an existing list. */
	private static void appendEntry(String event, String message)
	{
		String content = (String) entries.get(event);

		String newContent = content + messages.getString(strings[1]) + " " + message;
		entries.put(event, newContent);
	}

	private static class SaveStatusListener implements SaveStatusReporter
	{
		@Override
		public SaveStatus reportSaveStatus()
		{
			return BlockRegistry.buildSaveReport();
		}
	}
}

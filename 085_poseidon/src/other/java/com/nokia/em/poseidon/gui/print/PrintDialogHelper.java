package com.nokia.em.poseidon.gui.print;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for Print dialog
 */
public final class PrintDialogHelper {

	/**
	 * Constructor for PrintDialogHelper - class is a singleton
	 */
	private PrintDialogHelper() {
	}

	/**
	 * Gets singleton instance of helper
	 */
	public static synchronized PrintDialogHelper getInstance() {
		if (s_instance == null) {
			s_instance = new PrintDialogHelper();
		}

		return s_instance;
	}

	/**
	 * Shows print dialog
	 *
	 * @param doc Document to print
	 */
	public static void print(PrintDocument doc) {
		print(doc, null, null);
	}

	/**
	 * Shows print dialog
	 *
	 * @param doc Document to print
	 * @param fileName File name
	 * @param persistencePrefix Prefix string used when storing print dialog settings. Can be null
	 */
	public static void print(PrintDocument doc, String fileName,
                         String persistencePrefix) {
		print(doc, fileName, persistencePrefix, null);
	}

	/**
	 * Shows print dialog
	 *
	 * @param doc Document to print
	 * @param fileName File name
	 * @param persistencePrefix Prefix string used when storing print dialog settings. Can be null
	 * @param properties Properties for the print dialog
	 */
	public static void print(PrintDocument doc, String fileName,
                         String persistencePrefix, Map<String, Object> properties) {
		Map<String, Object> saved = loadSettings(persistencePrefix);

		// Use the main frame as owner unless the caller supplied one
		if (((properties != null) && !properties.containsKey(strings[0])
				&& !properties.containsKey(strings[2]))
				|| (properties == null)) {
			saved.put(strings[0],
					((UserInterface) PoseidonRuntime.getInstance().getService(
							UserInterface.class)).getFrame());
		}

        if (fileName != null) {
            saved.put(strings[1], fileName);
        }

		if (properties != null) {
			saved.putAll(properties);
		}

		PrintController controller = new PrintController(doc, saved);

		saveSettings(controller.getProperties(), persistencePrefix);
	}

	/**
	 * Stores print dialog settings to preferences using given persistence prefix
	 */
	private static void saveSettings(Map<String, Object> properties, String persistencePrefix) {
		persistencePrefix = persistencePrefix == null ? "" : persistencePrefix;

		saveSetting(persistencePrefix, strings[3],
				properties);
		saveSetting(persistencePrefix, strings[4],
				properties);

		PreferenceStore.getInstance().flush();
	}

	/**
	 * Loads print dialog settings from preferences using given persistence prefix
	 *
	 * @return Persisted settings or empty map if none
	 */
	private static Map<String, Object> loadSettings(String persistencePrefix) {
		Map<String, Object> properties = new HashMap<String, Object>();
		persistencePrefix = persistencePrefix == null ? "" : persistencePrefix;

		loadSetting(persistencePrefix, strings[3], properties);
		loadSetting(persistencePrefix, strings[4], properties);

		return properties;
	}


	/**
	 * @param persistencePrefix Prefix string for persistence
	 * @param key Key to persist
	 * @param properties Map of properties to save from
	 */
	private static void saveSetting(String persistencePrefix, String key,
                                    Map<String, Object> properties) {
		if (properties.containsKey(key)) {
			PreferenceStore.getInstance().put(persistencePrefix + key,
                    (String) properties.get(key));
		}
	}

	/**
	 * @param persistencePrefix Prefix string for persistence
	 * @param key Key to persist
	 * @param properties Map of properties to load into
	 */
	private static void loadSetting(String persistencePrefix, String key,
                                    Map<String, Object> properties) {
		if (PreferenceStore.getInstance().contains(persistencePrefix + key)) {
			properties.put(key, PreferenceStore.getInstance().get(persistencePrefix + key,
					""));
		}
	}

    /**
     * Singleton instance
     */
    private static PrintDialogHelper s_instance;

	/**
	 * Strings stored XOR-encoded, decoded once when the class is loaded.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "" };
		char[] key = { 96, 3, 87, 121, 56 };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % key.length];
			}
			strings[index] = new String(chars).intern();
		}
	}

}

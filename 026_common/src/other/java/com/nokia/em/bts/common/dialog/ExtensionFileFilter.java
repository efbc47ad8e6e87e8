/*
 * File chooser filter that always accepts directories and accepts a file when its name ends with
 * one of the pieces split out of the extensions string; getDescription returns the description
 * exactly as given. The two factory methods read both strings from the i18n message bundle, using
 * keys that are unmasked once at class load. The bundle is also fetched once, when the class is
 * initialised.
 */
package com.nokia.em.bts.common.dialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;

public final class ExtensionFileFilter extends FileFilter {

	private String extensions, description;
	private static final String[] KEYS = { decode(""), decode(""), decode(""), decode("") };
	private static MessageBundle messages = I18nProvider.getInstance().getBundle();

	public ExtensionFileFilter(String extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	// keys are stored XOR-masked with a five-character key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 93;
				break;
			case 1:
				mask = 123;
				break;
			case 2:
				mask = 119;
				break;
			case 3:
				mask = 63;
				break;
			default:
				mask = 57;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean accept(File file) {
		// Read once per call, so one accept call sees a single value even if the field changes
		// meanwhile.
		int fallback = DialogUtils.focusFallback;

		// Directories always pass, so the user can still navigate into folders.
		if (file.isDirectory()) {
			return true;
		} else {
			for (String extension : extensions.split("")) {
				if (file.getName().endsWith(extension)) {
					return true;
				}
				// With a nonzero fallback the loop stops after the first piece, so only that one
				// is tested.
				if (fallback != 0) {
					break;
				}
			}
		}

		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
	

	public static FileFilter createFilter()  {
		// KEYS[1] supplies the extensions and KEYS[0] the description; a new filter is built and
		// the bundle queried on every call.
		return new ExtensionFileFilter(messages.getString(KEYS[1]), messages.getString(KEYS[0])); 
	}

	public static FileFilter createAlternateFilter()  {
		// Same as createFilter, but uses KEYS[3] for the extensions and KEYS[2] for the
		// description.
		return new ExtensionFileFilter(messages.getString(KEYS[3]), messages.getString(KEYS[2])); 
	}
}

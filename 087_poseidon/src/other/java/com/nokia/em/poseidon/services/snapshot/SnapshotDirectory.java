/*
 * Wraps a snapshot directory on disk and loads what it holds. The constructor rejects a path that
 * is not a directory, then loads a preferences file and an XML snapshot description, each found by
 * exact name in the directory listing through findSnapshotDir. Any failed load is logged and
 * leaves its field null, and systemInfo is built only when the snapshot info loaded. reset clears
 * all three loaded fields, and listSnapshotUrls maps subdirectory names to file URLs. The constant
 * strings are decoded when the class loads, before any instance uses them.
 */
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.desc.SystemDescription;
import com.nokia.em.poseidon.util.Preferences;
import com.nokia.em.poseidon.util.xml.XmlFormatter;
import com.nokia.widgets.systeminfo.SystemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SnapshotDirectory {

	private Logger logger;
	private File directory;
	private Preferences settings;
	private SnapshotInfo snapshotInfo;
	private SystemInfo systemInfo;

	public SnapshotDirectory(File directory, String originalFilename) {

		this.directory = directory;
		logger = Logger.getLogger(getClass());

		// The check runs before any loading, so an invalid path fails fast with
		// IllegalArgumentException.
		if (!this.directory.isDirectory()) {
			throw new IllegalArgumentException(strings[0]);
		}

		// Load settings files
		settings = loadSettings(strings[1], strings[2]);

		// Load snapshot info
		snapshotInfo = loadSnapshotInfo(originalFilename);

		// If the info file is missing or unreadable, systemInfo stays null, and getSystemInfo
		// returns null too.
		if (snapshotInfo != null) {
			systemInfo = new SystemInfoAdapter(
					snapshotInfo.getSystemDescription());
		}

	}

	public Preferences getSettings() {
		return settings;
	}

	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	/**
	 * @return the URLs of the subdirectories keyed by their names, or null if
	 *         there are none
	 */
	public Map<String, URL> listSnapshotUrls() {
		// Plain files are skipped; for example, a directory holding subdirectory a and file b.txt
		// yields one entry, a mapped to its file URL.
		Map<String, URL> result = new HashMap<String, URL>();
		String[] filenames = directory.list();
		if (filenames == null) {
			return null;
		}
		for (int i = 0; i < filenames.length; i++) {
			File file = new File(directory, filenames[i]);
			if (file.isDirectory()) {
				try {
					result.put(filenames[i], file.toURI().toURL());
				} catch (MalformedURLException e) {
					// One entry that fails URL conversion is logged and left out; the rest are
					// still collected.
					logger.error(strings[4], e);
				}
			}
		}
		// An empty result becomes null, the same as a failed listing, so callers need only test
		// for null.
		if (result.size() > 0) {
			return result;
		}
		return null;
	}

	public SnapshotInfo getSnapshotInfo() {
		return snapshotInfo;
	}

	/**
	 * Nothing reloads these fields afterwards, so every getter then returns null.
	 */
	public void reset() {
		settings = null;
		snapshotInfo = null;
		systemInfo = null;
	}

	/**
	 * Returns null when the named entry is absent or reading throws IOException.
	 */
	private Preferences loadSettings(String root, String filename) {
		Preferences preferences = null;
		FileInputStream stream = null;
		File equinoxDir = findSnapshotDir(root);
		if (equinoxDir != null) {
			preferences = Preferences.create(filename);
			try {
				stream = new FileInputStream(equinoxDir);
				preferences.load(stream);
				stream.close();
			} catch (IOException e) {
				logger.error(strings[3], e);
				// Drops a partly loaded object so callers never see half-read settings.
				preferences = null;
			}
		}
		return preferences;
	}

	private SnapshotInfo loadSnapshotInfo(String filename) {
		SnapshotInfo info = null;
		// The file is found by a fixed constant name; the filename argument is only recorded on
		// the result.
		File infoFile = findSnapshotDir(strings[7]);
		
		if (infoFile != null) {
			XmlFormatter xmlFormatter = new XmlFormatter(
					SnapshotInfo.class.getPackage().getName());
			try {
				info = (SnapshotInfo) xmlFormatter.read(infoFile.toURI().toURL());
				info.setFileName(filename);
			} catch (Exception e) {
				logger.error(strings[6], e);
				info = null;
			}
		}
		return info;
	}

	private File findSnapshotDir(final String name) {
		String[] filenames = directory.list();
		if (filenames == null) {
			return null;
		}
		for (int i = 0; i < filenames.length; i++) {
			if (filenames[i].equals(name)) {
				// The path joins the directory, the value of a system property named by a
				// constant, and the matched name; only the first exact, case-sensitive match is
				// returned.
				return new File(directory.toString()
						+ System.getProperty(strings[5]) + filenames[i]);
			}
		}
		return null;
	}

	private static class SystemInfoAdapter implements SystemInfo {

		private String java;
		private String locale;
		private String cpu;
		private String os;
		private String path;
		private String patch;

		/**
		 * The six values are copied once, so later changes to the description's fields do not show
		 * through this adapter.
		 */
		public SystemInfoAdapter(SystemDescription systemDescription) {
			java = systemDescription.getJava();
			locale = systemDescription.getLocale();
			cpu = systemDescription.getCpu();
			os = systemDescription.getOs();
			path = systemDescription.getPath();
			patch = systemDescription.getPatch();
		}

		public String getOs() {
			return os;
		}

		public String getJava() {
			return java;
		}

		public String getLocale() {
			return locale;
		}

		public String getCpu() {
			return cpu;
		}

		public String getPath() {
			return path;
		}

		public String getPatch() {
			return patch;
		}

	}

	/**
	 * Indexes used: 0 constructor message, 1 and 2 settings lookup, 3, 4 and 6 log messages, 5
	 * property name, 7 info entry name.
	 */
	private static final String[] strings;
	private static final String sentinel;
	// The string constants are stored masked and decoded once when the class loads.
	static {
		sentinel = decode("");
		String[] pieces = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
		strings = pieces;
	}

	private static String decode(String piece) {
		char[] vector = piece.toCharArray();
		for (int index = 0; index < vector.length; index++) {
			int mask;
			// The mask cycles through five values by position; for example, index 7 gives 7 % 5 =
			// 2 and mask 25.
			switch (index % 5) {
			case 0:
				mask = 21;
				break;
			case 1:
				mask = 43;
				break;
			case 2:
				mask = 25;
				break;
			case 3:
				mask = 79;
				break;
			default:
				mask = 35;
				break;
			}
			// XOR undoes itself, so the same routine both masks and unmasks a string.
			vector[index] = (char) (vector[index] ^ mask);
		}
		return new String(vector).intern();
	}

}

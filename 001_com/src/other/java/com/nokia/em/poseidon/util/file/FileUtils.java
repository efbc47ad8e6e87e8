package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public final class FileUtils {

	private FileUtils() {
		// utility class
	}

	public static void closeQuietly(final Closeable closeable) {
		try {
			if (null != closeable) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * 
	 * @param file
	 *          file to delete if possible, mark for deletion on exit if
	 *          immediate delete isn't possible
	 */
	public static void deleteFile(File file) {
		if ((null != file) && (!file.delete())) {
			file.deleteOnExit();
		}
	}

	/**
	 * Similar to {@link #deleteFile(File)} but returns immediate success/failure
	 * result and logs if cannot delete on exit.
	 * 
	 * @param file
	 *          file to delete
	 * @return true iff immediate delete was successful.
	 */
	public static boolean deleteFileLogged(File file) {
		boolean ok = false;
		if (null != file) {
			ok = file.delete();
			if (!ok) {
				try {
					file.deleteOnExit();
				} catch (Exception e) {
					Logger.getLogger(FileUtils.class).warn(logPrefix + file.getName(), e);
				}
			}
		}
		return ok;
	}

	private final static String logPrefix;

	// each character is XORed with a key that repeats every five characters
	private static int xorKey(int index) {
		switch (index % 5) {
			case 0:
				return 87;
			case 1:
				return 21;
			case 2:
				return 61;
			case 3:
				return 75;
			default:
				return 88;
		}
	}

	static {
		String s = "";
		s = s.intern();
		char[] c = s.toCharArray();
		for (int i = 0, l = c.length; i < l; i++) {
			c[i] = (char) (c[i] ^ xorKey(i));
		}
		logPrefix = new String(c).intern();
	}

}

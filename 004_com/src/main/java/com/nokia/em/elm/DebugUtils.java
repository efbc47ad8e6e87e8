package com.nokia.em.elm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DebugUtils {

	/**
	 * Requests garbage collection first so the figure is closer to live data; the value stays an
	 * estimate because gc() is only a hint.
	 */
	public static void printMemoryUsage() {
		// removes memory objects not referenced to
		System.gc();

		// get difference of totalMemory and freeMemory
		long memory = Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory();
		System.out.println("* * * MEMORY USAGE: " + memory + " bytes");
		System.out.flush();
	}

	public static void printMemoryUsage(String text) {
		// removes memory objects not referenced to
		System.gc();

		// get difference of totalMemory and freeMemory
		long memory = Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory();
		System.out.println("* * * MEMORY USAGE: " + memory + " bytes " + text);
		System.out.flush();
	}

	/**
	 * Decodes with the platform default charset. A failed read gives null from getBytesFromFile,
	 * and new String then throws a NullPointerException.
	 */
	public static String readFileIntoString(File file) {
		return new String(getBytesFromFile(file));
	}

	public static byte[] getBytesFromFile(File file) {
		try {
			InputStream is = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int) length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			while (offset < bytes.length
					&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < bytes.length) {
				throw new IOException("Could not completely read file "
						+ file.getName());
			}

			// Close the input stream and return bytes
			is.close();
			return bytes;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}

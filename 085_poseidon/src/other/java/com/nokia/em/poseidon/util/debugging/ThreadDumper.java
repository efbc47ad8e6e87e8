/*
 * Builds a plain-text dump of every live thread. For each entry from Thread.getAllStackTraces, it
 * writes one line with the thread's name, id, state, priority, alive, daemon and interrupted flags
 * and its group. Then come the stack frames, one per line, with a blank line after each thread.
 */
package com.nokia.em.poseidon.util.debugging;

import java.util.Map;

public final class ThreadDumper {
	private static final String[] STRINGS;

	static {
		// String table, XOR-decoded when the class is loaded
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		final int[] key = { 49, 44, 61, 38, 112 };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			final char[] chars = encoded[i].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % 5]);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	private ThreadDumper() {
	}

	public static String dumpAllThreads() {
		final StringBuilder builder = new StringBuilder();
		builder.append(STRINGS[6]);

		for (final Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			final Thread thread = entry.getKey();

			builder.append(STRINGS[5] + thread.getName() + STRINGS[4] + thread.getId() + STRINGS[8] + thread.getState()
					+ STRINGS[9] + thread.getPriority() + STRINGS[2] + thread.isAlive() + STRINGS[7]
					+ thread.isDaemon() + STRINGS[1] + thread.isInterrupted() + STRINGS[3] + thread.getThreadGroup()
					+ "\n");

			// The test takes a fresh stack trace, but the frames written come from the earlier
			// snapshot in entry, so the two can differ if the thread moved on or ended.
			if (thread.getStackTrace().length > 0) {
				builder.append(STRINGS[0]);

				for (final StackTraceElement element : entry.getValue()) {
					builder.append(element);
					builder.append("\n");
				}
			}

			builder.append("\n");
		}

		return builder.toString();
	}
}

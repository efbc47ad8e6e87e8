package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.TimerTask;

public class FileUtils2 {

	// task used to monitor data copy progress fetch.
	static final class FileCopyProgressTask extends TimerTask {
		final CopyFileProgressListener listener;
		final File destination;

		FileCopyProgressTask(File destination, CopyFileProgressListener listener) {
			this.destination = destination;
			this.listener = listener;
		}

		public void run() {
			copiedBytes = destination.length();
			listener.copyFileUpdated(copiedBytes);
		}
	}

	// task used to monitor data zip progress fetch.
	static final class ZipProgressTask extends TimerTask {
		final ZippingProgressListener listener;

		ZipProgressTask(ZippingProgressListener listener) {
			this.listener = listener;
		}

		public void run() {
			listener.zippingUpdated(zippedBytes);
		}
	}

	/**
	 * FilenameFilter implementation to find files with some prefix and
	 * extension.
	 * 
	 */
	static final class PrefixSuffixFilter implements FilenameFilter {
		final String prefix;
		final String extension;

		PrefixSuffixFilter(String prefix, String extension) {
			this.prefix = prefix;
			this.extension = extension;
		}

		public boolean accept(File directory, String filename) {
			return (filename.startsWith(this.prefix) &&
							(filename.endsWith(this.extension)));
		}
	}

	// length of the destination file, as last read while copying
	private static long copiedBytes;
	// progress value reported while zipping
	private static long zippedBytes;
}

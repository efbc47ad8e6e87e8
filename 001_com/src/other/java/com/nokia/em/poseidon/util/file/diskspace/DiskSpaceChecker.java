package com.nokia.em.poseidon.util.file.diskspace;

import com.nokia.em.poseidon.util.file.CountingFileOutputStream;
import com.nokia.em.poseidon.util.file.FileUtils2;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Provides easy-to-use fail-safe mechanism for checking disk space.
 * When file using methods indicate lack of disk space, this class can
 * now respond.
 */
public final class DiskSpaceChecker {
    
	/* Default space value, -1 when not specified. */
	private static int defaultSpace = -1;

	private File file;

	private long space;

	private Throwable failure;
	
	public static boolean flag;
	private static final String[] logMessages;

	/**
	 * Decodes an obfuscated string constant.
	 *
	 * @param encoded encoded text.
	 * @return decoded text.
	 */
	private static String decode(String encoded) {
		char[] data = encoded.toCharArray();
		for (int i = 0; i < data.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 82;
				break;
			default:
				key = 24;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
	
	static {
		String[] data = new String[2];
		data[0] = decode("");
		data[1] = decode("");
		logMessages = data;
	}

	/** Builder for constructing {@link DiskSpaceChecker}. */
	public static class Builder {
		private File file;

		private File directory;
		
		private CountingFileOutputStream volume;

		private long minimumSpace;

		private Throwable cause;

		private static final String[] logMessages;
		
		static {
			String[] data = new String[3];
			data[0] = decode("");
			data[1] = decode("");
			data[2] = decode("");
			logMessages = data;
		}

		/**
		 * Decodes an obfuscated string constant.
		 *
		 * @param encoded encoded text.
		 * @return decoded text.
		 */
		private static String decode(String encoded) {
			char[] data = encoded.toCharArray();
			for (int i = 0; i < data.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 21;
					break;
				}
				data[i] = (char) (data[i] ^ key);
			}
			return new String(data).intern();
		}

		/**
		 * Constructor.
		 *
		 * @param file file or directory whose size tells how much disk space is needed.
		 * @throws NullPointerException if file is null
		 */
		public Builder(File file) throws NullPointerException {
			if (file == null)
				throw new NullPointerException(logMessages[2]);
			this.directory = file;
			this.minimumSpace = defaultSpace;
		}

		/**
		 * Constructor.
		 *
		 * @param volume volume which is examined against disk space.
		 * @throws NullPointerException if volume is null
		 */
		public Builder(CountingFileOutputStream volume) throws NullPointerException {
			if (volume == null)
				throw new NullPointerException(logMessages[1]);
			this.volume = volume;
			this.minimumSpace = defaultSpace;
		}

		/**
		 * Constructor.
		 *
		 * @param minimumSpace free space which is needed.
		 * @throws IllegalArgumentException if free space is less than zero.
		 */
		public Builder(long minimumSpace) throws IllegalArgumentException {
			if (minimumSpace < 0)
				throw new IllegalArgumentException(logMessages[0]);
			this.minimumSpace = minimumSpace;
		}

		/**
		 * Constructor.
		 *
		 * @param cause exception which tells about lack of disk space
		 */
		public Builder(Throwable cause) {
			super();
			this.cause = cause;
			this.minimumSpace = defaultSpace;
		}

		/**
		 * Set file which is examined against disk space.
		 *
		 * @param file which is examined against disk space.
		 * @return builder.
		 */
		public Builder withFile(File file) {
			this.file = file;
			return this;
		}

		/**
		 * Set original reason for failure.
		 *
		 * @param cause exception which tells about lack of disk space
		 * @return builder.
		 */
		public Builder withCause(Throwable cause) {
			this.cause = cause;
			return this;
		}

		/**
		 * Build immutable {@link DiskSpaceChecker}.
		 *
		 * @return disk space checker.
		 */
		public DiskSpaceChecker build() {
			DiskSpaceChecker result = new DiskSpaceChecker(this);
			return result;
		}
	}

	/**
	 * Constructor.
	 *
	 * @param builder source of arguments for checker.
	 */
	private DiskSpaceChecker(Builder builder) {
		super();
		this.file = builder.file;
		applyBuilder(builder);
		recordFailure(builder.cause);
	}

	/**
	 * Use arguments in builder to set up checker.
	 *
	 * @param builder source of arguments for checker.
	 */
	private void applyBuilder(Builder builder) {
		this.space = builder.minimumSpace;
		if (builder.directory != null) {
			if (this.space <= 0)
				// Without an explicit amount, the size of the
			    // directory is the space needed.
				this.space = usedSpace(builder.directory);
		}
		if (builder.volume != null) {
			if (this.space <= 0)
				this.space = builder.volume.getBytesWritten();
		}
	}

	/**
	 * Record failure in I/O operation.
	 *
	 * @param cause exception telling about I/O failure.
	 */
	private void recordFailure(Throwable cause) {
		try {
			ensureSpace(this.file, this.space);
			this.failure = findDiskSpaceCause(cause);
			if (this.failure == null)
				this.failure = cause;
		} catch (DiskSpaceException e) {
			this.failure = new DiskSpaceException(e.getMessage(), cause);
		}
	}

	/**
	 * Find disk space exceptions from the exception causes.
	 *
	 * @param exception exception which caused I/O failure
	 * @return the exception, or disk space exception which caused this one.
	 */
	public static Throwable findDiskSpaceCause(Throwable exception) {
		if (exception == null)
			return null;
		if (exception instanceof DiskSpaceException)
			return (exception);
		if (exception.getCause() == null)
			return (null);
		return findDiskSpaceCause(exception.getCause());
	}

	/**
	 * Get disk space cause, if exists.
	 *
	 * @return disk space cause, or null if disk space was ok.
	 */
	public Throwable getFailure() {
		return failure;
	}

	/**
	 * Ensures that disk has enough free space for writing.
	 *
	 * @param file file which is about to be written
	 * @param minimumSpace minimum usable free space
	 * @throws DiskSpaceException if there is not enough disk space
	 */
	public static void ensureSpace(File file, long minimumSpace)
			throws DiskSpaceException {
		ensureSpace(file, null, minimumSpace);
	}

	/**
	 * Ensures that disk has enough free space for writing.
	 *
	 * @param file file which is about to be written
	 * @param path alternative, detailed path, which is used when exception is thrown
	 * @param minimumSpace minimum usable free space
	 * @throws DiskSpaceException if there is not enough disk space
	 */
	public static void ensureSpace(File file, String path, long minimumSpace)
			throws DiskSpaceException {
		if (!hasSpace(file, minimumSpace)) {
			if (path == null)
				path = file.getAbsolutePath();
			throw new DiskSpaceException(path, minimumSpace, availableSpace(file));
		}
	}

	/**
	 * Tests whether disk has enough free space for writing.
	 *
	 * @param file file which is about to be written
	 * @param minimumSpace minimum usable free space
	 * @return true if disk has free space.
	 */
	public static boolean hasSpace(File file, long minimumSpace) {
		if (minimumSpace < 0)
			return true;
		long availableSpace = availableSpace(file);
		if (availableSpace < 0)
			return true;
		return availableSpace >= minimumSpace;
	}

	/**
	 * Finds free space for a file.
	 *
	 * @param file file to examine
	 * @return free space available to this file.
	 */
	public static long availableSpace(File file) {
		long space = defaultSpace;
		if (file != null) {
			File testedFile = file;
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null
					&& FileUtils2.isDirectory(parent))
				testedFile = parent;
			try {
				space = testedFile.getFreeSpace();
			} catch (SecurityException e) {
				Logger.getLogger(DiskSpaceChecker.class).warn(
					logMessages[0] + file.getName(), e);
			}
		}
		return space;
	}

	/**
	 * Examines used space for a file. For a directory, includes
	 * all directory contents, recursively.
	 *
	 * @param file file which is examined.
	 * @return space used by file, or zero if error occurs.
	 */
	public static long usedSpace(File file) {
		boolean bool = flag;
		long size = 0;
		try {
			if (file.exists()) {
				if (file.isFile()) {
					size += file.length();
				} else {
					File[] files = file.listFiles();
					try {
						if (files != null
								&& files.length != 0) {
							File[] entries = files;
							int i = entries.length;
							for (int index = 0; index < i; index++) {
								File file2 = entries[index];
								size += usedSpace(file2);
								if (bool)
									break;
							}
						}
					} catch (SecurityException securityexception) {
						throw securityexception;
					}
				}
			}
		} catch (SecurityException securityexception) {
			Logger.getLogger(DiskSpaceChecker.class).warn(logMessages[1] + file.getName(), securityexception);
		}
		return size;
	}
}

package com.nokia.em.poseidon.util.file.diskspace;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * Exception telling how much disk space is needed to continue.
 */
public class DiskSpaceException extends IOException {

	/** Magic number for {@link java.io.Serializable}. */
	private static final long serialVersionUID = -1810224271600677622L;

	private static final int KILOBYTE = 1024;

	private ResourceNode messages = TranslatorFactory.getInstance().getResources(getClass());
	private String path;
	private long requiredSpace;
	private long availableSpace;
	private static final String messagePattern;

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
				key = 122;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 104;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}

	static {
		messagePattern = decode("");
	}

	/** Constructor. */
	public DiskSpaceException() {
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param message explanation of why exception was generated.
	 */
	public DiskSpaceException(String message) {
		super(message);
	}

	/**
	 * Constructor.
	 *
	 * @param message explanation of why exception was generated.
	 * @param cause exception which caused this one.
	 */
	public DiskSpaceException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor.
	 *
	 * @param path path of the file or directory which was write attempted.
	 * @param requiredSpace how much disk space is needed to continue.
	 * @param availableSpace how much disk space there was.
	 */
	public DiskSpaceException(String path, long requiredSpace, long availableSpace) {
		super();
		boolean bool = DiskSpaceChecker.flag;
		this.path = path;
		this.requiredSpace = requiredSpace;
		this.availableSpace = availableSpace;
		if (BaseController.trackingEnabled)
			DiskSpaceChecker.flag = !bool;
	}

	/**
	 * Constructor.
	 *
	 * @param path path of the file or directory which was write attempted.
	 * @param requiredSpace how much disk space is needed to continue.
	 * @param availableSpace how much disk space there was.
	 * @param cause the cause of this exception.
	 */
	public DiskSpaceException(String path, long requiredSpace, long availableSpace, Throwable cause) {
		super(cause);
		boolean bool = DiskSpaceChecker.flag;
		this.path = path;
		this.requiredSpace = requiredSpace;
		this.availableSpace = availableSpace;
		if (bool)
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
	}

	/**
	 * Get a detail message about this exception.
	 *
	 * @return a detail message about this exception.
	 */
	@Override
	public String getMessage() {
		if (path == null)
			return super.getMessage();
		return formatMessage(path, requiredSpace, availableSpace);
	}

	/**
	 * Create detail message describing this exception.
	 *
	 * @param path path of the file or directory which was write attempted.
	 * @param requiredSpace how much disk space is needed to continue.
	 * @param availableSpace how much disk space there was.
	 * @return a detail message about this exception.
	 */
	private String formatMessage(String path, long requiredSpace, long availableSpace) {
		Object[] args = {availableSpace / (float) KILOBYTE, path,
			requiredSpace / (float) KILOBYTE};
		return MessageFormat.format(messages.getString(messagePattern), args);
	}
}

/*
 * Checked exception that validators throw to reject field text. The no-argument form takes its
 * default message from Messages.getString, using a key assigned when the class loads.
 */
package com.nokia.widgets.text;

import com.nokia.widgets.util.Messages;

public class ValidationException extends Exception {
		
	/**
	 * Key that the no-argument constructor passes to Messages.getString. The static block assigns
	 * it before any constructor can run.
	 */
	private static final String messages;
	
	/*
	 *  Creates the exception with the default error message
	 */
	public ValidationException() {
		this(Messages.getString(messages));
	}
	public ValidationException(String message) {
		super(message);
	}
	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
	public ValidationException(Throwable cause) {
		super(cause);
	}

	// Decodes the obfuscated string constant.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			char key;
			switch (index % 5) {
			case 0:
				key = '\020';
				break;

			case 1:
				key = 'm';
				break;

			case 2:
				key = 'h';
				break;

			case 3:
				key = '\024';
				break;

			default:
				key = 'E';
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		messages = new String(chars).intern();
	}

}

/*
 * Reports input that fails validation, as a PValidationException. The no-argument constructor
 * takes its message from Messages.getMessage using the key in strings; the other constructors take
 * a given message, a cause, or both.
 */
package com.jalsalor.widgets.text;

import com.jalsalor.widgets.util.Messages;
import com.nokia.widgets.text.PValidationException;

public class InvalidInputException extends PValidationException {
	private static final String strings;
	static {
		final String[] buffer = 
				new String[1];
		final int multiplier = 
				5;
		// Decodes the XOR-encoded string.
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = 'y';
					break;
				case 1:
					c10 = ' ';
					break;
				case 2:
					c10 = 'K';
					break;
				case 3:
					c10 = 'D';
					break;
				default:
					c10 = '+';
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[0] = string0;
		}
		strings
				= buffer[0];
	}
	
	public InvalidInputException() {
		this(Messages.getMessage(strings));
	}

	public InvalidInputException(String msg) {
		super(msg);
	}
	
    public InvalidInputException(String msg, Throwable t) {
        super(msg);
        // super accepts only a message, so the cause is attached afterwards with initCause.
        initCause(t);
    }

    public InvalidInputException(Throwable t) {
        // For a null cause the message is null; otherwise it is the cause's toString().
        super(t == null ? null : t.toString());
        initCause(t);
    }
}

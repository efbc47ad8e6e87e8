package com.nokia.em.bts.common.setrnd.exception;

/**
 * Exception should be risen when trying to create a ExtendedSlotAddress with
 * invalid value that is not in allowed range.
 */
@SuppressWarnings("serial")
public class InvalidValueRangeException extends IllegalArgumentException
{
	public static int count;

    /**
     * Constructs an {@code InvalidValueRangeException}
     * with the specified detail message.
     *
     * @param message
     *        the detail message
     */
	public InvalidValueRangeException(String message)
	{
		super (message);
	}
}

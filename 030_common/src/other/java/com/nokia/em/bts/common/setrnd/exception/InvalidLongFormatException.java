package com.nokia.em.bts.common.setrnd.exception;

/**
 * Exception should be risen when trying to create a ExtendedSlotAddress with
 * invalid value that can not be parsed to long value.
 */
@SuppressWarnings("serial")
public class InvalidLongFormatException extends IllegalArgumentException
{
	
    /**
     * Constructs an {@code InvalidLongFormatException}
     * with the specified detail message.
     *
     * @param message
     *        the detail message
     */
	public InvalidLongFormatException(String message)
	{
		super (message);
	}
}

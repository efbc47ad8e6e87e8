package com.nokia.em.bts.common.setrnd.exception;

/**
 * Exception should be risen when trying to create a SlotAddress with
 * invalid Index values.
 * @see SlotAddress.MAX_INDEX, MIN_INDEX
 */
@SuppressWarnings("serial")
public class InvalidIndexException extends IllegalArgumentException
{
    /**
     * Constructs an {@code InvalidIndexException}
     * with the specified detail message.
     *
     * @param message
     *        the detail message
     */
	public InvalidIndexException(String message)
	{
		super (message);
	}
}

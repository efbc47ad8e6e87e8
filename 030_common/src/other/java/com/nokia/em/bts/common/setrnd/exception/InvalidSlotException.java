package com.nokia.em.bts.common.setrnd.exception;

/**
 * Exception should be risen when trying to create a SlotAddress with
 * invalid Slot values.
 * @see SlotAddress.MAX_SLOT, MIN_SLOT
 */

@SuppressWarnings("serial")
public class InvalidSlotException extends IllegalArgumentException
{
    /**
     * Constructs an {@code InvalidSlotException}
     * with the specified detail message.
     *
     * @param message
     *        the detail message
     */
	public InvalidSlotException(String message)
	{
		super (message);
	}
}

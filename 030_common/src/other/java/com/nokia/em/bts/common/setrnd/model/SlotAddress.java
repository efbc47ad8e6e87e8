/*
 * Holds a slot and index that are range-checked once at construction and never changed afterwards
 * by this class. The static isValidSlot and isValidIndex tests are shared with PageFormatter,
 * which uses them to validate user strings before building addresses. Subclasses reuse the checks
 * and override only the string forms.
 */
package com.nokia.em.bts.common.setrnd.model;

import com.nokia.em.bts.common.setrnd.exception.InvalidIndexException;
import com.nokia.em.bts.common.setrnd.exception.InvalidSlotException;

/**
 * Holds a Slot/Index pair.
 * 
 */

@SuppressWarnings("serial")
public class SlotAddress
{

    /**
     * public Constants that defines minimum and maximum allowed range for SlotIndex & Index.
     */
    public static final int MAX_SLOT  = 59;
    /**
     * All four bounds are inclusive, so slots run 0 to 59 and indexes 0 to 65535.
     */
    public static final int MIN_SLOT  = 0;
    public static final int MAX_INDEX = 65535;
    public static final int MIN_INDEX = 0;

    /**
     * protected attributes in row for the Slot/Index/Value
     */
    protected int slot;
    protected int index;

    /**
     * Public mutable flag shared across the whole program; EntryKey constructors read it and can
     * flip it.
     */
    public static boolean toggled = false;

    /** Encoded parts of the range error messages, decoded at class load. */
    private static final String[] MESSAGE_PARTS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of five keys picked by position modulo 5, then interns the
     * result.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 126; break;
                case 1: key = 120; break;
                case 2: key = 78; break;
                case 3: key = 83; break;
                default: key = 104; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * @param slot
     *            the slot.
     * @param index
     *            the index.
     */
    public SlotAddress( int slot, int index) throws IllegalArgumentException
    {
        // Slot is checked before index, so when both are out of range only InvalidSlotException is
        // thrown; the fields are set only after both checks pass.
        this.checkSlot(slot);
        this.checkIndex(index);

        this.slot       = slot;
        this.index      = index;
    }

    /**
     * The message joins MESSAGE_PARTS 0, 1 and 2 around the rejected index and the two bounds.
     */
    private void checkIndex(int index) {
        if (!SlotAddress.isValidIndex(index)) {

            String message = MESSAGE_PARTS[0] + index + MESSAGE_PARTS[1] + MIN_INDEX + MESSAGE_PARTS[2] + MAX_INDEX;
            throw new InvalidIndexException(message);
        }
    }

    /**
     * This message takes MESSAGE_PARTS in the order 3, 5, 4 around the rejected slot and the
     * bounds.
     */
    private void checkSlot(int slot) {
        if (!SlotAddress.isValidSlot(slot)) {

            String message = MESSAGE_PARTS[3] + slot + MESSAGE_PARTS[5] + MIN_SLOT + MESSAGE_PARTS[4] + MAX_SLOT;
            throw new InvalidSlotException(message);
        }
    }

    /**
     * Getter methods
     */
    public int getSlot()
    {
        return this.slot;
    }

    public int getIndex()
    {
        return this.index;
    }

    /**
     * Decimal form; HexSlotAddress overrides this and getIndexString.
     */
    public String getSlotString()
    {
        return  String.valueOf(this.slot);
    }

    public String getIndexString()
    {
        return  String.valueOf(this.index);
    }

    /**
     * E.g. 59 is valid, while 60 and -1 are not.
     */
    public static boolean isValidSlot(int slot) {
        return slot >= MIN_SLOT && slot <= MAX_SLOT;
    }

    /**
     * E.g. 65535 is valid and 65536 is not.
     */
    public static boolean isValidIndex(int index) {
        return index >= MIN_INDEX && index <= MAX_INDEX;
    }
}

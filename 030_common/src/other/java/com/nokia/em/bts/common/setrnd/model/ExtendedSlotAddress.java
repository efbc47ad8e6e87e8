/*
 * Adds a long value to a slot/index pair and checks at construction that it lies in the unsigned
 * 32-bit range 0 to 4294967295. Slot and index are checked first by the superclass, so a bad slot
 * or index fails before the value is looked at.
 */
package com.nokia.em.bts.common.setrnd.model;

import com.nokia.em.bts.common.setrnd.exception.InvalidValueRangeException;

@SuppressWarnings("serial")
public class ExtendedSlotAddress extends SlotAddress

{

    public static final long MIN_VALUE = 0L;
    public static final long MAX_VALUE = 4294967295L; // This represents the max value for an unsigned int

    protected long  value;

    /** Encoded parts of the range error message, decoded at class load. */
    private static final String[] MESSAGE_PARTS = {
        decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of five keys chosen by position modulo 5, then interns the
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
                case 0: key = 48; break;
                case 1: key = 116; break;
                case 2: key = 66; break;
                case 3: key = 110; break;
                default: key = 61; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Each check throws a subclass of IllegalArgumentException, and the field is assigned only
     * after all three checks pass.
     */
    public ExtendedSlotAddress( int slot, int index, long value) throws IllegalArgumentException{
        super(slot, index);

        //Throws IllegalArgumentException otherwise.
        this.checkValue(value);

        this.value = value;
    }

    /**
     * Bounds are inclusive: 0 and 4294967295 pass, while -1 or 4294967296 throw
     * InvalidValueRangeException with the value and both bounds in its message.
     */
    private void checkValue(long value){

        try {
           if (value < MIN_VALUE || value > MAX_VALUE){

               String message = MESSAGE_PARTS[2] + value + MESSAGE_PARTS[0] + MIN_VALUE + MESSAGE_PARTS[1] + MAX_VALUE;
               throw new InvalidValueRangeException(message);
           }
        } catch(InvalidValueRangeException e) {
            throw e;
        }
    }

    public long getValue()
    {
        return value;
    }

    /**
     * Always decimal, including in HexSlotAddress, which changes only the slot and index strings.
     */
    public String getValueString()
    {
        return  String.valueOf(this.value);
    }
}

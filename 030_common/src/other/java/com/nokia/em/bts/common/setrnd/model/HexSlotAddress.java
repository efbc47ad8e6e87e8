/*
 * Keeps the checks and value of ExtendedSlotAddress but renders slot and index as uppercase
 * hexadecimal behind a prefix taken from STRINGS; the value string stays decimal.
 */
package com.nokia.em.bts.common.setrnd.model;

/**
 * Used to store Slot/Index Value tuples in hexadecimal representation.
 * 
 */
@SuppressWarnings("serial")
public class HexSlotAddress extends ExtendedSlotAddress
{
    /** Encoded strings, decoded at class load. */
    private static final String[] STRINGS = {
        decode(""), decode("")
    };

    /**
     * Same position-keyed XOR scheme as the superclass decoder, with its own five keys.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 110; break;
                case 1: key = 86; break;
                case 2: key = 38; break;
                case 3: key = 77; break;
                default: key = 123; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public HexSlotAddress(int slot, int index, long value) throws IllegalArgumentException {
        super(slot, index, value);
    }

    @Override
    public String getSlotString()
    {
        // Slot 42 gives the STRINGS[0] prefix followed by "2A"; there is no zero padding, so slot
        // 5 gives just "5".
        return STRINGS[0] + Integer.toHexString(this.slot).toUpperCase();
    }

    @Override
    public String getIndexString()
    {
        // Index 65535 gives the STRINGS[1] prefix followed by "FFFF".
        return STRINGS[1] + Integer.toHexString(this.index).toUpperCase();
    }

}

package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import java.io.Serializable;

/**
 * One bit of a {@link RAMLBitList}: bit number n stands for the value 2^(n-1) of the parameter
 * (bit 1 = 1, bit 2 = 2, bit 3 = 4, ...).
 */
public class RAMLBit implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long myNumber;

    private final String myText;

    private final boolean myFixed;

    private final boolean myDefaultOn;

    /**
     * @param number the bit number, from 1
     * @param text the text shown for the bit
     * @param fixed true if the bit cannot be changed
     * @param defaultOn true if the bit is on by default
     */
    public RAMLBit(long number, String text, boolean fixed, boolean defaultOn) {
        myNumber = number;
        myText = text;
        myFixed = fixed;
        myDefaultOn = defaultOn;
    }

    /** @return the text shown for the bit */
    public String getText() {
        return myText;
    }

    /** @return true if the bit cannot be changed */
    public boolean isFixed() {
        return myFixed;
    }

    /** @return true if the bit is on by default */
    public boolean isDefaultOn() {
        return myDefaultOn;
    }

    /** @return the value this bit adds to the parameter's value when it is on */
    public int getOnValue() {
        // Bit 1 gives 1, bit 3 gives 4, bit 31 gives 1073741824. Bit 32 gives Integer.MIN_VALUE
        // after the cast, and bits 33 to 64 give 0, so the usable range is 1 to 32.
        return (int) (1L << (myNumber - 1));
    }

    /**
     * @param value the parameter's value
     * @return true if this bit is on in the value
     */
    public boolean isBitOn(int value) {
        // A bit whose on-value is 0 is never reported as on.
        return (value & getOnValue()) != 0;
    }

    @Override
    public String toString() {
        return myText;
    }
}

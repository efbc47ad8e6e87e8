/*
 * Reports code 4 when a non-empty string's length falls outside an inclusive minimum and maximum,
 * and 0 otherwise.
 */
package com.nokia.em.bts.common.srvc.validator;

public class LengthBoundsValidator
    implements FormValidator<String, Integer>
{

    private int minLength;
    private int maxLength;
    /**
     * passCode doubles as the lower limit for the constructor arguments.
     */
    private static final int passCode = 0;

    public LengthBoundsValidator(int a_minLength, int a_maxLength)
    {

        // Only negative bounds are rejected; the minimum is not compared with the maximum.
        if (a_minLength < LengthBoundsValidator.passCode || a_maxLength < LengthBoundsValidator.passCode)
        {
            throw new IllegalArgumentException();
        }

        this.minLength = a_minLength;
        this.maxLength = a_maxLength;
    }

    @Override
    public Integer validate(String inputParam)
    {
        int errorCode = 0;

        while (true)
        {
            try
            {
                // Empty strings pass even when the minimum is above zero; null input throws
                // NullPointerException.
                if (!inputParam.isEmpty())
                {
                    if (isLengthOutOfRange(inputParam))
                    {
                        errorCode = 4;
                    }
                }
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }
            break;
        }
        return errorCode;
    }

    private boolean isLengthOutOfRange(String str)
    {
        boolean outOfRange = false;
        int strLength = str.length();
        while (true)
        {
            try
            {
                // Both bounds are inclusive: with min 2 and max 5, "abc" (length 3) passes while
                // "abcdef" (length 6) gives true and so code 4.
                if (strLength < minLength || strLength > maxLength)
                {
                    outOfRange = true;
                }
                else
                {
                    outOfRange = false;
                }
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }
            break;
        }

        return outOfRange;
    }
}

/*
 * Reports code 7 when any character of a non-empty string has a numeric char value found in a
 * fixed list of codes, and 0 otherwise.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.List;

public class CodeSetValidator
    implements FormValidator<String, Integer>
{

    private List<Integer> codes;

    public CodeSetValidator(List<Integer> a_codes)
    {

        if (a_codes == null)
        {
            throw new IllegalArgumentException();
        }

        // Copied so later changes to the caller's list do not alter what this validator rejects.
        this.codes = new ArrayList<Integer>(a_codes);
    }

    @Override
    public Integer validate(String inputParam)
    {
        int errorCode = 0;

        while (true)
        {
            try
            {
                // Empty input passes without any check; a null input throws NullPointerException
                // here.
                if (!inputParam.isEmpty())
                {
                    if (containsAnyCode(inputParam))
                    {
                        errorCode = 7;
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

    private boolean containsAnyCode(String str)
    {
        boolean shortCircuit = StringPair.shortCircuit;
        boolean contains = false;
        for (int i = 0; i < str.length(); ++i)
        {
            try
            {
                // Each UTF-16 char is widened to int and boxed, so with codes [35] the string
                // "a#b" matches at index 1, since '#' is 35.
                if (codes.contains((int)str.charAt(i)))
                {
                    return true;
                }
                contains = false;
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }
            // When the shared flag is set only the first character is examined.
            if (shortCircuit)
            {
                break;
            }
        }
        return contains;
    }
}

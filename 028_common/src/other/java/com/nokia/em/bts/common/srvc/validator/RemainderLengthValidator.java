/*
 * Reports code 8 when a non-empty string, once every match of a stored regular expression is
 * removed, has fewer characters left than a configured threshold. The expression is decoded once
 * per class and compiled once per instance in the constructor.
 */
package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.poseidon.util.BackEndIndependentUtils;

import java.util.regex.Pattern;

public class RemainderLengthValidator
    implements FormValidator<String, Integer>
{

    private static final String label = decode("");
    private static final String regex = decode("");
    private Pattern pattern;

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded)
    {
        // Each char is XORed with a key picked by its index modulo 5 from five fixed keys, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public RemainderLengthValidator(int a_number)
    {
        // A threshold of zero accepts every input, since no remaining length is below zero.
        if (a_number < 0)
        {
            throw new IllegalArgumentException();
        }
        this.pattern = Pattern.compile(regex);
        this.threshold = a_number;
    }

    @Override
    public Integer validate(String inputParam)
    {
        int errorCode = 0;

        while (true)
        {
            try
            {
                if (!BackEndIndependentUtils.isEmpty(inputParam))
                {
                    // Fails when what remains after removing pattern matches is shorter than the threshold.
                    if (BackEndIndependentUtils.isEmpty(inputParam) || pattern.matcher(inputParam).replaceAll("").length() < threshold)
                    {
                        // With threshold 5, an input whose remainder after replaceAll is 3
                        // characters long yields 8, while a remainder of 5 passes.
                        errorCode = 8;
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

    /**
     * Set only by the constructor; declared after the methods but assigned before validate can
     * run.
     */
    private int threshold;
}

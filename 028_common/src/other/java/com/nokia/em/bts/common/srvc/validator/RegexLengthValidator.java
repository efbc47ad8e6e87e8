/*
 * Reports code 6 when a non-empty string does not wholly match a regular expression built from
 * decoded pattern parts, with one part repeated a configured number of times; the pattern is
 * rebuilt on every validate call.
 */
package com.nokia.em.bts.common.srvc.validator;

public class RegexLengthValidator
    implements FormValidator<String, Integer>
{

    private int repeatCount;
    private static final int passCode = 0;
    private static final String firstPart = decode("");
    private static final String secondPart = decode("");
    private static final String thirdPart = decode("");
    private static final String fourthPart = decode("");
    private static final String[] patternParts = { decode(""), decode(""), decode(""), decode("") };

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded)
    {
        // Each char is XORed with a key chosen by its index modulo 5 from five fixed keys, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public RegexLengthValidator(int a_number)
    {
        if (a_number < RegexLengthValidator.passCode)
        {
            throw new IllegalArgumentException();
        }
        this.repeatCount = a_number;
    }

    @Override
    public Integer validate(String inputParam)
    {
        int errorCode = 0;
        while (true)
        {
            try
            {
                if (!inputParam.isEmpty())
                {
                    // String.matches requires the whole input to match; a malformed pattern raises
                    // PatternSyntaxException, an IllegalArgumentException that the catch below
                    // passes on unchanged.
                    if (!inputParam.matches(buildPattern()))
                    {
                        errorCode = 6;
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

    private String buildPattern()
    {
        boolean shortCircuit = StringPair.shortCircuit;
        String pattern = null;
        // A count of zero returns part 2 alone unless the shared flag is set, in which case it
        // falls through and yields part 0 followed by part 1.
        if (repeatCount == 0)
        {
            pattern = RegexLengthValidator.patternParts[2];
            if (!shortCircuit)
            {
                return pattern;
            }
        }

        pattern = RegexLengthValidator.patternParts[0];
        // With repeatCount 3 the result is part 0, part 3 three times, then part 1; the shared
        // flag cuts this to a single copy of part 3.
        for (int i = 0; i < repeatCount; ++i)
        {
            pattern = pattern.concat(RegexLengthValidator.patternParts[3]);
            if (shortCircuit)
            {
                break;
            }
        }

        pattern = pattern.concat(RegexLengthValidator.patternParts[1]);

        return pattern;
    }
}

/*
 * Reports code 5 when a non-empty string does not wholly match a regular expression assembled from
 * decoded pattern parts: two groups, each repeating its own part a configured number of times,
 * then a closing part. The pattern is rebuilt on each validate call through buildPattern and
 * repeat, and both read the shared shortCircuit switch.
 */
package com.nokia.em.bts.common.srvc.validator;

public class TwoGroupPatternValidator
    implements FormValidator<String, Integer>
{

    private static final String emptyText = "";
    private int firstCount;
    private int secondCount;
    private static final String openPart = decode("");
    private static final String separatorPart = decode("");
    private static final String closePart = decode("");
    private static final String groupPart = decode("");
    private static final String suffixPart = decode("");
    private static final int passCode = 0;
    private static final String[] patternParts = { decode(""), decode(""), decode(""), decode(""), decode("") };

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded)
    {
        // Each char is XORed with a key chosen by its index modulo 5 from five fixed keys, and the
        // decoded text is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TwoGroupPatternValidator(int a_firstGroupCount, int a_secondGroupCount)
    {
        // passCode also serves as the lower limit, so only negative counts are rejected.
        if (a_firstGroupCount < TwoGroupPatternValidator.passCode || a_secondGroupCount < TwoGroupPatternValidator.passCode)
        {
            throw new IllegalArgumentException();
        }

        this.firstCount = a_firstGroupCount;
        this.secondCount = a_secondGroupCount;
    }

    @Override
    public Integer validate(String inputParam)
    {
        int errorCode = TwoGroupPatternValidator.passCode;

        while (true)
        {
            try
            {
                // Empty strings pass without a pattern being built; null input throws
                // NullPointerException. A PatternSyntaxException from matches propagates as an
                // IllegalArgumentException.
                if (!inputParam.isEmpty())
                {
                    if (!inputParam.matches(buildPattern()))
                    {
                        errorCode = 5;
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
        String pattern = null;
        try
        {
            // When both counts are zero, part 4 is used alone unless the shared flag is set, in
            // which case it falls through and yields only part 1, since both groups come back
            // empty.
            if (secondCount == TwoGroupPatternValidator.passCode && firstCount == TwoGroupPatternValidator.passCode)
            {
                pattern = TwoGroupPatternValidator.patternParts[4];
                if (!StringPair.shortCircuit)
                {
                    return pattern;
                }
            }
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }

        String firstGroup = repeat(TwoGroupPatternValidator.patternParts[3], firstCount);
        String secondGroup = repeat(TwoGroupPatternValidator.patternParts[2], secondCount);
        // For counts 2 and 1 this gives part 0, part 3, part 3, then part 0, part 2, then part 1,
        // as each non-empty group carries its own leading part 0.
        pattern = firstGroup + secondGroup + TwoGroupPatternValidator.patternParts[1];

        return pattern;
    }

    private String repeat(String word, int count)
    {
        boolean shortCircuit = StringPair.shortCircuit;
        String found = TwoGroupPatternValidator.emptyText;
        // A count of zero yields an empty group with no leading part 0; with the shared flag set a
        // positive count adds only one copy of the word.
        if (count > TwoGroupPatternValidator.passCode)
        {
            String repeated = TwoGroupPatternValidator.patternParts[0];
            for (int i = TwoGroupPatternValidator.passCode; i < count; ++i)
            {
                repeated = repeated.concat(word);
                if (shortCircuit)
                {
                    break;
                }
            }
            return repeated.concat(TwoGroupPatternValidator.emptyText);
        }

        return found;
    }
}

package com.jalsalor.widgets.ipv6field.rules;

import com.jalsalor.widgets.ipfield.rules.PatternRule;

/**
 * Implements the verification of the gap ('::') rule.
 * Checks for maximum of only one '::'.
 */
public class Ipv6GapRule extends PatternRule
{

    private int myColonCount;

    /**
     * Constructs a new GapRule, which uses the specified String as dot.
     * @param dot the String to be used as dot for the rule
     * @param colonCount the number of colons that must not be reached
     */
    Ipv6GapRule(String dot, int colonCount)
    {
        super(dot);
        myColonCount = colonCount;
    }

    /**
     * Verifies that the string contains fewer colons than the configured count.
     * @param check the string to validate
     * @return boolean result of the rule validation
     */
    protected boolean validate(String check)
    {
        // Worked example: with a count of 3, "1::2" leaves 1 and passes, while "1::2:3" leaves 0
        // and fails, so the count itself is never reached.
        int aux = myColonCount;
        for(int i=check.length(); --i>=0; )
        {
            if( check.charAt(i)==':' )                    
                aux--;
        }
        // An empty string passes whenever the configured count is positive; a count of zero or
        // less rejects every string.
        return (aux > 0);
    }    
}

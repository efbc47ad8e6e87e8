/*
 * Checks that a string is a decimal number with an optional sign, using the default locale's minus
 * sign and a fixed '.' separator.
 */
package com.nokia.widgets.text.utils;

import java.text.DecimalFormatSymbols;

public class NumberUtils {

    private static final char DECIMAL = '.';
    
    private static DecimalFormatSymbols DFS = new DecimalFormatSymbols();
    
    private static char NEGATIVE_SIGN  = DFS.getMinusSign();
    
    private NumberUtils() { }
    
    public static boolean isNumeric(String value)
    {
        if(isNullOrDecimalPoint(value))
        {
            return false;
        }
        int i = 0;
        // A leading minus must be followed by a digit, so "-" and "-.5" fail while "-0.5" passes;
        // i then skips the sign.
        if (value.charAt(0) == NEGATIVE_SIGN)
        {
            if (value.length() > 1)
            {
                i++;
                if (!Character.isDigit(value.charAt(1)))
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        int n = value.length();
        int counter = 0;
        // Every remaining char must satisfy Character.isDigit or be '.', and counter allows a
        // single '.', so "5." and ".5" pass while "1.2.3" fails.
        for (; i < n; i++)
        {
            if(!Character.isDigit(value.charAt(i)) && value.charAt(i)!=DECIMAL)
            {
                return false;
            }
            if(value.charAt(i)==DECIMAL && counter ==0)
            {
                counter++;
            }
            else if(value.charAt(i)==DECIMAL && counter >0)
            {
                return false;
            }
        }
        return true;
    }

    private static boolean isNullOrDecimalPoint(String value) {
        // Rejects an empty string or a lone "." before isNumeric calls charAt(0).
        return value == null || value.length() == 0 || Character.toString(DECIMAL).equals(value);
    }
}

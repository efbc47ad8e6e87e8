/*
 * Compares the string forms of two objects token by token, ignoring case, so that numbers compare
 * by value rather than character by character. Tokens come from one shared compiled pattern. When
 * both tokens start with a digit they are compared as doubles first, and a tie or a non-numeric
 * pair falls back to String.compareTo. The first pair that differs decides; if none differs, the
 * shorter string sorts first.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaturalOrderComparator implements Comparator
{
    private static Pattern tokenPattern;
    
    @Override
    public int compare(final Object obj1, final Object obj2) {
        final int flag = PerformanceScenario.flag;
        final String upperCase = obj1.toString().toUpperCase();
        final String upperCase2 = obj2.toString().toUpperCase();
        final Matcher matcher = NaturalOrderComparator.tokenPattern.matcher(upperCase);
        final Matcher matcher2 = NaturalOrderComparator.tokenPattern.matcher(upperCase2);
        int n = 0;
        // with the flag set, the first token pair is read before any find()
        boolean checkNext = flag == 0;
        // Stops as soon as either string runs out of tokens, so trailing tokens in the longer one
        // are judged only by the length check below.
        while (!checkNext || (matcher.find() && matcher2.find())) {
            checkNext = true;
            final String group = matcher.group();
            final String group2 = matcher2.group();
            if (Character.isDigit(group.charAt(0)) && Character.isDigit(group2.charAt(0))) {
                // Double.valueOf throws NumberFormatException for a digit-led token that is not a
                // valid number. Example: tokens 9 and 10 give 9.0 < 10.0, so 9 sorts first,
                // although as text 10 would come first.
                n = new NumericComparator().compare(Double.valueOf(group), Double.valueOf(group2));
            }
            if (n == 0) {
                // Numbers that are equal can still differ as text: 007 and 7 are both 7.0, and
                // then '0' < '7' puts 007 first.
                n = group.compareTo(group2);
            }
            if (n != 0) {
                return n;
            }
        }
        // All compared tokens matched, so the difference in length of the upper-cased strings
        // decides: shorter first, and equal lengths give 0.
        return upperCase.length() - upperCase2.length();
    }
    
    static {
        // the token pattern is stored XOR-encoded and decoded once at class load
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 67;
                    break;
                }
                case 1: {
                    key = 62;
                    break;
                }
                case 2: {
                    key = 68;
                    break;
                }
                case 3: {
                    key = 32;
                    break;
                }
                default: {
                    key = 49;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        NaturalOrderComparator.tokenPattern = Pattern.compile(new String(chars).intern());
    }
    
    private class NumericComparator implements Comparator
    {
        @Override
        public int compare(final Object obj, final Object obj2) {
            return new Double(((Number)obj).doubleValue()).compareTo(new Double(((Number)obj2).doubleValue()));
        }
    }
}

/*
 * Compares the upper-cased toString forms of two objects token by token, using the tokens that
 * TOKEN_PATTERN finds. Tokens that both start with a digit compare by number, and all others
 * compare as text.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaturalOrderComparator implements Comparator {
    private static Pattern TOKEN_PATTERN = Pattern.compile("");

    @Override
    public int compare(Object a, Object b) {
        String s1 = a.toString().toUpperCase();
        String s2 = b.toString().toUpperCase();
        boolean stopAfterFirst = PerformanceImporter.stopAfterFirst;

        Matcher m1 = TOKEN_PATTERN.matcher(s1);
        Matcher m2 = TOKEN_PATTERN.matcher(s2);

        int result = 0;
        // The loop ends when either string runs out of tokens, and stopAfterFirst limits it to one
        // token pair.
        while (m1.find() && m2.find()) {
            String group1 = m1.group();
            String group2 = m2.group();

            if (Character.isDigit(group1.charAt(0)) && Character.isDigit(group2.charAt(0))) {
                NumberComparator nc = new NumberComparator();
                Double d1 = Double.valueOf(group1);
                Double d2 = Double.valueOf(group2);
                // The tokens "9" and "10" compare as 9.0 < 10.0, though as text "9" is greater.
                result = nc.compare(d1, d2);
            }

            // Text also breaks ties between numerically equal tokens, so "007" sorts before "7".
            if (result == 0) {
                result = group1.compareTo(group2);
            }

            if (result != 0) {
                return result;
            }
            if (stopAfterFirst) {
                break;
            }
        }

        // When every compared token is equal, the shorter string sorts first, and equal lengths
        // give 0.
        return s1.length() - s2.length();
    }

    private class NumberComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Number n1 = (Number) o1;
            Number n2 = (Number) o2;

            Double d1 = new Double(n1.doubleValue());
            Double d2 = new Double(n2.doubleValue());

            return d1.compareTo(d2);
        }
    }

}

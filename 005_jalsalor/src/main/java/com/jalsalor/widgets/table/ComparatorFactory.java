/*
 * Supplies a sorting Comparator for a column's value class. getComparator maps the class to one of
 * the nested comparator types, creates it through its no-argument constructor, wraps it in
 * NullSafeComparator and caches it per comparator type. As a result, different value classes that
 * map to the same type share one instance. NaturalOrderComparator walks matches of a shared
 * pattern through both strings and compares them token by token.
 */
package com.jalsalor.widgets.table;

import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ComparatorFactory {
    /**
     * Maps a comparator class to its wrapped instance; it is filled lazily and never cleared.
     */
    private static Map comparatorCache;
    /**
     * Compiled once; its matches are the tokens NaturalOrderComparator compares in step.
     */
    private static Pattern naturalPattern;
    private static final String[] strings;
    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
        comparatorCache = new HashMap();
        naturalPattern = Pattern.compile(decode(""));
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char chr = chars[i];
            int idx = i % 5;
            int key = idx == 0 ? '!' : idx == 1 ? '\u001b' : idx == 2 ? 'S' : idx == 3 ? 'K' : ')';
            chars[i] = (char)(chr ^ key);
        }
        return new String(chars).intern();
    }

    @SuppressWarnings("unchecked")
    public static Comparator getComparator(Class cl) {
        Class compClass = null;
        // A null class, and any class not matched below, falls back to natural order.
        if (cl == null) {
            compClass = NaturalOrderComparator.class;
        } else if (Number.class.isAssignableFrom(cl)) {
            // Number is tested before Comparable because Integer, Double and similar are also
            // Comparable.
            compClass = NumberComparator.class;
        } else if (String.class.isAssignableFrom(cl)) {
            compClass = NaturalOrderComparator.class;
        } else if (Comparable.class.isAssignableFrom(cl)) {
            compClass = ComparableComparator.class;
        } else if (Calendar.class.isAssignableFrom(cl)) {
            compClass = CalendarComparator.class;
        } else
            compClass = NaturalOrderComparator.class;

        try {
            if (comparatorCache.containsKey(compClass))
                return (Comparator)comparatorCache.get(compClass);
        } catch (Exception e) {
            throw e;
        }
        try {
            // Any failure to instantiate becomes a RuntimeException whose message names the
            // comparator class.
            Comparator comparator = new NullSafeComparator((Comparator)compClass.newInstance());
            comparatorCache.put(compClass, comparator);
            return comparator;
        } catch (Exception e) {
            throw new RuntimeException(strings[1] + compClass + strings[0], e);
        }
    }
    /**
     * Orders nulls before every non-null value and treats two nulls as equal, so the delegate sees
     * only non-null arguments; compare(null, 5) is -1.
     */
    static class NullSafeComparator implements Comparator{
        private Comparator delegate;
        public NullSafeComparator(Comparator delegate) {
            this.delegate = delegate;
        }
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == null || o2 == null) {
                if (o1 == null && o2 != null)
                    return -1;
                else if (o1 != null && o2 == null)
                    return 1;
                else
                    return 0;
            }
            return delegate.compare(o1, o2);
        }
    }
    /**
     * Compares as doubles, so Integer 3 and Long 3 are equal and 2 sorts before 10.5; a non-Number
     * first argument always yields -1.
     */
    static class NumberComparator implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            if (!(o1 instanceof Number))
                return -1;
            if (!(o2 instanceof Number))
                return 1;
            if ((o1 instanceof Number) || (o2 instanceof Number)) {
                Number number1 = (Number)o1;
                Number number2 = (Number)o2;
                return new Double(number1.doubleValue()).compareTo(new Double(number2.doubleValue()));
            }
            return 0;
        }
    }
    static class NaturalOrderComparator implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            int onlyUsePrefix           = WidgetTable.debugFlag;
            // Uppercasing both strings makes letter tokens compare without regard to case.
            String oStr1 = o1.toString().toUpperCase();
            String oStr2 = o2.toString().toUpperCase();
            Matcher matcher1 = ComparatorFactory.naturalPattern.matcher(oStr1);
            Matcher matcher2 = ComparatorFactory.naturalPattern.matcher(oStr2);
            boolean found = false;
            for (found = onlyUsePrefix != 0 ? false : true;;) {
                if (found) {
                    if (matcher1.find() && matcher2.find()) {
                        found = false;
                        continue;
                    }
                    // Once either string has no further match, the shorter whole string sorts
                    // first; equal lengths give 0.
                    return oStr1.length() - oStr2.length();
                }
                int result;
                String oStr1Buff = matcher1.group();
                String oStr2Buff = matcher2.group();
                // Tokens that both start with a digit are parsed with Double.valueOf, so 9 sorts
                // before 10 where String.compareTo would put "10" first.
                if (Character.isDigit(oStr1Buff.charAt(0))
                        && Character.isDigit(oStr2Buff.charAt(0))) {
                    result =
                            new NumberComparator().compare(Double.valueOf(oStr1Buff),
                                    Double.valueOf(oStr2Buff));
                    if (onlyUsePrefix != 0)
                        result = oStr1Buff.compareTo(oStr2Buff);
                } else {
                    result = oStr1Buff.compareTo(oStr2Buff);
                }
                if (result != 0)
                    return result;
                found = true;
            }

        }
    }

    static class ComparableComparator implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            // Throws ClassCastException if the first value is not Comparable.
            return ((Comparable)o1).compareTo(o2);
        }
    }
    static class CalendarComparator extends ComparableComparator{
        @Override
        public int compare(Object o1, Object o2) {
            // Calendars are ordered by the Date that getTime returns.
            return super.compare(((Calendar)o1).getTime(), ((Calendar)o2).getTime());
        }
    }
}

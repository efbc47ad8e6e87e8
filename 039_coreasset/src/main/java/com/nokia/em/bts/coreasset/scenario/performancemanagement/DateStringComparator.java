/*
 * Orders Date values, or date strings parsed with one fixed pattern, newest first, for use as a
 * Comparator. Any other pairing, including one Date with one String, ends in a ClassCastException.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateStringComparator
implements Comparator
{
    /**
     * Pattern handed to SimpleDateFormat on each string comparison.
     */
    private static final String DATE_FORMAT;
    
    static {
        // the date format is stored XOR-encoded and decoded once at class load
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 8;
                    break;
                }
                case 1: {
                    key = 103;
                    break;
                }
                case 2: {
                    key = 91;
                    break;
                }
                case 3: {
                    key = 70;
                    break;
                }
                default: {
                    key = 94;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        DATE_FORMAT = new String(chars).intern();
    }
    
    @Override
    public int compare(final Object obj1, final Object obj2) {
        if (obj1 instanceof Date && obj2 instanceof Date) {
            // The arguments are swapped so the order is descending: if obj1 is earlier,
            // obj2.compareTo(obj1) is positive and obj1 sorts after obj2.
            return ((Date)obj2).compareTo((Date)obj1);
        }
        if (obj1 instanceof String && obj2 instanceof String) {
            // Both start at the current time, so a failed parse still leaves a Date to compare; if
            // only the second string fails, date2 stays at now.
            Date date1 = new Date();
            Date date2 = new Date();
            try {
                // A new formatter on each call means no SimpleDateFormat instance, which is not
                // thread-safe, is shared between callers.
                final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                date1 = dateFormat.parse((String)obj1);
                date2 = dateFormat.parse((String)obj2);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            return date2.compareTo(date1);
        }
        throw new ClassCastException();
    }
}

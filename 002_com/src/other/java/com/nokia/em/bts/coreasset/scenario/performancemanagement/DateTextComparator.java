/*
 * Orders two Dates or two date Strings newest first, parsing Strings with DATE_FORMAT; any other
 * pairing throws ClassCastException.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Compare based on String or on Date, depending on the Object type.
 * Later dates sort first.
 */
public class DateTextComparator implements Comparator {
    private static final String DATE_FORMAT = "";
    private static final String TEXT_KEY= "";

    @Override
    public int compare(Object a, Object b) {
        if (a instanceof Date && b instanceof Date) {
            // The arguments are swapped so the later date sorts first; compare(June, May) is
            // negative.
            return ((Date) b).compareTo((Date) a);

        } else if (a instanceof String && b instanceof String) {
            // Both dates start as the current time, so a String that fails to parse is compared as
            // now.
            Date d1 = new Date();
            Date d2 = new Date();
            try {
                DateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                d1 = sdf.parse((String) a);
                d2 = sdf.parse((String) b);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            return d2.compareTo(d1);
        } else {
            throw new ClassCastException();
        }
    }
}

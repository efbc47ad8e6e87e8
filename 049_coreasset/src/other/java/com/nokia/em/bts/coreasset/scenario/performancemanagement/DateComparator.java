/*
 * Orders Date objects, or strings parsed into dates, newest first; any other pair of argument
 * types raises ClassCastException.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator
{
    private static final String DATE_FORMAT = "";
    
    public int compare(Object o1, Object o2) throws ClassCastException
    {
        if ((o1 instanceof Date) &&
            (o2 instanceof Date))
        {
            // The arguments are swapped relative to natural order, so a later date sorts before an
            // earlier one.
            return ((Date)o2).compareTo((Date)o1);
        }
        else if ((o1 instanceof String) && 
                 (o2 instanceof String))
        {
            // Both dates start as the current time; if parsing fails the exception is only
            // printed, and any date not yet parsed keeps that current-time value.
            Date date1 = new Date();
            Date date2 = new Date();
            try
            {
                DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                date1 = dateFormat.parse((String)o1);
                date2 = dateFormat.parse((String)o2);
                
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            return date2.compareTo(date1);
        }
        throw new ClassCastException();
    }
}

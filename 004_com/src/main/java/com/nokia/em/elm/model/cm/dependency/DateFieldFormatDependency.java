/*
 * Validates a string item as a date, where an empty value passes. A non-empty value must match
 * four digits, dash, two digits, dash, two digits, and must parse strictly as yyyy-MM-dd. It also
 * must not fall before the fixed minimum date. The shared strict format is exposed through
 * getDateFormat.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validates date in the "YYYY-MM-DD (yyyy-MM-dd)" format and ensures that it is not before 2000-01-01.
 */
public class DateFieldFormatDependency extends Dependency
{
    private CfgString dateFieldItem;

    public DateFieldFormatDependency(CfgString dateItem)
    {
        super(new CfgItem[]{dateItem}, new CfgItem[]{dateItem});
        dateFieldItem = dateItem;
    }

    public static DateFormat getDateFormat()
    {
        return DATE_FORMAT;
    }

    @Override
    protected ValidationResult doValidate()
    {
        String date = dateFieldItem.getValueAsString();
        // An empty string is treated as "not set" and is not checked.
        if(date.length() > 0)
        {
            Date d = parseDate(date);
            if(d == null)
            {
                return new ValidationResult(false, "Date must be provided in YYYY-MM-DD format.");
            }
            else if(d.before(MIN_DATE))
            {
                // The message uses the default locale's date style, which may differ from the
                // YYYY-MM-DD input format.
                return new ValidationResult(false, "Date cannot be older than " + DateFormat.getDateInstance().format(MIN_DATE));
            }
        }

        return ValidationResult.OK;
    }

    private Date parseDate(String input)
    {
        Matcher m = DATE_PATTERN.matcher(input);
        // The regex runs first because SimpleDateFormat.parse(String) accepts single-digit fields
        // and ignores trailing text. Inputs such as "2010-1-5" or "2010-01-05x" are rejected here.
        if (!m.matches())
        {
            return null;
        }

        try
        {
            return DATE_FORMAT.parse(input);
        }
        catch (ParseException e)
        {}

        return null;
    }

    /**
     * GregorianCalendar months count from 0. The value is midnight in the default time zone.
     */
    private static final Date MIN_DATE = new GregorianCalendar(2000, 0, 1).getTime();
    private static final Pattern DATE_PATTERN = Pattern.compile("\\d\\d\\d\\d-\\d\\d-\\d\\d");
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    static
    {
        // Non-lenient parsing makes "2010-02-30" throw ParseException, so parseDate returns null
        // instead of rolling the date into March.
        DATE_FORMAT.setLenient(false);
    }
}

package com.jalsalor.sb.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time stamps shown by the site browser.
 */
public class TimeInfo
{
    /**
     * @param aWithSeconds true to show the seconds too
     * @return the present local time as date and time of day
     */
    public static String getTimeStamp(boolean aWithSeconds)
    {
        SimpleDateFormat format = new SimpleDateFormat(aWithSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm");
        return format.format(new Date());
    }
}

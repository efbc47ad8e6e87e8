/*
 * Builds a text form of a time zone's offset and supplies the current time from CoreRegistry's
 * shared clock. getCalendar takes that clock's calendar and gives it a SnapshotTimeZone carrying
 * the zone ID and the calendar's current millis. formatOffset reads the hour and minute of the raw
 * offset and adds a daylight marker, which depends on the shared customZone. setTimeZone updates
 * customZone from a given zone's ID and the current time.
 */
package com.nokia.em.bts.common.core;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeZoneUtil
{
    private TimeZoneUtil(){}
    public static String getOffsetString(){
        return formatOffset(getTimeZone());
    }
    /**
     * The absolute raw offset becomes a Date that many millis after the epoch, and its hour of day
     * (Calendar field 11) and minute (field 12) are read in the zone named by stringTable[2]. The
     * result is stringTable[0], then symbol, hour, minute and, in daylight time, stringTable[1].
     */
    public static String formatOffset(TimeZone timezone){
    	boolean flag = CoreRegistry.enabled;
        String symbol = "";
        String hourString = "";
        String minuteString = "";
        String daylight = "";
        long l = timezone.getRawOffset();
        // A negative offset is made positive here, so only its size goes into the hour and minute.
        if(l<0L){
            symbol = "";
            l = -l;
        }
        Date date = new Date(l);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(stringTable[2]));
        calendar.setTime(date);
        int offset = calendar.get(11);
        // A value under 10 goes through the concatenation branch; when CoreRegistry.enabled is
        // set, that result is replaced by the bare number.
        if(offset<10){
            hourString = (new StringBuilder()).append(hourString).append("").append(String.valueOf(offset)).toString();
            if(flag){
                hourString = String.valueOf(offset);
            }
        }else{
            hourString = String.valueOf(offset);
        }
        offset = calendar.get(12);
        {
            if(offset<10){
                minuteString = (new StringBuilder()).append(minuteString).append("").append(String.valueOf(offset)).toString();
                if(flag){
                    minuteString = String.valueOf(offset);
                }
            }else{
                minuteString = String.valueOf(offset);
            }
            // Because && binds tighter than ||, the marker needs customZone to use daylight time,
            // and then either a SnapshotTimeZone's own millis falling in customZone's daylight
            // period, or the given zone being in daylight time at the current shared time.
            if(customZone.useDaylightTime() && ((timezone instanceof SnapshotTimeZone) && customZone.inDaylightTime(new Date(((SnapshotTimeZone)timezone).getTimeMillis())) || timezone.inDaylightTime(currentDate()))){
                daylight = stringTable[1];
            }
        }
        return (new StringBuilder()).append(stringTable[0]).append(symbol).append(hourString).append(minuteString).append(daylight).toString();
    }

    public static TimeZone getTimeZone(){
        return getCalendar().getTimeZone();
    }

    /**
     * Keeps only the zone's ID; the time stored with it is the shared clock's current value.
     */
    public static void setTimeZone(TimeZone timezone)
    {
        customZone.setZoneId(timezone.getID());
        customZone.setTimeMillis(CoreRegistry.getTime().getCalendar().getTime().getTime());
    }

    /**
     * Sets the new zone on the calendar returned by CoreRegistry's time source and returns that
     * same object.
     */
    public static Calendar getCalendar()
    {
        Calendar temp = CoreRegistry.getTime().getCalendar();
        temp.setTimeZone(new SnapshotTimeZone(temp.getTimeZone().getID(), temp.getTime().getTime()));
        return temp;
    }

    public static long currentTimeMillis()
    {
        return getCalendar().getTimeInMillis();
    }

    public static Date currentDate()
    {
        return new Date(currentTimeMillis());
    }
    /**
     * Created with no arguments at class load; setTimeZone gives it a zone ID and time.
     */
    private static SnapshotTimeZone customZone;
    private static final String stringTable[];

    // Decodes the obfuscated string constants, then creates the shared time zone.
    static  {
        String table[] = new String[3];
        String encryptedStrings[] = {"", "", ""};
        for(int currentString = 0; currentString < encryptedStrings.length; currentString++) {
            char[] encryptedChars = encryptedStrings[currentString].toCharArray();
            int stringOffset = 0;
            int length = encryptedChars.length;
            do {
                int keyChar;
                switch(stringOffset%5) {
                case 0:
                    keyChar = 108;
                    break;

                case 1:
                    keyChar = 94;
                    break;

                case 2:
                    keyChar = 127;
                    break;

                case 3:
                    keyChar = 117;
                    break;

                default:
                    keyChar = 7;
                    break;
                }
                encryptedChars[stringOffset] = (char)(encryptedChars[stringOffset] ^ keyChar);
                stringOffset = stringOffset+1;
            } while(stringOffset < length);
            table[currentString] = new String(encryptedChars).intern();
        }
        stringTable = table;
        customZone = new SnapshotTimeZone();
    }
}

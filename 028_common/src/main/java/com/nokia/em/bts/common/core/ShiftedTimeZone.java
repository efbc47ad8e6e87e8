/*
 * Wraps a java.util.TimeZone and keeps an instant in epoch milliseconds beside it. Daylight,
 * offset and ID queries and setters go straight to the wrapped zone. The no-argument constructor
 * takes the default zone and the current time, and the other takes a zone ID and an explicit
 * instant. isDaylightNow checks daylight time at the stored instant, not at the current clock.
 * equals combines the wrapped zone with that flag, so both setters can change whether two
 * instances are equal.
 */
package com.nokia.em.bts.common.core;

import java.util.Date;
import java.util.TimeZone;

class ShiftedTimeZone extends TimeZone
{
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

    private TimeZone zone;
    /**
     * Read by isDaylightNow and toString only, so it affects equals but not the offset methods.
     */
    private long timeMillis = 0;

    ShiftedTimeZone()
    {
        super();
        zone = TimeZone.getDefault();
        timeMillis = new Date().getTime();

    }

    ShiftedTimeZone(final String tzName, final long time)
    {
        super();
        // TimeZone.getTimeZone returns GMT for an ID it cannot understand, so a bad name gives a
        // GMT zone rather than an error.
        zone = TimeZone.getTimeZone(tzName);
        timeMillis = time;
    }

    void setZone(final String tzName)
    {
        zone = TimeZone.getTimeZone(tzName);
    }

    TimeZone getZone()
    {
        return zone;
    }

    long getTimeMillis()
    {
        return timeMillis;
    }

    void setTimeMillis(final long time)
    {
        timeMillis = time;
    }

    boolean isDaylightNow()
    {
        return inDaylightTime(new Date(timeMillis));
    }


    @Override
    public final boolean useDaylightTime()
    {
        return zone.useDaylightTime();
    }

    @Override
    public final boolean inDaylightTime(final Date date)
    {
        return zone.inDaylightTime(date);
    }

    @Override
    public final int getOffset(final int era,
                               final int year,
                               final int month,
                               final int day,
                               final int dayOfWeek,
                               final int milliseconds)
    {
        return zone.getOffset(era, year, month, day, dayOfWeek, milliseconds);
    }

    @Override
    public final void setRawOffset(final int offsetMillis)
    {
        zone.setRawOffset(offsetMillis);
    }

    @Override
    public final int getRawOffset()
    {
        return zone.getRawOffset();
    }

    @Override
    public final void setID(final String ID)
    {
        zone.setID(ID);
    }

    @Override
    public final String getID()
    {
        return zone.getID();
    }

    @Override
    public String toString()
    {
        return new StringBuffer()
            .append(TEXTS[2])
            .append(zone.getID())
            .append(TEXTS[3])
            .append(zone.getRawOffset())
            .append(TEXTS[1])
            .append(zone.useDaylightTime())
            .append(TEXTS[0])
            .append(timeMillis)
            .toString();
    }

    @Override
    public int hashCode()
    {
        // Every instance hashes to the same value, which stays consistent with equals whatever the
        // zone or instant.
        return 2;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if(!(obj instanceof ShiftedTimeZone))
        {
            return false;
        }
        else
        {
            final ShiftedTimeZone that = (ShiftedTimeZone)obj;
            // The instants themselves are not compared. Two instants in the same standard-time
            // period of equal zones are equal, but one on each side of a daylight change are not.
            return zone.equals(that.getZone()) &&
                (that.isDaylightNow() == isDaylightNow());
        }
    }

    // Strings are stored XOR-encoded.
    private static String decode(final String text)
    {
        // Each character is XORed with one of five keys chosen by its index modulo five; for
        // example, index 7 uses case 2, key 26.
        final char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            final int key;
            switch(i % 5)
            {
                case 0: key = 9; break;
                case 1: key = 111; break;
                case 2: key = 26; break;
                case 3: key = 16; break;
                default: key = 55; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}

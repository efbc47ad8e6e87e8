package com.nokia.em.bts.common.core;

import java.util.Date;
import java.util.TimeZone;

/**
 * TimeZone that delegates to a base Java TimeZone and additionally stores a time stamp.<br>
 * <br>
 * All calls which require date information are passed to the base timezone, except
 * toString, hashCode and equals.
 */

 /* package */class BTSTimeZone extends TimeZone {

    /**
     * Stored timestamp used to decide the DST state in equals; the default constructor sets it to
     * the current time.
     */
    private long myStamp = 0; // Time stamp for special DST cases

    private TimeZone baseZone;

    BTSTimeZone() {
        baseZone = TimeZone.getDefault();
        myStamp = (new Date()).getTime();
    }

    BTSTimeZone(final String aId, final long aTimeStamp) {
        // TimeZone.getTimeZone returns GMT for an unknown ID, so a bad ID silently gives a GMT
        // zone.
        baseZone = TimeZone.getTimeZone(aId);
        myStamp = aTimeStamp;
    }

    void setZone(final String aId) {
        baseZone = TimeZone.getTimeZone(aId);
    }

    TimeZone getBase() {
        return baseZone;
    }

    /**
     * Time bound method.
     * 
     * @return time stamp
     */
    long getTime() {
        return myStamp;
    }

    /**
     * Time bound method.
     * 
     * @param aTime
     *            time stamp
     */
    void setTime(final long aTime) {
        myStamp = aTime;
    }

    /**
     * @return whether the base zone is in daylight time at the stored time stamp.
     */
    boolean inDaylightTime() {
        return inDaylightTime(new Date(myStamp));
    }

    public final boolean useDaylightTime() {
        return baseZone.useDaylightTime();
    }

    public final boolean inDaylightTime(final Date aDate) {
        return baseZone.inDaylightTime(aDate);
    }

    public final int getOffset(final int aEra, final int aYear, final int aMonth, final int aDay,
            final int aDayOfWeek, final int aMillis) {
        return baseZone.getOffset(aEra, aYear, aMonth, aDay, aDayOfWeek, aMillis);
    }

    /**
     * Changes the shared base zone; with the default constructor that is the default zone
     * instance.
     */
    public final void setRawOffset(final int aO) {
        baseZone.setRawOffset(aO);
    }

    public final int getRawOffset() {
        return baseZone.getRawOffset();
    }

    public final void setID(final String aID) {
        baseZone.setID(aID);
    }

    public final String getID() {
        return baseZone.getID();
    }

    public String toString() {
        final StringBuffer buf = new StringBuffer();
        buf.append("ID = ").append(baseZone.getID()).append(", RawOffset = ").append(
                baseZone.getRawOffset()).append(", useDaylight = ").append(
                baseZone.useDaylightTime()).append(", stamp = ").append(myStamp);
        return buf.toString();
    }

    /**
     * @return always two.
     */
    public int hashCode() {
        // A constant hash keeps this consistent with equals, which compares the DST state at the
        // timestamp; all instances share one hash bucket.
        return 2;
    }

    /**
     * Base zones are compared and also the daylight state at the stored time stamps.
     * 
     * @param aObj
     *            other object to compare
     * @return true if equal.
     */
    public boolean equals(Object aObj) {
        if (!(aObj instanceof BTSTimeZone)) {
            return false;
        }

        final BTSTimeZone zone = (BTSTimeZone) aObj;

        // Two zones with the same base are different if one stamp falls in DST and the other does
        // not.
        return (baseZone.equals(zone.getBase()) && zone.inDaylightTime() == this.inDaylightTime());
    }
}

/*
 * Wraps another TimeZone and forwards every offset, daylight and ID query to it, while keeping a
 * separate base time in milliseconds. The base time matters only to isDaylight, which checks
 * daylight saving at that instant, and through it to equals and toString. Replacing the zone with
 * setZone leaves the base time untouched.
 */
package com.nokia.em.bts.common.core;

import java.util.Date;
import java.util.TimeZone;

/**
 * Time zone that delegates to a wrapped zone and keeps a reference time.
 */
class OffsetTimeZone extends TimeZone {

    static private final String[] messages = {"", "", "", ""};

    private TimeZone zone;

    /**
     * Epoch milliseconds; the no-argument constructor sets it to the current time.
     */
    private long baseTime = 0;

    OffsetTimeZone() {
        super();
        zone = TimeZone.getDefault();
        baseTime = new Date().getTime();
    }

    OffsetTimeZone(String id,
                   long time) {
        super();
        // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so an unknown ID still
        // leaves a usable zone.
        zone = TimeZone.getTimeZone(id);
        baseTime = time;
    }

    void setZone(String id) {
        zone = TimeZone.getTimeZone(id);
    }

    TimeZone getZone() {
        return zone;
    }

    long getBaseTime() {
        return baseTime;
    }

    void setBaseTime(long time) {
        baseTime = time;
    }

    boolean isDaylight() {
        Date date = new Date(baseTime);
        return inDaylightTime(date);
    }

    @Override
    public final boolean useDaylightTime() {
        return zone.useDaylightTime();
    }

    @Override
    public final boolean inDaylightTime(Date date) {
        return zone.inDaylightTime(date);
    }

    @Override
    public final int getOffset(int era,
                               int year,
                               int month,
                               int day,
                               int dayOfWeek,
                               int milliseconds) {
        return zone.getOffset(era, year, month, day, dayOfWeek, milliseconds);
    }

    @Override
    public final void setRawOffset(int offset) {
        // Changes the wrapped zone itself, and the change is lost once setZone installs a
        // different zone.
        zone.setRawOffset(offset);
    }

    @Override
    public final int getRawOffset() {
        return zone.getRawOffset();
    }

    @Override
    public final void setID(String id) {
        zone.setID(id);
    }

    @Override
    public final String getID() {
        return zone.getID();
    }

    @Override
    public String toString() {
        return new StringBuffer().append(messages[1])
                .append(zone.getID())
                .append(messages[0])
                .append(zone.getRawOffset())
                .append(messages[2])
                .append(zone.useDaylightTime())
                .append(messages[3])
                .append(baseTime)
                .toString();
    }

    @Override
    public int hashCode() {
        // Every instance hashes alike, which keeps hashCode consistent with equals but puts all
        // instances in one hash bucket.
        return 2;
    }

    @Override
    public boolean equals(Object other) {
        boolean yes = false;
        if (other instanceof OffsetTimeZone) {
            OffsetTimeZone tz = (OffsetTimeZone) other;
            // Equal when the wrapped zones are equal and both report the same daylight state at
            // their own base times; the base times may differ, so two summer instants an hour
            // apart still match.
            if (zone.equals(tz.getZone()) && (tz.isDaylight() == isDaylight())) {
                return true;
            }
        }
        return yes;
    }
}

/*
 * Wraps a java.util.TimeZone together with a reference timestamp in milliseconds. All TimeZone
 * behaviour is delegated to the wrapped zone, so setters such as setRawOffset and setID change
 * that zone object rather than this one. Two instances are equal when their zones are equal and
 * they agree on whether daylight saving is in effect at their own timestamps.
 */
package com.nokia.em.bts.common.core;

import java.util.Date;
import java.util.TimeZone;

class SnapshotTimeZone extends TimeZone
{
    private TimeZone zone;
    /**
     * Milliseconds since the epoch. The no-argument constructor sets it to the moment of creation.
     */
    private long timestamp = 0;

    SnapshotTimeZone() {
        zone = TimeZone.getDefault();
        timestamp = (new Date()).getTime();
    }

    SnapshotTimeZone(String zoneId, long timestamp) {
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a misspelt id
        // gives a GMT zone instead of an error.
        zone = TimeZone.getTimeZone(zoneId);
        this.timestamp = timestamp;
    }

    void setZoneId(String zoneId) {
        zone = TimeZone.getTimeZone(zoneId);
    }

    TimeZone getZone() {
        return zone;
    }

    long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    boolean isDaylightAtTimestamp() {
        // Daylight state is judged at the stored timestamp, not the current time. For example, a
        // northern-hemisphere zone with summer time reports true for a July timestamp and false
        // for a January one.
        return inDaylightTime(new Date(timestamp));
    }

    //
    // Overriding functions
    //
    @Override
    public final boolean useDaylightTime() {
        return zone.useDaylightTime();
    }

    @Override
    public final boolean inDaylightTime(Date date) {
        return zone.inDaylightTime(date);
    }

    @Override
    public final int getOffset(int era, int year, int month, int day, int dayOfWeek, int milliseconds) {
        return zone.getOffset(era, year, month, day, dayOfWeek, milliseconds);
    }

    @Override
    public final void setRawOffset(int offset) {
        // Changes the raw offset of the wrapped zone; this subclass keeps no offset of its own.
        zone.setRawOffset(offset);
    }

    @Override
    public final int getRawOffset() {
        return zone.getRawOffset();
    }

    @Override
    public final void setID(String ID) {
        zone.setID(ID);
    }

    @Override
    public final String getID() {
        return zone.getID();
    }

    @Override
    public String toString() {
        // Builds the text from the zone id, raw offset, daylight-use flag and timestamp, joined by
        // the four decoded constants.
        return new StringBuffer().append(encodedStrings[1]).append(zone.getID()).append(encodedStrings[0]).append(zone.getRawOffset()).append(encodedStrings[3]).append(zone.useDaylightTime()).append(encodedStrings[2]).append(timestamp).toString();
    }

    @Override
    public int hashCode() {
        // Equality depends on daylight state, which changes with the timestamp, so a constant hash
        // keeps equal instances hashing alike. As a result, every instance falls into the same
        // hash bucket.
        return 2;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof SnapshotTimeZone) {
            SnapshotTimeZone stz = (SnapshotTimeZone) obj;
            // Each side's daylight state is taken at its own timestamp. The same zone at a summer
            // timestamp and at a winter timestamp therefore compares unequal.
            return zone.equals(stz.getZone()) && (stz.isDaylightAtTimestamp() == isDaylightAtTimestamp());
        }
        return false;
    }

    // decodes the XOR-encoded string constants
    private static final String[] encodedStrings;
    /**
     * Keys cycle through 123, 104, 3, 38 and 89 by index modulo 5. Each of the four constants is
     * decoded in place and interned.
     */
    static
    {
        String[] parts = new String[4];

        parts[0] = "";
        parts[1] = "";
        parts[2] = "";
        parts[3] = "";

        for (int n = 0; n < parts.length; n++) {
            char[] chars = parts[n].toCharArray();
            int offset = 89;
            for (int i = 0; i < chars.length; i++) {
                switch(i%5){
                    case 0: offset = 123; break;
                    case 1: offset = 104; break;
                    case 2: offset = 3; break;
                    case 3: offset = 38; break;
                    default: offset = 89; break;
                }
                chars[i] = (char)((int)chars[i] ^ offset);
            }
            parts[n] = new String(chars).intern();
        }

        encodedStrings = parts;
    }
}

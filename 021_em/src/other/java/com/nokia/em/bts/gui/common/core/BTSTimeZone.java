package com.nokia.em.bts.gui.common.core;

import java.util.Date;
import java.util.TimeZone;

/**
 *  TimeZone for BTS side Emulating the client's time zone
 */
class BTSTimeZone extends TimeZone {
    
    /** The actual time in client machine*/
    private long myStamp;
    
    /** The base time zone - Client time zone*/
    private TimeZone baseZone;
    
    /**
     * Initialize the object with the client time zone 
     */
    BTSTimeZone() {
        myStamp = 0;
        baseZone = TimeZone.getDefault();
        // The stamp records construction time. Daylight checks made without an argument use this
        // instant until setTime changes it.
        myStamp = new Date().getTime();        
    }
    
    /**
     * Construct the Emulating Time zone
     * @param aID String value 
     * @param aStamp long value
     */
    BTSTimeZone(final String aID, final long aStamp) {
        // TimeZone.getTimeZone returns GMT for an unknown ID, so this never leaves baseZone null.
        baseZone = TimeZone.getTimeZone(aID);   
        myStamp = aStamp;
    }
    
    /**
     * Set the time zone id
     * @param aID String value 
     */
    void setZone(final String aID) {
        baseZone = TimeZone.getTimeZone(aID);      
    }
    
    /**
     * Get the base timezone
     * @return baseZone value of TimeZone object
     */
    TimeZone getBase() {
        return baseZone;
    }
    
    /**
     * Get the time stamp
     * @return the time stamp
     */
    long getTime() {
        return myStamp;
    }
    
    
    /**
     * Set the current time
     * @param  aStamp tme value 
     */
    void setTime(final long aStamp) {
        myStamp = aStamp;
    }
    
    /**
     * Determine if Daylight Saving time is active
     * @return true if daylight save time
     */
    boolean inDaylightTime() {
        // This answers for the stored stamp, not for the current time. A stale stamp gives a stale
        // answer.
        return this.inDaylightTime(new Date(myStamp));
    }

    
    /**
     * Determine if daylight save time is used
     */
    public final boolean useDaylightTime() {
        return baseZone.useDaylightTime();
    }
    
    /**
     * Determine if input is daylight save time
     */
    public final boolean inDaylightTime(final Date aDate) {
        return baseZone.inDaylightTime(aDate);
    }
    /**
     * Get the offset for the client
     */
    public final int getOffset(final int aEra,
                               final int aYear,
                               final int aMonth,
                               final int aDay,
                               final int aDayOfWeek,
                               final int aMilliseconds) {
        return      
            baseZone.getOffset(aEra,
                               aYear, 
                               aMonth, 
                               aDay, 
                               aDayOfWeek, 
                               aMilliseconds);
    }
    
    /**
     * Set the Raw offset to Client time offset
     */
    public final void setRawOffset(final int aOffset) {
        // The call mutates the shared base zone. With the default constructor, that is the
        // TimeZone.getDefault() result.
        baseZone.setRawOffset(aOffset);
    }
    
    
    /**
     * Get the Raw offset 
     */
    public final int getRawOffset() {
        return baseZone.getRawOffset();
    }
    
    /**
     * Set the ID of the object.
     */
    public final void setID(final String aID) {
        baseZone.setID(aID);
    }

    /**
     * Get the ID of the object
     */
    public final String getID() {
        return baseZone.getID();
    }
    
    /**
     * Return a string representation of this time zone.
     * @return  a string representation of this time zone.
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("ID = ").append(baseZone.getID()).append(", ");
        str.append("RawOffset = ").append(baseZone.getRawOffset()).append(", ");
        str.append("useDaylight = ").append(baseZone.useDaylightTime()).append(", ");
        str.append("stamp = ").append(myStamp);
        return str.toString();
    }
    
    /**
    * Constant hash code for all instances.
    *
    */
    public int hashCode() {
        // A constant hash code keeps the hashCode contract despite the stamp-dependent equals, at
        // the cost of putting every instance in the same bucket.
        return 2;
    }

    /**
    * Two object is equals if they have same daylight setting and base time zone.  
    * 
    * @see java.lang.Object#equals(java.lang.Object)
    */
    public boolean equals(final Object aZone) {
        if (!(aZone instanceof BTSTimeZone)) {
            return false;
        }
        BTSTimeZone otherZone = (BTSTimeZone) aZone;
        // Equality depends on each object's stamp, so two zones with the same base can compare
        // unequal when their stamps fall on different sides of a daylight transition.
        return this.baseZone.equals(otherZone.getBase()) && otherZone.inDaylightTime() == this.inDaylightTime();
    }

}

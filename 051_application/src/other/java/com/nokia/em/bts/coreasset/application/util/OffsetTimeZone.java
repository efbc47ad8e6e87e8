/*
 * Wraps a TimeZone and passes every zone query and setter to it, and adds a base time in
 * milliseconds used to decide whether daylight time is in effect. The no-argument constructor
 * takes the JVM default zone and the current time, and the other takes a zone id and an explicit
 * base time. equals compares the wrapped zones and their daylight state at each object's base
 * time. So two objects with the same zone are unequal when their base times fall on opposite sides
 * of a daylight switch.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.util.Date;
import java.util.TimeZone;

class OffsetTimeZone extends TimeZone
{
    private TimeZone zone;
    
    private long baseTime = 0L; 
    
    OffsetTimeZone()
    {
        zone = TimeZone.getDefault();
        baseTime = new Date().getTime();
    }
    
    OffsetTimeZone( String id, long baseTime )
    {
        // TimeZone.getTimeZone returns GMT for an id it does not recognise, so a bad id quietly
        // becomes GMT.
        zone = TimeZone.getTimeZone( id );
        this.baseTime = baseTime;
    }
    
    void setZone( String id )
    {
        zone = TimeZone.getTimeZone( id );
    }
    
    TimeZone getZone()
    {
        return zone;
    }
    
    long getBaseTime()
    {
        return baseTime;
    }
    
    void setBaseTime( long milliSeconds )
    {
        baseTime = milliSeconds;
    }
    
    boolean isDaylightNow()
    {
        // Checks the base time, not the current time, against the wrapped zone's rules.
        return inDaylightTime( new Date( baseTime ) );
    }

    @Override
    public final boolean useDaylightTime()
    {
        return zone.useDaylightTime();
    }

    @Override
    public final boolean inDaylightTime( Date date )
    {
        return zone.inDaylightTime( date );
    }

    @Override
    public final int getOffset( int era, int year, int month, int day, int dow, int milliseconds )
    {
        return zone.getOffset( era, year, month, day, dow, milliseconds );
    }

    @Override
    public final void setRawOffset( int offsetMillis )
    {
        // Both this setter and setID change the wrapped zone instance.
        zone.setRawOffset( offsetMillis );
    }

    @Override
    public final int getRawOffset()
    {
        return zone.getRawOffset();
    }

    @Override
    public final void setID( String ID )
    {
        zone.setID( ID );
    }

    @Override
    public final String getID()
    {
        return zone.getID();
    }
    

    /**
     * Custom method to create a string representation
     * of this object
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        
        buf.append("" );
        buf.append( zone.getID() );
        buf.append("" );
        buf.append( zone.getRawOffset() );
        buf.append("" );
        buf.append(zone.useDaylightTime());
        buf.append("" );
        buf.append(baseTime);
        
        return buf.toString();
    }

    @Override
    public int hashCode() 
    {
        // A constant hash stays consistent with equals, which depends on the base time, but it
        // puts every instance in the same hash bucket.
        return 2; 
    }

    @Override
    public boolean equals( Object obj ) 
    {
        if ( !( obj instanceof OffsetTimeZone ) ) {
            return false;
        }
            
        OffsetTimeZone otherObj = ( OffsetTimeZone ) obj;
        if ( zone.equals(otherObj .getZone() )
            && otherObj.isDaylightNow() == isDaylightNow() ) {
            return true;
        }
            
        return false;
    }

}

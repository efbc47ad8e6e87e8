package com.nokia.em.bts.trs.model.systemtime;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.Calendar;
import java.util.List;

/**
 * SystemTime
 */
public interface SystemTime extends ModelObject
{

    /**
     * Gets last refreshed NE time object. Value of this time can be different from the value set by
     * client.
     */
    public Calendar getNeTime();

    /**
     * get current NE Time object of last refreshed time + system current time
     */
    public Calendar getCurrentNeTime();

    /**
     * set Current NE Time
     * 
     * @param time
     */
    public void setCurrentTime( Calendar time );

    /**
     * get Ntp Server List of IpAddess of NTP server
     */
    public List< NtpServer > getNtpServers();

    /**
     * set ntp enable flag
     * 
     * @param enable if NTP enabled
     */
    public void setNtpEnabled( boolean enable );

    /**
     * get ntp enable flag
     * 
     * @return if NTP enabled
     */
    public boolean isNtpEnabled();

    /**
     * create NTP server object
     * 
     * @return NTP server object
     */
    public NtpServer createNtpServer();

    /**
     * add NTP server object
     * 
     * @param object ntp server object
     */
    public void addNtpServer( NtpServer object );

}

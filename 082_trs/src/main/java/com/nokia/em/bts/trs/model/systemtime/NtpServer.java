package com.nokia.em.bts.trs.model.systemtime;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * A model object for one NTP time server: its address and its status reported by the BTS.
 */
public interface NtpServer extends ModelObject
{

    /**
     * Standard NTP UDP port.
     */
    public static final int NTP_SERVER_PORT = 123;

    /** If delete NTP server */
    public static final short NTP_SERVER_DELETE_FLAG = 99;

    /** The NTP server status is unknown */
    public static final int NTP_SERVER_STATUS_UNKNOWN = 0;
    /**
     * The status provides whether BTS can be synchronized through to the referenced NTP server
     */
    public static final int NTP_SERVER_STATUS_OK = 1;
    /** The configured time server is unavailable */
    public static final int NTP_SERVER_STATUS_NOT_REACHABLE = 2;
    /** The configured time server reports the time as not synchronized */
    public static final int NTP_SERVER_STATUS_NOT_SYNC = 3;
    /**
     * The configured time server reports the time that differs too much from the BTS time
     */
    public static final int NTP_SERVER_STATUS_DIFF_TOO_BIG = 4;
    /**
     * Any other error state in BTS prevents the synchronization to the configured NTP Server
     */
    public static final int NTP_SERVER_STATUS_ERROR = 5;

    /**
     * Ip Address
     * 
     * @param ipAddress of NTP object
     */
    public void setIpAddress( IpAddress ipAddress );
    
    /**
     * get Ip Address of NTP object
     * 
     * @return Ip Address
     */
    public IpAddress getIpAddress();

    /**
     * get the status of the NTP server
     * 
     * @return the status of the NTP server
     */
    public int getStatus();

}

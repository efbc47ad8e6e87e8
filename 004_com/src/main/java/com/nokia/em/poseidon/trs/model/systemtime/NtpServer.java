package com.nokia.em.poseidon.trs.model.systemtime;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.net.InetAddress;

/**
 * Model interface of particular NTP server.
 */
public interface NtpServer extends ModelObject {
    /**
     * Default NTP-server port number
     */
    public static final short NTP_SERVER_PORT = 123;

    /**
     * Unknown status
     */
    public static final short NTP_SERVER_STATUS_UNKNOWN = 0;

    /**
     * NTP server is OK
     */
    public static final short NTP_SERVER_STATUS_OK = 1;

    /**
     * NTP server is not reachable
     */
    public static final short NTP_SERVER_STATUS_NOT_REACHABLE = 2;

    /**
     * NTP server is not synchronized
     */
    public static final short NTP_SERVER_STATUS_NOT_SYNC = 3;

    /**
     * NTP server's time diff is too big
     */
    public static final short NTP_SERVER_STATUS_DIFF_TOO_BIG = 4;

    /**
     * NTP server connection error
     */
    public static final short NTP_SERVER_STATUS_ERROR = 5;

    /**
     * NTP server delete flag
     */
    public static final short NTP_SERVER_DELETE_FLAG = 99;

    /**
     * Sets the IP address of the NTP server.
     * 
     * @param ipAddress the new IP address for this NtpServer
     */
    public void setIpAddress(InetAddress ipAddress);

    /**
     * Returns the IP address of the NTP server.
     * 
     * @return the IP address of this NtpServer
     */
    public InetAddress getIpAddress();

    /**
     * Returns reachable status of current NTP server.
     * 
     * @return the ntp reachable status
     */
    public int getStatus();
}

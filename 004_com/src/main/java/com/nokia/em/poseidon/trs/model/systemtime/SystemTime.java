package com.nokia.em.poseidon.trs.model.systemtime;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Calendar;
import java.util.List;

/**
 * Model interface for system time.
 */
public interface SystemTime extends ModelObject {
    /**
     * Returns the current system time.
     * 
     * @return the current system time
     */
    public Calendar getCurrentTime();

    /**
     * Sets the current system time.
     * 
     * @param currTime the current time
     */
    public void setCurrentTime(Calendar currTime);

    /**
     * Returns the list of NTPServers. User manipulations can't change the collection returned to the user code.
     * 
     * @return the list of NTP servers
     */
    public List getNtpServers();

    /**
     * Enables or disables NTP functionality.
     * 
     * @param ntpEnabled true if enabled, false in opposite case
     */
    public void setNtpEnabled(boolean ntpEnabled);

    /**
     * Returns the ntp enabled value
     * 
     * @return true if enabled, false in opposite case
     */
    public boolean isNtpEnabled();

    /**
     * Creates a new NtpServer.
     * 
     * @return The newly created NtpServer
     */
    public NtpServer createNtpServer();

    /**
     * Adds the NtpServer to the SystemTime instance.
     * 
     * @param server The NtpServer instance to be added
     */
    public void addNtpServer(NtpServer server);
}

package com.nokia.em.poseidon.trs.model.systemtime;

import com.nokia.em.poseidon.trs.model.ModelDataMapper;

/**
 * Model DataMapper interface for system time operations and notifications.
 */
public interface SystemTimeModelDataMapper extends ModelDataMapper {
    /**
     * Creates a new instance of SystemTime.
     * 
     * @return the new SystemTime instance
     */
    public SystemTime createSystemTime();
	
	/**
     * Creates a new instance of NtpServer.
     * 
     * @return the new NtpServer instance
     */
    public NtpServer createNtpServer();
}

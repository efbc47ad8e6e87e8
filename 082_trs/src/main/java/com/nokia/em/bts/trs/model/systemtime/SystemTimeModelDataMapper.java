/*
 * Data mapper interface that adds creation of system time and NTP server model objects.
 */
package com.nokia.em.bts.trs.model.systemtime;

import com.nokia.em.bts.trs.model.ModelDataMapper;

public interface SystemTimeModelDataMapper extends ModelDataMapper
{

    public SystemTime createSystemTime();
    
    public NtpServer createNtpServer();
    
}

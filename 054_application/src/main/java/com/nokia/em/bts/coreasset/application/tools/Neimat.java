package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;

/**
 * fetchFiles takes BTSInformation objects in citFiles and pauses for delay between get operations.
 * A single boolean reports the success of the whole list.
 */
public interface Neimat
{
    /**
     * Fetch the files from given BTS
     * 
     * @param citFiles CITFile will named like following format:
     * 
     *        &lt;BTSIP&gt;_start_&lt;log date&gt;_stop_&lt;log date&gt;.cit
     *        &lt;BTSIP&gt;_ftphost_&lt;FTP host name&gt;_&lt;FTP username&gt;_&lt;FTP password&gt;.cit
     *        example: 
     *        10.92.176.80_start_2010-09-08T00:00:00Z_stop_2010-09-08T12:00:00Z.cit
     *        10.92.176.80_ftphost_ftp.example_ftpuser_ftppass.cit
     *        
     *        Note that also variations from described name format works, so BTSIP and start times
     *        would work. But some date formats might not work.
     * 
     * @param delay delay between get operations
     * @return true if operation succeeded successfully
     */
    public boolean fetchFiles(List<BTSInformation> citFiles, int delay);
}

package com.nokia.em.poseidon.trs.model.conffile;

import com.nokia.em.poseidon.comm.ftp.FtpServer;

/**
 * Class containing all the information (parameters) required to download/upload a Configuration File
 * from the BSC
 * It contains the following fields:
 * <lo>
 * <li>FTP server information.</li>
 * <li>Configuration file name.</li>
 * </lo>
 *
 */
public class ConfFileTransferInfo
{
    /**
     * Information of the FTP Server that the file will be transfered to
     */
    public FtpServerInfo myFtpServerInfo;

    /**
     * Name in which the configuration file is to be written to, in the destination directory of the FTP server.
     */
    public String myConfFileName;

    /**
     * FTP server used for the transfer.
     */
    public FtpServer myFtpServer;

    public ConfFileTransferInfo getCopy()
    {
        final
        ConfFileTransferInfo copy;

        copy = new ConfFileTransferInfo();

        if (null != myFtpServerInfo)
        {
          // The server info is copied, but the FtpServer reference is shared with the original.
          copy.myFtpServerInfo = myFtpServerInfo.getCopy();
        }
        copy.myConfFileName = myConfFileName;
        copy.myFtpServer=myFtpServer;
        return copy;
    }
}

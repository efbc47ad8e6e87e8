package com.nokia.em.bts.trs.model.conffile;

import com.nokia.em.poseidon.comm.ftp.FtpServer;

/**
 * Class for holding information which should be given to server when using conf file transfer.
 */

public class ConfFileTransferInfo
{
  
  public FtpServerInfo ftpServerInfo;
  public String confFileName; 
  public FtpServer ftpServer;
  
  public ConfFileTransferInfo getCopy()
  {
    ConfFileTransferInfo newObj = new ConfFileTransferInfo();
    if(this.ftpServerInfo!=null)
      newObj.ftpServerInfo = this.ftpServerInfo.getCopy();
    newObj.confFileName = this.confFileName;
    newObj.ftpServer = this.ftpServer;
    return newObj;
  }
}

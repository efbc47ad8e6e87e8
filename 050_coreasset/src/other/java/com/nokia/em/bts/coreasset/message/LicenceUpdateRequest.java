package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
  * Asks for the installation of a new licence.
  */
public class LicenceUpdateRequest extends BTSMessage
{

    private FTPTransferInfo myFtpInfo;

    /**
      * constructor
      * @param seqNbr Sequence number
      * @param ftpTransferInfo Data for the FTP transfer of the licence file
      */
    public LicenceUpdateRequest(final int seqNbr, final FTPTransferInfo ftpTransferInfo)
    {
        super(seqNbr);
        myFtpInfo = ftpTransferInfo;

    }

    @Override
    public String getContent() {
        StringBuilder s = new StringBuilder();
        // With no transfer info the content is an empty string rather than an empty element.
        if (myFtpInfo != null) {
            // Values are appended without XML escaping, so they must not contain markup
            // characters.
            s.append("<LicenceUpdateRequest><FTPTransferInfo><_fileId>");
            s.append(myFtpInfo.getFileId());
            s.append("</_fileId><_serverAddress>");
            s.append(myFtpInfo.getServerAddress());
            s.append("</_serverAddress><_userName>");
            s.append(myFtpInfo.getUserName());
            s.append("</_userName><_password>");
            // String.valueOf renders the password value as text, so it is sent in clear inside the
            // XML.
            s.append(String.valueOf(myFtpInfo.getPassword()));
            s.append("</_password></FTPTransferInfo></LicenceUpdateRequest>");
        }
        return s.toString();
    }

}

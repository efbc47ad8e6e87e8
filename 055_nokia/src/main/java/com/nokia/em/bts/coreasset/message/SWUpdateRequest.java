/*
 * Builds the XML body of a software update request. It uses the automatic-activation flag and the
 * FTP transfer details given at construction. getContent nests the file id, server address, user
 * name and password inside an FTPTransferInfo element, which follows the _automaticActivation
 * element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSMessage;

public class SWUpdateRequest extends BTSMessage
{
    private FTPTransferInfo myFtpInfo;
    /**
     * Set only by the constructors. When written out it appears as the text "true" or "false".
     */
    private boolean myActivation;
    
    public SWUpdateRequest(int intSeqNbr, boolean blnAutomaticActivation, FTPTransferInfo ftpTransferInfo)
    {
        super(intSeqNbr);
        myActivation = blnAutomaticActivation;
        myFtpInfo = ftpTransferInfo;
    }
    
    public SWUpdateRequest(int intSeqNbr, boolean blnAutomaticActivation, FTPTransferInfo ftpTransferInfo, Type type)
    {
        super(intSeqNbr, type);
        myActivation = blnAutomaticActivation;
        myFtpInfo = ftpTransferInfo;
    }

    public String getContent()
    {
    	StringBuilder s = new StringBuilder();
        // Without transfer details the whole body is the empty string, not a request lacking
        // FTPTransferInfo.
        if (myFtpInfo != null)
        {
            s.append("<SWUpdateRequest>");
            s.append("<_automaticActivation>");
            s.append(myActivation);
            s.append("</_automaticActivation>");
            s.append("<FTPTransferInfo>");
            s.append("<_fileId>");
            s.append(myFtpInfo.getFileId());
            s.append("</_fileId>");
            s.append("<_serverAddress>");
            s.append(myFtpInfo.getServerAddress());
            s.append("</_serverAddress>");
            s.append("<_userName>");
            s.append(myFtpInfo.getUserName());
            s.append("</_userName>");
            s.append("<_password>");
            s.append(String.valueOf(myFtpInfo.getPassword()));
            s.append("</_password>");
            s.append("</FTPTransferInfo>");
            s.append("</SWUpdateRequest>");
        }
        return s.toString();
    }
}

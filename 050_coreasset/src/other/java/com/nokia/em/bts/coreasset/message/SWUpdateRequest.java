package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The SWUpdateRequest class is used by the Facade to request SW update of BTS. The update includes downloading of
 * BTS files from predefined file server. The request is routed to Upgrade Agent node which executes standardized
 * protocol described in TSI. The class extends BTSMessage class.
 * 
 * @see BTSMessage
 */

public class SWUpdateRequest extends BTSMessage {

    /**
     * FTP transfer infromation
     */
    private FTPTransferInfo myFtpInfo;

    /**
     * Automatic activation flag. Set to true if activation after download is needed
     */
    private boolean myActivation;

    /**
     * Constructor of the class used by Facades.
     * 
     * @param intSeqNbr
     *            Sequence number of the message.
     * @param blnAutomaticActivation
     *            The flag indicating if the reset will be done after the downloading process finishes.
     * @param ftpTransferInfo
     *            Properly initialised FTPTransferInfo object.
     */
    public SWUpdateRequest(int intSeqNbr, boolean blnAutomaticActivation, FTPTransferInfo ftpTransferInfo) {
        super(intSeqNbr);

        myActivation = blnAutomaticActivation;
        // The reference is kept as is, so later changes to the caller's object show up in
        // getContent.
        myFtpInfo = ftpTransferInfo;

    }

    /**
     * Overrides implementation of the abstract method defined in BTSMessage class. Returns the content of the message
     * in String format.
     * 
     * @return string containing the content of the message.
     */
    public String getContent() {

        StringBuilder s = new StringBuilder();

        // Without transfer info the content is an empty string, not an empty element.
        if (myFtpInfo != null) {
            s.append("<SWUpdateRequest>");

            s.append("<_automaticActivation>");
            // Appending the boolean writes "true" or "false".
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
            // String.valueOf on a char array gives its characters; the password is sent in plain
            // text inside the XML.
            s.append(String.valueOf(myFtpInfo.getPassword()));
            s.append("</_password>");

            s.append("</FTPTransferInfo>");
            s.append("</SWUpdateRequest>");

        }

        return s.toString();
    }
}

/*
 * Builds the XML request that starts a software update. It carries the automatic activation flag
 * and the FTP transfer details from the given FTPTransferInfo.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.poseidon.util.xml.XmlUtils;

public class SWUpdateRequest extends BTSMessage
{
    
    /**
     * p_ftpInfo must be non-null, because its getters are called directly. The boolean is written
     * as "true" or "false".
     */
    public SWUpdateRequest(int p_llibSap, boolean p_automaticActivation,
                           FTPTransferInfo p_ftpInfo)
    {
        super(p_llibSap);
        // The password char array is turned back into a String for the message, and the user name
        // and password are XML-escaped.
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<SWUpdateRequest>"
                    + "<_automaticActivation>"
                    + p_automaticActivation
                    + "</_automaticActivation>"
                    + "<FTPTransferInfo>"
                    //All elements from FTPTransferInfo are added.
                    +   "<_fileId>"        + p_ftpInfo.getFileId()         + "</_fileId>"
                    +   "<_serverAddress>" + p_ftpInfo.getServerAddress()  + "</_serverAddress>"
                    +   "<_userName>"      + escapeXml(p_ftpInfo.getUserName()) + "</_userName>"
                    +   "<_password>"      + escapeXml(String.valueOf
                                             (p_ftpInfo.getPassword()))    + "</_password>"
                    + "</FTPTransferInfo>"
                + "</SWUpdateRequest>"
                + "</BTSMessage>");
    }

    /**
     * Returns null unchanged, and concatenation then writes it as the text "null". Other values
     * are escaped by XmlUtils.encode.
     */
    private static String escapeXml(String p_value)
    {
        if (p_value == null)
        {
            return p_value;
        }
        return XmlUtils.encode(p_value);
    }
}

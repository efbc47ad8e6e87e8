package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

/**
 * Request to start a software update from the given FTP location.
 */
public class SWUpdateRequest extends BTSMessage
{
    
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

    private static String escapeXml(String p_value)
    {
        if (p_value == null)
        {
            return p_value;
        }
        StringBuffer result = new StringBuffer(p_value.length());
        for (int i = 0; i < p_value.length(); i++)
        {
            char c = p_value.charAt(i);
            switch (c)
            {
                case '&':  result.append("&amp;");  break;
                case '<':  result.append("&lt;");   break;
                case '>':  result.append("&gt;");   break;
                case '"':  result.append("&quot;"); break;
                case '\'': result.append("&apos;"); break;
                default:   result.append(c);
            }
        }
        return result.toString();
    }
}

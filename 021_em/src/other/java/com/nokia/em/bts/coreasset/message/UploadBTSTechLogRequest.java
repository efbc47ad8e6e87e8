/*
 * Builds a request for the BTS technical log, carrying the log coverage text and a first-message
 * flag in the shared BTSMessage envelope and header.
 */
package com.nokia.em.bts.coreasset.message;

public class UploadBTSTechLogRequest
    extends BTSMessage
{

    public UploadBTSTechLogRequest(int intSeqNbr,
                                   String strLogCoverage,
                                   boolean blnFirstMsg)
    {
        super(intSeqNbr);
        // Both arguments are concatenated directly into the element text, so blnFirstMsg appears
        // as the literal true or false, and strLogCoverage appears unchanged, including a null
        // becoming the text null.
        setCodedMessage(getXMLVersion() + "<BTSMessage>" +
                                          createBTSMessageHdr() +
                                          "<UploadBTSTechLogRequest>" +
                                          "<_logCoverage>" +
                                          strLogCoverage +
                                          "</_logCoverage>" +
                                          "<_firstMsg>" +
                                          blnFirstMsg +
                                          "</_firstMsg>" +
                                          "</UploadBTSTechLogRequest>" +
                                          "</BTSMessage>");

    }

}

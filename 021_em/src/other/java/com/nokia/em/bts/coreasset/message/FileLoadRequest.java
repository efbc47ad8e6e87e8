/*
 * Builds the XML request for a file load, holding only the file type, and stores it as the coded
 * message.
 */
package com.nokia.em.bts.coreasset.message;

public class FileLoadRequest extends BTSMessage {

    public FileLoadRequest(
            int aTransactionId,
            int aFileType    ) {
        
        super(aTransactionId);
        
        // The file type is written through the inherited valueOf, between the createBTSMessageHdr
        // header and the closing tags.
        setCodedMessage(this.getXMLVersion() + 
                        "<BTSMessage>" +
                            createBTSMessageHdr() + 
                            "<FileLoadRequest>" + 
                                "<_fileType>" + valueOf(aFileType) + "</_fileType>" +
                            "</FileLoadRequest>" + 
                        "</BTSMessage>");
    }
}

/*
 * Builds a request that lists every protocol FileTransferFactory reports as supported, one
 * _transferProtocol element each, inside the BTSMessage wrapper.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferFactory;

public class FileTransferProtocolRequest extends BTSMessage {

    public FileTransferProtocolRequest(int aTransactionId) {
        super(aTransactionId);

        StringBuilder lMessage = new StringBuilder();
        
        lMessage.append(this.getXMLVersion() + "<BTSMessage>" +
                            createBTSMessageHdr() +
                            "<FileTransferProtocolRequest>");
        
        // The list is read each time a request is built and written in the order the factory
        // returns it; an empty array yields a request with no _transferProtocol elements.
        String[] protocols = FileTransferFactory.getSupportedProtocols();

        for (int i = 0; i < protocols.length; i++) {
            lMessage.append("<_transferProtocol>" + protocols[i] + "</_transferProtocol>");
        }
        lMessage.append("</FileTransferProtocolRequest>" +
                        "</BTSMessage>");
    
        this.setCodedMessage(lMessage.toString());
    }

}

/*
 * Extracts the file transfer protocol chosen in a reply: the first _transferProtocol element found
 * anywhere in the owner document supplies the value.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferProtocolResponse extends BTSMessage {

    
    private static final String TRANSFER_PROTOCOL_NODENAME              = "_transferProtocol";
    private String             usedFileTransferProtocol;
    
    public FileTransferProtocolResponse(int aTransactionid, Node aParent) {
        super(aTransactionid);
        
        NodeList lNodes = aParent.getOwnerDocument().getElementsByTagName(TRANSFER_PROTOCOL_NODENAME);
        // With no such element the error is only logged and the field stays null, so callers of
        // getUsedFileTransferProtocol must handle null.
        if(lNodes.getLength()==0) {
            Logger.getLogger(this.getClass()).error("No protocols found");
        } else {
            // The text is taken from the first child without trimming.
            usedFileTransferProtocol = lNodes.item(0).getFirstChild().getNodeValue();
        }
        
    }
    
    /**
     * Get used file transfer protocol
     * @return file transfer protocol used by BTS
     */
    public String getUsedFileTransferProtocol() {
        return usedFileTransferProtocol;
    }
}

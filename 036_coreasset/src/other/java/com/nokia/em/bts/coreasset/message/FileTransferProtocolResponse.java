/*
 * Reads the file transfer protocol named in a response message. The constructor searches the whole
 * owning document, not only msgNode, for _transferProtocol elements and keeps the text of the
 * first match. If none exists it logs an error, and the getter then returns null.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferProtocolResponse extends BTSMessage {

   private String usedFileTransferProtocol;

   private static final String TRANSFER_PROTOCOL_NODENAME = "_transferProtocol";
   
   public FileTransferProtocolResponse (int messageId, Node msgNode) throws InstantiationException {
   	
	   super(messageId);
 
      NodeList list = msgNode.getOwnerDocument().getElementsByTagName(TRANSFER_PROTOCOL_NODENAME);
         
      if(list.getLength() == 0) {

         Logger.getLogger(this.getClass()).error("No protocols found");
      }

      else {
      	
         // If the first matching element is empty, getFirstChild returns null and this line throws
         // NullPointerException.
         usedFileTransferProtocol = list.item(0).getFirstChild().getNodeValue();
      }

   }
  
	public String getUsedFileTransferProtocol (){

		return usedFileTransferProtocol;

	}
}

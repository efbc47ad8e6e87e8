/*
 * Sets a message type from the text of the first element in the node's whole document whose tag
 * equals a table entry. One text value gives 36 and another gives 37, while a missing or childless
 * element gives 28. The constructor's code argument goes only to the MasterMessage superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage2 extends MasterMessage {

    public StatusMessage2 (int code, Node node)throws Exception{
        super(code);
        // Searches the owner document rather than this node's subtree, so every node of one
        // document gives the same result.
        NodeList nodeList=node.getOwnerDocument().getElementsByTagName(decodedStrings[1]);
        try{
        if(nodeList.getLength()>0&&nodeList.item(0).hasChildNodes()){
            String value=nodeList.item(0).getFirstChild().getNodeValue().trim();
            if(value.compareTo(decodedStrings[2]) == 0){
                messageType = 36;
            if (TypedMessage.validationMode == 0){
                return;
              }
            }
            // Any text not equal to this entry returns here, leaving 36 from the check above or
            // the int default 0.
            if(value.compareTo(decodedStrings[0]) == 0){
                messageType = 37;
                if (TypedMessage.validationMode == 0){
                    return;
              }
            }else
              return;
            }
        // Reached when no element has that tag or the first one has no children.
        messageType = 28;
        } catch (Exception e) {
            throw e;
        }
    }
      public int getMessageType(){
          return messageType;
      }
      private int messageType;

  private static final String[] decodedStrings;

      static {
	  String[] str = new String[3];
	  str[0] = decode("");
	  str[1] = decode("");
	  str[2] = decode("");
	  decodedStrings = str;
      }

      // XOR-decodes a string with this class's five-value key
      private static String decode(String encoded) {
          // Uses the same XOR-by-position scheme with this class's keys, so position 2 uses 109,
          // and the result is interned.
          char[] chars = encoded.toCharArray();
          int length = chars.length;
          int i = 0;
          do {
              int key;
              switch (i % 5) {
                  case 0: key = 7; break;
                  case 1: key = 7; break;
                  case 2: key = 109; break;
                  case 3: key = 38; break;
                  default: key = 87; break;
              }
              chars[i] = (char)(chars[i] ^ key);
              i++;
          } while (i < length);
          return (new String(chars)).intern();
      }
}

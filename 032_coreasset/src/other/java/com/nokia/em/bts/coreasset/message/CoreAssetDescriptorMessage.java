/*
 * Holds a core asset's label, a protocol type code and a mode code, either given directly or read
 * from the child elements of a DOM node. The node constructor first sets defaults: the label is
 * tagNames[5], and both codes are -1. It then scans the children, matching each element name
 * against entries of tagNames. Recognised text values map to protocol codes 72 to 74 and mode
 * codes 36 or 37. All tag strings are built once in the static initializer through decode, so they
 * are ready before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetDescriptorMessage extends BaseMessage {
	
   private String assetLabel; // name of core asset
   private int protocolType; // protocol type code
   private int mode;
   private static final String tagKeyA, tagKeyB, tagKeyC, tagKeyD, tagKeyE, tagKeyF, tagKeyG, tagKeyH;
   private static final String[] tagNames;
   static {
	   tagKeyB = decode("");
	   tagKeyG = decode("");
	   tagKeyC = decode("");
	   tagKeyH = decode("");
	   tagKeyA = decode("");
	   tagKeyF = decode("");
	   tagKeyE = decode("");
	   tagKeyD = decode("");
	   String[] strings = new String[9];
	   strings[0] = decode("");
	   strings[1] = decode("");
	   strings[2] = decode("");
	   strings[3] = decode("");
	   strings[4] = decode("");
	   strings[5] = decode("");
	   strings[6] = decode("");
	   strings[7] = decode("");
	   strings[8] = decode("");
	   tagNames = strings;
   }

   // reverses the XOR encoding of a string constant
   private static String decode (String encoded) {
	   char[] chars = encoded.toCharArray();
	   int k = 0;
	   do {
		switch (k % 5) {
			case 0:
				chars[k] ^= 37;
				break;
			case 1:
				chars[k] ^= 18;
				break;
			case 2:
				chars[k] ^= 113;
				break;
			case 3:
				chars[k] ^= 40;
				break;
			default:
				chars[k] ^= 50;
		}
		k++;
	   } while (k < chars.length);
	   return new String(chars).intern();
   }
   
   public CoreAssetDescriptorMessage (int messageId, String label, int protocol, int mode) {
      super(messageId);
      this.assetLabel = label;
      this.protocolType = protocol;      
      this.mode = mode;
   }

   public CoreAssetDescriptorMessage (int messageId, Node item) throws Exception {
      super(messageId);
      int classRandomizer0 = CoreAssetMessage.returnFlag;
      protocolType = -1; // default - unknown protocol type
      assetLabel = tagNames[5];
      mode = -1;
      // Children whose names or values match no tag leave the defaults in place, and a later
      // matching element overwrites an earlier one.
      NodeList childNodes = item.getChildNodes();
      for (int idx0 = 0; idx0 < childNodes.getLength(); idx0++) {
         Node nextItem = childNodes.item(idx0);
         // Elements with no first child are skipped, which avoids reading a node value from null.
         // Text values are trimmed before comparison.
         if (nextItem.getNodeName().compareTo(tagNames[7]) == 0 && nextItem.getFirstChild() != null) {
            assetLabel = nextItem.getFirstChild().
                              getNodeValue().
                              trim();
         } else  if (nextItem.getNodeName().compareTo(tagNames[2]) == 0 && nextItem.getFirstChild() != null) {            
            final String protocolName = nextItem.getFirstChild().getNodeValue().trim();  
            // Protocol text matching none of the three tags keeps protocolType at -1.
            if (protocolName.compareTo(tagNames[6]) == 0)
            	protocolType = 72;   
            else if (protocolName.compareTo(tagNames[0]) == 0)
            	protocolType = 73;   
            else if (protocolName.compareTo(tagNames[3]) == 0)
            	protocolType = 74;   
         } else if (nextItem.getNodeName().compareTo(tagNames[1]) == 0 && nextItem.getFirstChild() != null) {    
        	final String operationMode = nextItem.getFirstChild().getNodeValue().trim();        	      	
        	// Mode text matching neither tag keeps mode at -1.
        	if (operationMode.compareTo(tagNames[8]) == 0)
        		mode = 36;
        	else if (operationMode.compareTo(tagNames[4]) == 0)
        		mode = 37;       	
        }
         // When CoreAssetMessage.returnFlag is non-zero, only the first child node is examined.
         if (classRandomizer0 != 0) {
            break;
         }
      }
   }
   
   /**
    * Return the label of the core asset
    *
    * @return the label
    */
   public final String getText () {
      return assetLabel;
   }
   
   /**
    * Returns 72, 73 or 74 from parsing, -1 if unrecognised, or the value passed to the first
    * constructor.
    */
   public final int getKind () {
      return protocolType;
   }
   
   public final int getMode () {
	   return mode;	
   }
}

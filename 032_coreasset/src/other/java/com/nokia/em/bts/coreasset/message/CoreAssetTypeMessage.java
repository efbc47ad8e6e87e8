package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CoreAssetTypeMessage extends BtsMessage {
   
   private static final String tagTypeName;
   
   static {
	   // reverses the XOR encoding of the string constant
	   char[] chars = "".toCharArray();
	   int k = 0;
	   do {
		switch (k % 5) {
			case 0:
				chars[k] ^= 53;
				break;
			case 1:
				chars[k] ^= 18;
				break;
			case 2:
				chars[k] ^= 16;
				break;
			case 3:
				chars[k] ^= 48;
				break;
			default:
				chars[k] ^= 34;
		}
		k++;
	   } while (k < chars.length);
	   tagTypeName = new String(chars).intern();
   }
   
   /**
    * CoreAssetTypeMessage constructor
    *
    * @param messageId This the id of the message received or the id of the
    *                  message to send.
    */
   public CoreAssetTypeMessage (int messageId) {
      super(messageId);
   }
   
   /**
    * CoreAssetTypeMessage constructor
    *
    * @param messageId This the id of the message received or the id of the
    *                  message to send.
    * @param source    The source of the message.
    */
   public CoreAssetTypeMessage (int messageId, MessageSource source) {
      super(messageId, source);
   }
   
   public String getTypeName () {
      return tagTypeName;
   }
}

/*
 * Holds a verification code with an integer result code, either passed in directly or derived from
 * an XML DOM. The DOM constructor finds the elements named by labels[2] anywhere in the node's
 * owning document. It compares the trimmed text of the first such element against the other labels
 * to pick a code. The labels array is filled once in the static block through decode and then
 * shared by all instances.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class CoreAssetCodeMessage extends BaseMessage
{
   
   public CoreAssetCodeMessage(int pVerificationCode, int pCode)
   {
      super(pVerificationCode);
      code = pCode;
   }
   
   public CoreAssetCodeMessage(int pVerificationCode, Node pNode) throws Exception
   {
      super(pVerificationCode);
      // Stays -1 when an element exists but its text matches none of labels[0], [1], [3] or [4].
      code = -1;
      // The lookup covers the whole owner document, not only the subtree under pNode.
      NodeList list = pNode.getOwnerDocument().getElementsByTagName(labels[2]);
      // A missing element gives 34. Otherwise the first element's text decides: labels[1] gives
      // 29, [3] gives 30, [4] gives 31, and [0] gives 50.
      if(list.getLength() == 0) code = 34;
      else if(list.item(0).getFirstChild().getNodeValue().trim().compareTo(labels[1]) == 0) code = 29;
      else if(list.item(0).getFirstChild().getNodeValue().trim().compareTo(labels[3]) == 0) code = 30;
      else if(list.item(0).getFirstChild().getNodeValue().trim().compareTo(labels[4]) == 0) code = 31;
      else if(list.item(0).getFirstChild().getNodeValue().trim().compareTo(labels[0]) == 0) code = 50;
   }
   
   public int getCode()
   {
      return code;
   }
   
   private int code;
   private static final String[] labels;
   
   static {
	             String[] decoded = new String[5];
                       	            int i = -1;
                       	            decoded[i = (i + 1) % 5] = decode("").intern();
	decoded[i = (i + 1) % 5] = decode("").intern();
	decoded[i = (i + 1) % 5] = decode("").intern();
	decoded[i = (i + 1) % 5] = decode("").intern();
	decoded[i = (i + 1) % 5] = decode("").intern();
	labels = decoded;
   }
   
   // XOR-decodes an obfuscated label with a five-step key
   private static String decode(String pValue)
   {
      // Each char is XORed with a key chosen by its position modulo 5, so index 7 uses mask 74.
      // Applying decode twice returns the input.
      char[] chars = pValue.toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
         int mask;
         switch (k % 5)
         {
            case 0: mask = 17; break;
            case 1: mask = 22; break;
            case 2: mask = 74; break;
            case 3: mask = 82; break;
            default: mask = 122; break;
         }
         chars[k] = (char) (chars[k] ^ mask);
      }
      return new String(chars);
   }
}

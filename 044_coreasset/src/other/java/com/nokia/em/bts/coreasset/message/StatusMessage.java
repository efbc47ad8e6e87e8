/*
 * Builds a MasterMessage of the given kind and derives a status code from the text of the first
 * element named lookupStrings[1] anywhere in the passed node's owner document, not only beneath
 * the node itself. The static initializer prepares the lookup strings before any instance exists,
 * and getCode reports the result.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message whose code is read from an element of the node's owner document.
 */
public class StatusMessage extends MasterMessage {

   public StatusMessage(int kind, Node parameter)
       throws Exception {
	   
       super(kind);

       NodeList statusNodes = parameter.getOwnerDocument().getElementsByTagName(lookupStrings[1]);

       // Only the first matching element counts; when the document has none, or that element has
       // no children, code becomes 28.
       if (statusNodes.getLength() > 0 && statusNodes.item(0).hasChildNodes()) {
	   String thisValue = statusNodes.item(0).getFirstChild().getNodeValue().trim();

	   // If the text is present but equals neither lookup string, code stays at the int default of
	   // 0.
	   if ( thisValue.compareTo(lookupStrings[0]) == 0 ) {
	       code = 36;
	   } else if ( thisValue.compareTo(lookupStrings[2]) == 0 ) {
	       code = 37;
	   }

       } else {
	   code = 28;
       }
   }

   public int getCode() {
       return this.code;
   }

   private int code;

   private static final String textConstant1;
   private static final String textConstant2;
   private static final String textConstant3;
   private static final String lookupStrings[];


   static {
      textConstant3 = decode("");
      textConstant1 = decode("");
      textConstant2 = decode("");

      String stringArray[] = new String[3];
      stringArray[0] = decode("");
      stringArray[1] = decode("");
      stringArray[2] = decode("");
      lookupStrings = stringArray;
   }

   // Each character is XORed with a repeating five-value key.
   private static String decode(String textConstants) {
      char value[] = textConstants.toCharArray();
      for (int loopTest = 0; loopTest < value.length; loopTest++) {
	     int i1;
	     switch(loopTest % 5)
	     {
	     case 0:
	         i1 = 23;
	         break;

	     case 1:
	         i1 = 6;
	         break;

	     case 2:
	         i1 = 23;
	         break;

	     case 3:
	         i1 = 118;
	         break;

	     default:
	         i1 = 122;
	         break;
	     }
	     value[loopTest] = (char)(value[loopTest] ^ i1);
      }
      return (new String(value)).intern();
   }

}

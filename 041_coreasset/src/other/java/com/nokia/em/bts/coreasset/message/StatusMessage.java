/*
 * Turns a status given in an XML document into an int code. The node constructor searches the
 * whole owning document for elements with one tag name and reads the trimmed text of the first
 * one. That text is compared with four constants in a fixed order, giving 29, 30, 31 or 50. No
 * such element gives 34. The other constructor takes the code directly.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage extends BaseMessage
{

   /**
    *  Constructor
    */
   public StatusMessage(int id, int code)
   {
      super(id);

      this.code = code;

   }

   /**
    *  Constructor
    */
   public StatusMessage(int id, Node node) throws Exception
   {
      super(id);

      // -1 remains when the element exists but its text matches none of the four constants.
      code = -1;

      // The search covers the entire owning document, not just this node's subtree, so a matching
      // element anywhere counts. Only `item(0)`, the first match in document order, is examined.
      NodeList xml = node.getOwnerDocument().getElementsByTagName(strings[1]);

      if( xml.getLength() == 0 )
      {

         code = 34;

      }
      else if( xml.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[4]) == 0 )
      {

         // The checks run in order and the first match wins. The first element must have a text
         // child, or `getNodeValue` throws.
         code = 29;

      }
      else if( xml.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[2]) == 0 )
      {

         code = 30;

      }
      else if( xml.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[3]) == 0 )
      {

         code = 31;

      }
      else if( xml.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[0]) == 0 )
      {

         code = 50;

      }

   }

   /**
    *  Gets the code
    */
   public int getCode()
   {
      // Returns the value set by the constructor; the node constructor gives 29, 30, 31, 34, 50 or
      // -1.
      return code;
   }

   /**
    *  Decodes an obfuscated string constant
    */
   private static String decode(String value)
   {
      char[] chars = value.toCharArray();

      for(int index = 0; index < chars.length; index++)
      {
         int mask;

         switch( index % 5 )
         {
            case 0:  mask = 4; break;
            case 1:  mask = 41; break;
            case 2:  mask = 85; break;
            case 3:  mask = 117; break;
            default: mask = 13; break;
         }

         chars[index] = (char) (chars[index] ^ mask);
      }

      return new String(chars).intern();
   }
private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };
   private int code;
}

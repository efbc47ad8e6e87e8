/*
 * Carries a file-transfer request and an on/off flag, either passed in directly or read from an
 * XML DOM node. The node constructor walks the node's direct children. One kind of child sets the
 * flag by comparing its trimmed text with two constants. Another kind holds nested children whose
 * trimmed texts fill the request's address, user name, file path and password. All tag names and
 * values come from the static `strings` table, which is built by `decode` when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage3 extends BaseMessage
{

   /**
    *  Constructor
    */
   public FileTransferMessage3(int id, FileTransferRequest transfer, boolean enabled)
   {
      super(id);

      this.transfer = transfer;
      this.enabled = enabled;
   }

   /**
    *  Constructor
    */
   public FileTransferMessage3(int id, Node node) throws Exception
   {
      super(id);

      // These defaults stay when the node has no matching children: a request built with no
      // arguments and a false flag.
      transfer = new FileTransferRequest();
      enabled = false;

      NodeList xml = node.getChildNodes();

      for(int a = 0; a < xml.getLength(); a++)
         if( xml.item(a).getNodeName().compareTo(strings[7]) == 0 )
         {

            // `getFirstChild` must return a text node: an element with no content makes
            // `getNodeValue` throw a `NullPointerException`, which leaves the constructor. If the
            // text matches neither constant, the flag keeps its previous value.
            if( xml.item(a).getFirstChild().getNodeValue().trim().compareTo(strings[6]) == 0 )
            {

               enabled = true;

            }
            else if( xml.item(a).getFirstChild().getNodeValue().trim().compareTo(strings[3]) == 0 )
            {

               enabled = false;

            }

         }
         else if( xml.item(a).getNodeName().compareTo(strings[0]) == 0 )
         {

            // Only this element's direct children are scanned. When a tag repeats, the later child
            // wins, because each match calls the setter again.
            NodeList detail = xml.item(a).getChildNodes();

            for(int b = 0; b < detail.getLength(); b++)
            {

               Node temp = detail.item(b);

               if( temp.getNodeName().compareTo(strings[1]) == 0 )
               {

                  transfer.setAddress(temp.getFirstChild().getNodeValue().trim());

               }
               else if( temp.getNodeName().compareTo(strings[5]) == 0 )
               {

                  transfer.setUserName(temp.getFirstChild().getNodeValue().trim());

               }
               else if( temp.getNodeName().compareTo(strings[2]) == 0 )
               {

                  transfer.setFilePath(temp.getFirstChild().getNodeValue().trim());

               }
               else if( temp.getNodeName().compareTo(strings[4]) == 0 )
               {

                  // The password is handed over as a char array made from the trimmed text.
                  transfer.setPassword(temp.getFirstChild().getNodeValue().trim().toCharArray());

               }

            }

         }

   }

   /**
    *  Gets the enabled
    */
   public final boolean getEnabled()
   {
      return enabled;
   }

   /**
    *  Gets the transfer
    */
   public final FileTransferRequest getTransfer()
   {
      // Returns the held request instance itself, so callers share it with this message.
      return transfer;
   }

   /**
    *  Decodes an obfuscated string constant
    */
   private static String decode(String value)
   {
      // Each char is XORed with a mask picked by its position mod 5. For example, position 6 gives
      // 6 % 5 = 1 and mask 116. The mask cycle restarts every five chars, and interning makes
      // equal results share one instance.
      char[] chars = value.toCharArray();

      for(int index = 0; index < chars.length; index++)
      {
         int mask;

         switch( index % 5 )
         {
            case 0:  mask = 39; break;
            case 1:  mask = 116; break;
            case 2:  mask = 55; break;
            case 3:  mask = 51; break;
            default: mask = 99; break;
         }

         chars[index] = (char) (chars[index] ^ mask);
      }

      return new String(chars).intern();
   }
/**
 * Built at class load, before any constructor runs; the node constructor reads indexes 0 to 7.
 */
private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
   private boolean enabled;
   private FileTransferRequest transfer;
}

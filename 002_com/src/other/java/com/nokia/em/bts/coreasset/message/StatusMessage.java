/*
 * Turns a DOM element into a single integer status code. Each direct child named keyTable[3] that
 * has a first child has its trimmed text compared with three keys, which map to 36, 77 or 37. Any
 * other child that is not a text node makes the constructor throw InstantiationException with
 * keyTable[1] as its message. If nothing matches, the value stays -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage extends BaseMessage
{
 /**
  * Stays -1 until a status child with recognised text is seen; a later matching child overwrites
  * an earlier result.
  */
 private int value = -1;

   public StatusMessage(int connection, Node xmlNode)
      throws Exception
   {
      super(connection);
      boolean debugFlag = DebugFlags.enabled;
      NodeList nodes = xmlNode.getChildNodes();
      int i = 0;
      try
      {
         while (i < nodes.getLength())
         {
            check:
            {
               // A status child without any first child fails this test and so reaches the
               // node-type check below, where it is rejected as an element.
               if (nodes.item(i).getNodeName().compareTo(keyTable[3]) == 0 && nodes.item(i).getFirstChild() != null)
               {
                  String nodeValue = nodes.item(i).getFirstChild().getNodeValue().trim();
                  match:
                  {
                     try
                     {
                        // The text is checked against keyTable[4], keyTable[2] and keyTable[0] in
                        // turn, and a match skips the rest. Text matching none of them leaves
                        // value unchanged without error.
                        if (nodeValue.compareTo(keyTable[4]) == 0)
                        {
                           value = 36;

                           if (!debugFlag)
                              break match;
                        }
                     }
                     catch (Exception ex)
                     {
                        // The catch clauses here and below rethrow the same exception, so a
                        // failure leaves the constructor unchanged.
                        throw ex;
                     }
                     try
                     {
                        if (nodeValue.compareTo(keyTable[2]) == 0)
                        {
                           value = 77;

                           if (!debugFlag)
                              break match;
                        }
                     }
                     catch (Exception ex)
                     {
                        throw ex;
                     }
                     try
                     {
                        if (nodeValue.compareTo(keyTable[0]) == 0)
                        {
                           value = 37;
                        }
                     }
                     catch (Exception ex)
                     {
                        throw ex;
                     }
                  }

                  if (!debugFlag)
                     break check;
               }

               // any other child that is not a text node is rejected
               if (nodes.item(i).getNodeType() != 3)
                  throw new InstantiationException(keyTable[1]);
            }
            i++;
            if (debugFlag)
               break;
         }
      }
      catch (Exception ex)
      {
         throw ex;
      }
   }

   public final int getValue()
   {
      return value;
   }

   /**
    * Index use: 3 is the status tag name, 4, 2 and 0 are the recognised texts, and 1 is the
    * exception message.
    */
   private static final String keyTable[];
   private static final String secondKey;
   private static final String firstKey;
   private static final String thirdKey;
   private static final String fourthKey;

   static
   {
      String keyTemp[] = new String[5];
      firstKey = decodeKey("");
      secondKey = decodeKey("");
      thirdKey = decodeKey("");
      fourthKey = decodeKey("");
      keyTemp[0] = decodeKey("");
      keyTemp[1] = decodeKey("");
      keyTemp[2] = decodeKey("");
      keyTemp[3] = decodeKey("");
      keyTemp[4] = decodeKey("");
      keyTable = keyTemp;
   }

   // XORs each character with a repeating five-value mask
   private static String decodeKey(String keyInProgress)
   {
      // Same per-position XOR scheme as the other messages, but with this class's own five masks.
      int masks[] = {0x02, 0x08, 0x4c, 0x55, 0x39};
      char currentKeyArray[] = keyInProgress.toCharArray();
      for(int j = 0; j < currentKeyArray.length; j++)
      {
         currentKeyArray[j] = (char) (currentKeyArray[j] ^ masks[j % masks.length]);
      }
      return new String(currentKeyArray).intern();
   }
}

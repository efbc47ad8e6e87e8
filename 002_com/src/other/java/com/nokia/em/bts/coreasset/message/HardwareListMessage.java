/*
 * Collects hardware entries from every element in the owner document whose tag is keyTable[0], not
 * only from those under the passed node. Each such element yields one HardwareEntry built from an
 * integer identifier and a float position. Either value stays -1 when its child is missing. The
 * single-argument constructor fills nothing, so getHardwareEntries then returns null.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HardwareListMessage extends BaseMessage
{
   /**
    * Null unless the two-argument constructor ran.
    */
   private List<HardwareEntry> hardwareEntries;

   public HardwareListMessage(int connection)
   {
      super(connection);
   }

   public HardwareListMessage(int connection, Node xmlNode) throws Exception
   {
      super(connection);
      boolean debugFlag = DebugFlags.enabled;
      // getElementsByTagName searches the whole document in document order, whatever node was
      // passed in.
      NodeList deviceList = xmlNode.getOwnerDocument().getElementsByTagName(keyTable[0]);
      hardwareEntries = new ArrayList();

      int i = 0;
      while (i < deviceList.getLength())
      {
         NodeList deviceChilds = deviceList.item(i).getChildNodes();
         // These defaults are used when a device lacks the matching child. For example, a device
         // with only an id child holding " 5 " yields HardwareEntry(5, -1.0).
         int deviceId = -1;
         float positionY = -1F;

         for (int j = 0; j < deviceChilds.getLength(); j++)
         {
            Node device = deviceChilds.item(j);

            if (device.hasChildNodes())
            {
               String nodeName = device.getNodeName();
               // Only children that have child nodes are read, and the first child's node value is
               // trimmed. That first child is expected to be text, and non-numeric text makes
               // Integer.valueOf or Float.valueOf throw NumberFormatException out of the
               // constructor.
               String nodeValue = device.getFirstChild().getNodeValue().trim();

               // Tag names here are matched ignoring case, unlike the exact matches used by the
               // other messages.
               if (keyTable[1].equalsIgnoreCase(nodeName))
               {
                  deviceId = Integer.valueOf(nodeValue).intValue();

                  if (!debugFlag)
                     continue;
               }
               if (keyTable[2].equalsIgnoreCase(nodeName))
               {
                  positionY = Float.valueOf(nodeValue).floatValue();
               }
            }

            if (debugFlag)
               break;
         }

         hardwareEntries.add(new HardwareEntry(deviceId, positionY));
         i++;
         if (debugFlag)
            break;
      }
   }

   public final List<HardwareEntry> getHardwareEntries()
   {
      return hardwareEntries;
   }

   private static final String keyTable[];
   private static final String thirdKey;
   private static final String firstKey;
   private static final String secondKey;

   static
   {
      String keyTemp[] = new String[3];
      firstKey = decodeKey("");
      secondKey = decodeKey("");
      thirdKey = decodeKey("");
      keyTemp[0] = decodeKey("");
      keyTemp[1] = decodeKey("");
      keyTemp[2] = decodeKey("");
      keyTable = keyTemp;
   }

   // XORs each character with a repeating five-value mask
   private static String decodeKey(String keyInProgress)
   {
      int masks[] = {0x01, 0x0a, 0x19, 0x24, 0x58};
      char currentKeyArray[] = keyInProgress.toCharArray();
      for(int j = 0; j < currentKeyArray.length; j++)
      {
         currentKeyArray[j] = (char) (currentKeyArray[j] ^ masks[j % masks.length]);
      }
      return new String(currentKeyArray).intern();
   }
}

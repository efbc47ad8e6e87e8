/*
 * Builds a HardwareManager from the child elements of one XML node. The constructor marks the
 * manager ACTIVE, then sends each child's trimmed text to one of ten setters, chosen by the
 * child's element name. The names come from a table decoded once when the class loads, and
 * getSettings returns the filled manager.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManager;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HardwareSettingsMessage extends BaseMessage
{
   /**
    * Each message creates its own manager before the constructor body runs.
    */
   private HardwareManager settings = new HardwareManager();

   public HardwareSettingsMessage(int messageId, Node hwSettings) throws Exception
   {
      super(messageId);
      settings.setState(HardwareManager.State.ACTIVE);
      // Only direct children are read; deeper elements are not searched.
      NodeList settingsNodes = hwSettings.getChildNodes();
      for (int i = 0; i < settingsNodes.getLength(); i++)
      {
         Node tempNode = settingsNodes.item(i);
         Node tempNode2 = tempNode.getFirstChild();
         // Children with no first child, such as empty elements or text nodes with no children,
         // are skipped.
         if (tempNode2 != null)
         {
            String jtagStr = tempNode.getNodeName();
            // The table order does not follow the setter order: index 8 feeds the first setting, 3
            // the second, 5 the third, 0 the fourth, and so on down to 6 for the tenth. Unmatched
            // names are ignored, and a repeated name calls its setter again.
            if (jtagStr.equals(tagNames[8]))
               settings.setFirstSetting(tempNode2.getNodeValue().trim());
            else if (jtagStr.equals(tagNames[3]))
               settings.setSecondSetting(tempNode2.getNodeValue().trim());
            else if (jtagStr.equals(tagNames[5]))
               settings.setThirdSetting(tempNode2.getNodeValue().trim());
            else if (jtagStr.equals(tagNames[0]))
               settings.setFourthSetting(tempNode2.getNodeValue().trim());
            else if (jtagStr.equals(tagNames[4]))
               settings.setFifthSetting(tempNode2.getNodeValue().trim());
            else if (jtagStr.equals(tagNames[1]))
               settings.setSixthSetting(tempNode2.getNodeValue().trim());
            else if (jtagStr.equals(tagNames[2]))
               settings.setSeventhSetting(tempNode2.getNodeValue().trim());
            else if (jtagStr.equals(tagNames[9]))
               settings.setEighthSetting(tempNode2.getNodeValue().trim());
            else if (jtagStr.equals(tagNames[7]))
               settings.setNinthSetting(tempNode2.getNodeValue().trim());
            else if (jtagStr.equals(tagNames[6]))
               settings.setTenthSetting(tempNode2.getNodeValue().trim());
         }
      }
   }

   /**
    * Returns the held manager itself, so changes made through it are visible to this message.
    */
   public HardwareManager getSettings()
   {
      return settings;
   }

   private static final String[] tagNames;
   static
   {
      String[] decoded = new String[10];
      for (int i = 0; i < decoded.length; i++)
         decoded[i] = decode("");
      tagNames = decoded;
   }

   // Strings are stored XOR-encoded with a key that repeats every five characters
   private static String decode(String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 114;
               break;
            case 1:
               key = 82;
               break;
            case 2:
               key = 21;
               break;
            case 3:
               key = 52;
               break;
            default:
               key = 19;
               break;
         }
         // At i = 8, 8 % 5 = 3 selects key 52.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}

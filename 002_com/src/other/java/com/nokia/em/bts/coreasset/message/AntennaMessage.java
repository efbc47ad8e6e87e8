/*
 * Builds an antenna description from a DOM element, provided the element's name equals
 * keyTable[14]; any other element leaves both lists empty and the four strings null. Each direct
 * child is routed by name to one of three section parsers. One section becomes a list of
 * AntennaEntry objects holding name, type and value text. One fills the label, description,
 * identifier and reference strings. One becomes a list of ValueEntry objects holding integer index
 * and value pairs. The tag names come from keyTable, which the static initializer builds through
 * decodeKey when the class loads, before any constructor can read it.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaEntry;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.ValueEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntennaMessage extends BaseMessage
{
   /**
    * Starts empty. parseAntennaEntries gives it a new list for each matching section, so only the
    * last such section's entries remain.
    */
   private List<AntennaEntry> antennaEntries;
   /**
    * This string and the next three stay null unless parseLabels meets a matching child; a later
    * match overwrites an earlier one.
    */
   private String label;
   private String description;
   private String identifier;
   private String reference;
   private List<ValueEntry> valueEntries;

   /**
    * Both lists are created before the root name is checked, so for a rejected element the getters
    * return empty lists rather than null.
    */
   public AntennaMessage(int connection, Node xmlNode)
   {
      super(connection);
      antennaEntries = new ArrayList();
      valueEntries = new ArrayList();
      String nodeName = xmlNode.getNodeName();

      // The element must be named keyTable[14]; otherwise none of its children are read.
      if (!keyTable[14].equals(nodeName))
         return;

      parseChildren(xmlNode);
   }

   /**
    * Reads DebugFlags.enabled once, then visits the element's direct children in document order.
    * Each child whose name matches keyTable[9], keyTable[7] or keyTable[8] goes to
    * parseAntennaEntries, parseLabels or parseValueEntries respectively. Any other child, such as
    * a whitespace text node, leaves section at -1 and is skipped.
    */
   private void parseChildren(Node xmlNode)
   {
      boolean debugFlag = DebugFlags.enabled;
      NodeList childNodes = xmlNode.getChildNodes();
      int i = 0;

      while (i < childNodes.getLength())
      {
         Node childNode = childNodes.item(i);
         String nodeName = childNode.getNodeName();
         int section = -1;

         // while the flag is set, each case falls through to the next check
         switch (nodeName.hashCode())
         {
            // The hash case only narrows the choice; the equals test under each case decides the
            // section, so a different name with the same hash stays at -1.
            case 67881559:
            {
               if (!nodeName.equals(keyTable[9]))
                  break;

               section = 0;

               if (!debugFlag)
                  break;
            }
            case -523735390:
            {
               if (!nodeName.equals(keyTable[7]))
                  break;

               section = 1;

               if (!debugFlag)
                  break;
            }
            case -1200548134:
            {
               if (nodeName.equals(keyTable[8]))
                  section = 2;

               break;
            }
         }

         // while the flag is set, each section also runs the following ones
         switch (section)
         {
            case 0:
               parseAntennaEntries(childNode);

               if (!debugFlag)
                  break;
            case 1:
               parseLabels(childNode);

               if (!debugFlag)
                  break;
            case 2:
               parseValueEntries(childNode);
         }

         i++;

         if (debugFlag)
            break;
      }
   }

   /**
    * Reads the items of one antenna-entry section. Only children named keyTable[3] become entries.
    * Inside each one, the child named keyTable[1] sets the name, keyTable[0] sets the type and
    * keyTable[2] sets the value, each taken from getTextContent.
    */
   private void parseAntennaEntries(Node xmlNode)
   {
      boolean debugFlag = DebugFlags.enabled;
      NodeList nodes = xmlNode.getChildNodes();
      AntennaEntry antennaEntry;
      antennaEntries = new ArrayList();

      int i = 0;
      while (i < nodes.getLength())
      {
         Node node = nodes.item(i);
         if (keyTable[3].equals(node.getNodeName()) || debugFlag)
         {
            antennaEntry = new AntennaEntry();
            NodeList elementChildNodes = node.getChildNodes();

            for (int j = 0; j < elementChildNodes.getLength(); j++)
            {
               Node childElementNode = elementChildNodes.item(j);
               String tagName = childElementNode.getNodeName();
               String nodeContent = childElementNode.getTextContent();

               // Each matching tag sets one property and then continue skips the remaining checks.
               // A repeated tag overwrites the earlier text, and unmatched children such as
               // whitespace are ignored.
               if (keyTable[1].equals(tagName))
               {
                  antennaEntry.setName(nodeContent);

                  if (!debugFlag)
                     continue;
               }

               if (keyTable[0].equals(tagName))
               {
                  antennaEntry.setType(nodeContent);

                  if (!debugFlag)
                     continue;
               }

               if (keyTable[2].equals(tagName))
               {
                  antennaEntry.setValue(nodeContent);
               }

               if (debugFlag)
                  break;
            }

            // The entry is added even if none of its children matched, so its fields then keep
            // whatever AntennaEntry starts with.
            antennaEntries.add(antennaEntry);
         }
         i++;
         if (debugFlag)
            break;
      }
   }

   /**
    * Reads the full text content of each direct child and keeps it in the string field whose tag
    * matches. With keyTable[12], keyTable[13], keyTable[10] and keyTable[11] mapping to label,
    * description, identifier and reference, the last occurrence of a tag wins.
    */
   private void parseLabels(Node xmlNode)
   {
      boolean debugFlag = DebugFlags.enabled;
      NodeList nodes = xmlNode.getChildNodes();
      int i = 0;

      while (i < nodes.getLength())
      {
         Node node = nodes.item(i);
         String tagName = node.getNodeName();
         String nodeContent = node.getTextContent();

         // The labelled block lets a match jump past the remaining tag checks without leaving the
         // loop.
         assign:
         {
            if (keyTable[12].equals(tagName))
            {
               label = nodeContent;

               if (!debugFlag)
                  break assign;
            }

            if (keyTable[13].equals(tagName))
            {
               description = nodeContent;

               if (!debugFlag)
                  break assign;
            }

            if (keyTable[10].equals(tagName))
            {
               identifier = nodeContent;

               if (!debugFlag)
                  break assign;
            }

            if (keyTable[11].equals(tagName))
            {
               reference = nodeContent;
            }
         }
         i++;
         if (debugFlag)
            break;
      }
   }

   /**
    * Reads the items of one value-entry section. Each child named keyTable[4] becomes a ValueEntry
    * whose keyTable[6] child sets the index and whose keyTable[5] child sets the value.
    */
   private void parseValueEntries(Node xmlNode)
   {
      boolean debugFlag = DebugFlags.enabled;
      NodeList nodes = xmlNode.getChildNodes();
      valueEntries = new ArrayList();

      int i = 0;
      while (i < nodes.getLength())
      {
         Node node = nodes.item(i);
         if (keyTable[4].equals(node.getNodeName()) || debugFlag)
         {
            ValueEntry valueEntry = new ValueEntry();
            NodeList elementChildNodes = node.getChildNodes();

            for (int j = 0; j < elementChildNodes.getLength(); j++)
            {
               Node element = elementChildNodes.item(j);
               String tagName = element.getNodeName();
               // The text is parsed before the tag is checked. Every child of a matching item,
               // text nodes between elements included, must therefore hold integer text, or
               // Integer.valueOf throws NumberFormatException out of the constructor.
               int value = Integer.valueOf(element.getTextContent()).intValue();

               if (keyTable[6].equals(tagName))
               {
                  valueEntry.setIndex(value);

                  if (!debugFlag)
                     continue;
               }

               if (keyTable[5].equals(tagName))
                  valueEntry.setValue(value);

               if (debugFlag)
                  break;
            }

            // An item with neither tag is still added, keeping ValueEntry's initial index and
            // value.
            valueEntries.add(valueEntry);
         }
         i++;
         if (debugFlag)
            break;
      }
   }

   public List<AntennaEntry> getAntennaEntries()
   {
      return antennaEntries;
   }

   public String getLabel()
   {
      return label;
   }

   public String getDescription()
   {
      return description;
   }

   public String getIdentifier()
   {
      return identifier;
   }

   public String getReference()
   {
      return reference;
   }

   public List<ValueEntry> getValueEntries()
   {
      return valueEntries;
   }

   /**
    * Index use by the parsers: 0 to 3 for antenna entries, 4 to 6 for value entries, 7 to 9 for
    * section names, 10 to 13 for the label strings and 14 for the root name.
    */
   private static final String keyTable[];
   private static final String firstKey;
   private static final String ninthKey;
   private static final String eleventhKey;
   private static final String sixthKey;
   private static final String fifteenthKey;
   private static final String fifthKey;
   private static final String fourthKey;
   private static final String thirdKey;
   private static final String secondKey;
   private static final String thirteenthKey;
   private static final String tenthKey;
   private static final String eighthKey;
   private static final String fourteenthKey;
   private static final String twelfthKey;
   private static final String seventhKey;

   static
   {
      String keyTemp[] = new String[15];
      firstKey = decodeKey("");
      secondKey = decodeKey("");
      thirdKey = decodeKey("");
      fourthKey = decodeKey("");
      fifthKey = decodeKey("");
      sixthKey = decodeKey("");
      seventhKey = decodeKey("");
      eighthKey = decodeKey("");
      ninthKey = decodeKey("");
      tenthKey = decodeKey("");
      eleventhKey = decodeKey("");
      twelfthKey = decodeKey("");
      thirteenthKey = decodeKey("");
      fourteenthKey = decodeKey("");
      fifteenthKey = decodeKey("");
      keyTemp[0] = decodeKey("");
      keyTemp[1] = decodeKey("");
      keyTemp[2] = decodeKey("");
      keyTemp[3] = decodeKey("");
      keyTemp[4] = decodeKey("");
      keyTemp[5] = decodeKey("");
      keyTemp[6] = decodeKey("");
      keyTemp[7] = decodeKey("");
      keyTemp[8] = decodeKey("");
      keyTemp[9] = decodeKey("");
      keyTemp[10] = decodeKey("");
      keyTemp[11] = decodeKey("");
      keyTemp[12] = decodeKey("");
      keyTemp[13] = decodeKey("");
      keyTemp[14] = decodeKey("");
      keyTable = keyTemp;
   }

   // XORs each character with a repeating five-value mask
   private static String decodeKey(String keyInProgress)
   {
      int masks[] = {0x6f, 0x7a, 0x08, 0x68, 0x06};
      char currentKeyArray[] = keyInProgress.toCharArray();
      for(int j = 0; j < currentKeyArray.length; j++)
      {
         currentKeyArray[j] = (char) (currentKeyArray[j] ^ masks[j % masks.length]);
      }
      return new String(currentKeyArray).intern();
   }
}

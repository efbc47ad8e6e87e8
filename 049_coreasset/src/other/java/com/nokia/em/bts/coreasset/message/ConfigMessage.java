/*
 * Builds a configuration message for one id, either from values passed in or by walking the child
 * elements of an XML node. The XML constructor scans the node's children for an activity tag and
 * two section tags. It copies each recognized grandchild's text into the matching field, through
 * the shared applyField helper and through branches specific to each section. Both constructors
 * read the shared MessageState.counter: the XML path can raise it when CoreAsset.ConfigFlags is
 * set, and the value constructor flips that flag whenever the counter is nonzero, so the order in
 * which messages are built changes later parsing. Tag names come from a table decoded once in the
 * static initializer.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message whose values are given directly or read from the child elements of an XML node.
 */
public class ConfigMessage extends BaseMessage
{
   public ConfigMessage(int alarm_id, float effectiveThres, float next_delta, boolean attr_updated, boolean attr_onaboss,long onbtime, long offtime, long consecontim, long consecofftim, long delay)
   {
      
      super(alarm_id);
      int counter = MessageState.counter;
      threshold = effectiveThres;
      scale = next_delta;
      enabled = attr_updated;
      active = attr_onaboss;
      startTime = onbtime;
      endTime = offtime;
      interval = consecontim;
      windowSize = consecofftim;
      offset = delay;
      // With a nonzero counter the shared CoreAsset.ConfigFlags is toggled, so two such
      // constructions in a row leave the flag as it was.
      if (counter != 0)
      {
         com.nokia.em.bts.coreasset.CoreAsset.ConfigFlags = !com.nokia.em.bts.coreasset.CoreAsset.ConfigFlags;
      }
   }  

   public ConfigMessage(int statisticId, Node node) throws Exception
   {
      super(statisticId);
      // Local copy of the shared counter: zero means the whole node is walked, and any other value
      // makes each loop stop after its first element.
      int counter = MessageState.counter;

      Node iNode = null;
      NodeList nl = null;
      NodeList nl_child = null;
      String str = "";

      nl = node.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++)
      {

         iNode = nl.item(i);
         boolean handled = false;
         if (iNode.getNodeName().equals(tagNames[18]) || iNode.getNodeName().equals(tagNames[10]))
         {
            // Boolean.valueOf yields true only for the text true in any case, so any other text
            // marks the message inactive; a missing text child throws here, outside any try, and
            // the exception leaves the constructor.
            active = Boolean.valueOf(iNode.getFirstChild().getNodeValue().trim());
            if (isActive())
            {
               // An active node counts as handled, so it is not also checked against the two
               // section tags.
               handled = true;
            }
            else if (counter == 0)
            {
               // An inactive state ends the parsing of the remaining nodes
               break;
            }
         }
         if (!handled && iNode.getNodeName().equals(tagNames[19]))
         {
            nl_child = iNode.getChildNodes();
            for (int j = 0; j < nl_child.getLength(); j++)
            {
               // Each grandchild is parsed in its own try, so a bad number or an empty element is
               // logged and the remaining grandchildren are still read; the field keeps its
               // earlier value, -1 by default.
               try
               {
                  Node child = nl_child.item(j);
                  str = child.getNodeName();
                  // Common fields go through applyField first, then the name is tested against the
                  // fields specific to this section.
                  applyField(child, str);

                  if (str.equals(tagNames[5]))
                  {
                     enabled = Boolean.valueOf(child.getFirstChild().getNodeValue().trim());
                  }
                  else if (str.equals(tagNames[21]))
                  {
                     scale = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
                  }
                  else if (str.equals(tagNames[12]))
                  {
                     interval = Long.parseLong(child.getFirstChild().getNodeValue().trim());
                  }
                  else if (str.equals(tagNames[6]))
                  {
                     windowSize = Long.parseLong(child.getFirstChild().getNodeValue().trim());
                  }
                  else if (str.equals(tagNames[7]))
                  {
                     offset = Long.parseLong(child.getFirstChild().getNodeValue().trim());
                  }
               }
               catch (Exception e)
               {
                  // The log line joins table entries around the failing tag name and the exception
                  // message.
                  log.error(tagNames[17] + str + tagNames[14] + e.getMessage() + tagNames[3]);
               }
               // With a nonzero counter only the first grandchild is read.
               if (counter != 0)
               {
                  break;
               }
            }
            // With a zero counter this section counts as handled, so the same node is not read
            // again as the second section; otherwise the second check still runs.
            handled = counter == 0;
         }
         if (!handled && iNode.getNodeName().equals(tagNames[16]))
         {
            nl_child = iNode.getChildNodes();
            for (int j = 0; j < nl_child.getLength(); j++)
            {
               try
               {
                  Node child = nl_child.item(j);
                  str = child.getNodeName();

                  applyField(child, str);

                  if (str.equals(tagNames[20]))
                  {
                     bypass = Boolean.valueOf(child.getFirstChild().getNodeValue().trim());
                  }
                  else if (str.equals(tagNames[4]))
                  {
                     level = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
                  }
                  else if (str.equals(tagNames[9]))
                  {
                     count = Integer.parseInt(child.getFirstChild().getNodeValue().trim());
                  }
                  else if (str.equals(tagNames[15]))
                  {
                     index = Integer.parseInt(child.getFirstChild().getNodeValue().trim());
                  }
               }
               catch (Exception e)
               {
                  // Same handling as the first section: the error is logged and the loop goes on
                  // with the next grandchild.
                  log.error(tagNames[8] + str + tagNames[13] + e.getMessage() + tagNames[11]);
               }
               if (counter != 0)
               {
                  break;
               }
            }
         }
         // With a nonzero counter only the first child of the node is examined.
         if (counter != 0)
         {
            break;
         }
      }
      // Example: with counter 0 and ConfigFlags set, MessageState.counter becomes 1 after this
      // message, so the next XML message reads only first elements.
      if (com.nokia.em.bts.coreasset.CoreAsset.ConfigFlags)
      {
         counter++;
         MessageState.counter = counter;
      }
   }

   public float getThreshold()
   {
      return threshold;
   }

   public float getScale()
   {
      return scale;
   }
   
   public boolean isEnabled()
   {
      return enabled;
   }

   public boolean isActive()
   {
      return active;
   }

   public long getStartTime()
   {
      return startTime;
   }

   public long getEndTime()
   {
      return endTime;
   }

   public long getInterval()
   {
      return interval;
   }

   public long getWindowSize()
   {
      return windowSize;
   }
   
   public long getOffset()
   {
      return offset;
   }
   
   public boolean isBypass()
   {
      return bypass;
   }

   public float getLevel()
   {
      return level;
   }

   public int getCount()
   {
      return count;
   }

   public int getIndex()
   {
      return index;
   }

   /**
    * weight, ready, deadline, duration, ratio, minValue and maxValue are assigned nowhere in this
    * class, so these getters return their initial values, -1 or false.
    */
   public float getWeight()
   {
      return weight;
   }

   public boolean isReady()
   {
      return ready;
   }

   public long getDeadline()
   {
      return deadline;
   }

   public long getDuration()
   {
      return duration;
   }

   public float getRatio()
   {
      return ratio;
   }

   public long getMinValue()
   {
      return minValue;
   }

   public long getMaxValue()
   {
      return maxValue;
   }

   
   /**
    * Reads the fields that every section may contain from the given node.
    * @param iNode Node that contains the value
    * @param str Name of the node
    */
   private void applyField(Node iNode, String str)
   {
      // Only the first child's text is parsed, after trimming; a name matching none of the three
      // tags leaves every field unchanged, and parse errors propagate to the caller's try.
      if (str.equals(tagNames[2]))
      {
         threshold = Float.parseFloat(iNode.getFirstChild().getNodeValue().trim());
      }
      else if (str.equals(tagNames[1]))
      {
         startTime = Long.parseLong(iNode.getFirstChild().getNodeValue().trim());
      }
      else if (str.equals(tagNames[0]))
      {
         endTime = Long.parseLong(iNode.getFirstChild().getNodeValue().trim());
      }
   }
   
   /**
    * Numeric fields start at -1, which remains when the XML lacks the tag or its value fails to
    * parse.
    */
   private float threshold = -1;
   private float scale = -1;
   private boolean enabled;
   private boolean active;
   private long startTime = -1;
   private long endTime = -1;
   private long interval = -1;
   private long windowSize = -1;
   private long offset = -1;
   private float level = -1;
   private boolean bypass;
   private int count = -1;
   private int index = -1;
   private float weight = -1;
   private boolean ready;
   private long deadline = -1;
   private long duration = -1;
   private float ratio = -1;
   private long minValue = -1;
   private long maxValue = -1;

   private Logger log = Logger.getLogger(getClass());


   /**
    * Decoded texts indexed by the constructors; the position of each entry fixes which field or
    * log fragment it feeds.
    */
   private static final String[] tagNames;

   static
   {
      // The texts are stored XOR-encoded and decoded once when the class is loaded
      String[] encoded = new String[]
      { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
      tagNames = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++)
      {
         // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
         // every five characters; position 7, for example, uses the key of case 2.
         char[] chars = encoded[i].toCharArray();
         for (int j = 0; j < chars.length; j++)
         {
            int key;
            switch (j % 5)
            {
               case 0:
                  key = 69;
                  break;
               case 1:
                  key = 97;
                  break;
               case 2:
                  key = 84;
                  break;
               case 3:
                  key = 66;
                  break;
               default:
                  key = 2;
                  break;
            }
            chars[j] = (char) (chars[j] ^ key);
         }
         // Interning makes equal decoded strings share one instance, though the comparisons above
         // still use equals.
         tagNames[i] = new String(chars).intern();
      }
   }

}

/*
 * Collects TechLogFileMetric values, each a name plus a double, from pNode. Only children named
 * labels[7] are read. Within them, each element named labels[6] holds a name element (labels[3])
 * and a value element (labels[2]). Each metric is added to entries only after all its children
 * have been scanned, so the name and value elements may appear in either order. A failure inside
 * one labels[7] group is logged and ends that group, while later groups are still parsed.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileMetric;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.ArchiveTypes;

public class TechLogMetricsMessage extends BaseMessage
{
   public TechLogMetricsMessage(int pVerificationCode, Node pNode) throws Exception
   {
      super(pVerificationCode);
      setArchiveType(ArchiveTypes.parse(pNode));
      //Parsing tech log metrics message
       NodeList entryNodeList = pNode.getChildNodes();
       for (int i = 0; i < entryNodeList.getLength(); i++)
       {
          Node metricNode = entryNodeList.item(i);
          // Children with any other name, including whitespace text nodes, are ignored.
          if(metricNode.getNodeName().equals(labels[7])){
             try
             {
                NodeList nodes = metricNode.getChildNodes();
                
                for (int j = 0; j < nodes.getLength(); j++)
                {
                   Node node = nodes.item(j);
                   if(node.getNodeName().equals(labels[6])){
                      String metricName = null;
                      // A metric with no value element is stored with 0.0.
                      double metricValue = 0.0;
                      NodeList rawMetricInfo = node.getChildNodes();
                      for (int k = 0; k < rawMetricInfo.getLength(); k++) {
                         Node info = rawMetricInfo.item(k);
                         // Text nodes and empty elements are skipped, so getFirstChild below
                         // always has a child to read.
                         if (!info.hasChildNodes()) continue;

                         if(info.getNodeName().equals(labels[3])) {
                            metricName = info.getFirstChild().getNodeValue().trim();
                         } else if(info.getNodeName().equals(labels[2])){
                            // Non-numeric text such as "abc" throws NumberFormatException. The
                            // catch below logs it and skips the remaining metrics of this group.
                            metricValue = Double.valueOf(info.getFirstChild().getNodeValue().trim());
                         }
                         else
                            log.error(labels[4] + info.getNodeName());
                      }
                      // Metrics without a name element are dropped silently.
                      if(metricName != null) {
                         log.trace(labels[5] + metricName + labels[1] + metricValue);
                         entries.add(new TechLogFileMetric(metricName, metricValue));
                      }

                   }
                }
             } catch (Exception e)
             {
                log.error(labels[0], e);
             }
          }
       }
   }

   public List<TechLogFileMetric> getEntries()
   {
      return entries;
   }

   private List<TechLogFileMetric> entries = new ArrayList<TechLogFileMetric>();
   /**
    * Field initializers run before the constructor body after super, so log is ready when parsing
    * starts.
    */
   private Logger log = Logger.getLogger(this.getClass());
   private static final String[] labels;
   
   static {
	             String[] decoded = new String[8];
                       	            int i = -1;
                       	            decoded[i = (i + 1) % 8] = decode("").intern();
	decoded[i = (i + 1) % 8] = decode("").intern();
	decoded[i = (i + 1) % 8] = decode("").intern();
	decoded[i = (i + 1) % 8] = decode("").intern();
	decoded[i = (i + 1) % 8] = decode("").intern();
	decoded[i = (i + 1) % 8] = decode("").intern();
	decoded[i = (i + 1) % 8] = decode("").intern();
	decoded[i = (i + 1) % 8] = decode("").intern();
	labels = decoded;
   }
   
   // XOR-decodes an obfuscated label with a five-step key
   private static String decode(String pValue)
   {
      // Each char is XORed with a mask picked by its index modulo 5; for example, index 3 uses
      // 123. Running it twice restores the input.
      char[] chars = pValue.toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
         int mask;
         switch (k % 5)
         {
            case 0: mask = 114; break;
            case 1: mask = 90; break;
            case 2: mask = 46; break;
            case 3: mask = 123; break;
            default: mask = 55; break;
         }
         chars[k] = (char) (chars[k] ^ mask);
      }
      return new String(chars);
   }
}

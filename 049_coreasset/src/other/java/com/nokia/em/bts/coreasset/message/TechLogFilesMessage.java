/*
 * Parses a list of ConfigFlags entries (a name plus an integer code) from the child elements of
 * pNode. Inside each entry, an element named labels[2] supplies the name. An element named
 * labels[5] supplies text that parseCode maps through codeMap to 36, 37, 122 or 123. Each accepted
 * pair goes both into the entries list and into the codes map keyed by name. hasUnexpectedCode
 * then checks that at least one entry exists and that every recorded code is 36.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.ConfigFlags;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.ArchiveTypes;

public class TechLogFilesMessage extends BaseMessage
{
   public TechLogFilesMessage(int pVerificationCode, Node pNode) throws Exception
   {
      super(pVerificationCode);
      // The logger is set before the loop because parsing errors are logged inside it.
      log = Logger.getLogger(this.getClass());
      setArchiveType(ArchiveTypes.parse(pNode));
      NodeList entryNodeList = pNode.getChildNodes();
      for (int i = 0; i < entryNodeList.getLength(); i++)
      {
         try
         {
            // name persists across all children of one entry. A name element followed by several
            // code elements therefore adds one entry per code element.
            NodeList nodes = entryNodeList.item(i).getChildNodes();
            String name = null;
            for (int j = 0; j < nodes.getLength(); j++)
            {
               Node node = nodes.item(j);
               // The reset on every child means a pair is recorded only when the code element
               // comes after the name element. For children [code, name], the code is wiped before
               // the name is seen, so nothing is added.
               code = -1;
               // Skips text nodes and empty elements, which have no children to read a value from.
               if (!node.hasChildNodes()) continue;

               if(node.getNodeName().equals(labels[2])) {
                  name = node.getFirstChild().getNodeValue().trim();
               } else if(node.getNodeName().equals(labels[5])) {
                  // Text not in codeMap makes get return null, and unboxing it throws. The catch
                  // below logs the error and drops the rest of that entry.
                  code = parseCode(node);
               } else
                  log.error(labels[4] + node.getNodeName());
               if(name != null && code != -1) {
                  log.trace(labels[0] + name + labels[3] + code);
                  // A repeated name overwrites its code in codes but adds a second item to
                  // entries.
                  codes.put(name, code);
                  entries.add(new ConfigFlags(name, code));
               }
            }
         } catch (Exception e)
         {
            log.error(labels[1], e);
         }
      }

   }

   public List<ConfigFlags> getEntries()
   {
      return entries;
   }
   
   /**
    * Returns true for an empty result. Otherwise it returns true if any name maps to a code other
    * than 36; for example, {a=36, b=37} gives true.
    */
   public boolean hasUnexpectedCode()
   {
      if(entries.isEmpty()) {
         return true;
      }
      for (String s : codes.keySet()) {
         if (codes.get(s) != 36) {
            return true;
         }
      }

      return false;
   }

   private List<ConfigFlags> entries = new ArrayList<ConfigFlags>();
   private int code;
   private Logger log;
   private Map<String, Integer> codes = new HashMap<String, Integer>();
   private static final Map<String, Integer> codeMap;
   private int parseCode(Node pNode) { 
	             return codeMap.get(pNode.getFirstChild().getNodeValue().trim());
   }
   
   /**
    * Must run after labels is filled, which is why the static block calls it last. The returned
    * map is read-only.
    */
   private static Map<String, Integer> buildCodeMap()
   {
      Map<String, Integer> map = new HashMap<String, Integer>();
      map.put(labels[7], 36);
      map.put(labels[8], 37);
      map.put(labels[9], 122);
      map.put(labels[6], 123);
      return Collections.unmodifiableMap(map);
   }
   
   private static final String[] labels;
   
   static {
	             String[] decoded = new String[10];
                       	            int i = -1;
                       	            decoded[i = (i + 1) % 10] = decode("").intern();
	decoded[i = (i + 1) % 10] = decode("").intern();
	decoded[i = (i + 1) % 10] = decode("").intern();
	decoded[i = (i + 1) % 10] = decode("").intern();
	decoded[i = (i + 1) % 10] = decode("").intern();
	decoded[i = (i + 1) % 10] = decode("").intern();
	decoded[i = (i + 1) % 10] = decode("").intern();
	decoded[i = (i + 1) % 10] = decode("").intern();
	decoded[i = (i + 1) % 10] = decode("").intern();
	decoded[i = (i + 1) % 10] = decode("").intern();
	labels = decoded;
   codeMap = buildCodeMap();
   }
   
   // XOR-decodes an obfuscated label with a five-step key
   private static String decode(String pValue)
   {
      // Same XOR scheme as the other message classes, with this class's own five masks; for
      // example, index 5 uses mask 122.
      char[] chars = pValue.toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
         int mask;
         switch (k % 5)
         {
            case 0: mask = 122; break;
            case 1: mask = 79; break;
            case 2: mask = 86; break;
            case 3: mask = 24; break;
            default: mask = 73; break;
         }
         chars[k] = (char) (chars[k] ^ mask);
      }
      return new String(chars);
   }
}

/*
 * Reads a single float from a DOM node. Each direct child that has children and whose name matches
 * the first table entry, ignoring case, has its first child's trimmed text parsed into value. A
 * parse failure is logged with the second table entry as a prefix and does not propagate, so value
 * stays at 0.0 or at the last number parsed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatValueMessage
  extends MasterMessage
{
  public FloatValueMessage(int id, Node node)
    throws Exception
  {
    super(id);
    NodeList nodes = node.getChildNodes();
    // With several matching children, the last one that parses successfully sets the value.
    for (int i = 0; i < nodes.getLength(); i++) {
      Node child = nodes.item(i);
      if (child.hasChildNodes()) {
        try {
          if (child.getNodeName().equalsIgnoreCase(tagNames[0])) {
            // Only the first child node is read, so text split across several nodes is parsed from
            // its first part only.
            parseValue(child.getFirstChild().getNodeValue().trim());
          }
        }
        catch (Exception e) {
          throw e;
        }
      }
    }
  }
  
  private void parseValue(String text) { try { this.value = Float.parseFloat(text);
    }
    catch (Exception e) {
      Logger.getLogger(getClass()).error(tagNames[1] + text, e);
    }
  }
  
  public final float getValue() {
    return this.value;
  }
  
  private static final String[] tagNames;
  
  static
  {
    tagNames = new String[2];
    tagNames[0] = decode("");
    tagNames[1] = decode("");
  }
  
  // Stored strings are XOR-masked with a five-value key cycled over the characters.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
      case 0: 
        chars[i] = ((char)(chars[i] ^ 0x1C));
        break;
      
      case 1: 
        chars[i] = ((char)(chars[i] ^ 0x5D));
        break;
      
      case 2: 
        chars[i] = ((char)(chars[i] ^ 0x77));
        break;
      
      case 3: 
        chars[i] = ((char)(chars[i] ^ 0x73));
        break;
      
      default: 
        chars[i] = ((char)(chars[i] ^ 0xC));
      }
    }
    return new String(chars).intern();
  }
  
  /**
   * Remains 0.0 when no matching child exists or none parses.
   */
  private float value = 0.0F;
}

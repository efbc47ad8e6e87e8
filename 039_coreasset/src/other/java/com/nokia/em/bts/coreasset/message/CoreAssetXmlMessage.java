/*
 * Builds a message from an XML DOM node, turning the text of known child elements into a number, a
 * type code and a subtype code, and keeping the node list of one nested element as its children.
 * The node-based constructor walks the direct children once. It sends text values to parseSubType
 * or parseType and sends a container element to parseChildren, and all of these compare against
 * the lookupKeys table filled by the static block. Fields that nothing matches stay at -1, or null
 * for children.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetXmlMessage
  extends MasterMessage
{
  private int number;
  private int type;
  private int subType;
  private NodeList children;
  /**
   * Table read by fixed index in every comparison, so reordering its entries changes what each
   * name or value matches.
   */
  private static final String[] lookupKeys;
  
  public CoreAssetXmlMessage(int id, int number, int type, int subType, NodeList children)
  {
    super(id);
    this.number = number;
    this.type = type;
    this.subType = subType;
    this.children = children;
  }
  
  /**
   * Throws when a number element's trimmed text is not a valid int, because Integer.parseInt fails
   * there.
   */
  public CoreAssetXmlMessage(int id, Node node) throws Exception
  {
    super(id);
    this.number = -1;
    this.type = -1;
    this.subType = -1;
    this.children = null;
    // Later elements overwrite earlier ones, so if a type element follows the container, parseType
    // replaces the code that parseChildren set.
    NodeList childNodes = node.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++)
    {
      Node child = childNodes.item(i);
      // Only elements with content are read; the first child's node value is taken as the text,
      // and it is null when that first child is itself an element.
      if (child.hasChildNodes())
      {
        String nodeName = child.getNodeName();
        String value = child.getFirstChild().getNodeValue();
        if (value != null)
        {
          value = value.trim();
          // The subtype name is matched ignoring case, but the number and type names below are
          // compared case-sensitively.
          if (nodeName.compareToIgnoreCase(lookupKeys[5]) == 0) {
            parseSubType(value);
          } else if (nodeName.compareTo(lookupKeys[3]) == 0) {
            this.number = Integer.parseInt(value);
          } else if (nodeName.compareTo(lookupKeys[6]) == 0) {
            parseType(value);
          }
        }
        // Checked even when value is null, so a container whose first child is an element still
        // reaches parseChildren.
        if (nodeName.compareToIgnoreCase(lookupKeys[4]) == 0)
        {
          parseChildren(child.getChildNodes());
        }
      }
    }
  }
  
  public int getNumber()
  {
    return this.number;
  }
  
  public final int getType()
  {
    return this.type;
  }
  
  public final int getSubType()
  {
    return this.subType;
  }
  
  public final NodeList getChildren()
  {
    return this.children;
  }
  
  /**
   * Maps a matched value to 23, 22 or 24; any other value leaves subType unchanged, which is -1
   * from the node constructor.
   */
  private void parseSubType(String value)
  {
    if (value.compareToIgnoreCase(lookupKeys[0]) == 0) {
      this.subType = 23;
    } else if (value.compareToIgnoreCase(lookupKeys[2]) == 0) {
      this.subType = 22;
    } else if (value.compareToIgnoreCase(lookupKeys[1]) == 0) {
      this.subType = 24;
    }
  }
  
  /**
   * Same pattern over ten values; with no match, type keeps its prior value, which may already
   * come from parseChildren.
   */
  private void parseType(String value)
  {
    if (value.compareToIgnoreCase(lookupKeys[11]) == 0) {
      this.type = 10;
    } else if (value.compareToIgnoreCase(lookupKeys[8]) == 0) {
      this.type = 4;
    } else if (value.compareToIgnoreCase(lookupKeys[9]) == 0) {
      this.type = 13;
    } else if (value.compareToIgnoreCase(lookupKeys[7]) == 0) {
      this.type = 3;
    } else if (value.compareToIgnoreCase(lookupKeys[15]) == 0) {
      this.type = 14;
    } else if (value.compareToIgnoreCase(lookupKeys[16]) == 0) {
      this.type = 11;
    } else if (value.compareToIgnoreCase(lookupKeys[13]) == 0) {
      this.type = 12;
    } else if (value.compareToIgnoreCase(lookupKeys[14]) == 0) {
      this.type = 5;
    } else if (value.compareToIgnoreCase(lookupKeys[10]) == 0) {
      this.type = 48;
    } else if (value.compareToIgnoreCase(lookupKeys[12]) == 0) {
      this.type = 78;
    }
  }
  
  /**
   * Each recognised child sets both the type code and children to its own child list; with several
   * matches the last in document order wins, so matches at positions 0 and 2 leave position 2's
   * values.
   */
  private void parseChildren(NodeList nodes)
  {
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);
      if (node.getNodeName().equalsIgnoreCase(lookupKeys[21]))
      {
        this.type = 10;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[23]))
      {
        this.type = 14;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[20]))
      {
        this.type = 51;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[19]))
      {
        this.type = 5;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[26]))
      {
        this.type = 4;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[18]))
      {
        this.type = 3;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[27]))
      {
        this.type = 11;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[24]))
      {
        this.type = 12;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[25]))
      {
        this.type = 13;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[17]))
      {
        this.type = 48;
        this.children = node.getChildNodes();
      }
      else if (node.getNodeName().equalsIgnoreCase(lookupKeys[22]))
      {
        this.type = 78;
        this.children = node.getChildNodes();
      }
    }
  }
  
  static
  {
    // Encoded lookup keys; each char is XORed with a repeating five-value key
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    int[] key = { 91, 29, 80, 55, 75 };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        // The index j % 5 cycles through the key, so char index 6 uses key[1], which is 29.
        chars[j] = ((char)(chars[j] ^ key[j % 5]));
      }
      // Interning makes equal decoded strings share one instance.
      decoded[i] = new String(chars).intern();
    }
    lookupKeys = decoded;
  }
}

/*
 * Parses a DOM element into a map from group number to a set of RaeEntry objects, and also fills
 * the inherited result and details fields. After checking the root's name, the constructor
 * descends through parseChildren, parseGroups, parseGroup and parseEntry. Each of these scans only
 * direct children and matches their names against tagNames by index. parseGroup rebinds the
 * entries field to a new set for each group element, and that set becomes the group's map value.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;

public class RaeSetsMessage extends CoreMessage
{
  /**
   * Set for the group currently being parsed; replaced by a fresh set on each parseGroup call.
   */
  private Set<RaeEntry> entries;
  private Map<Integer, Set<RaeEntry>> groups;  
  
  private static final String extraText0;
  private static final String extraText1;
  private static final String extraText2;
  private static final String extraText3;
  private static final String extraText4;
  private static final String extraText5;
  private static final String extraText6;
  private static final String extraText7;
  private static final String extraText8;
  private static final String extraText9;
  private static final String[] tagNames;
  
  public RaeSetsMessage(int transactionId, Node setsNode)
  {
    super(transactionId);
    
    // When the root name does not match, groups is never created and getGroups returns null.
    if(!(tagNames[3]).equals(setsNode.getNodeName()))
    {
      return;
    }
    
    groups = new HashMap<Integer, Set<RaeEntry>>();
    
    parseChildren(setsNode);

  }
  
  private void parseChildren(Node node)
  {
    NodeList children = node.getChildNodes();

    for(int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      
      String nodeName = child.getNodeName();

      // Children matching none of the three tags, such as whitespace text nodes, are ignored.
      if(tagNames[1].equals(nodeName))
      {
        result = parseResult(child.getTextContent());
      }
      else if(tagNames[2].equals(nodeName))
      {
        details = com.nokia.em.bts.rp.master.tool.XmlTool.readContent(child);
      }
      else if(tagNames[0].equals(nodeName))
      {
        parseGroups(child);
      }
    }
  }
  
  private void parseGroups(Node node)
  {
    NodeList children = node.getChildNodes();

    for(int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      
      String nodeName = child.getNodeName();
      
      if(tagNames[9].equals(nodeName))
      {
        parseGroup(child);
      }
    }
  }
  
  private void parseGroup(Node node)
  {
    NodeList children = node.getChildNodes();

    entries = new HashSet<RaeEntry>();
    // A group without a number element is stored under key 0.
    int groupNumber = 0;
    
    for(int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      
      String nodeName = child.getNodeName();
      
      // A RaeEntry is created for every child, but only those for entry elements are filled and
      // added.
      RaeEntry tempEntry = new RaeEntry();
      
      if(tagNames[5].equals(nodeName))
      {
        // The text is not trimmed, so surrounding whitespace makes Integer.valueOf throw
        // NumberFormatException out of the constructor.
        groupNumber = Integer.valueOf(child.getTextContent());
      }
      else if (tagNames[4].equals(nodeName))
      {
        parseEntry(child, tempEntry);
        entries.add(tempEntry);
      }
    }
    
    // A repeated group number replaces the earlier set: two groups numbered 3 leave only the
    // second group's entries under key 3.
    groups.put(groupNumber, entries);
  }
  
  private void parseEntry(Node node, RaeEntry entry)
  {
    NodeList children = node.getChildNodes();

    for(int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      
      String nodeName = child.getNodeName();
      
      // getTextContent joins all descendant text; a repeated child overwrites the earlier value on
      // the entry.
      String nodeValue = child.getTextContent();
      
      if(tagNames[8].equals(nodeName))
      {
        entry.setId(nodeValue);
      }
      else if(tagNames[6].equals(nodeName))
      {
        entry.setName(nodeValue);
      }
      else if(tagNames[7].equals(nodeName))
      {
        entry.setValue(nodeValue);
      }
    }
  }
  
  public Map<Integer, Set<RaeEntry>> getGroups()
  {
    // Returns the live map, or null when the root name did not match.
    return groups;
  }
  
  // Strings are stored XOR-masked with a repeating five-value key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do
    {
      int key;
      // Same scheme with its own key: index 7 uses 102 since 7 % 5 = 2.
      switch (i % 5)
      {
      case 0:
        key = 11;
        break;
      case 1:
        key = 23;
        break;
      case 2:
        key = 102;
        break;
      case 3:
        key = 17;
        break;
      default:
        key = 98;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }
  
  static
  {
    extraText2 = decode("");
    extraText8 = decode("");
    extraText7 = decode("");
    extraText6 = decode("");
    extraText4 = decode("");
    extraText5 = decode("");
    extraText1 = decode("");
    extraText0 = decode("");
    extraText9 = decode("");
    extraText3 = decode("");
    
    String[] s = new String[10];
    s[0] = decode("");
    s[1] = decode("");
    s[2] = decode("");
    s[3] = decode("");
    s[4] = decode("");
    s[5] = decode("");
    s[6] = decode("");
    s[7] = decode("");
    s[8] = decode("");
    s[9] = decode("");
    tagNames = s;
  }
}

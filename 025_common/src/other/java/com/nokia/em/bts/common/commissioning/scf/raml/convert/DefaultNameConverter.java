/*
 * Removes attributes from a RAML tree according to type rules read from a DOM node list. The
 * constructor parses every rule element under the first matching container node into TypeRule
 * objects kept in selected. selectRules copies into rules only those whose id is a key of the
 * given entry map. applyRules orders those copies against the tree, then visits each node of a
 * rule's entry class and drops the named attribute when the entry names an attribute but no list.
 * selectRules must run before applyRules, since applyRules only sees what selectRules placed in
 * rules.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultNameConverter
  implements ConversionStep
{
  /**
   * All rules parsed by the constructor; nothing in this class changes the list after
   * construction.
   */
  private List<ConversionItem> selected = new ArrayList();
  /**
   * Rules chosen by the last selectRules call; the list is cleared first, so a second call
   * replaces the earlier choice rather than adding to it.
   */
  private List<ConversionItem> rules = new ArrayList();
  
  public DefaultNameConverter(NodeList paramNodeList)
  {
    this.selected = TypeRuleParser.parseRules(paramNodeList);
  }
  
  @Override
  public void selectRules(Map<Integer, ConversionEntry> paramMap)
  {
    // While ConversionEntry.flag is nonzero, each loop in this class stops after its first pass.
    int bool = ConversionEntry.flag;
    this.rules.clear();
    for (ConversionItem localConversionItem : this.selected)
    {
      TypeRule localTypeRule1 = (TypeRule)localConversionItem;
      if (paramMap.keySet().contains(localTypeRule1.getId()))
      {
        // Only the id is carried over to the fresh copy; with map keys {3, 7} and parsed ids 3, 5,
        // 7, rules ends with two copies, ids 3 and 7.
        TypeRule localTypeRule = new TypeRule();
        localTypeRule.setId(localTypeRule1.getId());
        this.rules.add(localTypeRule);
      }
      if (bool != 0) {
        break;
      }
    }
  }
  
  @Override
  public void applyRules(RamlNode paramRamlNode)
  {
    int bool = ConversionEntry.flag;
    // Ordering runs before the loop reads each rule's entry through getEntry().
    ConversionOrderer.orderConversions(this.rules, paramRamlNode);
    for (ConversionItem localConversionItem : this.rules)
    {
      TypeRule localTypeRule1 = (TypeRule)localConversionItem;
      List localList = paramRamlNode.getNodesOfClass(localTypeRule1.getEntry().getClassName());
      for (RamlNode localRamlNode : (List<RamlNode>)localList)
      {
        boolean listNameEmpty = localTypeRule1.getEntry().getListName().isEmpty();
        boolean attributeNameEmpty = localTypeRule1.getEntry().getAttributeName().isEmpty();
        // Removal needs an attribute name and no list name; an entry that names a list, or names
        // neither, leaves the node unchanged.
        if ((listNameEmpty) && (!attributeNameEmpty)) {
          localRamlNode.removeAttribute(localTypeRule1.getEntry().getAttributeName());
        }
        if (bool != 0) {
          break;
        }
      }
      if (bool != 0) {
        break;
      }
    }
  }
  
  private static class TypeRuleParser
  {
    private static final String keyA;
    private static final String[] lookupNames;
    
    private static List<ConversionItem> parseRules(NodeList paramNodeList)
    {
      int bool = ConversionEntry.flag;
      Element localElement = null;
      // Only the first node whose name matches lookupNames[2] is used as the rule container; with
      // none, an empty list is returned.
      for (int i = 0; i < paramNodeList.getLength(); i++)
      {
        if (paramNodeList.item(i).getNodeName().equals(lookupNames[2]))
        {
          localElement = (Element)paramNodeList.item(i);
          break;
        }
      }
      List localList = new ArrayList();
      if (localElement != null)
      {
        // getElementsByTagName searches all descendants, not only direct children, so nested rule
        // elements are parsed too.
        NodeList localRuleNodes = localElement.getElementsByTagName(lookupNames[0]);
        for (int m = 0; m < localRuleNodes.getLength(); m++)
        {
          Node localNode = localRuleNodes.item(m);
          TypeRule localTypeRule = new TypeRule();
          NodeList localNodeList = localNode.getChildNodes();
          for (int n = 0; n < localNodeList.getLength(); n++)
          {
            // The id comes from the text of a direct child named lookupNames[1]; non-numeric text
            // makes Integer.parseInt throw NumberFormatException, and a rule without such a child
            // is still added.
            if (localNodeList.item(n).getNodeName().equals(lookupNames[1])) {
              localTypeRule.setId(Integer.parseInt(localNodeList.item(n).getTextContent()));
            }
            if (bool != 0) {
              break;
            }
          }
          localList.add(localTypeRule);
          if (bool != 0) {
            break;
          }
        }
      }
      return localList;
    }
    
    static
    {
      keyA = decode("");
      String[] arrayOfString = new String[3];
      arrayOfString[0] = decode("");
      arrayOfString[1] = decode("");
      arrayOfString[2] = decode("");
      lookupNames = arrayOfString;
    }
    
    // the lookup strings are stored XOR-encoded with a five-value key
    private static String decode(String paramString)
    {
      // Each char is XORed with the key for its position modulo 5, so index 5 reuses the key of
      // index 0; applying the method twice restores the input.
      char[] arrayOfChar = paramString.toCharArray();
      for (int i = 0; i < arrayOfChar.length; i++)
      {
        int key;
        switch (i % 5)
        {
        case 0: 
          key = 120;
          break;
        case 1: 
          key = 15;
          break;
        case 2: 
          key = 6;
          break;
        case 3: 
          key = 109;
          break;
        default: 
          key = 63;
          break;
        }
        arrayOfChar[i] = ((char)(arrayOfChar[i] ^ key));
      }
      // intern() returns the pooled instance, so equal results share one String object.
      return new String(arrayOfChar).intern();
    }
  }
}

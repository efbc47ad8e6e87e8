/*
 * Moves whole nodes, single attributes or lists of a RAML tree to a target node, driven by replace
 * rules parsed from a DOM node list. The constructor parses every rule into rules. selectRules
 * copies into selected those whose id is a key of the entry map, carrying id, target class and
 * mapped name. applyRules orders the selection against the tree and, for each node of a rule's
 * entry class, picks one of three moves depending on which of the entry's list name and attribute
 * name are empty. resolveTarget finds the destination for each node from that node's instance, and
 * selectRules must run before applyRules.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class MappedNodeConverter
  implements ConversionStep
{
  /**
   * Fresh copies chosen by the last selectRules call; cleared at the start of each call.
   */
  private List<ConversionItem> selected = new ArrayList();
  /**
   * All rules parsed by the constructor.
   */
  private List<ConversionItem> rules = new ArrayList();
  
  public MappedNodeConverter(NodeList paramNodeList)
  {
    this.rules = MappingRuleParser.parseRules(paramNodeList);
  }
  
  @Override
  public void selectRules(Map<Integer, ConversionEntry> paramMap)
  {
    int bool = ConversionEntry.flag;
    this.selected.clear();
    for (ConversionItem localConversionItem : this.rules)
    {
      ReplaceRule localReplaceRule1 = (ReplaceRule)localConversionItem;
      // With parsed ids 1, 2, 4 and map keys {2, 4}, two copies end up in selected.
      if (paramMap.keySet().contains(localReplaceRule1.getId())) {
        ReplaceRule localReplaceRule2 = new ReplaceRule();
        localReplaceRule2.setId(localReplaceRule1.getId());
        localReplaceRule2.setTargetClass(localReplaceRule1.getTargetClass());
        localReplaceRule2.setMappedName(localReplaceRule1.getMappedName());
        this.selected.add(localReplaceRule2);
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
    ConversionOrderer.orderConversions(this.selected, paramRamlNode);
    for (ConversionItem localConversionItem : this.selected)
    {
      ReplaceRule localReplaceRule = (ReplaceRule)localConversionItem;
      List localList = paramRamlNode.getNodesOfClass(localReplaceRule.getEntry().getClassName());
      for (RamlNode localRamlNode1 : (List<RamlNode>)localList)
      {
        // The destination is the root's child of the rule's target class with this node's
        // instance, or the root itself when the root has no child of that class.
        RamlNode localRamlNode2 = resolveTarget(paramRamlNode, localRamlNode1.getInstance(), localReplaceRule);
        // First move, both names empty; the continue at the end of this block keeps the other two
        // moves from running while the flag is zero.
        if ((localReplaceRule.getEntry().getListName().isEmpty()) && (localReplaceRule.getEntry().getAttributeName().isEmpty()))
        {
          // the node moves below the target, its children are re-added with rebuilt names
          List localChildren = new ArrayList();
          // Children are collected into a separate list first, so they can be re-added after
          // clearChildren empties the node.
          for (RamlNode localRamlNode3 : (List<RamlNode>)(List)localRamlNode1.getChildren())
          {
            localChildren.add(localRamlNode3);
            if (bool != 0) {
              break;
            }
          }
          localRamlNode1.clearChildren();
          String str = localRamlNode2.getDistName();
          // The moved node's dist name is rebuilt from the destination's dist name followed by its
          // own class name and instance.
          localRamlNode1.setDistName(str + "" + localRamlNode1.getClassName() + "" + localRamlNode1.getInstance());
          for (RamlNode localRamlNode3 : (List<RamlNode>)localChildren)
          {
            // Each child's dist name is reset from its own class name and instance only, so no
            // parent prefix remains before it is re-added.
            localRamlNode3.setDistName(localRamlNode3.getClassName() + "" + localRamlNode3.getInstance());
            localRamlNode1.addChild(localRamlNode3);
            if (bool != 0) {
              break;
            }
          }
          if (bool == 0) {
            continue;
          }
        }
        // Second move, only the list name empty: the named attribute leaves the node, joins the
        // destination and has its owner set to the destination; a node without the attribute is
        // skipped.
        if (localReplaceRule.getEntry().getListName().isEmpty())
        {
          RamlAttribute localRamlAttribute1 = localRamlNode1.getAttribute(localReplaceRule.getEntry().getAttributeName());
          if (localRamlAttribute1 != null)
          {
            localRamlNode1.removeAttribute(localRamlAttribute1.getName());
            localRamlNode2.addAttribute(localRamlAttribute1);
            localRamlAttribute1.setOwner(localRamlNode2);
          }
          if (bool == 0) {
            continue;
          }
        }
        // Third move, only the attribute name empty: the whole list is removed from the node and
        // added to the destination.
        if (localReplaceRule.getEntry().getAttributeName().isEmpty())
        {
          ManagedElement localManagedElement = localRamlNode1.getList(localReplaceRule.getEntry().getListName());
          // A node without the list is skipped while the flag is zero.
          if ((localManagedElement == null) && (bool == 0)) {
            continue;
          }
          localRamlNode1.removeList(localReplaceRule.getEntry().getListName());
          localRamlNode2.addList(localManagedElement);
          // Owners are repointed for every attribute inside each RamlItem of the list and for each
          // bare RamlAttribute; items of other types are left as they are.
          Iterator localIterator = localManagedElement.getItems().iterator();
          do
          {
            if (!localIterator.hasNext()) {
              break;
            }
            Object localValue = localIterator.next();
            if ((localValue instanceof RamlItem))
            {
              for (RamlAttribute localRamlAttribute2 : (List<RamlAttribute>)(List)((RamlItem)localValue).getAttributes())
              {
                localRamlAttribute2.setOwner(localRamlNode2);
                if (bool != 0) {
                  break;
                }
              }
              if (bool == 0) {
                continue;
              }
            }
            if ((localValue instanceof RamlAttribute)) {
              ((RamlAttribute)localValue).setOwner(localRamlNode2);
            }
          } while (bool == 0);
        }
        if (bool != 0) {
          break;
        }
      }
      // After a rule has visited all its nodes, the rule is reset and the node list it walked is
      // cleared.
      localReplaceRule.reset();
      localList.clear();
      if (bool != 0) {
        return;
      }
    }
  }
  
  // falls back to the given node when it has no child of the target class
  private RamlNode resolveTarget(RamlNode paramRamlNode, String paramString, ReplaceRule paramReplaceRule)
  {
    RamlNode localRamlNode;
    if (paramRamlNode.getChildrenOfClass(paramReplaceRule.getTargetClass()).size() < 1) {
      localRamlNode = paramRamlNode;
    } else {
      // Otherwise the child is looked up by target class and the moving node's instance.
      localRamlNode = paramRamlNode.getChild(paramReplaceRule.getTargetClass(), paramString);
    }
    return localRamlNode;
  }
  
  private static class MappingRuleParser
  {
    private static final String keyA;
    private static final String keyB;
    private static final String keyC;
    private static final String keyD;
    private static final String[] lookupNames;
    
    private static List<ConversionItem> parseRules(NodeList paramNodeList)
    {
      int bool = ConversionEntry.flag;
      Element localElement = null;
      for (int i = 0; i < paramNodeList.getLength(); i++)
      {
        // Only the first matching container node is used; with none, an empty list is returned.
        if (paramNodeList.item(i).getNodeName().equals(lookupNames[7]))
        {
          localElement = (Element)paramNodeList.item(i);
          break;
        }
      }
      List localList = new ArrayList();
      if (localElement != null)
      {
        // Rule elements are searched among all descendants of the container, not only its direct
        // children.
        NodeList localRuleNodes = localElement.getElementsByTagName(lookupNames[3]);
        for (int m = 0; m < localRuleNodes.getLength(); m++)
        {
          NodeList localChildNodes = localRuleNodes.item(m).getChildNodes();
          ReplaceRule localReplaceRule = new ReplaceRule();
          for (int n = 0; n < localChildNodes.getLength(); n++)
          {
            // A child named lookupNames[2] gives the id through Integer.parseInt; a child named
            // lookupNames[0] carries target class and mapped name as attributes.
            if (localChildNodes.item(n).getNodeName().equals(lookupNames[2])) {
              localReplaceRule.setId(Integer.parseInt(localChildNodes.item(n).getTextContent()));
            }
            if (localChildNodes.item(n).getNodeName().equals(lookupNames[0]))
            {
              NamedNodeMap localNamedNodeMap = localChildNodes.item(n).getAttributes();
              // Target class and mapped name are each set only when the checked attribute is
              // present; otherwise they keep the values a new ReplaceRule starts with.
              if (localNamedNodeMap.getNamedItem(lookupNames[1]) != null) {
                localReplaceRule.setTargetClass(localNamedNodeMap.getNamedItem(lookupNames[6]).getNodeValue());
              }
              if (localNamedNodeMap.getNamedItem(lookupNames[5]) != null) {
                localReplaceRule.setMappedName(localNamedNodeMap.getNamedItem(lookupNames[4]).getNodeValue());
              }
            }
            if (bool != 0) {
              break;
            }
          }
          localList.add(localReplaceRule);
          if (bool != 0) {
            break;
          }
        }
      }
      return localList;
    }
    
    static
    {
      keyC = decode("");
      keyB = decode("");
      keyA = decode("");
      keyD = decode("");
      String[] arrayOfString = new String[8];
      arrayOfString[0] = decode("");
      arrayOfString[1] = decode("");
      arrayOfString[2] = decode("");
      arrayOfString[3] = decode("");
      arrayOfString[4] = decode("");
      arrayOfString[5] = decode("");
      arrayOfString[6] = decode("");
      arrayOfString[7] = decode("");
      lookupNames = arrayOfString;
    }
    
    // the lookup strings are stored XOR-encoded with a five-value key
    private static String decode(String paramString)
    {
      // Same per-position XOR scheme as the other converters, with this class's own five key
      // values.
      char[] arrayOfChar = paramString.toCharArray();
      for (int i = 0; i < arrayOfChar.length; i++)
      {
        int key;
        switch (i % 5)
        {
        case 0: 
          key = 112;
          break;
        case 1: 
          key = 121;
          break;
        case 2: 
          key = 66;
          break;
        case 3: 
          key = 34;
          break;
        default: 
          key = 68;
          break;
        }
        arrayOfChar[i] = ((char)(arrayOfChar[i] ^ key));
      }
      return new String(arrayOfChar).intern();
    }
  }
}

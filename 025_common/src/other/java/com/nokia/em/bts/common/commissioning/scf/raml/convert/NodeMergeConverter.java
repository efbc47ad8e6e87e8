/*
 * Renames nodes or attributes in a RAML tree by merge rules parsed from a DOM node list, each rule
 * holding an id and a new name. The constructor parses all rules into selected, and selectRules
 * copies those whose id is a map key into rules. applyRules orders the copies against the tree;
 * then, for each node of the entry class, it either moves the node to the new class name, merges
 * the node into an existing node of that class, or renames one attribute. mergeInto and
 * renameChildren serve only the node case, and selectRules must run before applyRules.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeMergeConverter
  implements ConversionStep
{
  /**
   * All rules parsed by the constructor.
   */
  private List<ConversionItem> selected = new ArrayList();
  /**
   * Copies chosen by the last selectRules call; cleared at each call.
   */
  private List<ConversionItem> rules = new ArrayList();
  
  public NodeMergeConverter(NodeList paramNodeList)
  {
    this.selected = MergeRuleParser.parseRules(paramNodeList);
  }
  
  @Override
  public void selectRules(Map<Integer, ConversionEntry> paramMap)
  {
    int bool = ConversionEntry.flag;
    this.rules.clear();
    for (ConversionItem localConversionItem : this.selected)
    {
      MergeRule localMergeRule1 = (MergeRule)localConversionItem;
      if (paramMap.keySet().contains(localMergeRule1.getId())) {
        MergeRule localMergeRule2 = new MergeRule();
        localMergeRule2.setId(localMergeRule1.getId());
        // Id and new name are copied; with map keys {5} and parsed ids 5 and 6, one copy, id 5, is
        // kept.
        localMergeRule2.setNewName(localMergeRule1.getNewName());
        this.rules.add(localMergeRule2);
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
      MergeRule localMergeRule = (MergeRule)localConversionItem;
      List localList = paramRamlNode.getNodesOfClass(localMergeRule.getEntry().getClassName());
      for (RamlNode localRamlNode1 : (List<RamlNode>)localList) {
        // Node case, both entry names empty; the continue below keeps the attribute case from
        // running while the flag is zero.
        if ((localMergeRule.getEntry().getListName().isEmpty()) && (localMergeRule.getEntry().getAttributeName().isEmpty()))
        {
          // The merge partner is sought among the root's children, by the new class name and this
          // node's instance.
          RamlNode localRamlNode2 = paramRamlNode.getChild(localMergeRule.getNewName(), localRamlNode1.getInstance());
          if (localRamlNode2 == null)
          {
            // no node of the new class yet: the node itself changes its class
            renameChildren(localRamlNode1, localMergeRule.getNewName());
            // The parent is saved before the node leaves its model, so the node can be re-added
            // under the same parent with its new class.
            RamlNode localRamlNode3 = localRamlNode1.getParent();
            localRamlNode1.getModel().remove(localRamlNode1);
            localRamlNode1.setClassName(localMergeRule.getNewName());
            // The dist name is rebuilt from the new class name and instance only, so any parent
            // prefix is dropped.
            localRamlNode1.setDistName(localRamlNode1.getClassName() + "" + localRamlNode1.getInstance());
            if (localRamlNode3 != null) {
              localRamlNode3.addChild(localRamlNode1);
            }
            if (bool != 0) {
              mergeInto(localRamlNode1, localRamlNode2);
            }
          }
          else
          {
            // An existing node of the new class absorbs this node, which is then removed.
            mergeInto(localRamlNode1, localRamlNode2);
          }
          if (bool == 0) {
            continue;
          }
        }
        // Attribute case, only the list name empty: the attribute is renamed and added back, then
        // removed by the entry's old name, since the object itself now carries the new name.
        if (localMergeRule.getEntry().getListName().isEmpty())
        {
          RamlAttribute localRamlAttribute = localRamlNode1.getAttribute(localMergeRule.getEntry().getAttributeName());
          if (localRamlAttribute != null)
          {
            localRamlAttribute.setName(localMergeRule.getNewName());
            localRamlNode1.addAttribute(localRamlAttribute);
            localRamlNode1.removeAttribute(localMergeRule.getEntry().getAttributeName());
          }
        }
        if (bool != 0) {
          break;
        }
      }
      // After a rule has visited all its nodes, the rule is reset and the node list is cleared.
      localMergeRule.reset();
      localList.clear();
      if (bool != 0) {
        break;
      }
    }
  }
  
  /**
   * Moves attributes, lists and children from the first node to the second, keeping the second's
   * own on a name clash; if both hold attribute a, the second keeps its a. The first node is then
   * emptied of children and removed from its model.
   */
  private void mergeInto(RamlNode paramRamlNode1, RamlNode paramRamlNode2)
  {
    int bool = ConversionEntry.flag;
    for (RamlAttribute localRamlAttribute : (List<RamlAttribute>)(List)paramRamlNode1.getAttributes())
    {
      if (paramRamlNode2.getAttribute(localRamlAttribute.getName()) == null) {
        paramRamlNode2.addAttribute(localRamlAttribute);
      }
      if (bool != 0) {
        break;
      }
    }
    for (ManagedElement localManagedElement : (List<ManagedElement>)(List)paramRamlNode1.getLists())
    {
      if (paramRamlNode2.getList(localManagedElement.getName()) == null) {
        paramRamlNode2.addList(localManagedElement);
      }
      if (bool != 0) {
        break;
      }
    }
    for (RamlNode localRamlNode : (List<RamlNode>)(List)paramRamlNode1.getChildren())
    {
      if (!paramRamlNode2.getChildren().contains(localRamlNode)) {
        paramRamlNode2.addChild(localRamlNode);
      }
      if (bool != 0) {
        break;
      }
    }
    paramRamlNode1.clearChildren();
    paramRamlNode1.getModel().remove(paramRamlNode1);
  }
  
  /**
   * Replaces every occurrence of the node's current class name in each direct child's dist name;
   * with class OLD renamed to NEW, OLD1CHILD2 becomes NEW1CHILD2. Deeper descendants are not
   * touched.
   */
  private void renameChildren(RamlNode paramRamlNode, String paramString)
  {
    int bool = ConversionEntry.flag;
    String str = paramRamlNode.getClassName();
    for (RamlNode localRamlNode : (List<RamlNode>)(List)paramRamlNode.getChildren())
    {
      localRamlNode.setDistName(localRamlNode.getDistName().replace(str, paramString));
      if (bool != 0) {
        break;
      }
    }
  }
  
  private static class MergeRuleParser
  {
    private static final String keyA;
    private static final String keyB;
    private static final String[] lookupNames;
    
    private static List<ConversionItem> parseRules(NodeList paramNodeList)
    {
      int bool = ConversionEntry.flag;
      Element localElement = null;
      for (int i = 0; i < paramNodeList.getLength(); i++)
      {
        // Only the first node whose name matches lookupNames[1] is used as the rule container;
        // with none, an empty list is returned.
        if (paramNodeList.item(i).getNodeName().equals(lookupNames[1]))
        {
          localElement = (Element)paramNodeList.item(i);
          break;
        }
      }
      List localList = new ArrayList();
      if (localElement != null)
      {
        // Rule elements are searched among all descendants of the container.
        NodeList localRuleNodes = localElement.getElementsByTagName(lookupNames[3]);
        for (int m = 0; m < localRuleNodes.getLength(); m++)
        {
          Node localNode = localRuleNodes.item(m);
          MergeRule localMergeRule = new MergeRule();
          NodeList localNodeList = localNode.getChildNodes();
          for (int n = 0; n < localNodeList.getLength(); n++)
          {
            // A child named lookupNames[0] gives the id through Integer.parseInt, and once it is
            // set, continue skips the new-name check for that child; a child named lookupNames[2]
            // gives the new name.
            if (localNodeList.item(n).getNodeName().equals(lookupNames[0]))
            {
              localMergeRule.setId(Integer.parseInt(localNodeList.item(n).getTextContent()));
              if (bool == 0) {
                continue;
              }
            }
            if (localNodeList.item(n).getNodeName().equals(lookupNames[2])) {
              localMergeRule.setNewName(localNodeList.item(n).getTextContent());
            }
            if (bool != 0) {
              break;
            }
          }
          localList.add(localMergeRule);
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
      keyB = decode("");
      String[] arrayOfString = new String[4];
      arrayOfString[0] = decode("");
      arrayOfString[1] = decode("");
      arrayOfString[2] = decode("");
      arrayOfString[3] = decode("");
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
          key = 92;
          break;
        case 1: 
          key = 56;
          break;
        case 2: 
          key = 40;
          break;
        case 3: 
          key = 20;
          break;
        default: 
          key = 4;
          break;
        }
        arrayOfChar[i] = ((char)(arrayOfChar[i] ^ key));
      }
      return new String(arrayOfChar).intern();
    }
  }
}

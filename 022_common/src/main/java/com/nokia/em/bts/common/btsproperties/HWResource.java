/*
 * Models a hardware resource read from a BTS properties document. The superclass builds the
 * property maps from the node. The constructors then read unitType, variant and unitName, falling
 * back to the public unitName when no static one exists, and turn the node's Key.HW children into
 * KeyHW objects that answer every product-code query. Contained units are resolved separately:
 * getSubResources returns null until buildSubResources has run, and that method builds each
 * sub-resource from a sibling node whose Key.HW product code matches the contained entry.
 */
package com.nokia.em.bts.common.btsproperties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HWResource extends HWElement
{
  private String myVariant;
  private String myUnitType;
  private String myUnitName;
  private List myKeyHWs;
  /**
   * Set only by the five-argument constructor or the setter; the node constructor leaves it null.
   */
  private String hwResourceProductCode;
  private String myHwResourceType;
  /**
   * Null until one of the buildSubResources methods runs.
   */
  private List<HWResource> mySubResources;
  
  public HWResource (final Node hwResourceNode)
  {
    super(hwResourceNode);
    myUnitType = getStaticProperty(BTSPropertiesTags.UNIT_TYPE);
    myVariant = getStaticProperty(BTSPropertiesTags.VARIANT);
    myUnitName = getStaticProperty(BTSPropertiesTags.UNIT_NAME);
    // A static unitName wins; the public one is used only when the static map lacks the key.
    if(myUnitName == null){
    myUnitName = getPublicProperty(BTSPropertiesTags.UNIT_NAME);
  }
    myKeyHWs = buildHWKeys(hwResourceNode);
  }

  /**
   * Stores the caller's key list itself, so getKeyHWs hands back that same list.
   */
  public HWResource (final Map publicProperties, final Map protectedProperties, final Map staticProperties, final List keyHWs)
  {
    super(publicProperties, protectedProperties, staticProperties);
    myUnitType = getStaticProperty(BTSPropertiesTags.UNIT_TYPE);
    myVariant = getStaticProperty(BTSPropertiesTags.VARIANT);
    myUnitName = getStaticProperty(BTSPropertiesTags.UNIT_NAME);
    if(myUnitName == null){
    myUnitName = getPublicProperty(BTSPropertiesTags.UNIT_NAME);
  }
    myKeyHWs = keyHWs;
  }

  public HWResource (final String hWResourceProductCode,  final Map publicProperties, final Map protectedProperties, final Map staticProperties, final List keyHWs)
  {
    super(publicProperties, protectedProperties, staticProperties);
    myUnitType = getStaticProperty(BTSPropertiesTags.UNIT_TYPE);
    myVariant = getStaticProperty(BTSPropertiesTags.VARIANT);
    myUnitName = getStaticProperty(BTSPropertiesTags.UNIT_NAME);
    if(myUnitName == null){
    myUnitName = getPublicProperty(BTSPropertiesTags.UNIT_NAME);
  }
    myKeyHWs = keyHWs;
    setHwResourceProductCode(hWResourceProductCode);
  }
  
  /**
   * Re-reads the three unit fields from the current maps. After addPublicProperties has added a
   * unitName and no static unitName exists, this is the call that picks up the new value. It also
   * overwrites any value given to setUnitName.
   */
  public void buildFildValues ()
  {
    myUnitType = getStaticProperty(BTSPropertiesTags.UNIT_TYPE);
    myVariant = getStaticProperty(BTSPropertiesTags.VARIANT);
    myUnitName = getStaticProperty(BTSPropertiesTags.UNIT_NAME);
    if (myUnitName == null)
    {
      myUnitName = getPublicProperty(BTSPropertiesTags.UNIT_NAME);
    }
  }
  /**
   * @return unit name
   */
  public String getUnitName () {
	  return myUnitName;
  }
  
  /**
   * @param unitName unit name
   */
  public void setUnitName (String unitName){
	  myUnitName = unitName;
  }
  
  /**
   * Resolves the contained units again from the node, replacing any earlier list.
   */
  public void buildSubResources (final Node hwResourceNode) {
	  mySubResources = buildSubHWResources (hwResourceNode);
  }
  
  public void buildSubResources (final List<HWResource> subResources) {
          mySubResources = subResources;
  }
  /**
   * Getter for HWResource's variant
   *
   * @return String variant if it has, else <code>null</code>
   */
  public String getVariant ()
  {
    return myVariant;
  }


  /**
   * Getter for HWResource's unit type
   *
   * @return String unit type
   */
  public String getUnitType()
  {
    return myUnitType;
  }


  /**
   * Splits the property on commas and removes the surrounding spaces, so " A , B " gives ["A",
   * "B"]; an unset property gives an empty array.
   */
  public String[] getNotSupportedUnitsInSameLCR ()
  {
    return getMultiValuedProperty(BTSPropertiesTags.DOES_NOT_SUPPORT_IN_SAME_LCR);
  }


  public boolean containsProductCode (final String productCode)
  {
    KeyHW keyHW;
    for (Iterator iter = myKeyHWs.iterator(); iter.hasNext(); )
    {
      keyHW = (KeyHW)iter.next();
      // Only the full product code is compared; short codes do not match here.
      if (keyHW.getProductCode().equals(productCode))
      {
        return true;
      }
    }
    return false;
  }


  public List getProductCodes ()
  {
    List result = new ArrayList();
    KeyHW keyHW;
    for (Iterator iter = myKeyHWs.iterator(); iter.hasNext(); )
    {
      keyHW = (KeyHW)iter.next();
      result.add(keyHW.getProductCode());
    }
    return result;
  }
  
  /**
   * Uses only the first key in document order; with no keys or a null list the result is the empty
   * string.
   */
  public String getProductCode(){
	if((myKeyHWs != null) && (!myKeyHWs.isEmpty())) {
	  KeyHW hwKey = (KeyHW)myKeyHWs.get(0);
	  return hwKey.getProductCode();
	}
	return "";
  }


  /**
   * Retrieves a set of short codes used by the element.
   *
   * @return   Set of Strings
   */
  public Set getShortCodes ()
  {
    // Several keys with the same short code collapse into one entry.
    Set result = new HashSet();
    KeyHW keyHW;

    for (Iterator iter = myKeyHWs.iterator(); iter.hasNext(); )
    {
      keyHW = (KeyHW)iter.next();
      result.add(keyHW.getShortProductCode());
    }

    return result;
  }


  public String toString ()
  {
    return "HW Resource: unitType=" + myUnitType + ", variant="
      + myVariant + ", unitName=" + myUnitName;
  }

  public List getKeyHWs() {
	  return myKeyHWs;
  }
  
  public List<HWResource> getSubResources () {
    return mySubResources;
  }

  /**
   * Collects direct element children named Key.HW in document order; nested ones are ignored.
   */
  private List buildHWKeys (final Node hwElementNode)
  {
    List result = new ArrayList();
    Node nextChild;
    NodeList childs = hwElementNode.getChildNodes();
    int idxLength = childs.getLength();

    for (int idx=0; idx < idxLength; idx++) 
    { 
      nextChild = childs.item(idx);

      // Found next HW element
      if (nextChild.getNodeType() == Node.ELEMENT_NODE
          && nextChild.getNodeName().equals(BTSPropertiesTags.KEY_HW))
      {
        result.add(new KeyHW((Element)nextChild));
      }
    }

    return result;
  }

  /**
   * Looks at every direct child, but getContainUnits returns entries only for Contains children.
   * An entry with no matching sibling yields null and is skipped, so the result can be shorter
   * than the number of entries.
   */
  private List<HWResource> buildSubHWResources (final Node hwElementNode)
  {
    List<HWResource> result = new ArrayList<HWResource>(64);
    
    NodeList hwElementChildren = hwElementNode.getChildNodes();
    int hwElementChildrenLength = hwElementChildren.getLength();
    
    Node child;
    HWResource res;
    
    for (int i = 0; i < hwElementChildrenLength; i++)
    {
      child = hwElementChildren.item(i);
    
      for (Node subResource : getContainUnits (child))
      {
        res = buildSubHWResources (subResource, hwElementNode);
        
        if (null != res)
        {
          result.add (res);
        }
      }
    }
    
    return result;
  }

  private HWResource buildSubHWResources(final Node subResource, final Node hwElementNode)
  {
    Element element;
    String parentProductCode;
        
    // Searches the children of this node's parent, which are this resource and its siblings, for
    // one that carries the contained unit's product code.
    NodeList nodeList = hwElementNode.getParentNode().getChildNodes();
    int nodeListLength = nodeList.getLength();
    
    for (int j = 0; j < nodeListLength; j++)
    {
      Node item = nodeList.item(j);
      NodeList childNodeList = item.getChildNodes();
      int childNodeListLength = childNodeList.getLength();
      
      if (0 != childNodeListLength)
      {        
        for(int k = 0; k < childNodeListLength; k++ )
        {
          Node childNode=childNodeList.item(k);
          
          if(null != childNode && BTSPropertiesTags.KEY_HW.equals(childNode.getNodeName()))
          {
            element = (Element)childNode;
            
            // The first sibling in document order that has a Key.HW with a matching ProductCode
            // ends the search.
            if(null != element && null != (parentProductCode = element.getAttribute(BTSPropertiesTags.PRODUCT_CODE))
                && isSameAsContainedUnit(subResource, parentProductCode))
            {
              // Each call builds a new HWResource from the sibling node, so two entries naming the
              // same code yield two separate objects, and neither has sub-resources of its own.
              HWResource hwResource = new HWResource (item);
              // The entry's own Property children are merged into the public properties and
              // override those with the same name. For example, an entry with code X and a
              // Property of Name slot and Value 2 gives the X sibling's resource a public slot of
              // 2. addPublicProperties also clears the cached merged map.
              hwResource.addPublicProperties(buildProperties(subResource));
              
              return hwResource;
           }
        }
      }
    }
  }
    
    return null;
  }

  /**
   1. take product code of contained unit 
   2. if product code matches with parent HW,Res then it is same
   */
  private boolean isSameAsContainedUnit(Node subResource, String parentProductCode)
  {
    NodeList childNodesItems = subResource.getChildNodes();
    int childNodesItemsLength = childNodesItems.getLength();

    for (int i = 0; i < childNodesItemsLength; i++)
    {
      String nodeName = childNodesItems.item(i).getNodeName() ;
      
      if (BTSPropertiesTags.HW_RESOURCE_PRODUCT_CODE.equals(nodeName)) 
      {
        // get product code
        // //first get text node under then get nodevalue
        String subHwProductCode = childNodesItems.item(i).getFirstChild().getNodeValue(); //now this string contains required value
        if (null !=parentProductCode && null !=subHwProductCode && parentProductCode.equals(subHwProductCode))
        {
          return true;
        }
      }
    }

    return false;
  }


  /**
   * The Contains name is matched ignoring case, while entries must be element nodes named exactly
   * HW.resource; any other child yields an empty list.
   */
  private List<Node> getContainUnits(Node child)
  {    
    List<Node> containsUnits = new ArrayList<Node>();
    
    if (BTSPropertiesTags.CONTAINS.equalsIgnoreCase(child.getNodeName()))
    {
      NodeList subHWResources = child.getChildNodes();
      
      int subHWResourcesLength = subHWResources.getLength();
      Node subResource;
      
      for (int i = 0; i < subHWResourcesLength; i++)
      {
        subResource = subHWResources.item(i);
        
        if (null != subResource && Node.ELEMENT_NODE == subResource.getNodeType() 
            && BTSPropertiesTags.HW_RESOURCE.equals(subResource.getNodeName()))
        {
          containsUnits.add(subResource);
        }
      }
    }
    
    return containsUnits;
  }
  /**
   * @return String Hardware Product Code
   */
  public String getHwResourceProductCode() {
          return hwResourceProductCode;
  }

  /**
   * @param hwResourceProductCode hardware product code
   */
  public void setHwResourceProductCode(String hwResourceProductCode) {
          this.hwResourceProductCode = hwResourceProductCode;
  }
  /**
 * @return String hwResourceType
 */
public String getHwResourceType() {
        return myHwResourceType;
}
  /**
   * @param hwResourceType hardware resource type
   */
  public void setHwResourceType(String hwResourceType) {
          this.myHwResourceType = hwResourceType;
  }

}

/*
 * Represents a cabinet read from a BTS properties document. The superclass fills the property
 * maps, the cabinet type is then taken from the static properties, and the node's Key.Cabinet
 * children become KeyCabinet objects. Those keys alone answer the product-code queries, including
 * the symmetric support check that the superclass runs through getShortCodes and getProductCodes.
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

public class HWCabinet extends HWElement
{

  /**
   * Field initializers run after the superclass constructor returns, so in both constructors the
   * static property map is already set when this reads cabinetType.
   */
  private String myCabinetType = getStaticProperty(BTSPropertiesTags.CABINET_TYPE);
  private List myKeyCabinets;

  public HWCabinet (final Node cabinetNode)
  {
    super(cabinetNode);
    myKeyCabinets = buildKeyCabinets(cabinetNode);
  }

  /**
   * Keeps the caller's key list itself rather than a copy.
   */
  public HWCabinet (final Map publicProperties, final Map protectedProperties, final Map staticProperties, final List keyCabinets)
  {
    super(publicProperties, protectedProperties , staticProperties);
    myKeyCabinets = keyCabinets;
  }
  
  public String getCabinetType ()
  {
    return myCabinetType;
  }

  /**
   * Checks whether product code is used by this cabinet
   * @param productCode
   * @return true if used
   */
  public boolean containsProductCode (final String productCode)
  {
    KeyCabinet keyCabinet;
    for (Iterator iter = myKeyCabinets.iterator(); iter.hasNext(); )
    {
      keyCabinet = (KeyCabinet)iter.next();
      // A cabinet matches either the full code or the short code of any key, unlike HWResource,
      // which compares full codes only.
      if (keyCabinet.getProductCode().equals(productCode) || keyCabinet.getShortProductCode().equals(productCode) )
      {
        return true;
      }
    }
    return false;
  }


  /**
   * Returns a list of product codes used by cabinet
   * @return List of product codes as Strings
   */
  public List getProductCodes ()
  {
    List result = new ArrayList();
    KeyCabinet keyCabinet;
    for (Iterator iter = myKeyCabinets.iterator(); iter.hasNext(); )
    {
      keyCabinet = (KeyCabinet)iter.next();
      result.add(keyCabinet.getProductCode());
    }
    return result;
  }


  /**
   * Returns a set of short codes used by cabinet
   * @return Set of short codes (Strings)
   */
  public Set getShortCodes ()
  {
    Set result = new HashSet();
    KeyCabinet keyCabinet;
    for (Iterator iter = myKeyCabinets.iterator(); iter.hasNext(); )
    {
      keyCabinet = (KeyCabinet)iter.next();
      result.add(keyCabinet.getShortProductCode());
    }
    return result;
  }

  public String toString ()
  {
    return "HWCabinet: cabineType=" + myCabinetType;
  }


  /**
   * Only direct element children named Key.Cabinet count, taken in document order; deeper ones are
   * ignored.
   */
  private List buildKeyCabinets (final Node hwCabinetNode)
  {
    List result = new ArrayList();
    Node nextChild;
    NodeList childs = hwCabinetNode.getChildNodes();
    for (int idx=0; idx < childs.getLength(); idx++)
    {
      nextChild = childs.item(idx);
      // Found next hw element
      if (nextChild.getNodeType() == Node.ELEMENT_NODE
          && nextChild.getNodeName().equals(BTSPropertiesTags.KEY_CABINET))
      {
        result.add(new KeyCabinet((Element)nextChild));
      }
    }
    return result;
  }
  /**
   * @return List keyCabinet
   */
  public List<KeyCabinet> getKeyCabinet() {
    // Returns a copy, so callers can change the result without touching the cabinet's keys.
    return new ArrayList (myKeyCabinets);
  }
}

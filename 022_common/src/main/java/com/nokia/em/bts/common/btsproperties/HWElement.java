package com.nokia.em.bts.common.btsproperties;

import com.nokia.em.bts.common.component.xml.XmlTools;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of cabinets and resources: three property maps read from XML or passed in, plus a merged
 * public-and-protected view.
 */
public abstract class HWElement 
{
  protected Map myStaticProperties;
  protected Map myProtectedProperties;
  protected Map myPublicProperties;
  protected Map myProperties;
  /**
   * One logger per concrete subclass, since getClass() is resolved at run time.
   */
  private Logger myLogger = Logger.getLogger (this.getClass ());
  
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  
  /**
   * Constructor, creates the whole ready-to-use HWElement
   * from the DOM node tree of HWElement
   *
   * @param hwElemNode    DOM Node (Element) of the HWElement
   */
  protected HWElement (final Node hwElemNode)
  {
    myPublicProperties    = buildPublicProperties(hwElemNode);
    myProtectedProperties = buildProtectedProperties(hwElemNode);
    // Called during construction, so subclasses that override these builders run before their own
    // fields are set.
    myStaticProperties    = buildStaticProperties(hwElemNode);
    
  }

  /**
   * Constructor
   *
   * @param publicProperties   Map of public properties
   * @param protectedProperties     Map of protected properties
   * @param staticProperties Map of static properties
   */
  protected HWElement (final Map publicProperties, 
                       final Map protectedProperties, 
                       final Map staticProperties)
  {
    myPublicProperties    = publicProperties;
    myProtectedProperties = protectedProperties;
    myStaticProperties    = staticProperties;
    // Builds the merged map at once, so a null public or protected map fails here rather than on
    // first lookup.
    getProperties();
  }


  /**
   * Gets all name-value pairs of the node Public.Properties
   * and gives the result as a Map
   *
   * @param hwElemNode  DOM node of the HWElement, includes Public.Properties as child
   *
   * @return  unmodifiable Map of the HWElements Public.Properties
   */
  protected Map buildPublicProperties (final Node hwElemNode)
  {
    // XmlTools.getNode may give null when the section is missing; buildProperties then returns an
    // empty map.
    return buildProperties(XmlTools.getNode(hwElemNode, BTSPropertiesTags.PUBLIC_PROPERTIES));
  }


  /**
   * Gets all name-value pairs of the node Protected.Properties
   * and gives the result as a Map
   *
   * @param hwElemNode  DOM node of the HWElement, includes Protected.Properties as child
   *
   * @return  unmodifiable Map of the HWElements Protected.Properties
   */
  protected Map buildProtectedProperties (final Node hwElemNode)
  {
    return buildProperties(XmlTools.getNode(hwElemNode, BTSPropertiesTags.PROTECTED_PROPERTIES));
  }


  /**
   * Getter for HWElement's protected properties
   * @return  unmodifiable Map of HWElement's protected properties
   */
  public Map getProtectedProperties ()
  {
    return myProtectedProperties;
  }


  /**
   * Getter for HWElement's public properties
   * @return  unmodifiable Map of HWElement's public properties
   */
  public Map getPublicProperties ()
  {
    return myPublicProperties;
  }


  /**
   * Getter for HWElement's all properties
   * @return  unmodifiableMap of HWElement's public and protected properties
   */
  public Map getProperties ()
  {
    // The merged map is built once and cached; a later addPublicProperties clears the cache.
    if (myProperties == null)
    {
      Map tempMap = new HashMap(myPublicProperties);
      // Protected entries are put in after public ones, so on a shared key the protected value
      // wins.
      tempMap.putAll(myProtectedProperties);
      myProperties = Collections.unmodifiableMap(tempMap);
    }
    return myProperties;
  }

  /**
   * Adds new public properties to HWElement
   *
   * @param properties The properties to be added
   */
  public void addPublicProperties (final Map properties)
  {
    // Copies and wraps again instead of changing in place, because the stored map is unmodifiable.
    Map tempMap = new HashMap(myPublicProperties);
    tempMap.putAll(properties);
    myPublicProperties = Collections.unmodifiableMap(tempMap);
    myProperties = null;
  }

  /**
   * Returns the value of the given public property
   * @param key A name of the public property to get
   * @return Value of the property, null
   *         if a property with the given name does not
   *         exist
   */
  public String getPublicProperty (final String key)
  {
    return (String) myPublicProperties.get(key);
  }

  /**
   * Returns the value of the given protected property
   * @param key A name of the protected property to get
   *
   * @return Value of the property, null
   *         if a property with the given name does not
   *         exist
   */
  public String getProtectedProperty (final String key)
  {
    return (String)myProtectedProperties.get(key);
  }


  /**
   * Returns the value of the given property, looked up from
   * the combined public and protected properties. If both
   * contain the key, the protected value is returned.
   *
   * @param key    Property key
   *
   * @return Value of the property, null
   *         if a property with the given name does not
   *         exist
   */
  public String getProperty (final String key)
  {
    return (String)getProperties().get(key);
  }
  
  
  /**
   * Checks if the specified product code is used by the HWElement
   *
   * @param productCode   The product code that is searched
   *
   * @return true if the product code is used by HWElement, false otherwise
   */
  public abstract boolean containsProductCode (final String productCode);


  /**
   * Retrieves a List of Strings containing all the product codes
   * supported by this hardware element.
   *
   * @return   List of String objects.
   */
  public abstract List getProductCodes ();


  /**
   * Retrieves a set of short codes used by the element.
   *
   * @return   Set of Strings
   */
  public abstract Set getShortCodes ();

  /**
   * Retrieves a given multi-valued property as an array.
   * Returns an empty array if the property is not set.
   * @param name Name of the property to return.
   * @return String array of trimmed values of the given property.
   */
  public String[] getMultiValuedProperty (final String name)
  {
    String[] result = EMPTY_STRING_ARRAY;
    String property = getProperty(name);
    if (property != null)
    {
      property = property.trim();
      // Splits on commas and drops whitespace next to them, e.g. " A , B,C " gives {"A","B","C"};
      // an empty or blank value gives one empty string, not an empty array.
      result = property.split("\\s*,\\s*");
    }
    return result;
  }
  
  /**
   * Returns all product codes that are marked as not supported by this HWElement 
   */
  public String[] getNotSupportedProductCodes ()
  {
    return getMultiValuedProperty(BTSPropertiesTags.DOES_NOT_SUPPORT);
  }
  
   /**
    * Checks if this hardware element and the given one support each other
    * @param hwElement HWElement to check against this one
    */
   public boolean supports (final HWElement hwElement)
   {
      // The check is symmetric: both elements must leave the other's short and product codes off
      // their Does.Not.Support list.
      return supportsHelper(this,hwElement) && supportsHelper(hwElement,this);
   }

   /**
    *
    * @return Map of static properties
    */
   public Map getStaticProperties () {
     return myStaticProperties;
   }

   /**
    *
    * @param name of the static property
    * @return value of the static property
    */
   public String getStaticProperty(String name) {
     return (String)myStaticProperties.get(name);
   }

   /**
     *
     *
     * @param hwElemNode  DOM node of the HWElement, includes Static.Properties as child
     *
     * @return  unmodifiable Map of the HWElements Static Properties
     */
     protected Map buildStaticProperties(final Node hwElemNode) { 
      // If the Static.Properties section is missing, the NullPointerException is caught below,
      // printed, and an empty map is returned.
      Node propertyNode = XmlTools.getNode(hwElemNode, BTSPropertiesTags.STATIC_PROPERTIES);
      Map result = new HashMap();
      NodeList childs;
      Node child;
      String propertyName,propertyValue;
      try {
          childs = propertyNode.getChildNodes();
          for (int childIdx = 0; childIdx < childs.getLength(); childIdx++) {
            child = childs.item(childIdx);
            // Ensure that we have a node element here
            if (child.getNodeType() != Node.ELEMENT_NODE) continue;
            propertyName = child.getNodeName();
            // an element without a value is stored with an empty value
            if(child.getFirstChild() == null) {
                result.put(propertyName,"");
                myLogger.debug("Attribute '"+propertyName+"' has no value in BPF.");
                continue;
            }
            // Only the first child node's text is taken, trimmed; content split across several
            // child nodes is cut short.
            propertyValue = child.getFirstChild().getNodeValue().trim();
            result.put(propertyName,propertyValue);
          }
      } catch (Exception e) { e.printStackTrace(); }
        return Collections.unmodifiableMap(result);
    }

  /**
   * Gets all property name-value pairs and gives the result
   * as a Map
   *
   * @param propertyNode  DOM node holding Property children, e.g. the
   *                      Public.Properties or Protected.Properties node
   *
   * @return  unmodifiable Map of the HWElements properties
   */
  protected Map buildProperties (final Node propertyNode)
  {
    Map result = new HashMap();

    if (propertyNode != null)
    {
      NodeList childs = propertyNode.getChildNodes();
      int childIdxLength = childs.getLength();
      Node nextChild;
      String propertyName, propertyValue;
  
      for (int childIdx = 0; childIdx < childIdxLength; childIdx++)
      {
        nextChild = childs.item(childIdx);
    
        // Ensure that we have property node here
        if (!BTSPropertiesTags.PROPERTY.equals(nextChild.getNodeName()))
        {
          continue;
        }
    
        // Get property name and its value and put them to the property map
        propertyName = XmlTools.getNodeValue(nextChild, BTSPropertiesTags.NAME);
        propertyValue = XmlTools.getNodeValue(nextChild, BTSPropertiesTags.VALUE);
    
        // Entries with an empty name are dropped; a later duplicate name overwrites an earlier
        // one.
        if (propertyName.length() > 0)
        {
          result.put(propertyName, propertyValue);
        } 
      }
    }

    return Collections.unmodifiableMap(result);
  }


  /**
   * One way check: returns false if the first HWElement marks any
   * short code or product code of the second HWElement as not supported.
   * @param hwElement HWElement whose not supported product codes are checked
   * @param secondHWElement HWElement whose short and product codes are checked
   * @return <code>true</code> if the first HWElement supports the second one, <code>false</code> otherwise
   */
  private static boolean supportsHelper (final HWElement hwElement,final HWElement secondHWElement)
  {
    final Set productCodes = secondHWElement.getShortCodes();
    final List notSupported = Arrays.asList(hwElement.getNotSupportedProductCodes());
    return !containsNotSupported(notSupported, productCodes)
        && !containsNotSupported(notSupported, secondHWElement.getProductCodes());
  }

  /**
   * Returns true if any of the given codes is on the not supported list.
   * @param notSupported the not supported product codes
   * @param codes short codes or product codes to look up
   * @return <code>true</code> if a non-empty code is not supported, <code>false</code> otherwise
   */
  private static boolean containsNotSupported (final List notSupported, final Collection codes)
  {
    String productCode = null;
    for (Iterator iter = codes.iterator(); iter.hasNext(); )
    {
      productCode = (String)iter.next();
      // Empty codes never count as unsupported, because a blank Does.Not.Support value
      // splits into "".
      if(notSupported.contains(productCode) && productCode.trim().length() > 0) {
        return true;
      }
    }
    return false;
  }
}

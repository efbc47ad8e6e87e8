package com.nokia.em.bts.common.btsproperties;

import com.nokia.em.bts.common.component.xml.XmlTools;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class representing a single hardware element available for the BTS. <br>
 * Hardware element in this class means every BTS or module that can be added to a BTS
 * system.
 */
public abstract class HWElement {

    protected Map myStaticProperties;

    protected Map myProtectedProperties;

    protected Map myPublicProperties;

    protected Map myProperties;

    public static final String[] EMPTY_STRING_ARRAY = {};

    protected HWElement(Node aNode) {
        // The subclass builds the property maps before its own fields are set, so overrides must
        // not rely on subclass state.
        myPublicProperties = buildPublicProperties(aNode);
        myProtectedProperties = buildProtectedProperties(aNode);
        myStaticProperties = buildStaticProperties(aNode);
    }

    protected Map buildPublicProperties(Node aNode) {
        Node publicProperties = XmlTools.getNode(aNode, BTSPropertiesTags.PUBLIC_PROPERTIES);
        return buildProperties(publicProperties);
    }

    protected Map buildProtectedProperties(Node aNode) {
        Node protectedProperties = XmlTools.getNode(aNode,
            BTSPropertiesTags.PROTECTED_PROPERTIES);
        return buildProperties(protectedProperties);
    }

    /**
     * Returns protected properties, which cannot be modified.
     * 
     * @return An unmodifiable map with protected properties.
     */
    public Map getProtectedProperties() {
        // The maps come back unmodifiable as built, except where a subclass overrides the build
        // methods.
        return myProtectedProperties;
    }

    /**
     * Returns public properties, which can be modified.
     * 
     * @return An unmodifiable map with public properties.
     */
    public Map getPublicProperties() {
        return myPublicProperties;
    }

    /**
     * Returns a Map containing all public and protected properties of this HW element.
     * <p>
     * Example usage:
     * 
     * <pre>
     * HWElement hwElement = ...;
     * Map nameValues = hwElement.getProperties();
     * for (Iterator i = nameValues.keySet().iterator(); i.hasNext(); ) {
     *     String name = (String) i.next();
     *     String value = (String) nameValues.get(name);
     * }
     * </pre>
     * 
     * @return An unmodifiable map with name-value pairs.
     */
    public Map getProperties() {
        // The merged view is cached on first use, and a protected entry overrides a public one
        // with the same name. A later addPublicProperties call clears this cache.
        if (myProperties == null) {
            Map deafultProperties = new HashMap(myPublicProperties);
            deafultProperties.putAll(myProtectedProperties);
            myProperties = Collections.unmodifiableMap(deafultProperties);
        }
        return myProperties;
    }

    /**
     * Modifies the existing HW element by adding the given properties to the existing
     * ones.
     * 
     * @param aValues The properties to be added.
     */
    public void addPublicProperties(Map aValues) {
        Map values = new HashMap(myPublicProperties);
        values.putAll(aValues);
        // A new unmodifiable map is swapped in, so callers holding the previous map still see the
        // old values.
        myPublicProperties = Collections.unmodifiableMap(values);
        myProperties = null;
    }

    /**
     * @return The property value matching to the given name, or <code>null</code> if
     *         the property with the given name was not found in the public properties.
     */
    public String getPublicProperty(String aName) {
        return (String) myPublicProperties.get(aName);
    }

    /**
     * @return The property value matching to the given name, or <code>null</code> if
     *         the property with the given name was not found in the protected properties.
     */
    public String getProtectedProperty(String aName) {
        return (String) myProtectedProperties.get(aName);
    }

    /**
     * @param aName The name (key) identifying the property to be looked.
     * @return The property value matching to the given name, or <code>null</code> if
     *         the property with the given name was not found in the document.
     */
    public String getProperty(String aName) {
        return (String) getProperties().get(aName);
    }

    public abstract boolean containsProductCode(String aProductCode);

    /**
     * @return Set of all valid product codes for this HW element. Set is empty if no
     *         product codes are defined.
     */
    public abstract Set getProductCodes();

    /**
     * @return Set of short product codes for this HW element. Set is empty if no short
     *         codes are defined.
     */
    public abstract Set getShortCodes();

    /**
     * @param aPropertyName name of a comma separated property
     * @return The trimmed values of the property, or a zero length array if the property
     *         is not defined.
     */
    public String[] getMultiValuedProperty(String aPropertyName) {
        String str = getProperty(aPropertyName);
        if (str == null) {
            return EMPTY_STRING_ARRAY;
        }
        // For example, " A , B,C " gives {"A","B","C"}. An empty value gives one empty string, not
        // an empty array.
        return str.trim().split("\\s*,\\s*");
    }

    /**
     * @return Product codes which are not supported by this HW element. The codes are
     *         taken from the element's "Does.Not.Support" property and may also contain
     *         short product codes. Array is empty if the property is not defined for this
     *         HW element. Use method supports to determine if some HW element is
     *         supported or not.
     */
    public String[] getNotSupportedProductCodes() {
        return getMultiValuedProperty(BTSPropertiesTags.DOES_NOT_SUPPORT);
    }

    /**
     * @return True if this HW element supports aHW and aHW supports this HW element.
     */
    public boolean supports(HWElement aHW) {
        // Support must hold both ways: if either element lists the other's short or full product
        // code, the two are incompatible.
        return supportsHelper(this, aHW) && supportsHelper(aHW, this);
    }

    /**
     * Returns the static properties of this HW element.
     * 
     * @return Map containing all static properties of this HW element.
     */
    public Map getStaticProperties() {
        return myStaticProperties;
    }

    /**
     * @return the value of the static property matching to the given aName parameter.
     */
    public String getStaticProperty(String aName) {
        return (String) myStaticProperties.get(aName);
    }

    protected Map buildStaticProperties(Node aNode) {
        Node staticProperties = XmlTools.getNode(aNode, BTSPropertiesTags.STATIC_PROPERTIES);
        Map props = new HashMap();

        try {
            // A missing Static.Properties node throws here, and that leaves an empty map after the
            // stack trace is printed.
            NodeList staticProps = staticProperties.getChildNodes();
            for (int i = 0; i < staticProps.getLength(); i++) {
                Node staticProp = staticProps.item(i);
                if (staticProp.getNodeType() == Node.ELEMENT_NODE) {
                    String name = staticProp.getNodeName();
                    String value = "";
                    // Only the first child's text is read, trimmed. An empty element gives "".
                    if (staticProp.hasChildNodes()) {
                        value = staticProp.getFirstChild().getNodeValue().trim();
                    }
                    props.put(name, value);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Collections.unmodifiableMap(props);
    }

    protected Map buildProperties(Node aPropertiesNode) {
        Map propertyMap = new HashMap();
        if (aPropertiesNode != null) {
            NodeList nodes = aPropertiesNode.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node item = nodes.item(i);
                if (BTSPropertiesTags.PROPERTY.equals(item.getNodeName())) {
                    String key = XmlTools.getNodeValue(item, BTSPropertiesTags.NAME);
                    String value = XmlTools.getNodeValue(item, BTSPropertiesTags.VALUE);
                    // Entries with an empty name are dropped. A later Property with the same name
                    // replaces an earlier one.
                    if (key.length() > 0) {
                        propertyMap.put(key, value);
                    }
                }
            }
        }
        return Collections.unmodifiableMap(propertyMap);
    }

    /**
     * @return True if aSupporter supports aSupported. Otherwise returns false.
     */
    private static boolean supportsHelper(HWElement aSupporter, HWElement aSupported) {
        Set shortCodes = aSupported.getShortCodes();
        List notSupportedCodes = Arrays.asList(aSupporter.getNotSupportedProductCodes());

        // Short codes and full product codes are both compared.
        return !containsNotSupported(notSupportedCodes, shortCodes)
            && !containsNotSupported(notSupportedCodes, aSupported.getProductCodes());
    }

    /**
     * @return True if any of the given codes is listed in aNotSupportedCodes.
     */
    private static boolean containsNotSupported(List aNotSupportedCodes, Set aCodes) {
        for (Iterator i = aCodes.iterator(); i.hasNext();) {
            String code = (String) i.next();
            // Blank codes never count as a conflict, even when they are listed.
            if (aNotSupportedCodes.contains(code) && code.trim().length() > 0) {
                return true;
            }
        }
        return false;
    }

}

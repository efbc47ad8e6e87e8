/*
 * Parses a BTS properties XML document once at construction into two lists: cabinets built from
 * every Cabinet element, and HW resources built from the element children of the first
 * HW.resources element. Every query method then searches these in-memory lists and never the DOM
 * again; only getDocument exposes the raw tree. Resources come before cabinets in the combined
 * element list, so product-code lookups prefer a matching resource. Compatibility checks rely on
 * HWElement.supports, applied in both directions between the named element and every known
 * element.
 */
package com.nokia.em.bts.common.btsproperties;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.hwmodel.HWConstants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility for parsing BTSProperties xml files.
 * <p>
 * Use this class to parse the XML data, verify HW compability between the components,
 * retrieve BTS cabinet type, and get a list of HW elements and/or resources.
 */
public class BTSProperties {
    private Document myDocument;

    /**
     * One HWCabinet per Cabinet element, in document order.
     */
    private List myCabinets;

    /**
     * Element children of HW.resources in document order, minus repeated system modules.
     */
    private List myHWResources;

    private Logger myLogger;

    public BTSProperties(InputStream aIn) {
        // Parses the stream with XmlTools and then follows the same build steps as the Document
        // constructor.
        this(XmlTools.parseDoc(aIn));
    }

    public BTSProperties(Document aDocument) {
        myLogger = Logger.getLogger(this.getClass());
        
        myDocument = aDocument;
        // Both lists are filled here, so every getter sees complete data as soon as construction
        // returns.
        buildCabinets();
        buildHWResources();
    }

    private void buildCabinets() {
        myCabinets = new ArrayList(10);

        // getElementsByTagName matches at any depth, so nested Cabinet elements are collected too.
        NodeList nodeList = myDocument.getElementsByTagName(BTSPropertiesTags.CABINET);
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node cabinetNode = nodeList.item(i);
            myCabinets.add(new HWCabinet(cabinetNode));
        }
    }

    private void buildHWResources() {
        myHWResources = new ArrayList();
        // Only the first HW.resources element is read; any later ones are ignored.
        Node HWResourcesNode = myDocument.getElementsByTagName(BTSPropertiesTags.HW_RESOURCES)
            .item(0);

        NodeList resourceNodes = HWResourcesNode.getChildNodes();
        for (int i = 0; i < resourceNodes.getLength(); i++) {
            Node resNode = resourceNodes.item(i);
            // Filters out the whitespace text and comment nodes that sit between the resource
            // elements.
            if (resNode.getNodeType() == Node.ELEMENT_NODE) {
                HWResource resource = new HWResource(resNode);
                // Sub-resources are built before the duplicate check, so a module that is later
                // dropped has still been fully built.
                resource.buildSubResources(resNode);

                // Skip a system module whose variant and FSP plug-in count
                // match an already added system module
                if (resource.getUnitType() != null
                    && resource.getUnitType().equals(HWConstants.SYSTEM)) {

                    boolean isDuplicate = false;

                    // Compares the new module against every resource kept so far, so the first
                    // system module in document order wins and later look-alikes are dropped.
                    for (int j = 0; j < myHWResources.size(); j++) {
                        HWResource temp = (HWResource) myHWResources.get(j);
                        if (temp.getUnitType() != null
                            && temp.getUnitType().equals(HWConstants.SYSTEM) && temp.getVariant() != null
                            && (resource.getVariant() != null)
                            && resource.getVariant().equals(temp.getVariant())
                            && temp.getProperty("Num.Of.Max.FSP.Plug.In") != null
                            && temp.getProperty("Num.Of.Max.FSP.Plug.In").equals(
                                resource.getProperty("Num.Of.Max.FSP.Plug.In"))) {
                            isDuplicate = true;
                        }
                    }
                    if (isDuplicate == false) {
                        myHWResources.add(resource);
                    }
                } else {
                    myHWResources.add(resource);
                }
            }
        }
    }

    public List getHWResources() {
        // Read-only views over the internal lists; getHWElements instead hands out a fresh
        // modifiable list.
        return Collections.unmodifiableList(myHWResources);
    }

    public List getCabinets() {
        return Collections.unmodifiableList(myCabinets);
    }

    /**
     * Returns the list of all known cabinets and HW resources.
     */
    public List getHWElements() {
        // Resources are placed first, so getHWElement and getNotSupportedHWElements check
        // resources before cabinets.
        List tmp = new ArrayList(myHWResources);
        tmp.addAll(myCabinets);
        return tmp;
    }

    /**
     * Returns the first element in getHWElements order whose containsProductCode accepts the code,
     * or null when none does.
     */
    public HWElement getHWElement(String aProductCode) {
        for (Iterator i = getHWElements().iterator(); i.hasNext();) {
            HWElement element = (HWElement) i.next();
            if (element.containsProductCode(aProductCode)) {
                return element;
            }
        }
        return null;
    }

    public HWCabinet getCabinet(String aCabinetType) {
        for (Iterator i = myCabinets.iterator(); i.hasNext();) {
            HWCabinet cabinet = (HWCabinet) i.next();
            // The first cabinet with an equal cabinetType is returned; the comparison is
            // case-sensitive.
            if (cabinet.getCabinetType().equals(aCabinetType)) {
                return cabinet;
            }
        }
        return null;
    }

    /**
     * Unit type and variant must both equal the arguments ignoring case;
     * getSupportedFlexiHWResources matches the variant by prefix instead.
     */
    public List<HWResource> getHWResources(String aUnitType,
            String aVariant) {
        List<HWResource> list = new ArrayList<HWResource>();
        for (HWResource resource : (List<HWResource>) myHWResources) {
            // A resource with a null unit type or variant is skipped.
            if (resource.getUnitType() != null && resource.getVariant() != null
                && resource.getUnitType().equalsIgnoreCase(aUnitType)
                && resource.getVariant().equalsIgnoreCase(aVariant)) {
                list.add(resource);
            }
        }
        return list;
    }

    public HWResource getHWResourceByProductCode(String aProductCode) {
        if (aProductCode == null) {
            return null;
        }        
        HWResource result = null;
        for(HWResource resource : (List<HWResource>) myHWResources) {
            
        	if (resource.getProductCode() != null && 
            		(resource.getProductCode().indexOf(aProductCode) != -1)) {
                result = resource;
                break;
            }
        }
        
        if (result == null) {
            // With no match, the code is cut at its first dot and searched again; for example
            // "X1.2.3" is retried as "X1", and that shorter code has no dot, so the recursion
            // stops there.
            int index = aProductCode.indexOf(".");
            if (index > -1) {
                return getHWResourceByProductCode(aProductCode.substring(0, index));
            }
        }
        
        return result;
    }

    public List<HWResource> getHWResources(String aUnitType) {
        List<HWResource> list = new ArrayList<HWResource>();
        for (HWResource resource : (List<HWResource>) myHWResources) {
            try {
                // A resource with a null unit type throws here; its stack trace is printed and the
                // loop moves on without it.
                if (resource.getUnitType().equalsIgnoreCase(aUnitType)) {
                    list.add(resource);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * @param aUnitType is a units unit type (is unique only when associated with variant)
     * @param aVariant identifies RU variant
     * @return Returns logical resource unit information, that is supported with
     *         current release
     */
    public List<HWResource> getSupportedFlexiHWResources(String aUnitType,
            String aVariant) {
        List<HWResource> list = new ArrayList<HWResource>();
        for (HWResource resource : (List<HWResource>) myHWResources) {
            try {
                // The variant is matched by prefix, so aVariant "AB" selects variants "AB" and
                // "ABC". A null unit type or variant is logged and skipped.
                if (resource.getUnitType().equalsIgnoreCase(aUnitType)
                    && resource.getVariant().startsWith(aVariant)) {
                    list.add(resource);
                }
            } catch (Exception e) {
                myLogger.error("BTSProperties, Unable to get Hw resource", e);
            }
        }
        return list;
    }

    public Set getNotSupportedHWElements(String aProductName) {
        HWElement element = getHWElement(aProductName);
        if (element == null) {
            // An unknown product yields the shared immutable empty set, not a new HashSet.
            return Collections.EMPTY_SET;
        }
        Set set = new HashSet();
        for (Iterator i = getHWElements().iterator(); i.hasNext();) {
            HWElement temp = (HWElement) i.next();
            // supports checks both directions, so an element is reported when either side lists
            // the other's code in Does.Not.Support.
            if (!element.supports(temp)) {
                set.add(temp);
            }
        }
        return set;
    }

    /**
     * @return Set of distinct unit types
     */
    public String[] getUnitTypes() {
        // TreeSet removes duplicates and sorts the names; blank unit types are left out.
        Set set = new TreeSet();
        for (HWResource res : (List<HWResource>) myHWResources) {
            String unitType = res.getUnitType();
            if (unitType.trim().length() > 0) {
                set.add(unitType);
            }
        }
        return (String[]) set.toArray(new String[set.size()]);
    }

    public Document getDocument() {
        return myDocument;
    }

}

/*
 * Models a cabinet entry: the HWElement constructor reads the property sections, then the cabinet
 * type is taken from the static properties and product codes are collected from the direct
 * Key.Cabinet children. Product-code matching and both code sets come only from these key
 * cabinets, never from properties, so a cabinet without Key.Cabinet children matches no code.
 */
package com.nokia.em.bts.common.btsproperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HWCabinet extends HWElement {

    private String myCabinetType;

    private List myKeyCabinets;

    public HWCabinet(Node aCabinetNode) {
        super(aCabinetNode);
        // Read from the static properties already built by the super constructor; it is null when
        // the cabinetType entry is missing.
        myCabinetType = super.getStaticProperty(BTSPropertiesTags.CABINET_TYPE);
        myKeyCabinets = buildKeyCabinets(aCabinetNode);
    }

    public String getCabinetType() {
        return myCabinetType;
    }

    @Override
    public boolean containsProductCode(String aProductCode) {

        // Exact equality against each key cabinet's full or short code, unlike the substring
        // search in BTSProperties.getHWResourceByProductCode.
        for (Iterator i = myKeyCabinets.iterator(); i.hasNext();) {
            KeyCabinet hw = (KeyCabinet) i.next();
            if (hw.getProductCode().equals(aProductCode)
                || hw.getShortProductCode().equals(aProductCode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @see HWElement#getProductCodes()
     */
    @Override
    public Set getProductCodes() {
        // A set, so key cabinets that share a code contribute it only once.
        Set productCodes = new HashSet();
        for (Iterator i = myKeyCabinets.iterator(); i.hasNext();) {
            KeyCabinet hw = (KeyCabinet) i.next();
            productCodes.add(hw.getProductCode());
        }
        return productCodes;
    }

    /**
     * @see HWElement#getShortCodes()
     */
    @Override
    public Set getShortCodes() {
        Set shortCodes = new HashSet();
        for (Iterator i = myKeyCabinets.iterator(); i.hasNext();) {
            KeyCabinet hw = (KeyCabinet) i.next();
            shortCodes.add(hw.getShortProductCode());
        }
        return shortCodes;
    }

    public List getKeyCabinets() {
        return Collections.unmodifiableList(myKeyCabinets);
    }

    @Override
    public String toString() {
        return "HWCabinet: " + "cabineType=" + myCabinetType;
    }

    private List buildKeyCabinets(Node aCabinetNode) {
        List list = new ArrayList();        
        NodeList nodes = aCabinetNode.getChildNodes();
                
        // Only direct children are scanned; Key.Cabinet elements nested deeper are not collected.
        for (int j = 0; j < nodes.getLength(); j++) {
            
            Node item = nodes.item(j);
            if (item.getNodeType() == Node.ELEMENT_NODE 
                    && item.getNodeName().equals(BTSPropertiesTags.KEY_CABINET)) {
                
                list.add(new KeyCabinet((Element) item));
            }
        }        
        return list;
    }
}

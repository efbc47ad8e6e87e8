/*
 * Binds an XML document holding a WMH.Connector element to accessors that read and write it either
 * as an enumeration constant or as its raw XML node. Each accessor takes the store monitor, checks
 * that the object is still attached, and finds the first WMH.Connector child, which the setters
 * add when it is missing. The nested WMHConnectorImpl holds the element's value as a string
 * enumeration.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one WMH.Connector element.
 *
 * This is a complex type.
 */
public class WMHConnectorDocumentImpl extends XmlComplexContentImpl implements WMHConnectorDocument
{
    
    public WMHConnectorDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name shared by all four accessors; they always target index 0 of the children with
     * this name.
     */
    private static final QName WMHCONNECTOR$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WMH.Connector");
    
    
    /**
     * Gets the "WMH.Connector" element
     */
    public WMHConnectorDocument.WMHConnector.Enum getWMHConnector()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Absence of WMH.Connector gives null here, so callers must check before using the
            // enum.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WMHCONNECTOR$0, 0);
            if (target == null)
            {
                return null;
            }
            // The generic enum holder from the store is narrowed to the element's own Enum type.
            return (WMHConnectorDocument.WMHConnector.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "WMH.Connector" element
     */
    public WMHConnectorDocument.WMHConnector xgetWMHConnector()
    {
        synchronized (monitor())
        {
            check_orphaned();
            WMHConnectorDocument.WMHConnector target = null;
            // Returns the live node or null, which lets callers test presence without reading the
            // value.
            target = (WMHConnectorDocument.WMHConnector)get_store().find_element_user(WMHCONNECTOR$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "WMH.Connector" element
     */
    public void setWMHConnector(WMHConnectorDocument.WMHConnector.Enum wmhConnector)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-then-add keeps a single WMH.Connector child: the first set creates it, later
            // sets overwrite it.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WMHCONNECTOR$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(WMHCONNECTOR$0);
            }
            target.setEnumValue(wmhConnector);
        }
    }
    
    /**
     * Sets (as xml) the "WMH.Connector" element
     */
    public void xsetWMHConnector(WMHConnectorDocument.WMHConnector wmhConnector)
    {
        synchronized (monitor())
        {
            check_orphaned();
            WMHConnectorDocument.WMHConnector target = null;
            target = (WMHConnectorDocument.WMHConnector)get_store().find_element_user(WMHCONNECTOR$0, 0);
            if (target == null)
            {
                target = (WMHConnectorDocument.WMHConnector)get_store().add_element_user(WMHCONNECTOR$0);
            }
            // Copies wmhConnector's value into the stored node rather than attaching the caller's
            // object.
            target.set(wmhConnector);
        }
    }
    /**
     * An XML WMH.Connector element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument$WMHConnector.
     */
    public static class WMHConnectorImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements WMHConnectorDocument.WMHConnector
    {
        
        /**
         * The public constructor passes false to the string-enumeration base; the protected one
         * lets subclasses pass their own flag.
         */
        public WMHConnectorImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected WMHConnectorImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

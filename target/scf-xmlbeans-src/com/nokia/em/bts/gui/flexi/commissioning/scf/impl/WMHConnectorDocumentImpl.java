/*
 * An XML document type.
 * Localname: WMH.Connector
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one WMH.Connector(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class WMHConnectorDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument
{
    private static final long serialVersionUID = 1L;
    
    public WMHConnectorDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName WMHCONNECTOR$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WMH.Connector");
    
    
    /**
     * Gets the "WMH.Connector" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum getWMHConnector()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WMHCONNECTOR$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "WMH.Connector" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector xgetWMHConnector()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector)get_store().find_element_user(WMHCONNECTOR$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "WMH.Connector" element
     */
    public void setWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum wmhConnector)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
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
    public void xsetWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector wmhConnector)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector)get_store().find_element_user(WMHCONNECTOR$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector)get_store().add_element_user(WMHCONNECTOR$0);
            }
            target.set(wmhConnector);
        }
    }
    /**
     * An XML WMH.Connector(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument$WMHConnector.
     */
    public static class WMHConnectorImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector
    {
        private static final long serialVersionUID = 1L;
        
        public WMHConnectorImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected WMHConnectorImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

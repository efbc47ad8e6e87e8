/*
 * An XML document type.
 * Localname: Default.Carrier
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Default.Carrier(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class DefaultCarrierDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument
{
    private static final long serialVersionUID = 1L;
    
    public DefaultCarrierDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName DEFAULTCARRIER$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Default.Carrier");
    
    
    /**
     * Gets the "Default.Carrier" element
     */
    public java.lang.Object getDefaultCarrier()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEFAULTCARRIER$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getObjectValue();
        }
    }
    
    /**
     * Gets (as xml) the "Default.Carrier" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier xgetDefaultCarrier()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(DEFAULTCARRIER$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Default.Carrier" element
     */
    public void setDefaultCarrier(java.lang.Object defaultCarrier)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEFAULTCARRIER$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DEFAULTCARRIER$0);
            }
            target.setObjectValue(defaultCarrier);
        }
    }
    
    /**
     * Sets (as xml) the "Default.Carrier" element
     */
    public void xsetDefaultCarrier(com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier defaultCarrier)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(DEFAULTCARRIER$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().add_element_user(DEFAULTCARRIER$0);
            }
            target.set(defaultCarrier);
        }
    }
}

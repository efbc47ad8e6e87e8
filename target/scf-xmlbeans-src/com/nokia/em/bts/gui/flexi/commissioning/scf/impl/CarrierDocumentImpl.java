/*
 * An XML document type.
 * Localname: Carrier
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CarrierDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Carrier(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class CarrierDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CarrierDocument
{
    private static final long serialVersionUID = 1L;
    
    public CarrierDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName CARRIER$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Carrier");
    
    
    /**
     * Gets the "Carrier" element
     */
    public java.lang.Object getCarrier()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CARRIER$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getObjectValue();
        }
    }
    
    /**
     * Gets (as xml) the "Carrier" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier xgetCarrier()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(CARRIER$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Carrier" element
     */
    public void setCarrier(java.lang.Object carrier)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CARRIER$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CARRIER$0);
            }
            target.setObjectValue(carrier);
        }
    }
    
    /**
     * Sets (as xml) the "Carrier" element
     */
    public void xsetCarrier(com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier carrier)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(CARRIER$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().add_element_user(CARRIER$0);
            }
            target.set(carrier);
        }
    }
}

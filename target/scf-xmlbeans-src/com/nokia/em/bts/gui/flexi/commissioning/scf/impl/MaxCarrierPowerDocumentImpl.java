/*
 * An XML document type.
 * Localname: Max.Carrier.Power
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Max.Carrier.Power(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class MaxCarrierPowerDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument
{
    private static final long serialVersionUID = 1L;
    
    public MaxCarrierPowerDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName MAXCARRIERPOWER$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Max.Carrier.Power");
    
    
    /**
     * Gets the "Max.Carrier.Power" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum getMaxCarrierPower()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAXCARRIERPOWER$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Max.Carrier.Power" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower xgetMaxCarrierPower()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower)get_store().find_element_user(MAXCARRIERPOWER$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Max.Carrier.Power" element
     */
    public void setMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum maxCarrierPower)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAXCARRIERPOWER$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MAXCARRIERPOWER$0);
            }
            target.setEnumValue(maxCarrierPower);
        }
    }
    
    /**
     * Sets (as xml) the "Max.Carrier.Power" element
     */
    public void xsetMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower maxCarrierPower)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower)get_store().find_element_user(MAXCARRIERPOWER$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower)get_store().add_element_user(MAXCARRIERPOWER$0);
            }
            target.set(maxCarrierPower);
        }
    }
    /**
     * An XML Max.Carrier.Power(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument$MaxCarrierPower.
     */
    public static class MaxCarrierPowerImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower
    {
        private static final long serialVersionUID = 1L;
        
        public MaxCarrierPowerImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected MaxCarrierPowerImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

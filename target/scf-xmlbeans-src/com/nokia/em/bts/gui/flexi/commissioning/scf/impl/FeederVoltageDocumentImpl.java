/*
 * An XML document type.
 * Localname: Feeder.Voltage
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Feeder.Voltage(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class FeederVoltageDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument
{
    private static final long serialVersionUID = 1L;
    
    public FeederVoltageDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FEEDERVOLTAGE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Feeder.Voltage");
    
    
    /**
     * Gets the "Feeder.Voltage" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage.Enum getFeederVoltage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FEEDERVOLTAGE$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Feeder.Voltage" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage xgetFeederVoltage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage)get_store().find_element_user(FEEDERVOLTAGE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Feeder.Voltage" element
     */
    public void setFeederVoltage(com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage.Enum feederVoltage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FEEDERVOLTAGE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FEEDERVOLTAGE$0);
            }
            target.setEnumValue(feederVoltage);
        }
    }
    
    /**
     * Sets (as xml) the "Feeder.Voltage" element
     */
    public void xsetFeederVoltage(com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage feederVoltage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage)get_store().find_element_user(FEEDERVOLTAGE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage)get_store().add_element_user(FEEDERVOLTAGE$0);
            }
            target.set(feederVoltage);
        }
    }
    /**
     * An XML Feeder.Voltage(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument$FeederVoltage.
     */
    public static class FeederVoltageImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage
    {
        private static final long serialVersionUID = 1L;
        
        public FeederVoltageImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected FeederVoltageImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

/*
 * An XML document type.
 * Localname: Uplink.Delay
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Uplink.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class UplinkDelayDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument
{
    private static final long serialVersionUID = 1L;
    
    public UplinkDelayDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName UPLINKDELAY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Uplink.Delay");
    
    
    /**
     * Gets the "Uplink.Delay" element
     */
    public int getUplinkDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UPLINKDELAY$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Uplink.Delay" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay xgetUplinkDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().find_element_user(UPLINKDELAY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Uplink.Delay" element
     */
    public void setUplinkDelay(int uplinkDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UPLINKDELAY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(UPLINKDELAY$0);
            }
            target.setIntValue(uplinkDelay);
        }
    }
    
    /**
     * Sets (as xml) the "Uplink.Delay" element
     */
    public void xsetUplinkDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay uplinkDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().find_element_user(UPLINKDELAY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().add_element_user(UPLINKDELAY$0);
            }
            target.set(uplinkDelay);
        }
    }
    /**
     * An XML Uplink.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument$UplinkDelay.
     */
    public static class UplinkDelayImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay
    {
        private static final long serialVersionUID = 1L;
        
        public UplinkDelayImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected UplinkDelayImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

/*
 * An XML document type.
 * Localname: Downlink.Delay
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Downlink.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class DownlinkDelayDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument
{
    private static final long serialVersionUID = 1L;
    
    public DownlinkDelayDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName DOWNLINKDELAY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Downlink.Delay");
    
    
    /**
     * Gets the "Downlink.Delay" element
     */
    public int getDownlinkDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DOWNLINKDELAY$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Downlink.Delay" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay xgetDownlinkDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay)get_store().find_element_user(DOWNLINKDELAY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Downlink.Delay" element
     */
    public void setDownlinkDelay(int downlinkDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DOWNLINKDELAY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DOWNLINKDELAY$0);
            }
            target.setIntValue(downlinkDelay);
        }
    }
    
    /**
     * Sets (as xml) the "Downlink.Delay" element
     */
    public void xsetDownlinkDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay downlinkDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay)get_store().find_element_user(DOWNLINKDELAY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay)get_store().add_element_user(DOWNLINKDELAY$0);
            }
            target.set(downlinkDelay);
        }
    }
    /**
     * An XML Downlink.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument$DownlinkDelay.
     */
    public static class DownlinkDelayImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay
    {
        private static final long serialVersionUID = 1L;
        
        public DownlinkDelayImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected DownlinkDelayImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

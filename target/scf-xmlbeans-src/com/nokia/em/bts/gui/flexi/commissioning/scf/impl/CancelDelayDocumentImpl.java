/*
 * An XML document type.
 * Localname: Cancel.Delay
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Cancel.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class CancelDelayDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument
{
    private static final long serialVersionUID = 1L;
    
    public CancelDelayDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName CANCELDELAY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cancel.Delay");
    
    
    /**
     * Gets the "Cancel.Delay" element
     */
    public int getCancelDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CANCELDELAY$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Cancel.Delay" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay xgetCancelDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay)get_store().find_element_user(CANCELDELAY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Cancel.Delay" element
     */
    public void setCancelDelay(int cancelDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CANCELDELAY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CANCELDELAY$0);
            }
            target.setIntValue(cancelDelay);
        }
    }
    
    /**
     * Sets (as xml) the "Cancel.Delay" element
     */
    public void xsetCancelDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay cancelDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay)get_store().find_element_user(CANCELDELAY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay)get_store().add_element_user(CANCELDELAY$0);
            }
            target.set(cancelDelay);
        }
    }
    /**
     * An XML Cancel.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument$CancelDelay.
     */
    public static class CancelDelayImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay
    {
        private static final long serialVersionUID = 1L;
        
        public CancelDelayImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected CancelDelayImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

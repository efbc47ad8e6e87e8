/*
 * An XML document type.
 * Localname: Total.Delay
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Total.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class TotalDelayDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument
{
    private static final long serialVersionUID = 1L;
    
    public TotalDelayDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName TOTALDELAY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Total.Delay");
    
    
    /**
     * Gets the "Total.Delay" element
     */
    public int getTotalDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALDELAY$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Total.Delay" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay xgetTotalDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay)get_store().find_element_user(TOTALDELAY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Total.Delay" element
     */
    public void setTotalDelay(int totalDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALDELAY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TOTALDELAY$0);
            }
            target.setIntValue(totalDelay);
        }
    }
    
    /**
     * Sets (as xml) the "Total.Delay" element
     */
    public void xsetTotalDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay totalDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay)get_store().find_element_user(TOTALDELAY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay)get_store().add_element_user(TOTALDELAY$0);
            }
            target.set(totalDelay);
        }
    }
    /**
     * An XML Total.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument$TotalDelay.
     */
    public static class TotalDelayImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay
    {
        private static final long serialVersionUID = 1L;
        
        public TotalDelayImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected TotalDelayImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

/*
 * An XML document type.
 * Localname: Start.Delay
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Start.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class StartDelayDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument
{
    private static final long serialVersionUID = 1L;
    
    public StartDelayDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName STARTDELAY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Start.Delay");
    
    
    /**
     * Gets the "Start.Delay" element
     */
    public int getStartDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTDELAY$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Start.Delay" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay xgetStartDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay)get_store().find_element_user(STARTDELAY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Start.Delay" element
     */
    public void setStartDelay(int startDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTDELAY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTDELAY$0);
            }
            target.setIntValue(startDelay);
        }
    }
    
    /**
     * Sets (as xml) the "Start.Delay" element
     */
    public void xsetStartDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay startDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay)get_store().find_element_user(STARTDELAY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay)get_store().add_element_user(STARTDELAY$0);
            }
            target.set(startDelay);
        }
    }
    /**
     * An XML Start.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument$StartDelay.
     */
    public static class StartDelayImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay
    {
        private static final long serialVersionUID = 1L;
        
        public StartDelayImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected StartDelayImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

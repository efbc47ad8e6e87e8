/*
 * An XML document type.
 * Localname: Happy.Bit.Ping.Filter.In.Use
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Happy.Bit.Ping.Filter.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class HappyBitPingFilterInUseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument
{
    private static final long serialVersionUID = 1L;
    
    public HappyBitPingFilterInUseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName HAPPYBITPINGFILTERINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Happy.Bit.Ping.Filter.In.Use");
    
    
    /**
     * Gets the "Happy.Bit.Ping.Filter.In.Use" element
     */
    public int getHappyBitPingFilterInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Happy.Bit.Ping.Filter.In.Use" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse xgetHappyBitPingFilterInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Happy.Bit.Ping.Filter.In.Use" element
     */
    public void setHappyBitPingFilterInUse(int happyBitPingFilterInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HAPPYBITPINGFILTERINUSE$0);
            }
            target.setIntValue(happyBitPingFilterInUse);
        }
    }
    
    /**
     * Sets (as xml) the "Happy.Bit.Ping.Filter.In.Use" element
     */
    public void xsetHappyBitPingFilterInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse happyBitPingFilterInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().add_element_user(HAPPYBITPINGFILTERINUSE$0);
            }
            target.set(happyBitPingFilterInUse);
        }
    }
    /**
     * An XML Happy.Bit.Ping.Filter.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument$HappyBitPingFilterInUse.
     */
    public static class HappyBitPingFilterInUseImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse
    {
        private static final long serialVersionUID = 1L;
        
        public HappyBitPingFilterInUseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected HappyBitPingFilterInUseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Total.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class TotalDelayDocumentImpl extends XmlComplexContentImpl implements TotalDelayDocument
{
    /**
     * Every lookup and insert below uses this name. It must match the schema's namespace and local
     * name exactly, or reads find nothing and writes add a different element.
     */
    private static final QName TOTALDELAY$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Total.Delay");
    
    public TotalDelayDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Total.Delay" element
     */
    public int getTotalDelay()
    {
        // All store access runs under the document's shared monitor, so a read or write cannot
        // interleave with another thread's change to the same document.
        synchronized (monitor())
        {
            // Fails if this object has been detached from its document, before the store is
            // touched.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALDELAY$0, 0);
            if (target == null)
            {
                // A missing element reads as 0, the same as an explicit 0. Use xgetTotalDelay to
                // tell absence apart, as it returns null.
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
            // Null when the document holds no Total.Delay element.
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
            // The first write creates the element and later writes overwrite it, so the setter
            // never adds a second Total.Delay.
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
            // Same find-or-add rule as the int setter; the value is copied into the element found
            // or created here.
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
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay.
     */
    public static class TotalDelayImpl extends JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay
    {
        public TotalDelayImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected TotalDelayImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

/*
 * Holds one integer Downlink.Delay child element and reads or writes it either as a Java int or as
 * a typed XML value. Every accessor synchronizes on the store monitor, checks the object is still
 * attached, and finds the first child with the element's qualified name. Setters add that child
 * when it is absent, so the first set creates it and later sets overwrite it. DownlinkDelayImpl is
 * the int holder used for the child.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument;

/**
 * An XML Downlink.Delay element.
 *
 * This is a complex type.
 */
public class DownlinkDelayDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements DownlinkDelayDocument
{
    public DownlinkDelayDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Shared lookup key for all four accessors; namespace and local name must match the schema for
     * finds and adds to hit the right element.
     */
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
                // A missing element reads as 0, the same as a stored 0; xgetDownlinkDelay returns
                // null when absent, so callers can use it to tell the two cases apart.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Downlink.Delay" element
     */
    public DownlinkDelayDocument.DownlinkDelay xgetDownlinkDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DownlinkDelayDocument.DownlinkDelay target = null;
            // The live holder is returned and not a snapshot, and it is null when the element has
            // not been set.
            target = (DownlinkDelayDocument.DownlinkDelay)get_store().find_element_user(DOWNLINKDELAY$0, 0);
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
                // Lazily adds the child so that setting a never-written delay works; lookup at
                // index 0 keeps a single element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DOWNLINKDELAY$0);
            }
            target.setIntValue(downlinkDelay);
        }
    }
    
    /**
     * Sets (as xml) the "Downlink.Delay" element
     */
    public void xsetDownlinkDelay(DownlinkDelayDocument.DownlinkDelay downlinkDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DownlinkDelayDocument.DownlinkDelay target = null;
            target = (DownlinkDelayDocument.DownlinkDelay)get_store().find_element_user(DOWNLINKDELAY$0, 0);
            if (target == null)
            {
                target = (DownlinkDelayDocument.DownlinkDelay)get_store().add_element_user(DOWNLINKDELAY$0);
            }
            target.set(downlinkDelay);
        }
    }
    /**
     * An XML Downlink.Delay element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument$DownlinkDelay.
     */
    public static class DownlinkDelayImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements DownlinkDelayDocument.DownlinkDelay
    {
        public DownlinkDelayImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // The int holder is built with its complex-content flag off, matching a simple integer
            // value.
            super(sType, false);
        }
        
        protected DownlinkDelayImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

/*
 * Exposes the "HSUPA.BB.Sharing.In.Use" element of an XMLBeans document as an int, reading and
 * writing it in the document's store rather than in fields. All four accessors lock the store's
 * monitor, reject a detached object through check_orphaned, and locate the first child named by
 * the shared constant. The plain pair converts through SimpleValue; the x-prefixed pair works with
 * the nested holder type, which extends the library's int holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class HSUPABBSharingInUseDocumentImpl extends XmlComplexContentImpl implements HSUPABBSharingInUseDocument
{
    
    public HSUPABBSharingInUseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName HSUPABBSHARINGINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Sharing.In.Use");
    
    
    /**
     * Gets the "HSUPA.BB.Sharing.In.Use" element
     */
    public int getHSUPABBSharingInUse()
    {
        // Locking the shared store monitor keeps a concurrent setter from adding or rewriting the
        // element during this read.
        synchronized (monitor())
        {
            // Throws if this object was removed from its document, before any store access
            // happens.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBSHARINGINUSE$0, 0);
            if (target == null)
            {
                // A missing element yields 0: a document lacking the element and one holding 0
                // both return 0 here, while xgetHSUPABBSharingInUse returns null for the first.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "HSUPA.BB.Sharing.In.Use" element
     */
    public HSUPABBSharingInUseDocument.HSUPABBSharingInUse xgetHSUPABBSharingInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HSUPABBSharingInUseDocument.HSUPABBSharingInUse target = null;
            target = (HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().find_element_user(HSUPABBSHARINGINUSE$0, 0);
            // Null when absent; otherwise the store-backed holder, whose changes go straight to
            // the document.
            return target;
        }
    }
    
    /**
     * Sets the "HSUPA.BB.Sharing.In.Use" element
     */
    public void setHSUPABBSharingInUse(int hsupaBBSharingInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBSHARINGINUSE$0, 0);
            if (target == null)
            {
                // Created only on the first set; later calls rewrite the same first element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBSHARINGINUSE$0);
            }
            target.setIntValue(hsupaBBSharingInUse);
        }
    }
    
    /**
     * Sets (as xml) the "HSUPA.BB.Sharing.In.Use" element
     */
    public void xsetHSUPABBSharingInUse(HSUPABBSharingInUseDocument.HSUPABBSharingInUse hsupaBBSharingInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            HSUPABBSharingInUseDocument.HSUPABBSharingInUse target = null;
            target = (HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().find_element_user(HSUPABBSHARINGINUSE$0, 0);
            if (target == null)
            {
                target = (HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().add_element_user(HSUPABBSHARINGINUSE$0);
            }
            target.set(hsupaBBSharingInUse);
        }
    }
    /**
     * An XML HSUPA.BB.Sharing.In.Use int value.
     */
    public static class HSUPABBSharingInUseImpl extends JavaIntHolderEx implements HSUPABBSharingInUseDocument.HSUPABBSharingInUse
    {
        
        /**
         * Public constructor passing false to the int holder base; the protected overload forwards
         * a caller-chosen flag.
         */
        public HSUPABBSharingInUseImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected HSUPABBSharingInUseImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

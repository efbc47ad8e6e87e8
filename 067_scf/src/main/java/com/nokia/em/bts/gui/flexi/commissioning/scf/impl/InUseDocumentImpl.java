/*
 * Wraps the "In.Use" integer element of an XMLBeans document in get, set, xget and xset accessors.
 * Each takes the store monitor, checks attachment, and finds the first child named by the shared
 * constant. Setters append the element when it is absent, and the plain getter reports 0 for a
 * missing one.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class InUseDocumentImpl extends XmlComplexContentImpl implements InUseDocument
{
    
    public InUseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name that all accessors use for lookup and insertion.
     */
    private static final javax.xml.namespace.QName INUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
    
    
    /**
     * Gets the "In.Use" element
     */
    public int getInUse()
    {
        synchronized (monitor())
        {
            // Fails fast if this object has been detached from its document, before the store is
            // touched.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
            if (target == null)
            {
                // An absent element and a stored 0 both give 0 here; xgetInUse distinguishes them
                // by returning null.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "In.Use" element
     */
    public InUseDocument.InUse xgetInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InUseDocument.InUse target = null;
            target = (InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "In.Use" element
     */
    public void setInUse(int inUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
            if (target == null)
            {
                // Adding only when missing means repeated sets rewrite one element instead of
                // appending more.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
            }
            target.setIntValue(inUse);
        }
    }
    
    /**
     * Sets (as xml) the "In.Use" element
     */
    public void xsetInUse(InUseDocument.InUse inUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InUseDocument.InUse target = null;
            target = (InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
            if (target == null)
            {
                target = (InUseDocument.InUse)get_store().add_element_user(INUSE$0);
            }
            // Writes the holder's value into the element found or created above.
            target.set(inUse);
        }
    }
    /**
     * An XML In.Use int value.
     */
    public static class InUseImpl extends JavaIntHolderEx implements InUseDocument.InUse
    {
        
        /**
         * Int holder for the element; passes false to the base class, while the protected overload
         * forwards a chosen flag.
         */
        public InUseImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected InUseImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

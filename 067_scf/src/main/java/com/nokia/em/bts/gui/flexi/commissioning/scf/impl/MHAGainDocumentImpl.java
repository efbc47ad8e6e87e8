/*
 * Wraps an XML document whose root is an MHA.Gain element holding an int, read and written either
 * as a Java int or as the restricted MHAGain XML type. Each accessor works on the first MHA.Gain
 * element under the store's monitor, and the setters create it if needed.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class MHAGainDocumentImpl extends XmlComplexContentImpl implements MHAGainDocument
{
    public MHAGainDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    private static final QName MHAGAIN$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Gain");
    
    /**
     * Gets the "MHA.Gain" element
     */
    public int getMHAGain()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(MHAGAIN$0, 0);
            if (target == null)
            {
                // Returns 0 when MHA.Gain is absent, which looks the same as an explicit 0. Only
                // xgetMHAGain shows absence, by returning null.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "MHA.Gain" element
     */
    public MHAGain xgetMHAGain()
    {
        synchronized (monitor())
        {
            check_orphaned();
            MHAGain target = null;
            // The element is typed as MHAGain, so this cast holds whenever the element exists.
            target = (MHAGain)get_store().find_element_user(MHAGAIN$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "MHA.Gain" element
     */
    public void setMHAGain(int mhaGain)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(MHAGAIN$0, 0);
            if (target == null)
            {
                // Appends the element only on the first set; later sets reuse it.
                target = (SimpleValue)get_store().add_element_user(MHAGAIN$0);
            }
            target.setIntValue(mhaGain);
        }
    }
    
    /**
     * Sets (as xml) the "MHA.Gain" element
     */
    public void xsetMHAGain(MHAGain mhaGain)
    {
        synchronized (monitor())
        {
            check_orphaned();
            MHAGain target = null;
            target = (MHAGain)get_store().find_element_user(MHAGAIN$0, 0);
            if (target == null)
            {
                // Same find-or-append step as setMHAGain, so both setters write to one element.
                target = (MHAGain)get_store().add_element_user(MHAGAIN$0);
            }
            target.set(mhaGain);
        }
    }
    /**
     * An XML MHA.Gain element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument$MHAGain.
     */
    public static class MHAGainImpl extends JavaIntHolderEx implements MHAGain
    {
        public MHAGainImpl(SchemaType sType)
        {
            // Constructed with simple content, since the element holds just the int value and no
            // attributes.
            super(sType, false);
        }
        
        /**
         * Gives subclasses control over the complex-content flag.
         */
        protected MHAGainImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Weight(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class WeightDocumentImpl extends XmlComplexContentImpl implements WeightDocument
{
    /**
     * Every lookup and insert below uses this name. It must match the schema's namespace and local
     * name exactly, or reads miss and writes add a different element.
     */
    private static final QName WEIGHT$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Weight");
    
    public WeightDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Weight" element
     */
    public int getWeight()
    {
        // The document's shared monitor guards every store access, so threads touching the same
        // document do not interleave.
        synchronized (monitor())
        {
            // Fails if this object has been detached from its document.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WEIGHT$0, 0);
            if (target == null)
            {
                // A missing Weight reads as 0, the same as a stored 0. xgetWeight returns null for
                // a missing one.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Weight" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight xgetWeight()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight)get_store().find_element_user(WEIGHT$0, 0);
            // Null when the document holds no Weight element.
            return target;
        }
    }
    
    /**
     * Sets the "Weight" element
     */
    public void setWeight(int weight)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WEIGHT$0, 0);
            // Created on the first write only; later writes overwrite the same element, so at most
            // one Weight exists.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(WEIGHT$0);
            }
            target.setIntValue(weight);
        }
    }
    
    /**
     * Sets (as xml) the "Weight" element
     */
    public void xsetWeight(com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight weight)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight)get_store().find_element_user(WEIGHT$0, 0);
            // Same find-or-add rule as setWeight; the value is copied into the element.
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight)get_store().add_element_user(WEIGHT$0);
            }
            target.set(weight);
        }
    }
    /**
     * An XML Weight(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight.
     */
    public static class WeightImpl extends JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight
    {
        public WeightImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected WeightImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

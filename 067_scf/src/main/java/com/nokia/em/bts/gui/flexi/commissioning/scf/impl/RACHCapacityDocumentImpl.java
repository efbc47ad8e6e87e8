/*
 * Exposes one RACH.Capacity element, whose value comes from an enumeration, through enum-typed and
 * XML-typed accessors over the Apache XMLBeans store. Each method locks the store monitor and
 * checks that the object is still attached before it touches the first RACH.Capacity child.
 * Getters return null when the element is missing. Setters create the element on first use and
 * overwrite it afterwards. RACHCapacityImpl holds the element's value and builds on the XMLBeans
 * string-enumeration holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This class implements:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument
 */
public class RACHCapacityDocumentImpl extends XmlComplexContentImpl implements RACHCapacityDocument
{
    /**
     * Lookups and inserts use this name, so only a RACH.Capacity element in this exact namespace
     * is seen.
     */
    private static final QName RACHCAPACITY$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RACH.Capacity");
    
    public RACHCapacityDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "RACH.Capacity" element
     */
    public RACHCapacity.Enum getRACHCapacity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(RACHCAPACITY$0, 0);
            if (target == null)
            {
                // A missing element gives null rather than a default constant, so callers must
                // handle absence separately from any enum value.
                return null;
            }
            // The stored value comes back as a generic enumeration object and is cast to this
            // element's own Enum type.
            return (RACHCapacity.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "RACH.Capacity" element
     */
    public RACHCapacity xgetRACHCapacity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RACHCapacity target = null;
            target = (RACHCapacity)get_store().find_element_user(RACHCAPACITY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "RACH.Capacity" element
     */
    public void setRACHCapacity(RACHCapacity.Enum rachCapacity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(RACHCAPACITY$0, 0);
            if (target == null)
            {
                // This is find-or-create, so the document keeps a single RACH.Capacity element
                // across repeated sets.
                target = (SimpleValue)get_store().add_element_user(RACHCAPACITY$0);
            }
            // The enum constant is stored as its string form in the element's text.
            target.setEnumValue(rachCapacity);
        }
    }
    
    /**
     * Sets (as xml) the "RACH.Capacity" element
     */
    public void xsetRACHCapacity(RACHCapacity rachCapacity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RACHCapacity target = null;
            target = (RACHCapacity)get_store().find_element_user(RACHCAPACITY$0, 0);
            if (target == null)
            {
                target = (RACHCapacity)get_store().add_element_user(RACHCAPACITY$0);
            }
            target.set(rachCapacity);
        }
    }
    /**
     * An XML RACH.Capacity element.
     *
     * This is an atomic type.
     */
    public static class RACHCapacityImpl extends JavaStringEnumerationHolderEx implements RACHCapacity
    {

        public RACHCapacityImpl(SchemaType sType)
        {
            // The public constructor passes false as the holder flag; the protected one lets
            // subclasses pass their own.
            super(sType, false);
        }
        
        protected RACHCapacityImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

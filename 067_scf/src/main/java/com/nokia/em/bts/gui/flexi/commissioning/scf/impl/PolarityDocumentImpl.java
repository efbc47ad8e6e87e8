/*
 * Reads and writes the single Polarity root element of a document as a constant of the Polarity
 * enumeration. It uses the same lock, attach check and find-or-add steps as the other document
 * classes in this package. getPolarity and setPolarity work on the enum constant, while the
 * x-prefixed pair works on the typed holder PolarityImpl, a string enumeration holder for the
 * element's schema type.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one "Polarity" element.
 */
public class PolarityDocumentImpl extends XmlComplexContentImpl implements PolarityDocument
{
    /**
     * Qualified name used by every lookup and add of the root element below.
     */
    private static final QName POLARITY$0 =
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Polarity");
    
    public PolarityDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Polarity" element
     */
    public Polarity.Enum getPolarity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(POLARITY$0, 0);
            if (target == null)
            {
                // An absent element gives null; there is no default constant.
                return null;
            }
            // The stored text is returned as its enumeration constant; the cast relies on the
            // element carrying the Polarity schema type.
            return (Polarity.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Polarity" element
     */
    public Polarity xgetPolarity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Polarity target = null;
            target = (Polarity)get_store().find_element_user(POLARITY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Polarity" element
     */
    public void setPolarity(Polarity.Enum polarity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(POLARITY$0, 0);
            if (target == null)
            {
                // Appends the element only when none exists, so repeated calls replace the first
                // Polarity instead of adding siblings.
                target = (SimpleValue)get_store().add_element_user(POLARITY$0);
            }
            target.setEnumValue(polarity);
        }
    }
    
    /**
     * Sets (as xml) the "Polarity" element
     */
    public void xsetPolarity(Polarity polarity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Polarity target = null;
            target = (Polarity)get_store().find_element_user(POLARITY$0, 0);
            if (target == null)
            {
                // Same find-or-add step, followed by a copy of the typed holder's content.
                target = (Polarity)get_store().add_element_user(POLARITY$0);
            }
            target.set(polarity);
        }
    }
    /**
     * An XML Polarity(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a string enumeration type.
     */
    public static class PolarityImpl extends JavaStringEnumerationHolderEx implements Polarity
    {
        
        public PolarityImpl(SchemaType sType)
        {
            // The public constructor always passes false as the second argument; only the
            // protected one lets a subclass choose it.
            super(sType, false);
        }
        
        protected PolarityImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

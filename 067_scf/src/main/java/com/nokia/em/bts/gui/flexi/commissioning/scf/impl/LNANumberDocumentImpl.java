/*
 * Binds a document holding one LNA.Number element whose content is a string enumeration.
 * getLNANumber and setLNANumber work with the Java enum constant, while xgetLNANumber and
 * xsetLNANumber work with the XML node itself. Both setters create the element on first use and
 * otherwise overwrite it. The nested LNANumberImpl is the element's XML type and holds its value
 * as an enumeration string.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one LNA.Number element.
 *
 * This is a complex type.
 */
public class LNANumberDocumentImpl extends XmlComplexContentImpl implements LNANumberDocument
{
    public LNANumberDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName LNANUMBER$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LNA.Number");
    
    
    /**
     * Gets the "LNA.Number" element
     */
    public LNANumberDocument.LNANumber.Enum getLNANumber()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(LNANUMBER$0, 0);
            if (target == null)
            {
                return null;
            }
            // Converts the element's text into the matching enum constant; a document without the
            // element gives null rather than failing.
            return (LNANumberDocument.LNANumber.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "LNA.Number" element
     */
    public LNANumberDocument.LNANumber xgetLNANumber()
    {
        synchronized (monitor())
        {
            check_orphaned();
            LNANumberDocument.LNANumber target = null;
            target = (LNANumberDocument.LNANumber)get_store().find_element_user(LNANUMBER$0, 0);
            // Returns the XML node itself, or null when absent, letting callers inspect the value
            // without converting it to the enum.
            return target;
        }
    }
    
    /**
     * Sets the "LNA.Number" element
     */
    public void setLNANumber(LNANumberDocument.LNANumber.Enum lnaNumber)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Looks up first and appends only when absent, so the document keeps a single
            // LNA.Number element.
            target = (SimpleValue)get_store().find_element_user(LNANUMBER$0, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(LNANUMBER$0);
            }
            target.setEnumValue(lnaNumber);
        }
    }
    
    /**
     * Sets (as xml) the "LNA.Number" element
     */
    public void xsetLNANumber(LNANumberDocument.LNANumber lnaNumber)
    {
        synchronized (monitor())
        {
            check_orphaned();
            LNANumberDocument.LNANumber target = null;
            // Same find-or-append step as setLNANumber, but the whole XML value of lnaNumber is
            // copied in through set.
            target = (LNANumberDocument.LNANumber)get_store().find_element_user(LNANUMBER$0, 0);
            if (target == null)
            {
                target = (LNANumberDocument.LNANumber)get_store().add_element_user(LNANUMBER$0);
            }
            target.set(lnaNumber);
        }
    }
    /**
     * An XML LNA.Number element.
     *
     * This is an atomic string enumeration type.
     */
    public static class LNANumberImpl extends JavaStringEnumerationHolderEx implements LNANumberDocument.LNANumber
    {
        public LNANumberImpl(SchemaType sType)
        {
            // The public constructor fixes the second superclass flag to false; the protected
            // overload below lets subclasses pass either value.
            super(sType, false);
        }
        
        protected LNANumberImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

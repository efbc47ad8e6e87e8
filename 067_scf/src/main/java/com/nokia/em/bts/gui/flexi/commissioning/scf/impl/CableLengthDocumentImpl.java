/*
 * Wraps the root element Cable.Length as an int value in an XmlBeans store. The plain getter and
 * setter go through SimpleValue and convert between the element's text and int. The x-prefixed
 * pair passes CableLengthImpl objects, int holders tied to the element's restricted schema type.
 * All four methods lock monitor() and call check_orphaned() first. Each lookup and write targets
 * the first Cable.Length element, and a setter adds one when it finds none.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a root element of type "Cable.Length".
 *
 * This is a complex type.
 */
public class CableLengthDocumentImpl extends XmlComplexContentImpl implements CableLengthDocument
{
    /**
     * Root element name shared by the int accessors and the typed accessors, so both views act on
     * the same node.
     */
    private static final QName CABLELENGTH$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cable.Length");
    
    public CableLengthDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Cable.Length" element
     */
    public int getCableLength()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CABLELENGTH$0, 0);
            if (target == null)
            {
                // An absent element yields 0, so a length of 0 and a missing length look the same
                // here; xgetCableLength returns null in the missing case.
                return 0;
            }
            // getIntValue parses the element's text, so text 15 returns 15.
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Cable.Length" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength xgetCableLength()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength)get_store().find_element_user(CABLELENGTH$0, 0);
            // Returns the typed node itself, or null when absent, so changes made through it
            // affect this document directly.
            return target;
        }
    }
    
    /**
     * Sets the "Cable.Length" element
     */
    public void setCableLength(int cableLength)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CABLELENGTH$0, 0);
            if (target == null)
            {
                // For example, setCableLength(15) on an empty document adds the element with text
                // 15, and getCableLength then returns 15; a second call changes that text in place
                // rather than adding another element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CABLELENGTH$0);
            }
            target.setIntValue(cableLength);
        }
    }
    
    /**
     * Sets (as xml) the "Cable.Length" element
     */
    public void xsetCableLength(com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength cableLength)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength)get_store().find_element_user(CABLELENGTH$0, 0);
            if (target == null)
            {
                // Shares the find-then-add order with setCableLength, so the two setters never
                // create a second Cable.Length element.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength)get_store().add_element_user(CABLELENGTH$0);
            }
            // Copies the typed value's content into the stored node; the argument object does not
            // become part of this document.
            target.set(cableLength);
        }
    }
    /**
     * An XML Cable.Length.
     *
     * This is a atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument$CableLength.
     */
    public static class CableLengthImpl extends JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength
    {
        public CableLengthImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Always passes false as the second superclass argument.
            super(sType, false);
        }
        
        protected CableLengthImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            // Lets a subclass choose the second superclass argument, which the public constructor
            // fixes to false.
            super(sType, b);
        }
    }
}

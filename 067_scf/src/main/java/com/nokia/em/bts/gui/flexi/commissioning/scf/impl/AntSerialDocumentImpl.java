/*
 * Binds an XML document whose root element, Ant.Serial, carries a string, to Java accessors using
 * Apache XMLBeans. Each accessor holds the store monitor for its whole body, checks that the
 * object is not orphaned, and addresses the first Ant.Serial child found by QName. Setters create
 * the child only when it is missing and otherwise overwrite its text. The String pair converts
 * plain values, and the x-prefixed pair works with the nested holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly that of the
 * type of its root element, <b>Ant.Serial</b>.
 *
 * This is a complex type.
 */
public class AntSerialDocumentImpl extends XmlComplexContentImpl implements AntSerialDocument
{

    public AntSerialDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Every accessor uses this namespace-qualified name for its lookup, so a change here moves all
     * of them to another element.
     */
    private static final QName ANTSERIAL$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Serial");

    /**
     * Gets the "Ant.Serial" element
     */
    public String getAntSerial()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 picks the first Ant.Serial child; null means none exists yet.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$0, 0);
            if (target == null)
            {
                // Missing element reads as null, so an unset serial is distinct from a stored
                // string.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "Ant.Serial" element
     */
    public AntSerial xgetAntSerial()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntSerial target = null;
            target = (AntSerial)get_store().find_element_user(ANTSERIAL$0, 0);
            // Returns the live holder, or null when the element is absent.
            return target;
        }
    }

    /**
     * Sets the "Ant.Serial" element
     */
    public void setAntSerial(String antSerial)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$0, 0);
            if (target == null)
            {
                // Example: setAntSerial on an empty document adds Ant.Serial here and then stores
                // the text; a second call reuses the same element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTSERIAL$0);
            }
            target.setStringValue(antSerial);
        }
    }

    /**
     * Sets (as xml) the "Ant.Serial" element
     */
    public void xsetAntSerial(AntSerial antSerial)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntSerial target = null;
            target = (AntSerial)get_store().find_element_user(ANTSERIAL$0, 0);
            if (target == null)
            {
                target = (AntSerial)get_store().add_element_user(ANTSERIAL$0);
            }
            // The stored element receives a copy of the holder's string content.
            target.set(antSerial);
        }
    }
    /**
     * An XML Ant.Serial(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     */
    public static class AntSerialImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements AntSerial
    {

        public AntSerialImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }

        protected AntSerialImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            // Lets subclasses choose the holder flag that the public constructor fixes at false.
            super(sType, b);
        }
    }
}

/*
 * Reads and writes the single Serial.Number element of an XML document, which holds a string
 * value, through the XMLBeans store. Each accessor locks the object's monitor and calls
 * check_orphaned before touching the store. It then looks up the first element named by
 * SERIALNUMBER$0, and the setters create that element when the lookup finds nothing.
 * getSerialNumber and setSerialNumber work with plain Java strings. xgetSerialNumber and
 * xsetSerialNumber work with the typed holder implemented by the nested SerialNumberImpl.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This is a complex type.
 */
public class SerialNumberDocumentImpl extends XmlComplexContentImpl implements SerialNumberDocument
{
    /**
     * Qualified element name used by all four accessors for every lookup and insertion, so
     * changing it changes which element they all read and write.
     */
    private static final javax.xml.namespace.QName SERIALNUMBER$0 =
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Serial.Number");

    public SerialNumberDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "Serial.Number" element
     */
    public String getSerialNumber()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 picks the first matching element; a null result means the document has no
            // Serial.Number yet.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$0, 0);
            if (target == null)
            {
              // An absent element reads as null, which callers can tell apart from a stored empty
              // string.
              return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "Serial.Number" element
     */
    public SerialNumberDocument.SerialNumber xgetSerialNumber()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SerialNumberDocument.SerialNumber target = null;
            // Returns the live typed element, or null when it is absent, and never creates one.
            target = (SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIALNUMBER$0, 0);
            return target;
        }
    }

    /**
     * Sets the "Serial.Number" element
     */
    public void setSerialNumber(String serialNumber)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$0, 0);
            // Creating the element only when the lookup fails means the first set adds it and
            // later sets overwrite that same element instead of adding a second.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SERIALNUMBER$0);
            }
            target.setStringValue(serialNumber);
        }
    }

    /**
     * Sets (as xml) the "Serial.Number" element
     */
    public void xsetSerialNumber(SerialNumberDocument.SerialNumber serialNumber)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SerialNumberDocument.SerialNumber target = null;
            target = (SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIALNUMBER$0, 0);
            if (target == null)
            {
                target = (SerialNumberDocument.SerialNumber)get_store().add_element_user(SERIALNUMBER$0);
            }
            // The argument's value is copied into the element held by the store, so the store
            // keeps its own object rather than the caller's.
            target.set(serialNumber);
        }
    }
    /**
     * An XML Serial.Number.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument$SerialNumber.
     */
    public static class SerialNumberImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements SerialNumberDocument.SerialNumber
    {

        /**
         * The public constructor always passes false to the string holder; the protected one lets
         * a subclass pass its own flag.
         */
        public SerialNumberImpl(SchemaType sType)
        {
            super(sType, false);
        }

        protected SerialNumberImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

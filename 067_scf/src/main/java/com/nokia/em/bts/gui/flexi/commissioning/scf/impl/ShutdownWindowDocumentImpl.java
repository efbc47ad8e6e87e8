/*
 * Reads and writes the single Shutdown.Window element of an XML document, whose value is one of a
 * fixed set of strings. Each accessor holds the object's monitor and calls check_orphaned. It then
 * looks up the first element named by SHUTDOWNWINDOW$0, and the setters add the element when the
 * lookup returns null. getShutdownWindow and setShutdownWindow deal in enumeration constants.
 * xgetShutdownWindow and xsetShutdownWindow deal in the typed holder implemented by the nested
 * ShutdownWindowImpl.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This is a complex type.
 */
public class ShutdownWindowDocumentImpl extends XmlComplexContentImpl implements ShutdownWindowDocument
{
    /**
     * Qualified name used for every find and add call in this class, so all accessors operate on
     * the same element.
     */
    private static final javax.xml.namespace.QName SHUTDOWNWINDOW$0 =
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Shutdown.Window");

    public ShutdownWindowDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "Shutdown.Window" element
     */
    public ShutdownWindowDocument.ShutdownWindow.Enum getShutdownWindow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first Shutdown.Window element; null means none is present.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNWINDOW$0, 0);
            if (target == null)
            {
              // A missing element reads as null, not as a default window value.
              return null;
            }
            // getEnumValue yields the stored constant, and the cast assumes it comes from the
            // ShutdownWindow enumeration defined for this element's schema type.
            return (ShutdownWindowDocument.ShutdownWindow.Enum)target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "Shutdown.Window" element
     */
    public ShutdownWindowDocument.ShutdownWindow xgetShutdownWindow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ShutdownWindowDocument.ShutdownWindow target = null;
            target = (ShutdownWindowDocument.ShutdownWindow)get_store().find_element_user(SHUTDOWNWINDOW$0, 0);
            // Returns the live typed element or null and leaves the document unchanged.
            return target;
        }
    }

    /**
     * Sets the "Shutdown.Window" element
     */
    public void setShutdownWindow(ShutdownWindowDocument.ShutdownWindow.Enum shutdownWindow)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNWINDOW$0, 0);
            if (target == null)
            {
                // Adding only on a failed lookup means repeated sets overwrite one element instead
                // of appending new ones.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SHUTDOWNWINDOW$0);
            }
            // setEnumValue stores the constant's string form in the element.
            target.setEnumValue(shutdownWindow);
        }
    }

    /**
     * Sets (as xml) the "Shutdown.Window" element
     */
    public void xsetShutdownWindow(ShutdownWindowDocument.ShutdownWindow shutdownWindow)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ShutdownWindowDocument.ShutdownWindow target = null;
            target = (ShutdownWindowDocument.ShutdownWindow)get_store().find_element_user(SHUTDOWNWINDOW$0, 0);
            if (target == null)
            {
                target = (ShutdownWindowDocument.ShutdownWindow)get_store().add_element_user(SHUTDOWNWINDOW$0);
            }
            // Copies the value of the given holder into the element that the store owns.
            target.set(shutdownWindow);
        }
    }
    /**
     * An XML Shutdown.Window.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument$ShutdownWindow.
     */
    public static class ShutdownWindowImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements ShutdownWindowDocument.ShutdownWindow
    {

        /**
         * The public constructor passes false to the enumeration holder; the protected one
         * forwards whatever flag its caller supplies.
         */
        public ShutdownWindowImpl(SchemaType sType)
        {
            super(sType, false);
        }

        protected ShutdownWindowImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

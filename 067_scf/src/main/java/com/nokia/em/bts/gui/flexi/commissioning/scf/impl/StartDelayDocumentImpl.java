/*
 * Reads and writes the single Start.Delay element of an XML document, whose value is an int. Each
 * accessor locks the object's monitor and calls check_orphaned. It then locates the first element
 * named by STARTDELAY$0, and the setters add it on first use. getStartDelay and setStartDelay use
 * a primitive int. xgetStartDelay and xsetStartDelay use the typed holder implemented by the
 * nested StartDelayImpl.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This is a complex type.
 */
public class StartDelayDocumentImpl extends XmlComplexContentImpl implements StartDelayDocument
{
    /**
     * Element name shared by every lookup and insertion in this class.
     */
    private static final javax.xml.namespace.QName STARTDELAY$0 =
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Start.Delay");

    public StartDelayDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "Start.Delay" element
     */
    public int getStartDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 picks the first Start.Delay element; null means the document has none.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTDELAY$0, 0);
            if (target == null)
            {
              // Because a primitive cannot be null, an absent element reads as 0, the same as a
              // stored 0. Use xgetStartDelay, which returns null when the element is absent, to
              // tell the two apart.
              return 0;
            }
            // getIntValue converts the element's stored value to an int.
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "Start.Delay" element
     */
    public StartDelayDocument.StartDelay xgetStartDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StartDelayDocument.StartDelay target = null;
            target = (StartDelayDocument.StartDelay)get_store().find_element_user(STARTDELAY$0, 0);
            // Returns the live element, or null when absent, without creating it.
            return target;
        }
    }

    /**
     * Sets the "Start.Delay" element
     */
    public void setStartDelay(int startDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTDELAY$0, 0);
            if (target == null)
            {
                // The first set adds the element and later sets overwrite it, so at most one
                // Start.Delay element is written here.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTDELAY$0);
            }
            target.setIntValue(startDelay);
        }
    }

    /**
     * Sets (as xml) the "Start.Delay" element
     */
    public void xsetStartDelay(StartDelayDocument.StartDelay startDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            StartDelayDocument.StartDelay target = null;
            target = (StartDelayDocument.StartDelay)get_store().find_element_user(STARTDELAY$0, 0);
            if (target == null)
            {
                target = (StartDelayDocument.StartDelay)get_store().add_element_user(STARTDELAY$0);
            }
            // Copies the given holder's value into the existing or newly added element.
            target.set(startDelay);
        }
    }
    /**
     * An XML Start.Delay.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument$StartDelay.
     */
    public static class StartDelayImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements StartDelayDocument.StartDelay
    {

        /**
         * The public constructor always passes false to the int holder; the protected one forwards
         * the flag a subclass chooses.
         */
        public StartDelayImpl(SchemaType sType)
        {
            super(sType, false);
        }

        protected StartDelayImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

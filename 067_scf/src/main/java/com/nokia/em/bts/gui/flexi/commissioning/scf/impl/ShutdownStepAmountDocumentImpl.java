/*
 * Reads and writes the single Shutdown.Step.Amount element of an XML document, whose value may be
 * either a step amount or an empty string. Each accessor synchronizes on the monitor and calls
 * check_orphaned before finding the first element named by SHUTDOWNSTEPAMOUNT$0. The setters add
 * that element when it is missing. Because the type is a union, the plain getter and setter use
 * Object. The x pair uses the ShutdownStepAmountOrEmpty union holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This is a complex type.
 */
public class ShutdownStepAmountDocumentImpl extends XmlComplexContentImpl implements ShutdownStepAmountDocument
{
    /**
     * Element name shared by every find and add call below.
     */
    private static final javax.xml.namespace.QName SHUTDOWNSTEPAMOUNT$0 =
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Shutdown.Step.Amount");

    public ShutdownStepAmountDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "Shutdown.Step.Amount" element
     */
    public Object getShutdownStepAmount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$0, 0);
            if (target == null)
            {
              // An absent element gives null, distinct from a present but empty value.
              return null;
            }
            // getObjectValue returns the Java form of whichever union member the text matched, so
            // callers must check the runtime type of the result.
            return target.getObjectValue();
        }
    }

    /**
     * Gets (as xml) the "Shutdown.Step.Amount" element
     */
    public ShutdownStepAmountOrEmpty xgetShutdownStepAmount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ShutdownStepAmountOrEmpty target = null;
            target = (ShutdownStepAmountOrEmpty)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$0, 0);
            // Returns the union-typed element itself, or null when absent.
            return target;
        }
    }

    /**
     * Sets the "Shutdown.Step.Amount" element
     */
    public void setShutdownStepAmount(Object shutdownStepAmount)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$0, 0);
            if (target == null)
            {
                // The element is created on the first set, and later sets reuse it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SHUTDOWNSTEPAMOUNT$0);
            }
            // The object passed in must fit one of the union's member types to be stored.
            target.setObjectValue(shutdownStepAmount);
        }
    }

    /**
     * Sets (as xml) the "Shutdown.Step.Amount" element
     */
    public void xsetShutdownStepAmount(ShutdownStepAmountOrEmpty shutdownStepAmount)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ShutdownStepAmountOrEmpty target = null;
            target = (ShutdownStepAmountOrEmpty)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$0, 0);
            if (target == null)
            {
                target = (ShutdownStepAmountOrEmpty)get_store().add_element_user(SHUTDOWNSTEPAMOUNT$0);
            }
            // Copies the given union value into the stored element.
            target.set(shutdownStepAmount);
        }
    }
}

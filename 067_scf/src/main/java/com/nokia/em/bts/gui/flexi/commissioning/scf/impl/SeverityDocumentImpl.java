/*
 * Reads and writes the single Severity element of an XML document, whose value comes from a fixed
 * string enumeration. Each accessor synchronizes on the object's monitor and calls check_orphaned
 * first. It then finds the first element named by SEVERITY$0, and the setters add one when none
 * exists. getSeverity and setSeverity exchange enumeration constants. xgetSeverity and
 * xsetSeverity exchange the typed holder implemented by the nested SeverityImpl.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This is a complex type.
 */
public class SeverityDocumentImpl extends XmlComplexContentImpl implements SeverityDocument
{
    /**
     * Element name shared by every lookup and insertion in this class.
     */
    private static final javax.xml.namespace.QName SEVERITY$0 =
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Severity");

    public SeverityDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Gets the "Severity" element
     */
    public SeverityDocument.Severity.Enum getSeverity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SEVERITY$0, 0);
            // A missing element returns null rather than any enumeration constant.
            if (target == null)
            {
              return null;
            }
            // The cast assumes the stored value belongs to the Severity enumeration, which is the
            // set of values this element's schema type allows.
            return (SeverityDocument.Severity.Enum)target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "Severity" element
     */
    public SeverityDocument.Severity xgetSeverity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SeverityDocument.Severity target = null;
            target = (SeverityDocument.Severity)get_store().find_element_user(SEVERITY$0, 0);
            // Returns the live element or null, without adding one.
            return target;
        }
    }

    /**
     * Sets the "Severity" element
     */
    public void setSeverity(SeverityDocument.Severity.Enum severity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SEVERITY$0, 0);
            if (target == null)
            {
                // Adding the element only when it is missing keeps at most one Severity element
                // written by these setters.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SEVERITY$0);
            }
            target.setEnumValue(severity);
        }
    }

    /**
     * Sets (as xml) the "Severity" element
     */
    public void xsetSeverity(SeverityDocument.Severity severity)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SeverityDocument.Severity target = null;
            target = (SeverityDocument.Severity)get_store().find_element_user(SEVERITY$0, 0);
            if (target == null)
            {
                target = (SeverityDocument.Severity)get_store().add_element_user(SEVERITY$0);
            }
            // Copies the given holder's value into the existing or newly added element.
            target.set(severity);
        }
    }
    /**
     * An XML Severity.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument$Severity.
     */
    public static class SeverityImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements SeverityDocument.Severity
    {

        /**
         * Holds one enumeration value as a string; the public constructor fixes the superclass
         * flag to false and the protected one forwards a caller-chosen flag.
         */
        public SeverityImpl(SchemaType sType)
        {
            super(sType, false);
        }

        protected SeverityImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}

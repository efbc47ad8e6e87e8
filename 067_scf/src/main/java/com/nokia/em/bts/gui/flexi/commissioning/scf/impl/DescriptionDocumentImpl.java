/*
 * Holds an XML document whose content is one Description element carrying a string, with the
 * nested DescriptionImpl as the runtime class for that element's restricted string type. The plain
 * getter and setter convert to and from java.lang.String, while xgetDescription and
 * xsetDescription work on the typed element. Every accessor synchronizes on the store monitor and
 * verifies the object is still attached before touching the first Description child.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This is a complex type.
 */
public class DescriptionDocumentImpl extends XmlComplexContentImpl implements DescriptionDocument
{

    public DescriptionDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName DESCRIPTION$0 = new QName(
            "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Description");

    /**
     * Gets the "Description" element.
     */
    public java.lang.String getDescription() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DESCRIPTION$0, 0);
            if (target == null) {
                // A missing Description child yields null.
                return null;
            }
            // getStringValue reads the element's text content as a Java string.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "Description" element.
     */
    public DescriptionDocument.Description xgetDescription() {
        synchronized (monitor()) {
            check_orphaned();
            DescriptionDocument.Description target = null;
            target = (DescriptionDocument.Description) get_store().find_element_user(DESCRIPTION$0, 0);
            // Returns the live element from the store, or null if it is absent; unlike the
            // setters, this never creates one.
            return target;
        }
    }

    /**
     * Sets the "Description" element.
     */
    public void setDescription(java.lang.String description) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DESCRIPTION$0, 0);
            if (target == null) {
                // Created only when absent, so repeated sets rewrite the same first child instead
                // of appending new ones.
                target = (SimpleValue) get_store().add_element_user(DESCRIPTION$0);
            }
            target.setStringValue(description);
        }
    }

    /**
     * Sets (as xml) the "Description" element.
     */
    public void xsetDescription(com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description description) {
        synchronized (monitor()) {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description) get_store().find_element_user(DESCRIPTION$0, 0);
            if (target == null) {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description) get_store().add_element_user(DESCRIPTION$0);
            }
            // The value of description is copied in, so later changes to the argument do not reach
            // this document.
            target.set(description);
        }
    }
    /**
     * An XML Description element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument$Description.
     */
    public static class DescriptionImpl extends JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description
    {

        /**
         * Public constructor used by the runtime for this element type; it fixes the second
         * base-class argument to false.
         */
        public DescriptionImpl(SchemaType sType) {
            super(sType, false);
        }

        /**
         * This protected variant lets a subclass pass its own value for that argument to
         * JavaStringHolderEx.
         */
        protected DescriptionImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

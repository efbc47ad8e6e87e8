package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper holding a single BS.Configuration.Identifier string element.
 */
public class BSConfigurationIdentifierDocumentImpl extends XmlComplexContentImpl implements
        BSConfigurationIdentifierDocument {

    /** QName for element "BS.Configuration.Identifier"*/
    private static final QName BSCONFIGURATIONIDENTIFIER = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf",
            "BS.Configuration.Identifier");

    /** Constructor */
    public BSConfigurationIdentifierDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public String getBSConfigurationIdentifier() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(BSCONFIGURATIONIDENTIFIER, 0);
            if (target == null) {
                // An absent element gives null rather than an empty string, so callers must handle
                // null.
                return null;
            }
            return target.getStringValue();
        }
    }

    public BSConfigurationIdentifierDocument.BSConfigurationIdentifier xgetBSConfigurationIdentifier() {
        synchronized (monitor()) {
            check_orphaned();
            BSConfigurationIdentifierDocument.BSConfigurationIdentifier target = null;
            target = (BSConfigurationIdentifierDocument.BSConfigurationIdentifier) get_store().find_element_user(
                    BSCONFIGURATIONIDENTIFIER, 0);
            // Returns the typed element, or null when absent, so that restriction checks on the
            // element type can be used.
            return target;
        }
    }

    public void setBSConfigurationIdentifier(String bsConfigurationIdentifier) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(BSCONFIGURATIONIDENTIFIER, 0);
            // Creates the element on first set; later sets overwrite it in place, so at most one
            // element is kept.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(BSCONFIGURATIONIDENTIFIER);
            }
            target.setStringValue(bsConfigurationIdentifier);
        }
    }

    public void xsetBSConfigurationIdentifier(
            BSConfigurationIdentifierDocument.BSConfigurationIdentifier bsConfigurationIdentifier) {
        synchronized (monitor()) {
            check_orphaned();
            BSConfigurationIdentifierDocument.BSConfigurationIdentifier target = null;
            target = (BSConfigurationIdentifierDocument.BSConfigurationIdentifier) get_store().find_element_user(
                    BSCONFIGURATIONIDENTIFIER, 0);
            if (target == null) {
                target = (BSConfigurationIdentifierDocument.BSConfigurationIdentifier) get_store().add_element_user(
                        BSCONFIGURATIONIDENTIFIER);
            }
            // Copies the argument's value into the stored element, which keeps its own identity.
            target.set(bsConfigurationIdentifier);
        }
    }

    /**
     * An XML BS.Configuration.Identifier element.
     *
     * This is a restriction type.
     */
    public static class BSConfigurationIdentifierImpl extends JavaStringHolderEx implements
            BSConfigurationIdentifierDocument.BSConfigurationIdentifier {

        /** Contructor */
        public BSConfigurationIdentifierImpl(SchemaType sType) {
            // The false flag is passed through to JavaStringHolderEx; subclasses may choose it
            // through the protected constructor.
            super(sType, false);
        }

        /** Constructor */
        protected BSConfigurationIdentifierImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

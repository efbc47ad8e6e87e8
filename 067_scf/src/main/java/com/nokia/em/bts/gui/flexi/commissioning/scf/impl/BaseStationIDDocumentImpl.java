/*
 * Holds the root element Base.Station.ID as a single string value in an XmlBeans store. The string
 * accessors read and write the element's text through SimpleValue. The x-prefixed accessors pass
 * objects of the nested BaseStationIDImpl, a string holder bound to the element's restricted
 * schema type. Every accessor locks monitor() and calls check_orphaned() before using the store,
 * and all of them address the first Base.Station.ID element only.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a root element of type "Base.Station.ID".
 *
 * This is a complex type.
 */
public class BaseStationIDDocumentImpl extends XmlComplexContentImpl implements BaseStationIDDocument
{
    private static final QName BASESTATIONID$0 =
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Base.Station.ID");

    public BaseStationIDDocumentImpl(final SchemaType sType) {
        super(sType);
    }


    /**
     * Gets the "Base.Station.ID" element
     */
    public java.lang.String getBaseStationID() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Returns null when no Base.Station.ID element exists, so callers can tell an absent
            // ID from present text.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$0, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "Base.Station.ID" element
     */
    public BaseStationIDDocument.BaseStationID xgetBaseStationID() {
        synchronized (monitor()) {
            check_orphaned();
            BaseStationIDDocument.BaseStationID target = null;
            // Unlike getBaseStationID, this hands back the typed node itself, so callers can
            // inspect it as the restricted type; it is null when absent.
            target = (BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$0, 0);
            return target;
        }
    }

    /**
     * Sets the "Base.Station.ID" element
     */
    public void setBaseStationID(final java.lang.String baseStationID) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$0, 0);
            if (target == null) {
                // A missing element is created first, so calling setBaseStationID on an empty
                // document produces the root element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BASESTATIONID$0);
            }
            // setStringValue replaces the element's whole text content.
            target.setStringValue(baseStationID);
        }
    }

    /**
     * Sets (as xml) the "Base.Station.ID" element
     */
    public void xsetBaseStationID(final BaseStationIDDocument.BaseStationID baseStationID) {
        synchronized (monitor()) {
            check_orphaned();
            BaseStationIDDocument.BaseStationID target = null;
            target = (BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$0, 0);
            if (target == null) {
                target = (BaseStationIDDocument.BaseStationID)get_store().add_element_user(BASESTATIONID$0);
            }
            // Copies the typed value's content into the stored node; the argument object does not
            // become part of this document.
            target.set(baseStationID);
        }
    }
    /**
     * An XML Base.Station.ID.
     *
     * This is a atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument$BaseStationID.
     */
    public static class BaseStationIDImpl extends JavaStringHolderEx implements BaseStationIDDocument.BaseStationID
    {
        /**
         * The public constructor always passes false as the second superclass argument.
         */
        public BaseStationIDImpl(final SchemaType sType)
        {
            super(sType, false);
        }

        /**
         * Lets a subclass choose the second superclass argument, which the public constructor
         * fixes to false.
         */
        protected BaseStationIDImpl(final SchemaType sType, final boolean b)
        {
            super(sType, b);
        }
    }
}

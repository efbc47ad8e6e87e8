/*
 * Wraps an XML document whose content is a single Default.Carrier element, which can be read and
 * written either as a plain Java object or, through the x-prefixed methods, as a typed Carrier
 * value. Each accessor locks the store monitor, checks the object is still attached, and looks up
 * the first child named by DEFAULTCARRIER$0. Setters add that child when it is missing, so no call
 * order is required.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier;
import com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This is a complex type.
 */
public class DefaultCarrierDocumentImpl extends XmlComplexContentImpl implements DefaultCarrierDocument
{

    public DefaultCarrierDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Name used for every lookup and insert; only the first matching child (index 0) is ever read
     * or written.
     */
    private static final QName DEFAULTCARRIER$0 = new QName(
            "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Default.Carrier");

    /**
     * Gets the "Default.Carrier" element.
     */
    public java.lang.Object getDefaultCarrier()
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DEFAULTCARRIER$0, 0);
            if (target == null) {
                // An absent element gives null, not an exception.
                return null;
            }
            return target.getObjectValue();
        }
    }

    /**
     * Gets (as xml) the "Default.Carrier" element.
     */
    public Carrier xgetDefaultCarrier() {
        synchronized (monitor()) {
            check_orphaned();
            Carrier target = null;
            target = (Carrier) get_store().find_element_user(DEFAULTCARRIER$0, 0);
            return target;
        }
    }

    /**
     * Sets the "Default.Carrier" element.
     */
    public void setDefaultCarrier(java.lang.Object defaultCarrier) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DEFAULTCARRIER$0, 0);
            if (target == null) {
                // The first set on an empty document appends the element, so later gets find it.
                target = (SimpleValue) get_store().add_element_user(DEFAULTCARRIER$0);
            }
            target.setObjectValue(defaultCarrier);
        }
    }

    /**
     * Sets (as xml) the "Default.Carrier" element.
     */
    public void xsetDefaultCarrier(Carrier defaultCarrier) {
        synchronized (monitor()) {
            check_orphaned();
            Carrier target = null;
            target = (Carrier) get_store().find_element_user(DEFAULTCARRIER$0, 0);
            if (target == null) {
                target = (Carrier) get_store().add_element_user(DEFAULTCARRIER$0);
            }
            // set copies the given value's content into the stored element rather than attaching
            // the argument itself.
            target.set(defaultCarrier);
        }
    }
}

package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper holding a single BB.Capacity.Requested.Access integer element.
 */
public class BBCapacityRequestedAccessDocumentImpl extends XmlComplexContentImpl implements
        BBCapacityRequestedAccessDocument {

    /** QName for element "BB.Capacity.Requested.Access"*/
    private static final QName BBCAPACITYREQUESTEDACCESS = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf",
            "BB.Capacity.Requested.Access");

    /** Constructor */
    public BBCapacityRequestedAccessDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public int getBBCapacityRequestedAccess() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(BBCAPACITYREQUESTEDACCESS, 0);
            if (target == null) {
                // A missing element reads as 0, the same as an explicit zero; use
                // xgetBBCapacityRequestedAccess(), which returns null when absent, to tell them
                // apart.
                return 0;
            }
            return target.getIntValue();
        }
    }

    public BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess xgetBBCapacityRequestedAccess() {
        synchronized (monitor()) {
            check_orphaned();
            BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess target = null;
            target = (BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess) get_store().find_element_user(
                    BBCAPACITYREQUESTEDACCESS, 0);
            return target;
        }
    }

    public void setBBCapacityRequestedAccess(int bbCapacityRequestedAccess) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(BBCAPACITYREQUESTEDACCESS, 0);
            // Creates the element only when absent, so repeated sets keep exactly one element at
            // index 0.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(BBCAPACITYREQUESTEDACCESS);
            }
            target.setIntValue(bbCapacityRequestedAccess);
        }
    }

    public void xsetBBCapacityRequestedAccess(
            BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess bbCapacityRequestedAccess) {
        synchronized (monitor()) {
            check_orphaned();
            BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess target = null;
            target = (BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess) get_store().find_element_user(
                    BBCAPACITYREQUESTEDACCESS, 0);
            if (target == null) {
                target = (BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess) get_store().add_element_user(
                        BBCAPACITYREQUESTEDACCESS);
            }
            // Copies the argument's value into the existing or newly added element.
            target.set(bbCapacityRequestedAccess);
        }
    }
    /**
     * An XML BB.Capacity.Requested.Access element.
     *
     * This is a restriction type.
     */
    public static class BBCapacityRequestedAccessImpl extends JavaIntHolderEx implements
            BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess {

        /** Constractor */
        public BBCapacityRequestedAccessImpl(SchemaType sType) {
            // The false flag goes to JavaIntHolderEx; the protected constructor lets subclasses
            // pass another value.
            super(sType, false);
        }

        /** Constructor */
        protected BBCapacityRequestedAccessImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

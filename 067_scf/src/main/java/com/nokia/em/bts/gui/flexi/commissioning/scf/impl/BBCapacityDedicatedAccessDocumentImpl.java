package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper holding a single BB.Capacity.Dedicated.Access integer element.
 */
public class BBCapacityDedicatedAccessDocumentImpl extends XmlComplexContentImpl implements
        BBCapacityDedicatedAccessDocument {

    /** QName for element "BB.Capacity.Dedicated.Access"*/
    private static final QName BBCAPACITYDEDICATEDACCESS = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf",
            "BB.Capacity.Dedicated.Access");

    /** Constructor */
    public BBCapacityDedicatedAccessDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public int getBBCapacityDedicatedAccess() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(BBCAPACITYDEDICATEDACCESS, 0);
            if (target == null) {
                // A missing element reads as 0, the same as an explicit zero; use
                // xgetBBCapacityDedicatedAccess(), which returns null when absent, to tell them
                // apart.
                return 0;
            }
            return target.getIntValue();
        }
    }

    public BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess xgetBBCapacityDedicatedAccess() {
        synchronized (monitor()) {
            check_orphaned();
            BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess target = null;
            target = (BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess) get_store().find_element_user(
                    BBCAPACITYDEDICATEDACCESS, 0);
            return target;
        }
    }

    public void setBBCapacityDedicatedAccess(int bbCapacityDedicatedAccess) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(BBCAPACITYDEDICATEDACCESS, 0);
            // Creates the element only when absent, so repeated sets keep exactly one element at
            // index 0.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(BBCAPACITYDEDICATEDACCESS);
            }
            target.setIntValue(bbCapacityDedicatedAccess);
        }
    }

    public void xsetBBCapacityDedicatedAccess(
            BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess bbCapacityDedicatedAccess) {
        synchronized (monitor()) {
            check_orphaned();
            BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess target = null;
            target = (BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess) get_store().find_element_user(
                    BBCAPACITYDEDICATEDACCESS, 0);
            if (target == null) {
                target = (BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess) get_store().add_element_user(
                        BBCAPACITYDEDICATEDACCESS);
            }
            // Copies the argument's value into the existing or newly added element.
            target.set(bbCapacityDedicatedAccess);
        }
    }
    /**
     * An XML BB.Capacity.Dedicated.Access element.
     *
     * This is a restriction type.
     */
    public static class BBCapacityDedicatedAccessImpl extends JavaIntHolderEx implements
            BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess {

        /** Constructor */
        public BBCapacityDedicatedAccessImpl(SchemaType sType) {
            // The false flag goes to JavaIntHolderEx; the protected constructor lets subclasses
            // pass another value.
            super(sType, false);
        }

        /** Constructor */
        protected BBCapacityDedicatedAccessImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

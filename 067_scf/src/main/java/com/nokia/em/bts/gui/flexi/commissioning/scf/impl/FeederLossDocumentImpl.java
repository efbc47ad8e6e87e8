/*
 * Holds one XML document whose only element, Feeder.Loss, carries an integer, and reads or writes
 * it through the XmlBeans store. Each accessor locks on monitor(), calls check_orphaned, and then
 * works on the first Feeder.Loss element only. The int getter and setter convert the stored value
 * to and from a Java int. The x-accessors return or take the typed holder that FeederLossImpl
 * implements.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class FeederLossDocumentImpl extends XmlComplexContentImpl implements FeederLossDocument {
    /**
     * Element name that both lookup and creation use, so the readers and writers always address
     * the same child.
     */
    private static final QName FEEDERLOSS$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Feeder.Loss");

    public FeederLossDocumentImpl(SchemaType type) {
        super(type);
    }

    /**
     * Gets the "Feeder.Loss" element
     */
    public int getFeederLoss() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FEEDERLOSS$0, 0);
            // A missing element reads as 0, the same as a stored 0. For example, an empty document
            // and one holding Feeder.Loss 0 both return 0 here, while xgetFeederLoss returns null
            // only for the empty one.
            if (target == null) {
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "Feeder.Loss" element
     */
    public FeederLoss xgetFeederLoss() {
        synchronized (monitor()) {
            check_orphaned();
            FeederLoss target = null;
            // Null when absent; reading leaves the store unchanged.
            target = (FeederLoss) get_store().find_element_user(FEEDERLOSS$0, 0);
            return target;
        }
    }

    /**
     * Sets the "Feeder.Loss" element
     */
    public void setFeederLoss(int feederLoss) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FEEDERLOSS$0, 0);
            // Creates the element on the first write only, so calling the setter twice leaves a
            // single Feeder.Loss holding the second value.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(FEEDERLOSS$0);
            }
            target.setIntValue(feederLoss);
        }
    }

    /**
     * Sets (as xml) the "Feeder.Loss" element
     */
    public void xsetFeederLoss(FeederLoss feederLoss) {
        synchronized (monitor()) {
            check_orphaned();
            FeederLoss target = null;
            target = (FeederLoss) get_store().find_element_user(FEEDERLOSS$0, 0);
            if (target == null) {
                target = (FeederLoss) get_store().add_element_user(FEEDERLOSS$0);
            }
            target.set(feederLoss);
        }
    }
    /**
     * An XML Feeder.Loss.
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument$FeederLoss.
     */
    public static class FeederLossImpl extends JavaIntHolderEx implements FeederLoss {
        /**
         * The public constructor passes false to the superclass, and the protected one forwards
         * the caller's flag.
         */
        public FeederLossImpl(SchemaType sType) {
            super(sType, false);
        }

        protected FeederLossImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

/*
 * Holds one XML document whose only element, Feeder.Voltage, carries a value from a string
 * enumeration, and reads or writes it through the XmlBeans store. All accessors lock on monitor()
 * and call check_orphaned before they touch get_store(), then look up the first Feeder.Voltage
 * element. getFeederVoltage and setFeederVoltage exchange the generated FeederVoltage.Enum, while
 * the x-accessors exchange the typed holder that FeederVoltageImpl implements. Writes create the
 * element when it is missing, and reads never do.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class FeederVoltageDocumentImpl extends XmlComplexContentImpl implements FeederVoltageDocument {
    /**
     * Name used for every find and add on the store, so it decides which child element this
     * document reads and writes.
     */
    private static final QName FEEDERVOLTAGE$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Feeder.Voltage");

    public FeederVoltageDocumentImpl(SchemaType type) {
        super(type);
    }

    /**
     * Gets the "Feeder.Voltage" element
     */
    public FeederVoltage.Enum getFeederVoltage() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FEEDERVOLTAGE$0, 0);
            // With no Feeder.Voltage present the method returns null instead of an enum constant.
            if (target == null) {
                return null;
            }
            // The cast relies on the store returning an enum value of the FeederVoltage type for
            // this element.
            return (FeederVoltage.Enum) target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "Feeder.Voltage" element
     */
    public FeederVoltage xgetFeederVoltage() {
        synchronized (monitor()) {
            check_orphaned();
            FeederVoltage target = null;
            // Gives direct access to the stored holder, or null when the element has not been
            // written yet.
            target = (FeederVoltage) get_store().find_element_user(FEEDERVOLTAGE$0, 0);
            return target;
        }
    }

    /**
     * Sets the "Feeder.Voltage" element
     */
    public void setFeederVoltage(FeederVoltage.Enum feederVoltage) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FEEDERVOLTAGE$0, 0);
            // The first write adds the element; later writes find it and overwrite its value in
            // place.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(FEEDERVOLTAGE$0);
            }
            target.setEnumValue(feederVoltage);
        }
    }

    /**
     * Sets (as xml) the "Feeder.Voltage" element
     */
    public void xsetFeederVoltage(FeederVoltage feederVoltage) {
        synchronized (monitor()) {
            check_orphaned();
            FeederVoltage target = null;
            target = (FeederVoltage) get_store().find_element_user(FEEDERVOLTAGE$0, 0);
            if (target == null) {
                target = (FeederVoltage) get_store().add_element_user(FEEDERVOLTAGE$0);
            }
            target.set(feederVoltage);
        }
    }
    /**
     * An XML Feeder.Voltage.
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument$FeederVoltage.
     */
    public static class FeederVoltageImpl extends JavaStringEnumerationHolderEx implements FeederVoltage {
        /**
         * The public constructor always passes false; the protected one hands the flag straight to
         * JavaStringEnumerationHolderEx.
         */
        public FeederVoltageImpl(SchemaType sType) {
            super(sType, false);
        }

        protected FeederVoltageImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

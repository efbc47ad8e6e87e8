package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaFloatHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper holding a single Antenna.Round.Trip.Delay element; every accessor locks on
 * monitor() and calls check_orphaned() before it touches the store.
 */
public class AntennaRoundTripDelayDocumentImpl extends XmlComplexContentImpl implements AntennaRoundTripDelayDocument {

    /** QName for element "Antenna.Round.Trip.Delay"*/
    private static final QName ANTENNAROUNDTRIPDELAY = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf",
            "Antenna.Round.Trip.Delay");

    /** Constructor */
    public AntennaRoundTripDelayDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public float getAntennaRoundTripDelay() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(ANTENNAROUNDTRIPDELAY, 0);
            if (target == null) {
                // A missing element reads as 0.0f, so callers can't tell an absent element from a
                // stored zero; use xgetAntennaRoundTripDelay() when that matters.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    public AntennaRoundTripDelayDocument.AntennaRoundTripDelay xgetAntennaRoundTripDelay() {
        synchronized (monitor()) {
            check_orphaned();
            AntennaRoundTripDelayDocument.AntennaRoundTripDelay target = null;
            target = (AntennaRoundTripDelayDocument.AntennaRoundTripDelay) get_store().find_element_user(ANTENNAROUNDTRIPDELAY, 0);
            // Returns null when the element is absent, unlike the float getter, which returns
            // 0.0f.
            return target;
        }
    }

    public void setAntennaRoundTripDelay(float antennaRoundTripDelay) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(ANTENNAROUNDTRIPDELAY, 0);
            // Creates the element on first set, so a later get finds it at index 0 and no
            // duplicate is ever added.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(ANTENNAROUNDTRIPDELAY);
            }
            target.setFloatValue(antennaRoundTripDelay);
        }
    }

    public void xsetAntennaRoundTripDelay(AntennaRoundTripDelayDocument.AntennaRoundTripDelay antennaRoundTripDelay) {
        synchronized (monitor()) {
            check_orphaned();
            AntennaRoundTripDelayDocument.AntennaRoundTripDelay target = null;
            target = (AntennaRoundTripDelayDocument.AntennaRoundTripDelay) get_store().find_element_user(
                    ANTENNAROUNDTRIPDELAY, 0);
            if (target == null) {
                target = (AntennaRoundTripDelayDocument.AntennaRoundTripDelay) get_store().add_element_user(
                        ANTENNAROUNDTRIPDELAY);
            }
            // Copies the given value into the existing or newly added element rather than storing
            // the passed object itself.
            target.set(antennaRoundTripDelay);
        }
    }
    /**
     * An XML Antenna.Round.Trip.Delay element.
     *
     * This is a restriction type.
     */
    public static class AntennaRoundTripDelayImpl extends JavaFloatHolderEx implements
            AntennaRoundTripDelayDocument.AntennaRoundTripDelay {

        /** Constructor */
        public AntennaRoundTripDelayImpl(SchemaType sType) {
            // The false flag is passed through to JavaFloatHolderEx; the protected constructor
            // lets subclasses choose it.
            super(sType, false);
        }

        /** Constructor */
        protected AntennaRoundTripDelayImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

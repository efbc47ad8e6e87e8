package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper holding a single Antenna.Total.Loss integer element.
 */
public class AntennaTotalLossDocumentImpl extends XmlComplexContentImpl implements AntennaTotalLossDocument {

    /** QName for element "Antenna.Total.Loss" */
    private static final QName ANTENNATOTALLOSS = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf",
            "Antenna.Total.Loss");

    /** Constructor */
    public AntennaTotalLossDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public int getAntennaTotalLoss() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(ANTENNATOTALLOSS, 0);
            if (target == null) {
                // A missing element reads as 0, the same as a stored zero; xgetAntennaTotalLoss()
                // returns null instead, which tells them apart.
                return 0;
            }
            return target.getIntValue();
        }
    }

    public AntennaTotalLossDocument.AntennaTotalLoss xgetAntennaTotalLoss() {
        synchronized (monitor()) {
            check_orphaned();
            AntennaTotalLossDocument.AntennaTotalLoss target = null;
            target = (AntennaTotalLossDocument.AntennaTotalLoss) get_store().find_element_user(ANTENNATOTALLOSS, 0);
            return target;
        }
    }

    public void setAntennaTotalLoss(int antennaTotalLoss) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(ANTENNATOTALLOSS, 0);
            // Adds the element only when absent, so repeated sets overwrite index 0 and never add
            // a second element.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(ANTENNATOTALLOSS);
            }
            target.setIntValue(antennaTotalLoss);
        }
    }

    public void xsetAntennaTotalLoss(AntennaTotalLossDocument.AntennaTotalLoss antennaTotalLoss) {
        synchronized (monitor()) {
            check_orphaned();
            AntennaTotalLossDocument.AntennaTotalLoss target = null;
            target = (AntennaTotalLossDocument.AntennaTotalLoss) get_store().find_element_user(ANTENNATOTALLOSS, 0);
            if (target == null) {
                target = (AntennaTotalLossDocument.AntennaTotalLoss) get_store().add_element_user(ANTENNATOTALLOSS);
            }
            // Copies the argument's value into the stored element, which keeps its own identity.
            target.set(antennaTotalLoss);
        }
    }
    /**
     * An XML Antenna.Total.Loss element.
     *
     * This is a restriction type.
     */
    public static class AntennaTotalLossImpl extends JavaIntHolderEx implements AntennaTotalLossDocument.AntennaTotalLoss {

        /** Constructor */
        public AntennaTotalLossImpl(SchemaType sType) {
            // The false flag goes to JavaIntHolderEx; subclasses may pass their own through the
            // protected constructor.
            super(sType, false);
        }

        /** Constructor */
        protected AntennaTotalLossImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

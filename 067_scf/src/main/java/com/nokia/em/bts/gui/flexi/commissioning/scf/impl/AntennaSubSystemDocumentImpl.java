package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper for one Antenna.Sub-System element, which holds an ordered, repeatable list of
 * Antenna children.
 */
public class AntennaSubSystemDocumentImpl extends XmlComplexContentImpl implements AntennaSubSystemDocument {
    
    private static final QName ANTENNASUBSYSTEM = new QName(
            "http://nokia.com/em/bts/gui/flexi/commissioning/scf",
            "Antenna.Sub-System");

    public AntennaSubSystemDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public AntennaSubSystem getAntennaSubSystem() {
        synchronized (monitor()) {
            check_orphaned();
            AntennaSubSystem target = null;
            target = (AntennaSubSystem) get_store().find_element_user(
                    ANTENNASUBSYSTEM, 0);
            // Absence gives null, so callers must check before use.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public void setAntennaSubSystem(AntennaSubSystem antennaSubSystem) {
        synchronized (monitor()) {
            check_orphaned();
            AntennaSubSystem target = null;
            target = (AntennaSubSystem) get_store().find_element_user(
                    ANTENNASUBSYSTEM, 0);
            if (target == null) {
                target = (AntennaSubSystem) get_store().add_element_user(
                        ANTENNASUBSYSTEM);
            }
            // Copies the argument's content into the stored element; later changes to the argument
            // do not reach the document.
            target.set(antennaSubSystem);
        }
    }

    public AntennaSubSystem addNewAntennaSubSystem() {
        synchronized (monitor()) {
            check_orphaned();
            AntennaSubSystem target = null;
            // Always appends a new element, even when one already exists, so calling this after
            // setAntennaSubSystem can leave two; the getters only ever see index 0.
            target = (AntennaSubSystem) get_store().add_element_user(
                    ANTENNASUBSYSTEM);
            return target;
        }
    }
    /**
     * An XML Antenna.Sub-System element.
     * 
     * This is a complex type.
     */    
    public static class AntennaSubSystemImpl extends XmlComplexContentImpl implements AntennaSubSystem {
        private static final QName ANTENNA = new QName(
                "http://nokia.com/em/bts/gui/flexi/commissioning/scf",
                "Antenna");

        public AntennaSubSystemImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Returns a fresh array snapshot of all Antenna children in document order; it is empty,
         * not null, when there are none.
         */
        public AntennaDocument.Antenna[] getAntennaArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Raw List because find_all_element_users fills a caller-supplied list; toArray
                // into a sized array keeps the element type.
                List targetList = new ArrayList();
                get_store().find_all_element_users(ANTENNA, targetList);
                AntennaDocument.Antenna[] result = new AntennaDocument.Antenna[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        public AntennaDocument.Antenna getAntennaArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                AntennaDocument.Antenna target = null;
                target = (AntennaDocument.Antenna) get_store().find_element_user(
                        ANTENNA, i);
                // The store gives null for an index past the end, and that is turned into
                // IndexOutOfBoundsException to match array semantics; for example, with 2
                // antennas, i = 2 throws.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        public int sizeOfAntennaArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store()
                        .count_elements(ANTENNA);
            }
        }

        public void setAntennaArray(AntennaDocument.Antenna[] Antennas) {
            synchronized (monitor()) {
                check_orphaned();
                // Replaces the whole Antenna list so it matches the given array in length and
                // order.
                arraySetterHelper(Antennas, ANTENNA);
            }
        }

        public void setAntennaArray(int i, AntennaDocument.Antenna antenna) {
            synchronized (monitor()) {
                check_orphaned();
                AntennaDocument.Antenna target = null;
                target = (AntennaDocument.Antenna) get_store().find_element_user(
                        ANTENNA, i);
                // Unlike insertNewAntenna, this never grows the list; the index must already
                // exist.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(antenna);
            }
        }

        public AntennaDocument.Antenna insertNewAntenna(int i) {
            synchronized (monitor()) {
                check_orphaned();
                AntennaDocument.Antenna target = null;
                // Inserts at position i and shifts later antennas up by one; for example,
                // inserting at 0 into [A,B] gives [new,A,B].
                target = (AntennaDocument.Antenna) get_store().insert_element_user(
                        ANTENNA, i);
                return target;
            }
        }

        public AntennaDocument.Antenna addNewAntenna() {
            synchronized (monitor()) {
                check_orphaned();
                AntennaDocument.Antenna target = null;
                target = (AntennaDocument.Antenna) get_store().add_element_user(
                        ANTENNA);
                return target;
            }
        }

        public void removeAntenna(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Later antennas shift down, so indices captured before the call go stale.
                get_store().remove_element(ANTENNA, i);
            }
        }
    }
}

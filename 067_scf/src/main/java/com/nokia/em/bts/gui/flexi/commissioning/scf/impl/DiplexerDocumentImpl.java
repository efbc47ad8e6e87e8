/*
 * Models an XML document whose root is a Diplexer element, together with DiplexerImpl, the runtime
 * class for that element, which groups five child values: In.Use, Diplexer.Type, Diplexer.Amount,
 * Total.Delay and Diplexer.Loss. The outer class only finds, replaces or appends the Diplexer
 * element; field reads and writes then go through the returned DiplexerImpl. Each child has a
 * plain getter and setter for its Java value (int or enum constant) and an x-prefixed pair for the
 * typed XML element, all holding the store monitor and checking attachment first. Setters create a
 * missing child on first use, so fields can be set in any order.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 *
 * This is a complex type.
 */
public class DiplexerDocumentImpl extends XmlComplexContentImpl implements DiplexerDocument
{

    /**
     * Receives the document's schema type from the runtime; the Diplexer child is reached later
     * through get_store().
     */
    public DiplexerDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Name of the root child; getDiplexer, setDiplexer and addNewDiplexer all key on it.
     */
    private static final QName DIPLEXER$0 = new QName(
            "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer");

    /**
     * Gets the "Diplexer" element.
     */
    public Diplexer getDiplexer()
    {
        synchronized (monitor()) {
            check_orphaned();
            Diplexer target = null;
            // Index 0 means only the first Diplexer child is seen, even if addNewDiplexer has
            // appended more.
            target = (Diplexer) get_store().find_element_user(DIPLEXER$0, 0);
            if (target == null) {
                // An empty document yields null here; addNewDiplexer or setDiplexer creates the
                // element.
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "Diplexer" element.
     */
    public void setDiplexer(Diplexer diplexer) {
        synchronized (monitor()) {
            check_orphaned();
            Diplexer target = null;
            target = (Diplexer) get_store().find_element_user(DIPLEXER$0, 0);
            if (target == null) {
                // Created when missing so the following set has a target.
                target = (Diplexer) get_store().add_element_user(DIPLEXER$0);
            }
            // Copies the whole content of diplexer, including its children, into the stored
            // element.
            target.set(diplexer);
        }
    }

    /**
     * Appends and returns a new empty "Diplexer" element.
     */
    public Diplexer addNewDiplexer() {
        synchronized (monitor()) {
            check_orphaned();
            Diplexer target = null;
            // Appends unconditionally: on a document that already has a Diplexer this yields a
            // second one, which getDiplexer and setDiplexer ignore because they use index 0.
            target = (Diplexer) get_store().add_element_user(DIPLEXER$0);
            // The returned element is live, so its setters write straight into this document.
            return target;
        }
    }

    /**
     * An XML Diplexer element.
     *
     * This is a complex type.
     */
    public static class DiplexerImpl extends XmlComplexContentImpl implements DiplexerDocument.Diplexer
    {

        /**
         * Runtime constructor for the Diplexer element; its child values are stored under the five
         * QNames below.
         */
        public DiplexerImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Child names for the five fields; each accessor pair uses only its own name and reads or
         * writes the first matching child.
         */
        private static final QName INUSE$0 = new QName(
                "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
       
        private static final QName DIPLEXERTYPE$2 = new QName(
                "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Type");
       
        private static final QName DIPLEXERAMOUNT$4 = new QName(
                "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Amount");
       
        private static final QName TOTALDELAY$6 = new QName(
                "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Total.Delay");
       
        private static final QName DIPLEXERLOSS$8 = new QName(
                "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Loss");
       
        /**
         * Gets the "In.Use" element.
         */
        public int getInUse() {
            // Every accessor locks the store's monitor, so a concurrent read and write of one
            // field on the same store cannot interleave.
            synchronized (monitor()) {
                // check_orphaned throws if this element has been removed from its document, so a
                // stale reference fails instead of reading detached data.
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(INUSE$0, 0);
                if (target == null) {
                    // A missing In.Use reads as 0, the same as a stored 0; calling xgetInUse and
                    // checking for null tells them apart.
                    return 0;
                }
                // Converts the element's value to a Java int.
                return target.getIntValue();
            }
        }

        /**
         * Gets (as xml) the "In.Use" element.
         */
        public InUseDocument.InUse xgetInUse() {
            synchronized (monitor()) {
                check_orphaned();
                InUseDocument.InUse target = null;
                target = (InUseDocument.InUse) get_store().find_element_user(INUSE$0, 0);
                // Returns null when the child is absent and never creates it.
                return target;
            }
        }

        /**
         * Sets the "In.Use" element.
         */
        public void setInUse(int inUse) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(INUSE$0, 0);
                if (target == null) {
                    // The first write adds the child, so setInUse works on an empty Diplexer.
                    target = (SimpleValue) get_store().add_element_user(INUSE$0);
                }
                // Overwrites the existing value in place.
                target.setIntValue(inUse);
            }
        }

        /**
         * Sets (as xml) the "In.Use" element.
         */
        public void xsetInUse(InUseDocument.InUse inUse) {
            synchronized (monitor()) {
                check_orphaned();
                InUseDocument.InUse target = null;
                target = (InUseDocument.InUse) get_store().find_element_user(INUSE$0, 0);
                if (target == null) {
                    target = (InUseDocument.InUse) get_store().add_element_user(INUSE$0);
                }
                // Copies the typed value in; the argument stays separate from the document.
                target.set(inUse);
            }
        }

        /**
         * Gets the "Diplexer.Type" element.
         */
        public DiplexerTypeDocument.DiplexerType.Enum getDiplexerType() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(DIPLEXERTYPE$2, 0);
                if (target == null) {
                    // A missing Diplexer.Type child gives null rather than a default constant.
                    return null;
                }
                // Narrows the library's generic enum value to DiplexerType.Enum.
                return (DiplexerTypeDocument.DiplexerType.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "Diplexer.Type" element.
         */
        public DiplexerTypeDocument.DiplexerType xgetDiplexerType() {
            synchronized (monitor()) {
                check_orphaned();
                DiplexerTypeDocument.DiplexerType target = null;
                // Gives the live element or null; the x-getter does not add a missing child.
                target = (DiplexerTypeDocument.DiplexerType) get_store().find_element_user(DIPLEXERTYPE$2, 0);
                return target;
            }
        }

        /**
         * Sets the "Diplexer.Type" element.
         */
        public void setDiplexerType(DiplexerTypeDocument.DiplexerType.Enum diplexerType) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(DIPLEXERTYPE$2, 0);
                if (target == null) {
                    // Adds the Diplexer.Type child on the first set.
                    target = (SimpleValue) get_store().add_element_user(DIPLEXERTYPE$2);
                }
                // Writes the constant's string form as the element's text.
                target.setEnumValue(diplexerType);
            }
        }

        /**
         * Sets (as xml) the "Diplexer.Type" element.
         */
        public void xsetDiplexerType(DiplexerTypeDocument.DiplexerType diplexerType) {
            synchronized (monitor()) {
                check_orphaned();
                DiplexerTypeDocument.DiplexerType target = null;
                target = (DiplexerTypeDocument.DiplexerType) get_store().find_element_user(DIPLEXERTYPE$2, 0);
                if (target == null) {
                    target = (DiplexerTypeDocument.DiplexerType) get_store().add_element_user(DIPLEXERTYPE$2);
                }
                // Copies the given typed element's value into the stored child.
                target.set(diplexerType);
            }
        }

        /**
         * Gets the "Diplexer.Amount" element.
         */
        public DiplexerAmountDocument.DiplexerAmount.Enum getDiplexerAmount() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(DIPLEXERAMOUNT$4, 0);
                if (target == null) {
                    // An absent Diplexer.Amount yields null.
                    return null;
                }
                // Same narrowing as getDiplexerType, here to DiplexerAmount.Enum, the type shared
                // with DiplexerAmountDocument.
                return (DiplexerAmountDocument.DiplexerAmount.Enum) target.getEnumValue();
            }
        }

        /**
         * Gets (as xml) the "Diplexer.Amount" element.
         */
        public DiplexerAmountDocument.DiplexerAmount xgetDiplexerAmount() {
            synchronized (monitor()) {
                check_orphaned();
                DiplexerAmountDocument.DiplexerAmount target = null;
                target = (DiplexerAmountDocument.DiplexerAmount) get_store().find_element_user(DIPLEXERAMOUNT$4, 0);
                // Returns the stored element or null without creating it.
                return target;
            }
        }

        /**
         * Sets the "Diplexer.Amount" element.
         */
        public void setDiplexerAmount(DiplexerAmountDocument.DiplexerAmount.Enum diplexerAmount) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(DIPLEXERAMOUNT$4, 0);
                if (target == null) {
                    // Created on the first set, which keeps a single Diplexer.Amount child across
                    // repeated calls.
                    target = (SimpleValue) get_store().add_element_user(DIPLEXERAMOUNT$4);
                }
                target.setEnumValue(diplexerAmount);
            }
        }

        /**
         * Sets (as xml) the "Diplexer.Amount" element.
         */
        public void xsetDiplexerAmount(DiplexerAmountDocument.DiplexerAmount diplexerAmount) {
            synchronized (monitor()) {
                check_orphaned();
                DiplexerAmountDocument.DiplexerAmount target = null;
                target = (DiplexerAmountDocument.DiplexerAmount) get_store().find_element_user(DIPLEXERAMOUNT$4, 0);
                if (target == null) {
                    target = (DiplexerAmountDocument.DiplexerAmount) get_store().add_element_user(DIPLEXERAMOUNT$4);
                }
                // Copies the value of the given element, not the element itself.
                target.set(diplexerAmount);
            }
        }

        /**
         * Gets the "Total.Delay" element.
         */
        public int getTotalDelay() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(TOTALDELAY$6, 0);
                if (target == null) {
                    // An absent Total.Delay reads as 0, which this getter cannot distinguish from
                    // a stored 0.
                    return 0;
                }
                // Converts the stored value to a Java int.
                return target.getIntValue();
            }
        }

        /**
         * Gets (as xml) the "Total.Delay" element.
         */
        public TotalDelayDocument.TotalDelay xgetTotalDelay() {
            synchronized (monitor()) {
                check_orphaned();
                TotalDelayDocument.TotalDelay target = null;
                target = (TotalDelayDocument.TotalDelay) get_store().find_element_user(TOTALDELAY$6, 0);
                // Null when absent, so xgetTotalDelay is the way to detect a missing delay.
                return target;
            }
        }

        /**
         * Sets the "Total.Delay" element.
         */
        public void setTotalDelay(int totalDelay) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(TOTALDELAY$6, 0);
                if (target == null) {
                    // Appended only if absent, so setTotalDelay overwrites rather than
                    // duplicating.
                    target = (SimpleValue) get_store().add_element_user(TOTALDELAY$6);
                }
                // Replaces the current int value of the first Total.Delay child.
                target.setIntValue(totalDelay);
            }
        }

        /**
         * Sets (as xml) the "Total.Delay" element.
         */
        public void xsetTotalDelay(TotalDelayDocument.TotalDelay totalDelay) {
            synchronized (monitor()) {
                check_orphaned();
                TotalDelayDocument.TotalDelay target = null;
                target = (TotalDelayDocument.TotalDelay) get_store().find_element_user(TOTALDELAY$6, 0);
                if (target == null) {
                    target = (TotalDelayDocument.TotalDelay) get_store().add_element_user(TOTALDELAY$6);
                }
                // Copies totalDelay's value into the child that was found or just added.
                target.set(totalDelay);
            }
        }

        /**
         * Gets the "Diplexer.Loss" element.
         */
        public int getDiplexerLoss() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(DIPLEXERLOSS$8, 0);
                if (target == null) {
                    // A missing Diplexer.Loss also reads as 0; checking xgetDiplexerLoss for null
                    // shows whether the element is absent.
                    return 0;
                }
                // Returns the stored loss as a Java int.
                return target.getIntValue();
            }
        }

        /**
         * Gets (as xml) the "Diplexer.Loss" element.
         */
        public DiplexerLossDocument.DiplexerLoss xgetDiplexerLoss() {
            synchronized (monitor()) {
                check_orphaned();
                DiplexerLossDocument.DiplexerLoss target = null;
                target = (DiplexerLossDocument.DiplexerLoss) get_store().find_element_user(DIPLEXERLOSS$8, 0);
                // Gives the stored element or null; nothing is added.
                return target;
            }
        }

        /**
         * Sets the "Diplexer.Loss" element.
         */
        public void setDiplexerLoss(int diplexerLoss) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(DIPLEXERLOSS$8, 0);
                if (target == null) {
                    // Creates the Diplexer.Loss child when it is missing, before writing.
                    target = (SimpleValue) get_store().add_element_user(DIPLEXERLOSS$8);
                }
                // Overwrites the int value in place.
                target.setIntValue(diplexerLoss);
            }
        }

        /**
         * Sets (as xml) the "Diplexer.Loss" element.
         */
        public void xsetDiplexerLoss(DiplexerLossDocument.DiplexerLoss diplexerLoss) {
            synchronized (monitor()) {
                check_orphaned();
                DiplexerLossDocument.DiplexerLoss target = null;
                target = (DiplexerLossDocument.DiplexerLoss) get_store().find_element_user(DIPLEXERLOSS$8, 0);
                if (target == null) {
                    target = (DiplexerLossDocument.DiplexerLoss) get_store().add_element_user(DIPLEXERLOSS$8);
                }
                // Copies the given element's value; the argument is not attached to this Diplexer.
                target.set(diplexerLoss);
            }
        }
    }
}

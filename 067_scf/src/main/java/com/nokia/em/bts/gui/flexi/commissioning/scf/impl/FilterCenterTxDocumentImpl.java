/*
 * Holds one XML document whose only element, Filter.Center.Tx, carries an integer, and reads or
 * writes it through the XmlBeans store. All accessors lock on monitor(), call check_orphaned, and
 * work on the first Filter.Center.Tx element found. The int getter and setter convert through
 * SimpleValue, while the x-accessors exchange the typed holder that FilterCenterTxImpl implements.
 * Setters add the element when it is missing, and getters leave the store untouched.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class FilterCenterTxDocumentImpl extends XmlComplexContentImpl implements FilterCenterTxDocument {
    /**
     * Element name used for both finding and adding, which keeps reads and writes on the same
     * child.
     */
    private static final QName FILTERCENTERTX$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Filter.Center.Tx");

    public FilterCenterTxDocumentImpl(SchemaType type) {
        super(type);
    }

    /**
     * Gets the "Filter.Center.Tx" element
     */
    public int getFilterCenterTx() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FILTERCENTERTX$0, 0);
            // A missing element reads as 0, so a stored 0 and no element look the same here;
            // xgetFilterCenterTx tells them apart by returning null.
            if (target == null) {
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "Filter.Center.Tx" element
     */
    public FilterCenterTx xgetFilterCenterTx() {
        synchronized (monitor()) {
            check_orphaned();
            FilterCenterTx target = null;
            // Null when nothing has been written; the lookup never adds the element.
            target = (FilterCenterTx) get_store().find_element_user(FILTERCENTERTX$0, 0);
            return target;
        }
    }

    /**
     * Sets the "Filter.Center.Tx" element
     */
    public void setFilterCenterTx(int filterCenterTx) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FILTERCENTERTX$0, 0);
            // The first write appends the element, and every later write reuses it, so the
            // document never holds a duplicate.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(FILTERCENTERTX$0);
            }
            target.setIntValue(filterCenterTx);
        }
    }

    /**
     * Sets (as xml) the "Filter.Center.Tx" element
     */
    public void xsetFilterCenterTx(FilterCenterTx filterCenterTx) {
        synchronized (monitor()) {
            check_orphaned();
            FilterCenterTx target = null;
            target = (FilterCenterTx) get_store().find_element_user(FILTERCENTERTX$0, 0);
            if (target == null) {
                target = (FilterCenterTx) get_store().add_element_user(FILTERCENTERTX$0);
            }
            // The existing holder takes on the given holder's value instead of being replaced by
            // it.
            target.set(filterCenterTx);
        }
    }
    /**
     * An XML Filter.Center.Tx.
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument$FilterCenterTx.
     */
    public static class FilterCenterTxImpl extends JavaIntHolderEx implements FilterCenterTx {
        /**
         * The public constructor passes false to the superclass, and the protected one forwards
         * whatever flag it receives.
         */
        public FilterCenterTxImpl(SchemaType sType) {
            super(sType, false);
        }

        protected FilterCenterTxImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

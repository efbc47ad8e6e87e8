/*
 * Holds one XML document whose only element, FR.Ant.Id, carries a string enumeration value, and
 * reads or writes that element through the XmlBeans store. Every accessor takes the instance's
 * monitor lock and calls check_orphaned before touching the store, and each one looks only at the
 * first matching element, index 0. The get/set pair converts to and from the generated
 * FRAntId.Enum, while the x-pair works on the typed holder that FRAntIdImpl implements.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class FRAntIdDocumentImpl extends XmlComplexContentImpl implements FRAntIdDocument {
    /**
     * Qualified element name shared by all four accessors for both lookup and creation, so a
     * change here changes which element they all address.
     */
    private static final QName FRANTID$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "FR.Ant.Id");

    public FRAntIdDocumentImpl(SchemaType type) {
        super(type);
    }

    /**
     * Gets the "FR.Ant.Id" element
     */
    public FRAntId.Enum getFRAntId() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FRANTID$0, 0);
            // An empty document reads as null rather than throwing, so callers must null-check
            // before using the enum.
            if (target == null) {
                return null;
            }
            return (FRAntId.Enum) target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "FR.Ant.Id" element
     */
    public FRAntId xgetFRAntId() {
        synchronized (monitor()) {
            check_orphaned();
            FRAntId target = null;
            // Reading never creates the element, so this stays null until one of the setters has
            // run.
            target = (FRAntId) get_store().find_element_user(FRANTID$0, 0);
            return target;
        }
    }

    /**
     * Sets the "FR.Ant.Id" element
     */
    public void setFRAntId(FRAntId.Enum frAntId) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FRANTID$0, 0);
            // The element is appended only on first write; later writes reuse it, so repeated sets
            // never produce a second FR.Ant.Id.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(FRANTID$0);
            }
            target.setEnumValue(frAntId);
        }
    }

    /**
     * Sets (as xml) the "FR.Ant.Id" element
     */
    public void xsetFRAntId(FRAntId frAntId) {
        synchronized (monitor()) {
            check_orphaned();
            FRAntId target = null;
            target = (FRAntId) get_store().find_element_user(FRANTID$0, 0);
            if (target == null) {
                target = (FRAntId) get_store().add_element_user(FRANTID$0);
            }
            target.set(frAntId);
        }
    }
    /**
     * An XML FR.Ant.Id.
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument$FRAntId.
     */
    public static class FRAntIdImpl extends JavaStringEnumerationHolderEx implements FRAntId {
        /**
         * The public constructor fixes the superclass flag to false, while the protected one below
         * passes any flag through unchanged for subclasses.
         */
        public FRAntIdImpl(SchemaType sType) {
            super(sType, false);
        }

        protected FRAntIdImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

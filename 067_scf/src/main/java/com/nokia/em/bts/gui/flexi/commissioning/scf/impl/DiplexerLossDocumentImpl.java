/*
 * Holds an XML document whose content is one Diplexer.Loss element with an int value, plus
 * DiplexerLossImpl, the runtime class for that element's restricted int type. getDiplexerLoss and
 * setDiplexerLoss move a Java int, while the x-prefixed pair move the typed element. Every call
 * locks the store monitor, checks the object is attached, and uses only the first Diplexer.Loss
 * child, creating it when a setter finds none.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This is a complex type.
 */
public class DiplexerLossDocumentImpl extends XmlComplexContentImpl implements DiplexerLossDocument
{

    public DiplexerLossDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName DIPLEXERLOSS$0 = new QName(
            "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Loss");

    /**
     * Gets the "Diplexer.Loss" element.
     */
    public int getDiplexerLoss() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DIPLEXERLOSS$0, 0);
            if (target == null) {
                // An absent element reads as 0, so 0 here may mean either a stored zero or no
                // element; xgetDiplexerLoss returns null in the second case.
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "Diplexer.Loss" element.
     */
    public DiplexerLoss xgetDiplexerLoss() {
        synchronized (monitor()) {
            check_orphaned();
            DiplexerLoss target = null;
            target = (DiplexerLoss) get_store().find_element_user(DIPLEXERLOSS$0, 0);
            // Never adds the element; null means it is missing.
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
            target = (SimpleValue) get_store().find_element_user(DIPLEXERLOSS$0, 0);
            if (target == null) {
                // Added on the first set so that later gets find it.
                target = (SimpleValue) get_store().add_element_user(DIPLEXERLOSS$0);
            }
            // Writes the int as the element's value, replacing any earlier one.
            target.setIntValue(diplexerLoss);
        }
    }

    /**
     * Sets (as xml) the "Diplexer.Loss" element.
     */
    public void xsetDiplexerLoss(DiplexerLoss diplexerLoss) {
        synchronized (monitor()) {
            check_orphaned();
            DiplexerLoss target = null;
            target = (DiplexerLoss) get_store().find_element_user(DIPLEXERLOSS$0, 0);
            if (target == null) {
                target = (DiplexerLoss) get_store().add_element_user(DIPLEXERLOSS$0);
            }
            // Copies the argument's value into the stored element.
            target.set(diplexerLoss);
        }
    }
    /**
     * An XML Diplexer.Loss element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument$DiplexerLoss.
     */
    public static class DiplexerLossImpl extends JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss
    {

        /**
         * Runtime constructor; it fixes the second argument to JavaIntHolderEx to false.
         */
        public DiplexerLossImpl(SchemaType sType) {
            super(sType, false);
        }

        /**
         * Protected form for subclasses that need a different second argument.
         */
        protected DiplexerLossImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

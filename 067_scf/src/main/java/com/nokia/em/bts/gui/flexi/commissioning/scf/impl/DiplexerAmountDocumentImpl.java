/*
 * Holds an XML document whose content is one Diplexer.Amount element with an enumerated string
 * value, plus the nested DiplexerAmountImpl runtime class for that enumeration. getDiplexerAmount
 * and setDiplexerAmount exchange DiplexerAmount.Enum constants, while the x-prefixed pair exchange
 * the typed element itself. Each call locks the store monitor, checks the object is attached, and
 * touches only the first child named DIPLEXERAMOUNT$0.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This is a complex type.
 */
public class DiplexerAmountDocumentImpl extends XmlComplexContentImpl implements DiplexerAmountDocument
{

    public DiplexerAmountDocumentImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName DIPLEXERAMOUNT$0 = new QName(
            "http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Amount");

    /**
     * Gets the "Diplexer.Amount" element.
     */
    public DiplexerAmount.Enum getDiplexerAmount()
    {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DIPLEXERAMOUNT$0, 0);
            if (target == null) {
                return null;
            }
            // getEnumValue returns the library's generic enum base, so the cast relies on this
            // child being bound to the DiplexerAmount enumeration; an absent child has already
            // returned null above.
            return (DiplexerAmount.Enum) target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "Diplexer.Amount" element.
     */
    public DiplexerAmount xgetDiplexerAmount() {
        synchronized (monitor()) {
            check_orphaned();
            DiplexerAmount target = null;
            target = (DiplexerAmount) get_store().find_element_user(DIPLEXERAMOUNT$0, 0);
            // Gives the stored element or null, and never adds one.
            return target;
        }
    }

    /**
     * Sets the "Diplexer.Amount" element.
     */
    public void setDiplexerAmount(DiplexerAmount.Enum diplexerAmount) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DIPLEXERAMOUNT$0, 0);
            if (target == null) {
                // Appended only when missing, so a setter on an empty document creates the element
                // before writing the constant.
                target = (SimpleValue) get_store().add_element_user(DIPLEXERAMOUNT$0);
            }
            // Stores the enum constant as the element's text value.
            target.setEnumValue(diplexerAmount);
        }
    }

    /**
     * Sets (as xml) the "Diplexer.Amount" element.
     */
    public void xsetDiplexerAmount(DiplexerAmount diplexerAmount) {
        synchronized (monitor()) {
            check_orphaned();
            DiplexerAmount target = null;
            target = (DiplexerAmount) get_store().find_element_user(DIPLEXERAMOUNT$0, 0);
            if (target == null) {
                target = (DiplexerAmount) get_store().add_element_user(DIPLEXERAMOUNT$0);
            }
            // Copies the given element's value into the stored one.
            target.set(diplexerAmount);
        }
    }

    /**
     * An XML Diplexer.Amount element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument$DiplexerAmount.
     */
    public static class DiplexerAmountImpl extends JavaStringEnumerationHolderEx
            implements com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount
    {

        /**
         * Runtime constructor for the enumerated element type; it passes false as the second
         * argument to JavaStringEnumerationHolderEx.
         */
        public DiplexerAmountImpl(SchemaType sType) {
            super(sType, false);
        }

        /**
         * Lets subclasses choose that second argument.
         */
        protected DiplexerAmountImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

/*
 * Models the Cabinet root element. The outer document class finds, replaces or appends the root,
 * and the nested CabinetImpl reads and writes the cabinet's content: a Type child element in the
 * scf namespace holding a string, and an unqualified Id attribute holding an int. Each of these
 * two values has a plain accessor pair working through SimpleValue and an x-prefixed pair passing
 * schema-typed objects. For Id those objects are IdImpl, an int holder bound to the attribute's
 * restricted type. Every method locks monitor() and calls check_orphaned() before using the store,
 * and element lookups use index 0, so only the first Cabinet or Type element is seen.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a root element of type "Cabinet".
 *
 * This is a complex type.
 */
public class CabinetDocumentImpl extends XmlComplexContentImpl implements CabinetDocument {
    /**
     * Root element name in the scf namespace; getCabinet returns null unless the stored root
     * matches it exactly.
     */
    private static final QName CABINET$0 =
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cabinet");

    public CabinetDocumentImpl(final SchemaType sType) {
        super(sType);
    }


    /**
     * Gets the "Cabinet" element
     */
    public Cabinet getCabinet() {
        synchronized (monitor()) {
            check_orphaned();
            Cabinet target = null;
            // Returns the first Cabinet child, or null for an empty document.
            target = (Cabinet)get_store().find_element_user(CABINET$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "Cabinet" element
     */
    public void setCabinet(final Cabinet cabinet) {
        synchronized (monitor()) {
            check_orphaned();
            Cabinet target = null;
            target = (Cabinet)get_store().find_element_user(CABINET$0, 0);
            if (target == null) {
                // Appends a Cabinet only when none exists, so repeated sets keep a single root.
                target = (Cabinet)get_store().add_element_user(CABINET$0);
            }
            // Copies the argument's Type and Id content into the stored Cabinet instead of
            // attaching the argument object.
            target.set(cabinet);
        }
    }

    /**
     * Appends and returns a new empty "Cabinet" element
     */
    public Cabinet addNewCabinet() {
        synchronized (monitor()) {
            check_orphaned();
            Cabinet target = null;
            // Appends even if a Cabinet already exists; getCabinet then keeps returning the first
            // one.
            target = (Cabinet)get_store().add_element_user(CABINET$0);
            return target;
        }
    }
    /**
     * An XML Cabinet.
     *
     * This is a complex type.
     */
    public static class CabinetImpl extends XmlComplexContentImpl implements CabinetDocument.Cabinet {
        /**
         * Type is a namespaced child element of Cabinet, unlike Id below.
         */
        private static final QName TYPE$0 =
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Type");
        /**
         * The empty namespace URI makes Id an unqualified attribute, so it must be written without
         * a prefix even though the elements are namespaced.
         */
        private static final QName ID$2 =
                new QName("", "Id");

        public CabinetImpl(final SchemaType sType) {
            super(sType);
        }


        /**
         * Gets the "Type" element
         */
        public java.lang.String getType() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Type is a child element, so it is found by index; the result is null when the
                // cabinet has no Type child.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TYPE$0, 0);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "Type" element
         */
        public TypeDocument.Type xgetType() {
            synchronized (monitor()) {
                check_orphaned();
                TypeDocument.Type target = null;
                // Typed view of the same Type node as TypeDocument.Type; null when absent.
                target = (TypeDocument.Type)get_store().find_element_user(TYPE$0, 0);
                return target;
            }
        }

        /**
         * Sets the "Type" element
         */
        public void setType(final java.lang.String type) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TYPE$0, 0);
                if (target == null) {
                    // Adds the Type child only when it is missing, then both string and typed
                    // setters overwrite that same first element.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TYPE$0);
                }
                target.setStringValue(type);
            }
        }

        /**
         * Sets (as xml) the "Type" element
         */
        public void xsetType(final TypeDocument.Type type) {
            synchronized (monitor()) {
                check_orphaned();
                TypeDocument.Type target = null;
                target = (TypeDocument.Type)get_store().find_element_user(TYPE$0, 0);
                if (target == null) {
                    target = (TypeDocument.Type)get_store().add_element_user(TYPE$0);
                }
                // Copies the typed value into the stored Type node rather than attaching the
                // argument.
                target.set(type);
            }
        }

        /**
         * Gets the "Id" attribute
         */
        public int getId() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Attributes are looked up by name alone with no index, because an element carries
                // at most one attribute of a given name.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$2);
                if (target == null) {
                    // A missing Id reads as 0, the same as Id=0; xgetId returns null in that case,
                    // so use it when the difference matters.
                    return 0;
                }
                return target.getIntValue();
            }
        }

        /**
         * Gets (as xml) the "Id" attribute
         */
        public Cabinet.Id xgetId() {
            synchronized (monitor()) {
                check_orphaned();
                Cabinet.Id target = null;
                // Returns the attribute's typed node, an instance of the Id restriction, or null
                // when the cabinet has no Id.
                target = (Cabinet.Id)get_store().find_attribute_user(ID$2);
                return target;
            }
        }

        /**
         * Sets the "Id" attribute
         */
        public void setId(final int id) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$2);
                if (target == null) {
                    // Creates the attribute only when none exists. For example, setId(7) on a
                    // cabinet without Id adds Id with text 7, and a later setId(9) overwrites it
                    // to 9.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$2);
                }
                target.setIntValue(id);
            }
        }

        /**
         * Sets (as xml) the "Id" attribute
         */
        public void xsetId(final Cabinet.Id id) {
            synchronized (monitor()) {
                check_orphaned();
                Cabinet.Id target = null;
                target = (Cabinet.Id)get_store().find_attribute_user(ID$2);
                if (target == null) {
                    target = (Cabinet.Id)get_store().add_attribute_user(ID$2);
                }
                // Copies the typed Id value into the stored attribute instead of attaching the
                // argument.
                target.set(id);
            }
        }
        /**
         * An XML Id(@).
         *
         * This is a atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument$Cabinet$Id.
         */
        public static class IdImpl extends JavaIntHolderEx implements Cabinet.Id
        {
            public IdImpl(final SchemaType sType)
            {
                // Always passes false as the second superclass argument.
                super(sType, false);
            }

            protected IdImpl(final SchemaType sType, final boolean b)
            {
                // Lets a subclass pass its own second superclass argument.
                super(sType, b);
            }
        }
    }
}

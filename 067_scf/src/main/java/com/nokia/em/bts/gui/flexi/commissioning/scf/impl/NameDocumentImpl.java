/*
 * Binds a document whose single Name element holds a plain string, and offers access both as a
 * Java String and as the typed Name object. Reads take the first Name child and give null when it
 * is missing. Writes reuse that child or append one, so repeated sets keep a single element. Each
 * call locks the monitor and checks attachment first.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * <p><code>NameDocumentImpl</code> is an implementation of the NameDocument bean.</p>
 *
 */
public class NameDocumentImpl extends XmlComplexContentImpl implements NameDocument {

    public NameDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Every read and write keys on this QName, so a Name element outside the commissioning
     * namespace is not found.
     */
    private static final QName NAME_QNAME =
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Name");

    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NAME_QNAME, 0);
            // Null here signals that no Name element exists.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public Name xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            Name target = null;
            target = (Name)get_store().find_element_user(NAME_QNAME, 0);
            return target;
        }
    }

    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NAME_QNAME, 0);
            if (target == null) {
                target = (SimpleValue)get_store().add_element_user(NAME_QNAME);
            }
            target.setStringValue(name);
        }
    }

    public void xsetName(Name name2) {
        synchronized (monitor()) {
            check_orphaned();
            Name target = null;
            target = (Name)get_store().find_element_user(NAME_QNAME, 0);
            if (target == null) {
                target = (Name)get_store().add_element_user(NAME_QNAME);
            }
            // Copies the content of name2 into the child, keeping Name's schema type, whereas
            // setName writes a raw string.
            target.set(name2);
        }
    }

    /**
     * <p>NameDocumentImpl.NameImpl is an implementation of the name.</p>
     *
     */
    public static class NameImpl extends JavaStringHolderEx implements Name {
        
        public NameImpl(SchemaType sType) {
            // false: the Name holder has simple content, just its text.
            super(sType, false);
        }

        protected NameImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper holding a single Author string element.
 */
public class AuthorDocumentImpl extends XmlComplexContentImpl implements AuthorDocument {

    /** QName for element "Author" */
    private static final QName AUTHOR = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf",
            "Author");

    /** Constructor */
    public AuthorDocumentImpl(SchemaType sType) {
        super(sType);
    }

    public String getAuthor() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(AUTHOR, 0);
            if (target == null) {
                // Absent element gives null, not an empty string, so callers must check for null.
                return null;
            }
            return target.getStringValue();
        }
    }

    public AuthorDocument.Author xgetAuthor() {
        synchronized (monitor()) {
            check_orphaned();
            AuthorDocument.Author target = null;
            target = (AuthorDocument.Author) get_store().find_element_user(AUTHOR, 0);
            return target;
        }
    }

    public void setAuthor(String author) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(AUTHOR, 0);
            // First set creates the element; later sets overwrite the same one.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(AUTHOR);
            }
            target.setStringValue(author);
        }
    }

    public void xsetAuthor(AuthorDocument.Author author2) {
        synchronized (monitor()) {
            check_orphaned();
            AuthorDocument.Author target = null;
            target = (AuthorDocument.Author) get_store().find_element_user(AUTHOR, 0);
            if (target == null) {
                target = (AuthorDocument.Author) get_store().add_element_user(AUTHOR);
            }
            // Copies the value of author2 into the stored element rather than linking author2 into
            // the document.
            target.set(author2);
        }
    }
    /**
     * An XML Author element.
     *
     * This is a restriction type.
     */
    public static class AuthorImpl extends JavaStringHolderEx implements AuthorDocument.Author {

        /** Contructor */
        public AuthorImpl(SchemaType sType) {
            // The false flag is passed through to JavaStringHolderEx unchanged.
            super(sType, false);
        }

        /** Constructor */
        protected AuthorImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

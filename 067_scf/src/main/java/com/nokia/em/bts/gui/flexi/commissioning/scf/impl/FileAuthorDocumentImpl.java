/*
 * Holds one XML document whose only element, File.Author, carries free text, and reads or writes
 * it through the XmlBeans store. Every accessor synchronises on monitor(), runs check_orphaned,
 * and then finds the first File.Author element. The String getter and setter go through
 * SimpleValue's string conversion, while the x-accessors work on the typed holder that
 * FileAuthorImpl implements. Setters add the element on first use, and getters report absence as
 * null.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class FileAuthorDocumentImpl extends XmlComplexContentImpl implements FileAuthorDocument {
    /**
     * Element name that every store call in this class uses.
     */
    private static final QName FILEAUTHOR$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Author");

    public FileAuthorDocumentImpl(SchemaType type) {
        super(type);
    }

    /**
     * Gets the "File.Author" element
     */
    public String getFileAuthor() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FILEAUTHOR$0, 0);
            // An absent File.Author yields null, which a caller can tell apart from any stored
            // string.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "File.Author" element
     */
    public FileAuthor xgetFileAuthor() {
        synchronized (monitor()) {
            check_orphaned();
            FileAuthor target = null;
            // Null until the element exists; the read does not create it.
            target = (FileAuthor) get_store().find_element_user(FILEAUTHOR$0, 0);
            return target;
        }
    }

    /**
     * Sets the "File.Author" element
     */
    public void setFileAuthor(String fileAuthor) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FILEAUTHOR$0, 0);
            // Adding only when the lookup fails keeps the document at one File.Author element
            // across repeated writes.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(FILEAUTHOR$0);
            }
            target.setStringValue(fileAuthor);
        }
    }

    /**
     * Sets (as xml) the "File.Author" element
     */
    public void xsetFileAuthor(FileAuthor fileAuthor) {
        synchronized (monitor()) {
            check_orphaned();
            FileAuthor target = null;
            target = (FileAuthor) get_store().find_element_user(FILEAUTHOR$0, 0);
            if (target == null) {
                target = (FileAuthor) get_store().add_element_user(FILEAUTHOR$0);
            }
            target.set(fileAuthor);
        }
    }
    /**
     * An XML File.Author.
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument$FileAuthor.
     */
    public static class FileAuthorImpl extends JavaStringHolderEx implements FileAuthor {
        /**
         * The public constructor hard-codes false for the superclass flag; the protected
         * constructor forwards it as given.
         */
        public FileAuthorImpl(SchemaType sType) {
            super(sType, false);
        }

        protected FileAuthorImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

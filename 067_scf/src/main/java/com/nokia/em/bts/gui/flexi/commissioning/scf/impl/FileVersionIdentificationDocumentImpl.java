/*
 * Holds one XML document whose only element, File.Version.Identification, carries an integer, and
 * reads or writes it through the XmlBeans store. Each accessor takes the monitor() lock, runs
 * check_orphaned, and then looks up only the first File.Version.Identification element. The int
 * accessors convert the value through SimpleValue. The x-accessors expose the typed holder that
 * FileVersionIdentificationImpl implements, which is the only way to tell an absent element from a
 * stored 0.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class FileVersionIdentificationDocumentImpl extends XmlComplexContentImpl implements FileVersionIdentificationDocument {
    /**
     * Shared element name for every store lookup and append in this class.
     */
    private static final QName FILEVERSIONIDENTIFICATION$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Version.Identification");

    public FileVersionIdentificationDocumentImpl(SchemaType type) {
        super(type);
    }

    /**
     * Gets the "File.Version.Identification" element
     */
    public int getFileVersionIdentification() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FILEVERSIONIDENTIFICATION$0, 0);
            // An absent element reads as 0. For example, a fresh document returns 0 here before
            // any set call, exactly as if version 0 had been written.
            if (target == null) {
                return 0;
            }
            // getIntValue converts the element's stored value to a Java int.
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "File.Version.Identification" element
     */
    public FileVersionIdentification xgetFileVersionIdentification() {
        synchronized (monitor()) {
            check_orphaned();
            FileVersionIdentification target = null;
            // Returns null, not 0, when the element is missing, so check this before trusting the
            // int getter's 0.
            target = (FileVersionIdentification) get_store().find_element_user(FILEVERSIONIDENTIFICATION$0, 0);
            return target;
        }
    }

    /**
     * Sets the "File.Version.Identification" element
     */
    public void setFileVersionIdentification(int fileVersionIdentification) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FILEVERSIONIDENTIFICATION$0, 0);
            // The element is created only when the lookup finds none, so repeated version updates
            // overwrite the same element.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(FILEVERSIONIDENTIFICATION$0);
            }
            target.setIntValue(fileVersionIdentification);
        }
    }

    /**
     * Sets (as xml) the "File.Version.Identification" element
     */
    public void xsetFileVersionIdentification(FileVersionIdentification fileVersionIdentification) {
        synchronized (monitor()) {
            check_orphaned();
            FileVersionIdentification target = null;
            target = (FileVersionIdentification) get_store().find_element_user(FILEVERSIONIDENTIFICATION$0, 0);
            if (target == null) {
                target = (FileVersionIdentification) get_store().add_element_user(FILEVERSIONIDENTIFICATION$0);
            }
            target.set(fileVersionIdentification);
        }
    }
    /**
     * An XML File.Version.Identification.
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument$FileVersionIdentification.
     */
    public static class FileVersionIdentificationImpl extends JavaIntHolderEx implements FileVersionIdentification {
        /**
         * The public constructor always passes false to JavaIntHolderEx.
         */
        public FileVersionIdentificationImpl(SchemaType sType) {
            super(sType, false);
        }

        /**
         * The protected constructor lets a subclass choose the superclass flag itself.
         */
        protected FileVersionIdentificationImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}

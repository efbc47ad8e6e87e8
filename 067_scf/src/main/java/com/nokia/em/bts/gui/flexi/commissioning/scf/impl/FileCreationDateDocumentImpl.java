/*
 * Holds one XML document whose only element, File.Creation.Date, carries a plain xs:string, and
 * reads or writes it through the XmlBeans store. Unlike the sibling documents, there is no nested
 * holder type, so the x-accessors use the generic XmlString. Each accessor locks on monitor(),
 * calls check_orphaned, and addresses only the first matching element. The text is stored and
 * returned as given, with no date parsing in this class.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class FileCreationDateDocumentImpl extends XmlComplexContentImpl implements FileCreationDateDocument {
    /**
     * Name used for every lookup and append of the creation-date element.
     */
    private static final QName FILECREATIONDATE$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Creation.Date");

    public FileCreationDateDocumentImpl(SchemaType type) {
        super(type);
    }

    /**
     * Gets the "File.Creation.Date" element
     */
    public String getFileCreationDate() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FILECREATIONDATE$0, 0);
            // An absent element reads as null; any non-null result is the raw string as stored.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "File.Creation.Date" element
     */
    public XmlString xgetFileCreationDate() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the stored XmlString itself, or null when no creation date has been written.
            target = (XmlString) get_store().find_element_user(FILECREATIONDATE$0, 0);
            return target;
        }
    }

    /**
     * Sets the "File.Creation.Date" element
     */
    public void setFileCreationDate(String fileCreationDate) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FILECREATIONDATE$0, 0);
            // On the first write the element is appended; afterwards the setter overwrites the
            // existing one, so only one date element is kept.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(FILECREATIONDATE$0);
            }
            target.setStringValue(fileCreationDate);
        }
    }

    /**
     * Sets (as xml) the "File.Creation.Date" element
     */
    public void xsetFileCreationDate(XmlString fileCreationDate) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(FILECREATIONDATE$0, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(FILECREATIONDATE$0);
            }
            // The holder's content is replaced by the argument's value, while the holder object
            // itself stays in the store.
            target.set(fileCreationDate);
        }
    }
}

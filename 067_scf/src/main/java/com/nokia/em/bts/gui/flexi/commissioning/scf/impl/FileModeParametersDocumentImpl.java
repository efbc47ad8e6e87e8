/*
 * Holds one XML document whose root element, File.Mode.Parameters, is a complex type that in turn
 * holds a Configuration element, so the data forms two levels. Both levels use the same pattern:
 * lock on monitor(), call check_orphaned, then find or append in get_store() the first child with
 * the level's QName. A new tree is usually built top-down: addNewFileModeParameters on the
 * document, then addNewConfiguration on the returned FileModeParametersImpl. Reading runs in the
 * same order, with a null check at each step because either level may be absent.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class FileModeParametersDocumentImpl extends XmlComplexContentImpl implements FileModeParametersDocument {
    /**
     * Name of the document's root child, used by the get, set and addNew methods alike.
     */
    private static final QName FILEMODEPARAMETERS$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Mode.Parameters");

    public FileModeParametersDocumentImpl(SchemaType type) {
        super(type);
    }

    /**
     * Gets the "File.Mode.Parameters" element
     */
    public FileModeParameters getFileModeParameters() {
        synchronized (monitor()) {
            check_orphaned();
            FileModeParameters target = null;
            target = (FileModeParameters) get_store().find_element_user(FILEMODEPARAMETERS$0, 0);
            // Null means the document has no File.Mode.Parameters yet, so callers should check it
            // before calling getConfiguration on the result.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "File.Mode.Parameters" element
     */
    public void setFileModeParameters(FileModeParameters fileModeParameters) {
        synchronized (monitor()) {
            check_orphaned();
            FileModeParameters target = null;
            target = (FileModeParameters) get_store().find_element_user(FILEMODEPARAMETERS$0, 0);
            if (target == null) {
                target = (FileModeParameters) get_store().add_element_user(FILEMODEPARAMETERS$0);
            }
            // The element that was found or just added keeps its place in the store and takes on
            // the content of the argument, so the caller's own object is not inserted into the
            // tree.
            target.set(fileModeParameters);
        }
    }

    /**
     * Appends and returns a new empty "File.Mode.Parameters" element
     */
    public FileModeParameters addNewFileModeParameters() {
        synchronized (monitor()) {
            check_orphaned();
            FileModeParameters target = null;
            // Always appends, even when an element already exists. For example, calling it twice
            // leaves two File.Mode.Parameters children, and getFileModeParameters still returns
            // the first one at index 0.
            target = (FileModeParameters) get_store().add_element_user(FILEMODEPARAMETERS$0);
            return target;
        }
    }
    /**
     * An XML File.Mode.Parameters.
     * This is a complex type.
     */
    public static class FileModeParametersImpl extends XmlComplexContentImpl implements FileModeParameters {
        /**
         * Name of the Configuration child inside File.Mode.Parameters, scoped to this nested type.
         */
        private static final QName CONFIGURATION$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Configuration");

        public FileModeParametersImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Gets the "Configuration" element
         */
        public ConfigurationDocument.Configuration getConfiguration() {
            synchronized (monitor()) {
                check_orphaned();
                ConfigurationDocument.Configuration target = null;
                target = (ConfigurationDocument.Configuration) get_store().find_element_user(CONFIGURATION$0, 0);
                // Null when no Configuration has been added under these parameters.
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Sets the "Configuration" element
         */
        public void setConfiguration(ConfigurationDocument.Configuration configuration) {
            synchronized (monitor()) {
                check_orphaned();
                ConfigurationDocument.Configuration target = null;
                target = (ConfigurationDocument.Configuration) get_store().find_element_user(CONFIGURATION$0, 0);
                // Creates the Configuration child only on the first set; later sets overwrite the
                // same element.
                if (target == null) {
                    target = (ConfigurationDocument.Configuration) get_store().add_element_user(CONFIGURATION$0);
                }
                target.set(configuration);
            }
        }

        /**
         * Appends and returns a new empty "Configuration" element
         */
        public ConfigurationDocument.Configuration addNewConfiguration() {
            synchronized (monitor()) {
                check_orphaned();
                ConfigurationDocument.Configuration target = null;
                // Appends unconditionally, so a second call adds a second Configuration, while the
                // getter and setter keep working on the first.
                target = (ConfigurationDocument.Configuration) get_store().add_element_user(CONFIGURATION$0);
                return target;
            }
        }
    }
}

/*
 * Typed XML binding, built on Apache XMLBeans, for a document whose root element holds two
 * repeated child lists: CellGroup entries and WCEL entries. The document type and the nested
 * LCRSubSystem element type each resolve their SchemaType in the same way. Each loads its own
 * class through LCRSubSystemDocumentClasses, uses that class's loader to select a named compiled
 * type system, and resolves a handle within it. Factory methods pass that type to the thread
 * context type loader to create or parse documents and cast the result. Callers reach the root
 * through getLCRSubSystem, or create it with addNewLCRSubSystem, and then edit each child list by
 * index.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one LCRSubSystem element.
 */
public interface LCRSubSystemDocument extends XmlObject {
    /**
     * Resolved once, when the interface is initialized. The cached Class in
     * LCRSubSystemDocumentClasses is loaded by Class.forName on first use and reused after that,
     * and its loader picks the compiled type system in which the handle is resolved. A missing
     * class surfaces as a NoClassDefFoundError wrapping the ClassNotFoundException, and every
     * Factory method here depends on this field.
     */
    public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType)
                    XmlBeans.typeSystemForClassLoader(
                            (LCRSubSystemDocumentClasses.lcrSubSystemDocumentClassClass == null
                                    ? (LCRSubSystemDocumentClasses.lcrSubSystemDocumentClassClass = LCRSubSystemDocumentClasses.loadClass(
                                            "com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument"))
                                    : LCRSubSystemDocumentClasses.lcrSubSystemDocumentClassClass)
                                    .getClassLoader(),
                            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
                            "lcrsubsystem250adoctype");

    /**
     * Gets the "LCRSubSystem" element.
     */
    LCRSubSystem getLCRSubSystem();

    /**
     * Sets the "LCRSubSystem" element.
     */
    void setLCRSubSystem(LCRSubSystem lcrSubSystem);

    /**
     * Appends and returns a new empty "LCRSubSystem" element.
     */
    LCRSubSystem addNewLCRSubSystem();

    /**
     * A factory class with static methods for creating instances of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty document with no root element yet; call addNewLCRSubSystem before
         * adding CellGroup or WCEL children.
         */
        public static LCRSubSystemDocument newInstance() {
            return (LCRSubSystemDocument) XmlBeans.getContextTypeLoader().newInstance(LCRSubSystemDocument.type, null);
        }

        /**
         * The options shape the new object; the no-argument form passes null for defaults.
         */
        public static LCRSubSystemDocument newInstance(final XmlOptions options) {
            return (LCRSubSystemDocument) XmlBeans.getContextTypeLoader().newInstance(LCRSubSystemDocument.type,
                    options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static LCRSubSystemDocument parse(final java.lang.String xmlAsString) throws XmlException {
            // Parses the text as XML of this document type and casts the result; malformed input
            // raises XmlException.
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(xmlAsString, LCRSubSystemDocument.type, null);
        }

        /**
         * The options tune parsing; null, as the one-argument form passes, means defaults.
         */
        public static LCRSubSystemDocument parse(final java.lang.String xmlAsString, final org.apache.xmlbeans.XmlOptions options) throws XmlException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(xmlAsString, LCRSubSystemDocument.type, options);
        }

        /**
         * @param file the file from which to load an XML document
         */
        public static LCRSubSystemDocument parse(final java.io.File file) throws XmlException, IOException {
            // Reads and parses the file; read failures surface as IOException and parse failures
            // as XmlException.
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(file, LCRSubSystemDocument.type, null);
        }

        public static LCRSubSystemDocument parse(final java.io.File file, final XmlOptions options) throws XmlException,
                IOException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(file, LCRSubSystemDocument.type, options);
        }

        /**
         * Fetches the content at the URL and parses it, with the same exception split as the file
         * form.
         */
        public static LCRSubSystemDocument parse(final java.net.URL u) throws XmlException, IOException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(u, LCRSubSystemDocument.type, null);
        }

        public static LCRSubSystemDocument parse(final java.net.URL u, final XmlOptions options) throws XmlException, IOException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(u, LCRSubSystemDocument.type, options);
        }

        /**
         * Byte input, so the parser has to determine the character encoding, unlike the Reader
         * form.
         */
        public static LCRSubSystemDocument parse(final java.io.InputStream is) throws XmlException, IOException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(is, LCRSubSystemDocument.type, null);
        }

        public static LCRSubSystemDocument parse(final java.io.InputStream is, final XmlOptions options) throws XmlException,
                IOException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(is, LCRSubSystemDocument.type, options);
        }

        /**
         * Character input that is already decoded, so the text is parsed as the reader delivers
         * it.
         */
        public static LCRSubSystemDocument parse(final java.io.Reader r) throws XmlException, IOException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(r, LCRSubSystemDocument.type, null);
        }

        public static LCRSubSystemDocument parse(final java.io.Reader r, final XmlOptions options) throws XmlException, IOException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(r, LCRSubSystemDocument.type, options);
        }

        /**
         * Parses the events of a StAX reader instead of raw text.
         */
        public static LCRSubSystemDocument parse(final javax.xml.stream.XMLStreamReader sr) throws XmlException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(sr, LCRSubSystemDocument.type, null);
        }

        public static LCRSubSystemDocument parse(final javax.xml.stream.XMLStreamReader sr, final org.apache.xmlbeans.XmlOptions options) throws XmlException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(sr, LCRSubSystemDocument.type, options);
        }

        /**
         * Builds the typed object from an existing DOM node instead of serialized text.
         */
        public static LCRSubSystemDocument parse(final org.w3c.dom.Node node) throws XmlException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(node, LCRSubSystemDocument.type, null);
        }

        public static LCRSubSystemDocument parse(final org.w3c.dom.Node node, final org.apache.xmlbeans.XmlOptions options) throws XmlException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(node, LCRSubSystemDocument.type, options);
        }

        /**
         * Parses from an XMLBeans XMLInputStream; stream read failures add XMLStreamException to
         * XmlException.
         */
        public static LCRSubSystemDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(xis, LCRSubSystemDocument.type, null);
        }

        public static LCRSubSystemDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (LCRSubSystemDocument)
                    XmlBeans.getContextTypeLoader().parse(xis, LCRSubSystemDocument.type, options);
        }

        /**
         * Returns a wrapping stream that validates events against this document type as they are
         * read, without building an object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, LCRSubSystemDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, LCRSubSystemDocument.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }

    /**
     * An XML LCRSubSystem element.
     */
    public interface LCRSubSystem extends XmlObject {
        /**
         * Resolved like the document type but with its own cached class and handle. The indexed
         * CellGroup and WCEL accessors count from 0, so get, set and remove take 0 up to sizeOf
         * minus 1. For example, with 3 WCEL children, removeWCEL(2) drops the last one and
         * sizeOfWCELArray then returns 2. The insertNew and addNew methods return the new child
         * already in place, to be filled in directly.
         */
        public static final org.apache.xmlbeans.SchemaType type =
                (org.apache.xmlbeans.SchemaType)
                        XmlBeans.typeSystemForClassLoader(
                                (LCRSubSystemDocumentClasses.lcrSubSystemClass == null
                                        ? (LCRSubSystemDocumentClasses.lcrSubSystemClass = LCRSubSystemDocumentClasses.loadClass(
                                                "com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument$LCRSubSystem"))
                                        : LCRSubSystemDocumentClasses.lcrSubSystemClass)
                                        .getClassLoader(),
                                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
                                "lcrsubsystem309felemtype");

        /**
         * Gets array of all "CellGroup" elements
         */
        CellGroupDocument.CellGroup[] getCellGroupArray();

        /**
         * Gets ith "CellGroup" element
         */
        CellGroupDocument.CellGroup getCellGroupArray(int i);

        /**
         * Returns number of "CellGroup" element
         */
        int sizeOfCellGroupArray();

        /**
         * Sets array of all "CellGroup" element
         */
        void setCellGroupArray(CellGroupDocument.CellGroup[] cellGroupArray);

        /**
         * Sets ith "CellGroup" element
         */
        void setCellGroupArray(int i, CellGroupDocument.CellGroup cellGroup);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "CellGroup" element
         */
        CellGroupDocument.CellGroup insertNewCellGroup(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "CellGroup" element
         */
        CellGroupDocument.CellGroup addNewCellGroup();

        /**
         * Removes the ith "CellGroup" element
         */
        void removeCellGroup(int i);

        /**
         * Gets array of all "WCEL" elements
         */
        WCELDocument.WCEL[] getWCELArray();

        /**
         * Gets ith "WCEL" element
         */
        WCELDocument.WCEL getWCELArray(int i);

        /**
         * Returns number of "WCEL" element
         */
        int sizeOfWCELArray();

        /**
         * Sets array of all "WCEL" element
         */
        void setWCELArray(WCELDocument.WCEL[] wcelArray);

        /**
         * Sets ith "WCEL" element
         */
        void setWCELArray(int i, WCELDocument.WCEL wcel);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "WCEL" element
         */
        WCELDocument.WCEL insertNewWCEL(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "WCEL" element
         */
        WCELDocument.WCEL addNewWCEL();

        /**
         * Removes the ith "WCEL" element
         */
        void removeWCEL(int i);

        /**
         * A factory class with static methods for creating instances of this type.
         */

        public static final class Factory {
            /**
             * Creates a standalone element with empty CellGroup and WCEL lists. setLCRSubSystem
             * can place it in a document, whereas addNewLCRSubSystem creates the element already
             * inside one.
             */
            public static LCRSubSystem newInstance() {
                return (LCRSubSystem) XmlBeans.getContextTypeLoader().newInstance(LCRSubSystem.type, null);
            }

            /**
             * Same as the no-argument form but shaped by the given options; null means defaults.
             */
            public static LCRSubSystem newInstance(final org.apache.xmlbeans.XmlOptions options) {
                return (LCRSubSystem) XmlBeans.getContextTypeLoader().newInstance(LCRSubSystem.type, options);
            }

            private Factory() {
            } // No instance of this class allowed
        }

    }
}

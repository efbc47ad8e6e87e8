/*
 * Binds an XML document whose root antennaSubSystem element holds an ordered, repeatable list of
 * antenna elements typed as AntennaDocument.Antenna, using Apache XmlBeans. It draws its types
 * from the same compiled type system named in AntennaRoundTripDelayDocument. The static type
 * fields resolve the document and element SchemaTypes once, and every Factory method passes them
 * to the context type loader. To build a tree from scratch, a caller creates an empty document
 * through Factory.newInstance, calls addNewAntennaSubSystem to append the root, and then appends
 * or inserts antenna children. Parsing instead yields a document whose root is read through
 * getAntennaSubSystem.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document.
 *
 * This is a complex type.
 */
public interface AntennaSubSystemDocument
        extends XmlObject {
    /**
     * Resolved when the interface is first initialized. This interface's Class is obtained through
     * the lookup holder and cached in its documentClass field, so loadClass is skipped on later
     * reads. Its class loader then finds the named type system, and resolveHandle selects this
     * document type. All Factory methods in this interface use the value as the expected type, so
     * it ties what they create and accept to this document.
     */
    public static final SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader(
                    (AntennaSubSystemClassLookup.documentClass == null ? (AntennaSubSystemClassLookup.documentClass = AntennaSubSystemClassLookup
                            .loadClass(
                                    "com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument"))
                            : AntennaSubSystemClassLookup.documentClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("antennasubsystem36e2doctype");

    /**
     * Gets the "antennaSubSystem" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem getAntennaSubSystem();

    /**
     * Sets the "antennaSubSystem" element
     */
    void setAntennaSubSystem(
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem antennaSubSystem);

    /**
     * Appends and returns a new empty "antennaSubSystem" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem addNewAntennaSubSystem();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument newInstance() {
            // Creates an empty document of this type with default options. It has no
            // antennaSubSystem root yet, so addNewAntennaSubSystem is needed before any antenna
            // can be added.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().newInstance(type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument newInstance(
                XmlOptions options) {
            // Same as the no-argument creation, with the caller's XmlOptions forwarded to the
            // loader in place of null.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().newInstance(type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the full string as a document of this type. Content the loader cannot parse
            // is reported as XmlException, not as a null result.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, type, null);
        }

        /**
         * Options variant of the string parse. Every overload pair below differs only in passing
         * options instead of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.io.File file) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Lets the loader open and read the file. IOException signals problems accessing the
            // file, while XmlException covers its XML content.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(file, type, null);
        }

        /**
         * Options variant of the file parse, forwarding the given XmlOptions unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.io.File file, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(file, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.net.URL u) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Retrieves and parses the resource at the URL, so it can fail at retrieval
            // (IOException) or at parsing (XmlException).
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(u, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.net.URL u, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(u, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.io.InputStream is) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Passes raw bytes to the loader, unlike the Reader overload, which supplies
            // already-decoded characters.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(is, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.io.InputStream is, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(is, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.io.Reader r) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Parses from a character stream with default options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(r, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                java.io.Reader r, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(r, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Parses from a StAX reader. Only XmlException is declared for this input kind.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(sr, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(sr, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            // Parses an existing DOM node as a document of this type with default options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(node, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                org.w3c.dom.Node node, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Parses from the XmlBeans XMLInputStream API, which adds XMLStreamException to the
         * possible failures.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(xis, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                XmlOptions options) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument) XmlBeans
                    .getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Returns a stream that validates events against this document type while they are read.
         * It builds no document, so the caller must consume the returned stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, type, null);
        }

        /**
         * Options variant of the validating stream, forwarding XmlOptions in place of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                XmlOptions options) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, type, options);
        }

        /**
         * Private so that this Factory, a holder of static creation and parsing helpers, is never
         * instantiated.
         */
        private Factory() {
        } // No instance of this class allowed
    }

    /**
     * An XML antennaSubSystem element.
     *
     * This is a complex type.
     */
    public interface AntennaSubSystem extends XmlObject {
        /**
         * Schema type of the antennaSubSystem element, resolved from the same type system through
         * its own cached antennaSubSystemClass field and handle. Its accessors treat the antenna
         * children as an indexed list. sizeOfAntennaArray gives the count, and getAntennaArray
         * returns either all children or the one at index i. setAntennaArray replaces all children
         * or the one at i. insertNewAntenna(i) places a new empty child at i, addNewAntenna places
         * one last, and removeAntenna(i) deletes the child at i. For example, with three antennas,
         * insertNewAntenna(0) makes the size four and shifts the former first antenna to index 1.
         */
        public static final SchemaType type = (SchemaType) XmlBeans
                .typeSystemForClassLoader(
                        (AntennaSubSystemClassLookup.antennaSubSystemClass == null ? (AntennaSubSystemClassLookup.antennaSubSystemClass = AntennaSubSystemClassLookup
                                .loadClass(
                                        "com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument$AntennaSubSystem"))
                                : AntennaSubSystemClassLookup.antennaSubSystemClass).getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("antennasubsystem0c9felemtype");

        /**
         * Gets array of all "antenna" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna[] getAntennaArray();

        /**
         * Gets ith "antenna" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna getAntennaArray(
                int i);

        /**
         * Returns number of "antenna" element
         */
        int sizeOfAntennaArray();

        /**
         * Sets array of all "antenna" element
         */
        void setAntennaArray(
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna[] antennaArray);

        /**
         * Sets ith "antenna" element
         */
        void setAntennaArray(
                int i,
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna antenna);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "antenna" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna insertNewAntenna(
                int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "antenna" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna addNewAntenna();

        /**
         * Removes the ith "antenna" element
         */
        void removeAntenna(int i);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem newInstance() {
                // Creates a standalone empty antennaSubSystem element with default options,
                // separate from any document. Use addNewAntennaSubSystem instead when the element
                // should become a document's root.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem) XmlBeans
                        .getContextTypeLoader().newInstance(type, null);
            }

            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem newInstance(
                    XmlOptions options) {
                // Options variant of the element creation, forwarding XmlOptions in place of null.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem) XmlBeans
                        .getContextTypeLoader().newInstance(type, options);
            }

            /**
             * Private for the same reason as the document Factory: this class only holds static
             * helpers.
             */
            private Factory() {
            } // No instance of this class allowed
        }
    }
}

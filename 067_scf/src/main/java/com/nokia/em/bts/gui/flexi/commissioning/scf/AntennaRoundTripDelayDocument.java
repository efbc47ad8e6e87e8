/*
 * Binds an XML document whose root is a single antennaRoundTripDelay element carrying an XML
 * Schema float, using Apache XmlBeans. The static type field resolves this document's SchemaType
 * once from a compiled schema type system. Every Factory method hands that type to the context
 * type loader, so created or parsed objects are typed as this interface. Callers read and write
 * the value either as a plain float through get/set or as the schema-typed element value through
 * xget/xset. That element value has its own nested type and Factory, built the same way.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document.
 *
 * This is a complex type.
 */
public interface AntennaRoundTripDelayDocument
        extends XmlObject {
    /**
     * Resolved when the interface is first initialized. The class loader comes from this
     * interface's Class, which is fetched through the lookup holder and stored in its
     * documentClass field so that later reads skip loadClass. That loader locates the type system
     * by name, and resolveHandle picks this document type out of it. Every Factory method below
     * passes this value as the expected type, so changing the system name or the handle changes
     * what they build and accept.
     */
    public static final SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader(
                    (AntennaRoundTripDelayClassLookup.documentClass == null ? (AntennaRoundTripDelayClassLookup.documentClass = AntennaRoundTripDelayClassLookup
                            .loadClass(
                                    "com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument"))
                            : AntennaRoundTripDelayClassLookup.documentClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("antennaroundtripdelaydd40doctype");

    /**
     * Gets the "antennaRoundTripDelay" element
     */
    float getAntennaRoundTripDelay();

    /**
     * Gets (as xml) the "antennaRoundTripDelay" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay xgetAntennaRoundTripDelay();

    /**
     * Sets the "antennaRoundTripDelay" element
     */
    void setAntennaRoundTripDelay(float antennaRoundTripDelay);

    /**
     * Sets (as xml) the "antennaRoundTripDelay" element
     */
    void xsetAntennaRoundTripDelay(
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay antennaRoundTripDelay);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument newInstance() {
            // Builds an empty document of this type through the thread's context type loader with
            // null options, meaning defaults. The loader's result is declared as XmlObject, hence
            // the cast to this interface.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().newInstance(type, null);
        }

        /**
         * Same as the no-argument form, except that the caller's XmlOptions are forwarded to the
         * loader in place of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument newInstance(
                XmlOptions options) {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().newInstance(type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the whole string as a document of this type with default options. Malformed
            // or unparsable content is reported as XmlException rather than as a null return.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, type, null);
        }

        /**
         * Options variant of the string parse. Its only difference is that options replaces null
         * in the loader call, and that same pairing repeats for every input kind below.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.io.File file) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Lets the loader read the file itself. Problems opening or reading it surface as
            // IOException, kept apart from XmlException, which covers the XML content.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(file, type, null);
        }

        /**
         * Options variant of the file parse, forwarding the given XmlOptions unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.io.File file, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(file, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.net.URL u) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Fetches and parses the resource at the URL. Both retrieval failures (IOException)
            // and content failures (XmlException) can occur.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(u, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.net.URL u, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(u, type, options);
        }

        /**
         * Hands raw bytes to the loader, unlike the Reader overload, which supplies characters
         * that are already decoded.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.io.InputStream is) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(is, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.io.InputStream is, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(is, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.io.Reader r) throws org.apache.xmlbeans.XmlException,
                java.io.IOException {
            // Parses from a character stream with default options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(r, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                java.io.Reader r, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(r, type, options);
        }

        /**
         * Parses from a StAX reader. Only XmlException is declared, so reading errors from this
         * path are reported through it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(sr, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(sr, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            // Parses an existing DOM node as a document of this type, with default options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(node, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                org.w3c.dom.Node node, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Parses from the XmlBeans XMLInputStream API, which can also fail with its own
         * XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(xis, type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                XmlOptions options) throws org.apache.xmlbeans.XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument) XmlBeans
                    .getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Returns a wrapping stream whose events are validated against this document type as they
         * are read. No instance of this interface is built here, so the caller consumes the stream
         * itself.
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
         * Private so that the Factory serves only as a holder of static helpers and is never
         * instantiated.
         */
        private Factory() {
        } // No instance of this class allowed
    }

    /**
     * An XML antennaRoundTripDelay element.
     *
     * This is an atomic type based on XML Schema float.
     */
    public interface AntennaRoundTripDelay extends XmlFloat {
        /**
         * Schema type of the element value itself, a float-based atomic type. It is resolved from
         * the same type system as the document type, but through its own cached
         * antennaRoundTripDelayClass field and its own handle. xgetAntennaRoundTripDelay and
         * xsetAntennaRoundTripDelay exchange values of this type.
         */
        public static final SchemaType type = (SchemaType) XmlBeans
                .typeSystemForClassLoader(
                        (AntennaRoundTripDelayClassLookup.antennaRoundTripDelayClass == null ? (AntennaRoundTripDelayClassLookup.antennaRoundTripDelayClass = AntennaRoundTripDelayClassLookup
                                .loadClass(
                                        "com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument$AntennaRoundTripDelay"))
                                : AntennaRoundTripDelayClassLookup.antennaRoundTripDelayClass).getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("antennaroundtripdelay6b5felemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay newValue(
                    Object obj) {
                // Unlike the other factory methods, this goes straight to the SchemaType rather
                // than through the context loader, converting obj into a value of this float type.
                // For example, a Float of 1.5f gives an element value that reads back as 1.5.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay) type
                        .newValue(obj);
            }

            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay newInstance() {
                // Creates an empty value of the element type through the context type loader with
                // default options.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay) XmlBeans
                        .getContextTypeLoader().newInstance(type, null);
            }

            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay newInstance(
                    XmlOptions options) {
                // Options variant of the element-value creation, forwarding XmlOptions in place of
                // null.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay) XmlBeans
                        .getContextTypeLoader().newInstance(type, options);
            }

            /**
             * Private for the same reason as the document Factory: it only holds static creation
             * helpers.
             */
            private Factory() {
            } // No instance of this class allowed
        }
    }
}

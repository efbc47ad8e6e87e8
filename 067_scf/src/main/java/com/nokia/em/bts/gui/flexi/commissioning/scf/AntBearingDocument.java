/*
 * Maps an XML document whose only root element, antBearing, carries an integer, to Java objects
 * through Apache XmlBeans. Two types are involved: the outer document interface and the nested
 * element interface, each holding its own SchemaType looked up in the same compiled type system.
 * The Factory classes pass those types to the XmlBeans type loader, which creates, parses or
 * validates instances. A document is created or parsed first. Its value is then accessed either as
 * an int through getAntBeamwidth-style get and set methods named for antBearing, or as an
 * AntBearing element object through the x-prefixed accessors.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one antBearing element.
 */
public interface AntBearingDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * As an interface field this is implicitly static and final, so the type system is searched
     * only once, when the interface initializes. The search uses this interface's class loader,
     * and the system name and handle string act as literal keys. All Factory methods rely on this
     * value, so a failed lookup leaves none of them usable.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AntBearingDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("antbearinge4f0doctype");

    /**
     * Gets the "antBearing" element
     */
    int getAntBearing();

    /**
     * Gets (as xml) the "antBearing" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing xgetAntBearing();

    /**
     * Sets the "antBearing" element
     */
    void setAntBearing(int antBearing);

    /**
     * Sets (as xml) the "antBearing" element
     */
    void xsetAntBearing(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing antBearing);

    /**
     * An XML antBearing element, an atomic integer type.
     */
    public interface AntBearing extends org.apache.xmlbeans.XmlInteger {
        /**
         * Inside AntBearing this field hides the document's type, so every bare type in the nested
         * Factory refers to the element's integer type. The lookup uses the same type system as
         * the outer field, but a different handle.
         */
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.nokia.em.bts.gui.flexi.commissioning.scf
                .AntBearingDocument.AntBearing.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("antbearingf703elemtype");

        /**
         * Gets the int value of the "antBearing" element
         */
        int getIntValue();

        /**
         * Sets the "antBearing" element
         */
        void setIntValue(int antBearing);

        /**
         * Gets the int value of the "antBearing" element
         */
        int intValue();

        /**
         * Sets the "antBearing" element
         */
        void set(int antBearing);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Creates a value straight from the element's SchemaType, bypassing the context type
             * loader, by converting obj (such as an Integer) to an antBearing value. The cast
             * assumes the schema type yields instances of AntBearing.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing newValue(final java.lang.Object obj) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing) type.newValue(obj);
            }

            /**
             * Returns a new element value that is not attached to any document; null options make
             * the loader apply its defaults. The loader is obtained from the current thread's
             * context class loader, which may differ from the one used for type.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing newInstance() {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                        .newInstance(type, null);
            }

            /**
             * Works like the overload above, but with the caller's options forwarded unchanged;
             * null behaves the same as calling that overload.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing newInstance(final org.apache.xmlbeans.XmlOptions options) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                        type, options);
            }

            /**
             * All members are static, so this private constructor exists only to suppress the
             * implicit public one.
             */
            private Factory() {} // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Because type here is the document type, the result is a document with no antBearing
         * value until a setter supplies one.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument newInstance() {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type,
                    null);
        }

        /**
         * Forwards the caller's options to the loader; null means default options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument newInstance(final org.apache.xmlbeans.XmlOptions options) {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                    type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Parses a complete XML string as this document type with default options. Malformed
            // XML, or XML that cannot be read as this type, raises XmlException, and the cast
            // expects the loader to return an AntBearingDocument.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.lang.String xmlAsString, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // String parse with options; the options are passed through unchanged.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads and parses the file's contents. A read failure raises IOException, while
            // invalid XML raises XmlException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.io.File file, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // File parse with caller-supplied options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file,
                    type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Fetches the content behind the URL and parses it; network or read errors surface as
            // IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.net.URL u, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // URL parse with options, otherwise identical to the overload above.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u,
                    type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Consumes raw bytes from the stream; the Reader overloads below take characters
            // instead.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.io.InputStream is, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // InputStream parse with options forwarded to the loader.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                    .parse(is, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Parses characters that the Reader has already decoded.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final java.io.Reader r, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reader parse with caller-supplied options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r,
                    type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Builds the document from a StAX XMLStreamReader; only XmlException is declared for
            // this source.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final javax.xml.stream.XMLStreamReader sr, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // StAX parse with options passed to the loader unchanged.
            return (com.nokia.em.bts.gui
                    .flexi.commissioning.scf.AntBearingDocument)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Builds the document from an existing DOM node rather than from serialized XML.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
        parse(final org.w3c.dom.Node node, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // DOM parse with caller-supplied options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node,
                    type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Reads from the XmlBeans XMLInputStream type, so stream errors appear as the
            // library's XMLStreamException, not IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // XMLInputStream parse with options; otherwise identical to the overload above.
            return (com.nokia.em.bts.gui.flexi.commissioning
                    .scf.AntBearingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                    .parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Builds no document. It returns a wrapper around xis whose events are validated
            // against the document type as the caller reads them.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Validating wrapper with the caller's options forwarded.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, type, options);
        }

        /**
         * The private constructor keeps this static-only factory from being instantiated through
         * an implicit public constructor.
         */
        private Factory() {} // No instance of this class allowed
    }

}

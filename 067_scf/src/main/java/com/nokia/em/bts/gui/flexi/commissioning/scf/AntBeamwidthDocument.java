/*
 * Maps an XML document with a single integer root element, antBeamwidth, to Java objects through
 * Apache XmlBeans. The document type and its nested element type each look up their SchemaType
 * once from a shared compiled type system. Their Factory classes hand that type to the XmlBeans
 * type loader to create, parse or validate instances. A caller gets a document from Factory.parse
 * or Factory.newInstance, then reads or writes the value either as a plain int through
 * getAntBeamwidth and setAntBeamwidth, or as the typed element object through xgetAntBeamwidth and
 * xsetAntBeamwidth.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one antBeamwidth element.
 */
public interface AntBeamwidthDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * Interface fields are implicitly static and final, so this lookup runs once, when the
     * interface is initialized. The type system is located through this interface's own class
     * loader, and the quoted system name and handle are used verbatim as lookup keys. Every
     * Factory method below passes this value on, so it must resolve before any of them can work.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AntBeamwidthDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("antbeamwidthb239doctype");

    /**
     * Gets the "antBeamwidth" element
     */
    int getAntBeamwidth();

    /**
     * Gets (as xml) the "antBeamwidth" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth xgetAntBeamwidth();

    /**
     * Sets the "antBeamwidth" element
     */
    void setAntBeamwidth(int antBeamwidth);

    /**
     * Sets (as xml) the "antBeamwidth" element
     */
    void xsetAntBeamwidth(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth antBeamwidth);

    /**
     * An XML antBeamwidth element, an atomic integer type.
     */
    public interface AntBeamwidth extends org.apache.xmlbeans.XmlInteger {
        /**
         * This field hides the outer type inside the nested interface, so each unqualified type in
         * the Factory just below means the element's integer type, not the document type. It is
         * looked up in the same type system as the document type, under its own handle.
         */
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.nokia.em.bts.gui.flexi.commissioning.scf
                .AntBeamwidthDocument.AntBeamwidth.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("antbeamwidth2a95elemtype");

        /**
         * Gets the int value of the "antBeamwidth" element
         */
        int getIntValue();

        /**
         * Sets the "antBeamwidth" element
         */
        void setIntValue(int antBeamwidth);

        /**
         * Gets the int value of the "antBeamwidth" element
         */
        int intValue();

        /**
         * Sets the "antBeamwidth" element
         */
        void set(int antBeamwidth);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Builds a value directly from the element's SchemaType rather than through the
             * context type loader, converting obj (for example an Integer) into an antBeamwidth
             * value. The cast relies on the schema type producing instances of this interface.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth newValue(final java.lang.Object obj) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth) type.newValue(obj);
            }

            /**
             * Creates a new element value that is not part of any document; the null argument
             * tells the loader to use default options. The loader comes from the thread's context
             * class loader, which need not be the class loader that resolved type.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth newInstance() {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                        .newInstance(type, null);
            }

            /**
             * Works like the no-argument form, but forwards the caller's options to the loader
             * unchanged; passing null gives the same result as that overload.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth newInstance(final org.apache.xmlbeans.XmlOptions options) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                        type, options);
            }

            /**
             * Every member is static, so the private constructor only stops Java from adding its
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
         * Here type is the document type, so the new instance is a document that holds no
         * antBeamwidth value until one is set through the document's setters.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument newInstance() {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type,
                    null);
        }

        /**
         * The caller's options reach the loader as given; null means defaults, as in the overload
         * above.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument newInstance(final org.apache.xmlbeans.XmlOptions options) {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(
                    type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Parses an entire XML string as this document type with default options. XML that is
            // malformed or cannot be read as this type is reported as XmlException, and the cast
            // assumes the returned object implements this interface.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.lang.String xmlAsString, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // String parse with options: same flow, but the options are handed to the loader
            // unchanged.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the file's contents and parses them. Besides XmlException for bad XML, a file
            // that cannot be read raises IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.io.File file, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // File parse with options; otherwise identical to the single-argument file overload.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file,
                    type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads from the URL and parses what it returns; connection or read failures arrive as
            // IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.net.URL u, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // URL parse with caller-supplied options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u,
                    type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Parses raw bytes from the stream, unlike the Reader overloads, which receive
            // characters that are already decoded.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.io.InputStream is, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // InputStream parse with options; I/O failures still surface as IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                    .parse(is, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Parses characters from the Reader, so byte decoding has already happened before this
            // step.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final java.io.Reader r, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reader parse with caller-supplied options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r,
                    type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Builds the document from events pulled from a StAX XMLStreamReader; only
            // XmlException is declared for this source.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final javax.xml.stream.XMLStreamReader sr, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // StAX parse with options, passed to the loader unchanged.
            return (com.nokia.em.bts.gui
                    .flexi.commissioning.scf.AntBeamwidthDocument)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Builds the document from an existing DOM node instead of from serialized text.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
        parse(final org.w3c.dom.Node node, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // DOM parse with caller-supplied options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node,
                    type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Parses from the XmlBeans XMLInputStream type; stream problems come back as the
            // library's XMLStreamException rather than IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument)
            org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // XMLInputStream parse with options; otherwise identical to the overload above.
            return (com.nokia.em.bts.gui.flexi.commissioning
                    .scf.AntBeamwidthDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader()
                    .parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Builds no document. Instead it wraps xis in a stream whose events are checked
            // against the document type, so validation happens while the caller reads events.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Validating wrapper with options forwarded to the loader.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
                    xis, type, options);
        }

        /**
         * The document factory is also static-only; the private constructor blocks the implicit
         * public one.
         */
        private Factory() {} // No instance of this class allowed
    }

}

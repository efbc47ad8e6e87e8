/*
 * Binds the ExternalAlarmSubSystem XML document to typed Java access through XMLBeans. The outer
 * interface is the document, holding one ExternalAlarmSubSystem root element. The nested interface
 * is that element, with get, set and addNew accessors for its ExternalAlarmInputSignals and
 * ExternalControlOutputSignals children. Each interface resolves its schema type once, when it is
 * initialized, from a named type system found through its own class loader. Every Factory method
 * hands that type to the context type loader to create, parse or validate XML, so callers get
 * instances only through Factory.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;

/**
 * An XML document.
 * This is a document type.
 *
 * This is a complex type.
 */
public interface ExternalAlarmSubSystemDocument extends org.apache.xmlbeans.XmlObject {
    /**
     * Resolved when the interface is first initialized. On first use the ternary loads this
     * interface's Class through ClassLiterals and caches it in documentClass. That class's loader
     * is then asked for the named type system, and resolveHandle picks out the document type. A
     * missing class ends as NoClassDefFoundError during initialization, and every Factory method
     * below depends on this field.
     */
    static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((ClassLiterals.documentClass == null ? (ClassLiterals.documentClass = ClassLiterals.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument")) : ClassLiterals.documentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("externalalarmsubsystem23e5doctype");

    /**
     * Gets the "ExternalAlarmSubSystem" element
     */
    ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem getExternalAlarmSubSystem();

    /**
     * Sets the "ExternalAlarmSubSystem" element
     */
    void setExternalAlarmSubSystem(ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem externalAlarmSubSystem);

    /**
     * Appends and returns a new empty "ExternalAlarmSubSystem" element
     */
    ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem addNewExternalAlarmSubSystem();

    /**
     * An XML ExternalAlarmSubSystem(@).
     *
     * This is a complex type.
     */
    public interface ExternalAlarmSubSystem extends org.apache.xmlbeans.XmlObject {
        /**
         * Same lookup as the document's type field, but cached in externalAlarmSubSystemClass and
         * resolving the element type instead, so both interfaces draw on one type system while
         * each keeps its own Class. The name uses the $ form because Class.forName needs the
         * binary name of a member type.
         */
        final static SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((ClassLiterals.externalAlarmSubSystemClass == null ? (ClassLiterals.externalAlarmSubSystemClass = ClassLiterals.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument$ExternalAlarmSubSystem")) : ClassLiterals.externalAlarmSubSystemClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("externalalarmsubsystem106delemtype");

        /**
         * Gets the "ExternalAlarmInputSignals" element
         */
        ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals getExternalAlarmInputSignals();

        /**
         * Sets the "ExternalAlarmInputSignals" element
         */
        void setExternalAlarmInputSignals(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals externalAlarmInputSignals);

        /**
         * Appends and returns a new empty "ExternalAlarmInputSignals" element
         */
        ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals addNewExternalAlarmInputSignals();

        /**
         * Gets the "ExternalControlOutputSignals" element
         */
        ExternalControlOutputSignalsDocument.ExternalControlOutputSignals getExternalControlOutputSignals();

        /**
         * Sets the "ExternalControlOutputSignals" element
         */
        void setExternalControlOutputSignals(ExternalControlOutputSignalsDocument.ExternalControlOutputSignals externalControlOutputSignals);

        /**
         * Appends and returns a new empty "ExternalControlOutputSignals" element
         */
        ExternalControlOutputSignalsDocument.ExternalControlOutputSignals addNewExternalControlOutputSignals();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Creates an ExternalAlarmSubSystem element on its own, outside any document. To put
             * one under a document, pass it to setExternalAlarmSubSystem or call
             * addNewExternalAlarmSubSystem there instead.
             */
            public static ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem newInstance() {
                // Null options means the loader's defaults; the cast holds because the instance is
                // built for this interface's own type.
                return (ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem) XmlBeans.getContextTypeLoader().newInstance(ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem.type, null);
            }

            /**
             * Same as newInstance() but passes the caller's XmlOptions to the loader.
             */
            public static ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem newInstance(XmlOptions options) {
                return (ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem) XmlBeans.getContextTypeLoader().newInstance(ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem.type, options);
            }

            /**
             * Private and empty, so Factory offers only its static methods.
             */
            private Factory() {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * The new document has no root element yet, so call addNewExternalAlarmSubSystem or
         * setExternalAlarmSubSystem before relying on getExternalAlarmSubSystem.
         */
        public static ExternalAlarmSubSystemDocument newInstance() {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().newInstance(ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * Same as newInstance() with caller-supplied XmlOptions.
         */
        public static ExternalAlarmSubSystemDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().newInstance(ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static ExternalAlarmSubSystemDocument parse(String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the whole string against the document type; XML that cannot be parsed ends in
            // XmlException instead of a return value.
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * XmlOptions passed here reach the loader's parse unchanged.
         */
        public static ExternalAlarmSubSystemDocument parse(String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static ExternalAlarmSubSystemDocument parse(File file) throws org.apache.xmlbeans.XmlException, IOException {
            // The File, URL, InputStream and Reader variants also declare IOException because
            // reading the source can fail before any XML is parsed.
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(file, ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * Options version of the File parse.
         */
        public static ExternalAlarmSubSystemDocument parse(File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, IOException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(file, ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * The loader fetches the URL's content itself, so network or file errors surface as
         * IOException.
         */
        public static ExternalAlarmSubSystemDocument parse(URL u) throws org.apache.xmlbeans.XmlException, IOException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(u, ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * Options version of the URL parse.
         */
        public static ExternalAlarmSubSystemDocument parse(URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, IOException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(u, ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * Takes raw bytes, so the loader must work out the character encoding from the XML itself.
         */
        public static ExternalAlarmSubSystemDocument parse(InputStream is) throws org.apache.xmlbeans.XmlException, IOException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(is, ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * Options version of the InputStream parse.
         */
        public static ExternalAlarmSubSystemDocument parse(InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, IOException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(is, ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * A Reader supplies characters that are already decoded, so the encoding in the XML
         * declaration does not drive decoding here.
         */
        public static ExternalAlarmSubSystemDocument parse(Reader r) throws org.apache.xmlbeans.XmlException, IOException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(r, ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * Options version of the Reader parse.
         */
        public static ExternalAlarmSubSystemDocument parse(Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, IOException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(r, ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * Takes events from a javax.xml.stream reader; no raw I/O happens here, so only
         * XmlException is declared.
         */
        public static ExternalAlarmSubSystemDocument parse(XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(sr, ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * Options version of the StAX parse.
         */
        public static ExternalAlarmSubSystemDocument parse(XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(sr, ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * Builds the typed document from an existing DOM node rather than from text.
         */
        public static ExternalAlarmSubSystemDocument parse(Node node) throws org.apache.xmlbeans.XmlException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(node, ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * Options version of the DOM parse.
         */
        public static ExternalAlarmSubSystemDocument parse(Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(node, ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * Uses XMLBeans' own XMLInputStream type, whose read errors come as its own
         * XMLStreamException.
         */
        public static ExternalAlarmSubSystemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(xis, ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * Options version of the XMLInputStream parse.
         */
        public static ExternalAlarmSubSystemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (ExternalAlarmSubSystemDocument) XmlBeans.getContextTypeLoader().parse(xis, ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * Returns a wrapped stream that checks events against the document type as they are read,
         * instead of building a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ExternalAlarmSubSystemDocument.type, null);
        }

        /**
         * Options version of the validating stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ExternalAlarmSubSystemDocument.type, options);
        }

        /**
         * Private and empty, so this Factory, like the nested one, can never be instantiated.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}

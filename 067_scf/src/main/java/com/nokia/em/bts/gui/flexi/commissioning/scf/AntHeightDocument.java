/*
 * Describes an XMLBeans document type that carries a single integer value, read and written as a
 * plain int through getAntHeight and setAntHeight or as the schema-typed wrapper through
 * xgetAntHeight and xsetAntHeight. The document type and the nested element type each resolve
 * their SchemaType once, when the interface is initialised, from a type system loaded through this
 * interface's class loader. The Factory classes create empty instances or parse XML from many
 * sources, and each passes that SchemaType to the context type loader and casts the result to the
 * typed interface. Overloads without options pass null, so the loader's defaults apply.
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
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface AntHeightDocument extends XmlObject {

    /**
     * Every document-level Factory method passes this type, so the loader builds, parses or
     * validates against the document schema type rather than a generic XmlObject.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            AntHeightDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("antheight46a9doctype");

    int getAntHeight();

    /**
     * Returns the schema-typed element object instead of a primitive, so a caller can inspect or
     * validate it as an XmlInteger before use.
     */
    AntHeight xgetAntHeight();

    void setAntHeight(int i);

    /**
     * Takes the typed wrapper, which lets a value built through AntHeight.Factory be copied in
     * with its schema type kept.
     */
    void xsetAntHeight(AntHeight antHeight);

    /**
     * Element-level type: it resolves its own SchemaType from the same type system name but under
     * a separate handle from the document type.
     */
    interface AntHeight extends XmlInteger {

        static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                AntHeight.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("antheight45ffelemtype");

        int getIntValue();

        void setIntValue(int i);

        int intValue();

        void set(int i);

        public static final class Factory {

            public static AntHeight newValue(Object obj) {
                // Converts an arbitrary object through the element schema type; the cast assumes
                // the returned value implements AntHeight.
                return (AntHeight) type.newValue(obj);
            }

            public static AntHeight newInstance() {
                // Builds an empty element from the context type loader; null options means default
                // behaviour.
                return (AntHeight) XmlBeans.getContextTypeLoader().newInstance(type, null);
            }

            public static AntHeight newInstance(XmlOptions options) {
                return (AntHeight) XmlBeans.getContextTypeLoader().newInstance(type, options);
            }

            /**
             * Private so Factory is never instantiated and serves only as a holder for static
             * methods.
             */
            private Factory() {
            }
        }
    }

    public static final class Factory {

        public static AntHeightDocument newInstance() {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static AntHeightDocument newInstance(XmlOptions options) {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * The string holds XML text; XmlException is raised when it cannot be parsed as this
         * document type.
         */
        public static AntHeightDocument parse(String s) throws XmlException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(s, type, null);
        }

        public static AntHeightDocument parse(String s, XmlOptions options) throws XmlException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(s, type, options);
        }

        /**
         * Reading the file can fail with IOException in addition to the XmlException from parsing.
         */
        public static AntHeightDocument parse(File file) throws XmlException, IOException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static AntHeightDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static AntHeightDocument parse(URL url) throws XmlException, IOException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(url, type, null);
        }

        public static AntHeightDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(url, type, options);
        }

        public static AntHeightDocument parse(InputStream inputstream) throws XmlException, IOException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(inputstream, type, null);
        }

        public static AntHeightDocument parse(InputStream inputstream, XmlOptions options) throws XmlException, IOException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(inputstream, type, options);
        }

        public static AntHeightDocument parse(Reader reader) throws XmlException, IOException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(reader, type, null);
        }

        public static AntHeightDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(reader, type, options);
        }

        /**
         * Uses the StAX reader's current position as the input.
         */
        public static AntHeightDocument parse(XMLStreamReader xmlstreamreader) throws XmlException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, null);
        }

        public static AntHeightDocument parse(XMLStreamReader xmlstreamreader, XmlOptions options) throws XmlException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, options);
        }

        public static AntHeightDocument parse(Node node) throws XmlException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static AntHeightDocument parse(Node node, XmlOptions options) throws XmlException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Uses the XMLBeans streaming API, so its XMLStreamException can surface alongside
         * XmlException.
         */
        public static AntHeightDocument parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, null);
        }

        public static AntHeightDocument parse(XMLInputStream xmlinputstream, XmlOptions options) throws XmlException, XMLStreamException {
            return (AntHeightDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, options);
        }

        /**
         * Returns a wrapped stream that checks events against the document type as they are read,
         * rather than a parsed document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, type, options);
        }

        /**
         * Private so this Factory is also never instantiated.
         */
        private Factory() {
        }
    }
}

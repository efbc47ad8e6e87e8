/*
 * Models a FileModeParameters document whose root element holds one Configuration child, using
 * XMLBeans bindings for both levels. The outer document interface reads, replaces or creates that
 * root element, and the nested FileModeParameters interface does the same for its Configuration.
 * Callers start from the document Factory, by newInstance or parse, then reach down through
 * getFileModeParameters and getConfiguration. To build a document from scratch, they go top-down
 * with addNewFileModeParameters and then addNewConfiguration. Both schema types are resolved under
 * the same type system name that FileCreationDateDocument uses, so they come from one schema type
 * system.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Node;

public interface FileModeParametersDocument extends org.apache.xmlbeans.XmlObject {

    /**
     * Resolved when the interface is initialized, from the named type system found through this
     * interface's class loader. Every document Factory method below passes this value to the
     * loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(FileModeParametersDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("filemodeparameters265edoctype");

    /**
     * Returns the root element, through which the Configuration is read or changed.
     */
    FileModeParametersDocument.FileModeParameters getFileModeParameters();

    /**
     * Puts the given FileModeParameters in place of the document's current root element.
     */
    void setFileModeParameters(FileModeParametersDocument.FileModeParameters filemodeparameters);

    /**
     * Creates a new root element in this document and returns it for filling. When building from
     * scratch, call it before addNewConfiguration can be reached.
     */
    FileModeParametersDocument.FileModeParameters addNewFileModeParameters();

    /**
     * Type of the root element itself, separate from the document, so an element object can be
     * created and handled on its own, for example to pass to setFileModeParameters.
     */
    public interface FileModeParameters extends org.apache.xmlbeans.XmlObject {

        /**
         * Uses its own handle for the element type, distinct from the document type's handle,
         * though both resolve in the same type system.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(FileModeParametersDocument.FileModeParameters.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("filemodeparametersd99felemtype");

        /**
         * Returns the Configuration child; its structure is defined by ConfigurationDocument.
         */
        ConfigurationDocument.Configuration getConfiguration();

        /**
         * Puts the given Configuration in place of the current child of this element.
         */
        void setConfiguration(ConfigurationDocument.Configuration configuration);

        /**
         * Adds a new Configuration under this element and returns it, the way to fill a freshly
         * created FileModeParameters.
         */
        ConfigurationDocument.Configuration addNewConfiguration();

        /**
         * Offers only newInstance, not parse. Standalone element objects are made here, while
         * reading from XML goes through the outer document's Factory.
         */
        public static final class Factory {

            /**
             * The explicit cast of null to XmlOptions selects the options overload of newInstance,
             * and null means library defaults.
             */
            public static FileModeParametersDocument.FileModeParameters newInstance() {
                return (FileModeParametersDocument.FileModeParameters) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(FileModeParametersDocument.FileModeParameters.type, (org.apache.xmlbeans.XmlOptions) null);
            }

            /**
             * Forwards the given options when creating the standalone element.
             */
            public static FileModeParametersDocument.FileModeParameters newInstance(org.apache.xmlbeans.XmlOptions xmloptions) {
                return (FileModeParametersDocument.FileModeParameters) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(FileModeParametersDocument.FileModeParameters.type, xmloptions);
            }

            /**
             * Private so this Factory is used only through its static methods.
             */
            private Factory() {
            }
        }
    }

    /**
     * Factory for whole documents, and the entry point for reading FileModeParameters from text,
     * files, URLs, streams, readers, DOM nodes or XMLBeans streams.
     */
    public static final class Factory {

        public static FileModeParametersDocument newInstance() {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static FileModeParametersDocument newInstance(org.apache.xmlbeans.XmlOptions xmloptions) {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(FileModeParametersDocument.type, xmloptions);
        }

        /**
         * Parses the string as a complete document. Input that is not well-formed, or whose root
         * is not this document's element, makes the loader throw XmlException.
         */
        public static FileModeParametersDocument parse(String s) throws org.apache.xmlbeans.XmlException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(s, FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static FileModeParametersDocument parse(String s, org.apache.xmlbeans.XmlOptions xmloptions) throws org.apache.xmlbeans.XmlException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(s, FileModeParametersDocument.type, xmloptions);
        }

        /**
         * File and URL forms can also throw IOException when reading fails, kept separate from
         * XmlException for content problems.
         */
        public static FileModeParametersDocument parse(File file) throws org.apache.xmlbeans.XmlException, IOException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static FileModeParametersDocument parse(File file, org.apache.xmlbeans.XmlOptions xmloptions) throws org.apache.xmlbeans.XmlException, IOException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, FileModeParametersDocument.type, xmloptions);
        }

        public static FileModeParametersDocument parse(URL url) throws org.apache.xmlbeans.XmlException, IOException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(url, FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static FileModeParametersDocument parse(URL url, org.apache.xmlbeans.XmlOptions xmloptions) throws org.apache.xmlbeans.XmlException, IOException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(url, FileModeParametersDocument.type, xmloptions);
        }

        /**
         * A byte stream leaves the character encoding to be taken from the XML content itself.
         */
        public static FileModeParametersDocument parse(InputStream inputstream) throws org.apache.xmlbeans.XmlException, IOException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputstream, FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static FileModeParametersDocument parse(InputStream inputstream, org.apache.xmlbeans.XmlOptions xmloptions) throws org.apache.xmlbeans.XmlException, IOException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputstream, FileModeParametersDocument.type, xmloptions);
        }

        /**
         * A Reader supplies decoded characters, so the XML declaration's encoding does not affect
         * how they are read.
         */
        public static FileModeParametersDocument parse(Reader reader) throws org.apache.xmlbeans.XmlException, IOException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static FileModeParametersDocument parse(Reader reader, org.apache.xmlbeans.XmlOptions xmloptions) throws org.apache.xmlbeans.XmlException, IOException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, FileModeParametersDocument.type, xmloptions);
        }

        /**
         * Builds from StAX events. No IOException is declared, since the reading is done by the
         * given reader.
         */
        public static FileModeParametersDocument parse(XMLStreamReader xmlstreamreader) throws org.apache.xmlbeans.XmlException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlstreamreader, FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static FileModeParametersDocument parse(XMLStreamReader xmlstreamreader, org.apache.xmlbeans.XmlOptions xmloptions) throws org.apache.xmlbeans.XmlException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlstreamreader, FileModeParametersDocument.type, xmloptions);
        }

        /**
         * Takes content from an existing DOM node, so no reading from a source and no IOException
         * are involved.
         */
        public static FileModeParametersDocument parse(Node node) throws org.apache.xmlbeans.XmlException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static FileModeParametersDocument parse(Node node, org.apache.xmlbeans.XmlOptions xmloptions) throws org.apache.xmlbeans.XmlException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, FileModeParametersDocument.type, xmloptions);
        }

        /**
         * Accepts the XMLBeans XMLInputStream API, which brings its own XMLStreamException
         * alongside XmlException.
         */
        public static FileModeParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlinputstream) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlinputstream, FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static FileModeParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlinputstream, org.apache.xmlbeans.XmlOptions xmloptions) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (FileModeParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlinputstream, FileModeParametersDocument.type, xmloptions);
        }

        /**
         * Creates no document. It wraps the stream so that the events the caller reads are
         * validated against the document type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xmlinputstream) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, FileModeParametersDocument.type, (org.apache.xmlbeans.XmlOptions) null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xmlinputstream, org.apache.xmlbeans.XmlOptions xmloptions) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, FileModeParametersDocument.type, xmloptions);
        }

        /**
         * Private so that Factory is never instantiated and serves only as a holder of static
         * methods.
         */
        private Factory() {
        }
    }
}

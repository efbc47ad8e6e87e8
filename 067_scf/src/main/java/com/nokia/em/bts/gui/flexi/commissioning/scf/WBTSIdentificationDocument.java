/*
 * Binds an XML document whose root element is WBTSIdentification, holding one name value, to typed
 * Java objects through Apache XMLBeans. Each interface's static type field is resolved once, when
 * that interface is initialized, from a compiled schema type system found through the class loader
 * of a Class cached in WBTSIdentificationDocumentClassLoader. The Factory classes hand that
 * SchemaType to the context type loader, which either creates empty instances or parses external
 * XML into them. Callers then read and change the content through the accessors. If a named class
 * cannot be found, loadClass rethrows the ClassNotFoundException as a NoClassDefFoundError on
 * first use.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Root document wrapper; its single child element is reached through the three accessors below.
 */
public interface WBTSIdentificationDocument extends XmlObject
{
    /**
     * The ternary loads this interface's Class only while the cached field is still null and
     * stores it, so later reads reuse it. Its class loader lets XmlBeans find the type system by
     * name, and resolveHandle then picks this document type out of it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((WBTSIdentificationDocumentClassLoader.documentClass == null ? (WBTSIdentificationDocumentClassLoader.documentClass = WBTSIdentificationDocumentClassLoader.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument")) : WBTSIdentificationDocumentClassLoader.documentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("wbtsidentification367bdoctype");
    
    /**
     * Reads the root element; in a freshly created document, create it first with
     * addNewWBTSIdentification.
     */
    WBTSIdentification getWBTSIdentification();
    
    /**
     * Stores the given element as the document's root.
     */
    void setWBTSIdentification(final WBTSIdentification wbtsIdentification);
    
    /**
     * Creates an empty root element inside this document and returns it for filling in, the usual
     * step after Factory.newInstance.
     */
    WBTSIdentification addNewWBTSIdentification();
    
    /**
     * Element type of the root: a single name, exposed both as a Java String and as its
     * schema-typed XML object.
     */
    public interface WBTSIdentification extends XmlObject
    {
        /**
         * Resolved the same way as the document type, but through its own cached Class field, so
         * the two lookups cache independently.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((WBTSIdentificationDocumentClassLoader.wbtsIdentificationClass == null ? (WBTSIdentificationDocumentClassLoader.wbtsIdentificationClass = WBTSIdentificationDocumentClassLoader.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument$WBTSIdentification")) : WBTSIdentificationDocumentClassLoader.wbtsIdentificationClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("wbtsidentification7bd9elemtype");
        
        /**
         * Returns the name converted to a plain Java String.
         */
        String getName();
        
        /**
         * Returns the name as the schema-typed NameDocument.Name object instead of a converted
         * String.
         */
        NameDocument.Name xgetName();
        
        /**
         * Writes the name from a plain String, converting it to the element's schema type.
         */
        void setName(final String name);
        
        /**
         * Takes an already typed value, so a name can be moved between documents without going
         * through String.
         */
        void xsetName(final NameDocument.Name name);
        
        /**
         * Builds standalone WBTSIdentification elements; it has no parse methods, so an element
         * read from XML is reached through a parsed document.
         */
        public static final class Factory
        {
            /**
             * Passing null options makes the loader use its defaults.
             */
            public static WBTSIdentification newInstance() {
                return (WBTSIdentification)XmlBeans.getContextTypeLoader().newInstance(WBTSIdentification.type, null);
            }
            
            public static WBTSIdentification newInstance(final XmlOptions xmlOptions) {
                return (WBTSIdentification)XmlBeans.getContextTypeLoader().newInstance(WBTSIdentification.type, xmlOptions);
            }
            
            /**
             * The private constructor keeps this class static-only.
             */
            private Factory() {
            }
        }
    }
    
    /**
     * Entry point for creating or reading whole documents; every method casts the loader's result
     * to this interface.
     */
    public static final class Factory
    {
        /**
         * Yields a document with no root element yet; call addNewWBTSIdentification before setting
         * a name.
         */
        public static WBTSIdentificationDocument newInstance() {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().newInstance(WBTSIdentificationDocument.type, null);
        }
        
        public static WBTSIdentificationDocument newInstance(final XmlOptions xmlOptions) {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().newInstance(WBTSIdentificationDocument.type, xmlOptions);
        }
        
        /**
         * Parses the XML text held in the string, not a file path; malformed input raises
         * XmlException.
         */
        public static WBTSIdentificationDocument parse(final String s) throws XmlException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(s, WBTSIdentificationDocument.type, null);
        }
        
        public static WBTSIdentificationDocument parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(s, WBTSIdentificationDocument.type, xmlOptions);
        }
        
        /**
         * The File, URL, InputStream and Reader overloads can also fail with IOException while
         * reading the source.
         */
        public static WBTSIdentificationDocument parse(final File file) throws XmlException, IOException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(file, WBTSIdentificationDocument.type, null);
        }
        
        public static WBTSIdentificationDocument parse(final File file, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(file, WBTSIdentificationDocument.type, xmlOptions);
        }
        
        public static WBTSIdentificationDocument parse(final URL url) throws XmlException, IOException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(url, WBTSIdentificationDocument.type, null);
        }
        
        public static WBTSIdentificationDocument parse(final URL url, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(url, WBTSIdentificationDocument.type, xmlOptions);
        }
        
        public static WBTSIdentificationDocument parse(final InputStream inputStream) throws XmlException, IOException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(inputStream, WBTSIdentificationDocument.type, null);
        }
        
        public static WBTSIdentificationDocument parse(final InputStream inputStream, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(inputStream, WBTSIdentificationDocument.type, xmlOptions);
        }
        
        public static WBTSIdentificationDocument parse(final Reader reader) throws XmlException, IOException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(reader, WBTSIdentificationDocument.type, null);
        }
        
        public static WBTSIdentificationDocument parse(final Reader reader, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(reader, WBTSIdentificationDocument.type, xmlOptions);
        }
        
        /**
         * Takes an already open StAX reader, so no IOException is declared.
         */
        public static WBTSIdentificationDocument parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, WBTSIdentificationDocument.type, null);
        }
        
        public static WBTSIdentificationDocument parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions) throws XmlException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, WBTSIdentificationDocument.type, xmlOptions);
        }
        
        /**
         * Parses an existing DOM node into a new bound document.
         */
        public static WBTSIdentificationDocument parse(final Node node) throws XmlException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(node, WBTSIdentificationDocument.type, null);
        }
        
        public static WBTSIdentificationDocument parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(node, WBTSIdentificationDocument.type, xmlOptions);
        }
        
        /**
         * Uses the XMLBeans XMLInputStream, whose reads can also throw its XMLStreamException.
         */
        public static WBTSIdentificationDocument parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, WBTSIdentificationDocument.type, null);
        }
        
        public static WBTSIdentificationDocument parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (WBTSIdentificationDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, WBTSIdentificationDocument.type, xmlOptions);
        }
        
        /**
         * Returns a stream that checks events against the document type as they are read, without
         * building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, WBTSIdentificationDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, WBTSIdentificationDocument.type, xmlOptions);
        }
        
        /**
         * The private constructor keeps this class static-only.
         */
        private Factory() {
        }
    }
}

/*
 * Gives typed XMLBeans access to a document whose single root element, BBCapacityDedicatedAccess,
 * holds an integer value that restricts XmlInteger. That value can be read and written either as a
 * Java int or as the nested BBCapacityDedicatedAccess XML value. The outer document interface and
 * the nested element interface each resolve their own SchemaType once, when the interface is
 * initialized, from one named type system loaded through their class loader. Every static method
 * of the two Factory classes hands that SchemaType to the XMLBeans context type loader, which
 * builds or parses the object, and then casts the result to the matching interface. Passing null
 * options means the library's defaults.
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

/**
 * An XML document type.
 * Localname: BBCapacityDedicatedAccess
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument
 *
 * Automatically generated - do not modify.
 */
public interface BBCapacityDedicatedAccessDocument extends XmlObject
{
    /**
     * Schema type of the whole document, resolved when the interface is first initialized. The
     * named type system is loaded through this interface's own class loader, so its schema
     * resources must be visible to that loader, and resolveHandle then picks the document type out
     * of it. Every outer Factory method passes this value to the loader, which is why the results
     * can be cast to BBCapacityDedicatedAccessDocument.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(BBCapacityDedicatedAccessDocument.class.getClassLoader(), 
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("bbcapacitydedicatedaccess7484doctype");
    
    /**
     * Gets the "BBCapacityDedicatedAccess" element
     */
    int getBBCapacityDedicatedAccess();
    
    /**
     * Gets (as xml) the "BBCapacityDedicatedAccess" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess xgetBBCapacityDedicatedAccess();
    
    /**
     * Sets the "BBCapacityDedicatedAccess" element
     */
    void setBBCapacityDedicatedAccess(int BBCapacityDedicatedAccess);
    
    /**
     * Sets (as xml) the "BBCapacityDedicatedAccess" element
     */
    void xsetBBCapacityDedicatedAccess(com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess BBCapacityDedicatedAccess);
    
    /**
     * An XML BBCapacityDedicatedAccess(@).
     *
     * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlInteger.
     */
    public interface BBCapacityDedicatedAccess extends XmlInteger
    {
        /**
         * Schema type of the integer content itself, separate from the document type above. It
         * comes from the same type system under a different handle, and the nested Factory uses it
         * so that values built there carry this element's restriction rather than plain
         * xs:integer.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(BBCapacityDedicatedAccess.class.getClassLoader(), 
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("bbcapacitydedicatedaccess32dfelemtype");
        
        /**
         * Gets the int value
         */
        int getIntValue();
        
        /**
         * Sets the int value
         */
        void setIntValue(int intValue);
        
        /**
         * Gets the int value
         */
        int intValue();
        
        /**
         * Sets the int value
         */
        void set(int v);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a Java object into a value of the element type by delegating to
             * SchemaType.newValue, so the object must be in a form the library can turn into this
             * integer type. The result stands alone and can then be handed to
             * xsetBBCapacityDedicatedAccess.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess newValue(Object obj)
              { return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess) type.newValue( obj ); }
            
            /**
             * Creates an empty element value with default options. The context type loader does
             * the work, and the element-level type field tells it which kind of object to build.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            /**
             * Same as the no-argument form, but forwards the caller's XmlOptions to the loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            /**
             * Every member is static, so callers reach these methods through
             * BBCapacityDedicatedAccess.Factory directly.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new, empty document of this type with default options, to be filled through
         * setBBCapacityDedicatedAccess or xsetBBCapacityDedicatedAccess.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument newInstance() {
          // The loader returns a plain XmlObject. Passing the document-level type is what makes
          // this cast hold.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Option-taking form. A null argument behaves like the no-argument overload, which itself
         * passes null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(String xmlAsString) throws XmlException {
          // Parses the whole string as XML and types the result with the document type, so
          // malformed text, or a root element the loader cannot match to this type, ends in
          // XmlException. For example, a BBCapacityDedicatedAccess root whose text is 12 gives a
          // document whose getBBCapacityDedicatedAccess() returns 12.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Same as parse(String), with the given XmlOptions applied while loading.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(File file) throws XmlException, IOException {
          // Reads and parses the file's contents. Problems reading the file surface as
          // IOException, while problems in the XML or its type surface as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Opens the URL and parses what it returns. A failure to connect or to read raises
         * IOException before any XML checking happens.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(URL u) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Parses raw bytes from the stream, so the character encoding is worked out by the XML
         * parser from the content itself.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(InputStream is) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Parses characters from the Reader, so the encoding has already been settled by whoever
         * built the reader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(Reader r) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Builds the document from a StAX reader's events. Only XmlException is declared here,
         * because reading goes through the reader rather than raw I/O.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(XMLStreamReader sr) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds the document from an existing DOM node, such as a Document or Element obtained
         * from another parser.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Builds the document from an XMLBeans XMLInputStream, whose own read errors arrive as
         * XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Does not build a document. Instead it wraps the stream so that its events are checked
         * against this document's schema type as they pass through, and returns the wrapper for
         * the caller to consume.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Option-taking form of the validating wrapper, with the options passed to the loader
         * along with the document type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * All members are static, so the outer Factory is used only through its class name.
         */
        private Factory() { } // No instance of this class allowed
    }
}

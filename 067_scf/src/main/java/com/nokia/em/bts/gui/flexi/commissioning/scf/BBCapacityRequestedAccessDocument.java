/*
 * Gives typed XMLBeans access to a document whose single root element, BBCapacityRequestedAccess,
 * carries an integer that restricts XmlInteger. The value can be handled as a Java int or as the
 * nested BBCapacityRequestedAccess XML value. The document interface and the nested element
 * interface each hold a SchemaType, fixed once at interface initialization from a named type
 * system loaded through their class loader. Each Factory method passes that SchemaType to the
 * XMLBeans context type loader, which creates or parses the object, and casts what comes back to
 * the matching interface.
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
 * Localname: BBCapacityRequestedAccess
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument
 *
 * Automatically generated - do not modify.
 */
public interface BBCapacityRequestedAccessDocument extends XmlObject
{
    /**
     * Document-level schema type, looked up once when the interface initializes. The type system
     * is loaded with this interface's class loader, so its schema resources must be reachable from
     * that loader, and resolveHandle selects the document type within it. The outer Factory passes
     * this field to every loader call, and that is what lets each result be cast to
     * BBCapacityRequestedAccessDocument.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(BBCapacityRequestedAccessDocument.class.getClassLoader(), 
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("bbcapacityrequestedaccess1fa5doctype");
    
    /**
     * Gets the "BBCapacityRequestedAccess" element
     */
    int getBBCapacityRequestedAccess();
    
    /**
     * Gets (as xml) the "BBCapacityRequestedAccess" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess xgetBBCapacityRequestedAccess();
    
    /**
     * Sets the "BBCapacityRequestedAccess" element
     */
    void setBBCapacityRequestedAccess(int BBCapacityRequestedAccess);
    
    /**
     * Sets (as xml) the "BBCapacityRequestedAccess" element
     */
    void xsetBBCapacityRequestedAccess(com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess BBCapacityRequestedAccess);
    
    /**
     * An XML BBCapacityRequestedAccess(@).
     *
     * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlInteger.
     */
    public interface BBCapacityRequestedAccess extends XmlInteger
    {
        /**
         * Schema type of the element's integer content, taken from the same type system by its own
         * handle. Values made through the nested Factory therefore carry this element's
         * restriction instead of being plain xs:integer.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(BBCapacityRequestedAccess.class.getClassLoader(), 
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("bbcapacityrequestedaccess0ebfelemtype");
        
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
             * Turns a Java object into a value of this element type through SchemaType.newValue,
             * so the object has to be convertible to this integer type. The returned value stands
             * alone and can be passed to xsetBBCapacityRequestedAccess.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess newValue(Object obj)
              { return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess) type.newValue( obj ); }
            
            /**
             * Makes an empty element value with default options. The element-level type field
             * tells the context type loader what to create.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            /**
             * Like the no-argument form, but hands the caller's XmlOptions to the loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            /**
             * Only static members exist, so BBCapacityRequestedAccess.Factory is used through its
             * class name.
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
         * Makes a new, empty document with default options, ready for setBBCapacityRequestedAccess
         * or xsetBBCapacityRequestedAccess.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument newInstance() {
          // The loader's result is typed as XmlObject. Supplying the document-level type is what
          // makes this cast valid.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Accepts options. Passing null matches the no-argument overload, which itself passes
         * null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(String xmlAsString) throws XmlException {
          // Parses the string and types the result with the document type, so malformed XML, or a
          // root element the loader cannot match to this type, produces XmlException. For example,
          // a BBCapacityRequestedAccess root containing 7 yields a document whose
          // getBBCapacityRequestedAccess() returns 7.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Same as parse(String), with the given XmlOptions applied while loading.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(File file) throws XmlException, IOException {
          // Loads the file and parses it. File access failures come out as IOException, and XML or
          // type problems come out as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Opens the URL and parses the returned content. Connection or read failures raise
         * IOException before any parsing takes place.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(URL u) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Parses bytes from the stream, leaving the XML parser to detect the encoding from the
         * content.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(InputStream is) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Parses characters from the Reader, so decoding was already fixed when the reader was
         * created.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(Reader r) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Builds the document from StAX events. IOException is not declared, since the input comes
         * through the reader and not through raw I/O.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(XMLStreamReader sr) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds the document from a DOM node that was produced elsewhere, for example by another
         * parser.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Builds the document from an XMLBeans XMLInputStream, where stream read errors are
         * reported as XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Returns a wrapper around the stream instead of a document. The wrapper checks the events
         * against this document's schema type as the caller reads them.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Option-taking form of the validating wrapper, passing the options to the loader together
         * with the document type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Only static members exist, so this Factory is reached solely through its class name.
         */
        private Factory() { } // No instance of this class allowed
    }
}

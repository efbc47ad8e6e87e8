/*
 * Gives typed XmlBeans access to a document whose root element holds one integer, plus a nested
 * interface for that element on its own. Each interface finds its SchemaType when it is
 * initialised, by class loader and handle, with MinimumUsersClassHelper caching the Class objects
 * used for that lookup. The outer Factory creates documents with no content or parses XML from a
 * string, file, URL, byte stream, reader, StAX reader, DOM node or XMLInputStream, always against
 * the document's type. The element value is then read or written either as a plain int or as the
 * nested element object, which has its own Factory for standalone values.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document.
 */
public interface HSUPABBMinimumUsersDocument extends XmlObject {
    /**
     * Evaluated when the interface is initialised: if the helper's documentClass is still null it
     * is filled by loadClass, otherwise the cached Class is reused; that class's loader locates
     * the schema type system named by the string, and resolveHandle selects this document's type
     * from it. Every method of the outer Factory passes this value, so it decides what each parse
     * and newInstance produces.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(
            (com.nokia.em.bts.gui.flexi.commissioning.scf.MinimumUsersClassHelper.documentClass == null 
                ? (com.nokia.em.bts.gui.flexi.commissioning.scf.MinimumUsersClassHelper.documentClass = com.nokia.em.bts.gui.flexi.commissioning.scf.MinimumUsersClassHelper.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument"))
                : com.nokia.em.bts.gui.flexi.commissioning.scf.MinimumUsersClassHelper.documentClass)
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("hsupabbminimumusers2c88doctype");
    
    /**
     * Gets the HSUPABBMinimumUsers element
     */
    int getHSUPABBMinimumUsers();
    
    /**
     * Gets (as xml) the HSUPABBMinimumUsers element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers xgetHSUPABBMinimumUsers();
    
    /**
     * Sets the HSUPABBMinimumUsers element
     */
    void setHSUPABBMinimumUsers(int hsupaBBMinimumUsers);
    
    /**
     * Sets (as xml) the HSUPABBMinimumUsers element
     */
    void xsetHSUPABBMinimumUsers(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers hsupaBBMinimumUsers);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory {
        /**
         * Creates a document of this type with no content yet, so the element value has to be set
         * through setHSUPABBMinimumUsers or xsetHSUPABBMinimumUsers before it carries anything.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument newInstance() {
          // The null argument leaves the loader's default options in place, and the cast relies on
          // the loader returning an object of this interface for the type it was given.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /**
         * Same as the no-argument newInstance, except that the caller's options are handed to the
         * loader unchanged instead of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument newInstance( XmlOptions options ) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Parses the XML text as this document type with default options; parse failures are
          // reported through the declared XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          // Same string parse, but with the caller's options forwarded so that their load settings
          // apply to this text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.io.File file ) throws XmlException, IOException {
          // Reads and parses the file as this document type; trouble reading it is declared as
          // IOException and trouble with its content as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /**
         * File parse with the caller's options passed through in place of the default null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.io.File file, XmlOptions options ) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.net.URL u ) throws XmlException, IOException {
          // Loads the document from the URL and parses it as this type, so failures reaching the
          // resource join content errors among the declared exceptions.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /**
         * URL parse that forwards the caller's options instead of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.io.InputStream is ) throws XmlException, IOException {
          // Parses raw bytes, leaving character decoding to the parser, unlike the Reader
          // overloads which receive text the caller has already decoded.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /**
         * Byte stream parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.io.Reader r ) throws XmlException, IOException {
          // Parses characters already decoded by r, so the encoding is whatever the caller used to
          // build the reader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /**
         * Reader parse with caller-supplied options forwarded unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException {
          // Builds the document from the events of a StAX reader; unlike the file, URL, stream and
          // Reader overloads it declares no IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /**
         * StAX parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( org.w3c.dom.Node node ) throws XmlException {
          // Turns an existing DOM node into a typed document of this kind, so XML already held as
          // a DOM tree need not be serialised and parsed again.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /**
         * DOM parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        /**
         * Parses from the XmlBeans XMLInputStream type rather than StAX, which is why that
         * package's XMLStreamException is declared alongside XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /**
         * XMLInputStream parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        /**
         * Wraps xis in a stream that checks its events against this document type as they are
         * read; it returns a stream rather than a document, so the caller still has to read it
         * through.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, null );
        }
        
        /**
         * Validating wrapper that also passes the caller's options to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML HSUPABBMinimumUsers element holding an integer value.
     */
    public interface HSUPABBMinimumUsers extends XmlInteger {
        /**
         * Inside this interface, including its Factory, a bare reference to type means this
         * element type, because this field hides the outer document's one. It is resolved like the
         * document type, but caches its Class in minimumUsersClass and uses the element's handle.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(
                (com.nokia.em.bts.gui.flexi.commissioning.scf.MinimumUsersClassHelper.minimumUsersClass == null
                    ? (com.nokia.em.bts.gui.flexi.commissioning.scf.MinimumUsersClassHelper.minimumUsersClass = com.nokia.em.bts.gui.flexi.commissioning.scf.MinimumUsersClassHelper.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument$HSUPABBMinimumUsers"))
                    : com.nokia.em.bts.gui.flexi.commissioning.scf.MinimumUsersClassHelper.minimumUsersClass)
                .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("hsupabbminimumusers845felemtype");
        
        /**
         * Gets the int value of the HSUPABBMinimumUsers element
         */
        int getIntValue();
        
        /**
         * Sets the int value of the HSUPABBMinimumUsers element
         */
        void setIntValue(int intValue);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory {
            /**
             * Converts obj into a value of the element's schema type by delegating to
             * SchemaType.newValue on the element type, without building a document around it; the
             * cast assumes the result implements this interface.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers newValue( Object obj ) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers) type.newValue( obj ); }
            
            /**
             * Creates a standalone element object, which can then be given a value with set or
             * setIntValue and placed into a document through xsetHSUPABBMinimumUsers.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Standalone element creation with caller-supplied options.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers newInstance( XmlOptions options ) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * Return the intValue of the element.
         */
        int intValue();
        
        /**
         * Set the intValue of the element.
         */
        void set( int i );
    }
}

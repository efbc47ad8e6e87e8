/*
 * Binds an XML document whose root is one cableLength integer element to Java, so the value can be
 * read and written either as a plain int or as a typed XML object. The static type field finds the
 * document's schema type by handle in a type system loaded through this interface's class loader.
 * Every outer Factory method passes that type to the context type loader, which builds or parses
 * the document, and the result is cast back to this interface. The nested CableLength type does
 * the same for the element's own integer value, which xgetCableLength returns and xsetCableLength
 * accepts.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one cableLength element.
 */
public interface CableLengthDocument extends XmlObject {
    /**
     * Resolved once, when the interface is first initialised, from the named type system on this
     * interface's class loader. Each outer Factory method passes this value as the type to build
     * or parse, so the handle must name the document type and not the element's value type held in
     * CableLength.type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
        CableLengthDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
        "cablelength6c92doctype");

    /**
     * Gets the "cableLength" element
     */
    int getCableLength();

    /**
     * Gets (as xml) the "cableLength" element
     */
    CableLengthDocument.CableLength xgetCableLength();

    /**
     * Sets the "cableLength" element
     */
    void setCableLength(int cableLength);

    /**
     * Sets (as xml) the "cableLength" element
     */
    void xsetCableLength(CableLengthDocument.CableLength cableLength);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory {
        /**
         * Creates an empty document of this type with default options, because null is passed
         * where XmlOptions would go; the cableLength element is filled in later through
         * setCableLength or xsetCableLength.
         */
        public static CableLengthDocument newInstance() {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().newInstance( CableLengthDocument.type, null );
        }
        
        /**
         * Same as newInstance() but takes caller XmlOptions; passing null gives exactly the
         * no-argument form, since that form passes null itself.
         */
        public static CableLengthDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().newInstance( CableLengthDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static CableLengthDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Parses the text as XML against the document type; badly formed input ends in
          // XmlException, and the cast relies on the loader returning an object of the requested
          // type.
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, CableLengthDocument.type, null );
        }
        
        /**
         * Same as parse(String) with caller XmlOptions in place of the defaults.
         */
        public static CableLengthDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws XmlException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, CableLengthDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static CableLengthDocument parse( java.io.File file ) throws XmlException, java.io.IOException {
            // Reads and parses the whole file; problems opening or reading it surface as
            // IOException, while problems with its XML content surface as XmlException.
            return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( file, CableLengthDocument.type, null );
        }
        
        public static CableLengthDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws XmlException, java.io.IOException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( file, CableLengthDocument.type, options );
        }
        
        /**
         * Opens the URL and parses what it returns, so access or network problems appear as
         * IOException rather than XmlException.
         */
        public static CableLengthDocument parse( java.net.URL u ) throws XmlException, java.io.IOException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( u, CableLengthDocument.type, null );
        }
        
        public static CableLengthDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws XmlException, java.io.IOException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( u, CableLengthDocument.type, options );
        }
        
        /**
         * Parses from raw bytes, so the parser rather than the caller decides how the bytes become
         * characters.
         */
        public static CableLengthDocument parse( java.io.InputStream is )
            throws XmlException, java.io.IOException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( is, CableLengthDocument.type, null );
        }
        
        public static CableLengthDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws XmlException, java.io.IOException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( is, CableLengthDocument.type, options );
        }
        
        /**
         * Parses from characters that the Reader has already decoded, unlike the InputStream form.
         */
        public static CableLengthDocument parse( java.io.Reader r )
            throws XmlException, java.io.IOException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( r, CableLengthDocument.type, null );
        }
        
        public static CableLengthDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws XmlException, java.io.IOException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( r, CableLengthDocument.type, options );
        }
        
        /**
         * Builds the document from the events of a standard StAX reader; unlike the file, URL and
         * stream forms it declares no IOException.
         */
        public static CableLengthDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws XmlException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( sr, CableLengthDocument.type, null );
        }
        
        public static CableLengthDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws XmlException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( sr, CableLengthDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node instead of text, again with only
         * XmlException declared.
         */
        public static CableLengthDocument parse( org.w3c.dom.Node node ) throws XmlException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( node, CableLengthDocument.type, null );
        }
        
        public static CableLengthDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws XmlException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( node, CableLengthDocument.type, options );
        }
        
        /**
         * Reads from the XMLBeans stream API, whose read failures surface as its own
         * XMLStreamException rather than IOException.
         */
        public static CableLengthDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( xis, CableLengthDocument.type, null );
        }
        
        public static CableLengthDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CableLengthDocument) XmlBeans.getContextTypeLoader().parse( xis, CableLengthDocument.type, options );
        }
        
        /**
         * Wraps the given stream so that events read through the result are checked against the
         * document type, which lets a caller validate while reading instead of after a full parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CableLengthDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CableLengthDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
      }

    /**
     * An XML cableLength.
     */
    public static interface CableLength extends XmlInteger {
        /**
         * Schema type of the cableLength element's value, resolved from the same type system under
         * its own handle; CableLength.Factory uses it, while the outer Factory uses
         * CableLengthDocument.type.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            CableLengthDocument.CableLength.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
            "cablelength8d1felemtype");

        /**
         * Gets the int  value
         */
        int getIntValue();
        
        /**
         * Gets the int  value
         */
        int intValue();
        
        /**
         * Sets the int  value
         */
        void setIntValue(int target);
        
        /**
         * Sets the int  value
         */
        void set(int target);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory {
            /**
             * Converts a plain Java object into a new CableLength through this schema type, so the
             * object must be one the type can turn into an integer value.
             */
            public static CableLengthDocument.CableLength newValue(Object obj) {
              return (CableLengthDocument.CableLength) type.newValue( obj ); }
            
            /**
             * Creates a standalone CableLength not yet placed in any document; its value reaches a
             * document only when passed to xsetCableLength.
             */
            public static CableLengthDocument.CableLength newInstance() {
              return (CableLengthDocument.CableLength) XmlBeans.getContextTypeLoader().newInstance( CableLengthDocument.CableLength.type, null ); }
            
            public static CableLengthDocument.CableLength newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (CableLengthDocument.CableLength) XmlBeans.getContextTypeLoader().newInstance( CableLengthDocument.CableLength.type, options ); }
            
            private Factory() { } // No instance of this class allowed
          }
    }
}

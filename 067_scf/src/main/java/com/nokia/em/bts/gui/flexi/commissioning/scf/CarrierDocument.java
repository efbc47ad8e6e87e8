/*
 * Defines an XML document type that holds one carrier element, with accessors for reading and
 * writing that element either as a plain Java value or as the typed Carrier XML object. A nested
 * static Factory creates or loads documents. Each factory method hands the static schema type
 * below to the XmlBeans context type loader, so the result is bound to that type. Methods without
 * an options argument pass null, which leaves the loader on its default settings.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one carrier element.
 */
public interface CarrierDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized, by looking up a named type system through
     * this interface's own class loader and then a handle within it. Every Factory method passes
     * this same object, so all created and parsed documents share one schema type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CarrierDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier9661doctype");
    
    /**
     * Gets the "carrier" element
     */
    java.lang.Object getCarrier();
    
    /**
     * Gets (as xml) the "carrier" element
     */
    Carrier xgetCarrier();
    
    /**
     * Sets the "carrier" element
     */
    void setCarrier(java.lang.Object carrier);
    
    /**
     * Sets (as xml) the "carrier" element
     */
    void xsetCarrier(Carrier carrier);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static CarrierDocument newInstance() {
          // Builds an empty document of this type with default options; the cast holds because the
          // loader is asked for exactly CarrierDocument.type.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CarrierDocument.type, null );
        }
        
        public static CarrierDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Same as the no-argument form, but the caller's options shape how the instance is
          // created.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CarrierDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static CarrierDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a document of this type and throws XmlException when the
          // text cannot be read as one.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CarrierDocument.type, null );
        }
        
        public static CarrierDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Parses as above, with caller-supplied options passed through to the loader.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CarrierDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static CarrierDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file's contents; a read failure surfaces as IOException, and bad
          // XML as XmlException.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CarrierDocument.type, null );
        }
        
        public static CarrierDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file-based parse, with options passed through to the loader.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CarrierDocument.type, options );
        }
        
        public static CarrierDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, so network or access errors appear as
          // IOException.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CarrierDocument.type, null );
        }
        
        public static CarrierDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CarrierDocument.type, options );
        }
        
        public static CarrierDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream, so the character encoding is taken from the XML content
          // rather than from the caller.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CarrierDocument.type, null );
        }
        
        public static CarrierDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CarrierDocument.type, options );
        }
        
        public static CarrierDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character stream, where the text has already been decoded, so any
          // encoding declaration in the XML does not choose the decoding.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CarrierDocument.type, null );
        }
        
        public static CarrierDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CarrierDocument.type, options );
        }
        
        public static CarrierDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX reader's events instead of from raw text, so no
          // IOException is declared.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CarrierDocument.type, null );
        }
        
        public static CarrierDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CarrierDocument.type, options );
        }
        
        public static CarrierDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM node, so the input is already a parsed tree.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CarrierDocument.type, null );
        }
        
        public static CarrierDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CarrierDocument.type, options );
        }
        
        public static CarrierDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the XmlBeans stream interface and may also throw its XMLStreamException.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CarrierDocument.type, null );
        }
        
        public static CarrierDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Stream-based parse with options passed through to the loader.
          return (CarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CarrierDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Does not build a document; it returns a stream that checks the events it passes on
          // against this type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CarrierDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper as above, with caller options passed through.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CarrierDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

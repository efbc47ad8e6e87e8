/*
 * Binds an XML document whose root is a single serialNumber element to Java objects through Apache
 * XmlBeans. The type field resolves the document's schema type from a named XmlBeans type system
 * found through this interface's class loader. Every method of the outer Factory passes that type
 * to the context type loader, so whatever is created or parsed comes back as a
 * SerialNumberDocument. Callers get a document from Factory.newInstance or a parse overload. They
 * then read or write the element either as a plain String or, through the x-prefixed accessors, as
 * a SerialNumber XML value. The nested SerialNumber interface has its own type and Factory, so the
 * element value can be built on its own and handed to xsetSerialNumber.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one serialNumber element.
 */
public interface SerialNumberDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialised: the type system is looked up by name
     * through this interface's class loader, and the handle selects the document type inside it.
     * Every Factory call below depends on this field, so the type system has to be reachable from
     * that loader before any document can be created or parsed.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SerialNumberDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("serialnumber2b4cdoctype");
    
    /**
     * Gets the "serialNumber" element
     */
    java.lang.String getSerialNumber();
    
    /**
     * Gets (as xml) the "serialNumber" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber xgetSerialNumber();
    
    /**
     * Sets the "serialNumber" element
     */
    void setSerialNumber(java.lang.String serialNumber);
    
    /**
     * Sets (as xml) the "serialNumber" element
     */
    void xsetSerialNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber serialNumber);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options. It holds no serialNumber
         * element until setSerialNumber or xsetSerialNumber puts one there.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        /**
         * Passes the caller's XmlOptions to the loader; a null argument gives exactly the
         * no-argument call above.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text held in the string and returns it typed as this document; malformed
          // text raises XmlException instead of returning a partial object.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file. Callers must handle both failure kinds: IOException
          // when the file cannot be read and XmlException when its content is not usable XML.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        /**
         * Loads the document from the URL before parsing, so the call can block on the file or
         * network access behind it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        /**
         * Parses from raw bytes, leaving the XML parser to work out the character encoding from
         * the content itself.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        /**
         * Parses from characters that the Reader has already decoded, so the encoding choice rests
         * with whoever built the Reader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        /**
         * Builds the document from events pulled off an existing StAX reader rather than from a
         * raw source.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node, typed with the same schema type as every
         * other overload.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        /**
         * Parses from an XmlBeans XMLInputStream; besides XmlException, this path can fail with
         * that stream's own XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        /**
         * Does not build a document. It wraps the stream so that its events are validated against
         * this document type while the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, null );
        }
        
        /**
         * Options variant of the wrapper above; null gives the plain form.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The string type of the serialNumber element.
     */
    public interface SerialNumber extends org.apache.xmlbeans.XmlString
    {
        /**
         * Schema type of the element's own string value, taken from the same type system as the
         * document type but through a separate handle. Inside the nested Factory, the unqualified
         * name type resolves to this field, not to the outer SerialNumberDocument.type, because
         * the nearest enclosing declaration wins.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SerialNumberDocument.SerialNumber.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("serialnumber96bbelemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts an arbitrary Java object into a SerialNumber value through the schema type.
             * Because type here is SerialNumber.type, the result is an element value that can be
             * passed to xsetSerialNumber, not a whole document.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber) type.newValue( obj ); }
            
            /**
             * Creates a standalone, empty SerialNumber value to fill before attaching it to a
             * document.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber.type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

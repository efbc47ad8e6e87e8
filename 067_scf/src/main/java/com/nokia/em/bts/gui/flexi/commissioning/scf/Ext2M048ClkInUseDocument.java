/*
 * Binds an XML document whose root element holds a single integer, ext2m048ClkInUse, to a typed
 * Java interface on the XMLBeans runtime. The document interface exposes that element in two ways:
 * as a plain Java int, and as the nested Ext2M048ClkInUse wrapper, which extends XmlInteger. Each
 * Factory method works the same way: it calls the context type loader, passes it the matching
 * static type field so the loader knows which schema type to create, parse or validate against,
 * and casts the result back to the interface. The two type fields are resolved once, when each
 * interface is first initialized, and every factory call depends on them.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document type.
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument
 */
public interface Ext2M048ClkInUseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up through this interface's own class loader, using a named type system and a handle
     * for the document type. Because it is a static final initializer, it runs once per loaded
     * interface. Any exception thrown while resolving it makes class initialization fail, which in
     * turn makes every factory method below unusable.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Ext2M048ClkInUseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("ext2m048clkinuse23a7doctype");
    
    /**
     * Gets the "ext2m048ClkInUse" element
     */
    int getExt2M048ClkInUse();
    
    /**
     * Gets (as xml) the "ext2m048ClkInUse" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse xgetExt2M048ClkInUse();
    
    /**
     * Sets the "ext2m048ClkInUse" element
     */
    void setExt2M048ClkInUse(int ext2M048ClkInUse);
    
    /**
     * Sets (as xml) the "ext2m048ClkInUse" element
     */
    void xsetExt2M048ClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse ext2M048ClkInUse);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options. It goes through the context
         * type loader, not the class loader used to resolve type, so the two can differ when the
         * thread's context loader is not the one that loaded this interface.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * Same creation path as the no-argument overload, but the caller's options are passed to
         * the loader unchanged. Passing null gives the same call as the overload above.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and asks the loader to type the result as this
          // document. Malformed input is reported through the declared XmlException rather than a
          // null return.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * String variant that passes caller options to the parser; every other overload pair in
         * this Factory follows the same null-versus-options split.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * File variant that also passes caller options to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        /**
         * Loads the content from the given URL through the loader. I/O failures while reading from
         * the URL are reported as IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * URL variant that also passes caller options to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        /**
         * Reads raw bytes from the caller's stream, so the XML parser works out the character
         * encoding from the content itself.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * InputStream variant that also passes caller options to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        /**
         * Reads characters that the Reader has already decoded, so the encoding choice belongs to
         * whoever built the Reader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * Reader variant that also passes caller options to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        /**
         * Builds the document from a StAX XMLStreamReader. Unlike the file, URL, stream and Reader
         * overloads, this one declares only XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * StAX variant that also passes caller options to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        /**
         * Builds the typed document from an existing DOM node instead of from serialized text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * DOM variant that also passes caller options to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        /**
         * Reads from the XMLBeans XMLInputStream source. This overload additionally declares that
         * library's own XMLStreamException alongside XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * XMLInputStream variant that also passes caller options to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        /**
         * Returns a wrapper around xis that checks the events against this document type as they
         * are read, instead of building a document object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, null );
        }
        
        /**
         * Same validating wrapper, with caller options passed to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML ext2m048ClkInUse element type.
     *
     * This is an integer type.
     */
    public interface Ext2M048ClkInUse extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * Resolved like the document's type field, from the same type system, but with the handle
         * for the element's own type. Values made through the nested Factory are therefore typed
         * as the element, not as the whole document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Ext2M048ClkInUse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("ext2m048clkinusef77felemtype");
        
        /**
         * Gets the value of this XmlInteger
         */
        int getIntValue();
        
        /**
         * Sets the value of this XmlInteger
         */
        void setIntValue(int i);

        int intValue();
        
        void set(int v);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts an arbitrary Java object into this element type by calling type.newValue
             * directly. Unlike the other factory methods in this document, it does not go through
             * the context type loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse) type.newValue( obj ); }
            
            /**
             * Creates an empty, standalone element value through the context type loader with
             * default options, typed by the element's type rather than the document's.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse.type, null ); }
            
            /**
             * Element variant that also passes caller options to the loader; null behaves as the
             * no-argument overload.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

/*
 * Binds an XML document whose one root element, HappyBitPingFilterInUse, holds an integer, to
 * typed Java accessors through Apache XMLBeans. The static type handle is resolved once from a
 * schema type system on this interface's class loader. Every factory call passes that handle to
 * the context type loader, so the objects it creates or parses are typed as this document. Callers
 * get an instance from Factory through newInstance or a parse overload, then read or write the
 * element either as a plain int or as the nested integer element type, which has its own handle
 * and a smaller Factory.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * The four accessors below all act on the single root element. The plain pair moves an int. The
 * x-prefixed pair moves the nested XmlInteger-based object, which keeps its schema typing when a
 * value is copied between documents.
 */
public interface HappyBitPingFilterInUseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved when the interface is initialised, by looking up one handle in the named type
     * system visible to this class loader. All Factory methods pass this SchemaType to the loader,
     * so changing the handle changes which document type every one of them creates and accepts.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HappyBitPingFilterInUseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("happybitpingfilterinuse6b22doctype");
    
    /**
     * Gets the "HappyBitPingFilterInUse" element
     */
    int getHappyBitPingFilterInUse();
    
    /**
     * Gets (as xml) the "HappyBitPingFilterInUse" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse xgetHappyBitPingFilterInUse();
    
    /**
     * Sets the "HappyBitPingFilterInUse" element
     */
    void setHappyBitPingFilterInUse(int happyBitPingFilterInUse);
    
    /**
     * Sets (as xml) the "HappyBitPingFilterInUse" element
     */
    void xsetHappyBitPingFilterInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse happyBitPingFilterInUse);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document of this type through the loader tied to the current thread's
         * context class loader. Passing null options means loader defaults, so this behaves like
         * newInstance(null).
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions reach the loader
         * unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML text and expects it to be a document of this type.
          // Malformed text, or content the loader cannot map to type, is reported as XmlException
          // rather than returning null.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Options variant of the string parse; null options behave like the one-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file. Failures to open or read it surface as IOException,
          // while XML problems stay XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Fetches the content from the URL before parsing, so connection or read failures show up
         * as IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Takes raw bytes, so the parser itself must work out the character encoding from the
         * stream content.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Takes already decoded characters, so no encoding detection applies, unlike the
         * InputStream overload.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Consumes the StAX reader in place. Unlike the byte and character sources, this overload
         * declares only XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds the typed document from an existing DOM tree instead of from text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Reads from XMLBeans' own event stream, whose read errors come back as XMLStreamException
         * next to XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Returns a stream rather than a document. The returned stream checks events against type
         * while the caller pulls them, so invalid content is reported during reading instead of
         * after a full parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The HappyBitPingFilterInUse element type, holding an integer value.
     */
    public interface HappyBitPingFilterInUse extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * This is a separate handle for the element's own integer type, distinct from the document
         * handle above. This Factory and newValue build element values from it.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HappyBitPingFilterInUse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("happybitpingfilterinusedf1felemtype");
        
        /**
         * Gets the "HappyBitPingFilterInUse" element
         */
        int getIntValue();
        
        /**
         * Gets the "HappyBitPingFilterInUse" element as an int
         */
        int intValue();
        
        /**
         * Sets the "HappyBitPingFilterInUse" element
         */
        void setIntValue(int intValue);
        
        /**
         * Sets the "HappyBitPingFilterInUse" element from an int
         */
        void set(int intValue);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Goes through the SchemaType itself instead of the context loader, turning obj into a
             * value of this element type.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse) type.newValue( obj ); }
            
            /**
             * Creates a standalone integer value that is not attached to any document. For
             * example, create one, call set(1), then pass it to xsetHappyBitPingFilterInUse; that
             * document's getHappyBitPingFilterInUse then returns 1.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

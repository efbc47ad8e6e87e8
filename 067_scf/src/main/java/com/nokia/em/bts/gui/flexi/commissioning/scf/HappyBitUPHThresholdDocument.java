/*
 * Binds an XML document whose single root element, HappyBitUPHThreshold, carries an integer, to
 * typed Java accessors using Apache XMLBeans. A static type handle, resolved once from a schema
 * type system reached through this interface's class loader, is passed by every Factory method to
 * the context type loader. That handle fixes what gets created, parsed or validated. The document
 * object exposes the element as a plain int or as a nested XmlInteger-based type. That nested type
 * carries its own handle and a small Factory for building values that can be placed into a
 * document with the x-prefixed setter.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * The getters and setters below all work on the one root element. The int pair is for plain
 * values, while the x-prefixed pair exchanges the typed element object so its schema type travels
 * with it.
 */
public interface HappyBitUPHThresholdDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up during interface initialisation from the named type system visible to this
     * interface's class loader. All Factory methods below depend on it, so a different handle
     * would change the document type they produce and accept.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HappyBitUPHThresholdDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("happybituphthresholdbfc4doctype");
    
    /**
     * Gets the "HappyBitUPHThreshold" element
     */
    int getHappyBitUPHThreshold();
    
    /**
     * Gets (as xml) the "HappyBitUPHThreshold" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold xgetHappyBitUPHThreshold();
    
    /**
     * Sets the "HappyBitUPHThreshold" element
     */
    void setHappyBitUPHThreshold(int happyBitUPHThreshold);
    
    /**
     * Sets (as xml) the "HappyBitUPHThreshold" element
     */
    void xsetHappyBitUPHThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold happyBitUPHThreshold);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new empty document of this type using the loader derived from the current
         * thread's context class loader. The null options leave all settings at the loader's
         * defaults.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Forwards the caller's XmlOptions to the loader unchanged; otherwise identical to the
         * no-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Treats the string as complete XML text and asks the loader to produce a document of
          // this type. Syntax errors or content not matching type are raised as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Options variant of the string parse; passing null gives the same result as the
         * single-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the whole file. I/O problems raise IOException, while bad XML raises
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Content is retrieved from the URL first, so network or read failures appear as
         * IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Byte input, so the character encoding must be determined by the parser from the stream
         * itself.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Character input that is already decoded, so the encoding-detection step of the byte
         * overload does not apply here.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Reads events from the StAX reader as it stands. This overload declares XmlException
         * only, without IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Converts an existing DOM tree into the typed document instead of parsing text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Uses XMLBeans' own event stream type, whose read failures are declared separately as
         * XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Wraps the given stream so each event is validated against type as it is pulled, letting
         * a caller detect invalid content while streaming instead of building a document first.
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
     * The HappyBitUPHThreshold element type, holding an integer value.
     */
    public interface HappyBitUPHThreshold extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * The element's own integer type has this handle, separate from the document handle, and
         * the nested Factory below builds its values from it.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HappyBitUPHThreshold.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("happybituphthreshold6dabelemtype");
        
        /**
         * Gets the "HappyBitUPHThreshold" element
         */
        int getIntValue();
        
        /**
         * Gets the "HappyBitUPHThreshold" element as an int
         */
        int intValue();
        
        /**
         * Sets the "HappyBitUPHThreshold" element
         */
        void setIntValue(int intValue);
        
        /**
         * Sets the "HappyBitUPHThreshold" element from an int
         */
        void set(int intValue);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts obj into a value of this element type by calling the SchemaType directly,
             * without using the context loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold) type.newValue( obj ); }
            
            /**
             * Makes a free-standing integer value with no enclosing document. For example, call
             * set(5) on it and hand it to xsetHappyBitUPHThreshold; the target document's
             * getHappyBitUPHThreshold then yields 5.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Options variant of the standalone value constructor; null options match the
             * no-argument form.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document.
 */
public interface IubClkInUseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is resolved once, when the interface is first loaded, through the class
     * loader of this interface. If the named type system or the handle cannot be found on that
     * loader, class initialization fails and every factory method below becomes unusable.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(IubClkInUseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("iubclkinusefcdddoctype");
    
    /**
     * Gets the "iubClkInUse" element
     */
    int getIubClkInUse();
    
    /**
     * Gets (as xml) the "iubClkInUse" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse xgetIubClkInUse();
    
    /**
     * Sets the "iubClkInUse" element
     */
    void setIubClkInUse(int iubClkInUse);
    
    /**
     * Sets (as xml) the "iubClkInUse" element
     */
    void xsetIubClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse iubClkInUse);
    
    /**
     * An XML iubClkInUse(@).
     *
     * This is a restricted integer type.
     */
    public interface IubClkInUse extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * Resolved from the same type system as the document type, so both must come from one
         * compiled schema. Renaming the handle without regenerating that schema breaks
         * initialization of this nested type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(IubClkInUse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("iubclkinuse70ffelemtype");
        
        /**
         * Gets the value of the int value
         */
        int getIntValue();
        
        /**
         * Sets the value of the int value
         */
        void setIntValue(int  intValue);
        
        /**
         * Gets the primitive value of the int value
         */
        int intValue();
        
        /**
         * Sets the int value
         */
        void set(int  intValue);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts an arbitrary Java object into this restricted integer type through the
             * schema type itself, not the context loader. Objects the type cannot represent fail
             * inside the library, not here.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse newInstance() {
              // Uses the context type loader of the current thread rather than this interface's
              // loader. If the two differ, the cast can fail with a class cast exception even
              // though the type handle resolved.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, except that the caller's options are passed through
             * unchanged. A null options value is the form the no-argument overload uses.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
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
         * Creates an empty document of this type whose element is not yet set. Reading the int
         * value before setting it gives no schema-valid result.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing is checked against this document type, so input whose root is not the
          // iubClkInUse element is rejected with an XmlException instead of being returned as a
          // different type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file is read fully during this call. Both an input-output failure and malformed or
          // mismatched XML are reported to the caller as checked exceptions.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is read but not closed here, so the caller still owns it and must close it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        /** @param r the reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader is consumed but left open, so closing it remains with the caller.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        /** @param r the reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This overload takes the XmlBeans stream type, not the standard StAX reader, so it also
          // reports that library's own stream exception.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that events are validated against this document type as they are
          // read, rather than parsing into an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

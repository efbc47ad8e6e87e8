package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document type.
 * Localname: PHSFilter
 * Namespace: 
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument
 *
 * Automatically generated - do not modify.
 */
public interface PHSFilterDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is found through the class loader that loaded this interface, so the
     * compiled type system must sit beside these classes on that loader's path. The handle names
     * one entry in that type system, and a mismatch leaves this constant unusable for every
     * factory method below.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.classPHSFilterDocument==null?(ClassLiterals.classPHSFilterDocument=ClassLiterals.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument")):ClassLiterals.classPHSFilterDocument).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("phsfilter2a66doctype");
    
    /**
     * Gets the "PHSFilter" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter getPHSFilter();
    
    /**
     * Sets the "PHSFilter" element
     */
    void setPHSFilter(com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter phsFilter);
    
    /**
     * Appends and returns a new empty "PHSFilter" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter addNewPHSFilter();
    
    /**
     * An XML PHSFilter(@).
     *
     * This is a complex type.
     */
    public interface PHSFilter extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Same lookup as the document type, but this handle names the element type of the
         * PHSFilter child, not the whole document.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.classPHSFilterDocumentPHSFilter==null?(ClassLiterals.classPHSFilterDocumentPHSFilter=ClassLiterals.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument$PHSFilter")):ClassLiterals.classPHSFilterDocumentPHSFilter).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("phsfilter011felemtype");
        
        /**
         * Gets the "InUse" element
         */
        int getInUse();
        
        /**
         * Gets (as xml) the "InUse" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse();
        
        /**
         * Sets the "InUse" element
         */
        void setInUse(int inUse);
        
        /**
         * Sets (as xml) the "InUse" element
         */
        void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse);
        
        /**
         * Gets the "TotalDelay" element
         */
        int getTotalDelay();
        
        /**
         * Gets (as xml) the "TotalDelay" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay xgetTotalDelay();
        
        /**
         * Sets the "TotalDelay" element
         */
        void setTotalDelay(int totalDelay);
        
        /**
         * Sets (as xml) the "TotalDelay" element
         */
        void xsetTotalDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay totalDelay);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached PHSFilter with no options, using the context type loader of the
             * calling thread rather than the loader that resolved the type.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.type, null ); }
            
            /**
             * Same as the no-argument form, with the options passed through to the loader
             * unchanged.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.type, options ); }
            
            /**
             * Private so the factory is only ever used through its static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML TotalDelay(@).
         *
         * This is a atomic type that is a restriction of org.apache.xmlbeans.XmlInteger.
         */
        public interface TotalDelay extends org.apache.xmlbeans.XmlInteger
        {
            /**
             * Resolved through the same type system as the enclosing types. TotalDelay restricts
             * XmlInteger, so values outside the schema's facets are only caught on validation, not
             * on set.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((ClassLiterals.classPHSFilterDocumentPHSFilterTotalDelay==null?(ClassLiterals.classPHSFilterDocumentPHSFilterTotalDelay=ClassLiterals.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument$PHSFilter$TotalDelay")):ClassLiterals.classPHSFilterDocumentPHSFilterTotalDelay).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("totaldelayeae4elemtype");
            
            /**
             * Gets the int value
             */
            int getIntValue();
            
            /**
             * Sets the int value
             */
            void setIntValue(int intValue);
            
            /**
             * Returns the int value
             */
            int intValue();
            
            /**
             * Sets the value from an int
             */
            void set(int intValue);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Converts an arbitrary object to a TotalDelay through the schema type. How an
                 * object that cannot be converted is handled is left to XMLBeans.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay newValue(java.lang.Object obj) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay) type.newValue( obj ); }
                
                /**
                 * Creates a standalone TotalDelay value, not attached to any PHSFilter until it is
                 * set with xsetTotalDelay.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay.type, null ); }
                
                /**
                 * Same as the no-argument form, with the options passed through to the loader.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay.type, options ); }
                
                /**
                 * Private so the factory is only ever used through its static methods.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document whose root PHSFilter element is absent until setPHSFilter or
         * addNewPHSFilter is called.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /**
         * Same as the no-argument form, with the options passed through to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses against the document type, so a root element other than PHSFilter raises
          // XmlException instead of returning a mistyped object.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as the string form, with the options passed through to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file; I/O failures surface as IOException and content errors as
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the file form, with the options passed through to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL; connection failures surface as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the URL form, with the options passed through to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The caller keeps ownership of the stream, and this method does not close it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the stream form, with the options passed through to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /** @param r the reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The caller keeps ownership of the reader, and this method does not close it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /** @param r the reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the reader form, with the options passed through to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads from the current position of the StAX reader and throws only XmlException, since
          // no I/O happens here.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as the StAX form, with the options passed through to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM node, checked against the PHSFilter document
          // type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as the DOM form, with the options passed through to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept for the deprecated XMLBeans stream API, whose stream errors surface as its own
          // XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the deprecated stream form, with the options passed through to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream so that events are validated against the document type as they
          // are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the validating form, with the options passed through to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.type, options ); }
        
        /**
         * Private so the factory is only ever used through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Defines a typed Apache XMLBeans view of an XML document whose root is the antennaTotalLoss
 * element, which holds one integer. The document type and the element's integer type each resolve
 * their SchemaType once, when the interface is initialised, from the same named type system found
 * through this interface's class loader. Callers get instances from the nested Factory classes,
 * either as new empty objects or by parsing text, files, URLs, byte or character streams, DOM
 * nodes or stream readers. They then read or write the value as a plain int through
 * getAntennaTotalLoss and setAntennaTotalLoss, or as the typed AntennaTotalLoss object through
 * xgetAntennaTotalLoss and xsetAntennaTotalLoss.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Extending XmlObject means any document obtained here can also be saved, copied, validated or
 * queried through the general XmlObject methods. The four accessors below address the same single
 * element, so a value written one way is seen the other way: after setAntennaTotalLoss(12),
 * xgetAntennaTotalLoss() returns a wrapper whose intValue() is 12.
 */
public interface AntennaTotalLossDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type of the whole document, looked up by handle in the named type system through this
     * interface's class loader while the interface is initialised. Each method of the outer
     * Factory below passes this value to the loader, so created or parsed objects carry this
     * document type, and the casts in those methods rely on that.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            AntennaTotalLossDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antennatotalloss3193doctype");
    
    /**
     * Gets the "antennaTotalLoss" element
     */
    int getAntennaTotalLoss();
    
    /**
     * Gets (as xml) the "antennaTotalLoss" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss xgetAntennaTotalLoss();
    
    /**
     * Sets the "antennaTotalLoss" element
     */
    void setAntennaTotalLoss(int antennaTotalLoss);
    
    /**
     * Sets (as xml) the "antennaTotalLoss" element
     */
    void xsetAntennaTotalLoss(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss antennaTotalLoss);
    
    /**
     * The integer type of the "antennaTotalLoss" element.
     */
    public interface AntennaTotalLoss extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * Schema type of the element's integer content, a second handle in the same type system as
         * the document type. Inside AntennaTotalLoss the bare name type refers to this field, so
         * the nested Factory below creates values of the element's integer type and not of the
         * document type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                AntennaTotalLoss.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antennatotalloss553felemtype");
        
        /**
         * Gets the int value
         */
        int getIntValue();
        
        /**
         * Sets the int value
         */
        void setIntValue(int intVal);
        
        /**
         * Returns the int value
         */
        int intValue();
        
        /**
         * Sets the int value
         */
        void set(int intVal);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Converts an arbitrary Java object into an AntennaTotalLoss by calling newValue on
             * the element's schema type directly, without a type loader or options. The cast to
             * the element interface means a result of any other kind fails here with
             * ClassCastException rather than later.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss) type.newValue( obj ); }
            
            /**
             * Creates an empty element value through the context type loader, which follows the
             * current thread's context class loader. Null options are passed, so the library
             * defaults apply.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form but forwards the given options to the loader. Passing
             * null here gives exactly what newInstance() gives, since that form passes null
             * itself.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    final class Factory
    {
        /**
         * Creates a fresh document of this type through the context type loader with default
         * options, giving an object to fill with setAntennaTotalLoss before it is saved or sent
         * on.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        /**
         * Options variant of the call above. A null argument behaves like newInstance() with no
         * arguments.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text into a document of this type, raising XmlException when the text
          // cannot be parsed. The cast gives the caller the typed accessors directly.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File, URL, InputStream and Reader sources are read by the loader and so may also raise
          // IOException. Each has a twin taking XmlOptions, and the short form is that twin called
          // with null.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL form hands the address to the loader, which fetches the content itself, so
          // failures to reach it surface as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // The XMLStreamReader and DOM Node forms start from a source that is already being read
          // or already built, and declare only XmlException, so callers need not handle
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from the given DOM node using this document's schema type, with
          // default options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // These forms take the library's own XMLInputStream and can additionally raise its
          // XMLStreamException while events are pulled from the stream.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Does not build a document. It returns a wrapper around the given stream that checks
          // its events against this document type as they are read. The caller has to consume the
          // returned stream, not the original, for those checks to take effect.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options variant of the validating wrapper. With null options it matches the
          // one-argument form above.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

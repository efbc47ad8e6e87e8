/*
 * Gives typed access to an XML document holding one BaseStationID element whose value is a string
 * of its own restricted schema type. Two schema types are resolved from the same type system: one
 * for the whole document and one for the element value. The outer Factory creates or parses whole
 * documents through the XmlBeans context type loader, while the nested Factory creates standalone
 * element values that can be passed to xsetBaseStationID. Plain string access goes through
 * getBaseStationID and setBaseStationID, and typed access goes through xget and xset with the
 * nested type.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Besides the generic XmlObject operations, the accessors below expose the element in two forms:
 * get and set use a plain Java string, while xget and xset use the nested BaseStationID type. So
 * xset accepts only that restricted type, not any XmlString.
 */
public interface BaseStationIDDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, at first initialization of this interface, through its own class loader; the
     * handle selects the document type. If the lookup throws, the interface fails to initialize,
     * and so does every factory method that relies on it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BaseStationIDDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("basestationid86dbdoctype");
    
    /**
     * Gets the "BaseStationID" element
     */
    java.lang.String getBaseStationID();
    
    /**
     * Gets (as xml) the "BaseStationID" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID xgetBaseStationID();
    
    /**
     * Sets the "BaseStationID" element
     */
    void setBaseStationID(java.lang.String baseStationID);
    
    /**
     * Sets (as xml) the "BaseStationID" element
     */
    void xsetBaseStationID(com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID baseStationID);
    
    /**
     * An XML BaseStationID.
     *
     * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString.
     */
    public interface BaseStationID extends org.apache.xmlbeans.XmlString
    {
        /**
         * A second constant, resolved the same way but through the nested interface's class loader
         * and with a different handle. It describes the element's value type and not the document,
         * so it is what newValue and the nested newInstance build from.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BaseStationID.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("basestationidac19elemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Inside the nested interface the unqualified `type` resolves to BaseStationID.type,
             * not to the outer document's constant, because the nearest enclosing declaration
             * wins. The value is built directly from that schema type, without the context type
             * loader used by the other factory methods.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID) type.newValue( obj ); }
            
            /**
             * Creates an empty value of the element's restricted string type through the context
             * type loader; it is not attached to any document until passed to xsetBaseStationID.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID.type, null ); }
            
            /**
             * Passing null options matches the no-argument form above, which forwards null itself.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID.type, options ); }
            
            /**
             * This factory offers no parse methods: element values are created here, while whole
             * documents are parsed through the outer Factory.
             */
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
         * Creates an empty document with default options, found through the current thread's
         * context class loader, so the class loader in effect at call time decides where the
         * schema type is found.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        /**
         * Null options give the same result as the no-argument newInstance, because that form
         * forwards null itself.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the complete string against the document type; text that cannot be parsed
          // surfaces as XmlException, and the cast relies on the loader returning the requested
          // type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        /**
         * Each options overload in this class differs from its partner only by forwarding the
         * options instead of null, so a null argument behaves like the shorter form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the file; read failures come out as IOException, separate
          // from XmlException for content that cannot be parsed.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is opened by the loader, so connection or protocol errors appear as
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input leaves character decoding to the XML parser, which can follow the encoding
          // in the XML declaration.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The characters arrive already decoded, so any encoding in the XML declaration does not
          // change how the text is read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from events pulled from a caller-supplied StAX reader; only
          // XmlException is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds from an existing DOM node rather than raw text, so no I/O is involved and only
          // XmlException is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the XmlBeans XMLInputStream type, which adds that library's XMLStreamException
          // to the throws clause.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no document: it wraps the stream so each event is checked against the document
          // type while being read, and returns the wrapper for the caller to consume.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapping as above, with the options forwarded to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

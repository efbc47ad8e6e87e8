/*
 * Binds a schema-defined XML document whose content is a single integer element,
 * iubDelayMaximumThreshold, to Java objects through XMLBeans. The outer interface offers two pairs
 * of accessors: plain int getters and setters, and xget/xset methods that work on the nested
 * restricted-integer type. Both nested Factory classes do no work of their own. They pass a static
 * SchemaType handle to the thread's context type loader, or to the type itself, and cast whatever
 * comes back. Both handles resolve from one compiled type system when each interface is
 * initialised, so that type system must be on this interface's class loader before any factory or
 * accessor can be used.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document.
 */
public interface IubDelayMaximumThresholdDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, during interface initialisation, by looking up a named handle in the compiled
     * schema type system; every outer Factory method passes this object so the loader knows which
     * document type to create, parse into or validate against. If the type system or handle cannot
     * be found, initialisation of the interface fails and every call that depends on it fails with
     * it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(IubDelayMaximumThresholdDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("iubdelaymaximumthreshold61c3doctype");
    
    /**
     * Gets the "iubDelayMaximumThreshold" element
     */
    int getIubDelayMaximumThreshold();
    
    /**
     * Gets (as xml) the "iubDelayMaximumThreshold" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold xgetIubDelayMaximumThreshold();
    
    /**
     * Sets the "iubDelayMaximumThreshold" element
     */
    void setIubDelayMaximumThreshold(int iubDelayMaximumThreshold);
    
    /**
     * Sets (as xml) the "iubDelayMaximumThreshold" element
     */
    void xsetIubDelayMaximumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold iubDelayMaximumThreshold);
    
    /**
     * An XML iubDelayMaximumThreshold(@).
     *
     * This is a restricted integer type.
     */
    public interface IubDelayMaximumThreshold extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * Separate handle for the element's own restricted integer type; inside the nested Factory
         * the bare name "type" refers to this field, which hides the document-level one, so the
         * outer Factory spells out the fully qualified field to reach the document type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(IubDelayMaximumThreshold.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("iubdelaymaximumthresholdd569elemtype");
        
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
             * Builds a value of the restricted integer type directly from the schema type,
             * converting the given Java object into the type's value space; the result stands
             * alone, which makes it suitable input for xsetIubDelayMaximumThreshold.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold) type.newValue( obj ); }
            
            /**
             * Creates an empty element-type value through the thread's context type loader;
             * passing null options tells the loader to use its defaults.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, except the caller's options are forwarded to the
             * loader unchanged.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Private so Factory stays a holder of static methods and cannot be instantiated.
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
         * Creates a new, empty document of this type in a fresh store, with loader defaults
         * because the options are null; fill it through the setters before saving or validating.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /**
         * Options are handed to the loader as given, so any creation settings apply to the new
         * document.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The XML text is parsed in full before the cast; malformed input surfaces as
          // XmlException rather than as a partly built document.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same parse as above with caller options forwarded, for example to control how the text
          // is loaded.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it; a failure to read the file is reported as IOException,
          // while a failure to parse it is reported as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with options forwarded to the loader unchanged.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the document from the URL's content, so network or access failures appear as
          // IOException, separate from XmlException for bad XML.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with caller options passed through.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes raw bytes, so the parser, not the caller, decides the character encoding from
          // the XML document itself; the stream is read through the loader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parse with options forwarded as given.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /** @param r the reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes characters that are already decoded, so any encoding declared inside the XML has
          // no effect on how the text is read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /** @param r the reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with caller options passed to the loader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX reader; no IOException is declared here, so read
          // problems arrive as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX parse with options forwarded unchanged.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Loads the document from an existing DOM node instead of from serialised text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM load with caller options passed through to the loader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /**
         * Accepts XMLBeans' own event-stream type; stream failures raise XMLStreamException in
         * addition to XmlException for content problems.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /**
         * Event-stream parse with options forwarded as given.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /**
         * Does not build a document: it wraps the given event stream so that events are checked
         * against this document type as they are pulled, and returns the wrapped stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, null ); }
        
        /**
         * Validating wrapper as above, with caller options applied to the validation.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.type, options ); }
        
        /**
         * Private constructor blocks instantiation; every member of this Factory is static.
         */
        private Factory() { } // No instance of this class allowed
    }
}

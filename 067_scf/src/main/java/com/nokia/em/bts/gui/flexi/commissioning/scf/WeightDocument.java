/*
 * Binds an XML document whose root Weight element carries one integer, using Apache XMLBeans. The
 * outer Factory either creates an empty document or parses text, files, URLs, byte and character
 * streams, DOM nodes and StAX readers by passing each input and the document's SchemaType to the
 * thread's context type loader. Callers then read and write the element as a Java int through
 * getWeight and setWeight, or as the bound XmlInteger object through xgetWeight and xsetWeight.
 * The nested Weight type has its own SchemaType and Factory for building values outside any
 * document.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document.
 */
public interface WeightDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized, from the same schema type system that
     * WMHConnectorDocument loads, looked up by this document's handle; every Factory method passes
     * it, and their casts rely on the loader returning this type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(WeightDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("weighta573doctype");
    
    /**
     * Gets the "Weight" element
     */
    int getWeight();
    
    /**
     * Gets (as xml) the "Weight" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight xgetWeight();
    
    /**
     * Sets the "Weight" element
     */
    void setWeight(int weight);
    
    /**
     * Sets (as xml) the "Weight" element
     */
    void xsetWeight(com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight weight);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options; call setWeight or
         * xsetWeight to give it a Weight element.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        
        /**
         * Passing null options gives the same result as the no-argument form, since that form
         * forwards null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the entire string against this document type; malformed text fails with
          // XmlException before the cast is reached.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        /**
         * As with every two-argument overload in this Factory, the only difference from the
         * one-argument form is the XmlOptions forwarded to the loader instead of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file and parses it; IOException covers failures to read and XmlException
          // covers bad XML, so callers must handle both.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the resource behind the URL first, so the call may block and can fail with
          // IOException for reasons unrelated to the XML itself.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Byte input: the parser, not the caller, decides how the bytes are decoded into
          // characters.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Character input: decoding already happened inside the Reader, so its charset choice
          // governs what is parsed.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from the events of a StAX reader; unlike the byte, file and URL
          // forms it declares only XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from an existing W3C DOM node rather than from serialized text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a validating wrapper around the stream instead of a document, so the input is
          // checked against this document type while the caller reads events from it.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, null ); }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The "Weight" element type, an integer.
     */
    public interface Weight extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * Resolved by the element type's own handle, so newValue and newInstance below produce
         * Weight values that carry the element's schema type rather than plain integers.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Weight.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("weight0cbfelemtype");
        
        /**
         * getIntValue and intValue both read the content as an int, and setIntValue and set both
         * write one; they sit beside the BigInteger accessors that XmlInteger already provides.
         */
        int getIntValue();
        void setIntValue(int i);
        int intValue();
        void set(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a Java object into a Weight value through the element type itself, without
             * going through the context loader that newInstance uses.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight) type.newValue( obj ); }
            
            /**
             * Creates a Weight value with no content; after setting it with set or setIntValue it
             * can be stored in a document through xsetWeight.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Forwards XmlOptions to the loader; null gives the same result as newInstance().
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

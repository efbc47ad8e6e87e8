package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document.
 * This is a document type whose element is a global XML Schema element.
 */
public interface DiplexerLossDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Handle of the global DiplexerLoss document type, resolved from the same compiled type system
     * as DiplexerDocument so both refer to one consistent schema.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            DiplexerLossDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("diplexerloss85d9doctype");
    
    /**
     * Gets the "DiplexerLoss" element
     */
    int getDiplexerLoss();
    
    /**
     * Gets (as xml) the "DiplexerLoss" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss xgetDiplexerLoss();
    
    /**
     * Sets the "DiplexerLoss" element
     */
    void setDiplexerLoss(int diplexerLoss);
    
    /**
     * Sets (as xml) the "DiplexerLoss" element
     */
    void xsetDiplexerLoss(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss diplexerLoss);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document; the DiplexerLoss element exists only after setDiplexerLoss or
         * xsetDiplexerLoss is called.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /**
         * The options apply to the new store only; null acts like the no-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The root element must be the global DiplexerLoss element or XmlException is thrown;
          // restrictions on the integer value are checked only when validate is called.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // An unreadable file raises IOException, malformed XML or a wrong root raises
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL; connection or access failures surface as
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is read but not closed here; the caller closes it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader is read but not closed here; the caller closes it and controls its
          // decoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parsing starts at the StAX reader's current position.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Copies the DOM content into a new store; the node and the result are independent
          // afterwards.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Older XMLBeans stream API; stream errors are reported as XMLStreamException, type
          // mismatches as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validation happens while events are pulled from the returned stream, so invalid
          // content is reported during reading.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, null );
        }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.type, options );
        }
        
        /**
         * Private constructor so this factory is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML DiplexerLoss.
     *
     * This is an atomic type that is a restriction of XmlInteger.
     */
    public interface DiplexerLoss extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * Content type of the DiplexerLoss element, a restriction of xs:integer resolved from the
         * shared type system.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                DiplexerLoss.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("diplexerloss91d5elemtype");
        
        /**
         * Gets the intValue value
         */
        int getIntValue();
        
        /**
         * Sets the intValue value
         */
        void setIntValue(int intValue);
        
        /**
         * Gets the intValue value
         */
        int intValue();
        
        /**
         * Sets the intValue value
         */
        void set(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds a value from any object the schema type accepts; whether the value meets the
             * restriction is checked only on validation, not here.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss) type.newValue( obj ); }
            
            /**
             * Creates a detached value with no content; intValue on it has no stored number to
             * return.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss.type, null ); }
            
            /**
             * As above with store options; null options behave like the no-argument form.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss.type, options ); }
            
            /**
             * Private constructor so this factory is used only through its static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document.
 * This is a document type whose element is a global XML Schema element.
 */
public interface DiplexerDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The handle resolves only against the compiled schema type system named here, loaded through
     * this interface's class loader; if that type system is not on the same class path, class
     * initialisation fails and every use of this interface fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            DiplexerDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("diplexerbb9cdoctype");
    
    /**
     * Gets the "Diplexer" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer getDiplexer();
    
    /**
     * Sets the "Diplexer" element
     */
    void setDiplexer(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer diplexer);
    
    /**
     * Appends and returns a new empty "Diplexer" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer addNewDiplexer();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no Diplexer element; call addNewDiplexer or setDiplexer
         * before reading fields, or getDiplexer returns nothing to work with.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but the options govern how the new store is created;
         * passing null behaves like the no-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing checks the root element against this document type and throws XmlException if
          // it does not match; it does not by itself validate the contents against the schema, so
          // call validate on the result when schema rules must hold.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options can, for example, set a document type override or error listener; the result
          // is still cast to this interface, so the root must still match.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file is read fully into a new store; an unreadable file gives IOException, a wrong
          // root or malformed XML gives XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is opened and read by the loader; network or access failures surface as
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is read to its end but not closed here, so the caller keeps ownership of
          // it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader is consumed but not closed here; the caller owns it and chooses its
          // character decoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads from the current position of the StAX reader; the reader should be positioned at
          // or before the root element.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds a separate XML store from the DOM node; later changes to the node are not
          // reflected in the returned object.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the older XMLBeans stream API; XMLStreamException comes from the stream itself,
          // XmlException from type mismatch.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so events are checked against this document type as they are read,
          // rather than after loading a whole document.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, null );
        }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.type, options );
        }
        
        /**
         * Private constructor so the factory holds only static methods and is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML Diplexer.
     *
     * This is a complex type.
     */
    public interface Diplexer extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Type of the Diplexer element's content, resolved from the same type system as the
         * document; a mismatch between generated classes and the type system fails here at class
         * load.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                Diplexer.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("diplexer59dfelemtype");
        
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
         * Gets the "DiplexerType" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum getDiplexerType();
        
        /**
         * Gets (as xml) the "DiplexerType" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType xgetDiplexerType();
        
        /**
         * Sets the "DiplexerType" element
         */
        void setDiplexerType(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum diplexerType);
        
        /**
         * Sets (as xml) the "DiplexerType" element
         */
        void xsetDiplexerType(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType diplexerType);
        
        /**
         * Gets the "DiplexerAmount" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum getDiplexerAmount();
        
        /**
         * Gets (as xml) the "DiplexerAmount" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount xgetDiplexerAmount();
        
        /**
         * Sets the "DiplexerAmount" element
         */
        void setDiplexerAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum diplexerAmount);
        
        /**
         * Sets (as xml) the "DiplexerAmount" element
         */
        void xsetDiplexerAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount diplexerAmount);
        
        /**
         * Gets the "TotalDelay" element
         */
        int getTotalDelay();
        
        /**
         * Gets (as xml) the "TotalDelay" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay xgetTotalDelay();
        
        /**
         * Sets the "TotalDelay" element
         */
        void setTotalDelay(int totalDelay);
        
        /**
         * Sets (as xml) the "TotalDelay" element
         */
        void xsetTotalDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay totalDelay);
        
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
             * Creates a detached Diplexer with no child elements set; reading InUse, TotalDelay or
             * DiplexerLoss before they are set gives no stored value, and the int getters then
             * return 0.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer.type, null );
            }
            
            /**
             * As above with store options; null options behave like the no-argument form.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

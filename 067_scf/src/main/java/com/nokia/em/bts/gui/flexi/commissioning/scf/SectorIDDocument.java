/*
 * Binds one XML document whose root element holds a sector identifier as plain string content,
 * through the Apache XMLBeans runtime. The outer Factory sends every creation and parse request to
 * the context type loader with the document's static schema type, and the loader returns the typed
 * object. The nested SectorID type declares no enumeration constants, so callers read and write
 * the identifier as java.lang.String through getSectorID and setSectorID, or as a typed XmlString
 * through the x-prefixed accessors.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document type.
 * Localname: SectorID
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument
 *
 * Automatically generated - do not modify.
 */
public interface SectorIDDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized, from the same schema type system as the
     * other document types in this package; the handle picks out the SectorID document type, and
     * each Factory method passes it so the result is typed correctly.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SectorIDDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("sectorid4eccdoctype");
    
    /**
     * Gets the "SectorID" element
     */
    java.lang.String getSectorID();
    
    /**
     * Gets (as xml) the "SectorID" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID xgetSectorID();
    
    /**
     * Sets the "SectorID" element
     */
    void setSectorID(java.lang.String sectorID);
    
    /**
     * Sets (as xml) the "SectorID" element
     */
    void xsetSectorID(com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID sectorID);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns an empty document; getSectorID has nothing to return until setSectorID or
         * xsetSectorID has added the root element.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null );
        }
        
        /**
         * Same as the default form but with caller-supplied options; passing null gives the
         * default behaviour.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
            {
              // Parses XML text from a string against this document type; problems are reported as
              // XmlException, and no I/O error is possible because the input is already in memory.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Opens and reads the file, so an IOException can occur before parsing starts, and
              // an XmlException can occur during parsing.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options );
            }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Retrieves the content from the URL and then parses it, so network or file failures
              // appear as IOException.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options );
            }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Reads bytes and lets the XML declaration decide the encoding; the stream stays
              // open and belongs to the caller.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options );
            }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Takes characters that have already been decoded, so the encoding named in the XML
              // declaration is not used to decode the input; the reader stays open and belongs to
              // the caller.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options );
            }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
            {
              // Builds the document from a StAX reader; errors from the reader are reported as
              // XmlException.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options );
            }
        
        /** @param node a Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
            {
              // Builds a new typed document by copying the content of the DOM node.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options );
            }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              // Accepts the XMLBeans stream API input, which adds its own XMLStreamException to
              // the declared failures.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null );
            }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options );
            }
        
        /**
         * Wraps the given stream so its events are validated against this document type as they
         * are read; no document object is built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, null  );
            }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.type, options  );
            }
        
        /**
         * The class exists only to hold the static factory methods, so it cannot be instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML SectorID element type.
     *
     * This is an atomic type based on org.apache.xmlbeans.XmlString.
     */
    public interface SectorID extends org.apache.xmlbeans.XmlString
    {
        /**
         * Schema type of the element's string content; it extends XmlString with no enum
         * accessors, so values are not limited to a fixed Java set of constants.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SectorID.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("sectoridf5bbelemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a Java object into a standalone SectorID value by calling the element
             * type's own newValue, for example before passing the result to xsetSectorID.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID) type.newValue( obj ); }
            
            /**
             * Creates an empty SectorID value through the context type loader; set its text before
             * attaching it to a document.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID.type, null ); }
            
            /**
             * Same as newInstance with no arguments, with the options passed on to the loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID.type, options ); }
            
            /**
             * Only static use is intended, so the constructor is private.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

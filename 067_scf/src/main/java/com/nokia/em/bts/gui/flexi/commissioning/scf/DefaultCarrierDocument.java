/*
 * Gives typed Java access, through Apache XMLBeans, to an XML document whose root element,
 * defaultCarrier, holds a value of the schema type Carrier. The document type is resolved once,
 * using the same type system name as ConnectionDocument. Each Factory method passes that type to
 * the context type loader, so created or parsed objects come back as DefaultCarrierDocument. The
 * plain getter and setter exchange the element value as java.lang.Object, so callers must check
 * its runtime class before using it. The x-prefixed pair instead works with the Carrier XML object
 * directly.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document.
 * This is a document type.
 *
 * This is a complex type.
 */
public interface DefaultCarrierDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved through DefaultCarrierDocument's own class loader. Every method of Factory passes
     * this value, which is what makes the loader return a DefaultCarrierDocument and not a generic
     * XmlObject.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DefaultCarrierDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").
            resolveHandle("defaultcarrier6914doctype");

    /**
     * Gets the "defaultCarrier" element.
     */
    java.lang.Object getDefaultCarrier();

    /**
     * Gets (as xml) the "defaultCarrier" element.
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier xgetDefaultCarrier();

    /**
     * Sets the "defaultCarrier" element.
     */
    void setDefaultCarrier(java.lang.Object defaultCarrier);

    /**
     * Sets (as xml) the "defaultCarrier" element.
     */
    void xsetDefaultCarrier(com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier defaultCarrier);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with no defaultCarrier element yet. A null
         * options argument leaves the loader's defaults in force.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument newInstance()
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( DefaultCarrierDocument.type, null );
        }
        
        /**
         * Empty document as above, but the caller's XmlOptions go to the loader unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( DefaultCarrierDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as a document of this type. XML that is not well formed raises
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, DefaultCarrierDocument.type, null );
        }
        
        /**
         * String parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, DefaultCarrierDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file. File access problems surface as IOException, while content
          // problems surface as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, DefaultCarrierDocument.type, null );
        }
        
        /**
         * File parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, DefaultCarrierDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens the URL and parses the returned content, so connection or access failures
          // surface as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, DefaultCarrierDocument.type, null );
        }
        
        /**
         * URL parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, DefaultCarrierDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses bytes, leaving the loader to work out the encoding. The caller keeps ownership
          // of the stream and closes it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, DefaultCarrierDocument.type, null );
        }
        
        /**
         * Byte-stream parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, DefaultCarrierDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses already decoded characters from the reader, which the caller still owns.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, DefaultCarrierDocument.type, null );
        }
        
        /**
         * Reader parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, DefaultCarrierDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a StAX reader's current position, and declares only
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, DefaultCarrierDocument.type, null );
        }
        
        /**
         * StAX parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, DefaultCarrierDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Binds an existing W3C DOM node to this document type, so the XML is not read again
          // from text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, DefaultCarrierDocument.type, null );
        }
        
        /**
         * DOM-node parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, DefaultCarrierDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from the XMLBeans XMLInputStream API, whose stream errors surface as
          // XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, DefaultCarrierDocument.type, null );
        }
        
        /**
         * XMLInputStream parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DefaultCarrierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, DefaultCarrierDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the given stream in one that the loader validates against this document type as
          // events are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DefaultCarrierDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validating wrapper with caller-supplied XmlOptions.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DefaultCarrierDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Declares a typed XMLBeans view of an XML document whose single root element, description, holds
 * a string, together with nested factories that create or parse such documents. Every factory
 * method hands a schema type held in a static field to the XMLBeans context type loader and casts
 * the loader's result to the matching interface, so callers get typed access without building a
 * type loader themselves. The outer document type wraps the element, and the nested Description
 * type models the element's string value on its own. Callers read or write that value through the
 * document's getter and setter pairs, either as a plain String or as the XML value type.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * A document containing one description(@linkplain DescriptionDocument.Description) element.
 *
 * This is a complex type.
 */
public interface DescriptionDocument extends XmlObject
{
    /**
     * Looked up once, when the interface is initialized, from the type system found through this
     * interface's own class loader; the handle string picks the document type out of that system.
     * Every factory method below passes this value so the loader knows which schema type to build,
     * or to expect while parsing.
     */
    public static final SchemaType type = (SchemaType)
    XmlBeans.typeSystemForClassLoader(DescriptionDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("description45e5doctype");
    
    /**
     * Gets the "description" element
     */
    java.lang.String getDescription();
    
    /**
     * Gets (as xml) the "description" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description xgetDescription();
    
    /**
     * Sets the "description" element
     */
    void setDescription(java.lang.String description);
    
    /**
     * Sets (as xml) the "description" element
     */
    void xsetDescription(com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description description);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with no description element yet; the loader used
         * is the one XMLBeans ties to the current thread's context class loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument newInstance() {
          // The cast works because the loader is asked for exactly this schema type; the interface
          // itself has no constructor, so this factory is the way to get a fresh instance.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but the caller's XmlOptions steer how the instance is
         * created; the other form simply passes null for them.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as XML against this document type; malformed XML is reported
          // through XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        /**
         * Passing XmlOptions lets the caller tune loading, while the one-argument form passes null
         * and so uses the defaults.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file; failures to read it surface as IOException, kept apart from
          // the XmlException raised for content the parser rejects.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        /**
         * Fetches the document from the URL and parses it, so a failed connection or read is
         * reported as IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        /**
         * Takes raw bytes, so the parser works out the character encoding from the XML itself
         * instead of the caller choosing it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        /**
         * Takes characters that the caller's Reader has already decoded, so the encoding is
         * decided before the parser sees the text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        /**
         * Builds the document from a StAX reader supplied by the caller; unlike the file, URL and
         * stream forms it declares no IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        /**
         * Builds the typed document from an existing DOM node, so content already held in a DOM
         * tree can be read through this interface.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        /**
         * Accepts the XMLBeans-specific XMLInputStream; errors from that stream arrive as
         * XMLStreamException alongside XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        /**
         * Does not return a document: it wraps the given stream in one that checks its events
         * against this document type as they are read, and the caller then reads from the returned
         * stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, null );
        }
        
        /**
         * Same wrapping as the form above, with the caller's options passed through instead of
         * null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML description(@linkplain DescriptionDocument.Description).
     *
     * This is an atomic type.
     */
    public interface Description extends XmlString
    {
        /**
         * Schema type of the description element's own value, resolved from the same type system
         * as the document type; the Description factories below use it to create values that stand
         * on their own.
         */
        public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(Description.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("description682delemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a Java object, such as a String, into a Description value by asking the
             * schema type itself rather than going through the context type loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description newValue(java.lang.Object obj) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description) type.newValue( obj ); }
            
            /**
             * Creates an empty Description value that is not attached to any document; it can
             * later be put into one through xsetDescription.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description newInstance() {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description.type, null ); }
            
            /**
             * Same as the form above, with the caller's XmlOptions passed through instead of null.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description newInstance(XmlOptions options) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

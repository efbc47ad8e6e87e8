/*
 * Gives typed Java access to an XML document holding a string "Type" element, through the XMLBeans
 * runtime. The schema type is resolved once from a named type system on this interface's class
 * loader. The outer Factory passes that type to the thread's context type loader to create an
 * empty document or to parse one from a string, file, URL, byte stream, reader, StAX reader, DOM
 * node or XMLInputStream. Callers then read or write the element as a plain String or as the
 * nested Type value, whose own Factory builds standalone values.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Obtain instances through Factory rather than constructing them; each one carries the schema type
 * held in the field below, which is what lets the runtime type and validate its content.
 */
public interface TypeDocument extends XmlObject
{
    /**
     * Resolved when the interface is first initialised: the type system is looked up by name on
     * the class loader that loaded this interface, and the handle picks the document type inside
     * it. Both strings must match the compiled schema, or no usable type is available to any
     * Factory method.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8" ).resolveHandle( "type7775doctype" );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type; passing null options means the loader's defaults
         * apply.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument newInstance()
        {
            // The context type loader comes from the current thread's context class loader, so the
            // result depends on which loader that thread exposes.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but the options go straight to the loader unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument newInstance(XmlOptions options)
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            // The loader parses the text and types the root against this document type; malformed
            // XML, or a root the type does not accept, raises XmlException before the cast is
            // reached.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.io.File file) throws XmlException, java.io.IOException
        {
            // Reads the file itself: read errors surface as IOException, and XML or typing errors
            // as XmlException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.net.URL u) throws XmlException, java.io.IOException
        {
            // Loads the content the URL points to; failures to reach or read it surface as
            // IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException
        {
            // Bytes are decoded by the XML parser, so the encoding is taken from the document's
            // own declaration or byte order mark.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.io.Reader r) throws XmlException, java.io.IOException
        {
            // Characters are already decoded here, so any encoding named in the XML declaration
            // plays no part in decoding.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader to be used */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
            // Builds the document from the events the StAX reader delivers instead of parsing raw
            // text.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        /** @param node the Node to be used */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(org.w3c.dom.Node node) throws XmlException
        {
            // Builds the document from an existing DOM node instead of parsing text.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        /**
         * Takes the XMLBeans stream type, which is separate from the StAX reader used above;
         * stream failures add XMLStreamException to the declared exceptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        /**
         * Returns no document: it wraps the stream so the events it yields are checked against
         * this document type as they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets the "Type" element
     */
    java.lang.String getType();
    
    /**
     * Gets (as xml) the "Type" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type xgetType();
    
    /**
     * Sets the "Type" element
     */
    void setType(java.lang.String type);
    
    /**
     * Sets (as xml) the "Type" element
     */
    void xsetType(com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type type);
    
    /**
     * Simple string type of the Type element's content, used by xgetType and xsetType when the
     * value must stay an XML object instead of a plain String.
     */
    public interface Type extends org.apache.xmlbeans.XmlString
    {
        /**
         * This field hides TypeDocument.type inside this interface, so the bare type used in the
         * Factory below means the element's content type, not the document type.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8" ).resolveHandle( "type85bfelemtype" );
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a Java object straight through the schema type, without the context loader;
             * for example newValue("abc") gives a Type whose string value is abc, ready to pass to
             * xsetType.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type newValue(java.lang.Object obj)
            {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type) type.newValue( obj );
            }
            
            /**
             * Creates an empty standalone value of the element type, which becomes the element's
             * content only once it is set with xsetType.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type newInstance()
            {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type newInstance(XmlOptions options)
            {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

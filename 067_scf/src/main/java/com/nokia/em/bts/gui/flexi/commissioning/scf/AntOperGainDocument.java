/*
 * Binds an XML document whose single root element, AntOperGain, holds an integer, so callers can
 * read and write it either as a Java int or as a typed XML value. The document's SchemaType is
 * resolved once, when the interface is initialised, from the type system found through this
 * interface's own class loader; the Class object comes from the cache in
 * AntOperGainDocumentClasses. Every method of the outer Factory hands that SchemaType, plus
 * optional XmlOptions, to the XmlBeans context type loader, which creates an empty document or
 * parses one from a string, file, URL, byte stream, reader, StAX reader, DOM node or
 * XMLInputStream. The nested AntOperGain type is resolved the same way and gives the element's
 * value its own small factory.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document.
 * <p>
 * This is a document type.
 * </p>
 */
public interface AntOperGainDocument extends XmlObject

{
    /**
     * Runs at interface initialisation: if the cached Class is still null, the assignment inside
     * the condition loads it by name and stores it, so later reads reuse it, and a missing class
     * surfaces as NoClassDefFoundError from loadClass. That class's loader then supplies the named
     * type system, and the document-type handle selects this document's SchemaType. Every Factory
     * method passes this field, so none of them can work unless it resolves.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((
        AntOperGainDocumentClasses.antOperGainDocumentClass != null
            ? AntOperGainDocumentClasses.antOperGainDocumentClass
            : (AntOperGainDocumentClasses.antOperGainDocumentClass = AntOperGainDocumentClasses.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument")))
.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antopergain6201doctype");
    
    /**
     * Gets the "AntOperGain" element
     */
    int getAntOperGain();
    
    /**
     * Gets (as xml) the "AntOperGain" element
     */
    AntOperGainDocument.AntOperGain xgetAntOperGain();
    
    /**
     * Sets the "AntOperGain" element
     */
    void setAntOperGain(int antOperGain);
    
    /**
     * Sets (as xml) the "AntOperGain" element
     */
    void xsetAntOperGain(AntOperGainDocument.AntOperGain antOperGain);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static AntOperGainDocument newInstance()
        {
          // Passing null for the options makes XmlBeans use its defaults, giving an empty document
          // of this type.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().newInstance( AntOperGainDocument.type, null );
        }
        
        public static AntOperGainDocument newInstance( XmlOptions options )
        {
          // Same as the no-argument form, but the caller's options go to the loader unchanged.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().newInstance( AntOperGainDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static AntOperGainDocument parse( String xmlAsString )
            throws XmlException
        {
          // The whole string is parsed as one XML document against this type, and the result is
          // cast to this interface; malformed text raises XmlException, so no cast happens.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AntOperGainDocument.type, null );
        }
        
        public static AntOperGainDocument parse( String xmlAsString, XmlOptions options )
            throws XmlException
        {
          // With null options this behaves like the one-argument form.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AntOperGainDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static AntOperGainDocument parse( File file )
            throws XmlException, IOException
        {
          // Reading from disk adds IOException for file problems, while XML errors still come as
          // XmlException.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( file, AntOperGainDocument.type, null );
        }
        
        public static AntOperGainDocument parse( File file, XmlOptions options )
            throws XmlException, IOException
        {
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( file, AntOperGainDocument.type, options );
        }
        
        public static AntOperGainDocument parse( URL u )
            throws XmlException, IOException
        {
          // The URL's content is fetched before parsing, so access or network failures appear as
          // IOException.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( u, AntOperGainDocument.type, null );
        }
        
        public static AntOperGainDocument parse( URL u, XmlOptions options )
            throws XmlException, IOException
        {
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( u, AntOperGainDocument.type, options );
        }
        
        public static AntOperGainDocument parse( InputStream is )
            throws XmlException, IOException
        {
          // Same parse as the file form, but from a byte stream that is already open.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( is, AntOperGainDocument.type, null );
        }
        
        public static AntOperGainDocument parse( InputStream is, XmlOptions options )
            throws XmlException, IOException
        {
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( is, AntOperGainDocument.type, options );
        }
        
        public static AntOperGainDocument parse( Reader r )
            throws XmlException, IOException
        {
          // The Reader supplies characters that are already decoded, so no byte decoding takes
          // place here.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( r, AntOperGainDocument.type, null );
        }
        
        public static AntOperGainDocument parse( Reader r, XmlOptions options )
            throws XmlException, IOException
        {
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( r, AntOperGainDocument.type, options );
        }
        
        public static AntOperGainDocument parse( XMLStreamReader sr )
            throws XmlException
        {
          // Only XmlException is declared, because the StAX reader delivers parsed events rather
          // than raw input.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( sr, AntOperGainDocument.type, null );
        }
        
        public static AntOperGainDocument parse( XMLStreamReader sr, XmlOptions options )
            throws XmlException
        {
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( sr, AntOperGainDocument.type, options );
        }
        
        public static AntOperGainDocument parse( Node node )
            throws XmlException
        {
          // Builds a document of this type from the given DOM node.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( node, AntOperGainDocument.type, null );
        }
        
        public static AntOperGainDocument parse( Node node, XmlOptions options )
            throws XmlException
        {
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( node, AntOperGainDocument.type, options );
        }
        
        public static AntOperGainDocument parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
        {
          // Uses the older XMLInputStream API, which adds XMLStreamException to the failures that
          // can occur.
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( xis, AntOperGainDocument.type, null );
        }
        
        public static AntOperGainDocument parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
          return (AntOperGainDocument) XmlBeans.getContextTypeLoader().parse( xis, AntOperGainDocument.type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
        {
          // Returns a stream that checks the events passing through it against this document type
          // as they are read, instead of building a document.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AntOperGainDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
          // Same as above, but the caller's options also reach the validator.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AntOperGainDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }

    /**
     * An XML AntOperGain(@).
     *
     * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlInteger.
     */
    public interface AntOperGain extends XmlInteger
    {
        /**
         * The value type is resolved the same way, but through its own cached Class field and the
         * element-type handle, so it does not rely on the document's field.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((
            AntOperGainDocumentClasses.antOperGainClass != null
                ? AntOperGainDocumentClasses.antOperGainClass
                : (AntOperGainDocumentClasses.antOperGainClass = AntOperGainDocumentClasses.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument$AntOperGain")))
    .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antopergainfa25elemtype");
        
        /**
         * getIntValue and intValue both read the element's integer as an int.
         */
        int getIntValue();
        
        /**
         * setIntValue and set both store an int as this element's value.
         */
        void setIntValue(int i);
        
        int intValue();
        
        void set(int v);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static AntOperGainDocument.AntOperGain newValue(Object obj) {
              // Converts an arbitrary Java object into a value of this integer type through the
              // SchemaType itself, not through the context type loader.
              return (AntOperGainDocument.AntOperGain) type.newValue( obj ); }
            
            public static AntOperGainDocument.AntOperGain newInstance() {
              // A new value of the element type, created with default options.
              return (AntOperGainDocument.AntOperGain) XmlBeans.getContextTypeLoader().newInstance( AntOperGainDocument.AntOperGain.type, null ); }
            
            public static AntOperGainDocument.AntOperGain newInstance( XmlOptions options ) {
              // As above, but with the caller's options.
              return (AntOperGainDocument.AntOperGain) XmlBeans.getContextTypeLoader().newInstance( AntOperGainDocument.AntOperGain.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

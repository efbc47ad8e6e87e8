/*
 * Binds an XML document whose single element carries an integer in-use value, so callers can read
 * and write it as a plain int or as a typed schema value. The nested Factory builds document
 * objects from strings, files, URLs, byte streams, readers, StAX cursors, DOM nodes and the older
 * XmlBeans stream type. Each call hands the loader the schema type held in the type constant. The
 * inner TriplexerInUse type wraps the element's integer content and offers its own factory for
 * element values. Every path depends on the two type constants resolving from the same compiled
 * type system.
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

public interface TriplexerInUseDocument extends XmlObject
{
    /**
     * Computed once, when the interface is initialized, by looking the type handle up through this
     * interface's own class loader. The factories below create objects through the thread's
     * context type loader instead, and each of them passes this constant as the expected type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TriplexerInUseDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("triplexerinusec240doctype");
    
    /**
     * Gets the TriplexerInUse element
     */
    public int getTriplexerInUse();
    
    /**
     * Gets (as xml) the TriplexerInUse element
     */
    public TriplexerInUse xgetTriplexerInUse();
    
    /**
     * Sets the TriplexerInUse element
     */
    public void setTriplexerInUse( int triplexerInUse );
    
    /**
     * Sets (as xml) the TriplexerInUse element
     */
    public void xsetTriplexerInUse( TriplexerInUse triplexerInUse );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with default options; the element holds no value until
         * setTriplexerInUse or xsetTriplexerInUse is called.
         */
        public static TriplexerInUseDocument newInstance()
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().newInstance( TriplexerInUseDocument.type, null );
        }
        
        /**
         * Works like the no-argument form, except that the caller's options govern creation.
         */
        public static TriplexerInUseDocument newInstance( XmlOptions options )
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().newInstance( TriplexerInUseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static TriplexerInUseDocument parse( String xmlAsString ) throws XmlException
        {
          // Treats the string as a complete XML document and asks for this type. Malformed input
          // raises XmlException, and the cast relies on the loader returning the requested type.
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TriplexerInUseDocument.type, null );
        }
        
        public static TriplexerInUseDocument parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TriplexerInUseDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static TriplexerInUseDocument parse( File file ) throws XmlException, IOException
        {
          // Reads the file and parses it; read errors surface as IOException and bad XML as
          // XmlException. Each overload that passes null options uses library defaults.
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( file, TriplexerInUseDocument.type, null );
        }
        
        public static TriplexerInUseDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( file, TriplexerInUseDocument.type, options );
        }
        
        public static TriplexerInUseDocument parse( URL u ) throws XmlException, IOException
        {
          // Opens and reads the URL before parsing, so failure to reach the resource appears as
          // IOException.
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( u, TriplexerInUseDocument.type, null );
        }
        
        public static TriplexerInUseDocument parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( u, TriplexerInUseDocument.type, options );
        }
        
        public static TriplexerInUseDocument parse( InputStream is ) throws XmlException, IOException
        {
          // Parses raw bytes, so the XML parser determines the character encoding from the
          // content.
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( is, TriplexerInUseDocument.type, null );
        }
        
        public static TriplexerInUseDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( is, TriplexerInUseDocument.type, options );
        }
        
        public static TriplexerInUseDocument parse( Reader r ) throws XmlException, IOException
        {
          // Parses already-decoded characters, so the encoding named in any XML declaration plays
          // no part in decoding.
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( r, TriplexerInUseDocument.type, null );
        }
        
        public static TriplexerInUseDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( r, TriplexerInUseDocument.type, options );
        }
        
        public static TriplexerInUseDocument parse( XMLStreamReader sr ) throws XmlException
        {
          // Takes its input from a StAX cursor supplied by the caller instead of reading text
          // itself.
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( sr, TriplexerInUseDocument.type, null );
        }
        
        public static TriplexerInUseDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( sr, TriplexerInUseDocument.type, options );
        }
        
        public static TriplexerInUseDocument parse( Node node ) throws XmlException
        {
          // Builds the document from an existing DOM node, so no text parsing takes place here.
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( node, TriplexerInUseDocument.type, null );
        }
        
        public static TriplexerInUseDocument parse( Node node, XmlOptions options ) throws XmlException
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( node, TriplexerInUseDocument.type, options );
        }
        
        public static TriplexerInUseDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
          // Accepts the older XmlBeans stream type. Stream failures raise XMLStreamException,
          // apart from the XmlException used for content problems.
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( xis, TriplexerInUseDocument.type, null );
        }
        
        public static TriplexerInUseDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
          return (TriplexerInUseDocument) XmlBeans.getContextTypeLoader().parse( xis, TriplexerInUseDocument.type, options );
        }
        
        /**
         * Returns a wrapping stream that checks each event against this document's schema type as
         * it is read. It yields no document object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TriplexerInUseDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException,
            XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TriplexerInUseDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory()
        {
            
        } // No instance of this class allowed
    }
    
    /**
     * XmlObject that wraps the integer value of the TriplexerInUse element.
     */
    public interface TriplexerInUse extends XmlInteger
    {
        /**
         * Resolved from the same type system as the document type, so the document and its element
         * wrapper agree on one compiled schema.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(TriplexerInUse.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("triplexerinuse6b5felemtype");
        
        /**
         * Gets the int value of the element
         */
        public int getIntValue();
        
        /**
         * Sets the int value of the element
         */
        public void setIntValue( int value );
        
        /**
         * Gets the int value of the element
         */
        public int intValue();
        
        /**
         * Sets the int value of the element
         */
        public void set( int value );
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Turns a Java object into a value of the element type through the schema type itself,
             * instead of the context type loader used elsewhere in this file.
             */
            public static TriplexerInUseDocument.TriplexerInUse newValue( Object object )
            {
              return (TriplexerInUseDocument.TriplexerInUse) type.newValue( object );
            }
            
            /**
             * Creates a new element value outside any document. It can be handed to
             * xsetTriplexerInUse to set the document's element.
             */
            public static TriplexerInUseDocument.TriplexerInUse newInstance()
            {
              return (TriplexerInUseDocument.TriplexerInUse) XmlBeans.getContextTypeLoader().newInstance( TriplexerInUseDocument.TriplexerInUse.type,
                  null );
            }
            
            /**
             * Works like the no-argument form, with caller-supplied creation options.
             */
            public static TriplexerInUseDocument.TriplexerInUse newInstance( XmlOptions options )
            {
              return (TriplexerInUseDocument.TriplexerInUse) XmlBeans.getContextTypeLoader().newInstance( TriplexerInUseDocument.TriplexerInUse.type,
                  options );
            }
            
            /**
             * The private constructor leaves only the static factory methods usable.
             */
            private Factory()
            {
                
            } // No instance of this class allowed
        }
    }
}

/*
 * Binds an XML document whose single element holds an integer delay value, so callers can read and
 * write it as a plain int or as a typed schema value. The nested Factory turns strings, files,
 * URLs, byte streams, readers, StAX cursors and DOM nodes into document objects. Each of those
 * calls passes the schema type held in the type constant, so the loader knows what to build and
 * check. The inner TotalDelay type wraps the element's integer content and has its own small
 * Factory. Every factory shares the one type constant, so its lookup must succeed before any
 * instance can exist.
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

public interface TotalDelayDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, through the interface's own class loader.
     * The factory methods below build objects through the thread's context type loader instead,
     * but all of them depend on this lookup having succeeded.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TotalDelayDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("totaldelay1ba2doctype");
    
    /**
     * Gets the TotalDelay element
     */
    public int getTotalDelay();
    
    /**
     * Gets (as xml) the TotalDelay element
     */
    public TotalDelay xgetTotalDelay();
    
    /**
     * Sets the TotalDelay element
     */
    public void setTotalDelay( int totalDelay );
    
    /**
     * Sets (as xml) the TotalDelay element
     */
    public void xsetTotalDelay( TotalDelay totalDelay );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type. Passing null options means library defaults, and
         * the delay element has no value until setTotalDelay or xsetTotalDelay is called.
         */
        public static TotalDelayDocument newInstance()
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().newInstance( TotalDelayDocument.type, null );
        }
        
        /**
         * Works like the no-argument form, except that the given options control how the new
         * document is created.
         */
        public static TotalDelayDocument newInstance( XmlOptions options )
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().newInstance( TotalDelayDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static TotalDelayDocument parse( String xmlAsString ) throws XmlException
        {
          // Parses the whole string as XML and asks the loader for this document type. Malformed
          // XML raises XmlException, and the cast relies on the loader returning an object of the
          // requested type.
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TotalDelayDocument.type, null );
        }
        
        public static TotalDelayDocument parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TotalDelayDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static TotalDelayDocument parse( File file ) throws XmlException, IOException
        {
          // Reads the file and parses it; read failures surface as IOException and bad XML as
          // XmlException. Each overload with a null options argument behaves like its options
          // variant called with default options.
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( file, TotalDelayDocument.type, null );
        }
        
        public static TotalDelayDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( file, TotalDelayDocument.type, options );
        }
        
        public static TotalDelayDocument parse( URL u ) throws XmlException, IOException
        {
          // Fetches the content from the URL before parsing, so network or resource errors appear
          // as IOException rather than XmlException.
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( u, TotalDelayDocument.type, null );
        }
        
        public static TotalDelayDocument parse( URL u, XmlOptions options ) throws XmlException, IOException
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( u, TotalDelayDocument.type, options );
        }
        
        public static TotalDelayDocument parse( InputStream is ) throws XmlException, IOException
        {
          // Parses raw bytes, so the XML parser works out the character encoding from the content
          // itself.
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( is, TotalDelayDocument.type, null );
        }
        
        public static TotalDelayDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( is, TotalDelayDocument.type, options );
        }
        
        public static TotalDelayDocument parse( Reader r ) throws XmlException, IOException
        {
          // Parses characters that are already decoded, so an encoding declared inside the XML
          // plays no part in decoding them.
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( r, TotalDelayDocument.type, null );
        }
        
        public static TotalDelayDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( r, TotalDelayDocument.type, options );
        }
        
        public static TotalDelayDocument parse( XMLStreamReader sr ) throws XmlException
        {
          // Builds the document from a StAX cursor supplied by the caller rather than from text
          // the method reads itself.
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( sr, TotalDelayDocument.type, null );
        }
        
        public static TotalDelayDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( sr, TotalDelayDocument.type, options );
        }
        
        public static TotalDelayDocument parse( Node node ) throws XmlException
        {
          // Builds the document from an existing DOM node rather than from text, so no character
          // parsing takes place here.
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( node, TotalDelayDocument.type, null );
        }
        
        public static TotalDelayDocument parse( Node node, XmlOptions options ) throws XmlException
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( node, TotalDelayDocument.type, options );
        }
        
        public static TotalDelayDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
          // Accepts the older XmlBeans stream type. Stream failures surface as XMLStreamException,
          // kept apart from the XmlException used for content errors.
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( xis, TotalDelayDocument.type, null );
        }
        
        public static TotalDelayDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
        {
          return (TotalDelayDocument) XmlBeans.getContextTypeLoader().parse( xis, TotalDelayDocument.type, options );
        }
        
        /**
         * Returns a wrapped stream whose events are checked against this document's schema type as
         * they are read. No document object is produced.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TotalDelayDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException,
            XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TotalDelayDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory()
        {
            
        } // No instance of this class allowed
    }
    
    /**
     * XmlObject that wraps the integer value of the TotalDelay element.
     */
    public interface TotalDelay extends XmlInteger
    {
        /**
         * Looked up in the same type system as the document type, so the document and its element
         * wrapper come from one compiled schema.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(TotalDelay.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("totaldelayc4e7elemtype");
        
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
             * Converts a Java object into a value of the element type by calling the schema type
             * directly. It bypasses the context type loader that the other factory methods use.
             */
            public static TotalDelayDocument.TotalDelay newValue( Object object )
            {
              return (TotalDelayDocument.TotalDelay) type.newValue( object );
            }
            
            /**
             * Creates a new element value outside any document. It can then be passed to
             * xsetTotalDelay to set the document's element.
             */
            public static TotalDelayDocument.TotalDelay newInstance()
            {
              return (TotalDelayDocument.TotalDelay) XmlBeans.getContextTypeLoader().newInstance( TotalDelayDocument.TotalDelay.type, null );
            }
            
            /**
             * Works like the no-argument form, with caller-supplied creation options.
             */
            public static TotalDelayDocument.TotalDelay newInstance( XmlOptions options )
            {
              return (TotalDelayDocument.TotalDelay) XmlBeans.getContextTypeLoader().newInstance( TotalDelayDocument.TotalDelay.type,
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

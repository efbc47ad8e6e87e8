/*
 * Binds an XML document whose root element, AntSerial, carries a string that can be read as a Java
 * String or as the typed AntSerial value. Its SchemaType is looked up once, at interface
 * initialisation, through this interface's class loader; AntSerialDocumentClasses loads that Class
 * object the first time it is needed and keeps it. Each Factory method passes that type and any
 * XmlOptions to the XmlBeans context type loader, which creates or parses a document. The nested
 * AntSerial type is found the same way and has a smaller factory for single values.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document.
 * <p>
 * This is a document type.
 * </p>
 */
public interface AntSerialDocument extends XmlObject

{
    /**
     * When the cached Class field is null, the assignment inside the condition loads the class by
     * name and stores it, so later reads reuse it; loadClass turns a ClassNotFoundException into a
     * NoClassDefFoundError. The loader of that class locates the named type system, and the
     * document-type handle picks out this SchemaType, which every Factory method below depends on.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((
        AntSerialDocumentClasses.antSerialDocumentClass != null
            ? AntSerialDocumentClasses.antSerialDocumentClass
            : (AntSerialDocumentClasses.antSerialDocumentClass = AntSerialDocumentClasses.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument")))
    .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antseriald6f6doctype");
    /**
     * Gets the "AntSerial" element
     */
    java.lang.String getAntSerial();
    
    /**
     * Gets (as xml) the "AntSerial" element
     */
    AntSerialDocument.AntSerial xgetAntSerial();
    
    /**
     * Sets the "AntSerial" element
     */
    void setAntSerial(java.lang.String antSerial);
    
    /**
     * Sets (as xml) the "AntSerial" element
     */
    void xsetAntSerial(AntSerialDocument.AntSerial antSerial);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static AntSerialDocument newInstance() {
          // Null options means XmlBeans' defaults, giving an empty document of this type.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().newInstance( AntSerialDocument.type, null ); }
        
        public static AntSerialDocument newInstance( XmlOptions options ) {
          // The caller's options go straight to the loader.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().newInstance( AntSerialDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static AntSerialDocument parse( java.lang.String xmlAsString )
            throws XmlException
        {
          // The string is parsed as one complete XML document against this type; bad XML gives
          // XmlException.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AntSerialDocument.type, null );
        }
        
        public static AntSerialDocument parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException
        {
          // With null options this is identical to the one-argument form.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, AntSerialDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static AntSerialDocument parse( File file )
            throws XmlException, IOException
        {
          // Reading the file adds IOException on top of parse errors.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( file, AntSerialDocument.type, null );
        }
        
        public static AntSerialDocument parse( File file, XmlOptions options )
            throws XmlException, IOException
        {
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( file, AntSerialDocument.type, options );
        }
        
        public static AntSerialDocument parse( URL u )
            throws XmlException, IOException
        {
          // The URL content is fetched and then parsed, so fetching problems surface as
          // IOException.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( u, AntSerialDocument.type, null );
        }
        
        public static AntSerialDocument parse( URL u, XmlOptions options )
            throws XmlException, IOException
        {
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( u, AntSerialDocument.type, options );
        }
        
        public static AntSerialDocument parse( InputStream is )
            throws XmlException, IOException
        {
          // Parses from a byte stream that is already open, with the same failures as the file
          // form.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( is, AntSerialDocument.type, null );
        }
        
        public static AntSerialDocument parse( InputStream is, XmlOptions options )
            throws XmlException, IOException
        {
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( is, AntSerialDocument.type, options );
        }
        
        public static AntSerialDocument parse( Reader r )
            throws XmlException, IOException
        {
          // Text arrives as characters, so any byte decoding has already happened inside the
          // caller's Reader.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( r, AntSerialDocument.type, null );
        }
        
        public static AntSerialDocument parse( Reader r, XmlOptions options )
            throws XmlException, IOException
        {
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( r, AntSerialDocument.type, options );
        }
        
        public static AntSerialDocument parse( XMLStreamReader sr )
            throws XmlException
        {
          // No IOException is declared here, because the StAX reader supplies events rather than
          // raw input.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( sr, AntSerialDocument.type, null );
        }
        
        public static AntSerialDocument parse( XMLStreamReader sr, XmlOptions options )
            throws XmlException
        {
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( sr, AntSerialDocument.type, options );
        }
        
        public static AntSerialDocument parse( Node node )
            throws XmlException
        {
          // Builds a document of this type from the given DOM node.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( node, AntSerialDocument.type, null );
        }
        
        public static AntSerialDocument parse( Node node, XmlOptions options )
            throws XmlException
        {
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( node, AntSerialDocument.type, options );
        }
        
        public static AntSerialDocument parse( XMLInputStream xis )
            throws XmlException, XMLStreamException
        {
          // Uses the older XMLInputStream API, so XMLStreamException may also be thrown.
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( xis, AntSerialDocument.type, null );
        }
        
        public static AntSerialDocument parse( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
          return (AntSerialDocument) XmlBeans.getContextTypeLoader().parse( xis, AntSerialDocument.type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
            throws XmlException, XMLStreamException
        {
          // Wraps the stream so that its events are checked against this document type while they
          // flow through; no document is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AntSerialDocument.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
            throws XmlException, XMLStreamException
        {
          // Same wrapper, with the caller's options reaching the validator.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, AntSerialDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML AntSerial(@).
     *
     * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString.
     */
    public interface AntSerial extends XmlString
    {
        /**
         * Uses its own cached Class field and the element-type handle, so this value type resolves
         * separately from the document type's field.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((
                    AntSerialDocumentClasses.antSerialClass != null
                        ? AntSerialDocumentClasses.antSerialClass
                            : (AntSerialDocumentClasses.antSerialClass = AntSerialDocumentClasses.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument$AntSerial")))
        .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antserialeb1felemtype");
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static AntSerialDocument.AntSerial newValue(Object obj) {
              // Turns a Java object into an AntSerial value directly through the SchemaType,
              // bypassing the context type loader.
              return (AntSerialDocument.AntSerial) type.newValue( obj ); }
            
            public static AntSerialDocument.AntSerial newInstance() {
              // A new string value of the element type, with default options.
              return (AntSerialDocument.AntSerial) XmlBeans.getContextTypeLoader().newInstance( AntSerialDocument.AntSerial.type, null ); }
            
            public static AntSerialDocument.AntSerial newInstance( XmlOptions options ) {
              // As above, but with the caller's options.
              return (AntSerialDocument.AntSerial) XmlBeans.getContextTypeLoader().newInstance( AntSerialDocument.AntSerial.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

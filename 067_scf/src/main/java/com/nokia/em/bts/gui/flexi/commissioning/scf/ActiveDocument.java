/*
 * Binds an XML document whose single root element "active" carries an integer, giving typed read
 * and write access to it through the XMLBeans runtime. Two static type handles are resolved from
 * one named schema type system: one on the document interface and one on the nested Active element
 * interface. Every Factory method passes one of these handles to a type loader, so the results
 * come back as these interfaces. A caller creates or parses a document first, then reads or writes
 * the value either as a Java int or as the nested Active XML object.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An interface has no constructor, so instances come only from the Factory methods or from other
 * XMLBeans loaders given this type.
 */
public interface ActiveDocument extends XmlObject
{
    /**
     * The type system is looked up through the class loader that loaded this interface, so the
     * compiled schema resources must be reachable from that loader. The field is set when the
     * interface is initialised, which happens before any Factory method can read it.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ActiveDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("active5701doctype");
    
    /**
     * Gets the "active" element
     */
    int getActive();
    
    /**
     * Gets (as xml) the "active" element
     */
    ActiveDocument.Active xgetActive();
    
    /**
     * Sets the "active" element
     */
    void setActive(int active);
    
    /**
     * Sets (as xml) the "active" element
     */
    void xsetActive(ActiveDocument.Active active);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options; it holds no value until
         * setActive or xsetActive is called.
         */
        public static ActiveDocument newInstance() {
          // getContextTypeLoader works through the current thread's context class loader. That
          // loader can differ from the one used to resolve the type field when several class
          // loaders are in play.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static ActiveDocument newInstance( XmlOptions options ) {
          // The options go to the loader unchanged, so passing null behaves exactly like the
          // no-argument form above.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ActiveDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Parses the whole string as one document. Malformed XML raises XmlException instead of
          // returning a partly built object.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static ActiveDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          // Each parse overload without options passes null here, so it matches its options twin
          // called with null.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ActiveDocument parse( java.io.File file ) throws XmlException, java.io.IOException {
          // Read failures on the file surface as IOException, while bad XML surfaces as
          // XmlException.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static ActiveDocument parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException {
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static ActiveDocument parse( java.net.URL u ) throws XmlException, java.io.IOException {
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static ActiveDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException {
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static ActiveDocument parse( java.io.InputStream is ) throws XmlException, java.io.IOException {
          // A byte stream lets the parser take the encoding from the XML declaration.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static ActiveDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException {
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static ActiveDocument parse( java.io.Reader r ) throws XmlException, java.io.IOException {
          // A Reader supplies characters that are already decoded, so any encoding in the XML
          // declaration does not change how the text is read.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static ActiveDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException {
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static ActiveDocument parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException {
          // Builds the document from StAX events pulled from sr rather than from raw text.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static ActiveDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static ActiveDocument parse( org.w3c.dom.Node node ) throws XmlException {
          // Builds the document from the content of an existing DOM node instead of text.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static ActiveDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException {
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static ActiveDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XMLBeans streaming interface, so a failure in the stream itself can also
          // surface as XMLStreamException.
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static ActiveDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (ActiveDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks events against this document type as the caller reads
          // them, without building a document object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML active element, an atomic integer type.
     */
    public interface Active extends XmlInteger
    {
        /**
         * Handle for the element's integer value type, resolved from the same type system and
         * class loader as the document handle above.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ActiveDocument.Active.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("activeec7felemtype");
        
        /**
         * Gets the value of this XmlInteger as an int.
         */
        int getIntValue();
        
        /**
         * Sets this XmlInteger as an int.
         */
        void setIntValue(int i);
        
        /**
         * Gets the value of this XmlInteger as an int.
         */
        int intValue();
        
        /**
         * Sets this XmlInteger to the given int.
         */
        void set(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds a value of the element type from a Java object through the type itself, not
             * attached to any document; the result can then be passed to xsetActive.
             */
            public static ActiveDocument.Active newValue(Object obj) {
              return (ActiveDocument.Active) type.newValue( obj ); }
            
            public static ActiveDocument.Active newInstance() {
              // Unlike newValue, this goes through the context type loader and starts with no
              // value set.
              return (ActiveDocument.Active) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            public static ActiveDocument.Active newInstance(XmlOptions options) {
              return (ActiveDocument.Active) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

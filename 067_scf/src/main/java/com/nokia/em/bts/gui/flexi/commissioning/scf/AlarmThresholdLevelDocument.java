/*
 * Binds an XML document whose single root element "alarmThresholdLevel" carries an integer, giving
 * typed read and write access to it through the XMLBeans runtime. The document interface and the
 * nested AlarmThresholdLevel element interface each hold a SchemaType handle, resolved from one
 * named type system shared with the other document bindings in this package. Each Factory method
 * forwards its input and that handle to a type loader, and the result is cast back to the matching
 * interface. The value can be read or set as a plain int, or as the XML element object when schema
 * typing is needed.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Only the Factory methods or an XMLBeans loader given this type produce instances, since an
 * interface cannot be constructed directly.
 */
public interface AlarmThresholdLevelDocument extends XmlObject
{
    /**
     * The lookup uses this interface's own class loader, so the schema type system must ship
     * alongside it. The handle is fixed once the interface is initialised, and every Factory
     * method below depends on it.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AlarmThresholdLevelDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("alarmthresholdlevelff8ddoctype");
    
    /**
     * Gets the "alarmThresholdLevel" element
     */
    int getAlarmThresholdLevel();
    
    /**
     * Gets (as xml) the "alarmThresholdLevel" element
     */
    AlarmThresholdLevelDocument.AlarmThresholdLevel xgetAlarmThresholdLevel();
    
    /**
     * Sets the "alarmThresholdLevel" element
     */
    void setAlarmThresholdLevel(int alarmThresholdLevel);
    
    /**
     * Sets (as xml) the "alarmThresholdLevel" element
     */
    void xsetAlarmThresholdLevel(AlarmThresholdLevelDocument.AlarmThresholdLevel alarmThresholdLevel);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type; the threshold is absent until
         * setAlarmThresholdLevel or xsetAlarmThresholdLevel stores one.
         */
        public static AlarmThresholdLevelDocument newInstance() {
          // The context type loader follows the current thread's context class loader, which may
          // not be the loader that resolved the type field.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static AlarmThresholdLevelDocument newInstance( XmlOptions options ) {
          // Options are handed to the loader as given; null here is exactly what the no-argument
          // form uses.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static AlarmThresholdLevelDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // The string must hold one complete XML document; malformed input raises XmlException
          // instead of returning a partial result.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static AlarmThresholdLevelDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          // Every parse overload without options forwards null in this position, so each pair
          // behaves the same when options is null.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static AlarmThresholdLevelDocument parse( java.io.File file ) throws XmlException, java.io.IOException {
          // Problems opening or reading the file surface as IOException, while parse errors
          // surface as XmlException.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static AlarmThresholdLevelDocument parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException {
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static AlarmThresholdLevelDocument parse( java.net.URL u ) throws XmlException, java.io.IOException {
          // The loader opens the URL itself, so network or resource errors appear as IOException.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static AlarmThresholdLevelDocument parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException {
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static AlarmThresholdLevelDocument parse( java.io.InputStream is ) throws XmlException, java.io.IOException {
          // Passing bytes lets the XML parser choose the character encoding from the document's
          // declaration.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static AlarmThresholdLevelDocument parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException {
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static AlarmThresholdLevelDocument parse( java.io.Reader r ) throws XmlException, java.io.IOException {
          // Characters from a Reader are already decoded, so the declared encoding in the XML text
          // does not affect decoding.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static AlarmThresholdLevelDocument parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException {
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static AlarmThresholdLevelDocument parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException {
          // Pulls StAX events from sr to build the document, for callers that already hold a
          // streaming reader.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static AlarmThresholdLevelDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static AlarmThresholdLevelDocument parse( org.w3c.dom.Node node ) throws XmlException {
          // Builds the document from an existing DOM node rather than from serialized text.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static AlarmThresholdLevelDocument parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException {
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static AlarmThresholdLevelDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the XMLBeans streaming interface, which can raise XMLStreamException alongside
          // XmlException.
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static AlarmThresholdLevelDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (AlarmThresholdLevelDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps xis so that events are checked against this document type while the caller
          // consumes them, without building a document object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper with caller-supplied options; null matches the form above.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML alarmThresholdLevel element, an atomic integer type.
     */
    public interface AlarmThresholdLevel extends XmlInteger
    {
        /**
         * Handle for the element's integer value type, resolved from the same type system as the
         * document handle. It relies on the same schema resources being on this interface's class
         * loader.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(AlarmThresholdLevelDocument.AlarmThresholdLevel.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("alarmthresholdlevel9c3delemtype");
        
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
             * Creates a standalone value of the element type from a Java object by calling the
             * schema type directly. The value belongs to no document and can be handed to
             * xsetAlarmThresholdLevel.
             */
            public static AlarmThresholdLevelDocument.AlarmThresholdLevel newValue(Object obj) {
              return (AlarmThresholdLevelDocument.AlarmThresholdLevel) type.newValue( obj ); }
            
            public static AlarmThresholdLevelDocument.AlarmThresholdLevel newInstance() {
              // Unlike newValue, this uses the context type loader and returns an element object
              // with no value set yet.
              return (AlarmThresholdLevelDocument.AlarmThresholdLevel) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            public static AlarmThresholdLevelDocument.AlarmThresholdLevel newInstance(XmlOptions options) {
              // Same as the form above, with options passed straight to the loader; null gives the
              // default behaviour.
              return (AlarmThresholdLevelDocument.AlarmThresholdLevel) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

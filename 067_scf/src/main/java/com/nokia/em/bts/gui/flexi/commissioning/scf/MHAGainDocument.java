/*
 * Gives a typed XML view of a document whose single root element, mHAGain, holds a value of a
 * restricted integer type. The static type field binds the interface to a schema type resolved
 * when the interface is initialized. Each Factory method passes that type to the context type
 * loader and casts what comes back, so every created or parsed object is tied to this schema.
 * Callers get a document from newInstance or a parse overload, then read or write the element
 * either as a plain int or, through the x-prefixed accessors, as the nested MHAGain XML value.
 * MHAGain carries its own type handle and Factory for building standalone values.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one mHAGain element.
 */
public interface MHAGainDocument extends XmlObject
{
    /**
     * The type system is looked up by name on this interface's own class loader, and the
     * document-type handle is resolved from it. Every Factory method in this interface passes this
     * value to the loader, so the objects it creates or parses are typed by it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(MHAGainDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhagaine5a2doctype");
    
    /**
     * Gets the "mHAGain" element
     */
    int getMHAGain();
    
    /**
     * Gets (as xml) the "mHAGain" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain xgetMHAGain();
    
    /**
     * Sets the "mHAGain" element
     */
    void setMHAGain(int mhaGain);
    
    /**
     * Sets (as xml) the "mHAGain" element
     */
    void xsetMHAGain(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain mhaGain);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new, empty document of this schema type with default options. The mHAGain
         * element is not there until setMHAGain or xsetMHAGain adds it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options control how the underlying store is
         * created. A null options value is what the no-argument form passes.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string as a document of this type and throws XmlException if it is
          // not well-formed XML. The element's content is not checked against the integer
          // restriction here; call validate() on the result for that.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // String parse with options such as load settings. Like the other parse overloads, it
          // passes this document's type so the cast to MHAGainDocument matches what the loader
          // returns.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
          /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads and parses the file. A read failure surfaces as IOException and a parse failure
          // as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /**
         * File parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          // Opens and reads the URL before parsing, so network or access errors come back as
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /**
         * URL parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Parses from the byte stream. The stream is read by the loader and not closed by this
          // method.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /**
         * Byte-stream parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // Parses from a character stream, so the caller's reader has already fixed the decoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /**
         * Character-stream parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader to use as the source of events for the parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Builds the document from StAX events pulled from the reader's current position.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /**
         * StAX parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node instead of text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /**
         * DOM parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
        /**
         * Parses from the library's own XMLInputStream event stream, which can also fail with
         * XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /**
         * XMLInputStream parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
        /**
         * Builds no document. It wraps the event stream so that events are checked against this
         * document type while the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, null );
        }
        
        /**
         * Validating-stream wrapper with caller-supplied options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML mHAGain element.
     *
     * This is an atomic type that is a restriction of XmlInteger.
     */
    public interface MHAGain extends XmlInteger
    {
        /**
         * Handle for the element's own restricted integer type. It is resolved from the same type
         * system as the document type, but under a different handle.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(MHAGain.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhagainfa1felemtype");
        
        /**
         * Gets the int value
         */
        int getIntValue();
        
        /**
         * Sets the int value
         */
        void setIntValue(int value);
        
        /**
         * Gets the int value
         */
        int intValue();
        
        /**
         * Sets the int value
         */
        void set(int value);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            
            /** Since XmlInteger is an atomic type you can create a type using this method */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain newValue(java.lang.Object obj) {
              // Builds a standalone value of the restricted integer type from the given Java
              // object through the schema type's own conversion. No document or enclosing element
              // is created.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain) type.newValue( obj ); }
            
            /**
             * Returns an empty standalone MHAGain value. It can then be set through setIntValue or
             * set and passed to xsetMHAGain.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain.type, null ); }
            
            /**
             * Standalone value creation with caller-supplied options.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain.type, options ); }
            
            /**
             * The private constructor keeps this Factory a holder of static methods only.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

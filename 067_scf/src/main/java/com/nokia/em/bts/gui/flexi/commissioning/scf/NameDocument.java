/*
 * Defines a typed XMLBeans view of a document whose single root element, name, carries a plain
 * string value. The value can be read and written either as a Java String through getName and
 * setName, or as the schema-typed Name object through xgetName and xsetName. Name extends
 * XmlString and has its own Factory for building values, while the outer Factory creates and
 * parses whole documents. Both factories pass one of the two SchemaType constants to the loader
 * and cast the result.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * A document containing one name element.
 *
 * This is a complex type.
 */
public interface NameDocument
    extends XmlObject
{
    /**
     * Resolved from the same named type system that ModuleLocationsDocument uses, here selecting
     * the document-level type. Every outer Factory call depends on it.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(NameDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("name0c46doctype");
    
    /**
     * Gets the "name" element
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" element
     */
    NameDocument.Name xgetName();
    
    /**
     * Sets the "name" element
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" element
     */
    void xsetName(NameDocument.Name name);
    
    /**
     * An XML name element, a string value.
     */
    public interface Name
        extends XmlString
    {
        /**
         * Holds the type of the name element itself, a string type. Values built by Name.Factory,
         * and those taken by xsetName, are of this type.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(NameDocument.Name.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("namea89felemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Unlike the loader-based methods, this asks the element type itself to turn obj into
             * a Name value. Which kinds of obj it accepts is decided by SchemaType.newValue, not
             * by this code.
             */
            public static NameDocument.Name newValue(java.lang.Object obj) {
              return (NameDocument.Name) type.newValue( obj ); }
            
            /**
             * Creates an empty Name value with default options, separate from any document. It can
             * then be filled and passed to xsetName.
             */
            public static NameDocument.Name newInstance() {
              return (NameDocument.Name) XmlBeans.getContextTypeLoader().newInstance( NameDocument.Name.type, null ); }
            
            public static NameDocument.Name newInstance(XmlOptions options) {
              return (NameDocument.Name) XmlBeans.getContextTypeLoader().newInstance( NameDocument.Name.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a document with no name element yet; setName or xsetName supplies its value.
         */
        public static NameDocument newInstance() {
          return (NameDocument) XmlBeans.getContextTypeLoader().newInstance( NameDocument.type, null ); }
        
        public static NameDocument newInstance(XmlOptions options) {
          return (NameDocument) XmlBeans.getContextTypeLoader().newInstance( NameDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static NameDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text against the document type with default options. Parse errors surface
          // as XmlException, and the cast assumes a NameDocument comes back.
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, NameDocument.type, null ); }
        
        public static NameDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, NameDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static NameDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader overloads also declare IOException, because the
          // source itself is read. Each options overload passes its XmlOptions on, and the others
          // pass null.
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( file, NameDocument.type, null ); }
        
        public static NameDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( file, NameDocument.type, options ); }
        
        public static NameDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( u, NameDocument.type, null ); }
        
        public static NameDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( u, NameDocument.type, options ); }
        
        public static NameDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( is, NameDocument.type, null ); }
        
        public static NameDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( is, NameDocument.type, options ); }
        
        public static NameDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( r, NameDocument.type, null ); }
        
        public static NameDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( r, NameDocument.type, options ); }
        
        /**
         * StAX and DOM inputs are already open or built by the caller, so only XmlException is
         * declared.
         */
        public static NameDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( sr, NameDocument.type, null ); }
        
        public static NameDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( sr, NameDocument.type, options ); }
        
        public static NameDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( node, NameDocument.type, null ); }
        
        public static NameDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( node, NameDocument.type, options ); }
        
        /**
         * The XMLInputStream input adds XMLStreamException to the declared failures.
         */
        public static NameDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( xis, NameDocument.type, null ); }
        
        public static NameDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (NameDocument) XmlBeans.getContextTypeLoader().parse( xis, NameDocument.type, options ); }
        
        /**
         * Returns a wrapping stream that checks events passing through against the document type,
         * instead of building a NameDocument.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, NameDocument.type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, NameDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

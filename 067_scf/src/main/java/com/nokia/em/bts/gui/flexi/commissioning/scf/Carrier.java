/*
 * Binds the carrier simple type to Java as a value read and written through Object-typed
 * accessors, with instanceType reporting the schema type of the value actually held. The type
 * field resolves the schema type from the same named type system used by the other schema bindings
 * in this package. Its Factory converts a Java object into a value, creates an empty instance, or
 * parses XML from text, files, URLs, byte and character streams, StAX readers, DOM nodes and
 * XMLBeans streams against that type. Because the accessors are untyped, callers check
 * instanceType before casting what getObjectValue or objectValue returns.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;

/**
 * An XML carrier.
 */
public interface Carrier extends org.apache.xmlbeans.XmlAnySimpleType {
    /**
     * Looked up once when the interface is initialised; every Factory method passes it to the
     * loader or calls newValue on it, so it must resolve to the carrier simple type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
        Carrier.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
        "carrier3691type");

    /**
     * Gets the value as an object
     */
    Object getObjectValue();

    /**
     * Sets the value from an object
     */
    void setObjectValue(Object val);

    /**
     * Gets the value as an object
     */
    Object objectValue();

    /**
     * Sets the value from an object
     */
    void objectSet(Object val);

    /**
     * Gets the schema type of the actual value
     */
    SchemaType instanceType();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
     
    public static final class Factory {
        /**
         * Turns a plain Java object into a Carrier through the schema type itself rather than
         * through a parser, so no XML text is involved and the object must be one the type can
         * accept.
         */
        public static Carrier newValue(Object obj) {
          return (Carrier) type.newValue( obj ); }
        
        /**
         * Creates an empty Carrier with default options, because null is passed for XmlOptions.
         */
        public static Carrier newInstance() {
          return (Carrier) XmlBeans.getContextTypeLoader().newInstance( Carrier.type, null ); }
        
        /**
         * Same as newInstance() with caller XmlOptions; null gives the no-argument result.
         */
        public static Carrier newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (Carrier) XmlBeans.getContextTypeLoader().newInstance( Carrier.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static Carrier parse(java.lang.String xmlAsString) throws XmlException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            xmlAsString, Carrier.type, null ); }
        
        /**
         * Parses the string as XML for the carrier type with the given options instead of the
         * defaults; bad content surfaces as XmlException.
         */
        public static Carrier parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws XmlException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            xmlAsString, Carrier.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static Carrier parse(java.io.File file) throws XmlException, java.io.IOException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            file, Carrier.type, null ); }
        
        /**
         * Reads and parses the file; I/O failures come back as IOException and content errors as
         * XmlException.
         */
        public static Carrier parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            file, Carrier.type, options ); }
        
        /**
         * Fetches and parses the resource behind the URL, so access failures appear as
         * IOException.
         */
        public static Carrier parse(java.net.URL u) throws XmlException, java.io.IOException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            u, Carrier.type, null ); }
        
        public static Carrier parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            u, Carrier.type, options ); }
        
        /**
         * Parses raw bytes, leaving character decoding to the parser.
         */
        public static Carrier parse(java.io.InputStream is) throws XmlException, java.io.IOException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            is, Carrier.type, null ); }
        
        public static Carrier parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            is, Carrier.type, options ); }
        
        /**
         * Parses characters already decoded by the Reader.
         */
        public static Carrier parse(java.io.Reader r) throws XmlException, java.io.IOException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            r, Carrier.type, null ); }
        
        public static Carrier parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws XmlException, java.io.IOException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            r, Carrier.type, options ); }
        
        /**
         * Reads StAX events; this form declares only XmlException.
         */
        public static Carrier parse(javax.xml.stream.XMLStreamReader sr) throws XmlException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            sr, Carrier.type, null ); }
        
        public static Carrier parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws XmlException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            sr, Carrier.type, options ); }
        
        /**
         * Builds the value from an in-memory DOM node, so there is no I/O to fail.
         */
        public static Carrier parse(org.w3c.dom.Node node) throws XmlException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            node, Carrier.type, null ); }
        
        public static Carrier parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws XmlException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            node, Carrier.type, options ); }
        
        /**
         * Reads the XMLBeans stream API, whose read failures arrive as its own XMLStreamException.
         */
        public static Carrier parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            xis, Carrier.type, null ); }
        
        public static Carrier parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException { return (Carrier) XmlBeans.getContextTypeLoader().parse(
            xis, Carrier.type, options ); }
        
        /**
         * Returns a stream that checks each event read through it against the carrier type, so
         * validation happens while reading.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, Carrier.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, Carrier.type, options ); }
        
        private Factory() { } // No instance of this class allowed
      }
}

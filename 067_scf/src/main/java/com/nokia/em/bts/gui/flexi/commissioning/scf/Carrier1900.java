/*
 * Wraps a second integer-valued XML schema simple type as a typed Java interface, so that such
 * values can be created, parsed and read as ints. Its descriptor is resolved from the same named
 * schema type system as the sibling integer type but under its own handle. That keeps the two
 * types distinct even though their shapes are identical. All creation goes through the nested
 * factory, which forwards the input, this type's descriptor and any options to the context type
 * loader and casts the result back to this interface.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML simple type.
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900
 */
public interface Carrier1900 extends org.apache.xmlbeans.XmlInteger
{
    /**
     * Initialized once, on first use of the interface. The lookup uses this interface's own class
     * loader, and each factory method below then passes the resulting descriptor to the context
     * type loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Carrier1900.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier19000539type");
    
    /**
     * Gets the int value
     */
    int getIntValue();
    
    /**
     * Sets the int value
     */
    void setIntValue(int intValue);
    
    /**
     * Gets the int value
     */
    int intValue();
    
    /**
     * Sets the int value
     */
    void set(int intValue);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a plain Java object into this simple type through the descriptor directly; no
         * XML text is involved.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 newValue(java.lang.Object obj) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) type.newValue( obj );
        }
        
        /**
         * Returns a new instance with default loader behaviour, because the options passed are
         * null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Like the no-argument form, but the given options affect how the instance is made.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Treats the string as a complete XML document for this type; malformed input fails with
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String parse with options; the shorter overload is this same call with null options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file from disk first, so read errors appear as IOException, separate from
          // XML errors.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with caller options; it reads the file the same way as the overload without
          // options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Resolves and reads the URL content, and any access failure arrives as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with options; otherwise it matches the overload above.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses raw bytes from a stream that the caller opened and still owns.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parse with options; the result type and exceptions are unchanged.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader already delivers decoded characters, so character decoding happens before
          // this parse.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character-stream parse with options; it otherwise matches the reader overload above.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Pulls StAX events from the reader; this overload declares no IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX parse with options; the events come from the reader in the same way.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the value from an in-memory DOM node instead of text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with options; the node is read in the same way.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads the XMLBeans event stream; a failure in the stream is reported as
          // XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Event-stream parse with options; it declares the same exceptions as the overload
          // above.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that its events are checked against this type while they are read;
          // no typed object is returned.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options; it checks against the same descriptor.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}

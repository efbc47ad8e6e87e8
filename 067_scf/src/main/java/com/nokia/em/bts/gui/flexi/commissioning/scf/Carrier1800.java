/*
 * Binds a Java view to one integer-valued XML schema simple type, so that callers can create,
 * parse and read such values as typed objects instead of raw text. The schema descriptor in the
 * constant field is resolved once, when the interface is first initialized. Every factory method
 * hands that one descriptor to the XMLBeans loader, so each object it returns is built against the
 * same schema definition. Callers read and write the number through the int accessors, and they
 * get instances only through the nested factory, whose constructor is private.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML simple type.
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800
 */
public interface Carrier1800 extends org.apache.xmlbeans.XmlInteger
{
    /**
     * Resolved during interface initialization, which the first factory call triggers because each
     * factory method reads this field. The lookup goes through the class loader that loaded this
     * interface, not the thread's context loader used by the factory methods below, yet both paths
     * work with this same descriptor.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Carrier1800.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier1800aff8type");
    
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
         * Builds a value straight from a Java object through the descriptor, with no loader or
         * parsing involved; the cast relies on the descriptor producing an object of this
         * interface.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 newValue(java.lang.Object obj) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) type.newValue( obj );
        }
        
        /**
         * Creates a fresh instance of this type through the thread's context type loader; null
         * options mean the loader's defaults apply.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's options steer how the instance is
         * created.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as an XML document of this type; malformed text ends in an
          // XmlException rather than in a partly built object.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The one-argument overload is exactly this call with null options, so behaviour differs
          // only in what the options change.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. A failure to read surfaces as IOException and bad XML as
          // XmlException, so callers must handle two separate checked failures.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant with options; the file is read in the same way as in the overload without
          // options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the content behind the URL before parsing, so any failure to open or read the
          // location arrives as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant with options; null options here would behave like the overload without
          // options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes from the stream. The caller created the stream, and this method never
          // closes it itself.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Stream variant with options, for example to control how the loader reads the byte
          // input.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader already supplies characters, so the decoding of bytes into text was done by
          // whoever built the reader, before parsing starts.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader variant with options; it returns the same kind of typed result as every other
          // parse overload.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the value from StAX pull events instead of raw text; only XmlException is
          // declared, because this overload takes no stream of its own to open or read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant with options; the reader supplies the events in the same way.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Copies from an existing DOM node rather than parsing text, so no I/O exception is
          // declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant with options; the node supplies the content in the same way.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Consumes the XMLBeans event stream type; a failure in the stream itself is reported as
          // XMLStreamException, apart from XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Event-stream variant with options, and it declares the same two exceptions.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream that checks events against this type as they pass through,
          // instead of building an object from them.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options, and it checks against the same descriptor as the
          // other methods.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}

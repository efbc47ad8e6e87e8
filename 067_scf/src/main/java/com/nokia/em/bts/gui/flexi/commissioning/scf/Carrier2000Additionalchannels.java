/*
 * Binds a second integer-valued XmlBeans schema type from the same compiled type system to a Java
 * interface and adds only a nested Factory, with no int accessors of its own. Values are read and
 * written through the inherited XmlInteger methods, such as getBigIntegerValue and
 * setBigIntegerValue. Factory methods route through the shared type constant: newValue asks the
 * schema type directly, while the others pass the constant and optional XmlOptions to the context
 * type loader. Every creation and parse result is cast to this interface, whereas the two
 * validating-stream methods return the wrapped stream uncast.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML integer type resolved from the schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8 type system.
 */
public interface Carrier2000Additionalchannels extends org.apache.xmlbeans.XmlInteger
{
    /**
     * Resolved once at interface initialization from the same type system name as the other
     * carrier types here, but with its own handle string, so each interface maps to a distinct
     * schema type. Changing the handle without regenerating the schema resources would leave every
     * Factory method working against a type that does not match this interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Carrier2000Additionalchannels.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier2000additionalchannels8f06type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts obj through the schema type itself rather than the context loader;
         * SchemaType.newValue yields an immutable value, so it cannot later be changed with the
         * inherited setters.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels newValue(Object obj) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) type.newValue( obj ); }
        
        /**
         * Empty instance from the context type loader with default options, since null is passed
         * for them.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same creation path, but the given XmlOptions reach the loader unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML markup for this type; a bare number with no markup is
          // not well-formed XML, so it ends in XmlException rather than in a value.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * The two-argument parse methods below match their one-argument partners except that the
         * caller's XmlOptions replace null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File access errors come back as IOException, while malformed or non-matching content
          // is reported as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL source: opening or reading the resource can raise IOException in addition to
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * From bytes, the parser works out the character encoding from the XML declaration or
         * byte-order mark.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * From characters, no encoding detection takes place because the Reader already supplies
         * decoded text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * A StAX reader source declares only XmlException; no IOException appears in this
         * signature.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * A DOM node source also declares only XmlException; the tree is read instead of raw text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * XMLInputStream source, which adds the XmlBeans stream API's own XMLStreamException to
         * the declared failures.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Wraps xis in a stream that checks events against this type; the result is a stream, not
         * a Carrier2000Additionalchannels, hence no cast.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /**
         * Same wrapper with caller-supplied XmlOptions forwarded to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Factory is final and exposes only static methods, so the private constructor leaves no
         * way to create or extend it.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Maps an integer-valued XmlBeans schema type from the shared compiled type system onto a Java
 * interface with int-typed getters and setters and a nested Factory. The static type constant is
 * resolved first, at interface initialization, and every Factory method depends on it. Creation
 * and parse methods go through the context type loader, or through the schema type itself for
 * newValue, and cast the result to this interface; the validating-stream methods instead return a
 * wrapped XMLInputStream.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlInteger;

/**
 * An XML integer type resolved from the schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8 type system.
 */
public interface Carrier2100 extends XmlInteger
{
    /**
     * Looked up once through the class loader of this interface: the named type system is loaded
     * and resolveHandle picks out this type by its own handle, distinct from the other carrier
     * handles. The name and handle must match the compiled schema resources, because every Factory
     * method passes this constant along.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Carrier2100.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier2100ae10type");
    
    /**
     * Gets the value as an int
     */
    int getIntValue();
    
    /**
     * Sets the value from an int
     */
    void setIntValue(int i);
    
    /**
     * Alternative int reader next to getIntValue; the Java int range of -2147483648 to 2147483647
     * is narrower than the unbounded BigInteger that XmlInteger carries.
     */
    int intValue();
    
    /**
     * Int writer matching setIntValue; larger values need the inherited BigInteger setter.
     */
    void set(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Skips the context loader and lets the schema type convert obj directly;
         * SchemaType.newValue gives back an immutable value of this type.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 newValue(Object obj) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) type.newValue( obj ); }
        
        /**
         * New empty instance from the context type loader, with null options selecting its
         * defaults.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Options variant of newInstance; the XmlOptions are forwarded unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Expects XML text for this type, not a plain number: input such as 7 alone is not
          // well-formed XML and raises XmlException before the cast.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Every options overload in Factory forwards the caller's XmlOptions where its partner
         * passes null, and otherwise behaves the same.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A file that cannot be read gives IOException; content that cannot be parsed gives
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * A URL source can fail while it is being fetched, so IOException is declared next to
         * XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Bytes from the stream are decoded using the encoding named by the XML declaration or
         * byte-order mark.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * A Reader hands over decoded characters, so any encoding in the XML declaration does not
         * drive decoding here.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Only XmlException is declared for a StAX reader source.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * A DOM node is read as an existing tree, and only XmlException is declared.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * XMLInputStream source; its XMLStreamException is declared in addition to XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Not a parse: the loader returns xis wrapped so that its events are validated against
         * this type, and the stream is returned without a cast.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /**
         * Same validating wrapper, with the caller's XmlOptions passed on as given.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

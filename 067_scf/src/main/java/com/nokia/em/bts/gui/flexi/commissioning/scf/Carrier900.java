/*
 * Defines an XML integer value tied to a single schema type, with static helpers to create, parse
 * or validate it. The `type` constant is looked up once, at interface initialization, from the
 * schema type system visible to this interface's class loader. Each Factory method passes that
 * constant to XMLBeans, so whatever it builds or reads is checked against the same type. Methods
 * come in pairs: null options in the short form mean loader defaults, and the long form forwards
 * the caller's XmlOptions as given.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Inheriting XmlInteger makes a Carrier900 usable wherever the general XMLBeans integer type is
 * accepted. It adds int access through two getters (getIntValue, intValue) and two setters
 * (setIntValue, set).
 */
public interface Carrier900 extends org.apache.xmlbeans.XmlInteger
{
    // Schema type resolved from the compiled XMLBeans type system
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Carrier900.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier900b7cctype");
    
    /**
     * Gets the int value
     */
    int getIntValue();
    
    /**
     * Sets the int value
     */
    void setIntValue(int intValue);
    
    /**
     * Gets (as int) the int value
     */
    int intValue();
    
    /**
     * Sets (as int) the int value
     */
    void set(int intValue);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Goes through the resolved schema type instead of the context loader. The result is
         * narrowed by a cast, which Java rejects with ClassCastException if it does not implement
         * Carrier900.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 newValue(Object obj) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) type.newValue( obj ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 newInstance() {
          // Builds a new instance via the loader tied to the current thread's context class
          // loader. Null options select defaults.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 newInstance(org.apache.xmlbeans.XmlOptions options) {
          // As newInstance(), but options set on the given XmlOptions reach the loader and shape
          // the new instance.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a full XML text rather than a plain number, against `type`. Malformed XML is
          // reported as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String parse that forwards the caller's options in place of null.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads from a file. An unreadable file yields IOException, and invalid XML yields
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens the URL and reads from it, so network or access problems appear as
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes from a stream that the caller opened and passes in.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a Reader, which has already decoded bytes into characters.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Accepts a StAX reader. Only XmlException is declared, as no separate byte or character
          // source is read here.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Creates the value from an existing DOM node rather than from text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the XMLBeans XMLInputStream API, which adds XMLStreamException as a possible
          // failure.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Produces a wrapping stream whose events are checked against `type` while being read.
          // No Carrier900 is built.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

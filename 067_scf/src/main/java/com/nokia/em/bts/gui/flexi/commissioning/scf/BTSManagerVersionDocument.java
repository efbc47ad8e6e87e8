/*
 * Gives typed access to an XML document whose content is read and written through one string
 * element, BTSManagerVersion. The `type` constant binds this interface to a schema type, and every
 * Factory method hands that constant to the XmlBeans context type loader, so new or parsed objects
 * come back as this interface. A caller either creates an empty document with newInstance and
 * fills it through setBTSManagerVersion, or parses one from a string, file, URL, stream, reader,
 * StAX reader, DOM node or XMLInputStream and reads it back with the getters. The Factory keeps no
 * state between calls.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Extending XmlObject gives every instance the generic XmlBeans operations, such as validation,
 * copying and cursor access, besides the element accessors below. get and set work on a plain Java
 * string, while xget and xset exchange the XmlString object bound to the element.
 */
public interface BTSManagerVersionDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized: the named type system is looked up
     * through this interface's own class loader, and the fixed handle selects the document type
     * inside it. If that lookup throws, the interface fails to initialize and no Factory method
     * can be used.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BTSManagerVersionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("btsmanagerversion3951doctype");
    
    /**
     * Gets the "BTSManagerVersion" element
     */
    java.lang.String getBTSManagerVersion();
    
    /**
     * Gets (as xml) the "BTSManagerVersion" element
     */
    org.apache.xmlbeans.XmlString xgetBTSManagerVersion();
    
    /**
     * Sets the "BTSManagerVersion" element
     */
    void setBTSManagerVersion(java.lang.String btsManagerVersion);
    
    /**
     * Sets (as xml) the "BTSManagerVersion" element
     */
    void xsetBTSManagerVersion(org.apache.xmlbeans.XmlString btsManagerVersion);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options; nothing is parsed, so the
         * element has no content until it is set. The loader comes from the current thread's
         * context class loader, so the class loader in effect at call time decides where the
         * schema type is found.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        /**
         * Passing null options here gives the same result as the no-argument newInstance, since
         * that form forwards null itself.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the entire string as XML against this document type with default options; text
          // that cannot be parsed surfaces as XmlException. The cast relies on the loader
          // returning an instance of the requested type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        /**
         * Every options overload below differs from its partner only by forwarding the options
         * instead of null, so a null argument behaves like the shorter form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the file itself; problems reading it appear as IOException,
          // kept apart from XmlException for content that cannot be parsed.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is opened and read by the loader, so connection or protocol failures come out
          // as IOException rather than XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input leaves character decoding to the XML parser, which can follow the encoding
          // in the XML declaration.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Unlike the stream form, the characters are already decoded, so any encoding named in
          // the XML declaration does not change how the text is read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from the events of a StAX reader supplied by the caller; only
          // XmlException is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM node instead of raw text, so no I/O happens
          // and only XmlException is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This overload takes the XmlBeans XMLInputStream type, which adds that library's
          // XMLStreamException to the throws clause.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no document: it wraps the given stream so its events are checked against this
          // document type as they are read, and returns the wrapper for the caller to consume.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapping as above, with the options forwarded to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Models an XML document whose root is a single string-valued BSConfigurationIdentifier element,
 * using Apache XMLBeans. The outer interface reads or writes the root text either as a plain
 * String or as the typed inner BSConfigurationIdentifier value. Its Factory creates empty
 * documents or parses XML from strings, files, URLs, streams, readers, StAX readers, DOM nodes and
 * XMLInputStreams. All Factory methods depend on the static type fields, so both must resolve from
 * the named type system before any of them can work.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML document.
 * This is a document type.
 * It is a restricted document corresponding to root element {@link BSConfigurationIdentifierDocument.BSConfigurationIdentifier}.
 * 
 * This is a complex type.
 */
public interface BSConfigurationIdentifierDocument extends XmlObject
{
    /**
     * Resolved when the interface is first initialised. The class loader that loaded this
     * interface is asked for the named XMLBeans type system, and the handle picks the document
     * type out of it. If that lookup throws, interface initialisation fails and no Factory method
     * can run, so the schema resources must be reachable from the same loader as these classes.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BSConfigurationIdentifierDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("bsconfigurationidentifieraae7doctype");
    
    /**
     * Gets the "BSConfigurationIdentifier" element
     */
    String getBSConfigurationIdentifier();
    
    /**
     * Gets (as xml) the "BSConfigurationIdentifier" element
     */
    BSConfigurationIdentifierDocument.BSConfigurationIdentifier xgetBSConfigurationIdentifier();
    
    /**
     * Sets the "BSConfigurationIdentifier" element
     */
    void setBSConfigurationIdentifier(String bsConfigurationIdentifier);
    
    /**
     * Sets (as xml) the "BSConfigurationIdentifier" element
     */
    void xsetBSConfigurationIdentifier(BSConfigurationIdentifierDocument.BSConfigurationIdentifier bsConfigurationIdentifier);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document of this type with default options by passing null. The instance
         * comes from the thread's context type loader, not the class loader used to resolve type.
         * The cast holds because the loader is asked for exactly this type.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Passes the caller's options through to the loader; passing null gives the same result as
         * the no-argument overload.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a document of this type. Malformed input surfaces as
          // XmlException, and no IOException is declared because the source is already in memory.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Options are handed unchanged to the loader, so they can adjust parsing without touching
         * this class; null matches the single-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file before parsing, so besides XmlException it can throw IOException when
          // the file cannot be opened or read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Fetches the content behind the URL first, so access or transfer failures come back as
         * IOException rather than XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Takes raw bytes, so decoding them into characters is left to the parser.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Takes characters that are already decoded, so the Reader, not the document, decides how
         * the text was decoded.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Only XmlException is declared, so failures from the underlying StAX reader can only
         * reach the caller as that type or as unchecked exceptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Starts from an in-memory DOM node instead of text, which is why no IOException is
         * declared.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Uses the XMLBeans XMLInputStream type, which adds its own XMLStreamException to the
         * declared exceptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a wrapping stream that checks events against this document type as they are
         * read, rather than building a document object; the caller consumes the returned stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Every member is static and reached through the class name, so code outside this
         * interface has no way to obtain a Factory object.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The string-valued type of the "BSConfigurationIdentifier" element.
     */
    public interface BSConfigurationIdentifier extends org.apache.xmlbeans.XmlString
    {
        /**
         * Comes from the same named type system as the document type, but under a separate handle
         * for the element's own string type. The inner Factory uses it to create values that are
         * not whole documents.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BSConfigurationIdentifierDocument.BSConfigurationIdentifier.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("bsconfigurationidentifierd0b1elemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a plain Java object into a typed value through the schema type itself,
             * without going through a type loader. The result can then be written into a document
             * with xsetBSConfigurationIdentifier.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier) type.newValue( obj ); }
            
            /**
             * Creates an empty value of the element's string type with default options, for
             * callers that set its text afterwards.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

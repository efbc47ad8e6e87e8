/*
 * Binds one string-valued FileCreationDate XML element to Java through XMLBeans. The interface
 * exposes the element's value both as a plain String and as a schema-typed XmlString, and its
 * nested Factory creates or parses documents of this type. Every Factory method uses the type
 * loader of the current thread's context class loader and passes it the static type field below.
 * This keeps the returned objects tied to this one schema type. The xget and xset accessors work
 * on the typed XML value, while get and set convert to and from java.lang.String.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

public interface FileCreationDateDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized. The lookup finds the named schema
     * type system through this interface's own class loader, then resolves this document type's
     * handle within it. An error in this lookup stops the interface from initializing, and with it
     * every Factory call that reads the field.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(FileCreationDateDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("filecreationdateda66doctype");
    
    /**
     * Gets the "FileCreationDate" element
     */
    java.lang.String getFileCreationDate();
    
    /**
     * Gets (as xml) the "FileCreationDate" element
     */
    org.apache.xmlbeans.XmlString xgetFileCreationDate();
    
    /**
     * Sets the "FileCreationDate" element
     */
    void setFileCreationDate(java.lang.String fileCreationDate);
    
    /**
     * Sets (as xml) the "FileCreationDate" element
     */
    void xsetFileCreationDate(org.apache.xmlbeans.XmlString fileCreationDate);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options. The loader comes from the
         * current thread's context class loader, while the type was resolved through this
         * interface's own loader, so the thread's loader setting matters here.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        /**
         * Same as the no-argument form but forwards the options to the loader; passing null gives
         * the same result as newInstance().
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as one XML document. Input that is not well-formed, or whose
          // root element is not this document's element, makes the loader throw XmlException
          // instead of returning an object.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options go straight to the loader, so settings such as an error listener apply to
          // this parse; null means library defaults.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file. IOException reports a read failure and XmlException a
          // content or type mismatch, so callers can tell the two apart.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // As the one-argument file form, with the options forwarded unchanged.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and reads its content before building the document; the same two
          // exception kinds apply as for files.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader reads raw bytes here, so the character encoding is taken from the XML
          // content itself.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // With a Reader the characters are already decoded, so any encoding named in the XML
          // declaration does not change how they are read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from the events the StAX reader supplies. No IOException is
          // declared, since the reading is done by that reader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /**
         * Takes the content from an existing DOM node rather than from text, so no IOException can
         * arise here.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /**
         * Accepts the XMLBeans XMLInputStream, a separate stream API from the StAX reader above,
         * which adds its own XMLStreamException to XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /**
         * Builds no document. It wraps the given stream so that its events are validated against
         * this type as the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, null ); }
        
        /**
         * Same wrapper as above, with the options forwarded to the validating stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.FileCreationDateDocument.type, options ); }
        
        /**
         * Private so that Factory stays a holder of static methods and is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Binds an XML document whose single root element, installDate, carries a string value, using
 * Apache XMLBeans. The interface's accessors read and write that element either as a plain String
 * or as the typed InstallDate wrapper. The nested Factory creates empty documents or parses one
 * from a string, file, URL, byte stream, character stream, StAX reader, DOM node or XMLBeans input
 * stream. Every factory call passes the static type handle to the context type loader and casts
 * the result back, so that handle must resolve before any instance can exist. InstallDate has its
 * own type handle and factory for building the element value on its own.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one installDate element.
 *
 * This is a complex type.
 */
public interface InstallDateDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type of the whole document, looked up once when the interface is first initialized.
     * The named type system is loaded through this interface's own class loader, and the handle
     * then selects the document type within it. Every factory method below passes this field on,
     * so an instance's schema type is fixed here rather than chosen by the caller.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InstallDateDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("installdate59fcdoctype");
    
    /**
     * Gets the "installDate" element
     */
    java.lang.String getInstallDate();
    
    /**
     * Gets (as xml) the "installDate" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate xgetInstallDate();
    
    /**
     * Sets the "installDate" element
     */
    void setInstallDate(java.lang.String installDate);
    
    /**
     * Sets (as xml) the "installDate" element
     */
    void xsetInstallDate(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate installDate);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type through the context type loader, which finds
         * types via the current thread's context class loader. Null options mean library defaults,
         * and the installDate element stays absent until a setter fills it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, except that the given options steer how the new document
         * is built; passing null behaves exactly like the other overload.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as XML and binds it to this document type; badly formed input is
          // reported as an XmlException instead of returning a partial document.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * The options reach the loader's parse unchanged, so load settings chosen by the caller
         * apply to this call only and do not affect later parses.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and binds the whole file; besides XmlException for bad XML, an IOException
          // surfaces when the file cannot be opened or read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /**
         * File variant taking options. This pairing, a null-options default followed by an
         * options-taking form, repeats for every input source below.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Fetches the content behind the URL before binding it, so network or access failures
         * arrive as IOException rather than XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.net.URL url) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( url, type, null ); }
        
        /**
         * Options here govern this single fetch-and-parse only.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.net.URL url, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( url, type, options ); }
        
        /**
         * Consumes raw bytes, leaving the character encoding to be worked out from the XML itself,
         * unlike the Reader overload below.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Takes characters that are already decoded, so any encoding named in the XML declaration
         * plays no part in reading the text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.io.Reader reader) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( reader, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(java.io.Reader reader, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( reader, type, options ); }
        
        /**
         * Binds from a StAX reader supplied by the caller; unlike the byte and character sources,
         * this overload declares only XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Binds from an existing DOM node, letting a tree already parsed elsewhere be used through
         * this interface; only XmlException is declared.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Uses the XMLInputStream from the XMLBeans stream package, not javax StAX, which is why
         * it also declares that package's XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Wraps the given stream so its events are checked against this document type as they are
         * read; nothing is bound to a document here, and the caller consumes the returned stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /**
         * Options-taking form of the validating wrapper; null gives the same result as the
         * overload above.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Every member is static, so the factory carries no state of its own.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML installDate.
     */
    public static interface InstallDate extends org.apache.xmlbeans.XmlString
    {
        /**
         * Schema type of the installDate element's value. It is resolved from the same named type
         * system as the document type above but through a different handle, and it is the type
         * returned by xgetInstallDate and accepted by xsetInstallDate.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InstallDate.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("installdatecbdfelemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Turns an arbitrary Java object into a value of this string-based type by asking the
             * schema type itself, whereas the other factory methods go through the context type
             * loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate) type.newValue( obj ); }
            
            /**
             * Creates a standalone element value that belongs to no document; it can then be
             * handed to xsetInstallDate.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * As above, with caller-chosen options applied when the value is created.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

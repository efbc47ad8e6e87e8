/*
 * Binds an XML document whose single root element, installerID, holds a string, using Apache
 * XMLBeans. Callers work with the element either as a plain String through get and set, or as the
 * typed InstallerID wrapper through xget and xset. The nested Factory builds empty documents or
 * parses them from text, files, URLs, byte or character streams, StAX readers, DOM nodes or
 * XMLBeans input streams. Each factory method hands the static type handle to the context type
 * loader and casts the result, so that handle has to resolve before any document can be created.
 * InstallerID has its own type handle and factory for creating the element value alone.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one installerID element.
 *
 * This is a complex type.
 */
public interface InstallerIDDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Document-level schema type, resolved a single time when the interface is first initialized.
     * The type system is found by name through this interface's class loader, and the handle then
     * picks the document type inside it. Factory methods pass this field to the loader, so every
     * document they return carries this exact type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InstallerIDDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("installerid0afcdoctype");
    
    /**
     * Gets the "installerID" element
     */
    java.lang.String getInstallerID();
    
    /**
     * Gets (as xml) the "installerID" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID xgetInstallerID();
    
    /**
     * Sets the "installerID" element
     */
    void setInstallerID(java.lang.String installerID);
    
    /**
     * Sets (as xml) the "installerID" element
     */
    void xsetInstallerID(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID installerID);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document via the context type loader, which resolves types through the
         * current thread's context class loader. Null options select library defaults, and no
         * installerID element exists until a setter adds one.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Identical to the no-argument form apart from the options; a null argument gives the same
         * result as that overload.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the text as XML bound to this document type; malformed input raises
          // XmlException instead of yielding a partial document.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Caller options are forwarded to this one parse unchanged and have no effect on any
          // other call.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads and binds the complete file; unreadable files raise IOException, while bad XML
          // raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options-taking counterpart; every input source below follows this same pair of a
          // null-options default and an options form.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.net.URL url) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Retrieves the content at the URL first, so connection or access problems show up as
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( url, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.net.URL url, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Options apply to this single retrieval and parse.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( url, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads raw bytes and leaves decoding to the XML content itself, in contrast with the
          // Reader overload.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.io.Reader reader) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Works on already decoded characters, so an encoding named in the XML declaration does
          // not change how the text is read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( reader, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(java.io.Reader reader, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( reader, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads events from a caller-supplied StAX reader; only XmlException is declared here,
          // unlike the stream, file and URL sources.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds a DOM node already held by the caller to this document type; only XmlException
          // is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XMLInputStream from the XMLBeans stream package rather than javax StAX,
          // hence the extra XMLStreamException from that package.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper that checks events against this document type while the caller reads
          // them; no document object is produced by this call.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options-taking form of the validating wrapper; null behaves like the overload above.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Every member is static, so nothing is stored per factory.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML installerID.
     */
    public static interface InstallerID extends org.apache.xmlbeans.XmlString
    {
        /**
         * Schema type of the installerID value itself. It comes from the same named type system as
         * the document type above through a separate handle, and it is the type used by
         * xgetInstallerID and xsetInstallerID.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InstallerID.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("installeridabdfelemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts an arbitrary Java object into an InstallerID value by asking the schema
             * type directly, instead of going through the context type loader as the other factory
             * methods do.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID newInstance() {
              // Produces a standalone InstallerID value outside any document, ready to be passed
              // to xsetInstallerID.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID newInstance(org.apache.xmlbeans.XmlOptions options) {
              // As above, with caller options applied when the value is created.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

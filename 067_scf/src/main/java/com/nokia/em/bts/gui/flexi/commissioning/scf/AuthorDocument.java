/*
 * Defines a typed Apache XMLBeans view of an XML document whose root is the author element, which
 * holds one string. Its two schema types, one for the document and one for the element's string
 * content, are resolved from the same named type system that the antennaTotalLoss document in this
 * package uses. Instances come from the nested Factory classes, either created empty or parsed
 * from text, files, URLs, streams, readers, DOM nodes or stream readers. The value is then read or
 * written as a Java String through getAuthor and setAuthor, or as the typed Author object through
 * xgetAuthor and xsetAuthor.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Because this extends XmlObject, a document from here can also be saved, copied, validated or
 * queried through the general XmlObject methods. The plain and typed accessors below share the one
 * author element: after setAuthor("site survey"), getAuthor() returns "site survey", and
 * xgetAuthor() wraps that same text.
 */
public interface AuthorDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Document schema type, found by handle in the type system named here through this interface's
     * class loader when the interface is initialised. Each method of the outer Factory passes it
     * to the loader, so results carry this document type, which their casts rely on.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            AuthorDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("author3106doctype");
    
    /**
     * Gets the "author" element
     */
    java.lang.String getAuthor();
    
    /**
     * Gets (as xml) the "author" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author xgetAuthor();
    
    /**
     * Sets the "author" element
     */
    void setAuthor(java.lang.String author);
    
    /**
     * Sets (as xml) the "author" element
     */
    void xsetAuthor(com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author author);
    
    /**
     * The string type of the "author" element.
     */
    public interface Author extends org.apache.xmlbeans.XmlString
    {
        /**
         * Schema type for the element's string content. Author declares no accessors of its own,
         * so its value is read and written through the methods it inherits from XmlString. In the
         * nested Factory the bare name type refers to this field, so that factory makes element
         * values, not documents.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                Author.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("author621felemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Turns any Java object into an Author by calling newValue on the element's schema
             * type directly, with no loader or options. The result is cast to Author, so an object
             * of another kind fails at this point with ClassCastException.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author) type.newValue( obj ); }
            
            /**
             * Builds an empty Author value through the context type loader, which depends on the
             * current thread's context class loader. Null options mean the library defaults.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Forwards the caller's options to the loader. A null argument makes this identical to
             * the no-argument form.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    final class Factory
    {
        /**
         * Creates a new document of this type with default options, ready to be given a value
         * through setAuthor before it is saved.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        /**
         * Options variant of the call above. Null gives the same result as newInstance().
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text into a document of this type. Text that cannot be parsed raises
          // XmlException, and the cast hands back the typed author accessors.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Sources read through I/O, such as a file, URL, InputStream or Reader, may also raise
          // IOException. Each pairs with a variant that takes XmlOptions, and the short form
          // passes null for them.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The byte stream is consumed by the loader. Any character decoding is left to it,
          // unlike the Reader form below, where the caller has already chosen the characters.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // The XMLStreamReader and DOM Node forms work from a source that is already open or
          // already built, and declare only XmlException, so no IOException needs handling.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The XMLInputStream forms use the library's own event-stream interface and can
          // additionally raise its XMLStreamException while reading.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper around the given stream that checks its events against this document
          // type as they pass, instead of building a document. Reading must go through the
          // returned wrapper for those checks to run.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options form of the validating wrapper. With null options it is the same as the
          // one-argument form.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

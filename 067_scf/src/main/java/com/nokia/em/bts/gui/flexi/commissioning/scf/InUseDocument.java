/*
 * Binds an XML document whose content is one integer element, letting callers read and write that
 * element either as a plain int or as a schema-typed InUse value. The document interface and the
 * nested value interface each hold a static schema type resolved from one shared type system.
 * Every factory method creates or parses through the matching type, so the resulting objects are
 * bound to that schema. Callers obtain instances only through the static Factory classes, because
 * the interfaces cannot be constructed directly. A typical path is to parse or create a document
 * here, then read or write the element with the get/set pairs.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document type holding a single "InUse" element.
 */
public interface InUseDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialized. It loads the named type system
     * through this interface's class loader and looks up the document type by its handle. Both
     * strings must match the type system present on the class path. The nested InUse type names
     * the same type system, so the document and its element come from one schema.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InUseDocument.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("inusea519doctype");

    /**
     * The integer value type of the "InUse" element.
     */
    public interface InUse extends XmlInteger
    {
        /**
         * Schema type of the element's integer content, resolved from the same type system as the
         * enclosing document. Values created by the InUse factory below carry this type. xgetInUse
         * and xsetInUse exchange values of this type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InUse.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("inuse477felemtype");

        /**
         * Gets the value as an int
         */
        int getIntValue();

        /**
         * Sets the value as an int
         */
        void setIntValue(int i);

        /**
         * Gets the value as an int
         */
        int intValue();

        /**
         * Sets the value as an int
         */
        void set(int i);

        /**
         * Static creation point for standalone InUse values, which can then be passed to
         * xsetInUse. The private constructor keeps it from being instantiated.
         */
        public static final class Factory
        {
            /**
             * Asks the resolved schema type to turn an arbitrary Java object into a value of that
             * type, then casts the result to InUse. The cast depends on type producing InUse
             * instances.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse newValue(java.lang.Object obj)
                { return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse) type.newValue( obj ); }

            /**
             * Creates an empty InUse value through the type loader for the current thread's
             * context class loader. Passing null options means the loader's default settings
             * apply.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            /**
             * Same as the no-argument form, but hands the caller's options to the loader so
             * creation can be tuned per call.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * Gets the "InUse" element
     */
    int getInUse();

    /**
     * Gets (as xml) the "InUse" element
     */
    InUse xgetInUse();

    /**
     * Sets the "InUse" element
     */
    void setInUse(int inUse);

    /**
     * Sets (as xml) the "InUse" element
     */
    void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates a fresh document bound to the document type. It holds no InUse element until
         * setInUse or xsetInUse fills it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        /**
         * Variant that forwards the caller's options instead of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and binds it to the document type. The loader is told
          // which type to build, which is what lets the cast succeed. An XmlException reports text
          // that cannot be parsed or does not fit that type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same string parse, with the caller's options forwarded; the one-argument form passes
          // null for defaults.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it. IOException covers failures to read the file, and
          // XmlException covers malformed content or content that does not fit the type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        /**
         * File parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        /**
         * Fetches the document from the URL and parses it. Failures while opening or reading the
         * connection surface as IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        /**
         * Byte-stream overload, following the same binding and error rules as the file and URL
         * forms.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        /**
         * Character-stream overload. The text arrives already decoded as characters rather than
         * bytes.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        /**
         * Builds the document from events pulled out of a StAX reader and binds them to the
         * document type.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        /**
         * Builds the document from an existing DOM node instead of raw text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        /**
         * Overload for the library's own XMLInputStream event stream. Reading that stream can also
         * raise XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        /**
         * Builds no document. Instead it wraps the given event stream so that events read through
         * the wrapper are validated against the document type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, null ); }

        /**
         * Validating wrapper that forwards the caller's options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.type, options ); }

        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Binds a schema document whose root is the Location element to Java, so callers can parse it from
 * many sources, build it empty, and read or replace that root. The outer interface's get, set and
 * addNew methods move between the document and its root, which is the nested Location interface;
 * that nested type extends the top-level string type Location and adds get and set pairs for a
 * module value typed by Module. Outer and nested interfaces each resolve their own schema type
 * from the type system shared with Location, and each Factory uses the type of the interface that
 * directly encloses it.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing an XML Location element.
 */
public interface LocationDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up by the document handle in the type system shared with Location, on the first read
     * of this field; every outer Factory method passes this value, so it fixes what they create
     * and parse.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LocationDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("location5bf0doctype");

    /**
     * Gets the &quot;Location&quot; element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location getLocation();

    /**
     * Sets the &quot;Location&quot; element
     */
    void setLocation(com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location location);

    /**
     * Appends and returns a new empty &quot;Location&quot; element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location addNewLocation();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument newInstance() {
          // Creates an empty document with no Location root yet; call addNewLocation() or
          // setLocation(...) first, since getLocation() has nothing to return until then.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Forwards the caller's options; passing null gives the same result as newInstance().
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a complete XML document from the string, and bad input surfaces as
          // XmlException; the cast expects the loader to return a LocationDocument. The remaining
          // parse pairs differ only in input source, with the one-argument forms passing null
          // options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Problems reading the file raise IOException, and XML problems raise XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL itself, so connection or access failures arrive as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads bytes, leaving encoding detection to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters, so the Reader's charset decides decoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Only XmlException is declared as checked for the StAX and DOM forms.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Wraps an already built DOM node, such as a Document from a DOM parser, instead of
          // reading text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the library's own stream API, which can also fail with XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validates the document as the caller consumes the returned stream; nothing is bound to
          // a LocationDocument here.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }

        private Factory() { } // No instance of this class allowed
    }

    /**
     * An XML Location element that carries a module.
     */
    public interface Location extends com.nokia.em.bts.gui.flexi.commissioning.scf.Location
    {
        /**
         * Inside LocationDocument the simple name Location means this nested interface, so
         * Location.class here is the nested type and the handle names the element's own type,
         * distinct from both the document handle and the handle of the top-level Location. That
         * shadowing is why the code spells out fully qualified names whenever it means the
         * top-level type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Location.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("location9d5felemtype");

        /**
         * Gets the &quot;module&quot; value
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.Module.Enum getModule();

        /**
         * Gets (as xml) the &quot;module&quot; value
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.Module xgetModule();

        /**
         * Sets the &quot;module&quot; value
         */
        void setModule(com.nokia.em.bts.gui.flexi.commissioning.scf.Module.Enum module);

        /**
         * Sets (as xml) the &quot;module&quot; value
         */
        void xsetModule(com.nokia.em.bts.gui.flexi.commissioning.scf.Module module);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location newInstance() {
              // The unqualified type here resolves to the nested Location's field, not
              // LocationDocument.type, so this creates a bare element that belongs to no document;
              // to get one inside a document, call addNewLocation() on a LocationDocument instead.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location newInstance(org.apache.xmlbeans.XmlOptions options) {
              // Forwards the caller's options. This nested Factory only creates values and offers
              // no parsing, so reading an element from XML goes through parsing a
              // LocationDocument.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

            private Factory() { } // No instance of this class allowed
        }
    }
}

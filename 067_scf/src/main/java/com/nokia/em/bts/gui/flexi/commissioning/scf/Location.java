/*
 * Binds a schema string type to Java so callers can create, parse and validate its values through
 * the XMLBeans library. The interface resolves its schema type once, into the static type field,
 * and every Factory method hands that type, plus optional XmlOptions, to the type itself or to the
 * context type loader, then narrows the result to Location. Reading type triggers the interface's
 * initialization, so a type system that cannot be loaded surfaces on the first factory call.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML location.
 *
 * This is an atomic string type.
 */
public interface Location extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved once, during interface initialization, by loading the named type system through the
     * class loader of Location and looking up this type's handle in it. Location, LocationDocument
     * and MHAAlarmDetectionDocument pass the same type-system name and differ only in the handle,
     * so they share one type system. This is not a compile-time constant, so the first read runs
     * this initializer, and an exception thrown here reaches that caller as
     * ExceptionInInitializerError.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Location.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("locationc1c0type");

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Builds a value from a Java object through the schema type itself, with no parsing and no
         * context-loader lookup; for this string type, passing the String "abc" yields a Location
         * holding abc. If the type returned anything else, the cast would throw
         * ClassCastException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location newValue(java.lang.Object obj) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) type.newValue( obj ); }

        /**
         * Creates an empty, unattached instance through the thread's context type loader; null
         * options means the loader's defaults apply.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        /**
         * Forwards the caller's options unchanged, so passing null matches newInstance().
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML for this type through the context type loader, and bad
          // input is reported as XmlException. Each parse pair below has this shape: the
          // one-argument form passes null options and the two-argument form forwards the caller's.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A file that cannot be read fails with IOException, while XML problems still fail with
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL itself, so access failures arrive as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads bytes, so the parser, not the caller, works out the character encoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters, so the Reader must already decode with the right charset.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Takes a StAX reader positioned by the caller; only XmlException is declared as
          // checked.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds an already built DOM node instead of reading text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the library's own stream API, which adds XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Location parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Location) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper that checks the stream's events against this type as the caller
          // reads it, instead of building a Location.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }

        private Factory() { } // No instance of this class allowed
    }
}

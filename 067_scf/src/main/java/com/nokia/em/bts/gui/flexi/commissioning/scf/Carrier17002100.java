/*
 * Declares a second XMLBeans integer schema type with int accessors, and a Factory for building
 * and parsing values of it. Its static type is resolved from the same named type system as its
 * sibling types, but through the handle for this type. The lookup goes through
 * Carrier17002100Lookup, whose cached Class supplies the class loader. Each Factory method
 * forwards its source and optional XmlOptions to the thread context type loader together with that
 * type, then casts the result back to this interface. Parsing problems are reported as
 * XmlException, and sources that do I/O may also throw IOException.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 *  An XML Carrier17002100 integer schema type.
 */
public interface Carrier17002100 extends org.apache.xmlbeans.XmlInteger
{
    /**
     * On first use, carrier17002100Class is null and is filled by classForName. Later reads reuse
     * the cached Class. The loader of that Class must be able to see the type system resource;
     * otherwise typeSystemForClassLoader cannot resolve the handle. A ClassNotFoundException
     * becomes NoClassDefFoundError, so a missing class stops initialization of this interface
     * outright.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((Carrier17002100Lookup.carrier17002100Class == null ? (Carrier17002100Lookup.carrier17002100Class = Carrier17002100Lookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100")) : Carrier17002100Lookup.carrier17002100Class).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier170021004f36type");

    /**
     * Gets the "int" value.
     *
     * @return The int value.
     */
    int getIntValue();

    /**
     * Sets the "int" value.
     *
     * @param i The int value.
     */
    void setIntValue(int i);

    /**
     * Gets the value as a Java int.
     *
     * @return The int value.
     */
    int intValue();

    /**
     * Sets the "int" value.
     *
     * @param i The int value.
     */
    void set(int i);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Turns a plain Java object into a value of this type by way of SchemaType.newValue; no
         * document is read.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 newValue(Object o) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) type.newValue(o); }

        /**
         * Produces a fresh value of this type through the context type loader, with no options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null); }

        /**
         * Like the no-argument newInstance, except the supplied XmlOptions are passed through as
         * given.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, options); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // Parses XML text whose content must match this integer type; text that is not
          // well-formed or does not fit the type raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }
        /**
         * String variant that hands the caller's XmlOptions to the loader; null behaves like the
         * plain form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file. A missing or unreadable file throws IOException; invalid
          // XML throws XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null);
        }
        /**
         * File variant that passes the caller's XmlOptions through.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches the URL and parses what it returns; failures to connect or read show up as
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, null);
        }
        /**
         * URL variant that passes the caller's XmlOptions through.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Treats the input as raw bytes, leaving the choice of character encoding to the XML
          // parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, null);
        }
        /**
         * Byte-stream variant that passes the caller's XmlOptions through.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes characters already decoded by the Reader, so the encoding in any XML declaration
          // does not affect decoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, null);
        }
        /**
         * Reader variant that passes the caller's XmlOptions through.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
          // Consumes events from a StAX reader the caller has positioned; only XmlException is
          // declared for failures.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }
        /**
         * StAX variant that passes the caller's XmlOptions through.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
          // Reads the value from a DOM node already in memory, so no I/O exception is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, null);
        }
        /**
         * DOM variant that passes the caller's XmlOptions through.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Reads from the library's XMLInputStream event API, which can throw XMLStreamException
          // besides XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }
        /**
         * Event-stream variant that passes the caller's XmlOptions through.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a wrapper that validates events against this type as they are read, instead of
          // building a value.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }
        /**
         * Validating-wrapper variant that passes the caller's XmlOptions through.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * Since Factory is also final, this keeps it from being subclassed as well as
         * instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}

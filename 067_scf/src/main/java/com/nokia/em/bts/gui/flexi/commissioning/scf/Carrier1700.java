/*
 * Defines an XMLBeans integer schema type whose values are read and written as Java ints, along
 * with a Factory that creates and parses instances of it. The static type field is resolved once,
 * when the interface initializes. It asks Carrier1700Lookup for this interface's Class and hands
 * that class's loader to XmlBeans.typeSystemForClassLoader. Every Factory method passes that same
 * type to the library, so the value it returns is typed as Carrier1700 and the cast on each return
 * holds. Most Factory methods come in pairs: one passes null options, the other forwards the
 * caller's XmlOptions unchanged.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 *  An XML Carrier1700 integer schema type.
 */
public interface Carrier1700 extends org.apache.xmlbeans.XmlInteger
{
    /**
     * The Class cached in Carrier1700Lookup is checked for null and filled through classForName on
     * first use. That class's own loader, not the thread context loader used by Factory, locates
     * the named type system, and resolveHandle then picks this type out of it. If the class cannot
     * be found, classForName throws NoClassDefFoundError, so interface initialization fails rather
     * than leaving type null.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((Carrier1700Lookup.carrier1700Class == null ? (Carrier1700Lookup.carrier1700Class = Carrier1700Lookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700")) : Carrier1700Lookup.carrier1700Class).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier17005ab7type");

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
         * Converts an arbitrary Java object into a value of this type through the SchemaType
         * itself; no XML text is parsed.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 newValue(Object o) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) type.newValue(o); }

        /**
         * Creates a new value of this type through the thread context type loader with default
         * options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null); }

        /**
         * Same as the no-argument form, but the caller's XmlOptions reach the loader unchanged;
         * passing null behaves like the other overload.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, options); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // The string must hold an XML document or fragment whose content fits this integer type;
          // malformed or mismatched input raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }
        /**
         * Any options given, such as an error listener, apply during this parse; null is
         * equivalent to the one-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file before parsing, so an unreadable file fails with IOException while bad
          // content fails with XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null);
        }
        /**
         * File variant that forwards the caller's XmlOptions to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens and reads the URL; access or network failures appear as IOException, and content
          // errors as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, null);
        }
        /**
         * URL variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        /**
         * Decodes the byte stream as XML, so the character encoding comes from the document itself
         * rather than from the caller.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, null);
        }
        /**
         * Byte-stream variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        /**
         * Reads characters that are already decoded, so an encoding named in the XML declaration
         * plays no part in decoding.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, null);
        }
        /**
         * Reader variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        /**
         * Builds the value from a StAX reader supplied by the caller; unlike the file and stream
         * forms, only XmlException is declared.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }
        /**
         * StAX variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        /**
         * Builds the value from an existing DOM node rather than raw text, so no I/O exception is
         * declared.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, null);
        }
        /**
         * DOM variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * Reads from the library's own XMLInputStream event API; stream errors surface as
         * XMLStreamException alongside XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }
        /**
         * Event-stream variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700 parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Builds no value; instead it returns a wrapper that checks the events passing through it
         * against this type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }
        /**
         * Validating-wrapper variant that forwards the caller's XmlOptions.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * Together with the final modifier on Factory, this also rules out subclassing.
         */
        private Factory() { } // No instance of this class allowed
    }
}

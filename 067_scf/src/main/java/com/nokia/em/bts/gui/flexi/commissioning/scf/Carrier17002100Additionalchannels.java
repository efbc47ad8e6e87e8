/*
 * Declares an XMLBeans string type restricted to a fixed set of nine values. Each value is
 * modelled by one Enum instance held in a shared table. The interface exposes each allowed value
 * twice: as an Enum constant and as a matching int code, so callers can compare by identity or
 * switch on intValue. Enum.table is the single source of both mappings, string to instance and int
 * to instance. forString, forInt and readResolve all go through it, so the same value always comes
 * back as the same object. The static type and the Factory follow the same pattern as the integer
 * types: one SchemaType resolved through a cached Class, then passed to every create and parse
 * call.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 *  An XML carrier1700_2100_additionalchannels string enumeration type.
 */
public interface Carrier17002100Additionalchannels extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolution goes through Carrier17002100AdditionalchannelsLookup: its cached Class is filled
     * by classForName on first access, and that class's loader finds the type system named here. A
     * missing class surfaces as NoClassDefFoundError during interface initialization.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((Carrier17002100AdditionalchannelsLookup.carrier17002100AdditionalchannelsClass == null ? (Carrier17002100AdditionalchannelsLookup.carrier17002100AdditionalchannelsClass = Carrier17002100AdditionalchannelsLookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels")) : Carrier17002100AdditionalchannelsLookup.carrier17002100AdditionalchannelsClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier17002100additionalchannels59adtype");

    /**
     * Returns the table instance matching the current string, typed as the base class; callers
     * cast it to Enum or compare it with the X_ constants.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Stores the string of the given enum instance as this value.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);

    /**
     * Each constant is looked up in Enum.table with forString, so reading any of them first
     * initializes Enum and builds the table. The strings here must match the table entries
     * exactly, because an unlisted string yields null.
     */
    static final Enum X_1887 = Enum.forString("1887");
    static final Enum X_1912 = Enum.forString("1912");
    static final Enum X_1937 = Enum.forString("1937");
    static final Enum X_1962 = Enum.forString("1962");
    static final Enum X_1987 = Enum.forString("1987");
    static final Enum X_2012 = Enum.forString("2012");
    static final Enum X_2037 = Enum.forString("2037");
    static final Enum X_2062 = Enum.forString("2062");
    static final Enum X_2087 = Enum.forString("2087");

    /**
     * These copy the Enum int codes into the interface, so switch statements can use them as case
     * labels without naming the nested class.
     */
    static final int INT_X_1887 = Enum.INT_X_1887;
    static final int INT_X_1912 = Enum.INT_X_1912;
    static final int INT_X_1937 = Enum.INT_X_1937;
    static final int INT_X_1962 = Enum.INT_X_1962;
    static final int INT_X_1987 = Enum.INT_X_1987;
    static final int INT_X_2012 = Enum.INT_X_2012;
    static final int INT_X_2037 = Enum.INT_X_2037;
    static final int INT_X_2062 = Enum.INT_X_2062;
    static final int INT_X_2087 = Enum.INT_X_2087;

    /**
     * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_VALUE1:
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constant declarations
     * within this class for all the values.
     */
    static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString(java.lang.String s)
            { return (Enum)table.forString(s); }
        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt(int i)
            { return (Enum)table.forInt(i); }

        /**
         * Only the table creates instances, which is why identity comparison between values is
         * valid.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }

        /**
         * Codes run from 1 to 9 in table order. For example, forInt(6) returns the "2012" entry,
         * and forInt(0) or forInt(10) finds no entry.
         */
        static final int INT_X_1887 = 1;
        static final int INT_X_1912 = 2;
        static final int INT_X_1937 = 3;
        static final int INT_X_1962 = 4;
        static final int INT_X_1987 = 5;
        static final int INT_X_2012 = 6;
        static final int INT_X_2037 = 7;
        static final int INT_X_2062 = 8;
        static final int INT_X_2087 = 9;

        /**
         * A single array feeds both lookups. For example, forString("1962") and forInt(4) return
         * the same object because both map to that one entry. Adding a value means adding an entry
         * here, an INT_ code above, and the matching X_ and INT_X_ constants on the interface, all
         * kept in step.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("1887", INT_X_1887),
                new Enum("1912", INT_X_1912),
                new Enum("1937", INT_X_1937),
                new Enum("1962", INT_X_1962),
                new Enum("1987", INT_X_1987),
                new Enum("2012", INT_X_2012),
                new Enum("2037", INT_X_2037),
                new Enum("2062", INT_X_2062),
                new Enum("2087", INT_X_2087),
            }
        );
        /**
         * A fixed serial version lets serialized values stay readable as long as the class shape
         * is unchanged.
         */
        private static final long serialVersionUID = 1L;
        /**
         * After deserialization, the freshly read copy is swapped for the table instance with the
         * same code. For example, a read "2037" with code 7 becomes the table's own object, so ==
         * comparisons still hold. A code with no table entry would resolve to null.
         */
        private java.lang.Object readResolve() { return forInt(intValue()); }
    } // enum Enum

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Converts a Java object into a value of this type through SchemaType.newValue, without
         * parsing any XML.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels newValue(Object o) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) type.newValue(o); }

        /**
         * Creates a new value of this type through the thread context type loader with default
         * options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null); }

        /**
         * Like the no-argument form, but forwards the caller's XmlOptions unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, options); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // Parses XML text whose content must be one of the listed strings; anything malformed or
          // outside the type raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }
        /**
         * String variant that forwards the caller's XmlOptions; null matches the plain form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file, then parses it. Read failures raise IOException and content errors
          // raise XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, null);
        }
        /**
         * File variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens and reads the URL; connection or read failures raise IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, null);
        }
        /**
         * URL variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses raw bytes, leaving the character encoding to the XML parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, null);
        }
        /**
         * Byte-stream variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses characters already decoded by the Reader, so a declared encoding plays no part
          // in decoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, null);
        }
        /**
         * Reader variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
          // Builds the value from a caller-positioned StAX reader; only XmlException is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }
        /**
         * StAX variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
          // Builds the value from an in-memory DOM node, so no I/O exception is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, null);
        }
        /**
         * DOM variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Reads from the library's XMLInputStream event API, which may also throw
          // XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }
        /**
         * Event-stream variant that forwards the caller's XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the event stream so that its events are validated against this type as they are
          // read; no value is built.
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
         * With Factory declared final, this also prevents subclassing.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Models a string-valued XML schema simple type whose legal content is a fixed set of twelve
 * numeric strings. Each allowed string is paired with an Enum singleton and a small int code in a
 * lookup table. Callers can therefore move between the text form, the Enum object and the int
 * code, and use the int codes in switch statements. Enum values are compared with == because each
 * string has exactly one object, and readResolve keeps that true after deserialization. As in the
 * integer types, a nested factory builds or parses instances against the descriptor resolved from
 * the shared schema type system.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML simple type.
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels
 */
public interface Carrier1900Additionalchannels extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved through this interface's class loader when the interface initializes; reading this
     * field in a factory method is enough to trigger that.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Carrier1900Additionalchannels.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier1900additionalchannelsb4f0type");
    
    /**
     * Returns the current content as an enumeration object, so callers can compare it with the
     * constants below instead of comparing strings.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Stores the given enumeration's string as this value's content.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Each constant is looked up by its string in the Enum table while the interface initializes.
     * That forces the Enum class to build its table first, so the constant holds the same object
     * that forString later returns.
     */
    static final Enum X_412 = Enum.forString("412");
    static final Enum X_437 = Enum.forString("437");
    static final Enum X_462 = Enum.forString("462");
    static final Enum X_487 = Enum.forString("487");
    static final Enum X_512 = Enum.forString("512");
    static final Enum X_537 = Enum.forString("537");
    static final Enum X_562 = Enum.forString("562");
    static final Enum X_587 = Enum.forString("587");
    static final Enum X_612 = Enum.forString("612");
    static final Enum X_637 = Enum.forString("637");
    static final Enum X_662 = Enum.forString("662");
    static final Enum X_687 = Enum.forString("687");
    
    /**
     * These copy the Enum's int codes to the interface level as compile-time constants, so they
     * work as case labels; for example, a switch on intValue() can use INT_X_437, which is 2.
     */
    static final int INT_X_412 = Enum.INT_X_412;
    static final int INT_X_437 = Enum.INT_X_437;
    static final int INT_X_462 = Enum.INT_X_462;
    static final int INT_X_487 = Enum.INT_X_487;
    static final int INT_X_512 = Enum.INT_X_512;
    static final int INT_X_537 = Enum.INT_X_537;
    static final int INT_X_562 = Enum.INT_X_562;
    static final int INT_X_587 = Enum.INT_X_587;
    static final int INT_X_612 = Enum.INT_X_612;
    static final int INT_X_637 = Enum.INT_X_637;
    static final int INT_X_662 = Enum.INT_X_662;
    static final int INT_X_687 = Enum.INT_X_687;
    
    /**
     * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_VALUE1
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constant definitions
     * within this class for all the valid values.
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
         * Private, so only the table below creates instances. That keeps one object per string and
         * makes == comparison reliable.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * Codes run from 1 to 12 in the same order as the strings. forInt(5) returns the entry for
         * "512", and forInt(13) returns null because no entry carries 13.
         */
        static final int INT_X_412 = 1;
        static final int INT_X_437 = 2;
        static final int INT_X_462 = 3;
        static final int INT_X_487 = 4;
        static final int INT_X_512 = 5;
        static final int INT_X_537 = 6;
        static final int INT_X_562 = 7;
        static final int INT_X_587 = 8;
        static final int INT_X_612 = 9;
        static final int INT_X_637 = 10;
        static final int INT_X_662 = 11;
        static final int INT_X_687 = 12;
        
        /**
         * Built once when the Enum class initializes, and both lookup methods read it. For
         * example, forString("537") finds the object with code 6, while forString("538") returns
         * null. Adding a value means adding an entry here with a matching code constant, and
         * interface-level constants to go with it.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("412", INT_X_412),
                new Enum("437", INT_X_437),
                new Enum("462", INT_X_462),
                new Enum("487", INT_X_487),
                new Enum("512", INT_X_512),
                new Enum("537", INT_X_537),
                new Enum("562", INT_X_562),
                new Enum("587", INT_X_587),
                new Enum("612", INT_X_612),
                new Enum("637", INT_X_637),
                new Enum("662", INT_X_662),
                new Enum("687", INT_X_687),
            }
        );
        /**
         * Fixed serial version, so the class can keep reading serialized enum values as long as
         * its serialized shape stays the same.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Deserialization would otherwise create a second object with the same string. Looking the
         * object up again by its int code swaps it for the table's singleton, so == still holds.
         */
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels newValue(java.lang.Object obj) {
          // Converts a Java object to this type through the descriptor itself, and the cast
          // assumes the result implements this interface.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) type.newValue( obj );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels newInstance() {
          // Creates an empty instance with default loader behaviour; its content can later be set
          // from one of the enum constants.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Same as the no-argument form, but the given options affect creation.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as an XML document of this type; text that is not well-formed XML
          // causes XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String parse with options; the shorter overload passes null here.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file before parsing, and read failures surface as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with options; it reads the file the same way.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the content at the URL, and access problems appear as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with options; it otherwise matches the overload above.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes from a stream that stays in the caller's hands.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parse with options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The characters arrive already decoded by the supplied reader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the value from StAX events; this overload declares no IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX parse with options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Copies content from an existing DOM node rather than parsing text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads the XMLBeans event stream, with stream failures reported as XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Event-stream parse with options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks passing events against this enumerated type instead of
          // building an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options, and it uses the same descriptor.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}

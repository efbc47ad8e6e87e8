/*
 * Binds an XML document whose root is a single severity element to Java through Apache XmlBeans,
 * where severity is a string drawn from "1", "2" and "3". The type field resolves the document's
 * schema type from a named XmlBeans type system through this interface's class loader. Each outer
 * Factory method hands that type to the context type loader to create or parse a SeverityDocument.
 * The element is read and written either as a Severity.Enum constant or, through the x-prefixed
 * accessors, as a Severity XML value. Severity.Enum keeps one table pairing each string with an
 * int from 1 to 3, so callers can switch on the int code or compare values with ==.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one severity element.
 */
public interface SeverityDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, at interface initialisation, through this interface's own class loader. All
     * Factory methods below read it, so a failure here prevents any SeverityDocument from being
     * created or parsed.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SeverityDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("severity3b38doctype");
    
    /**
     * Gets the "severity" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.Enum getSeverity();
    
    /**
     * Gets (as xml) the "severity" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity xgetSeverity();
    
    /**
     * Sets the "severity" element
     */
    void setSeverity(com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.Enum severity);
    
    /**
     * Sets (as xml) the "severity" element
     */
    void xsetSeverity(com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity severity);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts an empty document with default options. No severity element exists until one of
         * the setters adds it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        /**
         * Same as above, but the caller's XmlOptions reach the loader; passing null matches the
         * no-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text from the string into this document type. Text that is not well-formed
          // XML makes the call throw XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it, so both IOException for unreadable files and
          // XmlException for bad content must be handled.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        /**
         * Opens the URL and parses what it returns, so the call may wait on the underlying file or
         * network.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        /**
         * Byte-stream input; the XML parser determines the encoding from the data.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        /**
         * Character input whose decoding has already been done by the Reader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        /**
         * Builds the document from events supplied by a StAX XMLStreamReader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        /**
         * Parses an XmlBeans XMLInputStream, which can also raise its own XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        /**
         * Returns a wrapping stream that validates events against the severity document type as
         * they pass through, rather than a parsed document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The string enumeration type of the severity element, with the values "1", "2" and "3".
     */
    public interface Severity extends org.apache.xmlbeans.XmlString
    {
        /**
         * Schema type of the severity value itself, resolved from the same type system under its
         * own handle. Inside the nested Factory, unqualified uses of type resolve to this field
         * rather than to SeverityDocument.type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SeverityDocument.Severity.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("severityc05felemtype");
        
        /**
         * Returns the current value as an enum object; casting it to Severity.Enum allows an
         * identity comparison with X_1, X_2 or X_3.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Writes the value from an enum constant, for example X_2, which stores its string "2".
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Each constant is fetched through forString, so X_1 is the very object held in Enum.table
         * and is == to whatever forString("1") or forInt(1) returns.
         */
        static final Enum X_1 = Enum.forString("1");
        static final Enum X_2 = Enum.forString("2");
        static final Enum X_3 = Enum.forString("3");
        /**
         * Int codes copied from Enum so that a switch over intValue() can use Severity.INT_X_1 and
         * the rest; for example INT_X_2 is 2, the code paired with "2" in the table.
         */
        static final int INT_X_1 = Enum.INT_X_1;
        static final int INT_X_2 = Enum.INT_X_2;
        static final int INT_X_3 = Enum.INT_X_3;
        
        /**
         * Enumeration value class for
         * com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument$Severity.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_XXXX:
         * Enum.forString(s); // returns the enum value for a string
         * Enum.forInt(i); // returns the enum value for an int
         * </pre>
         * Enumeration objects are immutable singleton objects that
         * can be compared using == object equality. They have no
         * public constructor. See the constants defined within this
         * class for all the valid values.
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
             * Private, so the three entries created in table are the only instances; each pairs a
             * string with its int code.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * Codes that forInt looks up: forInt(3) yields the "3" entry, and a number outside 1
             * to 3 yields null, as forInt's own contract says.
             */
            static final int INT_X_1 = 1;
            static final int INT_X_2 = 2;
            static final int INT_X_3 = 3;
            
            /**
             * Built once during class initialisation, and forString and forInt both read from it.
             * A new severity value therefore needs an entry here, an INT_ constant beside it and
             * the matching X_ and INT_X_ constants in Severity.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("1", INT_X_1),
                    new Enum("2", INT_X_2),
                    new Enum("3", INT_X_3),
                }
            );
            private static final long serialVersionUID = 1L;
            /**
             * On deserialization, swaps the object just read for the table entry with the same int
             * code. For example, a stream holding "2" comes back as the X_2 singleton, which keeps
             * == comparisons valid after a round trip.
             */
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a Java object into a Severity value through Severity.type, the field that
             * the unqualified name refers to here.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity) type.newValue( obj ); }
            
            /**
             * Creates a standalone, empty Severity value that can be set and then given to
             * xsetSeverity.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

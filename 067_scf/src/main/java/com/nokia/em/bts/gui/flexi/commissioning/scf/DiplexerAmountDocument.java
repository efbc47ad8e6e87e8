/*
 * Declares a typed XMLBeans view of an XML document whose single root element, diplexerAmount,
 * carries one of three enumerated string values, together with nested factories that create, parse
 * or validate such documents. Every factory passes a static schema type to the XMLBeans context
 * type loader and casts the result to the matching interface. The nested DiplexerAmount type holds
 * the element's value, and its Enum class maps each of the strings "1", "2" and "3" to one shared
 * singleton with a matching int code. The document's plain getter and setter trade in those Enum
 * objects, while the x-prefixed pair trades in the XML value type.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * A document containing one diplexerAmount(@linkplain DiplexerAmountDocument.DiplexerAmount) element.
 *
 * This is a complex type.
 */
public interface DiplexerAmountDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, from the type system reached through this
     * interface's class loader; every document factory below passes it so the loader builds or
     * expects this document type.
     */
    public static final SchemaType type = (SchemaType)
    XmlBeans.typeSystemForClassLoader(DiplexerAmountDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("diplexeramountf98edoctype");
    
    /**
     * Gets the "diplexerAmount" element
     */
    DiplexerAmount.Enum getDiplexerAmount();
    
    /**
     * Gets (as xml) the "diplexerAmount" element
     */
    DiplexerAmount xgetDiplexerAmount();
    
    /**
     * Sets the "diplexerAmount" element
     */
    void setDiplexerAmount(DiplexerAmount.Enum diplexerAmount);
    
    /**
     * Sets (as xml) the "diplexerAmount" element
     */
    void xsetDiplexerAmount(DiplexerAmount diplexerAmount);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type, with no diplexerAmount element set yet, using
         * the loader XMLBeans ties to the current thread's context class loader.
         */
        public static DiplexerAmountDocument newInstance() {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().newInstance( DiplexerAmountDocument.type, null );
        }
        
        public static DiplexerAmountDocument newInstance(XmlOptions options) {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().newInstance( DiplexerAmountDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static DiplexerAmountDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as XML against this document type; malformed XML is reported
          // through XmlException.
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DiplexerAmountDocument.type, null );
        }
        
        public static DiplexerAmountDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, DiplexerAmountDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static DiplexerAmountDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file; failures to read it surface as IOException, separate from
          // the XmlException raised for content the parser rejects.
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( file, DiplexerAmountDocument.type, null );
        }
        
        public static DiplexerAmountDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( file, DiplexerAmountDocument.type, options );
        }
        
        public static DiplexerAmountDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches the document from the URL before parsing, so a failed connection or read is
          // reported as IOException.
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( u, DiplexerAmountDocument.type, null );
        }
        
        public static DiplexerAmountDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( u, DiplexerAmountDocument.type, options );
        }
        
        public static DiplexerAmountDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes raw bytes, so the parser works out the character encoding from the XML itself.
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( is, DiplexerAmountDocument.type, null );
        }
        
        public static DiplexerAmountDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( is, DiplexerAmountDocument.type, options );
        }
        
        public static DiplexerAmountDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes characters that the caller's Reader has already decoded, so the encoding is
          // decided before parsing starts.
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( r, DiplexerAmountDocument.type, null );
        }
        
        public static DiplexerAmountDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( r, DiplexerAmountDocument.type, options );
        }
        
        public static DiplexerAmountDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a caller-supplied StAX reader; unlike the file, URL and
          // stream forms it declares no IOException.
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( sr, DiplexerAmountDocument.type, null );
        }
        
        public static DiplexerAmountDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( sr, DiplexerAmountDocument.type, options );
        }
        
        public static DiplexerAmountDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
          // Builds the typed document from an existing DOM node.
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( node, DiplexerAmountDocument.type, null );
        }
        
        public static DiplexerAmountDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( node, DiplexerAmountDocument.type, options );
        }
        
        public static DiplexerAmountDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Accepts the XMLBeans-specific XMLInputStream, whose errors arrive as
          // XMLStreamException.
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( xis, DiplexerAmountDocument.type, null );
        }
        
        public static DiplexerAmountDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (DiplexerAmountDocument) XmlBeans.getContextTypeLoader().parse( xis, DiplexerAmountDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a wrapping stream that checks events against this document type while they are
          // read, instead of a parsed document.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DiplexerAmountDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DiplexerAmountDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML diplexerAmount(@linkplain DiplexerAmountDocument.DiplexerAmount).
     *
     * This is an atomic type.
     */
    public interface DiplexerAmount extends XmlString
    {
        /**
         * Schema type of the element's own value, from the same type system as the document type;
         * the DiplexerAmount factories below use it.
         */
        public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DiplexerAmount.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("diplexeramount6abfelemtype");
        
        /**
         * Returns the current value as the shared enum object, which callers cast to Enum and can
         * compare with == against X_1, X_2 or X_3.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Sets the value from an enum object; passing one of the constants below keeps it to one
         * of the three listed strings.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Each constant is fetched from the table by its string, so X_1 is the same object the
         * table holds for "1", the one that forString("1") and forInt(1) return.
         */
        static final Enum X_1 = Enum.forString("1");
        static final Enum X_2 = Enum.forString("2");
        static final Enum X_3 = Enum.forString("3");
        
        /**
         * Int aliases of Enum's codes, so callers can switch on intValue() without naming the
         * nested class; for example X_2.intValue() is 2, which matches INT_X_2.
         */
        static final int INT_X_1 = Enum.INT_X_1;
        static final int INT_X_2 = Enum.INT_X_2;
        static final int INT_X_3 = Enum.INT_X_3;
        
        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument$DiplexerAmount.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_X_1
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
             * Private, so the only instances are the three built in the table below, each pairing
             * a string with its int code.
             */
            private Enum(java.lang.String s, int i)
            { super(s, i); }
            
            /**
             * Codes run from 1 to 3, matching the digit in each string; by the lookup rules above,
             * forInt(4) and forString("4") find no entry and return null.
             */
            static final int INT_X_1 = 1;
            static final int INT_X_2 = 2;
            static final int INT_X_3 = 3;
            
            /**
             * Lookup table behind forString and forInt; it is filled during this class's
             * initialization, which the outer constants X_1 to X_3 trigger through their forString
             * calls, so the table exists before they are read.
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
            /**
             * Explicit serial version, so deserialization does not depend on a default value
             * computed from the class's shape.
             */
            private static final long serialVersionUID = 1L;
            /**
             * After deserialization, swaps the newly read copy for the table's singleton with the
             * same int code, so == comparisons against X_1, X_2 and X_3 keep working.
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
             * Converts a Java object, for example the string "2", into a DiplexerAmount value by
             * asking the schema type itself rather than the context type loader.
             */
            public static DiplexerAmount newValue(java.lang.Object obj) {
                return (DiplexerAmount) type.newValue( obj ); }
            
            /**
             * Creates an empty value that is not attached to any document; it can later be put
             * into one through xsetDiplexerAmount.
             */
            public static DiplexerAmount newInstance() {
                return (DiplexerAmount) XmlBeans.getContextTypeLoader().newInstance( DiplexerAmount.type, null ); }
            
            /**
             * Same as the form above, with the caller's XmlOptions passed through instead of null.
             */
            public static DiplexerAmount newInstance(XmlOptions options) {
                return (DiplexerAmount) XmlBeans.getContextTypeLoader().newInstance( DiplexerAmount.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

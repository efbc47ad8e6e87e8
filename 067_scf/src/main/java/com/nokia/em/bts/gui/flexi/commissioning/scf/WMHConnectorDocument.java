/*
 * Binds a single XML document whose root WMHConnector element holds one string from a five-entry
 * enumeration, using Apache XMLBeans. The outer Factory either creates an empty document or turns
 * text, files, URLs, byte and character streams, DOM nodes and StAX readers into documents. It
 * does this by passing each input, the document's SchemaType and optional XmlOptions to the
 * thread's context type loader. Once a document exists, callers read the element as an Enum
 * constant through getWMHConnector or as the bound XML value through xgetWMHConnector, and write
 * it through the matching set methods. The nested WMHConnector type and its Enum table give each
 * allowed string a fixed int code from 1 to 5, so values can be switched on and compared with ==.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document.
 */
public interface WMHConnectorDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized, by loading the schema type system through
     * this interface's own class loader and looking up the document type by its handle. Every
     * Factory method passes this SchemaType so the loader builds or parses an instance of this
     * document type instead of a plain XmlObject, which is what the casts in those methods rely
     * on.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(WMHConnectorDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("wmhconnector0d3adoctype");
    
    /**
     * Gets the "WMHConnector" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum getWMHConnector();
    
    /**
     * Gets (as xml) the "WMHConnector" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector xgetWMHConnector();
    
    /**
     * Sets the "WMHConnector" element
     */
    void setWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum wmhConnector);
    
    /**
     * Sets (as xml) the "WMHConnector" element
     */
    void xsetWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector wmhConnector);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new, empty document of this type with the loader's default options; fill it
         * with setWMHConnector or xsetWMHConnector before using it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        
        /**
         * Identical to the no-argument form except that the caller's XmlOptions are forwarded, so
         * passing null gives the same result as newInstance().
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as XML text against the document type; text that is not
          // well-formed fails with XmlException before the cast is reached.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        /**
         * Each two-argument parse overload differs from its one-argument twin only by forwarding
         * XmlOptions; the one-argument forms pass null, so calling these with null behaves the
         * same.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file and parses it, so a read failure surfaces as IOException and malformed
          // XML as XmlException; callers have to handle both.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the resource behind the URL before parsing, so the call can block on that access
          // and fail with IOException for reasons unrelated to the XML.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The input is raw bytes, so deciding how to decode them into characters is left to the
          // parser rather than the caller.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The Reader already yields characters, so decoding happened before this call and the
          // charset chosen when the Reader was built governs what is parsed.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from the events a StAX XMLStreamReader delivers; only XmlException
          // is declared here, unlike the file, URL and stream forms.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from an existing W3C DOM node instead of from serialized text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a wrapping stream rather than a document, so the input is checked against this
          // document type while the caller reads events from it instead of being bound to an
          // object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, null ); }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * The "WMHConnector" element type, an enumerated string.
     */
    public interface WMHConnector extends org.apache.xmlbeans.XmlString
    {
        /**
         * Resolved from the same type system as the document type but by the element type's own
         * handle, so the nested Factory creates values that carry the enumeration restriction
         * rather than plain strings.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(WMHConnector.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("wmhconnectorbe97elemtype");
        
        /**
         * Returns the current content as the enumeration's constant object, which can be compared
         * with == or switched on through intValue().
         */
        public org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        public void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Each constant is fetched from Enum.table through forString, so it is the very object
         * held in the table; a string here that the table lacks would leave the constant null,
         * because forString returns null for unknown strings.
         */
        static final Enum BTS_1 = Enum.forString("BTS1");
        static final Enum BTS_2 = Enum.forString("BTS2");
        static final Enum NODEB_0 = Enum.forString("NODEB0");
        static final Enum NODEB_1 = Enum.forString("NODEB1");
        static final Enum X = Enum.forString("");
        
        /**
         * These copy the codes of the inner Enum class, so a switch on intValue() can use
         * WMHConnector.INT_BTS_1 and the others without naming Enum.
         */
        static final int INT_BTS_1 = Enum.INT_BTS_1;
        static final int INT_BTS_2 = Enum.INT_BTS_2;
        static final int INT_NODEB_0 = Enum.INT_NODEB_0;
        static final int INT_NODEB_1 = Enum.INT_NODEB_1;
        static final int INT_X = Enum.INT_X;
        
        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument$WMHConnector.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_BTS_1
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
             * Private, so the table below is the only place instances are made; one object per
             * value is what lets the constants be compared with ==.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * Codes follow the table order from 1 to 5: forInt(3) returns NODEB_0, while forInt(0)
             * or forInt(6) returns null because no entry carries those codes.
             */
            static final int INT_BTS_1 = 1;
            static final int INT_BTS_2 = 2;
            static final int INT_NODEB_0 = 3;
            static final int INT_NODEB_1 = 4;
            static final int INT_X = 5;
            
            /**
             * Holds the five canonical values that forString and forInt both search; adding an
             * allowed value means adding an entry here with a new unique code, plus matching
             * constants in the enclosing interface.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("BTS1", INT_BTS_1),
                    new Enum("BTS2", INT_BTS_2),
                    new Enum("NODEB0", INT_NODEB_0),
                    new Enum("NODEB1", INT_NODEB_1),
                    new Enum("", INT_X),
                }
            );
            /**
             * Kept fixed so serialized Enum objects stay readable by this class instead of
             * depending on an identifier the runtime would compute from the class shape.
             */
            private static final long serialVersionUID = 1L;
            /**
             * Java deserialization would otherwise produce a second object for a value already in
             * the table; replacing it with forInt(intValue()) hands back the table's singleton,
             * keeping == comparisons valid, and a code outside 1 to 5 resolves to null.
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
             * Converts a Java object into a WMHConnector value through the element type itself
             * rather than the context loader, for example the string BTS2 into a value whose
             * enumValue() is BTS_2.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector) type.newValue( obj ); }
            
            /**
             * Creates a value with no content through the context type loader; it can be filled
             * with set and then stored in a document through xsetWMHConnector.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

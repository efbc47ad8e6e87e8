/*
 * Wraps an XML document whose single root element, lNANumber, holds a string limited to three
 * listed values, and maps it onto Java through the XMLBeans library. The static type handles are
 * the shared state: each is resolved once when its interface is initialised, and every factory
 * method passes its handle to the context type loader, so the objects it creates or parses carry
 * that schema type. Callers get a document from the outer Factory, then read or write the element
 * either as an Enum constant through get/set or as a typed XML value through xget/xset. The nested
 * Enum table turns strings and int codes into the single shared constant for each value.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one lNANumber element.
 *
 * This is a complex type.
 */
public interface LNANumberDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved from the schema type system found through this interface's own class loader, so
     * that type system must be on the same class path. The lookup runs during interface
     * initialisation, and the result is shared by every Factory method below.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LNANumberDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("lnanumber5b93doctype");
    
    /**
     * Gets the "lNANumber" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum getLNANumber();
    
    /**
     * Gets (as xml) the "lNANumber" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber xgetLNANumber();
    
    /**
     * Sets the "lNANumber" element
     */
    void setLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum lnaNumber);
    
    /**
     * Sets (as xml) the "lNANumber" element
     */
    void xsetLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber lnaNumber);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Passing null options means default loading behaviour. The new document starts without
         * its lNANumber element, so callers fill it with setLNANumber or xsetLNANumber before
         * saving it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, except that the caller's options replace null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Malformed text raises XmlException. The cast relies on the loader returning an object
          // of the requested document type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Same as the single-argument form, with caller options handed straight to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Content problems surface as XmlException, while failures to open or read the file
          // surface as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Fetching the resource behind the URL may fail with IOException before any parsing
         * happens.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Input arrives as raw bytes, so the parser works out the character encoding from the XML
         * content itself.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * The Reader supplies characters that are already decoded, so any encoding named in the
         * XML declaration plays no part here, unlike the InputStream form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Builds the object from events pulled from a caller-supplied javax.xml.stream reader
         * rather than from text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Builds the object from an existing DOM tree instead of parsing text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Accepts the library's own older stream type, which is why XMLStreamException joins the
         * checked exceptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Parses nothing itself. It wraps the stream so that its events are checked against this
         * document type as the caller reads them, and errors appear during that reading.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML lNANumber.
     */
    public static interface LNANumber extends org.apache.xmlbeans.XmlString
    {
        /**
         * Handle for the element's own string type, separate from the document handle above. The
         * nested Factory and newValue use it.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LNANumber.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("lnanumber123felemtype");
        
        /**
         * For this type the result is one of the Enum constants below. Because each value has
         * exactly one instance in the table, comparing it with == against X, LNA_1 or LNA_2 works.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Passing one of the constants below keeps the content within the three listed strings.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Fetched from the table rather than constructed, so it is the very instance that
         * forString("") returns. Its int code is 1.
         */
        static final Enum X = Enum.forString("");
        /**
         * Maps "LNA1" to code 2. A string with different case, such as "lna1", finds no entry, so
         * forString returns null for it.
         */
        static final Enum LNA_1 = Enum.forString("LNA1");
        static final Enum LNA_2 = Enum.forString("LNA2");
        
        /**
         * These int copies let callers switch on intValue() without naming the inner Enum. They
         * take their values from Enum, so the two sets cannot drift apart.
         */
        static final int INT_X = Enum.INT_X;
        static final int INT_LNA_1 = Enum.INT_LNA_1;
        static final int INT_LNA_2 = Enum.INT_LNA_2;
        
        /**
         * Enumeration value class for LNANumber.
         */
        public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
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
             * Private, so the three objects in the table are the only instances, which is what
             * makes identity comparison valid.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * Codes start at 1 and follow table order: "" is 1, "LNA1" is 2 and "LNA2" is 3.
             * Calling forInt with any other number, such as 0 or 4, returns null.
             */
            static final int INT_X = 1;
            static final int INT_LNA_1 = 2;
            static final int INT_LNA_2 = 3;
            
            /**
             * Built during Enum's class initialisation, which happens before LNANumber's constants
             * call forString, so those lookups find their entries.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("", INT_X),
                    new Enum("LNA1", INT_LNA_1),
                    new Enum("LNA2", INT_LNA_2),
                }
            );
            /**
             * A fixed serialization id lets previously serialised values still be read after this
             * class is recompiled.
             */
            private static final long serialVersionUID = 1L;
            /**
             * Swaps a freshly deserialised copy for the table instance with the same code. For
             * example, a read value with code 3 becomes LNA_2 itself, so == checks still hold
             * after deserialisation.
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
             * Turns a plain Java object into a value of the element type. For example, the String
             * "LNA1" gives a value whose enumValue() is LNA_1.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber) type.newValue( obj ); }
            
            /**
             * Creates a free-standing LNANumber value, not part of any document, using default
             * options.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, with the caller's options passed to the loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * The private constructor stops anyone from instantiating this holder of static
             * methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

/*
 * Binds a schema document whose root is a single ExpirationTime element holding one of ten fixed
 * texts: "1", "2", "4", "8", "16", "32", "64", "128", "256" or the empty string. The outer
 * interface reads and writes that element either as an Enum entry
 * (getExpirationTime/setExpirationTime) or as a typed XML value
 * (xgetExpirationTime/xsetExpirationTime). The outer Factory loads or creates whole documents. The
 * inner ExpirationTime type has its own schema type, a smaller Factory without parse methods, and
 * an Enum table that maps each text to an int code. Those codes are positions 1 to 10, not the
 * numbers in the text.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Extends XmlObject rather than a simple type: an instance is the document, and the element value
 * is reached only through the accessors below.
 */
public interface ExpirationTimeDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved from the same type-system name as the inner element type's field, through this
     * interface's class loader; the document factories pass it so that loaded content is bound as
     * this document type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExpirationTimeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("expirationtime8935doctype");
    
    /**
     * Gets the "ExpirationTime" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum getExpirationTime();
    
    /**
     * Gets (as xml) the "ExpirationTime" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime xgetExpirationTime();
    
    /**
     * Sets the "ExpirationTime" element
     */
    void setExpirationTime(com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum expirationTime);
    
    /**
     * Sets (as xml) the "ExpirationTime" element
     */
    void xsetExpirationTime(com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime expirationTime);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument newInstance() {
          // Creates a new document through the thread's context type loader with default options;
          // fill it with setExpirationTime or xsetExpirationTime.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing the document is the way to read an ExpirationTime value from text, because the
          // inner Factory has no parse methods. The loader reads the whole string as this document
          // type, the result is cast, and null stands for default options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Works like the single-argument form, but forwards the caller's options for the loader
          // to use while parsing.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file, URL, stream and reader overloads add IOException for failures while reading
          // the source; XmlException still signals content the loader cannot read as this type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds the content of the given DOM node as this document type rather than reading
          // text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps an XMLInputStream so that its events are validated against the document type
          // while they are read, without building a document.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Simple string type for the element's content; extending XmlString keeps the plain string
     * accessors next to enumValue and set.
     */
    public static interface ExpirationTime extends org.apache.xmlbeans.XmlString
    {
        /**
         * Has its own handle in the same type system, separate from the document's;
         * ExpirationTime.Factory passes it when converting or creating values.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExpirationTime.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("expirationtime8e4delemtype");
        
        /**
         * Returns the content as its table entry; for example, the text "16" yields the Enum with
         * code 5.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Writes the entry's text as the content: set(X_256) writes "256", and set(X) writes an
         * empty string.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Each constant is taken from the table by its exact text. The first lookup starts Enum's
         * static initialization, so the table exists before any constant is read.
         */
        public static final Enum X_1 = Enum.forString("1");
        public static final Enum X_2 = Enum.forString("2");
        public static final Enum X_4 = Enum.forString("4");
        public static final Enum X_8 = Enum.forString("8");
        public static final Enum X_16 = Enum.forString("16");
        public static final Enum X_32 = Enum.forString("32");
        public static final Enum X_64 = Enum.forString("64");
        public static final Enum X_128 = Enum.forString("128");
        public static final Enum X_256 = Enum.forString("256");
        /**
         * The empty-string entry comes last, after the nine numeric texts, and gets code 10.
         */
        public static final Enum X = Enum.forString("");
        /**
         * Copies the codes as compile-time constants for switch labels. They follow table order,
         * so INT_X_4 is 3 and INT_X_256 is 9, not the number in the name.
         */
        public static final int INT_X_1 = Enum.INT_X_1;
        public static final int INT_X_2 = Enum.INT_X_2;
        public static final int INT_X_4 = Enum.INT_X_4;
        public static final int INT_X_8 = Enum.INT_X_8;
        public static final int INT_X_16 = Enum.INT_X_16;
        public static final int INT_X_32 = Enum.INT_X_32;
        public static final int INT_X_64 = Enum.INT_X_64;
        public static final int INT_X_128 = Enum.INT_X_128;
        public static final int INT_X_256 = Enum.INT_X_256;
        public static final int INT_X = Enum.INT_X;
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a plain Java value through this element type's own schema type, not through
             * the context type loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime) type.newValue( obj ); }
            
            /**
             * Creates a standalone value of the element type with default options; give it content
             * with set before passing it to xsetExpirationTime.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * Each allowed text is one instance kept in table. forString finds an entry by its exact
         * text and forInt by its code, so texts such as "016" or " 16" match no entry.
         */
        public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
        {
            /**
             * Returns the enum type for a given string.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum forString(java.lang.String s)
                { return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum)table.forString(s); }
            
            /**
             * Returns the enum type for a given int.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum forInt(int i)
                { return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum)table.forInt(i); }
            
            /**
             * Private, so the ten entries in table are the only instances; this keeps identity
             * comparison between entries valid.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * Each code is the entry's position counting from 1: "1" gets 1 and "2" gets 2, but
             * "4" gets 3 and "8" gets 4, so the doubling texts map to steps of one.
             */
            static final int INT_X_1 = 1;
            static final int INT_X_2 = 2;
            static final int INT_X_4 = 3;
            static final int INT_X_8 = 4;
            static final int INT_X_16 = 5;
            static final int INT_X_32 = 6;
            static final int INT_X_64 = 7;
            static final int INT_X_128 = 8;
            static final int INT_X_256 = 9;
            /**
             * The empty text takes the last code, 10.
             */
            static final int INT_X = 10;
            
            /**
             * Built once during class initialization from these ten entries; for example,
             * forString("128") and forInt(8) return the same object.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("1", INT_X_1),
                    new Enum("2", INT_X_2),
                    new Enum("4", INT_X_4),
                    new Enum("8", INT_X_8),
                    new Enum("16", INT_X_16),
                    new Enum("32", INT_X_32),
                    new Enum("64", INT_X_64),
                    new Enum("128", INT_X_128),
                    new Enum("256", INT_X_256),
                    new Enum("", INT_X),
                }
            );
            private static final long serialVersionUID = 1L;
            /**
             * A deserialized entry is replaced by the table's instance with the same code. For
             * example, one read back with intValue 5 becomes forInt(5), the "16" entry, so an ==
             * check against X_16 keeps working.
             */
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }
        
    }
}

/*
 * Binds an XML document whose single root element holds one value from a closed set of strings,
 * which callers can read or write as a Java enumeration constant or as an XML string object. The
 * static type handle below is the shared key: every Document.Factory method passes it to the
 * XMLBeans type loader, which creates, parses or validates instances against that schema type. The
 * nested ShutdownWindow interface describes the restricted string value itself. Its Enum class
 * keeps the one table that maps each allowed string to a small int code and back. Enum members are
 * singletons, so code can compare them with ==.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML document type.
 * Localname: ShutdownWindow
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument
 */
public interface ShutdownWindowDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, from the type system found through
     * this interface's class loader. Each Document.Factory method passes this same value as the
     * expected type, so it decides which root element the factories create or accept.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ShutdownWindowDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("shutdownwindow4311doctype");
    
    /**
     * Gets the "ShutdownWindow" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum getShutdownWindow();
    
    /**
     * Gets (as xml) the "ShutdownWindow" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow xgetShutdownWindow();
    
    /**
     * Sets the "ShutdownWindow" element
     */
    void setShutdownWindow(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum shutdownWindow);
    
    /**
     * Sets (as xml) the "ShutdownWindow" element
     */
    void xsetShutdownWindow(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow shutdownWindow);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document through the context type loader, which is based on the current
         * thread's context class loader. Null options means library defaults. The new document has
         * no ShutdownWindow element until setShutdownWindow or xsetShutdownWindow writes one.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument newInstance()
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions reach the loader. The
         * other overload simply passes null here.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the text as a whole XML document of this schema type. The cast matches because
          // the loader is told which type to produce. Malformed input is reported through
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          // Options form of the string parse. With null options it does the same as the
          // one-argument overload, which forwards null to the same loader call.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the named file and parses it. A file that cannot be opened or read raises
          // IOException, while bad XML content raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens the URL before parsing, so the call can wait on a remote resource. A connection
          // failure surfaces as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes raw bytes, so the parser decodes them and the character encoding comes from the
          // XML content rather than from the caller.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes characters that are already decoded, so an encoding named in the XML declaration
          // does not change how the text is read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a StAX reader positioned by the caller. Unlike the file, URL
          // and stream forms, it declares only XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Loads content from an existing DOM node, so a DOM tree can be bound without first
          // being written out as text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Accepts the XMLBeans XMLInputStream type, which is why that package's
          // XMLStreamException also appears in the throws clause.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        /**
         * Wraps the given stream so the events passing through it are checked against this
         * document's schema type. This lets a caller validate while streaming. The overload below
         * adds caller options, and null means defaults.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML ShutdownWindow.
     *
     * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString.
     */
    public interface ShutdownWindow extends org.apache.xmlbeans.XmlString
    {
        /**
         * Schema type of the restricted string value itself, resolved from the same type system as
         * the document type. ShutdownWindow.Factory hands it to the loader to create standalone
         * values.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ShutdownWindow.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("shutdownwindowc305elemtype");
        
        /**
         * Returns the current value as the shared enumeration base class. Callers cast the result
         * to Enum to get the singleton matching the element text.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Writes the string of the given enumeration member as the value's text. For example,
         * set(X_15) stores "15".
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Each constant is looked up in Enum.table by its string, so it is the very object the
         * table holds: Enum.forString("30") == X_30. Reading any of these constants calls into
         * Enum, which initializes Enum and its table first.
         */
        static final Enum X_0 = Enum.forString("0");
        static final Enum X_5 = Enum.forString("5");
        static final Enum X_10 = Enum.forString("10");
        static final Enum X_15 = Enum.forString("15");
        static final Enum X_20 = Enum.forString("20");
        static final Enum X_25 = Enum.forString("25");
        static final Enum X_30 = Enum.forString("30");
        static final Enum X_35 = Enum.forString("35");
        static final Enum X_40 = Enum.forString("40");
        static final Enum X_45 = Enum.forString("45");
        /**
         * The last table entry has an empty string. forString("") therefore returns this member,
         * X, with code 11, rather than null.
         */
        static final Enum X = Enum.forString("");
        
        /**
         * These copies of Enum's codes are compile-time constants, so they work as switch labels
         * on intValue(). They are positions 1 to 11 in the table, not the numeric text: INT_X_15
         * is 4, not 15.
         */
        static final int INT_X_0 = Enum.INT_X_0;
        static final int INT_X_5 = Enum.INT_X_5;
        static final int INT_X_10 = Enum.INT_X_10;
        static final int INT_X_15 = Enum.INT_X_15;
        static final int INT_X_20 = Enum.INT_X_20;
        static final int INT_X_25 = Enum.INT_X_25;
        static final int INT_X_30 = Enum.INT_X_30;
        static final int INT_X_35 = Enum.INT_X_35;
        static final int INT_X_40 = Enum.INT_X_40;
        static final int INT_X_45 = Enum.INT_X_45;
        static final int INT_X = Enum.INT_X;
        
        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument$ShutdownWindow.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_X_0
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
             * The constructor is private, so the only instances are the eleven built into table
             * below. That is what makes == comparison and the readResolve lookup hold.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * Codes run from 1 in table order, and forInt knows only these. For example, forInt(4)
             * returns X_15, while forInt(0) or forInt(15) returns null. A new allowed value needs
             * both an unused code and a matching table entry.
             */
            static final int INT_X_0 = 1;
            static final int INT_X_5 = 2;
            static final int INT_X_10 = 3;
            static final int INT_X_15 = 4;
            static final int INT_X_20 = 5;
            static final int INT_X_25 = 6;
            static final int INT_X_30 = 7;
            static final int INT_X_35 = 8;
            static final int INT_X_40 = 9;
            static final int INT_X_45 = 10;
            static final int INT_X = 11;
            
            /**
             * This is the single registry behind forString and forInt. Each entry pairs a text
             * with its code, for example "45" with 10. A string that is not listed here, such as
             * "50", makes forString return null.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("0", INT_X_0),
                    new Enum("5", INT_X_5),
                    new Enum("10", INT_X_10),
                    new Enum("15", INT_X_15),
                    new Enum("20", INT_X_20),
                    new Enum("25", INT_X_25),
                    new Enum("30", INT_X_30),
                    new Enum("35", INT_X_35),
                    new Enum("40", INT_X_40),
                    new Enum("45", INT_X_45),
                    new Enum("", INT_X),
                }
            );
            /**
             * Fixes the serialization version number, so serialized members stay readable while
             * the class stays compatible.
             */
            private static final long serialVersionUID = 1L;
            /**
             * Java serialization calls this after reading an Enum. It replaces the freshly read
             * copy with the table's singleton for the same code, so == comparisons still hold
             * after deserialization.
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
             * Turns a Java object, such as the string "20", into a ShutdownWindow value through
             * this schema type's newValue method.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow) type.newValue( obj ); }
            
            /**
             * Creates an empty standalone ShutdownWindow value through the context type loader
             * with default options. The overload below passes the caller's options instead.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

/*
 * Gives typed Java access, through Apache XMLBeans, to an XML document whose root element,
 * connection, holds one of three string values: Internal, Shared or External. The document type
 * and the element's value type are each resolved once, from the same compiled schema type system,
 * by a handle string. Each Factory method passes that type to the context type loader, so new or
 * parsed objects come back bound to this schema type. Callers read and write the value in one of
 * two ways: as a Connection.Enum singleton through getConnection and setConnection, or as the
 * XmlString-based Connection object through the x-prefixed pair. The nested Enum holds the mapping
 * between strings and int codes that switch statements and deserialization rely on.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document.
 * This is a document type.
 *
 * This is a complex type.
 */
public interface ConnectionDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved through ConnectionDocument's own class loader, so the type system is looked up
     * where these classes were loaded from. Every Factory method below passes this value, which is
     * what makes the loader return a ConnectionDocument and not a generic XmlObject.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").
            resolveHandle("connection4659doctype");

    /**
     * Gets the "connection" element.
     */
    ConnectionDocument.Connection.Enum getConnection();

    /**
     * Gets (as xml) the "connection" element.
     */
    ConnectionDocument.Connection xgetConnection();

    /**
     * Sets the "connection" element.
     */
    void setConnection(ConnectionDocument.Connection.Enum connection);

    /**
     * Sets (as xml) the "connection" element.
     */
    void xsetConnection(ConnectionDocument.Connection connection);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type that has no connection element yet. A null
         * options argument makes the loader use its defaults.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument newInstance()
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ConnectionDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but the caller's XmlOptions are handed to the loader
         * unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ConnectionDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as a document of this type. XML that is not well formed raises
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ConnectionDocument.type, null );
        }
        
        /**
         * String parse with caller options, for example options that turn on line numbers or
         * change the load behaviour.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ConnectionDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file. Failures reading the file surface as IOException, while
          // content problems surface as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ConnectionDocument.type, null );
        }
        
        /**
         * File parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ConnectionDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens the URL and parses what it returns, so network or access failures surface as
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ConnectionDocument.type, null );
        }
        
        /**
         * URL parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ConnectionDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses bytes from the stream, so the loader determines the character encoding. The
          // caller still owns the stream and closes it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ConnectionDocument.type, null );
        }
        
        /**
         * Byte-stream parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ConnectionDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses characters from the reader, so no byte decoding is done here. The caller keeps
          // ownership of the reader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ConnectionDocument.type, null );
        }
        
        /**
         * Reader parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ConnectionDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a StAX reader's current position. Unlike the stream forms, it
          // declares only XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ConnectionDocument.type, null );
        }
        
        /**
         * StAX parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ConnectionDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from an existing DOM node, which lets an already parsed W3C tree
          // be bound to this type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ConnectionDocument.type, null );
        }
        
        /**
         * DOM-node parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ConnectionDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from the XMLBeans XMLInputStream API, whose stream errors surface as
          // XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ConnectionDocument.type, null );
        }
        
        /**
         * XMLInputStream parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ConnectionDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the given stream in one that the loader validates against this document type as
          // events are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ConnectionDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validating wrapper with caller-supplied XmlOptions.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ConnectionDocument.type, options );
        }
        
        /**
         * The private constructor leaves only the static methods for use.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * An XML connection element.
     *
     * This is an atomic type that is a restriction of xs:string.
     */
    public interface Connection extends org.apache.xmlbeans.XmlString
    {
        /**
         * The value type of the connection element, a restriction of xs:string. It comes from the
         * same type system name as the document type, just through a different handle.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Connection.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("connection43ffelemtype");
        
        /**
         * Returns the current value as the shared enum base type. Callers cast it to
         * Connection.Enum, or compare it with == against INTERNAL, SHARED or EXTERNAL.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Stores the value given as an enum base instance; passing one of the three
         * Connection.Enum constants sets the matching string.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Each constant is fetched through Enum.forString, so it is the same singleton held in
         * Enum.table. For example, Connection.SHARED == Enum.forInt(2) is true.
         */
        static final Enum INTERNAL = Enum.forString("Internal");
        static final Enum SHARED = Enum.forString("Shared");
        static final Enum EXTERNAL = Enum.forString("External");
        
        /**
         * These copy the Enum int codes, so a switch can write case Connection.INT_SHARED, which
         * is 2, without naming the nested class.
         */
        static final int INT_INTERNAL = Enum.INT_INTERNAL;
        static final int INT_SHARED = Enum.INT_SHARED;
        static final int INT_EXTERNAL = Enum.INT_EXTERNAL;
        
        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument$Connection.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_INTERNAL
         * Enum.forString(s); // returns the enum value for a string
         * Enum.forInt(i); // returns the enum value for an int
         * </pre>
         * Enumeration objects are immutable singleton objects that
         * can be compared using == object equality.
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
             * The constructor is private, so the three instances built in table are the only ones.
             * super keeps the string and its code, which toString and intValue return.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * The codes run from 1 to 3. Zero and other values outside that range are not codes of
             * this enum.
             */
            static final int INT_INTERNAL = 1;
            static final int INT_SHARED = 2;
            static final int INT_EXTERNAL = 3;
            
            /**
             * Indexes the three instances both by exact string and by int code, and forString and
             * forInt both read from it. For example, forString("Shared") yields SHARED, while
             * forString("shared") finds no match.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("Internal", INT_INTERNAL),
                    new Enum("Shared", INT_SHARED),
                    new Enum("External", INT_EXTERNAL),
                }
            );  
            
            /**
             * A fixed serial version keeps serialized Enum values compatible as long as this
             * class's shape is unchanged.
             */
            private static final long serialVersionUID = 1L;
            /**
             * Replaces a deserialized copy with the table instance that has the same int code, so
             * == comparisons still hold after serialization.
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
             * type.newValue turns obj into a value of the restricted Connection type. For example,
             * passing "External" gives a value whose enumValue() is EXTERNAL.
             */
            public static Connection newValue(java.lang.Object obj)
              { return (Connection) type.newValue( obj ); }
            
            public static Connection newInstance()
            {
              // Creates a Connection value with no content yet, using the loader's default
              // options.
              return (Connection) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
            }

            public static Connection newInstance(org.apache.xmlbeans.XmlOptions options)
            {
              // Creates a Connection value with no content, applying the caller's XmlOptions.
              return (Connection) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            /**
             * Only the static factory methods of this class are meant to be used.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

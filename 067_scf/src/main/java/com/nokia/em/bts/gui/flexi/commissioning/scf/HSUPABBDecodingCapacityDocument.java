/*
 * Maps an XML document whose root element carries one enumerated string value onto Java objects
 * with Apache XmlBeans. A schema type handle is looked up once, through this interface's class
 * loader, when the interface is initialized. Each Factory method hands that handle to the context
 * type loader, which creates or parses objects of that document type. Six strings are allowed for
 * the value; each is bound to a shared Enum instance with an int code from 1 to 6. The codes
 * follow table order rather than the text, so "1.4" has code 3. The plain accessors exchange Enum
 * instances, while the x-prefixed ones exchange the element as an XML value.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * The Factory below produces objects of this type by casting what the XmlBeans loader returns for
 * the handle in type.
 */
public interface HSUPABBDecodingCapacityDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The Class cached in HSUPABBClassLiterals.documentClass provides the class loader, the named
     * type system is loaded from it, and the handle picks the document type. When the class cannot
     * be found, classForName throws NoClassDefFoundError, so the first use of this field fails
     * instead of yielding a null handle.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((HSUPABBClassLiterals.documentClass == null ? (HSUPABBClassLiterals.documentClass = HSUPABBClassLiterals.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument")) : HSUPABBClassLiterals.documentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("hsupabbdecodingcapacityd53ddoctype");

    /**
     * Gets the "HSUPABBDecodingCapacity" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum getHSUPABBDecodingCapacity();

    /**
     * Gets (as xml) the "HSUPABBDecodingCapacity" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity xgetHSUPABBDecodingCapacity();

    /**
     * Sets the "HSUPABBDecodingCapacity" element
     */
    void setHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum hsupabbDecodingCapacity);

    /**
     * Sets (as xml) the "HSUPABBDecodingCapacity" element
     */
    void xsetHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity hsupabbDecodingCapacity);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document with loader defaults, since null options stand for none.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument newInstance()
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( HSUPABBDecodingCapacityDocument.type, null );
        }

        /**
         * The options are forwarded to the loader untouched.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( HSUPABBDecodingCapacityDocument.type, options );
        }

            /**
         * @param s
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.lang.String s )
        throws org.apache.xmlbeans.XmlException
        {
            // Parses XML text; malformed text, or a root element that does not match this document
            // type, raises XmlException before the cast is reached.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( s, HSUPABBDecodingCapacityDocument.type, null );
        }

        /**
         * @param s
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.lang.String s, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( s, HSUPABBDecodingCapacityDocument.type, options );
        }

            /**
         * @param file
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.io.File file )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader reads the file contents; I/O problems surface as IOException, XML
            // problems as XmlException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, HSUPABBDecodingCapacityDocument.type, null );
        }

        /**
         * @param file
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, HSUPABBDecodingCapacityDocument.type, options );
        }

            /**
         * @param u
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.net.URL u )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader reads from the URL itself, so failures opening or reading it appear as
            // IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, HSUPABBDecodingCapacityDocument.type, null );
        }

        /**
         * @param u
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, HSUPABBDecodingCapacityDocument.type, options );
        }

            /**
         * @param is
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.io.InputStream is )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The XML parser decodes the bytes, taking the encoding from the document rather than
            // from the caller.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, HSUPABBDecodingCapacityDocument.type, null );
        }

        /**
         * @param is
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, HSUPABBDecodingCapacityDocument.type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.io.Reader r )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Characters arrive already decoded from the Reader, so an encoding named in the XML
            // declaration does not change how they are read.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, HSUPABBDecodingCapacityDocument.type, null );
        }

        /**
         * @param r
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, HSUPABBDecodingCapacityDocument.type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( javax.xml.stream.XMLStreamReader sr )
        throws org.apache.xmlbeans.XmlException
        {
            // Parses from a StAX XMLStreamReader; with no bytes opened here, only XmlException is
            // declared.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, HSUPABBDecodingCapacityDocument.type, null );
        }

        /**
         * @param sr
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, HSUPABBDecodingCapacityDocument.type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( org.w3c.dom.Node node )
        throws org.apache.xmlbeans.XmlException
        {
            // Builds the document from a DOM node, whose content has to fit this document type.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, HSUPABBDecodingCapacityDocument.type, null );
        }

        /**
         * @param node
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, HSUPABBDecodingCapacityDocument.type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Parses from the library's XMLInputStream event API; stream failures appear as
            // XMLStreamException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, HSUPABBDecodingCapacityDocument.type, null );
        }

        /**
         * @param xis
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, HSUPABBDecodingCapacityDocument.type, options );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps xis so its events are validated against this document type as they pass, without
          // building a document object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, HSUPABBDecodingCapacityDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapping, with the options handed to the validating stream.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, HSUPABBDecodingCapacityDocument.type, options );
        }

        /**
         * Factory offers only static methods, so its constructor is private.
         */
        private Factory() {
        }
    }

    /**
     * The enumerated string type of the "HSUPABBDecodingCapacity" element.
     */
    public interface HSUPABBDecodingCapacity extends org.apache.xmlbeans.XmlString {
        /**
         * Handle of the element's enumerated string type, resolved like the document handle but
         * through decodingCapacityClass. Class.forName needs the binary name, with the dollar
         * sign, for the nested interface.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((HSUPABBClassLiterals.decodingCapacityClass == null ? (HSUPABBClassLiterals.decodingCapacityClass = HSUPABBClassLiterals.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument$HSUPABBDecodingCapacity")) : HSUPABBClassLiterals.decodingCapacityClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("hsupabbdecodingcapacityb07felemtype");

        /**
         * X_0 stands for the string "0", which has code 1, not 0, so text and code must not be
         * confused when switching on intValue().
         */
        public static final Enum X_0 = Enum.forString("0");
        /**
         * Strings are matched as text, spaces included: forString("less than 1.4") gives code 2,
         * while "less than 1.40" or extra spaces give null.
         */
        public static final Enum LESS_THAN_1_4 = Enum.forString("less than 1.4");
        /**
         * "1.4" is text, not a number, so forString("1.40") finds nothing; this constant has code
         * 3.
         */
        public static final Enum X_1_4 = Enum.forString("1.4");
        public static final Enum X_2_8 = Enum.forString("2.8");
        public static final Enum X_4_2 = Enum.forString("4.2");
        /**
         * The last entry, with code 6; the Java name replaces the dot of "5.6" with an underscore,
         * because identifiers cannot contain dots.
         */
        public static final Enum X_5_6 = Enum.forString("5.6");

        /**
         * Returns the value as the shared Enum instance, so the result can be compared with X_0
         * through X_5_6 by identity or by intValue().
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();

        /**
         * Takes the library base type; callers usually pass one of the six constants above.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */


        public static final class Factory {
    /**
     * Converts a Java object to an element value through the schema type rather than the loader.
     * For example, "2.8" becomes a value whose enumValue() is X_2_8, with code 4.
     */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity newValue( java.lang.Object obj )
            {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity) HSUPABBDecodingCapacity.type.newValue( obj ); }

    public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity newInstance() {
                    // Creates an empty element value with default options.
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( HSUPABBDecodingCapacity.type, null );
                }

            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity newInstance( org.apache.xmlbeans.XmlOptions options ) {
                // Same, with the options passed on to the loader.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( HSUPABBDecodingCapacity.type, options );
            }

            private Factory() { } // No instance of this class allowed
        }

        /**
         * Each instance pairs one allowed string with its code. Because the constructor is
         * private, new instances arise only within this class, and lookups hand out the six built
         * in table.
         */
        final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
        {
            /**
             * Codes 1 to 6 follow table order. forInt and readResolve rely on them, so each must
             * stay unique and equal the code given in table.
             */
            static final int INT_X_0 = 1;
            static final int INT_LESS_THAN_1_4 = 2;
            static final int INT_X_1_4 = 3;
            static final int INT_X_2_8 = 4;
            static final int INT_X_4_2 = 5;
            static final int INT_X_5_6 = 6;


            private Enum(java.lang.String s, int i) { super( s, i ); }

            /**
             * Created once when Enum is initialized and indexed by both string and code. All
             * constants and lookups share its objects, so instances can be compared with ==.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table
                    (
                    new Enum[] { new Enum("0", INT_X_0), new Enum("less than 1.4", INT_LESS_THAN_1_4), new Enum("1.4", INT_X_1_4), new Enum("2.8", INT_X_2_8), new Enum("4.2", INT_X_4_2), new Enum("5.6", INT_X_5_6), }
            );
            /**
             * A fixed serial version keeps the serialized form independent of the class's current
             * members.
             */
            private static final long serialVersionUID = 1L;

            /**
             * Exact lookup by text: for example, forString("4.2") returns the instance with code
             * 5, and unknown strings return null.
             */
            public static Enum forString( java.lang.String s ) { return (Enum) table.forString( s ); }

            /**
             * Lookup by code, the inverse of forString: forInt(6) returns the instance for "5.6".
             */
            public static Enum forInt( int i ) { return (Enum) table.forInt( i ); }

            // keeps a single instance per value after deserialization
            private Object readResolve() { return Enum.forInt( intValue() ); }
    }


        /**
         * Public copies of Enum's codes, which are package-private inside Enum, so other packages
         * can switch on enumValue().intValue(); for example, INT_X_2_8 is 4.
         */
        static final int INT_X_0 = 1;
        static final int INT_LESS_THAN_1_4 = 2;
        static final int INT_X_1_4 = 3;
        static final int INT_X_2_8 = 4;
        static final int INT_X_4_2 = 5;
        static final int INT_X_5_6 = 6;
    }
}

/*
 * Binds one XML document, whose root element holds a single enumerated string, to Java objects
 * through Apache XmlBeans. The schema type handle is resolved once, when the interface is
 * initialized. Every Factory method passes that handle to the library's context type loader, so
 * the object it creates or parses is of this document type. The root value is limited to three
 * strings, each bound to one shared Enum instance and an int code from 1 to 3, so callers can
 * compare by identity or switch on the code. The get and set accessors work with those Enum
 * instances, while the xget and xset forms work with the element as an XML value.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * The nested Factory obtains objects of this type by casting whatever the XmlBeans loader builds
 * for the type handle below.
 */
public interface HSDPABBResourceAllocationDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The Class cached in HSDPABBClassLiterals supplies this interface's class loader, which
     * locates the named schema type system; the handle then selects the document type within it.
     * The cache is filled on first use, so later reads skip Class.forName. If the class cannot be
     * loaded, classForName throws NoClassDefFoundError and the first access to this field fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((HSDPABBClassLiterals.documentClass == null ? (HSDPABBClassLiterals.documentClass = HSDPABBClassLiterals.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument")) : HSDPABBClassLiterals.documentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("hsdpabbresourceallocationa151doctype");

    /**
     * Gets the "HSDPABBResourceAllocation" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum getHSDPABBResourceAllocation();

    /**
     * Gets (as xml) the "HSDPABBResourceAllocation" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation xgetHSDPABBResourceAllocation();

    /**
     * Sets the "HSDPABBResourceAllocation" element
     */
    void setHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum hsdpabbResourceAllocation);

    /**
     * Sets (as xml) the "HSDPABBResourceAllocation" element
     */
    void xsetHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation hsdpabbResourceAllocation);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document of this type; null options stand for the loader's defaults.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument newInstance()
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( HSDPABBResourceAllocationDocument.type, null );
        }

        /**
         * Like the no-argument form, but the given options are handed to the loader as they are.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( HSDPABBResourceAllocationDocument.type, options );
        }

            /**
         * @param s
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.lang.String s )
        throws org.apache.xmlbeans.XmlException
        {
            // Parses XML text from the string. XmlException is thrown when the text is not
            // well-formed or its root element does not fit this document type, which is why the
            // cast to this interface holds.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( s, HSDPABBResourceAllocationDocument.type, null );
        }

        /**
         * @param s
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.lang.String s, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException
        {
            // The options reach the loader unchanged and affect only this parse.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( s, HSDPABBResourceAllocationDocument.type, options );
        }

            /**
         * @param file
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.io.File file )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads and parses the file; a read failure is reported as IOException, and bad or
            // mismatched XML as XmlException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, HSDPABBResourceAllocationDocument.type, null );
        }

        /**
         * @param file
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, HSDPABBResourceAllocationDocument.type, options );
        }

            /**
         * @param u
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.net.URL u )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader opens the URL and reads its content itself, so access errors appear as
            // IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, HSDPABBResourceAllocationDocument.type, null );
        }

        /**
         * @param u
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, HSDPABBResourceAllocationDocument.type, options );
        }

            /**
         * @param is
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.io.InputStream is )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Parses raw bytes from the stream, so the XML parser, not the caller, settles the
            // character encoding from the content.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, HSDPABBResourceAllocationDocument.type, null );
        }

        /**
         * @param is
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, HSDPABBResourceAllocationDocument.type, options );
        }

        /**
         * A Reader supplies characters that are already decoded, so this form suits text whose
         * encoding the caller has already handled.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.io.Reader r )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, HSDPABBResourceAllocationDocument.type, null );
        }

        /**
         * @param r
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, HSDPABBResourceAllocationDocument.type, options );
        }

        /**
         * Builds the document from the events of a StAX reader; only XmlException is declared,
         * because no byte source is opened here.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( javax.xml.stream.XMLStreamReader sr )
        throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, HSDPABBResourceAllocationDocument.type, null );
        }

        /**
         * @param sr
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, HSDPABBResourceAllocationDocument.type, options );
        }

        /**
         * Builds the document from an existing DOM node, whose content has to fit this document
         * type.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( org.w3c.dom.Node node )
        throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, HSDPABBResourceAllocationDocument.type, null );
        }

        /**
         * @param node
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
        throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, HSDPABBResourceAllocationDocument.type, options );
        }

        /**
         * Parses from the library's own XMLInputStream event API, whose read errors appear as
         * XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, HSDPABBResourceAllocationDocument.type, null );
        }

        /**
         * @param xis
         * @param options
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, HSDPABBResourceAllocationDocument.type, options );
        }

        /**
         * Returns a stream that checks the events of xis against this document type while they are
         * read, rather than building a document object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, HSDPABBResourceAllocationDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, HSDPABBResourceAllocationDocument.type, options );
        }

        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() {
        }
    }

    /**
     * The enumerated string type of the "HSDPABBResourceAllocation" element.
     */
    public interface HSDPABBResourceAllocation extends org.apache.xmlbeans.XmlString {
        /**
         * Handle of the element's own enumerated string type. It is found the same way as the
         * document handle, but through the second cached Class in HSDPABBClassLiterals.
         * Class.forName needs the binary name, with the dollar sign, for the nested interface; the
         * dotted source name would not be found.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader((HSDPABBClassLiterals.allocationClass == null ? (HSDPABBClassLiterals.allocationClass = HSDPABBClassLiterals.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument$HSDPABBResourceAllocation")) : HSDPABBClassLiterals.allocationClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("hsdpabbresourceallocationd93felemtype");

        /**
         * Referencing Enum here first runs Enum's static initializer, so table is built before
         * forString looks up "BTS". The constant is then the shared instance with code 1, and ==
         * comparisons against it work.
         */
        public static final Enum BTS = Enum.forString("BTS");
        /**
         * Lookup is exact and case-sensitive: "Cell" matches code 2, while "CELL" or "cell" gives
         * null.
         */
        public static final Enum CELL = Enum.forString("Cell");
        public static final Enum FULL = Enum.forString("Full");

        /**
         * Returns the current value as the shared Enum instance, whose intValue() can be compared
         * with the INT_ codes at the end of this interface.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();

        /**
         * Accepts the library base type, so any StringEnumAbstractBase compiles here; callers
         * normally pass BTS, CELL or FULL.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */


        public static final class Factory {
    /**
     * Converts a plain Java object to a value of this element type through the schema type itself,
     * rather than the context loader. For example, the string "Full" yields a value whose
     * enumValue() is FULL.
     */
    public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation newValue( java.lang.Object obj )
            {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation) HSDPABBResourceAllocation.type.newValue( obj ); }

    public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation newInstance() {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( HSDPABBResourceAllocation.type, null );
                }

            /**
             * Creates an empty element value, passing the given options to the loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation newInstance( org.apache.xmlbeans.XmlOptions options ) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( HSDPABBResourceAllocation.type, options );
            }

            private Factory() { } // No instance of this class allowed
        }

        /**
         * Pairs each allowed string with an int code. Because the constructor is private, new
         * instances can be made only inside this class, and the three built in table are the ones
         * every lookup returns.
         */
        final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
        {
            /**
             * Codes run 1, 2, 3 in the same order as the table entries. forInt and readResolve
             * look instances up by these numbers, so they must stay unique and match table.
             */
            static final int INT_BTS = 1;
            static final int INT_CELL = 2;
            static final int INT_FULL = 3;


            private Enum(java.lang.String s, int i) { super( s, i ); }

            /**
             * Built once when Enum is initialized, it indexes each instance by both its string and
             * its code; every constant, forString and forInt hand out these same objects.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table
                    (
                    new Enum[] { new Enum("BTS", INT_BTS), new Enum("Cell", INT_CELL), new Enum("Full", INT_FULL), }
            );
            /**
             * A fixed serial version keeps the serialized form stable when class members change.
             */
            private static final long serialVersionUID = 1L;

            /**
             * Exact string lookup: for example, forString("Full") returns the instance with code
             * 3, and a string outside the three values returns null.
             */
            public static Enum forString( java.lang.String s ) { return (Enum) table.forString( s ); }

            /**
             * The inverse of forString, by code: forInt(2) returns the instance for "Cell".
             */
            public static Enum forInt( int i ) { return (Enum) table.forInt( i ); }

            // keeps a single instance per value after deserialization
            private Object readResolve() { return Enum.forInt( intValue() ); }
    }


        /**
         * Mirrors Enum's codes as public interface constants, because Enum's own INT_ fields have
         * package access. Code in other packages can then switch on enumValue().intValue() with
         * these, for example case 2 for CELL.
         */
        static final int INT_BTS = 1;
        static final int INT_CELL = 2;
        static final int INT_FULL = 3;
    }
}

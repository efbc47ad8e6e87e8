/*
 * Binds one XML document whose single root element holds an antenna-interface value restricted to
 * a fixed list of strings, using the Apache XMLBeans runtime. Every entry point in the outer
 * Factory hands its input, plus the static schema type, to the context type loader, which builds
 * or parses the matching typed object. The nested ScannedAntennaInterface type carries the allowed
 * values as Enum singletons, each paired with an int code for switch statements. String and int
 * lookups both go through one shared table inside Enum, so a value read from XML and a constant
 * declared here are the same object.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * An XML document type.
 * Localname: ScannedAntennaInterface
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument
 *
 * Automatically generated - do not modify.
 */
public interface ScannedAntennaInterfaceDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, by loading the schema type system
     * through this interface's own class loader and looking up the document type by its handle;
     * every Factory method below passes this object so the loader knows which type to build or
     * check against.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ScannedAntennaInterfaceDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("scannedantennainterface0e79doctype");
    
    /**
     * Gets the "ScannedAntennaInterface" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface();
    
    /**
     * Gets (as xml) the "ScannedAntennaInterface" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface();
    
    /**
     * Sets the "ScannedAntennaInterface" element
     */
    void setScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface);
    
    /**
     * Sets (as xml) the "ScannedAntennaInterface" element
     */
    void xsetScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty document of this type with default options; the root element is absent
         * until one of the setters is called on the result.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument newInstance() {
          // The cast holds because the loader is asked for exactly this schema type;
          // getContextTypeLoader resolves types through the current thread's context class loader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but options such as a document-level setting are passed
         * through; a null here behaves like the form above.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
            {
              // Parses XML text held in a string against this document type; malformed XML or a
              // load failure surfaces as XmlException, and no IOException is declared because
              // nothing is read from outside the string.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null );
            }
        /**
         * Option-taking overload; every parse pair in this Factory differs only in passing options
         * instead of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Reads and parses the whole file, so IOException is possible in addition to
              // XmlException when the file cannot be opened or read.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options );
            }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Fetches the document from the URL before parsing, which is why IOException is
              // declared alongside XmlException.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options );
            }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Consumes the byte stream; the loader works out the character encoding from the XML
              // itself, and the caller still owns the stream and must close it.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options );
            }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Takes characters that are already decoded, so any encoding declared inside the XML
              // is not used to decode the input; the caller closes the reader.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options );
            }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
            {
              // Builds the document from a StAX reader positioned in an XML stream; only
              // XmlException is declared because failures from the reader are reported through it.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options );
            }
        
        /** @param node a Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
            {
              // Copies a DOM node tree into a new typed document of this type.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null );
            }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options );
            }
        
        /**
         * Parses from the XMLBeans stream API, so that API's XMLStreamException can escape in
         * addition to XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null );
            }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options );
            }
        
        /**
         * Returns a wrapping stream that checks the events of the given stream against this
         * document type as they are read, rather than building a document object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, null  );
            }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.type, options  );
            }
        
        /**
         * Only the static methods are meant for use, so the constructor is private and the class
         * is final.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML ScannedAntennaInterface element type.
     *
     * This is an atomic type based on org.apache.xmlbeans.XmlString.
     */
    public interface ScannedAntennaInterface extends org.apache.xmlbeans.XmlString
    {
        /**
         * Schema type of the element's simple string content, resolved from the same type system
         * as the document type but through a different handle.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ScannedAntennaInterface.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("scannedantennainterfaceff95elemtype");
        
        /**
         * Returns the current content as one of the Enum singletons declared below, typed as the
         * common base class.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Stores the given enum value as the element's text; set(FR_2_ANT_3) writes the string
         * FR2-ANT3.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Each constant is fetched from Enum.table by its string, so FR_1_ANT_1 is the same object
         * as Enum.forInt(1) and can be compared with ==.
         */
        static final Enum FR_1_ANT_1 = Enum.forString("FR1-ANT1");
        static final Enum FR_1_ANT_2 = Enum.forString("FR1-ANT2");
        static final Enum FR_1_ANT_3 = Enum.forString("FR1-ANT3");
        static final Enum FR_1_ANT_4 = Enum.forString("FR1-ANT4");
        static final Enum FR_1_ANT_5 = Enum.forString("FR1-ANT5");
        static final Enum FR_1_ANT_6 = Enum.forString("FR1-ANT6");
        static final Enum FR_2_ANT_1 = Enum.forString("FR2-ANT1");
        static final Enum FR_2_ANT_2 = Enum.forString("FR2-ANT2");
        static final Enum FR_2_ANT_3 = Enum.forString("FR2-ANT3");
        static final Enum FR_2_ANT_4 = Enum.forString("FR2-ANT4");
        static final Enum FR_2_ANT_5 = Enum.forString("FR2-ANT5");
        static final Enum FR_2_ANT_6 = Enum.forString("FR2-ANT6");
        static final Enum FR_3_ANT_1 = Enum.forString("FR3-ANT1");
        static final Enum FR_3_ANT_2 = Enum.forString("FR3-ANT2");
        static final Enum FR_3_ANT_3 = Enum.forString("FR3-ANT3");
        static final Enum FR_3_ANT_4 = Enum.forString("FR3-ANT4");
        static final Enum FR_3_ANT_5 = Enum.forString("FR3-ANT5");
        static final Enum FR_3_ANT_6 = Enum.forString("FR3-ANT6");
        /**
         * Last of the 19 values; it maps to the int code 19 and is also a member of the
         * enumeration, so setting it is as legal as any antenna value.
         */
        static final Enum X = Enum.forString("");
        
        /**
         * These ints repeat Enum's codes so callers can write switch cases against either class;
         * because they are compile-time constants they are copied into calling code at build time.
         */
        static final int INT_FR_1_ANT_1 = Enum.INT_FR_1_ANT_1;
        static final int INT_FR_1_ANT_2 = Enum.INT_FR_1_ANT_2;
        static final int INT_FR_1_ANT_3 = Enum.INT_FR_1_ANT_3;
        static final int INT_FR_1_ANT_4 = Enum.INT_FR_1_ANT_4;
        static final int INT_FR_1_ANT_5 = Enum.INT_FR_1_ANT_5;
        static final int INT_FR_1_ANT_6 = Enum.INT_FR_1_ANT_6;
        static final int INT_FR_2_ANT_1 = Enum.INT_FR_2_ANT_1;
        static final int INT_FR_2_ANT_2 = Enum.INT_FR_2_ANT_2;
        static final int INT_FR_2_ANT_3 = Enum.INT_FR_2_ANT_3;
        static final int INT_FR_2_ANT_4 = Enum.INT_FR_2_ANT_4;
        static final int INT_FR_2_ANT_5 = Enum.INT_FR_2_ANT_5;
        static final int INT_FR_2_ANT_6 = Enum.INT_FR_2_ANT_6;
        static final int INT_FR_3_ANT_1 = Enum.INT_FR_3_ANT_1;
        static final int INT_FR_3_ANT_2 = Enum.INT_FR_3_ANT_2;
        static final int INT_FR_3_ANT_3 = Enum.INT_FR_3_ANT_3;
        static final int INT_FR_3_ANT_4 = Enum.INT_FR_3_ANT_4;
        static final int INT_FR_3_ANT_5 = Enum.INT_FR_3_ANT_5;
        static final int INT_FR_3_ANT_6 = Enum.INT_FR_3_ANT_6;
        static final int INT_X = Enum.INT_X;
        
        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument$ScannedAntennaInterface.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_FR_1_ANT_1
         * Enum.forString(s); // returns the enum value for a string
         * Enum.forInt(i); // returns the enum value for an int
         * </pre>
         * Enumeration objects are immutable singleton objects that
         * can be compared using == object equality. They have no
         * public constructor. See the constant declarations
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
             * Private, so the only instances are the 19 built in the table below; forString and
             * forInt never create new objects.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * Codes run 1 to 18 in frame-then-antenna order, following the pattern 6 * (frame - 1)
             * + antenna; for FR3-ANT2 that gives 6 * 2 + 2 = 14, which matches INT_FR_3_ANT_2.
             */
            static final int INT_FR_1_ANT_1 = 1;
            static final int INT_FR_1_ANT_2 = 2;
            static final int INT_FR_1_ANT_3 = 3;
            static final int INT_FR_1_ANT_4 = 4;
            static final int INT_FR_1_ANT_5 = 5;
            static final int INT_FR_1_ANT_6 = 6;
            static final int INT_FR_2_ANT_1 = 7;
            static final int INT_FR_2_ANT_2 = 8;
            static final int INT_FR_2_ANT_3 = 9;
            static final int INT_FR_2_ANT_4 = 10;
            static final int INT_FR_2_ANT_5 = 11;
            static final int INT_FR_2_ANT_6 = 12;
            static final int INT_FR_3_ANT_1 = 13;
            static final int INT_FR_3_ANT_2 = 14;
            static final int INT_FR_3_ANT_3 = 15;
            static final int INT_FR_3_ANT_4 = 16;
            static final int INT_FR_3_ANT_5 = 17;
            static final int INT_FR_3_ANT_6 = 18;
            /**
             * Placed after the 18 antenna codes, so the int range is contiguous from 1 to 19 with
             * no gaps.
             */
            static final int INT_X = 19;
            
            /**
             * Single registry behind forString and forInt; each string and each int must appear
             * once, or a lookup would return the wrong singleton. An unknown string such as
             * FR4-ANT1, or an int outside 1 to 19, makes those lookups return null.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("FR1-ANT1", INT_FR_1_ANT_1),
                    new Enum("FR1-ANT2", INT_FR_1_ANT_2),
                    new Enum("FR1-ANT3", INT_FR_1_ANT_3),
                    new Enum("FR1-ANT4", INT_FR_1_ANT_4),
                    new Enum("FR1-ANT5", INT_FR_1_ANT_5),
                    new Enum("FR1-ANT6", INT_FR_1_ANT_6),
                    new Enum("FR2-ANT1", INT_FR_2_ANT_1),
                    new Enum("FR2-ANT2", INT_FR_2_ANT_2),
                    new Enum("FR2-ANT3", INT_FR_2_ANT_3),
                    new Enum("FR2-ANT4", INT_FR_2_ANT_4),
                    new Enum("FR2-ANT5", INT_FR_2_ANT_5),
                    new Enum("FR2-ANT6", INT_FR_2_ANT_6),
                    new Enum("FR3-ANT1", INT_FR_3_ANT_1),
                    new Enum("FR3-ANT2", INT_FR_3_ANT_2),
                    new Enum("FR3-ANT3", INT_FR_3_ANT_3),
                    new Enum("FR3-ANT4", INT_FR_3_ANT_4),
                    new Enum("FR3-ANT5", INT_FR_3_ANT_5),
                    new Enum("FR3-ANT6", INT_FR_3_ANT_6),
                    new Enum("", INT_X),
                }
            );
            /**
             * Enum values are serializable through their base class; a fixed id keeps serialized
             * values readable as long as the class stays compatible.
             */
            private static final long serialVersionUID = 1L;
            /**
             * Deserialization would otherwise produce a fresh copy that fails == checks against
             * the constants; looking the int code up again returns the canonical singleton
             * instead, e.g. a stream holding code 9 resolves to FR_2_ANT_3.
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
             * Builds a free-standing value of the element type from a Java object by delegating to
             * the schema type's own conversion, without going through the context type loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface) type.newValue( obj ); }
            
            /**
             * Creates an unset value of the element type; set or setStringValue gives it content.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.type, null ); }
            
            /**
             * Like the no-argument form, but passes options to the loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.type, options ); }
            
            /**
             * Only static use is intended, so the constructor is private.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

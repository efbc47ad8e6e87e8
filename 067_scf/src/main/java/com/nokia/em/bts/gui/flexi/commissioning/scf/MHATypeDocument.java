/*
 * Gives a typed XML view of a document whose single root element, mHAType, holds a string limited
 * to a fixed list of 24 allowed values. Each Factory method passes the document's schema type to
 * the context type loader and casts the result, so created or parsed objects are bound to this
 * schema. The element can be read and written as an MHAType.Enum constant or, through the
 * x-prefixed accessors, as the nested MHAType XML value. The nested Enum class keeps one table
 * pairing each allowed string with an int code from 1 to 24. The constants on MHAType are looked
 * up from that table, so the string, int and constant forms of a value always agree.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * A document containing one mHAType element.
 */
public interface MHATypeDocument extends XmlObject
{
    /**
     * The document-type handle is resolved from the type system registered under this name on this
     * interface's class loader. Every document Factory method hands it to the loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(MHATypeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhatype51dddoctype");
    
    /**
     * Gets the "mHAType" element
     */
    MHATypeDocument.MHAType.Enum getMHAType();
    
    /**
     * Gets (as xml) the "mHAType" element
     */
    MHATypeDocument.MHAType xgetMHAType();
    
    /**
     * Sets the "mHAType" element
     */
    void setMHAType(MHATypeDocument.MHAType.Enum mhaType);
    
    /**
     * Sets (as xml) the "mHAType" element
     */
    void xsetMHAType(MHATypeDocument.MHAType mhaType);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns an empty document. getMHAType has no element to read until setMHAType or
         * xsetMHAType adds one.
         */
        public static MHATypeDocument newInstance() {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().newInstance( MHATypeDocument.type, null );
        }
        
        /**
         * Empty document created with caller-supplied options.
         */
        public static MHATypeDocument newInstance(XmlOptions options) {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().newInstance( MHATypeDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static MHATypeDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as a document of this type and throws XmlException on malformed XML.
          // Whether the text is one of the allowed strings is not checked here; validate() on the
          // result reports a value outside the enumeration.
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, MHATypeDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static MHATypeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // String parse with caller-supplied options.
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, MHATypeDocument.type, options );
        }
        
          /** @param file the file from which to load an xml document */
        public static MHATypeDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads the file and parses it. I/O problems raise IOException and XML problems raise
          // XmlException.
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( file, MHATypeDocument.type, null );
        }
        
        /**
         * File parse with caller-supplied options.
         */
        public static MHATypeDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( file, MHATypeDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static MHATypeDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          // Fetches the URL's content before parsing, so connection errors surface as IOException.
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( u, MHATypeDocument.type, null );
        }
        
        /**
         * URL parse with caller-supplied options.
         */
        public static MHATypeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( u, MHATypeDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static MHATypeDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          // Parses bytes from the stream. This method does not close it.
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( is, MHATypeDocument.type, null );
        }
        
        /**
         * Byte-stream parse with caller-supplied options.
         */
        public static MHATypeDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( is, MHATypeDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static MHATypeDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          // Parses from an already-decoded character stream.
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( r, MHATypeDocument.type, null );
        }
        
        /**
         * Character-stream parse with caller-supplied options.
         */
        public static MHATypeDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( r, MHATypeDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader to use as the source of events for the parse */
        public static MHATypeDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Builds the document from StAX events starting at the reader's current position.
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( sr, MHATypeDocument.type, null );
        }
        
        /**
         * StAX parse with caller-supplied options.
         */
        public static MHATypeDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( sr, MHATypeDocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node.
         */
        public static MHATypeDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( node, MHATypeDocument.type, null );
        }
        
        /**
         * DOM parse with caller-supplied options.
         */
        public static MHATypeDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( node, MHATypeDocument.type, options );
        }
        
        /**
         * Parses from the library's own event stream, which may also throw XMLStreamException.
         */
        public static MHATypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( xis, MHATypeDocument.type, null );
        }
        
        /**
         * Event-stream parse with caller-supplied options.
         */
        public static MHATypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (MHATypeDocument) XmlBeans.getContextTypeLoader().parse( xis, MHATypeDocument.type, options );
        }
        
        /**
         * Does not build a document. It wraps the event stream so each event is checked against
         * this document type as the caller reads it.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, MHATypeDocument.type, null );
        }
        
        /**
         * Validating wrapper with caller-supplied options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, MHATypeDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML mHAType element.
     *
     * This is an atomic type that is a restriction of XmlString.
     */
    public interface MHAType extends XmlString
    {
        /**
         * Handle for the element's restricted string type, taken from the same type system as the
         * document type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(MHAType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhatype973felemtype");
        
        /**
         * Each constant comes from looking its string up in Enum.table, so it is the very instance
         * stored there and can be compared with ==. The string must match a table entry exactly,
         * including case, because forString returns null when none matches.
         */
        MHAType.Enum OTHER = MHAType.Enum.forString("Other");
        MHAType.Enum WMHA = MHAType.Enum.forString("WMHA");
        MHAType.Enum WMHB = MHAType.Enum.forString("WMHB");
        MHAType.Enum WMHC = MHAType.Enum.forString("WMHC");
        MHAType.Enum WMHD = MHAType.Enum.forString("WMHD");
        MHAType.Enum MDTA = MHAType.Enum.forString("MDTA");
        MHAType.Enum MDPA = MHAType.Enum.forString("MDPA");
        MHAType.Enum MDGA = MHAType.Enum.forString("MDGA");
        MHAType.Enum MDDA = MHAType.Enum.forString("MDDA");
        MHAType.Enum FLJA = MHAType.Enum.forString("FLJA");
        /**
         * Constant names put an underscore before the trailing digit, while the schema strings do
         * not: DTMAFV_1 stands for "DTMAFV1" and carries code 11.
         */
        MHAType.Enum DTMAFV_1 = MHAType.Enum.forString("DTMAFV1");
        MHAType.Enum DTMAFV_3 = MHAType.Enum.forString("DTMAFV3");
        MHAType.Enum DTMAFV_4 = MHAType.Enum.forString("DTMAFV4");
        MHAType.Enum DTMARETFV_1 = MHAType.Enum.forString("DTMARETFV1");
        MHAType.Enum DTMARETFV_2 = MHAType.Enum.forString("DTMARETFV2");
        MHAType.Enum DTMARETFV_3 = MHAType.Enum.forString("DTMARETFV3");
        MHAType.Enum DTMARETFV_4 = MHAType.Enum.forString("DTMARETFV4");
        MHAType.Enum SDTMARETFV_1 = MHAType.Enum.forString("SDTMARETFV1");
        MHAType.Enum SDTMARETFV_2 = MHAType.Enum.forString("SDTMARETFV2");
        MHAType.Enum SDTMARETFV_3 = MHAType.Enum.forString("SDTMARETFV3");
        MHAType.Enum TMAFV_1 = MHAType.Enum.forString("TMAFV1");
        MHAType.Enum TMAFV_3 = MHAType.Enum.forString("TMAFV3");
        MHAType.Enum TMAFV_4 = MHAType.Enum.forString("TMAFV4");
        MHAType.Enum TMARETFV_1 = MHAType.Enum.forString("TMARETFV1");
        
        /**
         * Int mirrors of the Enum codes. They are compile-time constants, so they can serve as
         * case labels when switching on enumValue().intValue(). For example, a value read as
         * "WMHA" gives intValue() 2, which matches INT_WMHA.
         */
        int INT_OTHER = MHAType.Enum.INT_OTHER;
        int INT_WMHA = MHAType.Enum.INT_WMHA;
        int INT_WMHB = MHAType.Enum.INT_WMHB;
        int INT_WMHC = MHAType.Enum.INT_WMHC;
        int INT_WMHD = MHAType.Enum.INT_WMHD;
        int INT_MDTA = MHAType.Enum.INT_MDTA;
        int INT_MDPA = MHAType.Enum.INT_MDPA;
        int INT_MDGA = MHAType.Enum.INT_MDGA;
        int INT_MDDA = MHAType.Enum.INT_MDDA;
        int INT_FLJA = MHAType.Enum.INT_FLJA;
        int INT_DTMAFV_1 = MHAType.Enum.INT_DTMAFV_1;
        int INT_DTMAFV_3 = MHAType.Enum.INT_DTMAFV_3;
        int INT_DTMAFV_4 = MHAType.Enum.INT_DTMAFV_4;
        int INT_DTMARETFV_1 = MHAType.Enum.INT_DTMARETFV_1;
        int INT_DTMARETFV_2 = MHAType.Enum.INT_DTMARETFV_2;
        int INT_DTMARETFV_3 = MHAType.Enum.INT_DTMARETFV_3;
        int INT_DTMARETFV_4 = MHAType.Enum.INT_DTMARETFV_4;
        int INT_SDTMARETFV_1 = MHAType.Enum.INT_SDTMARETFV_1;
        int INT_SDTMARETFV_2 = MHAType.Enum.INT_SDTMARETFV_2;
        int INT_SDTMARETFV_3 = MHAType.Enum.INT_SDTMARETFV_3;
        int INT_TMAFV_1 = MHAType.Enum.INT_TMAFV_1;
        int INT_TMAFV_3 = MHAType.Enum.INT_TMAFV_3;
        int INT_TMAFV_4 = MHAType.Enum.INT_TMAFV_4;
        int INT_TMARETFV_1 = MHAType.Enum.INT_TMARETFV_1;
        
        /**
         * Gets the enum value
         */
        StringEnumAbstractBase enumValue();
        
        /**
         * Sets the enum value
         */
        void set(StringEnumAbstractBase value);
        
        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument$MHAType.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_OTHER
         * Enum.forString(s); // returns the enum value for a string
         * Enum.forInt(i); // returns the enum value for an int
         * </pre>
         * Enumeration objects are immutable singleton objects that
         * can be compared using == object equality. They have no
         * public constructor. See the constants defined within this
         * class for all the valid values.
         */
        final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
        {
            /**
             * Returns the enum value for a string, or null if none.
             */
            public static MHAType.Enum forString(java.lang.String s)
                { return (MHAType.Enum)table.forString(s); }
            /**
             * Returns the enum value corresponding to an int, or null if none.
             */
            public static MHAType.Enum forInt(int i)
                { return (MHAType.Enum)table.forInt(i); }
            
            /**
             * Passes the string and code to the base class. Because the constructor is private,
             * the table initializer below is the only place instances are created, which keeps one
             * instance per value.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * Codes run from 1 to 24 in the same order as the table entries. Each must be unique,
             * because forInt and readResolve find instances by this code.
             */
            static final int INT_OTHER = 1;
            static final int INT_WMHA = 2;
            static final int INT_WMHB = 3;
            static final int INT_WMHC = 4;
            static final int INT_WMHD = 5;
            static final int INT_MDTA = 6;
            static final int INT_MDPA = 7;
            static final int INT_MDGA = 8;
            static final int INT_MDDA = 9;
            static final int INT_FLJA = 10;
            static final int INT_DTMAFV_1 = 11;
            static final int INT_DTMAFV_3 = 12;
            static final int INT_DTMAFV_4 = 13;
            static final int INT_DTMARETFV_1 = 14;
            static final int INT_DTMARETFV_2 = 15;
            static final int INT_DTMARETFV_3 = 16;
            static final int INT_DTMARETFV_4 = 17;
            static final int INT_SDTMARETFV_1 = 18;
            static final int INT_SDTMARETFV_2 = 19;
            static final int INT_SDTMARETFV_3 = 20;
            static final int INT_TMAFV_1 = 21;
            static final int INT_TMAFV_3 = 22;
            static final int INT_TMAFV_4 = 23;
            static final int INT_TMARETFV_1 = 24;
            
            /**
             * The table holds all 24 instances, and forString and forInt search it by string or by
             * code. Adding an allowed value takes a new entry here, a new INT_ code above, and
             * matching constants on MHAType, or the three forms fall out of step.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new MHAType.Enum[]
                {
                    new MHAType.Enum("Other", INT_OTHER),
                    new MHAType.Enum("WMHA", INT_WMHA),
                    new MHAType.Enum("WMHB", INT_WMHB),
                    new MHAType.Enum("WMHC", INT_WMHC),
                    new MHAType.Enum("WMHD", INT_WMHD),
                    new MHAType.Enum("MDTA", INT_MDTA),
                    new MHAType.Enum("MDPA", INT_MDPA),
                    new MHAType.Enum("MDGA", INT_MDGA),
                    new MHAType.Enum("MDDA", INT_MDDA),
                    new MHAType.Enum("FLJA", INT_FLJA),
                    new MHAType.Enum("DTMAFV1", INT_DTMAFV_1),
                    new MHAType.Enum("DTMAFV3", INT_DTMAFV_3),
                    new MHAType.Enum("DTMAFV4", INT_DTMAFV_4),
                    new MHAType.Enum("DTMARETFV1", INT_DTMARETFV_1),
                    new MHAType.Enum("DTMARETFV2", INT_DTMARETFV_2),
                    new MHAType.Enum("DTMARETFV3", INT_DTMARETFV_3),
                    new MHAType.Enum("DTMARETFV4", INT_DTMARETFV_4),
                    new MHAType.Enum("SDTMARETFV1", INT_SDTMARETFV_1),
                    new MHAType.Enum("SDTMARETFV2", INT_SDTMARETFV_2),
                    new MHAType.Enum("SDTMARETFV3", INT_SDTMARETFV_3),
                    new MHAType.Enum("TMAFV1", INT_TMAFV_1),
                    new MHAType.Enum("TMAFV3", INT_TMAFV_3),
                    new MHAType.Enum("TMAFV4", INT_TMAFV_4),
                    new MHAType.Enum("TMARETFV1", INT_TMARETFV_1),
                }
            );
            /**
             * Fixed version for serialized Enum instances.
             */
            private static final long serialVersionUID = 1L;
            /**
             * After deserialization the copy is swapped for the table's instance with the same
             * code. This keeps == comparisons against the MHAType constants working for values
             * read back from a stream.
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
             * Builds a standalone value of the enumerated string type from the given Java object
             * through the schema type's conversion. No document is created.
             */
            public static MHATypeDocument.MHAType newValue(java.lang.Object obj) {
              return (MHATypeDocument.MHAType) type.newValue( obj ); }
            
            /**
             * Returns an empty standalone MHAType value. It can be set with set and passed to
             * xsetMHAType.
             */
            public static MHATypeDocument.MHAType newInstance() {
              return (MHATypeDocument.MHAType) XmlBeans.getContextTypeLoader().newInstance( MHATypeDocument.MHAType.type, null ); }
            
            /**
             * Standalone value creation with caller-supplied options.
             */
            public static MHATypeDocument.MHAType newInstance(XmlOptions options) {
              return (MHATypeDocument.MHAType) XmlBeans.getContextTypeLoader().newInstance( MHATypeDocument.MHAType.type, options ); }
            
            /**
             * The private constructor keeps this Factory a holder of static methods only.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

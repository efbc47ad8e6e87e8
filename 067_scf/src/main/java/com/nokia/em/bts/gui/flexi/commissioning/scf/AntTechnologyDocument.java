/*
 * Binds an XML document whose single antTechnology element holds a restricted string value, using
 * Apache XMLBeans. The document interface reads and writes that element in two ways: as an Enum
 * constant, or as the XmlString-based AntTechnology object. Its Factory builds instances from
 * strings, files, URLs, byte and character streams, StAX readers, XMLBeans streams and DOM nodes
 * by passing each input, together with the static type, to the context type loader. The nested
 * AntTechnology type keeps the three permitted values as singleton Enum objects in one lookup
 * table. The named constants, forString, forInt and deserialisation all resolve through that
 * table.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * Extends XmlObject, so besides the four accessors every instance supports the generic XMLBeans
 * operations such as validate, copy and save.
 */
public interface AntTechnologyDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised, from the type system found through this
     * interface's class loader; every Factory method hands it to the loader, so both parsing and
     * creation produce this document type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AntTechnologyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("anttechnologyd20edoctype");

    /**
     * Gets the "antTechnology" element
     */
    AntTechnologyDocument.AntTechnology.Enum getAntTechnology();

    /**
     * Gets (as xml) the "antTechnology" element
     */
    AntTechnologyDocument.AntTechnology xgetAntTechnology();

    /**
     * Sets the "antTechnology" element
     */
    void setAntTechnology(AntTechnologyDocument.AntTechnology.Enum antTechnology);

    /**
     * Sets (as xml) the "antTechnology" element
     */
    void xsetAntTechnology(AntTechnologyDocument.AntTechnology antTechnology);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document of this type through the context type loader; null options
         * mean the loader's defaults apply.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the text as XML into this document type; malformed text is reported through
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        /**
         * Each overload taking XmlOptions behaves like its partner without them, except that the
         * options reach the loader in place of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.io.File file) throws XmlException, IOException {
          // Reads and parses the whole file; failures to read it surface as IOException, kept
          // apart from XmlException for bad content.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        /**
         * Fetches the document from the URL and parses it, with the same two kinds of failure as
         * the file form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.net.URL u) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /**
         * Parses from raw bytes, so the character encoding is worked out from the XML itself
         * rather than given by the caller.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.io.InputStream is) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /**
         * Parses from characters that are already decoded, so an encoding named in the XML
         * declaration does not change how the text is read.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.io.Reader r) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * Builds the document from the events of a StAX reader; unlike the stream forms, no
         * IOException is declared.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /**
         * Takes its input from an existing DOM node instead of text or bytes.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * Uses the XMLBeans stream interface, which adds XMLStreamException to the declared
         * failures.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * Does not build a document: it wraps the stream so that events read through the returned
         * stream are validated against this document type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        private Factory() { } // No instance of this class allowed
    }

    /**
     * An XML antTechnology(@).
     *
     * This is a restricted string type.
     */
    public interface AntTechnology extends XmlString
    {
        /**
         * Type of the element value itself, resolved from the same type system as the document;
         * the nested Factory uses it to make standalone values.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(AntTechnology.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("anttechnology591felemtype");

        /**
         * Returns the current text as one of the Enum objects, which can be compared with == or
         * switched on through intValue().
         */
        StringEnumAbstractBase enumValue();
        /**
         * Writes the text of the given enum, e.g. passing DATA stores "data".
         */
        void set(StringEnumAbstractBase e);

        /**
         * Each constant is looked up by text in Enum.table, so it is the very singleton the table
         * holds; a text here that matched no table entry would leave the constant null, since
         * forString returns null for unknown strings.
         */
        static final Enum VOICE = Enum.forString("voice");
        static final Enum DATA = Enum.forString("data");
        static final Enum VOICE_DATA = Enum.forString("voice/data");

        /**
         * Mirrors the Enum int codes on this interface for switch statements: VOICE is 1, DATA 2
         * and VOICE_DATA 3.
         */
        static final int INT_VOICE = Enum.INT_VOICE;
        static final int INT_DATA = Enum.INT_DATA;
        static final int INT_VOICE_DATA = Enum.INT_VOICE_DATA;

        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_VOICE
         * Enum.forString(s); // returns the enum value for a string
         * Enum.forInt(i); // returns the enum value for an int
         * </pre>
         * Enumeration objects are immutable singleton objects that
         * can be compared using == object equality. They have no
         * public constructor. See the constants defined within this
         * class for all the valid values.
         */
        public static final class Enum extends StringEnumAbstractBase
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
             * Private so the three table entries stay the only instances; StringEnumAbstractBase
             * keeps the string for toString and the int for intValue.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }

            /**
             * Codes must stay distinct because forInt looks entries up by them; forInt(3) gives
             * VOICE_DATA, while forInt(0) or forInt(4) gives null.
             */
            static final int INT_VOICE = 1;
            static final int INT_DATA = 2;
            static final int INT_VOICE_DATA = 3;

            /**
             * Filled when Enum is initialised, before the outer constants call forString. Lookups
             * match the exact string, so forString("voice/data") finds the third entry, while
             * "Voice" or "voice data" give null.
             */
            public static final StringEnumAbstractBase.Table table =
                new StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("voice", INT_VOICE),
                    new Enum("data", INT_DATA),
                    new Enum("voice/data", INT_VOICE_DATA),
                }
            );
            private static final long serialVersionUID = 1L;
            /**
             * Deserialising would otherwise create a fresh Enum and break == comparison;
             * readResolve swaps it for the table's object with the same code, e.g. a read-back
             * object with code 2 becomes DATA.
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
             * Converts a plain Java value into an AntTechnology using the element's schema type,
             * not the document type.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology) type.newValue( obj ); }

            /**
             * Makes a standalone value of the element type rather than a whole document.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology) XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology) XmlBeans.getContextTypeLoader().newInstance( type, options ); }

            private Factory() { } // No instance of this class allowed
        }
    }
}

package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Localname: polarity
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument
 */
public interface PolarityDocument extends XmlObject
{
    /**
     * The handle string must match an entry in the compiled schema type system named here; if the
     * schema is regenerated under another name, this lookup fails when the interface is first
     * loaded.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(PolarityDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("polaritycd6bdoctype");

    /**
     * Gets the "polarity" element
     */
    PolarityDocument.Polarity.Enum getPolarity();

    /**
     * Gets (as xml) the "polarity" element
     */
    PolarityDocument.Polarity xgetPolarity();

    /**
     * Sets the "polarity" element
     */
    void setPolarity(PolarityDocument.Polarity.Enum polarity);

    /**
     * Sets (as xml) the "polarity" element
     */
    void xsetPolarity(PolarityDocument.Polarity polarity);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        public static PolarityDocument newInstance() {
          // A null options argument means library defaults; the cast holds because the loader
          // builds an instance of this document type.
          return (PolarityDocument) XmlBeans.getContextTypeLoader().newInstance( PolarityDocument.type, null );
        }

        public static PolarityDocument newInstance( XmlOptions options ) {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().newInstance( PolarityDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static PolarityDocument parse( String xmlAsString ) throws XmlException {
          // Parsing against this type fails with XmlException when the root element is not
          // polarity; a value outside the enumeration shows up only when the document is
          // validated.
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PolarityDocument.type, null );
        }

        public static PolarityDocument parse( String xmlAsString, XmlOptions options ) throws XmlException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PolarityDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static PolarityDocument parse( File file ) throws XmlException, IOException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( file, PolarityDocument.type, null );
        }

        public static PolarityDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( file, PolarityDocument.type, options );
        }

        public static PolarityDocument parse( URL u ) throws XmlException, IOException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( u, PolarityDocument.type, null );
        }

        public static PolarityDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( u, PolarityDocument.type, options );
        }

        public static PolarityDocument parse( InputStream is ) throws XmlException, IOException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( is, PolarityDocument.type, null );
        }

        public static PolarityDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( is, PolarityDocument.type, options );
        }

        public static PolarityDocument parse( Reader r ) throws XmlException, IOException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( r, PolarityDocument.type, null );
        }

        public static PolarityDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( r, PolarityDocument.type, options );
        }

        public static PolarityDocument parse( XMLStreamReader sr ) throws XmlException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( sr, PolarityDocument.type, null );
        }

        public static PolarityDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( sr, PolarityDocument.type, options );
        }

        public static PolarityDocument parse( Node node ) throws XmlException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( node, PolarityDocument.type, null );
        }

        public static PolarityDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( node, PolarityDocument.type, options );
        }

        /**
         * The XMLInputStream overloads can also throw XMLStreamException from the stream itself,
         * besides schema errors.
         */
        public static PolarityDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( xis, PolarityDocument.type, null );
        }

        public static PolarityDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (PolarityDocument) XmlBeans.getContextTypeLoader().parse( xis, PolarityDocument.type, options );
        }

        /**
         * Wraps the stream so its events are checked against this document type while they are
         * read.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PolarityDocument.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PolarityDocument.type, options );
        }

        /**
         * Private so the factory is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * An XML polarity element.
     *
     * This is an atomic string type with enumerated values.
     */
    public interface Polarity extends XmlString
    {
        /**
         * Resolves the element type from the same type system as the document; the handle must
         * match the compiled schema.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(Polarity.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("polarity727felemtype");

        /**
         * Returns the value as the library base type; cast to Polarity.Enum to compare with the
         * constants.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);

        /**
         * Resolved through the table by exact string, so the spelling must match the table entry,
         * including the underscore and capitalisation.
         */
        static final Enum NORMALLY_OPEN = Enum.forString("Normally_open");
        static final Enum NORMALLY_CLOSED = Enum.forString("Normally_closed");

        /**
         * Re-exported from Enum so callers can write Polarity.INT_NORMALLY_OPEN in switch cases
         * without naming the nested class.
         */
        static final int INT_NORMALLY_OPEN = Enum.INT_NORMALLY_OPEN;
        static final int INT_NORMALLY_CLOSED = Enum.INT_NORMALLY_CLOSED;

        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument$Polarity.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_NORMALLY_OPEN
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
            public static Enum forString( String s )
                { return (Enum) table.forString( s ); }

            /**
             * Returns the enum value corresponding to an int, or null if none.
             */
            public static Enum forInt( int i )
                { return (Enum) table.forInt( i ); }

            /**
             * Private so that the table holds the only instances, which keeps identity comparison
             * valid.
             */
            private Enum( String s, int i )
                { super( s, i ); }

            /**
             * These codes are what intValue returns and what switch statements use, so they must
             * stay unique and in step with the entries in the table below.
             */
            static final int INT_NORMALLY_OPEN = 1;
            static final int INT_NORMALLY_CLOSED = 2;

            /**
             * The table maps both ways between the schema strings and the int codes; forString and
             * forInt return null for anything not listed here, including strings differing only in
             * case.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum( "Normally_open", INT_NORMALLY_OPEN ),
                    new Enum( "Normally_closed", INT_NORMALLY_CLOSED ),
                }
            );
            private static final long serialVersionUID = 1L;
            /**
             * Deserialization must return the shared singleton for the int code, otherwise a
             * deserialized value would be a new object and == comparisons against NORMALLY_OPEN or
             * NORMALLY_CLOSED would fail.
             */
            private java.lang.Object readResolve() { return forInt( intValue() ); } 
        }

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * newValue converts a plain object into a Polarity value of this schema type, for
             * example the string Normally_open.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity newValue(Object obj) {
              return (Polarity) PolarityDocument.Polarity.type.newValue( obj ); }
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity newInstance() {
              return (PolarityDocument.Polarity) XmlBeans.getContextTypeLoader().newInstance( PolarityDocument.Polarity.type, null ); }
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity newInstance( XmlOptions options ) {
              return (PolarityDocument.Polarity) XmlBeans.getContextTypeLoader().newInstance( PolarityDocument.Polarity.type, options ); }

            private Factory() { } // No instance of this class allowed
        }
    }
}

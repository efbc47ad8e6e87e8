/*
 * Binds an XML document whose single antType element holds one of nine restricted strings, "Type
 * 1" through "Type 9", using Apache XMLBeans. The document interface reads and writes that element
 * either as an Enum constant or as the XmlString-based AntType object. Its Factory produces
 * instances by passing the chosen input source and the static type to the context type loader. The
 * nested Enum keeps the nine values in one lookup table. The named constants, the string and int
 * lookups and deserialisation all resolve to those table objects, and each object's int code
 * equals the number in its text.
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
 * Extends XmlObject, so instances also carry the generic XMLBeans operations next to the four
 * antType accessors.
 */
public interface AntTypeDocument extends XmlObject
{
    /**
     * Resolved at interface initialisation from the type system on this interface's class loader;
     * it is the target type for every Factory call below.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AntTypeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("anttypec93cdoctype");

    /**
     * Returns the antType element's value as one of the nine Enum constants.
     */
    AntTypeDocument.AntType.Enum getAntType();

    /**
     * Returns the element as an AntType value object instead, for callers that need its XmlString
     * operations.
     */
    AntTypeDocument.AntType xgetAntType();

    /**
     * Stores the text of the given constant, e.g. TYPE_4 writes "Type 4".
     */
    void setAntType(AntTypeDocument.AntType.Enum antType);

    /**
     * Sets the element from an AntType value object rather than from an Enum constant.
     */
    void xsetAntType(AntTypeDocument.AntType antType);

    public static final class Factory
    {
        /**
         * Creates an empty document of this type; null options leave the loader's defaults in
         * place.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the text into this document type; malformed XML is reported as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        /**
         * Every overload with XmlOptions matches its partner above, except that the options reach
         * the loader in place of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.io.File file) throws XmlException, IOException {
          // Reads the whole file; read failures come as IOException, bad content as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.net.URL u) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /**
         * Reads raw bytes, leaving the character encoding to be found from the XML itself.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.io.InputStream is) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /**
         * Reads characters that are already decoded, so the encoding declared in the XML does not
         * change decoding.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.io.Reader r) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * Takes its input as StAX events; no IOException is declared here.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /**
         * Takes an existing DOM node as input instead of text or bytes.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * Uses the XMLBeans stream interface, which adds XMLStreamException to the possible
         * failures.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * Builds no document: the returned stream passes on the same events while validating them
         * against this document type.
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
     * An XML antType(@).
     *
     * This is a restricted string type.
     */
    public interface AntType extends XmlString
    {
        /**
         * Value type of the element itself, from the same type system as the document;
         * AntType.Factory creates values of it.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(AntType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("anttype95dfelemtype");

        /**
         * Gives the text as its table Enum object, which can be compared with ==.
         */
        StringEnumAbstractBase enumValue();
        /**
         * Writes the string form of the given enum as the element text.
         */
        void set(StringEnumAbstractBase e);

        /**
         * Looked up by text in Enum.table, so each constant is the table's own object; a text not
         * found in the table would leave the constant null.
         */
        static final Enum TYPE_1 = Enum.forString("Type 1");
        static final Enum TYPE_2 = Enum.forString("Type 2");
        static final Enum TYPE_3 = Enum.forString("Type 3");
        static final Enum TYPE_4 = Enum.forString("Type 4");
        static final Enum TYPE_5 = Enum.forString("Type 5");
        static final Enum TYPE_6 = Enum.forString("Type 6");
        static final Enum TYPE_7 = Enum.forString("Type 7");
        static final Enum TYPE_8 = Enum.forString("Type 8");
        static final Enum TYPE_9 = Enum.forString("Type 9");

        /**
         * Int codes mirrored from Enum for switch statements; each equals the digit in its text,
         * e.g. INT_TYPE_7 is 7.
         */
        static final int INT_TYPE_1 = Enum.INT_TYPE_1;
        static final int INT_TYPE_2 = Enum.INT_TYPE_2;
        static final int INT_TYPE_3 = Enum.INT_TYPE_3;
        static final int INT_TYPE_4 = Enum.INT_TYPE_4;
        static final int INT_TYPE_5 = Enum.INT_TYPE_5;
        static final int INT_TYPE_6 = Enum.INT_TYPE_6;
        static final int INT_TYPE_7 = Enum.INT_TYPE_7;
        static final int INT_TYPE_8 = Enum.INT_TYPE_8;
        static final int INT_TYPE_9 = Enum.INT_TYPE_9;

        /**
         * Immutable singleton values of the antType element; the only instances are the nine built
         * in the table.
         */
        public static final class Enum extends StringEnumAbstractBase
        {
            /**
             * Finds the entry by exact text: forString("Type 7") gives TYPE_7, while "Type7",
             * "type 7" or "Type 10" give null.
             */
            public static Enum forString(java.lang.String s)
                { return (Enum)table.forString(s); }
            /**
             * Finds the entry by code: forInt(9) gives TYPE_9, while forInt(0) or forInt(10) gives
             * null.
             */
            public static Enum forInt(int i)
                { return (Enum)table.forInt(i); }

            /**
             * Private so that no objects besides the nine in the table exist; the base class keeps
             * the text for toString and the code for intValue.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }

            /**
             * Codes 1 to 9 must stay distinct, since forInt and readResolve look entries up by
             * them.
             */
            static final int INT_TYPE_1 = 1;
            static final int INT_TYPE_2 = 2;
            static final int INT_TYPE_3 = 3;
            static final int INT_TYPE_4 = 4;
            static final int INT_TYPE_5 = 5;
            static final int INT_TYPE_6 = 6;
            static final int INT_TYPE_7 = 7;
            static final int INT_TYPE_8 = 8;
            static final int INT_TYPE_9 = 9;

            /**
             * Created when Enum is initialised, before the outer constants are looked up; its
             * order matches the codes 1 to 9.
             */
            public static final StringEnumAbstractBase.Table table =
                new StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("Type 1", INT_TYPE_1),
                    new Enum("Type 2", INT_TYPE_2),
                    new Enum("Type 3", INT_TYPE_3),
                    new Enum("Type 4", INT_TYPE_4),
                    new Enum("Type 5", INT_TYPE_5),
                    new Enum("Type 6", INT_TYPE_6),
                    new Enum("Type 7", INT_TYPE_7),
                    new Enum("Type 8", INT_TYPE_8),
                    new Enum("Type 9", INT_TYPE_9),
                }
            );
            private static final long serialVersionUID = 1L;
            /**
             * Replaces each deserialised object with the table's singleton of the same code, so ==
             * still holds; e.g. a read-back object with code 5 becomes TYPE_5.
             */
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }

        public static final class Factory
        {
            /**
             * Converts a plain Java value into an AntType through the element's schema type.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType) type.newValue( obj ); }

            /**
             * Makes a standalone AntType value rather than a whole document.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }

            /**
             * Private, so this Factory is used only through its static methods.
             */
            private Factory() { } 
        }
    }
}

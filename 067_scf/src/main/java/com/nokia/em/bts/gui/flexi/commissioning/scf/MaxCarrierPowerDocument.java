package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * A document containing one Max.Carrier.Power element: the maximum power of a cell's carrier in
 * dBm (39, 43, 46 and 47.8 dBm are 8, 20, 40 and 60 W), or empty.
 */
public interface MaxCarrierPowerDocument extends XmlObject
{
    /**
     * Resolved once when the interface is first initialised, through the class loader that loaded
     * this interface. If the named type system or the handle cannot be found there, initialisation
     * fails and every use of this interface or its factories fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(MaxCarrierPowerDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("maxcarrierpower696edoctype");

    /**
     * This is an XML Schema enumeration value.
     */
    public static interface MaxCarrierPower extends XmlString
    {
        /**
         * Schema type of the element's own content, distinct from the document type above. Every
         * nested factory method creates or converts values against this type, not the document
         * type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(MaxCarrierPower.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("maxcarrierpowerd5ffelemtype");

        /**
         * Returns the matching Enum singleton, so callers can compare the result with == against
         * the constants below.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Accepts any StringEnumAbstractBase, but the value is checked against this schema type;
         * only the five Enum constants here (maximum carrier power in dBm, or empty) are valid
         * values.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);

        /**
         * Each constant is looked up in the table, so it refers to the same singleton that
         * forString and forInt return. These fields must stay after nothing that reads them during
         * interface initialisation.
         */
        static final Enum X_39 = Enum.forString("39");
        /**
         * Each argument must equal a table string exactly. Enum.forString("43.0") or forString("
         * 43") would return null, leaving the constant null and every == test against it false.
         */
        static final Enum X_43 = Enum.forString("43");
        static final Enum X_46 = Enum.forString("46");
        /**
         * "47.8" is matched as text, not as a number, so "47.80" or "47,8" find no entry even
         * though they name the same power.
         */
        static final Enum X_47_8 = Enum.forString("47.8");
        /**
         * The empty string is a legal value of its own, distinct from the element being absent;
         * forString("") returns this constant, not null.
         */
        static final Enum X = Enum.forString("");

        /**
         * Mirrors of the Enum codes so switch statements can use them as compile-time constants.
         */
        static final int INT_X_39 = Enum.INT_X_39;
        static final int INT_X_43 = Enum.INT_X_43;
        static final int INT_X_46 = Enum.INT_X_46;
        static final int INT_X_47_8 = Enum.INT_X_47_8;
        /**
         * The empty-string value takes code 5, after the four numeric values.
         */
        static final int INT_X = Enum.INT_X;

        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument$MaxCarrierPower.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_X_43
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
             * Private so the five table entries stay the only instances, which keeps == comparison
             * valid.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }

            /**
             * These codes must match the ones passed to the table entries below; forInt(3) returns
             * the "46" value only because both use INT_X_46.
             */
            static final int INT_X_39 = 1;
            /**
             * Codes run from 1 to 5 without gaps. forInt(0) and forInt(6) return null because no
             * table entry carries those codes.
             */
            static final int INT_X_43 = 2;
            static final int INT_X_46 = 3;
            /**
             * readResolve maps deserialised values back by code. Renumbering one of these
             * therefore changes what stored values resolve to: an old stream holding code 4 would
             * come back as whichever entry now has 4.
             */
            static final int INT_X_47_8 = 4;
            static final int INT_X = 5;

            /**
             * Holds the only instances. Lookups by text or code use this table, and a string or
             * int that matches no entry gives null.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("39", INT_X_39),
                    new Enum("43", INT_X_43),
                    new Enum("46", INT_X_46),
                    new Enum("47.8", INT_X_47_8),
                    new Enum("", INT_X),
                }
            );
            /**
             * Kept fixed so serialised values stay readable while the class changes. readResolve
             * below then swaps each one for its table singleton.
             */
            private static final long serialVersionUID = 1L;
            /**
             * Deserialisation would otherwise create a second object with the same code and break
             * == comparison; this swaps it for the table singleton. A code missing from the table
             * gives null.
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
             * Converts an arbitrary object to this element's content type; a value outside the
             * enumeration is checked by the type, not here.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower newValue(java.lang.Object obj) {
              // Builds the element's content type, not a document. The result fits
              // xsetMaxCarrierPower, but it is not a MaxCarrierPowerDocument.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower newInstance() {
              // A null options argument means the type loader uses its default options.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Null options behave the same as the no-argument newInstance above.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Final with only a private constructor, so this holder of static methods can be
             * neither instantiated nor subclassed.
             */
            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * Gets the "Max.Carrier.Power" element
     */
    MaxCarrierPowerDocument.MaxCarrierPower.Enum getMaxCarrierPower();

    /**
     * Gets (as xml) the "Max.Carrier.Power" element
     */
    MaxCarrierPowerDocument.MaxCarrierPower xgetMaxCarrierPower();

    /**
     * Sets the "Max.Carrier.Power" element
     */
    void setMaxCarrierPower(MaxCarrierPowerDocument.MaxCarrierPower.Enum maxCarrierPower);

    /**
     * Sets (as xml) the "Max.Carrier.Power" element
     */
    void xsetMaxCarrierPower(MaxCarrierPowerDocument.MaxCarrierPower maxCarrierPower);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document through the context type loader, which depends on the current
         * thread's context class loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        /**
         * Null options give the same result as the no-argument form. Each options overload below
         * pairs with a short one that passes null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses against the document type, so input whose root element differs from this
          // document type ends in XmlException rather than an object of another type. A null
          // options argument means defaults.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        /**
         * Options apply to this parse only. The short overload above is this call with null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument)XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.io.File file) throws XmlException, IOException {return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument)XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        /**
         * Variants without options pass null and behave like this one with default options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /**
         * A URL that cannot be opened or read gives IOException. Content that is not this document
         * gives XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.net.URL u) throws XmlException, IOException {return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument)XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /**
         * Reading starts at the stream's current position, so anything the caller has already
         * consumed is not part of the document.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.io.InputStream is) throws XmlException, IOException {return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument)XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /**
         * Characters from a Reader are already decoded, so an encoding named in the XML
         * declaration does not change how the text is read.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.io.Reader r) throws XmlException, IOException {return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument)XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /**
         * Declares only XmlException, unlike the File, URL and stream forms, so the call site
         * needs no IOException handling.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(XMLStreamReader sr) throws XmlException {return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument)XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /**
         * The node must have Max.Carrier.Power as its root element; any other element makes the
         * parse fail with XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /**
         * Streams from the XMLInputStream package carry their own XMLStreamException, separate
         * from the javax.xml.stream one.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /**
         * Wraps the stream so that it is checked against this document type as it is read, instead
         * of being parsed into an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, null ); }
        
        /**
         * Null options give the same validating stream as the overload above.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.type, options ); }
        
        /**
         * Final with only a private constructor, so this class can be neither instantiated nor
         * subclassed.
         */
        private Factory() { } // No instance of this class allowed
    }
}

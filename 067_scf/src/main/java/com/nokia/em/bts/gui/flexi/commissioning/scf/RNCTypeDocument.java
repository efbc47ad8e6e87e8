/*
 * Defines the typed XML binding for a document whose root element, RNCType, holds one of two
 * string values, kept as the constants NOKIA and OTHER. The nested Enum class owns a two-entry
 * table that maps each string to a code and back. The interface constants are fetched from that
 * table, so every lookup yields the same singleton object. The outer Factory creates, parses or
 * builds a validating stream through the context type loader with the document type. The nested
 * Factory creates lone element values of the element type, which callers read or write through
 * get/set (Enum) or xget/xset (typed XmlString).
 */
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
 * An XML document.
 */
public interface RNCTypeDocument extends XmlObject
{
    /**
     * Schema type of the whole document. It is looked up through this interface's class loader in
     * a type system with a fixed resource name, then resolved by handle. It is the type argument
     * of every outer Factory method.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(RNCTypeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("rnctype457cdoctype");

    /**
     * This is an XML Schema enumeration value.
     */
    public static interface RNCType extends XmlString
    {
        /**
         * Schema type of the element's simple content, taken from the same type system.
         * Unqualified uses of type inside this interface, such as in the nested Factory, mean this
         * field.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                XmlBeans.typeSystemForClassLoader(RNCType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("rnctype6ddfelemtype");

        /**
         * Gives the current content as the table's Enum singleton, returned as the base class, so
         * the caller casts it before comparing it with NOKIA or OTHER.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Writes an enumeration value into the element, storing its string form as the text.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);

        /**
         * Calling forString here triggers loading of Enum and its table, so NOKIA and OTHER are
         * the very objects the table hands out. The match is exact: any string other than these
         * two gives null.
         */
        static final Enum NOKIA = Enum.forString("Nokia");
        static final Enum OTHER = Enum.forString("Other");

        /**
         * Copies of the Enum codes, so switches can write RNCType.INT_OTHER directly.
         */
        static final int INT_NOKIA = Enum.INT_NOKIA;
        static final int INT_OTHER = Enum.INT_OTHER;

        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument$RNCType.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_NOKIA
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
             * Private, so only the two table entries exist and == comparison is reliable.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }

            /**
             * The first string gets code 1 and "Other" gets code 2. forInt(2) returns OTHER, while
             * forInt(0) or forInt(3) find nothing.
             */
            static final int INT_NOKIA = 1;
            static final int INT_OTHER = 2;

            /**
             * Single registry for both lookups, built after the INT_ constants above, with one
             * entry per string and per code. A string that matches only by case, such as "other",
             * is not found.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("Nokia", INT_NOKIA),
                    new Enum("Other", INT_OTHER),
                }
            );
            private static final long serialVersionUID = 1L;
            /**
             * After deserialization this replaces the copy with the table singleton that has the
             * same code, which keeps == comparisons valid.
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
             * Converts a Java object into an element value through the element type's own
             * newValue, not through the context type loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType newInstance() {
              // Null options select the default settings. The value is created empty and stands
              // alone, outside any document.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }

    /**
     * Gets the "RNCType" element
     */
    RNCTypeDocument.RNCType.Enum getRNCType();

    /**
     * Gets (as xml) the "RNCType" element
     */
    RNCTypeDocument.RNCType xgetRNCType();

    /**
     * Sets the "RNCType" element
     */
    void setRNCType(RNCTypeDocument.RNCType.Enum rncType);

    /**
     * Sets (as xml) the "RNCType" element
     */
    void xsetRNCType(RNCTypeDocument.RNCType rncType);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document through the thread's context class loader. RNCType must then
         * be set before the document holds a value.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the text as this document type with defaults, raising XmlException when it does
          // not fit.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.io.File file) throws XmlException, IOException {
          // Loads from a file, so both IOException and XmlException can arise.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /**
         * Opens the URL and parses what it returns, so network or file errors come out as
         * IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.net.URL u) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /**
         * Parses bytes from a stream that the caller still owns.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.io.InputStream is) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /**
         * Parses characters, so the Reader's own decoding is used.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.io.Reader r) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /**
         * Builds the document from the StAX reader's events, starting where the reader is
         * positioned.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(XMLStreamReader sr) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /**
         * Binds an existing DOM node to this document type.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /**
         * Takes the XMLBeans stream interface, hence the extra XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /**
         * Returns a stream that checks events against the document type while they are read,
         * instead of building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.type, options ); }
        
        /**
         * Keeps the class as a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Binds one XML schema document whose root element, FeederVoltage, holds one of a fixed set of
 * string values, using Apache XmlBeans. The document type and the element's value type each
 * resolve their SchemaType once, when the interface is initialised, from a compiled type system
 * found through the class loader of a class cached in FeederVoltageDocumentClassLookup. Callers
 * create or parse instances only through the nested Factory classes, which hand the resolved type
 * to the context type loader and cast the result. The get and set pairs then read or write the
 * element either as a typed Enum or as an XML string value. Enum keeps a table that maps each
 * allowed string to an int, so values can be compared by identity or switched on by number.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Localname: FeederVoltage
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument
 */
public interface FeederVoltageDocument extends XmlObject
{
    /**
     * On first use the class is looked up by name and cached in the lookup class's documentClass
     * field, so later reads skip Class.forName. Its class loader locates the compiled type system,
     * and resolveHandle picks this document's type out of it. If the class cannot be found,
     * classForName turns the ClassNotFoundException into a NoClassDefFoundError, and
     * initialisation of this interface fails.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
        (FeederVoltageDocumentClassLookup.documentClass == null
            ? (FeederVoltageDocumentClassLookup.documentClass = FeederVoltageDocumentClassLookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument"))
            : FeederVoltageDocumentClassLookup.documentClass).getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("feedervoltage0996doctype");
    
    /**
     * Gets the "FeederVoltage" element
     */
    FeederVoltageDocument.FeederVoltage.Enum getFeederVoltage();
    
    /**
     * Gets (as xml) the "FeederVoltage" element
     */
    FeederVoltageDocument.FeederVoltage xgetFeederVoltage();
    
    /**
     * Sets the "FeederVoltage" element
     */
    void setFeederVoltage(FeederVoltageDocument.FeederVoltage.Enum feederVoltage);
    
    /**
     * Sets (as xml) the "FeederVoltage" element
     */
    void xsetFeederVoltage(FeederVoltageDocument.FeederVoltage feederVoltage);
    
    /**
     * An enumerated string type for the FeederVoltage element.
     */
    public interface FeederVoltage extends org.apache.xmlbeans.XmlString
    {
        /**
         * Works like the document-level lookup, but caches the class in voltageClass and resolves
         * the element's own simple type; the two handles differ, so swapping them would give every
         * factory call below the wrong type.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (FeederVoltageDocumentClassLookup.voltageClass == null
                ? (FeederVoltageDocumentClassLookup.voltageClass = FeederVoltageDocumentClassLookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument$FeederVoltage"))
                : FeederVoltageDocumentClassLookup.voltageClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("feedervoltage5a1felemtype");
        
        /**
         * Each constant comes from Enum's table rather than being built here, so it is the same
         * instance that forString and forInt return elsewhere and == comparison works; touching
         * Enum here also forces its table to be built first.
         */
        public static final Enum X_0 = Enum.forString("0");
        public static final Enum X_12 = Enum.forString("12");
        public static final Enum X_24 = Enum.forString("24");
        public static final Enum X_28 = Enum.forString("28");
        /**
         * The empty string is one of the listed values and maps to INT_X.
         */
        public static final Enum X = Enum.forString("");
        
        /**
         * These int codes mirror Enum's package-private constants so callers can switch on
         * intValue() without reaching into Enum; being compile-time constants, they are inlined
         * into callers.
         */
        public static final int INT_X_0 = Enum.INT_X_0;
        public static final int INT_X_12 = Enum.INT_X_12;
        public static final int INT_X_24 = Enum.INT_X_24;
        public static final int INT_X_28 = Enum.INT_X_28;
        public static final int INT_X = Enum.INT_X;
        
        /**
         * Returns the enum type for this type.
         */
        public org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        
        /**
         * Sets the enum value on this value.
         */
        public void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds a standalone value of this simple type from a Java object through the
             * resolved SchemaType, with no enclosing document.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage newValue(Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage newInstance() {
              // The context type loader is tied to the current thread's context class loader; null
              // options means library defaults.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * Enumeration of the allowed FeederVoltage values.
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
             * The constructor is private, so the only instances are the five in table, which keeps
             * identity comparison valid.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * The codes start at 1 and follow table order: "0" is 1, "12" is 2, "24" is 3, "28" is
             * 4 and "" is 5. So forInt(3) returns the instance for "24", while forInt(0) or
             * forInt(6) return null.
             */
            static final int INT_X_0 = 1;
            static final int INT_X_12 = 2;
            static final int INT_X_24 = 3;
            static final int INT_X_28 = 4;
            static final int INT_X = 5;
            
            /**
             * The table indexes the array both by string and by int; forString("12") returns the
             * second entry, and a string not listed, such as "48", yields null.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                  new Enum("0", INT_X_0),
                  new Enum("12", INT_X_12),
                  new Enum("24", INT_X_24),
                  new Enum("28", INT_X_28),
                  new Enum("", INT_X),
                }
            );
            private static final long serialVersionUID = 1L;
            /**
             * Deserialisation would otherwise make a fresh copy; readResolve swaps it for the
             * table's instance with the same int, so == checks and the X_ constants stay valid
             * after a round trip.
             */
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }
        
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates a new, empty document of this type; the FeederVoltage element is absent until
         * setFeederVoltage or xsetFeederVoltage is called.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Every parse overload follows one pattern: the context type loader reads the source
          // with this document type as the expected type, and the result is cast. The overloads
          // differ only in the source kind and in whether options are passed; read or parse
          // failures surface as the exceptions each signature declares.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(File file) throws XmlException, IOException {
          // The file is read from disk, so an I/O failure appears as IOException, separate from
          // XmlException for bad content.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(java.net.URL u) throws XmlException, IOException {
          // The URL's content is fetched and then parsed in the same way as the other sources.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(InputStream is) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(Reader r) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(XMLStreamReader sr) throws XmlException {
          // Reads from a StAX reader the caller has already positioned.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(Node node) throws XmlException {
          // Builds the bound document from an existing DOM node instead of raw text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the library's own older stream type, which is why its XMLStreamException is
          // declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream rather than a document; events read through it are checked
          // against this document type as they pass.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

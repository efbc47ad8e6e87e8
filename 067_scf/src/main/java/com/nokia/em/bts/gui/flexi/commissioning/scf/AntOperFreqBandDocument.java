/*
 * Gives typed Java access, through Apache XMLBeans, to an XML document whose root element holds
 * one value from a fixed list of fourteen labels, "Band I" to "Band XIV". Callers create or parse
 * documents through Factory, which passes the static SchemaType in type to the calling thread's
 * context type loader. They then read or write the value either as an Enum singleton or as the
 * typed XmlString node. The nested Enum keeps a table pairing each label with an int from 1 to 14,
 * and the constants, forString, forInt and deserialization all go through that table. The type
 * fields take their Class from AntOperFreqBandDocumentLoader.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * <p>Provides the get, set, and value-of constructor methods for root element: AntOperFreqBand</p>
 **/
public interface AntOperFreqBandDocument extends XmlObject
{
    /**
     * Computed once, at interface initialization. The Class cached in the loader is loaded by name
     * on first use and provides the class loader where XMLBeans looks up the named schema type
     * system. resolveHandle then takes this document's type from that system. All Factory methods
     * below pass this value, so it fixes the type of every document they create, parse or
     * validate.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(
            (AntOperFreqBandDocumentLoader.antOperFreqBandDocumentClass==null
                ? (AntOperFreqBandDocumentLoader.antOperFreqBandDocumentClass=AntOperFreqBandDocumentLoader.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument"))// com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument
                : AntOperFreqBandDocumentLoader.antOperFreqBandDocumentClass)
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antoperfreqband43cddoctype");
    
    /**
     * Gets the AntOperFreqBand element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum getAntOperFreqBand();
    
    /**
     * Gets (as xml) the AntOperFreqBand element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand xgetAntOperFreqBand();
    
    /**
     * Sets the AntOperFreqBand element
     */
    void setAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum antOperFreqBand);
    
    /**
     * Sets (as xml) the AntOperFreqBand element
     */
    void xsetAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand antOperFreqBand);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument newInstance() {
          // Null options means XMLBeans defaults. The instance comes from the calling thread's
          // context class loader rather than from the loader that resolved type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument newInstance(XmlOptions options) {
          // Passing null options gives the same result as the no-argument form.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text against type and casts the result to this interface; text that is not
          // well-formed raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Parse options, such as keeping line numbers, apply only to this call.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(File file) throws XmlException, IOException {
          // A missing or unreadable file surfaces as IOException, and bad XML as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.net.URL u) throws XmlException, IOException {
          // Loads from a URL, so connection or access errors are reported as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Raw bytes are decoded by the parser, so the encoding given in the XML declaration is
          // used.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.Reader r) throws XmlException, IOException {
          // Characters from a Reader are already decoded, so the caller, not the XML declaration,
          // decides the character set.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Builds the document from events of a StAX reader that the caller has already opened
          // and positioned.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Builds a new document of this type from the content of a DOM node.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Uses the XMLBeans XMLInputStream event API; stream errors come as XMLStreamException
          // alongside XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapper stream that checks events against type as they are read, so
          // validation happens while streaming instead of after a document is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML AntOperFreqBand.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument$AntOperFreqBand.
     */
    public interface AntOperFreqBand extends org.apache.xmlbeans.XmlString
    {
        /**
         * Simple type of the element, found through its own cached Class and handle in the same
         * type system. Because the interface extends XmlString its values are strings, and the
         * Enum below maps the fourteen labels it knows to Java constants.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                (AntOperFreqBandDocumentLoader.antOperFreqBandClass==null
                    ? (AntOperFreqBandDocumentLoader.antOperFreqBandClass=AntOperFreqBandDocumentLoader.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument$AntOperFreqBand"))// com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument$AntOperFreqBand
                    : AntOperFreqBandDocumentLoader.antOperFreqBandClass)
                .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antoperfreqbanddd7felemtype");
        
        /**
         * Returns the current value as the shared singleton from Enum's table, so it can be
         * compared with BAND_I and the other constants using ==.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Stores the label carried by the given enum value; for example, BAND_V writes "Band V".
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Each constant is looked up by its exact label. The first lookup initializes Enum and so
         * builds its table before any search. A label missing from the table would leave the
         * constant null, because forString returns null when nothing matches.
         */
        static final Enum BAND_I = Enum.forString("Band I");
        static final Enum BAND_II = Enum.forString("Band II");
        static final Enum BAND_III = Enum.forString("Band III");
        static final Enum BAND_IV = Enum.forString("Band IV");
        static final Enum BAND_V = Enum.forString("Band V");
        static final Enum BAND_VI = Enum.forString("Band VI");
        static final Enum BAND_VII = Enum.forString("Band VII");
        static final Enum BAND_VIII = Enum.forString("Band VIII");
        static final Enum BAND_IX = Enum.forString("Band IX");
        static final Enum BAND_X = Enum.forString("Band X");
        static final Enum BAND_XI = Enum.forString("Band XI");
        static final Enum BAND_XII = Enum.forString("Band XII");
        static final Enum BAND_XIII = Enum.forString("Band XIII");
        static final Enum BAND_XIV = Enum.forString("Band XIV");
        
        /**
         * These mirror the ints 1 to 14 defined in Enum. Being compile-time constants, they can
         * serve as switch case labels on intValue() without initializing Enum.
         */
        static final int INT_BAND_I = Enum.INT_BAND_I;
        static final int INT_BAND_II = Enum.INT_BAND_II;
        static final int INT_BAND_III = Enum.INT_BAND_III;
        static final int INT_BAND_IV = Enum.INT_BAND_IV;
        static final int INT_BAND_V = Enum.INT_BAND_V;
        static final int INT_BAND_VI = Enum.INT_BAND_VI;
        static final int INT_BAND_VII = Enum.INT_BAND_VII;
        static final int INT_BAND_VIII = Enum.INT_BAND_VIII;
        static final int INT_BAND_IX = Enum.INT_BAND_IX;
        static final int INT_BAND_X = Enum.INT_BAND_X;
        static final int INT_BAND_XI = Enum.INT_BAND_XI;
        static final int INT_BAND_XII = Enum.INT_BAND_XII;
        static final int INT_BAND_XIII = Enum.INT_BAND_XIII;
        static final int INT_BAND_XIV = Enum.INT_BAND_XIV;
        
        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument$AntOperFreqBand.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_BAND_I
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
             * Private, so the only instances are the fourteen created in table; this is what makes
             * == comparison between values reliable.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * The ints run from 1 to 14 in label order and are the keys forInt uses: forInt(5)
             * gives the "Band V" instance, while 0 or 15 gives null.
             */
            static final int INT_BAND_I = 1;
            static final int INT_BAND_II = 2;
            static final int INT_BAND_III = 3;
            static final int INT_BAND_IV = 4;
            static final int INT_BAND_V = 5;
            static final int INT_BAND_VI = 6;
            static final int INT_BAND_VII = 7;
            static final int INT_BAND_VIII = 8;
            static final int INT_BAND_IX = 9;
            static final int INT_BAND_X = 10;
            static final int INT_BAND_XI = 11;
            static final int INT_BAND_XII = 12;
            static final int INT_BAND_XIII = 13;
            static final int INT_BAND_XIV = 14;
            
            /**
             * Holds the single instance for each label and indexes it both by string and by int,
             * so forString("Band XII") and forInt(12) return the same object. Adding a band needs
             * a new entry here, a new INT_ constant and matching constants in the outer interface.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("Band I", INT_BAND_I),
                    new Enum("Band II", INT_BAND_II),
                    new Enum("Band III", INT_BAND_III),
                    new Enum("Band IV", INT_BAND_IV),
                    new Enum("Band V", INT_BAND_V),
                    new Enum("Band VI", INT_BAND_VI),
                    new Enum("Band VII", INT_BAND_VII),
                    new Enum("Band VIII", INT_BAND_VIII),
                    new Enum("Band IX", INT_BAND_IX),
                    new Enum("Band X", INT_BAND_X),
                    new Enum("Band XI", INT_BAND_XI),
                    new Enum("Band XII", INT_BAND_XII),
                    new Enum("Band XIII", INT_BAND_XIII),
                    new Enum("Band XIV", INT_BAND_XIV),
                }
            );
            /**
             * Fixed, so the serialized form does not depend on a version id computed from the
             * class's shape.
             */
            private static final long serialVersionUID = 1L;
            /**
             * Deserialization would otherwise produce a second object with the same label.
             * Returning the table's instance for the same int keeps each value a singleton, so a
             * deserialized BAND_III is == to the constant.
             */
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand newValue(java.lang.Object obj) {
              // Turns a Java object, such as the string "Band II", into a value of this simple
              // type through type.newValue; the result can be passed to xsetAntOperFreqBand.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand newInstance() {
              // Creates an empty value of the element type through the calling thread's context
              // type loader.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

/*
 * An XML document type.
 * Localname: Ant.Oper.Freq.Band
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one Ant.Oper.Freq.Band(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface AntOperFreqBandDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AntOperFreqBandDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antoperfreqband43cddoctype");
    
    /**
     * Gets the "Ant.Oper.Freq.Band" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum getAntOperFreqBand();
    
    /**
     * Gets (as xml) the "Ant.Oper.Freq.Band" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand xgetAntOperFreqBand();
    
    /**
     * Sets the "Ant.Oper.Freq.Band" element
     */
    void setAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum antOperFreqBand);
    
    /**
     * Sets (as xml) the "Ant.Oper.Freq.Band" element
     */
    void xsetAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand antOperFreqBand);
    
    /**
     * An XML Ant.Oper.Freq.Band(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument$AntOperFreqBand.
     */
    public interface AntOperFreqBand extends org.apache.xmlbeans.XmlString
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AntOperFreqBand.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antoperfreqbanddd7felemtype");
        
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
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
            
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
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
            private static final long serialVersionUID = 1L;
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

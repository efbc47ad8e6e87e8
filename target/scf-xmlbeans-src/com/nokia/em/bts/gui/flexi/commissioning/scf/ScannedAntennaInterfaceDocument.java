/*
 * An XML document type.
 * Localname: Scanned.Antenna.Interface
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one Scanned.Antenna.Interface(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface ScannedAntennaInterfaceDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ScannedAntennaInterfaceDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("scannedantennainterface0e79doctype");
    
    /**
     * Gets the "Scanned.Antenna.Interface" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface();
    
    /**
     * Gets (as xml) the "Scanned.Antenna.Interface" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface();
    
    /**
     * Sets the "Scanned.Antenna.Interface" element
     */
    void setScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface);
    
    /**
     * Sets (as xml) the "Scanned.Antenna.Interface" element
     */
    void xsetScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface);
    
    /**
     * An XML Scanned.Antenna.Interface(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument$ScannedAntennaInterface.
     */
    public interface ScannedAntennaInterface extends org.apache.xmlbeans.XmlString
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ScannedAntennaInterface.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("scannedantennainterfaceff95elemtype");
        
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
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
        static final Enum X = Enum.forString("");
        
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
            static final int INT_X = 19;
            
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
            private static final long serialVersionUID = 1L;
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

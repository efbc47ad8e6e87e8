/*
 * An XML document type.
 * Localname: MHA.Type
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one MHA.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface MHATypeDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MHATypeDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhatype51dddoctype");
    
    /**
     * Gets the "MHA.Type" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum getMHAType();
    
    /**
     * Gets (as xml) the "MHA.Type" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType xgetMHAType();
    
    /**
     * Sets the "MHA.Type" element
     */
    void setMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum mhaType);
    
    /**
     * Sets (as xml) the "MHA.Type" element
     */
    void xsetMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType mhaType);
    
    /**
     * An XML MHA.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument$MHAType.
     */
    public interface MHAType extends org.apache.xmlbeans.XmlString
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MHAType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhatype973felemtype");
        
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        static final Enum OTHER = Enum.forString("Other");
        static final Enum WMHA = Enum.forString("WMHA");
        static final Enum WMHB = Enum.forString("WMHB");
        static final Enum WMHC = Enum.forString("WMHC");
        static final Enum WMHD = Enum.forString("WMHD");
        static final Enum MDTA = Enum.forString("MDTA");
        static final Enum MDPA = Enum.forString("MDPA");
        static final Enum MDGA = Enum.forString("MDGA");
        static final Enum MDDA = Enum.forString("MDDA");
        static final Enum FLJA = Enum.forString("FLJA");
        static final Enum DTMAFV_1 = Enum.forString("DTMAFV1");
        static final Enum DTMAFV_3 = Enum.forString("DTMAFV3");
        static final Enum DTMAFV_4 = Enum.forString("DTMAFV4");
        static final Enum DTMARETFV_1 = Enum.forString("DTMARETFV1");
        static final Enum DTMARETFV_2 = Enum.forString("DTMARETFV2");
        static final Enum DTMARETFV_3 = Enum.forString("DTMARETFV3");
        static final Enum DTMARETFV_4 = Enum.forString("DTMARETFV4");
        static final Enum SDTMARETFV_1 = Enum.forString("SDTMARETFV1");
        static final Enum SDTMARETFV_2 = Enum.forString("SDTMARETFV2");
        static final Enum SDTMARETFV_3 = Enum.forString("SDTMARETFV3");
        static final Enum TMAFV_1 = Enum.forString("TMAFV1");
        static final Enum TMAFV_3 = Enum.forString("TMAFV3");
        static final Enum TMAFV_4 = Enum.forString("TMAFV4");
        static final Enum TMARETFV_1 = Enum.forString("TMARETFV1");
        
        static final int INT_OTHER = Enum.INT_OTHER;
        static final int INT_WMHA = Enum.INT_WMHA;
        static final int INT_WMHB = Enum.INT_WMHB;
        static final int INT_WMHC = Enum.INT_WMHC;
        static final int INT_WMHD = Enum.INT_WMHD;
        static final int INT_MDTA = Enum.INT_MDTA;
        static final int INT_MDPA = Enum.INT_MDPA;
        static final int INT_MDGA = Enum.INT_MDGA;
        static final int INT_MDDA = Enum.INT_MDDA;
        static final int INT_FLJA = Enum.INT_FLJA;
        static final int INT_DTMAFV_1 = Enum.INT_DTMAFV_1;
        static final int INT_DTMAFV_3 = Enum.INT_DTMAFV_3;
        static final int INT_DTMAFV_4 = Enum.INT_DTMAFV_4;
        static final int INT_DTMARETFV_1 = Enum.INT_DTMARETFV_1;
        static final int INT_DTMARETFV_2 = Enum.INT_DTMARETFV_2;
        static final int INT_DTMARETFV_3 = Enum.INT_DTMARETFV_3;
        static final int INT_DTMARETFV_4 = Enum.INT_DTMARETFV_4;
        static final int INT_SDTMARETFV_1 = Enum.INT_SDTMARETFV_1;
        static final int INT_SDTMARETFV_2 = Enum.INT_SDTMARETFV_2;
        static final int INT_SDTMARETFV_3 = Enum.INT_SDTMARETFV_3;
        static final int INT_TMAFV_1 = Enum.INT_TMAFV_1;
        static final int INT_TMAFV_3 = Enum.INT_TMAFV_3;
        static final int INT_TMAFV_4 = Enum.INT_TMAFV_4;
        static final int INT_TMARETFV_1 = Enum.INT_TMARETFV_1;
        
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
            
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("Other", INT_OTHER),
                    new Enum("WMHA", INT_WMHA),
                    new Enum("WMHB", INT_WMHB),
                    new Enum("WMHC", INT_WMHC),
                    new Enum("WMHD", INT_WMHD),
                    new Enum("MDTA", INT_MDTA),
                    new Enum("MDPA", INT_MDPA),
                    new Enum("MDGA", INT_MDGA),
                    new Enum("MDDA", INT_MDDA),
                    new Enum("FLJA", INT_FLJA),
                    new Enum("DTMAFV1", INT_DTMAFV_1),
                    new Enum("DTMAFV3", INT_DTMAFV_3),
                    new Enum("DTMAFV4", INT_DTMAFV_4),
                    new Enum("DTMARETFV1", INT_DTMARETFV_1),
                    new Enum("DTMARETFV2", INT_DTMARETFV_2),
                    new Enum("DTMARETFV3", INT_DTMARETFV_3),
                    new Enum("DTMARETFV4", INT_DTMARETFV_4),
                    new Enum("SDTMARETFV1", INT_SDTMARETFV_1),
                    new Enum("SDTMARETFV2", INT_SDTMARETFV_2),
                    new Enum("SDTMARETFV3", INT_SDTMARETFV_3),
                    new Enum("TMAFV1", INT_TMAFV_1),
                    new Enum("TMAFV3", INT_TMAFV_3),
                    new Enum("TMAFV4", INT_TMAFV_4),
                    new Enum("TMARETFV1", INT_TMARETFV_1),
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
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType newValue(java.lang.Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

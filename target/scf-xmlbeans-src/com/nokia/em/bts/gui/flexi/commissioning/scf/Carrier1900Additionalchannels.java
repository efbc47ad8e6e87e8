/*
 * XML Type:  carrier1900additionalchannels
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * An XML carrier1900additionalchannels(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels.
 */
public interface Carrier1900Additionalchannels extends org.apache.xmlbeans.XmlString
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Carrier1900Additionalchannels.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("carrier1900additionalchannelsb4f0type");
    
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    static final Enum X_412 = Enum.forString("412");
    static final Enum X_437 = Enum.forString("437");
    static final Enum X_462 = Enum.forString("462");
    static final Enum X_487 = Enum.forString("487");
    static final Enum X_512 = Enum.forString("512");
    static final Enum X_537 = Enum.forString("537");
    static final Enum X_562 = Enum.forString("562");
    static final Enum X_587 = Enum.forString("587");
    static final Enum X_612 = Enum.forString("612");
    static final Enum X_637 = Enum.forString("637");
    static final Enum X_662 = Enum.forString("662");
    static final Enum X_687 = Enum.forString("687");
    
    static final int INT_X_412 = Enum.INT_X_412;
    static final int INT_X_437 = Enum.INT_X_437;
    static final int INT_X_462 = Enum.INT_X_462;
    static final int INT_X_487 = Enum.INT_X_487;
    static final int INT_X_512 = Enum.INT_X_512;
    static final int INT_X_537 = Enum.INT_X_537;
    static final int INT_X_562 = Enum.INT_X_562;
    static final int INT_X_587 = Enum.INT_X_587;
    static final int INT_X_612 = Enum.INT_X_612;
    static final int INT_X_637 = Enum.INT_X_637;
    static final int INT_X_662 = Enum.INT_X_662;
    static final int INT_X_687 = Enum.INT_X_687;
    
    /**
     * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_X_412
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
        
        static final int INT_X_412 = 1;
        static final int INT_X_437 = 2;
        static final int INT_X_462 = 3;
        static final int INT_X_487 = 4;
        static final int INT_X_512 = 5;
        static final int INT_X_537 = 6;
        static final int INT_X_562 = 7;
        static final int INT_X_587 = 8;
        static final int INT_X_612 = 9;
        static final int INT_X_637 = 10;
        static final int INT_X_662 = 11;
        static final int INT_X_687 = 12;
        
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("412", INT_X_412),
                new Enum("437", INT_X_437),
                new Enum("462", INT_X_462),
                new Enum("487", INT_X_487),
                new Enum("512", INT_X_512),
                new Enum("537", INT_X_537),
                new Enum("562", INT_X_562),
                new Enum("587", INT_X_587),
                new Enum("612", INT_X_612),
                new Enum("637", INT_X_637),
                new Enum("662", INT_X_662),
                new Enum("687", INT_X_687),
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
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels newValue(java.lang.Object obj) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) type.newValue( obj ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

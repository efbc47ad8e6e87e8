/*
 * Binds a schema string type whose only allowed value is the empty string, so that XML content of
 * this type can be read and written as a typed value. The static type field resolves the schema
 * description once, and every Factory method passes it to the XmlBeans loader, so the instances it
 * creates and parses are bound to that type. The nested Enum keeps the single allowed value in a
 * lookup table. X and INT_X expose that value, and enumValue and set exchange it with the
 * instance's XML text.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * Extending XmlString means an instance also offers the plain string accessors, while enumValue
 * and set give the restricted, table-based view of the same content.
 */
public interface EmptyString extends org.apache.xmlbeans.XmlString
{
    /**
     * Looked up by handle in the type system found through this interface's own class loader, and
     * resolved once, when the interface is first initialized; every factory method below passes
     * this same object.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EmptyString.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("emptystring341ctype");
    
    /**
     * Returns the content as its table entry; the Enum with text "" and code 1 is the only entry
     * defined.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Writes the given entry's text as the content, so passing the X constant writes an empty
     * string.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Found through Enum.forString, which reads the table; calling it starts Enum's static
     * initialization, so the table is built before the lookup runs.
     */
    public static final Enum X = Enum.forString("");
    /**
     * Copies the compile-time code 1, so it can serve as a case label when switching on an entry's
     * intValue().
     */
    public static final int INT_X = Enum.INT_X;
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts an ordinary Java value into an instance through the schema type itself, not
         * through the context type loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString newValue(Object obj) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) type.newValue( obj ); }
        
        /**
         * Creates a new instance through the type loader tied to the current thread's context
         * class loader; the null stands for default options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Every parse overload has this shape: the loader reads the source as this type and the
          // result is cast. The one-argument form passes null options, the two-argument form
          // forwards the caller's options, and content the loader cannot read ends in
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file, URL, stream and reader sources can also throw IOException when reading the
          // source fails.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps an XMLInputStream so that the events passing through it are validated against
          // this type, without building an instance.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Each allowed value is one instance of this class, kept in table. forString finds an entry by
     * its exact text and forInt finds it by its int code, so entries can be compared by identity.
     */
    public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        /**
         * Returns the enum type for a given string.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString.Enum forString(java.lang.String s)
            { return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString.Enum)table.forString(s); }
        
        /**
         * Returns the enum type for a given int.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString.Enum forInt(int i)
            { return (com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString.Enum)table.forInt(i); }
        
        /**
         * Private, so the only instances are the ones placed in table below; this keeps identity
         * comparison between entries valid.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * Code of the empty-string entry; codes count from 1.
         */
        static final int INT_X = 1;
        
        /**
         * Built once during class initialization. Its single entry pairs the text "" with code 1,
         * so forString("") and forInt(1) both return this same object.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("", INT_X),
            }
        );
        private static final long serialVersionUID = 1L;
        /**
         * A deserialized copy is swapped for the table's instance with the same code. For example,
         * an entry read back with intValue 1 becomes forInt(1), so an == check against X still
         * holds after serialization.
         */
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
}

/*
 * Binds an XML document whose content is one string element limited to the values "On" and "Off".
 * Callers can handle that element either as an enum constant or as a schema-typed InitialState
 * value. The document and the nested value interface each resolve a static schema type from one
 * shared type system, and the static Factory classes create or parse objects against those types.
 * The nested Enum keeps exactly one object per allowed string in a lookup table. Values can
 * therefore be looked up by text or by number and compared by identity.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;

/**
 * An XML document type holding a single "initialState" element.
 */
public interface InitialStateDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialized. It loads the named type system
     * through this interface's class loader and looks up the document type by its handle. The same
     * type-system name appears in the nested InitialState type, so the document and its element
     * come from one schema. Both strings must match the type system on the class path.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InitialStateDocument.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("initialstatee1f0doctype");

    /**
     * The enumerated string value type of the "initialState" element.
     */
    public interface InitialState extends XmlString
    {
        /**
         * Schema type of the element's string content. The InitialState factory creates values
         * against it, and xgetInitialState and xsetInitialState exchange values of this type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InitialState.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("initialstate3c03elemtype");

        /**
         * Gets the value of the enum Initialstate
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();

        /**
         * Sets the value of the enum Initialstate
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Asks the resolved schema type to turn an arbitrary Java object into a value of that
             * type, then casts the result to InitialState.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState newValue(java.lang.Object obj)
                { return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState) type.newValue( obj ); }

            /**
             * Creates an empty InitialState value through the type loader for the current thread's
             * context class loader, using default options because null is passed.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            /**
             * Same as the no-argument form, but forwards the caller's options to the loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

            /**
             * Private so the factory stays a holder of static methods only.
             */
            private Factory() { } // No instance of this class allowed
        }

        /**
         * Enumeration of the allowed "initialState" values.
         */
        public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
        {
            /**
             * Enumeration value On
             */
            static final int INT_ON = InitialState.INT_ON;

            /**
             * Enumeration value Off
             */
            static final int INT_OFF = InitialState.INT_OFF;


            /**
             * Returns the enum constant with the specified string value
             */
            public static Enum forString(String s)
                { return (Enum)table.forString(s); }

            /**
             * Returns the enum constant with the specified int value
             */
            public static Enum forInt(int i)
                { return (Enum)table.forInt(i); }

            /**
             * Private so that code outside this class cannot create Enum objects. The two objects
             * built into the table are the only ones forString and forInt hand out.
             */
            private Enum(String s, int i)
                { super(s, i); }

            /**
             * Lookup table holding the two canonical constants, keyed both by their text and by
             * their number; forString and forInt read from it. The outer ON and OFF fields are
             * fetched from this table, so ON is the same object that forString("On") returns. This
             * also holds during class initialization, because INT_ON and INT_OFF are compile-time
             * constants (1 and 2) and are copied in without first initializing the outer
             * interface.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("On", INT_ON),
                    new Enum("Off", INT_OFF),
                }
            );
            /**
             * Fixed serialization version, so that serialized constants keep the same version
             * stamp across builds.
             */
            private static final long serialVersionUID = 1L;
            /**
             * After deserialization, replaces the freshly read object with the table entry that
             * has the same number. For example, a deserialized Off with intValue 2 becomes the
             * same object as OFF, so identity comparisons still work.
             */
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }

        /**
         * Number paired with "On". The Enum table pairs "On" with 1 and "Off" with 2, so forInt(1)
         * yields ON and forInt(2) yields OFF. Changing these values changes what intValue()
         * reports and what forInt accepts.
         */
        static final int INT_ON              = 1;
        /**
         * Must differ from INT_ON, so that each number selects exactly one constant.
         */
        static final int INT_OFF             = 2;

        /** Enum constant for value: On */
        public static final Enum ON              = Enum.forString( "On" );
        /** Enum constant for value: Off */
        public static final Enum OFF             = Enum.forString( "Off" );
    }

    /**
     * Gets the "initialState" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum getInitialState();

    /**
     * Gets (as xml) the "initialState" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState xgetInitialState();

    /**
     * Sets the "initialState" element
     */
    void setInitialState(com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum initialState);

    /**
     * Sets (as xml) the "initialState" element
     */
    void xsetInitialState(com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState initialState);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates a fresh document bound to the document type. It holds no initialState element
         * until one of the setters fills it.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /**
         * Variant that forwards the caller's options instead of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as XML and binds it to the document type. The cast holds because the
          // loader is told which type to build. An XmlException signals text that cannot be parsed
          // or does not fit that type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String parse with options forwarded; the one-argument form passes null for defaults.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it. Read failures surface as IOException, and malformed or
          // mismatched content as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /**
         * File parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /**
         * Fetches the document from the URL and parses it. Failures to open or read the connection
         * surface as IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /**
         * URL parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /**
         * Byte-stream overload, following the same binding and error rules as the file and URL
         * forms.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /**
         * Byte-stream parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /**
         * Character-stream overload. The text arrives already decoded as characters rather than
         * bytes.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /**
         * Character-stream parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /**
         * Builds the document from events pulled out of a StAX reader and binds them to the
         * document type.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /**
         * StAX parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /**
         * Builds the document from an existing DOM node instead of raw text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /**
         * DOM parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /**
         * Overload for the library's own XMLInputStream event stream. Reading that stream can also
         * raise XMLStreamException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /**
         * Event-stream parse with caller-supplied options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /**
         * Builds no document. Instead it wraps the event stream so that events read through the
         * wrapper are validated against the document type, which lets a caller check input while
         * streaming it.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, null ); }

        /**
         * Validating wrapper that forwards the caller's options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.type, options ); }

        /**
         * Private so the document factory stays a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

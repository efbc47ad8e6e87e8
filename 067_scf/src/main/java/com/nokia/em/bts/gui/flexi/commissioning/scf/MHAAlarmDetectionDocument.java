/*
 * Binds a schema document whose root is the integer-valued MHAAlarmDetection element to Java. The
 * outer interface reads and writes that root either as a plain int or, through the x-prefixed
 * pair, as the nested MHAAlarmDetection XML value, which extends XmlInteger. Each interface
 * resolves its own schema type from the type system shared with Location and LocationDocument, and
 * its Factory creates, parses or validates through that type using the context type loader.
 * Documents come from newInstance or a parse form, while standalone element values come from the
 * nested Factory.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing an XML MHAAlarmDetection element.
 */
public interface MHAAlarmDetectionDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved on first read from the shared type system by the document handle; every outer
     * Factory method passes this value, so it fixes what those methods create and parse.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MHAAlarmDetectionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhaalarmdetectionf409doctype");

    /**
     * Gets the &quot;MHAAlarmDetection&quot; element
     */
    int getMHAAlarmDetection();

    /**
     * Gets (as xml) the &quot;MHAAlarmDetection&quot; element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection xgetMHAAlarmDetection();

    /**
     * Sets the &quot;MHAAlarmDetection&quot; element
     */
    void setMHAAlarmDetection(int mhaAlarmDetection);

    /**
     * Sets (as xml) the &quot;MHAAlarmDetection&quot; element
     */
    void xsetMHAAlarmDetection(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection mhaAlarmDetection);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument newInstance() {
          // Creates an empty document whose root element does not exist yet, so set a value, for
          // example setMHAAlarmDetection(1), or use xsetMHAAlarmDetection before serializing.
          // Because getMHAAlarmDetection() returns a primitive int, it cannot express an absent
          // element.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Forwards the caller's options; a null argument behaves like the no-argument form.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a full document from the string: for a root MHAAlarmDetection element with text
          // 3, getMHAAlarmDetection() on the result returns 3. Bad XML is reported as
          // XmlException, and each later parse pair follows the same pattern of null options in
          // the one-argument form and forwarded options in the two-argument form.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A file that cannot be read gives IOException, and XML problems still give
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL itself, so connection failures appear as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads bytes and leaves encoding detection to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters, so the Reader's charset decides decoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Takes a StAX reader supplied by the caller; only XmlException is declared as checked.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds from a DOM node that is already parsed instead of reading text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the library's own stream API, which adds XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that validates against this document type as the caller reads it,
          // rather than producing a document object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }

        private Factory() { } // No instance of this class allowed
    }

    /**
     * An XML MHAAlarmDetection element.
     *
     * This is an atomic integer type.
     */
    public interface MHAAlarmDetection extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * Resolved by the element handle through the nested interface's class loader; inside the
         * outer interface the simple name MHAAlarmDetection refers to this nested type. XmlInteger
         * values have arbitrary precision, while the int accessors below and the outer int getter
         * and setter cover only -2147483648 to 2147483647.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MHAAlarmDetection.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhaalarmdetection3875elemtype");

        /**
         * Gets the int value
         */
        int getIntValue();

        /**
         * Sets the int value
         */
        void setIntValue(int i);

        /**
         * Gets the int value
         */
        int intValue();

        /**
         * Sets the int value
         */
        void set(int obj);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection newValue(java.lang.Object obj) {
              // Builds a value from a Java object through the nested element type, with no
              // parsing: passing Integer 7 gives an element value whose intValue() is 7. The
              // result is standalone and can be handed to xsetMHAAlarmDetection on a document.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection) type.newValue( obj ); }

            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection newInstance() {
              // The unqualified type here is the nested element's field, so this creates an
              // element value with no content, not a document.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection newInstance(org.apache.xmlbeans.XmlOptions options) {
              // Forwards the caller's options; null matches the no-argument form.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

            /**
             * This nested type has no parse methods, so reading a value from XML means parsing an
             * MHAAlarmDetectionDocument and calling xgetMHAAlarmDetection().
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

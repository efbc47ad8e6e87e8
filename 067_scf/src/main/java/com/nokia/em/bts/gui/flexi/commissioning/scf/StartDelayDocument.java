/*
 * Binds an XML document whose single root element, startDelay, holds an integer, so callers can
 * read and write it through typed Java methods instead of raw XML. The interface's static type is
 * looked up by handle in a compiled XmlBeans type system found through this interface's class
 * loader. Every document Factory method passes that type to the context type loader, so creation,
 * parsing and stream validation all work against the same schema type. The nested StartDelay type
 * describes the element's own integer value, which callers can use through the document's
 * x-prefixed accessors or through plain int getters and setters.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one startDelay element.
 */
public interface StartDelayDocument extends XmlObject {
	/**
	 * The type is resolved once, when the interface is first initialized, and then shared by every
	 * Factory method below. The cast in each of them relies on the loader returning an object
	 * bound to this type.
	 */
	public static final SchemaType type = (SchemaType)
			XmlBeans.typeSystemForClassLoader(
					StartDelayDocument.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
			.resolveHandle("startdelayc340doctype");

    /**
     * Gets the "startDelay" element
     */
	int getStartDelay();

    /**
     * Gets (as xml) the "startDelay" element
     */
	StartDelay xgetStartDelay();

    /**
     * Sets the "startDelay" element
     */
	void setStartDelay(int startDelay);

    /**
     * Sets (as xml) the "startDelay" element
     */
	void xsetStartDelay(StartDelay startDelay);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Builds an empty document with no startDelay element yet. The null options leave the
         * loader's defaults in place.
         */
        public static StartDelayDocument newInstance() {
          return (StartDelayDocument) XmlBeans.getContextTypeLoader().newInstance( StartDelayDocument.type, null );
        }

        /**
         * Same as the no-argument form, but the caller's options are passed through to the loader.
         */
        public static StartDelayDocument newInstance(XmlOptions options) {
          return (StartDelayDocument) XmlBeans.getContextTypeLoader().newInstance( StartDelayDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static StartDelayDocument parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the string as this document type. Malformed XML surfaces as XmlException
            // before any cast is reached.
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, StartDelayDocument.type, null );
        }

        /**
         * Caller options, such as parse settings, are handed to the loader unchanged.
         */
        public static StartDelayDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, StartDelayDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static StartDelayDocument parse(java.io.File file) throws XmlException, java.io.IOException {
            // A failure to read the file surfaces as IOException, and an XML problem surfaces as
            // XmlException.
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( file, StartDelayDocument.type, null );
        }

        /**
         * Same as the file overload above, with caller options forwarded.
         */
        public static StartDelayDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( file, StartDelayDocument.type, options );
        }

        /**
         * Content is fetched from the URL and parsed, so network or read failures appear as
         * IOException.
         */
        public static StartDelayDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( u, StartDelayDocument.type, null );
        }

        public static StartDelayDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( u, StartDelayDocument.type, options );
        }

        /**
         * Reads the stream as bytes, leaving character decoding to the parser.
         */
        public static StartDelayDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( is, StartDelayDocument.type, null );
        }

        public static StartDelayDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( is, StartDelayDocument.type, options );
        }

        /**
         * Reads already-decoded characters, so any encoding declared in the XML does not change
         * how they are read.
         */
        public static StartDelayDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( r, StartDelayDocument.type, null );
        }

        public static StartDelayDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( r, StartDelayDocument.type, options );
        }

        /**
         * Consumes events from a StAX reader that the caller has already positioned.
         */
        public static StartDelayDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( sr, StartDelayDocument.type, null );
        }

        public static StartDelayDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( sr, StartDelayDocument.type, options );
        }

        /**
         * Binds an existing DOM node instead of reading text.
         */
        public static StartDelayDocument parse(org.w3c.dom.Node node) throws XmlException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( node, StartDelayDocument.type, null );
        }

        public static StartDelayDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( node, StartDelayDocument.type, options );
        }

        /**
         * Uses XmlBeans' own stream interface, which may also throw its XMLStreamException.
         */
        public static StartDelayDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( xis, StartDelayDocument.type, null );
        }

        public static StartDelayDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (StartDelayDocument) XmlBeans.getContextTypeLoader().parse( xis, StartDelayDocument.type, options );
        }

        /**
         * Returns a wrapping stream that checks events against the document type as they are read,
         * instead of building a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, StartDelayDocument.type, null );
        }

        /**
         * Same wrapping as above, with options forwarded to the validator.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, StartDelayDocument.type, options );
        }

        /**
         * The private constructor keeps this a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * An XML startDelay.
     *
     * This is an atomic type that is a restriction of java.math.BigInteger
     */
    public interface StartDelay extends XmlInteger
    {
      /**
       * Uses the same type-system name as the document but a different handle, so the element's
       * value type is separate from the document type.
       */
      public static final SchemaType type = (SchemaType)
          XmlBeans.typeSystemForClassLoader(
              StartDelayDocument.StartDelay.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
          .resolveHandle("startdelay67a3elemtype");

        /**
         * Gets the int value
         */
        int getIntValue();

        /**
         * Sets the int value
         */
        void setIntValue(int intValue);

        /**
         * Gets the int value
         */
        int intValue();

        /**
         * Sets the int value
         */
        void set(int intValue);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
          /**
           * Converts an arbitrary value through the schema type itself rather than through the
           * context loader, so the result is a standalone value of this integer type.
           */
          public static StartDelayDocument.StartDelay newValue(Object obj) {
            return (StartDelayDocument.StartDelay) type.newValue( obj ); }

            /**
             * Creates an empty value of the element type with the loader's default options.
             */
            public static StartDelayDocument.StartDelay newInstance() {
              return (StartDelayDocument.StartDelay) XmlBeans.getContextTypeLoader().newInstance( StartDelayDocument.StartDelay.type, null ); }

            /**
             * Same as the form above, with the caller's options passed to the loader.
             */
            public static StartDelayDocument.StartDelay newInstance(XmlOptions options) {
              return (StartDelayDocument.StartDelay) XmlBeans.getContextTypeLoader().newInstance( StartDelayDocument.StartDelay.type, options ); }

            /**
             * No instance may be created, so this class only serves its static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }

}

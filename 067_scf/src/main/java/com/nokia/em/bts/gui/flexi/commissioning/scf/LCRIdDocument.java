/*
 * Typed XML binding, built on Apache XMLBeans, for a document whose single root element carries
 * one integer value. The interface's type field finds its SchemaType in three steps: it loads the
 * interface class through LCRIdDocumentClasses, takes that class's loader to select a named
 * compiled type system, and resolves a handle inside it. The nested LCRId element type does the
 * same with its own cached class. Factory methods pass that SchemaType to the context type loader
 * to create an empty document or parse one from many kinds of input, then cast the result.
 * Accessors read and write the value either as a Java int or as an LCRId XML object.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one LCRId element.
 */
public interface LCRIdDocument extends XmlObject {
    /**
     * Resolved once, when the interface is initialized. The cached Class in LCRIdDocumentClasses
     * is filled by Class.forName on first use and reused after that, and its class loader selects
     * the compiled type system. resolveHandle then maps the handle to this document's SchemaType.
     * If the class cannot be found, the failure surfaces as a NoClassDefFoundError wrapping the
     * ClassNotFoundException, and every Factory method depends on this field.
     */
    public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType)
                    XmlBeans.typeSystemForClassLoader(
                            (LCRIdDocumentClasses.lcrIdDocumentClassClass == null
                                    ? (LCRIdDocumentClasses.lcrIdDocumentClassClass = LCRIdDocumentClasses.loadClass(
                                            "com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument"))
                                    : LCRIdDocumentClasses.lcrIdDocumentClassClass)
                                    .getClassLoader(),
                            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
                            "lcrid9a29doctype");

    /**
     * Gets the "LCRId" element.
     */
    int getLCRId();

    /**
     * Gets (as xml) the "LCRId" element.
     */
    LCRId xgetLCRId();

    /**
     * Sets the "LCRId" element.
     */
    void setLCRId(int id);

    /**
     * Sets (as xml) the "LCRId" element.
     */
    void xsetLCRId(LCRId id);

    /**
     * A factory class with static methods for creating instances of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty document of this type through the type loader of the current thread's
         * context class loader; the value is then filled with setLCRId or xsetLCRId.
         */
        public static LCRIdDocument newInstance() {
            return (LCRIdDocument) XmlBeans.getContextTypeLoader().newInstance(LCRIdDocument.type, null);
        }

        /**
         * Same as the no-argument form, except that the given options shape the new object; the
         * no-argument form passes null here for defaults.
         */
        public static LCRIdDocument newInstance(final org.apache.xmlbeans.XmlOptions options) {
            return (LCRIdDocument) XmlBeans.getContextTypeLoader().newInstance(LCRIdDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static LCRIdDocument parse(final java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the text as XML of this document type and casts the result; malformed text
            // raises XmlException.
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(xmlAsString, LCRIdDocument.type, null);
        }

        /**
         * The options tune parsing; passing null, as the one-argument form does, means default
         * behaviour.
         */
        public static LCRIdDocument parse(final java.lang.String xmlAsString, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(xmlAsString, LCRIdDocument.type, options);
        }

        /**
         * @param file the file from which to load an XML document
         */
        public static LCRIdDocument parse(final java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads and parses the file; read failures surface as IOException and parse failures
            // as XmlException.
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(file, LCRIdDocument.type, null);
        }

        public static LCRIdDocument parse(final java.io.File file, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(file, LCRIdDocument.type, options);
        }

        /**
         * Fetches the content at the URL and parses it, with the same split between IOException
         * and XmlException as the file form.
         */
        public static LCRIdDocument parse(final java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(u, LCRIdDocument.type, null);
        }

        public static LCRIdDocument parse(final java.net.URL u, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(u, LCRIdDocument.type, options);
        }

        /**
         * Byte input, so the parser has to work out the character encoding itself, unlike the
         * Reader form.
         */
        public static LCRIdDocument parse(final java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(is, LCRIdDocument.type, null);
        }

        public static LCRIdDocument parse(final java.io.InputStream is, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(is, LCRIdDocument.type, options);
        }

        /**
         * Character input that is already decoded, so the text is taken as the reader delivers it.
         */
        public static LCRIdDocument parse(final java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(r, LCRIdDocument.type, null);
        }

        public static LCRIdDocument parse(final java.io.Reader r, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(r, LCRIdDocument.type, options);
        }

        /**
         * Parses the events supplied by a StAX reader instead of raw text.
         */
        public static LCRIdDocument parse(final javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(sr, LCRIdDocument.type, null);
        }

        public static LCRIdDocument parse(final javax.xml.stream.XMLStreamReader sr, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(sr, LCRIdDocument.type, options);
        }

        /**
         * Builds the typed object from an existing DOM node instead of from serialized text.
         */
        public static LCRIdDocument parse(final org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(node, LCRIdDocument.type, null);
        }

        public static LCRIdDocument parse(final org.w3c.dom.Node node, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(node, LCRIdDocument.type, options);
        }

        /**
         * Parses from an XMLBeans XMLInputStream; stream read failures add XMLStreamException to
         * the possible XmlException.
         */
        public static LCRIdDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(xis, LCRIdDocument.type, null);
        }

        public static LCRIdDocument parse(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (LCRIdDocument)
                    XmlBeans.getContextTypeLoader().parse(xis, LCRIdDocument.type, options);
        }

        /**
         * Returns a wrapping stream that validates events against this document type as they are
         * read through it, instead of building an object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, LCRIdDocument.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, LCRIdDocument.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }

    /**
     * An XML LCRId element holding an integer value.
     */
    public interface LCRId extends org.apache.xmlbeans.XmlInteger
    {
        /**
         * Resolved the same way as the document type but with its own cached class and handle, so
         * the element's integer type can also be created on its own through its Factory.
         */
        public static final org.apache.xmlbeans.SchemaType type =
                (org.apache.xmlbeans.SchemaType)
                        XmlBeans.typeSystemForClassLoader(
                                (LCRIdDocumentClasses.lcrIdClass == null
                                        ? (LCRIdDocumentClasses.lcrIdClass = LCRIdDocumentClasses.loadClass(
                                                "com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument$LCRId"))
                                        : LCRIdDocumentClasses.lcrIdClass)
                                        .getClassLoader(),
                                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
                                "lcridf97felemtype");

        /**
         * Reads the element's integer content as a Java int.
         */
        public int getIntValue();

        /**
         * Replaces the element's integer content with the given int.
         */
        public void setIntValue(int i);

        public int intValue();

        public void set(int i);

        /**
         * A factory class with static methods for creating instances of this type.
         */

        public static final class Factory {
            /**
             * Converts the given object into a value of this integer type through the SchemaType
             * itself, not through the context type loader.
             */
            public static LCRId newValue(final java.lang.Object obj) {
                return (LCRId) LCRId.type.newValue(obj);
            }

            /**
             * Creates a standalone LCRId that belongs to no document; passing it to xsetLCRId
             * places its value in a document.
             */
            public static LCRId newInstance() {
                return (LCRId) XmlBeans.getContextTypeLoader().newInstance(LCRId.type, null);
            }

            public static LCRId newInstance(final org.apache.xmlbeans.XmlOptions options) {
                return (LCRId) XmlBeans.getContextTypeLoader().newInstance(LCRId.type, options);
            }

            private Factory() {
            } // No instance of this class allowed
        }

    }
}

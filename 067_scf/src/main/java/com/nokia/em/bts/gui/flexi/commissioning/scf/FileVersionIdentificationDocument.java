/*
 * Gives a typed XmlBeans view of an XML document whose root is one integer element,
 * FileVersionIdentification, read and written either as a plain int or as the nested XML-object
 * type. Callers create or load documents only through the static Factory. Each Factory method
 * passes the static SchemaType field to the context type loader and casts the result back to this
 * interface. The nested element interface has its own smaller Factory and its own SchemaType. Both
 * type fields are resolved once, when the interface is initialized, from the same type system on
 * this interface's class loader. Every factory call depends on that step having succeeded.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * An XML document.
 */
public interface FileVersionIdentificationDocument
    extends XmlObject
{
    /**
     * Gets the "FileVersionIdentification" element
     */
    int getFileVersionIdentification();

    /**
     * Gets (as xml) the "FileVersionIdentification" element
     */
    FileVersionIdentificationDocument.FileVersionIdentification xgetFileVersionIdentification();

    /**
     * Sets the "FileVersionIdentification" element
     */
    void setFileVersionIdentification(int fileVersionIdentification);

    /**
     * Sets (as xml) the "FileVersionIdentification" element
     */
    void xsetFileVersionIdentification(FileVersionIdentificationDocument.FileVersionIdentification fileVersionIdentification);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Creates an empty document of this type with default settings; it holds no root element
         * until one of the setters adds it.
         */
        public static FileVersionIdentificationDocument newInstance() {
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().newInstance(
                    FileVersionIdentificationDocument.type, null);
        }

        /**
         * Same as the no-argument form, but the options steer creation; passing null behaves like
         * the no-argument overload.
         */
        public static FileVersionIdentificationDocument newInstance(XmlOptions options) {
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().newInstance(
                    FileVersionIdentificationDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static FileVersionIdentificationDocument parse(java.lang.String xmlAsString)
                throws XmlException {
            // Parses XML text against the document type; text that is not well-formed, or whose
            // root is some other element, is reported as XmlException by the loader before the
            // cast is reached.
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    FileVersionIdentificationDocument.type, null);
        }

        public static FileVersionIdentificationDocument parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException {
            // Variant of the string parse whose options can tune parsing, for example validation
            // or whitespace handling.
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    FileVersionIdentificationDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static FileVersionIdentificationDocument parse(java.io.File file) throws XmlException, java.io.IOException {
            // Reads and parses a file; read failures surface as IOException, while bad or
            // mismatched XML surfaces as XmlException.
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(file,
                    FileVersionIdentificationDocument.type, null);
        }

        public static FileVersionIdentificationDocument parse(java.io.File file, XmlOptions options)
                throws XmlException, java.io.IOException {
            // Same file parse with caller-supplied options; null gives the default behaviour.
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(file,
                    FileVersionIdentificationDocument.type, options);
        }

        public static FileVersionIdentificationDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
            // Fetches the content behind the URL before parsing, so the call can block on the
            // network and fail with IOException.
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(u,
                    FileVersionIdentificationDocument.type, null);
        }

        public static FileVersionIdentificationDocument parse(java.net.URL u, XmlOptions options)
                throws XmlException, java.io.IOException {
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(u,
                    FileVersionIdentificationDocument.type, options);
        }

        public static FileVersionIdentificationDocument parse(java.io.InputStream is) throws XmlException,
                java.io.IOException {
            // Parses raw bytes, so the parser takes the character encoding from the XML itself
            // rather than from the caller.
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(is,
                    FileVersionIdentificationDocument.type, null);
        }

        public static FileVersionIdentificationDocument parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, java.io.IOException {
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(is,
                    FileVersionIdentificationDocument.type, options);
        }

        public static FileVersionIdentificationDocument parse(java.io.Reader r) throws XmlException,
                java.io.IOException {
            // Parses characters that are already decoded, so the Reader's decoding is used and any
            // encoding named in the XML declaration does not change it.
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(r,
                    FileVersionIdentificationDocument.type, null);
        }

        public static FileVersionIdentificationDocument parse(java.io.Reader r, XmlOptions options)
                throws XmlException, java.io.IOException {
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(r,
                    FileVersionIdentificationDocument.type, options);
        }

        public static FileVersionIdentificationDocument parse(javax.xml.stream.XMLStreamReader sr)
                throws XmlException {
            // Builds the document from StAX events, starting from the reader's current position.
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    FileVersionIdentificationDocument.type, null);
        }

        public static FileVersionIdentificationDocument parse(javax.xml.stream.XMLStreamReader sr,
                XmlOptions options) throws XmlException {
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    FileVersionIdentificationDocument.type, options);
        }

        public static FileVersionIdentificationDocument parse(org.w3c.dom.Node node) throws XmlException {
            // Builds the document from an existing DOM node rather than from serialized text.
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(node,
                    FileVersionIdentificationDocument.type, null);
        }

        public static FileVersionIdentificationDocument parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException {
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(node,
                    FileVersionIdentificationDocument.type, options);
        }

        public static FileVersionIdentificationDocument parse(XMLInputStream xis) throws XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the XmlBeans XMLInputStream type, which is separate from StAX; errors from
          // that stream surface as XMLStreamException.
          return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(xis,
              FileVersionIdentificationDocument.type,
              null);
        }

        public static FileVersionIdentificationDocument parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (FileVersionIdentificationDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    FileVersionIdentificationDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Does not build a document; it wraps the given stream so that events are checked
            // against the document type as they are read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    FileVersionIdentificationDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    FileVersionIdentificationDocument.type, options);
        }

        /**
         * Private so that the Factory works only through its static methods.
         */
        private Factory() {
        } // No instance of this class allowed

    }

    /**
     * An XML FileVersionIdentification element.
     *
     * This is an integer-valued type.
     */
    public interface FileVersionIdentification extends XmlInteger {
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
        void set(int i);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory {
            public static FileVersionIdentification newValue(Object obj) {
                // Converts an arbitrary object into the element's integer type through its
                // SchemaType, without creating a surrounding document.
                return (FileVersionIdentification) FileVersionIdentification.type.newValue(obj);
            }

            public static FileVersionIdentification newInstance() {
                // Creates a standalone integer value of the element type that is not attached to
                // any document.
                return (FileVersionIdentification) XmlBeans.getContextTypeLoader().newInstance(
                        FileVersionIdentification.type, null);
            }

            public static FileVersionIdentification newInstance(XmlOptions options) {
                return (FileVersionIdentification) XmlBeans.getContextTypeLoader().newInstance(
                        FileVersionIdentification.type, options);
            }

            private Factory() {
            } // No instance of this class allowed

        }

        /**
         * Resolves the element's integer type by its handle within the same type system as the
         * document type, so both fields must load from one class loader.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(FileVersionIdentification.class
                .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("fileversionidentification4521elemtype");
    }

    /**
     * Resolved once at interface initialization; every Factory method above passes this field to
     * the loader and relies on it to identify the document type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(FileVersionIdentificationDocument.class
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("fileversionidentification9e1fdoctype");
}

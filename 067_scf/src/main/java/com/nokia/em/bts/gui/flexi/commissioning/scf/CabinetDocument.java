package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document binding type .
 */
public interface CabinetDocument extends XmlObject {
    /**
     * The document type is resolved when the interface is first initialized, through its own class
     * loader and the named type system; a missing handle or system makes initialization fail.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (CabinetDocumentClasses.cabinetDocumentClass == null ? (CabinetDocumentClasses.cabinetDocumentClass = CabinetDocumentClasses.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument")) : CabinetDocumentClasses.cabinetDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
            "cabinet29c1doctype");

    /**
     * Gets the "cabinet" element
     */
    public CabinetDocument.Cabinet getCabinet();

    /**
     * Sets the "cabinet" element
     */
    public void setCabinet(CabinetDocument.Cabinet cabinet);

    /**
     * Appends and returns a new empty "cabinet" element
     */
    public CabinetDocument.Cabinet addNewCabinet();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {

        /**
         * newInstance
         * 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument newInstance() {
            // This creates an empty document of this type; addNewCabinet can then add the root
            // element.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().newInstance(
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, null);
        }

        /**
         * newInstance
         * 
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument newInstance(
                XmlOptions options) {
            // The options are applied only when this instance is created.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().newInstance(
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, options);

        }

        /**
         * Parses the given xml string and returns a new instance of this type
         * 
         * @param xmlAsString
         *        String contains the xml to parse
         * @return a new instance
         * @throws XmlException
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                java.lang.String xmlAsString) throws XmlException {
            // The string must hold a whole document whose root is the cabinet element; other
            // content raises XmlException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type,
                    null);
        }

        /**
         * Parses the given xml string and returns a new instance of this type
         * 
         * @param xmlAsString
         *        String contains the xml to parse
         * @param options
         *        (see {@link XmlOptions}) for the list of options 
         * @return a new instance
         * @throws XmlException
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            // The options are applied to this one parse only.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type,
                    options);
        }

        /**
         * Parses the given xml and returns a new instance of this type.
         * 
         * @param file
         * @return a new instance
         * @throws XmlException
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(File file)
                throws XmlException, IOException {
            // The file is read by the library; read failures come as IOException and content
            // errors as XmlException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    file, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, null);
        }

        /**
         * Parses the given file and returns a new instance of this type.
         * 
         * @param file
         * @param options
         *        (see {@link XmlOptions}) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                File file, XmlOptions options) throws XmlException, IOException {
            // Options can set the encoding or load-time checks for the file.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    file, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, options);
        }

        /**
         * Parses the given url and returns a new instance of this type.
         * 
         * @param url
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(URL url)
                throws XmlException, IOException {
            // The URL content is fetched during the call, so access failures surface as
            // IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    url, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, null);
        }

        /**
         * Parses the given url and returns a new instance of this type.
         * 
         * @param url
         * @param options
         *        (see {@link XmlOptions}) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(URL url,
                XmlOptions options) throws XmlException, IOException {
            // The options apply to the content read from the URL.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    url, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, options);
        }

        /**
         * Parses the given inputsource and returns a new instance of this type.
         * 
         * @param is
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                InputStream is) throws XmlException, IOException {
            // The stream is read to build the document; the caller stays responsible for closing
            // it.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    is, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, null);
        }

        /**
         * Parses the given inputsource and returns a new instance of this type.
         * 
         * @param is
         * @param options
         *        (see {@link XmlOptions}) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                InputStream is, XmlOptions options) throws XmlException, IOException {
            // Options can name the encoding when the stream does not declare one.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    is, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, options);
        }

        /**
         * Parses the given reader and returns a new instance of this type.
         * 
         * @param reader
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                Reader reader) throws XmlException, IOException {
            // A Reader delivers characters that are already decoded, so any encoding declared
            // inside the XML is not used to read it.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    reader, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, null);
        }

        /**
         * Parses the given reader and returns a new instance of this type.
         * 
         * @param reader
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                Reader reader, XmlOptions options) throws XmlException, IOException {
            // The Reader is read here but not closed by this method.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    reader, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type,
                    options);
        }

        /**
         * Parses the given xml stream reader and returns a new instance of this type.
         * 
         * @param xsr
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                XMLStreamReader xsr) throws XmlException {
            // The StAX reader is consumed from its current position.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    xsr, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, null);
        }

        /**
         * Parses the given xml stream reader and returns a new instance of this type.
         * 
         * @param xsr
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                XMLStreamReader xsr, XmlOptions options) throws XmlException {
            // The options are passed through unchanged to the type loader.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    xsr, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, options);
        }

        /**
         * Parses the given node and returns a new instance of this type.
         * 
         * @param node
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                Node node) throws XmlException {
            // The DOM node is parsed into a new document and is not bound live to the result.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    node, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, null);
        }

        /**
         * Parses the given node and returns a new instance of this type.
         * 
         * @param node
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                Node node, XmlOptions options) throws XmlException {
            // The node form accepts the same options as the stream forms.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    node, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, options);
        }

        /**
         * Parses the given xml input stream and returns a new instance of this type.
         * 
         * @param xis
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                XMLInputStream xis) throws XmlException, XMLStreamException {
            // This overload uses the library's own XMLInputStream type, so it can also throw
            // XMLStreamException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, null);
        }

        /**
         * Parses the given xml input stream and returns a new instance of this type.
         * 
         * @param xis
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument parse(
                XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            // The options are passed through unchanged for the older stream form.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, options);
        }

        /**
         * Validates the given xmlstream.
         * 
         * @param xis
         * @return a new validating xmlstream
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
                throws XmlException, XMLStreamException {
            // This returns a wrapping stream that checks events against the cabinet document type
            // while they are read; no document is built.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, null);
        }

        /**
         * Validates the given xmlstream.
         * 
         * @param xis
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new validating xmlstream
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
                XmlOptions options) throws XmlException, XMLStreamException {
            // The options can change how the validating stream reports or handles errors.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.type, options);
        }

        /**
         * The private constructor keeps the factory holding static methods only.
         */
        private Factory() {
        } // No instance of this class allowed

    }

    /**
     * The "cabinet" element.
     * 
     * This is a complex type.
     */
    public interface Cabinet extends XmlObject {
        /**
         * The complex element type shares the document's type system but is resolved through its
         * own cached class and handle.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                (CabinetDocumentClasses.cabinetClass == null ? (CabinetDocumentClasses.cabinetClass = CabinetDocumentClasses.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument$Cabinet")) : CabinetDocumentClasses.cabinetClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
                "cabinetf965elemtype");

        /**
         * Gets the "type" element
         */
        public java.lang.String getType();

        /**
         * Gets (as xml) the "type" element
         */
        public TypeDocument.Type xgetType();

        /**
         * Sets the "type" element
         */
        public void setType(java.lang.String type);

        /**
         * Sets (as xml) the "type" element
         */
        public void xsetType(TypeDocument.Type type);

        /**
         * Gets the "id" attribute
         */
        public int getId();

        /**
         * Gets (as xml) the "id" attribute
         */
        public CabinetDocument.Cabinet.Id xgetId();

        /**
         * Sets the "id" attribute
         */
        public void setId(int id);

        /**
         * Sets (as xml) the "id" attribute
         */
        public void xsetId(CabinetDocument.Cabinet.Id id);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * A new Cabinet starts with no type element and no id attribute until they are set.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet newInstance() {
                // The cast is valid because the loader is asked for exactly Cabinet.type.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet) XmlBeans.getContextTypeLoader().newInstance(
                        com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.type,
                        null);
            }

            /**
             * The options are applied only when this instance is created.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet newInstance(
                    XmlOptions options) {
                // The cast relies on the loader returning an instance of the requested type.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet) XmlBeans.getContextTypeLoader().newInstance(
                        com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.type,
                        options);
            }

            /**
             * The private constructor keeps this factory holding static methods only.
             */
            private Factory() {
            } // No instance of this class allowed
        }

        /**
         * The "id" attribute, holding an integer value.
         */
        public interface Id extends XmlInteger {
            /**
             * The attribute type is three levels deep, so its binary class name joins the nested
             * names with '$' separators.
             */
            public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                    (CabinetDocumentClasses.cabinetIdClass == null ? (CabinetDocumentClasses.cabinetIdClass = CabinetDocumentClasses.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument$Cabinet$Id")) : CabinetDocumentClasses.cabinetIdClass).getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                    .resolveHandle("id90c0attrtype");

            /**
             * Gets the int value of this attribute.
             * 
             * @return the value as an int.
             */
            public int getIntValue();

            /**
             * Sets the int value of this attribute.
             * 
             * @param i value to be set.
             */
            public void setIntValue(int i);

            /**
             * @return the value as an int.
             */
            public int intValue();

            /**
             * Sets the int value of this attribute.
             * 
             * @param i value to be set.
             */
            public void set(int i);

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory {
                /**
                 * This builds a detached id value from a plain object; a value that cannot be
                 * converted to an integer makes the library throw.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.Id newValue(
                        java.lang.Object obj) {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.Id) Id.type.newValue(obj);
                }

                /**
                 * A new Id holds no value until one of its setters is called.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.Id newInstance() {
                    // The cast is valid because the loader is asked for exactly Id.type.
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.Id) XmlBeans.getContextTypeLoader().newInstance(
                            com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.Id.type,
                            null);
                }

                /**
                 * The options are applied only when this instance is created.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.Id newInstance(
                        XmlOptions options) {
                    // The cast relies on the loader returning an instance of the requested type.
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.Id) XmlBeans.getContextTypeLoader().newInstance(
                            com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet.Id.type,
                            options);
                }

                /**
                 * The private constructor keeps this factory holding static methods only.
                 */
                private Factory() {
                } // No instance of this class allowed
            }
        }
    }
}

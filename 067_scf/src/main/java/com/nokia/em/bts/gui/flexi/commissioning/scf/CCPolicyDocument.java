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
public interface CCPolicyDocument extends XmlObject {
    /**
     * The schema type is resolved once, when the interface is first initialized, by looking up the
     * named type system through this interface's own class loader and then the handle inside it;
     * if either lookup fails, the interface cannot initialize and every use of the type fails.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (CCPolicyDocumentClasses.ccPolicyDocumentClass == null ? (CCPolicyDocumentClasses.ccPolicyDocumentClass = CCPolicyDocumentClasses.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument")) : CCPolicyDocumentClasses.ccPolicyDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
            "ccpolicyf069doctype");

    /**
     * Gets the "CCPolicy" element
     */
    public int getCCPolicy();

    /**
     * Gets (as xml) the "CCPolicy" element
     */
    public CCPolicy xgetCCPolicy();

    /**
     * Sets the "CCPolicy" element
     */
    public void setCCPolicy(int ccPolicy);

    /**
     * Sets (as xml) the "CCPolicy" element
     */
    public void xsetCCPolicy(CCPolicy ccPolicy);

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
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument newInstance() {
            // Every factory method goes through the context type loader with this document's
            // schema type, so the result is always cast to this interface and parsing checks the
            // root element against that type.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().newInstance(
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, null);
        }

        /**
         * newInstance
         * 
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument newInstance(
                XmlOptions options) {
            // Passing null options here and in the other overloads means the library defaults
            // apply; the options variant lets callers set things such as validation or the
            // character encoding.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().newInstance(
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, options);

        }

        /**
         * Parses the given xml string and returns a new instance of this type
         * 
         * @param xmlAsString
         *        String contains the xml to parse
         * @return a new instance
         * @throws XmlException
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                java.lang.String xmlAsString) throws XmlException {
            // The string must hold a whole document whose root is the CCPolicy element; other
            // content makes the parse throw XmlException instead of returning a partial object.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type,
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
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            // The options are applied to this one parse only and are not kept on the returned
            // document.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type,
                    options);
        }

        /**
         * Parses the given xml and returns a new instance of this type.
         * 
         * @param file
         * @return a new instance
         * @throws XmlException
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                File file) throws XmlException, IOException {
            // The file is opened and read by the library; an IOException reports read failures,
            // while an XmlException reports malformed or wrongly typed content.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    file, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, null);
        }

        /**
         * Parses the given file and returns a new instance of this type.
         * 
         * @param file
         * @param options
         *        (see {@link XmlOptions}) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                File file, XmlOptions options) throws XmlException, IOException {
            // With options, settings such as the expected encoding or load-time checks can be
            // given for the file.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    file, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type,
                    options);
        }

        /**
         * Parses the given url and returns a new instance of this type.
         * 
         * @param url
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(URL url)
                throws XmlException, IOException {
            // The URL content is fetched during the call, so network or access failures surface as
            // IOException here.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    url, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, null);
        }

        /**
         * Parses the given url and returns a new instance of this type.
         * 
         * @param url
         * @param options
         *        (see {@link XmlOptions}) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(URL url,
                XmlOptions options) throws XmlException, IOException {
            // The options apply to the content read from the URL, as in the other parse overloads.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    url, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, options);
        }

        /**
         * Parses the given inputsource and returns a new instance of this type.
         * 
         * @param is
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                InputStream is) throws XmlException, IOException {
            // The stream is read to build the document; closing it is left to the caller.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    is, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, null);
        }

        /**
         * Parses the given inputsource and returns a new instance of this type.
         * 
         * @param is
         * @param options
         *        (see {@link XmlOptions}) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                InputStream is, XmlOptions options) throws XmlException, IOException {
            // Options can name the character encoding when the stream itself does not declare one.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    is, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, options);
        }

        /**
         * Parses the given reader and returns a new instance of this type.
         * 
         * @param reader
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                Reader reader) throws XmlException, IOException {
            // A Reader delivers characters that are already decoded, so any encoding declared
            // inside the XML does not change how it is read.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    reader, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type,
                    null);
        }

        /**
         * Parses the given reader and returns a new instance of this type.
         * 
         * @param reader
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                Reader reader, XmlOptions options) throws XmlException, IOException {
            // The Reader is read here but not closed by this method.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    reader, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type,
                    options);
        }

        /**
         * Parses the given xml stream reader and returns a new instance of this type.
         * 
         * @param xsr
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                XMLStreamReader xsr) throws XmlException {
            // The StAX reader is consumed from its current position to build the document.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    xsr, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, null);
        }

        /**
         * Parses the given xml stream reader and returns a new instance of this type.
         * 
         * @param xsr
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                XMLStreamReader xsr, XmlOptions options) throws XmlException {
            // The options are passed through unchanged to the type loader.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    xsr, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type,
                    options);
        }

        /**
         * Parses the given node and returns a new instance of this type.
         * 
         * @param node
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                Node node) throws XmlException {
            // The DOM node is parsed into a new document of this type and is not bound live to the
            // result.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    node, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, null);
        }

        /**
         * Parses the given node and returns a new instance of this type.
         * 
         * @param node
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                Node node, XmlOptions options) throws XmlException {
            // The node form accepts the same options as the stream forms.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    node, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type,
                    options);
        }

        /**
         * Parses the given xml input stream and returns a new instance of this type.
         * 
         * @param xis
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                XMLInputStream xis) throws XmlException, XMLStreamException {
            // This overload uses the library's own XMLInputStream type rather than StAX, so it can
            // also throw XMLStreamException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, null);
        }

        /**
         * Parses the given xml input stream and returns a new instance of this type.
         * 
         * @param xis
         * @param options
         *        (see {@link XmlOptions }) for the list of options 
         * @return a new instance
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument parse(
                XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            // The options are passed through unchanged for the older stream form.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type,
                    options);
        }

        /**
         * Validates the given xmlstream.
         * 
         * @param xis
         * @return a new validating xmlstream
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
                throws XmlException, XMLStreamException {
            // This returns a wrapping stream that checks events against this document type while
            // they are read; it does not build a document.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, null);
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
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.type, options);
        }

        /**
         * The private constructor keeps the factory holding static methods only.
         */
        private Factory() {
        } // No instance of this class allowed

    }

    /**
     * The "CCPolicy" element, holding an integer value.
     */
    public interface CCPolicy extends XmlInteger {
        /**
         * The element type is resolved through the same type system as the document, but it has
         * its own handle and its own cached class.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                (CCPolicyDocumentClasses.ccPolicyClass == null ? (CCPolicyDocumentClasses.ccPolicyClass = CCPolicyDocumentClasses.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument$CCPolicy")) : CCPolicyDocumentClasses.ccPolicyClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("ccpolicyb575elemtype");

        /**
         * Gets the int value of this element.
         * 
         * @return the value as an int.
         */
        public int getIntValue();

        /**
         * Sets the int value of this element.
         * 
         * @param i value to be set.
         */
        public void setIntValue(int i);

        /**
         * @return the value as an int.
         */
        public int intValue();

        /**
         * Sets the int value of this element.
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
             * This builds a detached value of the element type from a plain object; a value that
             * cannot be converted to an integer makes the library throw.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy newValue(
                    java.lang.Object obj) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy) CCPolicy.type.newValue(obj);
            }

            /**
             * A new instance of the element type has no value until one of the setters is called.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy newInstance() {
                // The cast is valid because the loader is asked for exactly CCPolicy.type.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy) XmlBeans.getContextTypeLoader().newInstance(
                        com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy.type,
                        null);
            }

            /**
             * The options are applied only when this instance is created.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy newInstance(
                    XmlOptions options) {
                // The cast relies on the loader returning an instance of the requested type.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy) XmlBeans.getContextTypeLoader().newInstance(
                        com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy.type,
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

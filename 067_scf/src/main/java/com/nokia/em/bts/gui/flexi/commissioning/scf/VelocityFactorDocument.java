/*
 * Maps an XML document whose root element holds a float velocity factor onto typed Java accessors
 * through Apache XMLBeans. The outer and the nested interface each hold a SchemaType constant
 * resolved at interface initialization from a named type system, reached through a class loader
 * taken from a Class cached in the companion holder. The Factory classes feed that constant to the
 * context type loader for creation, parsing and stream validation, casting what the loader
 * returns. Callers choose between the primitive pair getVelocityFactor/setVelocityFactor and the
 * x-prefixed pair that deals in the typed VelocityFactor value.
 */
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
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface VelocityFactorDocument
        extends XmlObject {
    /**
     * Typed value of the velocity-factor element; it declares no accessors of its own, so reading
     * and writing the float goes through what XmlFloat provides.
     */
    interface VelocityFactor
            extends XmlFloat {
        /**
         * Computed once when the interface initializes: the holder's cached Class is loaded by
         * name if still null, its class loader is used to find the named type system, and the
         * handle selects this element's type; an unloadable class fails here with
         * NoClassDefFoundError.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                (VelocityFactorDocumentClasses.classVelocityFactorDocumentVelocityFactor == null ?
                        VelocityFactorDocumentClasses.classVelocityFactorDocumentVelocityFactor = VelocityFactorDocumentClasses.class$(
                                "com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument$VelocityFactor") :
                        VelocityFactorDocumentClasses.classVelocityFactorDocumentVelocityFactor).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
                "velocityfactorfef5elemtype");

        /**
         * Static-only creator of VelocityFactor values, closed to instantiation by its private
         * constructor.
         */
        final class Factory {
            /**
             * Converts the given object through the SchemaType itself rather than through the
             * context type loader.
             */
            public static VelocityFactor newValue(Object obj) {
                return (VelocityFactor) VelocityFactor.type.newValue(obj);
            }

            public static VelocityFactor newInstance() {
                // Null options mean the loader's defaults apply.
                return (VelocityFactor) XmlBeans.getContextTypeLoader().newInstance(VelocityFactor.type, null);
            }

            /**
             * Hands the caller's options to the loader as given.
             */
            public static VelocityFactor newInstance(XmlOptions options) {
                return (VelocityFactor) XmlBeans.getContextTypeLoader().newInstance(VelocityFactor.type, options);
            }

            private Factory() {
            }
        }
    }


    /**
     * Uses the document interface's own cached Class and a separate handle, but the same
     * type-system name as the element type, so both types come from one system.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (VelocityFactorDocumentClasses.classVelocityFactorDocument == null ?
                    VelocityFactorDocumentClasses.classVelocityFactorDocument = VelocityFactorDocumentClasses.class$(
                            "com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument") :
                    VelocityFactorDocumentClasses.classVelocityFactorDocument).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
            "velocityfactor0809doctype");

    /**
     * Returns the root element's content as a Java float.
     */
    float getVelocityFactor();

    /**
     * Gives the element as its typed VelocityFactor object, keeping the XMLBeans value operations
     * available.
     */
    VelocityFactorDocument.VelocityFactor xgetVelocityFactor();

    void setVelocityFactor(float value);

    /**
     * Replaces the element with an already built VelocityFactor instead of a primitive float.
     */
    void xsetVelocityFactor(VelocityFactorDocument.VelocityFactor velocityFactor);

    /**
     * Every method passes VelocityFactorDocument.type so the loader produces this document type,
     * then casts the XmlObject it returns; overloads differ only in the input source and in
     * optional XmlOptions, where null selects defaults.
     */
    final class Factory {
        public static VelocityFactorDocument newInstance() {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().newInstance(VelocityFactorDocument.type, null);
        }

        public static VelocityFactorDocument newInstance(XmlOptions options) {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().newInstance(VelocityFactorDocument.type,
                    options);
        }

        /**
         * The string holds the XML text itself; parse failures are reported as XmlException.
         */
        public static VelocityFactorDocument parse(String text)
                throws XmlException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(text, VelocityFactorDocument.type,
                    null);
        }

        public static VelocityFactorDocument parse(String text, XmlOptions options)
                throws XmlException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(text, VelocityFactorDocument.type,
                    options);
        }

        /**
         * Reads from the file, so I/O failures can surface as IOException as well as XmlException.
         */
        public static VelocityFactorDocument parse(File file)
                throws XmlException, IOException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(file, VelocityFactorDocument.type,
                    null);
        }

        public static VelocityFactorDocument parse(File file, XmlOptions options)
                throws XmlException, IOException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(file, VelocityFactorDocument.type,
                    options);
        }

        /**
         * Fetches the content from the URL, which adds IOException to the possible failures.
         */
        public static VelocityFactorDocument parse(URL url)
                throws XmlException, IOException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(url, VelocityFactorDocument.type,
                    null);
        }

        public static VelocityFactorDocument parse(URL url, XmlOptions options)
                throws XmlException, IOException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(url, VelocityFactorDocument.type,
                    options);
        }

        /**
         * Reads the bytes from the stream; the caller keeps ownership of the stream passed in.
         */
        public static VelocityFactorDocument parse(InputStream inputStream)
                throws XmlException, IOException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(inputStream,
                    VelocityFactorDocument.type, null);
        }

        public static VelocityFactorDocument parse(InputStream inputStream, XmlOptions options)
                throws XmlException, IOException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(inputStream,
                    VelocityFactorDocument.type, options);
        }

        /**
         * Character-based source, declared like the byte stream with IOException and XmlException.
         */
        public static VelocityFactorDocument parse(Reader reader)
                throws XmlException, IOException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(reader, VelocityFactorDocument.type,
                    null);
        }

        public static VelocityFactorDocument parse(Reader reader, XmlOptions options)
                throws XmlException, IOException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(reader, VelocityFactorDocument.type,
                    options);
        }

        /**
         * Reads from a StAX reader, so no IOException is declared here.
         */
        public static VelocityFactorDocument parse(XMLStreamReader streamReader)
                throws XmlException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(streamReader,
                    VelocityFactorDocument.type,
                    null);
        }

        public static VelocityFactorDocument parse(XMLStreamReader streamReader, XmlOptions options)
                throws XmlException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(streamReader,
                    VelocityFactorDocument.type,
                    options);
        }

        /**
         * Builds the document from an existing DOM node.
         */
        public static VelocityFactorDocument parse(Node node)
                throws XmlException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(node, VelocityFactorDocument.type,
                    null);
        }

        public static VelocityFactorDocument parse(Node node, XmlOptions options)
                throws XmlException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(node, VelocityFactorDocument.type,
                    options);
        }

        /**
         * Uses the XMLBeans stream API instead of StAX, so its errors arrive as that package's
         * XMLStreamException.
         */
        public static VelocityFactorDocument parse(XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    VelocityFactorDocument.type, null);
        }

        public static VelocityFactorDocument parse(XMLInputStream xmlInputStream, XmlOptions options)
                throws XmlException, XMLStreamException {
            return (VelocityFactorDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    VelocityFactorDocument.type, options);
        }

        /**
         * Creates no document; it wraps the given stream so its events are checked against the
         * document type while being read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    VelocityFactorDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream,
                                                                 XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    VelocityFactorDocument.type, options);
        }

        /**
         * Private so this factory is never instantiated.
         */
        private Factory() {
        }
    }
}

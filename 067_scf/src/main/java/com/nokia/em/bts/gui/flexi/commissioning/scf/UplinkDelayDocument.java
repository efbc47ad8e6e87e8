/*
 * Maps an XML document whose root element holds an integer uplink delay onto typed Java accessors
 * using Apache XMLBeans. The outer and the nested interface each publish a SchemaType constant,
 * which is resolved when the interface initializes from a named type system found through that
 * interface's own class loader. The nested Factory classes pass that constant to the XMLBeans
 * context type loader for every create, parse or validating-stream call, then cast the result. The
 * document offers the element either as a plain int (getUplinkDelay/setUplinkDelay) or as the
 * typed UplinkDelay value (the x-prefixed pair).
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
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface UplinkDelayDocument
        extends XmlObject {
    /**
     * Typed value of the uplink-delay element; as an XmlInteger subtype it carries the integer
     * content, and the methods below read or write that content as a Java int.
     */
    interface UplinkDelay
            extends XmlInteger {
        /**
         * Evaluated once at interface initialization: the cached Class (loaded by name through the
         * holder on first use) supplies the class loader, XMLBeans finds the named type system in
         * that loader, and the handle picks this element's type; an unloadable class surfaces here
         * as NoClassDefFoundError.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                (UplinkDelayDocumentClasses.classUplinkDelayDocumentUplinkDelay == null ?
                        UplinkDelayDocumentClasses.classUplinkDelayDocumentUplinkDelay = UplinkDelayDocumentClasses.class$
                                ("com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument$UplinkDelay") :
                        UplinkDelayDocumentClasses.classUplinkDelayDocumentUplinkDelay).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
                "uplinkdelay88bfelemtype");

        /**
         * Returns the element's integer content as a Java int.
         */
        int getIntValue();

        /**
         * Replaces the element's content with the given int.
         */
        void setIntValue(int value);

        int intValue();

        void set(int value);

        /**
         * Static-only creator of UplinkDelay values; the private constructor below keeps it from
         * being instantiated.
         */
        final class Factory {
            /**
             * Converts an arbitrary object by asking the SchemaType itself, not the context type
             * loader that the newInstance methods use.
             */
            public static UplinkDelay newValue(Object obj) {
                return (UplinkDelay) UplinkDelay.type.newValue(obj);
            }

            /**
             * Passing null options lets the loader apply its defaults.
             */
            public static UplinkDelay newInstance() {
                return (UplinkDelay) XmlBeans.getContextTypeLoader().newInstance(UplinkDelay.type, null);
            }

            /**
             * The options go to the loader unchanged, so any XmlOptions setting accepted for
             * newInstance takes effect.
             */
            public static UplinkDelay newInstance(XmlOptions options) {
                return (UplinkDelay) XmlBeans.getContextTypeLoader().newInstance(UplinkDelay.type, options);
            }

            private Factory() {
            }
        }
    }


    /**
     * Resolved like the element type but through the document interface's own cached Class and a
     * different handle; both constants name the same type system, so the two types must be found
     * in that one system.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (UplinkDelayDocumentClasses.classUplinkDelayDocument == null ?
                    UplinkDelayDocumentClasses.classUplinkDelayDocument = UplinkDelayDocumentClasses.class$(
                            "com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument") :
                    UplinkDelayDocumentClasses.classUplinkDelayDocument).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("uplinkdelay2285doctype");

    /**
     * Returns the root element's content converted to int.
     */
    int getUplinkDelay();

    /**
     * Returns the element as its typed UplinkDelay object instead of a primitive.
     */
    UplinkDelayDocument.UplinkDelay xgetUplinkDelay();

    void setUplinkDelay(int value);

    /**
     * Replaces the element with a typed value, for callers that already hold an UplinkDelay rather
     * than an int.
     */
    void xsetUplinkDelay(UplinkDelayDocument.UplinkDelay uplinkDelay);

    /**
     * Each method passes UplinkDelayDocument.type so the loader builds this document type, then
     * casts the returned XmlObject; the overloads differ only in the input source and whether
     * options are given, with null meaning defaults.
     */
    final class Factory {
        public static UplinkDelayDocument newInstance() {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().newInstance(UplinkDelayDocument.type, null);
        }

        public static UplinkDelayDocument newInstance(XmlOptions options) {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().newInstance(UplinkDelayDocument.type,
                    options);
        }

        /**
         * Parses XML held in the string itself, not a path to it; parse failures come back as
         * XmlException.
         */
        public static UplinkDelayDocument parse(String text)
                throws XmlException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(text, UplinkDelayDocument.type,
                    null);
        }

        public static UplinkDelayDocument parse(String text, XmlOptions options)
                throws XmlException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(text, UplinkDelayDocument.type,
                    options);
        }

        /**
         * File, URL, InputStream and Reader sources can also fail while reading, so IOException is
         * declared alongside XmlException.
         */
        public static UplinkDelayDocument parse(File file)
                throws XmlException, IOException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(file, UplinkDelayDocument.type,
                    null);
        }

        public static UplinkDelayDocument parse(File file, XmlOptions options)
                throws XmlException, IOException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(file, UplinkDelayDocument.type,
                    options);
        }

        public static UplinkDelayDocument parse(URL url)
                throws XmlException, IOException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(url, UplinkDelayDocument.type,
                    null);
        }

        public static UplinkDelayDocument parse(URL url, XmlOptions options)
                throws XmlException, IOException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(url, UplinkDelayDocument.type,
                    options);
        }

        public static UplinkDelayDocument parse(InputStream inputStream)
                throws XmlException, IOException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(inputStream,
                    UplinkDelayDocument.type, null);
        }

        public static UplinkDelayDocument parse(InputStream inputStream, XmlOptions options)
                throws XmlException, IOException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(inputStream,
                    UplinkDelayDocument.type, options);
        }

        public static UplinkDelayDocument parse(Reader reader)
                throws XmlException, IOException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(reader, UplinkDelayDocument.type,
                    null);
        }

        public static UplinkDelayDocument parse(Reader reader, XmlOptions options)
                throws XmlException, IOException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(reader, UplinkDelayDocument.type,
                    options);
        }

        /**
         * Reads from a StAX reader; only XmlException is declared for this source.
         */
        public static UplinkDelayDocument parse(XMLStreamReader streamReader)
                throws XmlException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(streamReader,
                    UplinkDelayDocument.type,
                    null);
        }

        public static UplinkDelayDocument parse(XMLStreamReader streamReader, XmlOptions options)
                throws XmlException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(streamReader,
                    UplinkDelayDocument.type,
                    options);
        }

        /**
         * Builds the document from an existing DOM node instead of raw text.
         */
        public static UplinkDelayDocument parse(Node node)
                throws XmlException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(node, UplinkDelayDocument.type,
                    null);
        }

        public static UplinkDelayDocument parse(Node node, XmlOptions options)
                throws XmlException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(node, UplinkDelayDocument.type,
                    options);
        }

        /**
         * Takes the XMLBeans stream type rather than StAX, so stream errors arrive as that
         * package's XMLStreamException.
         */
        public static UplinkDelayDocument parse(XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    UplinkDelayDocument.type, null);
        }

        public static UplinkDelayDocument parse(XMLInputStream xmlInputStream, XmlOptions options)
                throws XmlException, XMLStreamException {
            return (UplinkDelayDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    UplinkDelayDocument.type, options);
        }

        /**
         * Builds no document: it returns a stream wrapping the given one that checks its events
         * against the document type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    UplinkDelayDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream,
                                                                 XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    UplinkDelayDocument.type, options);
        }

        /**
         * Private so the factory is never instantiated.
         */
        private Factory() {
        }
    }
}

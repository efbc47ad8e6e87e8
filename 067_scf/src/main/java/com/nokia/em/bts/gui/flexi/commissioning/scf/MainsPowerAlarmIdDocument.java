package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * <br>Represents a document root element of Mains power alarm id  .</br>
 */
public interface MainsPowerAlarmIdDocument extends XmlObject {
    /**
     * <br>Gets mains power alarm id.</br>
     */
    MainsPowerAlarmId getMainsPowerAlarmId();

    /**
     * <br>Sets mains power alarm id.</br>
     *
     * @param mainsPowerAlarmId
     */
    void setMainsPowerAlarmId(MainsPowerAlarmId mainsPowerAlarmId);

    /**
     * <br>Adds mains power alarm id.</br>
     */
    MainsPowerAlarmId addNewMainsPowerAlarmId();

    /**
     * <br>A factory class with static methods for creating instances of this type.</br>
     */
    static final class Factory {
        /**
         * <br>Returns a new MainsPowerAlarmIdDocument instance.</br>
         */
        public static MainsPowerAlarmIdDocument newInstance() {
            // Creates an empty document whose root element is still absent. Callers add it with
            // addNewMainsPowerAlarmId before setting a value.
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    newInstance(type, null);
        }

        /**
         * <br>Returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param options
         */
        public static MainsPowerAlarmIdDocument newInstance(XmlOptions options) {
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    newInstance(type, options);
        }

        /**
         * <br>Parse a String and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param data
         */
        public static MainsPowerAlarmIdDocument parse(String data) throws XmlException {
            // Expects a whole document with this root element, not a bare value. Parsing plain
            // value text needs the factory of the value type instead.
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(data, type, null);
        }

        /**
         * <br>Parse a String and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param data
         * @param options
         */
        public static MainsPowerAlarmIdDocument parse(String data, XmlOptions options)
                throws XmlException {
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(data, type, options);
        }

        /**
         * <br>Parse an XML file and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param  file
         */
        public static MainsPowerAlarmIdDocument parse(File file)
                throws XmlException, IOException {
            // Reads the entire file. IOException covers access errors, and XmlException covers
            // malformed XML or the wrong root element.
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(file, type, null);
        }

        /**
         * <br>Parse an XML file and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param file
         * @param options
         */
        public static MainsPowerAlarmIdDocument parse(File file,
                                                      XmlOptions options)
                throws XmlException, IOException {
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(file, type, options);
        }

        /**
         * <br>Parse an XML data from an URL and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param u
         */
        public static MainsPowerAlarmIdDocument parse(java.net.URL u)
                throws XmlException, IOException {
            // Fetches the URL content through the loader, so connection failures appear as
            // IOException.
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(u, type, null);
        }

        /**
         * <br>Parse an XML data from an URL and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param u
         * @param options
         */
        public static MainsPowerAlarmIdDocument parse(java.net.URL u,
                                                      XmlOptions options)
                throws XmlException, IOException {
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(u, type, options);
        }

        /**
         * <br>Parse an XML data from an InputStream and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param is
         */
        public static MainsPowerAlarmIdDocument parse(InputStream is)
                throws XmlException, IOException {
            // The caller keeps ownership of the stream and must close it; this method does not.
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(is, type, null);
        }

        /**
         * <br>Parse an XML data from an InputStream and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param is
         * @param options
         */
        public static MainsPowerAlarmIdDocument parse(InputStream is,
                                                      XmlOptions options)
                throws XmlException, IOException {
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(is, type, options);
        }

        /**
         * <br>Parse an XML data from a Reader and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param r
         */
        public static MainsPowerAlarmIdDocument parse(java.io.Reader r)
                throws XmlException, IOException {
            // Characters are taken from the reader already decoded, so the document's declared
            // encoding plays no part.
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, type, null);
        }

        /**
         * <br>Parse an XML data from a Reader and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param r
         * @param options
         */
        public static MainsPowerAlarmIdDocument parse(java.io.Reader r,
                                                      XmlOptions options)
                throws XmlException, IOException {
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, type, options);
        }

        /**
         * <br>Parse an XML data from a XMLStreamReader and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param xsr
         */
        public static MainsPowerAlarmIdDocument parse(XMLStreamReader xsr)
                throws XmlException {
            // The reader must be positioned at the document or at the root element for the parse
            // to match this document type.
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(xsr, type, null);
        }

        /**
         * <br>Parse an XML data from a XMLStreamReader and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param xsr
         * @param options
         */
        public static MainsPowerAlarmIdDocument parse(XMLStreamReader xsr,
                                                      XmlOptions options)
                throws XmlException {
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(xsr, type, options);
        }

        /**
         * <br>Parse an XML data from a Node and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param node
         */
        public static MainsPowerAlarmIdDocument parse(Node node)
                throws XmlException {
            // The DOM node is read as the source of the document. Whether it is copied depends on
            // XmlBeans and the options given.
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, type, null);
        }

        /**
         * <br>Parse an XML data from a Node and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param node
         * @param options
         */
        public static MainsPowerAlarmIdDocument parse(Node node,
                                                      XmlOptions options)
                throws XmlException {
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader()
                    .parse(node, type, options);
        }

        /**
         * <br>Parse an XML data from a XMLInputStream and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param xis
         */
        public static MainsPowerAlarmIdDocument parse(XMLInputStream xis)
                throws XmlException, XMLStreamException {
            // This uses the older XmlBeans stream type and can therefore throw XMLStreamException
            // as well as XmlException.
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(xis, type, null);
        }

        /**
         * <br>Parse an XML data from a XMLInputStream and returns a new MainsPowerAlarmIdDocument instance.</br>
         *
         * @param xis
         * @param options
         */
        public static MainsPowerAlarmIdDocument parse(XMLInputStream xis,
                                                      XmlOptions options)
                throws XmlException, XMLStreamException {
            return (MainsPowerAlarmIdDocument) XmlBeans.getContextTypeLoader().
                    parse(xis, type, options);
        }

        /**
         * <br>Returns a new validating XMLInputStream instance.</br>
         *
         * @param xis
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException, XMLStreamException {
            // Wraps the stream so that events are checked against this document type while the
            // caller reads them; no object is built.
            return XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, type, null);
        }

        /**
         * <br>Returns a new validating XMLInputStream instance.</br>
         *
         * @param xis
         * @param options
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().
                    newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor blocks instances; the class exists only for its static methods.
         */
        private Factory() {
        } // No instance of this class allowed

    }

    /**
     * <br>Represents mains power alarm id object.</br>
     */
    public static interface MainsPowerAlarmId extends com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId {
        /**
         * <br>Returns mains power alarm id.</br>
         */
        Object getObjectValue();

        /**
         * <br>Sets mains power alarm id.</br>
         *
         * @param objectValue
         */
        void setObjectValue(Object objectValue);

        /**
         * <br>Returns mains power alarm id.</br>
         */
        Object objectValue();

        /**
         * <br>Sets mains power alarm id.</br>
         *
         * @param obj
         */
        void objectSet(java.lang.Object obj);

        /**
         * <br>Returns mains power alarm id instance type.</br>
         */
        SchemaType instanceType();

        /**
         * <br>Returns mains power alarm id.</br>
         */
        BigInteger getBigIntegerValue();

        /**
         * <br>Sets mains power alarm id.</br>
         *
         * @param bigIntegerValue
         */
        void setBigIntegerValue(java.math.BigInteger bigIntegerValue);

        /**
         * <br>Returns mains power alarm id.</br>
         */
        BigInteger bigIntegerValue();

        /**
         * <br>Sets mains power alarm id.</br>
         *
         * @param number
         */
        void set(BigInteger number);

        /**
         * <br>Returns number of lines.</br>
         */
        NumberOfLines.Enum getNumberOfLines();

        /**
         * <br>Returns number of lines.</br>
         */
        NumberOfLines xgetNumberOfLines();

        /**
         * <br>If "true" then "numberOfLines" has been set.</br>
         */
        boolean isSetNumberOfLines();

        /**
         * <br>Sets number of lines.</br>
         *
         * @param numberOfLines
         */
        void setNumberOfLines(NumberOfLines.Enum numberOfLines);

        /**
         * <br>Sets "numberOfLines" type value.</br>
         *
         * @param numberOfLines
         */
        void xsetNumberOfLines(NumberOfLines numberOfLines);

        /**
         * <br>Unset "numberOfLines" element value.</br>
         */
        void unsetNumberOfLines();
        /**
         * <br>A factory class with static methods for creating instances of this type.</br>
         */
        static final class Factory {
            /**
             * <br>Returns a new MainsPowerAlarmId instance.</br>
             */
            public static MainsPowerAlarmIdDocument.MainsPowerAlarmId newInstance() {
                // This factory offers only creation and no parsing, because the element is
                // normally reached through the document rather than parsed alone.
                return (MainsPowerAlarmIdDocument.MainsPowerAlarmId) XmlBeans.getContextTypeLoader().
                        newInstance(type, null);
            }

            /**
             * <br>Returns new MainsPowerAlarmId instance.</br>
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId newInstance(XmlOptions options) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId) XmlBeans.getContextTypeLoader().
                        newInstance(type, options);
            }

            private Factory() {
            } // No instance of this class allowed

        }

        /**
         * The element-local type resolves from the same schema system as the document. It is
         * separate from the top-level MainsPowerAlarmId type, so instances of one cannot be cast
         * to the other.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(MainsPowerAlarmId.class.
                getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").
                resolveHandle("mainspoweralarmid895felemtype");
    }

    /**
     * The document type. Every Factory method in this file depends on it, and a failure to resolve
     * it shows up when the interface is first used.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(MainsPowerAlarmIdDocument.class.
            getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").
            resolveHandle("mainspoweralarmida250doctype");
}

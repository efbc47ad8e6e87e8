package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * <br>Represents "Mains power alarm id" object.</br>
 */
public interface MainsPowerAlarmId extends XmlAnySimpleType {
    /**
     * <br>Returns mains power alarm id value.</br>
     */
    Object getObjectValue();

    /**
     * <br>Sets mains power alarm id value.</br>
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
     * <br>Returns mains power alarm id value.</br>
     */
    BigInteger getBigIntegerValue();

    /**
     * <br>Sets mains power alarm id value.</br>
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
     * <br>A factory class with static methods for creating instances of this type.</br>
     */
    static final class Factory {
        /**
         * <br>Returns a new MainsPowerAlarmId instance.</br>
         */
        public static MainsPowerAlarmId newValue(Object obj) {
            // Converts any object this schema type accepts into a new instance through the schema
            // type directly, without the context type loader the other factory methods use. Input
            // the type does not accept fails inside XmlBeans rather than in this method.
            return (MainsPowerAlarmId) type.newValue(obj);
        }

        /**
         * <br>Returns new MainsPowerAlarmId instance.</br>
         */
        public static MainsPowerAlarmId newInstance() {
            // Uses the type loader of the current thread context, so the classes found depend on
            // the calling thread's context class loader. No options are passed here; the overload
            // below takes them.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        /**
         * <br>Returns a new MainsPowerAlarmId instance.</br>
         *
         * @param options
         */
        public static MainsPowerAlarmId newInstance(XmlOptions options) {
            // The same as the no-argument variant, except that the given options govern how the
            // instance is created. Passing null behaves like that variant.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * <br>Parse a string and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param data
         */
        public static MainsPowerAlarmId parse(String data) throws XmlException {
            // The result is checked against this schema type. Well-formed XML of a different root
            // type raises XmlException instead of returning a wrongly typed object.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(data, type, null);
        }

        /**
         * <br>Parse a string and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param data
         * @param options
         */
        public static MainsPowerAlarmId parse(String data, XmlOptions options) throws XmlException {
            // The options can change parsing, for example entity handling or validation. The cast
            // is safe only because the loader is asked for this exact type.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(data, type, options);
        }

        /**
         * <br>Parse a XML file and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param file
         */
        public static MainsPowerAlarmId parse(File file) throws XmlException, IOException {
            // Reads the whole file. I/O failures surface as IOException, and XML or schema
            // mismatches surface as XmlException.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        /**
         * <br>Parse a XML file and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param file
         * @param options
         */
        public static MainsPowerAlarmId parse(File file, XmlOptions options) throws XmlException,
                IOException {
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        /**
         * <br>Parse an XML data from an URL and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param uri
         */
        public static MainsPowerAlarmId parse(URL uri) throws XmlException, IOException {
            // Opens the URL through the loader, so network or access errors arrive as IOException
            // before any XML is seen.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(uri, type, null);
        }

        /**
         * <br>Parse an XML data from an URL and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param uri
         * @param options
         */
        public static MainsPowerAlarmId parse(URL uri, XmlOptions options) throws XmlException,
                IOException {
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(uri, type, options);
        }

        /**
         * <br>Parse an XML data from an InputStream and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param stream
         */
        public static MainsPowerAlarmId parse(InputStream stream) throws XmlException, IOException {
            // The stream is passed on as-is. The caller owns it and must close it after parsing.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(stream, type, null);
        }

        /**
         * <br>Parse an XML data from an InputStream and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param stream
         * @param options
         */
        public static MainsPowerAlarmId parse(InputStream stream, XmlOptions options)
                throws XmlException, IOException {
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(stream, type, options);
        }

        /**
         * <br>Parse an XML data from a Reader and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param reader
         */
        public static MainsPowerAlarmId parse(Reader reader) throws XmlException, IOException {
            // Characters come from the reader directly, so any encoding declaration in the XML
            // does not change how they are decoded.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(reader, type, null);
        }

        /**
         * <br>Parse an XML data from a Reader and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param reader
         * @param options
         */
        public static MainsPowerAlarmId parse(Reader reader, XmlOptions options)
                throws XmlException, IOException {
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(reader, type, options);
        }

        /**
         * <br>Parse an XML data from a XMLStreamReader and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param ncdrstm
         */
        public static MainsPowerAlarmId parse(XMLStreamReader ncdrstm) throws XmlException {
            // Parsing starts from the reader's current position, so the caller must place it at
            // the element that holds the value.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(ncdrstm, type, null);
        }

        /**
         * <br>Parse an XML data from a XMLStreamReader and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param ncdrstm
         * @param options
         */
        public static MainsPowerAlarmId parse(XMLStreamReader ncdrstm, XmlOptions options)
                throws XmlException {
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(ncdrstm, type, options);
        }

        /**
         * <br>Parse an XML data from a Node and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param node
         */
        public static MainsPowerAlarmId parse(Node node) throws XmlException {
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        /**
         * <br>Parse an XML data from a Node and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param node
         * @param options
         */
        public static MainsPowerAlarmId parse(Node node, XmlOptions options) throws XmlException {
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * <br>Parse an XML data from a XMLInputStream and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param xis
         */
        public static MainsPowerAlarmId parse(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            // This overload uses the older XmlBeans stream API, which is why XMLStreamException
            // appears in addition to XmlException.
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        /**
         * <br>Parse an XML data from a XMLInputStream and returns a new MainsPowerAlarmId instance.</br>
         *
         * @param xis
         * @param options
         */
        public static MainsPowerAlarmId parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return (MainsPowerAlarmId) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * <br>Returns a new validating XMLInputStream instance.</br>
         *
         * @param xis
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
                throws XmlException, XMLStreamException {
            // Returns a wrapper stream that checks events against this type as they are read.
            // Nothing is parsed into an object here.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        /**
         * <br>Returns a new validating XMLInputStream instance.</br>
         *
         * @param xis
         * @param options
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
                                                                 XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor prevents instances; only the static methods are meant to be
         * used.
         */
        private Factory() {
        } // No instance of this class allowed

    }

    /**
     * <br>Represents the first integer member type.</br>
     */
    public static interface Member extends XmlInteger {
        /**
         * <br>Returns the int value.</br>
         */
        int getIntValue();

        /**
         * <br>Sets the int value.</br>
         *
         * @param intValue
         */
        void setIntValue(int intValue);

        /**
         * <br>Returns the int value.</br>
         */
        int intValue();

        /**
         * <br>Sets the int value.</br>
         *
         * @param i
         */
        void set(int i);

        /**
         * <br>A factory class with static methods for creating instances of this type.</br>
         */
        static final class Factory {
            /**
             * <br>Returns a new Member instance.</br>
             */
            public static MainsPowerAlarmId.Member newValue(Object obj) {
                // Creates the instance from the first member type's own handle, not the union's.
                // The result holds a plain integer with no union wrapper.
                return (MainsPowerAlarmId.Member) type.newValue(obj);
            }

            /**
             * <br>Returns new Member instance.</br>
             */
            public static MainsPowerAlarmId.Member newInstance() {
                // Creates an empty instance of the first integer member. It has no value until one
                // is set.
                return (MainsPowerAlarmId.Member) XmlBeans.getContextTypeLoader()
                        .newInstance(type, null);
            }

            /**
             * <br>Returns a new Member instance.</br>
             *
             * @param options
             */
            public static MainsPowerAlarmId.Member newInstance(XmlOptions options) {
                return (MainsPowerAlarmId.Member) XmlBeans.getContextTypeLoader()
                        .newInstance(type, options);
            }

            private Factory() {
            } // No instance of this class allowed

        }

        /**
         * Resolved when the interface is first initialised. If the compiled schema system is
         * missing from the class loader, every use of Member fails at that point. The handle must
         * match the compiled schema exactly.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(MainsPowerAlarmId.Member.class
                .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("anonb878type");
    }

    /**
     * <br>Represents the second integer member type.</br>
     */
    public static interface Member2 extends XmlInteger {
        /**
         * <br>Returns the int value.</br>
         */
        int getIntValue();

        /**
         * <br>Sets the int value.</br>
         *
         * @param intValue
         */
        void setIntValue(int intValue);

        /**
         * <br>Returns the int value.</br>
         */
        int intValue();

        /**
         * <br>Sets the int value.</br>
         *
         * @param i
         */
        void set(int i);

        /**
         * <br>A factory class with static methods for creating instances of this type.</br>
         */
        static final class Factory {
            /**
             * <br>Returns a new Member2 instance.</br>
             */
            public static MainsPowerAlarmId.Member2 newValue(Object obj) {
                // Same as Member's newValue, but bound to the second integer member's handle, so
                // the two member types stay distinct even though both extend XmlInteger.
                return (MainsPowerAlarmId.Member2) type.newValue(obj);
            }

            /**
             * <br>Returns new Member2 instance.</br>
             */
            public static MainsPowerAlarmId.Member2 newInstance() {
                return (MainsPowerAlarmId.Member2) XmlBeans.getContextTypeLoader()
                        .newInstance(type, null);
            }

            /**
             * <br>Returns new Member2 instance.</br>
             *
             * @param options
             */
            public static MainsPowerAlarmId.Member2 newInstance(XmlOptions options) {
                return (MainsPowerAlarmId.Member2) XmlBeans.getContextTypeLoader()
                        .newInstance(type, options);
            }

            private Factory() {
            } // No instance of this class allowed

        }

        /**
         * Uses the same schema system as Member with a different handle. Changing either handle
         * string silently binds the interface to another type.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(MainsPowerAlarmId.Member2.class
                .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("anone5d7type");
    }

    /**
     * The union type itself. All factory methods in this file read this field, so failing to
     * resolve it breaks every creation and parse call.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(MainsPowerAlarmId.class
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("mainspoweralarmida23dtype");
}

package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Localname: antBandList
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument
 *
 * Automatically generated - do not modify.
 */
public interface AntBandListDocument extends XmlObject {
    /**
     * A document root type.
     * Localname: antBandList
     */
    public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(
                    AntBandListDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antbandlista399doctype");

    /**
     * Gets the "antBandList" element
     */
    AntBandListDocument.AntBandList getAntBandList();

    /**
     * Sets the "antBandList" element
     */
    void setAntBandList(AntBandListDocument.AntBandList antBandList);

    /**
     * Appends and returns a new empty "antBandList" element
     */
    AntBandListDocument.AntBandList addNewAntBandList();

    /**
     * An XML antBandList(@).
     * <p>
     * This is a complex type.
     */
    public interface AntBandList extends XmlObject {
        /**
         * Gets array of all "antBand" elements
         */
        AntBandListDocument.AntBandList.AntBand[] getAntBandArray();

        /**
         * Gets ith "antBand" element
         */
        AntBandListDocument.AntBandList.AntBand getAntBandArray(int i);

        /**
         * Returns number of "antBand" element
         */
        int sizeOfAntBandArray();

        /**
         * Sets array of all "antBand" element
         */
        void setAntBandArray(AntBandListDocument.AntBandList.AntBand[] antBandArray);

        /**
         * Sets ith "antBand" element
         */
        void setAntBandArray(int i, AntBandListDocument.AntBandList.AntBand antBand);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "antBand" element
         */
        AntBandListDocument.AntBandList.AntBand insertNewAntBand(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "antBand" element
         */
        AntBandListDocument.AntBandList.AntBand addNewAntBand();

        /**
         * Removes the ith "antBand" element
         */
        void removeAntBand(int i);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Produces a detached list element, not a document. It has no antBand children until
             * addNewAntBand or insertNewAntBand is used.
             */
            public static AntBandListDocument.AntBandList newInstance() {
                return (AntBandListDocument.AntBandList) XmlBeans.getContextTypeLoader().newInstance(AntBandList.type, null);
            }

            /**
             * The options variant of the list factory. Null gives the same result as the
             * no-argument form.
             */
            public static AntBandListDocument.AntBandList newInstance(XmlOptions options) {
                return (AntBandListDocument.AntBandList) XmlBeans.getContextTypeLoader().newInstance(AntBandList.type, options);
            }

            /**
             * Private constructor with no other constructor, so no factory instances exist.
             */
            private Factory() {
            } // No instance of this class allowed

        }

        /**
         * Resolved once at nested-interface load through the same shared type system as the
         * document. A failure here prevents any AntBandList from being created or cast.
         */
        public static final org.apache.xmlbeans.SchemaType type =
                (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(
                        AntBandList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antbandlist4d55elemtype");

        /**
         * An XML antBand(@).
         * <p>
         * This is a complex type.
         */
        public interface AntBand extends XmlObject {
            /**
             * Gets the "antBeamwidth" element
             */
            int getAntBeamwidth();

            /**
             * Gets (as xml) the "antBeamwidth" element
             */
            AntBeamwidthDocument.AntBeamwidth xgetAntBeamwidth();

            /**
             * Sets the "antBeamwidth" element
             */
            void setAntBeamwidth(int antBeamwidth);

            /**
             * Sets (as xml) the "antBeamwidth" element
             */
            void xsetAntBeamwidth(AntBeamwidthDocument.AntBeamwidth antBeamwidth);

            /**
             * Gets the "antOperFreqBand" element
             */
            AntOperFreqBandDocument.AntOperFreqBand.Enum getAntOperFreqBand();

            /**
             * Gets (as xml) the "antOperFreqBand" element
             */
            AntOperFreqBandDocument.AntOperFreqBand xgetAntOperFreqBand();

            /**
             * Sets the "antOperFreqBand" element
             */
            void setAntOperFreqBand(AntOperFreqBandDocument.AntOperFreqBand.Enum antOperFreqBand);

            /**
             * Sets (as xml) the "antOperFreqBand" element
             */
            void xsetAntOperFreqBand(AntOperFreqBandDocument.AntOperFreqBand antOperFreqBand);

            /**
             * Gets the "antOperGain" element
             */
            int getAntOperGain();

            /**
             * Gets (as xml) the "antOperGain" element
             */
            AntOperGainDocument.AntOperGain xgetAntOperGain();

            /**
             * Sets the "antOperGain" element
             */
            void setAntOperGain(int antOperGain);

            /**
             * Sets (as xml) the "antOperGain" element
             */
            void xsetAntOperGain(AntOperGainDocument.AntOperGain antOperGain);

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            public static final class Factory {
                /**
                 * Creates a standalone antBand through the context type loader. Beamwidth,
                 * frequency band and gain start unset until their setters run.
                 */
                public static AntBandListDocument.AntBandList.AntBand newInstance() {
                    return (AntBandListDocument.AntBandList.AntBand) XmlBeans.getContextTypeLoader().newInstance(
                            AntBand.type, null);
                }

                /**
                 * The options variant for a standalone antBand. Null means library defaults.
                 */
                public static AntBandListDocument.AntBandList.AntBand newInstance(XmlOptions options) {
                    return (AntBandListDocument.AntBandList.AntBand) XmlBeans.getContextTypeLoader().newInstance(
                            AntBand.type, options);
                }

                /**
                 * Private constructor with no other constructor, so this holder cannot be
                 * instantiated.
                 */
                private Factory() {
                } // No instance of this class allowed

            }

            /**
             * Handle for the antBand element type, nested inside antBandList. It loads with the
             * AntBand interface and fails class initialisation if the type system is absent from
             * this class's loader.
             */
            public static final org.apache.xmlbeans.SchemaType type =
                    (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(
                            AntBand.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antbanda80delemtype");
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Starts an empty antBandList document with no root element. getAntBandList has nothing to
         * return until a root is added or set.
         */
        public static AntBandListDocument newInstance() {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().newInstance(AntBandListDocument.type, null);
        }

        /**
         * Caller options apply to the empty document. Null equals the no-argument factory.
         */
        public static AntBandListDocument newInstance(XmlOptions options) {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().newInstance(AntBandListDocument.type, options);
        }

        /**
         * Text must be well-formed XML or XmlException is thrown. The cast assumes the root maps
         * to the antBandList document type.
         */
        public static AntBandListDocument parse(String xmlAsString) throws XmlException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AntBandListDocument.type, null);
        }

        /**
         * The options variant of string parsing. Load options such as validation or namespace
         * substitution are passed straight through.
         */
        public static AntBandListDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AntBandListDocument.type,
                    options);
        }

        /**
         * File access problems raise IOException, while bad content raises XmlException. Callers
         * must handle both.
         */
        public static AntBandListDocument parse(File file) throws XmlException, IOException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(file, AntBandListDocument.type, null);
        }

        public static AntBandListDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(file, AntBandListDocument.type, options);
        }

        /**
         * Opens and reads the URL inside the call, so network or permission failures appear as
         * IOException.
         */
        public static AntBandListDocument parse(URL url) throws XmlException, IOException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(url, AntBandListDocument.type, null);
        }

        public static AntBandListDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(url, AntBandListDocument.type, options);
        }

        /**
         * Reads the stream through to the end of the document. The encoding comes from the XML
         * itself.
         */
        public static AntBandListDocument parse(InputStream is) throws XmlException, IOException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(is, AntBandListDocument.type, null);
        }

        public static AntBandListDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(is, AntBandListDocument.type, options);
        }

        /**
         * Input is already characters, so an encoding named in the XML declaration does not affect
         * decoding.
         */
        public static AntBandListDocument parse(Reader r) throws XmlException, IOException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(r, AntBandListDocument.type, null);
        }

        public static AntBandListDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(r, AntBandListDocument.type, options);
        }

        /**
         * Begins at the reader's current event. Only XmlException is declared because the caller's
         * reader owns the source.
         */
        public static AntBandListDocument parse(XMLStreamReader sr) throws XmlException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(sr, AntBandListDocument.type, null);
        }

        public static AntBandListDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(sr, AntBandListDocument.type, options);
        }

        /**
         * Loads from an in-memory DOM node, so no I/O exception can arise.
         */
        public static AntBandListDocument parse(Node node) throws XmlException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(node, AntBandListDocument.type, null);
        }

        public static AntBandListDocument parse(Node node, XmlOptions options) throws XmlException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(node, AntBandListDocument.type, options);
        }

        /**
         * Accepts the library's legacy stream type. Its XMLStreamException is distinct from the
         * javax streaming exception.
         */
        public static AntBandListDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(xis, AntBandListDocument.type, null);
        }

        public static AntBandListDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (AntBandListDocument) XmlBeans.getContextTypeLoader().parse(xis, AntBandListDocument.type, options);
        }

        /**
         * Wraps the stream so events are validated against this document type as they pass. Errors
         * appear during reading, not at wrapping.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AntBandListDocument.type, null);
        }

        /**
         * The validating wrapper with caller options. Null behaves like the single-argument form.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AntBandListDocument.type, options);
        }

        /**
         * Private constructor with no other constructor, keeping the factory static-only.
         */
        private Factory() {
        } // No instance of this class allowed

    }
}

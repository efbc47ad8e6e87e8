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
 * Localname: allowedCarriers
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument
 *
 * Automatically generated - do not modify.
 */
public interface AllowedCarriersDocument extends XmlObject {
    /**
     * A document root type.
     * Localname: allowedCarriers
     */
    public static final org.apache.xmlbeans.SchemaType type =
            (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(
                    AllowedCarriersDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("allowedcarriers275cdoctype");

    /**
     * Gets the "allowedCarriers" element
     */
    AllowedCarriersDocument.AllowedCarriers getAllowedCarriers();

    /**
     * Sets the "allowedCarriers" element
     */
    void setAllowedCarriers(AllowedCarriersDocument.AllowedCarriers allowedCarriers);

    /**
     * Appends and returns a new empty "allowedCarriers" element
     */
    AllowedCarriersDocument.AllowedCarriers addNewAllowedCarriers();

    /**
     * An XML allowedCarriers(@).
     * <p>
     * This is a complex type.
     */
    public interface AllowedCarriers extends XmlObject {
        /**
         * Gets array of all "carrier" elements
         */
        java.lang.Object[] getCarrierArray();

        /**
         * Gets ith "carrier" element
         */
        java.lang.Object getCarrierArray(int i);

        /**
         * Gets (as xml) array of all "carrier" elements
         */
        Carrier[] xgetCarrierArray();

        /**
         * Gets (as xml) ith "carrier" element
         */
        Carrier xgetCarrierArray(int i);

        /**
         * Returns number of "carrier" element
         */
        int sizeOfCarrierArray();

        /**
         * Sets array of all "carrier" element
         */
        void setCarrierArray(java.lang.Object[] carrierArray);

        /**
         * Sets ith "carrier" element
         */
        void setCarrierArray(int i, java.lang.Object carrier);

        /**
         * Sets (as xml) array of all "carrier" element
         */
        void xsetCarrierArray(Carrier[] carrierArray);

        /**
         * Sets (as xml) ith "carrier" element
         */
        void xsetCarrierArray(int i, Carrier carrier);

        /**
         * Inserts the value as the ith "carrier" element
         */
        void insertCarrier(int i, java.lang.Object carrier);

        /**
         * Appends the value as the last "carrier" element
         */
        void addCarrier(java.lang.Object carrier);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "carrier" element
         */
        Carrier insertNewCarrier(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "carrier" element
         */
        Carrier addNewCarrier();

        /**
         * Removes the ith "carrier" element
         */
        void removeCarrier(int i);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory {
            /**
             * Creates a bare element-typed instance through the context type loader, not the
             * loader used for the type field. Both loaders must see the same compiled type system
             * or the cast fails. Passing null options means library defaults.
             */
            public static AllowedCarriersDocument.AllowedCarriers newInstance() {
                return (AllowedCarriersDocument.AllowedCarriers) XmlBeans.getContextTypeLoader().newInstance(AllowedCarriers.type, null);
            }

            /**
             * Same as the no-argument form, but with caller options such as a document element
             * name or load settings. Null behaves as no options.
             */
            public static AllowedCarriersDocument.AllowedCarriers newInstance(XmlOptions options) {
                return (AllowedCarriersDocument.AllowedCarriers) XmlBeans.getContextTypeLoader().newInstance(AllowedCarriers.type, options);
            }

            /**
             * Private constructor with no other constructor, so the factory is only a holder for
             * static methods.
             */
            private Factory() {
            } // No instance of this class allowed

        }

        /**
         * Resolved once, when this nested interface is first loaded, through the class's own
         * loader and the shared compiled type system. Every AllowedCarriers factory call and cast
         * depends on it. If the type system cannot be found there, class initialisation fails and
         * the whole nested type becomes unusable.
         */
        public static final org.apache.xmlbeans.SchemaType type =
                (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(
                        AllowedCarriers.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("allowedcarriersbddfelemtype");
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        public static AllowedCarriersDocument newInstance() {
            // The new document has no root element yet. Call addNewAllowedCarriers or
            // setAllowedCarriers before reading carriers through it.
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().newInstance(AllowedCarriersDocument.type, null);
        }

        public static AllowedCarriersDocument newInstance(XmlOptions options) {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().newInstance(AllowedCarriersDocument.type, options);
        }

        /**
         * Malformed XML raises XmlException. The result is cast to this document type, so the
         * loader must map the input to the allowedCarriers root type.
         */
        public static AllowedCarriersDocument parse(String xmlAsString) throws XmlException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AllowedCarriersDocument.type, null);
        }

        public static AllowedCarriersDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AllowedCarriersDocument.type, options);
        }

        /**
         * Reads from the file system. I/O failures surface as IOException, separate from XML
         * errors, which surface as XmlException.
         */
        public static AllowedCarriersDocument parse(File file) throws XmlException, IOException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(file, AllowedCarriersDocument.type, null);
        }

        public static AllowedCarriersDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(file, AllowedCarriersDocument.type, options);
        }

        /**
         * The URL is opened and read during the call. Network or access failures are IOException.
         */
        public static AllowedCarriersDocument parse(URL url) throws XmlException, IOException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(url, AllowedCarriersDocument.type, null);
        }

        public static AllowedCarriersDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(url, AllowedCarriersDocument.type, options);
        }

        /**
         * Consumes the stream. Content is decoded from the XML declaration or byte order mark
         * rather than a caller-chosen charset.
         */
        public static AllowedCarriersDocument parse(InputStream is) throws XmlException, IOException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(is, AllowedCarriersDocument.type, null);
        }

        public static AllowedCarriersDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(is, AllowedCarriersDocument.type, options);
        }

        /**
         * Characters are already decoded by the Reader, so any encoding in the XML declaration
         * does not change decoding.
         */
        public static AllowedCarriersDocument parse(Reader r) throws XmlException, IOException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(r, AllowedCarriersDocument.type, null);
        }

        public static AllowedCarriersDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(r, AllowedCarriersDocument.type, options);
        }

        /**
         * Parses starting from the reader's current position. It does not throw IOException
         * because the reader owns the underlying source.
         */
        public static AllowedCarriersDocument parse(XMLStreamReader sr) throws XmlException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(sr, AllowedCarriersDocument.type, null);
        }

        public static AllowedCarriersDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(sr, AllowedCarriersDocument.type, options);
        }

        /**
         * Builds from an existing DOM node rather than text, so only XmlException can arise.
         */
        public static AllowedCarriersDocument parse(Node node) throws XmlException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(node, AllowedCarriersDocument.type, null);
        }

        public static AllowedCarriersDocument parse(Node node, XmlOptions options) throws XmlException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(node, AllowedCarriersDocument.type, options);
        }

        /**
         * Uses the library's own streaming interface. Stream errors arrive as its
         * XMLStreamException, not the javax one.
         */
        public static AllowedCarriersDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(xis, AllowedCarriersDocument.type, null);
        }

        public static AllowedCarriersDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (AllowedCarriersDocument) XmlBeans.getContextTypeLoader().parse(xis, AllowedCarriersDocument.type, options);
        }

        /**
         * Returns a wrapping stream that checks events against the document type as they are read.
         * Schema problems surface while the caller consumes it, not on this call.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AllowedCarriersDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AllowedCarriersDocument.type, options);
        }

        /**
         * Private constructor with no other constructor, so this factory only groups static
         * methods.
         */
        private Factory() {
        } // No instance of this class allowed

    }
}

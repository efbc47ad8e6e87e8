/*
 * Gives a typed XmlBeans view of an XML document whose root is a single integer element,
 * FilterCenterTx, with int accessors and XML-object accessors. The static Factory is the only way
 * in: each method hands the document's SchemaType to the context type loader, then casts what
 * comes back. A nested interface models the integer element itself and carries its own Factory and
 * type. Both type fields resolve by handle from one type system on this interface's class loader,
 * once, at initialization.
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
public interface FilterCenterTxDocument
    extends XmlObject
{
    /**
     * Gets the "FilterCenterTx" element
     */
    int getFilterCenterTx();

    /**
     * Gets (as xml) the "FilterCenterTx" element
     */
    FilterCenterTxDocument.FilterCenterTx xgetFilterCenterTx();

    /**
     * Sets the "FilterCenterTx" element
     */
    void setFilterCenterTx(int filterCenterTx);

    /**
     * Sets (as xml) the "FilterCenterTx" element
     */
    void xsetFilterCenterTx(FilterCenterTxDocument.FilterCenterTx filterCenterTx);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Produces an empty document of this type; the FilterCenterTx element appears only after a
         * setter writes it.
         */
        public static FilterCenterTxDocument newInstance() {
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().newInstance(
                    FilterCenterTxDocument.type, null);
        }

        /**
         * Options-taking form of newInstance; null options mean defaults.
         */
        public static FilterCenterTxDocument newInstance(XmlOptions options) {
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().newInstance(
                    FilterCenterTxDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static FilterCenterTxDocument parse(java.lang.String xmlAsString) throws XmlException {
            // Parses XML text and checks the root against the document type, so text with a
            // different root element ends in XmlException rather than a failed cast.
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    FilterCenterTxDocument.type, null);
        }

        public static FilterCenterTxDocument parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException {
            // String parse with caller options such as validation or whitespace settings.
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    FilterCenterTxDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static FilterCenterTxDocument parse(java.io.File file) throws XmlException, java.io.IOException {
            // Loads from a file; I/O problems raise IOException, while malformed or mismatched
            // content raises XmlException.
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(file,
                    FilterCenterTxDocument.type, null);
        }

        public static FilterCenterTxDocument parse(java.io.File file, XmlOptions options) throws XmlException,
                java.io.IOException {
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(file,
                    FilterCenterTxDocument.type, options);
        }

        public static FilterCenterTxDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
            // Reads the URL's content before parsing, so the call may block on the network.
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(u,
                    FilterCenterTxDocument.type, null);
        }

        public static FilterCenterTxDocument parse(java.net.URL u, XmlOptions options) throws XmlException,
                java.io.IOException {
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(u,
                    FilterCenterTxDocument.type, options);
        }

        public static FilterCenterTxDocument parse(java.io.InputStream is) throws XmlException,
                java.io.IOException {
            // Parses a byte stream, letting the parser detect the encoding from the XML
            // declaration or content.
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(is,
                    FilterCenterTxDocument.type, null);
        }

        public static FilterCenterTxDocument parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, java.io.IOException {
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(is,
                    FilterCenterTxDocument.type, options);
        }

        public static FilterCenterTxDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
            // Parses already-decoded characters, so the Reader's own decoding decides the text.
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(r,
                    FilterCenterTxDocument.type, null);
        }

        public static FilterCenterTxDocument parse(java.io.Reader r, XmlOptions options)
                throws XmlException, java.io.IOException {
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(r,
                    FilterCenterTxDocument.type, options);
        }

        public static FilterCenterTxDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            // Reads StAX events from the reader's current position to build the document.
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    FilterCenterTxDocument.type, null);
        }

        public static FilterCenterTxDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws XmlException {
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    FilterCenterTxDocument.type, options);
        }

        public static FilterCenterTxDocument parse(org.w3c.dom.Node node) throws XmlException {
            // Builds the document from a DOM node instead of serialized text.
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(node,
                    FilterCenterTxDocument.type, null);
        }

        public static FilterCenterTxDocument parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException {
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(node,
                    FilterCenterTxDocument.type, options);
        }

        public static FilterCenterTxDocument parse(XMLInputStream xis) throws XmlException,
                org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the XmlBeans XMLInputStream type, not StAX, so stream failures come as
          // XMLStreamException.
          return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(xis,
              FilterCenterTxDocument.type,
              null);
        }

        public static FilterCenterTxDocument parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (FilterCenterTxDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    FilterCenterTxDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Returns a wrapped stream that validates events against the document type while they
            // are consumed, instead of returning a parsed document.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    FilterCenterTxDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    FilterCenterTxDocument.type, options);
        }

        /**
         * Private constructor; the Factory exposes static methods only.
         */
        private Factory() {
        } // No instance of this class allowed

    }

    /**
     * An XML FilterCenterTx element.
     *
     * This is an integer-valued type.
     */
    public interface FilterCenterTx extends XmlInteger {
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
            public static FilterCenterTx newValue(Object obj) {
                // Turns the given object into a FilterCenterTx integer value via the element's
                // SchemaType, with no document around it.
                return (FilterCenterTx) FilterCenterTx.type.newValue(obj);
            }

            public static FilterCenterTx newInstance() {
                // Creates a detached FilterCenterTx value that belongs to no document.
                return (FilterCenterTx) XmlBeans.getContextTypeLoader().newInstance(
                        FilterCenterTx.type, null);
            }

            public static FilterCenterTx newInstance(XmlOptions options) {
                return (FilterCenterTx) XmlBeans.getContextTypeLoader().newInstance(
                        FilterCenterTx.type, options);
            }

            private Factory() {
            } // No instance of this class allowed

        }

        /**
         * Looks up the element's integer type by handle in the same type system the document type
         * uses.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(FilterCenterTx.class
                .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("filtercentertx001felemtype");
    }

    /**
     * Computed when the interface initializes; every Factory method above depends on this field
     * identifying the document type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(FilterCenterTxDocument.class
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("filtercentertx6602doctype");
}

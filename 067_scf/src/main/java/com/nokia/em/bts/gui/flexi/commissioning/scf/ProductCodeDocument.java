/*
 * Models an XML document whose root is one productCode element carrying a text value, and offers
 * static factories to create, parse or validate such documents. Each type resolves its schema type
 * once, from one named schema type system reached through its own interface's class loader. Every
 * Factory method hands that resolved type, the input and optional XmlOptions to the calling
 * thread's context type loader and casts what comes back. Callers read or replace the element
 * either as a plain String or, through the x-prefixed accessors, as a ProductCode value built on
 * XmlString.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one productCode element.
 *
 * This is a complex type.
 */
public interface ProductCodeDocument extends XmlObject
{
    /**
     * Computed once, when the interface is first initialised: the named type system is loaded
     * through this interface's class loader, and the handle selects the document type inside it.
     * Every method of the outer Factory passes this value, so changing the system name or the
     * handle changes what all of them create and accept.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    ProductCodeDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("productcode95e7doctype");

    /**
     * Gets the "productCode" element
     */
    java.lang.String getProductCode();

    /**
     * Gets (as xml) the "productCode" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode xgetProductCode();

    /**
     * Sets the "productCode" element
     */
    void setProductCode(String productCode);

    /**
     * Sets (as xml) the "productCode" element
     */
    void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode productCode);

    /**
     * An XML productCode element.
     *
     * This is an atomic type that is a restriction of XmlString.
     */
    public interface ProductCode extends org.apache.xmlbeans.XmlString
    {
        /**
         * Handle for the element's own string type, not for the document. The ProductCode factory
         * below uses it, so values made there stand for the element content alone rather than a
         * full document with a root element.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                        ProductCode.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("productcode187felemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Builds the value by asking the schema type itself, not the context type loader used
             * elsewhere, so no class loader lookup happens on this path; obj is a Java value the
             * string type can hold, such as a String.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode newValue(
                    java.lang.Object obj)
            {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode) type.newValue(obj);
            }

            /**
             * Creates an empty element value; passing null options to the loader means its default
             * behaviour applies.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode newInstance()
            {
                // The context type loader follows the calling thread's context class loader, so
                // that loader must be able to see the schema's type system for this call to work.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
            }

            /**
             * Same as the no-argument form, except that the caller's XmlOptions go to the loader
             * unchanged instead of null.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode newInstance(
                    org.apache.xmlbeans.XmlOptions options)
            {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type,
                        options);
            }

            /**
             * Empty and private so that nobody can construct Factory; only its static methods are
             * meant to be used.
             */
            private Factory()
            {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates a new, empty document of this type with no productCode element yet; the element
         * is filled in afterwards through the setters of the returned object.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument newInstance()
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        /**
         * Variant that forwards the caller's XmlOptions to the loader instead of null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument newInstance(
                org.apache.xmlbeans.XmlOptions options)
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type,
                    options);
        }

        /**
         * Parses the XML text contained in xmlAsString.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException
        {
            // Parses the whole string against the document type. Malformed XML, or content the
            // loader rejects for this type, surfaces as XmlException, and the cast relies on the
            // loader producing an instance of this document type.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    type, null);
        }

        /**
         * Same parse, with the caller's XmlOptions forwarded unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.lang.String xmlAsString,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    type, options);
        }

        /**
         * Parses the XML text contained in file.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads the file from disk, so besides XmlException an IOException can arise when the
            // file cannot be opened or read.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type,
                    null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type,
                    options);
        }

        /**
         * Parses the XML text contained in url, a remote URI.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.net.URL uri)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Fetches the content from the given URL before parsing, so network or access failures
            // show up as IOException rather than XmlException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(uri, type,
                    null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.net.URL uri,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(uri, type,
                    options);
        }

        /**
         * Parses the XML text contained in inputStream, a local stream.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.io.InputStream inputStream)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Parses from a byte stream, leaving character decoding to the loader; read failures
            // come back as IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.io.InputStream inputStream,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream,
                    type, options);
        }

        /**
         * Parses the XML text contained in reader, a local reader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.io.Reader reader)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Parses characters the Reader has already decoded, so turning bytes into text is the
            // Reader's job here, not the loader's.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, type,
                    null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(java.io.Reader reader,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, type,
                    options);
        }

        /**
         * Parses the XML text contained in xmlStreamReader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(javax.xml.stream.XMLStreamReader xmlStreamReader)
                throws org.apache.xmlbeans.XmlException
        {
            // Builds the document from a StAX reader supplied by the caller; unlike the file, URL,
            // stream and reader forms, only XmlException is declared.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(javax.xml.stream.XMLStreamReader xmlStreamReader,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader,
                    type, options);
        }

        /**
         * Parses the XML text contained in node.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException
        {
            // Builds the document from an existing DOM node rather than from text, so no
            // characters are read or decoded.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type,
                    null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(org.w3c.dom.Node node,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type,
                    options);
        }

        /**
         * Parses the XML text contained in xmlInputStream, a local stream.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Reads from the XmlBeans XMLInputStream interface, whose own failures add
            // XMLStreamException to the declared exceptions.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    type, options);
        }

        /**
         * Wraps xmlInputStream in a stream that validates against this type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a stream instead of a document object. The check against the document type
            // belongs to the returned wrapper, so it only takes effect for what the caller reads
            // through that stream.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    type, null);
        }

        /**
         * Wraps xmlInputStream in a stream that validates against this type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same wrapper, with the caller's XmlOptions passed to the loader.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, type,
                    options);
        }

        /**
         * Private so that the outer Factory stays a holder of static methods only.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}

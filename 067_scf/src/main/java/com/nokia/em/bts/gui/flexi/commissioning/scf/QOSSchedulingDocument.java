/*
 * Models an XML document whose root qosScheduling element holds an ordered list of SPIClass
 * children, each with weight and ccPolicy child elements and an integer id attribute. Each nested
 * level resolves its own schema type once from the same named type system, through its interface's
 * class loader. Each level's Factory passes that type to the calling thread's context type loader.
 * Data flows from the document to its qosScheduling element through getQOSScheduling or
 * addNewQOSScheduling, then to SPIClass entries by index, whose values are set as ints or as
 * XML-typed objects. The weight and ccPolicy accessors reach their XML forms as
 * WeightDocument.Weight and CCPolicyDocument.CCPolicy.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one qosScheduling element.
 *
 * This is a complex type.
 */
public interface QOSSchedulingDocument extends XmlObject
{
    /**
     * Resolved on first use of the interface from the same type system name as the nested types
     * below. Only the handle differs, and that is how the document, the qosScheduling element,
     * SPIClass and its id attribute each get a distinct schema type; every method of the outer
     * Factory uses this one.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    QOSSchedulingDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("qosscheduling78a8doctype");

    /**
     * Gets the "qosScheduling" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling getQOSScheduling();

    /**
     * Sets the "qosScheduling" element
     */
    void setQOSScheduling(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling qosScheduling);

    /**
     * Appends and returns a new empty "qosScheduling" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling addNewQOSScheduling();

    /**
     * An XML qosScheduling element.
     *
     * This is a complex type.
     */
    public interface QOSScheduling extends XmlObject
    {
        /**
         * Handle for the qosScheduling element type, the container for the SPIClass list. Its
         * accessors index SPIClass entries from zero in document order: with three entries,
         * sizeOfSPIClassArray() returns 3, insertNewSPIClass(0) adds an empty entry at the front
         * so the former first entry moves to index 1, and addNewSPIClass() would instead put the
         * new entry at index 3.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                        QOSScheduling.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("qosscheduling205felemtype");

        /**
         * Gets array of all "SPIClass" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass[] getSPIClassArray();

        /**
         * Gets ith "SPIClass" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass getSPIClassArray(
                int i);

        /**
         * Returns number of "SPIClass" element
         */
        int sizeOfSPIClassArray();

        /**
         * Sets array of all "SPIClass" element
         */
        void setSPIClassArray(
                com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass[] spiClassArray);

        /**
         * Sets ith "SPIClass" element
         */
        void setSPIClassArray(
                int i,
                com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass spiClass);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "SPIClass" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass insertNewSPIClass(
                int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "SPIClass" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass addNewSPIClass();

        /**
         * Removes the ith "SPIClass" element
         */
        void removeSPIClass(int i);

        /**
         * An XML SPIClass element.
         *
         * This is a complex type.
         */
        public interface SPIClass extends XmlObject
        {
            /**
             * Handle for one SPIClass entry. Its weight and ccPolicy are child elements and id is
             * an attribute, and each has a plain int accessor pair plus an x-prefixed pair that
             * works with the XML-typed value. Both pairs read and write the same stored value, so
             * after setId(3) getId() returns 3 and xgetId() yields an Id whose intValue() is 3.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                            SPIClass.class.getClassLoader(),
                            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("spiclass0bc1elemtype");

            /**
             * Gets the "weight" element
             */
            int getWeight();

            /**
             * Gets (as xml) the "weight" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight xgetWeight();

            /**
             * Sets the "weight" element
             */
            void setWeight(int weight);

            /**
             * Sets (as xml) the "weight" element
             */
            void xsetWeight(com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight weight);

            /**
             * Gets the "ccPolicy" element
             */
            int getCCPolicy();

            /**
             * Gets (as xml) the "ccPolicy" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy xgetCCPolicy();

            /**
             * Sets the "ccPolicy" element
             */
            void setCCPolicy(int ccPolicy);

            /**
             * Sets (as xml) the "ccPolicy" element
             */
            void xsetCCPolicy(com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy ccPolicy);

            /**
             * Gets the "id" attribute
             */
            int getId();

            /**
             * Gets (as xml) the "id" attribute
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id xgetId();

            /**
             * Sets the "id" attribute
             */
            void setId(int id);

            /**
             * Sets (as xml) the "id" attribute
             */
            void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id id);

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */

            public static final class Factory
            {
                /**
                 * Creates a free-standing, empty SPIClass. Unlike addNewSPIClass, the result is
                 * not attached to any qosScheduling element until it is passed to one of the
                 * setSPIClassArray methods. Only newInstance is offered here, so SPIClass values
                 * start empty and are filled through their setters.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass newInstance()
                {
                    // Null options means the loader's defaults; the context type loader comes from
                    // the calling thread's context class loader, which must be able to see this
                    // schema.
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
                }

                /**
                 * Same as above, with the caller's XmlOptions forwarded.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass newInstance(
                        org.apache.xmlbeans.XmlOptions options)
                {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type,
                            options);
                }

                /**
                 * Private and empty so that Factory cannot be instantiated.
                 */
                private Factory()
                {
                } // No instance of this class allowed
            }

            /**
             * An XML id attribute.
             *
             * This is an atomic type that is a restriction of XmlInteger.
             */
            public interface Id extends org.apache.xmlbeans.XmlInteger
            {
                /**
                 * Handle for the id attribute's integer type. Being a restriction of XmlInteger,
                 * it keeps the inherited XmlInteger methods besides the int accessors declared
                 * below; intValue() and getIntValue() both read the int value, and set(int) and
                 * setIntValue(int) both write it.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                                Id.class.getClassLoader(),
                                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("idd75cattrtype");

                /**
                 * Gets the int value
                 */
                int getIntValue();

                /**
                 * Sets the int value
                 */
                void setIntValue(int intValue);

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

                public static final class Factory
                {
                    /**
                     * Converts obj to an id value through the schema type itself rather than a
                     * loader; for example, a java.math.BigInteger of 7 gives an Id whose
                     * intValue() is 7.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id newValue(
                            java.lang.Object obj)
                    {
                        // The cast holds because the value is made from the Id type handle.
                        return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id) type.newValue(obj);
                    }

                    /**
                     * Creates an empty id value with default options through the context type
                     * loader.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id newInstance()
                    {
                        return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
                    }

                    /**
                     * Variant that forwards the caller's XmlOptions.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id newInstance(
                            org.apache.xmlbeans.XmlOptions options)
                    {
                        return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type,
                                options);
                    }

                    /**
                     * Private so that this Factory is only a holder of static methods.
                     */
                    private Factory()
                    {
                    } // No instance of this class allowed
                }
            }
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty document with no qosScheduling element. Call addNewQOSScheduling on the
         * result before adding SPIClass entries, since those live under that element.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument newInstance()
        {
            // Null options select the loader's defaults; the loader comes from the current
            // thread's context class loader.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        /**
         * Same as above, with the caller's XmlOptions handed over unchanged.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument newInstance(
                org.apache.xmlbeans.XmlOptions options)
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(type,
                    options);
        }

        /**
         * Parses the XML text contained in xmlAsString.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException
        {
            // Parses the full text against the document type. Bad XML, or content the loader
            // refuses for this type, comes back as XmlException, and the cast relies on the loader
            // returning this document type.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    type, null);
        }

        /**
         * Same parse, passing the caller's XmlOptions to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.lang.String xmlAsString,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    type, options);
        }

        /**
         * Parses the XML text contained in file.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reads the file itself, so a missing or unreadable file gives IOException rather than
            // XmlException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type,
                    null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.File file,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Same file parse, with the caller's options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, type,
                    options);
        }

        /**
         * Parses the XML text contained in url, a remote URI.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.net.URL uri)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Fetches the URL's content first, so connection or read failures come back as
            // IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(uri, type,
                    null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.net.URL uri,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(uri, type,
                    options);
        }

        /**
         * Parses the XML text contained in inputStream, a local stream.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.InputStream inputStream)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Parses raw bytes, leaving character decoding to the loader; read errors give
            // IOException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.InputStream inputStream,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Byte stream parse, with the caller's options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(inputStream,
                    type, options);
        }

        /**
         * Parses the XML text contained in reader, a local reader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.Reader reader)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Parses characters already decoded by the Reader, so turning bytes into text is the
            // Reader's step, not the loader's.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, type,
                    null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.Reader reader,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(reader, type,
                    options);
        }

        /**
         * Parses the XML text contained in xmlStreamReader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(javax.xml.stream.XMLStreamReader xmlStreamReader)
                throws org.apache.xmlbeans.XmlException
        {
            // Builds the document from the caller's StAX reader; only XmlException is declared
            // here, unlike the file, URL, stream and reader forms.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(javax.xml.stream.XMLStreamReader xmlStreamReader,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            // StAX form, with the caller's options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlStreamReader,
                    type, options);
        }

        /**
         * Parses the XML text contained in node.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException
        {
            // Builds the document from an existing DOM node, with no text to read or decode.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type,
                    null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(org.w3c.dom.Node node,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException
        {
            // DOM form, with the caller's options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, type,
                    options);
        }

        /**
         * Parses the XML text contained in xmlInputStream, a local stream.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Reads from the XmlBeans XMLInputStream interface; that stream's own failures surface
            // as XMLStreamException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    type, null);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream,
                org.apache.xmlbeans.XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same, with the caller's options.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    type, options);
        }

        /**
         * Wraps xmlInputStream in a stream that validates against this type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xmlInputStream)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a stream, not a document. The check against the qosScheduling document type
            // belongs to the wrapper, so it only applies to events the caller reads through the
            // returned stream.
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
            // Same wrapper, with the caller's XmlOptions.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, type,
                    options);
        }

        /**
         * Private so that the document Factory cannot be instantiated.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}

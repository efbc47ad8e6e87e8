package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;

/**
 * A document containing one configuration element.
 *
 * This is a complex type.
 */
public interface ConfigurationDocument extends org.apache.xmlbeans.XmlObject
{
	// Add our system typeloader
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(
        		ConfigurationDocument.class.getClassLoader(),
        		"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
        		"configuration981fdoctype");

    /**
     * Gets the "configuration" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration getConfiguration();

    /**
     * Sets the "configuration" element
     */
    void setConfiguration(com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration configuration);

    /**
     * Appends and returns a new empty "configuration" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration addNewConfiguration();

    /**
     * An XML configuration.
     *
     * This is a complex type.
     */
    public interface Configuration extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The type is resolved from the same compiled schema system as the enclosing document. Its
         * handle name has to match an entry in that system, or class initialisation fails.
         */
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(
                    ConfigurationDocument.Configuration.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
                    "configuration6a61elemtype");

        /**
         * Gets array of all "unit" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit[] getUnitArray();

        /**
         * Gets ith "unit" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit getUnitArray(int i);

        /**
         * Returns number of "unit" element
         */
        int sizeOfUnitArray();

        /**
         * Sets array of all "unit" element
         */
        void setUnitArray(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit[] unitArray);

        /**
         * Sets ith "unit" element
         */
        void setUnitArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit unit);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "unit" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit insertNewUnit(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "unit" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit addNewUnit();

        /**
         * Removes the ith "unit" element
         */
        void removeUnit(int i);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * This factory offers only creation, not parsing. A configuration read from XML
             * therefore comes through ConfigurationDocument.Factory.parse and getConfiguration().
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }

            /**
             * Passing null for options behaves like the no-argument overload.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
           
            /**
             * This class only holds static methods and cannot be instantiated.
             */
            private Factory() { } // No instance.
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /** @return A new instance of this type. */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument newInstance()
        {
          // The new document is empty. Call addNewConfiguration() before adding any unit elements.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        /** @return A new instance of this type. */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          // The options are passed through unchanged to the context type loader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** Parses a string of XML */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.lang.String xmlAsString) throws XmlException
        {
          // Malformed XML, or a root element other than configuration, is reported as an
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        /** Parses a string of XML */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /** Parses the contents of a file */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.io.File file) throws XmlException, IOException
        {
          // Reading the file can also throw an IOException, separately from any XML error.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        /** Parses the contents of a file */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        /** Parses the contents of a URL */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.net.URL u) throws XmlException, IOException
        {
          // The URL is opened and read during this call, so network or access failures appear as
          // an IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        /** Parses the contents of a URL */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /** Parses the contents of an input stream */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.io.InputStream is) throws XmlException, IOException
        {
          // The caller keeps ownership of the stream; nothing in this method closes it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        /** Parses the contents of an input stream */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /** Parses the contents of a Reader */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.io.Reader r) throws XmlException, IOException
        {
          // Characters are taken as already decoded, so any encoding declared in the XML has no
          // effect on how the Reader's text is read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        /** Parses the contents of a Reader */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /** Parses the contents of an XMLStreamReader */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
          // Reading starts from the reader's current position.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        /** Parses the contents of an XMLStreamReader */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /** Parses the contents of an DOM node */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(org.w3c.dom.Node node) throws XmlException
        {
          // The node is read as XML input and converted into a document of this type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        /** Parses the contents of an DOM node */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /** Parses the contents of an XMLInputStream */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // This overload uses the library's own XMLInputStream type, which is separate from the
          // javax.xml.stream reader overload above.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        /** Parses the contents of an XMLInputStream */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /** Wraps an XMLInputStream so that it is validated against this type */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // The stream is wrapped, not consumed, so validation errors appear only as the returned
          // stream is read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        /** Wraps an XMLInputStream so that it is validated against this type */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        /**
         * This class only holds static methods and cannot be instantiated.
         */
        private Factory() { } // No instance.
    }

}

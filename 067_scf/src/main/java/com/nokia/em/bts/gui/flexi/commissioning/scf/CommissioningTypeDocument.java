package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;

/**
 * A document containing one commissioningType element.
 *
 * This is a complex type.
 */
public interface CommissioningTypeDocument extends org.apache.xmlbeans.XmlObject
{
	// Add our system typeloader
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(
        		CommissioningTypeDocument.class.getClassLoader(),
        		"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
        		"commissioningtypefeccdoctype");

    /**
     * Gets the "CommissioningType" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType.Enum getCommissioningType();

    /**
     * Gets (as xml) the "CommissioningType" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType xgetCommissioningType();

    /**
     * Sets the "CommissioningType" element
     */
    void setCommissioningType(com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType.Enum commissioningType);

    /**
     * Sets (as xml) the "CommissioningType" element
     */
    void xsetCommissioningType(com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType commissioningType);

    /**
     * An XML CommissioningType.
     *
     * This is an atomic string type restricted to the enumeration values below.
     */
    public interface CommissioningType extends org.apache.xmlbeans.XmlString
    {
        /**
         * Resolved when the interface is first initialised, through the class loader that loaded
         * this interface, so the compiled schema resources must be reachable from that loader. If
         * the handle cannot be resolved, the failure surfaces when the class is first initialised,
         * not when a value is first used.
         */
        org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(
                    CommissioningTypeDocument.CommissioningType.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle(
                    "commissioningtype02dfelemtype");

        /**
         * Returns the value as a shared enum singleton, so callers can compare it with == against
         * MANUAL, PLANNED and the other constants below.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Accepts any StringEnumAbstractBase, but only the five values listed below belong to this
         * restricted string type.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);

        /**
         * Each constant is looked up in Enum.table by its exact, case-sensitive string, so it is
         * the same instance the table holds. Enum must finish initialising its table before these
         * lookups run, or they would yield null.
         */
        static final Enum MANUAL = Enum.forString( "Manual" );
        static final Enum PLANNED = Enum.forString( "Planned" );
        static final Enum TEMPLATE = Enum.forString( "Template" );
        static final Enum RECONFIGURATION = Enum.forString( "Reconfiguration" );
        static final Enum UPGRADE = Enum.forString( "Upgrade" );

        /**
         * These mirror the Enum int codes, so a switch on intValue() can use either set. For
         * example, INT_MANUAL is 1 and INT_UPGRADE is 5.
         */
        static final int INT_MANUAL = Enum.INT_MANUAL;
        static final int INT_PLANNED = Enum.INT_PLANNED;
        static final int INT_TEMPLATE = Enum.INT_TEMPLATE;
        static final int INT_RECONFIGURATION = Enum.INT_RECONFIGURATION;
        static final int INT_UPGRADE = Enum.INT_UPGRADE;

        /**
         * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument$CommissioningType.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_MANUAL
         * Enum.forString(s); // returns the enum value for a string
         * Enum.forInt(i); // returns the enum value for an int
         * </pre>
         * Enumeration objects are immutable singleton objects that
         * can be compared using == object equality. They have no
         * public constructor. See the constants defined within this
         * class for all the valid values.
         */
        static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
        {
            /**
             * Returns the enum value for a string, or null if none.
             */
            public static Enum forString(java.lang.String s)
                { return (Enum)table.forString(s); }
            /**
             * Returns the enum value corresponding to an int, or null if none.
             */
            public static Enum forInt(int i)
                { return (Enum)table.forInt(i); }

            /**
             * The constructor is private, so the only instances ever created are the five in the
             * table. That is what makes == comparison reliable.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }

            /**
             * The codes run from 1 to 5 with no gaps and are what forInt looks up. Any other int,
             * including 0, makes forInt return null.
             */
            static final int INT_MANUAL = 1;
            static final int INT_PLANNED = 2;
            static final int INT_TEMPLATE = 3;
            static final int INT_RECONFIGURATION = 4;
            static final int INT_UPGRADE = 5;

            /**
             * The table is the single registry that forString and forInt search. The order of its
             * entries sets no code; each code comes from the second constructor argument. Adding a
             * value here also needs a matching constant above and a matching INT_ code.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                  new Enum("Manual", INT_MANUAL),
                  new Enum("Planned", INT_PLANNED),
                  new Enum("Template", INT_TEMPLATE),
                  new Enum("Reconfiguration", INT_RECONFIGURATION),
                  new Enum("Upgrade", INT_UPGRADE),
                }
            );
            /**
             * readResolve swaps a deserialized copy for the table's singleton by its int code.
             * This keeps == comparison valid after serialization; an unknown code would resolve to
             * null.
             */
            private static final long serialVersionUID = 1L;
            private java.lang.Object readResolve() { return forInt(intValue()); }
        }

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Converts obj into an instance of this restricted string type. Whether a string
             * outside the five listed values is rejected here is decided by the library's value
             * conversion.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType newValue(java.lang.Object obj)
              { return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType) type.newValue( obj ); }

            /**
             * The result is detached from any document and has no value until one is set.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }

            /**
             * The options are passed through unchanged to the context type loader; null behaves as
             * the no-argument overload does.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType) XmlBeans.getContextTypeLoader().newInstance( type, options );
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
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument newInstance()
        {
          // The instance comes from the thread's context type loader, not from the loader that
          // resolved type above. Both loaders must see the same compiled schema, or the cast can
          // fail.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        /** @return A new instance of this type. */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** Parses a string of XML */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.lang.String xmlAsString) throws XmlException
        {
          // Malformed input, or a root element that does not match this document type, is reported
          // as an XmlException rather than returned as null.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        /** Parses a string of XML */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /** Parses the contents of a file */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.io.File file) throws XmlException, IOException
        {
          // Reading the file can also throw an IOException, separately from any XML error.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        /** Parses the contents of a file */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        /** Parses the contents of a URL */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.net.URL u) throws XmlException, IOException
        {
          // The URL is opened and read during this call, so network or access failures appear as
          // an IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        /** Parses the contents of a URL */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /** Parses the contents of an input stream */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.io.InputStream is) throws XmlException, IOException
        {
          // The caller keeps ownership of the stream; nothing in this method closes it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        /** Parses the contents of an input stream */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /** Parses the contents of a Reader */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.io.Reader r) throws XmlException, IOException
        {
          // Characters are taken as already decoded, so any encoding declared in the XML has no
          // effect on how the Reader's text is read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        /** Parses the contents of a Reader */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws XmlException, IOException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /** Parses the contents of an XMLStreamReader */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
          // Reading starts from the reader's current position.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        /** Parses the contents of an XMLStreamReader */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /** Parses the contents of an DOM node */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(org.w3c.dom.Node node) throws XmlException
        {
          // The node is read as XML input and converted into a document of this type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        /** Parses the contents of an DOM node */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /** Parses the contents of an XMLInputStream */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // This overload uses the library's own XMLInputStream type, which is separate from the
          // javax.xml.stream reader overload above.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        /** Parses the contents of an XMLInputStream */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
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

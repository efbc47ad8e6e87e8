/*
 * Binds an XML document whose root element holds one diplexer-type string to typed Java objects,
 * where the string is limited to an enumeration with the single value "Other". The static type
 * handles are resolved from one schema type system through this interface's class loader. Factory
 * creates or parses documents against the document handle, and the nested DiplexerType and Enum
 * give the element's typed view and its enumerated view. Callers read the value with
 * getDiplexerType, as an Enum constant, or with xgetDiplexerType, as an XML value object, and
 * write it through the matching set and xset pair.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface DiplexerTypeDocument extends XmlObject
{
    /**
     * Resolved once when the interface is initialized, from the type system visible to this
     * interface's class loader; every Factory method below passes this handle, so the objects it
     * returns are typed as this document.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            DiplexerTypeDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("diplexertype4070doctype");

    /**
     * Returns the enumerated form; because Enum instances are the canonical table entries, the
     * result can be compared by identity with DiplexerType.OTHER.
     */
    public DiplexerTypeDocument.DiplexerType.Enum getDiplexerType();

    /**
     * Returns the element as a DiplexerType value object rather than a Java enum constant, for
     * callers that need the schema-typed view.
     */
    public DiplexerTypeDocument.DiplexerType xgetDiplexerType();

    /**
     * Writes the value from an enumeration constant such as DiplexerType.OTHER.
     */
    public void setDiplexerType(DiplexerTypeDocument.DiplexerType.Enum value);

    /**
     * Writes the value from a typed element object, for example one built by DiplexerType.Factory.
     */
    public void xsetDiplexerType(DiplexerTypeDocument.DiplexerType value);

    public static final class Factory
    {
        /**
         * Creates an empty document of this type; passing null as XmlOptions selects default
         * options.
         */
        public static DiplexerTypeDocument newInstance()
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().newInstance(
                    DiplexerTypeDocument.type, null);
        }

        public static DiplexerTypeDocument newInstance(final XmlOptions options)
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().newInstance(
                    DiplexerTypeDocument.type, options);
        }

        /**
         * Every parse overload follows one pattern: the context type loader reads the source
         * against this document's type, with the given options or defaults when null, and the
         * result is cast to this interface. XmlException signals XML that cannot be parsed.
         */
        public static DiplexerTypeDocument parse(final java.lang.String xmlAsString,
                final XmlOptions options) throws XmlException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    DiplexerTypeDocument.type, options);
        }

        /**
         * Same as the options form with null options; each one-argument overload below pairs with
         * its options form in the same way.
         */
        public static DiplexerTypeDocument parse(final java.lang.String xmlAsString)
                throws XmlException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    DiplexerTypeDocument.type, null);
        }

        /**
         * The file, URL, stream and reader sources can also fail while reading, which surfaces as
         * IOException.
         */
        public static DiplexerTypeDocument parse(final java.io.File file, final XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(file,
                    DiplexerTypeDocument.type, options);
        }

        public static DiplexerTypeDocument parse(final java.io.File file)
                throws XmlException, java.io.IOException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(file,
                    DiplexerTypeDocument.type, null);
        }

        public static DiplexerTypeDocument parse(final java.net.URL u, final XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(u,
                    DiplexerTypeDocument.type, options);
        }

        public static DiplexerTypeDocument parse(final java.net.URL u) throws XmlException,
                java.io.IOException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(u,
                    DiplexerTypeDocument.type, null);
        }

        public static DiplexerTypeDocument parse(final java.io.InputStream is,
                final XmlOptions options) throws XmlException, java.io.IOException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(is,
                    DiplexerTypeDocument.type, options);
        }

        public static DiplexerTypeDocument parse(final java.io.InputStream is)
                throws XmlException, java.io.IOException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(is,
                    DiplexerTypeDocument.type, null);
        }

        public static DiplexerTypeDocument parse(final java.io.Reader r, final XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(r,
                    DiplexerTypeDocument.type, options);
        }

        public static DiplexerTypeDocument parse(final java.io.Reader r)
                throws XmlException, java.io.IOException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(r,
                    DiplexerTypeDocument.type, null);
        }

        /**
         * Takes an already positioned StAX reader, so only XmlException is declared.
         */
        public static DiplexerTypeDocument parse(final XMLStreamReader sr, final XmlOptions options)
                throws XmlException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    DiplexerTypeDocument.type, options);
        }

        public static DiplexerTypeDocument parse(final XMLStreamReader sr) throws XmlException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    DiplexerTypeDocument.type, null);
        }

        public static DiplexerTypeDocument parse(final org.w3c.dom.Node node,
                final XmlOptions options) throws XmlException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(node,
                    DiplexerTypeDocument.type, options);
        }

        public static DiplexerTypeDocument parse(final org.w3c.dom.Node node) throws XmlException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(node,
                    DiplexerTypeDocument.type, null);
        }

        /**
         * Reads from the XMLBeans XMLInputStream type, which can additionally raise
         * XMLStreamException.
         */
        public static DiplexerTypeDocument parse(final XMLInputStream xis, final XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    DiplexerTypeDocument.type, options);
        }

        public static DiplexerTypeDocument parse(final XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return (DiplexerTypeDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    DiplexerTypeDocument.type, null);
        }

        /**
         * Returns a stream wrapping the given one whose events are validated against this document
         * type, rather than a parsed document.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis,
                final XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    DiplexerTypeDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    DiplexerTypeDocument.type, null);
        }

        /**
         * Private constructor keeps Factory a holder of static methods only.
         */
        private Factory()
        {
        }
    }

    /**
     * An XML diplexerType element whose string value is an enumeration.
     */
    public static interface DiplexerType extends XmlString
    {
        /**
         * Handle for the element's own simple type, distinct from the document handle above but
         * resolved from the same type system.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                DiplexerType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("diplexertypef903elemtype");

        /**
         * Canonical constant for the only enumerated value. Creating it initializes Enum, which
         * builds the table first, so forString finds the entry.
         */
        public static final DiplexerType.Enum OTHER = DiplexerType.Enum.forString("Other");

        /**
         * Integer code of OTHER, equal to Enum.INT_OTHER, usable in switch statements over an
         * Enum's intValue.
         */
        public static final int INT_OTHER = 1;

        /**
         * Returns the current value as its enumeration constant.
         */
        StringEnumAbstractBase enumValue();
        /**
         * Replaces the current value with the given enumeration constant.
         */
        void set(StringEnumAbstractBase e);

        public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
        {
            /**
             * Code used to build the table entry; it must stay equal to the outer INT_OTHER, or
             * forInt(INT_OTHER) would not find OTHER.
             */
            static final int INT_OTHER = 1;

            /**
             * Maps each string and integer code to its single Enum instance. It holds one entry,
             * "Other" with code 1, which forString and forInt look up.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                        new Enum("Other", INT_OTHER),
                    }
                );

            /**
             * Pins the serialization version so the serial form does not depend on a computed
             * default.
             */
            private static final long serialVersionUID = 1L;

            /**
             * Looks the text up in the table by exact string; forString("Other") yields OTHER.
             */
            public static Enum forString(final String s)
            {
                return (Enum) DiplexerType.Enum.table.forString(s);
            }

            /**
             * Looks the code up in the table; forInt(1) yields OTHER.
             */
            public static Enum forInt(final int i)
            {
                return (Enum) DiplexerType.Enum.table.forInt(i);
            }

            /**
             * Private so that the table entries are the only instances.
             */
            private Enum(final String s, final int i)
            {
                super(s, i);
            }

            /**
             * On deserialization, replaces the copy that was read with the canonical table entry
             * for its integer code, so identity comparisons against OTHER keep working.
             */
            private Object readResolve()
            {
                return DiplexerType.Enum.forInt(this.intValue());
            }
        }

        public static final class Factory
        {
            /**
             * Builds an element value holding the given Java object, converted by the element
             * type's own rules.
             */
            public static DiplexerType newValue(final Object o)
            {
                return (DiplexerType) DiplexerType.type.newValue(o);
            }

            /**
             * Creates an empty element value with default options, which callers fill through set
             * before passing it to xsetDiplexerType.
             */
            public static DiplexerType newInstance()
            {
                return (DiplexerType) XmlBeans.getContextTypeLoader().newInstance(
                        DiplexerType.type, null);
            }

            public static DiplexerType newInstance(final XmlOptions options)
            {
                return (DiplexerType) XmlBeans.getContextTypeLoader().newInstance(
                        DiplexerType.type, options);
            }

            /**
             * Private constructor keeps this Factory static-only as well.
             */
            private Factory()
            {
            }
        }
    }
}

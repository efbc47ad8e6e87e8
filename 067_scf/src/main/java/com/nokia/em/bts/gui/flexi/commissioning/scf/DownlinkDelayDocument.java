/*
 * Binds an XML document whose root element holds one integer downlink delay to typed Java objects.
 * The document handle and the element handle are resolved from one schema type system through the
 * class loader. Factory creates or parses whole documents against the document handle, and the
 * nested DownlinkDelay Factory builds standalone element values. Callers read and write the value
 * as a Java int through getDownlinkDelay and setDownlinkDelay, or as the typed XML object through
 * xgetDownlinkDelay and xsetDownlinkDelay.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface DownlinkDelayDocument extends XmlObject
{
    /**
     * Resolved once when the interface is initialized; every Factory method below passes this
     * handle, so the objects it returns are typed as this document.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            DownlinkDelayDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("downlinkdelay940cdoctype");

    /**
     * Returns the value as a Java int, whereas the element type extends XmlInteger, the schema
     * integer with no fixed range; xgetDownlinkDelay gives the typed value instead.
     */
    public int getDownlinkDelay();

    /**
     * Returns the element as a typed value object, for callers that need the schema view or the
     * integer in its XmlInteger form.
     */
    public DownlinkDelayDocument.DownlinkDelay xgetDownlinkDelay();

    /**
     * Stores a Java int, so any value written this way fits in 32 bits.
     */
    public void setDownlinkDelay(int value);

    /**
     * Writes the value from a typed element object, such as one made by DownlinkDelay.Factory.
     */
    public void xsetDownlinkDelay(DownlinkDelayDocument.DownlinkDelay value);

    public static final class Factory
    {
        /**
         * Creates an empty document of this type; null as XmlOptions selects default options.
         */
        public static DownlinkDelayDocument newInstance()
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().newInstance(
                    DownlinkDelayDocument.type, null);
        }

        public static DownlinkDelayDocument newInstance(final XmlOptions options)
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().newInstance(
                    DownlinkDelayDocument.type, options);
        }

        /**
         * Every parse overload works the same way: the context type loader reads the source
         * against this document's type, with the given options or defaults when null, and the
         * result is cast to this interface. XmlException signals XML that cannot be parsed.
         */
        public static DownlinkDelayDocument parse(final java.lang.String xmlAsString)
                throws XmlException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    DownlinkDelayDocument.type, null);
        }

        /**
         * Options form of the string parse; the overloads below come in the same pairs, without
         * options and with them.
         */
        public static DownlinkDelayDocument parse(final java.lang.String xmlAsString,
                final XmlOptions options) throws XmlException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    DownlinkDelayDocument.type, options);
        }

        /**
         * The file, URL, stream and reader sources may also fail while reading, which surfaces as
         * IOException.
         */
        public static DownlinkDelayDocument parse(final java.io.File file)
                throws XmlException, java.io.IOException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(file,
                    DownlinkDelayDocument.type, null);
        }

        public static DownlinkDelayDocument parse(final java.io.File file,
                final XmlOptions options) throws XmlException, java.io.IOException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(file,
                    DownlinkDelayDocument.type, options);
        }

        public static DownlinkDelayDocument parse(final java.net.URL u)
                throws XmlException, java.io.IOException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(u,
                    DownlinkDelayDocument.type, null);
        }

        public static DownlinkDelayDocument parse(final java.net.URL u,
                final XmlOptions options) throws XmlException, java.io.IOException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(u,
                    DownlinkDelayDocument.type, options);
        }

        public static DownlinkDelayDocument parse(final java.io.InputStream is)
                throws XmlException, java.io.IOException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(is,
                    DownlinkDelayDocument.type, null);
        }

        public static DownlinkDelayDocument parse(final java.io.InputStream is,
                final XmlOptions options) throws XmlException, java.io.IOException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(is,
                    DownlinkDelayDocument.type, options);
        }

        public static DownlinkDelayDocument parse(final java.io.Reader r)
                throws XmlException, java.io.IOException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(r,
                    DownlinkDelayDocument.type, null);
        }

        public static DownlinkDelayDocument parse(final java.io.Reader r, final XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(r,
                    DownlinkDelayDocument.type, options);
        }

        /**
         * Takes an already positioned StAX reader, so only XmlException is declared.
         */
        public static DownlinkDelayDocument parse(final XMLStreamReader sr)
                throws XmlException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    DownlinkDelayDocument.type, null);
        }

        public static DownlinkDelayDocument parse(final XMLStreamReader sr,
                final XmlOptions options) throws XmlException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    DownlinkDelayDocument.type, options);
        }

        public static DownlinkDelayDocument parse(final org.w3c.dom.Node node)
                throws XmlException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(node,
                    DownlinkDelayDocument.type, null);
        }

        public static DownlinkDelayDocument parse(final org.w3c.dom.Node node,
                final XmlOptions options) throws XmlException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(node,
                    DownlinkDelayDocument.type, options);
        }

        /**
         * Reads from the XMLBeans XMLInputStream type, which can additionally raise
         * XMLStreamException.
         */
        public static DownlinkDelayDocument parse(final XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    DownlinkDelayDocument.type, null);
        }

        public static DownlinkDelayDocument parse(final XMLInputStream xis,
                final XmlOptions options) throws XmlException, XMLStreamException
        {
            return (DownlinkDelayDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    DownlinkDelayDocument.type, options);
        }

        /**
         * Returns a stream wrapping the given one whose events are validated against this document
         * type, rather than a parsed document.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    DownlinkDelayDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis,
                final XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    DownlinkDelayDocument.type, options);
        }

        /**
         * Private constructor keeps Factory a holder of static methods only.
         */
        private Factory()
        {
        }
    }

    /**
     * An XML downlinkDelay element with an integer value.
     */
    public static interface DownlinkDelay extends XmlInteger
    {
        /**
         * Handle for the element's integer type, distinct from the document handle but resolved
         * from the same type system.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                DownlinkDelay.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("downlinkdelayd4dfelemtype");

        /**
         * Reads the element value as a Java int.
         */
        public int getIntValue();

        /**
         * Writes the element value from a Java int.
         */
        public void setIntValue(int value);

        /**
         * Returns the element value as a Java int.
         */
        public int intValue();

        /**
         * Replaces the element value with the given int.
         */
        public void set(int v);

        public static final class Factory
        {
            /**
             * Builds an element value holding the given Java object, converted by the element
             * type's own rules, for example an Integer delay.
             */
            public static DownlinkDelay newValue(final Object o)
            {
                return (DownlinkDelay) DownlinkDelay.type.newValue(o);
            }

            /**
             * Creates an empty element value with default options, to be filled through set or
             * setIntValue before passing it to xsetDownlinkDelay.
             */
            public static DownlinkDelay newInstance()
            {
                return (DownlinkDelay) XmlBeans.getContextTypeLoader().newInstance(
                        DownlinkDelay.type, null);
            }

            /**
             * Same as above with caller-supplied options.
             */
            public static DownlinkDelay newInstance(final XmlOptions options)
            {
                return (DownlinkDelay) XmlBeans.getContextTypeLoader().newInstance(
                        DownlinkDelay.type, options);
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

/*
 * Declares the XMLBeans view of a schema integer holding a shutdown step amount, and static entry
 * points for creating and reading such values. The shared type field binds every Factory method to
 * one schema type, which is looked up in a compiled type system through this interface's class
 * loader. Callers never construct instances directly. Factory either makes an empty or converted
 * value, parses one from a string, file, URL, byte or character stream, StAX reader, DOM node or
 * XMLBeans input stream, or wraps a stream so it validates. The int accessors then read and write
 * the number held by the result.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlOptions;

/**
 * The interface has no constructor of its own, so instances come from the XMLBeans runtime through
 * Factory or from parsing larger documents. Extending XmlInteger lets the value also be used
 * wherever a generic schema integer is expected.
 */
public interface ShutdownStepAmount extends XmlInteger
{
    /**
     * Evaluated once, when the interface is initialised. Every Factory method passes this same
     * object, so all instances they return are typed as this schema type. The type system name is
     * the same in the two sibling interfaces, so all three resolve from one set of schema types;
     * the handle selects this integer type.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                    ShutdownStepAmount.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                    .resolveHandle("shutdownstepamountad8dtype");

    /**
     * Both getIntValue/setIntValue and the shorter intValue/set pair expose the stored integer as
     * a Java int, on top of the wider forms inherited from XmlInteger.
     */
    int getIntValue();

    void setIntValue(int i);

    int intValue();

    void set(int i);

    public static final class Factory
    {
        /**
         * This is the only method here that goes through the schema type itself instead of the
         * context type loader. It converts a plain Java value into an instance, and the cast
         * relies on the type system returning this interface for the type.
         */
        public static ShutdownStepAmount newValue(Object value) {
            return (ShutdownStepAmount)
                    type.newValue( value ); }

        /**
         * The null options argument gives XMLBeans default behaviour. The overload below passes
         * the caller's options through unchanged.
         */
        public static ShutdownStepAmount newInstance() {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        public static ShutdownStepAmount newInstance(XmlOptions options) {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /**
         * Each parse overload hands its source, this type and the options (null in single-argument
         * forms) to the loader tied to the current thread's context class loader, then casts the
         * result. XmlException reports XML that cannot be parsed.
         */
        public static ShutdownStepAmount parse(java.lang.String xmlAsString)
                throws XmlException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        public static ShutdownStepAmount parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /**
         * The file, URL, InputStream and Reader forms must read external data, so they also
         * declare IOException for read failures.
         */
        public static ShutdownStepAmount parse(File file)
                throws XmlException, IOException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static ShutdownStepAmount parse(File file, XmlOptions options)
                throws XmlException, IOException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        public static ShutdownStepAmount parse(java.net.URL u)
                throws XmlException, IOException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static ShutdownStepAmount parse(java.net.URL u, XmlOptions options)
                throws XmlException, IOException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        public static ShutdownStepAmount parse(java.io.InputStream is)
                throws XmlException, IOException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static ShutdownStepAmount parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, IOException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        public static ShutdownStepAmount parse(java.io.Reader r)
                throws XmlException, IOException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static ShutdownStepAmount parse(java.io.Reader r, XmlOptions options)
                throws XmlException, IOException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * The StAX reader and DOM node forms take input the caller has already opened or built, so
         * they declare only XmlException.
         */
        public static ShutdownStepAmount parse(javax.xml.stream.XMLStreamReader sr)
                throws XmlException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static ShutdownStepAmount parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws XmlException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        public static ShutdownStepAmount parse(org.w3c.dom.Node node)
                throws XmlException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static ShutdownStepAmount parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * These forms read XMLBeans' own stream API and may also throw its XMLStreamException, not
         * the javax.xml.stream one.
         */
        public static ShutdownStepAmount parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        public static ShutdownStepAmount parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (ShutdownStepAmount)
                    org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * Returns a stream rather than an object. The events from xis are checked against this
         * type as they are read, so no in-memory instance has to be built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}

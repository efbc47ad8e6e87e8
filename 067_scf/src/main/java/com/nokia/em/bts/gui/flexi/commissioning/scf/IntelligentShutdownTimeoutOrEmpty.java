package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * Union-like simple type that allows either an integer timeout or an empty value. Its Java
 * value is therefore held as an Object, not an int.
 */
public interface IntelligentShutdownTimeoutOrEmpty extends XmlAnySimpleType
{
    /**
     * Resolved from the same compiled type system as the related types; a wrong handle fails when
     * this interface is first loaded.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                    IntelligentShutdownTimeoutOrEmpty.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                    .resolveHandle("intelligentshutdowntimeoutorempty3fe9type");

    /**
     * The runtime class of the result depends on which member type matched, so callers must test
     * it before casting.
     */
    java.lang.Object getObjectValue();

    /**
     * The argument must fit the integer branch or the empty branch. The branch it matches decides
     * what instanceType reports afterwards, and a value that fits neither is not stored.
     */
    void setObjectValue(java.lang.Object objectValue);

    /**
     * Gives the same result as getObjectValue under the shorter name used by the XmlBeans base
     * types.
     */
    java.lang.Object objectValue();

    /**
     * Sets the same value as setObjectValue under the shorter XmlBeans naming.
     */
    void objectSet(java.lang.Object objectValue);

    /**
     * Reports which member type the current value matched, which is the reliable way to tell an
     * empty entry from a numeric one.
     */
    SchemaType instanceType();

    /**
     * Unlike the document factory, this one has newValue, because a simple type can be built
     * directly from one Java value.
     */
    public static final class Factory
    {
        /**
         * Converts a Java object through this type; input that matches no member type is rejected
         * by XmlBeans.
         */
        public static IntelligentShutdownTimeoutOrEmpty newValue(Object value) {
            // Works from the schema type itself rather than through a type loader, so this path
            // takes no options.
            return (IntelligentShutdownTimeoutOrEmpty)
                    type.newValue( value ); }

        /**
         * Built through the calling thread's context type loader, which must be able to see the
         * generated classes.
         */
        public static IntelligentShutdownTimeoutOrEmpty newInstance() {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        /**
         * Null options behave the same as the no-argument newInstance above.
         */
        public static IntelligentShutdownTimeoutOrEmpty newInstance(XmlOptions options) {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /**
         * Parses a fragment holding this value; content that matches neither member type makes it
         * throw XmlException.
         */
        public static IntelligentShutdownTimeoutOrEmpty parse(java.lang.String xmlAsString)
                throws XmlException
        {
            // Content holding an integer and empty content both parse. The member type that
            // matched can then be read from instanceType.
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /**
         * IOException means the file could not be read. XmlException means the content fits
         * neither the integer branch nor the empty branch, or is not well formed.
         */
        public static IntelligentShutdownTimeoutOrEmpty parse(File file)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(File file, XmlOptions options)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(java.net.URL u)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(java.net.URL u, XmlOptions options)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /**
         * Reading starts at the stream's current position, so anything the caller has already
         * consumed is skipped.
         */
        public static IntelligentShutdownTimeoutOrEmpty parse(java.io.InputStream is)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /**
         * Characters from a Reader are already decoded, so an encoding named in the XML
         * declaration has no effect on them.
         */
        public static IntelligentShutdownTimeoutOrEmpty parse(java.io.Reader r)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(java.io.Reader r, XmlOptions options)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * Declares only XmlException, so the call site needs no IOException handling, unlike the
         * File, URL and stream forms.
         */
        public static IntelligentShutdownTimeoutOrEmpty parse(javax.xml.stream.XMLStreamReader sr)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(org.w3c.dom.Node node)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * These overloads use the XmlBeans XMLInputStream API with its own XMLStreamException,
         * distinct from javax.xml.stream.
         */
        public static IntelligentShutdownTimeoutOrEmpty parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        public static IntelligentShutdownTimeoutOrEmpty parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (IntelligentShutdownTimeoutOrEmpty)
                    XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * Validates streamed content against the union while it is read, without building objects.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        /**
         * Final with only a private constructor, so this class can be neither instantiated nor
         * subclassed.
         */
        private Factory() { } // No instance of this class allowed
    }
}

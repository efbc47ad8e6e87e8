/*
 * Declares the XMLBeans view of a whole XML document whose root element carries a shutdown step
 * amount, with Factory methods to create or parse such documents. Its content is typed as
 * ShutdownStepAmountOrEmpty, not ShutdownStepAmount, and comes from the same compiled type system
 * as both. The accessors come in two pairs. The plain getter and setter exchange a bare Java
 * Object, while the x-prefixed pair exchanges the typed XMLBeans value. Factory offers empty
 * creation, parsing from many sources and validating streams, but no newValue, so a document is
 * either parsed whole or created empty and then filled through the setters.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * Extends plain XmlObject rather than a simple type, because the document wraps an element and is
 * not itself a scalar value.
 */
public interface ShutdownStepAmountDocument extends XmlObject
{
    /**
     * Resolved once on interface initialisation. This handle selects the document type out of the
     * type system shared with ShutdownStepAmount and ShutdownStepAmountOrEmpty.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                    ShutdownStepAmountDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                    .resolveHandle("shutdownstepamounte45ddoctype");

    /**
     * Returns Object rather than int because the content type exposes its value only as an Object.
     * Callers must test the runtime class before using the result as a number.
     */
    java.lang.Object getShutdownStepAmount();

    /**
     * Gives the typed content object instead of its bare value, for callers that need its schema
     * type, for example through instanceType on ShutdownStepAmountOrEmpty.
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty xgetShutdownStepAmount();

    /**
     * The parameter is an Object, so the compiler cannot check it. Whether a given value fits the
     * content type is left to the runtime implementation.
     */
    void setShutdownStepAmount(java.lang.Object shutdownStepAmount);

    /**
     * Sets the content from an already typed value, avoiding the conversion that the Object setter
     * needs.
     */
    void xsetShutdownStepAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty shutdownStepAmount);

    /**
     * Every method here passes the document type, so parsed input is read as a whole document with
     * the element at its root rather than as a bare value.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no root content yet. Fill it through
         * setShutdownStepAmount or xsetShutdownStepAmount before use.
         */
        public static ShutdownStepAmountDocument newInstance() {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        public static ShutdownStepAmountDocument newInstance(XmlOptions options) {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /**
         * The single-argument parse forms pass null options, meaning XMLBeans defaults; the
         * two-argument forms forward the caller's options. Each form casts what the context type
         * loader returns.
         */
        public static ShutdownStepAmountDocument parse(java.lang.String xmlAsString)
                throws XmlException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        public static ShutdownStepAmountDocument parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /**
         * Reading from a file, URL, InputStream or Reader can fail on input as well as on syntax,
         * hence the extra IOException.
         */
        public static ShutdownStepAmountDocument parse(File file)
                throws XmlException, IOException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static ShutdownStepAmountDocument parse(File file, XmlOptions options)
                throws XmlException, IOException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        public static ShutdownStepAmountDocument parse(java.net.URL u)
                throws XmlException, IOException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static ShutdownStepAmountDocument parse(java.net.URL u, XmlOptions options)
                throws XmlException, IOException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        public static ShutdownStepAmountDocument parse(java.io.InputStream is)
                throws XmlException, IOException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static ShutdownStepAmountDocument parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, IOException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        public static ShutdownStepAmountDocument parse(java.io.Reader r)
                throws XmlException, IOException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static ShutdownStepAmountDocument parse(java.io.Reader r, XmlOptions options)
                throws XmlException, IOException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * The StAX and DOM forms consume input the caller has already opened or built and declare
         * only XmlException.
         */
        public static ShutdownStepAmountDocument parse(javax.xml.stream.XMLStreamReader sr)
                throws XmlException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static ShutdownStepAmountDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws XmlException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        public static ShutdownStepAmountDocument parse(org.w3c.dom.Node node)
                throws XmlException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static ShutdownStepAmountDocument parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * Uses XMLBeans' own streaming interfaces, imported above, whose XMLStreamException
         * differs from the javax.xml.stream exception.
         */
        public static ShutdownStepAmountDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        public static ShutdownStepAmountDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return (ShutdownStepAmountDocument)
                    XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * Wraps xis so that its events are validated against the document type as they pass,
         * without building a document object.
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

        private Factory() { } // No instance of this class allowed
    }
}

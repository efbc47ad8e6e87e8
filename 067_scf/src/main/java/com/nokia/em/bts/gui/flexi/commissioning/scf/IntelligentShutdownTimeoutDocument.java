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
 * Document wrapper whose single root element holds an IntelligentShutdownTimeoutOrEmpty value rather than
 * a plain integer, so the element may also be empty.
 */
public interface IntelligentShutdownTimeoutDocument extends XmlObject
{
    /**
     * Shares the compiled type system with the other scf types; only the handle differs, naming
     * the document type.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                    IntelligentShutdownTimeoutDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                    .resolveHandle("intelligentshutdowntimeoutc29bdoctype");

    /**
     * Returns the element value as a plain Object because its type is a union, so callers must
     * check the runtime class before using it as a number.
     */
    java.lang.Object getIntelligentShutdownTimeout();

    /**
     * The x-prefixed accessor gives the typed XML object instead of a converted Java value, for
     * checks or edits that need schema information.
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty xgetIntelligentShutdownTimeout();

    /**
     * Accepts any Object; a value that fits neither branch of the union is rejected by XmlBeans
     * when it is set.
     */
    void setIntelligentShutdownTimeout(java.lang.Object intelligentShutdownTimeout);

    /**
     * Sets the element from an existing typed value.
     */
    void xsetIntelligentShutdownTimeout(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty intelligentShutdownTimeout);

    /**
     * Unlike the simple types, this factory has no newValue method, since a document is built as a
     * tree and not from one value.
     */
    public static final class Factory
    {
        /**
         * A new instance starts empty, with no root element until the setter is called.
         */
        public static IntelligentShutdownTimeoutDocument newInstance() {
            // The cast relies on the context type loader returning an implementation of this
            // interface for type. A loader that cannot see the generated classes makes this fail
            // at runtime, not at compile time.
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().newInstance( type, null ); }

        /**
         * Null options give the same result as the no-argument form. Every options overload below
         * pairs with a short one that just passes null.
         */
        public static IntelligentShutdownTimeoutDocument newInstance(XmlOptions options) {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().newInstance( type, options ); }

        /**
         * A null options argument means default parsing; the input must have this document's root
         * element or XmlException is thrown.
         */
        public static IntelligentShutdownTimeoutDocument parse(java.lang.String xmlAsString)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        public static IntelligentShutdownTimeoutDocument parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /**
         * Two kinds of failure: IOException when the file cannot be read, XmlException when its
         * content is not well formed or has another root element.
         */
        public static IntelligentShutdownTimeoutDocument parse(File file)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static IntelligentShutdownTimeoutDocument parse(File file, XmlOptions options)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        /**
         * The URL is opened and read during the call, so network or access errors reach the caller
         * as IOException, not XmlException.
         */
        public static IntelligentShutdownTimeoutDocument parse(java.net.URL u)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static IntelligentShutdownTimeoutDocument parse(java.net.URL u, XmlOptions options)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        /**
         * Reading starts at the stream's current position, so bytes the caller has already
         * consumed are not part of the document.
         */
        public static IntelligentShutdownTimeoutDocument parse(java.io.InputStream is)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static IntelligentShutdownTimeoutDocument parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        /**
         * A Reader delivers characters that are already decoded, so an encoding named in the XML
         * declaration does not change how the text is read.
         */
        public static IntelligentShutdownTimeoutDocument parse(java.io.Reader r)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static IntelligentShutdownTimeoutDocument parse(java.io.Reader r, XmlOptions options)
                throws XmlException, IOException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        /**
         * Declares only XmlException, unlike the File, URL and stream forms, so the call site
         * needs no IOException handling.
         */
        public static IntelligentShutdownTimeoutDocument parse(javax.xml.stream.XMLStreamReader sr)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static IntelligentShutdownTimeoutDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        /**
         * The node must carry this document's root element; any other element makes the parse fail
         * with XmlException.
         */
        public static IntelligentShutdownTimeoutDocument parse(org.w3c.dom.Node node)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static IntelligentShutdownTimeoutDocument parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        /**
         * Uses the XmlBeans XMLInputStream API and its own XMLStreamException, not the
         * javax.xml.stream classes of the overloads above.
         */
        public static IntelligentShutdownTimeoutDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws XmlException, XMLStreamException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        public static IntelligentShutdownTimeoutDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return (IntelligentShutdownTimeoutDocument)
                    XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        /**
         * Lets a caller validate this document while streaming it, without building an object
         * tree.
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
         * Being final with only a private constructor, this holder of static methods can be
         * neither instantiated nor subclassed.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Binds an XML document whose root element is previousFileVersion, holding an integer, to typed
 * Java access through the XMLBeans library. The outer interface reads and writes that element
 * either as a plain int or as its XML-typed wrapper. Its Factory creates empty documents or parses
 * them from text, files, URLs, streams, readers, DOM nodes and stream readers, and every parse
 * passes the document schema type resolved below. The nested PreviousFileVersion interface
 * describes the element value itself and has its own Factory. Both schema types are resolved from
 * the same named type system, found through each interface's class loader.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Localname: previousFileVersion
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument
 */
public interface PreviousFileVersionDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised: the type system is looked up by name
     * through this interface's class loader, and the handle selects the document type within it.
     * The Factory methods pass this object so the loader knows which type to build or parse into.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(PreviousFileVersionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("previousfileversion12a6doctype");

    /**
     * Gets the "previousFileVersion" element
     */
    int getPreviousFileVersion();

    /**
     * Gets (as xml) the "previousFileVersion" element
     */
    PreviousFileVersionDocument.PreviousFileVersion xgetPreviousFileVersion();

    /**
     * Sets the "previousFileVersion" element
     */
    void setPreviousFileVersion(int previousFileVersion);

    /**
     * Sets (as xml) the "previousFileVersion" element
     */
    void xsetPreviousFileVersion(PreviousFileVersionDocument.PreviousFileVersion previousFileVersion);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Passing null options leaves the loader's default behaviour in force; the result is a new
         * document of this type with no content yet.
         */
        public static PreviousFileVersionDocument newInstance() {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().newInstance( PreviousFileVersionDocument.type, null );
        }

        /**
         * The caller's options are forwarded unchanged to the context type loader.
         */
        public static PreviousFileVersionDocument newInstance( XmlOptions options ) {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().newInstance( PreviousFileVersionDocument.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static PreviousFileVersionDocument parse( String xmlAsString ) throws XmlException {
          // The context type loader reports text that is not well-formed, or whose content does
          // not fit the document type, as XmlException, so the cast only receives objects built
          // for this type.
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PreviousFileVersionDocument.type, null );
        }

        public static PreviousFileVersionDocument parse( String xmlAsString, XmlOptions options ) throws XmlException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, PreviousFileVersionDocument.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static PreviousFileVersionDocument parse( File file ) throws XmlException, IOException {
          // Reading the file can fail with IOException, which is kept apart from XmlException for
          // content problems.
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( file, PreviousFileVersionDocument.type, null );
        }

        public static PreviousFileVersionDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( file, PreviousFileVersionDocument.type, options );
        }

        /**
         * Content is fetched from the URL and then parsed and type-checked as in the string
         * variant.
         */
        public static PreviousFileVersionDocument parse( URL u ) throws XmlException, IOException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( u, PreviousFileVersionDocument.type, null );
        }

        public static PreviousFileVersionDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( u, PreviousFileVersionDocument.type, options );
        }

        /**
         * Byte-stream input; this and the Reader variants below follow the same pattern, with and
         * without options.
         */
        public static PreviousFileVersionDocument parse( InputStream is ) throws XmlException, IOException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( is, PreviousFileVersionDocument.type, null );
        }

        public static PreviousFileVersionDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( is, PreviousFileVersionDocument.type, options );
        }

        public static PreviousFileVersionDocument parse( Reader r ) throws XmlException, IOException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( r, PreviousFileVersionDocument.type, null );
        }

        public static PreviousFileVersionDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( r, PreviousFileVersionDocument.type, options );
        }

        /**
         * Only XmlException is declared here because the StAX reader supplies already-parsed
         * events and no I/O exception is declared.
         */
        public static PreviousFileVersionDocument parse( XMLStreamReader sr ) throws XmlException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( sr, PreviousFileVersionDocument.type, null );
        }

        public static PreviousFileVersionDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( sr, PreviousFileVersionDocument.type, options );
        }

        /**
         * Builds the document from an existing DOM node rather than from serialized text.
         */
        public static PreviousFileVersionDocument parse( Node node ) throws XmlException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( node, PreviousFileVersionDocument.type, null );
        }

        public static PreviousFileVersionDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( node, PreviousFileVersionDocument.type, options );
        }

        /**
         * Uses the XMLBeans stream API, whose own XMLStreamException can be thrown alongside
         * XmlException.
         */
        public static PreviousFileVersionDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( xis, PreviousFileVersionDocument.type, null );
        }

        public static PreviousFileVersionDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (PreviousFileVersionDocument) XmlBeans.getContextTypeLoader().parse( xis, PreviousFileVersionDocument.type, options );
        }

        /**
         * Returns a wrapped stream that checks the events read through it against the document
         * type instead of building an object; the caller must read the returned stream for the
         * checks to run.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PreviousFileVersionDocument.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PreviousFileVersionDocument.type, options );
        }

        /**
         * The private constructor prevents instances, since the class only holds static methods.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * An XML previousFileVersion element.
     *
     * This is an atomic integer type.
     */
    public interface PreviousFileVersion extends XmlInteger
    {
        /**
         * The element value type comes from the same type system as the document type, selected by
         * its own handle.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(PreviousFileVersion.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("previousfileversion476felemtype");

        /**
         * getIntValue and intValue read the value as a Java int, while setIntValue and set write
         * one; XmlInteger itself is not limited to the int range, so these methods work in terms
         * of int only.
         */
        int getIntValue();
        void setIntValue(int i);
        int intValue();
        void set(int i);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates the value through the schema type itself rather than the context type
             * loader, so no XmlOptions can be supplied.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion newValue(Object obj) {
              return (PreviousFileVersion) PreviousFileVersionDocument.PreviousFileVersion.type.newValue( obj ); }
            /**
             * Returns a new, empty element value built by the context type loader with default
             * options.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion newInstance() {
              return (PreviousFileVersionDocument.PreviousFileVersion) XmlBeans.getContextTypeLoader().newInstance( PreviousFileVersionDocument.PreviousFileVersion.type, null ); }
            /**
             * Same as the no-argument newInstance, but forwards the caller's options to the
             * loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion newInstance( XmlOptions options ) {
              return (PreviousFileVersionDocument.PreviousFileVersion) XmlBeans.getContextTypeLoader().newInstance( PreviousFileVersionDocument.PreviousFileVersion.type, options ); }

            /**
             * The private constructor prevents instances; the value Factory exposes only static
             * methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

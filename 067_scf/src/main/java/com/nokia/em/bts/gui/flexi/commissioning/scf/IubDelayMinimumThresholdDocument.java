/*
 * Maps an XML document holding one IubDelayMinimumThreshold element with integer content to typed
 * Java accessors through XmlBeans. Its document type and element type are each resolved once, at
 * interface initialisation, from the same named type system as the middle threshold document, each
 * using its own handle. Instances come only from the nested Factory classes. These create empty
 * instances or parse from any of the supported sources, always casting the context loader's result
 * to the matching interface. The int accessors convert the element's content, while the x-prefixed
 * accessors exchange the element as its schema-typed object.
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

public interface IubDelayMinimumThresholdDocument extends XmlObject
{
    /**
     * Resolves the document's schema type from the named type system by handle. All document
     * Factory methods pass this value to the loader, which is what makes the cast to
     * IubDelayMinimumThresholdDocument valid.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            IubDelayMinimumThresholdDocument.class.getClassLoader(),
             "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
        .resolveHandle("iubdelayminimumthreshold6f31doctype");

    /**
     * Returns the element's content converted to int. For content outside int range, use
     * xgetIubDelayMinimumThreshold, whose XmlInteger type can hold larger numbers.
     */
    int getIubDelayMinimumThreshold();

    /**
     * Returns the element as its schema-typed object rather than as a converted primitive.
     */
    IubDelayMinimumThreshold xgetIubDelayMinimumThreshold();

    void setIubDelayMinimumThreshold(int iubDelayMinimumThreshold);

    /**
     * Replaces the element's content with the value held by another instance of the element type,
     * for example one from IubDelayMinimumThreshold.Factory.newValue.
     */
    void xsetIubDelayMinimumThreshold(IubDelayMinimumThreshold iubDelayMinimumThreshold);

    /**
     * Defines the integer type of the element's content. It is resolved by a handle distinct from
     * the document's handle in the same type system.
     */
    public interface IubDelayMinimumThreshold extends XmlInteger
    {
        final static SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                IubDelayMinimumThreshold.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("iubdelayminimumthreshold3bc5elemtype");

        /**
         * getIntValue and intValue both read the content as an int. setIntValue and set below both
         * write one, giving two equivalent pairs.
         */
        public int getIntValue();

        void setIntValue(int value);

        int intValue();

        void set(int i);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Converts an arbitrary Java value through the element's schema type, not the context
             * type loader. For example, newValue(Integer.valueOf(3)) gives an instance whose
             * intValue() is 3.
             */
            public static IubDelayMinimumThreshold newValue(Object obj) {
              return (IubDelayMinimumThreshold) type.newValue( obj ); }

            /**
             * Creates an empty element instance through the context type loader with default
             * options. The next overload forwards caller-supplied XmlOptions.
             */
            public static IubDelayMinimumThreshold newInstance() {
              return (IubDelayMinimumThreshold) XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            public static IubDelayMinimumThreshold newInstance(XmlOptions options) {
              return (IubDelayMinimumThreshold) XmlBeans.getContextTypeLoader().newInstance( type, options ); }

            private Factory() { } // No instance
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates a document with no content. Passing null selects default XmlOptions.
         */
        public static IubDelayMinimumThresholdDocument newInstance() {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().newInstance( IubDelayMinimumThresholdDocument.type, null ); }

        public static IubDelayMinimumThresholdDocument newInstance(XmlOptions options) {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().newInstance( IubDelayMinimumThresholdDocument.type, options ); }

        /** @param xmlAsString the string value to parse */
        public static IubDelayMinimumThresholdDocument parse(String xmlAsString) throws XmlException {
          // Every parse overload names the document type so that the loader's result can be cast
          // here. Forms without XmlOptions pass null, and the rest forward the options given.
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, IubDelayMinimumThresholdDocument.type, null ); }
        public static IubDelayMinimumThresholdDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, IubDelayMinimumThresholdDocument.type, options ); }

        /** @param file the file from which to load an xml document */
        public static IubDelayMinimumThresholdDocument parse(File file) throws XmlException, IOException {
          // Forms that read from a file, URL, InputStream or Reader also declare IOException for
          // read failures, besides XmlException for XML problems.
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( file, IubDelayMinimumThresholdDocument.type, null ); }
        public static IubDelayMinimumThresholdDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( file, IubDelayMinimumThresholdDocument.type, options ); }

        public static IubDelayMinimumThresholdDocument parse(URL u) throws XmlException, IOException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( u, IubDelayMinimumThresholdDocument.type, null ); }
        public static IubDelayMinimumThresholdDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( u, IubDelayMinimumThresholdDocument.type, options ); }

        public static IubDelayMinimumThresholdDocument parse(InputStream is) throws XmlException, IOException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( is, IubDelayMinimumThresholdDocument.type, null ); }
        public static IubDelayMinimumThresholdDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( is, IubDelayMinimumThresholdDocument.type, options ); }

        public static IubDelayMinimumThresholdDocument parse(Reader r) throws XmlException, IOException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( r, IubDelayMinimumThresholdDocument.type, null ); }
        public static IubDelayMinimumThresholdDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( r, IubDelayMinimumThresholdDocument.type, options ); }

        /**
         * The XMLStreamReader and DOM Node forms declare only XmlException.
         */
        public static IubDelayMinimumThresholdDocument parse(XMLStreamReader sr) throws XmlException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( sr, IubDelayMinimumThresholdDocument.type, null ); }
        public static IubDelayMinimumThresholdDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( sr, IubDelayMinimumThresholdDocument.type, options ); }

        public static IubDelayMinimumThresholdDocument parse(Node node) throws XmlException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( node, IubDelayMinimumThresholdDocument.type, null ); }
        public static IubDelayMinimumThresholdDocument parse(Node node, XmlOptions options) throws XmlException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( node, IubDelayMinimumThresholdDocument.type, options ); }

        /**
         * These forms take the XmlBeans XMLInputStream, so they may also raise its
         * XMLStreamException.
         */
        public static IubDelayMinimumThresholdDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( xis, IubDelayMinimumThresholdDocument.type, null ); }
        public static IubDelayMinimumThresholdDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (IubDelayMinimumThresholdDocument) XmlBeans.getContextTypeLoader().parse( xis, IubDelayMinimumThresholdDocument.type, options ); }

        /**
         * Wraps the given stream so its events are checked against the document type, returning a
         * stream rather than a document. The options form below forwards XmlOptions, and this form
         * passes null.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, IubDelayMinimumThresholdDocument.type, null ); }
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, IubDelayMinimumThresholdDocument.type, options ); }

        private Factory() { } // No instance
    }

}

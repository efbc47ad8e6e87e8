/*
 * Maps an XML document to typed Java accessors using XmlBeans. The document holds one
 * IubDelayMiddleThreshold element with integer content. Both the document type and the element's
 * integer type are resolved once, when each interface is initialised, from the same named type
 * system found through the interface's class loader. Callers get instances only through the nested
 * Factory classes. These create empty instances, or parse from a string, file, URL, stream,
 * reader, StAX reader, DOM node or XMLInputStream, and cast the loader's result to the matching
 * interface. The plain get/set pair works on a Java int, while the x-prefixed pair passes the
 * element as its schema-typed object.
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

public interface IubDelayMiddleThresholdDocument extends XmlObject
{
    /**
     * Resolves the schema type of the whole document by its handle inside the named type system.
     * Every document Factory method below hands this value to the context type loader, so that
     * loader returns objects that can be cast to this interface.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            IubDelayMiddleThresholdDocument.class.getClassLoader(),
             "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
        .resolveHandle("iubdelaymiddlethresholdf8b0doctype");

    /**
     * Reads the element's content as a Java int. XmlInteger content is not limited to int range,
     * so xgetIubDelayMiddleThreshold is the way to reach the full value.
     */
    int getIubDelayMiddleThreshold();

    /**
     * Returns the element as its schema-typed object instead of a converted int, which also
     * exposes the XmlInteger views such as BigInteger.
     */
    IubDelayMiddleThreshold xgetIubDelayMiddleThreshold();

    void setIubDelayMiddleThreshold(int iubDelayMiddleThreshold);

    /**
     * Stores the value carried by another instance of the element type, for example one built by
     * IubDelayMiddleThreshold.Factory.newValue.
     */
    void xsetIubDelayMiddleThreshold(IubDelayMiddleThreshold iubDelayMiddleThreshold);

    /**
     * Defines the integer type of the element's content. It shares the document's type system name
     * but resolves its own handle, so each of the two types has its own type field.
     */
    public interface IubDelayMiddleThreshold extends XmlInteger
    {
        final static SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                IubDelayMiddleThreshold.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("iubdelaymiddlethresholda95felemtype");

        /**
         * getIntValue and intValue both return the content as an int, and setIntValue and set
         * below both store one, so callers may use either pair.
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
             * Builds the value through the element's schema type itself rather than through the
             * context type loader. For example, newValue(Integer.valueOf(5)) yields an instance
             * whose intValue() is 5.
             */
            public static IubDelayMiddleThreshold newValue(Object obj) {
              return (IubDelayMiddleThreshold) type.newValue( obj ); }

            /**
             * Creates an empty element instance through the context type loader. The options form
             * below only adds XmlOptions, and this form passes null.
             */
            public static IubDelayMiddleThreshold newInstance() {
              return (IubDelayMiddleThreshold) XmlBeans.getContextTypeLoader().newInstance( type, null ); }

            public static IubDelayMiddleThreshold newInstance(XmlOptions options) {
              return (IubDelayMiddleThreshold) XmlBeans.getContextTypeLoader().newInstance( type, options ); }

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
         * Creates a document with no content yet. The null argument means default XmlOptions. The
         * next overload lets the caller supply them.
         */
        public static IubDelayMiddleThresholdDocument newInstance() {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().newInstance( IubDelayMiddleThresholdDocument.type, null ); }

        public static IubDelayMiddleThresholdDocument newInstance(XmlOptions options) {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().newInstance( IubDelayMiddleThresholdDocument.type, options ); }

        /** @param xmlAsString the string value to parse */
        public static IubDelayMiddleThresholdDocument parse(String xmlAsString) throws XmlException {
          // Each parse overload passes the document type to the loader so that the result can be
          // cast to this interface. Overloads without XmlOptions pass null, and the others forward
          // the caller's options unchanged.
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, IubDelayMiddleThresholdDocument.type, null ); }
        public static IubDelayMiddleThresholdDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, IubDelayMiddleThresholdDocument.type, options ); }

        /** @param file the file from which to load an xml document */
        public static IubDelayMiddleThresholdDocument parse(File file) throws XmlException, IOException {
          // The File, URL, InputStream and Reader forms also declare IOException for failures
          // while reading the source, in addition to XmlException for bad XML.
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( file, IubDelayMiddleThresholdDocument.type, null ); }
        public static IubDelayMiddleThresholdDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( file, IubDelayMiddleThresholdDocument.type, options ); }

        public static IubDelayMiddleThresholdDocument parse(URL u) throws XmlException, IOException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( u, IubDelayMiddleThresholdDocument.type, null ); }
        public static IubDelayMiddleThresholdDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( u, IubDelayMiddleThresholdDocument.type, options ); }

        public static IubDelayMiddleThresholdDocument parse(InputStream is) throws XmlException, IOException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( is, IubDelayMiddleThresholdDocument.type, null ); }
        public static IubDelayMiddleThresholdDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( is, IubDelayMiddleThresholdDocument.type, options ); }

        public static IubDelayMiddleThresholdDocument parse(Reader r) throws XmlException, IOException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( r, IubDelayMiddleThresholdDocument.type, null ); }
        public static IubDelayMiddleThresholdDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( r, IubDelayMiddleThresholdDocument.type, options ); }

        /**
         * The XMLStreamReader and DOM Node forms declare only XmlException, because no further I/O
         * is done by this method's own signature.
         */
        public static IubDelayMiddleThresholdDocument parse(XMLStreamReader sr) throws XmlException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( sr, IubDelayMiddleThresholdDocument.type, null ); }
        public static IubDelayMiddleThresholdDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( sr, IubDelayMiddleThresholdDocument.type, options ); }

        public static IubDelayMiddleThresholdDocument parse(Node node) throws XmlException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( node, IubDelayMiddleThresholdDocument.type, null ); }
        public static IubDelayMiddleThresholdDocument parse(Node node, XmlOptions options) throws XmlException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( node, IubDelayMiddleThresholdDocument.type, options ); }

        /**
         * The XMLInputStream forms use the XmlBeans stream API, so they can also raise that API's
         * XMLStreamException.
         */
        public static IubDelayMiddleThresholdDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( xis, IubDelayMiddleThresholdDocument.type, null ); }
        public static IubDelayMiddleThresholdDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (IubDelayMiddleThresholdDocument) XmlBeans.getContextTypeLoader().parse( xis, IubDelayMiddleThresholdDocument.type, options ); }

        /**
         * Returns a wrapped stream checked against the document type, instead of building a
         * document object. The options form below forwards XmlOptions, and this one passes null.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, IubDelayMiddleThresholdDocument.type, null ); }
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, IubDelayMiddleThresholdDocument.type, options ); }

        private Factory() { } // No instance
    }

}

/*
 * Models cellRange as an atomic XML integer type on top of Apache XmlBeans' XmlInteger. The
 * interface adds int-typed accessors beside the inherited arbitrary-precision value. The static
 * type field resolves the schema type once from the type system loaded through this interface's
 * class loader. Every Factory method passes that type to the context type loader, or to the type
 * itself for newValue, and casts the result to CellRange. Values can therefore be made from
 * scratch, converted from Java objects, parsed from any of the supported XML sources, or checked
 * while a stream is read.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML cellRange type.
 *
 * This is an atomic integer type.
 */
public interface CellRange
    extends XmlInteger
{
    /**
     * Being an implicit static final interface field, this resolves the schema type once at
     * interface initialization; the handle selects the cellRange type inside the type system named
     * by the second argument.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            CellRange.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("cellrangecc5dtype");
    
    /**
     * Gets the value of this XML type as a int.
     */
    int getIntValue();
    
    /**
     * Sets the value of this XML type as a int.
     */
    void setIntValue(int i);
    
    /**
     * Gets the value of this XML schema int.
     */
    int intValue();
    
    /**
     * Sets the value of this XML schema int.
     */
    void set(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a plain Java object, for example an Integer holding 5, into an atomic CellRange
         * value through SchemaType.newValue; the cast is sound because the value is built from
         * this interface's own type.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange newValue(Object obj) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) type.newValue( obj ); }
        
        /**
         * Creates an empty CellRange with default options, since null is passed for the options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        /**
         * Same as the no-argument form, with the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text whose content is the integer, not a bare number by itself; unparsable
          // input raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Same string parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(File file) throws XmlException, IOException {
          // Reads the file and parses its content against the cellRange type; read errors are
          // IOException and XML errors are XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(java.net.URL u) throws XmlException, IOException {
          // Fetches and parses the URL's content against this type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(java.io.InputStream is) throws XmlException, IOException {
          // Parses a byte stream, so the parser decides the character encoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(Reader r) throws XmlException, IOException {
          // Parses already-decoded characters.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(XMLStreamReader sr) throws XmlException {
          // Reads from a StAX reader, which handles its own I/O, so only XmlException is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(Node node) throws XmlException {
          // Builds the value from an existing DOM node.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Takes XmlBeans' own XMLInputStream, which adds XMLStreamException to the possible
          // failures.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapping stream that checks events against the cellRange type as they are
          // read, instead of building a value.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRange.type, options ); }
        
        /**
         * The private constructor leaves Factory with static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

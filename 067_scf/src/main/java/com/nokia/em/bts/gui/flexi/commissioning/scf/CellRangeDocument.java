/*
 * Binds an XML document whose root is a single cellRange element to Java through Apache XmlBeans.
 * The element's content is typed as CellRangeOrEmpty. The static type field resolves the document
 * type once from the type system loaded through this interface's class loader, and each Factory
 * method passes it to the context type loader before casting the result to this interface. The
 * plain getter and setter exchange the element value as java.lang.Object, not as a number, so
 * callers must check the runtime class of what getCellRange returns before using it. The
 * x-prefixed accessors work on the CellRangeOrEmpty bean instead.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument
 */
public interface CellRangeDocument
    extends XmlObject
{
    /**
     * As an implicit static final interface field, this is resolved once when the interface
     * initializes and then shared by every Factory method; the handle selects the document type
     * within the named type system.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            CellRangeDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("cellrange918cdoctype");
    
    /**
     * Gets the "cellRange" element
     */
    java.lang.Object getCellRange();
    
    /**
     * Gets (as xml) the "cellRange" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty xgetCellRange();
    
    /**
     * Sets the "cellRange" element
     */
    void setCellRange(java.lang.Object cellRange);
    
    /**
     * Sets (as xml) the "cellRange" element
     */
    void xsetCellRange(com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty cellRange);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new document of this type with default options; unlike the element-level
         * factories, there is no newValue here because a document is not an atomic value.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        /**
         * Options are forwarded unchanged, so null behaves like the no-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Expects XML markup with a cellRange root, not a bare number; malformed input or a root
          // of another type is reported as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // String parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(File file) throws XmlException, IOException {
          // Reads the whole file and parses it; I/O failures are IOException and XML failures are
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          // File parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(java.net.URL u) throws XmlException, IOException {
          // Fetches the URL's content and parses it against this document type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          // URL parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Parses raw bytes, leaving encoding detection to the parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          // Byte-stream parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(Reader r) throws XmlException, IOException {
          // Parses already-decoded characters, so no encoding detection is involved.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          // Character parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(XMLStreamReader sr) throws XmlException {
          // Pulls events from a StAX reader; only XmlException is declared because the reader does
          // its own I/O.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          // StAX parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(Node node) throws XmlException {
          // Builds the document from an existing DOM node rather than from text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(Node node, XmlOptions options) throws XmlException {
          // DOM parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Accepts XmlBeans' own XMLInputStream, which adds XMLStreamException to the declared
          // failures.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          // XMLInputStream parse with caller-supplied options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Wraps the stream so its events are checked against this document type as the caller
          // reads them; no document object is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          // Validating wrapper with caller-supplied options.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument.type, options ); }
        
        /**
         * The private constructor leaves Factory with static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * Binds an XML document whose root is a single cellGroupName element holding a string to Java
 * objects through Apache XmlBeans. The static type field resolves the document's schema type once
 * from the type system reached through this interface's class loader. Every Factory method passes
 * that same type to the context type loader and casts the result to this interface, so parsing and
 * creation both produce this document type. The nested CellGroupName type wraps the element's
 * string value as its own XML bean. The plain getter and setter work on Java strings, and the
 * x-prefixed pair works on that bean.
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument
 */
public interface CellGroupNameDocument
    extends XmlObject
{
    /**
     * Interface fields are implicitly public static final, so this lookup runs once when the
     * interface is first initialized and every Factory method below reuses the result; the second
     * argument names the compiled type system and the handle selects the document type inside it.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            CellGroupNameDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
            .resolveHandle("cellgroupname0e4fdoctype");
    
    /**
     * A bean for the cellGroupName element.
     */
    public interface CellGroupName
        extends XmlString
    {
        /**
         * Resolved the same way as the document type, but with a different handle, so it names the
         * type of the element's content rather than the whole document; CellGroupName's own class
         * loader is used for the lookup.
         */
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("cellgroupname4601elemtype");
        
        /**
         * Creates standalone element-content values that are not wrapped in a document, for use
         * with xsetCellGroupName or on their own.
         */
        public static final class Factory
        {
            /**
             * Delegates to SchemaType.newValue, which turns an ordinary Java object into an atomic
             * value of this string-based type; the cast holds because the value is built from
             * CellGroupName.type.
             */
            public static CellGroupName newValue(Object obj) {
              return (CellGroupName) type.newValue( obj ); }
            
            /**
             * Passing null options means the context type loader's defaults apply.
             */
            public static CellGroupName newInstance() {
              return (CellGroupName) XmlBeans.getContextTypeLoader().
                newInstance( CellGroupName.type, null ); }
            
            /**
             * Same as the no-argument form, but the caller's options control how the instance is
             * created.
             */
            public static CellGroupName newInstance(XmlOptions options) {
              return (CellGroupName) XmlBeans.getContextTypeLoader().
                newInstance( CellGroupName.type, options ); }
            
            /**
             * The private constructor leaves Factory with static methods only.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * Gets the "cellGroupName" element
     */
    java.lang.String getCellGroupName();
    
    /**
     * Gets (as xml) the "cellGroupName" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName xgetCellGroupName();
    
    /**
     * Sets the "cellGroupName" element
     */
    void setCellGroupName(java.lang.String cellGroupName);
    
    /**
     * Sets (as xml) the "cellGroupName" element
     */
    void xsetCellGroupName(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName cellGroupName);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a new document of this type with default options; use it when writing a
         * cellGroupName value rather than reading one.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        /**
         * Options are passed through unchanged, so a null here behaves like the no-argument
         * overload.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The string must be XML markup, not the bare group name; malformed text or a root that
          // does not fit this document type surfaces as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Same as the single-argument string parse, with caller-supplied parse options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(File file) throws XmlException, IOException {
          // Reads and parses the whole file; read failures come back as IOException and XML
          // problems as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(java.net.URL u) throws XmlException, IOException {
          // Fetches the URL's content and parses it against the same document type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Consumes the byte stream as XML, so the stream's encoding handling is left to the
          // parser.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(Reader r) throws XmlException, IOException {
          // Takes already-decoded characters, so no byte encoding detection is involved.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(XMLStreamReader sr) throws XmlException {
          // Pulls events from an existing StAX reader; only XmlException is declared because the
          // reader owns any I/O.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(Node node) throws XmlException {
          // Builds the document from an existing DOM node instead of from text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Accepts XmlBeans' own XMLInputStream type, whose failures add XMLStreamException to
          // the declared exceptions.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException {
          // Wraps the given stream instead of producing a document, so events are checked against
          // this document type as the caller reads them.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.type, options ); }
        
        /**
         * The private constructor leaves Factory with static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}

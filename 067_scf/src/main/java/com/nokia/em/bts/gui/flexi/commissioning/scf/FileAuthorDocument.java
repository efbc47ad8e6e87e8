/*
 * Binds one XML schema document whose root element, FileAuthor, holds a string value with no
 * enumeration declared here, so its plain getter and setter take a java.lang.String. As with the
 * feeder voltage document, the document type and the element type each resolve their SchemaType
 * once, when the interface is initialised, from the compiled type system found through the class
 * loader of a class cached in FileAuthorDocumentClassLookup. Both resolutions must succeed before
 * any factory method works. The nested Factory classes are the way to create or parse instances;
 * each forwards to the context type loader with the matching type and casts the result.
 * xgetFileAuthor and xsetFileAuthor expose the same element as an XmlString value for callers that
 * need its XML form.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Localname: FileAuthor
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument
 */
public interface FileAuthorDocument extends XmlObject
{
    /**
     * On first use the class is looked up by name and cached in documentClass, so later reads skip
     * Class.forName. Its class loader finds the compiled type system, and resolveHandle selects
     * this document's type. A missing class becomes a NoClassDefFoundError that aborts
     * initialisation of the interface.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
        (FileAuthorDocumentClassLookup.documentClass == null
            ? (FileAuthorDocumentClassLookup.documentClass = FileAuthorDocumentClassLookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument"))
            : FileAuthorDocumentClassLookup.documentClass).getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("fileauthorddc6doctype");
    
    /**
     * Gets the "FileAuthor" element
     */
    java.lang.String getFileAuthor();
    
    /**
     * Gets (as xml) the "FileAuthor" element
     */
    FileAuthorDocument.FileAuthor xgetFileAuthor();
    
    /**
     * Sets the "FileAuthor" element
     */
    void setFileAuthor(java.lang.String fileAuthor);
    
    /**
     * Sets (as xml) the "FileAuthor" element
     */
    void xsetFileAuthor(FileAuthorDocument.FileAuthor fileAuthor);
    
    /**
     * A string type for the FileAuthor element.
     */
    public interface FileAuthor extends org.apache.xmlbeans.XmlString
    {
        /**
         * Works like the document-level lookup, but caches the class in authorClass and resolves
         * the element's simple string type instead of the document type.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (FileAuthorDocumentClassLookup.authorClass == null
                ? (FileAuthorDocumentClassLookup.authorClass = FileAuthorDocumentClassLookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument$FileAuthor"))
                : FileAuthorDocumentClassLookup.authorClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("fileauthorba2felemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds a standalone FileAuthor value from a Java object through the resolved
             * SchemaType, without a surrounding document.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor newValue(Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor newInstance() {
              // Uses the context type loader with null options, so library defaults apply.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
        
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates a new, empty document; the FileAuthor element is absent until one of the setters
         * fills it in.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Every parse overload passes its source to the context type loader with this document
          // type as the expected type, then casts the result. Overloads differ only in the source
          // kind and in whether options are given.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(File file) throws XmlException, IOException {
          // Reading the file can fail with IOException on its own, separately from XmlException
          // for content that does not parse.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(java.net.URL u) throws XmlException, IOException {
          // The URL's content is fetched and then parsed like any other source.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(InputStream is) throws XmlException, IOException {
          // The stream is handed as-is to the loader, which reads the XML from it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(Reader r) throws XmlException, IOException {
          // Character input skips byte decoding, so the reader's own encoding decides how the text
          // is read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(XMLStreamReader sr) throws XmlException {
          // Continues from whatever position the caller has left the StAX reader in.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(Node node) throws XmlException {
          // Binds an existing DOM node instead of parsing raw text.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the library's older stream type, hence the separately declared
          // XMLStreamException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream rather than a document; events pulled through it are checked
          // against this document type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

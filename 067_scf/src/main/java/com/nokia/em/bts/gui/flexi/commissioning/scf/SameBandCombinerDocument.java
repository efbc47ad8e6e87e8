/*
 * Gives typed XmlBeans access to an XML document whose root is a SameBandCombiner element, which
 * holds an InUse integer and a ProductCode string. Both children have a plain Java getter and
 * setter, and x-variants that work with the schema-typed values declared in InUseDocument and
 * ProductCodeDocument. The document and element types are resolved once from the same named
 * compiled type system that RTTDocument uses. The two Factory classes send every create, parse or
 * validate request through the thread's context type loader with the matching type. To build a
 * document, call Factory.newInstance, then addNewSameBandCombiner, then setInUse and
 * setProductCode. Parsing instead yields a filled-in document from a string, file, URL, stream,
 * reader or DOM node.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument
 */
public interface SameBandCombinerDocument extends XmlObject
{
    /**
     * Resolved when this interface is initialized, through this interface's class loader and the
     * same type system name that RTTDocument uses, under the document handle for SameBandCombiner.
     * Parse and create calls below hand it to the context type loader so the result is typed as
     * this document.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(SameBandCombinerDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("samebandcombiner0e9fdoctype");
    
    /**
     * Gets the "SameBandCombiner" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner getSameBandCombiner();
    
    /**
     * Sets the "SameBandCombiner" element
     */
    void setSameBandCombiner(com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner sameBandCombiner);
    
    /**
     * Appends and returns a new empty "SameBandCombiner" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner addNewSameBandCombiner();
    
    /**
     * An XML SameBandCombiner element.
     *
     * This is a complex type.
     */
    public static interface SameBandCombiner extends XmlObject
    {
        /**
         * Type of the SameBandCombiner element itself. Only the inner Factory uses it, so values
         * made there stand alone and are not children of a SameBandCombinerDocument.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(SameBandCombiner.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("samebandcombiner34bfelemtype");
        
        /**
         * Gets the "InUse" element
         */
        int getInUse();
        
        /**
         * Gets (as xml) the "InUse" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse();
        
        /**
         * Sets the "InUse" element
         */
        void setInUse(int inUse);
        
        /**
         * Sets (as xml) the "InUse" element
         */
        void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse);
        
        /**
         * Gets the "ProductCode" element
         */
        java.lang.String getProductCode();
        
        /**
         * Gets (as xml) the "ProductCode" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode xgetProductCode();
        
        /**
         * Sets the "ProductCode" element
         */
        void setProductCode(java.lang.String productCode);
        
        /**
         * Sets (as xml) the "ProductCode" element
         */
        void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode productCode);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an unattached SameBandCombiner value with default options. To put it into a
             * document, pass it to setSameBandCombiner, or use addNewSameBandCombiner to create it
             * in place.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner.type, null ); 
            }
            
            /**
             * Same request with the caller's options. Null here matches the no-argument form.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner.type, options ); 
            }
            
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
         * Creates a document of this type with no SameBandCombiner root yet. getSameBandCombiner
         * is only useful after a root has been added or set.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        /**
         * Options variant. The cast relies on the context type loader mapping the type to this
         * interface, just as in the no-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as a complete XML document of this type. Nothing outside the string
          // is read, so malformed input shows up only as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        /**
         * Same as above, with parser options from the caller.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(File file) throws XmlException, IOException {
          // Opens and reads the file. Read errors are reported as IOException and problems in the
          // XML as XmlException, so callers handle the two separately.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        /**
         * Fetches the content the URL points to before parsing, so network or file access can fail
         * with IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(URL u) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        /**
         * Takes undecoded bytes and leaves choosing the character encoding to the parser.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(InputStream is) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        /**
         * Takes already decoded characters, so the Reader's own decoding decides how the text is
         * interpreted.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(Reader r) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        /**
         * Consumes events from a StAX reader that the caller created and owns. The reader does the
         * I/O, so only XmlException is declared.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(XMLStreamReader sr) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        /**
         * Turns a DOM node the caller already holds into this typed view without reading from any
         * source.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        /**
         * DOM variant with the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        /**
         * Parses from the XmlBeans XMLInputStream type. Besides XmlException, that type's own
         * XMLStreamException can escape.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        /**
         * Returns a wrapper around xis that validates its events against the SameBandCombiner
         * document type. Nothing is parsed into a document by this call.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, null ); 
        }
        
        /**
         * Same wrapper, with the caller's options in place of null.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.type, options ); 
        }
        
        private Factory() { } // No instance of this class allowed
    }
}

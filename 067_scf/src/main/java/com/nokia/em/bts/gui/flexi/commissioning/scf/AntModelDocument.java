/*
 * Gives typed Java access, through Apache XMLBeans, to an XML document whose root element carries
 * one string value, read and written either as a plain String or as a typed XmlString node.
 * Callers get an instance from Factory, which hands the static SchemaType in type to the XMLBeans
 * type loader of the calling thread's context class loader for creation or parsing, and then use
 * the get and set pairs on the document. Both type fields take their Class from
 * AntModelDocumentLoader, which caches it in a static field the first time each interface is
 * initialized.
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
 * <p>Provides the get, set, and value-of constructor methods for root element: AntModel</p>
 **/
public interface AntModelDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized. The cached Class is loaded by name on
     * first use and supplies the class loader from which XMLBeans fetches the named schema type
     * system. resolveHandle then picks the document type out of that system. Every method of the
     * document's Factory passes this value, so it fixes the schema type of each document they
     * create, parse or validate.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            (AntModelDocumentLoader.antModelDocumentClass==null
                ? (AntModelDocumentLoader.antModelDocumentClass=AntModelDocumentLoader.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument"))// com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument
                : AntModelDocumentLoader.antModelDocumentClass)
            .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antmodeld8ebdoctype");
    
    /**
     * Gets the AntModel element
     */
    java.lang.String getAntModel();
    
    /**
     * Gets (as xml) the AntModel element
     */
	com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel xgetAntModel();
    
    /**
     * Sets the AntModel element
     */
    void setAntModel(java.lang.String antModel);
    
    /**
     * Sets (as xml) the AntModel element
     */
    void xsetAntModel(com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel antModel);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument newInstance() {
          // Null options means XMLBeans defaults. The instance comes from the calling thread's
          // context class loader, while type was resolved through this interface's own class
          // loader, so the result depends on what the calling thread's loader can see.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument newInstance(XmlOptions options) {
          // Applies the caller's XmlOptions in place of the defaults; passing null gives the same
          // result as the no-argument form.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text against type and casts the result to this interface, so the caller
          // gets the typed accessors directly; text that is not well-formed raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // Parse options, such as keeping line numbers or stripping whitespace, apply only to
          // this call; null behaves like the one-argument form.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(File file) throws XmlException, IOException {
          // Besides XmlException for bad XML, a missing or unreadable file surfaces as
          // IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(java.net.URL u) throws XmlException, IOException {
          // Fetches the document from the URL, so connection or access errors arrive as
          // IOException, just as file errors do.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Raw bytes are decoded by the parser itself, so the encoding named in the XML
          // declaration is used.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(java.io.Reader r) throws XmlException, IOException {
          // A Reader delivers characters that are already decoded, so the caller, not the XML
          // declaration, settles the character set.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Builds the document from events of a StAX reader that the caller has already opened.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Builds a new document of this type from the content of a DOM node.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Uses the XMLBeans XMLInputStream event API; stream errors come as XMLStreamException
          // alongside XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapper that checks events against type as they are read, so validation
          // happens while streaming instead of after a whole document is built.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML AntModel.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument$AntModel.
     */
    public interface AntModel extends org.apache.xmlbeans.XmlString
    {
        /**
         * The element's simple type, resolved the same way as the document type but through its
         * own cached Class and handle in the same type system. Because the interface extends
         * XmlString, its values are strings.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                (AntModelDocumentLoader.antModelClass==null
                    ? (AntModelDocumentLoader.antModelClass=AntModelDocumentLoader.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument$AntModel"))// com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument$AntModel
                    : AntModelDocumentLoader.antModelClass)
                .getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antmodeld379elemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel newValue(java.lang.Object obj) {
              // Converts a Java object, for instance a String, into a value of the element type
              // through type.newValue; the result can be handed to xsetAntModel.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel) type.newValue( obj ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel newInstance() {
              // Creates an empty instance of the element type, again through the calling thread's
              // context type loader.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

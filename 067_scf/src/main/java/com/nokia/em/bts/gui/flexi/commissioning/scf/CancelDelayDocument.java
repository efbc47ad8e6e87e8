/*
 * Maps an XML document whose root is a single cancelDelay element, holding an integer, onto Java
 * objects. The type field resolves the document's schema type from a named type system through
 * this interface's class loader, and each outer Factory method hands that type to the context type
 * loader to create a document or parse one from text, a file, a URL, a byte or character stream, a
 * StAX reader, a DOM node or an XMLBeans stream. Once a document exists, getCancelDelay and
 * setCancelDelay move the value as a Java int, while xgetCancelDelay and xsetCancelDelay move it
 * as the nested CancelDelay type. CancelDelay carries its own schema type and a small factory for
 * building standalone values.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one cancelDelay element.
 */
public interface CancelDelayDocument extends XmlObject
{
    /**
     * Looked up once at interface initialisation; it is the document type, not the element value
     * type, and every outer Factory call below depends on it being resolved from the type system
     * named here.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(CancelDelayDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("canceldelaydfaadoctype");
    
    /**
     * Gets the "cancelDelay" element
     */
    int getCancelDelay();
    
    /**
     * Gets (as xml) the "cancelDelay" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay xgetCancelDelay();
    
    /**
     * Sets the "cancelDelay" element
     */
    void setCancelDelay(int cancelDelay);
    
    /**
     * Sets (as xml) the "cancelDelay" element
     */
    void xsetCancelDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay cancelDelay);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with the loader's default options, since null is
         * passed for XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * Takes caller XmlOptions; a null argument behaves exactly like newInstance(), which
         * passes null itself.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the string as XML for this document type; content that is not well formed is
          // reported as XmlException, and the cast expects the loader to return this type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * Same as parse(String) but with the given XmlOptions in place of the defaults.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // Loads the whole file before returning; failures opening or reading it are reported as
          // IOException, and bad XML in it as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * File form with caller XmlOptions; null gives the one-argument behaviour.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        /**
         * Fetches the resource behind the URL and parses it, so network or access failures surface
         * as IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * URL form with caller XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        /**
         * Parses raw bytes, leaving the choice of character decoding to the parser.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * Byte-stream form with caller XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        /**
         * Parses characters already decoded by the Reader, unlike the InputStream form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * Reader form with caller XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        /**
         * Consumes events from a standard StAX reader; no IOException is declared for this form,
         * only XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * StAX form with caller XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        /**
         * Builds the document from a DOM node that is already in memory, so only XmlException can
         * be thrown.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * DOM form with caller XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        /**
         * Reads from the XMLBeans stream API; read failures arrive as that API's
         * XMLStreamException alongside XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * XMLBeans-stream form with caller XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        /**
         * Returns a wrapping stream that checks each event read through it against the document
         * type, so validation happens during reading rather than after a full parse.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, null ); }
        
        /**
         * Validating wrapper with caller XmlOptions.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML cancelDelay.
     */
    public static interface CancelDelay extends XmlInteger
    {
        /**
         * Schema type of the cancelDelay element's own value, resolved from the same type system
         * under a different handle from the document's; it extends XmlInteger, and the int
         * accessors below read and write that integer as a Java int, each pair doing the same
         * thing under two names.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(CancelDelay.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("canceldelayfa1felemtype");
        
        /**
         * Gets the int  value
         */
        int getIntValue();
        
        /**
         * Gets the int  value
         */
        int intValue();
        
        /**
         * Sets the int  value
         */
        void setIntValue(int target);
        
        /**
         * Sets the int  value
         */
        void set(int target);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a Java object into a new CancelDelay through this schema type; the object
             * must be something the type can turn into an integer.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay newValue(Object obj) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay) type.newValue( obj ); }
            
            /**
             * Creates a standalone CancelDelay not attached to any document; its value reaches a
             * document only when passed to xsetCancelDelay.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay.type, null ); }
            
            /**
             * Same as newInstance() but with caller XmlOptions; null gives the no-argument result.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

/*
 * Maps an XML document whose single root element is NonLCRSubSystems onto typed Java accessors
 * through Apache XmlBeans. The outer document interface holds only that root: getNonLCRSubSystems
 * reads it, setNonLCRSubSystems replaces it and addNewNonLCRSubSystems creates it empty. The
 * nested element interface then exposes an indexed list of Cabinet children and single Site,
 * ExternalAlarmSubSystem and AntennaSubSystem children. Both Factory classes build or parse
 * instances by handing the matching static type field to the XmlBeans context type loader. A
 * typical path parses a file or stream, then walks from the document down to cabinets and
 * subsystems.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one nonLCRSubSystems element.
 *
 * This is a complex type.
 */
public interface NonLCRSubSystemsDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized. The type system is looked up through the
     * class loader that loaded this interface, and the handle selects the document type within it.
     * Every factory method below passes this value, so the loader knows which schema type to build
     * or check against.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(NonLCRSubSystemsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("nonlcrsubsystems05ecdoctype");
    
    /**
     * Gets the "NonLCRSubSystems" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems getNonLCRSubSystems();
    
    /**
     * Sets the "NonLCRSubSystems" element
     */
    void setNonLCRSubSystems(com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems nonLCRSubSystems);
    
    /**
     * Appends and returns a new empty "NonLCRSubSystems" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems addNewNonLCRSubSystems();
    
    /**
     * An XML NonLCRSubSystems element.
     *
     * This is a complex type.
     */
    public interface NonLCRSubSystems extends XmlObject
    {
        /**
         * Same lookup as the document's type field, but it resolves the element's own type. The
         * nested Factory uses it so that a standalone NonLCRSubSystems value can be created
         * without an enclosing document.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(NonLCRSubSystems.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("nonlcrsubsystems7ffbelemtype");
        
        /**
         * Gets array of all "Cabinet" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet[] getCabinetArray();
        
        /**
         * Gets ith "Cabinet" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet getCabinetArray(int i);
        
        /**
         * Returns number of "Cabinet" element
         */
        int sizeOfCabinetArray();
        
        /**
         * Sets array of all "Cabinet" element
         */
        void setCabinetArray(com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet[] cabinetArray);
        
        /**
         * Sets ith "Cabinet" element
         */
        void setCabinetArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet cabinet);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Cabinet" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet insertNewCabinet(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Cabinet" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet addNewCabinet();
        
        /**
         * Removes the ith "Cabinet" element
         */
        void removeCabinet(int i);
        
        /**
         * Gets the "Site" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site getSite();
        
        /**
         * Sets the "Site" element
         */
        void setSite(com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site site);
        
        /**
         * Appends and returns a new empty "Site" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site addNewSite();
        
        /**
         * Gets the "ExternalAlarmSubSystem" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem getExternalAlarmSubSystem();
        
        /**
         * Sets the "ExternalAlarmSubSystem" element
         */
        void setExternalAlarmSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem externalAlarmSubSystem);
        
        /**
         * Appends and returns a new empty "ExternalAlarmSubSystem" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem addNewExternalAlarmSubSystem();
        
        /**
         * Gets the "AntennaSubSystem" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem getAntennaSubSystem();
        
        /**
         * Sets the "AntennaSubSystem" element
         */
        void setAntennaSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem antennaSubSystem);
        
        /**
         * Appends and returns a new empty "AntennaSubSystem" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem addNewAntennaSubSystem();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty NonLCRSubSystems value that is not attached to any document.
             * Passing null options means the loader's defaults apply.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems newInstance() {
              // The loader is declared to return a plain XmlObject, and the cast narrows it to
              // this interface. It holds because the instance is built for this interface's own
              // type.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems.type, null ); }
            
            /**
             * Same as the no-argument form, but the caller's options are forwarded to the loader
             * unchanged.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems newInstance(XmlOptions options) {
              // Only the options argument differs from the call above. A null here behaves like
              // the no-argument form.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems.type, options ); }
            
            /**
             * The class carries only static methods, so the private constructor stops anyone from
             * instantiating it.
             */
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
         * Creates an empty document with no NonLCRSubSystems root yet. Callers usually follow with
         * addNewNonLCRSubSystems before filling in cabinets or subsystems.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /**
         * Same empty document, but built with the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument newInstance(XmlOptions options) {
          // The document type field is passed here, not the element type, so the result is a whole
          // document rather than a bare element.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text held in a string. Malformed XML, or a root element this document type
          // does not accept, surfaces as XmlException. Null options means default parsing.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same string parse, with the caller's options forwarded unchanged.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses a file. Besides XmlException, an IOException reports a failure to
          // open or read it.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /**
         * File variant that forwards the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads from a URL, with the loader opening it. Network or access failures therefore
          // arrive as IOException rather than XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /**
         * URL variant that forwards the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream, so detecting the character encoding is left to the XML
          // parser, which reads the declaration in the data.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /**
         * Byte-stream variant that forwards the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character stream. The Reader has already decoded the bytes, so any
          // encoding declaration in the text does not drive decoding.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /**
         * Character-stream variant that forwards the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX XMLStreamReader. Unlike the file, URL and stream
          // forms, it declares no IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /**
         * StAX variant that forwards the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Turns an existing DOM node, such as a Document or Element, into this typed document
          // view.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /**
         * DOM variant that forwards the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /**
         * Parses from the XmlBeans XMLInputStream API, which adds its own XMLStreamException
         * alongside XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /**
         * XMLInputStream variant that forwards the caller's options.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /**
         * Builds no document. It returns a stream that yields the same events as the given one
         * while validating them against this document type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, null ); }
        
        /**
         * Validating-stream variant that forwards the caller's options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.type, options ); }
        
        /**
         * Static-only class, so the private constructor keeps it from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}

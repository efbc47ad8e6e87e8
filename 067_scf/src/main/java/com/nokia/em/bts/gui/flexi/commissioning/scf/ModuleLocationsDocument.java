/*
 * Defines a typed XMLBeans view of a document whose single root element, moduleLocations, holds an
 * ordered, indexed list of location children of type LocationDocument.Location. Both nested
 * Factory classes pass each creation, parse or validating-stream request to the context type
 * loader along with one of the two SchemaType constants, then cast the result to the matching
 * interface. A caller usually creates or parses the document, gets or adds the moduleLocations
 * element, and then reads or edits its location list through the index-based accessors.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * A document containing one moduleLocations element.
 *
 * This is a complex type.
 */
public interface ModuleLocationsDocument
    extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized. The class loader that loaded this
     * interface is asked for the named schema type system, and the handle picks the document type
     * from it. Every method of the outer Factory passes this constant, so they all depend on this
     * lookup succeeding.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ModuleLocationsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("modulelocations87f7doctype");
    
    /**
     * Gets the "moduleLocations" element
     */
    ModuleLocationsDocument.ModuleLocations getModuleLocations();
    
    /**
     * Sets the "moduleLocations" element
     */
    void setModuleLocations(ModuleLocationsDocument.ModuleLocations moduleLocations);
    
    /**
     * Appends and returns a new empty "moduleLocations" element
     */
    ModuleLocationsDocument.ModuleLocations addNewModuleLocations();
    
    /**
     * An XML moduleLocations element.
     *
     * This is a complex type.
     */
    public interface ModuleLocations
        extends XmlObject
    {
        /**
         * Uses the same lookup and the same type system as the document type, but resolves the
         * handle of the element type instead. The inner Factory relies on it, so a moduleLocations
         * element can be created apart from any document.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ModuleLocationsDocument.ModuleLocations.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("modulelocations89ffelemtype");
        
        /**
         * Gets array of all "location" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location[] getLocationArray();
        
        /**
         * Gets ith "location" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location getLocationArray(int i);
        
        /**
         * Returns number of "location" element
         */
        int sizeOfLocationArray();
        
        /**
         * Sets array of all "location" element
         */
        void setLocationArray(com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location[] locationArray);
        
        /**
         * Sets ith "location" element
         */
        void setLocationArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location location);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "location" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location insertNewLocation(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "location" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location addNewLocation();
        
        /**
         * Removes the ith "location" element
         */
        void removeLocation(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds a moduleLocations element with no location children and default options,
             * since null is passed. It is created on its own rather than inside a
             * ModuleLocationsDocument.
             */
            public static ModuleLocationsDocument.ModuleLocations newInstance() {
              return (ModuleLocationsDocument.ModuleLocations) XmlBeans.getContextTypeLoader().newInstance( ModuleLocationsDocument.ModuleLocations.type, null ); }
            
            /**
             * Works like the no-argument form, but hands the caller's options to the loader
             * instead of null.
             */
            public static ModuleLocationsDocument.ModuleLocations newInstance(XmlOptions options) {
              return (ModuleLocationsDocument.ModuleLocations) XmlBeans.getContextTypeLoader().newInstance( ModuleLocationsDocument.ModuleLocations.type, options ); }
            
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
         * Creates a document that holds no moduleLocations element yet. Call addNewModuleLocations
         * before adding any location entries.
         */
        public static ModuleLocationsDocument newInstance() {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().newInstance( ModuleLocationsDocument.type, null ); }
        
        /**
         * Works like the no-argument form, with the caller's options passed through unchanged.
         */
        public static ModuleLocationsDocument newInstance(XmlOptions options) {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().newInstance( ModuleLocationsDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static ModuleLocationsDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text against the document type with default options. Malformed input
          // surfaces as XmlException, and the cast assumes the loader returns an instance of this
          // interface.
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ModuleLocationsDocument.type, null ); }
        
        public static ModuleLocationsDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ModuleLocationsDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static ModuleLocationsDocument parse(java.io.File file) throws XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader overloads below follow the same pattern. They
          // also declare IOException, because reading the source can fail before any XML is seen.
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( file, ModuleLocationsDocument.type, null ); }
        
        public static ModuleLocationsDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( file, ModuleLocationsDocument.type, options ); }
        
        public static ModuleLocationsDocument parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( u, ModuleLocationsDocument.type, null ); }
        
        public static ModuleLocationsDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( u, ModuleLocationsDocument.type, options ); }
        
        /**
         * Each overload that takes an XmlOptions passes it through unchanged. The forms without
         * one pass null, which selects default options.
         */
        public static ModuleLocationsDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( is, ModuleLocationsDocument.type, null ); }
        
        public static ModuleLocationsDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( is, ModuleLocationsDocument.type, options ); }
        
        public static ModuleLocationsDocument parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( r, ModuleLocationsDocument.type, null ); }
        
        public static ModuleLocationsDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( r, ModuleLocationsDocument.type, options ); }
        
        /**
         * Parses from a StAX reader the caller already holds. Only XmlException is declared,
         * because no source is opened here.
         */
        public static ModuleLocationsDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( sr, ModuleLocationsDocument.type, null ); }
        
        public static ModuleLocationsDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( sr, ModuleLocationsDocument.type, options ); }
        
        /**
         * Builds the document from an existing DOM node rather than from text.
         */
        public static ModuleLocationsDocument parse(org.w3c.dom.Node node) throws XmlException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( node, ModuleLocationsDocument.type, null ); }
        
        public static ModuleLocationsDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( node, ModuleLocationsDocument.type, options ); }
        
        /**
         * Uses the older XMLInputStream API, which adds XMLStreamException to the declared
         * failures.
         */
        public static ModuleLocationsDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( xis, ModuleLocationsDocument.type, null ); }
        
        public static ModuleLocationsDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (ModuleLocationsDocument) XmlBeans.getContextTypeLoader().parse( xis, ModuleLocationsDocument.type, options ); }
        
        /**
         * Does not build a document. It returns a stream wrapping the given one, so that events
         * passing through are checked against the document type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ModuleLocationsDocument.type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ModuleLocationsDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

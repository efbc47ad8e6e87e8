/*
 * Models an XML document whose root, BTSManagerSpecificParameters, is a complex element that may
 * hold a CommissioningHistory child and a FileModeParameters child, typed by interfaces in this
 * package. The document Factory parses XML from many kinds of source or creates an empty document.
 * The root is then read with the getter, or built with addNewBTSManagerSpecificParameters. On the
 * root, each child has an isSet, addNew and unset method, so a caller building a document works
 * from the root inward.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML document.
 * This is a document type.
 * It is a restricted document corresponding to root element {@link BTSManagerSpecificParameters}.
 * 
 * This is a complex type.
 */
public interface BTSManagerSpecificParametersDocument extends XmlObject
{
    /**
     * Looked up in the same named type system as BSConfigurationIdentifierDocument, under this
     * document's own handle. As an interface constant it is set on first use, and a failed lookup
     * there leaves every Factory method below unusable.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BTSManagerSpecificParametersDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("btsmanagerspecificparameters00a1doctype");
    
    /**
     * Gets the "BTSManagerSpecificParameters" element
     */
    BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters getBTSManagerSpecificParameters();
    
    /**
     * Sets the "BTSManagerSpecificParameters" element
     */
    void setBTSManagerSpecificParameters(BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters btsManagerSpecificParameters);
    
    /**
     * Appends and returns a new empty "BTSManagerSpecificParameters" element
     */
    BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters addNewBTSManagerSpecificParameters();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts a document that has no root element yet. addNewBTSManagerSpecificParameters or
         * setBTSManagerSpecificParameters must run before any child can be added beneath the root.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form except that the options reach the loader; the no-argument
         * form simply passes null here.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as this document type through the context type loader.
          // Malformed XML is reported as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Options travel unchanged to the loader, so per-call parsing settings need no change to
         * this class.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the named file in full, so an unreadable or missing file shows up as
          // IOException, separate from XML errors.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Loads the content from the URL before parsing; access failures surface as IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Accepts undecoded bytes and lets the parser turn them into characters.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * Accepts characters already decoded by the Reader, so decoding choices were made before
         * this call.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Reads from an existing StAX reader. Only XmlException is declared, so reader failures
         * must arrive as that type or as unchecked exceptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Builds the document from an in-memory DOM node, which is why no IOException appears in
         * the signature.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Takes the XMLBeans XMLInputStream, whose own XMLStreamException is added to the declared
         * exceptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Does not build a document. It returns a stream that checks each event against this
         * document type as the caller reads it.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /**
         * Same validating wrapper with caller options; null gives the one-argument behaviour.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * All factory members are static, so a Factory object would serve no purpose. Code outside
         * this interface cannot create one.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * This is a complex type.
     */
    public interface BTSManagerSpecificParameters extends XmlObject
    {
        /**
         * Resolves the root element's complex type separately from the document type. The two
         * handles differ, so a standalone root value and a whole document are distinct schema
         * types even though they share the element name.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("btsmanagerspecificparametersd025elemtype");
        
        /**
         * Gets the "CommissioningHistory" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory getCommissioningHistory();
        
        /**
         * True if has "CommissioningHistory" element
         */
        boolean isSetCommissioningHistory();
        
        /**
         * Sets the "CommissioningHistory" element
         */
        void setCommissioningHistory(com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory commissioningHistory);
        
        /**
         * Appends and returns a new empty "CommissioningHistory" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory addNewCommissioningHistory();
        
        /**
         * Unsets the "CommissioningHistory" element
         */
        void unsetCommissioningHistory();
        
        /**
         * Gets the "FileModeParameters" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters getFileModeParameters();
        
        /**
         * True if has "FileModeParameters" element
         */
        boolean isSetFileModeParameters();
        
        /**
         * Sets the "FileModeParameters" element
         */
        void setFileModeParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters fileModeParameters);
        
        /**
         * Appends and returns a new empty "FileModeParameters" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters addNewFileModeParameters();
        
        /**
         * Unsets the "FileModeParameters" element
         */
        void unsetFileModeParameters();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a root value on its own rather than inside a document. It can be filled in
             * and then passed to setBTSManagerSpecificParameters, whereas
             * addNewBTSManagerSpecificParameters builds the root directly in the document.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same standalone root creation with caller-supplied options forwarded to the context
             * type loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Only static creation methods exist here, so there is no reason to hold an instance.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}

/*
 * An XML document type.
 * Localname: General.Parameters
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one General.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface GeneralParametersDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GeneralParametersDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("generalparametersbc4bdoctype");
    
    /**
     * Gets the "General.Parameters" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters getGeneralParameters();
    
    /**
     * Sets the "General.Parameters" element
     */
    void setGeneralParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters generalParameters);
    
    /**
     * Appends and returns a new empty "General.Parameters" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters addNewGeneralParameters();
    
    /**
     * An XML General.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface GeneralParameters extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GeneralParameters.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("generalparametersb83felemtype");
        
        /**
         * Gets the "File.Author" element
         */
        java.lang.String getFileAuthor();
        
        /**
         * Gets (as xml) the "File.Author" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor xgetFileAuthor();
        
        /**
         * Sets the "File.Author" element
         */
        void setFileAuthor(java.lang.String fileAuthor);
        
        /**
         * Sets (as xml) the "File.Author" element
         */
        void xsetFileAuthor(com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor fileAuthor);
        
        /**
         * Gets the "File.Creation.Date" element
         */
        java.lang.String getFileCreationDate();
        
        /**
         * Gets (as xml) the "File.Creation.Date" element
         */
        org.apache.xmlbeans.XmlString xgetFileCreationDate();
        
        /**
         * Sets the "File.Creation.Date" element
         */
        void setFileCreationDate(java.lang.String fileCreationDate);
        
        /**
         * Sets (as xml) the "File.Creation.Date" element
         */
        void xsetFileCreationDate(org.apache.xmlbeans.XmlString fileCreationDate);
        
        /**
         * Gets the "File.Version.Identification" element
         */
        int getFileVersionIdentification();
        
        /**
         * Gets (as xml) the "File.Version.Identification" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification xgetFileVersionIdentification();
        
        /**
         * Sets the "File.Version.Identification" element
         */
        void setFileVersionIdentification(int fileVersionIdentification);
        
        /**
         * Sets (as xml) the "File.Version.Identification" element
         */
        void xsetFileVersionIdentification(com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification fileVersionIdentification);
        
        /**
         * Gets the "Time.Zone" element
         */
        java.lang.String getTimeZone();
        
        /**
         * Gets (as xml) the "Time.Zone" element
         */
        org.apache.xmlbeans.XmlString xgetTimeZone();
        
        /**
         * Sets the "Time.Zone" element
         */
        void setTimeZone(java.lang.String timeZone);
        
        /**
         * Sets (as xml) the "Time.Zone" element
         */
        void xsetTimeZone(org.apache.xmlbeans.XmlString timeZone);
        
        /**
         * Gets the "BS.Configuration.Identifier" element
         */
        java.lang.String getBSConfigurationIdentifier();
        
        /**
         * Gets (as xml) the "BS.Configuration.Identifier" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier xgetBSConfigurationIdentifier();
        
        /**
         * Sets the "BS.Configuration.Identifier" element
         */
        void setBSConfigurationIdentifier(java.lang.String bsConfigurationIdentifier);
        
        /**
         * Sets (as xml) the "BS.Configuration.Identifier" element
         */
        void xsetBSConfigurationIdentifier(com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier bsConfigurationIdentifier);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

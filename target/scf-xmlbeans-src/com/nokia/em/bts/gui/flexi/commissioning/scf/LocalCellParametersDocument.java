/*
 * An XML document type.
 * Localname: Local.Cell.Parameters
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one Local.Cell.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface LocalCellParametersDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LocalCellParametersDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("localcellparameters791cdoctype");
    
    /**
     * Gets the "Local.Cell.Parameters" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters getLocalCellParameters();
    
    /**
     * Sets the "Local.Cell.Parameters" element
     */
    void setLocalCellParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters localCellParameters);
    
    /**
     * Appends and returns a new empty "Local.Cell.Parameters" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters addNewLocalCellParameters();
    
    /**
     * An XML Local.Cell.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface LocalCellParameters extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LocalCellParameters.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("localcellparameters925belemtype");
        
        /**
         * Gets the "Cell.Range" element
         */
        java.lang.Object getCellRange();
        
        /**
         * Gets (as xml) the "Cell.Range" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty xgetCellRange();
        
        /**
         * Sets the "Cell.Range" element
         */
        void setCellRange(java.lang.Object cellRange);
        
        /**
         * Sets (as xml) the "Cell.Range" element
         */
        void xsetCellRange(com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty cellRange);
        
        /**
         * Gets the "RACH.Capacity" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity.Enum getRACHCapacity();
        
        /**
         * Gets (as xml) the "RACH.Capacity" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity xgetRACHCapacity();
        
        /**
         * Sets the "RACH.Capacity" element
         */
        void setRACHCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity.Enum rachCapacity);
        
        /**
         * Sets (as xml) the "RACH.Capacity" element
         */
        void xsetRACHCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity rachCapacity);
        
        /**
         * Gets the "Shutdown.Window" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum getShutdownWindow();
        
        /**
         * Gets (as xml) the "Shutdown.Window" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow xgetShutdownWindow();
        
        /**
         * Sets the "Shutdown.Window" element
         */
        void setShutdownWindow(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum shutdownWindow);
        
        /**
         * Sets (as xml) the "Shutdown.Window" element
         */
        void xsetShutdownWindow(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow shutdownWindow);
        
        /**
         * Gets the "Shutdown.Step.Amount" element
         */
        java.lang.Object getShutdownStepAmount();
        
        /**
         * Gets (as xml) the "Shutdown.Step.Amount" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty xgetShutdownStepAmount();
        
        /**
         * Sets the "Shutdown.Step.Amount" element
         */
        void setShutdownStepAmount(java.lang.Object shutdownStepAmount);
        
        /**
         * Sets (as xml) the "Shutdown.Step.Amount" element
         */
        void xsetShutdownStepAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty shutdownStepAmount);
        
        /**
         * Gets the "Expiration.Time" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum getExpirationTime();
        
        /**
         * Gets (as xml) the "Expiration.Time" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime xgetExpirationTime();
        
        /**
         * Sets the "Expiration.Time" element
         */
        void setExpirationTime(com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum expirationTime);
        
        /**
         * Sets (as xml) the "Expiration.Time" element
         */
        void xsetExpirationTime(com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime expirationTime);
        
        /**
         * Gets the "Intelligent.Shutdown.Timeout" element
         */
        java.lang.Object getIntelligentShutdownTimeout();
        
        /**
         * Gets (as xml) the "Intelligent.Shutdown.Timeout" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty xgetIntelligentShutdownTimeout();
        
        /**
         * Sets the "Intelligent.Shutdown.Timeout" element
         */
        void setIntelligentShutdownTimeout(java.lang.Object intelligentShutdownTimeout);
        
        /**
         * Sets (as xml) the "Intelligent.Shutdown.Timeout" element
         */
        void xsetIntelligentShutdownTimeout(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty intelligentShutdownTimeout);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * An XML document type.
 * Localname: Diplexer
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one Diplexer(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface DiplexerDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(DiplexerDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("diplexerbb9cdoctype");
    
    /**
     * Gets the "Diplexer" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer getDiplexer();
    
    /**
     * Sets the "Diplexer" element
     */
    void setDiplexer(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer diplexer);
    
    /**
     * Appends and returns a new empty "Diplexer" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer addNewDiplexer();
    
    /**
     * An XML Diplexer(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface Diplexer extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Diplexer.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("diplexer59dfelemtype");
        
        /**
         * Gets the "In.Use" element
         */
        int getInUse();
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse();
        
        /**
         * Sets the "In.Use" element
         */
        void setInUse(int inUse);
        
        /**
         * Sets (as xml) the "In.Use" element
         */
        void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse);
        
        /**
         * Gets the "Diplexer.Type" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum getDiplexerType();
        
        /**
         * Gets (as xml) the "Diplexer.Type" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType xgetDiplexerType();
        
        /**
         * Sets the "Diplexer.Type" element
         */
        void setDiplexerType(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum diplexerType);
        
        /**
         * Sets (as xml) the "Diplexer.Type" element
         */
        void xsetDiplexerType(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType diplexerType);
        
        /**
         * Gets the "Diplexer.Amount" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum getDiplexerAmount();
        
        /**
         * Gets (as xml) the "Diplexer.Amount" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount xgetDiplexerAmount();
        
        /**
         * Sets the "Diplexer.Amount" element
         */
        void setDiplexerAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum diplexerAmount);
        
        /**
         * Sets (as xml) the "Diplexer.Amount" element
         */
        void xsetDiplexerAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount diplexerAmount);
        
        /**
         * Gets the "Total.Delay" element
         */
        int getTotalDelay();
        
        /**
         * Gets (as xml) the "Total.Delay" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay xgetTotalDelay();
        
        /**
         * Sets the "Total.Delay" element
         */
        void setTotalDelay(int totalDelay);
        
        /**
         * Sets (as xml) the "Total.Delay" element
         */
        void xsetTotalDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay totalDelay);
        
        /**
         * Gets the "Diplexer.Loss" element
         */
        int getDiplexerLoss();
        
        /**
         * Gets (as xml) the "Diplexer.Loss" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss xgetDiplexerLoss();
        
        /**
         * Sets the "Diplexer.Loss" element
         */
        void setDiplexerLoss(int diplexerLoss);
        
        /**
         * Sets (as xml) the "Diplexer.Loss" element
         */
        void xsetDiplexerLoss(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss diplexerLoss);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * An XML document type.
 * Localname: LCR.Sub-System
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one LCR.Sub-System(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface LCRSubSystemDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LCRSubSystemDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("lcrsubsystem250adoctype");
    
    /**
     * Gets the "LCR.Sub-System" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem getLCRSubSystem();
    
    /**
     * Sets the "LCR.Sub-System" element
     */
    void setLCRSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem lcrSubSystem);
    
    /**
     * Appends and returns a new empty "LCR.Sub-System" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem addNewLCRSubSystem();
    
    /**
     * An XML LCR.Sub-System(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface LCRSubSystem extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LCRSubSystem.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("lcrsubsystem309felemtype");
        
        /**
         * Gets array of all "Cell.Group" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup[] getCellGroupArray();
        
        /**
         * Gets ith "Cell.Group" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup getCellGroupArray(int i);
        
        /**
         * Returns number of "Cell.Group" element
         */
        int sizeOfCellGroupArray();
        
        /**
         * Sets array of all "Cell.Group" element
         */
        void setCellGroupArray(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup[] cellGroupArray);
        
        /**
         * Sets ith "Cell.Group" element
         */
        void setCellGroupArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup cellGroup);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Cell.Group" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup insertNewCellGroup(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Cell.Group" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup addNewCellGroup();
        
        /**
         * Removes the ith "Cell.Group" element
         */
        void removeCellGroup(int i);
        
        /**
         * Gets array of all "WCEL" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL[] getWCELArray();
        
        /**
         * Gets ith "WCEL" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL getWCELArray(int i);
        
        /**
         * Returns number of "WCEL" element
         */
        int sizeOfWCELArray();
        
        /**
         * Sets array of all "WCEL" element
         */
        void setWCELArray(com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL[] wcelArray);
        
        /**
         * Sets ith "WCEL" element
         */
        void setWCELArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL wcel);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "WCEL" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL insertNewWCEL(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "WCEL" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL addNewWCEL();
        
        /**
         * Removes the ith "WCEL" element
         */
        void removeWCEL(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

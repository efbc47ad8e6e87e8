/*
 * An XML document type.
 * Localname: WCEL
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one WCEL(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface WCELDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(WCELDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("wcelda0edoctype");
    
    /**
     * Gets the "WCEL" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL getWCEL();
    
    /**
     * Sets the "WCEL" element
     */
    void setWCEL(com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL wcel);
    
    /**
     * Appends and returns a new empty "WCEL" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL addNewWCEL();
    
    /**
     * An XML WCEL(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface WCEL extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(WCEL.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("wcel179felemtype");
        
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
         * Gets the "Default.Carrier" element
         */
        java.lang.Object getDefaultCarrier();
        
        /**
         * Gets (as xml) the "Default.Carrier" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier xgetDefaultCarrier();
        
        /**
         * Sets the "Default.Carrier" element
         */
        void setDefaultCarrier(java.lang.Object defaultCarrier);
        
        /**
         * Sets (as xml) the "Default.Carrier" element
         */
        void xsetDefaultCarrier(com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier defaultCarrier);
        
        /**
         * Gets the "Allowed.Carriers" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers getAllowedCarriers();
        
        /**
         * Sets the "Allowed.Carriers" element
         */
        void setAllowedCarriers(com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers allowedCarriers);
        
        /**
         * Appends and returns a new empty "Allowed.Carriers" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers addNewAllowedCarriers();
        
        /**
         * Gets array of all "FR.Ant.Id" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[] getFRAntIdArray();
        
        /**
         * Gets ith "FR.Ant.Id" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum getFRAntIdArray(int i);
        
        /**
         * Gets (as xml) array of all "FR.Ant.Id" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[] xgetFRAntIdArray();
        
        /**
         * Gets (as xml) ith "FR.Ant.Id" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId xgetFRAntIdArray(int i);
        
        /**
         * Returns number of "FR.Ant.Id" element
         */
        int sizeOfFRAntIdArray();
        
        /**
         * Sets array of all "FR.Ant.Id" element
         */
        void setFRAntIdArray(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[] frAntIdArray);
        
        /**
         * Sets ith "FR.Ant.Id" element
         */
        void setFRAntIdArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId);
        
        /**
         * Sets (as xml) array of all "FR.Ant.Id" element
         */
        void xsetFRAntIdArray(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[] frAntIdArray);
        
        /**
         * Sets (as xml) ith "FR.Ant.Id" element
         */
        void xsetFRAntIdArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId frAntId);
        
        /**
         * Inserts the value as the ith "FR.Ant.Id" element
         */
        void insertFRAntId(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId);
        
        /**
         * Appends the value as the last "FR.Ant.Id" element
         */
        void addFRAntId(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "FR.Ant.Id" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId insertNewFRAntId(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "FR.Ant.Id" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId addNewFRAntId();
        
        /**
         * Removes the ith "FR.Ant.Id" element
         */
        void removeFRAntId(int i);
        
        /**
         * Gets the "Max.Carrier.Power" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum getMaxCarrierPower();
        
        /**
         * Gets (as xml) the "Max.Carrier.Power" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower xgetMaxCarrierPower();
        
        /**
         * Sets the "Max.Carrier.Power" element
         */
        void setMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum maxCarrierPower);
        
        /**
         * Sets (as xml) the "Max.Carrier.Power" element
         */
        void xsetMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower maxCarrierPower);
        
        /**
         * Gets the "Filter.Center.Tx" element
         */
        int getFilterCenterTx();
        
        /**
         * Gets (as xml) the "Filter.Center.Tx" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx xgetFilterCenterTx();
        
        /**
         * True if has "Filter.Center.Tx" element
         */
        boolean isSetFilterCenterTx();
        
        /**
         * Sets the "Filter.Center.Tx" element
         */
        void setFilterCenterTx(int filterCenterTx);
        
        /**
         * Sets (as xml) the "Filter.Center.Tx" element
         */
        void xsetFilterCenterTx(com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx filterCenterTx);
        
        /**
         * Unsets the "Filter.Center.Tx" element
         */
        void unsetFilterCenterTx();
        
        /**
         * Gets the "LCR.Id" attribute
         */
        int getLCRId();
        
        /**
         * Gets (as xml) the "LCR.Id" attribute
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId xgetLCRId();
        
        /**
         * Sets the "LCR.Id" attribute
         */
        void setLCRId(int lcrId);
        
        /**
         * Sets (as xml) the "LCR.Id" attribute
         */
        void xsetLCRId(com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId lcrId);
        
        /**
         * An XML LCR.Id(@).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument$WCEL$LCRId.
         */
        public interface LCRId extends org.apache.xmlbeans.XmlInteger
        {
            int getIntValue();
            void setIntValue(int i);
            /** @deprecated */
            int intValue();
            /** @deprecated */
            void set(int i);
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LCRId.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("lcridf98dattrtype");
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId newValue(java.lang.Object obj) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId) type.newValue( obj ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

/*
 * An XML document type.
 * Localname: Site
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one Site(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface SiteDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SiteDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("sitecb02doctype");
    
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
     * An XML Site(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface Site extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Site.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("sitedd1felemtype");
        
        /**
         * Gets the "Intelligent.Shutdown.In.Use" element
         */
        int getIntelligentShutdownInUse();
        
        /**
         * Gets (as xml) the "Intelligent.Shutdown.In.Use" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse xgetIntelligentShutdownInUse();
        
        /**
         * Sets the "Intelligent.Shutdown.In.Use" element
         */
        void setIntelligentShutdownInUse(int intelligentShutdownInUse);
        
        /**
         * Sets (as xml) the "Intelligent.Shutdown.In.Use" element
         */
        void xsetIntelligentShutdownInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse intelligentShutdownInUse);
        
        /**
         * Gets the "WBTS.Identification" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification getWBTSIdentification();
        
        /**
         * Sets the "WBTS.Identification" element
         */
        void setWBTSIdentification(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification wbtsIdentification);
        
        /**
         * Appends and returns a new empty "WBTS.Identification" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification addNewWBTSIdentification();
        
        /**
         * Gets the "RNC.Type" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum getRNCType();
        
        /**
         * Gets (as xml) the "RNC.Type" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType xgetRNCType();
        
        /**
         * Sets the "RNC.Type" element
         */
        void setRNCType(com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum rncType);
        
        /**
         * Sets (as xml) the "RNC.Type" element
         */
        void xsetRNCType(com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType rncType);
        
        /**
         * Gets the "HSDPA.BB.Resource.Allocation" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum getHSDPABBResourceAllocation();
        
        /**
         * Gets (as xml) the "HSDPA.BB.Resource.Allocation" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation xgetHSDPABBResourceAllocation();
        
        /**
         * Sets the "HSDPA.BB.Resource.Allocation" element
         */
        void setHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum hsdpabbResourceAllocation);
        
        /**
         * Sets (as xml) the "HSDPA.BB.Resource.Allocation" element
         */
        void xsetHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation hsdpabbResourceAllocation);
        
        /**
         * Gets the "Module.Locations" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations getModuleLocations();
        
        /**
         * Sets the "Module.Locations" element
         */
        void setModuleLocations(com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations moduleLocations);
        
        /**
         * Appends and returns a new empty "Module.Locations" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations addNewModuleLocations();
        
        /**
         * Gets the "Passive.Units" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits getPassiveUnits();
        
        /**
         * Sets the "Passive.Units" element
         */
        void setPassiveUnits(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits passiveUnits);
        
        /**
         * Appends and returns a new empty "Passive.Units" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits addNewPassiveUnits();
        
        /**
         * Gets the "GPS" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS getGPS();
        
        /**
         * Sets the "GPS" element
         */
        void setGPS(com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS gps);
        
        /**
         * Appends and returns a new empty "GPS" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS addNewGPS();
        
        /**
         * Gets the "Ext.2M048.Clk.In.Use" element
         */
        int getExt2M048ClkInUse();
        
        /**
         * Gets (as xml) the "Ext.2M048.Clk.In.Use" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse xgetExt2M048ClkInUse();
        
        /**
         * Sets the "Ext.2M048.Clk.In.Use" element
         */
        void setExt2M048ClkInUse(int ext2M048ClkInUse);
        
        /**
         * Sets (as xml) the "Ext.2M048.Clk.In.Use" element
         */
        void xsetExt2M048ClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse ext2M048ClkInUse);
        
        /**
         * Gets the "Iub.Clk.In.Use" element
         */
        int getIubClkInUse();
        
        /**
         * Gets (as xml) the "Iub.Clk.In.Use" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse xgetIubClkInUse();
        
        /**
         * Sets the "Iub.Clk.In.Use" element
         */
        void setIubClkInUse(int iubClkInUse);
        
        /**
         * Sets (as xml) the "Iub.Clk.In.Use" element
         */
        void xsetIubClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse iubClkInUse);
        
        /**
         * Gets the "Iub.Delay.Maximum.Threshold" element
         */
        int getIubDelayMaximumThreshold();
        
        /**
         * Gets (as xml) the "Iub.Delay.Maximum.Threshold" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold xgetIubDelayMaximumThreshold();
        
        /**
         * Sets the "Iub.Delay.Maximum.Threshold" element
         */
        void setIubDelayMaximumThreshold(int iubDelayMaximumThreshold);
        
        /**
         * Sets (as xml) the "Iub.Delay.Maximum.Threshold" element
         */
        void xsetIubDelayMaximumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold iubDelayMaximumThreshold);
        
        /**
         * Gets the "Iub.Delay.Middle.Threshold" element
         */
        int getIubDelayMiddleThreshold();
        
        /**
         * Gets (as xml) the "Iub.Delay.Middle.Threshold" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold xgetIubDelayMiddleThreshold();
        
        /**
         * Sets the "Iub.Delay.Middle.Threshold" element
         */
        void setIubDelayMiddleThreshold(int iubDelayMiddleThreshold);
        
        /**
         * Sets (as xml) the "Iub.Delay.Middle.Threshold" element
         */
        void xsetIubDelayMiddleThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold iubDelayMiddleThreshold);
        
        /**
         * Gets the "Iub.Delay.Minimum.Threshold" element
         */
        int getIubDelayMinimumThreshold();
        
        /**
         * Gets (as xml) the "Iub.Delay.Minimum.Threshold" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold xgetIubDelayMinimumThreshold();
        
        /**
         * Sets the "Iub.Delay.Minimum.Threshold" element
         */
        void setIubDelayMinimumThreshold(int iubDelayMinimumThreshold);
        
        /**
         * Sets (as xml) the "Iub.Delay.Minimum.Threshold" element
         */
        void xsetIubDelayMinimumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold iubDelayMinimumThreshold);
        
        /**
         * Gets the "Happy.Bit.Ping.Filter.In.Use" element
         */
        int getHappyBitPingFilterInUse();
        
        /**
         * Gets (as xml) the "Happy.Bit.Ping.Filter.In.Use" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse xgetHappyBitPingFilterInUse();
        
        /**
         * Sets the "Happy.Bit.Ping.Filter.In.Use" element
         */
        void setHappyBitPingFilterInUse(int happyBitPingFilterInUse);
        
        /**
         * Sets (as xml) the "Happy.Bit.Ping.Filter.In.Use" element
         */
        void xsetHappyBitPingFilterInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse happyBitPingFilterInUse);
        
        /**
         * Gets the "Happy.Bit.UPH.Threshold" element
         */
        int getHappyBitUPHThreshold();
        
        /**
         * Gets (as xml) the "Happy.Bit.UPH.Threshold" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold xgetHappyBitUPHThreshold();
        
        /**
         * Sets the "Happy.Bit.UPH.Threshold" element
         */
        void setHappyBitUPHThreshold(int happyBitUPHThreshold);
        
        /**
         * Sets (as xml) the "Happy.Bit.UPH.Threshold" element
         */
        void xsetHappyBitUPHThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold happyBitUPHThreshold);
        
        /**
         * Gets the "QOS.Scheduling" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling getQOSScheduling();
        
        /**
         * Sets the "QOS.Scheduling" element
         */
        void setQOSScheduling(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling qosScheduling);
        
        /**
         * Appends and returns a new empty "QOS.Scheduling" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling addNewQOSScheduling();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

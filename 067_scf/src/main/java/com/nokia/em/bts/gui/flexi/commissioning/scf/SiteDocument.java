/*
 * Binds an XML document whose root Site element groups many child settings, each reached through
 * typed accessors. SiteDocument owns the root element. Its Factory creates empty documents or
 * parses them through the XMLBeans type loader from strings, files, URLs, byte and character
 * streams, StAX readers, DOM nodes and XMLBeans streams, each time against the single type handle
 * below. The Site interface describes the root's content: int-valued children, enumerated
 * children, and complex children created with addNew methods. To build a document from scratch,
 * call newInstance, then addNewSite, then fill in the returned Site.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML document type.
 * Localname: Site
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument
 */
public interface SiteDocument extends XmlObject
{
    /**
     * Resolved once, at interface initialization, from the type system found through this
     * interface's class loader. Every SiteDocument.Factory method passes it as the expected type,
     * so it fixes which root element documents are created with and parsed as.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SiteDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("sitecb02doctype");
    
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
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a document that has no Site element yet. The root must be added with addNewSite
         * or setSite before any Site fields can be filled.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument newInstance()
        {
          // The loader returns a general XmlObject. The cast matches because the instance is
          // created for SiteDocument.type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        /**
         * Passes the caller's XmlOptions to the context type loader. The option-free overload
         * above sends null, which means default settings.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses a complete XML text as a Site document. Syntax errors come back as
          // XmlException, and the cast relies on the loader having been given SiteDocument's type.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        /**
         * Same parse with caller options, for example an error listener set through XmlOptions to
         * collect problems. With null it behaves like the one-argument form.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file from disk and parses it. A file that cannot be opened or read raises
          // IOException, while content that is not well-formed XML raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Options form of the file parse. It forwards to the same loader call, with the caller's
          // options in place of null.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens the URL itself, so the call can wait on a remote resource. Any failure to reach
          // it surfaces as IOException before parsing starts.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Options form of the URL parse. The caller's XmlOptions go to the same loader call that
          // the overload above uses with null.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads raw bytes from the stream, so the parser decides the character encoding from the
          // XML content rather than from the caller.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Options form of the byte-stream parse. It declares the same IOException and
          // XmlException as the overload above.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads characters that are already decoded, so an encoding named in the XML declaration
          // does not affect how they are read.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Options form of the character-stream parse. It forwards the caller's options in place
          // of null.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Loads from a StAX reader supplied by the caller. It declares only XmlException, unlike
          // the file, URL and stream forms, which also declare IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          // Options form of the StAX parse. The reader's current position decides where loading
          // starts, as in the overload above.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Binds content held in a DOM node, so a tree that was built or parsed elsewhere can be
          // used without being written out as text first.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          // Options form of the DOM parse. It sends the node, the Site document type and the
          // caller's options to the loader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Reads from an XMLBeans XMLInputStream. That type brings its own XMLStreamException
          // into the throws clause, next to XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        /**
         * Returns a stream that checks the events passing through it against SiteDocument's type.
         * Invalid content can then be found while streaming, before any document object is built.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Options form of the validating wrapper. The given XmlOptions reach the loader, and
          // null means defaults.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML Site.
     *
     * This is a complex type.
     */
    public interface Site extends XmlObject
    {
        /**
         * Schema type for the Site element's complex content. Site's accessors follow three
         * patterns. Int children such as the IubDelay thresholds have get, xget, set and xset,
         * where the x forms work with schema objects defined in other document types of this
         * package. RNCType and HSDPABBResourceAllocation return Enum members from get and schema
         * objects from xget. Complex children such as WBTSIdentification, ModuleLocations,
         * PassiveUnits, GPS and QOSScheduling have get, set and addNew, where addNew appends a
         * fresh element and returns it for filling.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Site.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("sitedd1felemtype");
        
        /**
         * Gets the "IntelligentShutdownInUse" element
         */
        int getIntelligentShutdownInUse();
        
        /**
         * Gets (as xml) the "IntelligentShutdownInUse" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse xgetIntelligentShutdownInUse();
        
        /**
         * Sets the "IntelligentShutdownInUse" element
         */
        void setIntelligentShutdownInUse(int intelligentShutdownInUse);
        
        /**
         * Sets (as xml) the "IntelligentShutdownInUse" element
         */
        void xsetIntelligentShutdownInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse intelligentShutdownInUse);
        
        /**
         * Gets the "WBTSIdentification" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification getWBTSIdentification();
        
        /**
         * Sets the "WBTSIdentification" element
         */
        void setWBTSIdentification(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification wbtsIdentification);
        
        /**
         * Appends and returns a new empty "WBTSIdentification" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification addNewWBTSIdentification();
        
        /**
         * Gets the "RNCType" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum getRNCType();
        
        /**
         * Gets (as xml) the "RNCType" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType xgetRNCType();
        
        /**
         * Sets the "RNCType" element
         */
        void setRNCType(com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum rncType);
        
        /**
         * Sets (as xml) the "RNCType" element
         */
        void xsetRNCType(com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType rncType);
        
        /**
         * Gets the "HSDPABBResourceAllocation" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum getHSDPABBResourceAllocation();
        
        /**
         * Gets (as xml) the "HSDPABBResourceAllocation" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation xgetHSDPABBResourceAllocation();
        
        /**
         * Sets the "HSDPABBResourceAllocation" element
         */
        void setHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum hsdpaBBResourceAllocation);
        
        /**
         * Sets (as xml) the "HSDPABBResourceAllocation" element
         */
        void xsetHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation hsdpaBBResourceAllocation);
        
        /**
         * Gets the "ModuleLocations" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations getModuleLocations();
        
        /**
         * Sets the "ModuleLocations" element
         */
        void setModuleLocations(com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations moduleLocations);
        
        /**
         * Appends and returns a new empty "ModuleLocations" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations addNewModuleLocations();
        
        /**
         * Gets the "PassiveUnits" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits getPassiveUnits();
        
        /**
         * Sets the "PassiveUnits" element
         */
        void setPassiveUnits(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits passiveUnits);
        
        /**
         * Appends and returns a new empty "PassiveUnits" element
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
         * Gets the "Ext2M048ClkInUse" element
         */
        int getExt2M048ClkInUse();
        
        /**
         * Gets (as xml) the "Ext2M048ClkInUse" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse xgetExt2M048ClkInUse();
        
        /**
         * Sets the "Ext2M048ClkInUse" element
         */
        void setExt2M048ClkInUse(int ext2M048ClkInUse);
        
        /**
         * Sets (as xml) the "Ext2M048ClkInUse" element
         */
        void xsetExt2M048ClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse ext2M048ClkInUse);
        
        /**
         * Gets the "IubClkInUse" element
         */
        int getIubClkInUse();
        
        /**
         * Gets (as xml) the "IubClkInUse" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse xgetIubClkInUse();
        
        /**
         * Sets the "IubClkInUse" element
         */
        void setIubClkInUse(int iubClkInUse);
        
        /**
         * Sets (as xml) the "IubClkInUse" element
         */
        void xsetIubClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse iubClkInUse);
        
        /**
         * Gets the "IubDelayMaximumThreshold" element
         */
        int getIubDelayMaximumThreshold();
        
        /**
         * Gets (as xml) the "IubDelayMaximumThreshold" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold xgetIubDelayMaximumThreshold();
        
        /**
         * Sets the "IubDelayMaximumThreshold" element
         */
        void setIubDelayMaximumThreshold(int iubDelayMaximumThreshold);
        
        /**
         * Sets (as xml) the "IubDelayMaximumThreshold" element
         */
        void xsetIubDelayMaximumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold iubDelayMaximumThreshold);
        
        /**
         * Gets the "IubDelayMiddleThreshold" element
         */
        int getIubDelayMiddleThreshold();
        
        /**
         * Gets (as xml) the "IubDelayMiddleThreshold" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold xgetIubDelayMiddleThreshold();
        
        /**
         * Sets the "IubDelayMiddleThreshold" element
         */
        void setIubDelayMiddleThreshold(int iubDelayMiddleThreshold);
        
        /**
         * Sets (as xml) the "IubDelayMiddleThreshold" element
         */
        void xsetIubDelayMiddleThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold iubDelayMiddleThreshold);
        
        /**
         * Gets the "IubDelayMinimumThreshold" element
         */
        int getIubDelayMinimumThreshold();
        
        /**
         * Gets (as xml) the "IubDelayMinimumThreshold" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold xgetIubDelayMinimumThreshold();
        
        /**
         * Sets the "IubDelayMinimumThreshold" element
         */
        void setIubDelayMinimumThreshold(int iubDelayMinimumThreshold);
        
        /**
         * Sets (as xml) the "IubDelayMinimumThreshold" element
         */
        void xsetIubDelayMinimumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold iubDelayMinimumThreshold);
        
        /**
         * Gets the "HappyBitPingFilterInUse" element
         */
        int getHappyBitPingFilterInUse();
        
        /**
         * Gets (as xml) the "HappyBitPingFilterInUse" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse xgetHappyBitPingFilterInUse();
        
        /**
         * Sets the "HappyBitPingFilterInUse" element
         */
        void setHappyBitPingFilterInUse(int happyBitPingFilterInUse);
        
        /**
         * Sets (as xml) the "HappyBitPingFilterInUse" element
         */
        void xsetHappyBitPingFilterInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse happyBitPingFilterInUse);
        
        /**
         * Gets the "HappyBitUPHThreshold" element
         */
        int getHappyBitUPHThreshold();
        
        /**
         * Gets (as xml) the "HappyBitUPHThreshold" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold xgetHappyBitUPHThreshold();
        
        /**
         * Sets the "HappyBitUPHThreshold" element
         */
        void setHappyBitUPHThreshold(int happyBitUPHThreshold);
        
        /**
         * Sets (as xml) the "HappyBitUPHThreshold" element
         */
        void xsetHappyBitUPHThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold happyBitUPHThreshold);
        
        /**
         * Gets the "QOSScheduling" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling getQOSScheduling();
        
        /**
         * Sets the "QOSScheduling" element
         */
        void setQOSScheduling(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling qosScheduling);
        
        /**
         * Appends and returns a new empty "QOSScheduling" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling addNewQOSScheduling();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a Site that is not inside a SiteDocument; SiteDocument.setSite can then
             * place it in a document. Site.Factory offers no parse methods, so a Site read from
             * XML comes from parsing a whole SiteDocument and calling getSite.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site.type, null ); }
            
            /**
             * Options variant of standalone Site creation. The caller's XmlOptions go to the
             * context type loader, where the overload above passes null.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
}

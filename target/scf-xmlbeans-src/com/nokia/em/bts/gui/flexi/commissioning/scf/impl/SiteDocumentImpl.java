/*
 * An XML document type.
 * Localname: Site
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Site(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class SiteDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument
{
    private static final long serialVersionUID = 1L;
    
    public SiteDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName SITE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Site");
    
    
    /**
     * Gets the "Site" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site getSite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site)get_store().find_element_user(SITE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Site" element
     */
    public void setSite(com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site site)
    {
        generatedSetterHelperImpl(site, SITE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Site" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site addNewSite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site)get_store().add_element_user(SITE$0);
            return target;
        }
    }
    /**
     * An XML Site(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class SiteImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site
    {
        private static final long serialVersionUID = 1L;
        
        public SiteImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName INTELLIGENTSHUTDOWNINUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Intelligent.Shutdown.In.Use");
        private static final javax.xml.namespace.QName WBTSIDENTIFICATION$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS.Identification");
        private static final javax.xml.namespace.QName RNCTYPE$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RNC.Type");
        private static final javax.xml.namespace.QName HSDPABBRESOURCEALLOCATION$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSDPA.BB.Resource.Allocation");
        private static final javax.xml.namespace.QName MODULELOCATIONS$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Module.Locations");
        private static final javax.xml.namespace.QName PASSIVEUNITS$10 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Passive.Units");
        private static final javax.xml.namespace.QName GPS$12 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "GPS");
        private static final javax.xml.namespace.QName EXT2M048CLKINUSE$14 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ext.2M048.Clk.In.Use");
        private static final javax.xml.namespace.QName IUBCLKINUSE$16 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Clk.In.Use");
        private static final javax.xml.namespace.QName IUBDELAYMAXIMUMTHRESHOLD$18 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Maximum.Threshold");
        private static final javax.xml.namespace.QName IUBDELAYMIDDLETHRESHOLD$20 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Middle.Threshold");
        private static final javax.xml.namespace.QName IUBDELAYMINIMUMTHRESHOLD$22 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Minimum.Threshold");
        private static final javax.xml.namespace.QName HAPPYBITPINGFILTERINUSE$24 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Happy.Bit.Ping.Filter.In.Use");
        private static final javax.xml.namespace.QName HAPPYBITUPHTHRESHOLD$26 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Happy.Bit.UPH.Threshold");
        private static final javax.xml.namespace.QName QOSSCHEDULING$28 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "QOS.Scheduling");
        
        
        /**
         * Gets the "Intelligent.Shutdown.In.Use" element
         */
        public int getIntelligentShutdownInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Intelligent.Shutdown.In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse xgetIntelligentShutdownInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Intelligent.Shutdown.In.Use" element
         */
        public void setIntelligentShutdownInUse(int intelligentShutdownInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INTELLIGENTSHUTDOWNINUSE$0);
                }
                target.setIntValue(intelligentShutdownInUse);
            }
        }
        
        /**
         * Sets (as xml) the "Intelligent.Shutdown.In.Use" element
         */
        public void xsetIntelligentShutdownInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse intelligentShutdownInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().add_element_user(INTELLIGENTSHUTDOWNINUSE$0);
                }
                target.set(intelligentShutdownInUse);
            }
        }
        
        /**
         * Gets the "WBTS.Identification" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification getWBTSIdentification()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification)get_store().find_element_user(WBTSIDENTIFICATION$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "WBTS.Identification" element
         */
        public void setWBTSIdentification(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification wbtsIdentification)
        {
            generatedSetterHelperImpl(wbtsIdentification, WBTSIDENTIFICATION$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "WBTS.Identification" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification addNewWBTSIdentification()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification)get_store().add_element_user(WBTSIDENTIFICATION$2);
                return target;
            }
        }
        
        /**
         * Gets the "RNC.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum getRNCType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RNCTYPE$4, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "RNC.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType xgetRNCType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType)get_store().find_element_user(RNCTYPE$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "RNC.Type" element
         */
        public void setRNCType(com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType.Enum rncType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RNCTYPE$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RNCTYPE$4);
                }
                target.setEnumValue(rncType);
            }
        }
        
        /**
         * Sets (as xml) the "RNC.Type" element
         */
        public void xsetRNCType(com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType rncType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType)get_store().find_element_user(RNCTYPE$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument.RNCType)get_store().add_element_user(RNCTYPE$4);
                }
                target.set(rncType);
            }
        }
        
        /**
         * Gets the "HSDPA.BB.Resource.Allocation" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum getHSDPABBResourceAllocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$6, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "HSDPA.BB.Resource.Allocation" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation xgetHSDPABBResourceAllocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "HSDPA.BB.Resource.Allocation" element
         */
        public void setHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation.Enum hsdpabbResourceAllocation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSDPABBRESOURCEALLOCATION$6);
                }
                target.setEnumValue(hsdpabbResourceAllocation);
            }
        }
        
        /**
         * Sets (as xml) the "HSDPA.BB.Resource.Allocation" element
         */
        public void xsetHSDPABBResourceAllocation(com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation hsdpabbResourceAllocation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().find_element_user(HSDPABBRESOURCEALLOCATION$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSDPABBResourceAllocationDocument.HSDPABBResourceAllocation)get_store().add_element_user(HSDPABBRESOURCEALLOCATION$6);
                }
                target.set(hsdpabbResourceAllocation);
            }
        }
        
        /**
         * Gets the "Module.Locations" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations getModuleLocations()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations)get_store().find_element_user(MODULELOCATIONS$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Module.Locations" element
         */
        public void setModuleLocations(com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations moduleLocations)
        {
            generatedSetterHelperImpl(moduleLocations, MODULELOCATIONS$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Module.Locations" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations addNewModuleLocations()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations)get_store().add_element_user(MODULELOCATIONS$8);
                return target;
            }
        }
        
        /**
         * Gets the "Passive.Units" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits getPassiveUnits()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits)get_store().find_element_user(PASSIVEUNITS$10, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Passive.Units" element
         */
        public void setPassiveUnits(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits passiveUnits)
        {
            generatedSetterHelperImpl(passiveUnits, PASSIVEUNITS$10, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Passive.Units" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits addNewPassiveUnits()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits)get_store().add_element_user(PASSIVEUNITS$10);
                return target;
            }
        }
        
        /**
         * Gets the "GPS" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS getGPS()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS)get_store().find_element_user(GPS$12, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "GPS" element
         */
        public void setGPS(com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS gps)
        {
            generatedSetterHelperImpl(gps, GPS$12, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "GPS" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS addNewGPS()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS)get_store().add_element_user(GPS$12);
                return target;
            }
        }
        
        /**
         * Gets the "Ext.2M048.Clk.In.Use" element
         */
        public int getExt2M048ClkInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXT2M048CLKINUSE$14, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ext.2M048.Clk.In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse xgetExt2M048ClkInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().find_element_user(EXT2M048CLKINUSE$14, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Ext.2M048.Clk.In.Use" element
         */
        public void setExt2M048ClkInUse(int ext2M048ClkInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXT2M048CLKINUSE$14, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EXT2M048CLKINUSE$14);
                }
                target.setIntValue(ext2M048ClkInUse);
            }
        }
        
        /**
         * Sets (as xml) the "Ext.2M048.Clk.In.Use" element
         */
        public void xsetExt2M048ClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse ext2M048ClkInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().find_element_user(EXT2M048CLKINUSE$14, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().add_element_user(EXT2M048CLKINUSE$14);
                }
                target.set(ext2M048ClkInUse);
            }
        }
        
        /**
         * Gets the "Iub.Clk.In.Use" element
         */
        public int getIubClkInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBCLKINUSE$16, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Iub.Clk.In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse xgetIubClkInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse)get_store().find_element_user(IUBCLKINUSE$16, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Iub.Clk.In.Use" element
         */
        public void setIubClkInUse(int iubClkInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBCLKINUSE$16, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBCLKINUSE$16);
                }
                target.setIntValue(iubClkInUse);
            }
        }
        
        /**
         * Sets (as xml) the "Iub.Clk.In.Use" element
         */
        public void xsetIubClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse iubClkInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse)get_store().find_element_user(IUBCLKINUSE$16, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse)get_store().add_element_user(IUBCLKINUSE$16);
                }
                target.set(iubClkInUse);
            }
        }
        
        /**
         * Gets the "Iub.Delay.Maximum.Threshold" element
         */
        public int getIubDelayMaximumThreshold()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$18, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Iub.Delay.Maximum.Threshold" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold xgetIubDelayMaximumThreshold()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$18, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Iub.Delay.Maximum.Threshold" element
         */
        public void setIubDelayMaximumThreshold(int iubDelayMaximumThreshold)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$18, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBDELAYMAXIMUMTHRESHOLD$18);
                }
                target.setIntValue(iubDelayMaximumThreshold);
            }
        }
        
        /**
         * Sets (as xml) the "Iub.Delay.Maximum.Threshold" element
         */
        public void xsetIubDelayMaximumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold iubDelayMaximumThreshold)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$18, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().add_element_user(IUBDELAYMAXIMUMTHRESHOLD$18);
                }
                target.set(iubDelayMaximumThreshold);
            }
        }
        
        /**
         * Gets the "Iub.Delay.Middle.Threshold" element
         */
        public int getIubDelayMiddleThreshold()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$20, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Iub.Delay.Middle.Threshold" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold xgetIubDelayMiddleThreshold()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$20, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Iub.Delay.Middle.Threshold" element
         */
        public void setIubDelayMiddleThreshold(int iubDelayMiddleThreshold)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$20, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBDELAYMIDDLETHRESHOLD$20);
                }
                target.setIntValue(iubDelayMiddleThreshold);
            }
        }
        
        /**
         * Sets (as xml) the "Iub.Delay.Middle.Threshold" element
         */
        public void xsetIubDelayMiddleThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold iubDelayMiddleThreshold)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$20, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().add_element_user(IUBDELAYMIDDLETHRESHOLD$20);
                }
                target.set(iubDelayMiddleThreshold);
            }
        }
        
        /**
         * Gets the "Iub.Delay.Minimum.Threshold" element
         */
        public int getIubDelayMinimumThreshold()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$22, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Iub.Delay.Minimum.Threshold" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold xgetIubDelayMinimumThreshold()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$22, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Iub.Delay.Minimum.Threshold" element
         */
        public void setIubDelayMinimumThreshold(int iubDelayMinimumThreshold)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$22, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBDELAYMINIMUMTHRESHOLD$22);
                }
                target.setIntValue(iubDelayMinimumThreshold);
            }
        }
        
        /**
         * Sets (as xml) the "Iub.Delay.Minimum.Threshold" element
         */
        public void xsetIubDelayMinimumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold iubDelayMinimumThreshold)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$22, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold)get_store().add_element_user(IUBDELAYMINIMUMTHRESHOLD$22);
                }
                target.set(iubDelayMinimumThreshold);
            }
        }
        
        /**
         * Gets the "Happy.Bit.Ping.Filter.In.Use" element
         */
        public int getHappyBitPingFilterInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$24, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Happy.Bit.Ping.Filter.In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse xgetHappyBitPingFilterInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$24, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Happy.Bit.Ping.Filter.In.Use" element
         */
        public void setHappyBitPingFilterInUse(int happyBitPingFilterInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$24, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HAPPYBITPINGFILTERINUSE$24);
                }
                target.setIntValue(happyBitPingFilterInUse);
            }
        }
        
        /**
         * Sets (as xml) the "Happy.Bit.Ping.Filter.In.Use" element
         */
        public void xsetHappyBitPingFilterInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse happyBitPingFilterInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().find_element_user(HAPPYBITPINGFILTERINUSE$24, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitPingFilterInUseDocument.HappyBitPingFilterInUse)get_store().add_element_user(HAPPYBITPINGFILTERINUSE$24);
                }
                target.set(happyBitPingFilterInUse);
            }
        }
        
        /**
         * Gets the "Happy.Bit.UPH.Threshold" element
         */
        public int getHappyBitUPHThreshold()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$26, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Happy.Bit.UPH.Threshold" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold xgetHappyBitUPHThreshold()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$26, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Happy.Bit.UPH.Threshold" element
         */
        public void setHappyBitUPHThreshold(int happyBitUPHThreshold)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$26, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HAPPYBITUPHTHRESHOLD$26);
                }
                target.setIntValue(happyBitUPHThreshold);
            }
        }
        
        /**
         * Sets (as xml) the "Happy.Bit.UPH.Threshold" element
         */
        public void xsetHappyBitUPHThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold happyBitUPHThreshold)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$26, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().add_element_user(HAPPYBITUPHTHRESHOLD$26);
                }
                target.set(happyBitUPHThreshold);
            }
        }
        
        /**
         * Gets the "QOS.Scheduling" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling getQOSScheduling()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling)get_store().find_element_user(QOSSCHEDULING$28, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "QOS.Scheduling" element
         */
        public void setQOSScheduling(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling qosScheduling)
        {
            generatedSetterHelperImpl(qosScheduling, QOSSCHEDULING$28, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "QOS.Scheduling" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling addNewQOSScheduling()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling)get_store().add_element_user(QOSSCHEDULING$28);
                return target;
            }
        }
    }
}

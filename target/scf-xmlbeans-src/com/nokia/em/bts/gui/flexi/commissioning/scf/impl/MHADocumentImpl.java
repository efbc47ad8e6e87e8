/*
 * An XML document type.
 * Localname: MHA
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one MHA(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class MHADocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument
{
    private static final long serialVersionUID = 1L;
    
    public MHADocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName MHA$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA");
    
    
    /**
     * Gets the "MHA" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA getMHA()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().find_element_user(MHA$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "MHA" element
     */
    public void setMHA(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA mha)
    {
        generatedSetterHelperImpl(mha, MHA$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "MHA" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA addNewMHA()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().add_element_user(MHA$0);
            return target;
        }
    }
    /**
     * An XML MHA(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class MHAImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA
    {
        private static final long serialVersionUID = 1L;
        
        public MHAImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName MHAGAIN$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Gain");
        private static final javax.xml.namespace.QName SERIALNUMBER$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Serial.Number");
        private static final javax.xml.namespace.QName PRODUCTCODE$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
        private static final javax.xml.namespace.QName MHATYPE$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Type");
        private static final javax.xml.namespace.QName WMHCONNECTOR$10 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WMH.Connector");
        private static final javax.xml.namespace.QName UPLINKDELAY$12 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Uplink.Delay");
        private static final javax.xml.namespace.QName DOWNLINKDELAY$14 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Downlink.Delay");
        private static final javax.xml.namespace.QName MHAALARMDETECTION$16 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Alarm.Detection");
        private static final javax.xml.namespace.QName ALARMTHRESHOLDLEVEL$18 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Alarm.Threshold.Level");
        private static final javax.xml.namespace.QName SCANNEDANTENNAINTERFACE$20 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Scanned.Antenna.Interface");
        private static final javax.xml.namespace.QName CONNECTION$22 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Connection");
        private static final javax.xml.namespace.QName ACTIVE$24 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Active");
        private static final javax.xml.namespace.QName LNANUMBER$26 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LNA.Number");
        private static final javax.xml.namespace.QName ANTBANDLIST$28 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Band.List");
        private static final javax.xml.namespace.QName ANTBEARING$30 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Bearing");
        private static final javax.xml.namespace.QName ANTMODEL$32 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Model");
        private static final javax.xml.namespace.QName ANTSERIAL$34 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Serial");
        private static final javax.xml.namespace.QName BASESTATIONID$36 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Base.Station.ID");
        private static final javax.xml.namespace.QName INSTALLDATE$38 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Install.Date");
        private static final javax.xml.namespace.QName INSTALLERID$40 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Installer.ID");
        private static final javax.xml.namespace.QName SECTORID$42 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Sector.ID");
        private static final javax.xml.namespace.QName ID$44 = 
            new javax.xml.namespace.QName("", "Id");
        
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "In.Use" element
         */
        public void setInUse(int inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
                }
                target.setIntValue(inUse);
            }
        }
        
        /**
         * Sets (as xml) the "In.Use" element
         */
        public void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                target.set(inUse);
            }
        }
        
        /**
         * Gets the "MHA.Gain" element
         */
        public int getMHAGain()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAGAIN$2, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "MHA.Gain" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain xgetMHAGain()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain)get_store().find_element_user(MHAGAIN$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "MHA.Gain" element
         */
        public void setMHAGain(int mhaGain)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAGAIN$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MHAGAIN$2);
                }
                target.setIntValue(mhaGain);
            }
        }
        
        /**
         * Sets (as xml) the "MHA.Gain" element
         */
        public void xsetMHAGain(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain mhaGain)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain)get_store().find_element_user(MHAGAIN$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain)get_store().add_element_user(MHAGAIN$2);
                }
                target.set(mhaGain);
            }
        }
        
        /**
         * Gets the "Serial.Number" element
         */
        public java.lang.String getSerialNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Serial.Number" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber xgetSerialNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIALNUMBER$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Serial.Number" element
         */
        public void setSerialNumber(java.lang.String serialNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SERIALNUMBER$4);
                }
                target.setStringValue(serialNumber);
            }
        }
        
        /**
         * Sets (as xml) the "Serial.Number" element
         */
        public void xsetSerialNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber serialNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIALNUMBER$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber)get_store().add_element_user(SERIALNUMBER$4);
                }
                target.set(serialNumber);
            }
        }
        
        /**
         * Gets the "Product.Code" element
         */
        public java.lang.String getProductCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Product.Code" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode xgetProductCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Product.Code" element
         */
        public void setProductCode(java.lang.String productCode)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRODUCTCODE$6);
                }
                target.setStringValue(productCode);
            }
        }
        
        /**
         * Sets (as xml) the "Product.Code" element
         */
        public void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode productCode)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().add_element_user(PRODUCTCODE$6);
                }
                target.set(productCode);
            }
        }
        
        /**
         * Gets the "MHA.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum getMHAType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHATYPE$8, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "MHA.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType xgetMHAType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType)get_store().find_element_user(MHATYPE$8, 0);
                return target;
            }
        }
        
        /**
         * Sets the "MHA.Type" element
         */
        public void setMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum mhaType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHATYPE$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MHATYPE$8);
                }
                target.setEnumValue(mhaType);
            }
        }
        
        /**
         * Sets (as xml) the "MHA.Type" element
         */
        public void xsetMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType mhaType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType)get_store().find_element_user(MHATYPE$8, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType)get_store().add_element_user(MHATYPE$8);
                }
                target.set(mhaType);
            }
        }
        
        /**
         * Gets the "WMH.Connector" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum getWMHConnector()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WMHCONNECTOR$10, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "WMH.Connector" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector xgetWMHConnector()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector)get_store().find_element_user(WMHCONNECTOR$10, 0);
                return target;
            }
        }
        
        /**
         * Sets the "WMH.Connector" element
         */
        public void setWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum wmhConnector)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WMHCONNECTOR$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(WMHCONNECTOR$10);
                }
                target.setEnumValue(wmhConnector);
            }
        }
        
        /**
         * Sets (as xml) the "WMH.Connector" element
         */
        public void xsetWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector wmhConnector)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector)get_store().find_element_user(WMHCONNECTOR$10, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector)get_store().add_element_user(WMHCONNECTOR$10);
                }
                target.set(wmhConnector);
            }
        }
        
        /**
         * Gets the "Uplink.Delay" element
         */
        public int getUplinkDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UPLINKDELAY$12, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Uplink.Delay" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay xgetUplinkDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().find_element_user(UPLINKDELAY$12, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Uplink.Delay" element
         */
        public void setUplinkDelay(int uplinkDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UPLINKDELAY$12, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(UPLINKDELAY$12);
                }
                target.setIntValue(uplinkDelay);
            }
        }
        
        /**
         * Sets (as xml) the "Uplink.Delay" element
         */
        public void xsetUplinkDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay uplinkDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().find_element_user(UPLINKDELAY$12, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().add_element_user(UPLINKDELAY$12);
                }
                target.set(uplinkDelay);
            }
        }
        
        /**
         * Gets the "Downlink.Delay" element
         */
        public int getDownlinkDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DOWNLINKDELAY$14, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Downlink.Delay" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay xgetDownlinkDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay)get_store().find_element_user(DOWNLINKDELAY$14, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Downlink.Delay" element
         */
        public void setDownlinkDelay(int downlinkDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DOWNLINKDELAY$14, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DOWNLINKDELAY$14);
                }
                target.setIntValue(downlinkDelay);
            }
        }
        
        /**
         * Sets (as xml) the "Downlink.Delay" element
         */
        public void xsetDownlinkDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay downlinkDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay)get_store().find_element_user(DOWNLINKDELAY$14, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay)get_store().add_element_user(DOWNLINKDELAY$14);
                }
                target.set(downlinkDelay);
            }
        }
        
        /**
         * Gets the "MHA.Alarm.Detection" element
         */
        public int getMHAAlarmDetection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAALARMDETECTION$16, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "MHA.Alarm.Detection" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection xgetMHAAlarmDetection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection)get_store().find_element_user(MHAALARMDETECTION$16, 0);
                return target;
            }
        }
        
        /**
         * Sets the "MHA.Alarm.Detection" element
         */
        public void setMHAAlarmDetection(int mhaAlarmDetection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAALARMDETECTION$16, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MHAALARMDETECTION$16);
                }
                target.setIntValue(mhaAlarmDetection);
            }
        }
        
        /**
         * Sets (as xml) the "MHA.Alarm.Detection" element
         */
        public void xsetMHAAlarmDetection(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection mhaAlarmDetection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection)get_store().find_element_user(MHAALARMDETECTION$16, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection)get_store().add_element_user(MHAALARMDETECTION$16);
                }
                target.set(mhaAlarmDetection);
            }
        }
        
        /**
         * Gets the "Alarm.Threshold.Level" element
         */
        public int getAlarmThresholdLevel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ALARMTHRESHOLDLEVEL$18, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Alarm.Threshold.Level" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel xgetAlarmThresholdLevel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel)get_store().find_element_user(ALARMTHRESHOLDLEVEL$18, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Alarm.Threshold.Level" element
         */
        public void setAlarmThresholdLevel(int alarmThresholdLevel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ALARMTHRESHOLDLEVEL$18, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ALARMTHRESHOLDLEVEL$18);
                }
                target.setIntValue(alarmThresholdLevel);
            }
        }
        
        /**
         * Sets (as xml) the "Alarm.Threshold.Level" element
         */
        public void xsetAlarmThresholdLevel(com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel alarmThresholdLevel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel)get_store().find_element_user(ALARMTHRESHOLDLEVEL$18, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel)get_store().add_element_user(ALARMTHRESHOLDLEVEL$18);
                }
                target.set(alarmThresholdLevel);
            }
        }
        
        /**
         * Gets the "Scanned.Antenna.Interface" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE$20, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Scanned.Antenna.Interface" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE$20, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Scanned.Antenna.Interface" element
         */
        public void setScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE$20, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SCANNEDANTENNAINTERFACE$20);
                }
                target.setEnumValue(scannedAntennaInterface);
            }
        }
        
        /**
         * Sets (as xml) the "Scanned.Antenna.Interface" element
         */
        public void xsetScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE$20, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().add_element_user(SCANNEDANTENNAINTERFACE$20);
                }
                target.set(scannedAntennaInterface);
            }
        }
        
        /**
         * Gets the "Connection" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum getConnection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION$22, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Connection" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection xgetConnection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$22, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Connection" element
         */
        public void setConnection(com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum connection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION$22, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CONNECTION$22);
                }
                target.setEnumValue(connection);
            }
        }
        
        /**
         * Sets (as xml) the "Connection" element
         */
        public void xsetConnection(com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection connection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$22, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().add_element_user(CONNECTION$22);
                }
                target.set(connection);
            }
        }
        
        /**
         * Gets the "Active" element
         */
        public int getActive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVE$24, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Active" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active xgetActive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().find_element_user(ACTIVE$24, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Active" element
         */
        public void setActive(int active)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVE$24, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTIVE$24);
                }
                target.setIntValue(active);
            }
        }
        
        /**
         * Sets (as xml) the "Active" element
         */
        public void xsetActive(com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active active)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().find_element_user(ACTIVE$24, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().add_element_user(ACTIVE$24);
                }
                target.set(active);
            }
        }
        
        /**
         * Gets the "LNA.Number" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum getLNANumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LNANUMBER$26, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "LNA.Number" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber xgetLNANumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber)get_store().find_element_user(LNANUMBER$26, 0);
                return target;
            }
        }
        
        /**
         * Sets the "LNA.Number" element
         */
        public void setLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum lnaNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LNANUMBER$26, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(LNANUMBER$26);
                }
                target.setEnumValue(lnaNumber);
            }
        }
        
        /**
         * Sets (as xml) the "LNA.Number" element
         */
        public void xsetLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber lnaNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber)get_store().find_element_user(LNANUMBER$26, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber)get_store().add_element_user(LNANUMBER$26);
                }
                target.set(lnaNumber);
            }
        }
        
        /**
         * Gets the "Ant.Band.List" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList getAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().find_element_user(ANTBANDLIST$28, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Ant.Band.List" element
         */
        public boolean isSetAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTBANDLIST$28) != 0;
            }
        }
        
        /**
         * Sets the "Ant.Band.List" element
         */
        public void setAntBandList(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList antBandList)
        {
            generatedSetterHelperImpl(antBandList, ANTBANDLIST$28, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Ant.Band.List" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList addNewAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().add_element_user(ANTBANDLIST$28);
                return target;
            }
        }
        
        /**
         * Unsets the "Ant.Band.List" element
         */
        public void unsetAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTBANDLIST$28, 0);
            }
        }
        
        /**
         * Gets the "Ant.Bearing" element
         */
        public int getAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$30, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Bearing" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing xgetAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$30, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Bearing" element
         */
        public boolean isSetAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTBEARING$30) != 0;
            }
        }
        
        /**
         * Sets the "Ant.Bearing" element
         */
        public void setAntBearing(int antBearing)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$30, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTBEARING$30);
                }
                target.setIntValue(antBearing);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Bearing" element
         */
        public void xsetAntBearing(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing antBearing)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$30, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().add_element_user(ANTBEARING$30);
                }
                target.set(antBearing);
            }
        }
        
        /**
         * Unsets the "Ant.Bearing" element
         */
        public void unsetAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTBEARING$30, 0);
            }
        }
        
        /**
         * Gets the "Ant.Model" element
         */
        public java.lang.String getAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$32, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Model" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel xgetAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$32, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Model" element
         */
        public boolean isSetAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTMODEL$32) != 0;
            }
        }
        
        /**
         * Sets the "Ant.Model" element
         */
        public void setAntModel(java.lang.String antModel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$32, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTMODEL$32);
                }
                target.setStringValue(antModel);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Model" element
         */
        public void xsetAntModel(com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel antModel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$32, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().add_element_user(ANTMODEL$32);
                }
                target.set(antModel);
            }
        }
        
        /**
         * Unsets the "Ant.Model" element
         */
        public void unsetAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTMODEL$32, 0);
            }
        }
        
        /**
         * Gets the "Ant.Serial" element
         */
        public java.lang.String getAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$34, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Serial" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial xgetAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$34, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Serial" element
         */
        public boolean isSetAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTSERIAL$34) != 0;
            }
        }
        
        /**
         * Sets the "Ant.Serial" element
         */
        public void setAntSerial(java.lang.String antSerial)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$34, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTSERIAL$34);
                }
                target.setStringValue(antSerial);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Serial" element
         */
        public void xsetAntSerial(com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial antSerial)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$34, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().add_element_user(ANTSERIAL$34);
                }
                target.set(antSerial);
            }
        }
        
        /**
         * Unsets the "Ant.Serial" element
         */
        public void unsetAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTSERIAL$34, 0);
            }
        }
        
        /**
         * Gets the "Base.Station.ID" element
         */
        public java.lang.String getBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$36, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Base.Station.ID" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID xgetBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$36, 0);
                return target;
            }
        }
        
        /**
         * True if has "Base.Station.ID" element
         */
        public boolean isSetBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(BASESTATIONID$36) != 0;
            }
        }
        
        /**
         * Sets the "Base.Station.ID" element
         */
        public void setBaseStationID(java.lang.String baseStationID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$36, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BASESTATIONID$36);
                }
                target.setStringValue(baseStationID);
            }
        }
        
        /**
         * Sets (as xml) the "Base.Station.ID" element
         */
        public void xsetBaseStationID(com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID baseStationID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$36, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().add_element_user(BASESTATIONID$36);
                }
                target.set(baseStationID);
            }
        }
        
        /**
         * Unsets the "Base.Station.ID" element
         */
        public void unsetBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(BASESTATIONID$36, 0);
            }
        }
        
        /**
         * Gets the "Install.Date" element
         */
        public java.lang.String getInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$38, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Install.Date" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate xgetInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$38, 0);
                return target;
            }
        }
        
        /**
         * True if has "Install.Date" element
         */
        public boolean isSetInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(INSTALLDATE$38) != 0;
            }
        }
        
        /**
         * Sets the "Install.Date" element
         */
        public void setInstallDate(java.lang.String installDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$38, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLDATE$38);
                }
                target.setStringValue(installDate);
            }
        }
        
        /**
         * Sets (as xml) the "Install.Date" element
         */
        public void xsetInstallDate(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate installDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$38, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().add_element_user(INSTALLDATE$38);
                }
                target.set(installDate);
            }
        }
        
        /**
         * Unsets the "Install.Date" element
         */
        public void unsetInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(INSTALLDATE$38, 0);
            }
        }
        
        /**
         * Gets the "Installer.ID" element
         */
        public java.lang.String getInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$40, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Installer.ID" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID xgetInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$40, 0);
                return target;
            }
        }
        
        /**
         * True if has "Installer.ID" element
         */
        public boolean isSetInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(INSTALLERID$40) != 0;
            }
        }
        
        /**
         * Sets the "Installer.ID" element
         */
        public void setInstallerID(java.lang.String installerID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$40, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLERID$40);
                }
                target.setStringValue(installerID);
            }
        }
        
        /**
         * Sets (as xml) the "Installer.ID" element
         */
        public void xsetInstallerID(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID installerID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$40, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().add_element_user(INSTALLERID$40);
                }
                target.set(installerID);
            }
        }
        
        /**
         * Unsets the "Installer.ID" element
         */
        public void unsetInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(INSTALLERID$40, 0);
            }
        }
        
        /**
         * Gets the "Sector.ID" element
         */
        public java.lang.String getSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SECTORID$42, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Sector.ID" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID xgetSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$42, 0);
                return target;
            }
        }
        
        /**
         * True if has "Sector.ID" element
         */
        public boolean isSetSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(SECTORID$42) != 0;
            }
        }
        
        /**
         * Sets the "Sector.ID" element
         */
        public void setSectorID(java.lang.String sectorID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SECTORID$42, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SECTORID$42);
                }
                target.setStringValue(sectorID);
            }
        }
        
        /**
         * Sets (as xml) the "Sector.ID" element
         */
        public void xsetSectorID(com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID sectorID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$42, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().add_element_user(SECTORID$42);
                }
                target.set(sectorID);
            }
        }
        
        /**
         * Unsets the "Sector.ID" element
         */
        public void unsetSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(SECTORID$42, 0);
            }
        }
        
        /**
         * Gets the "Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id.Enum getId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$44);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id xgetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id)get_store().find_attribute_user(ID$44);
                return target;
            }
        }
        
        /**
         * Sets the "Id" attribute
         */
        public void setId(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id.Enum id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$44);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$44);
                }
                target.setEnumValue(id);
            }
        }
        
        /**
         * Sets (as xml) the "Id" attribute
         */
        public void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id)get_store().find_attribute_user(ID$44);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id)get_store().add_attribute_user(ID$44);
                }
                target.set(id);
            }
        }
        /**
         * An XML Id(@).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument$MHA$Id.
         */
        public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id
        {
            private static final long serialVersionUID = 1L;
            
            public IdImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            protected IdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}

/*
 * An XML document type.
 * Localname: MHA
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one MHA(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface MHADocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MHADocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhaba0fdoctype");
    
    /**
     * Gets the "MHA" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA getMHA();
    
    /**
     * Sets the "MHA" element
     */
    void setMHA(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA mha);
    
    /**
     * Appends and returns a new empty "MHA" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA addNewMHA();
    
    /**
     * An XML MHA(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface MHA extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MHA.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhaa201elemtype");
        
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
         * Gets the "MHA.Gain" element
         */
        int getMHAGain();
        
        /**
         * Gets (as xml) the "MHA.Gain" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain xgetMHAGain();
        
        /**
         * Sets the "MHA.Gain" element
         */
        void setMHAGain(int mhaGain);
        
        /**
         * Sets (as xml) the "MHA.Gain" element
         */
        void xsetMHAGain(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain mhaGain);
        
        /**
         * Gets the "Serial.Number" element
         */
        java.lang.String getSerialNumber();
        
        /**
         * Gets (as xml) the "Serial.Number" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber xgetSerialNumber();
        
        /**
         * Sets the "Serial.Number" element
         */
        void setSerialNumber(java.lang.String serialNumber);
        
        /**
         * Sets (as xml) the "Serial.Number" element
         */
        void xsetSerialNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber serialNumber);
        
        /**
         * Gets the "Product.Code" element
         */
        java.lang.String getProductCode();
        
        /**
         * Gets (as xml) the "Product.Code" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode xgetProductCode();
        
        /**
         * Sets the "Product.Code" element
         */
        void setProductCode(java.lang.String productCode);
        
        /**
         * Sets (as xml) the "Product.Code" element
         */
        void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode productCode);
        
        /**
         * Gets the "MHA.Type" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum getMHAType();
        
        /**
         * Gets (as xml) the "MHA.Type" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType xgetMHAType();
        
        /**
         * Sets the "MHA.Type" element
         */
        void setMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum mhaType);
        
        /**
         * Sets (as xml) the "MHA.Type" element
         */
        void xsetMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType mhaType);
        
        /**
         * Gets the "WMH.Connector" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum getWMHConnector();
        
        /**
         * Gets (as xml) the "WMH.Connector" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector xgetWMHConnector();
        
        /**
         * Sets the "WMH.Connector" element
         */
        void setWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum wmhConnector);
        
        /**
         * Sets (as xml) the "WMH.Connector" element
         */
        void xsetWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector wmhConnector);
        
        /**
         * Gets the "Uplink.Delay" element
         */
        int getUplinkDelay();
        
        /**
         * Gets (as xml) the "Uplink.Delay" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay xgetUplinkDelay();
        
        /**
         * Sets the "Uplink.Delay" element
         */
        void setUplinkDelay(int uplinkDelay);
        
        /**
         * Sets (as xml) the "Uplink.Delay" element
         */
        void xsetUplinkDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay uplinkDelay);
        
        /**
         * Gets the "Downlink.Delay" element
         */
        int getDownlinkDelay();
        
        /**
         * Gets (as xml) the "Downlink.Delay" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay xgetDownlinkDelay();
        
        /**
         * Sets the "Downlink.Delay" element
         */
        void setDownlinkDelay(int downlinkDelay);
        
        /**
         * Sets (as xml) the "Downlink.Delay" element
         */
        void xsetDownlinkDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay downlinkDelay);
        
        /**
         * Gets the "MHA.Alarm.Detection" element
         */
        int getMHAAlarmDetection();
        
        /**
         * Gets (as xml) the "MHA.Alarm.Detection" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection xgetMHAAlarmDetection();
        
        /**
         * Sets the "MHA.Alarm.Detection" element
         */
        void setMHAAlarmDetection(int mhaAlarmDetection);
        
        /**
         * Sets (as xml) the "MHA.Alarm.Detection" element
         */
        void xsetMHAAlarmDetection(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection mhaAlarmDetection);
        
        /**
         * Gets the "Alarm.Threshold.Level" element
         */
        int getAlarmThresholdLevel();
        
        /**
         * Gets (as xml) the "Alarm.Threshold.Level" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel xgetAlarmThresholdLevel();
        
        /**
         * Sets the "Alarm.Threshold.Level" element
         */
        void setAlarmThresholdLevel(int alarmThresholdLevel);
        
        /**
         * Sets (as xml) the "Alarm.Threshold.Level" element
         */
        void xsetAlarmThresholdLevel(com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel alarmThresholdLevel);
        
        /**
         * Gets the "Scanned.Antenna.Interface" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface();
        
        /**
         * Gets (as xml) the "Scanned.Antenna.Interface" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface();
        
        /**
         * Sets the "Scanned.Antenna.Interface" element
         */
        void setScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface);
        
        /**
         * Sets (as xml) the "Scanned.Antenna.Interface" element
         */
        void xsetScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface);
        
        /**
         * Gets the "Connection" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum getConnection();
        
        /**
         * Gets (as xml) the "Connection" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection xgetConnection();
        
        /**
         * Sets the "Connection" element
         */
        void setConnection(com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum connection);
        
        /**
         * Sets (as xml) the "Connection" element
         */
        void xsetConnection(com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection connection);
        
        /**
         * Gets the "Active" element
         */
        int getActive();
        
        /**
         * Gets (as xml) the "Active" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active xgetActive();
        
        /**
         * Sets the "Active" element
         */
        void setActive(int active);
        
        /**
         * Sets (as xml) the "Active" element
         */
        void xsetActive(com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active active);
        
        /**
         * Gets the "LNA.Number" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum getLNANumber();
        
        /**
         * Gets (as xml) the "LNA.Number" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber xgetLNANumber();
        
        /**
         * Sets the "LNA.Number" element
         */
        void setLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum lnaNumber);
        
        /**
         * Sets (as xml) the "LNA.Number" element
         */
        void xsetLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber lnaNumber);
        
        /**
         * Gets the "Ant.Band.List" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList getAntBandList();
        
        /**
         * True if has "Ant.Band.List" element
         */
        boolean isSetAntBandList();
        
        /**
         * Sets the "Ant.Band.List" element
         */
        void setAntBandList(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList antBandList);
        
        /**
         * Appends and returns a new empty "Ant.Band.List" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList addNewAntBandList();
        
        /**
         * Unsets the "Ant.Band.List" element
         */
        void unsetAntBandList();
        
        /**
         * Gets the "Ant.Bearing" element
         */
        int getAntBearing();
        
        /**
         * Gets (as xml) the "Ant.Bearing" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing xgetAntBearing();
        
        /**
         * True if has "Ant.Bearing" element
         */
        boolean isSetAntBearing();
        
        /**
         * Sets the "Ant.Bearing" element
         */
        void setAntBearing(int antBearing);
        
        /**
         * Sets (as xml) the "Ant.Bearing" element
         */
        void xsetAntBearing(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing antBearing);
        
        /**
         * Unsets the "Ant.Bearing" element
         */
        void unsetAntBearing();
        
        /**
         * Gets the "Ant.Model" element
         */
        java.lang.String getAntModel();
        
        /**
         * Gets (as xml) the "Ant.Model" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel xgetAntModel();
        
        /**
         * True if has "Ant.Model" element
         */
        boolean isSetAntModel();
        
        /**
         * Sets the "Ant.Model" element
         */
        void setAntModel(java.lang.String antModel);
        
        /**
         * Sets (as xml) the "Ant.Model" element
         */
        void xsetAntModel(com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel antModel);
        
        /**
         * Unsets the "Ant.Model" element
         */
        void unsetAntModel();
        
        /**
         * Gets the "Ant.Serial" element
         */
        java.lang.String getAntSerial();
        
        /**
         * Gets (as xml) the "Ant.Serial" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial xgetAntSerial();
        
        /**
         * True if has "Ant.Serial" element
         */
        boolean isSetAntSerial();
        
        /**
         * Sets the "Ant.Serial" element
         */
        void setAntSerial(java.lang.String antSerial);
        
        /**
         * Sets (as xml) the "Ant.Serial" element
         */
        void xsetAntSerial(com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial antSerial);
        
        /**
         * Unsets the "Ant.Serial" element
         */
        void unsetAntSerial();
        
        /**
         * Gets the "Base.Station.ID" element
         */
        java.lang.String getBaseStationID();
        
        /**
         * Gets (as xml) the "Base.Station.ID" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID xgetBaseStationID();
        
        /**
         * True if has "Base.Station.ID" element
         */
        boolean isSetBaseStationID();
        
        /**
         * Sets the "Base.Station.ID" element
         */
        void setBaseStationID(java.lang.String baseStationID);
        
        /**
         * Sets (as xml) the "Base.Station.ID" element
         */
        void xsetBaseStationID(com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID baseStationID);
        
        /**
         * Unsets the "Base.Station.ID" element
         */
        void unsetBaseStationID();
        
        /**
         * Gets the "Install.Date" element
         */
        java.lang.String getInstallDate();
        
        /**
         * Gets (as xml) the "Install.Date" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate xgetInstallDate();
        
        /**
         * True if has "Install.Date" element
         */
        boolean isSetInstallDate();
        
        /**
         * Sets the "Install.Date" element
         */
        void setInstallDate(java.lang.String installDate);
        
        /**
         * Sets (as xml) the "Install.Date" element
         */
        void xsetInstallDate(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate installDate);
        
        /**
         * Unsets the "Install.Date" element
         */
        void unsetInstallDate();
        
        /**
         * Gets the "Installer.ID" element
         */
        java.lang.String getInstallerID();
        
        /**
         * Gets (as xml) the "Installer.ID" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID xgetInstallerID();
        
        /**
         * True if has "Installer.ID" element
         */
        boolean isSetInstallerID();
        
        /**
         * Sets the "Installer.ID" element
         */
        void setInstallerID(java.lang.String installerID);
        
        /**
         * Sets (as xml) the "Installer.ID" element
         */
        void xsetInstallerID(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID installerID);
        
        /**
         * Unsets the "Installer.ID" element
         */
        void unsetInstallerID();
        
        /**
         * Gets the "Sector.ID" element
         */
        java.lang.String getSectorID();
        
        /**
         * Gets (as xml) the "Sector.ID" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID xgetSectorID();
        
        /**
         * True if has "Sector.ID" element
         */
        boolean isSetSectorID();
        
        /**
         * Sets the "Sector.ID" element
         */
        void setSectorID(java.lang.String sectorID);
        
        /**
         * Sets (as xml) the "Sector.ID" element
         */
        void xsetSectorID(com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID sectorID);
        
        /**
         * Unsets the "Sector.ID" element
         */
        void unsetSectorID();
        
        /**
         * Gets the "Id" attribute
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id.Enum getId();
        
        /**
         * Gets (as xml) the "Id" attribute
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id xgetId();
        
        /**
         * Sets the "Id" attribute
         */
        void setId(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id.Enum id);
        
        /**
         * Sets (as xml) the "Id" attribute
         */
        void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id id);
        
        /**
         * An XML Id(@).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument$MHA$Id.
         */
        public interface Id extends org.apache.xmlbeans.XmlString
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Id.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("idc45cattrtype");
            
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            static final Enum FR_1_MHA_1 = Enum.forString("FR1/MHA1");
            static final Enum FR_1_MHA_2 = Enum.forString("FR1/MHA2");
            static final Enum FR_1_MHA_3 = Enum.forString("FR1/MHA3");
            static final Enum FR_1_MHA_4 = Enum.forString("FR1/MHA4");
            static final Enum FR_1_MHA_5 = Enum.forString("FR1/MHA5");
            static final Enum FR_1_MHA_6 = Enum.forString("FR1/MHA6");
            static final Enum FR_2_MHA_1 = Enum.forString("FR2/MHA1");
            static final Enum FR_2_MHA_2 = Enum.forString("FR2/MHA2");
            static final Enum FR_2_MHA_3 = Enum.forString("FR2/MHA3");
            static final Enum FR_2_MHA_4 = Enum.forString("FR2/MHA4");
            static final Enum FR_2_MHA_5 = Enum.forString("FR2/MHA5");
            static final Enum FR_2_MHA_6 = Enum.forString("FR2/MHA6");
            static final Enum FR_3_MHA_1 = Enum.forString("FR3/MHA1");
            static final Enum FR_3_MHA_2 = Enum.forString("FR3/MHA2");
            static final Enum FR_3_MHA_3 = Enum.forString("FR3/MHA3");
            static final Enum FR_3_MHA_4 = Enum.forString("FR3/MHA4");
            static final Enum FR_3_MHA_5 = Enum.forString("FR3/MHA5");
            static final Enum FR_3_MHA_6 = Enum.forString("FR3/MHA6");
            static final Enum EXTERNAL = Enum.forString("EXTERNAL");
            
            static final int INT_FR_1_MHA_1 = Enum.INT_FR_1_MHA_1;
            static final int INT_FR_1_MHA_2 = Enum.INT_FR_1_MHA_2;
            static final int INT_FR_1_MHA_3 = Enum.INT_FR_1_MHA_3;
            static final int INT_FR_1_MHA_4 = Enum.INT_FR_1_MHA_4;
            static final int INT_FR_1_MHA_5 = Enum.INT_FR_1_MHA_5;
            static final int INT_FR_1_MHA_6 = Enum.INT_FR_1_MHA_6;
            static final int INT_FR_2_MHA_1 = Enum.INT_FR_2_MHA_1;
            static final int INT_FR_2_MHA_2 = Enum.INT_FR_2_MHA_2;
            static final int INT_FR_2_MHA_3 = Enum.INT_FR_2_MHA_3;
            static final int INT_FR_2_MHA_4 = Enum.INT_FR_2_MHA_4;
            static final int INT_FR_2_MHA_5 = Enum.INT_FR_2_MHA_5;
            static final int INT_FR_2_MHA_6 = Enum.INT_FR_2_MHA_6;
            static final int INT_FR_3_MHA_1 = Enum.INT_FR_3_MHA_1;
            static final int INT_FR_3_MHA_2 = Enum.INT_FR_3_MHA_2;
            static final int INT_FR_3_MHA_3 = Enum.INT_FR_3_MHA_3;
            static final int INT_FR_3_MHA_4 = Enum.INT_FR_3_MHA_4;
            static final int INT_FR_3_MHA_5 = Enum.INT_FR_3_MHA_5;
            static final int INT_FR_3_MHA_6 = Enum.INT_FR_3_MHA_6;
            static final int INT_EXTERNAL = Enum.INT_EXTERNAL;
            
            /**
             * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument$MHA$Id.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_FR_1_MHA_1
             * Enum.forString(s); // returns the enum value for a string
             * Enum.forInt(i); // returns the enum value for an int
             * </pre>
             * Enumeration objects are immutable singleton objects that
             * can be compared using == object equality. They have no
             * public constructor. See the constants defined within this
             * class for all the valid values.
             */
            static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString(java.lang.String s)
                    { return (Enum)table.forString(s); }
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt(int i)
                    { return (Enum)table.forInt(i); }
                
                private Enum(java.lang.String s, int i)
                    { super(s, i); }
                
                static final int INT_FR_1_MHA_1 = 1;
                static final int INT_FR_1_MHA_2 = 2;
                static final int INT_FR_1_MHA_3 = 3;
                static final int INT_FR_1_MHA_4 = 4;
                static final int INT_FR_1_MHA_5 = 5;
                static final int INT_FR_1_MHA_6 = 6;
                static final int INT_FR_2_MHA_1 = 7;
                static final int INT_FR_2_MHA_2 = 8;
                static final int INT_FR_2_MHA_3 = 9;
                static final int INT_FR_2_MHA_4 = 10;
                static final int INT_FR_2_MHA_5 = 11;
                static final int INT_FR_2_MHA_6 = 12;
                static final int INT_FR_3_MHA_1 = 13;
                static final int INT_FR_3_MHA_2 = 14;
                static final int INT_FR_3_MHA_3 = 15;
                static final int INT_FR_3_MHA_4 = 16;
                static final int INT_FR_3_MHA_5 = 17;
                static final int INT_FR_3_MHA_6 = 18;
                static final int INT_EXTERNAL = 19;
                
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                      new Enum("FR1/MHA1", INT_FR_1_MHA_1),
                      new Enum("FR1/MHA2", INT_FR_1_MHA_2),
                      new Enum("FR1/MHA3", INT_FR_1_MHA_3),
                      new Enum("FR1/MHA4", INT_FR_1_MHA_4),
                      new Enum("FR1/MHA5", INT_FR_1_MHA_5),
                      new Enum("FR1/MHA6", INT_FR_1_MHA_6),
                      new Enum("FR2/MHA1", INT_FR_2_MHA_1),
                      new Enum("FR2/MHA2", INT_FR_2_MHA_2),
                      new Enum("FR2/MHA3", INT_FR_2_MHA_3),
                      new Enum("FR2/MHA4", INT_FR_2_MHA_4),
                      new Enum("FR2/MHA5", INT_FR_2_MHA_5),
                      new Enum("FR2/MHA6", INT_FR_2_MHA_6),
                      new Enum("FR3/MHA1", INT_FR_3_MHA_1),
                      new Enum("FR3/MHA2", INT_FR_3_MHA_2),
                      new Enum("FR3/MHA3", INT_FR_3_MHA_3),
                      new Enum("FR3/MHA4", INT_FR_3_MHA_4),
                      new Enum("FR3/MHA5", INT_FR_3_MHA_5),
                      new Enum("FR3/MHA6", INT_FR_3_MHA_6),
                      new Enum("EXTERNAL", INT_EXTERNAL),
                    }
                );
                private static final long serialVersionUID = 1L;
                private java.lang.Object readResolve() { return forInt(intValue()); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id newValue(java.lang.Object obj) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id) type.newValue( obj ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

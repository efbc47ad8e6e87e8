/*
 * An XML document type.
 * Localname: TILT
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one TILT(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface TILTDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TILTDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("tilte358doctype");
    
    /**
     * Gets the "TILT" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT getTILT();
    
    /**
     * Sets the "TILT" element
     */
    void setTILT(com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT tilt);
    
    /**
     * Appends and returns a new empty "TILT" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT addNewTILT();
    
    /**
     * An XML TILT(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface TILT extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TILT.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("tiltf05felemtype");
        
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
         * Gets the "Ant.Height" element
         */
        int getAntHeight();
        
        /**
         * Gets (as xml) the "Ant.Height" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight xgetAntHeight();
        
        /**
         * True if has "Ant.Height" element
         */
        boolean isSetAntHeight();
        
        /**
         * Sets the "Ant.Height" element
         */
        void setAntHeight(int antHeight);
        
        /**
         * Sets (as xml) the "Ant.Height" element
         */
        void xsetAntHeight(com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight antHeight);
        
        /**
         * Unsets the "Ant.Height" element
         */
        void unsetAntHeight();
        
        /**
         * Gets the "Ant.Location" element
         */
        int getAntLocation();
        
        /**
         * Gets (as xml) the "Ant.Location" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation xgetAntLocation();
        
        /**
         * True if has "Ant.Location" element
         */
        boolean isSetAntLocation();
        
        /**
         * Sets the "Ant.Location" element
         */
        void setAntLocation(int antLocation);
        
        /**
         * Sets (as xml) the "Ant.Location" element
         */
        void xsetAntLocation(com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation antLocation);
        
        /**
         * Unsets the "Ant.Location" element
         */
        void unsetAntLocation();
        
        /**
         * Gets the "Ant.Technology" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology.Enum getAntTechnology();
        
        /**
         * Gets (as xml) the "Ant.Technology" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology xgetAntTechnology();
        
        /**
         * True if has "Ant.Technology" element
         */
        boolean isSetAntTechnology();
        
        /**
         * Sets the "Ant.Technology" element
         */
        void setAntTechnology(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology.Enum antTechnology);
        
        /**
         * Sets (as xml) the "Ant.Technology" element
         */
        void xsetAntTechnology(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology antTechnology);
        
        /**
         * Unsets the "Ant.Technology" element
         */
        void unsetAntTechnology();
        
        /**
         * Gets the "Ant.Type" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType.Enum getAntType();
        
        /**
         * Gets (as xml) the "Ant.Type" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType xgetAntType();
        
        /**
         * True if has "Ant.Type" element
         */
        boolean isSetAntType();
        
        /**
         * Sets the "Ant.Type" element
         */
        void setAntType(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType.Enum antType);
        
        /**
         * Sets (as xml) the "Ant.Type" element
         */
        void xsetAntType(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType antType);
        
        /**
         * Unsets the "Ant.Type" element
         */
        void unsetAntType();
        
        /**
         * Gets the "Id" attribute
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id.Enum getId();
        
        /**
         * Gets (as xml) the "Id" attribute
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id xgetId();
        
        /**
         * True if has "Id" attribute
         */
        boolean isSetId();
        
        /**
         * Sets the "Id" attribute
         */
        void setId(com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id.Enum id);
        
        /**
         * Sets (as xml) the "Id" attribute
         */
        void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id id);
        
        /**
         * Unsets the "Id" attribute
         */
        void unsetId();
        
        /**
         * An XML Id(@).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument$TILT$Id.
         */
        public interface Id extends org.apache.xmlbeans.XmlString
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Id.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("ide7faattrtype");
            
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            static final Enum FR_1_TILT_1 = Enum.forString("FR1/TILT1");
            static final Enum FR_1_TILT_2 = Enum.forString("FR1/TILT2");
            static final Enum FR_1_TILT_3 = Enum.forString("FR1/TILT3");
            static final Enum FR_1_TILT_4 = Enum.forString("FR1/TILT4");
            static final Enum FR_1_TILT_5 = Enum.forString("FR1/TILT5");
            static final Enum FR_1_TILT_6 = Enum.forString("FR1/TILT6");
            static final Enum FR_2_TILT_1 = Enum.forString("FR2/TILT1");
            static final Enum FR_2_TILT_2 = Enum.forString("FR2/TILT2");
            static final Enum FR_2_TILT_3 = Enum.forString("FR2/TILT3");
            static final Enum FR_2_TILT_4 = Enum.forString("FR2/TILT4");
            static final Enum FR_2_TILT_5 = Enum.forString("FR2/TILT5");
            static final Enum FR_2_TILT_6 = Enum.forString("FR2/TILT6");
            static final Enum FR_3_TILT_1 = Enum.forString("FR3/TILT1");
            static final Enum FR_3_TILT_2 = Enum.forString("FR3/TILT2");
            static final Enum FR_3_TILT_3 = Enum.forString("FR3/TILT3");
            static final Enum FR_3_TILT_4 = Enum.forString("FR3/TILT4");
            static final Enum FR_3_TILT_5 = Enum.forString("FR3/TILT5");
            static final Enum FR_3_TILT_6 = Enum.forString("FR3/TILT6");
            static final Enum EXTERNAL = Enum.forString("EXTERNAL");
            
            static final int INT_FR_1_TILT_1 = Enum.INT_FR_1_TILT_1;
            static final int INT_FR_1_TILT_2 = Enum.INT_FR_1_TILT_2;
            static final int INT_FR_1_TILT_3 = Enum.INT_FR_1_TILT_3;
            static final int INT_FR_1_TILT_4 = Enum.INT_FR_1_TILT_4;
            static final int INT_FR_1_TILT_5 = Enum.INT_FR_1_TILT_5;
            static final int INT_FR_1_TILT_6 = Enum.INT_FR_1_TILT_6;
            static final int INT_FR_2_TILT_1 = Enum.INT_FR_2_TILT_1;
            static final int INT_FR_2_TILT_2 = Enum.INT_FR_2_TILT_2;
            static final int INT_FR_2_TILT_3 = Enum.INT_FR_2_TILT_3;
            static final int INT_FR_2_TILT_4 = Enum.INT_FR_2_TILT_4;
            static final int INT_FR_2_TILT_5 = Enum.INT_FR_2_TILT_5;
            static final int INT_FR_2_TILT_6 = Enum.INT_FR_2_TILT_6;
            static final int INT_FR_3_TILT_1 = Enum.INT_FR_3_TILT_1;
            static final int INT_FR_3_TILT_2 = Enum.INT_FR_3_TILT_2;
            static final int INT_FR_3_TILT_3 = Enum.INT_FR_3_TILT_3;
            static final int INT_FR_3_TILT_4 = Enum.INT_FR_3_TILT_4;
            static final int INT_FR_3_TILT_5 = Enum.INT_FR_3_TILT_5;
            static final int INT_FR_3_TILT_6 = Enum.INT_FR_3_TILT_6;
            static final int INT_EXTERNAL = Enum.INT_EXTERNAL;
            
            /**
             * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument$TILT$Id.
             * These enum values can be used as follows:
             * <pre>
             * enum.toString(); // returns the string value of the enum
             * enum.intValue(); // returns an int value, useful for switches
             * // e.g., case Enum.INT_FR_1_TILT_1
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
                
                static final int INT_FR_1_TILT_1 = 1;
                static final int INT_FR_1_TILT_2 = 2;
                static final int INT_FR_1_TILT_3 = 3;
                static final int INT_FR_1_TILT_4 = 4;
                static final int INT_FR_1_TILT_5 = 5;
                static final int INT_FR_1_TILT_6 = 6;
                static final int INT_FR_2_TILT_1 = 7;
                static final int INT_FR_2_TILT_2 = 8;
                static final int INT_FR_2_TILT_3 = 9;
                static final int INT_FR_2_TILT_4 = 10;
                static final int INT_FR_2_TILT_5 = 11;
                static final int INT_FR_2_TILT_6 = 12;
                static final int INT_FR_3_TILT_1 = 13;
                static final int INT_FR_3_TILT_2 = 14;
                static final int INT_FR_3_TILT_3 = 15;
                static final int INT_FR_3_TILT_4 = 16;
                static final int INT_FR_3_TILT_5 = 17;
                static final int INT_FR_3_TILT_6 = 18;
                static final int INT_EXTERNAL = 19;
                
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                      new Enum("FR1/TILT1", INT_FR_1_TILT_1),
                      new Enum("FR1/TILT2", INT_FR_1_TILT_2),
                      new Enum("FR1/TILT3", INT_FR_1_TILT_3),
                      new Enum("FR1/TILT4", INT_FR_1_TILT_4),
                      new Enum("FR1/TILT5", INT_FR_1_TILT_5),
                      new Enum("FR1/TILT6", INT_FR_1_TILT_6),
                      new Enum("FR2/TILT1", INT_FR_2_TILT_1),
                      new Enum("FR2/TILT2", INT_FR_2_TILT_2),
                      new Enum("FR2/TILT3", INT_FR_2_TILT_3),
                      new Enum("FR2/TILT4", INT_FR_2_TILT_4),
                      new Enum("FR2/TILT5", INT_FR_2_TILT_5),
                      new Enum("FR2/TILT6", INT_FR_2_TILT_6),
                      new Enum("FR3/TILT1", INT_FR_3_TILT_1),
                      new Enum("FR3/TILT2", INT_FR_3_TILT_2),
                      new Enum("FR3/TILT3", INT_FR_3_TILT_3),
                      new Enum("FR3/TILT4", INT_FR_3_TILT_4),
                      new Enum("FR3/TILT5", INT_FR_3_TILT_5),
                      new Enum("FR3/TILT6", INT_FR_3_TILT_6),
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
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id newValue(java.lang.Object obj) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id) type.newValue( obj ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}

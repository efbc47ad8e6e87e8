package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one mHA element.
 *
 * This is a complex type.
 */
public interface MHADocument extends XmlObject
{
    /**
     * The schema type is resolved once, when the interface is first loaded, through the class
     * loader of this interface, so the compiled schema resources must be reachable from that
     * loader. The handle string must match the compiled type system exactly, or resolution fails
     * and every factory method below breaks.
     */
    public static final SchemaType type = (SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MHADocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhaba0fdoctype");
    
    /**
     * Gets the "mHA" element
     */
    MHADocument.MHA getMHA();
    
    /**
     * Sets the "mHA" element
     */
    void setMHA(MHADocument.MHA mha);
    
    /**
     * Appends and returns a new empty "mHA" element
     */
    MHADocument.MHA addNewMHA();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document bound to this schema type through the context class loader of
         * the current thread. It holds no mHA element until setMHA or addNewMHA is called.
         */
        public static MHADocument newInstance() {
          return (MHADocument) XmlBeans.getContextTypeLoader().newInstance( MHADocument.type, null );
        }
        
        /**
         * Same as the no-argument form, with the given options applied to the new instance; null
         * options behave as the no-argument form.
         */
        public static MHADocument newInstance( XmlOptions options ) {
          return (MHADocument) XmlBeans.getContextTypeLoader().newInstance( MHADocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static MHADocument parse( String xmlAsString ) throws XmlException {
          // Parses the text and requires the root to match this document type; malformed XML or a
          // root of another type raises XmlException. Every parse overload below follows this rule
          // and differs only in the input source.
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, MHADocument.type, null );
        }
        
        /**
         * Options such as validation or namespace handling apply to this parse only.
         */
        public static MHADocument parse( String xmlAsString, XmlOptions options ) throws XmlException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, MHADocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static MHADocument parse( File file ) throws XmlException, IOException {
          // Reads the whole file; an unreadable file raises IOException, bad content raises
          // XmlException.
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( file, MHADocument.type, null );
        }
        
        /**
         * As the file form above, with parse options.
         */
        public static MHADocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( file, MHADocument.type, options );
        }
        
        /**
         * Opens and reads from the URL; network or access failures surface as IOException.
         */
        public static MHADocument parse( URL u ) throws XmlException, IOException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( u, MHADocument.type, null );
        }
        
        /**
         * As the URL form above, with parse options.
         */
        public static MHADocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( u, MHADocument.type, options );
        }
        
        /**
         * Reads from the stream; the encoding is taken from the XML declaration.
         */
        public static MHADocument parse( InputStream is ) throws XmlException, IOException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( is, MHADocument.type, null );
        }
        
        /**
         * As the stream form above, with parse options.
         */
        public static MHADocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( is, MHADocument.type, options );
        }
        
        /**
         * Reads characters from the reader, so any byte decoding has already been done by the
         * reader.
         */
        public static MHADocument parse( Reader r ) throws XmlException, IOException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( r, MHADocument.type, null );
        }
        
        /**
         * As the reader form above, with parse options.
         */
        public static MHADocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( r, MHADocument.type, options );
        }
        
        /**
         * Builds the document from a StAX reader positioned at the content to load.
         */
        public static MHADocument parse( XMLStreamReader sr ) throws XmlException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( sr, MHADocument.type, null );
        }
        
        /**
         * As the StAX form above, with parse options.
         */
        public static MHADocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( sr, MHADocument.type, options );
        }
        
        /**
         * Builds the document from an existing DOM node; the node must hold an mHA root.
         */
        public static MHADocument parse( Node node ) throws XmlException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( node, MHADocument.type, null );
        }
        
        /**
         * As the DOM form above, with parse options.
         */
        public static MHADocument parse( Node node, XmlOptions options ) throws XmlException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( node, MHADocument.type, options );
        }
        
        /**
         * Parses from an XmlBeans input stream, which may also raise XMLStreamException.
         */
        public static MHADocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( xis, MHADocument.type, null );
        }
        
        /**
         * As the XmlBeans stream form above, with parse options.
         */
        public static MHADocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (MHADocument) XmlBeans.getContextTypeLoader().parse( xis, MHADocument.type, options );
        }
        
        /**
         * Wraps the stream so that events are checked against this document type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, MHADocument.type, null );
        }
        
        /**
         * As the validating wrapper above, with options applied to validation.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, MHADocument.type, options );
        }
        
        /**
         * The private constructor keeps the factory purely static.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML mHA element.
     *
     * This is a complex type.
     */
    public interface MHA extends XmlObject
    {
        /**
         * Resolves the element type from the same compiled type system as the document type; the
         * two must come from the same schema build to stay consistent.
         */
        public static final SchemaType type = (SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(MHA.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("mhaa201elemtype");
        
        /**
         * Gets the "inUse" element
         */
        int getInUse();
        
        /**
         * Gets (as xml) the "inUse" element
         */
        InUseDocument.InUse xgetInUse();
        
        /**
         * Sets the "inUse" element
         */
        void setInUse(int inUse);
        
        /**
         * Sets (as xml) the "inUse" element
         */
        void xsetInUse(InUseDocument.InUse inUse);
        
        /**
         * Gets the "mHAGain" element
         */
        int getMHAGain();
        
        /**
         * Gets (as xml) the "mHAGain" element
         */
        MHAGainDocument.MHAGain xgetMHAGain();
        
        /**
         * Sets the "mHAGain" element
         */
        void setMHAGain(int mhaGain);
        
        /**
         * Sets (as xml) the "mHAGain" element
         */
        void xsetMHAGain(MHAGainDocument.MHAGain mhaGain);
        
        /**
         * Gets the "serialNumber" element
         */
        String getSerialNumber();
        
        /**
         * Gets (as xml) the "serialNumber" element
         */
        SerialNumberDocument.SerialNumber xgetSerialNumber();
        
        /**
         * Sets the "serialNumber" element
         */
        void setSerialNumber(String serialNumber);
        
        /**
         * Sets (as xml) the "serialNumber" element
         */
        void xsetSerialNumber(SerialNumberDocument.SerialNumber serialNumber);
        
        /**
         * Gets the "productCode" element
         */
        String getProductCode();
        
        /**
         * Gets (as xml) the "productCode" element
         */
        ProductCodeDocument.ProductCode xgetProductCode();
        
        /**
         * Sets the "productCode" element
         */
        void setProductCode(String productCode);
        
        /**
         * Sets (as xml) the "productCode" element
         */
        void xsetProductCode(ProductCodeDocument.ProductCode productCode);
        
        /**
         * Gets the "mHAType" element
         */
        MHATypeDocument.MHAType.Enum getMHAType();
        
        /**
         * Gets (as xml) the "mHAType" element
         */
        MHATypeDocument.MHAType xgetMHAType();
        
        /**
         * Sets the "mHAType" element
         */
        void setMHAType(MHATypeDocument.MHAType.Enum mhaType);
        
        /**
         * Sets (as xml) the "mHAType" element
         */
        void xsetMHAType(MHATypeDocument.MHAType mhaType);
        
        /**
         * Gets the "wMHConnector" element
         */
        WMHConnectorDocument.WMHConnector.Enum getWMHConnector();
        
        /**
         * Gets (as xml) the "wMHConnector" element
         */
        WMHConnectorDocument.WMHConnector xgetWMHConnector();
        
        /**
         * Sets the "wMHConnector" element
         */
        void setWMHConnector(WMHConnectorDocument.WMHConnector.Enum wmhConnector);
        
        /**
         * Sets (as xml) the "wMHConnector" element
         */
        void xsetWMHConnector(WMHConnectorDocument.WMHConnector wmhConnector);
        
        /**
         * Gets the "uplinkDelay" element
         */
        int getUplinkDelay();
        
        /**
         * Gets (as xml) the "uplinkDelay" element
         */
        UplinkDelayDocument.UplinkDelay xgetUplinkDelay();
        
        /**
         * Sets the "uplinkDelay" element
         */
        void setUplinkDelay(int uplinkDelay);
        
        /**
         * Sets (as xml) the "uplinkDelay" element
         */
        void xsetUplinkDelay(UplinkDelayDocument.UplinkDelay uplinkDelay);
        
        /**
         * Gets the "downlinkDelay" element
         */
        int getDownlinkDelay();
        
        /**
         * Gets (as xml) the "downlinkDelay" element
         */
        DownlinkDelayDocument.DownlinkDelay xgetDownlinkDelay();
        
        /**
         * Sets the "downlinkDelay" element
         */
        void setDownlinkDelay(int downlinkDelay);
        
        /**
         * Sets (as xml) the "downlinkDelay" element
         */
        void xsetDownlinkDelay(DownlinkDelayDocument.DownlinkDelay downlinkDelay);
        
        /**
         * Gets the "mHAAlarmDetection" element
         */
        int getMHAAlarmDetection();
        
        /**
         * Gets (as xml) the "mHAAlarmDetection" element
         */
        MHAAlarmDetectionDocument.MHAAlarmDetection xgetMHAAlarmDetection();
        
        /**
         * Sets the "mHAAlarmDetection" element
         */
        void setMHAAlarmDetection(int mhaAlarmDetection);
        
        /**
         * Sets (as xml) the "mHAAlarmDetection" element
         */
        void xsetMHAAlarmDetection(MHAAlarmDetectionDocument.MHAAlarmDetection mhaAlarmDetection);
        
        /**
         * Gets the "alarmThresholdLevel" element
         */
        int getAlarmThresholdLevel();
        
        /**
         * Gets (as xml) the "alarmThresholdLevel" element
         */
        AlarmThresholdLevelDocument.AlarmThresholdLevel xgetAlarmThresholdLevel();
        
        /**
         * Sets the "alarmThresholdLevel" element
         */
        void setAlarmThresholdLevel(int alarmThresholdLevel);
        
        /**
         * Sets (as xml) the "alarmThresholdLevel" element
         */
        void xsetAlarmThresholdLevel(AlarmThresholdLevelDocument.AlarmThresholdLevel alarmThresholdLevel);
        
        /**
         * Gets the "scannedAntennaInterface" element
         */
        ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface();
        
        /**
         * Gets (as xml) the "scannedAntennaInterface" element
         */
        ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface();
        
        /**
         * Sets the "scannedAntennaInterface" element
         */
        void setScannedAntennaInterface(ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface);
        
        /**
         * Sets (as xml) the "scannedAntennaInterface" element
         */
        void xsetScannedAntennaInterface(ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface);
        
        /**
         * Gets the "connection" element
         */
        ConnectionDocument.Connection.Enum getConnection();
        
        /**
         * Gets (as xml) the "connection" element
         */
        ConnectionDocument.Connection xgetConnection();
        
        /**
         * Sets the "connection" element
         */
        void setConnection(ConnectionDocument.Connection.Enum connection);
        
        /**
         * Sets (as xml) the "connection" element
         */
        void xsetConnection(ConnectionDocument.Connection connection);
        
        /**
         * Gets the "active" element
         */
        int getActive();
        
        /**
         * Gets (as xml) the "active" element
         */
        ActiveDocument.Active xgetActive();
        
        /**
         * Sets the "active" element
         */
        void setActive(int active);
        
        /**
         * Sets (as xml) the "active" element
         */
        void xsetActive(ActiveDocument.Active active);
        
        /**
         * Gets the "LNANumber" element
         */
        LNANumberDocument.LNANumber.Enum getLNANumber();
        
        /**
         * Gets (as xml) the "LNANumber" element
         */
        LNANumberDocument.LNANumber xgetLNANumber();
        
        /**
         * Sets the "LNANumber" element
         */
        void setLNANumber(LNANumberDocument.LNANumber.Enum lnaNumber);
        
        /**
         * Sets (as xml) the "LNANumber" element
         */
        void xsetLNANumber(LNANumberDocument.LNANumber lnaNumber);
        
        /**
         * Gets the "antBandList" element
         */
        AntBandListDocument.AntBandList getAntBandList();
        
        /**
         * True if has "antBandList" element
         */
        boolean isSetAntBandList();
        
        /**
         * Sets the "antBandList" element
         */
        void setAntBandList(AntBandListDocument.AntBandList antBandList);
        
        /**
         * Appends and returns a new empty "antBandList" element
         */
        AntBandListDocument.AntBandList addNewAntBandList();
        
        /**
         * Unsets the "antBandList" element
         */
        void unsetAntBandList();
        
        /**
         * Gets the "antBearing" element
         */
        int getAntBearing();
        
        /**
         * Gets (as xml) the "antBearing" element
         */
        AntBearingDocument.AntBearing xgetAntBearing();
        
        /**
         * True if has "antBearing" element
         */
        boolean isSetAntBearing();
        
        /**
         * Sets the "antBearing" element
         */
        void setAntBearing(int antBearing);
        
        /**
         * Sets (as xml) the "antBearing" element
         */
        void xsetAntBearing(AntBearingDocument.AntBearing antBearing);
        
        /**
         * Unsets the "antBearing" element
         */
        void unsetAntBearing();
        
        /**
         * Gets the "antModel" element
         */
        String getAntModel();
        
        /**
         * Gets (as xml) the "antModel" element
         */
        AntModelDocument.AntModel xgetAntModel();
        
        /**
         * True if has "antModel" element
         */
        boolean isSetAntModel();
        
        /**
         * Sets the "antModel" element
         */
        void setAntModel(String antModel);
        
        /**
         * Sets (as xml) the "antModel" element
         */
        void xsetAntModel(AntModelDocument.AntModel antModel);
        
        /**
         * Unsets the "antModel" element
         */
        void unsetAntModel();
        
        /**
         * Gets the "antSerial" element
         */
        String getAntSerial();
        
        /**
         * Gets (as xml) the "antSerial" element
         */
        AntSerialDocument.AntSerial xgetAntSerial();
        
        /**
         * True if has "antSerial" element
         */
        boolean isSetAntSerial();
        
        /**
         * Sets the "antSerial" element
         */
        void setAntSerial(String antSerial);
        
        /**
         * Sets (as xml) the "antSerial" element
         */
        void xsetAntSerial(AntSerialDocument.AntSerial antSerial);
        
        /**
         * Unsets the "antSerial" element
         */
        void unsetAntSerial();
        
        /**
         * Gets the "baseStationID" element
         */
        String getBaseStationID();
        
        /**
         * Gets (as xml) the "baseStationID" element
         */
        BaseStationIDDocument.BaseStationID xgetBaseStationID();
        
        /**
         * True if has "baseStationID" element
         */
        boolean isSetBaseStationID();
        
        /**
         * Sets the "baseStationID" element
         */
        void setBaseStationID(String baseStationID);
        
        /**
         * Sets (as xml) the "baseStationID" element
         */
        void xsetBaseStationID(BaseStationIDDocument.BaseStationID baseStationID);
        
        /**
         * Unsets the "baseStationID" element
         */
        void unsetBaseStationID();
        
        /**
         * Gets the "installDate" element
         */
        String getInstallDate();
        
        /**
         * Gets (as xml) the "installDate" element
         */
        InstallDateDocument.InstallDate xgetInstallDate();
        
        /**
         * True if has "installDate" element
         */
        boolean isSetInstallDate();
        
        /**
         * Sets the "installDate" element
         */
        void setInstallDate(String installDate);
        
        /**
         * Sets (as xml) the "installDate" element
         */
        void xsetInstallDate(InstallDateDocument.InstallDate installDate);
        
        /**
         * Unsets the "installDate" element
         */
        void unsetInstallDate();
        
        /**
         * Gets the "installerID" element
         */
        String getInstallerID();
        
        /**
         * Gets (as xml) the "installerID" element
         */
        InstallerIDDocument.InstallerID xgetInstallerID();
        
        /**
         * True if has "installerID" element
         */
        boolean isSetInstallerID();
        
        /**
         * Sets the "installerID" element
         */
        void setInstallerID(String installerID);
        
        /**
         * Sets (as xml) the "installerID" element
         */
        void xsetInstallerID(InstallerIDDocument.InstallerID installerID);
        
        /**
         * Unsets the "installerID" element
         */
        void unsetInstallerID();
        
        /**
         * Gets the "sectorID" element
         */
        String getSectorID();
        
        /**
         * Gets (as xml) the "sectorID" element
         */
        SectorIDDocument.SectorID xgetSectorID();
        
        /**
         * True if has "sectorID" element
         */
        boolean isSetSectorID();
        
        /**
         * Sets the "sectorID" element
         */
        void setSectorID(String sectorID);
        
        /**
         * Sets (as xml) the "sectorID" element
         */
        void xsetSectorID(SectorIDDocument.SectorID sectorID);
        
        /**
         * Unsets the "sectorID" element
         */
        void unsetSectorID();
        
        /**
         * Gets the "Id" attribute
         */
        MHADocument.MHA.Id.Enum getId();
        
        /**
         * Gets (as xml) the "Id" attribute
         */
        MHADocument.MHA.Id xgetId();
        
        /**
         * Sets the "Id" attribute
         */
        void setId(MHADocument.MHA.Id.Enum id);
        
        /**
         * Sets (as xml) the "Id" attribute
         */
        void xsetId(MHADocument.MHA.Id id);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached mHA element of this type; it is not attached to any document
             * until passed to setMHA.
             */
            public static MHADocument.MHA newInstance() {
              return (MHADocument.MHA) XmlBeans.getContextTypeLoader().newInstance( MHADocument.MHA.type, null );
            }
            
            /**
             * As the no-argument form, with options applied to the new element.
             */
            public static MHADocument.MHA newInstance( XmlOptions options ) {
              return (MHADocument.MHA) XmlBeans.getContextTypeLoader().newInstance( MHADocument.MHA.type, options );
            }
            
            /**
             * The private constructor keeps the factory purely static.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML Id(@).
         *
         * This is an atomic type that is a restriction of MHADocument$MHA$Id.
         */
        public interface Id extends XmlString
        {
            /**
             * Resolves the attribute's restricted string type; its allowed values are the
             * enumeration strings listed below.
             */
            public static final SchemaType type = (SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Id.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("idc45cattrtype");
            
            /**
             * Returns the enumeration entry for the current string value of the attribute; a value
             * outside the listed strings has no entry.
             */
            org.apache.xmlbeans.StringEnumAbstractBase enumValue();
            /**
             * Sets the attribute from an enumeration entry, storing that entry's string form.
             */
            void set(org.apache.xmlbeans.StringEnumAbstractBase e);
            
            /**
             * Each constant is looked up by its exact schema string, so the spelling, case and
             * slash must match the table entry below; a mismatch leaves the constant null without
             * any error at class load.
             */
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
            
            /**
             * These mirror the Enum int codes so callers can write Id.INT_EXTERNAL without naming
             * the nested Enum class; they are compile-time copies and change only when the Enum
             * codes change.
             */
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
             * Enumeration value class for MHADocument$MHA$Id.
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
                public static Enum forString( String s )
                    { return (Enum) table.forString( s ); }
                
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt( int i )
                    { return (Enum) table.forInt( i ); }
                
                /**
                 * Private so that the table holds the only instances; this is what makes identity
                 * comparison between enum values valid.
                 */
                private Enum( String s, int i )
                    { super( s, i ); }
                
                /**
                 * These codes are the values returned by intValue and used in switch statements.
                 * Callers that switch on them depend on the numbers staying fixed, for example
                 * "FR2/MHA1" is always 7 and "EXTERNAL" is 19. Renumbering changes the meaning of
                 * any stored or switched int.
                 */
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
                
                /**
                 * The int codes run 1 to 19 in the same order as the schema values; forInt and
                 * forString look entries up in this table, so every constant declared above must
                 * also appear here, or forString returns null and the static constants in Id
                 * become null. Adding a value means adding a code, a table entry and the matching
                 * constant in Id, keeping each code unique.
                 */
                public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                    new org.apache.xmlbeans.StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                        new Enum( "FR1/MHA1", INT_FR_1_MHA_1 ),
                        new Enum( "FR1/MHA2", INT_FR_1_MHA_2 ),
                        new Enum( "FR1/MHA3", INT_FR_1_MHA_3 ),
                        new Enum( "FR1/MHA4", INT_FR_1_MHA_4 ),
                        new Enum( "FR1/MHA5", INT_FR_1_MHA_5 ),
                        new Enum( "FR1/MHA6", INT_FR_1_MHA_6 ),
                        new Enum( "FR2/MHA1", INT_FR_2_MHA_1 ),
                        new Enum( "FR2/MHA2", INT_FR_2_MHA_2 ),
                        new Enum( "FR2/MHA3", INT_FR_2_MHA_3 ),
                        new Enum( "FR2/MHA4", INT_FR_2_MHA_4 ),
                        new Enum( "FR2/MHA5", INT_FR_2_MHA_5 ),
                        new Enum( "FR2/MHA6", INT_FR_2_MHA_6 ),
                        new Enum( "FR3/MHA1", INT_FR_3_MHA_1 ),
                        new Enum( "FR3/MHA2", INT_FR_3_MHA_2 ),
                        new Enum( "FR3/MHA3", INT_FR_3_MHA_3 ),
                        new Enum( "FR3/MHA4", INT_FR_3_MHA_4 ),
                        new Enum( "FR3/MHA5", INT_FR_3_MHA_5 ),
                        new Enum( "FR3/MHA6", INT_FR_3_MHA_6 ),
                        new Enum( "EXTERNAL", INT_EXTERNAL ),
                    }
                );
                /**
                 * Serialization keeps the enum singletons unique: readResolve maps a deserialized
                 * copy back to the table entry with the same int, so == comparison still holds
                 * after a round trip. If the table lookup ever misses, forInt returns null and
                 * deserialization yields null rather than a new instance.
                 */
                private static final long serialVersionUID = 1L;
                private java.lang.Object readResolve() { return forInt( intValue() ); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Converts the given object to an Id value of this type; a string outside the
                 * enumeration is not a valid Id.
                 */
                public static MHADocument.MHA.Id newValue( Object obj ) {
                  return (Id) type.newValue( obj ); }
                
                /**
                 * Creates an empty Id value; it holds no enumeration entry until set.
                 */
                public static MHADocument.MHA.Id newInstance() {
                  return (MHADocument.MHA.Id) XmlBeans.getContextTypeLoader().newInstance( MHADocument.MHA.Id.type, null );
                }
                
                /**
                 * As the no-argument form, with options applied to the new value.
                 */
                public static MHADocument.MHA.Id newInstance( XmlOptions options ) {
                  return (MHADocument.MHA.Id) XmlBeans.getContextTypeLoader().newInstance( MHADocument.MHA.Id.type, options );
                }
                
                /**
                 * The private constructor keeps the factory purely static.
                 */
                private Factory() { } // No instance of this class allowed
            }
        }
    }
}

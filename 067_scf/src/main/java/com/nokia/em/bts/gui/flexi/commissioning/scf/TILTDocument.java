package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one TILT element.
 *
 * This is a complex type.
 */
public interface TILTDocument extends XmlObject
{
    /**
     * The schema type is resolved once, when the interface is first initialised, so the lookup
     * below runs before any factory method can be used. The cached class in ClassLookup is loaded
     * lazily, and its class loader is the one asked for the compiled type system. If that class or
     * the type system is not on that loader's path, initialisation fails and every later use of
     * TILTDocument fails with it.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader((ClassLookup.tiltDocumentClass == null ? (ClassLookup.tiltDocumentClass = ClassLookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument")) : ClassLookup.tiltDocumentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("tilte358doctype");
    
    /**
     * Gets the "TILT" element
     */
    TILTDocument.TILT getTILT();
    
    /**
     * Sets the "TILT" element
     */
    void setTILT(TILTDocument.TILT tilt);
    
    /**
     * Appends and returns a new empty "TILT" element
     */
    TILTDocument.TILT addNewTILT();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * This creates an empty document of this type through the context type loader. No TILT
         * element exists until setTILT or addNewTILT is called.
         */
        public static TILTDocument newInstance() {
          return (TILTDocument) XmlBeans.getContextTypeLoader().newInstance( TILTDocument.type, null );
        }
        
        /**
         * The options are passed unchanged to the type loader. A null value behaves like the
         * overload without options.
         */
        public static TILTDocument newInstance( XmlOptions options ) {
          return (TILTDocument) XmlBeans.getContextTypeLoader().newInstance( TILTDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static TILTDocument parse( java.lang.String xmlAsString ) throws XmlException {
          // Every parse overload asks the loader for TILTDocument.type and casts the result. Input
          // that parses as some other document type can make the cast fail with a
          // ClassCastException, while malformed XML raises XmlException.
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TILTDocument.type, null );
        }
        
        /**
         * This is the same as the string overload, except that the options go to the loader.
         */
        public static TILTDocument parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException {
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TILTDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static TILTDocument parse( File file ) throws XmlException, IOException {
          // The file is read and parsed in one call. Read errors surface as IOException and parse
          // errors as XmlException.
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( file, TILTDocument.type, null );
        }
        
        /**
         * This is the file overload with options passed through.
         */
        public static TILTDocument parse( File file, XmlOptions options ) throws XmlException, IOException {
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( file, TILTDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static TILTDocument parse( URL u ) throws XmlException, IOException {
          // The URL is opened and read by the loader. Network or access failures surface as
          // IOException.
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( u, TILTDocument.type, null );
        }
        
        /**
         * This is the URL overload with options passed through.
         */
        public static TILTDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( u, TILTDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static TILTDocument parse( InputStream is ) throws XmlException, IOException {
          // The stream is consumed by the parser. These methods do not close it, so the caller
          // still owns it.
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( is, TILTDocument.type, null );
        }
        
        /**
         * This is the stream overload with options passed through.
         */
        public static TILTDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( is, TILTDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static TILTDocument parse( Reader r ) throws XmlException, IOException {
          // The reader is consumed by the parser. These methods do not close it, so the caller
          // still owns it.
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( r, TILTDocument.type, null );
        }
        
        /**
         * This is the reader overload with options passed through.
         */
        public static TILTDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( r, TILTDocument.type, options );
        }
        
        /** @param sr an XMLStreamReader to use as the source of events for the parser */
        public static TILTDocument parse( XMLStreamReader sr ) throws XmlException {
          // The document is built from the events the reader supplies from its current position.
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( sr, TILTDocument.type, null );
        }
        
        /**
         * This is the XMLStreamReader overload with options passed through.
         */
        public static TILTDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( sr, TILTDocument.type, options );
        }
        
        /** @param node the Node to use as the source of events for the parser */
        public static TILTDocument parse( Node node ) throws XmlException {
          // The document is built by walking the given DOM node.
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( node, TILTDocument.type, null );
        }
        
        /**
         * This is the DOM overload with options passed through.
         */
        public static TILTDocument parse( Node node, XmlOptions options ) throws XmlException {
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( node, TILTDocument.type, options );
        }
        
        /**
         * This parses from the older xmlbeans XMLInputStream event API. Stream-level failures
         * surface as XMLStreamException.
         */
        public static TILTDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( xis, TILTDocument.type, null );
        }
        
        /**
         * This is the XMLInputStream overload with options passed through.
         */
        public static TILTDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return (TILTDocument) XmlBeans.getContextTypeLoader().parse( xis, TILTDocument.type, options );
        }
        
        /**
         * This wraps the input so that its events are checked against TILTDocument.type while they
         * are read. It does not build a document.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TILTDocument.type, null );
        }
        
        /**
         * This is the validating wrapper with options passed through.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TILTDocument.type, options );
        }
        
        /**
         * The private constructor keeps this class as a holder for static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML TILT element.
     *
     * This is a complex type.
     */
    public interface TILT extends XmlObject
    {
        /**
         * This resolves the element type of TILT in the same type system as the document. It uses
         * its own cached class, so loading it does not depend on the document type having been
         * resolved first.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader((ClassLookup.tiltClass == null ? (ClassLookup.tiltClass = ClassLookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument$TILT")) : ClassLookup.tiltClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("tiltf05felemtype");
        
        /**
         * Gets the "InUse" element
         */
        int getInUse();
        
        /**
         * Gets (as xml) the "InUse" element
         */
        InUseDocument.InUse xgetInUse();
        
        /**
         * Sets the "InUse" element
         */
        void setInUse(int inUse);
        
        /**
         * Sets (as xml) the "InUse" element
         */
        void xsetInUse(InUseDocument.InUse inUse);
        
        /**
         * Gets the "SerialNumber" element
         */
        java.lang.String getSerialNumber();
        
        /**
         * Gets (as xml) the "SerialNumber" element
         */
        SerialNumberDocument.SerialNumber xgetSerialNumber();
        
        /**
         * Sets the "SerialNumber" element
         */
        void setSerialNumber(java.lang.String serialNumber);
        
        /**
         * Sets (as xml) the "SerialNumber" element
         */
        void xsetSerialNumber(SerialNumberDocument.SerialNumber serialNumber);
        
        /**
         * Gets the "ProductCode" element
         */
        java.lang.String getProductCode();
        
        /**
         * Gets (as xml) the "ProductCode" element
         */
        ProductCodeDocument.ProductCode xgetProductCode();
        
        /**
         * Sets the "ProductCode" element
         */
        void setProductCode(java.lang.String productCode);
        
        /**
         * Sets (as xml) the "ProductCode" element
         */
        void xsetProductCode(ProductCodeDocument.ProductCode productCode);
        
        /**
         * Gets the "ScannedAntennaInterface" element
         */
        ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface();
        
        /**
         * Gets (as xml) the "ScannedAntennaInterface" element
         */
        ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface();
        
        /**
         * Sets the "ScannedAntennaInterface" element
         */
        void setScannedAntennaInterface(ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface);
        
        /**
         * Sets (as xml) the "ScannedAntennaInterface" element
         */
        void xsetScannedAntennaInterface(ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface);
        
        /**
         * Gets the "Connection" element
         */
        ConnectionDocument.Connection.Enum getConnection();
        
        /**
         * Gets (as xml) the "Connection" element
         */
        ConnectionDocument.Connection xgetConnection();
        
        /**
         * Sets the "Connection" element
         */
        void setConnection(ConnectionDocument.Connection.Enum connection);
        
        /**
         * Sets (as xml) the "Connection" element
         */
        void xsetConnection(ConnectionDocument.Connection connection);
        
        /**
         * Gets the "Active" element
         */
        int getActive();
        
        /**
         * Gets (as xml) the "Active" element
         */
        ActiveDocument.Active xgetActive();
        
        /**
         * Sets the "Active" element
         */
        void setActive(int active);
        
        /**
         * Sets (as xml) the "Active" element
         */
        void xsetActive(ActiveDocument.Active active);
        
        /**
         * Gets the "AntBandList" element
         */
        AntBandListDocument.AntBandList getAntBandList();
        
        /**
         * True if has "AntBandList" element
         */
        boolean isSetAntBandList();
        
        /**
         * Sets the "AntBandList" element
         */
        void setAntBandList(AntBandListDocument.AntBandList antBandList);
        
        /**
         * Appends and returns a new empty "AntBandList" element
         */
        AntBandListDocument.AntBandList addNewAntBandList();
        
        /**
         * Unsets the "AntBandList" element
         */
        void unsetAntBandList();
        
        /**
         * Gets the "AntBearing" element
         */
        int getAntBearing();
        
        /**
         * Gets (as xml) the "AntBearing" element
         */
        AntBearingDocument.AntBearing xgetAntBearing();
        
        /**
         * True if has "AntBearing" element
         */
        boolean isSetAntBearing();
        
        /**
         * Sets the "AntBearing" element
         */
        void setAntBearing(int antBearing);
        
        /**
         * Sets (as xml) the "AntBearing" element
         */
        void xsetAntBearing(AntBearingDocument.AntBearing antBearing);
        
        /**
         * Unsets the "AntBearing" element
         */
        void unsetAntBearing();
        
        /**
         * Gets the "AntModel" element
         */
        java.lang.String getAntModel();
        
        /**
         * Gets (as xml) the "AntModel" element
         */
        AntModelDocument.AntModel xgetAntModel();
        
        /**
         * True if has "AntModel" element
         */
        boolean isSetAntModel();
        
        /**
         * Sets the "AntModel" element
         */
        void setAntModel(java.lang.String antModel);
        
        /**
         * Sets (as xml) the "AntModel" element
         */
        void xsetAntModel(AntModelDocument.AntModel antModel);
        
        /**
         * Unsets the "AntModel" element
         */
        void unsetAntModel();
        
        /**
         * Gets the "AntSerial" element
         */
        java.lang.String getAntSerial();
        
        /**
         * Gets (as xml) the "AntSerial" element
         */
        AntSerialDocument.AntSerial xgetAntSerial();
        
        /**
         * True if has "AntSerial" element
         */
        boolean isSetAntSerial();
        
        /**
         * Sets the "AntSerial" element
         */
        void setAntSerial(java.lang.String antSerial);
        
        /**
         * Sets (as xml) the "AntSerial" element
         */
        void xsetAntSerial(AntSerialDocument.AntSerial antSerial);
        
        /**
         * Unsets the "AntSerial" element
         */
        void unsetAntSerial();
        
        /**
         * Gets the "BaseStationID" element
         */
        java.lang.String getBaseStationID();
        
        /**
         * Gets (as xml) the "BaseStationID" element
         */
        BaseStationIDDocument.BaseStationID xgetBaseStationID();
        
        /**
         * True if has "BaseStationID" element
         */
        boolean isSetBaseStationID();
        
        /**
         * Sets the "BaseStationID" element
         */
        void setBaseStationID(java.lang.String baseStationID);
        
        /**
         * Sets (as xml) the "BaseStationID" element
         */
        void xsetBaseStationID(BaseStationIDDocument.BaseStationID baseStationID);
        
        /**
         * Unsets the "BaseStationID" element
         */
        void unsetBaseStationID();
        
        /**
         * Gets the "InstallDate" element
         */
        java.lang.String getInstallDate();
        
        /**
         * Gets (as xml) the "InstallDate" element
         */
        InstallDateDocument.InstallDate xgetInstallDate();
        
        /**
         * True if has "InstallDate" element
         */
        boolean isSetInstallDate();
        
        /**
         * Sets the "InstallDate" element
         */
        void setInstallDate(java.lang.String installDate);
        
        /**
         * Sets (as xml) the "InstallDate" element
         */
        void xsetInstallDate(InstallDateDocument.InstallDate installDate);
        
        /**
         * Unsets the "InstallDate" element
         */
        void unsetInstallDate();
        
        /**
         * Gets the "InstallerID" element
         */
        java.lang.String getInstallerID();
        
        /**
         * Gets (as xml) the "InstallerID" element
         */
        InstallerIDDocument.InstallerID xgetInstallerID();
        
        /**
         * True if has "InstallerID" element
         */
        boolean isSetInstallerID();
        
        /**
         * Sets the "InstallerID" element
         */
        void setInstallerID(java.lang.String installerID);
        
        /**
         * Sets (as xml) the "InstallerID" element
         */
        void xsetInstallerID(InstallerIDDocument.InstallerID installerID);
        
        /**
         * Unsets the "InstallerID" element
         */
        void unsetInstallerID();
        
        /**
         * Gets the "SectorID" element
         */
        java.lang.String getSectorID();
        
        /**
         * Gets (as xml) the "SectorID" element
         */
        SectorIDDocument.SectorID xgetSectorID();
        
        /**
         * True if has "SectorID" element
         */
        boolean isSetSectorID();
        
        /**
         * Sets the "SectorID" element
         */
        void setSectorID(java.lang.String sectorID);
        
        /**
         * Sets (as xml) the "SectorID" element
         */
        void xsetSectorID(SectorIDDocument.SectorID sectorID);
        
        /**
         * Unsets the "SectorID" element
         */
        void unsetSectorID();
        
        /**
         * Gets the "AntHeight" element
         */
        int getAntHeight();
        
        /**
         * Gets (as xml) the "AntHeight" element
         */
        AntHeightDocument.AntHeight xgetAntHeight();
        
        /**
         * True if has "AntHeight" element
         */
        boolean isSetAntHeight();
        
        /**
         * Sets the "AntHeight" element
         */
        void setAntHeight(int antHeight);
        
        /**
         * Sets (as xml) the "AntHeight" element
         */
        void xsetAntHeight(AntHeightDocument.AntHeight antHeight);
        
        /**
         * Unsets the "AntHeight" element
         */
        void unsetAntHeight();
        
        /**
         * Gets the "AntLocation" element
         */
        int getAntLocation();
        
        /**
         * Gets (as xml) the "AntLocation" element
         */
        AntLocationDocument.AntLocation xgetAntLocation();
        
        /**
         * True if has "AntLocation" element
         */
        boolean isSetAntLocation();
        
        /**
         * Sets the "AntLocation" element
         */
        void setAntLocation(int antLocation);
        
        /**
         * Sets (as xml) the "AntLocation" element
         */
        void xsetAntLocation(AntLocationDocument.AntLocation antLocation);
        
        /**
         * Unsets the "AntLocation" element
         */
        void unsetAntLocation();
        
        /**
         * Gets the "AntTechnology" element
         */
        AntTechnologyDocument.AntTechnology.Enum getAntTechnology();
        
        /**
         * Gets (as xml) the "AntTechnology" element
         */
        AntTechnologyDocument.AntTechnology xgetAntTechnology();
        
        /**
         * True if has "AntTechnology" element
         */
        boolean isSetAntTechnology();
        
        /**
         * Sets the "AntTechnology" element
         */
        void setAntTechnology(AntTechnologyDocument.AntTechnology.Enum antTechnology);
        
        /**
         * Sets (as xml) the "AntTechnology" element
         */
        void xsetAntTechnology(AntTechnologyDocument.AntTechnology antTechnology);
        
        /**
         * Unsets the "AntTechnology" element
         */
        void unsetAntTechnology();
        
        /**
         * Gets the "AntType" element
         */
        AntTypeDocument.AntType.Enum getAntType();
        
        /**
         * Gets (as xml) the "AntType" element
         */
        AntTypeDocument.AntType xgetAntType();
        
        /**
         * True if has "AntType" element
         */
        boolean isSetAntType();
        
        /**
         * Sets the "AntType" element
         */
        void setAntType(AntTypeDocument.AntType.Enum antType);
        
        /**
         * Sets (as xml) the "AntType" element
         */
        void xsetAntType(AntTypeDocument.AntType antType);
        
        /**
         * Unsets the "AntType" element
         */
        void unsetAntType();
        
        /**
         * Gets the "id" attribute
         */
        TILTDocument.TILT.Id.Enum getId();
        
        /**
         * Gets (as xml) the "id" attribute
         */
        TILTDocument.TILT.Id xgetId();
        
        /**
         * True if has "id" attribute
         */
        boolean isSetId();
        
        /**
         * Sets the "id" attribute
         */
        void setId(TILTDocument.TILT.Id.Enum id);
        
        /**
         * Sets (as xml) the "id" attribute
         */
        void xsetId(TILTDocument.TILT.Id id);
        
        /**
         * Unsets the "id" attribute
         */
        void unsetId();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * The element is created on its own, outside any document. Use TILTDocument.addNewTILT
             * to create one already attached to a document.
             */
            public static TILTDocument.TILT newInstance() {
              return (TILTDocument.TILT) XmlBeans.getContextTypeLoader().newInstance( TILTDocument.TILT.type, null );
            }
            
            /**
             * This is newInstance with options passed through to the loader.
             */
            public static TILTDocument.TILT newInstance( XmlOptions options ) {
              return (TILTDocument.TILT) XmlBeans.getContextTypeLoader().newInstance( TILTDocument.TILT.type, options );
            }
            
            /**
             * The private constructor keeps this class as a holder for static methods only.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML id(@).
         *
         * This is an atomic type that is a restriction of TILTDocument$TILT$Id.
         */
        public interface Id extends XmlString
        {
            /**
             * This resolves the type of the id attribute. Its values are limited to the
             * enumeration declared below.
             */
            public static final SchemaType type = (SchemaType)
                XmlBeans.typeSystemForClassLoader((ClassLookup.tiltIdClass == null ? (ClassLookup.tiltIdClass = ClassLookup.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument$TILT$Id")) : ClassLookup.tiltIdClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("ide7faattrtype");
            
            /**
             * This returns the attribute value as an enumeration constant, which can then be
             * compared with ==.
             */
            StringEnumAbstractBase enumValue();
            /**
             * This stores an enumeration constant as the attribute's string value.
             */
            void set( StringEnumAbstractBase e );
            
            /**
             * Each constant is fetched from the Enum table by its exact string. Spelling and case
             * must match the table entries, or forString returns null.
             */
            static final Enum FR_1_TILT_1 = Enum.forString( "FR1/TILT1" );
            static final Enum FR_1_TILT_2 = Enum.forString( "FR1/TILT2" );
            static final Enum FR_1_TILT_3 = Enum.forString( "FR1/TILT3" );
            static final Enum FR_1_TILT_4 = Enum.forString( "FR1/TILT4" );
            static final Enum FR_1_TILT_5 = Enum.forString( "FR1/TILT5" );
            static final Enum FR_1_TILT_6 = Enum.forString( "FR1/TILT6" );
            static final Enum FR_2_TILT_1 = Enum.forString( "FR2/TILT1" );
            static final Enum FR_2_TILT_2 = Enum.forString( "FR2/TILT2" );
            static final Enum FR_2_TILT_3 = Enum.forString( "FR2/TILT3" );
            static final Enum FR_2_TILT_4 = Enum.forString( "FR2/TILT4" );
            static final Enum FR_2_TILT_5 = Enum.forString( "FR2/TILT5" );
            static final Enum FR_2_TILT_6 = Enum.forString( "FR2/TILT6" );
            static final Enum FR_3_TILT_1 = Enum.forString( "FR3/TILT1" );
            static final Enum FR_3_TILT_2 = Enum.forString( "FR3/TILT2" );
            static final Enum FR_3_TILT_3 = Enum.forString( "FR3/TILT3" );
            static final Enum FR_3_TILT_4 = Enum.forString( "FR3/TILT4" );
            static final Enum FR_3_TILT_5 = Enum.forString( "FR3/TILT5" );
            static final Enum FR_3_TILT_6 = Enum.forString( "FR3/TILT6" );
            static final Enum EXTERNAL = Enum.forString( "EXTERNAL" );
            
            /**
             * These int constants mirror Enum's codes so that switch statements can use them
             * without naming the nested class.
             */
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
             * Enumeration value class for TILTDocument$TILT$Id.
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
             * public constructor. See the constant declarations
             * within this class for all the values.
             */
            static final class Enum extends StringEnumAbstractBase
            {
                /**
                 * Returns the enum value for a string, or null if none.
                 */
                public static Enum forString( java.lang.String s )
                    { return (Enum) table.forString( s ); }
                
                /**
                 * Returns the enum value corresponding to an int, or null if none.
                 */
                public static Enum forInt( int i )
                    { return (Enum) table.forInt( i ); }
                
                /**
                 * The constructor is private so that the table below holds the only instances,
                 * which keeps identity comparison with == valid.
                 */
                private Enum( java.lang.String s, int i )
                    { super( s, i ); }
                
                /**
                 * The codes run from 1 to 19 in table order. forInt returns null for any other
                 * value, including 0.
                 */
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
                
                /**
                 * Each string and each int must be unique in this table, because forString and
                 * forInt look values up in both directions here.
                 */
                public static final StringEnumAbstractBase.Table table =
                    new StringEnumAbstractBase.Table
                (
                    new Enum[]
                    {
                        new Enum( "FR1/TILT1", INT_FR_1_TILT_1 ),
                        new Enum( "FR1/TILT2", INT_FR_1_TILT_2 ),
                        new Enum( "FR1/TILT3", INT_FR_1_TILT_3 ),
                        new Enum( "FR1/TILT4", INT_FR_1_TILT_4 ),
                        new Enum( "FR1/TILT5", INT_FR_1_TILT_5 ),
                        new Enum( "FR1/TILT6", INT_FR_1_TILT_6 ),
                        new Enum( "FR2/TILT1", INT_FR_2_TILT_1 ),
                        new Enum( "FR2/TILT2", INT_FR_2_TILT_2 ),
                        new Enum( "FR2/TILT3", INT_FR_2_TILT_3 ),
                        new Enum( "FR2/TILT4", INT_FR_2_TILT_4 ),
                        new Enum( "FR2/TILT5", INT_FR_2_TILT_5 ),
                        new Enum( "FR2/TILT6", INT_FR_2_TILT_6 ),
                        new Enum( "FR3/TILT1", INT_FR_3_TILT_1 ),
                        new Enum( "FR3/TILT2", INT_FR_3_TILT_2 ),
                        new Enum( "FR3/TILT3", INT_FR_3_TILT_3 ),
                        new Enum( "FR3/TILT4", INT_FR_3_TILT_4 ),
                        new Enum( "FR3/TILT5", INT_FR_3_TILT_5 ),
                        new Enum( "FR3/TILT6", INT_FR_3_TILT_6 ),
                        new Enum( "EXTERNAL", INT_EXTERNAL ),
                    }
                );
                /**
                 * The codes serialize with the object, so changing them breaks compatibility with
                 * existing serialized values.
                 */
                private static final long serialVersionUID = 1L;
                /**
                 * After deserialization the object is replaced by the canonical constant with the
                 * same code, so == still works.
                 */
                private java.lang.Object readResolve() { return forInt( intValue() ); } 
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static TILTDocument.TILT.Id newValue(java.lang.Object obj) {
                  return (TILTDocument.TILT.Id) type.newValue( obj );
                }
                
                public static TILTDocument.TILT.Id newInstance() {
                  return (TILTDocument.TILT.Id) XmlBeans.getContextTypeLoader().newInstance( TILTDocument.TILT.Id.type, null );
                }
                
                public static TILTDocument.TILT.Id newInstance( XmlOptions options ) {
                  return (TILTDocument.TILT.Id) XmlBeans.getContextTypeLoader().newInstance( TILTDocument.TILT.Id.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
    }
}

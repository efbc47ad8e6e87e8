/*
 * Converts the transport model held by an ArielModelRootImpl to and from RAML configuration data.
 * readFrom wraps either a RAML stream or a single managed object in a RAMLFile and marks the model
 * groups available. parseManagedObjectsToModel then reads the MO classes in a fixed order, so that
 * parents such as the network element, the unit and the offline DCN model exist before their
 * children. Bad values are logged, recorded in the per-read ValidationContext and set
 * myContentIncorrectFlag; they do not stop the read. writeToRamlFile fills a CMData through the
 * write methods, then copies its MOs out in a fixed class and operation order, each stamped with
 * the configured version.
 */
package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.hw.NetworkElementImpl;
import com.nokia.em.bts.trs.model.hw.RackImpl;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SynchronizationImpl;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import java.util.Collection;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfigImpl;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import com.nokia.em.bts.trs.util.SubnetMask;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpAddressInfo;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroupImpl;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.em.bts.trs.model.security.IpSecConfigurationImpl;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicyImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.pmconf.PmAdministrationImpl;
import com.nokia.em.bts.trs.model.pmconf.PmConfigurationImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.nokia.em.bts.trs.model.dcn.RmRule;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.arieltrs.gui.main.ArielGlobalConstants;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.model.dcn.DscpEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket.LogMeanSyncValue;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import java.util.Collections;
import java.util.Comparator;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.security.CertificateManagerImpl;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;

/**
 * The instance fields carry per-read state: file type, validation context and the content flag.
 * readFrom resets this state at its start and the readers update it as they go. The model group
 * references are looked up once in the constructor and are shared by every reader and writer.
 */
public class LnFileHandler implements FileHandler {

    // Fields
    public static final String CREATE_OPERATION = "create";
    /**
     * Values of the RAML operation attribute. sortMoOperations writes the MOs of each class in the
     * order delete, then create, then update, then MOs that have no operation at all.
     */
    public static final String DELETE_OPERATION = "delete";
    public static final String UPDATE_OPERATION = "update";

    // Specifications of the MO (Managed Objects) MOC (Managed Object Class), MOI (Managed Object Instance)
    // and their operation (Create/Delete/Update)
    public static final String MOC_NE = "FTM";
    /**
     * MO class names as they appear in RAML. The static lookup tables, the parse order and the
     * write order all key on these same strings. Timing over packet uses the class name TOPIK.
     */
    public static final String MOC_UNIT = "UNIT";
    public static final String MOC_PPTT = "PPTT";
    public static final String MOC_ETHLK = "ETHLK";
    public static final String MOC_STPG = "STPG";
    public static final String MOC_IPNO = "IPNO";
    public static final String MOC_IEIF = "IEIF";
    public static final String MOC_IPRT = "IPRT";
    public static final String MOC_IHCP = "IHCP";
    public static final String MOC_INTP = "INTP";
    public static final String MOC_AMGR = "AMGR";
    public static final String MOC_IPRM = "IPRM";
    public static final String MOC_SYNC = "SYNC";
    public static final String MOC_TOP = "TOPIK";
    public static final String MOC_QOS = "QOS";
    public static final String MOC_CERTH = "CERTH";
    public static final String MOC_PMTNL = "PMTNL";

    // LMOIDs of objects allowed from scf file
    public static final String DN_LMOID_FTM = "DN:";

    /**
     * Model-side LMOIDs all start with "DN:", and convertLMOIDtoRelativeDN swaps that prefix for
     * the BTS root path. With BTS id 5 and the older root layout, "DN:IPNO-1" becomes
     * "LNBTS-5/FTM-1/IPNO-1".
     */
    public static final String DN_LMOID_SYNC = "DN:SYNC-1/STPG-1";
    public static final String DN_LMOID_IPNO = "DN:IPNO-1";
    public static final String DN_LMOID_IPRT = "DN:IPNO-1/IPRT-1";
    public static final String DN_LMOID_IHCP = "DN:IPNO-1/IHCP-1";
    public static final String DN_LMOID_IEIF = "DN:IPNO-1/IEIF-1";
    public static final String DN_LMOID_AMGR = "DN:AMGR-1";
    public static final String DN_LMOID_IPRM = "DN:IPNO-1/IPRM-1";
    /**
     * readUNIT passes this exact three-level LMOID to createUnit whatever distName the UNIT MO
     * carries, so every parsed unit gets the same LMOID.
     */
    public static final String FIXED_DN_LMOID_UNIT1 = "DN:EQHO-0/EQHO-1/UNIT-1";
    /**
     * writeUnits writes each unit under this single-level "DN:UNIT-1" form, not under the
     * three-level LMOID used while reading.
     */
    public static final String FIXED_DN_LMOID_FOR_UNIT1_WITHOUT_WBTS_AND_FTM = "DN:UNIT-1";
    public static final String DN_LMOID_SYNCH_ROOT = "DN:SYNC-1";
    public static final String DN_TOP="DN:IPNO-1/TOPIK-1";
    public static final String DN_CERTH="DN:CERTH-1";
    public static final String DN_PMTNL="DN:PMTNL-1";

    // SCF handling
    private String myRamlMoVersion = "";

    // Model instances
    private ArielModelRootImpl myRoot;
    /**
     * Each model group is cast to its Impl type once in the constructor, so the readers can call
     * the Impl setters without further casts. destroy nulls the root and the group fields it
     * lists.
     */
    private HwModelGroupImpl myHwModelGroup;
    private SyncModelGroupImpl mySyncModelGroup;
    private AtmModelGroupImpl myAtmModelGroup;
    private ImaModelGroupImpl myImaModelGroup;
    private DcnModelGroupImpl myDcnModelGroup;
    private IpRoutingModelGroupImpl myIpRoutingModelGroup;
    private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;
    private DhcpModelGroupImpl myDhcpModelGroup;
    private SystemTimeModelGroupImpl mySystemTimeModelGroup;
    private PseudowireModelGroupImpl myPseudowireModelGroup;
    private SecurityModelGroupImpl mySecurityModelGroup;
    private PmModelGroupImpl myPmModelGroup;
    private PmconfModelGroupImpl myPmconfModelGroup;
    private FractionalModelGroupImpl myFractionalModelGroup;

    // Lookup tables between model and script values
    /** Used to find out SCF name for Model UnitType value */
    private static final HashMap<Integer, String> myUnitTypeModelToScfMap = new HashMap<Integer, String>(8);
    /** Used to find out SCF name for Model PDH line type value */
    private static final HashMap<Integer, String> myPdhLineTypeModelToScfMap = new HashMap<Integer, String>(7);
    /** Used to find out SCF name for Model PDH LBO type value */
    private static final HashMap<Integer, String> myPdhLboModelToScfMap = new HashMap<Integer, String>(5);
    /** Used to find out SCF name for Model BER mode type value */
    private static final HashMap<Integer, String> myBerModeModelToScfMap = new HashMap<Integer, String>(5);
    /** Used to find out SCF name for Model timing over packet Frequency*/
    private static final HashMap<Integer, String> myFrequencyModelToScfMap = new HashMap<Integer, String>(4);
    /** Used to find out SCF name for Model timing over packet Log mean sync value */
    private static final HashMap<TimingOverPacket.LogMeanSyncValue, String> myLogMeanSyncValueModelToScfMap = new HashMap<TimingOverPacket.LogMeanSyncValue, String>(9);
    /** Used to find out SCF name for Model PHB ENUM value*/
    private static final HashMap<PhbEntry.PerHopBehaviour, String> myPhbModelValueToScfMap = new HashMap<PhbEntry.PerHopBehaviour, String>(5);
    /** Used to find out SCF name for Model traffic type ENUM value*/
    protected static final HashMap<TrafficTypeEntry.TrafficType, String> myTrafficTypeModelValueToScfMap = new HashMap<TrafficTypeEntry.TrafficType, String>(17);

    /** Used to find out Model value for SCF Unittype value */
    private static final HashMap<String, Integer> myUnitTypeScfToModelMap = new HashMap<String, Integer>(8);
    /** Used to find out model pdh line type value for SCF value */
    private static final HashMap<String, Integer> myPdhLineTypeScfToModelMap = new HashMap<String, Integer>(7);
    /** Used to find out model pdh lbo value for SCF value */
    private static final HashMap<String, Integer> myPdhLboScfToModelMap = new HashMap<String, Integer>(5);
    /** Used to find out model BER mode value for SCF value */
    private static final HashMap<String, Integer> myBerModeScfToModelMap = new HashMap<String, Integer>(5);
    /** Used to find out model pdh type value for SCF value */
    private static final HashMap<String, Integer> myPdhTypeScfToModelMap = new HashMap<String, Integer>(6);
    /** Used to find out model LogMeanSyncValue values ENUM for SCF integer value */
    private static final HashMap<String, TimingOverPacket.LogMeanSyncValue> myLogMeanSyncValueScfToModelMap = new HashMap<String, TimingOverPacket.LogMeanSyncValue>(9);
    /** Used to find out model for SCF PHB value */
    private static final HashMap<String, PhbEntry.PerHopBehaviour> myPhbValueScfToModelMap = new HashMap<String, PhbEntry.PerHopBehaviour>(5);
    /** Used to find out model for SCF traffic type value */
    private static final HashMap<String, TrafficTypeEntry.TrafficType> myTrafficTypeValueScfToModelMap = new HashMap<String, TrafficTypeEntry.TrafficType>(17);

    /**
     * Expected operation attribute for each MO class. isOperationAttributeCorrect consults it only
     * when myOperationAttributeValidationEnabled is set. IVIF is the only class here whose
     * expected operation is create.
     */
    private static final HashMap<String, String> myMoClassToOperation = new HashMap<String, String>(30);
    /**
     * Upper bound on the number of MOs per class, applied by getMosByClassAndOperation. Classes
     * missing from this table, such as IVIF, IPSECC and PMTNL, have no cap. For example, a file
     * with three IPRT objects keeps the first two and sets myContentIncorrectFlag.
     */
    private static final HashMap<String, Integer> myMoClassMaxInstances = new HashMap<String, Integer>(40);

    /**
     * Maps the class-level names, such as assuredForwardingClass4, to the AF1..AF4 behaviours used
     * by the queue weight list. myPhbValueScfToModelMap holds the per-subclass names instead, such
     * as assuredForwardingClass41.
     */
    private static Map<String, PhbEntry.PerHopBehaviour> myQueueWeightPhbValueScfToModelMap;

    //-------------------------- Fields end ----------------------------------//

    // Members
    protected static final int RULE_NAME_MAX_LENGTH = 40;
    private static final int MAX_ROUTES = 100;
    /**
     * 1 when reading from an InputStream and 3 when reading a single RAMLManagedObject. readFrom
     * rejects any other value. writeTo also records the value, but the output does not depend on
     * it.
     */
    private int myFileType;
    /**
     * Raised by any reader that drops or corrects a value. It is reset to false at the start of
     * each readFrom, so it reflects only the current read.
     */
    private boolean myContentIncorrectFlag = false;
    /**
     * When true, writePPTT adds unitNumber and interfaceNumber through setUnitAndIfParameters. It
     * starts as true.
     */
    private boolean myInsertOptionalUnitIfVpVcParameters = true;
    private Logger myLogger;
    private boolean myOldVersionAndNeedsConversionFlag = false;

    /**
     * Makes writeBooleanParameter emit "1"/"0" instead of "true"/"false". readBooleanParameter
     * accepts both forms whatever this is set to.
     */
    boolean myUseNumericalBooleanValue = false;

    boolean myIPFilterSupportEnabled = false;

    /**
     * When false, which is its initial value, operation attributes are not checked.
     * getMosByClassAndOperation then takes every MO of a class, readManagedObjects reads MOs with
     * no operation, and isOperationAttributeCorrect always answers true.
     */
    boolean myOperationAttributeValidationEnabled = false;

    /**
     * BTS id used to build the root DN on write. It stays "0" until setMyBTSId copies the device
     * id of BtsIpInfo at the start of writeModel.
     */
    private String myBTSId = "0";

    /**
     * Collects validation messages during one readFrom. It is created at the start of the read and
     * set back to null just before readFrom returns. Readers that call myContext.add therefore
     * only work while a readFrom is in progress.
     */
    private ValidationContext myContext;

    /**
     * Fills the translation tables once, at class load. Each model-to-file map has a file-to-model
     * partner. The partners leave out the UNKNOWN entries for value 0, so a file that says
     * PDH_LBO_UNKNOWN or BER_MODE_UNKNOWN fails the lookup and is flagged rather than stored.
     */
    static
    {
        // Map values from model to SCF file
        myUnitTypeModelToScfMap.put( new Integer( 16 ), "471720A" );
        // Only unit types 16 and 18 have file names. createUnit rejects any other unitType string,
        // and writeUnits gets no name from this map for any other configured type.
        myUnitTypeModelToScfMap.put( new Integer( 18 ), "471984A" );

        // Line types 12 and 13 are the unbalanced G704 variants. readPdhInterfacePdhLineType
        // stores these integers as the interface frame type, and writePPTT maps them back through
        // this table.
        myPdhLineTypeModelToScfMap.put( new Integer( 0 ), "PDH_LINE_TYPE_UNKNOWN" );
        myPdhLineTypeModelToScfMap.put( new Integer( 1 ), "PDH_LINE_TYPE_DOUBLE_FRAME_G704" );
        myPdhLineTypeModelToScfMap.put( new Integer( 2 ), "PDH_LINE_TYPE_MULTI_FRAME_G704" );
        myPdhLineTypeModelToScfMap.put( new Integer( 3 ), "PDH_LINE_TYPE_EXTENDED_MULTIFRAME" );
        myPdhLineTypeModelToScfMap.put( new Integer( 4 ), "PDH_LINE_TYPE_SUPERFRAME" );
        myPdhLineTypeModelToScfMap.put( new Integer( 5 ), "PDH_LINE_TYPE_EXTENDED_SUPERFRAME" );
        myPdhLineTypeModelToScfMap.put( new Integer( 6 ), "PDH_LINE_TYPE_FOUR_FRAME_MULTIFRAME" );
        myPdhLineTypeModelToScfMap.put( 12, "PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED" );
        myPdhLineTypeModelToScfMap.put( 13, "PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED" );

        // Line build-out names for model values 1..4, plus 0 for unknown. writePPTT emits pdhLbo
        // only for interfaces of type 2.
        myPdhLboModelToScfMap.put( new Integer( 0 ), "PDH_LBO_UNKNOWN" );
        myPdhLboModelToScfMap.put( new Integer( 1 ), "PDH_LBO_0" );
        myPdhLboModelToScfMap.put( new Integer( 2 ), "PDH_LBO_7_5" );
        myPdhLboModelToScfMap.put( new Integer( 3 ), "PDH_LBO_15" );
        myPdhLboModelToScfMap.put( new Integer( 4 ), "PDH_LBO_22_5" );

        // BER mode names for model values 1..4, plus 0 for unknown. readInterfaceBerMode uses the
        // reverse table, which has no unknown entry.
        myBerModeModelToScfMap.put( new Integer( 0 ), "BER_MODE_UNKNOWN" );
        myBerModeModelToScfMap.put( new Integer( 1 ), "BER_MODE_3" );
        myBerModeModelToScfMap.put( new Integer( 2 ), "BER_MODE_4" );
        myBerModeModelToScfMap.put( new Integer( 3 ), "BER_MODE_5" );
        myBerModeModelToScfMap.put( new Integer( 4 ), "BER_MODE_6" );

        // Frequency names for model values 1..4 of timing over packet.
        myFrequencyModelToScfMap.put( new Integer( 1 ), "twoMHz" );
        myFrequencyModelToScfMap.put( new Integer( 2 ), "twoMBit" );
        myFrequencyModelToScfMap.put( new Integer( 3 ), "oneandahalfMHz" );
        myFrequencyModelToScfMap.put( new Integer( 4 ), "sixtyfourkHz" );

        // Map values from SCF file to model
        myUnitTypeScfToModelMap.put( "471720A", new Integer( 16 ) );
        myUnitTypeScfToModelMap.put( "471984A", new Integer( 18 ) );

        // Reverse of the line type table, without PDH_LINE_TYPE_UNKNOWN. An unknown line type read
        // from a file is therefore logged and flagged instead of being stored as 0.
        myPdhLineTypeScfToModelMap.put( "PDH_LINE_TYPE_DOUBLE_FRAME_G704", new Integer( 1 ) );
        myPdhLineTypeScfToModelMap.put( "PDH_LINE_TYPE_MULTI_FRAME_G704", new Integer( 2 ) );
        myPdhLineTypeScfToModelMap.put( "PDH_LINE_TYPE_EXTENDED_MULTIFRAME", new Integer( 3 ) );
        myPdhLineTypeScfToModelMap.put( "PDH_LINE_TYPE_SUPERFRAME", new Integer( 4 ) );
        myPdhLineTypeScfToModelMap.put( "PDH_LINE_TYPE_EXTENDED_SUPERFRAME", new Integer( 5 ) );
        myPdhLineTypeScfToModelMap.put( "PDH_LINE_TYPE_FOUR_FRAME_MULTIFRAME", new Integer( 6 ) );
        myPdhLineTypeScfToModelMap.put( "PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED", 12 );
        myPdhLineTypeScfToModelMap.put( "PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED", 13 );

        myPdhLboScfToModelMap.put( "PDH_LBO_0", new Integer( 1 ) );
        myPdhLboScfToModelMap.put( "PDH_LBO_7_5", new Integer( 2 ) );
        myPdhLboScfToModelMap.put( "PDH_LBO_15", new Integer( 3 ) );
        myPdhLboScfToModelMap.put( "PDH_LBO_22_5", new Integer( 4 ) );

        myBerModeScfToModelMap.put( "BER_MODE_3", new Integer( 1 ) );
        myBerModeScfToModelMap.put( "BER_MODE_4", new Integer( 2 ) );
        myBerModeScfToModelMap.put( "BER_MODE_5", new Integer( 3 ) );
        myBerModeScfToModelMap.put( "BER_MODE_6", new Integer( 4 ) );

        // pdhType for each pdhLineType
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_DOUBLE_FRAME_G704", 1 );
        // Interface type for each line type. The balanced and unbalanced G704 frame variants give
        // 1, both superframe variants give 2, extended multiframe gives 3 and four-frame
        // multiframe gives 4. readPdhInterfacePdhLineType needs a hit in both this table and
        // myPdhLineTypeScfToModelMap, and writePPTT writes pdhLbo only for type 2.
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_MULTI_FRAME_G704", 1 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_FOUR_FRAME_MULTIFRAME", 4 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_EXTENDED_MULTIFRAME", 3 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_SUPERFRAME", 2 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_EXTENDED_SUPERFRAME", 2 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED", 1 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED", 1 );

        // Per-hop behaviour model value to SCF translation map
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.EF,  "expeditedForwarding" );

        // Each assured-forwarding class has three entries, one per subclass digit.
        // writeTrafficTypeEntries and writeDscpEntries take the pHB parameter value from this
        // table.
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF41,  "assuredForwardingClass41" );
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF42,  "assuredForwardingClass42" );
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF43,  "assuredForwardingClass43" );

        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF31,  "assuredForwardingClass31" );
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF32,  "assuredForwardingClass32" );
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF33,  "assuredForwardingClass33" );

        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF21,  "assuredForwardingClass21" );
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF22,  "assuredForwardingClass22" );
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF23,  "assuredForwardingClass23" );

        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF11,  "assuredForwardingClass11" );
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF12,  "assuredForwardingClass12" );
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.AF13,  "assuredForwardingClass13" );

        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.BE, "bestEffort" );

        // Per-hop behaviour SCF value to model translation map
        myPhbValueScfToModelMap.put("expeditedForwarding", PhbEntry.PerHopBehaviour.EF);

        // Inverse of the table above. readTrafficTypeEntries and readDscpEntries treat a name
        // missing from it as an error for that item.
        myPhbValueScfToModelMap.put("assuredForwardingClass41", PhbEntry.PerHopBehaviour.AF41);
        myPhbValueScfToModelMap.put("assuredForwardingClass42", PhbEntry.PerHopBehaviour.AF42);
        myPhbValueScfToModelMap.put("assuredForwardingClass43", PhbEntry.PerHopBehaviour.AF43);

        myPhbValueScfToModelMap.put("assuredForwardingClass31", PhbEntry.PerHopBehaviour.AF31);
        myPhbValueScfToModelMap.put("assuredForwardingClass32", PhbEntry.PerHopBehaviour.AF32);
        myPhbValueScfToModelMap.put("assuredForwardingClass33", PhbEntry.PerHopBehaviour.AF33);

        myPhbValueScfToModelMap.put("assuredForwardingClass21", PhbEntry.PerHopBehaviour.AF21);
        myPhbValueScfToModelMap.put("assuredForwardingClass22", PhbEntry.PerHopBehaviour.AF22);
        myPhbValueScfToModelMap.put("assuredForwardingClass23", PhbEntry.PerHopBehaviour.AF23);

        myPhbValueScfToModelMap.put("assuredForwardingClass11", PhbEntry.PerHopBehaviour.AF11);
        myPhbValueScfToModelMap.put("assuredForwardingClass12", PhbEntry.PerHopBehaviour.AF12);
        myPhbValueScfToModelMap.put("assuredForwardingClass13", PhbEntry.PerHopBehaviour.AF13);

        myPhbValueScfToModelMap.put( "bestEffort", PhbEntry.PerHopBehaviour.BE );

        // Queue weight per-hop behaviour classes
        myQueueWeightPhbValueScfToModelMap = new HashMap<String,PhbEntry.PerHopBehaviour>(5);
        // Used by readPhbEntries to resolve the parameter names in perHopBehaviourWeightList.
        // writePhbWeightList writes only the four class-level AF names and bestEffort, but this
        // map also accepts expeditedForwarding on read.
        myQueueWeightPhbValueScfToModelMap.put("expeditedForwarding", PhbEntry.PerHopBehaviour.EF);

        myQueueWeightPhbValueScfToModelMap.put("assuredForwardingClass4", PhbEntry.PerHopBehaviour.AF4);

        myQueueWeightPhbValueScfToModelMap.put("assuredForwardingClass3", PhbEntry.PerHopBehaviour.AF3);

        myQueueWeightPhbValueScfToModelMap.put("assuredForwardingClass2", PhbEntry.PerHopBehaviour.AF2);

        myQueueWeightPhbValueScfToModelMap.put("assuredForwardingClass1", PhbEntry.PerHopBehaviour.AF1);

        myQueueWeightPhbValueScfToModelMap.put( "bestEffort", PhbEntry.PerHopBehaviour.BE );

        // Traffic type model value to SCF translation map
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.CPLANE, "CPLANE" );
        // The traffic type file names equal the enum constant names. Besides giving the written
        // trafficType value, this map supplies the sort key that orders trafficTypesMap items
        // alphabetically.
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.MPLANE, "MPLANE" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.SPLANE, "SPLANE" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.GTPU_MPLANE, "GTPU_MPLANE" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.ICMP, "ICMP" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.QCI_1, "QCI_1" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.QCI_2, "QCI_2" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.QCI_3, "QCI_3" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.QCI_4, "QCI_4" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.QCI_5, "QCI_5" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.QCI_6, "QCI_6" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.QCI_7, "QCI_7" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.QCI_8, "QCI_8" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.QCI_9, "QCI_9" );
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.IKE, "IKE" );

        // Traffic type SCF value to model translation map
        myTrafficTypeValueScfToModelMap.put( "CPLANE", TrafficTypeEntry.TrafficType.CPLANE );
        // Inverse used by readTrafficTypeEntries. An unknown name leaves trafficType null, and
        // that item is rejected and flagged.
        myTrafficTypeValueScfToModelMap.put( "MPLANE", TrafficTypeEntry.TrafficType.MPLANE );
        myTrafficTypeValueScfToModelMap.put( "SPLANE", TrafficTypeEntry.TrafficType.SPLANE );
        myTrafficTypeValueScfToModelMap.put( "GTPU_MPLANE", TrafficTypeEntry.TrafficType.GTPU_MPLANE );
        myTrafficTypeValueScfToModelMap.put( "ICMP", TrafficTypeEntry.TrafficType.ICMP );
        myTrafficTypeValueScfToModelMap.put( "QCI_1", TrafficTypeEntry.TrafficType.QCI_1 );
        myTrafficTypeValueScfToModelMap.put( "QCI_2", TrafficTypeEntry.TrafficType.QCI_2 );
        myTrafficTypeValueScfToModelMap.put( "QCI_3", TrafficTypeEntry.TrafficType.QCI_3 );
        myTrafficTypeValueScfToModelMap.put( "QCI_4", TrafficTypeEntry.TrafficType.QCI_4 );
        myTrafficTypeValueScfToModelMap.put( "QCI_5", TrafficTypeEntry.TrafficType.QCI_5 );
        myTrafficTypeValueScfToModelMap.put( "QCI_6", TrafficTypeEntry.TrafficType.QCI_6 );
        myTrafficTypeValueScfToModelMap.put( "QCI_7", TrafficTypeEntry.TrafficType.QCI_7 );
        myTrafficTypeValueScfToModelMap.put( "QCI_8", TrafficTypeEntry.TrafficType.QCI_8 );
        myTrafficTypeValueScfToModelMap.put( "QCI_9", TrafficTypeEntry.TrafficType.QCI_9 );
        myTrafficTypeValueScfToModelMap.put( "IKE", TrafficTypeEntry.TrafficType.IKE );

        // Max instances on parsed MO types in ariel cfg files
        myMoClassMaxInstances.put( "FTM", new Integer( 1 ) );
        // The most MOs of each listed class allowed in one file. PPTT allows sixteen, ETHLK three,
        // IPRT two, and every other listed class one.
        myMoClassMaxInstances.put( "PPTT", new Integer( 16 ) );
        myMoClassMaxInstances.put( "ETHLK", new Integer( 3 ) );
        myMoClassMaxInstances.put( "STPG", new Integer( 1 ) );
        myMoClassMaxInstances.put( "IPNO", new Integer( 1 ) );
        myMoClassMaxInstances.put( "IEIF", new Integer( 1 ) );
        myMoClassMaxInstances.put( "IPRT", new Integer( 2 ) );
        myMoClassMaxInstances.put( "IHCP", new Integer( 1 ) );
        myMoClassMaxInstances.put( "INTP", new Integer( 1 ) );
        myMoClassMaxInstances.put( "AMGR", new Integer( 1 ) );
        myMoClassMaxInstances.put( "IPRM", new Integer( 1 ) );
        myMoClassMaxInstances.put( "TOPIK", new Integer( 1 ) );
        myMoClassMaxInstances.put( "CERTH", new Integer( 1 ) );
        myMoClassMaxInstances.put( "QOS", new Integer( 1 ) );
        myMoClassMaxInstances.put( "SYNC", new Integer( 1 ) );
        myMoClassMaxInstances.put( "UNIT", new Integer( 1 ) );

        // Expected operation attribute per MO class, matching the operations used when reading
        // and writing these classes.
        myMoClassToOperation.put( "FTM", UPDATE_OPERATION );
        myMoClassToOperation.put( "PPTT", UPDATE_OPERATION );
        myMoClassToOperation.put( "ETHLK", UPDATE_OPERATION );
        myMoClassToOperation.put( "STPG", UPDATE_OPERATION );
        myMoClassToOperation.put( "IPNO", UPDATE_OPERATION );
        myMoClassToOperation.put( "IPRM", UPDATE_OPERATION );
        myMoClassToOperation.put( "AMGR", UPDATE_OPERATION );
        myMoClassToOperation.put( "IPRT", UPDATE_OPERATION );
        myMoClassToOperation.put( "IHCP", UPDATE_OPERATION );
        myMoClassToOperation.put( "INTP", UPDATE_OPERATION );
        myMoClassToOperation.put( "IEIF", UPDATE_OPERATION );
        // IVIF is written with create, and with validation on it is read only from MOs whose
        // operation is create.
        myMoClassToOperation.put( "IVIF", CREATE_OPERATION );
        myMoClassToOperation.put( "TOPIK", UPDATE_OPERATION );
        myMoClassToOperation.put( "CERTH", UPDATE_OPERATION );
        myMoClassToOperation.put( "IPSECC", UPDATE_OPERATION );
        myMoClassToOperation.put( "QOS", UPDATE_OPERATION );
        myMoClassToOperation.put( "PMTNL", UPDATE_OPERATION );

        // Only three sync rates map to file strings: -3 pairs with RATE_8_PER_SECOND, -4 with
        // RATE_16_PER_SECOND and -5 with RATE_32_PER_SECOND. writeTOP gets no string for any other
        // model value, and readTOP flags any other file string.
        myLogMeanSyncValueModelToScfMap.put(
            TimingOverPacket.LogMeanSyncValue.RATE_8_PER_SECOND, "-3" );
        myLogMeanSyncValueModelToScfMap.put(
            TimingOverPacket.LogMeanSyncValue.RATE_16_PER_SECOND, "-4" );
        myLogMeanSyncValueModelToScfMap.put(
            TimingOverPacket.LogMeanSyncValue.RATE_32_PER_SECOND, "-5" );

        myLogMeanSyncValueScfToModelMap.put(
            "-3", TimingOverPacket.LogMeanSyncValue.RATE_8_PER_SECOND );
        myLogMeanSyncValueScfToModelMap.put(
            "-4", TimingOverPacket.LogMeanSyncValue.RATE_16_PER_SECOND );
        myLogMeanSyncValueScfToModelMap.put(
            "-5", TimingOverPacket.LogMeanSyncValue.RATE_32_PER_SECOND );
    }

	/**
	 * Binds the handler to one model root. A null root throws NullPointerException before any
	 * field is set.
	 */
	public LnFileHandler(ArielModelRootImpl mr) 
	{
		if (mr == null)
		{
			throw new NullPointerException("Could not create file handler: root is null.");
		}
		
		myRoot = mr;
		// The version stamped on each written MO and quoted when a file's version is unsupported.
		// It defaults to "LN1.0" when the setting is absent.
		myRamlMoVersion = myRoot.getSettings().get("RamlMoVersion", "LN1.0");
		myLogger = Logger.getLogger(this.getClass());

		// Each group is fetched by its interface class and cast to its Impl type, which the
		// parsers need for the Impl setters.
		myHwModelGroup = (HwModelGroupImpl) myRoot.getModelGroup(HwModelGroup.class);
		mySyncModelGroup = (SyncModelGroupImpl) myRoot.getModelGroup(SyncModelGroup.class);
		myAtmModelGroup = (AtmModelGroupImpl) myRoot.getModelGroup(AtmModelGroup.class); 
		myImaModelGroup = (ImaModelGroupImpl) myRoot.getModelGroup(ImaModelGroup.class); 
		myDcnModelGroup = (DcnModelGroupImpl) myRoot.getModelGroup(DcnModelGroup.class); 
		myIpRoutingModelGroup = (IpRoutingModelGroupImpl) myRoot.getModelGroup(IpRoutingModelGroup.class);
		myBtsIpRoutingModelGroup = (BtsIpRoutingModelGroupImpl) myRoot.getModelGroup(BtsIpRoutingModelGroup.class);
		myDhcpModelGroup = (DhcpModelGroupImpl) myRoot.getModelGroup(DhcpModelGroup.class);
		mySystemTimeModelGroup = (SystemTimeModelGroupImpl) myRoot.getModelGroup(SystemTimeModelGroup.class);
		myPseudowireModelGroup = (PseudowireModelGroupImpl) myRoot.getModelGroup(PseudowireModelGroup.class);
		mySecurityModelGroup = (SecurityModelGroupImpl) myRoot.getModelGroup(SecurityModelGroup.class);
		myFractionalModelGroup = (FractionalModelGroupImpl) myRoot.getModelGroup(FractionalModelGroup.class);
		myPmModelGroup = (PmModelGroupImpl) myRoot.getModelGroup(PmModelGroup.class);
		myPmconfModelGroup = (PmconfModelGroupImpl) myRoot.getModelGroup(PmconfModelGroup.class);
	}

	/**
	 * Loads the model from source and returns the distName prefix of the FTM MO; for example
	 * "MRBTS-5/LNBTS-5/FTM-1" returns "MRBTS-5/LNBTS-5/". Type 3 takes a RAMLManagedObject and
	 * builds the context from the version that object carries. Type 1 parses an InputStream, keeps
	 * the file on the root and uses "LN1.0" as the context version.
	 */
	@Override
	public String readFrom(Object source, int fileType, RAMLValidationContext raml) throws PException 
	{
		String context = null;
		// The per-read flags start clear, so problems from an earlier read do not carry into this
		// one.
		myContentIncorrectFlag = false;
		myFileType = fileType;
		myOldVersionAndNeedsConversionFlag = false;		
		
		RAMLFile sourceGudo;
		boolean isTrsFile = false;
		if (myFileType == 3)
		{
			// The context is built before the object is wrapped, because extractPrefix and
			// extractVersion read the distName and version directly off the passed MO.
			myContext = new ValidationContext(raml, extractPrefix(source), this.extractVersion(source));			
			sourceGudo = new RAMLFile();
			RAMLCMData data = new RAMLCMData();
			// Wraps the given MO in a fresh CMData and RAMLFile, so both file types go through the
			// same readConfigurationFile path.
			data.addMOsRecursively( (RAMLManagedObject) source);
			sourceGudo.addCMData(data);
		}
		else if (myFileType == 1)
		{						
			try 
			{
				sourceGudo = new RAMLFile();
				// Any parse failure, checked or unchecked, is reported as an INVALID
				// ScfParsingException with the cause attached.
				sourceGudo.readFrom( (InputStream) source );
			} 
			catch ( Throwable e ) 
			{
				throw new ScfParsingException("File parsing failed because it's not SCF file for FTM.", 0, e, "MODEL", ScfParsingProblem.INVALID);					
			}
			myContext = new ValidationContext(raml, extractPrefix(sourceGudo), "LN1.0");
			// Keeping the parsed file on the root lets writeToRamlFile reuse its header and
			// attributes, and makes writeHeader log "modified" instead of "created".
			myRoot.setRAMLFile(sourceGudo);
			isTrsFile = true;
		}
		else
		{
			// Any type other than 1 or 3 throws an Error before the model is touched.
			throw new Error("LnFileHandler.readFrom( Object, int ): Unknown file type: " + myFileType);
		}

		// Must run before parsing. Besides flagging the groups available and complete, it creates
		// the Synchronization and SystemTime objects that readSTPG and readINTP attach their
		// children to.
		setModelsAvailableAndComplete();

		readConfigurationFile(sourceGudo, isTrsFile);
		
		// State 3 is set only after parsing returns normally. An exception from
		// readConfigurationFile leaves the earlier state in place and sends no change events.
		myRoot.setModelState(3);

		ModelChangeEvent evt; 			
		// Listeners are told one group at a time, in this fixed order. The PM configuration group
		// is notified only when its feature flag is on, matching setModelsAvailableAndComplete.
		evt = new ModelChangeEvent(mySystemTimeModelGroup);
		mySystemTimeModelGroup.fireModelChanged( evt );
		evt = new ModelChangeEvent(mySyncModelGroup);
		mySyncModelGroup.fireModelChanged( evt );		
		evt = new ModelChangeEvent(myDcnModelGroup);
		myDcnModelGroup.fireModelChanged( evt );		
		evt = new ModelChangeEvent(myHwModelGroup);
		myHwModelGroup.fireModelChanged( evt );
		evt = new ModelChangeEvent(myDhcpModelGroup);
		myDhcpModelGroup.fireModelChanged( evt );
		evt = new ModelChangeEvent(mySecurityModelGroup);
		mySecurityModelGroup.fireModelChanged( evt );		
		evt = new ModelChangeEvent(myIpRoutingModelGroup);
		myIpRoutingModelGroup.fireModelChanged( evt );
		evt = new ModelChangeEvent(myBtsIpRoutingModelGroup);
		myBtsIpRoutingModelGroup.fireModelChanged( evt );
		
		evt = new ModelChangeEvent(myPmModelGroup);
		myPmModelGroup.fireModelChanged( evt );
		
		if (FlagManager.isPmConfigurationSupported())
		{
			evt = new ModelChangeEvent(myPmconfModelGroup);
			myPmconfModelGroup.fireModelChanged( evt );
		}
		
		if (myOldVersionAndNeedsConversionFlag && myContext == null)
		{
			throw new ScfParsingException("SCF file version is older than supported version. Supported version WX1.0. \n" +
					"Check configuration and save configuration to new SCF file." , 0, null, "MODEL", ScfParsingProblem.VERSION_INCORRECT);					
		}
		
		if (myContentIncorrectFlag && myContext == null)
		{
			throw new ScfParsingException("Some parameters were incorrectly formed and they were not read. \n" +
					"Check configuration and detailed errors from EM log file.", 0, null, "MODEL", ScfParsingProblem.CONTENT_INCORRECT);					
		}
		
		// The prefix is taken before the context is dropped. myContext then stays null until the
		// next readFrom.
		context = myContext.getPrefix();
		myContext = null;
		
		return context;
	}
	
	/**
	 * Creates the physical interface model objects that are missing for the unit in rack 1, position 1
	 */
	private void createMissingPhysicalInterfacesModelObjects()
	{
		// Looks only at the unit in rack 1, slot 1. It creates whatever PDH, SDH or Ethernet
		// interfaces that unit's type calls for and the file did not define. Nothing happens when
		// there is no unit.
		UnitImpl unit = (UnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(1);

		if(unit != null) {
			// The actual type drives the counts. Types 13, 14, 16 and 18 get three Ethernet and
			// four PDH ports; 7 to 10 get eight PDH; 12 and 15 get sixteen PDH; 11 gets one SDH;
			// 19 gets sixteen PDH and four Ethernet. Any other type gets nothing.
			int unitType = unit.getActualType();

			// Create object model from existing data, if it is missing
			switch (unitType) {
				case 13:
				case 14: {
					createEthernetIfaces(3, unit);
					createPdhIfaces(4, unit);
					break;
				}
				case 16:
				case 18: {
					createEthernetIfaces(3, unit);
					createPdhIfaces(4, unit);
					break;
				}
				case 7:
				case 8:
				case 9:
				case 10: {
					createPdhIfaces(8, unit);
					break;
				}
				case 12:
				case 15:
					createPdhIfaces(16, unit);
					break;
				case 11:
					createSdhIfaces(1, unit);
					break;
				case 19:
					createPdhIfaces(16, unit);
					createEthernetIfaces(4, unit);
					break;
			}
		}
	}
	
	/**
	 * Adds PDH interfaces at positions 1..count, skipping any position for which findInterface(1,
	 * 1, position) already finds one. For example, count 4 with ports 1 and 3 read from the file
	 * creates only 2 and 4. Ethernet positions start at 5 or 17, so they do not overlap these PDH
	 * ranges.
	 */
	private void createPdhIfaces(int count, UnitImpl unit) {
		// The type is taken once, before the loop. Every new port therefore copies the type of
		// whichever interface comes first in the group's list.
		int ifaceType = findIfaceType();
		
		for (int i = 0; i < count; i++) {
			if(myHwModelGroup.findInterface(1, 1, i + 1) == null) {
				PdhInterfaceImpl pdhIface = new PdhInterfaceImpl(null, myHwModelGroup);
				pdhIface.setPositionImpl(i + 1);
				pdhIface.setUnitImpl(unit);
				unit.addInterfaceImpl(pdhIface);
				pdhIface.setModelGroup(myHwModelGroup);
				// Defaults are applied and the object id is created before clearCopyFlag.
				// Generated ports therefore carry no modified status, the same as parsed ones.
				this.myHwModelGroup.getDataMapper().setDefaultValues(pdhIface);
				this.myHwModelGroup.getDataMapper().createObjectId(pdhIface);
				pdhIface.clearCopyFlag();

				// -1 means the group had no interfaces yet; the defaulted type is then kept.
				if (ifaceType != -1) {
					pdhIface.setTypeImpl(ifaceType);
				}

				// Registered on the root, where getObject finds it by id, and in the hardware
				// group's interface list.
				myHwModelGroup.getModelRootImpl().addObject(pdhIface);
				myHwModelGroup.addInterface(pdhIface);
			}
		}
	}

	/**
	 * Finds type of existing interface.
	 * @return the type or -1 if there are no interfaces yet.
	 */
	private int findIfaceType() {
		// Returns the type of the first interface in the list, whatever its kind, because the loop
		// body returns on its first pass. An empty list falls through to -1.
		for (Interface iface: (List<Interface>) (List) myHwModelGroup.getInterfaces()) {
			return iface.getType();
		}
		return -1;
	}
	
	/**
	 * Same pattern as createPdhIfaces for SDH ports, except that the type is left at the data
	 * mapper's default.
	 */
	private void createSdhIfaces(int count, UnitImpl unit) {
		for (int i = 0; i < count; i++) {
			
			if(myHwModelGroup.findInterface(1, 1, i + 1) == null) {
				SdhInterfaceImpl sdhIface = new SdhInterfaceImpl(null, myHwModelGroup);
				sdhIface.setPositionImpl(i + 1);
				sdhIface.setUnitImpl(unit);
				unit.addInterfaceImpl(sdhIface);
				sdhIface.setModelGroup(myHwModelGroup);
				this.myHwModelGroup.getDataMapper().setDefaultValues(sdhIface);
				this.myHwModelGroup.getDataMapper().createObjectId(sdhIface);
				sdhIface.clearCopyFlag();				
				myHwModelGroup.getModelRootImpl().addObject(sdhIface);
				myHwModelGroup.addInterface(sdhIface);
			}
		}
	}
	
	/**
	 * Chooses the probe position from the unit's type: type 19 looks for Ethernet at 17+i and all
	 * other types at 5+i. For count 3 on a type 16 unit that means positions 5, 6 and 7, and only
	 * those not found are created.
	 */
	private void createEthernetIfaces(int count, UnitImpl unit) {

		
		for (int i = 0; i < count; i++) {		
			if (19 == unit.getActualType())
			{
				if (findEthernetInterface(17 + i) == null)
				{
					createEthernetInterface(unit, i);
				}
			}
			else if (findEthernetInterface(5 + i) == null)
			{
				createEthernetInterface(unit, i);
			}
		}
	}
	
	/**
	 * Places the new interface at 17+i when the slot 1 unit has actual type 19, and at 5+i
	 * otherwise. This follows the same rule the probe in createEthernetIfaces uses, so the created
	 * position is the one found missing.
	 */
	private void createEthernetInterface(UnitImpl unit, int i)
	{
		EthernetInterfaceImpl ethIface = new EthernetInterfaceImpl(null, myHwModelGroup);
		
		// Depending on if unit is FBUnit or not, it takes first interface to 5 or 17		
		if (isFtfbUnitInstalled())
		{
			ethIface.setPositionImpl(17 + i);
		}
		else
		{
			ethIface.setPositionImpl(5 + i);
		}
		ethIface.setUnitImpl(unit);
		unit.addInterfaceImpl(ethIface);
		ethIface.setModelGroup(myHwModelGroup);
		this.myHwModelGroup.getDataMapper().setDefaultValues(ethIface);
		this.myHwModelGroup.getDataMapper().createObjectId(ethIface);
		ethIface.clearCopyFlag();
		myHwModelGroup.addInterface(ethIface);
		
		myRoot.addObject(ethIface);
	}
	/**
	 * Finds ethernet interface with the defined position
	 */
	private Interface findEthernetInterface(int ifacePosition) 
	{
		// A linear scan of all hardware interfaces. Only EthernetInterface instances are compared
		// by position, so a PDH port with the same number is ignored.
		for (Interface iface: (List<Interface>) (List) myHwModelGroup.getInterfaces()) {
			if (iface instanceof EthernetInterface) {
				if (iface.getPosition() == ifacePosition) {
					return iface;
				}
			}
		}
		return null;
	}
	
	/**
	 * Writes the model to the given stream as a RAML file.
	 */
	@Override
	public void writeTo(OutputStream out, int fileType) throws PException 
	{			
		// The file type is recorded, but the RAML output does not depend on it.
		myFileType = fileType;
		RAMLFile ramlFile = writeToRamlFile();
		try 
		{
			ramlFile.writeTo( out );
		} 
		catch ( Throwable e ) 
		{
			// Serialization failures surface as a PException that carries only the message of the
			// cause.
			throw new PException(e.getMessage(), 0, "MODEL");
		}

		// Dropping the root's RAMLFile means the next write builds a fresh CMData and logs
		// "created". The written file is then destroyed.
		myRoot.setRAMLFile(null);
		ramlFile.destroy();
	}
	
	/**
	 * Builds a fresh RAMLFile from the current model without writing it anywhere. Any failure,
	 * including runtime exceptions, becomes a PException.
	 */
	@Override
	public RAMLFile writeToRamlFile() throws PException 
	{
		try {						
			// If a file was read earlier, its first CMData is reused with all its MOs removed, so
			// its header logs and attributes carry into the output. Otherwise a new CMData gets
			// default type, scope and domain attributes.
			RAMLFile sourceGudo = myRoot.getRAMLFile();
			RAMLCMData root = null;
			if (sourceGudo == null)
			{
				sourceGudo = new RAMLFile();
				root = sourceGudo.createCMData();
				root.setAttribute("type", "actual");
				root.setAttribute("scope", "all");
				root.setAttribute("domain", "FlexiBtsTrsPlan");
			}
			else
			{
				root = sourceGudo.getCMData().get(0);
				root.removeMOs(root.getMOs());
			}
			
			// writeModel appends the new log entry and all MOs in model order.
			// sortRamlManagedObjects then rearranges them.
			writeModel(root);		
			
			// A second file receives the MOs in sorted order, and only this copy is returned.
			RAMLFile output = new RAMLFile();
			RAMLCMData data = output.createCMData();			
			sortRamlManagedObjects(root, data);
			List<RAMLManagedObject> mos = (List<RAMLManagedObject>) (List) data.getMOs();
			// Every output MO carries the configured version, for example "LN1.0" when the setting
			// is absent.
			for (RAMLManagedObject mo : mos) {
				mo.setAttribute("version", myRamlMoVersion);
			}
			
			return output;
		} catch ( Throwable e ) {
			throw new PException(e.getMessage(), 0, "MODEL");
		}
	}

	/**
	 * Sorts Raml managed objects in data into specific order
	 */
	private void sortRamlManagedObjects(RAMLCMData data, RAMLCMData output) {
		// Copies the header logs and attributes, then appends MOs one class at a time in a fixed
		// order from FTM to PMTNL. Within each class, sortMoOperations orders them by operation.
		// MOs of a class not named in this method are not copied to the output.
		ArrayList<RAMLManagedObject> tempList = new ArrayList<RAMLManagedObject>();
		
		for (RAMLLogEntry log : (Vector<RAMLLogEntry>) data.getHeader().getLogs()) {
			output.getHeader().addLog(log);
		}
		
		for (String key : (Vector<String>) (Vector) data.getAttributeKeys()) {
			output.setAttribute(key, data.getAttribute(key));
		}
		
		// tempList is reused for every class, because sortMoOperations empties it after each
		// batch.
		tempList.addAll(data.getMOsByClass("FTM"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("UNIT"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("PPTT"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("ETHLK"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("SYNC"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("STPG"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IPNO"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IPRM"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("AMGR"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IEIF"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IVIF"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IPRT"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("INTP"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IHCP"));
		// Sorting
		sortMoOperations(tempList, output);

		tempList.addAll(data.getMOsByClass("TOPIK"));
		// Sorting
		sortMoOperations(tempList, output);
	
		tempList.addAll(data.getMOsByClass("IPSECC"));
		// Sorting
		sortMoOperations(tempList, output);

		tempList.addAll(data.getMOsByClass("CERTH"));
		// Sorting
		sortMoOperations(tempList, output);

		tempList.addAll(data.getMOsByClass("QOS"));
		// Sorting
		sortMoOperations(tempList, output);

		tempList.addAll(data.getMOsByClass("PMTNL"));
		// Sorting
		sortMoOperations(tempList, output);

	}

	/**
	 * Emits the batch as deletes, creates, updates, then MOs with no operation, and finally MOs
	 * with any other operation string. List order is kept inside each group.
	 */
	private void sortMoOperations(ArrayList<RAMLManagedObject> moList, RAMLCMData data) {
		sortOperations(moList, data, "delete");
		sortOperations(moList, data, "create");
		sortOperations(moList, data, "update");
		sortOperations(moList, data, null);

		for (RAMLManagedObject mo : moList) {
			if (!(mo.getOperation() == null || mo.getOperation().equals("update") ||
				  mo.getOperation().equals("create") || mo.getOperation().equals("delete"))) {
				data.addMO(mo);
			}
		}
		moList.clear();
	}
	
	/**
	 * Adds the MOs whose operation equals the given one; with a null operation, it adds those that
	 * carry no operation. For example, [update A, null B, delete C] comes out as C, A, B after the
	 * four passes.
	 */
	private void sortOperations(ArrayList<RAMLManagedObject> moList, RAMLCMData data, String operation) {
		for (RAMLManagedObject mo : moList) {
			if (mo.getOperation() != null && mo.getOperation().equals(operation)) {
				data.addMO(mo);
			}
			if (mo.getOperation() == null && operation == null) {
				data.addMO(mo);
			}
		}
	}
	
	/**
	 * Destroys this LnFileHandler and frees resources
	 */
	@Override
	public void destroy() 
	{
		// Releases the model references. Any later read or write would dereference these null
		// fields.
		myRoot = null;
		myHwModelGroup = null;
		mySyncModelGroup = null;
		myAtmModelGroup = null;
		myImaModelGroup = null;
		myDcnModelGroup = null;
		myIpRoutingModelGroup = null;
		myBtsIpRoutingModelGroup = null;
		myDhcpModelGroup = null;
		mySystemTimeModelGroup = null;
		myPseudowireModelGroup = null;
		mySecurityModelGroup = null;
		myFractionalModelGroup = null;
		myPmModelGroup = null;
	}
	
	/**
	 * Checks the RAML version and the required content, then hands the first CMData to
	 * parseManagedObjectsToModel. ScfParsingException passes through unchanged. Any other
	 * Throwable, such as a NullPointerException from an item that lacks a parameter, is wrapped as
	 * INVALID.
	 */
	private void readConfigurationFile(RAMLFile sourceGudo, boolean isTrsFile) throws PException {

		try 
		{
			// Files below RAML 2.1 are rejected before any model object is created; 2.0 fails and
			// 2.1 passes.
			if (sourceGudo.getVersion() < 2.1)
			{
				throw new ScfParsingException("Configuration file is not supported version. Supported version WX1.0, domain FlexiBtsTrsPlan and RAML version 2.1."
						, 0, null, "MODEL", ScfParsingProblem.INVALID);					
			}
			
			RAMLCMData data = sourceGudo.getCMData().get(0);
			// FTM creates the network element and rack, and UNIT creates the unit that later
			// readers attach interfaces to, so both classes must be present.
			if (data.getMOsByClass("FTM").isEmpty() ||
				data.getMOsByClass("UNIT").isEmpty()) 
			{
				throw new ScfParsingException("File does not contain required FTM or UNIT objects.", 0, null, "MODEL", ScfParsingProblem.INVALID);
			}

			parseManagedObjectsToModel(data);
		} 
		catch (ScfParsingException e)
		{
			throw e;
		}
		catch (Throwable e)
		{
			throw new ScfParsingException("File parsing failed because it's not SCF file for FTM.", 0, e, "MODEL", ScfParsingProblem.INVALID);					
		}	
	}

    

    

    /**
     * Parse managed RAMLManagedObjects from RAMLmoInstances from parser using specific methods. Order of these method calls is significant.
     * @param cmData All the parsed configuration file MOs.
     */
    private void parseManagedObjectsToModel(RAMLCMData cmData)
    throws PException
    {
        // Network Element
        readManagedObjects(getMosByClassAndOperation(cmData, "FTM", "update"));
        // Hardware content
        readManagedObjects(getMosByClassAndOperation(cmData, "UNIT", null)); // special case, Operation not needed always.
        // The UNIT read above passes a null operation, so UNIT objects are taken whatever their
        // operation attribute. PPTT and ETHLK then need the rack 1 unit, reached through the
        // network element that FTM created.
        readManagedObjects(getMosByClassAndOperation(cmData, "PPTT", "update"));
        // Ethernet Links
        readManagedObjects(getMosByClassAndOperation(cmData, "ETHLK", "update"));

        // Runs only after PPTT and ETHLK, so interfaces from the file take precedence and only
        // missing positions are filled with defaults.
        createMissingPhysicalInterfacesModelObjects();

        // Dcn offline model
        myDcnModelGroup.getDataMapper().createOfflineModel(); 

        // Dcn Configuration
        readManagedObjects(getMosByClassAndOperation(cmData, "IPNO", "update"));
        // IPNO, just above, and IPRM both work on the offline DCN model built before them. IPNO
        // fills IpInfo objects found through findIpInfo, and IPRM adds rules to the LMP rule set,
        // so both rely on the DCN group already holding those objects.
        readManagedObjects(getMosByClassAndOperation(cmData, "IPRM", "update"));
        // Account Manager
        createAccountManager(); // creates AccountManager.
        // createAccountManager makes sure an AccountManager exists even when the file has no AMGR
        // MO. readAMGR calls it again and gets the same object.
        readManagedObjects(getMosByClassAndOperation(cmData, "AMGR", "update"));
        // More Dcn configuration
        readManagedObjects(getMosByClassAndOperation(cmData, "IPRT", "update"));
        readManagedObjects(getMosByClassAndOperation(cmData, "IHCP", "update"));

        // Interfaces
        readManagedObjects(getMosByClassAndOperation(cmData, "INTP", "update"));
        // IEIF updates Ethernet DCN interfaces that already exist in the root and skips unknown
        // ones. IVIF comes after it because each VLAN interface looks up its parent Ethernet DCN
        // interface by LMOID.
        readManagedObjects(getMosByClassAndOperation(cmData, "IEIF", "update"));
        readManagedObjects(getMosByClassAndOperation(cmData, "IVIF", "create"));
        

        // TOPIK must precede STPG, because a clkToP synchronization source links to the timing
        // over packet object that readTOP creates.
        readManagedObjects(getMosByClassAndOperation(cmData, "TOPIK", "update"));
        
        // Synchronization
        createSynchronization();
        // STPG adds recovered clocks to the Synchronization created just above. Their interfaces
        // come from PPTT, ETHLK or the defaults generated earlier.
        readManagedObjects(getMosByClassAndOperation(cmData, "STPG", "update"));

        // Certificate Holder
        readManagedObjects(getMosByClassAndOperation(cmData, "CERTH", "update"));
        // IPSECC MOs are read only when the IPsec feature flag is set; otherwise they are ignored.
        if (FlagManager.isIpSecSupported())
        {
            readManagedObjects(getMosByClassAndOperation(cmData, "IPSECC", "update"));
        }
 
        // Defaults are applied to an existing QualityOfService before QOS is read, so entries
        // absent from the file keep default values. If none exists, readQoS creates one and
        // applies defaults itself.
        QualityOfServiceImpl qos = (QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService();
        if (null != qos) // Apply default values for qos
        {
            myDcnModelGroup.getDataMapper().setDefaultValues(qos);			
        }

        // QoS configuration
        readManagedObjects(getMosByClassAndOperation(cmData, "QOS", "update"));

        // PM configuration
        if (FlagManager.isPmConfigurationSupported())
        {
            // Create PMTNL. If it is not found in file it must be created
            Collection<RAMLManagedObject> pmtnlmos = getMosByClassAndOperation(cmData, "PMTNL", "update");
            // Without a PMTNL MO, the PM configuration group builds its offline model, so
            // writePMTNL later has an administration object to write.
            if (pmtnlmos != null && pmtnlmos.size() > 0)
            {
                readManagedObjects(pmtnlmos);
            }
            else
            {
                myPmconfModelGroup.createOfflineModel();
            }
        }
    }

    
    
    /**
     * Collects the MOs of one class. They are filtered by operation only when validation is
     * enabled and an operation is given; otherwise the operation is ignored. Any MOs beyond the
     * class cap in myMoClassMaxInstances are dropped and the content is flagged.
     */
    private Collection<RAMLManagedObject> getMosByClassAndOperation(RAMLCMData cmData, String moClass, String operation)
    {
        ArrayList<RAMLManagedObject> mosVector = new ArrayList<RAMLManagedObject>();
        if (operation != null && myOperationAttributeValidationEnabled)
        {
            mosVector.addAll(cmData.getMOsByClassAndOperation(moClass, operation));
        }
        else
        {
            mosVector.addAll(cmData.getMOsByClass(moClass));
        }
        if (mosVector.size() > 0)
        {
            // The cap is looked up using the class of the first collected MO.
            String accurateMoClass = mosVector.iterator().next().getMOClass();
            if (myMoClassMaxInstances.get(accurateMoClass) != null)
            {
                int maxInstances = myMoClassMaxInstances.get(accurateMoClass).intValue();
                if (maxInstances > 0 && mosVector.size() > maxInstances)
                {
                    myLogger.error("Too many objects defined for class: "+accurateMoClass+
                            " Max " + Integer.toString(maxInstances)+" instances are supported.");
                    myContentIncorrectFlag = true;
                    // Removes from the end, keeping the first maxInstances in file order. For
                    // example, three IPRT MOs with cap 2 lose only index 2.
                    for (int i = (mosVector.size()-1); i > maxInstances-1; i--)
                    {
                        mosVector.remove(i);
                    }
                }
            }
        }
        return mosVector;
    }
    
    
    /**
     * Dispatches each MO: UNIT goes to readUNIT and every other class to readRAMLManagedObject.
     * With validation enabled, a non-UNIT MO lacking an operation aborts the whole read with
     * PException, unlike value errors, which only set the flag.
     */
    private void readManagedObjects(Collection<RAMLManagedObject> managedObjectCollection)
    throws PException
    {
        for (RAMLManagedObject mo : managedObjectCollection)
        {   
            // When validation is off, or the MO is a UNIT, or an operation is present, the MO is
            // read; the else branch below covers only a validated non-UNIT MO without an
            // operation.
            if (!myOperationAttributeValidationEnabled || mo.getMOClass().equals("UNIT") || mo.getOperation() != null)
            {
                if (mo.getMOClass().equals("UNIT"))
                {
                    readUNIT(mo);
                }
                else
                {
                    readRAMLManagedObject(mo);
                }
            }
            else
            {
                myLogger.error("Mandatory operation attribute missing for " + mo.getMOClass() + 
                               "; Distname: " + mo.getDistName());
                throw new PException("File parsing failed because it's not compatible with the EM." +
                          "\nOperation attibute value missing from managedObject " +
                          "CLASS: " + mo.getMOClass() + "DN: " + mo.getDistName(), 0);
            }
        }
    }

    /**
     * Checks the distName, and also the operation when validation is on, then applies the unit
     * type restriction. The MO is then offered to every class reader; each reader tests the class
     * itself, so only the matching one acts.
     */
    private void readRAMLManagedObject(RAMLManagedObject mo)
    throws ScfParsingException
    {
        int unitType = 0;
        // check that all mandatory fields are there: distName, operation if operation validation enabled.
        if (myOperationAttributeValidationEnabled)
        {
            // Missing identifiers skip the MO and raise the content flag. No validation context
            // entry is added.
            if (mo.getDistName() == null || mo.getDistName().length() == 0 || mo.getOperation() == null)
            {
                myLogger.error("Missing distname or operation attribute for mo: " + mo.getMOClass());
                myContentIncorrectFlag = true;
                return;
            }
        }
        else if (mo.getDistName() == null || mo.getDistName().length() == 0)
        {
            myLogger.error("Missing distname for mo: " + mo.getMOClass());
            myContentIncorrectFlag = true;
            return;
        }

        // IPNO, FTM and UNIT are exempt from validateAgainstUnitType. For other classes, a true
        // result means the installed unit does not support the MO, and it is skipped.
        if (!mo.getMOClass().equals("IPNO") && !mo.getMOClass().equals("FTM") && !mo.getMOClass().equals("UNIT"))
        {
            if (validateAgainstUnitType(mo))
            {
                // validation failed.
                return;
            }
        }
        // The call order here does not matter, since at most one reader matches the MO's class.
        readNE(mo); // Read NE component contents.
        readPPTT(mo); // physical interface type configuration
        readETHLK(mo); // Ethernet Links
        readSTPG(mo); // Synchronization sources
        readIPNO(mo); // IPNO contains DCN data
        readIPRM(mo); // Contains EM routes.
        readIPRT(mo); // Contains more routes.
        readIHCP(mo); // Contains more IP-configuration data
        readINTP(mo); // NTP server IP addresses
        readIEIF(mo); // Ethernet interfaces
        readTOP(mo);
        readQoS(mo); // QoS
        readIvif(mo);
        readAMGR(mo); // Account Manager.
        readCERTH(mo); // Certificate Holder.
        readIPSECC(mo); // IPSec
        
        // PM OM
        readPMTNL(mo);

    }

    
    /**
     * Read and create Network Element model
     * @param mo The FTM parsed MO.
     * @throws ScfParsingException
     */
    private void readNE(RAMLManagedObject mo)
    throws ScfParsingException
    {
        // Creates the network element and its single rack 1 from the FTM MO. The metadata for
        // validation is looked up by the MO's version attribute and, failing that, by the CMData's
        // adaptationVersionMajor. When neither version is supported, the read fails with INVALID.
        if (mo.getMOClass().equals("FTM") && isOperationAttributeCorrect(mo))
        {
            RAMLMetaDataFile moFile = myRoot.getTrsApplication().getSupportedVersions().get(mo.getAttribute("version"));
            if (moFile == null)
            {
                String majorVersion = mo.getCMData().getAttribute("adaptationVersionMajor");
                moFile = myRoot.getTrsApplication().getSupportedVersions().get(majorVersion);
                if (moFile == null)
                {
                    throw new ScfParsingException("Configuration file is not supported version. Supported version is " + myRamlMoVersion + ".", 0, null, "MODEL", ScfParsingProblem.INVALID);
                }
            }

            // Validate file against meta data.
            validateRaml(mo, moFile);

            // The root object id is the LMOID of the FTM distName. For "LNBTS-5/FTM-1",
            // convertRelativeDNtoLMOID finds no "FTM-1/" and returns "DN:".
            NetworkElementImpl ne = new NetworkElementImpl(null, myHwModelGroup);
            ne.clearCopyFlag();
            ne.setNeTypeImpl(1);
            ne.setObjectId(convertRelativeDNtoLMOID(mo.getDistName()));
            myRoot.addObject(ne);
            myHwModelGroup.setNetworkElement(ne);

            // Add Rack 1 to the NE.
            RackImpl rack = new RackImpl(null, myHwModelGroup);
            rack.clearCopyFlag();
            rack.setTypeImpl(1);
            // The rack has one slot at position 1, which is why later code always asks for rack 1,
            // slot 1.
            rack.setNumSlotsImpl(1);
            rack.setPositionImpl(1);
            rack.setObjectId(myHwModelGroup.getDataMapper().createObjectId(rack));
            rack.setNetworkElementImpl(ne);
            ne.addRackImpl(rack);
            myRoot.addObject(rack);
            myHwModelGroup.addRack(rack);
            // set attributes.
            if (mo.getParameter("systemTitle") != null)
            {
                String systemTitle = mo.getParameter("systemTitle").getValue();
                // Each text attribute has a length limit (80, 128 and 50) and a character check.
                // An over-long value is skipped without a context entry. Bad characters add a
                // context entry here and set the flag through validateIdParameter.
                if (systemTitle.length() <= 80)
                {
                    if (validateIdParameter("systemTitle", systemTitle, 80))
                    {
                        ne.setNameImpl(systemTitle);
                    }
                    else
                    {
                        myContext.add("systemTitle", "Incorrect characters used in the System title parameter.",
                                                           "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if (mo.getParameter("userLabel") != null)
            {
                String userLabel = mo.getParameter("userLabel").getValue();
                if (userLabel.length() <= 128)
                {
                    if (validateIdParameter("userLabel", userLabel, 128))
                    {
                        ne.setDescriptionImpl(mo.getParameter("userLabel").getValue());
                    }
                    else
                    {
                        myContext.add("userLabel", "Incorrect characters used in the User label parameter.",
                                                           "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if (mo.getParameter("locationName") != null)
            {
                String locationName = mo.getParameter("locationName").getValue();
                if (locationName.length() <= 50)
                {
                    if (validateIdParameter("locationName", locationName, 50))
                    {
                        ne.setLocationImpl(mo.getParameter("locationName").getValue());
                    }
                    else
                    {
                        myContext.add("locationName", "Incorrect characters used in the Location name parameter.",
                                                           "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            // softwareReleaseVersion is copied without any checks.
            if (mo.getParameter("softwareReleaseVersion") != null)
            {
                ne.setSwVersionImpl(mo.getParameter("softwareReleaseVersion").getValue());
            }
        }
    }
    
    
    /**
     * Read the UNIT MO.
     * @param mo The UNIT parsed MO.
     */
    private void readUNIT(RAMLManagedObject mo)
    {
        // Creates the slot 1 unit from unitTypeActual, or from unitTypeExpected when the actual
        // type is absent. A UNIT MO with neither parameter creates nothing and sets no flag.
        RAMLParameter unitTypeActualParam = mo.getParameter("unitTypeActual");
        RAMLParameter unitTypeExpectedParam = mo.getParameter("unitTypeExpected");
        if (mo.getMOClass().equals("UNIT") && (unitTypeActualParam != null || unitTypeExpectedParam != null))
        {
            if (unitTypeActualParam != null)
            {
                // The file's distName is not used; every unit gets the fixed three-level LMOID.
                createUnit("DN:EQHO-0/EQHO-1/UNIT-1", unitTypeActualParam.getValue(), true);
            }
            else
            {
                createUnit("DN:EQHO-0/EQHO-1/UNIT-1", unitTypeExpectedParam.getValue(), false);
            }
        }
    }

    
    /**
     * Builds a unit under the rack found two parent levels above distName. Unit names missing from
     * myUnitTypeScfToModelMap are logged and flagged, and only a bad actual type also adds a
     * validation context entry.
     */
    private void createUnit(String distName, String unitType, boolean isActualParam)
    {
        String ftmLmoid = distName;
        // Two parent steps up from the unit LMOID give the rack LMOID, which is then looked up in
        // the root.
        String parentRoot = RamlUtilities.getParentLocalMoid(ftmLmoid);
        String rackLmoid = RamlUtilities.getParentLocalMoid(parentRoot);
        RackImpl rack = (RackImpl) myRoot.getObject(rackLmoid);
        if (myUnitTypeScfToModelMap.get(unitType) != null)
        {
            int modelUnitType = myUnitTypeScfToModelMap.get(unitType).intValue();
            // UnitImpl for unit type 11, SingleIfTypeUnitImpl for the others.
            UnitImpl unit = null;
            if (modelUnitType == 11)
            {
                unit = new UnitImpl(ftmLmoid, myHwModelGroup);
            }
            else
            {
                unit = new SingleIfTypeUnitImpl(ftmLmoid, myHwModelGroup);
            }
            unit.clearCopyFlag();
            unit.setSlotImpl(Integer.parseInt(RamlUtilities.getIdFromLocalMOID(ftmLmoid)));
            if (unit instanceof SingleIfTypeUnitImpl)
            {
                ((SingleIfTypeUnitImpl) unit).setIfTypeImpl(1);
            }
            unit.setRackImpl(rack);
            rack.addUnitImpl(unit);
            // Configured and actual types get the same value because the file supplies only one of
            // them.
            unit.setConfiguredTypeImpl(modelUnitType);
            unit.setActualTypeImpl(modelUnitType);
            myRoot.addObject(unit);
            myHwModelGroup.addUnit(unit);
        }
        else
        {
            myLogger.error("Unsupported unit type in the file: " + unitType);
            myContentIncorrectFlag = true;
            if (isActualParam)
            {
                myContext.add("unitTypeActual",
                                        "Actual unit type parameter has incorrect value. Supported values are FTIB: 471720A FTLB: 471984A.",
                                        "FTM-1/UNIT-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }
        }
    }
    

    /**
     * Creates a PDH interface from a PPTT MO. It is linked to the unit named in its LMOID and
     * placed at the LMOID's last number, then line type, line build-out, BER mode and
     * administrative state are read.
     */
    private void readPPTT(RAMLManagedObject mo)
    {
        if (mo.getMOClass().equals("PPTT") && isOperationAttributeCorrect(mo))
        {
            String distName = mo.getDistName();

            String neLmoId = convertRelativeDNtoLMOID(distName);
            // Find out unit number and get Unit from Rack.
            String unitNumber = RamlUtilities.getUnitNumberFromIflocalMoid(neLmoId);
            // If the LMOID names a slot without a unit, the interface is still created and
            // registered but is not attached to any unit.
            SingleIfTypeUnitImpl unit = (SingleIfTypeUnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(Integer.parseInt(unitNumber));

            PdhInterfaceImpl interfaceImpl = new PdhInterfaceImpl(neLmoId, myHwModelGroup);
            // Set Attributes to their default values.
            myHwModelGroup.getDataMapper().setDefaultValues(interfaceImpl);

            interfaceImpl.clearCopyFlag(); // so that our parsing does not have effect of modified status.
            // The position is the number after the last hyphen of the LMOID; for example, an LMOID
            // ending in "-3" gives position 3.
            int pos = getLastIdFromLocalMOID(neLmoId);
            interfaceImpl.setPositionImpl(pos);
            interfaceImpl.setUnitImpl(unit);
            if (null != unit) // in case there is mo reference to not existing Unit
            {
                unit.addInterfaceImpl(interfaceImpl);
            }
            myRoot.addObject(interfaceImpl);
            myHwModelGroup.addInterface(interfaceImpl);
            // Line type is read first, because it sets both the interface type and the unit's
            // interface type.
            readPdhInterfacePdhLineType(mo, interfaceImpl, unit);
            readPdhInterfaceLbo(mo, interfaceImpl);
            
            // PDH port General attributes
            readInterfaceBerMode(mo, interfaceImpl);
            readInterfaceAdministrativeState(mo, interfaceImpl);
        }
    }
    
    
    /**
     * Only the synchronization source list of STPG is read.
     */
    private void readSTPG(RAMLManagedObject mo)
    {
        if (mo.getMOClass().equals("STPG"))
        {
            if (isOperationAttributeCorrect(mo))
            {
                readSynchroSourceList(mo);
            }
        }
    }
    
    
    private void readSynchroSourceList(RAMLManagedObject mo)
    {
        // Synchronization sources
        RAMLList recoverClockInfoList = mo.getList("synchroSourceList");
        // Each item becomes a RecoveredClock tied to the model object its clockProtocol names. An
        // item whose target cannot be found, or whose protocol is not supported on the unit type,
        // is dropped without a flag.
        if (recoverClockInfoList != null && recoverClockInfoList instanceof RAMLItemList)
        {
            for (RAMLItem item : (Vector<RAMLItem>)(Vector)((RAMLItemList)recoverClockInfoList).getItems())
            {
                // The slot is fixed at 1; only interfaceNumber varies between items.
                String slotNumber = "1";
                String portNumber = "";
                RAMLParameter parameter = item.getParameter("interfaceNumber");
                if (parameter != null)
                {
                    portNumber = parameter.getValue();
                }
                if (portNumber != null)
                {
                    ModelObjectImpl applicationObjectImplPojo = null;
                    String clockSourceType = item.getParameter("clockProtocol").getValue();
                    // The configured type of the first unit decides which protocols are accepted
                    // and how port numbers map to positions.
                    int configuredUnitType = myHwModelGroup.getUnits().get(0).getConfiguredType(); 
                    int slot = Integer.parseInt(slotNumber);
                    // clkToP is accepted on unit types 16, 18 and 19 and binds to the timing over
                    // packet object, which readTOP has created if the file had TOPIK.
                    if (clockSourceType.equals("clkToP"))
                    {
                        if ((configuredUnitType == 16) ||
                            (configuredUnitType == 18) ||
                            (configuredUnitType == 19))
                        {
                            if (slot > 0 && slot < 5)
                            {
                                applicationObjectImplPojo = (ModelObjectImpl) myDcnModelGroup.getTimingOverPacket();
                            }
                        }
                    }
                    else if (clockSourceType.equals("clkSyncE"))
                    {
                        // clkSyncE port numbers are shifted to Ethernet positions. Types 16 and 18
                        // add 4, so port 1 becomes position 5; type 19 adds 16, so port 1 becomes
                        // position 17. This matches createEthernetInterface and readETHLK.
                        if (configuredUnitType == 16 ||
                            configuredUnitType == 18)
                        {
                            applicationObjectImplPojo = (ModelObjectImpl) myHwModelGroup.findInterface(1, Integer.parseInt(slotNumber), Integer.parseInt(portNumber)+4);
                        }
                        else if (configuredUnitType == 19)
                        {
                            applicationObjectImplPojo = (ModelObjectImpl) myHwModelGroup.findInterface(1, Integer.parseInt(slotNumber), Integer.parseInt(portNumber)+16);
                        }
                    }
                    else if (clockSourceType.equals("clkPDH"))
                    {
                        // PDH and SDH ports use the interface number as the position directly.
                        applicationObjectImplPojo = (ModelObjectImpl) myHwModelGroup.findInterface(1, Integer.parseInt(slotNumber), Integer.parseInt(portNumber));
                    }
                    else if (clockSourceType.equals("clkSDH"))
                    {
                        applicationObjectImplPojo = (ModelObjectImpl) myHwModelGroup.findInterface(1, Integer.parseInt(slotNumber), Integer.parseInt(portNumber));
                    }
                    if (null != applicationObjectImplPojo)
                    {
                        RecoveredClockImpl clock = new RecoveredClockImpl(null, mySyncModelGroup);
                        clock.clearCopyFlag();
                        // The priority comes from the file item. An item without a priority
                        // parameter raises an exception, which readConfigurationFile turns into an
                        // INVALID parse failure.
                        clock.setPriorityImpl(Integer.parseInt(item.getParameter("priority").getValue()));
                        clock.setAssociatedModelObjectImpl(applicationObjectImplPojo.getPrimaryObjectId());
                        clock.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(clock));
                        try
                        {
                            parameter = item.getParameter("ssmEnabled");
                            if (parameter != null)
                            {
                                // A bad ssmEnabled value is swallowed by the catch below and
                                // leaves the clock's default in place.
                                clock.setSsmEnabledImpl(readBooleanParameter(item.getParameter("ssmEnabled").getValue()));
                            }
                        }
                        catch (Exception e)
                        {
                            // if there is a parsing error, don't change this parameter in modelimpl.
                        }
                        parameter = item.getParameter("ssmTimeout");
                        if (parameter != null)
                        {
                            clock.setSsmTimeoutImpl(Integer.parseInt(item.getParameter("ssmTimeout").getValue()));
                        }
                        ((SynchronizationImpl) mySyncModelGroup.getSynchronization()).addTimingSourceImpl(clock);
                        myRoot.addObject(clock);
                    }
                }
            }
        }
    }

    
    /**
     * Returns the group's Synchronization, creating and registering one only when none exists. The
     * call in setModelsAvailableAndComplete and the later one during parsing therefore yield the
     * same object.
     */
    private SynchronizationImpl createSynchronization()
    {
        SynchronizationImpl synchronization = (SynchronizationImpl) mySyncModelGroup.getSynchronization();
        if (synchronization == null)
        {
            synchronization = new SynchronizationImpl();
            synchronization.clearCopyFlag();
            synchronization.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(synchronization));
            synchronization.setModelGroup(mySyncModelGroup);
            mySyncModelGroup.setSynchronization(synchronization);
            myRoot.addObject(synchronization);
        }
        return synchronization;
    }

    private SystemTimeImpl createSystemTime()
    {
        // Create the system time offline model if it doesn't exist yet.
        SystemTimeImpl systemTime = (SystemTimeImpl) (Object) myRoot.getObject("DN:IPNO-1/INTP-1");
        // The offline model is built only when no object is registered under "DN:IPNO-1/INTP-1";
        // the lookup is then repeated.
        if (systemTime == null)
        {
            mySystemTimeModelGroup.getDataMapper().createOfflineModel();
            systemTime = (SystemTimeImpl) (Object) myRoot.getObject("DN:IPNO-1/INTP-1");
        }
        return systemTime;
    }
    
    /**
     * Adds one NtpServer for each unnamed parameter in ntpServers. An address that fails
     * validation is logged and skipped, and the remaining entries are still read.
     */
    private void readINTP(RAMLManagedObject mo)
    {
        if (mo.getMOClass().equals("INTP"))
        {
            // Let's create systemTime here, if not already created.
            SystemTimeImpl systemTime = createSystemTime();

            RAMLList list = mo.getList("ntpServers");
            if (list != null && list instanceof RAMLParameterList)
            {
                for (RAMLParameter parameter : (Vector<RAMLParameter>)(Vector)((RAMLParameterList)list).getParameters())
                {
                    try
                    {
                        NtpServerImpl ntpServer = new NtpServerImpl(null, mySystemTimeModelGroup);
                        ntpServer.clearCopyFlag();
                        String value = parameter.getValue();
                        validateIpAddress(value, "ntpServers", mo.getDistName());
                        ntpServer.setIpAddressImpl(new IpAddress(value));
                        ntpServer.setObjectId(mySystemTimeModelGroup.getDataMapper().createObjectId(ntpServer));
                        // An entry whose generated object id already exists in the root is not
                        // added a second time.
                        if (myRoot.getObject(ntpServer.getObjectId()) == null)
                        {
                            systemTime.addNtpServer(ntpServer);
                            myRoot.addObject(ntpServer);
                        }
                        
                    }
                    catch (Exception e)
                    {
                        myContentIncorrectFlag = true;
                        myLogger.error("Address parsing failed for NTP IP Address.", e);
                    }
                }
            }
        }
    }


	/** Reads managed object of IPNO type */
	private void readIPNO(RAMLManagedObject managedObject) {
		// When application addresses are supported, per-plane addresses are read from
		// applicationBindingMap and then from the per-plane attributes. Because the attributes are
		// read second, an attribute's non-empty address wins over the binding map for the same
		// plane.
		if (managedObject.getMOClass().equals("IPNO") && isOperationAttributeCorrect(managedObject)) {
			if (FlagManager.isApplicationAddressesSupported()) {
				readApplicationBindingMapAddress(managedObject, "U_PLANE", "UserPlane1IpInfo");
				readApplicationBindingMapAddress(managedObject, "C_PLANE", "ControlPlaneIpInfo");
				readApplicationBindingMapAddress(managedObject, "S_PLANE", "SynchronizationPlaneIpInfo");
				readApplicationBindingMapAddress(managedObject, "M_PLANE", "BtsMplaneIpInfo");
				readIpPoolAddress(managedObject, "uPlaneIpAddress", "UserPlane1IpInfo");
				readIpPoolAddress(managedObject, "cPlaneIpAddress", "ControlPlaneIpInfo");
				readIpPoolAddress(managedObject, "sPlaneIpAddress", "SynchronizationPlaneIpInfo");
				readIpPoolAddress(managedObject, "mPlaneIpAddress", "BtsMplaneIpInfo");
			}
			// BTS id, OAM address and BTS subnet are read regardless of the feature flags.
			readBtsAddress(managedObject);
			readOamSystemAddress(managedObject);
			readBtsSubnetAddress(managedObject);
			// An unknown omsTls value throws IllegalArgumentException from Enum.valueOf and is
			// caught below. After the try, the data mapper re-checks the BTS subnet route against
			// the IpNe.
			try {
				IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();
				RAMLParameter omsTlsParam = managedObject.getParameter("omsTls");
				if (omsTlsParam != null) {
					// omsTls is upper-cased to match the enum constant names; writeIPNO
					// lower-cases it again.
					String omsTlsEnumStr = omsTlsParam.getValue().toUpperCase();
					ipNe.setOmsTlsImpl(Enum.valueOf(IpNe.OmsTls.class,
							omsTlsEnumStr));
				}
				RAMLParameter icmpResponseParam = managedObject
						.getParameter("icmpResponseEnabled");
				if (icmpResponseParam != null) {
					// Boolean.valueOf treats any text other than a case-insensitive "true" as
					// false, so this field never raises the flag.
					ipNe.setBtsFirewallIcmpRespEnabledImpl(Boolean
							.valueOf(icmpResponseParam.getValue()));
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for IpNe. ", e);
			}
			((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).checkBtsSubnetIpRoute(null, myDcnModelGroup.getIpNe());
		}
	}
	
	/** Reads IP address from the application binding map of IPNO managed object */
	private void readApplicationBindingMapAddress(RAMLManagedObject managedObject, String appId, String ipInfoId) {
		IpInfoImpl ipInfo = (IpInfoImpl) myDcnModelGroup.findIpInfo(ipInfoId);
		RAMLList list = managedObject.getList("applicationBindingMap");
		if (list != null && list instanceof RAMLItemList) {
			@SuppressWarnings("unchecked")
			Vector<RAMLItem> items = (Vector<RAMLItem>) (Vector) ((RAMLItemList) list).getItems();
			for (RAMLItem item : items) {
				RAMLParameter nameParam = item.getParameter("application");
				RAMLParameter addrParam = item.getParameter("ipAddr");
				if (nameParam != null && addrParam != null && appId.equals(nameParam.getValue())) {
					String addr = addrParam.getValue();
					// If several items name the same application, the last non-empty one wins.
					if(!addr.equals("") && !addr.equals("0.0.0.0")) {
						ipInfo.setPublicIpAddressImpl(new IpAddress(addr));
					}
						
				}
			}
		}
	}

	/** Reads managed object of Account Manager type */
	private void readAMGR(RAMLManagedObject managedObject) {
		// Reads the primary LDAP server and port into the AccountManager. A bad address or a port
		// outside 1..65535 sets the flag, and an address error also skips the port.
		if (managedObject.getMOClass().equals("AMGR") && isOperationAttributeCorrect(managedObject)) {
			AccountManagerImpl accountManager = createAccountManager();
			if (managedObject.getParameter("primaryLdapServer") != null) {
				try {
					String address = managedObject.getParameter("primaryLdapServer").getValue();
					if(!address.equals("") && !address.equals("0.0.0.0")){
						validateIpAddress(address, "primaryLdapServer", managedObject.getDistName());
						accountManager.setPrimaryLdapIpAddressImpl(new IpAddress(address));
					}
					if (managedObject.getParameter("primaryLdapPort") != null) {
						int port = Integer.parseInt(managedObject.getParameter("primaryLdapPort").getValue());
						if (port < 1 || port > 65535) {
							throw new Exception("primaryLdapPort range validation failed");
						}
						accountManager.setPrimaryLdapIpPortImpl(port);
					}
				} catch (Exception e) {
					myContentIncorrectFlag = true;
					myLogger.error("Address parsing or port parsing failed for primary LDAP. ", e);
				}
			}
			// ldapConnectionType must spell an enum constant exactly. It sits outside the try, so
			// a bad value propagates and the read fails as INVALID.
			if (null != managedObject.getParameter("ldapConnectionType")) {
				accountManager.setLdapConnTypeImpl(Enum.valueOf(AccountManager.LdapConnType.class,
						managedObject.getParameter("ldapConnectionType").getValue()));
			}
		}
	}

	/**
	 * Returns the account manager, creating the offline model first if there is none.
	 */
	private AccountManagerImpl createAccountManager() {
		// Builds the security offline model only when no AccountManager exists yet; otherwise it
		// returns the existing one.
		AccountManagerImpl accountManager = (AccountManagerImpl) mySecurityModelGroup.getAccountManager();
		if (accountManager == null) {
			mySecurityModelGroup.getDataMapper().createOfflineModel();
			accountManager = (AccountManagerImpl) mySecurityModelGroup.getAccountManager();
		}
		return accountManager;
	}
	
	/** Reads OAM system address for IPNO RMO. */
	private void readOamSystemAddress(RAMLManagedObject managedObject) {

		if (managedObject.getParameter("oamIpAddr") != null) {
			IpInfoImpl ipInfo = (IpInfoImpl)myDcnModelGroup.findIpInfo("OmsIpInfo");
			try {
				String address = managedObject.getParameter("oamIpAddr")
				.getValue();
				validateIpAddress(address, "oamIpAddr", managedObject.getDistName());
				if(!address.equals("") && !address.equals("0.0.0.0")){
					ipInfo.setPublicIpAddressImpl(new IpAddress(address));
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for oamIpAddr. ", e);
			}
		}
	}
	/** Reads BTS id for IPNO RMO. */
	private void readBtsAddress(RAMLManagedObject managedObject) {

		// The BTS id goes into the device id of BtsIpInfo, which setMyBTSId later uses to build
		// the written DNs. Non-numeric ids, or ids outside 1..1048575, only set the flag.
		if (managedObject.getParameter("btsId") != null) {
			IpInfoImpl ipInfo = (IpInfoImpl)myDcnModelGroup.findIpInfo("BtsIpInfo");
			try {
				String btsId = managedObject.getParameter("btsId")
				.getValue();
				if (validateBtsId(btsId)) {
					ipInfo.setDeviceIdImpl(btsId);
				}	else {
					myContentIncorrectFlag = true;
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for BTS poolInfo. ", e);
			}
		}
	}
	
	/** Reads IP address for pool for IPNO RMO. */
	private void readIpPoolAddress(RAMLManagedObject managedObject, String attributeName, String id) {
		RAMLParameter param = managedObject.getParameter(attributeName);
		if (param != null) {
			IpInfoImpl ipInfo = (IpInfoImpl)myDcnModelGroup.findIpInfo(id);
			try {
				String address = param.getValue();
				validateIpAddress(address, attributeName, managedObject.getDistName());
				if(!address.equals("") && !address.equals("0.0.0.0")){
					ipInfo.setPublicIpAddressImpl(new IpAddress(address));
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for " + id + " poolInfo.", e);
			}
		}
	}

	/** Reads BTS subnet address for IPNO RMO. */
	private void readBtsSubnetAddress(RAMLManagedObject managedObject) {
		if (managedObject.getParameter("ftmBtsSubnetAddress") != null && managedObject.getParameter("ftmBtsSubnetMask") != null) {
			IpInfoImpl ipInfo = (IpInfoImpl) myDcnModelGroup.findIpInfo("BtsSubnetIpInfo");
			try {
				String address = managedObject.getParameter(
				"ftmBtsSubnetAddress").getValue();
				validateIpAddress(address, "ftmBtsSubnetAddress", managedObject.getDistName());
				if(!address.equals("") && !address.equals("0.0.0.0")){
					ipInfo.setPublicIpAddressImpl(new IpAddress(address));
				}
				String mask = managedObject.getParameter("ftmBtsSubnetMask").getValue();
				if (mask != null && !mask.equals("0.0.0.0")) {
					validateNetmaskAddress(mask, "ftmBtsSubnetMask", managedObject.getDistName());
					ipInfo.setNetmaskImpl(SubnetMask.getByString(mask));
				}	
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for BTS_SUBNET_IP_INFO poolInfo.", e);
			}
		}

	}
	
	/** Reads DHCP configuration for IHCP RMO. */
	private void readIHCP(RAMLManagedObject managedObject) {
		// Client identifiers, hardware identifiers and the address range are read independently. A
		// bad item is dropped without affecting the others.
		if (managedObject.getMOClass().equals("IHCP") && isOperationAttributeCorrect(managedObject)) {
			readDhcpClientIdentifiers(managedObject);
			readDhcpHardwareIdentifiers(managedObject);
			readDhcpRangeAddresses(managedObject);
		}
	}
	/** Reads the DHCP address range; only the first range item is used. */
	private void readDhcpRangeAddresses(RAMLManagedObject managedObject) {

		// Only the first range_identifier item is used; further items are ignored without a flag.
		// writeIHCPs likewise writes one range.
		RAMLList itemList = managedObject.getList("range_identifier");
		if (itemList instanceof RAMLItemList) {
			RAMLItemList list = (RAMLItemList) itemList;
			Iterator iter = list.getItems().iterator();
			if (iter.hasNext()) {
				RAMLItem item = (RAMLItem) iter.next();
				DhcpIpRangeConfigImpl dhcpConfig = (DhcpIpRangeConfigImpl) myDhcpModelGroup.createIpRangeConfig();
				dhcpConfig.clearCopyFlag();
				try {
					String startAddr = item.getParameter("dhcpRangeStart")
					.getValue();
					validateIpAddress(startAddr, "dhcpRangeStart", managedObject.getDistName());
					dhcpConfig.setStartIpAddressImpl(new IpAddress(
							startAddr));
					String endAddr = item.getParameter("dhcpRangeEnd")
					.getValue();
					validateIpAddress(endAddr, "dhcpRangeEnd", managedObject.getDistName());
					dhcpConfig.setEndIpAddressImpl(new IpAddress(
							endAddr));
					myDhcpModelGroup.getDataMapper().createObjectId(dhcpConfig);
					myDhcpModelGroup.addDhcpConfig(dhcpConfig);
					myRoot.addObject(dhcpConfig);		
				} catch (Exception e) {
					myContentIncorrectFlag = true;
					myLogger.error("Address parsing failed for DHCP range. ", e);
				}
			}
		}
	}
	private void readDhcpHardwareIdentifiers(RAMLManagedObject managedObject) {
		RAMLList itemList = managedObject.getList("hardware_identifier");
		if (itemList instanceof RAMLItemList) {
			// Tracks the identifiers seen in this MO. The first duplicate adds one context entry,
			// and every duplicate is logged and dropped. For ids A, B, A the third item is
			// dropped.
			Set<String> identifiers = new HashSet<String>(10);
			boolean incorrectIdentifier = false;
			RAMLItemList list = (RAMLItemList) itemList;
			for (RAMLItem item : (Vector<RAMLItem>) (Vector) list.getItems()) {
				DhcpHwIdConfigImpl dhcpConfig = (DhcpHwIdConfigImpl) myDhcpModelGroup.createHwIdConfig();
				dhcpConfig.clearCopyFlag();
				try {
					String address = item.getParameter("dhcpFixedIpAddress")
					.getValue();
					validateIpAddress(address, "dhcpFixedIpAddress", managedObject.getDistName());
					dhcpConfig.setIpAddressImpl(new IpAddress(
							address));
					String id = item.getParameter(
					"dhcpHardwareIdentifier").getValue();
					if (identifiers.contains(id)) {
						if (!incorrectIdentifier) {
							myContext.addRaw("dhcpHardwareIdentifier",
								"The DHCP hardware identifiers have to be unique.", managedObject.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
							incorrectIdentifier = true;
						}
						// Throwing here sends the duplicate into the same catch as address errors.
						throw new Exception("DHCP hardware identifiers have to be unique");
					}
					identifiers.add(id);
					dhcpConfig.setIdentifierImpl(id);
					myDhcpModelGroup.getDataMapper().createObjectId(dhcpConfig);
					myDhcpModelGroup.addDhcpConfig(dhcpConfig);
					myRoot.addObject(dhcpConfig);
				} catch (Exception e) {
					myContentIncorrectFlag = true;
					myLogger.error("Address parsing failed for DHCP hw id. ", e);
				}
			}
		}
	}
	private void readDhcpClientIdentifiers(RAMLManagedObject managedObject) {
		RAMLList itemList = managedObject.getList("client_identifier");
		if (itemList instanceof RAMLItemList) {
			Set<String> identifiers = new HashSet<String>(10);
			boolean incorrectIdentifier = false;
			RAMLItemList list = (RAMLItemList) itemList;
			for (RAMLItem item : (Vector<RAMLItem>) (Vector) list.getItems()) {
				DhcpClientIdConfigImpl dhcpConfig = (DhcpClientIdConfigImpl) myDhcpModelGroup.createClientIdConfig();
				dhcpConfig.clearCopyFlag();
				try {
					String address = item.getParameter("dhcpFixedIpAddress")
					.getValue();
					validateIpAddress(address, "dhcpFixedIpAddress", managedObject.getDistName());
					dhcpConfig.setIpAddressImpl(new IpAddress(
							address));
					String id = item.getParameter("dhcpClientIdentifier")
					.getValue();
					// Same duplicate rule as hardware identifiers but with its own seen-set, so a
					// client id equal to a hardware id is accepted.
					if (identifiers.contains(id)) {
						if (!incorrectIdentifier) {
							myContext.addRaw("dhcpClientIdentifier",
								"The DHCP configuration IDs have to be unique.", managedObject.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
							incorrectIdentifier = true;
						}
						throw new Exception("DHCP configuration IDs have to be unique");
					}
					identifiers.add(id);
					dhcpConfig.setIdentifierImpl(id);
					myDhcpModelGroup.getDataMapper().createObjectId(dhcpConfig);
					myDhcpModelGroup.addDhcpConfig(dhcpConfig);
					myRoot.addObject(dhcpConfig);
				} catch (Exception e) {
					myContentIncorrectFlag = true;
					myLogger.error("Address parsing failed for DHCP client id. ", e);
				}
			}
		}
	}
	/** Reads static routes for MRBTS RM. */
	private void readIPRT(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("IPRT") && isOperationAttributeCorrect(managedObject)) {
			// Static routes go into the BTS IP routing group, which writeIPRTs also reads from.
			// More than 99 non-default routes are flagged.
			IpRoutingModelGroupImpl ipModelGroup = myBtsIpRoutingModelGroup;
			final int routeLimit = 100;
			RAMLList list = managedObject.getList("staticRoutes");
			if (list != null && list instanceof RAMLItemList) {
				readIpRoutes(ipModelGroup, (RAMLItemList) list, routeLimit, managedObject);
			}
		}
	}
	
	/** Reads the routes; the default gateway route is added last. */
	private void readIpRoutes(IpRoutingModelGroupImpl ipModelGroup, RAMLItemList routesList, int routeLimit, RAMLManagedObject managedObject) {
		// Parses every item, keeps at most one default gateway and appends it after the other
		// routes. A second default gateway, or any bad address, drops that item. A route whose id
		// is already in the root is reported to the context and skipped.
		IndirectIpRouteImpl defaultRoute = null;
		List<IndirectIpRouteImpl> routes = new ArrayList<IndirectIpRouteImpl>(40);
		for (RAMLItem routeItem : (Vector<RAMLItem>) (Vector) routesList.getItems()) {
			IndirectIpRouteImpl ipRoute = (IndirectIpRouteImpl) ipModelGroup
			.createIndirectIpRoute();
			ipRoute.clearCopyFlag();
			try {
				readIprtRoute(routeItem, ipRoute, managedObject);
				if (ipModelGroup.isDefaultGateway(ipRoute)) {
					if (defaultRoute != null) {
						throw new Exception("only one default gateway permitted");
					}
					defaultRoute = ipRoute;
				} else {
					routes.add(ipRoute);
				}
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Address parsing failed for IP route", e);
			}
		}
		// Reaching 100 or more regular routes only flags the content; all of them are still added
		// below.
		if (routes.size() >= routeLimit) {
			myContentIncorrectFlag = true;
			myLogger.error("File contains more than the maximum allowed routes. Max " + routeLimit + " routes are supported.");
		}
		if (defaultRoute != null) {
			routes.add(defaultRoute);
		}
		for (IndirectIpRouteImpl ipRoute : routes) {
			ipModelGroup.getDataMapper().createObjectId(ipRoute);
			// A route whose generated id is already registered is skipped, with a context entry
			// reporting the destination and netmask as already in use.
			if (myRoot.getObject(ipRoute.getObjectId()) != null) {
				myContext.addRaw("The Destination address and Netmask are already in use.", managedObject.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
				continue;	
			}
			ipModelGroup.addIpRoute(ipRoute);
			myRoot.addObject(ipRoute);
		}
	}

	/**
	 * Reads destination, netmask and gateway. Any failure throws to readIpRoutes, which drops the
	 * item.
	 */
	private void readIprtRoute(RAMLItem ipRouteRamlItem, IndirectIpRouteImpl ipRoute, RAMLManagedObject managedObject) throws Exception, UnknownHostException {
		String destIp = ipRouteRamlItem.getParameter("destIpAddr").getValue();
		validateIpAddress(destIp, "destIpAddr", managedObject.getDistName());
		ipRoute.setDestIpAddrImpl(new IpAddress(destIp));
		String netMask = ipRouteRamlItem.getParameter("netmask").getValue();
		if (!(netMask.equals("0.0.0.0") && destIp.equals("0.0.0.0"))) {
			validateNetmaskAddress(netMask, "netmask", managedObject.getDistName());
		}
		ipRoute.setNetMaskImpl(SubnetMask.getByString(netMask));
		String gateway = ipRouteRamlItem.getParameter("gateway").getValue();
		validateIpAddress(gateway, "gateway", managedObject.getDistName());
		ipRoute.setGatewayImpl(new IpAddress(gateway));
	}
	
	/** Reads IP filter rules for MRBTS RM. */
	private void readIPRM(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("IPRM") && isOperationAttributeCorrect(managedObject)) {
			RAMLList list = managedObject.getList("RmExceptions");
			if (list != null && list instanceof RAMLItemList) {
				for (RAMLItem item : (Vector<RAMLItem>) (Vector) ((RAMLItemList) list).getItems()) {
					readIPRMRmException(item, managedObject);
				}
			}
		}
	}
	
	/** Reads IP filter exceptions for MRBTS RM. */
	private void readIPRMRmException(RAMLItem item, RAMLManagedObject managedObject) {
		// Items whose sourceOne is present and not LMP are ignored; items without sourceOne are
		// treated as LMP.
		if (item.getParameter("sourceOne") != null) {
			if (!item.getParameter("sourceOne").getValue().equals("LMP")) {
				return;
			}
		}
		// Rules always go into the LmpRuleSet. If no rule set has that name, nothing is read.
		RmRuleSetImpl ruleSet = getRuleSet("LMP");
		if (ruleSet != null) {
			// A rule set holds at most 32 rules. Each item that arrives when the set is full is
			// logged, flagged and dropped.
			if (ruleSet.getRulesImpl().size() == 32) {
				myContentIncorrectFlag = true;
				myLogger.error("Ruleset can contain max 32 rules. Ruleset"
				+ " " + ruleSet.getName() + " already contains 32 rules");
				return;
			}
			RmRuleImpl rule = new RmRuleImpl();
			rule.setModelGroup(myDcnModelGroup);
			myDcnModelGroup.getDataMapper().createObjectId(rule);
			try {
				String value = item.getParameter("userLabel").getValue();
				validateIprmRmExceptionUserLabel(value);
				rule.setUserLabel(value);
				rule.setFirstPort(new RmIpPort());
				value = item.getParameter("sourceTwoDiscr").getValue();
				// sourceTwoDiscr chooses the second address. WILDCARD has none, SINGLE has one
				// validated address, and RANGE has an address plus a validated netmask. Any other
				// value throws into the catch.
				if (value.equals("WILDCARD")) {
					rule.setSecondIpAddress(new RmIpAddress());
				} else if (value.equals("SINGLE")) {
					value = item.getParameter("sourceTwoIpAddr").getValue();
					validateIpAddress(value, "sourceTwoIpAddr", managedObject.getDistName());
					rule.setSecondIpAddress(new RmIpAddress(new IpAddress(value)));
				} else if (value.equals("RANGE")) {
					value = item.getParameter("sourceTwoIpAddr").getValue();
					validateIpAddress(value,"sourceTwoIpAddr", managedObject.getDistName());
					String mask = item.getParameter("sourceTwoNetMask").getValue();
					validateNetmaskAddress(mask, "sourceTwoNetMask", managedObject.getDistName());
					rule.setSecondIpAddress(new RmIpAddress(new IpAddress(value), SubnetMask.getByString(mask)));
				} else {
					throw new Exception();
				}
				rule.setSecondPort(new RmIpPort());
				rule.clearCopyFlag();
				myRoot.addObject(rule);
				ruleSet.addRule(rule);
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("Parameter parsing failed for IPRM filter exception item.", e);
			}
		}
	}
	
	/**
	 * Labels may be at most 40 characters long and may contain only word characters, whitespace or
	 * '|', which is literal inside the character class. Failures throw IllegalArgumentException to
	 * readIPRMRmException.
	 */
	private void validateIprmRmExceptionUserLabel(String value) {
		if (value.length() > 40) {
			throw new IllegalArgumentException("IPRM Rule User Label length is too long "
				+ value.length() + " > " + 40);
	    }
		if (!value.matches("^([\\w|\\s])*$")) {
			throw new IllegalArgumentException("IPRM Rule User Label contains invalid character(s): \"" + value + "\"");
		}
	}

    private void validateIpAddress( String pIpAddress, String pParameter, String pObjectDN ) throws Exception {
        try {
            String[] partsOfIpAddress;
            if( ( pIpAddress != null ) && ( ( partsOfIpAddress = pIpAddress.split( "\\." ) ).length == 4 ) ) {
                for( String part : partsOfIpAddress ) {
                    if( part.trim().length() == 0 ) {
                        throw new Exception( "IP address format is not valid !" );
                    }
                    // Integer.parseInt also rejects non-digit text, which ends up in the same
                    // catch.
                    int partOfIpAddress = Integer.parseInt( part );
                    if( partOfIpAddress < 0 || partOfIpAddress > 255 ) {
                        throw new Exception( "IP address format is not valid !" );
                    }
                }
            } else {
                throw new Exception( "IP address format is not valid !" );
            }
        } catch( Exception e ) {
            // Every failure adds one context entry for pParameter and is rethrown, so the caller
            // still skips the value.
            myContext.addRaw( pParameter, "IP address must be in the dotted-decimal format (A.B.C.D).", pObjectDN, ValidationContext.ErrorType.INCORRECT_PARAMETER );
            throw e;
        }
    }

    private void validateNetmaskAddress( String pIpNetmaskAddress, String pParameter, String pObjectDN ) throws Exception {
        boolean valid = true;
        if( ( pIpNetmaskAddress == null ) || ( pIpNetmaskAddress.length() == 0 ) || ( pIpNetmaskAddress.equals( "0.0.0.0" ) ) ) {
            throw new Exception();
        }
        StringTokenizer st = new StringTokenizer( pIpNetmaskAddress, "." );
        int binForm = 0;
        int shift = 24;
        while( st.hasMoreTokens() ) {
            int currentInt = Integer.parseInt( st.nextToken() );
            binForm |= ( currentInt << shift );
            shift -= 8;
        }
        int i = 0;
        // Finds the lowest set bit; for 0xFFFFFF00 that is bit 8.
        while( i < 32 ) {
            if( ( binForm & ( 1 << i ) ) != 0 ) {
                break;
            }
            i++;
        }
        while( i < 32 ) {
            if( ( binForm & ( 1 << i ) ) == 0 ) {
                valid = false;
                break;
            }
            i++;
        }
        if( valid == false ) {
            myContext.addRaw( pParameter, "IP address must be in the dotted-decimal format (A.B.C.D). Netmask binary format must be a bit sequence of 1s followed by 0s.", pObjectDN,
                    ValidationContext.ErrorType.INCORRECT_PARAMETER );
            throw new Exception();
        }
    }

    /**
     * Maps the short names TRS, BTS and LMP to rule set names; any other name is used as given.
     * Returns the first rule set with that name, or null.
     */
    private RmRuleSetImpl getRuleSet( String dn ) {
        String name = dn;
        if( dn.equals( "TRS" ) ) {
            name = "TrsRuleSet";
        }
        if( dn.equals( "BTS" ) ) {
            name = "BtsRuleSet";
        }
        if( dn.equals( "LMP" ) ) {
            name = "LmpRuleSet";
        }
        for( RmRuleSetImpl ruleset : (List<RmRuleSetImpl>) (List) myDcnModelGroup.getAllRmRuleSets() ) {
            if( ruleset.getName().equals( name ) ) {
                return ruleset;
            }
        }
        return null;
    }

    private void readIEIF( RAMLManagedObject pManagedObject ) {
        if( pManagedObject.getMOClass().equals( "IEIF" ) && isOperationAttributeCorrect( pManagedObject ) ) {
            // Updates an Ethernet DCN interface that already exists in the root under the IEIF's
            // LMOID. An IEIF naming an unknown interface is skipped silently.
            final EthernetDcnIfaceImpl ethernetDcnIfaceImpl = (EthernetDcnIfaceImpl) myRoot.getObject( convertRelativeDNtoLMOID( pManagedObject.getDistName() ) );
            if( ethernetDcnIfaceImpl == null ) {
                return;
            }
            // Each attribute reader handles its own errors, so one bad attribute does not stop the
            // others.
            readProxyArpAddresses( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFIpAddr( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFMtuSizeValue( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFupperLayerShaping( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFSbsTotal( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFSirTotal( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFSbs( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFSir( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFwfqSchedulerQueueWeight( pManagedObject, ethernetDcnIfaceImpl );
            readIEIFtrafficPathShaping( pManagedObject, ethernetDcnIfaceImpl );
            // After this, if both address and netmask are set, the data mapper wires the
            // interface's direct routes.
            readIEIFQosEnabled( pManagedObject, ethernetDcnIfaceImpl );
            //wire direct routes(if any) to this interface
            if( !ethernetDcnIfaceImpl.getPublicIpAddrImpl().isEmpty() && !ethernetDcnIfaceImpl.getNetmask().isEmpty() ) {
                ((DcnModelXohDataMapper) myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes( ethernetDcnIfaceImpl );
            }
        }
    }

    /**
     * A value other than true, false, 1 or 0 flags the content and leaves qosEnabled unchanged.
     */
    private void readIEIFQosEnabled( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        try {
            final RAMLParameter ieif_qosEnabled = pManagedObject.getParameter( "qosEnabled" );
            if( null != ieif_qosEnabled ) {
                final String qosEnabledSCFParameter = ieif_qosEnabled.getValue();
                ethernetDcnIfaceImpl.setQosEnabledImpl( readBooleanParameter( qosEnabledSCFParameter ) );
            }
        } catch( Exception e ) {
            myContentIncorrectFlag = true;
            myLogger.error( "Unsupported boolean parameter value for IEIF qosEnabled", e );
        }
    }

    /**
     * Same boolean rule as qosEnabled, applied to upperLayerShaping.
     */
    private void readIEIFupperLayerShaping( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        try {
            final RAMLParameter ieif_upperLayerShaping = pManagedObject.getParameter( "upperLayerShaping" );
            if( null != ieif_upperLayerShaping ) {
                final String upperLayerShapingSCFParameter = ieif_upperLayerShaping.getValue();
                ethernetDcnIfaceImpl.setUpperLayerShapingImpl( readBooleanParameter( upperLayerShapingSCFParameter ) );
            }
        } catch( Exception e ) {
            myContentIncorrectFlag = true;
            myLogger.error( "Unsupported boolean parameter value for upperLayerShaping.", e );
        }
    }

    private void readIEIFIpAddr( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        IpAddressInfo ipAddressInfo;
        // Only the first IpAddressInfo is used. When the list returned by getIpAddresses is empty,
        // a new entry is added to it even if the MO has no address.
        final List ipAddrs = ethernetDcnIfaceImpl.getIpAddresses();
        // only the first IP address entry is read
        if( ipAddrs.isEmpty() ) {
            ipAddressInfo = new IpAddressInfo();
            ipAddrs.add( ipAddressInfo );
        } else {
            ipAddressInfo = (IpAddressInfo) ipAddrs.get( 0 );
        }

        try {
            if( pManagedObject.getParameter( "localIpAddr" ) != null && pManagedObject.getParameter( "netmask" ) != null ) {
                final String localIpAddress = pManagedObject.getParameter( "localIpAddr" ).getValue();
                final String netmaskAddress = pManagedObject.getParameter( "netmask" ).getValue();
                if( ( localIpAddress != null ) && ( netmaskAddress != null ) && ( !localIpAddress.equals( "0.0.0.0" ) ) && ( !netmaskAddress.equals( "0.0.0.0" ) ) ) {
                    validateIpAddress( localIpAddress, "localIpAddr", pManagedObject.getDistName() );
                    ipAddressInfo.setIpAddress( new IpAddress( localIpAddress ) );
                    validateNetmaskAddress( netmaskAddress, "netmask", pManagedObject.getDistName() );
                    ipAddressInfo.setNetmask( SubnetMask.getByString( netmaskAddress ) );
                }
            }
        } catch( Exception e ) {
            myContentIncorrectFlag = true;
            myLogger.error( "Address parsing failed for IEIF IP Address.", e );
        }
    }

    /**
     * The file gives sir in kbps, and it is stored multiplied by 1000. It must be a multiple of
     * 100 kbps between 100 and 1000000 kbps. For example, 500 gives 500000 and passes, while 150
     * gives 150000 and fails the step check.
     */
    private void readIEIFSir( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "sir" );
        if( parameter != null ) {
            int sir;
            String parameterValue = parameter.getValue();
            try {
                sir = Integer.parseInt( parameterValue ) * 1000;
                if( sir % 100000 != 0 ) {
                    throw new Exception( "Sir has to be in 100 kbits steps" );
                }
                if( ( sir < 100000 ) || ( sir > 1000000000 ) ) {
                    throw new Exception( "Sir range 100...1000000 kbps" );
                }
                ethernetDcnIfaceImpl.setShaperInformationRateImpl( sir );
            } catch( Exception e ) {
                myLogger.error( MessageFormat.format( "IEIF sir parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * sbs is stored unscaled and must lie in 1522..2000000.
     */
    private void readIEIFSbs( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "sbs" );
        if( parameter != null ) {
            int sbs;
            String parameterValue = parameter.getValue();
            try {
                sbs = Integer.parseInt( parameterValue );

                if( ( sbs < 1522 ) || ( sbs > 2000000 ) ) {
                    throw new Exception( "sbs range 1522...2000000 kbps" );
                }
                ethernetDcnIfaceImpl.setShaperBurstSizeImpl( sbs );
            } catch( Exception e ) {
                myLogger.error( MessageFormat.format( "IEIF shaper burst size parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * sirTotal follows the same scaling and step as sir but starts at 500 kbps, so 400 gives
     * 400000 and is rejected.
     */
    private void readIEIFSirTotal( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "sirTotal" );
        if( parameter != null ) {
            int sirTotal;
            String parameterValue = parameter.getValue();
            try {
                sirTotal = Integer.parseInt( parameterValue ) * 1000;
                if( sirTotal % 100000 != 0 ) {
                    throw new Exception( "sirTotal has to be in 100 kbits steps" );
                }
                if( ( sirTotal < 500000 ) || ( sirTotal > 1000000000 ) ) {
                    throw new Exception( "sirTotal range 500...1000000 kbps" );
                }
                ethernetDcnIfaceImpl.setTotalShaperInformationRateImpl( sirTotal );
            } catch( Exception e ) {
                myLogger.error( MessageFormat.format( "IEIF sirTotal parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * sbsTotal is stored unscaled and must lie in 1522..2000000, like sbs.
     */
    private void readIEIFSbsTotal( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "sbsTotal" );
        if( parameter != null ) {
            int sbsTotal;
            String parameterValue = parameter.getValue();
            try {
                sbsTotal = Integer.parseInt( parameterValue );
                if( ( sbsTotal < 1522 ) || ( sbsTotal > 2000000 ) ) {
                    throw new Exception( "sbsTotal range 1522...2000000 kbps" );
                }
                ethernetDcnIfaceImpl.setTotalShaperBurstSizeImpl( sbsTotal );
            } catch( Exception e ) {
                myLogger.error( MessageFormat.format( "IEIF sbsTotal parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * The queue weight must be within 1..10000; non-numeric text is flagged the same way.
     */
    private void readIEIFwfqSchedulerQueueWeight( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "wfqSchedQueueWeight" );
        if( parameter != null ) {
            int wfq;
            String parameterValue = parameter.getValue();
            try {
                wfq = Integer.parseInt( parameterValue );
                if( ( wfq < 1 ) || ( wfq > 10000 ) ) {
                    throw new Exception( "wfq scheduler queue weight range 1...10000" );
                }
                ethernetDcnIfaceImpl.setWfqSchedulerQueueWeightImpl( wfq );
            } catch( Exception e ) {
                myLogger.error( MessageFormat.format( "IEIF wfq scheduler queue weight parameter has invalid value ({0}): {1}", parameterValue, e.getMessage() ) );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIEIFtrafficPathShaping( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "trafficPathShapingEnable" );
        if( parameter != null ) {
            // An unknown string produces null and is ignored without a flag; a known value still
            // has to pass isAllowedTrafficPathShaping.
            EthernetDcnIface.TrafficPathShaping trafficPathShaping = parseTrafficPathShaping( parameter.getValue() );
            if( trafficPathShaping != null ) {
                if( isAllowedTrafficPathShaping( trafficPathShaping ) ) {
                    ethernetDcnIfaceImpl.setTrafficPathShapingImpl( trafficPathShaping );
                } else {
                    myLogger.error( MessageFormat.format( "IEIF trafficPathShaping parameter has invalid value \"{0}\" for object {1}.", parameter.getValue(), pManagedObject.getDistName() ) );
                    myContentIncorrectFlag = true;
                }
            }
        }
    }

    /**
     * Inverse of parseTrafficPathShaping. Any other value gives "", which writeIEIF writes as is.
     */
    private String convertTrafficPathShapingString( EthernetDcnIface.TrafficPathShaping trafficPathShaping ) {
        switch( trafficPathShaping ) {
        case WFQ:
            return "TPS_WFQ";
        case PATH:
            return "TPS_PATH";
        case OFF:
            return "TPS_OFF";
        default:
            return "";
        }
    }

    private EthernetDcnIface.TrafficPathShaping parseTrafficPathShaping( String trafficPathShaping ) {
        if( "TPS_WFQ".equals( trafficPathShaping ) ) {
            return EthernetDcnIface.TrafficPathShaping.WFQ;
        } else if( "TPS_PATH".equals( trafficPathShaping ) ) {
            return EthernetDcnIface.TrafficPathShaping.PATH;
        } else if( "TPS_OFF".equals( trafficPathShaping ) ) {
            return EthernetDcnIface.TrafficPathShaping.OFF;
        }
        return null;
    }

    /**
     * Accepts WFQ, PATH and OFF and nothing else.
     */
    private boolean isAllowedTrafficPathShaping( EthernetDcnIface.TrafficPathShaping trafficPathShaping ) {

        switch( trafficPathShaping ) {
        case WFQ:
        case PATH:
        case OFF:
            return true;
        default:
            return false;
        }
    }

    /**
     * Accepts 576..4103. Anything outside that range, or non-numeric, is logged and flagged.
     */
    private void readIEIFMtuSizeValue( RAMLManagedObject pManagedObject, EthernetDcnIfaceImpl ethernetDcnIfaceImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "mtu" );
        if( parameter != null ) {
            int mtu;
            String parameterValue = parameter.getValue();
            try {
                mtu = Integer.parseInt( parameterValue );
                if( ( mtu < 576 ) || ( mtu > 4103 ) ) {
                    throw new Exception( "Max mtuSize value for IubIP mode is 4103" );
                }
                ethernetDcnIfaceImpl.setMtuSizeImpl( mtu );
            } catch( Exception e ) {
                myLogger.error( "IEIF mtuSize parameter has invalid value. Max value is 1500 in HSPA Over Ethernet mode and 4103 in IubIP mode." + "Value: " + parameterValue );
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * BER names map to 1..4. BER_MODE_UNKNOWN and any unknown name are flagged.
     */
    private void readInterfaceBerMode( RAMLManagedObject pManagedObject, InterfaceImpl ifImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "berMode" );
        if( parameter != null ) {
            String ber = parameter.getValue();
            Integer potentialBer = myBerModeScfToModelMap.get( ber );
            if( null != potentialBer ) {
                ifImpl.setBitErrorRatioModeImpl( potentialBer );
            } else {
                myLogger.error( "berMode parameter has invalid value: " + parameter.getValue() );
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readInterfaceAdministrativeState( RAMLManagedObject pManagedObject, InterfaceImpl ifImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "administrativeState" );
        if( parameter != null ) {
            final String unlockedAdminState = "unlocked";
            String value = parameter.getValue();
            // Any value other than "unlocked", including "locked" or a misspelling, marks the
            // interface not in use without a flag.
            ifImpl.setInUseImpl( false );
            if( unlockedAdminState.equals( value ) ) {
                ifImpl.setInUseImpl( true );
            }
        }
    }

    /**
     * Line build-out names map to 1..4; PDH_LBO_UNKNOWN and any unknown name are flagged.
     */
    private void readPdhInterfaceLbo( RAMLManagedObject pManagedObject, PdhInterfaceImpl ifImpl ) {
        RAMLParameter parameter = pManagedObject.getParameter( "pdhLbo" );
        if( parameter != null ) {
            String lbo = parameter.getValue();
            Integer potentialLbo = myPdhLboScfToModelMap.get( lbo );
            if( null != potentialLbo ) {
                ifImpl.setLineBuildOutImpl( potentialLbo );
            } else {
                myLogger.error( "pdhLbo parameter has invalid value: " + parameter.getValue() );
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Sets the interface type from myPdhTypeScfToModelMap, copies it to the unit, and sets the
     * frame type. "PDH_LINE_TYPE_MULTI_FRAME_G704", for example, gives type 1 and frame 2.
     */
    private void readPdhInterfacePdhLineType( RAMLManagedObject pManagedObject, PdhInterfaceImpl ifImpl, SingleIfTypeUnitImpl unit ) {
        RAMLParameter parameter = pManagedObject.getParameter( "pdhLineType" );
        if( parameter != null ) {
            String lineType = parameter.getValue();
            Integer potentialLineType = myPdhLineTypeScfToModelMap.get( lineType );
            Integer potentialIfType = myPdhTypeScfToModelMap.get( lineType );
            if( null != potentialLineType && null != potentialIfType ) {
                // Plain superframe (4) is replaced by extended superframe (5) and flagged. Both
                // have interface type 2, so the type set below stays consistent.
                if( potentialLineType.intValue() == 4 ) {
                    potentialLineType = 5;
                    myLogger.error( "pdhLineType parameter has unsupported value: " + parameter.getValue() );
                    myContentIncorrectFlag = true;
                }

                ifImpl.setTypeImpl( potentialIfType );
                if( unit != null ) {
                    unit.setIfTypeImpl( potentialIfType );
                }
                ifImpl.setFrameTypeImpl( potentialLineType );
            } else {
                myLogger.error( "pdhLineType parameter has invalid value: " + parameter.getValue() );
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Marks the root and the model groups available and complete before parsing; the PM
     * configuration group only when its feature flag is on.
     */
    private void setModelsAvailableAndComplete() {
        myRoot.setAvailable( true );
        myRoot.setComplete( true );
        myHwModelGroup.setAvailable( true );
        myHwModelGroup.setComplete( true );
        mySyncModelGroup.setAvailable( true );
        mySyncModelGroup.setComplete( true );
        // Creates the Synchronization early, so it exists even when the file has no STPG.
        createSynchronization();
        myAtmModelGroup.setAvailable( true );
        myAtmModelGroup.setComplete( true );
        myImaModelGroup.setAvailable( true );
        myImaModelGroup.setComplete( true );
        myDcnModelGroup.setAvailable( true );
        myDcnModelGroup.setComplete( true );
        myIpRoutingModelGroup.setAvailable( true );
        myIpRoutingModelGroup.setComplete( true );
        myBtsIpRoutingModelGroup.setAvailable( true );
        myBtsIpRoutingModelGroup.setComplete( true );
        myDhcpModelGroup.setAvailable( true );
        myDhcpModelGroup.setComplete( true );
        mySystemTimeModelGroup.setAvailable( true );
        mySystemTimeModelGroup.setComplete( true );
        // Creates the system time object early, so readINTP and writeINTP find it even without an
        // INTP MO.
        createSystemTime();
        ((PmModelGroupImpl) myRoot.getModelGroup( PmModelGroup.class )).setAvailable( true );
        ((PmModelGroupImpl) myRoot.getModelGroup( PmModelGroup.class )).setComplete( true );
        ((SwModelGroupImpl) myRoot.getModelGroup( SwModelGroup.class )).setAvailable( true );
        ((SwModelGroupImpl) myRoot.getModelGroup( SwModelGroup.class )).setComplete( true );
        ((ConfFileModelGroupImpl) myRoot.getModelGroup( ConfFileModelGroup.class )).setAvailable( true );
        ((ConfFileModelGroupImpl) myRoot.getModelGroup( ConfFileModelGroup.class )).setComplete( true );
        ((AlarmModelGroupImpl) myRoot.getModelGroup( AlarmModelGroup.class )).setAvailable( true );
        ((AlarmModelGroupImpl) myRoot.getModelGroup( AlarmModelGroup.class )).setComplete( true );
        myPseudowireModelGroup.setAvailable( true );
        myPseudowireModelGroup.setComplete( true );
        mySecurityModelGroup.setAvailable( true );
        mySecurityModelGroup.setComplete( true );
        myFractionalModelGroup.setAvailable( true );
        myFractionalModelGroup.setComplete( true );
        if( FlagManager.isPmConfigurationSupported() ) {
            myPmconfModelGroup.setAvailable( true );
            myPmconfModelGroup.setComplete( true );
        }
    }

    private void writeModel(RAMLCMData theData) {
        // setMyBTSId must come first, because every DN conversion below uses myBTSId.
        setMyBTSId();
        writeHeader(theData);
        writeNE(theData);
        writeUnits(theData);
        writeInterfaces(theData);
        writeIPNO(theData);
        writeIEIF(theData);
        writeQoS(theData);
        writeIPRTs(theData);
        writeAMGR(theData);
        writeIvif(theData);
        // Optional areas are written only when their setting or feature flag is on; the settings
        // default to false.
        if (myRoot.getSettings().get("SynchronizationSupported", false)) {
            writeSynchroSourceList(theData);
        }
        if (myRoot.getSettings().get("TopSupported", false)) {
            writeTOP(theData);
        }
        if (myRoot.getSettings().get("NtpSupported", false)) {
            writeINTP(theData);
        }
        if (FlagManager.isDhcpSupported()) {
            writeIHCPs(theData);
        }
        if (myRoot.getSettings().get("CmpConfigSupported", false)) {
            writeCERTH(theData);
        }
        if (myRoot.getSettings().get("IpFilteringSupported", false)) {
            writeIPRM(theData);
        }
        if (FlagManager.isIpSecSupported()) {
            writeIPSECC(theData);
        }
        if (FlagManager.isPmConfigurationSupported()) {
            writePMTNL(theData);
        }

    }

    /**
     * Writes one IVIF MO with operation create per VLAN interface.
     */
    private void writeIvif(RAMLCMData theData) {
        for(VlanInterface iface : (List<VlanInterface>) (List) myDcnModelGroup.getVlanInterfaces()) {
            Object id = ((ModelObjectImpl) iface).getObjectId();
            RAMLManagedObject mo = new RAMLManagedObject(convertLMOIDtoRelativeDN((String) id),
                        "IVIF", "create", theData);
            mo.setParameter(new RAMLParameter("vlanId", iface.getVlanId()));
            mo.setParameter(new RAMLParameter("localIpAddr", (iface.getPublicIpAddr().isEmpty() ? "0.0.0.0" : iface.getPublicIpAddr().getAddress())));
            mo.setParameter(new RAMLParameter("netmask", (iface.getNetmask().isEmpty() ? "0.0.0.0" : iface.getNetmask().getNetmask())));
            // The model holds sir in bit/s, so dividing by 1000 gives kbps again; for example
            // 500000 becomes 500.
            mo.setParameter(new RAMLParameter("sir", iface.getShaperInformationRate() / 1000)); // convert to kbps
            mo.setParameter(new RAMLParameter("sbs", iface.getShaperBurstSize()));
            mo.setParameter(new RAMLParameter("qosEnabled", writeBooleanParameter(iface.isQosEnabled())));
            mo.setParameter(new RAMLParameter("wfqSchedQueueWeight", iface.getWfqSchedulerQueueWeight()));
            writeProxyArpAddresses(mo, iface);
        }
    }

    /**
     * Builds a VLAN interface from an IVIF MO. It applies defaults, reads each attribute, then
     * links the interface to the Ethernet DCN interface whose LMOID is the parent of its own.
     */
    private void readIvif(RAMLManagedObject theMo) {
        if (theMo.getMOClass().equals("IVIF")) {
            if (isOperationAttributeCorrect(theMo)) {
                VlanInterfaceImpl iface = new VlanInterfaceImpl(convertRelativeDNtoLMOID(theMo.getDistName()), myDcnModelGroup);
                iface.clearCopyFlag();

                myDcnModelGroup.getDataMapper().setDefaultValues(iface);
                
                readVlanId(theMo, "vlanId", iface);
                readIvifSubnet(theMo, iface);
                readIvifShaperInformationRate(theMo, iface);
                readIvifShaperBurstSize(theMo, iface);
                readIvifWfqSchedQueueWeight(theMo, iface);
                readIvifQosEnabled(theMo, iface);
                readProxyArpAddresses(theMo, iface);
                // If the parent is not in the root, the lookup yields null and the VLAN interface
                // gets no parent.
                iface.setParentEthDcnIf((EthernetDcnIfaceImpl) myRoot.getObject(RamlUtilities.getParentLocalMoid((String)iface.getObjectId())));

                myDcnModelGroup.addDcnModelObject(iface);
                myRoot.addObject(iface);
                // Direct routes are synchronized only when both the address and the netmask were
                // read.
                if(!iface.getPublicIpAddrImpl().isEmpty() && !iface.getNetmask().isEmpty()) {
                    ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(iface);
                }
            }
        }
    }

    private void readIvifSubnet(RAMLManagedObject theMo, VlanInterfaceImpl ivif) {
        RAMLParameter ipPoaram = theMo.getParameter("localIpAddr");
        RAMLParameter netmaskParam = theMo.getParameter("netmask");


        String ip = null;
        String sm = null;
        if (ipPoaram != null && netmaskParam != null) {
            ip = ipPoaram.getValue();
            sm = netmaskParam.getValue();

            // Both values must be present and non-zero. The address is validated before the
            // netmask, and nothing is stored unless both pass.
            if(ip != null && sm != null && !ip.equals("0.0.0.0") && !sm.equals("0.0.0.0")) {
                try {
                    validateIpAddress(ip, "localIpAddr", theMo.getDistName());
                    validateNetmaskAddress(sm, "netmask", theMo.getDistName());
                    ivif.setPublicIpAddrImpl(new IpAddress(ip));
                    ivif.setNetmaskImpl(SubnetMask.getByString(sm));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IVIF IP Address.", e);
                }
            }
        }
    }

    private void readIvifQosEnabled(RAMLManagedObject theMo, VlanInterfaceImpl iface) {
        try {
            RAMLParameter p = theMo.getParameter("qosEnabled");
            if (null != p) {
                iface.setQosEnabledImpl(readBooleanParameter(p.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for IVIF qosEnabled", e);
        }

    }

    /**
     * Like IEIF sir, but 0 is allowed: the range is 0..1000000 kbps in 100 kbps steps, so 0 passes
     * and 50 fails.
     */
    private void readIvifShaperInformationRate(RAMLManagedObject theMo, VlanInterfaceImpl iface) {
        RAMLParameter p = theMo.getParameter("sir");
        if (p != null) {
            String sir = p.getValue();
            try {
                int sirValue = Integer.parseInt(sir) * 1000;
                if(sirValue % 100000 != 0) {
                    throw new Exception("value has to be in 100 kbits steps");
                }
                if(sirValue < 0 || sirValue > 1000000000) {
                    throw new Exception("value range 0...1000000 kbps");
                }
                iface.setShaperInformationRateImpl(sirValue);
            } catch (Exception e) {
                myLogger.error("IVIF parameter sir has invalid value (" + sir + "): " + e.getMessage());
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * IVIF sbs uses the same 1522..2000000 range as IEIF.
     */
    private void readIvifShaperBurstSize(RAMLManagedObject theMo, VlanInterfaceImpl iface) {
        RAMLParameter p = theMo.getParameter("sbs");
        if (p != null) {
            String sbs = p.getValue();
            try {
                int sbsValue = Integer.parseInt(sbs);
                if(sbsValue < 1522 || sbsValue > 2000000) {
                    throw new Exception("value range 1522...2000000 octets");
                }
                iface.setShaperBurstSizeImpl(sbsValue);
            } catch (Exception e) {
                myLogger.error(MessageFormat.format("IVIF sbs parameter has invalid value ({0}): {1}", sbs, e.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * IVIF queue weight uses the same 1..10000 range as IEIF.
     */
    private void readIvifWfqSchedQueueWeight(RAMLManagedObject theMo, VlanInterfaceImpl iface) {
        RAMLParameter p = theMo.getParameter("wfqSchedQueueWeight");
        if (p != null) {
            String weight = p.getValue();
            try {
                int weightValue = Integer.parseInt(weight);
                if(weightValue < 1 || weightValue > 10000) {
                    throw new Exception("value range 1...10000");
                }
                iface.setWfqSchedulerQueueWeightImpl(weightValue);
            } catch (Exception e) {
                myLogger.error(MessageFormat.format("IVIF wfqSchedQueueWeight parameter has invalid value ({0}): {1}", weight, e.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readVlanId(RAMLManagedObject theMo, String attrName, EthernetDcnIfaceImpl iface) {
        RAMLParameter p = theMo.getParameter(attrName);
        if (null != p) {
            String id = p.getValue();
            try {
                int idValue = Integer.parseInt(id);
                // Accepts VLAN ids 0..4094. Anything outside that range, or non-numeric, is
                // flagged and leaves the default.
                if(idValue < 0 || idValue > 4094) {
                    throw new Exception(attrName + " range is wrong");
                }
                iface.setVlanIdImpl(idValue);
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported vlanId value for " + theMo.getMOClass(), e);
            }
        }
    }

    private void writeIPSECC(RAMLCMData theData) {
        // Writes nothing when the slot 1 unit has type 16, in line with validateAgainstUnitType,
        // which rejects IPSECC for that type on read.
        if (isFtibUnitInstalled()) {
            return;
        }
        IpSecConfiguration conf = mySecurityModelGroup.getIpSecConfiguration();

        Object id = ((ModelObjectImpl) conf).getObjectId();
        RAMLManagedObject mo = new RAMLManagedObject(convertLMOIDtoRelativeDN((String) id),
                    "IPSECC", "update", theData);
        mo.setParameter(new RAMLParameter("ipSecEnabled", writeBooleanParameter(conf.isIpSecEnabled())));

        RAMLItemList policies = new RAMLItemList();
        policies.setName("securityPolicies");
        mo.addList(policies);

        // The anti-replay, authentication, dead peer detection, encryption, IKE, lifetime and
        // tunnel endpoint parameters are written only for PROTECT policies. Status, address
        // selectors, ports, policy number and protocol are written for every policy.
        for (IpSecPolicy policy : (List<IpSecPolicy>) (List) conf.getIpSecPolicies()) {
            RAMLItem item = new RAMLItem();

            if(policy.getIpSecStatus() == IpSecPolicy.IpSecStatus.PROTECT) {
                item.addParameter(new RAMLParameter("antiReplayEnabled", writeBooleanParameter(policy.isAntiReplayEnabled())));
                if(policy.isAntiReplayEnabled()) {
                    item.addParameter(new RAMLParameter("antiReplayWindowSize", policy.getAntiReplayWindowSize().toString()));
                }
                item.addParameter(new RAMLParameter("authentication", policy.getAuthentication().toString()));
                item.addParameter(new RAMLParameter("dpddelay", policy.getDpddelay()));
                item.addParameter(new RAMLParameter("dpdtimeout", policy.getDpdTimeout()));
                item.addParameter(new RAMLParameter("encryptionMethod", policy.getEncryptionMethod() == null ? "" : policy.getEncryptionMethod().toString()));
                item.addParameter(new RAMLParameter("ikeEncryptionMethod", policy.getIkeEncryptionMethod() == null ? "" : policy.getIkeEncryptionMethod().toString()));
                item.addParameter(new RAMLParameter("ikeProtocol", policy.getIkeProtocol() == null ? "" : policy.getIkeProtocol().toString()));
                item.addParameter(new RAMLParameter("saMaxLifeTime", policy.getSaMaxLifeTime()));
            }
            item.addParameter(new RAMLParameter("ipSecStatus", policy.getIpSecStatus().toString()));
            item.addParameter(new RAMLParameter("localIpAddress", (policy.getLocalIpAddress() == IpAddress.EMPTY_ADDRESS ? "0.0.0.0" : policy.getLocalIpAddress().toString())));
            item.addParameter(new RAMLParameter("localNetmask", (policy.getLocalNetmask() == SubnetMask.EMPTY_NETMASK ? "0.0.0.0" : policy.getLocalNetmask().toString())));
            item.addParameter(new RAMLParameter("localIpPort", policy.getLocalIpPort()));
            if(policy.getIpSecStatus() == IpSecPolicy.IpSecStatus.PROTECT) {
                item.addParameter(new RAMLParameter("localTunnelEndpoint", policy.getLocalTunnelEndpoint().toString()));
            }

            item.addParameter(new RAMLParameter("policyNumber", policy.getPolicyNumber()));
            item.addParameter(new RAMLParameter("protocol", policy.getProtocol()));
            item.addParameter(new RAMLParameter("remoteIpAddress", (policy.getRemoteIpAddress() == IpAddress.EMPTY_ADDRESS ? "0.0.0.0" : policy.getRemoteIpAddress().toString())));
            item.addParameter(new RAMLParameter("remoteNetmask", (policy.getRemoteNetmask() == SubnetMask.EMPTY_NETMASK ? "0.0.0.0" : policy.getRemoteNetmask().toString())));
            item.addParameter(new RAMLParameter("remoteIpPort", policy.getRemoteIpPort()));
            if(policy.getIpSecStatus() == IpSecPolicy.IpSecStatus.PROTECT) {
                item.addParameter(new RAMLParameter("remoteTunnelEndpoint", policy.getRemoteTunnelEndpoint().toString()));
            }



            policies.add(item);
        }
    }

    private void readIPSECC(RAMLManagedObject theMo) {
        if (theMo.getMOClass().equals("IPSECC")) {
            if (isOperationAttributeCorrect(theMo)) {
                IpSecConfigurationImpl conf = (IpSecConfigurationImpl)mySecurityModelGroup.getIpSecConfiguration();

                // Creates the IpSecConfiguration and applies defaults if none exists yet;
                // ipSecEnabled and the policy list are then read into it.
                if (conf == null) {
                    conf = new IpSecConfigurationImpl(null, mySecurityModelGroup);
                    conf.clearCopyFlag();
                    mySecurityModelGroup.getDataMapper().createObjectId(conf);
                    mySecurityModelGroup.setIpSecConfiguration(conf);
                    mySecurityModelGroup.getDataMapper().setDefaultValues(conf);
                }

                readIpseccIpSecEnabled(theMo, conf);

                readIpseccSecurityPolicies(theMo);

            }
        }
    }

    private void readIpseccIpSecEnabled(RAMLManagedObject theMo, IpSecConfigurationImpl conf) {
        try {
            RAMLParameter p = theMo.getParameter("ipSecEnabled");
            if (null != p) {
                conf.setIpSecEnabledImpl(readBooleanParameter(p.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for ipSecEnabled!", e);
        }
    }

    private void readIpseccSecurityPolicies(RAMLManagedObject theMo) {
        RAMLList policies = theMo.getList("securityPolicies");
        if (policies != null && policies instanceof RAMLItemList) {
            IpSecConfigurationImpl conf = (IpSecConfigurationImpl)mySecurityModelGroup.getIpSecConfiguration();
            for (RAMLItem item : (Vector<RAMLItem>) (Vector) ((RAMLItemList)policies).getItems()) {
                // Each policy starts from defaults and is added even if some of its parameters
                // fail; failures only set the flag.
                IpSecPolicyImpl policy = new IpSecPolicyImpl(null, mySecurityModelGroup);
                policy.clearCopyFlag();
                policy.setIpSecConfiguration(conf);
                mySecurityModelGroup.getDataMapper().createObjectId(policy);
                mySecurityModelGroup.getDataMapper().setDefaultValues(policy);

                readIpseccPolicyAntiReplayEnabled(item, policy);
                readIpseccPolicyLocalAddress(theMo, item, policy);
                readIpseccPolicyLocalNetmask(theMo, item, policy);
                readIpseccPolicyRemoteAddress(theMo, item, policy);
                readIpseccPolicyRemoteNetmask(theMo, item, policy);
                readIpseccPolicyLocalTunnelEndpoint(theMo, item, policy);
                readIpseccPolicyRemoteTunnelEndpoint(theMo, item, policy);
                readIpseccPolicyLocalIpPort(item, policy);
                readIpseccPolicyRemoteIpPort(item, policy);
                readIpseccPolicyNumber(item, policy);
                readIpseccPolicyProtocol(item, policy);
                readIpseccPolicyAntiReplayWindowSize(item, policy);
                readIpseccPolicyAuthentication(item, policy);
                readIpseccPolicyEncryptionMethod(item, policy);
                readIpseccPolicyIkeEncryptionMethod(item, policy);
                readIpseccPolicyIpSecStatus(item, policy);
                readIpseccPolicyDpddelay(item, policy);
                readIpseccPolicyDpdtimeout(item, policy);
                readIpseccPolicySaMaxLifeTime(item, policy);
                readIpseccPolicyIkeProtocol(item, policy);

                conf.addIpSecPolicy(policy);
                myRoot.addObject(policy);
            }
        }
    }

    /**
     * A boolean other than true, false, 1 or 0 flags the content and keeps the default.
     */
    private void readIpseccPolicyAntiReplayEnabled(RAMLItem item, IpSecPolicyImpl policy) {
        try {
            RAMLParameter p = item.getParameter("antiReplayEnabled");
            if (null != p) {
                policy.setAntiReplayEnabledImpl(readBooleanParameter(p.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for antiReplayEnabled!", e);
        }
    }

    private void readIpseccPolicyLocalAddress(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("localIpAddress");
        if (p != null) {
            String ip = p.getValue();
            if(ip != null && !ip.equals("0.0.0.0")) {
                try {
                    validateIpAddress(ip, "localIpAddress", theMo.getDistName());
                    policy.setLocalIpAddressImpl(new IpAddress(ip));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC Local IP Address.", e);
                }
            }
        }
    }

    private void readIpseccPolicyLocalNetmask(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("localNetmask");
        if (p != null) {
            String ip = p.getValue();
            if(ip != null && !ip.equals("0.0.0.0")) {
                try {
                    validateNetmaskAddress(ip, "localNetmask", theMo.getDistName());
                    policy.setLocalNetmaskImpl(SubnetMask.getByString(ip));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC Local IP Netmask.", e);
                }
            }
        }
    }

    private void readIpseccPolicyRemoteAddress(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("remoteIpAddress");
        if (p != null) {
            String ip = p.getValue();
            if(ip != null && !ip.equals("0.0.0.0")) {
                try {
                    validateIpAddress(ip, "remoteIpAddress", theMo.getDistName());
                    policy.setRemoteIpAddressImpl(new IpAddress(ip));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC Remote IP Address.", e);
                }
            }
        }
    }

    private void readIpseccPolicyRemoteNetmask(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("remoteNetmask");
        if (p != null) {
            String netmask = p.getValue();
            if(netmask != null && !netmask.equals("0.0.0.0")) {
                try {
                    validateNetmaskAddress(netmask, "remoteNetmask", theMo.getDistName());
                    policy.setRemoteNetmaskImpl(SubnetMask.getByString(netmask));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC Remote IP Netmask.", e);
                }
            }
        }
    }

    private void readIpseccPolicyRemoteTunnelEndpoint(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("remoteTunnelEndpoint");
        if (p != null) {
            String remoteTunnelEndpoint = p.getValue();
            if(remoteTunnelEndpoint != null && !remoteTunnelEndpoint.equals("0.0.0.0")) {
                try {
                    validateIpAddress(remoteTunnelEndpoint, "remoteTunnelEndpoint", theMo.getDistName());
                    policy.setRemoteTunnelEndpointImpl(new IpAddress(remoteTunnelEndpoint));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC remoteTunnelEndpoint.", e);
                }
            }
        }
    }

    private void readIpseccPolicyLocalTunnelEndpoint(RAMLManagedObject theMo, RAMLItem item, IpSecPolicyImpl policy) {
        RAMLParameter p = item.getParameter("localTunnelEndpoint");
        if (p != null) {
            String localTunnelEndpoint = p.getValue();
            if(localTunnelEndpoint != null && !localTunnelEndpoint.equals("0.0.0.0")) {
                try {
                    validateIpAddress(localTunnelEndpoint, "localTunnelEndpoint", theMo.getDistName());
                    policy.setLocalTunnelEndpointImpl(new IpAddress(localTunnelEndpoint));
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IPSECC localTunnelEndpoint.", e);
                }
            }
        }
    }

	/**
	 * Ports accept -1..65535; readIpseccPolicyRemoteIpPort below uses the same range.
	 */
	private void readIpseccPolicyLocalIpPort(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("localIpPort");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				if (val<-1 || val>65535)
				{
					throw new Exception("localIpPort range validation failed");
				}
				policy.setLocalIpPortImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("localIpPort parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyRemoteIpPort(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("remoteIpPort");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				if (val<-1 || val>65535)
				{
					throw new Exception("remoteIpPort range validation failed");
				}
				policy.setRemoteIpPortImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("remoteIpPort parsing failed for IPSECC policy.",e);
			}
		}
	}

	/**
	 * Policy numbers must be within 0..65535.
	 */
	private void readIpseccPolicyNumber(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("policyNumber");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				if (val<0 || val>65535)
				{
					throw new Exception("policyNumber range validation failed");
				}
				policy.setPolicyNumberImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("policyNumber parsing failed for IPSECC policy.",e);
			}
		}
	}

	/**
	 * Protocol values must be within -1..254.
	 */
	private void readIpseccPolicyProtocol(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("protocol");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				if (val<-1 || val>254)
				{
					throw new Exception("protocol range validation failed");
				}
				policy.setProtocolImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("protocol parsing failed for IPSECC policy.",e);
			}
		}
	}

	/**
	 * The value must spell an AntiReplayWindowSize constant exactly; otherwise Enum.valueOf throws
	 * and the default stays.
	 */
	private void readIpseccPolicyAntiReplayWindowSize(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("antiReplayWindowSize");
		if (parameter!=null)
		{
			try
			{
				policy.setAntiReplayWindowSizeImpl(Enum.valueOf(IpSecPolicy.AntiReplayWindowSize.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("antiReplayWindowSize parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyAuthentication(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("authentication");
		if (parameter!=null)
		{
			try
			{
				// Only "certificate" is accepted. Anything else adds a context entry naming
				// IPSECC-1 and keeps the default.
				if (!parameter.getValue().equals("certificate"))
				{
					myContext.add("securityPolicies", "IPsec supports only certificate based authentication in this release.", "FTM-1/IPSECC-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
					throw new PException("IPsec supports only certificate based authentication in this release.", 0);
				}
				policy.setAuthenticationImpl(Enum.valueOf(IpSecPolicy.Authentication.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("authentication parsing failed for IPSECC policy.",e);
			}
		}
	}

	/**
	 * Encryption method, IKE encryption method, status and IKE protocol must each spell an enum
	 * constant exactly.
	 */
	private void readIpseccPolicyEncryptionMethod(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("encryptionMethod");
		if (parameter!=null)
		{
			try
			{
				policy.setEncryptionMethodImpl(Enum.valueOf(IpSecPolicy.EncryptionMethod.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("encryptionMethod parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyIkeEncryptionMethod(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("ikeEncryptionMethod");
		if (parameter!=null)
		{
			try
			{
				policy.setIkeEncryptionMethodImpl(Enum.valueOf(IpSecPolicy.IkeEncryptionMethod.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("ikeEncryptionMethod parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyIpSecStatus(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("ipSecStatus");
		if (parameter!=null)
		{
			try
			{
				policy.setIpSecStatusImpl(Enum.valueOf(IpSecPolicy.IpSecStatus.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("ipSecStatus parsing failed for IPSECC policy.",e);
			}
		}
	}

	/**
	 * dpddelay must be 10..360, dpdtimeout 60..3600 and saMaxLifeTime 300..86400. Out-of-range or
	 * non-numeric values keep the defaults.
	 */
	private void readIpseccPolicyDpddelay(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("dpddelay");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				if (val<10 || val>360)
				{
					throw new Exception("dpddelay range validation failed");
				}
				policy.setDpdDelayImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("dpddelay parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyDpdtimeout(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("dpdtimeout");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				if (val<60 || val>3600)
				{
					throw new Exception("dpdtimeout range validation failed");
				}
				policy.setDpdTimeoutImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("dpdtimeout parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicySaMaxLifeTime(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("saMaxLifeTime");
		if (parameter!=null)
		{
			try
			{
				int val = parameter.getValueAsInt();
				if (val<300 || val>86400)
				{
					throw new Exception("saMaxLifeTime range validation failed");
				}
				policy.setSaMaxLifeTimeImpl(val);
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("saMaxLifeTime parsing failed for IPSECC policy.",e);
			}
		}
	}

	private void readIpseccPolicyIkeProtocol(RAMLItem item,IpSecPolicyImpl policy)
	{
		RAMLParameter parameter = item.getParameter("ikeProtocol");
		if (parameter!=null)
		{
			try
			{
				policy.setIkeProtocolImpl(Enum.valueOf(IpSecPolicy.IkeProtocol.class,parameter.getValue()));
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true;
				myLogger.error("ikeProtocol parsing failed for IPSECC policy.",e);
			}
		}
	}

	/**
	 * Writes the PMTNL MO with one meas item per PM configuration. Each item holds the activation
	 * as a boolean string, the interval as decimal text and the measurement type as returned by
	 * getMeasTypePDDBValue.
	 */
	private void writePMTNL(RAMLCMData cmData)
	{
		// An administration object must exist here; parsing builds the offline model when the file
		// has no PMTNL.
		PmAdministrationImpl pmAdmin = myPmconfModelGroup.getAdministration();

		// PMTNL object
		String moId = (String)pmAdmin.getObjectId();
		String rDN = convertLMOIDtoRelativeDN(moId);
		RAMLManagedObject mo = new RAMLManagedObject( rDN, "PMTNL", "update", cmData );

		// PMTNL "meas" list
		RAMLItemList list = new RAMLItemList();
		list.setName("meas");
		mo.addList(list);

		// PmConfigurations
		List<PmConfigurationImpl> pmConfigs = (List<PmConfigurationImpl>)(List)pmAdmin.getPmConfigurations();
		Iterator<PmConfigurationImpl> it = pmConfigs.iterator();
		while (it.hasNext()) {
			PmConfigurationImpl pmConfig = it.next();
			RAMLItem item = new RAMLItem();

			// measActivation
			boolean valActivation = pmConfig.getActivation();
			String strActivation = writeBooleanParameter(valActivation);
			item.addParameter( new RAMLParameter("measActivation", strActivation ) );

			// measInterval
			int valInterval = pmConfig.getInterval();
			String strInterval = "" + valInterval;
			item.addParameter( new RAMLParameter("measInterval", strInterval ) );

			// measType
			String strType = pmConfig.getMeasTypePDDBValue();
			item.addParameter( new RAMLParameter("measType", strType ) );

			list.add(item);
		}
	}

	/**
	 * Reads PMTNL only when PM configuration is supported, so the model is left untouched
	 * otherwise.
	 */
	private void readPMTNL(RAMLManagedObject mo)
	{
		if (!FlagManager.isPmConfigurationSupported())
		{
			// do not parse if support is not set
			return;
		}

		// parse PMTNL if op level ok
		if( mo.getMOClass().equals("PMTNL") && isOperationAttributeCorrect(mo) )
		{
			// Creates the administration object and applies defaults when the file is its first
			// source.
			if( myPmconfModelGroup.getAdministration() == null )
			{
				PmAdministrationImpl pa = new PmAdministrationImpl(null,myPmconfModelGroup);
				pa.clearCopyFlag();
				myPmconfModelGroup.getDataMapper().createObjectId( pa );
				myPmconfModelGroup.setPmAdministration(pa);
				myPmconfModelGroup.getDataMapper().setDefaultValues( pa );
			}
			readPmMeas(mo);
		}
	}

	private void readPmMeas(RAMLManagedObject mo)
	{
		RAMLList list = mo.getList("meas");
		// Without a meas item list, the existing configurations stay as they are.
		if( list == null || !(list instanceof RAMLItemList) )
			return;

		// The existing configurations are cleared just below, before the loop, and then rebuilt
		// from the file's items.
		PmAdministrationImpl pa = myPmconfModelGroup.getAdministration();

		Iterator it = ((RAMLItemList)list).getItems().iterator();

		// remove the pm configurations already present
		pa.clearAllPmConfigurations();

		while (it.hasNext())
		{
			RAMLItem item = (RAMLItem)it.next();

			// Each configuration starts from defaults, so any parameter the item lacks keeps its
			// default.
			PmConfigurationImpl pc = new PmConfigurationImpl(null,myPmconfModelGroup);
			pc.clearCopyFlag();
			pc.setPmAdministration(pa);
			pc.setObjectId( myPmconfModelGroup.getDataMapper().createObjectId(pc) );
			myPmconfModelGroup.getDataMapper().setDefaultValues( pc );
			pc.setPmAdministration(pa);

			// activation
			readPmConfigurationActivation(item,pc);

			// type
			readPmConfigurationType(item,pc);

			// interval
			readPmConfigurationInterval(item,pc);

			pa.addPmConfiguration(pc);
			myRoot.addObject(pc);
		}
	}

	private void readPmConfigurationActivation(RAMLItem item,PmConfigurationImpl pc)
	{
		try
		{
			RAMLParameter parameter = item.getParameter("measActivation");
			if( parameter != null )
				pc.setActivationImpl( readBooleanParameter(parameter.getValue()) );
		}
		catch (Exception e)
		{
			myContentIncorrectFlag = true;
			myLogger.error("Unsupported boolean parameter value for measActivation!",e);
		}
	}

	private void readPmConfigurationType(RAMLItem item,PmConfigurationImpl pc)
	{
		try
		{
			RAMLParameter parameter = item.getParameter("measType");
			if( parameter != null ) {
				// Only the first six characters of measType are kept, so "ABCDEFGH" stores
				// "ABCDEF". A shorter value throws, is flagged and leaves the default.
				String shortMeasType = parameter.getValue().substring(0,6);
				pc.setMeasurementTypeImpl( shortMeasType );
			}
		}
		catch (Exception e)
		{
			myContentIncorrectFlag = true;
			myLogger.error("Unsupported parameter value for measType!",e);
		}
	}

	private void readPmConfigurationInterval(RAMLItem item,PmConfigurationImpl pc)
	{
		try
		{
			RAMLParameter parameter = item.getParameter("measInterval");
			if( parameter != null )
				pc.setIntervalImpl(parameter.getValueAsInt());
		}
		catch (Exception e)
		{
			myContentIncorrectFlag = true;
			myLogger.error("Unsupported parameter value for measInterval!",e);
		}
	}

	/**
	* Sets BTS Id for this object.
	* Uses BtsIpInfo from Dcn configuration.
	*/
	private void setMyBTSId()
	{
		// Keeps the previous id, initially "0", when BtsIpInfo or its device id is missing.
		IpInfo btsIpInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
		if (btsIpInfo != null && btsIpInfo.getDeviceId() != null)
		{
			myBTSId = btsIpInfo.getDeviceId();
		}
	}

	/**
	 * Write header information.
	 *
	 * @param cmData reference to RAMLCMData object
	 */
	private void writeHeader(RAMLCMData cmData)
	{
		// Generate the date String
		SimpleDateFormat sdfD = new SimpleDateFormat("yyyy-MM-dd");
		// Date and time are formatted separately in the default time zone and joined with "T".
		SimpleDateFormat sdfT = new SimpleDateFormat("HH:mm:ss");
		StringBuffer sb = new StringBuffer();
		sb.append( sdfD.format( new Date(System.currentTimeMillis()) ) );
		sb.append("T");
		sb.append( sdfT.format( new Date(System.currentTimeMillis()) ) );

		// Log entry with action "created" or "modified"
		RAMLFile ramlFile = myRoot.getRAMLFile();
		RAMLLogEntry newLogEntry = new RAMLLogEntry();
		// The application name comes from the resource bundle, and the user from the user.name
		// system property.
		newLogEntry.setAppInfo( I18n.getI18n().getBundle(this.getClass()).getString("ManagerShortName_Text") );
		newLogEntry.setAppVersion( myRoot.getTrsApplication().getAppVersion() );
		newLogEntry.setDateTime( sb.toString() );
		newLogEntry.setUser( System.getProperty("user.name") );
		newLogEntry.setContent( "" );
		// The action records whether this save started from a file that was read: "created" when
		// the root holds no file, "modified" otherwise.
		if (ramlFile==null)
			newLogEntry.setAction("created");
		else
			newLogEntry.setAction("modified");

		// Add log entry
		cmData.getHeader().addLog(newLogEntry);
	}

	private void writeNE(RAMLCMData cmData)
	{
		// Without a network element, no FTM MO is written.
		NetworkElementImpl ne = (NetworkElementImpl)myHwModelGroup.getNetworkElement();
		if( ne == null )
			return;

		// systemTitle, softwareReleaseVersion, userLabel, locationName
		String rDN = convertLMOIDtoRelativeDN("DN:");
		// Writes FTM with operation update under the root DN. softwareReleaseVersion is left out
		// when empty, and adaptationVersionMajor is set to the configured MO version.
		RAMLManagedObject mo = new RAMLManagedObject( rDN, "FTM", "update", cmData );
		mo.setParameter( new RAMLParameter("systemTitle", ne.getName() ) );
		if (ne.getSwVersion()!=null && !ne.getSwVersion().isEmpty())
			mo.setParameter( new RAMLParameter("softwareReleaseVersion", ne.getSwVersion() ) );
		mo.setParameter( new RAMLParameter("userLabel", ne.getDescription() ) );
		mo.setParameter( new RAMLParameter("locationName", ne.getLocation() ) );

		// adaptationVersionMajor
		mo.setParameter( new RAMLParameter("adaptationVersionMajor", myRamlMoVersion) );
	}

	private void writeUnits(RAMLCMData cmData)
	{
		// Loop through all units, write unit settings
		List units = myHwModelGroup.getUnits();
		Iterator itUnits = units.iterator();
		// Every unit is written under the same "DN:UNIT-1" DN with no operation attribute and
		// carries only its configured type, mapped to a file name.
		while( itUnits.hasNext() )
		{
			UnitImpl unit = (UnitImpl)itUnits.next();

			// Relative DN of the unit
			String rDN = convertLMOIDtoRelativeDN("DN:UNIT-1");

			// Create RAML object
			RAMLManagedObject mo = new RAMLManagedObject( rDN, "UNIT", null, cmData );

			// Convert enum value
			String scfUnitType = myUnitTypeModelToScfMap.get( new Integer(unit.getConfiguredType()) );

			// unitTypeExpected
			mo.setParameter( new RAMLParameter( "unitTypeExpected", scfUnitType ) );
		}
	}

	private void writeInterfaces(RAMLCMData cmData)
	{
		// get Interface objects list
		List interfaces = myHwModelGroup.getInterfaces();

		// loop through all interfaces, write interfaces settings
		for( int interfaceIndex = 0; interfaceIndex < interfaces.size(); interfaceIndex++ )
		{
			Interface _if = (Interface)interfaces.get(interfaceIndex);

			// Ethernet interfaces are always written, PDH interfaces only when
			// PdhInterfacesSupported is set, and SDH interfaces never.
			if( ( _if instanceof PdhInterface ) && myRoot.getSettings().get("PdhInterfacesSupported",false))
			{
				// pdh interface
				PdhInterfaceImpl pdhIf = (PdhInterfaceImpl)_if;
				writePPTT(cmData,pdhIf);
			}
			else if( _if instanceof SdhInterface )
			{
				// not used, not written
			}
			else if( _if instanceof EthernetInterface )
			{
				// ethernet interface
				EthernetInterfaceImpl ethIf = (EthernetInterfaceImpl)_if;
				writeETHLK(cmData,ethIf);
			}
		}
	}

	/**
	 * Converts Ariel LMO ID to SCF Relative Distinguished Name.
	 *
	 * @param lmoId	model LMO ID
	 * @return	LMO ID converted to Relative Distinguished Name
	 */
	private String convertLMOIDtoRelativeDN( String lmoId )
	{
		StringBuffer res = new StringBuffer(lmoId);

		// Replaces the "DN:" prefix with the BTS root path. With this setting on and BTS id 5,
		// "DN:" becomes "MRBTS-5/LNBTS-5/FTM-1" and "DN:IPNO-1" becomes
		// "MRBTS-5/LNBTS-5/FTM-1/IPNO-1".
		if (myRoot.getSettings().get("NewMrbtsRootObjectSupported", false))
		{
			if( lmoId.equals( "DN:" ) ) {
				return "MRBTS-" + myBTSId + "/" + "LNBTS-" + myBTSId + "/" + "FTM-1";
			}
			if( lmoId.startsWith( "DN:" ) ) {
				res.replace( 0, 3, "MRBTS-" + myBTSId + "/" + "LNBTS-" + myBTSId + "/" + "FTM-1" + "/" );
			}
		}
		else
		{
			// Without the setting, the MRBTS level is left out, giving "LNBTS-5/FTM-1". Strings
			// that do not start with "DN:" are returned unchanged.
			if( lmoId.equals( "DN:" ) ) {
				return "LNBTS-" + myBTSId + "/" + "FTM-1";
			}
			if( lmoId.startsWith( "DN:" ) ) {
				res.replace( 0, 3, "LNBTS-" + myBTSId + "/" + "FTM-1" + "/" );
			}
		}
		return res.toString();
	}

	/**
	 * Converts SCF Relative Distinguished Name to Ariel LMO ID.
	 *
	 * @param rDN	relative Distinguished Name of SCF MO
	 * @return	rDN converted to Ariel LMO ID
	 */
	private String convertRelativeDNtoLMOID( String rDN )
	{
		StringBuffer res = new StringBuffer(rDN);
		// A distName that starts at FTM-1 is still converted, so "FTM-1/IPNO-1" gives "DN:IPNO-1",
		// but it is logged and flagged because the LNBTS level is missing.
		if( rDN.startsWith( "FTM-1" ) ) {
			// transform to title containing LNBTS:
			res.replace(0, 6, "DN:" );
			myLogger.error("Distname value does not contains LNBTS parent object.");
			myContentIncorrectFlag = true;
		}
		else if( rDN.contains( "LNBTS" ) ) {
			// transform to root title
			// find the RDN section of FTM-1
			int indLNBTSRDN = res.indexOf( "FTM-1" + "/" );
			// The root itself, such as "LNBTS-5/FTM-1", has no "FTM-1/" and maps to "DN:".
			if( indLNBTSRDN == -1 ) {
				return "DN:";
			}
			// Replaces everything up to and including "FTM-1/". In "LNBTS-5/FTM-1/IPNO-1" that
			// text starts at index 8, so characters 0..13 are replaced and "DN:IPNO-1" results. A
			// name containing neither FTM-1 at the start nor LNBTS is returned unchanged.
			res.replace(0, ( indLNBTSRDN + 6 ), "DN:" );
		}
		return res.toString();
	}

	private void writePPTT(RAMLCMData cmData,PdhInterfaceImpl pIf)
	{
		// Get primary object Id
		String rDN = convertLMOIDtoRelativeDN( pIf.getPrimaryObjectId().toString() );

		// Create RAML object
		RAMLManagedObject mo = new RAMLManagedObject(rDN, "PPTT", "update", cmData );

		// unitId and intId
		setUnitAndIfParameters(mo,pIf.getUnit().getSlot(),pIf.getPosition());

		// Administrative state
		if( pIf.isInUse() )
			mo.setParameter( new RAMLParameter("administrativeState", "unlocked" ) );
		else
			mo.setParameter( new RAMLParameter("administrativeState", "locked" ) );

		// Frame Type
		String scfPdhLineType = myPdhLineTypeModelToScfMap.get( new Integer( pIf.getFrameType() ) );
		// The frame type is translated back through myPdhLineTypeModelToScfMap, which, unlike its
		// inverse, also covers the unknown value 0.
		mo.setParameter( new RAMLParameter("pdhLineType", scfPdhLineType ) );

		// LBO only for interface type 2
		if( pIf.getType() == 2 ) {
			// Line build-out is written only for interface type 2, the superframe line types.
			String scfLbo = myPdhLboModelToScfMap.get( new Integer( pIf.getLineBuildOut() ) );
			mo.setParameter( new RAMLParameter("pdhLbo", scfLbo) );
		}
	}

	private void writeETHLK(RAMLCMData cmData,EthernetInterfaceImpl ethIf)
	{
		// Get primary object Id
		String rDN = convertLMOIDtoRelativeDN( ethIf.getPrimaryObjectId().toString() );

		// Create RAML object
		RAMLManagedObject mo = new RAMLManagedObject(rDN, "ETHLK", "update", cmData );

		// Administrative state
		if( ethIf.isInUse() )
			mo.setParameter( new RAMLParameter("administrativeState","unlocked") );
		else
			mo.setParameter( new RAMLParameter("administrativeState","locked") );

		// speedAndDuplex
		EthernetInterface.SpeedAndDuplex sd = ethIf.getSpeedAndDuplex();
		// The speed is written with convertSpeedAndDuplexToString, the inverse of
		// parseSpeedAndDuplex.
		mo.setParameter( new RAMLParameter("speedAndDuplex", convertSpeedAndDuplexToString(sd)) );

		// powerInUse is written only for the ETHLK-1-1 link on a type 19 unit, and only when the
		// PowerOverEthernetSupported setting is on.
		if( this.isFtfbUnitInstalled() &&
			rDN.contains("ETHLK-1-1") &&
			myRoot.getSettings().get("PowerOverEthernetSupported",false))
		{
			// powerInUse
			boolean powerInUse = ethIf.isPowerInUse();
			String value = writeBooleanParameter(powerInUse);
			mo.setParameter( new RAMLParameter("powerInUse", value));
		}
	}

	/**
	 * Returns "" for any constant not listed.
	 */
	private String convertSpeedAndDuplexToString(EthernetInterface.SpeedAndDuplex sd)
	{
		switch (sd)
		{
		case FULL_1000 : return "1000MBIT_FULL";
		case FULL_100 : return "100MBIT_FULL";
		case FULL_10 : return "10MBIT_FULL";
		case AUTODETECT : return "AUTODETECT";
		default: return "";
		}
	}
    private EthernetInterface.SpeedAndDuplex parseSpeedAndDuplex(String value) {
        if ("AUTODETECT".equals(value)) {
            return EthernetInterface.SpeedAndDuplex.AUTODETECT;
        } else if ("1000MBIT_FULL".equals(value)) {
            return EthernetInterface.SpeedAndDuplex.FULL_1000;
        } else if ("100MBIT_FULL".equals(value)) {
            return EthernetInterface.SpeedAndDuplex.FULL_100;
        } else if ("10MBIT_FULL".equals(value)) {
            return EthernetInterface.SpeedAndDuplex.FULL_10;
        } else
            return null;
    }

    private void readETHLK(RAMLManagedObject object) {
        if (object.getMOClass().equals("ETHLK")) {
            if (isOperationAttributeCorrect(object)) {
                // Creates an Ethernet interface from an ETHLK MO. The instance number taken from
                // the LMOID must be 1..4 on a type 19 unit and 1..3 otherwise.
                final String LMOID = convertRelativeDNtoLMOID(object.getDistName());
                final int position = getLastIdFromLocalMOID(LMOID);
                if (isFtfbUnitInstalled()) {
                    if ((position < 1) || (position > 4)) {
                        myContext.add("Incorrect interface number for Ethernet interface.", object.getDistName(),
                                ValidationContext.ErrorType.INCORRECT_PARAMETER);
                        myLogger.error("ETHLK mo has unsupported isntance number in the file. "
                                + "Supported values for FTFB 1..3. "
                                + "Distname in the file: " + LMOID);
                        myContentIncorrectFlag = true;
                        return;
                    }
                } else {
                    if ((position < 1) || (position > 3)) {
                        myContext.add("Incorrect interface number for Ethernet interface.", object.getDistName(),
                                ValidationContext.ErrorType.INCORRECT_PARAMETER);
                        myLogger.error("ETHLK mo has unsupported isntance number in the file. "
                                + "Supported values 1..3. "
                                + "Distname in the file: " + LMOID);
                        myContentIncorrectFlag = true;
                        return;
                    }
                }

                // A unit number with no unit behind it leaves the interface unattached, though it
                // is still registered.
                final String unitPosString = RamlUtilities.getUnitNumberFromIflocalMoid(LMOID);
                final SingleIfTypeUnitImpl unit = (SingleIfTypeUnitImpl) myHwModelGroup.getNetworkElement()
                        .getRack(1).findUnit(Integer.parseInt(unitPosString));

                final EthernetInterfaceImpl ethernetInterface = new EthernetInterfaceImpl(LMOID,myHwModelGroup);

                // The instance number is shifted to the model position by 16 or by 4; for example,
                // ETHLK instance 2 becomes position 18 or 6.
                if (isFtfbUnitInstalled()) {
                    ethernetInterface.setPositionImpl(position + 16);
                } else {
                    ethernetInterface.setPositionImpl(position + 4);
                }
                ethernetInterface.setUnitImpl(unit);
                // Defaults go on before the MO's values, and the copy flag is cleared after them,
                // so the values read do not count as modifications.
                myHwModelGroup.getDataMapper().setDefaultValues(ethernetInterface);
                if(null != unit)
                    unit.addInterfaceImpl(ethernetInterface);

                readInterfaceAdministrativeState(object, ethernetInterface);
                readEthernetLinkSpeedAndDuplex(object, ethernetInterface);
                readEthernetLinkPowerInUse(object, ethernetInterface);
                ethernetInterface.clearCopyFlag();

                myRoot.addObject(ethernetInterface);
                myHwModelGroup.addInterface(ethernetInterface);
            }
        }
    }

    private void readEthernetLinkPowerInUse(RAMLManagedObject object, EthernetInterfaceImpl ethernetInterface) {
        ethernetInterface.setPowerInUseImpl(false); // default value if not present in ML.

        // Power is off unless the MO says otherwise; a bad value leaves it off and flags the
        // content.
        RAMLParameter param = object.getParameter("powerInUse");
        if (param != null) {
            String value = param.getValue();
            try {
                ethernetInterface.setPowerInUseImpl(readBooleanParameter(value));
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("ETHLK/powerInUse parameter had incorrect or empty value.");
                return;
            }
        }
    }

    private boolean isAllowedSpeedAndDuplex(EthernetInterfaceImpl intrface, final int actualIfType,
                                            EthernetInterface.SpeedAndDuplex speedAndDuplex, EthernetInterface.PhysicalType physicalType) {

        // FTFB+ ETH-3 and ETH-4 (position =19 and 20) interfaces
        if (isFtfbUnitInstalled()) {
            // On a type 19 unit, positions 19 and 20 accept only AUTODETECT.
            if ((intrface.getPosition() == 19) || (intrface.getPosition() == 20)) {
                if (speedAndDuplex == EthernetInterface.SpeedAndDuplex.AUTODETECT) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Elsewhere, AUTODETECT is always allowed.
        switch (speedAndDuplex) {
            case AUTODETECT:
                return true;
            case FULL_1000:
                // 1000 Mbit is allowed only when the interface type is 202.
                return (actualIfType == 202);
            case FULL_100:
            case FULL_10:
                // 100 and 10 Mbit are allowed only on electrical interfaces.
                return (physicalType == EthernetInterface.PhysicalType.PHY_TYPE_ELECTRICAL);
        }

        return false;
    }

    private void readEthernetLinkSpeedAndDuplex(RAMLManagedObject object, EthernetInterfaceImpl intrface) {
        String value;
        RAMLParameter param = object.getParameter("speedAndDuplex");
        if (param != null) {
            value = param.getValue();
            EthernetInterface.SpeedAndDuplex speedAndDuplex = parseSpeedAndDuplex(value);
            // Unknown strings parse to null and are ignored without a flag.
            if (speedAndDuplex != null) {
                // Interface type and physical type come from the defaults set in readETHLK;
                // nothing read from this MO sets them.
                if (isAllowedSpeedAndDuplex(intrface, intrface.getType(), speedAndDuplex, intrface.getPhysicalType())) {
                    intrface.setSpeedAndDuplexImpl(speedAndDuplex);
                } else {
                    // The validation message lists the rules for the unit's actual type. All three
                    // branches log and flag in the same way.
                    if ((intrface.getUnit().getActualType() == 18) || (intrface.getUnit().getActualType() == 16)) {
                        myContext.add("speedAndDuplex",
                                "speedAndDuplex parameter has incorrect value. Supported values are: "
                                + "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. "
                                + "Ethernet interface 1 (GE interface) supports AUTODETECT and 1000MBIT_FULL. "
                                + "Ethernet interfaces 2 and 3 (FE interfaces) support AUTODETECT, "
                                + "1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL.",
                                object.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    } else if (intrface.getUnit().getActualType() == 19) {
                        myContext.add("speedAndDuplex",
                                "speedAndDuplex parameter has incorrect value. Supported values are: "
                                + "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. "
                                + "Ethernet interface 1 and 2 (GE interfaces) support AUTODETECT, "
                                + "1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. "
                                + "Ethernet interfaces 3 and 4 (interfaces towards FlexBus) support only AUTODETECT.",
                                object.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    } else {
                        myContext.add("speedAndDuplex",
                                "speedAndDuplex parameter has incorrect value. Supported values are: "
                                + "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. "
                                + "Ethernet interface 1 (GE interface) supports AUTODETECT and 1000MBIT_FULL. "
                                + "Ethernet interfaces 2 and 3 (FE interfaces) support AUTODETECT, "
                                + "100MBIT_FULL, 10MBIT_FULL.",
                                object.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                    myLogger.error(MessageFormat.format("ETHLK speedAndDuplex parameter has invalid value \"{0}\" for object {1}.",
                            param.getValue(), object.getDistName()));
                    myContentIncorrectFlag = true;
                }
            }
        }
    }

    private void writeSynchroSourceList(RAMLCMData cmData)
    {
        // Writes SYNC whenever a Synchronization exists, and STPG only if it has timing sources.
        if (mySyncModelGroup.getSynchronization() == null) {
            return;
        }

        /* SYNC-1 object is created before STPG-1 */
        new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:SYNC-1"), "SYNC",
                "update", cmData);

        Iterator<TimingSource> timingSources = mySyncModelGroup.getSynchronization().getTimingSources().iterator();
        if (!timingSources.hasNext())
        {
            return;
        }

        // Priorities are renumbered from 1 in source order, so file priorities 3 and 7 come back
        // as 1 and 2.
        int priority = 1;

        RAMLManagedObject stpg = new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:SYNC-1/STPG-1"), "STPG",
                 "update", cmData);


        RAMLItemList synchronizationSourceList = new RAMLItemList();
        synchronizationSourceList.setName("synchroSourceList");
        stpg.addList(synchronizationSourceList);
        while( timingSources.hasNext() )
        {
            TimingSource source = timingSources.next();
            // Only RecoveredClock sources are written. Priority advances once per recovered clock,
            // including one whose associated object matches none of the branches.
            if (source instanceof RecoveredClock)
            {
                RecoveredClockImpl recCl = (RecoveredClockImpl)source;
                ModelObjectImpl associatedInterface = recCl.getAssociatedModelObject();
                // PDH and SDH items carry the interface position and the unit slot.
                if( associatedInterface instanceof PdhInterface )
                {
                    Interface pdh = (Interface)associatedInterface;
                    RAMLItem item = new RAMLItem();
                    item.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(pdh.getPosition())));
                    item.addParameter(new RAMLParameter("unitNumber", Integer.toString(pdh.getUnit()
                            .getSlot())));
                    item.addParameter(new RAMLParameter("clockProtocol", "clkPDH"));
                    item.addParameter(new RAMLParameter("priority", Integer.toString(priority)));

                    synchronizationSourceList.add(item);
                }
                else if( associatedInterface instanceof SdhInterface )
                {
                        Interface sdh = (Interface)associatedInterface;
                        RAMLItem item = new RAMLItem();
                        item.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(sdh.getPosition())));
                        item.addParameter(new RAMLParameter("unitNumber", Integer.toString(sdh.getUnit()
                                .getSlot())));
                        item.addParameter(new RAMLParameter("clockProtocol", "clkSDH"));
                        item.addParameter(new RAMLParameter("priority", Integer.toString(priority)));

                        synchronizationSourceList.add(item);
                }
                else if( associatedInterface instanceof TimingOverPacket )
                {
                        // clkToP items have no interfaceNumber and always name unit 1.
                        RAMLItem item = new RAMLItem();
                        int unitNumber = 1;
                        item.addParameter(new RAMLParameter("unitNumber", String.valueOf(unitNumber )));
                        item.addParameter(new RAMLParameter("clockProtocol", "clkToP"));
                        item.addParameter(new RAMLParameter("priority", Integer.toString(priority)));

                        synchronizationSourceList.add(item);
                }
                else if( associatedInterface instanceof EthernetInterface )
                {
                        RAMLItem item = new RAMLItem();
                        // SyncE writes the last number of the interface LMOID, not its model
                        // position; readSynchroSourceList adds the position offset back on read.
                        String lmoid = (String)associatedInterface.getPrimaryObjectId();
                        item.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(getLastIdFromLocalMOID(lmoid))));
                        int unitNumber = 1;
                        item.addParameter(new RAMLParameter("unitNumber", String.valueOf(unitNumber )));
                        item.addParameter(new RAMLParameter("clockProtocol", "clkSyncE"));
                        item.addParameter(new RAMLParameter("ssmEnabled", writeBooleanParameter(recCl.getSsmEnabled())));
                        item.addParameter(new RAMLParameter("ssmTimeout", Integer.toString(recCl.getSsmTimeout())));
                        item.addParameter(new RAMLParameter("priority", Integer.toString(priority)));

                        synchronizationSourceList.add(item);
                }

                priority++;
            }
        }
    }

    private void setUnitAndIfParameters(RAMLManagedObject object,
            final int unitNum, final int ifNum) {
        // With the flag off, the unit and interface numbers are left out of the MO.
        if (!myInsertOptionalUnitIfVpVcParameters) {
            return;
        }

        object.setParameter(new RAMLParameter("unitNumber", Integer.toString(unitNum)));
        object.setParameter(new RAMLParameter("interfaceNumber", Integer.toString(ifNum)));
    }

    private void writeIPNO(RAMLCMData cmData) {
        RAMLManagedObject object = new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:IPNO-1"), "IPNO",
                "update", cmData);

        // Per-plane addresses are written either as an applicationBindingMap or as separate
        // attributes, depending on the flags. In attribute form, empty addresses are left out.
        if (FlagManager.isApplicationAddressesSupported()) {
            if (FlagManager.isApplicationBindingMapSupported()) {
                writeIPNO_applicationBindingMap(object);
            } else {
                IpInfo mplane = myDcnModelGroup.findIpInfo("BtsMplaneIpInfo");
                if ((mplane != null) && !mplane.getPublicIpAddress().isEmpty()) {
                    object.setParameter(new RAMLParameter("mPlaneIpAddress", mplane.getPublicIpAddress()
                            .getAddress()));
                }
                IpInfo uplane = myDcnModelGroup.findIpInfo("UserPlane1IpInfo");
                if ((uplane != null) && !uplane.getPublicIpAddress().isEmpty()) {
                    object.setParameter(new RAMLParameter("uPlaneIpAddress", uplane.getPublicIpAddress()
                            .getAddress()));
                }
                IpInfo cplane = myDcnModelGroup.findIpInfo("ControlPlaneIpInfo");
                if ((cplane != null) && !cplane.getPublicIpAddress().isEmpty()) {
                    object.setParameter(new RAMLParameter("cPlaneIpAddress", cplane.getPublicIpAddress()
                            .getAddress()));
                }
                IpInfo splane = myDcnModelGroup.findIpInfo("SynchronizationPlaneIpInfo");
                if ((splane != null) && !splane.getPublicIpAddress().isEmpty()) {
                    object.setParameter(new RAMLParameter("sPlaneIpAddress", splane.getPublicIpAddress()
                            .getAddress()));
                }
            }
        }

        // The BTS subnet is written only with DHCP support, and only when both address and mask
        // are set.
        if (FlagManager.isDhcpSupported()) {
            IpInfo btsSubnet = myDcnModelGroup.findIpInfo("BtsSubnetIpInfo");
            if ((btsSubnet != null) && !btsSubnet.getPublicIpAddress().isEmpty()
                    && !btsSubnet.getNetmask().isEmpty()) {
                object.setParameter(new RAMLParameter("ftmBtsSubnetAddress", btsSubnet.getPublicIpAddress()
                        .getAddress()));
                object.setParameter(new RAMLParameter("ftmBtsSubnetMask", btsSubnet.getNetmask()
                        .getNetmask()));
            }
        }

        // btsId is written whenever BtsIpInfo exists.
        final IpInfo btsInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        if (btsInfo != null) {
            object.setParameter(new RAMLParameter("btsId", btsInfo.getDeviceId()));
        }

        final IpInfo omsIpInfo = myDcnModelGroup.findIpInfo("OmsIpInfo");
        if (omsIpInfo != null) {
            if (!omsIpInfo.getPublicIpAddress().isEmpty()) {
                object.setParameter(new RAMLParameter("oamIpAddr", omsIpInfo.getPublicIpAddress()
                        .getAddress()));
            }
        }

        // omsTls and icmpResponseEnabled are written only when their settings are on.
        IpNeImpl neImpl = (IpNeImpl) myDcnModelGroup.getIpNe();
        if (neImpl != null) {
            if (myRoot.getSettings().get("TlsForOamInterfaceSupported", false)) {
                IpNe.OmsTls myOmsTls = neImpl.getOmsTls();
                if (myOmsTls != null) {
                    // Written in lower case; readIPNO upper-cases it again.
                    object.setParameter(new RAMLParameter("omsTls", myOmsTls.toString().toLowerCase()));
                }
            }
            if (myRoot.getSettings().get("BtsFirewallSupported", false)) {
                final boolean icmpResp = neImpl.isBtsFirewallIcmpRespEnabled();
                object.setParameter(new RAMLParameter("icmpResponseEnabled", Boolean.toString(icmpResp)));
            }
        }
    }

    private void writeIPNO_applicationBindingMap(RAMLManagedObject object) {
        RAMLItemList list = new RAMLItemList();
        list.setName("applicationBindingMap");
        object.addList(list);
        List<IpInfo> ipInfos = (List<IpInfo>) (List) myDcnModelGroup.getAllIpInfos();
        // Writes one item per plane IpInfo found among all the IpInfos; IpInfos with other ids are
        // skipped.
        for (IpInfo i : ipInfos) {
            RAMLItem item = null;
            if (i.getId().equals("UserPlane1IpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "U_PLANE"));
            } else if (i.getId().equals("ControlPlaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "C_PLANE"));
            } else if (i.getId().equals("SynchronizationPlaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "S_PLANE"));
            } else if (i.getId().equals("BtsMplaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "M_PLANE"));
            }

            if (item != null) {
                IpAddress address = i.getPublicIpAddress();
                item.addParameter(new RAMLParameter("ipAddr", checkEmptyAddress(address)));
                list.add(item);
            }
        }
    }

    private String checkEmptyAddress(IpAddress address) {
        if (address.isEmpty()) {
            return "0.0.0.0";
        } else {
            return address.getAddress();
        }
    }

    /**
     * Looks only at the unit in rack 1, slot 1, and answers true for actual type 19.
     */
    private boolean isFtfbUnitInstalled() {
        Unit u = myHwModelGroup.findUnit(1, 1);
        if ((u != null) && (u.getActualType() == 19)) {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as isFtfbUnitInstalled, answering true for actual type 16.
     */
    private boolean isFtibUnitInstalled() {
        Unit u = myHwModelGroup.findUnit(1, 1);
        if ((u != null) && (u.getActualType() == 16)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the IPRM object with the rules of all RmRuleSets as RmExceptions.
     */
    private void writeIPRM(RAMLCMData cmData) {
        // The rules of all rule sets go into one RmExceptions list, and the rule set a rule came
        // from is not written. readIPRM puts every LMP item into LmpRuleSet.
        RAMLManagedObject object = new RAMLManagedObject(
                convertLMOIDtoRelativeDN("DN:IPNO-1/IPRM-1"), "IPRM", "update", cmData);

        RAMLItemList list = new RAMLItemList();
        list.setName("RmExceptions");
        object.addList(list);

        Iterator rmRuleSets = myDcnModelGroup.getAllRmRuleSets().iterator();
        while (rmRuleSets.hasNext()) {
            RmRuleSetImpl actRmRuleSetImpl = (RmRuleSetImpl) rmRuleSets.next();

            for (RmRule rule : (List<RmRule>) (List) actRmRuleSetImpl.getRules()) {
                RAMLItem item = new RAMLItem();
                item.addParameter(new RAMLParameter("userLabel", rule.getUserLabel()));

                // The type of the second address selects which parameters follow, and
                // sourceTwoDiscr names that type.
                if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_ALIAS) {
                    item.addParameter(new RAMLParameter("sourceTwoAlias", rule.getSecondIpAddress().getMyIpAddrAlias()
                            .toString()));
                    item.addParameter(new RAMLParameter("sourceTwoDiscr", "ALIAS"));
                } else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_WILDCARD) {
                    item.addParameter(new RAMLParameter("sourceTwoDiscr", "WILDCARD"));
                } else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_SINGLE) {
                    item.addParameter(new RAMLParameter("sourceTwoIpAddr", rule.getSecondIpAddress()
                            .getMySingleIpAddress().toString()));
                    item.addParameter(new RAMLParameter("sourceTwoDiscr", "SINGLE"));
                } else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_RANGED) {
                    item.addParameter(new RAMLParameter("sourceTwoIpAddr", rule.getSecondIpAddress()
                            .getMySingleIpAddress().toString()));
                    item.addParameter(new RAMLParameter("sourceTwoNetMask", rule.getSecondIpAddress()
                            .getMySubnetMask().toString()));
                    item.addParameter(new RAMLParameter("sourceTwoDiscr", "RANGE"));
                }

                list.add(item);
            }
        }
    }

    private void writeAMGR(RAMLCMData cmData) {
        AccountManager accManager = mySecurityModelGroup.getAccountManager();
        if (accManager == null) {
            return;
        }
        // AMGR is skipped entirely when there is no AccountManager or its primary LDAP address is
        // empty.
        if (accManager.getPrimaryLdapIpAddress().isEmpty()) {
            return; // nothing to write
        }

        RAMLManagedObject amgr1 = new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:AMGR-1"),
                "AMGR", "update", cmData);

        amgr1.setParameter(new RAMLParameter("primaryLdapServer", accManager.getPrimaryLdapIpAddress()
                .getAddress()));
        amgr1.setParameter(new RAMLParameter("primaryLdapPort", Integer.toString(accManager.getPrimaryLdapIpPort())));
        // ldapConnectionType is written only when it is set and the AllowOnlySecureLdapSupported
        // setting is on.
        if ((null != accManager.getLdapConnType()) && myRoot.getSettings().get("AllowOnlySecureLdapSupported", false)) {
            amgr1.setParameter(new RAMLParameter("ldapConnectionType", accManager.getLdapConnType().toString()));
        }
    }

	private void writeINTP(RAMLCMData ramlData)
	{
		// Without a SystemTime, nothing is written.
		if (null == mySystemTimeModelGroup.getSystemTime())
		{
			return;
		}

		SystemTimeImpl systemTime = (SystemTimeImpl) mySystemTimeModelGroup.getSystemTime();
		// Converted to relative DN
		String distName =
			convertLMOIDtoRelativeDN (systemTime.getPrimaryObjectId().toString ());

		Iterator<?> itor = systemTime.getNtpServers().iterator ();

		RAMLManagedObject mo =
			new RAMLManagedObject (distName, "INTP", "update", ramlData);

		// With no servers, the INTP MO created above stays without a list.
		if (!itor.hasNext ())
		{
			return;
		}

		// As there is a "list of parameters" we create a parameter list
		// which will contain all the IP addresses as unnamed parameters
		RAMLParameterList unnamedList = new RAMLParameterList ();
		unnamedList.setName ("ntpServers");
		mo.addList (unnamedList);

		// Iterate over all the ntp servers
		while (itor.hasNext ())
		{
			NtpServerImpl ntp = (NtpServerImpl) itor.next ();
			// Servers are written as unnamed entries of the ntpServers parameter list, the form
			// readINTP reads.
			unnamedList.add (
				new RAMLParameter ("",
					ntp.getIpAddress ().toString ()));
		}
	}


	private void writeIHCPs(RAMLCMData ramlData)
	{
		RAMLItemList hardwareIdList = null;
		RAMLItemList clientIdList = null;
		RAMLItemList dhcpRangeList = null;
		// In SCF format, the DHCP configuration is always connected to IPNO-1 ->
		// converted to relative DN
		RAMLManagedObject mo =
			new RAMLManagedObject (convertLMOIDtoRelativeDN ("DN:IPNO-1/IHCP-1"),
				"IHCP", "update", ramlData);

		// write the first dhcp ip range, if there is one
		Iterator<?> ipRangeIterator = myDhcpModelGroup.getDhcpIpRangeConfigs ().iterator ();
		// Only the first IP range is written. The IHCP MO is always created, and each list is
		// created only when its first entry appears, so an empty model yields an MO with no lists.
		if (ipRangeIterator.hasNext ())
		{
			// Get the parameter list or create it if it doesn't exist
			if (null == dhcpRangeList)
			{
				dhcpRangeList = new RAMLItemList ();
				dhcpRangeList.setName ("range_identifier");
				mo.addList (dhcpRangeList);
			}

			DhcpIpRangeConfigImpl ipRangeConfig =
				(DhcpIpRangeConfigImpl) ipRangeIterator.next ();
			RAMLItem item = new RAMLItem ();

			// Now fill the fields of the parameter
			// Start ip address for the range
			item.addParameter (
				new RAMLParameter ("dhcpRangeStart",
					ipRangeConfig.getStartIpAddress ().getAddress ()));

			// End IP address for the range
			item.addParameter (
				new RAMLParameter ("dhcpRangeEnd",
					ipRangeConfig.getEndIpAddress ().getAddress ()));

			// Add item filling the parameter list
			dhcpRangeList.add (item);
		}

		// write dhcp hw id list
		Iterator<?> hwIdConfigIterator = myDhcpModelGroup.getDhcpHwIdConfigs ().iterator ();
		// Hardware ids are written with their fixed addresses, in the group's order.
		while (hwIdConfigIterator.hasNext ())
		{
			// Get the parameter list or create it if it doesn't exist
			if (null == hardwareIdList)
			{
				hardwareIdList = new RAMLItemList ();
				hardwareIdList.setName ("hardware_identifier");
				mo.addList (hardwareIdList);
			}

			DhcpHwIdConfigImpl hwConfig =
				(DhcpHwIdConfigImpl) hwIdConfigIterator.next ();
			RAMLItem item = new RAMLItem ();

			// Now fill the fields of the parameter
			// Hardware identifier
			item.addParameter (
				new RAMLParameter ("dhcpHardwareIdentifier",
					hwConfig.getIdentifier ()));

			// Fixed IP address for this hw identifier
			item.addParameter (
				new RAMLParameter ("dhcpFixedIpAddress",
					hwConfig.getIpAddress ().toString ()));

			// Add item filling the parameter list
			hardwareIdList.add (item);
		}

		// write dhcp client id list
		Iterator<?> clientIdConfigIterator = myDhcpModelGroup.getDhcpClientIdConfigs ().iterator ();
		// Client ids are written in the same way as hardware ids.
		while (clientIdConfigIterator.hasNext ())
		{
			// Get the parameter list or create it if it doesn't exist
			if (null == clientIdList)
			{
				clientIdList = new RAMLItemList ();
				clientIdList.setName ("client_identifier");
				mo.addList (clientIdList);
			}

			DhcpClientIdConfigImpl clientIdConfig =
				(DhcpClientIdConfigImpl) clientIdConfigIterator.next ();
			RAMLItem item = new RAMLItem ();

			// Now fill the fields of the parameter
			// Client identifier
			item.addParameter (
				new RAMLParameter ("dhcpClientIdentifier",
					clientIdConfig.getIdentifier ()));

			// Fixed IP address for this client identifier
			item.addParameter (
				new RAMLParameter ("dhcpFixedIpAddress",
					clientIdConfig.getIpAddress ().toString ()));

			// Add item filling the parameter list
			clientIdList.add (item);
		}

	}

	private void writeIEIF(RAMLCMData ramlData)
	{
		RAMLParameter maskParam = null;
		RAMLParameter addressParam = null;
		Iterator<?> itor = null;
		EthernetDcnIfaceImpl ethIface = null;
		RAMLManagedObject mo = null;

		// Writes one IEIF MO per plain Ethernet DCN interface, and each of these attributes is
		// written unconditionally.
		Iterator<?> ifaceItor = myDcnModelGroup.getPlainEthernetInterfaces ().iterator ();
		// Create a new object for each interface
		while (ifaceItor.hasNext ())
		{
			ethIface = (EthernetDcnIfaceImpl) ifaceItor.next ();
			String distName =
				convertLMOIDtoRelativeDN (ethIface.getPrimaryObjectId ().toString ());

			// One MO per ethernet interface
			mo = new RAMLManagedObject (distName, "IEIF", "update", ramlData);

			// Only one IP information is written,
			// so we take the first ip address we find in the list
			itor = ethIface.getIpAddresses ().iterator ();
			if (itor.hasNext ())
			{
				IpAddressInfo ai = (IpAddressInfo) itor.next ();
				IpAddress ip = ai.getIpAddress ();
				SubnetMask mask = ai.getNetmask ();

				// Fill the data for the parameters
				addressParam =
					new RAMLParameter ("localIpAddr", ip.isEmpty () ? "0.0.0.0" : ip.getAddress ());
				maskParam =
					new RAMLParameter ("netmask", mask.isEmpty () ? "0.0.0.0" : mask.getNetmask ());
				mo.setParameter (addressParam);
				mo.setParameter (maskParam);
			}

			// MTU parameter
			mo.setParameter (new RAMLParameter ("mtu", Integer.toString (ethIface.getMtuSize ())));

			// UpperLayerShaping parameter
			mo.setParameter (new RAMLParameter ("upperLayerShaping",
				writeBooleanParameter (ethIface.isUpperLayerShaping ())));

			// Shaper information rate parameter
			mo.setParameter (new RAMLParameter ("sir",
				Integer.toString (ethIface.getShaperInformationRate () / 1000)));

			// Shaper burst size parameter
			mo.setParameter (new RAMLParameter ("sbs", Integer.toString (ethIface.getShaperBurstSize ())));

			// Total Shaper information rate parameter
			mo.setParameter (new RAMLParameter ("sirTotal",
				Integer.toString (ethIface.getTotalShaperInformationRate () / 1000)));

			// Total Shaper burst size parameter
			mo.setParameter (new RAMLParameter ("sbsTotal",
				Integer.toString (ethIface.getTotalShaperBurstSize ())));

			// WFQ scheduler queue weight parameter
			mo.setParameter (new RAMLParameter ("wfqSchedQueueWeight",
				Integer.toString (ethIface.getWfqSchedulerQueueWeight ())));

			// TrafficPathShaping parameter
			mo.setParameter (new RAMLParameter ("trafficPathShapingEnable",
				convertTrafficPathShapingString (ethIface.getTrafficPathShaping ())));

			// Qos parameter
			mo.setParameter (new RAMLParameter ("qosEnabled",
				writeBooleanParameter (ethIface.isQosEnabled ())));


            writeProxyArpAddresses (mo, ethIface);
		} // Iterate over ethernet interfaces

	}

	private void writeIPRTs(RAMLCMData ramlData)
	{
		String iprtDn;
		// In SCF format, the Ip routes are always connected to IPNO-1/IPRT-1
		iprtDn = "DN:IPNO-1/IPRT-1";
		// Routes come from the BTS IP routing group, the same group readIPRT fills.
		writeIPRT_Routes (ramlData, myBtsIpRoutingModelGroup.getStaticIndirectIpRoutes ().iterator (), iprtDn);
	}

	/**
	 * The IPRT MO is created only when there is at least one route.
	 */
	private void writeIPRT_Routes(RAMLCMData ramlData,
		Iterator<IndirectIpRoute> ipRouteIterator, String moId)
	{
		RAMLItemList indirectRouteList = null;

		// Only create an MO if there are routes
		if (ipRouteIterator.hasNext ())
		{
			RAMLManagedObject mo =
				new RAMLManagedObject (convertLMOIDtoRelativeDN (moId),
					"IPRT", "update", ramlData);

			// write static indirect routes parameter list
			indirectRouteList = new RAMLItemList ();
			indirectRouteList.setName ("staticRoutes");
			mo.addList (indirectRouteList);

			// Iterate over each of the indirect routes
			while (ipRouteIterator.hasNext ())
			{
				IndirectIpRouteImpl indirectIpRoute =
					(IndirectIpRouteImpl) ipRouteIterator.next ();
				RAMLItem route = new RAMLItem ();

				// And now fill the fields of the parameter
				route.addParameter (
					new RAMLParameter ("destIpAddr",
						indirectIpRoute.getDestIpAddr ().toString ()));
				route.addParameter (
					new RAMLParameter ("netmask",
						indirectIpRoute.getNetMask ().toString ()));
				route.addParameter (
					new RAMLParameter ("gateway",
						indirectIpRoute.getGateway ().toString ()));

				indirectRouteList.add (route);
			}
		}

	}


	/**
	 * Returns the number that comes after the last hyphen.
	 * @param localMOID local MO id
	 * @return lastId The number after the last '-' (the whole localMOID if there is
	 * no '-'), or 0 if localMOID is null or empty.
	 */
	private int getLastIdFromLocalMOID(String localMOID)
	{
		// Returns 0 for null or empty input. "DN:SYNC-1/STPG-1" gives 1, and text after the last
		// '-' that is not a number throws NumberFormatException.
		if ((null == localMOID) || (0 == localMOID.length ()))
		{
			return 0;
		}

		// Grab everything that is after the last '-' character
		String id = localMOID.substring (localMOID.lastIndexOf ('-') + 1);

		return Integer.parseInt (id);
	}

	private boolean validateBtsId(String btsIdString)
	{
		int btsId = 0;

		try
		{
			btsId = Integer.parseInt (btsIdString);
		} catch (Exception e)
		{
			// bad number format
			myLogger.error ("BTS Id contained invalid characters: " + btsIdString);
			return false;
		}

		// Accepts decimal ids 1..1048575. Failures are logged here, and the caller sets the flag.
		if ((btsId < 1) || (btsId > 1048575))
		{
			// bad number range
			myLogger.error ("BTS Id not in range 1.." + "1048575" + ": "
				+ btsIdString);
			return false;
		}
		return true;
	}


	private boolean validateIdParameter(String moClass, String btsIdParam, int lengthLimit)
	{
		// Checks length and allowed characters through TextDocument. A failure logs and flags the
		// content, and the caller decides whether to add a context entry.
		final TextDocument document =
			new TextDocument (lengthLimit,
				ArielGlobalConstants.ALLOWED_TEXT_CHARS, true);

		if (false == document.isValidString (btsIdParam))
		{
			myLogger.error (moClass + " contained invalid characters: " + btsIdParam);
			myContentIncorrectFlag = true;
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Same as validateIdParameter but with the subject-name character set.
	 */
	private boolean validateSubjectNameParameter(String moClass, String subjectNameParam, int lengthLimit)
	{
		final TextDocument document =
			new TextDocument (lengthLimit,
				ArielGlobalConstants.ALLOWED_SUBJECTNAME_TEXT_CHARS, true);

		if (false == document.isValidString (subjectNameParam))
		{
			myLogger.error (moClass + " contained invalid characters: " + subjectNameParam);
			myContentIncorrectFlag = true;
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Paired with readBooleanParameter, which reads either style.
	 */
	private String writeBooleanParameter(boolean booleanValue)
	{
		if (booleanValue)
		{
			if (myUseNumericalBooleanValue)
				return "1";
			else
				return "true";
		}
		else
		{
			if (myUseNumericalBooleanValue)
				return "0";
			else
				return "false";
		}
	}

	/**
	 * @param booleanParamaterText text like "true" or "0"
	 * @return Boolean value that is equivalent with booleanParameter
	 * @throws Exception if the text is not a supported boolean value
	 */
	private boolean readBooleanParameter(String booleanParamaterText) throws Exception
	{
		// Only these exact lower-case strings are accepted; "TRUE" or "yes" throws.
		if (booleanParamaterText.equals ("true") || booleanParamaterText.equals ("1"))
		{
			return true;
		}
		else if (booleanParamaterText.equals ("false") || booleanParamaterText.equals ("0"))
		{
			return false;
		}
		else
		{
			throw new Exception ("Unsupported boolean parameter value in the SCF file");
		}
	}

	/**
	 * Compares the operation attribute against the MO Class.
	 * @return true if validation is disabled or MO class and operation attribute match
	 */
	private boolean isOperationAttributeCorrect(RAMLManagedObject mo)
	{
		// With validation disabled, every MO passes.
		if (!myOperationAttributeValidationEnabled)
		{
			return true;
		}
		// Otherwise the operation must equal the one listed for the MO's class in
		// myMoClassToOperation.
		if (myMoClassToOperation.get (mo.getMOClass ()).equals (mo.getOperation ()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

// ------------------------------ TIMING over PACKET ------------------------
	private void writeTOP(RAMLCMData ramlData)
	{
		TimingOverPacket top =
			myDcnModelGroup.getTimingOverPacket ();

		// TOPIK is written only when a timing over packet object exists.
		if (top != null)
		{
			String topIkDn = convertLMOIDtoRelativeDN ("DN:IPNO-1/TOPIK-1");
			RAMLManagedObject topIkMO =
				new RAMLManagedObject (topIkDn, "TOPIK", "update", ramlData);

			// Log Mean Sync Value
			{
				LogMeanSyncValue modelValue = top.getLogMeanSyncValue ();
				// The sync rate is mapped through the table that covers 8, 16 and 32 per second.
				String scfStringValue = myLogMeanSyncValueModelToScfMap.get (modelValue);

				topIkMO.setParameter (new RAMLParameter ("logMeanSyncValue",
					scfStringValue));
			}
			// master IP address
			if (!top.getMasterIpAddr ().isEmpty ())
			{
				topIkMO.setParameter (new RAMLParameter ("masterIpAddr",
					top.getMasterIpAddr ().getAddress ()));
			}
			// In use with a master IP address means the administrativeState
			// parameter is "unlocked".
			if (top.isInUse () && !top.getMasterIpAddr ().isEmpty ())
			{
				topIkMO.setParameter (new RAMLParameter ("administrativeState",
					"unlocked"));
			}
			else
			{
				topIkMO.setParameter (new RAMLParameter ("administrativeState",
					"locked"));
			}
		}
	}

// ------------------------------ QoS ---------------------------------------
	private void writeQoS(RAMLCMData ramlData)
	{
		// Expects an IpNe to exist. It writes PHB weights and traffic types, and the DSCP map only
		// when the new QoS mapping flag is set.
		QualityOfServiceImpl qos =	(QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService ();

		// Write the QOS MO only if the model has one
		if (qos != null)
		{
			RAMLManagedObject qosMo =
				new RAMLManagedObject (
					convertLMOIDtoRelativeDN ((String) qos.getObjectId ()),
					"QOS", "update", ramlData);

			// Write PHB weights
			writePhbWeightList (qosMo, qos.getPhbEntries ());

			// write Traffic types
			writeTrafficTypeEntries (qosMo, qos.getTrafficTypeEntries ());

			// Do we support writing new qos mapping Mos?
			if (FlagManager.isNewQosMappingSupported ())
			{
				// write Dscp to PHB weights mapping
				writeDscpEntries (qosMo, qos.getDscpEntries ());
			}
		}
	}

	private void writePhbWeightList(RAMLManagedObject mo, Map<PerHopBehaviour, PhbEntry> phbList)
	{
		// Create the unnamed list "perHopBehaviourWeightList" with one parameter
		RAMLItemList unnamedList = new RAMLItemList ();
		unnamedList.setName ("perHopBehaviourWeightList");
		mo.addList (unnamedList);

		// Writes one item with five weights in fixed order, AF1..AF4 then BE. Each of these
		// entries must exist in phbList, and EF's weight is not written.
		RAMLItem parameter = new RAMLItem ();

		// Set the weights in the correct order
		parameter.addParameter (
			new RAMLParameter ("assuredForwardingClass1",
				Integer.toString (phbList.get (PerHopBehaviour.AF1).getQueueWeight ())));
		parameter.addParameter (
			new RAMLParameter ("assuredForwardingClass2",
				Integer.toString (phbList.get (PerHopBehaviour.AF2).getQueueWeight ())));
		parameter.addParameter (
			new RAMLParameter ("assuredForwardingClass3",
				Integer.toString (phbList.get (PerHopBehaviour.AF3).getQueueWeight ())));
		parameter.addParameter (
			new RAMLParameter ("assuredForwardingClass4",
				Integer.toString (phbList.get (PerHopBehaviour.AF4).getQueueWeight ())));
		parameter.addParameter (
			new RAMLParameter ("bestEffort",
				Integer.toString (phbList.get (PerHopBehaviour.BE).getQueueWeight ())));

		unnamedList.add (parameter);
	}

	private void writeTrafficTypeEntries(RAMLManagedObject mo,
		Map<TrafficType, TrafficTypeEntry> trafficTypes)
	{
		// Create a list to unnamed parameter for Traffic Type Map
		RAMLItemList unnamedList = new RAMLItemList ();
		unnamedList.setName ("trafficTypesMap");

		// With the new mapping, five single DSCP attributes are written and the trafficTypesMap
		// list is not attached. Otherwise all entries go into trafficTypesMap, sorted by file
		// name.
		ArrayList<TrafficTypeEntry> trafficList =
			new ArrayList<TrafficTypeEntry> (trafficTypes.values ());

		// Do we support writing new qos mapping Mos?
		if (FlagManager.isNewQosMappingSupported ())
		{
			// Write only the first DSCP value of five fixed traffic types
			// C Plane
			TrafficTypeEntry cplaneType =
				trafficTypes.get (TrafficType.CPLANE);
			// Each of the five traffic types must exist and have at least one DSCP value; only
			// index 0 is written.
			mo.setParameter (new RAMLParameter ("cPlaneDscp",
				cplaneType.getDscpList ().get (0).intValue ()));
			// M Plane
			TrafficTypeEntry mplaneType =
				trafficTypes.get (TrafficType.MPLANE);
			mo.setParameter (new RAMLParameter ("mPlaneDscp",
				mplaneType.getDscpList ().get (0).intValue ()));
			// ICMP
			TrafficTypeEntry icmpType =
				trafficTypes.get (TrafficType.ICMP);
			mo.setParameter (new RAMLParameter ("icmpDscp",
				icmpType.getDscpList ().get (0).intValue ()));
			// S plane type
			TrafficTypeEntry splaneType =
				trafficTypes.get (TrafficType.SPLANE);
			mo.setParameter (new RAMLParameter ("sPlaneDscp",
				splaneType.getDscpList ().get (0).intValue ()));
			// IKE
			TrafficTypeEntry ikeType =
				trafficTypes.get (TrafficType.IKE);
			mo.setParameter (new RAMLParameter ("ikeDscp",
				ikeType.getDscpList ().get (0).intValue ()));
		}
		else
		{
			// Sort the enum using the string values defined for each enum
			Collections.sort (trafficList, new Comparator<TrafficTypeEntry> ()
				{
					@Override
					public int compare(TrafficTypeEntry o1, TrafficTypeEntry o2)
					{
						// Sorts by file string, not by enum order; for example, CPLANE comes
						// before GTPU_MPLANE, which comes before ICMP.
						return myTrafficTypeModelValueToScfMap.get (o1.getTrafficType ()).compareTo (
							myTrafficTypeModelValueToScfMap.get (o2.getTrafficType ()));
					}
				});

			// Iterate over each entry and create each parameter of the list
			Iterator<TrafficTypeEntry> itor = trafficList.iterator ();
			while (itor.hasNext ())
			{
				TrafficTypeEntry trafficTypeEntry = itor.next ();

				// Do we support this traffic type?
				if (isSupportedTrafficType (trafficTypeEntry))
				{
					// Create the unnamed parameter
					RAMLItem parameter = new RAMLItem ();

					// And now fill the fields
					parameter.addParameter (
						new RAMLParameter ("dscpList",
							createScfDscpList (trafficTypeEntry.getDscpList ())));

					parameter.addParameter (
						new RAMLParameter ("pHB",
							myPhbModelValueToScfMap.get (trafficTypeEntry.getPhb ())));

					parameter.addParameter (
						new RAMLParameter ("trafficType",
							myTrafficTypeModelValueToScfMap.get (trafficTypeEntry.getTrafficType ())));

					// Only write VLAN priority when VLAN is supported
					if (FlagManager.isVlanSupported ())
					{
						// vlanPrio is added only when VLAN support is on.
						parameter.addParameter (
							new RAMLParameter ("vlanPrio", Integer.toString (trafficTypeEntry.getVlanPrio ())));
					}

					unnamedList.add (parameter);
				}
			} // iterate over traffic type entries

			// Add the new list to the MO
			mo.addList (unnamedList);
		}
	}


	/**
	 * Writes every DSCP entry with its PHB name and VLAN priority, in the map's iteration order.
	 */
	private void writeDscpEntries(RAMLManagedObject mo,
		Map<Integer, DscpEntry> dscpEntries)
	{
		// Create a list to unnamed parameter for DSCP Map
		RAMLItemList unnamedList = new RAMLItemList ();
		unnamedList.setName ("dscpMap");

		ArrayList<DscpEntry> dscpEntryArrayList =
			new ArrayList<DscpEntry> (dscpEntries.values ());

		// Iterate over each entry and create each parameter of the list
		Iterator<DscpEntry> itor = dscpEntryArrayList.iterator ();
		while (itor.hasNext ())
		{
			DscpEntry dscpEntry = itor.next ();

			// Create the unnamed parameter
			RAMLItem parameter = new RAMLItem ();

			// And now fill the fields
			parameter.addParameter (
				new RAMLParameter ("dscp", dscpEntry.getDscpValue ()));

			parameter.addParameter (
				new RAMLParameter ("pHB",
					myPhbModelValueToScfMap.get (dscpEntry.getPhb ())));

			parameter.addParameter (
				new RAMLParameter ("vlanPrio", Integer.toString (dscpEntry.getVlanPrio ())));

			unnamedList.add (parameter);
		} // iterate over dscp entries

		// Add the new list to the MO
		mo.addList (unnamedList);
	}

	/**
	 * Utility function to check if the Traffic Type is supported. Currently every
	 * traffic type is supported.
	 * @param trafficTypeEntry traffic type entry to check
	 * @return True if the traffic type is supported, false otherwise.
	 */
	private boolean isSupportedTrafficType(TrafficTypeEntry trafficTypeEntry)
	{
		// Always returns true, so every traffic type entry is written.
		return true;
	}

	/**
	 * Creates the text representation of the dscp values. Dscp values will be separated by
	 * commas in the text representation
	 * @param dscpValuesArray List containing the dscp values
	 * @return String with a text representation of the dscp values
	 */
	private String createScfDscpList(List<Integer> dscpValuesArray)
	{
		StringBuilder ret;

		// No values gives an empty text
		if (dscpValuesArray.size () == 0)
		{
			return "";
		}

		// Return a string with all the values separated by a comma. To do that
		// do not include the last comma
		ret = new StringBuilder ();
		Iterator<Integer> itor = dscpValuesArray.iterator ();

		while (itor.hasNext ())
		{
			Integer integer = itor.next ();
			ret.append (Integer.toString (integer.intValue ()) + ',');
		}

		// Joins the values with commas. [10, 26] builds "10,26," and the trailing comma is cut,
		// giving "10,26"; an empty list returns "" earlier.
		return ret.substring (0, ret.length () - 1).toString ();
	}

	/* ************************* Read functions ******************************/

	private void readTOP(RAMLManagedObject mo)
	{
		if (mo.getMOClass ().equals ("TOPIK") && isOperationAttributeCorrect (mo))
		{
			// Lets create the TOP if we don't have one already
			TimingOverPacketImpl top = (TimingOverPacketImpl) myDcnModelGroup.getTimingOverPacket ();
			// Creates the timing over packet object with defaults if none exists, then reads sync
			// rate, master address and administrative state.
			if (null == top)
			{
				top = new TimingOverPacketImpl (null, myDcnModelGroup);
				top.clearCopyFlag ();
				myDcnModelGroup.getDataMapper ().createObjectId (top);
				myDcnModelGroup.addDcnModelObject (top);
				myDcnModelGroup.getDataMapper ().setDefaultValues (top);
			}

			// set Log Mean Sync Value (timing profile)
			RAMLParameter logMeanSyncValueRP = mo.getParameter ("logMeanSyncValue");
			if (logMeanSyncValueRP != null)
			{
				// convert the read value to Model representation
				LogMeanSyncValue logMeanSyncValue =
					myLogMeanSyncValueScfToModelMap.get (logMeanSyncValueRP.getValue ());
				// An unknown rate string is flagged and leaves the default.
				if (logMeanSyncValue != null)
				{
					// Our text file is correct. Write it in the model.
					top.setLogMeanSyncValueImpl (
						myLogMeanSyncValueScfToModelMap.get (logMeanSyncValueRP.getValue ()));
				}
				else
				{
					// Our text file has text value out of our reach.
					myContentIncorrectFlag = true;
					myLogger.error ("Unsupported TOP / logMeanSyncValue");
				}
			}

			// master IP address
			try
			{
				RAMLParameter param = mo.getParameter ("masterIpAddr");
				if (param != null)
				{
					String stringIP = param.getValue ();

					// In scf, "0.0.0.0" represents an empty IP address;
					// otherwise validate the IP address syntax.
					if (!stringIP.equals ("0.0.0.0"))
					{
						validateIpAddress (stringIP, "masterIpAddr",
							mo.getDistName ());
						top.setMasterIpAddrImpl (new IpAddress (stringIP));
					}
				}
			}
			catch (Exception e)
			{
				myContentIncorrectFlag = true; // fail some step
				myLogger.error ("Timing over Packet master IP address parsing failed", e);
			}



			// administrativeState
			{
				RAMLParameter param = mo.getParameter ("administrativeState");
				if (param != null)
				{
					String activeString = "unlocked";
					String stateString = param.getValue ();
					// Any value other than "unlocked" means not in use.
					top.setInUseImpl (false); // default value
					if (activeString.equals (stateString))
						top.setInUseImpl (true);
				}
			}

			// Now link the TOP with the IP NE
			IpNeImpl ipne =
				(IpNeImpl) myDcnModelGroup.getIpNe ();

			if (null != ipne)
			{
				// Links the object to the IpNe in both directions.
				ipne.setTimingOverPacketImpl (top);
				top.setIpNe (ipne);
			}
		} // Are MO class and operation correct?
	}
	

	private void writeCERTH(RAMLCMData cmdata) {
		CertificateManagerImpl certManager = (CertificateManagerImpl) mySecurityModelGroup.getCertificateManager();
		
		if (certManager != null) {		

			RAMLManagedObject moObject = new RAMLManagedObject(this.convertLMOIDtoRelativeDN((String) certManager.getObjectId()),"CERTH","update",cmdata);
			
			// The server address and port pairs are written only when the address is set. The
			// update times, CA subject name and CRL period are always written.
			if ((!certManager.getCmpServerAddress().isEmpty()) ) {
				RAMLParameter cmpServerIpAddress = 
						new RAMLParameter("cmpServerIpAddress", certManager.getCmpServerAddress().getAddress());
				moObject.setParameter(cmpServerIpAddress);
				
				RAMLParameter cmpServerPort = 
						new RAMLParameter("cmpServerPort", String.valueOf(certManager.getCmpServerPort()));
				moObject.setParameter(cmpServerPort);
			}
			if ((!certManager.getCertRepServerAddress().isEmpty())) {
				RAMLParameter crServerParameter = 
						new RAMLParameter("crServerIpAddress", certManager.getCertRepServerAddress().getAddress());
				moObject.setParameter(crServerParameter);
				
				RAMLParameter crServerPortParameter = 
						new RAMLParameter("crServerPort", String.valueOf(certManager.getCertRepServerPort()));
				moObject.setParameter(crServerPortParameter);
			}
			
			RAMLParameter btsCertificateUpdateTime = 
					new RAMLParameter("btsCertificateUpdateTime", certManager.getBtsCertificateUpdateTime());
			moObject.setParameter(btsCertificateUpdateTime);
			
			RAMLParameter caCertificateUpdateTime = 
					new RAMLParameter("caCertificateUpdateTime", certManager.getCaCertificateUpdateTime());
			moObject.setParameter(caCertificateUpdateTime);
			
			RAMLParameter caSubjectName = 
					new RAMLParameter("caSubjectName", certManager.getCaSubjectName());
			moObject.setParameter(caSubjectName);
			
			RAMLParameter crlUpdatePeriod = 
					new RAMLParameter("crlUpdatePeriod", String.valueOf(certManager.getCrlUpdatePeriod()));
			moObject.setParameter(crlUpdatePeriod);	
		}
	}

	private void readCERTH(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("CERTH") && isOperationAttributeCorrect(managedObject)) {
			CertificateManagerImpl certManager = (CertificateManagerImpl) mySecurityModelGroup.getCertificateManager();
			
			// Creates the CertificateManager and applies defaults if none exists yet.
			if (certManager == null) {
				certManager = new CertificateManagerImpl(null, mySecurityModelGroup);
				certManager.clearCopyFlag();
				mySecurityModelGroup.getDataMapper().createObjectId(certManager);
				mySecurityModelGroup.setCertificateManager(certManager);
				mySecurityModelGroup.getDataMapper().setDefaultValues(certManager);
			}				

			try {
				RAMLParameter parameter = managedObject.getParameter("cmpServerIpAddress");
				if (null != parameter) {					
					String value = parameter.getValue();				
					validateIpAddress(value, "cmpServerIpAddress", managedObject.getDistName());
					if (! value.equals("") && !value.equals("0.0.0.0"))
						certManager.setCmpServerAddressImpl(new IpAddress(value));
				}					

				parameter	= managedObject.getParameter("cmpServerPort");
				if (null != parameter) {					
					int port = Integer.parseInt(parameter.getValue());
					if (port < 1 || port > 65535)
						throw new Exception("cmpServerPort range validation failed");
					certManager.setCmpServerPortImpl(port);
				}
				
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("cmpServer address or port parsing failed for CERTH manager. ", e);
			}
			 
			RAMLParameter parameter = managedObject.getParameter("btsCertificateUpdateTime");
			if (null != parameter) {
				try {				
					int time = parameter.getValueAsInt();
					// Update times outside 1..180, or non-numeric, are dropped without a flag or
					// context entry, unlike crlUpdatePeriod below.
					if (time < 1 || time > 180)
						; // out-of-range values are ignored
					else 
						certManager.setBtsCertificateUpdateTimeImpl(time);
				} catch (NumberFormatException nfe) {
					// non-numeric values are ignored
				}				
			}	
			
			parameter = managedObject.getParameter("caCertificateUpdateTime");
			if (null != parameter) {
				try {				
					int time = parameter.getValueAsInt();
					if (time < 1 || time > 180)
						; // out-of-range values are ignored
					else 
						certManager.setCaCertificateUpdateTimeImpl(time);
				} catch (NumberFormatException nfe) {
					// non-numeric values are ignored
				}		
			}
			
			parameter = managedObject.getParameter("caSubjectName");
			if (null != parameter) {
				String caName = parameter.getValue();
				// The subject name is limited to 128 characters from the allowed set. A violation
				// adds a context entry and flags the content.
				if (caName.length() <= 128) {
					if (validateSubjectNameParameter("caSubjectName", caName, 128))
						certManager.setCaSubjectNameImpl(caName);
					else {
						myContext.add("caSubjectName", "Incorrect characters used in the subject name parameter.",
								(String) certManager.getObjectId(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
						myContentIncorrectFlag = true;
						myLogger.error("Incorrect characters used in the subject name parameter. ");
					}			
				} 
				else {
					myContext.add("caSubjectName", "Too many characters used in the subject name parameter.",
							(String) certManager.getObjectId(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    myContentIncorrectFlag = true;
                    myLogger.error("Too many characters used in the subject name parameter. ");
				}
			}
			
			parameter = managedObject.getParameter("crlUpdatePeriod");
			if (null != parameter) {
				try {
					int time = parameter.getValueAsInt();
                    // crlUpdatePeriod must be 0..8760. Out-of-range values add a context entry;
                    // non-numeric ones are ignored.
                    if (time < 0 || time > 8760) {
                    	myContext.add("crlUpdatePeriod range validation failed", 
							(String) certManager.getObjectId(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
						myContentIncorrectFlag = true;
						myLogger.error("crlUpdatePeriod range validation failed. ");
                    } else
						certManager.setCrlUpdatePeriodImpl(time);
				} catch (NumberFormatException nfe) {
					// non-numeric values are ignored
				}
			}	
		}
	}
	
	private void readQoS(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("QOS") && isOperationAttributeCorrect(managedObject)) {
			try {				
				QualityOfServiceImpl qos = (QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService();
				// Creates the QualityOfService under the IpNe, with defaults, if it is absent.
				if (qos == null) {
					qos = new QualityOfServiceImpl(null, myDcnModelGroup);
					qos.clearCopyFlag();
					myDcnModelGroup.getDataMapper().createObjectId(qos);				
					((IpNeImpl) myDcnModelGroup.getIpNe()).setQualityOfServiceImpl(qos);
					qos.setIpNe((IpNeImpl) myDcnModelGroup.getIpNe());
					myDcnModelGroup.getDataMapper().setDefaultValues(qos);
					myRoot.addObject(qos);
				} 
				// PHB weights, traffic types and DSCP entries are read in that order. An exception
				// from one of them skips those after it and flags the content.
				readPhbEntries(managedObject, qos);
				readTrafficTypeEntries(managedObject, qos);
				readDscpEntries(managedObject, qos);
									
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("PHB or TrafficType parsing failed for QOS. ", e);
			}
		}
	}
		
	private void readPhbEntries(RAMLManagedObject managedObject, QualityOfServiceImpl qos) {
		// Works on a copy of the current map and installs it at the end, so entries absent from
		// the file keep their values.
		Map<PerHopBehaviour, PhbEntry> phbEntries = new HashMap<PerHopBehaviour, PhbEntry>(qos.getPhbEntries());		
		RAMLList ramlList = managedObject.getList("perHopBehaviourWeightList");
		if (ramlList == null || !(ramlList instanceof RAMLItemList)) {
			// no weight list: current entries are kept
		} else {
			 RAMLItemList ramlItemList = (RAMLItemList) ramlList; 
			 for(final RAMLItem ramlItem : (Vector<RAMLItem>) (Vector) ramlItemList.getItems()) {					 	
				 for (final RAMLParameter ramlParameter : (Vector<RAMLParameter>) (Vector) ramlItem.getParameters()) {						 
					 PerHopBehaviour perHopBehaviour = myQueueWeightPhbValueScfToModelMap.get(ramlParameter.getName());
					 // A non-numeric weight throws NumberFormatException out to readQoS, which
					 // skips the traffic type and DSCP reading.
					 int weight = Integer.parseInt(ramlParameter.getValue());
					 // Each weight must name a known class that is already in the map and must lie
					 // in 1..10000. For example, assuredForwardingClass2=50 replaces the AF2 entry
					 // with weight 50.
					 if(null == perHopBehaviour || weight < 1 || weight > 10000 ||
						 phbEntries.get(perHopBehaviour) == null) {
						 //Error
						 myContentIncorrectFlag = true;
						 myLogger.error("perHopBehaviourWeightList parsing failed for QOS. ");
					 } else {
						 PhbEntry phbLclEntry = new PhbEntry(perHopBehaviour, 0, weight);
						 phbEntries.put(phbLclEntry.getPhb(), phbLclEntry);
					 }
				 }
			 } 
		}
		  
		qos.setPhbEntriesImpl(phbEntries);
	}
	
	private void readTrafficTypeEntries(RAMLManagedObject managedObject, QualityOfServiceImpl qos) throws Exception {
		Map<TrafficType, TrafficTypeEntry> trafficTypeEntries = 
				new HashMap<TrafficType, TrafficTypeEntry>(qos.getTrafficTypeEntries());
		RAMLParameter parameter;
  
		parameter = managedObject.getParameter("cPlaneDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			// Each of the five single DSCP attributes replaces its entry with a one-value list and
			// no PHB.
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.CPLANE, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		parameter = managedObject.getParameter("mPlaneDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.MPLANE, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		parameter = managedObject.getParameter("icmpDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.ICMP, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		parameter = managedObject.getParameter("sPlaneDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.SPLANE, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		parameter = managedObject.getParameter("ikeDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.IKE, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		// List items then replace entries only for traffic types already present, with a known PHB
		// and a vlanPrio of 0..7.
		RAMLList ramlList = managedObject.getList("trafficTypesMap");

		if (ramlList != null) {
			if (!(ramlList instanceof RAMLItemList)) {
				// not an item list: current entries are kept
			} else {
				RAMLItemList ramlItemList = (RAMLItemList) ramlList;
				for (final RAMLItem ramlItem : (Vector<RAMLItem>) (Vector) ramlItemList.getItems()) {

					RAMLParameter dscpParam = ramlItem.getParameter("dscpList");
					// A missing dscpList, pHB or trafficType parameter throws a
					// NullPointerException out to readQoS.
					final List<Integer> dsmValue = parseDscpList(dscpParam.getValue());
					RAMLParameter phbParam = ramlItem.getParameter("pHB");
					PerHopBehaviour perHopBehaviour = myPhbValueScfToModelMap.get(phbParam.getValue());
					RAMLParameter trafficTypeParam = ramlItem.getParameter("trafficType");

					TrafficType trafficType = myTrafficTypeValueScfToModelMap.get(trafficTypeParam.getValue());
					// vlanPrio defaults to 0 when absent.
					int vlanPrio = ramlItem.getParameter("vlanPrio") != null ? ramlItem.getParameter("vlanPrio")
							.getValueAsInt() : 0;
					if (null == dsmValue || null == perHopBehaviour || null == trafficType || vlanPrio < 0
							|| vlanPrio > 7 || trafficTypeEntries.get(trafficType) == null) {

						// Error
						myContentIncorrectFlag = true;
						myLogger.error("trafficTypesMap parsing failed for QOS. ");
					} else {
						TrafficTypeEntry lclTrafficTypeEntry = new TrafficTypeEntry(trafficType, perHopBehaviour,
								dsmValue, 0, vlanPrio);
						trafficTypeEntries.put(lclTrafficTypeEntry.getTrafficType(), lclTrafficTypeEntry);
					}
				}
			}
		}
		qos.setTrafficTypeEntries(trafficTypeEntries);
	}
	
	private void readDscpEntries(RAMLManagedObject managedObject, QualityOfServiceImpl qos) throws Exception {
		Map<Integer, DscpEntry> dscpEntries = new HashMap<Integer, DscpEntry>(qos.getDscpEntries());
		// Only existing DSCP values are updated. A new value, an unknown PHB or a priority outside
		// 0..7 is flagged, and the map is replaced only when dscpMap is present.
		List dscpMap = RamlUtilities.getRamlItemList(managedObject, "dscpMap");
		RAMLParameter parameter;
		if (dscpMap != null) {
			for (RAMLItem item : (List<RAMLItem>) dscpMap) {
				parameter = item.getParameter("dscp");
				final int dscpValue = parameter.getValueAsInt();
				parameter = item.getParameter("pHB");
				PerHopBehaviour perHopBehaviour = myPhbValueScfToModelMap.get(parameter.getValue());
				parameter = item.getParameter("vlanPrio");
				final int vlanPrio = parameter.getValueAsInt();

				if (null == perHopBehaviour || vlanPrio < 0 || vlanPrio > 7
						|| dscpEntries.get(dscpValue) == null) {

					// Error
					myContentIncorrectFlag = true;
					myLogger.error("trafficTypesMap parsing failed for QOS. ");
				} else {
					DscpEntry lclDscpEntry = new DscpEntry(dscpValue, perHopBehaviour, vlanPrio);
					dscpEntries.put(lclDscpEntry.getDscpValue(), lclDscpEntry);
				}
			}
			qos.setDscpEntries(dscpEntries);
		}
	}

	private List<Integer> parseDscpList(final String in) {
		final List<Integer> ret = new ArrayList<Integer>(); 
		final StringTokenizer st = new StringTokenizer(in, ",");
		while (st.hasMoreTokens()) {
			final Integer t;
			try {				
				t = Integer.parseInt(st.nextToken());
				// Splits on commas and keeps values 0..63; "10,26,70" gives [10, 26] and flags 70
				// with a context entry for QOS-1. The result is never null.
				if (t < 0 || t > 63) {
					throw new Exception("Range validation failed for dscpList value.");
				}
				ret.add(t);
			} catch (Exception e) {
				myContext.add("dscpList", "Range validation (0..63) failed for dscpList value.", 
						"FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
					myContentIncorrectFlag = true;
				myLogger.error("trafficTypesMap parsing failed for QOS. ");
			}
		}				
		return ret;
	}

	private String extractPrefix(Object object) {
		Object src = object;
		
		// For a RAMLFile, the first FTM MO found is used; if none is found, "" is returned.
		if(src instanceof RAMLFile) {
			for(Object cm : ((RAMLFile) src).getCMData()) {
				if(cm instanceof RAMLCMData) {
					List<?> mos = ((RAMLCMData) cm).getMOsByClass("FTM");
					if(mos != null && !mos.isEmpty()) {
					    src = mos.get(0);
						break;
					}
				}
			}
		}
		
		if(src instanceof RAMLManagedObject) {
			String name = ((RAMLManagedObject) src).getDistName();
			// The prefix is everything before "FTM-1"; for example, "MRBTS-5/LNBTS-5/FTM-1" gives
			// "MRBTS-5/LNBTS-5/". A distName without "FTM-1" makes substring throw.
			return name.substring(0,name.indexOf("FTM-1"));
		}
		
		return "";
	}

	/**
	 * Same FTM lookup as extractPrefix, returning the MO's version, or "" when no MO is found.
	 */
	private String extractVersion(Object object) {
		Object src = object;
		
		if(src instanceof RAMLFile) {
			for(Object cm : ((RAMLFile) src).getCMData()) {
				if(cm instanceof RAMLCMData) {
					List<?> mos = ((RAMLCMData) cm).getMOsByClass("FTM");
					if(mos != null && !mos.isEmpty()) {
						src = mos.get(0);
						break;
					}
				}
			}
		}
		
		if(src instanceof RAMLManagedObject) {
			return ((RAMLManagedObject) src).getVersion();
		}
		
		return "";
	}
		
	private void validateRaml(Object object, RAMLMetaDataFile metaData) {		
		// Runs only when the context carries a RAMLValidationContext.
		RAMLValidationContext raml = myContext.getRamlValidationContext();
		if(raml != null) {
			Object src = object;
			
			if(src instanceof RAMLFile) {
				for(Object cm : ((RAMLFile) src).getCMData()) {
					if(cm instanceof RAMLCMData) {
						List<?> mos = ((RAMLCMData) cm).getMOsByClass("FTM");
						if(mos != null && !mos.isEmpty()) {
							src = mos.get(0);
							break;
						}
					}
				}
			}
			
			// Only an FTM MO, given directly or found in a file, is validated; the metadata is
			// attached to it first.
			if(src instanceof RAMLManagedObject && "FTM".equals(((RAMLManagedObject) src).getMOClass())) {
				RAMLManagedObject mo = (RAMLManagedObject) src;
				
				mo.addMetaData(metaData);
				
				mo.validate(raml);				
			}			
		}
	}

 
	private void writeProxyArpAddresses(final RAMLManagedObject managedObject, final EthernetDcnIface iface) {
		List<IpAddress> proxyArpAddresses = iface.getProxyArpAddresses();

		// proxyArpIpAddrList is written only when proxy ARP is supported and the interface has
		// addresses.
		if (FlagManager.isProxyArpSupported()) {
			if (!proxyArpAddresses.isEmpty()) {
				RAMLParameterList parameterList = new RAMLParameterList();
				parameterList.setName("proxyArpIpAddrList");
				managedObject.addList(parameterList);				
				
				for (IpAddress addr : proxyArpAddresses) {
					parameterList.add(new RAMLParameter(addr.getAddress()));
				}
			}
		}
	}
	
	private void readProxyArpAddresses(final RAMLManagedObject managedObject, final EthernetDcnIfaceImpl iface) {
		if (FlagManager.isProxyArpSupported()) {			
			RAMLList ramlList = managedObject.getList("proxyArpIpAddrList");           
			if (ramlList instanceof RAMLParameterList) {					
				// At most as many addresses are read as there are proxy ARP address types.
				int numberOfAddrs = AddressType.getProxyArpAddressTypes().size();
				List<IpAddress> addrs = new ArrayList<IpAddress>(numberOfAddrs);
				RAMLParameterList parameterList = (RAMLParameterList) ramlList;			
				for (final RAMLParameter parameter : (Vector<RAMLParameter>) (Vector) parameterList.getParameters()) {
					String parsedValue = parameter.getValue();
					try {
						// The first extra address flags the content and stops the loop; a bad
						// address is skipped with a flag.
						if (addrs.size() != numberOfAddrs) {
							validateIpAddress(parsedValue, "proxyArpIpAddrList", managedObject.getDistName());
							addrs.add(new IpAddress(parsedValue));
						} else {
							myContentIncorrectFlag = true;
							break;
						} 
					} catch (Exception e) {							
						myContentIncorrectFlag = true;
					} 
				}
				// The addresses read replace the interface's list, even when some entries failed.
				iface.setProxyArpAddressesImpl(addrs);
			} 
		} 
	}
	
	private boolean validateAgainstUnitType(final RAMLManagedObject managedObject) {
		managedObject.getDistName();	
		Unit fm = myHwModelGroup.findUnit(1, 1);
		
		if (fm != null) {
			int actualType = fm.getActualType();
			switch(actualType) {
				// this unit type does not support IPSECC
				case 16: {
					// Returns true, meaning the caller skips the MO, only for IPSECC on a type 16
					// unit; this is reported as INCOMPLETE_CONFIGURATION.
					if (managedObject.getMOClass().equals("IPSECC")) {						
						myContext.addRaw("ManagedObject " + managedObject.getMOClass()	+ " is not supported in the "  + 
								GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), actualType) + " transport submodule",
								managedObject.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
						myContentIncorrectFlag = true;
						myLogger.error("ManagedObject " + managedObject.getMOClass() 
								+ " is not supported in the "  
								+ GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), actualType) + " transport sub-module.");
						return true;
					}
					break;
				}
				default: {
				}
			}
		} else {
			// no transport submodule present
			// do nothing 
		}
		// Any other type, or no unit at all, accepts the MO.
		return false;
	}

    //-------------------------- Members end ----------------------------------//

}

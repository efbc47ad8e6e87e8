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

/**
 * All lookup tables are static, so every handler instance shares them. Model groups and flags are
 * per instance.
 */
public class LnFileHandler implements FileHandler {

    // Fields
    public static final String CREATE_OPERATION = "create";
    /**
     * Operation names are plain strings, so any comparison against them is case-sensitive.
     */
    public static final String DELETE_OPERATION = "delete";
    public static final String UPDATE_OPERATION = "update";

    // Specifications of the MO (Managed Objects) MOC (Managed Object Class), MOI (Managed Object Instance)
    // and their operation (Create/Delete/Update)
    public static final String MOC_NE = "FTM";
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
    /**
     * The constant is named TOP but its value is "TOPIK". It must match the class segment in
     * DN_TOP ("TOPIK-1" under IPNO-1).
     */
    public static final String MOC_TOP = "TOPIK";
    public static final String MOC_QOS = "QOS";
    public static final String MOC_CERTH = "CERTH";
    public static final String MOC_PMTNL = "PMTNL";

    // LMOIDs of objects allowed from scf file
    public static final String DN_LMOID_FTM = "DN:";

    /**
     * This points at STPG-1 under SYNC-1, not the SYNC root itself. The root DN is
     * DN_LMOID_SYNCH_ROOT, so keep both paths in step if the sync tree changes.
     */
    public static final String DN_LMOID_SYNC = "DN:SYNC-1/STPG-1";
    /**
     * IPRT, IHCP, IEIF, IPRM and TOPIK DNs all start with this "DN:IPNO-1" prefix. Renaming the
     * IPNO instance means updating every one of them.
     */
    public static final String DN_LMOID_IPNO = "DN:IPNO-1";
    public static final String DN_LMOID_IPRT = "DN:IPNO-1/IPRT-1";
    public static final String DN_LMOID_IHCP = "DN:IPNO-1/IHCP-1";
    public static final String DN_LMOID_IEIF = "DN:IPNO-1/IEIF-1";
    public static final String DN_LMOID_AMGR = "DN:AMGR-1";
    public static final String DN_LMOID_IPRM = "DN:IPNO-1/IPRM-1";
    /**
     * Unit 1 has two accepted DN forms: this full path under EQHO-0/EQHO-1, and the short
     * "DN:UNIT-1" below. Matching code must allow for both.
     */
    public static final String FIXED_DN_LMOID_UNIT1 = "DN:EQHO-0/EQHO-1/UNIT-1";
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
     * No model group is created here. Each field is null until it is assigned.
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
     * The numbers passed to these HashMaps are only initial capacities. They do not limit how many
     * entries a map can hold.
     */
    private static final HashMap<String, String> myMoClassToOperation = new HashMap<String, String>(30);
    private static final HashMap<String, Integer> myMoClassMaxInstances = new HashMap<String, Integer>(40);

    /**
     * Unlike the other lookup tables, this map is neither final nor created here. It stays null
     * until something assigns it.
     */
    private static Map<String, PhbEntry.PerHopBehaviour> myQueueWeightPhbValueScfToModelMap;

    //-------------------------- Fields end ----------------------------------//

    // Members
    protected static final int RULE_NAME_MAX_LENGTH = 40;
    private static final int MAX_ROUTES = 100;
    private int myFileType;
    private boolean myContentIncorrectFlag = false;
    /**
     * This flag is the only one that starts as true. The other boolean flags start as false.
     */
    private boolean myInsertOptionalUnitIfVpVcParameters = true;
    private Logger myLogger;
    private boolean myOldVersionAndNeedsConversionFlag = false;

    /**
     * These three flags have no access modifier, so any class in this package can read or set them
     * directly.
     */
    boolean myUseNumericalBooleanValue = false;

    boolean myIPFilterSupportEnabled = false;

    boolean myOperationAttributeValidationEnabled = false;

    /**
     * The BTS id is kept as a String and starts as "0", not null.
     */
    private String myBTSId = "0";

    /**
     * The validation context is null until it is assigned.
     */
    private ValidationContext myContext;

    //-------------------------- Members end ----------------------------------//

}

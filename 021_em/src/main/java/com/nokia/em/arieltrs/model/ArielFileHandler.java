package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireMplsImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.util.VersionNumber;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * File handler for the ARIEL transport configuration. Declares the operation and
 * managed-object constants, the distributed name (DN) constants, the model group
 * references, and the lookup tables that translate between model values and
 * file-level strings.
 */
public class ArielFileHandler implements FileHandler {

	// Scf attributes related to operation
	public static final String CREATE_OPERATION = "create";
	public static final String DELETE_OPERATION = "delete";
	public static final String UPDATE_OPERATION = "update";
	
	public static  final String MOC_NE             = "FTM";
	public static  final String MOC_UNIT           = "UNIT";
	public static  final String MOC_IVIF           = "IVIF";
	public static  final String MOC_IVMP           = "IVMP";
	public static  final String MOC_PPTT           = "PPTT";
	public static  final String MOC_ETHLK          = "ETHLK";
	public static  final String MOC_IMAG           = "IMAG";
	public static  final String MOC_STPG           = "STPG";
	public static  final String MOC_TRDE           = "TRDE";
	public static  final String MOC_TCTT           = "TCTT";
	public static  final String MOC_ACCP           = "ACCP";
	public static  final String MOC_VPCT           = "VPCT";
	public static  final String MOC_VPTT           = "VPTT";
	public static  final String MOC_VCCT           = "VCCT";
	public static  final String MOC_VCTT           = "VCTT";
	public static  final String MOC_A2ST           = "A2ST";
	public static  final String MOC_A2UT           = "A2UT";
	public static  final String MOC_ANBA           = "ANBA";
	public static  final String MOC_IPNO           = "IPNO";
	public static  final String MOC_TMPAR          = "TMPAR";
	public static  final String MOC_IAIF           = "IAIF";
	public static  final String MOC_IEIF           = "IEIF";
	public static  final String MOC_IPRT           = "IPRT";
	public static  final String MOC_IHCP           = "IHCP";
	public static  final String MOC_INTP           = "INTP";
	public static final String MOC_NNDT            = "NNDT";
	public static final String MOC_SDHIF           = "SDHIF";
	public static final String MOC_PWNE            = "PWNE";
	public static final String MOC_PWTIP           = "PWTIP";
	public static final String MOC_PWMP            = "PWMP";
	public static final String MOC_CCFA            = "CCFA";
	public static final String MOC_AMGR            = "AMGR";
	public static final String MOC_IPRM            = "IPRM";
	public static final String MOC_SYNC            = "SYNC";
	public static final String MOC_A2NE            = "A2NE";
	/**
	 * The file-level class name is "TOPIK", not "TOP"; DN_TOP below uses the same "TOPIK" spelling
	 * and the two must stay in step.
	 */
	public static final String MOC_TOP             = "TOPIK";
	public static final String MOC_BFD             = "BFD";
	public static final String MOC_QOS             = "QOS";
	public static final String MOC_CERTH           = "CERTH";
	public static final String MOC_FRLI            = "FRLI";
	/**
	 * Only the bare "DN:" root, with no class or instance after it.
	 */
	public static final String DN_LMOID_FTM        = "DN:";
	/**
	 * The prefix keeps its trailing slash, unlike the other DN constants, so it ends in a
	 * separator rather than a complete object name.
	 */
	public static final String DN_WBTS_PREFIX      = "WBTS-1/";
	public static final String DN_LMOID_SYNC       = "DN:SYNC-1/STPG-1";
	public static final String DN_LMOID_IPNO       = "DN:IPNO-1";
	public static final String DN_LMOID_TMPAR      = "DN:IPNO-1/TMPAR-1";
	public static final String DN_LMOID_IPRT       = "DN:IPNO-1/IPRT-1";
	/**
	 * Second instance of the same IPRT class; IPRT-1 and IPRT-2 are distinct objects under IPNO-1.
	 */
	public static final String DN_LMOID_IPRT_2     = "DN:IPNO-1/IPRT-2";
	public static final String DN_LMOID_IHCP       = "DN:IPNO-1/IHCP-1";
	public static final String DN_LMOID_IEIF       = "DN:IPNO-1/IEIF-1";
	public static final String DN_LMOID_PWNE       = "DN:PWNE-1";
	public static final String DN_LMOID_CCFA       = "DN:CCFA-1";
	public static final String DN_LMOID_AMGR       = "DN:AMGR-1";
	public static final String DN_LMOID_IPRM       = "DN:IPNO-1/IPRM-1";
	public static final String FIXED_DN_LMOID_UNIT1 = "DN:EQHO-0/EQHO-1/UNIT-1";
	/**
	 * The same UNIT-1 as FIXED_DN_LMOID_UNIT1 but with the EQHO levels left out of the path; the
	 * two strings are not interchangeable when compared.
	 */
	public static final String FIXED_DN_LMOID_FOR_UNIT1_WITHOUT_WBTS_AND_FTM = "DN:UNIT-1";  
	public static final String DN_LMOID_SYNCH_ROOT = "DN:SYNC-1";
	public static final String DN_LMOID_A2NE_ROOT  = "DN:A2NE-1";
	public static final String DN_IPNE             = "DN:IPNE";
	public static final String DN_TOP              = "DN:IPNO-1/TOPIK-1";
	public  static final String DN_CERTH       = "DN:CERTH-1";

	/**
	 * This major adaptation version carries a "WN" prefix, whereas myFtmVersion below is parsed
	 * from the plain string "6.0".
	 */
	public static final String myAdaptationVersionMajor = "WN6.0";

	private ArielModelRootImpl	myRoot;
	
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
	private FractionalModelGroupImpl myFractionalModelGroup;
	private CesModelGroupImpl myCesModelGroup;

	//attributes (scf) <-> value (dn model) map
	private static HashMap<Integer,String> myUnitTypeModelToScfMap = new HashMap<Integer,String>(8);
	private static HashMap<Integer,String> myPdhLineTypeModelToScfMap = new HashMap<Integer,String>(7);
	private static HashMap<Integer,String> myPdhLboModelToScfMap = new HashMap<Integer,String>(5);
	private static HashMap<Integer,String> myBerModeModelToScfMap = new HashMap<Integer,String>(5);
	private static HashMap<Integer,String> myStmLevelModelToScfMap = new HashMap<Integer,String>(4);
	/**
	 * There is no matching file-to-model map for frequency in this class.
	 */
	private static HashMap<Integer,String> myFrequencyModelToScfMap = new HashMap<Integer,String>(4);
	private static HashMap<Integer,String> myServiceCategoryModelToScfMap = new HashMap<Integer,String>(5);
	private static HashMap<Integer,String> myConformanceDefinitionModelToScfMap = new HashMap<Integer,String>(7);
	private static HashMap<TimingOverPacket.LogMeanSyncValue,String> myLogMeanSyncValueModelToScfMap = new HashMap<TimingOverPacket.LogMeanSyncValue,String>(9);
	private static HashMap<PhbEntry.PerHopBehaviour,String> myPhbModelValueToScfMap = new HashMap<PhbEntry.PerHopBehaviour,String>(5);
	private static HashMap<TrafficTypeEntry.TrafficType,String> myTrafficTypeModelValueToScfMap = new HashMap<TrafficTypeEntry.TrafficType,String>(17);
	/**
	 * This pair has no initial capacity, unlike the maps around it. The two maps are exact
	 * inverses, so a BfdType entry added to one needs its mirror entry in the other.
	 */
	private static Map<EthernetDcnIface.BfdType, String> myBfdTypeMapDmToScf = new HashMap<EthernetDcnIface.BfdType, String>();
	private static Map<String, EthernetDcnIface.BfdType> myBfdTypeMapScfToDm = new HashMap<String, EthernetDcnIface.BfdType>();
	

	//attributes (scf) <-> value (dn lmos) map
	private static HashMap<String,Integer> myUnitTypeScfToModelMap = new HashMap<String,Integer>(8);
	private static HashMap<String,Integer> myPdhLineTypeScfToModelMap = new HashMap<String,Integer>(7);
	private static HashMap<String,Integer> myPdhLboScfToModelMap = new HashMap<String,Integer>(5);
	private static HashMap<String,Integer> myBerModeScfToModelMap = new HashMap<String,Integer>(5);
	private static HashMap<String,Integer> myStmLevelScfToModelMap = new HashMap<String,Integer>(4);
	/**
	 * This map has no model-to-file counterpart among the maps above.
	 */
	private static HashMap<String,Integer> myPdhTypeScfToModelMap = new HashMap<String,Integer>(6);
	private static HashMap<String,Integer> myServiceCategoryScfToModelMap = new HashMap<String,Integer>(5);
	private static HashMap<String,Integer> myConformanceDefinitionScfToModelMap = new HashMap<String,Integer>(7);
	private static HashMap<String,TimingOverPacket.LogMeanSyncValue> myLogMeanSyncValueScfToModelMap = new HashMap<String,TimingOverPacket.LogMeanSyncValue>(9);
	private static HashMap<String,PhbEntry.PerHopBehaviour> myPhbValueScfToModelMap = new HashMap<String,PhbEntry.PerHopBehaviour>(5);
	private static HashMap<String,TrafficTypeEntry.TrafficType> myTrafficTypeValueScfToModelMap = new HashMap<String,TrafficTypeEntry.TrafficType>(17);
	

	//MO class operation and maximum instance maps
	private static HashMap<String,String> myMoClassToOperation = new HashMap<String, String>(30);
	/**
	 * Keyed by the MOC_* class strings above; the value is an instance limit per class.
	 */
	private static HashMap<String,Integer> myMoClassMaxInstances   = new HashMap<String, Integer>(40);

	//MO classes not allowed per configuration
	private static HashMap<String,String> myMoClassNotAllowedForIubIP       = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForDualIub     = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForAoE         = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForPdhUnits    = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForFtoaUnit    = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForFtfbUnit    = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForIhspa       = new HashMap<String, String>(20);
	/**
	 * The IHSPA plus IubIP combination has a map here but no _WN60 counterpart below.
	 */
	private static HashMap<String,String> myMoClassNotAllowedForIhspa_IubIP = new HashMap<String, String>(20);

	// MO classes not allowed per configuration, WN6.0
	private static HashMap<String,String> myMoClassNotAllowedForIubIP_WN60       = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForDualIub_WN60     = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForAoE_WN60         = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForPdhUnits_WN60    = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForFtoaUnit_WN60    = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForFtfbUnit_WN60    = new HashMap<String, String>(20);
	private static HashMap<String,String> myMoClassNotAllowedForIhspa_WN60       = new HashMap<String, String>(20);



	private static HashMap<String,Integer> mySupportedPkTimerValues = new HashMap<String, Integer>(6);	
	private int     myFileType;

	/**
	 * Defaults to 6.0 until something sets another version.
	 */
	private VersionNumber myFtmVersion = new VersionNumber("6.0");
	
	/**
	 * Starts false; nothing in this class sets it yet.
	 */
	private boolean myContentIncorrectFlag = false;
	/**
	 * Starts true.
	 */
	private boolean myInsertOptionalUnitIfVpVcParameters = true;
	
	// logger
	private Logger myLogger;
	// flag that indicates if an old version is loaded and needs conversion
	private boolean myOldVersionAndNeedsConversionFlag = false;
	/**
	 * Keys are plain Object, so lookups depend on the equals and hashCode of whatever key type is
	 * used.
	 */
	private HashMap<Object, PseudowireMplsImpl> myPseudowireMplsConnections = new HashMap<Object, PseudowireMplsImpl>();
	/**
	 * The fields from here to myOperationAttributeValidationEnabled have no access modifier, so
	 * they are visible across the whole package.
	 */
	boolean myOldWN40PriorityMapsMapped = false;
	
	/**
	 * False by default, so booleans are not written as numbers unless this is switched on.
	 */
	boolean myUseNumericalBooleanValue = false;
	/**
	 * IP filter support is on by default, while operation attribute validation below is off by
	 * default.
	 */
	boolean myIPFilterSupportEnabled = true;
	boolean myOperationAttributeValidationEnabled = false;
	
	// BTS ID
	private String myBTSId = "0";
	
	private ValidationContext myContext;
	
	/**
	 * Inverse pair: a type keyed by integer here, and an id keyed by string below. Entries must be
	 * kept symmetric for round trips. The final modifier fixes the map reference only, not the
	 * contents.
	 */
	private static final HashMap<Integer,String> theAaTerminationType = new HashMap<Integer,String>(8); 
	private static final HashMap<String,Integer> theAaTerminationId = new HashMap<String,Integer>(8);
	
	// Maximum rule name length
	protected static final int  RULE_NAME_MAX_LENGTH 			= 40;
	
	/**
	 * Upper bound of 32 routes.
	 */
	private static final int MAX_ROUTES = 32;
	
}

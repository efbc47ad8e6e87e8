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
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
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
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.Aal5Profile;
import com.nokia.em.bts.trs.model.atm.AtmModelDataMapper;
import com.nokia.em.bts.trs.model.atm.AtmNeImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.pw.PseudowireNeImpl;
import com.nokia.em.bts.trs.util.ModelHelper;
import java.util.Iterator;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.hw.NetworkElementImpl;
import com.nokia.em.bts.trs.model.hw.RackImpl;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.dcn.xoh.DcnModelXohDataMapper;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRouteImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelIpImpl;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptorImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SynchronizationImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.atm.Aal2SigImpl;
import com.nokia.em.bts.trs.model.atm.Aal2UserPathImpl;
import com.nokia.em.bts.trs.model.atm.AccessProfileImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ValidationContext.ErrorType;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AaTerminationImpl;
import com.nokia.em.bts.trs.model.atm.CNbapImpl;
import com.nokia.em.bts.trs.model.atm.DNbapImpl;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlaneImpl;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlaneImpl;
import com.nokia.em.bts.trs.model.atm.IurControlPlaneImpl;
import com.nokia.em.bts.trs.model.atm.IurUserPlaneImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfoImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfigImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfigImpl;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import java.util.HashSet;
import java.util.Set;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.BfdImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.bts.trs.model.dcn.RmRuleImpl;
import com.nokia.em.bts.trs.model.dcn.RmRuleSetImpl;
import com.nokia.em.bts.trs.model.dcn.VlanInterfaceImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfigImpl;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.dcn.IpAddressInfo;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import java.text.MessageFormat;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroup;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.fractional.FractionalLinkImpl;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.ima.ImaLinkImpl;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.sw.SwModelGroup;
import com.nokia.em.bts.trs.model.sw.SwModelGroupImpl;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsIurTerminationImpl;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.em.bts.trs.model.pw.PseudowireImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireMpls;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.arieltrs.gui.main.ArielGlobalConstants;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.model.dcn.RmRule;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.cesopsn.CesInterfaceImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.dcn.VlanMapImpl;
import java.util.Collections;
import java.util.Comparator;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.security.CertificateManagerImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;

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

  /**
   * Runs once when the class is loaded, before any static field is read. Each reverse map is
   * filled by hand and not derived from its forward map, so an entry added to one direction must
   * be added to the other as well.
   */
  static
  {
    // mapping - models unit type to SCF
    myUnitTypeModelToScfMap.put(8, "470137A");
    // Keys are not in numeric order, and 9 and 17 are absent. A HashMap keeps no order, so the
    // order of the puts has no effect.
    myUnitTypeModelToScfMap.put(10, "470156A");
    myUnitTypeModelToScfMap.put(11, "470133A");
    myUnitTypeModelToScfMap.put(12, "470134A");
    myUnitTypeModelToScfMap.put(13, "471025A");
    myUnitTypeModelToScfMap.put(14, "471248A");
    myUnitTypeModelToScfMap.put(15, "471522A");
    myUnitTypeModelToScfMap.put(16, "471720A");
    myUnitTypeModelToScfMap.put(20, "472271A");
    myUnitTypeModelToScfMap.put(18, "471984A");
    myUnitTypeModelToScfMap.put(21, "472294A");
    myUnitTypeModelToScfMap.put(19, "472036A");
    myUnitTypeModelToScfMap.put(22, "472272A");
    
    
    // mapping - models PDH line type to SCF
    myPdhLineTypeModelToScfMap.put(0, "PDH_LINE_TYPE_UNKNOWN");
    myPdhLineTypeModelToScfMap.put(1, "PDH_LINE_TYPE_DOUBLE_FRAME_G704");
    myPdhLineTypeModelToScfMap.put(2, "PDH_LINE_TYPE_MULTI_FRAME_G704");
    myPdhLineTypeModelToScfMap.put(3, "PDH_LINE_TYPE_EXTENDED_MULTIFRAME");
    myPdhLineTypeModelToScfMap.put(4, "PDH_LINE_TYPE_SUPERFRAME");
    myPdhLineTypeModelToScfMap.put(5, "PDH_LINE_TYPE_EXTENDED_SUPERFRAME");
    myPdhLineTypeModelToScfMap.put(6, "PDH_LINE_TYPE_FOUR_FRAME_MULTIFRAME");
    // Model values jump from 6 to 12 for the unbalanced variants, so the model numbering is not
    // contiguous.
    myPdhLineTypeModelToScfMap.put(12, "PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED");
    myPdhLineTypeModelToScfMap.put(13, "PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED");
    
    // mapping - models PDH Line Build Out to SCF
    myPdhLboModelToScfMap.put(0, "PDH_LBO_UNKNOWN");
    myPdhLboModelToScfMap.put(1, "PDH_LBO_0");
    myPdhLboModelToScfMap.put(2, "PDH_LBO_7_5");
    myPdhLboModelToScfMap.put(3, "PDH_LBO_15");
    myPdhLboModelToScfMap.put(4, "PDH_LBO_22_5");
    
    // mapping - models BER mode to SCF
    myBerModeModelToScfMap.put(0, "BER_MODE_UNKNOWN");
    myBerModeModelToScfMap.put(1, "BER_MODE_3");
    myBerModeModelToScfMap.put(2, "BER_MODE_4");
    myBerModeModelToScfMap.put(3, "BER_MODE_5");
    myBerModeModelToScfMap.put(4, "BER_MODE_6");
    
    // mapping - models STM level to SCF
    myStmLevelModelToScfMap.put(100, "STM_SIGNAL_LEVEL_1");
    myStmLevelModelToScfMap.put(101, "STM_SIGNAL_LEVEL_2");
    myStmLevelModelToScfMap.put(102, "STS_SIGNAL_LEVEL_1");   
    myStmLevelModelToScfMap.put(103, "STS_SIGNAL_LEVEL_3C");
    
    // mapping - models frequency to SCF
    myFrequencyModelToScfMap.put(1, "twoMHz");
    myFrequencyModelToScfMap.put(2, "twoMBit");
    myFrequencyModelToScfMap.put(3, "oneandahalfMHz");
    myFrequencyModelToScfMap.put(4, "sixtyfourkHz");
    
    // mapping - models ATM service category to SCF
    myServiceCategoryModelToScfMap.put(1, "CBR");
    myServiceCategoryModelToScfMap.put(2, "RT_VBR");
    myServiceCategoryModelToScfMap.put(4, "NRT_VBR");
    myServiceCategoryModelToScfMap.put(8, "ABR");
    myServiceCategoryModelToScfMap.put(16, "UBR");
    
    // mapping - models conformance definition to SCF
    myConformanceDefinitionModelToScfMap.put(1, "CBR1");
    myConformanceDefinitionModelToScfMap.put(2, "VBR1");
    myConformanceDefinitionModelToScfMap.put(4, "VBR2");
    myConformanceDefinitionModelToScfMap.put(8, "VBR3");
    myConformanceDefinitionModelToScfMap.put(16, "UBR1");
    myConformanceDefinitionModelToScfMap.put(32, "UBR2");
    myConformanceDefinitionModelToScfMap.put(64, "ABR1");
    
    // mapping - SCF to model unit type
    myUnitTypeScfToModelMap.put("470137A", 8);
    myUnitTypeScfToModelMap.put("470156A", 10);
    myUnitTypeScfToModelMap.put("470133A", 11);
    myUnitTypeScfToModelMap.put("470134A", 12);
    myUnitTypeScfToModelMap.put("471025A", 13);
    myUnitTypeScfToModelMap.put("471248A", 14);
    myUnitTypeScfToModelMap.put("471522A", 15);
    myUnitTypeScfToModelMap.put("471720A", 16);
    myUnitTypeScfToModelMap.put("472271A", 20);
    myUnitTypeScfToModelMap.put("471984A", 18);
    myUnitTypeScfToModelMap.put("472294A", 21);
    myUnitTypeScfToModelMap.put("472036A", 19);
    myUnitTypeScfToModelMap.put("472272A", 22);
    
    // mapping - SCF to models PDH line type
    myPdhLineTypeScfToModelMap.put("PDH_LINE_TYPE_DOUBLE_FRAME_G704", 1);
    myPdhLineTypeScfToModelMap.put("PDH_LINE_TYPE_MULTI_FRAME_G704", 2);
    myPdhLineTypeScfToModelMap.put("PDH_LINE_TYPE_EXTENDED_MULTIFRAME", 3);
    myPdhLineTypeScfToModelMap.put("PDH_LINE_TYPE_SUPERFRAME", 4);
    myPdhLineTypeScfToModelMap.put("PDH_LINE_TYPE_EXTENDED_SUPERFRAME", 5);
    myPdhLineTypeScfToModelMap.put("PDH_LINE_TYPE_FOUR_FRAME_MULTIFRAME", 6);
    myPdhLineTypeScfToModelMap.put("PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED", 12);
    myPdhLineTypeScfToModelMap.put("PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED", 13);
    
    // mapping - SCF to models PDH Line Build Out
    myPdhLboScfToModelMap.put("PDH_LBO_0", 1);
    myPdhLboScfToModelMap.put("PDH_LBO_7_5", 2);
    myPdhLboScfToModelMap.put("PDH_LBO_15", 3);
    myPdhLboScfToModelMap.put("PDH_LBO_22_5", 4);
    
    // mapping - SCF to models BER mode
    myBerModeScfToModelMap.put("BER_MODE_3", 1);
    myBerModeScfToModelMap.put("BER_MODE_4", 2);
    myBerModeScfToModelMap.put("BER_MODE_5", 3);
    myBerModeScfToModelMap.put("BER_MODE_6", 4);
    
    // mapping - SCF to models STM level
    myStmLevelScfToModelMap.put("STM_SIGNAL_LEVEL_1", 100);
    myStmLevelScfToModelMap.put("STM_SIGNAL_LEVEL_2", 101);
    myStmLevelScfToModelMap.put("STS_SIGNAL_LEVEL_1", 102);
    myStmLevelScfToModelMap.put("STS_SIGNAL_LEVEL_3C", 103);
    
    // mapping - SCF line type to models PDH type
    myPdhTypeScfToModelMap.put("PDH_LINE_TYPE_DOUBLE_FRAME_G704", 1);
    myPdhTypeScfToModelMap.put("PDH_LINE_TYPE_MULTI_FRAME_G704", 1);
    myPdhTypeScfToModelMap.put("PDH_LINE_TYPE_FOUR_FRAME_MULTIFRAME", 4);
    myPdhTypeScfToModelMap.put("PDH_LINE_TYPE_EXTENDED_MULTIFRAME", 3);
    myPdhTypeScfToModelMap.put("PDH_LINE_TYPE_SUPERFRAME", 2);
    myPdhTypeScfToModelMap.put("PDH_LINE_TYPE_EXTENDED_SUPERFRAME", 2);
    myPdhTypeScfToModelMap.put("PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED", 1);
    myPdhTypeScfToModelMap.put("PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED", 1);
    
    // mapping - SCF to model ATM service category
    myServiceCategoryScfToModelMap.put("CBR", 1);
    myServiceCategoryScfToModelMap.put("RT_VBR", 2);
    myServiceCategoryScfToModelMap.put("NRT_VBR", 4);
    myServiceCategoryScfToModelMap.put("ABR", 8);
    myServiceCategoryScfToModelMap.put("UBR", 16);
    
    // mapping - SCF to model conformance definition
    myConformanceDefinitionScfToModelMap.put("CBR1", 1);
    myConformanceDefinitionScfToModelMap.put("UBR1", 16);
    
    // mapping - models per hop behaviour
    myPhbModelValueToScfMap.put(PhbEntry.PerHopBehaviour.EF, "expeditedForwarding");
    myPhbModelValueToScfMap.put(PhbEntry.PerHopBehaviour.AF4, "assuredForwardingClass4");
    myPhbModelValueToScfMap.put(PhbEntry.PerHopBehaviour.AF3, "assuredForwardingClass3");
    myPhbModelValueToScfMap.put(PhbEntry.PerHopBehaviour.AF2, "assuredForwardingClass2");
    myPhbModelValueToScfMap.put(PhbEntry.PerHopBehaviour.AF1, "assuredForwardingClass1");
    myPhbModelValueToScfMap.put(PhbEntry.PerHopBehaviour.BE, "bestEffort");
    
    // mapping - SCF to models per hop behaviour
    myPhbValueScfToModelMap.put("expeditedForwarding", PhbEntry.PerHopBehaviour.EF);
    myPhbValueScfToModelMap.put("assuredForwardingClass4", PhbEntry.PerHopBehaviour.AF4);
    myPhbValueScfToModelMap.put("assuredForwardingClass3", PhbEntry.PerHopBehaviour.AF3);
    myPhbValueScfToModelMap.put("assuredForwardingClass2", PhbEntry.PerHopBehaviour.AF2);
    myPhbValueScfToModelMap.put("assuredForwardingClass1", PhbEntry.PerHopBehaviour.AF1);
    myPhbValueScfToModelMap.put("bestEffort", PhbEntry.PerHopBehaviour.BE);
    
    // mapping - models per traffic type
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.DCN, "DCN");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.NBAP, "NBAP");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.BFD, "BFD");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.TOP, "TOP");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.SG1, "SG1");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.SG2, "SG2");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.SG3, "SG3");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.SG4, "SG4");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.SG5, "SG5");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.SG6, "SG6");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.MGMT_CMDS, "MGMT_CMDS");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.MGMT_FILE, "MGMT_FILE");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.CTRL, "CTRL");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.RTU, "RTU");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.NRTU, "NRTU");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.ICMP, "ICMP");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.IKE, "IKE");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.CES1, "CES1");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.CES2, "CES2");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.CES3, "CES3");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.CES4, "CES4");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.CES5, "CES5");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.CES6, "CES6");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.CES7, "CES7");
    myTrafficTypeModelValueToScfMap.put(TrafficTypeEntry.TrafficType.CES8, "CES8");
    
    // mapping - SCF to models per traffic type
    myTrafficTypeValueScfToModelMap.put("DCN", TrafficTypeEntry.TrafficType.DCN);
    myTrafficTypeValueScfToModelMap.put("NBAP", TrafficTypeEntry.TrafficType.NBAP);
    myTrafficTypeValueScfToModelMap.put("BFD", TrafficTypeEntry.TrafficType.BFD);
    myTrafficTypeValueScfToModelMap.put("TOP", TrafficTypeEntry.TrafficType.TOP);
    myTrafficTypeValueScfToModelMap.put("SG1", TrafficTypeEntry.TrafficType.SG1);
    myTrafficTypeValueScfToModelMap.put("SG2", TrafficTypeEntry.TrafficType.SG2);
    myTrafficTypeValueScfToModelMap.put("SG3", TrafficTypeEntry.TrafficType.SG3);
    myTrafficTypeValueScfToModelMap.put("SG4", TrafficTypeEntry.TrafficType.SG4);
    myTrafficTypeValueScfToModelMap.put("SG5", TrafficTypeEntry.TrafficType.SG5);
    myTrafficTypeValueScfToModelMap.put("SG6", TrafficTypeEntry.TrafficType.SG6);
    myTrafficTypeValueScfToModelMap.put("MGMT_CMDS", TrafficTypeEntry.TrafficType.MGMT_CMDS);
    myTrafficTypeValueScfToModelMap.put("MGMT_FILE", TrafficTypeEntry.TrafficType.MGMT_FILE);
    myTrafficTypeValueScfToModelMap.put("CTRL", TrafficTypeEntry.TrafficType.CTRL);
    myTrafficTypeValueScfToModelMap.put("RTU", TrafficTypeEntry.TrafficType.RTU);
    myTrafficTypeValueScfToModelMap.put("NRTU", TrafficTypeEntry.TrafficType.NRTU);
    myTrafficTypeValueScfToModelMap.put("ICMP", TrafficTypeEntry.TrafficType.ICMP);
    myTrafficTypeValueScfToModelMap.put("IKE", TrafficTypeEntry.TrafficType.IKE);
    myTrafficTypeValueScfToModelMap.put("CES1", TrafficTypeEntry.TrafficType.CES1);
    myTrafficTypeValueScfToModelMap.put("CES2", TrafficTypeEntry.TrafficType.CES2);
    myTrafficTypeValueScfToModelMap.put("CES3", TrafficTypeEntry.TrafficType.CES3);
    myTrafficTypeValueScfToModelMap.put("CES4", TrafficTypeEntry.TrafficType.CES4);
    myTrafficTypeValueScfToModelMap.put("CES5", TrafficTypeEntry.TrafficType.CES5);
    myTrafficTypeValueScfToModelMap.put("CES6", TrafficTypeEntry.TrafficType.CES6);
    myTrafficTypeValueScfToModelMap.put("CES7", TrafficTypeEntry.TrafficType.CES7);
    myTrafficTypeValueScfToModelMap.put("CES8", TrafficTypeEntry.TrafficType.CES8);
    
    // mapping - SCF to models BFD type
    myBfdTypeMapScfToDm.put("multiHopBFD", EthernetDcnIface.BfdType.MULTI_HOP);
    myBfdTypeMapScfToDm.put("singleHopBFD", EthernetDcnIface.BfdType.SINGLE_HOP);
    
    // mapping - models to SCF BFD type
    myBfdTypeMapDmToScf.put(EthernetDcnIface.BfdType.MULTI_HOP, "multiHopBFD");
    myBfdTypeMapDmToScf.put(EthernetDcnIface.BfdType.SINGLE_HOP, "singleHopBFD");
    
    // set operation to use depending on MO
    myMoClassToOperation.put("FTM", "update");
    myMoClassToOperation.put("PPTT", "update");
    myMoClassToOperation.put("ETHLK", "update");
    myMoClassToOperation.put("IMAG", "create");
    myMoClassToOperation.put("STPG", "update");
    myMoClassToOperation.put("TRDE", "create");
    myMoClassToOperation.put("TCTT", "create");
    myMoClassToOperation.put("ACCP", "create");
    myMoClassToOperation.put("VPCT", "create");
    myMoClassToOperation.put("VPTT", "create");
    myMoClassToOperation.put("VCCT", "create");
    myMoClassToOperation.put("VCTT", "create");
    myMoClassToOperation.put("A2ST", "create");
    myMoClassToOperation.put("A2UT", "create");
    myMoClassToOperation.put("ANBA", "create");
    myMoClassToOperation.put("IPNO", "update");
    myMoClassToOperation.put("IAIF", "create");
    myMoClassToOperation.put("IEIF", "create");
    myMoClassToOperation.put("IPRT", "update");
    myMoClassToOperation.put("IHCP", "update");
    myMoClassToOperation.put("INTP", "update");
    // NNDT has an operation but no entry in myMoClassMaxInstances.
    myMoClassToOperation.put("NNDT", "update");
    myMoClassToOperation.put("SDHIF", "update");
    myMoClassToOperation.put("PWNE", "update");
    myMoClassToOperation.put("PWTIP", "create");
    myMoClassToOperation.put("PWMP", "create");
    myMoClassToOperation.put("CCFA", "update");
    myMoClassToOperation.put("AMGR", "update");
    myMoClassToOperation.put("IPRM", "update");
    myMoClassToOperation.put("TOPIK", "update");
    myMoClassToOperation.put("IVMP", "update");
    myMoClassToOperation.put("IVIF", "create");
    myMoClassToOperation.put("FRLI", "create");
    myMoClassToOperation.put("BFD", "update");
    myMoClassToOperation.put("CERTH", "update");
    myMoClassToOperation.put("QOS", "update");
    myMoClassToOperation.put("TMPAR", "update");
    myMoClassToOperation.put("CESIF", "update");
    myMoClassToOperation.put("CESPWT", "create");
    myMoClassToOperation.put("CESPW", "create");

    // set max number of instances per MO
    myMoClassMaxInstances.put("FTM", 1);
    myMoClassMaxInstances.put("PPTT", 16);
    myMoClassMaxInstances.put("ETHLK", 4);
    myMoClassMaxInstances.put("IMAG", 8);
    myMoClassMaxInstances.put("STPG", 1);
    myMoClassMaxInstances.put("TRDE", 32);
    myMoClassMaxInstances.put("TCTT", 16);
    myMoClassMaxInstances.put("ACCP", 1);
    // -1 is stored for the four VP/VC classes in place of a positive count. Code reading these
    // limits has to treat a negative value separately, not as a number to compare with.
    myMoClassMaxInstances.put("VPCT", -1);
    myMoClassMaxInstances.put("VPTT", -1);
    myMoClassMaxInstances.put("VCCT", -1);
    myMoClassMaxInstances.put("VCTT", -1);
    myMoClassMaxInstances.put("A2ST", 1);
    myMoClassMaxInstances.put("A2UT", 16);
    myMoClassMaxInstances.put("ANBA", 8);
    myMoClassMaxInstances.put("IPNO", 1);
    myMoClassMaxInstances.put("IAIF", 1);

    // The flag is read only once, at class load. Changing the flag afterwards does not change the
    // IEIF limit held here.
    if (FlagManager.isMultipleIeifSupported())
    {
      myMoClassMaxInstances.put("IEIF", 2);
    }
    else
    {
      myMoClassMaxInstances.put("IEIF", 1);
    }

    myMoClassMaxInstances.put("IPRT", 2);
    myMoClassMaxInstances.put("IHCP", 1);
    myMoClassMaxInstances.put("INTP", 1);
    myMoClassMaxInstances.put("SDHIF", 1);
    myMoClassMaxInstances.put("PWNE", 1);
    myMoClassMaxInstances.put("PWTIP", 1);
    myMoClassMaxInstances.put("PWMP", 6);
    myMoClassMaxInstances.put("CCFA", 1);
    myMoClassMaxInstances.put("AMGR", 1);
    myMoClassMaxInstances.put("IPRM", 1);
    myMoClassMaxInstances.put("TOPIK", 1);
    myMoClassMaxInstances.put("CERTH", 1);
    myMoClassMaxInstances.put("BFD", 1);
    myMoClassMaxInstances.put("QOS", 1);
    myMoClassMaxInstances.put("TMPAR", 1);
    myMoClassMaxInstances.put("FRLI", 1);
    myMoClassMaxInstances.put("SYNC", 1);
    myMoClassMaxInstances.put("A2NE", 1);
    myMoClassMaxInstances.put("UNIT", 1);
    // IVIF allows up to 7 instances and is written with "create".
    myMoClassMaxInstances.put("IVIF", 7);
    myMoClassMaxInstances.put("IVMP", 1);
    myMoClassMaxInstances.put("CESIF", 1);
    myMoClassMaxInstances.put("CESPWT", 1);
    myMoClassMaxInstances.put("CESPW", 16);
    
    // do not allow MO for IubIP
    myMoClassNotAllowedForIubIP.put("IMAG", "not allowed");
    myMoClassNotAllowedForIubIP.put("TRDE", "not allowed");
    myMoClassNotAllowedForIubIP.put("TCTT", "not allowed");
    myMoClassNotAllowedForIubIP.put("ACCP", "not allowed");
    myMoClassNotAllowedForIubIP.put("VPCT", "not allowed");
    myMoClassNotAllowedForIubIP.put("VPTT", "not allowed");
    myMoClassNotAllowedForIubIP.put("VCCT", "not allowed");
    myMoClassNotAllowedForIubIP.put("VCTT", "not allowed");
    myMoClassNotAllowedForIubIP.put("A2ST", "not allowed");
    myMoClassNotAllowedForIubIP.put("A2UT", "not allowed");
    myMoClassNotAllowedForIubIP.put("ANBA", "not allowed");
    myMoClassNotAllowedForIubIP.put("IAIF", "not allowed");
    myMoClassNotAllowedForIubIP.put("SDHIF", "not allowed");
    myMoClassNotAllowedForIubIP.put("PWTIP", "not allowed");
    myMoClassNotAllowedForIubIP.put("PWMP", "not allowed");
    myMoClassNotAllowedForIubIP.put("FRLI", "not allowed");
    
    // do not allow MO for dual Iub
    myMoClassNotAllowedForDualIub.put("SDHIF", "not allowed");
    myMoClassNotAllowedForDualIub.put("PWTIP", "not allowed");
    myMoClassNotAllowedForDualIub.put("PWMP", "not allowed");
    myMoClassNotAllowedForDualIub.put("CESPWT", "not allowed");
    myMoClassNotAllowedForDualIub.put("CESPW", "not allowed");
    
    // do not allow MO for AoE
    myMoClassNotAllowedForAoE.put("TMPAR", "not allowed");
    myMoClassNotAllowedForAoE.put("IVMP", "not allowed");
    myMoClassNotAllowedForAoE.put("IVIF", "not allowed");
    myMoClassNotAllowedForAoE.put("CESPWT", "not allowed");
    myMoClassNotAllowedForAoE.put("CESPW", "not allowed");
    
    // do not allow MO for PDH units
    myMoClassNotAllowedForPdhUnits.put("BFD", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("ETHLK", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("IEIF", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("ACCP", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("PWNE", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("PWTIP", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("PWMP", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("QOS", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("SDHIF", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("TMPAR", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("TOPIK", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("IVMP", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("IVIF", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("CESPWT", "not allowed");
    myMoClassNotAllowedForPdhUnits.put("CESPW", "not allowed");
    
    // do not allow MO for FTOA units
    myMoClassNotAllowedForFtoaUnit.put("BFD", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("ETHLK", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("PPTT", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("FRLI", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("IMAG", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("IEIF", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("PWNE", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("PWTIP", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("PWMP", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("QOS", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("TMPAR", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("TOPIK", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("IVMP", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("IVIF", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("CESPWT", "not allowed");
    myMoClassNotAllowedForFtoaUnit.put("CESPW", "not allowed");

    // do not allow MO for FTFB units
    myMoClassNotAllowedForFtfbUnit.put("FRLI", "not allowed");
    myMoClassNotAllowedForFtfbUnit.put("PWNE", "not allowed");
    myMoClassNotAllowedForFtfbUnit.put("PWTIP", "not allowed");
    myMoClassNotAllowedForFtfbUnit.put("PWMP", "not allowed");
    myMoClassNotAllowedForFtfbUnit.put("SDHIF", "not allowed");

    // do not allow MO for IHSPA
    myMoClassNotAllowedForIhspa.put("BFD", "not allowed");
    myMoClassNotAllowedForIhspa.put("PWTIP", "not allowed");
    myMoClassNotAllowedForIhspa.put("PWMP", "not allowed");
    myMoClassNotAllowedForIhspa.put("TMPAR", "not allowed");
    myMoClassNotAllowedForIhspa.put("A2ST", "not allowed");
    myMoClassNotAllowedForIhspa.put("A2UT", "not allowed");
    myMoClassNotAllowedForIhspa.put("CESPWT", "not allowed");
    myMoClassNotAllowedForIhspa.put("CESPW", "not allowed");
    
    // do not allow MO for IHSPA with IubIP
    myMoClassNotAllowedForIhspa_IubIP.put("PWTIP", "not allowed");
    myMoClassNotAllowedForIhspa_IubIP.put("PWMP", "not allowed");
    myMoClassNotAllowedForIhspa_IubIP.put("A2ST", "not allowed");
    myMoClassNotAllowedForIhspa_IubIP.put("A2UT", "not allowed");
    myMoClassNotAllowedForIhspa_IubIP.put("CESPWT", "not allowed");
    myMoClassNotAllowedForIhspa_IubIP.put("CESPW", "not allowed");
    myMoClassNotAllowedForIhspa_IubIP.put("IVIF", "not allowed");
    myMoClassNotAllowedForIhspa_IubIP.put("IAIF", "not allowed");
    myMoClassNotAllowedForIhspa_IubIP.put("FRLI", "not allowed");
    
    // RNC WN60- not allowed MO's for IubIP
    myMoClassNotAllowedForIubIP_WN60.put("IMAG", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("TRDE", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("TCTT", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("ACCP", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("VPCT", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("VPTT", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("VCCT", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("VCTT", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("A2ST", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("A2UT", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("ANBA", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("IAIF", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("SDHIF", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("PWTIP", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("PWMP", "not allowed");
    myMoClassNotAllowedForIubIP_WN60.put("FRLI", "not allowed");
    
    // RNC WN60- not allowed MO's for dual Iub
    myMoClassNotAllowedForDualIub_WN60.put("SDHIF", "not allowed");
    myMoClassNotAllowedForDualIub_WN60.put("PWTIP", "not allowed");
    myMoClassNotAllowedForDualIub_WN60.put("PWMP", "not allowed");
    myMoClassNotAllowedForDualIub_WN60.put("CESPWT", "not allowed");
    myMoClassNotAllowedForDualIub_WN60.put("CESPW", "not allowed");
    
    // RNC WN60- not allowed MO's for AoE
    myMoClassNotAllowedForAoE_WN60.put("IVMP", "not allowed");
    myMoClassNotAllowedForAoE_WN60.put("IVIF", "not allowed");
    myMoClassNotAllowedForAoE_WN60.put("CESPWT", "not allowed");
    myMoClassNotAllowedForAoE_WN60.put("CESPW", "not allowed");
    
    // RNC WN60- not allowed MO's for PDH units
    myMoClassNotAllowedForPdhUnits_WN60.put("ETHLK", "not allowed");
    myMoClassNotAllowedForPdhUnits_WN60.put("ACCP", "not allowed");
    myMoClassNotAllowedForPdhUnits_WN60.put("PWTIP", "not allowed");
    myMoClassNotAllowedForPdhUnits_WN60.put("PWMP", "not allowed");
    myMoClassNotAllowedForPdhUnits_WN60.put("SDHIF", "not allowed");
    myMoClassNotAllowedForPdhUnits_WN60.put("TOPIK", "not allowed");
    myMoClassNotAllowedForPdhUnits_WN60.put("IVMP", "not allowed");
    myMoClassNotAllowedForPdhUnits_WN60.put("IVIF", "not allowed");
    myMoClassNotAllowedForPdhUnits_WN60.put("CESPWT", "not allowed");
    myMoClassNotAllowedForPdhUnits_WN60.put("CESPW", "not allowed");
    
    // RNC WN60- not allowed MO's for FTOA units
    myMoClassNotAllowedForFtoaUnit_WN60.put("ETHLK", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("PPTT", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("FRLI", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("IMAG", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("PWTIP", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("PWMP", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("TOPIK", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("IVMP", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("IVIF", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("CESPWT", "not allowed");
    myMoClassNotAllowedForFtoaUnit_WN60.put("CESPW", "not allowed");
    
    // RNC WN60- not allowed MO's for FTFB units
    myMoClassNotAllowedForFtfbUnit_WN60.put("FRLI", "not allowed");
    myMoClassNotAllowedForFtfbUnit_WN60.put("PWTIP", "not allowed");
    myMoClassNotAllowedForFtfbUnit_WN60.put("PWMP", "not allowed");
    myMoClassNotAllowedForFtfbUnit_WN60.put("SDHIF", "not allowed");
    
    // RNC WN60- not allowed MO's for IHSPA
    myMoClassNotAllowedForIhspa_WN60.put("PWTIP", "not allowed");
    myMoClassNotAllowedForIhspa_WN60.put("PWMP", "not allowed");
    myMoClassNotAllowedForIhspa_WN60.put("A2ST", "not allowed");
    myMoClassNotAllowedForIhspa_WN60.put("A2UT", "not allowed");
    myMoClassNotAllowedForIhspa_WN60.put("CESPWT", "not allowed");
    myMoClassNotAllowedForIhspa_WN60.put("CESPW", "not allowed");
    
    // supported values for packet keep alive timer
    mySupportedPkTimerValues.put("500", 500);
    mySupportedPkTimerValues.put("1000", 1000);
    mySupportedPkTimerValues.put("2000", 2000);
    mySupportedPkTimerValues.put("3000", 3000);
    mySupportedPkTimerValues.put("4000", 4000);
    mySupportedPkTimerValues.put("5000", 5000);
    
    // mapping - models log mean sync value
    myLogMeanSyncValueModelToScfMap.put(TimingOverPacket.LogMeanSyncValue.RATE_8_PER_SECOND, "-3");
    myLogMeanSyncValueModelToScfMap.put(TimingOverPacket.LogMeanSyncValue.RATE_16_PER_SECOND, "-4");
    myLogMeanSyncValueModelToScfMap.put(TimingOverPacket.LogMeanSyncValue.RATE_32_PER_SECOND, "-5");
    
    
    // mapping - SCF to models log mean sync value
    myLogMeanSyncValueScfToModelMap.put("-3", TimingOverPacket.LogMeanSyncValue.RATE_8_PER_SECOND);
    myLogMeanSyncValueScfToModelMap.put("-4", TimingOverPacket.LogMeanSyncValue.RATE_16_PER_SECOND);
    myLogMeanSyncValueScfToModelMap.put("-5", TimingOverPacket.LogMeanSyncValue.RATE_32_PER_SECOND);
    
    // initialize aa termination id to number and vice versa tables
    theAaTerminationType.put(0, "AA0");
    theAaTerminationType.put(1, "AA1");
    theAaTerminationType.put(2, "AA2");
    theAaTerminationType.put(3, "AA3");
    theAaTerminationType.put(4, "AA4");
    theAaTerminationType.put(5, "AA5");
    theAaTerminationType.put(6, "AA6");
    theAaTerminationType.put(7, "AA7");
    
    // Exact inverse of theAaTerminationType. "AA8" or lower-case "aa0" gives null.
    theAaTerminationId.put("AA0", 0);
    theAaTerminationId.put("AA1", 1);
    theAaTerminationId.put("AA2", 2);
    theAaTerminationId.put("AA3", 3);
    theAaTerminationId.put("AA4", 4);
    theAaTerminationId.put("AA5", 5);
    theAaTerminationId.put("AA6", 6);
    theAaTerminationId.put("AA7", 7);  

  }
	
	// ------------------------------------------------------------
	// Initialization
	// ------------------------------------------------------------
	
	public ArielFileHandler( ArielModelRootImpl root ) {
		if (root == null) 
			throw new NullPointerException( "Could not create file handler: root is null." );
		
		myRoot= root;
		myLogger = Logger.getLogger( getClass() );
		myHwModelGroup = ( HwModelGroupImpl ) myRoot.getModelGroup( HwModelGroup.class );
		mySyncModelGroup = ( SyncModelGroupImpl ) myRoot.getModelGroup( SyncModelGroup.class );
		myAtmModelGroup = ( AtmModelGroupImpl ) myRoot.getModelGroup( AtmModelGroup.class );
		myImaModelGroup = ( ImaModelGroupImpl ) myRoot.getModelGroup( ImaModelGroup.class );
		myDcnModelGroup = ( DcnModelGroupImpl ) myRoot.getModelGroup( DcnModelGroup.class );
		myIpRoutingModelGroup = ( IpRoutingModelGroupImpl ) myRoot.getModelGroup( IpRoutingModelGroup.class );
		myBtsIpRoutingModelGroup = ( BtsIpRoutingModelGroupImpl ) myRoot.getModelGroup( BtsIpRoutingModelGroup.class );
		myDhcpModelGroup = ( DhcpModelGroupImpl ) myRoot.getModelGroup( DhcpModelGroup.class );
		mySystemTimeModelGroup = ( SystemTimeModelGroupImpl ) myRoot.getModelGroup( SystemTimeModelGroup.class );
		myPseudowireModelGroup = ( PseudowireModelGroupImpl ) myRoot.getModelGroup( PseudowireModelGroup.class );
		mySecurityModelGroup = ( SecurityModelGroupImpl ) myRoot.getModelGroup( SecurityModelGroup.class );
		myFractionalModelGroup = ( FractionalModelGroupImpl ) myRoot.getModelGroup( FractionalModelGroup.class );
		myCesModelGroup = ( CesModelGroupImpl ) myRoot.getModelGroup( CesModelGroup.class );
	}

	// ------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------

	/**
	 * Reads model from file or from a managed object tree.
	 * File type 3 reads from a managed object, file type 1 from an SCF input stream.
	 */
	@Override
	public String readFrom( Object obj, int fileType, RAMLValidationContext partialContext ) throws PException {
		RAMLFile raml = null;
		boolean needCreateNetworkElement = false;

		myContentIncorrectFlag=false;
			
		myFileType = fileType;
		
		myOldVersionAndNeedsConversionFlag = false;
		
		// The handler state is reset at the start of every call, since one handler instance is
		// reused across reads. Type 3 keeps the prefix and version of the given managed object.
		// Type 1 always uses version WN6.0 and takes the prefix from the parsed file.
		if ( myFileType == 3 ) {
			myContext = new ValidationContext( partialContext, extractPrefix( obj ), extractVersion( obj ) );
			// create temp raml file from the received managed object
			raml = new RAMLFile();
			
			RAMLCMData data = new RAMLCMData();
			data.addMOsRecursively((RAMLManagedObject) obj);
			raml.addCMData(data);

		} else if ( myFileType == 1 ) {
			try {
				raml = new RAMLFile();
				raml.readFrom( ( InputStream ) obj );
			} catch( Throwable u ) {
				throw new ScfParsingException("File parsing failed because it's not SCF file for FTM.",
						0, u, "MODEL", ScfParsingProblem.INVALID );
			}
			
			myContext = new ValidationContext( partialContext, extractPrefix( raml ), "WN6.0" );
			
			// Only stream input replaces the RAML file held by the root, so that a later
			// writeToRamlFile updates this parsed file.
			myRoot.setRAMLFile( raml );
			needCreateNetworkElement = true;
		} else {
			// Any file type other than 1 or 3 is treated as a programming error rather than a
			// parse problem.
			throw new Error( "ArielFileHandler.readFrom( Object, int ): Unknown file type: " + myFileType );
		}
		
		// start parsing
		setModelsAvailableAndComplete(); 

		// read configuration from SCF file
		readConfigurationFile( raml, needCreateNetworkElement );
		
		// The model state is set before the change events are fired, so listeners see the new
		// state when they handle them.
		myRoot.setModelState( 3 );		

		// fire all events and complete configuration
		for (final ModelGroupImpl modelGroup : (Collection<ModelGroupImpl>) (Collection) myRoot.getModelGroups()) {
			modelGroup.fireModelChanged(new ModelChangeEvent(modelGroup));
		}
		
		
		// This check runs after the model has been populated and the change events fired, so an
		// old-version file is still loaded before the exception tells the user to save it again.
		// It applies only to stream input (type 1), never to a managed-object tree.
		if (myOldVersionAndNeedsConversionFlag && myFileType==1) {
			throw new ScfParsingException("SCF file version is older than supported version. Supported version WN6.0. \n" +
					"Check configuration and save configuration to new SCF file.", 0,
					null, "MODEL", ScfParsingProblem.VERSION_INCORRECT);	
		}
		else if (myContentIncorrectFlag && myContext==null) {
			throw new ScfParsingException("Some parameters were incorrectly formed and they were not read. \n" +
					"Check configuration and detailed errors from EM log file.", 0,
					null, "MODEL", ScfParsingProblem.CONTENT_INCORRECT);			
		}


		// The context is cleared so that the next read starts fresh. The prefix is read out first,
		// because clearing the field before this would leave nothing to return.
		String result=myContext.getPrefix();
		myContext=null;
		return result;
	}

	private void createMissingPhysicalInterfacesModelObjects() {
		UnitImpl ftm = (UnitImpl) myHwModelGroup.getNetworkElement().getRack( 1 ).findUnit( 1 );

		if ( ftm != null ) {
			// The unit's actual type decides which interface sets are added. For example, types 19
			// and 22 get 16 PDH ports and 4 Ethernet ports at positions 17 to 20. Types 13, 14,
			// 16, 18, 20 and 21 get 3 Ethernet ports and 4 PDH ports. Unknown types get nothing.
			switch ( ftm.getActualType() ) {
			case 13:
			case 14:
				createEthernetIfaces( 3, ftm );
				createPdhIfaces( 4, ftm );
				break;
			case 16:
			case 20:
			case 18:
			case 21:
				createEthernetIfaces( 3, ftm );
				createPdhIfaces( 4, ftm );
				break;				
			case 19:
			case 22:			
				createPdhIfaces(16, ftm);
				createEthernetIfaces(4, ftm);
				break;
			case 8:
			case 10:
			case 9:
			case 7:
				createPdhIfaces( 8, ftm );
				break;				
			case 12:
			case 15:
				createPdhIfaces( 16, ftm );
				break;				
			case 11:
				createSdhIfaces( 1, ftm );
				break;
								
			default:
				break;
			}
		}
	}
	
	
	private void createPdhIfaces(int count, UnitImpl unit) {
		int type = findIfaceType();

		for ( int i = 0; i < count; i++ ) {
			// A position is skipped when rack 1, unit 1 already has an interface there, so running
			// this again on a loaded model adds nothing.
			if ( myHwModelGroup.findInterface( 1, 1, i + 1 ) == null ) 	{
				PdhInterfaceImpl pdh = new PdhInterfaceImpl(null, myHwModelGroup );
				pdh.setPositionImpl( i + 1 );
				pdh.setUnitImpl( unit );

				unit.addInterfaceImpl( pdh );

				pdh.setModelGroup( myHwModelGroup );
				
				myHwModelGroup.getDataMapper().setDefaultValues( pdh );
				myHwModelGroup.getDataMapper().createObjectId( pdh );
				pdh.clearCopyFlag();
				
				// A new PDH port takes the type of the first interface already in the group, which
				// keeps the ports uniform. When the group is empty, the default value from the
				// data mapper is kept.
				if ( type != -1 ) 
					pdh.setTypeImpl( type );
				
				myHwModelGroup.getModelRootImpl().addObject( pdh );
				myHwModelGroup.addInterface( pdh );
			}
		}		
	}

	// Type of the first existing interface, or -1 if there is none.
	private int findIfaceType() {
		// The cast through the raw List is needed because getInterfaces is untyped. The loop
		// returns on its first pass.
		for ( Interface i : (List<Interface>) (List) myHwModelGroup.getInterfaces() ) {
			return i.getType();
		}

		return -1;
	}
	
	private void createSdhIfaces(int count, UnitImpl unit) {
		for (int j = 0; j < count; j++) {
			if (myHwModelGroup.findInterface(1, 1, j + 1) == null) {
				SdhInterfaceImpl sdh = new SdhInterfaceImpl(null, myHwModelGroup);
				sdh.setPositionImpl(j + 1);
				sdh.setUnitImpl(unit);

				unit.addInterfaceImpl(sdh);

				sdh.setModelGroup(myHwModelGroup);				
				myHwModelGroup.getDataMapper().setDefaultValues(sdh);
				myHwModelGroup.getDataMapper().createObjectId(sdh);
				sdh.clearCopyFlag();
				myHwModelGroup.getModelRootImpl().addObject(sdh);
				myHwModelGroup.addInterface(sdh);
			}
		}
	}
	
	private void createEthernetIfaces(int count, UnitImpl unit) {
		for ( int i = 0; i < count; i++ ) {
			// For unit types 19 and 22, Ethernet ports are numbered from 17 upward; for all other
			// types they are numbered from 5 upward. For example, with a count of 4 on type 19,
			// positions 17 to 20 are checked.
			if ( unit.getActualType() == 19  || unit.getActualType() == 22 ) {
				if ( findEthernetInterface( i + 17 ) == null )  {
					createEthernetInterface(unit, i);
				}
			} else {
				if ( findEthernetInterface( i + 5 ) == null )  {
					createEthernetInterface(unit, i);
				}
			}
		}		
	}

	private void createEthernetInterface(UnitImpl unit, int i) {
		EthernetInterfaceImpl eth =  new EthernetInterfaceImpl(null, myHwModelGroup);

		// The position actually assigned depends on isFtfbUnitInstalled, not on the unit type that
		// createEthernetIfaces used for its existence check. The two must agree, or the check and
		// the new object will use different positions.
		if ( isFtfbUnitInstalled() )
			eth.setPositionImpl( i + 17 );
		else
			eth.setPositionImpl( i + 5 );
		eth.setUnitImpl( unit );

		unit.addInterfaceImpl( eth );

		eth.setModelGroup( myHwModelGroup );
		myHwModelGroup.getDataMapper().setDefaultValues( eth );
		myHwModelGroup.getDataMapper().createObjectId( eth );
		eth.clearCopyFlag();

		myHwModelGroup.addInterface( eth );
		myRoot.addObject( eth );
	}
	
	
	private Interface findEthernetInterface( int slot ) {
		for ( Interface iface : (List<Interface>) (List) myHwModelGroup.getInterfaces() ) {
			if ( iface instanceof EthernetInterface  && iface.getPosition() == slot ) {
				return iface;
			}
		}

		return null;
	}

	@Override
	public void writeTo( OutputStream stream, int fileType) throws PException {
		this.myFileType = fileType;
		
		RAMLFile raml = writeToRamlFile();
		
		try {
			raml.writeTo( stream );
		} catch( Throwable u ) {
			throw new PException( u.getMessage(), 0, "MODEL" );
		}
		
		// The root's RAML file is dropped after a write, so the next writeToRamlFile builds a
		// fresh file instead of updating this one.
		myRoot.setRAMLFile(null);
		raml.destroy();
	}
	
	
	// If model root contains RAML file, that is updated, if that is missing - is created.
	@Override
	public RAMLFile writeToRamlFile() throws PException {
		RAMLFile raml;
		RAMLCMData data = null;
		
		try {
			raml = myRoot.getRAMLFile();
			 
			// With no file held by the root, a new one is built with fixed header attributes.
			// Otherwise the first CM data block is reused: its header attributes and logs are
			// kept, and all of its objects are removed before the model is written out again.
			if ( raml == null ) {	
				raml = new RAMLFile();
				data = raml.createCMData();

				data.setAttribute( "type", "actual" );
				data.setAttribute( "scope", "all" );
				data.setAttribute( "domain", "FlexiBtsTrsPlan" );
				data.setAttribute( "adaptationVersionMajor", "WN6.0" );
			} else {
				data = raml.getCMData().get(0);

				data.setAttribute( "adaptationVersionMajor", "WN6.0");
				data.removeMOs( data.getMOs() );
			}

			writeModel( data );

			RAMLFile raml2 = new RAMLFile();
			RAMLCMData sortedData = raml2.createCMData();
			
			// Classes are flushed into the output in this fixed sequence, so every FTM object
			// comes before every UNIT object, every UNIT before PPTT, and so on. A class name that
			// is not listed here is never copied to the returned file, so a newly written class
			// must be added to this list or it will be dropped on save.
			sortRamlManagedObjects(data, sortedData);

			for (RAMLManagedObject mo : (List<RAMLManagedObject>) (List) sortedData.getMOs()) {
				mo.setAttribute("version", "WN6.0");
			}
			
			// The returned file is a new, sorted copy. The data block in the root's file still
			// holds the objects in their unsorted order.
			return raml2;
		} catch( Throwable u ) {
			// Every failure, including one thrown by writeModel, is turned into a PException that
			// carries only the message.
			throw new PException(u.getMessage(), 0, "MODEL" );
		} 
	}
	
	private void sortRamlManagedObjects(RAMLCMData data, RAMLCMData sortedData) {
		ArrayList<RAMLManagedObject> unsorted = new ArrayList<RAMLManagedObject>();
		
		for (RAMLLogEntry log : (Vector<RAMLLogEntry>) data.getHeader().getLogs()) {
			sortedData.getHeader().addLog(log);		
		}
		
		for (String attr : (Vector<String>) (Vector) data.getAttributeKeys() ) {
			sortedData.setAttribute( attr,  data.getAttribute(attr) );
		}

		unsorted.addAll(data.getMOsByClass("FTM"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("UNIT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("PPTT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("SDHIF"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("ETHLK"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("IMAG"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("FRLI"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("SYNC"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("STPG"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("TCTT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("ACCP"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("CCFA"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("TRDE"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("VPCT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("VPTT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("VCCT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("VCTT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("PWNE"));
		sortMoOperations(unsorted, sortedData);
		unsorted.addAll(data.getMOsByClass("PWTIP"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("PWMP"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("A2NE"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("A2ST"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("A2UT"));
		sortMoOperations(unsorted, sortedData);
		unsorted.addAll(data.getMOsByClass("ANBA"));
		sortMoOperations(unsorted, sortedData);	
		
		unsorted.addAll(data.getMOsByClass("IPNO"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("IPRM"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("AMGR"));
		sortMoOperations(unsorted, sortedData);
		unsorted.addAll(data.getMOsByClass("IAIF"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("IEIF"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("IPRT"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("INTP"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("IHCP"));
		sortMoOperations(unsorted, sortedData);	

		unsorted.addAll(data.getMOsByClass("TOPIK"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("CERTH"));
		sortMoOperations(unsorted, sortedData);	

		unsorted.addAll(data.getMOsByClass("QOS"));
		sortMoOperations(unsorted, sortedData);	
		
		unsorted.addAll(data.getMOsByClass("BFD"));
		sortMoOperations(unsorted, sortedData);
		
		unsorted.addAll(data.getMOsByClass("TMPAR"));
		sortMoOperations(unsorted, sortedData);		

		unsorted.addAll(data.getMOsByClass("IVIF"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("IVMP"));
		sortMoOperations(unsorted, sortedData);
		
		unsorted.addAll(data.getMOsByClass("CESIF"));
		sortMoOperations(unsorted, sortedData);
		
		unsorted.addAll(data.getMOsByClass("CESPWT"));
		sortMoOperations(unsorted, sortedData);
		
		unsorted.addAll(data.getMOsByClass("CESPW"));
		sortMoOperations(unsorted, sortedData);
	}

	// Copy Managed Objects from "unsorted" to "sorted" collection. Copying is sorted
	// by specific order of operations: delete -> create -> update -> [nothing].
	private void sortMoOperations(ArrayList<RAMLManagedObject> unsorted, RAMLCMData sortedData ) {
		sortOperations(unsorted, sortedData,"delete");
		sortOperations(unsorted ,sortedData,"create");
		sortOperations(unsorted ,sortedData,"update");
		
		// Objects with no operation tag are added after all others.
		sortOperations(unsorted ,sortedData,null);
		
		// Only operations other than delete, create and update reach the output here. An object
		// whose operation is null was already added by the null pass, so the non-null check keeps
		// it from being added twice.
		for(RAMLManagedObject mo: unsorted){
			// Objects with any other operation are added last.
			if(mo.getOperation() != null){
				if( !mo.getOperation().equals("update") &&
					!mo.getOperation().equals("create") &&
					!mo.getOperation().equals("delete") ){			
					sortedData.addMO(mo);		
				}
			}
		}
		// Clearing is what lets the caller reuse one list for each class. Without it, objects of
		// earlier classes would be emitted again with every later class.
		unsorted.clear();
	}

	// Copy Managed Objects from "unsorted" to "sorted" collection by its operation. 
	private void sortOperations(ArrayList<RAMLManagedObject> unsorted, RAMLCMData sortedData, String operation) {
		for(RAMLManagedObject mo: unsorted){
			if(mo.getOperation()!=null){
				if (mo.getOperation().equals(operation)){
					sortedData.addMO(mo);
				}
			}
			else if (operation==null) {
				sortedData.addMO(mo);			
			}
		}
	}
	
	@Override
	public void destroy() {
		// After destroy, every model reference is null and the connection map is gone, so the
		// handler must not be used again.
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
		myPseudowireMplsConnections = null;
		mySecurityModelGroup = null;
		myFractionalModelGroup = null;
		myCesModelGroup = null;
	}

	// ------------------------------------------------------------
	// Private methods
	// ------------------------------------------------------------


	private void readConfigurationFile( RAMLFile raml, boolean needCreateNetworkElement ) throws PException {
		try {
			// Files older than RAML version 2.1 are rejected before any objects are read.
			if ( raml.getVersion() < 2.1 ) {
				throw new ScfParsingException("Configuration file is not supported version. Supported version WX1.0, domain FlexiBtsTrsPlan and RAML version 2.1." ,
						0, null, "MODEL", ScfParsingProblem.INVALID );
			}

			RAMLCMData data = raml.getCMData().get(0);

			// A file needs at least one FTM object and one UNIT object before anything is parsed.
			if ( data.getMOsByClass( "FTM" ).isEmpty()
					|| data.getMOsByClass( "UNIT" ).isEmpty() ) {

				throw new ScfParsingException("File does not contain required FTM or UNIT objects." ,
						0, null, "MODEL", ScfParsingProblem.INVALID );
			}

			parseManagedObjectsToModel( data );
			
		} catch ( ScfParsingException u ) {
			throw u;
		} catch( Throwable u) {
			throw new ScfParsingException("File parsing failed because it's not SCF file for FTM.",
					0, u, "MODEL", ScfParsingProblem.INVALID );
		}
	}

  @SuppressWarnings({"unchecked","rawtypes"})
  private void parseManagedObjectsToModel(RAMLCMData someMOs) throws PException
  {
    
      // Handle the FTM managed object firstly since other objects can depend on FTM version
      Collection ftmBases = getMosByClassAndOperation(someMOs, "FTM","update");
      // FTM is read first because later steps branch on myFtmVersion, for example the choice
      // between the 7.0 and WN60 validation tables in readRAMLManagedObject.
      readManagedObjects(ftmBases);
      Collection allHwBases = getMosByClassAndOperation(someMOs, "UNIT",null);
      // UNIT objects are read before the offline DCN model and the interfaces, since later checks
      // such as hasUnitEthernetInterfaces and the unit-type validations depend on the configured
      // hardware.
      readManagedObjects(allHwBases);
      //create a default offline model tree for DCN interfaces
      myDcnModelGroup.getDataMapper().createOfflineModel();

      // IPNO is read early because the transport mode it sets on the IP NE decides which later
      // classes are rejected in validateMoClassAgainstTransportMode.
      Collection ipnoBases = getMosByClassAndOperation(someMOs, "IPNO", "update");
      readManagedObjects(ipnoBases);

      createAccountManager();
      Collection ppttBases =  getMosByClassAndOperation(someMOs, "PPTT", "update");
      readManagedObjects(ppttBases);
      Collection sdhifBases =  getMosByClassAndOperation(someMOs, "SDHIF", "update");
      readManagedObjects(sdhifBases);
      Collection ethlkBases =  getMosByClassAndOperation(someMOs, "ETHLK", "update");
      readManagedObjects(ethlkBases);

      // Runs after PPTT, SDHIF and ETHLK so that only interfaces absent from the file are created,
      // before IMAG and FRLI refer to them.
      createMissingPhysicalInterfacesModelObjects();
      
      Collection imagBases =  getMosByClassAndOperation(someMOs, "IMAG", "create");
      readManagedObjects(imagBases);
      Collection frliBases =  getMosByClassAndOperation(someMOs, "FRLI", "create");
      readManagedObjects(frliBases);
      // The AAL profiles and ATM NE must exist before TRDE and the other ATM classes that follow
      // are mapped.
      createCommonAtmModelObject();
      Collection trdeBases =  getMosByClassAndOperation(someMOs, "TRDE", "create");
      readManagedObjects(trdeBases);
      Collection ccfaBases =  getMosByClassAndOperation(someMOs, "CCFA", "update");
      readManagedObjects(ccfaBases);
      Collection tcttBases =  getMosByClassAndOperation(someMOs, "TCTT", "create");
      readManagedObjects(tcttBases);
      Collection accpBases =  getMosByClassAndOperation(someMOs, "ACCP", "create");
      readManagedObjects(accpBases);
      Collection vpctBases =  getMosByClassAndOperation(someMOs, "VPCT", "create");
      readManagedObjects(vpctBases);
      Collection vpttBases =  getMosByClassAndOperation(someMOs, "VPTT", "create");
      readManagedObjects(vpttBases);

      Collection vcctBases =  getMosByClassAndOperation(someMOs, "VCCT", "create");
      readManagedObjects(vcctBases);
      Collection vcttBases =  getMosByClassAndOperation(someMOs, "VCTT", "create");
      readManagedObjects(vcttBases);
      Collection a2stBases =  getMosByClassAndOperation(someMOs, "A2ST", "create");
      readManagedObjects(a2stBases);
      Collection a2utBases =  getMosByClassAndOperation(someMOs, "A2UT", "create");
      readManagedObjects(a2utBases);
      Collection anbaBases =  getMosByClassAndOperation(someMOs, "ANBA", "create");
      readManagedObjects(anbaBases);

      // IPRM is selected and mapped only when IP filter support is enabled; readRAMLManagedObject
      // applies the same flag again.
      if( myIPFilterSupportEnabled )
      {
    	  Collection iprmBases =  getMosByClassAndOperation(someMOs, "IPRM", "update");
    	  readManagedObjects(iprmBases);
      }
      
      Collection amgrBases =  getMosByClassAndOperation(someMOs, "AMGR", "update");
      readManagedObjects(amgrBases);

      Collection iprtBases  =  getMosByClassAndOperation(someMOs, "IPRT", "update");
      readManagedObjects(iprtBases);
      Collection ihcpBases =  getMosByClassAndOperation(someMOs, "IHCP", "update");
      readManagedObjects(ihcpBases);
      Collection intpBases =  getMosByClassAndOperation(someMOs, "INTP", "update");
      readManagedObjects(intpBases);
      Collection pwneBases =  getMosByClassAndOperation(someMOs, "PWNE", "update");
      readManagedObjects(pwneBases);
      // The pseudowire NE is created only after PWNE is read, so an NE from the file is kept and
      // PWMP and PWTIP have a parent.
      createPseudoWireNe();
      Collection pwmpBases =  getMosByClassAndOperation(someMOs, "PWMP", "create");
      readManagedObjects(pwmpBases);
      Collection pwtipBases =  getMosByClassAndOperation(someMOs, "PWTIP", "create");
      readManagedObjects(pwtipBases);
      // CCFA is read a second time here, after the pseudowire and IP objects exist. Each call
      // selects the full CCFA list again.
      Collection ccfaBases2 =  getMosByClassAndOperation(someMOs, "CCFA", "update");
      readManagedObjects(ccfaBases2);
      Collection iaifBases  =  getMosByClassAndOperation(someMOs, "IAIF", "create");
      readManagedObjects(iaifBases);
      Collection bfdBases =  getMosByClassAndOperation(someMOs, "BFD", "update");
      readManagedObjects(bfdBases);
      Collection ieifBases =  getMosByClassAndOperation(someMOs, "IEIF", "update");
      readManagedObjects(ieifBases);
      Collection iVifBases  =  getMosByClassAndOperation(someMOs, "IVIF", "create");
      readManagedObjects(iVifBases);
      Collection topIkBases =  getMosByClassAndOperation(someMOs, "TOPIK", "update");
      readManagedObjects(topIkBases);
      Collection ivmpBases  =  getMosByClassAndOperation(someMOs, "IVMP", "update");
      readManagedObjects(ivmpBases);
      createSynchronization();
      Collection stpgBases =  getMosByClassAndOperation(someMOs, "STPG", "update");
      readManagedObjects(stpgBases);
      Collection certhBases =  getMosByClassAndOperation(someMOs, "CERTH", "update");
      readManagedObjects(certhBases);

      // Populate default QoS values unless old WN4.0 priority maps were mapped
      QualityOfServiceImpl qos= (QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService();
      // Defaults are set before the QOS objects are read so that values in the file overwrite
      // them. They are skipped when old WN4.0 priority maps were mapped, so those values are not
      // replaced.
      if (qos != null && !myOldWN40PriorityMapsMapped)
        myDcnModelGroup.getDataMapper().setDefaultValues(qos);

      Collection qosBases  =  getMosByClassAndOperation(someMOs, "QOS", "update");
      readManagedObjects(qosBases);
      Collection tmparBases  =  getMosByClassAndOperation(someMOs, "TMPAR", "update");
      readManagedObjects(tmparBases);
      
      Collection cesifBases  =  getMosByClassAndOperation(someMOs, "CESIF", "update");
      readManagedObjects(cesifBases);
      Collection cespwtBases  =  getMosByClassAndOperation(someMOs, "CESPWT", "create");
      readManagedObjects(cespwtBases);      
      Collection cespwBases  =  getMosByClassAndOperation(someMOs, "CESPW", "create");
      readManagedObjects(cespwBases);  
      
      // Runs last so that a CES interface read from CESIF is detected and not created again.
      createCesOffline();
  }
  
  private void createCesOffline() 
  {	  
	// Nothing is created unless the CesOverPsnSupported setting is on; it defaults to false when
	// the setting is absent.
	if (!myRoot.getSettings().get("CesOverPsnSupported",false))
		return;
	  
	// Only the first unit in the hardware list is checked. The offline CES model is created in Iub
	// IP mode for the listed configured types, and only when no CES interface exists yet.
	if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP &&
			(( myHwModelGroup.getUnits()).get(0).getConfiguredType() == 16 ||
			 ( myHwModelGroup.getUnits()).get(0).getConfiguredType() == 20 ||
			 ( myHwModelGroup.getUnits()).get(0).getConfiguredType() == 18 ||
			 ( myHwModelGroup.getUnits()).get(0).getConfiguredType() == 21 ||
			 ( myHwModelGroup.getUnits()).get(0).getConfiguredType() == 19 ||
			 ( myHwModelGroup.getUnits()).get(0).getConfiguredType() == 22) && myCesModelGroup.getCesInterface() == null )
			{
		  myCesModelGroup.getDataMapper().createOfflineModel();
			}
  }

private void createPseudoWireNe() {
	// Looks at unit 1 in rack 1 only; if that unit is missing, no pseudowire NE is created.
	UnitImpl unit = (UnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(1);
	if (unit!=null && (unit.getActualType() == 13 ||
			unit.getActualType() == 14 ||
			unit.getActualType()== 16 ||
			unit.getActualType()== 20 ||
			unit.getActualType()== 18 ||
			unit.getActualType()== 21)) {
		// An NE already read from PWNE is left in place.
		if((PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe() == null) {
			myPseudowireModelGroup.getDataMapper().createOfflineModel();	
		}
	}
}

	/**
	 * Builds the AAL2 and AAL5 profiles and an ATM NE that does not come from the file, with UBR+
	 * and VCC bundling off. Each gets an object ID and a cleared copy flag before it is added to
	 * the group and the model root.
	 */
	private void createCommonAtmModelObject()
  {

    AtmModelDataMapper dataMapper = (AtmModelDataMapper) myAtmModelGroup.getDataMapper();
    ModelObjectImpl aal2Profile = (ModelObjectImpl) dataMapper.createAalProfile(Aal2Profile.class);
    dataMapper.createObjectId(aal2Profile);
    aal2Profile.clearCopyFlag();
    myAtmModelGroup.addAalProfile(aal2Profile);
    myAtmModelGroup.getModelRootImpl().addObject(aal2Profile);


    ModelObjectImpl aal5Profile = (ModelObjectImpl) dataMapper.createAalProfile(Aal5Profile.class);
    dataMapper.createObjectId(aal5Profile);
    // Only the AAL5 profile receives default values here.
    dataMapper.setDefaultValues(aal5Profile);
    aal5Profile.clearCopyFlag();
    myAtmModelGroup.addAalProfile(aal5Profile);
    myAtmModelGroup.getModelRootImpl().addObject(aal5Profile);
    
    AtmNeImpl atmNeImpl= new AtmNeImpl(null, myAtmModelGroup);
    atmNeImpl.setUbrPlusState(false);
    atmNeImpl.setVccBundleState(false);
    dataMapper.createObjectId(atmNeImpl);
    atmNeImpl.clearCopyFlag();
    myAtmModelGroup.setAtmNeImpl(atmNeImpl);
    myAtmModelGroup.getModelRootImpl().addObject(atmNeImpl);
  }

  

  @SuppressWarnings("unchecked")
  private Collection<RAMLManagedObject> getMosByClassAndOperation(RAMLCMData someMOs, String someClass,
          String aMOOperation)
  {
    ArrayList arrayListMOs = new ArrayList();
    // The operation filter applies only when operation validation is enabled and an operation is
    // given. Otherwise all objects of the class are taken whatever their operation, so UNIT,
    // passed with null, is always selected by class alone.
    if(aMOOperation!=null && myOperationAttributeValidationEnabled){
      arrayListMOs.addAll(someMOs.getMOsByClassAndOperation(someClass,aMOOperation));
    }
    else{
      arrayListMOs.addAll(someMOs.getMOsByClass(someClass));
    }
     
    // Check if max number of instances for this class is exceeded and fix if necessary
    if (arrayListMOs.size()>0) 
    {
      // The limit is looked up by the class of the first object only. All objects here were
      // selected by one class, so they share it.
      String moClass = ((RAMLManagedObject)arrayListMOs.iterator().next()).getMOClass();
      if (myMoClassMaxInstances.get(moClass)!=null)
      {
        int maxInst = myMoClassMaxInstances.get(moClass);
        // A limit of 0 or below means no limit for the class; only a positive maxInst trims the
        // list.
        if (maxInst >0 && arrayListMOs.size() > maxInst)
        {
          myLogger.error("Too many objects defined for class: " + moClass +
                  " Max " + Integer.toString(maxInst) + " instances are supported.");
          
          myContentIncorrectFlag = true;
          // Drops the surplus from the end so the first maxInst objects survive, in file order.
          // With maxInst 3 and 5 objects, indexes 4 and 3 are removed and 0 to 2 are kept. The
          // flag is set, yet parsing continues with the trimmed list.
          for (int ix = arrayListMOs.size()-1; ix > maxInst-1; ix--)
          {
            arrayListMOs.remove(ix);
          }
        }
      }
    }
    
    return arrayListMOs;
  }

  /**
   * Objects are handled in collection order. With operation validation enabled, the first non-UNIT
   * object without an operation aborts the whole read with a PException; objects mapped before it
   * stay in the model.
   */
  private void readManagedObjects(Collection<RAMLManagedObject> managedObjects) throws PException
  {

    Iterator<RAMLManagedObject> it = managedObjects.iterator();
    while (it.hasNext())
    {
      RAMLManagedObject object = it.next();
      
      /* When operation attribute validation is enabled, a missing operation attribute
       * on any managedObject other than UNIT makes the file unsuitable for EM, so a
       * PException is thrown and file reading is stopped.
       */
      
      if(myOperationAttributeValidationEnabled){
    	  if( !object.getMOClass().equals("UNIT") && object.getOperation() ==null ){
		      String warnMsg = "Mandatory operation attribute missing for " + object.getMOClass() + ";"+ " Distname: "
					  + object.getDistName();
			  myLogger.error(warnMsg);
			  String errMsg = "File parsing failed because it's not compatible with the EM."+"\n";
			  errMsg+= "Operation attibute value missing from managedObject "+"CLASS: " + object.getMOClass() + "DN: "+ object.getDistName();
			  throw new PException(errMsg, 0);
    	  }
      }

      // UNIT goes to its own reader; every other class passes through the distname and validation
      // checks in readRAMLManagedObject.
      if (object.getMOClass().equals("UNIT"))
        readUNIT(object);
      else
        readRAMLManagedObject(object);
    }
  }

  /**
   * A skipped object sets myContentIncorrectFlag and returns without throwing, so reading goes on
   * with the next object.
   */
  private void readRAMLManagedObject(RAMLManagedObject object) throws ScfParsingException
  {
    if(myOperationAttributeValidationEnabled){
    	if (object.getDistName() == null || object.getDistName().length() == 0 || object.getOperation()==null)
        {
          myLogger.error("Missing distname or operation attribute for mo: " + object.getMOClass());
          myContentIncorrectFlag = true;
          return; // Skip current MO
        }
    }else{
    	  if (object.getDistName() == null || object.getDistName().length() == 0)
          {
            myLogger.error("Missing distname for mo: " + object.getMOClass());
            myContentIncorrectFlag = true;
            return; // Skip current MO
          }
    }
    // Skip MOs that are not supported by the unit type or the transport mode
    if (!object.getMOClass().equals("IPNO") &&
        !object.getMOClass().equals("FTM") &&
        !object.getMOClass().equals("UNIT"))
    {
		// FTM 7.0 or newer uses the current tables; older versions use the WN60 tables.
		if (myFtmVersion.isEqualOrNewerThan("7.0")) {
	        if (validateAgainstUnitType(object) || validateMoClassAgainstTransportMode(object)) {
	          return; // Skip current MO
	        }
		}
		else {
	        if (validateAgainstUnitTypeWN60orOlder(object) || validateMoClassAgainstTransportModeWN60orOlder(object)) {
	          return; // Skip current MO
	        }
		}    
    }

    // Map object
    readNE(object);
    readPPTT(object);
    readSDHIF(object);
    readETHLK(object);
    readIMAG(object);
    readSTPG(object);
    readFRLI(object);
    readCCFA(object);
    
    readTRDE(object);
    readTCTT(object);
    readACCP(object);
    readVPCT(object);
    
    readVPTT(object);
    
    readVCCT(object);
    
    readVCTT(object);
    readA2ST(object);
    readA2UT(object);
    readANBA(object);
    readIPNO(object);  
    if( myIPFilterSupportEnabled )
    	readIPRM(object);  
    readIAIF(object);
    readIPRT(object);
    readIHCP(object);
    readINTP(object);
    readAMGR(object);
    // These classes are mapped only when the unit has Ethernet interfaces; otherwise they are
    // dropped without a log entry.
    if (hasUnitEthernetInterfaces()) {
      readIEIF(object);
      readTOP(object);
      readPWNE(object);
      readPWMP(object);
      readPWTIP(object);
      readBfd(object);
      readQoS(object);
      readTMPAR(object);
      readIvif(object);
      // map IVMP object after updating the TOP-IK objects.
      readIvmp(object);
      readCesif(object);
      readCespwt(object);
      readCespw(object);
    }
    readCERTH(object);

  }

  /**
   * Returns true when the object must be skipped. The I-HSPA table is checked first in any
   * transport mode. The object is recorded in the validation context and myContentIncorrectFlag is
   * set.
   */
  private boolean validateMoClassAgainstTransportMode(RAMLManagedObject object)
  {
    if (myDcnModelGroup.isIHspaUsed() && 
        myMoClassNotAllowedForIhspa.get(object.getMOClass()) != null)
    {
      myContext.addRaw("ManagedObject " + object.getMOClass() + 
    		" is not supported in I-HSPA transport.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
      myContentIncorrectFlag = true;
      myLogger.error("ManagedObject " + object.getMOClass() + 
          " is not supported in the I-HSPA transport mode.");
      return true;
    }
    
    if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)
    {
      // Without I-HSPA release 3, the plain Iub IP table applies; with it, the mixed I-HSPA and
      // Iub IP table applies.
      if (! ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup))
      {
        if (myMoClassNotAllowedForIubIP.get(object.getMOClass()) != null)
        {
          myContext.addRaw("ManagedObject " + object.getMOClass() + 
        		  " is not supported in the Iub IP transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
          myContentIncorrectFlag = true;
          myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the Iub IP transport mode.");
          return true;
        }
      }
       // mixed mode of I-HSPA and Iub IP
       else if (myMoClassNotAllowedForIhspa_IubIP.get(object.getMOClass()) != null)
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in I-HSPA transport.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;
        myLogger.error("ManagedObject " + object.getMOClass() + 
                " is not supported in the I-HSPA transport mode.");
          return true;
      }
      // DCN routes are not supported in the Iub IP transport mode
      if (object.getDistName().contains("IPRT-1"))
      {
        myContext.addRaw("ManagedObject IPRT-1 (DCN routing) is not supported in the Iub IP transport mode.",
        		object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;
        myLogger.error("ManagedObject IPRT-1 (DCN Routing) is not supported in the Iub IP transport mode.");
        return true;
      }
    }
    else if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB)
    {
      if (myMoClassNotAllowedForDualIub.get(object.getMOClass()) != null) 
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in the Dual Iub transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;        
          myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the Dual Iub transport mode.");
      }
      else
        return false;
      return true;
    }
    else if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
    {
      if (myMoClassNotAllowedForAoE.get(object.getMOClass()) != null) 
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in the ATM Over Ethernet transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;         
          myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the ATM Over Ethernet transport mode.");
      }
      else
        return false;
      return true;
    }

  return false;
  }
  /**
   * Same rules as validateMoClassAgainstTransportMode, using the WN60 tables for Iub IP, Dual Iub
   * and I-HSPA. This version has no ATM over Ethernet branch and no IPRT-1 check. The mixed I-HSPA
   * and Iub IP table is shared with the newer path.
   */
  private boolean validateMoClassAgainstTransportModeWN60orOlder(RAMLManagedObject object)
  {
    if (myDcnModelGroup.isIHspaUsed() && 
        myMoClassNotAllowedForIhspa_WN60.get(object.getMOClass()) != null)
    {
      myContext.addRaw("ManagedObject " + object.getMOClass() + 
    		" is not supported in I-HSPA transport.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
      myContentIncorrectFlag = true;
      myLogger.error("ManagedObject " + object.getMOClass() + 
          " is not supported in the I-HSPA transport mode.");
      return true;
    }
    
    if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)
    {
      if (! ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup))
      {
        if (myMoClassNotAllowedForIubIP_WN60.get(object.getMOClass()) != null)
        {
          myContext.addRaw("ManagedObject " + object.getMOClass() + 
        		  " is not supported in the Iub IP transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
          myContentIncorrectFlag = true;
                  myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the Iub IP transport mode.");
          return true;
        }
      }
       // mixed mode of I-HSPA and Iub IP
       else if (myMoClassNotAllowedForIhspa_IubIP.get(object.getMOClass()) != null)
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in I-HSPA transport.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;
        myLogger.error("ManagedObject " + object.getMOClass() + 
                " is not supported in the I-HSPA transport mode.");
          return true;
      }
    }
    else if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB)
    {
      if (myMoClassNotAllowedForDualIub_WN60.get(object.getMOClass()) != null) 
      {
        myContext.addRaw("ManagedObject " + object.getMOClass() + 
      		" is not supported in the Dual Iub transport mode.", object.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
        myContentIncorrectFlag = true;        
          myLogger.error("ManagedObject " + object.getMOClass() + 
              " is not supported in the Dual Iub transport mode.");
      }
      else
        return false;
      return true;
    }

  return false;
  }
    
    /**
     * Validates mainly that none of unsupported MO classes exist for current unit type
     *
     * @param aObjectToHandle the ManagedObject which is being handled
     * @return boolean if refused mo class for current unit type is found
     */
    private boolean validateAgainstUnitType(RAMLManagedObject aObjectToHandle)
    {
        aObjectToHandle.getDistName();

        // Only the unit in rack 1, slot 1 is checked. If no unit has been read yet, every MO class
        // passes and the method returns false.
        Unit foundUnit = myHwModelGroup.findUnit(1, 1);
        if(foundUnit!=null)
        {
            int unitTypeCreate = foundUnit.getActualType();
            final int UNIT_FTOA = 11;
            final int UNIT_FTIA = 13;
            final int UNIT_FTIB = 14;
            final int UNIT_FTHA = 16;
            final int UNIT_FTPB = 18;
            final int UNIT_FTFA = 19;
            final int UNIT_FTLB = 15;
            final int UNIT_FTEB = 20;
            final int UNIT_FTJA = 21;
            final int UNIT_FTFB = 22;
            
            // Unit types with no case here accept every MO class. FTFA and FTFB share the FTFB
            // table, and types 8, 10, 12 and FTLB share the PDH table.
            switch(unitTypeCreate)
            {
            case 8:
            case 10:
            case 12:
            case UNIT_FTLB:
                if(myMoClassNotAllowedForPdhUnits.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                // IPRT-2 is matched as a substring anywhere in the distinguished name, not by MO
                // class. So it is rejected for these units even when the class itself is allowed.
                if(aObjectToHandle.getDistName().contains("IPRT-2"))
                {
                    myContext.addRaw("ManagedObject IPRT-2 (BTS routing) is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject IPRT-2 (BTS Routing) is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTOA:
                if(myMoClassNotAllowedForFtoaUnit.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                if(aObjectToHandle.getDistName().contains("IPRT-2"))
                {
                    myContext.addRaw("ManagedObject IPRT-2 (BTS routing) is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject IPRT-2 (BTS Routing) is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTFB:
            case UNIT_FTFA:
                if(myMoClassNotAllowedForFtfbUnit.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTIB:
            case UNIT_FTIA:
                // FTIA and FTIB use a fixed list of classes instead of a table. Adding a class
                // here does not affect the WN6.0 variant.
                if(aObjectToHandle.getMOClass().equals("SDHIF") || aObjectToHandle.getMOClass().equals("TOPIK")|| aObjectToHandle.getMOClass().equals("CESIF")|| aObjectToHandle.getMOClass().equals("CESPW")|| aObjectToHandle.getMOClass().equals("CESPWT"))
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTHA:
            case UNIT_FTPB:
            case UNIT_FTEB:
            case UNIT_FTJA:
                if(aObjectToHandle.getMOClass().equals("SDHIF"))
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Validates mainly that none of unsupported MO classes exist for current unit type in case of a WN6.0 or older file
     *
     * @param aObjectToHandle the ManagedObject which is being handled
     * @return boolean if refused mo class for current unit type is found
     */
    private boolean validateAgainstUnitTypeWN60orOlder(RAMLManagedObject aObjectToHandle)
    {
        aObjectToHandle.getDistName();

        // This is the same single-unit check as the current-version validation. With no unit at
        // rack 1, slot 1, nothing is rejected.
        Unit foundUnit = myHwModelGroup.findUnit(1, 1);
        if(foundUnit!=null)
        {
            int unitTypeCreate = foundUnit.getActualType();
            final int UNIT_FTOA = 11;
            final int UNIT_FTIA = 13;
            final int UNIT_FTIB = 14;
            final int UNIT_FTHA = 16;
            final int UNIT_FTPB = 18;
            final int UNIT_FTFA = 19;
            final int UNIT_FTLB = 15;
            final int UNIT_FTEB = 20;
            final int UNIT_FTJA = 21;
            
            // This variant has no FTFB case, so FTFB accepts every class in WN6.0 or older files.
            // FTFA uses the FTFB WN6.0 table. There is no IPRT-2 check.
            switch(unitTypeCreate)
            {
            case UNIT_FTOA:
                if(myMoClassNotAllowedForFtoaUnit_WN60.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTFA:
                if(myMoClassNotAllowedForFtfbUnit_WN60.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTIB:
            case UNIT_FTIA:
                // In old files FTIA and FTIB reject only SDHIF and TOPIK. The current-version
                // check also rejects the CES classes.
                if(aObjectToHandle.getMOClass().equals("SDHIF") || aObjectToHandle.getMOClass().equals("TOPIK"))
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case UNIT_FTHA:
            case UNIT_FTPB:
            case UNIT_FTEB:
            case UNIT_FTJA:
                if(aObjectToHandle.getMOClass().equals("SDHIF"))
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            case 8:
            case 10:
            case 12:
            case UNIT_FTLB:
                if(myMoClassNotAllowedForPdhUnits_WN60.get(aObjectToHandle.getMOClass()) != null)
                {
                    myContext.addRaw("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport submodule", aObjectToHandle.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("ManagedObject " + aObjectToHandle.getMOClass() + " is not supported in the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(this.getClass()), unitTypeCreate)  + " transport sub-module.");
                    return true;
                }
                break;
            }
        }
        return false;
    }
    
    /**
     * Reads NE data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readNE(RAMLManagedObject aObjectToRead) throws ScfParsingException
    {
        // Only an FTM object whose operation attribute passes the check builds the network element
        // and default rack. Other classes are ignored.
        if(aObjectToRead.getMOClass().equals("FTM") && isOperationAttributeCorrect(aObjectToRead))
        {
            // find out version number
            String ftmRaml = aObjectToRead.getAttribute("version");
            // The version attribute must name a key in the supported-versions map. If it is
            // missing or unknown, the older adaptationVersionMajor attribute is tried instead.
            RAMLMetaDataFile mf = myRoot.getTrsApplication().getSupportedVersions().get(ftmRaml);
            
            //if the version attribute is missing or not supported
            //  try to get the old attribute representing FTM version
            if(mf == null)
            {
                // Falling back to the old attribute always marks the file for conversion, even
                // when that attribute resolves to a supported version.
                myOldVersionAndNeedsConversionFlag = true;
            
                ftmRaml = aObjectToRead.getCMData().getAttribute("adaptationVersionMajor");
                
                mf = myRoot.getTrsApplication().getSupportedVersions().get(ftmRaml);
                
                if(mf == null)
                {
                    // Neither attribute matched a supported version. Parsing stops here and no
                    // network element is created.
                    throw new ScfParsingException("Configuration file is not supported version. Supported version is WN6.0.", 0, null, "MODEL", ScfParsingProblem.INVALID);
                }
            }
            
            //strip the "WN" prefix before parsing the version number
            String ftmRaml_dummy = ftmRaml.replaceAll("WN","");
            VersionNumber ftmVer_temp = new VersionNumber(ftmRaml_dummy);
            
            //set "ArielFileHandler.myFtmVersion"
            this.myFtmVersion = ftmVer_temp;
            
            // Files older than 6.0 need conversion even when the version attribute itself was
            // recognised.
            if ( ftmVer_temp.isOlderThan("6.0") )
            {
                myOldVersionAndNeedsConversionFlag = true;
            }
           

            // RAML metadata validation runs only for files at 5.0 or newer. Older files skip it.
            if (ftmVer_temp.isEqualOrNewerThan("5.0"))
            {
                // Validate the file against its RAML metadata
                validateRaml(aObjectToRead, mf);
            }
            // Create the network element
            NetworkElementImpl neElement = new NetworkElementImpl(null, myHwModelGroup);
            // The network element gets its object id from the FTM distinguished name, while the
            // rack gets its id from the data mapper.
            neElement.clearCopyFlag();
            neElement.setNeTypeImpl(1);
            neElement.setObjectId(convertRelativeDNtoLMOID(aObjectToRead.getDistName()));   
            // Add NE to ariel root
            myRoot.addObject(neElement);
            // Add NE to the model group
            myHwModelGroup.setNetworkElement(neElement);

            // Create the default rack
            RackImpl defaultRack = new RackImpl(null, myHwModelGroup);
            defaultRack.clearCopyFlag();
            defaultRack.setTypeImpl(1);
            // The rack starts with one slot. createUnit widens it to two slots when a unit sits
            // beyond slot 1.
            defaultRack.setNumSlotsImpl(1);
            defaultRack.setPositionImpl(1);
            defaultRack.setObjectId(myHwModelGroup.getDataMapper().createObjectId(defaultRack));
            // Add rack to NE
            defaultRack.setNetworkElementImpl(neElement);
            neElement.addRackImpl(defaultRack);
            // Add rack to ariel root
            myRoot.addObject(defaultRack);
            // Add rack to the model group
            myHwModelGroup.addRack(defaultRack);

            if(aObjectToRead.getParameter("systemTitle") != null)
            {
                String str = aObjectToRead.getParameter("systemTitle").getValue();
                // An overlong systemTitle is skipped without any validation entry. Only bad
                // characters within the limit of 80 are reported.
                if(str.length() <= 80)
                {
                    if(validateIdParameter("systemTitle", str, 80))
                    {
                        neElement.setNameImpl(str);
                    }
                    else
                    {
                        myContext.add("systemTitle", "Incorrect characters used in the System title parameter.", "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if(aObjectToRead.getParameter("userLabel") != null)
            {
                String str = aObjectToRead.getParameter("userLabel").getValue();
                // An overlong userLabel is skipped without any validation entry. The limit is 128
                // characters.
                if(str.length() <= 128)
                {
                    if(validateIdParameter("userLabel", str, 128))
                    {
                        neElement.setDescriptionImpl(aObjectToRead.getParameter("userLabel").getValue());
                    }
                    else
                    {
                        myContext.add("userLabel", "Incorrect characters used in the User label parameter.", "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if(aObjectToRead.getParameter("locationName") != null)
            {
                String str = aObjectToRead.getParameter("locationName").getValue();
                // An overlong locationName is skipped without any validation entry. The limit is
                // 50 characters.
                if(str.length() <= 50)
                {
                    if(validateIdParameter("locationName", str, 50))
                    {
                        neElement.setLocationImpl(aObjectToRead.getParameter("locationName").getValue());
                    }
                    else
                    {
                        myContext.add("locationName", "Incorrect characters used in the Location name parameter.", "FTM-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    }
                }
            }
            if(aObjectToRead.getParameter("softwareReleaseVersion") != null)
            {
                neElement.setSwVersionImpl(aObjectToRead.getParameter("softwareReleaseVersion").getValue());
            }
        }
    }

    /**
     * Reads UNIT data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readUNIT(RAMLManagedObject aObjectToRead)
    {
        RAMLParameter actualParam = aObjectToRead.getParameter("unitTypeActual");
        RAMLParameter expectedParam = aObjectToRead.getParameter("unitTypeExpected");
        // unitTypeActual takes precedence over unitTypeExpected. The unit is always created at the
        // fixed UNIT-1 distinguished name, whatever the object's own name is.
        if(aObjectToRead.getMOClass().equals("UNIT") && (actualParam != null || expectedParam != null))
        {
            if(actualParam != null)
            {
                // Passing true means a bad value is reported against unitTypeActual. A bad
                // expected value is only logged.
                createUnit("DN:EQHO-0/EQHO-1/UNIT-1", actualParam.getValue(), true);
            }
            else
            {
                createUnit("DN:EQHO-0/EQHO-1/UNIT-1", expectedParam.getValue(), false);
            }
        }
    }
    

    /**
     * Creates a Unit from the read managed object and adds it to the necessary lists.
     *
     * @param aDistName distinguished name of the managed object
     * @param aUnitTypeScf unit type of unit to create specified in the schema
     * @param isActualParameter whether the unit type was read from the actual unit type parameter
     */
    private void createUnit(String aDistName, String aUnitTypeScf, boolean isActualParameter)
    {
        String parsedUnitID = aDistName;
        String parsedUnitPlugInID = RamlUtilities.getParentLocalMoid(parsedUnitID);
        String parsedTransportSubModuleID = RamlUtilities.getParentLocalMoid(parsedUnitPlugInID);
        // Two parent levels above the unit id must resolve to the rack held in the root. readNE
        // has to run before readUNIT, or the cast result is null when the unit is added to it.
        RackImpl rackOfParentFtmModule = (RackImpl)myRoot.getObject(parsedTransportSubModuleID);
        
        int expectedType = 0;
        // Unit type strings not present in the map are not created. They are logged, and the file
        // is flagged as incorrect.
        if(myUnitTypeScfToModelMap.get(aUnitTypeScf) != null)
        {
            expectedType = myUnitTypeScfToModelMap.get(aUnitTypeScf);
            UnitImpl node = null;
            // Mapped type 11 (UNIT_FTOA) keeps all channels in one interface. Every other type
            // uses the single-interface-type unit.
            if(expectedType == 11)
            {
                // Unit type has all channels in one interface
                node = new UnitImpl(parsedUnitID, myHwModelGroup);
            }
            else
            {
                // Unit type has channels in separate interfaces
                node = new SingleIfTypeUnitImpl(parsedUnitID, myHwModelGroup);
            }
            node.clearCopyFlag();
            
            // The slot comes from the numeric id of the unit's local MO id, for example 1 for
            // UNIT-1. A non-numeric id throws NumberFormatException.
            int slotValue = Integer.parseInt(RamlUtilities.getIdFromLocalMOID(parsedUnitID));
            node.setSlotImpl(slotValue);
            if(node instanceof SingleIfTypeUnitImpl)
            {
                ((SingleIfTypeUnitImpl)node).setIfTypeImpl(1);
            }
            node.setRackImpl(rackOfParentFtmModule);
            // Add unit to rack; a unit beyond slot 1 needs a two-slot rack
            rackOfParentFtmModule.addUnitImpl(node);
            // This check runs after the unit has been added to the rack. A unit in slot 2 or
            // higher switches the rack to type 2 with two slots.
            if(node.getSlot() > 1)
            {
                rackOfParentFtmModule.setTypeImpl(2);
                rackOfParentFtmModule.setNumSlotsImpl(2);
            }
            
            // Configured and actual types are both set to the mapped value, whether it was read
            // from the actual or the expected parameter.
            node.setConfiguredTypeImpl(expectedType);
            node.setActualTypeImpl(expectedType);
            // Add to ariel root
            myRoot.addObject(node);
            //  Add unit to the model group
            myHwModelGroup.addUnit(node);
        }
        else
        {
            myLogger.error("Unsupported unit type in the file: " + aUnitTypeScf);
            myContentIncorrectFlag = true;
            // Add the error only for unit parameter description
            if(isActualParameter)
            {
                myContext.add("unitTypeActual", "Actual unit type parameter has incorrect value. Supported values are FTPB: 470137A FTEB: 470156A FTFA: 470134A FTHA: 471522A FTIA: 471025A FTIB: 471720A FTJA: 471248A FTOA: 470133A FTLB: 471984A FTFB: 472036A FIIB: 472271A.", "FTM-1/UNIT-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }
        }
    }

    /**
     * Reads PPTT data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readPPTT(RAMLManagedObject aObjectToRead)
    {
        if(aObjectToRead.getMOClass().equals("PPTT") && isOperationAttributeCorrect(aObjectToRead))
        {
            String interfaceDN = convertRelativeDNtoLMOID(aObjectToRead.getDistName());
            String parsedUnitID =  RamlUtilities.getUnitNumberFromIflocalMoid(interfaceDN);
            
            // The unit number parsed from the interface id selects the unit in rack 1. The cast
            // requires that unit to be a single-interface-type unit, so PPTT under an FTOA unit
            // throws ClassCastException.
            SingleIfTypeUnitImpl theUnit = 
                (SingleIfTypeUnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(Integer.parseInt(parsedUnitID));
            
            PdhInterfaceImpl interfaceNode = new PdhInterfaceImpl(interfaceDN, myHwModelGroup);
            
            // Defaults are applied first, so the parameter readers below only override values that
            // are present in the file.
            myHwModelGroup.getDataMapper().setDefaultValues(interfaceNode);
            interfaceNode.clearCopyFlag();
            // The interface position is the last numeric id in its local MO id.
            interfaceNode.setPositionImpl(getLastIdFromLocalMOID(interfaceDN));

            interfaceNode.setUnitImpl(theUnit);
            
            // A missing unit still leaves the interface registered in the root and the model
            // group, with a null unit.
            if(null != theUnit)
            {
                theUnit.addInterfaceImpl(interfaceNode);
            }
            
            // Add to ariel root
            myRoot.addObject(interfaceNode);

            //  Add interface to the model group
            myHwModelGroup.addInterface(interfaceNode);
            
            // Read interface parameters
            readPdhInterfacePdhLineType(aObjectToRead, interfaceNode, theUnit);
            // The line type is read before LBO and BER mode, and it is the only reader that
            // receives the unit.
            readPdhInterfaceLbo(aObjectToRead, interfaceNode);
            readInterfaceBerMode(aObjectToRead, interfaceNode);
            readInterfaceAdministrativeState(aObjectToRead, interfaceNode);
        }
    }

    /**
     * Reads SDHIF data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readSDHIF(RAMLManagedObject aObjectToRead)
    {
        if(aObjectToRead.getMOClass().equals("SDHIF") && isOperationAttributeCorrect(aObjectToRead))
        {
            SdhInterfaceImpl interfaceNode = null;
            //keep the MO local ID value in the DN name converted format -
            //  remove the MO class name from the beginning of the given interface normal/relative DN 
    
            String interfaceId = convertRelativeDNtoLMOID(aObjectToRead.getDistName());
            // SDHIF interfaces are attached to whatever unit type is found in rack 1, using the
            // general unit class, so no single-interface cast is needed here.
            String parsedUnitID =  RamlUtilities.getUnitNumberFromIflocalMoid(interfaceId);
            UnitImpl theUnit = (UnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(Integer.parseInt(parsedUnitID));
            interfaceNode = new SdhInterfaceImpl();
            myHwModelGroup.getDataMapper().setDefaultValues(interfaceNode);
            interfaceNode.clearCopyFlag();
            interfaceNode.setPositionImpl(getLastIdFromLocalMOID(interfaceId));
            interfaceNode.setUnitImpl(theUnit);
            if(null != theUnit)
            {
                theUnit.addInterfaceImpl(interfaceNode);
            }
            // Generate object guid
            interfaceNode.setObjectId(myHwModelGroup.getDataMapper().createObjectId(interfaceNode));
            // Add model group
            interfaceNode.setModelGroup(myHwModelGroup);
            // Add to ariel root
            myRoot.addObject(interfaceNode);
            //  Add interface to the model group
            myHwModelGroup.addInterface(interfaceNode);

            // Read HW interface specific parameters
           interfaceNode.setTypeImpl(myStmLevelScfToModelMap.get("STM_SIGNAL_LEVEL_2"));
           readSdhInterfaceLaserMode(aObjectToRead, interfaceNode);
           readInterfaceAdministrativeState(aObjectToRead, interfaceNode);
           // Trace parameters that are absent leave the values set by setDefaultValues unchanged.
           if(aObjectToRead.getParameter("xmtTraceId_RS") != null)
           {
               interfaceNode.setRSTransmittedTraceImpl(aObjectToRead.getParameter("xmtTraceId_RS").getValue());
           }
           if(aObjectToRead.getParameter("xmtTraceId_HP") != null)
           {
               interfaceNode.setVCTransmittedTraceImpl(aObjectToRead.getParameter("xmtTraceId_HP").getValue());
           }
           readSdhInterfaceRdiEBER(aObjectToRead, interfaceNode);
        }
    }
    
    
    /**
     * Reads SDH Interface LASER MODE from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     * 
     * @param aInterfaceImpl the SdhInterfaceImpl which is being set
     */
    private void readSdhInterfaceLaserMode(RAMLManagedObject aObjectToRead, SdhInterfaceImpl aInterfaceImpl)
    {
        RAMLParameter laserMode = aObjectToRead.getParameter("laserMode");
        if(laserMode != null)
        {
            String laserModeStrValue = laserMode.getValue();
            // Only the exact value LASER_MODE_ON turns the laser on. Any other present value turns
            // it off. An absent parameter leaves the default.
            if(laserModeStrValue.equals("LASER_MODE_ON"))
            {
                aInterfaceImpl.setLaserOnImpl(true);
            }
            else
            {
                aInterfaceImpl.setLaserOnImpl(false);
            }
        }
    }
    

    /**
     * Reads STPG data from the specified managed object
     *
     * @param aObjectToRead the ManagedObject which is being read
     */
    private void readSTPG(RAMLManagedObject aObjectToRead)
    {
        if(aObjectToRead.getMOClass().equals("STPG") && isOperationAttributeCorrect(aObjectToRead))
        {
            // Synchronisation sources 1 and 2 are read before the source list.
            readSynchroSource(aObjectToRead, 1);
            readSynchroSource(aObjectToRead, 2);
            readSynchroSourceList(aObjectToRead);
        }
    }

    private void readPWNE( RAMLManagedObject object ) {
        // only a few PWNE parameters are mapped into the model
        if ( object.getMOClass().equals( "PWNE" ) && isOperationAttributeCorrect( object ) ) {
            // With an FTFB unit installed, the whole PWNE object is ignored. The PWTIP and PWMP
            // readers do the same.
            if ( isFtfbUnitInstalled() ) {
                return;
            }

            // no pseudowire NE yet: put the PW model part "offline".
            // PWTIP and PWMP readers do the same
            if ( myPseudowireModelGroup.getPseudowireNe() == null ) {
                myPseudowireModelGroup.getDataMapper().createOfflineModel();
            }

            PseudowireNeImpl pwNe = (PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe();

            readPwneCwEnable( object, pwNe );
            readPwneBfdTimerParameters( object, pwNe );
            // Needs myDcnModelGroup to already have an IP NE with a QoS object of type
            // QualityOfServiceImpl.
            mapPwnePrioMappingsToQoS( object,
                            (QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService() );
        }
    }

    /**
     * old priority maps are mapped to Quality of Service of the DCN-model part.
     * The Pseudowire model itself ignores these parameters.
     */
    private void mapPwnePrioMappingsToQoS( RAMLManagedObject object, QualityOfServiceImpl qos )
                    throws NumberFormatException {
        RAMLList dscpPrioMapping = object.getList( "psnPrioMapping" );

        if ( dscpPrioMapping != null ) {
            if ( dscpPrioMapping instanceof RAMLItemList ) {
                // Set as soon as a psnPrioMapping item list exists, even if none of its items
                // holds a known class.
                myOldWN40PriorityMapsMapped = true;
                Vector<RAMLItem> dscpPrioVector = ( (RAMLItemList) dscpPrioMapping ).getItems();
                // Mapping from class to traffic type: EF->SG1, AF1->SG5, AF2->SG4, AF3->SG3,
                // AF4->SG2, BE->SG6. Each present class replaces the entry's DSCP list with that
                // single value, so a later item in the list overrides an earlier one. A
                // non-numeric value throws NumberFormatException out of the reader.
                for ( RAMLItem item : dscpPrioVector ) {
                    if ( item.getParameter( "expeditedForwarding" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG1 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "expeditedForwarding" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "assuredForwardingClass1" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG5 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "assuredForwardingClass1" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "assuredForwardingClass2" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG4 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "assuredForwardingClass2" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "assuredForwardingClass3" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG3 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "assuredForwardingClass3" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "assuredForwardingClass4" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG2 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "assuredForwardingClass4" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                    if ( item.getParameter( "bestEffort" ) != null ) {
                        TrafficTypeEntry entry = qos
                                        .getTrafficTypeEntry( TrafficType.SG6 );
                        List<Integer> dscpValues = new ArrayList<Integer>( 1 );
                        dscpValues.add( Integer.parseInt( item
                                        .getParameter( "bestEffort" ).getValue() ) );
                        entry.setDscp( dscpValues );
                    }
                }
            }
        }

        RAMLList vlanPrioMapping = object.getList( "vlanPrioMapping" );

        if ( vlanPrioMapping != null ) {
            if ( vlanPrioMapping instanceof RAMLItemList ) {
                Vector<RAMLItem> vlanPrioVector = ( (RAMLItemList) vlanPrioMapping ).getItems();
                // Uses the same class to traffic type mapping as the DSCP list, here setting the
                // VLAN priority. The last item wins.
                for ( RAMLItem vlanItem : vlanPrioVector ) {
                    if ( vlanItem.getParameter( "expeditedForwarding" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG1 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "expeditedForwarding" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "assuredForwardingClass1" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG5 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "assuredForwardingClass1" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "assuredForwardingClass2" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG4 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "assuredForwardingClass2" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "assuredForwardingClass3" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG3 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "assuredForwardingClass3" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "assuredForwardingClass4" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG2 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "assuredForwardingClass4" )
                                                                        .getValue() ) );
                    }
                    if ( vlanItem.getParameter( "bestEffort" ) != null ) {
                        qos.getTrafficTypeEntry( TrafficType.SG6 )
                                        .setVlanPrio(
                                                        Integer.parseInt( vlanItem
                                                                        .getParameter( "bestEffort" )
                                                                        .getValue() ) );
                    }
                }
            }
        }
    }

    private void readPwneBfdTimerParameters( RAMLManagedObject object, PseudowireNeImpl pwNe )
                    throws NumberFormatException {
        RAMLList bfdTimerParameters = object.getList( "bfdTimer" );

        if ( bfdTimerParameters != null ) {
            if ( bfdTimerParameters instanceof RAMLItemList ) {
                Vector<RAMLItem> bfdTimerVector = ( (RAMLItemList) bfdTimerParameters ).getItems();
                // Only the parameters that are present are overwritten. A non-numeric value
                // propagates NumberFormatException to the caller.
                for ( RAMLItem item : bfdTimerVector ) {
                    if ( item.getParameter( "desiredMinTxIntvl" ) != null ) {
                        pwNe.setDesiredMinTxIntervalImpl( Integer
                                        .parseInt( item.getParameter( "desiredMinTxIntvl" )
                                                        .getValue() ) );
                    }
                    if ( item.getParameter( "requiredMinRxIntvl" ) != null ) {
                        pwNe.setRequiredMinRxIntervalImpl( Integer
                                        .parseInt( item.getParameter( "requiredMinRxIntvl" )
                                                        .getValue() ) );
                    }
                    if ( item.getParameter( "bfdDetectMult" ) != null ) {
                        pwNe.setDetectionMultiplierImpl( Integer
                                        .parseInt( item.getParameter( "bfdDetectMult" ).getValue() ) );
                    }
                }
            }
        }
    }

    private void readPwneCwEnable( RAMLManagedObject object, PseudowireNeImpl pwNe ) {
        RAMLParameter cwEnableParameter = object.getParameter( "cwEnable" );
        if ( cwEnableParameter != null && cwEnableParameter.getValue() != null ) {
            // readBooleanParameter accepts only true, false, 1 or 0 according to the log text. Any
            // other value flags the file as incorrect and leaves the control word setting
            // unchanged.
            try {
                pwNe.setControlWordInUseImpl( readBooleanParameter( cwEnableParameter.getValue() ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "cwEnable has invalid value: " + cwEnableParameter.getValue()
                                + "Valid values: true, false, 1, 0" );
            }
        }
    }

    private void readPWTIP( RAMLManagedObject object ) {
        if ( object.getMOClass().equals( "PWTIP" ) && isOperationAttributeCorrect( object ) ) {
            if ( isFtfbUnitInstalled() ) {
                return;
            }

            // no pseudowire NE yet: put the PW model part "offline"
            if ( myPseudowireModelGroup.getPseudowireNe() == null ) {
                myPseudowireModelGroup.getDataMapper().createOfflineModel();
            }

            PseudowireTunnelIpImpl pwTunnel = (PseudowireTunnelIpImpl) ( (PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe() )
                            .createPseudowireTunnelIp();
            // Copy flag is cleared because the tunnel is built from file data rather than copied.
            pwTunnel.clearCopyFlag();

            String ipLMOID = convertRelativeDNtoLMOID( object.getDistName() );
            pwTunnel.setObjectId( ipLMOID );
            myRoot.addObject( pwTunnel );

            readPwtipAdministrativeState( object, pwTunnel );

            readPwtipLocalIpv4Addr( object, pwTunnel );
            readPwtipRemoteIpv4Addr( object, pwTunnel );

            // read subnet mask
            readSubnetMask( object, pwTunnel );

            readPwtipNextHopIpAddr( object, pwTunnel );

            pwTunnel.setVlanIdsImpl( readVlanTagList( object, "vlanTagList" ) );

            readPwtipActiveEthernetLink( object, pwTunnel );
            // PWMP objects are only linked here if they are already in
            // myPseudowireMplsConnections. A PWMP read after this PWTIP is never attached to it,
            // and no error is raised for the missing reference.
            readPwtipAttachedPWList( object, pwTunnel );

            // This must run after every address, mask, next hop, VLAN and active link reader
            // above. It copies those values into the first plain Ethernet interface and an
            // indirect route, then empties them on the tunnel, so any reader moved below this call
            // would leave its value on the tunnel only.
            mapMovedPWTIPParameters( pwTunnel );

            // ATM capacity is taken from the matching TCTT object
            StringBuffer vcctLMOID = new StringBuffer( ipLMOID );
            // The PWTIP LMOID prefix is swapped for the TCTT one by position: the first 10
            // characters are replaced, so this relies on the prefix being exactly 10 characters
            // long (for example "DN:PWNE-1/" in "DN:PWNE-1/PWTIP-2" gives "DN:TCTT-PWTIP-2"). A
            // prefix of another length yields an LMOID that is never found, and the capacity is
            // silently left unset.
            vcctLMOID.replace( 0, 10, "DN:TCTT-" );

            String vcctLMOIDString = vcctLMOID.toString();

            if ( myRoot.getObject( vcctLMOIDString ) != null ) {
                pwTunnel.setAtmCapacityImpl( ( (AtmInterfaceImpl) myRoot
                                .getObject( vcctLMOIDString ) ).getCapacity() );
            }
        }
    }

    private void mapMovedPWTIPParameters( PseudowireTunnelIpImpl pwIp ) {
        // Takes the first plain Ethernet interface without checking; an empty collection throws
        // NoSuchElementException. With several PWTIP objects, each one writes to the same
        // interface, so the last one read wins for the address, mask and active link.
        EthernetDcnIfaceImpl ethIface = (EthernetDcnIfaceImpl) myDcnModelGroup.getPlainEthernetInterfaces().iterator()
                        .next();

        if ( !pwIp.getLocalIpAddr().isEmpty() ) {
            ethIface.setPublicIpAddrImpl( pwIp.getLocalIpAddr() );
        }
        if ( !pwIp.getSubnetMask().isEmpty() ) {
            ethIface.setNetmaskImpl( pwIp.getSubnetMask() );
        }

        // A route is only created when the next hop differs from the remote address. If they are
        // equal, the remote end is reached directly and no gateway route is needed.
        if ( !pwIp.getNextHopIpAddr().isEmpty() && !pwIp.getRemoteIpAddr().isEmpty()
                        && !pwIp.getRemoteIpAddr().equals(pwIp.getNextHopIpAddr())) {
            IndirectIpRouteImpl route = (IndirectIpRouteImpl) myBtsIpRoutingModelGroup
                            .createIndirectIpRoute();
            route.clearCopyFlag();
            route.setDestIpAddrImpl( pwIp.getRemoteIpAddr() );
            // host route to the remote address via the next hop
            try {
                // The /32 mask makes this a host route to the single remote address. Any failure
                // is swallowed, and the completeness check below then drops the route.
                route.setNetMaskImpl( SubnetMask.getByString( "255.255.255.255" ) );
            } catch ( Exception e ) {
            }
            route.setGatewayImpl( pwIp.getNextHopIpAddr() );
            // The route is registered only when destination, mask and gateway are all set.
            // Otherwise it is created by the routing group but never given an ID or added to the
            // root.
            if ( !route.getDestIpAddr().isEmpty() && !route.getNetMask().isEmpty()
                            && !route.getGateway().isEmpty() ) {
                myBtsIpRoutingModelGroup.getDataMapper().createObjectId( route );
                myBtsIpRoutingModelGroup.addIpRoute( route );
                myRoot.addObject( route );
            }
        }
        // Direct route synchronisation needs both the public address and the netmask. It is
        // skipped when either the PWTIP or an earlier write left one of them empty.
        if ( !ethIface.getPublicIpAddr().isEmpty() && !ethIface.getNetmask().isEmpty()) {
            // direct ip route synch method expects that interface has public
            // ip-address and it's netmask set
            ( (DcnModelXohDataMapper) myDcnModelGroup.getDataMapper() )
                            .synchronizeWnDirectIpRoutes( ethIface );
        }

        if ( pwIp.getActiveEthIf() != null ) {
            ethIface.setActiveEthernetInterface( pwIp.getActiveEthIf() );
            // Upper layer shaping is always switched off whenever an active link is given,
            // whatever its earlier value was.
            ethIface.setShapedBandwidthImpl( pwIp.getActiveEthIf().getShapedBandwidth() );
            ethIface.setUpperLayerShapingImpl( false );
            // Only the first VLAN ID of the active link is mapped. Any further IDs are ignored.
            if ( pwIp.getActiveEthIf().getVlanIdList().size() > 0 ) {
                ethIface.setVlanMappingInUseImpl( true );
                ethIface.setVlanIdImpl( pwIp.getActiveEthIf().getVlanIdList().get( 0 ) );
            }
        }

        // After the move, the tunnel's local address, next hop, mask, active link and VLAN list
        // are always cleared, so these values live only on the Ethernet interface and route.
        // Reading them back from the tunnel after this call gives empty values.
        pwIp.setLocalIpAddrImpl( IpAddress.EMPTY_ADDRESS );
        pwIp.setNextHopIpAddrImpl( IpAddress.EMPTY_ADDRESS );
        pwIp.setSubnetMaskImpl( SubnetMask.EMPTY_NETMASK );
        pwIp.setActiveEthIfImpl( null );
        pwIp.setVlanIdsImpl( new ArrayList<Integer>() );
    }

    private void readPwtipNextHopIpAddr( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        if ( object.getParameter( "nextHopIpAddr" ) != null ) {
            try {
                String addressString = object.getParameter( "nextHopIpAddr" ).getValue();
                validateIpAddress( addressString, "nextHopIpAddr", object.getDistName() );
                pwTunnel.setNextHopIpAddrImpl( new IpAddress( addressString ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for PWTIP nextHopIpAddr. ", e );
            }
        }
    }

    private void readPwtipAttachedPWList( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        RAMLList attachedPwList = object.getList( "attachedPWList" );

        if ( attachedPwList != null ) {
            if ( attachedPwList instanceof RAMLParameterList ) {
                List<RAMLParameter> pwList = ( (RAMLParameterList) attachedPwList ).getParameters();

                for ( RAMLParameter pwListItem : pwList ) {
                    if ( pwListItem != null ) {
                        // build MOID
                        String pwMoid = "DN:PWNE-1/PWMP-" + pwListItem.getValue();

                        if ( myPseudowireMplsConnections.get( pwMoid ) != null ) {
                            PseudowireMplsImpl pw = myPseudowireMplsConnections.get( pwMoid );
                            pw.setPwTunnelImpl( pwTunnel );
                            pwTunnel.addPseudowire( pw );
                            myRoot.addObject( pw );
                        }
                    }
                }
            }
        }
    }

    private void readPwtipActiveEthernetLink( RAMLManagedObject object,
                    PseudowireTunnelIpImpl pwTunnel ) {
        RAMLParameter aelParameter = object.getParameter( "activeEthernetLink" );

        if ( aelParameter != null ) {
            // build MOID
            String aelMoid = "DN:ETHLK-1-" + aelParameter.getValue();

            pwTunnel.setActiveEthIfImpl( aelMoid );
        }
    }

    private void readPwtipAdministrativeState( RAMLManagedObject object,
                    PseudowireTunnelIpImpl pwTunnel ) {
        RAMLParameter adminStateParameter = object.getParameter( "administrativeState" );

        if ( adminStateParameter != null ) {
            String unlockedState = "unlocked";
            String administrativeStateValue = adminStateParameter.getValue();
            // inUse variable need to be set to "false" before checking the
            // status
            pwTunnel.setInUseImpl( false );
            if ( unlockedState.equals( administrativeStateValue ) ) {
                pwTunnel.setInUseImpl( true );
            }
        }
    }

    private void readSubnetMask( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        if ( object.getParameter( "subnetMask" ) != null ) {
            try {
                String subnetMask = object.getParameter( "subnetMask" ).getValue();
                validateNetmaskAddress( subnetMask, "subnetMask", object.getDistName() );
                pwTunnel.setSubnetMaskImpl( SubnetMask.getByString( subnetMask ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for PWTIP subnetMask. ", e );
            }
        }
    }

    private void readTMPAR_NatAddress( RAMLManagedObject object, IpNeImpl ipNe ) {
        if ( object.getParameter( "externalNATIpAddress" ) != null ) {
            try {
                String address = object.getParameter( "externalNATIpAddress" ).getValue();
                validateIpAddress( address, "externalNATIpAddress", object.getDistName() );
                if ( !address.equals( "" ) && !address.equals( "0.0.0.0" ) ) {
                    ipNe.setNatAddressImpl( new IpAddress( address ) );
                }
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for TMPAR externalNATIpAddress. ", e );
            }
        }
    }

    private void readTMPAR_farEndSctpAddress( RAMLManagedObject object, IpNeImpl ipNe ) {
        if ( object.getParameter( "farEndSctpSubnetIpAddress" ) != null ) {
            try {
                String address = object.getParameter( "farEndSctpSubnetIpAddress" ).getValue();
                validateIpAddress( address, "farEndSctpSubnetIpAddress", object.getDistName() );
                if ( !address.equals( "" ) && !address.equals( "0.0.0.0" ) ) {
                    ipNe.setFarEndSctpAddressImpl( new IpAddress( address ) );
                }
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for TMPAR farEndSctpSubnetIpAddress. ", e );
            }
        }
    }

    private void readTMPAR_farEndSctpSubnet( RAMLManagedObject object, IpNeImpl ipNe ) {
        if ( object.getParameter( "farEndSctpSubnetMask" ) != null ) {
            try {
                String mask = object.getParameter( "farEndSctpSubnetMask" ).getValue();
                validateNetmaskAddress( mask, "farEndSctpSubnetMask", object.getDistName() );
                if ( !mask.equals( "" ) && !mask.equals( "0.0.0.0" ) ) {
                    ipNe.setFarEndSctpSubnetMaskImpl( SubnetMask.getByString( mask ) );
                }
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for TMPAR farEndSctpSubnetMask. ", e );
            }
        }
    }

    private void readPwtipRemoteIpv4Addr( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        if ( object.getParameter( "remoteIpv4Addr" ) != null ) {
            try {
                String remoteIpv4Addr = object.getParameter( "remoteIpv4Addr" ).getValue();
                validateIpAddress( remoteIpv4Addr, "remoteIpv4Addr", object.getDistName() );
                pwTunnel.setRemoteIpAddrImpl( new IpAddress( remoteIpv4Addr ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for PWTIP remoteIpv4Addr. ", e );
            }
        }
    }

    private void readPwtipLocalIpv4Addr( RAMLManagedObject object, PseudowireTunnelIpImpl pwTunnel ) {
        if ( object.getParameter( "localIpv4Addr" ) != null ) {
            try {
                String localIpv4Addr = object.getParameter( "localIpv4Addr" ).getValue();
                validateIpAddress( localIpv4Addr, "localIpv4Addr", object.getDistName() );
                pwTunnel.setLocalIpAddrImpl( new IpAddress( localIpv4Addr ) );
            } catch ( Exception e ) {
                myContentIncorrectFlag = true;
                myLogger.error( "Address parsing failed for PWTIP localIpv4Addr. ", e );
            }
        }
    }

    private void readPWMP( RAMLManagedObject object ) {
        if ( object.getMOClass().equals( "PWMP" ) && isOperationAttributeCorrect( object ) ) {
            if ( isFtfbUnitInstalled() ) {
                return;
            }

            // no pseudowire NE yet: put the PW model part "offline"
            if ( myPseudowireModelGroup.getPseudowireNe() == null ) {
                myPseudowireModelGroup.getDataMapper().createOfflineModel();
            }

            PseudowireMplsImpl pw = new PseudowireMplsImpl(
                            convertRelativeDNtoLMOID( object.getDistName() ),
                            myPseudowireModelGroup );
            // set default values before reading the parameters
            myPseudowireModelGroup.getDataMapper().setDefaultValues( pw );

            // ID of the pw is taken from the distinguished name
            pw.setPwId( getLastIdFromLocalMOID( object.getDistName() ) );
            readPwmpBfdEnable( object, pw );
            readPwmpbfdAdminUp( object, pw );
            readPwmpCellsConcatUl( object, pw );
            readPwmpLabelUlDl( object, pw );
            readPwmpPkTimer( object, pw );
            readPwmpPerHopBehaviour( object, pw );

            // Each referenced VCCT must already be in the root. Any that is not found is reported
            // to the validation context, and the file is flagged incorrect without dropping the
            // PW.
            readPwmpCtpList( object, pw );

            pw.clearCopyFlag();

            // Keyed by primary object ID so readPwtipAttachedPWList can look it up by its
            // "DN:PWNE-1/PWMP-<n>" MOID. The PWMP is added to the root only once a PWTIP attaches
            // it. A duplicate ID replaces the earlier entry.
            myPseudowireMplsConnections.put( pw.getPrimaryObjectId(), pw );
        }
    }

    private void readPwmpCtpList( RAMLManagedObject object, PseudowireMplsImpl pw ) {
        RAMLList ctpList = object.getList( "ctpList" );

        if ( ctpList != null ) {
            if ( ctpList instanceof RAMLParameterList ) {
                List<RAMLParameter> vcctList = ( (RAMLParameterList) ctpList ).getParameters();

                for ( RAMLParameter singleVcct : vcctList ) {
                    if ( singleVcct != null ) {
                        // build LMOID first
                        String vcctLMOID = "DN:" + singleVcct.getValue();

                        // check if vcct exists
                        if ( myRoot.getObject( vcctLMOID ) != null ) {
                            pw.addVirtualChannelImpl( vcctLMOID );
                        } else {
                            myContext
                                            .addRaw(
                                                            "ctpList",
                                                            "Pseudowire connection ctpList parameter references to a VCCT that is not defined.",
                                                            object.getDistName(),
                                                            ValidationContext.ErrorType.INCORRECT_PARAMETER );
                            myLogger
                                            .error( "PWMP ctpList parameter references to VCCT that is not available in the SCF: "
                                                            + singleVcct.getValue() );
                            myContentIncorrectFlag = true;
                        }
                    }
                }
            }
        }
    }

    private void readPwmpPerHopBehaviour(RAMLManagedObject mo, PseudowireMplsImpl pseudowire){
        if (mo.getParameter("perHopBehaviour") != null) {
            String value = mo.getParameter("perHopBehaviour").getValue();

            if (value.equals("expeditedForwarding")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_EF);
            }
            else if (value.equals("assuredForwardingClass1")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF1);
            }
            else if (value.equals("assuredForwardingClass2")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF2);
            }
            else if (value.equals("assuredForwardingClass3")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF3);
            }
            else if (value.equals("assuredForwardingClass4")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF4);
            }
            else if (value.equals("bestEffort")) {
                pseudowire.setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_BE);
            }
            else {
                myLogger.error("Unsupported perHopBehaviour value for PWMP in the file: " + value );
                this.myContentIncorrectFlag = true;
            }
        }
    }

    private void readPwmpPkTimer(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        if (mo.getParameter("pkTimer") != null) {
            String value = mo.getParameter("pkTimer").getValue();
            int timer;
            try {
                timer = Integer.parseInt(value);
                // The string is checked against the supported set only after it parses as an int.
                // So "0500" parses, but it fails the lookup because the key is the raw text.
                if (mySupportedPkTimerValues.get(value) == null) {
                    throw new Exception("Invalid pkTimer value in the SCF file.");
                }
                pseudowire.setPkTimerImpl(timer);
            }catch (Exception e) {
                myLogger.error("Unsupported pkTimer value for PWMP in the file (values 500,1000,2000,3000,4000,5000 ): " + value );
                this.myContentIncorrectFlag = true;
            }
        }
    }


    private void readPwmpLabelUlDl(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        if (mo.getParameter("labelDl") != null) {
            String value = mo.getParameter("labelDl").getValue();

            int label;
            try {
                label = Integer.parseInt(value);
                // check that in range 16..1048575
                if( label < 16 || label > 1048575) {
                    throw new Exception("Invalid labelDl value in the SCF file.");
                }
                pseudowire.setLabelDlImpl(label);
            } catch (Exception e) {
                myLogger.error("Unsupported labelDl value for PWMP in the file (range 16..1048575): " + value);
                this.myContentIncorrectFlag = true;
            }
        }

        if (mo.getParameter("labelUl") != null) {
            String value = mo.getParameter("labelUl").getValue();

            int label;
            try {
                label = Integer.parseInt(value);
                // check that in range 16..1048575
                if( label < 16 || label > 1048575) {
                    throw new Exception("Invalid labelUl value in the SCF file.");
                }
                pseudowire.setLabelUlImpl(label);
            } catch (Exception e) {
                myLogger.error("Unsupported labelUl value for PWMP in the file (range 16..1048575): " + value);
                this.myContentIncorrectFlag = true;
            }
        }

    }


    private void readPwmpCellsConcatUl(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        if (mo.getParameter("cellsConcatUl") != null) {
            String value = mo.getParameter("cellsConcatUl").getValue();
            int cells;
            try {
                cells = Integer.parseInt(value);
                // check that in range 1..28
                if ( ((cells < 1) || (cells > 28))) {
                    throw new Exception("invalid value for cellsConcatUl");
                }
                pseudowire.setMaxCellsPerFrameUlImpl(cells);
            } catch (Exception e) {
                myLogger.error("Unsupported cellsConcatUl value for PWMP in the file (range 1..28): " + value);
                this.myContentIncorrectFlag = true;
            }
        }
    }

    private void readPwmpBfdEnable(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        RAMLParameter param = mo.getParameter("bfdEnable");
        if (param != null && param.getValue() != null) {
            try {
                // readBooleanParameter throws on anything other than the accepted forms. The
                // failure is logged and flagged, and the previous setting stays.
                pseudowire.setBfdEnabledImpl( readBooleanParameter(param.getValue()));
            } catch (Exception e) {
                this.myContentIncorrectFlag = true;
                myLogger.error("bfdEnable has invalid value: " + param.getValue()
                        + " Valid values: true, false, 1, 0");
            }
        }
    }



    private void readPwmpbfdAdminUp(RAMLManagedObject mo, PseudowireMplsImpl pseudowire) {
        RAMLParameter param = mo.getParameter("bfdAdminUp");
        if (param != null && param.getValue() != null ) {
            try {
                pseudowire.setBfdAlarmsEnabledImpl(readBooleanParameter(param.getValue()));
            } catch (Exception e) {
                this.myContentIncorrectFlag = true;
                myLogger.error("bfdAdminUp has invalid value: " + param.getValue()
                        + " Valid values: true, false, 1, 0");
            }
        }
    }

    private void readSynchroSource(final RAMLManagedObject mo, final  int priority)
            throws NumberFormatException {
        // Reads the per-priority list named "synchroSource" plus the priority number. Only its
        // first item is used, and one recovered clock is created with that priority.
        final  RAMLList synchroSourceList = (RAMLList) mo.getList("synchroSource" + Integer.toString(priority));
        if (null != synchroSourceList && synchroSourceList instanceof RAMLItemList) {
            RAMLItem synchroSource = null;
            if (((RAMLItemList) synchroSourceList).getItems().size() > 0) {
                synchroSource = ((RAMLItemList) synchroSourceList).getItems().get(0);
                if (synchroSource.getParameter("unitNumber") == null
                        || synchroSource.getParameter("interfaceNumber") == null ) {
                    return;
                }
                final  String unitNumber = synchroSource
                        .getParameter("unitNumber").getValue();
                final  String interfaceNumber = synchroSource
                        .getParameter("interfaceNumber").getValue();
                if (null != unitNumber && null != interfaceNumber) {
                    ModelObjectImpl modelObj = null;
                    // The hardware type comes from the first unit only. This assumes the units
                    // list is non-empty; an empty list throws here.
                    final  int hwType = myHwModelGroup.getUnits().get(0).getConfiguredType();
                    // A non-numeric unit or interface number throws NumberFormatException out of
                    // this method, as the throws clause declares. No flag is set for it.
                    final  int unitNo = Integer.parseInt(unitNumber);
                    final  int interfaceNo = Integer.parseInt(interfaceNumber);
                    // on these unit types, interface 33 of units 1..4 refers to timing over packet
                    if ((hwType == 16
                            || hwType == 20
                            || hwType == 18
                            || hwType == 21
                            || hwType == 19
                            || hwType == 22)
                            && interfaceNo == 33 && unitNo > 0 && unitNo < 5) {
                        modelObj = (ModelObjectImpl) myDcnModelGroup.getTimingOverPacket();
                    }
                    else {
                        modelObj = (ModelObjectImpl) myHwModelGroup.findInterface(1,
                                Integer.parseInt(unitNumber), Integer.parseInt(interfaceNumber));
                    }
                    if(null != modelObj){
                        // The clock is created with a null id and given its object id from the
                        // sync data mapper only after its priority and associated object are set.
                        final RecoveredClockImpl recoveredClock = new RecoveredClockImpl(null, mySyncModelGroup);
                        //Deactivate the copy and paste creation mechanism.
                        recoveredClock.clearCopyFlag();
                        recoveredClock.setPriorityImpl(priority);
                        recoveredClock.setAssociatedModelObjectImpl(modelObj.getPrimaryObjectId());
                        recoveredClock.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(recoveredClock));
                        // This assumes the synchronization object already exists, for example from
                        // createSynchronization. A null here raises NullPointerException.
                        final SynchronizationImpl synchro = (SynchronizationImpl)mySyncModelGroup.getSynchronization();
                        synchro.addTimingSourceImpl(recoveredClock);
                        myRoot.addObject(recoveredClock);
                    }
                }
            }
        }
    }


    private void readSynchroSourceList(final  RAMLManagedObject mo) {
        final RAMLList syncSourceList = (RAMLList) mo.getList("synchroSourceList");
        if (null != syncSourceList && syncSourceList instanceof RAMLItemList) {
            final List<RAMLItem> synchroSources = (List<RAMLItem>) (List) ((RAMLItemList) syncSourceList).getItems();
            for (RAMLItem synchroSource : synchroSources) {
                //Default value of the unitNumber is 1.
                String unitNumber = "1";
                // If interfaceNumber is absent, it stays empty. Parsing it in the SyncE or PDH/SDH
                // branches then throws NumberFormatException, which is not caught here. The ToP
                // branch never parses it.
                String interfaceNumber = "";
                if (synchroSource.getParameter("interfaceNumber") != null) {
                    interfaceNumber = synchroSource
                            .getParameter("interfaceNumber").getValue();
                }
                if (null != interfaceNumber) {
                    ModelObjectImpl modelObj = null;
                    // clockProtocol and priority are read without a null check. A missing
                    // parameter raises NullPointerException, and the whole list stops being read.
                    final String clkProtocol = synchroSource.getParameter("clockProtocol").getValue();
                    final int hwType = myHwModelGroup.getUnits().get(0).getConfiguredType();
                    final int unitNo = Integer.parseInt(unitNumber);
                    // Unlike readSynchroSource, the ToP mapping here depends only on the protocol
                    // and unit, not on interface 33.
                    if (clkProtocol.equals("clkToP")) {
                        if ((hwType == 16
                                || hwType == 20
                                || hwType == 18
                                || hwType == 21
                                || hwType == 19
                                || hwType == 22
                                ) && unitNo > 0 && unitNo < 5) {
                            modelObj = (ModelObjectImpl) myDcnModelGroup.getTimingOverPacket();
                        }
                    }
                    else if (clkProtocol.equals("clkSyncE")) {
                        if (hwType == 16
                                || hwType == 20
                                || hwType == 18
                                || hwType == 21) {
                            // For clkSyncE on hardware types 16, 18, 20 and 21, the file's
                            // interface number is shifted by 4 before lookup, so file interface 1
                            // looks up model interface 5. Types 19 and 22 shift by 16 instead. Any
                            // other type leaves modelObj null and no clock is created.
                            final int intNo = Integer.parseInt(interfaceNumber) + 4;
                            modelObj = (ModelObjectImpl) myHwModelGroup.findInterface(1,
                                    Integer.parseInt(unitNumber), intNo);
                        } else if (hwType == 19
                                       || hwType == 22) {
                            final int intNo = Integer.parseInt(interfaceNumber) + 16;
                            modelObj = (ModelObjectImpl) myHwModelGroup.findInterface(1,
                                    Integer.parseInt(unitNumber), intNo);
                        }
                    }
                    else if (clkProtocol.equals("clkPDH") || clkProtocol.equals("clkSDH")) {
                        modelObj = (ModelObjectImpl) myHwModelGroup.findInterface(1,
                                Integer.parseInt(unitNumber), Integer.parseInt(interfaceNumber));
                    }
                    if(null != modelObj){
                        final RecoveredClockImpl recoveredClock = new RecoveredClockImpl(null, mySyncModelGroup);
                        //Deactivate the copy and paste creation mechanism.
                        recoveredClock.clearCopyFlag();
                        String priority = synchroSource.getParameter("priority").getValue();
                        recoveredClock.setPriorityImpl(Integer.parseInt(priority));
                        recoveredClock.setAssociatedModelObjectImpl(modelObj.getPrimaryObjectId());
                        recoveredClock.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(recoveredClock));

                        // An unparsable ssmEnabled value is ignored, and the clock keeps its
                        // default. An unparsable ssmTimeout, by contrast, throws
                        // NumberFormatException out of the method.
                        if ((synchroSource.getParameter("ssmEnabled"))
                                != null) {
                            try {
                                String boolString = synchroSource
                                        .getParameter("ssmEnabled").getValue();
                                boolean ssmEnabled = readBooleanParameter(boolString);
                                recoveredClock.setSsmEnabledImpl(ssmEnabled);
                            } catch (Exception e) {
                                // Use default
                            }
                        }

                        if ((synchroSource.getParameter("ssmTimeout"))
                                != null) {
                            String ssmTimeout = synchroSource.getParameter("ssmTimeout").getValue();
                            recoveredClock.setSsmTimeoutImpl(Integer.parseInt(ssmTimeout));
                        }

                        final SynchronizationImpl synchro = (SynchronizationImpl)mySyncModelGroup.getSynchronization();
                        synchro.addTimingSourceImpl(recoveredClock);
                        myRoot.addObject(recoveredClock);
                    }
                }
            }
        }
    }

    /**
     * Idempotent: the existing synchronization object is reused, and a new one is created and
     * registered with both the model group and the root only when absent.
     */
    private SynchronizationImpl createSynchronization() {
        SynchronizationImpl synchro = (SynchronizationImpl)mySyncModelGroup.getSynchronization();
        if (null == synchro) {
            synchro = new SynchronizationImpl();
            synchro.clearCopyFlag();
            synchro.setObjectId(mySyncModelGroup.getDataMapper().createObjectId(synchro));
            synchro.setModelGroup(mySyncModelGroup);
            mySyncModelGroup.setSynchronization(synchro);
            myRoot.addObject(synchro);
        }
        return synchro;
    }

    /**
     * If the system time object is not yet in the root, the offline model is built once and the
     * lookup is retried. The result can still be null if the offline model does not create that
     * object.
     */
    private SystemTimeImpl createSystemTime() {
        SystemTimeImpl systemTime =
                (SystemTimeImpl)(Object)myRoot.getObject("DN:IPNO-1/INTP-1");
        if (systemTime == null) {
            mySystemTimeModelGroup.getDataMapper().createOfflineModel();
            systemTime = (SystemTimeImpl)(Object)myRoot.getObject("DN:IPNO-1/INTP-1");
        }
        return systemTime;
    }


    private void readTRDE(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("TRDE") &&
                isOperationAttributeCorrect(mo)){
            String moid = convertRelativeDNtoLMOID( mo.getDistName() );

            TrafficDescriptorImpl td = new TrafficDescriptorImpl(moid, myAtmModelGroup);
            myAtmModelGroup.getDataMapper().setDefaultValues(td);
            // deactivate new MO creation event
            td.clearCopyFlag();

            // An unparsable id falls back to 0 silently. No error or flag is raised.
            int tdId = 0;
            String strId = RamlUtilities.getIdFromLocalMOID(moid);
            try {
                tdId = Integer.parseInt(strId);
            } catch(Exception e) {}
            td.setIdImpl( tdId );

            try {
                // NOTE: conformance definition is read first, before peak cell rate
                this.readTrdeConformanceDefinition(mo, td);
                this.readTrdePeakCellRate(mo, td);
                this.readTrdeUserLabel(mo, td);
                this.readTrdeUbrPlusParameters(mo, td);
            } catch(Exception e){
                return;
            }



            // check does exist more than 16 same type
            // default value (1) is taken because this method is called before actual one
            // is added and counted
            int countSameType = 1;
            // The count starts at 1 because td is not yet in the group, so it counts itself. With
            // 16 existing descriptors of the same conformance definition, the count reaches 17 and
            // td is rejected. Existing descriptors are compared only on conformance definition,
            // not on service category.
            for( TrafficDescriptor existing : (List<TrafficDescriptor>) (List) myAtmModelGroup.getTrafficDescriptors() ) {
                if ( existing.getConformanceDefinition() == td.getConformanceDefinition() ) {
                    countSameType++;

                    if ( countSameType > 16 ) {
                        myContext.addRaw("Max. 16 Traffic Descriptors are supported per service category.",
                                mo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                        myLogger.error( "Max 16 TRDEs are supported per service category." );
                        myContentIncorrectFlag = true;
                        return;
                    }
                }
            }


            myAtmModelGroup.addTrafficDescriptor(td);
            myRoot.addObject(td);
        }
    }


    private void readTrdeUbrPlusParameters(RAMLManagedObject mo,
            TrafficDescriptorImpl td) throws Exception {
        // minDesiredCellRate
        if ( mo.getParameter( "minDesiredCellRate") != null ) {
            int minDesiredCellRate = Integer.parseInt( mo.getParameter("minDesiredCellRate").getValue() );

            // The check accepts 0..144896 although the message says 36..144896. A non-numeric
            // value throws NumberFormatException, which readTRDE also catches, but without setting
            // the flag.
            if ( minDesiredCellRate < 0 ||
                    minDesiredCellRate > 144896) {
                myLogger.error( "TRDE minDesiredCellRate parameter not in range: " +
                        mo.getParameter("minDesiredCellRate").getValue() +
                        "; range 36..144896" );
                myContentIncorrectFlag = true;
                throw new Exception("TRDE minDesiredCellRate parameter not in range: 36..144896");
            }

            td.setDesiredCellRateImpl(minDesiredCellRate);
        }

        // ubrShare
        if ( mo.getParameter( "ubrShare" ) != null ) {
            int ubrShare = Integer.parseInt(mo.getParameter("ubrShare").getValue());

            if ( ubrShare < 1 || ubrShare > 1000 ) {
                myLogger.error( "TRDE ubrShare parameter not in range: " +
                        mo.getParameter("ubrShare").getValue() +
                        "; range 1..1000" );
                myContentIncorrectFlag = true;
                throw new Exception("TRDE ubrShare parameter not in range: 1..1000");
            }

            td.setUbrShareImpl(ubrShare);
        }
    }


    private void readTrdeUserLabel(RAMLManagedObject mo,
            TrafficDescriptorImpl td) throws Exception {
        RAMLParameter userLabelParam = mo.getParameter( "userLabel");
        if ( userLabelParam != null ) {
            String userLabel = userLabelParam.getValue();

            // Labels over 20 characters are dropped without an error. So the length limit passed
            // to validateIdParameter only ever sees labels within it.
            if ( userLabel.length() > 20 ) {
                // labels longer than 20 characters are ignored
                return;
            }

            if ( validateIdParameter( "userLabel of TRDE", userLabel, 20 ) ) {
                td.setUserLabelImpl(userLabel);
            } else {
                // A label with bad characters is reported but does not set the content-incorrect
                // flag, and the TRDE is still added.
                myContext.add("userLabel",
                        "Incorrect characters used in the User label parameter.",
                        mo.getDistName(),
                        ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }

        }
    }


    private void readTrdePeakCellRate(RAMLManagedObject mo,
            TrafficDescriptorImpl td) throws Exception{
        // peakCellRate
        RAMLParameter peakCellRateParam = mo.getParameter( "peakCellRate" );
        if ( peakCellRateParam != null ) {
            int peakCellRate = Integer.parseInt(peakCellRateParam.getValue());

            if (peakCellRate < 36 || peakCellRate > 144896) {
                myLogger.error( "TRDE peakCellRate parameter not in range: " +
                        peakCellRateParam.getValue() +
                        "; range 36..144896");
                this.myContentIncorrectFlag = true;

                throw new Exception( "TRDE peakCellRate parameter not in range: 36..144896");
            }

            td.setPeekCellRateImpl(peakCellRate);
        }
    }

    private void readTrdeConformanceDefinition(RAMLManagedObject mo,
            TrafficDescriptorImpl td) throws Exception {
        // conformance definition
        RAMLParameter definitonParam = mo.getParameter( "conformanceDefinition");
        if ( definitonParam != null ) {
            Integer conformanceDefinition = myConformanceDefinitionScfToModelMap.get(definitonParam.getValue());

            if (conformanceDefinition == null) {
                myLogger.error( "TRDE conformanceDefinition parameter has invalid value: " +
                        definitonParam.getValue() );
                this.myContentIncorrectFlag = true;
                throw new Exception("TRDE conformanceDefinition parameter has invalid value");
            } else {
                td.setConformanceDefinitionImpl( conformanceDefinition );

                // service category is 16 unless the conformance definition is 1
                td.setServiceCategoryImpl( 16 );
                if ( conformanceDefinition.intValue() == 1) {
                    td.setServiceCategoryImpl( 1 );
                }
            }

        }
    }

    private void readVPCT(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("VPCT") &&
                isOperationAttributeCorrect(mo)){

            String localMoid = convertRelativeDNtoLMOID( mo.getDistName() );

            VirtualPathImpl vp = new VirtualPathImpl( new ObjectIdCollection(localMoid), myAtmModelGroup);
            // deactivate new MO creation event
            vp.clearCopyFlag();

            int id;
            try {
                // The VPI is taken from the id part of the local MOID, not from a parameter. Both
                // a parse failure and an out-of-range value drop the VPCT.
                id = Integer.parseInt(RamlUtilities.getIdFromLocalMOID(localMoid));
            } catch (Exception e) {
                // id can't be parsed
                myLogger.error("VPI parsing failed for VPCT object; Distname: " + localMoid );
                this.myContentIncorrectFlag = true;
                return;
            }

            if ( id < 0 || id > 255) { // vp id is always in the range 0-255
                myLogger.error("VPI is not in range for VPCT object; Distname: " + localMoid);
                this.myContentIncorrectFlag = true;
                return;
            }

            vp.setVpiImpl(id);

            //setting the traffic descriptor id
            readAndSetTrafficDescriptorId( mo, vp );

            // The parent ATM interface must already be in the root, so TCTT objects have to be
            // read before their VPCTs. The traffic descriptor must resolve too, so TRDE objects
            // must come first.
            String parentDN = RamlUtilities.getParentLocalMoid( localMoid );
            AtmInterfaceImpl ai = (AtmInterfaceImpl)myRoot.getObject(parentDN);
            if(null != ai && vp.getTrafficDescriptor() != null){
                vp.setAtmInterfaceImpl(ai);
                ai.addVirtualPath(vp);
                myRoot.addObject(vp);
            }
            else{
                if(ai == null){
                    myContext.addRaw("Missing ATM interface (TCTT) for VPCT object.",
                            mo.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
                } else {
                    String errorMessage = "Missing Traffic Descriptor (TRDE) for VPCT object.";
                    myContext.addRaw("trafficDescriptorId",errorMessage,
                            mo.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
                }
                myContentIncorrectFlag = true;
                myLogger.error( "ATM IF or TRDE object not found for VPCT." + localMoid );
            }
        }
    }

    private void readTCTT(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("TCTT") &&
                isOperationAttributeCorrect(mo)){
            String localMoid = convertRelativeDNtoLMOID( mo.getDistName() );
            AtmInterfaceImpl ai = (AtmInterfaceImpl)myRoot.getObject(localMoid);
            if(null != ai){
                RAMLParameter param = mo.getParameter("enableTcttDisabledAlarm");
                if(null != param){
                    String enable = param.getValue();
                    try {
                        ai.setDisabledAlarmEnabledImpl( readBooleanParameter(enable) );
                    } catch (Exception e) {
                        this.myContentIncorrectFlag = true;
                        myLogger.error("enableTcttDisabledAlarm has invalid value: " + param.getValue()
                                + "Valid values: true, false, 1, 0");
                    }
                }
            } else {
                // If no ATM interface exists yet, one is created according to the parent type in
                // the MOID. PWTIP is tested before PPTT/SVTT and IMAG. In this branch,
                // enableTcttDisabledAlarm is not applied.
                if (localMoid.contains("PWTIP")) {
                    createPSNTunnelAssociatedAtmInterface(localMoid);
                }
                else if (localMoid.contains("PPTT") ||
                         localMoid.contains("SVTT")) {
                    createPhysicalInterfaceAssociatedAtmInterface(localMoid);
                }
                else if (localMoid.contains("IMAG")) {
                    createIMAGAssociatedAtmInterface(localMoid);
                }
            }
        }
    }
	
		
	private void createPSNTunnelAssociatedAtmInterface(String SdhInterfaceDn) {
		AtmModelDataMapper dataMapper=(AtmModelDataMapper) myAtmModelGroup.getDataMapper();
		AtmInterfaceImpl atmInterfaceImpl;
		AccessProfileImpl accProfileImpl;
		// The ATM interface keeps the SDH DN as its own id, while its interface reference is the
		// rewritten DN. The access profile below is named after the SDH DN plus "/ACCP-1".
		atmInterfaceImpl= new AtmInterfaceImpl(SdhInterfaceDn, myAtmModelGroup);
		dataMapper.setDefaultValues(atmInterfaceImpl);
		atmInterfaceImpl.clearCopyFlag();
		StringBuffer dnBuffer=new StringBuffer(SdhInterfaceDn);
		// The first eight characters of the SDH interface DN are replaced, so the DN must be at
		// least eight characters long. The result becomes the DN of the interface that this ATM
		// interface refers to.
		dnBuffer.replace(0, 8, "DN:PWNE-1/");
		atmInterfaceImpl.setInterface(dnBuffer.toString());		
		myAtmModelGroup.addAtmInterface(atmInterfaceImpl);
		myRoot.addObject(atmInterfaceImpl);
		
		accProfileImpl = new AccessProfileImpl(SdhInterfaceDn + "/ACCP-1",
				myAtmModelGroup);
		dataMapper.setDefaultValues(accProfileImpl);
		// This is the largest egressBandwidth that readACCP accepts for a PSN tunnel: 128 steps of
		// 1132 = 144896.
		accProfileImpl.setBandwidthImpl(144896);
		accProfileImpl.setAtmInterface(atmInterfaceImpl);
		atmInterfaceImpl.setAccessProfile(accProfileImpl);
		accProfileImpl.clearCopyFlag();
		myRoot.addObject(accProfileImpl);
	}

	private void createPhysicalInterfaceAssociatedAtmInterface(
			String physicalInterfaceDn) {
		
		Interface physIntf = null;
		AtmInterfaceImpl atmInterfaceImpl;
		AccessProfileImpl accProfileImpl;
		String interfaceDn;
		StringBuffer dnBuffer=new StringBuffer(physicalInterfaceDn);
		// The first eight characters are replaced by "DN:" to form the root key of the physical
		// interface.
		dnBuffer.replace(0, 8, "DN:");
		
		AtmModelDataMapper dataMapper=(AtmModelDataMapper) myAtmModelGroup.getDataMapper();
		
		// SVTT and SDHIF DNs always map to the hardware interface found at (1, 1, 1), not to a
		// root lookup.
		if ((dnBuffer.toString().contains("SVTT"))||(dnBuffer.toString().contains("SDHIF"))) {
			// SDHIF or SVTT processing
			physIntf = myHwModelGroup.findInterface(1, 1, 1);
		} else {
			interfaceDn=dnBuffer.toString();
			physIntf=(Interface) myRoot.getObject(interfaceDn);
		}
		// The interface is set to defaults before its access profile is created from it. Both have
		// their copy flags cleared before they are registered.
		atmInterfaceImpl= dataMapper.createAtmInterface(physIntf);
		dataMapper.setDefaultValues(atmInterfaceImpl);		
		accProfileImpl = dataMapper.createAccessProfile(atmInterfaceImpl);
		atmInterfaceImpl.clearCopyFlag();
		accProfileImpl.clearCopyFlag();
		myAtmModelGroup.addAtmInterface(atmInterfaceImpl);
		myRoot.addObject(atmInterfaceImpl);
		myRoot.addObject(accProfileImpl);
	}

	private void createIMAGAssociatedAtmInterface(String imagDn) {
		
		AtmInterfaceImpl atmInterfaceImpl;
		AccessProfileImpl accProfileImpl;
		ImaGroupImpl imagImpl=null;
		StringBuffer dnBuffer=new StringBuffer(imagDn);
		// The same eight-character prefix rewrite is used to look up the IMA group in the root.
		dnBuffer.replace(0, 8, "DN:");
		imagImpl=(ImaGroupImpl) myRoot.getObject(dnBuffer.toString());
		AtmModelDataMapper dataMapper=(AtmModelDataMapper) myAtmModelGroup.getDataMapper();
		atmInterfaceImpl= dataMapper.createAtmInterface(imagImpl);
		dataMapper.setDefaultValues(atmInterfaceImpl);		
		accProfileImpl = dataMapper.createAccessProfile(atmInterfaceImpl);
		atmInterfaceImpl.clearCopyFlag();
		accProfileImpl.clearCopyFlag();
		myAtmModelGroup.addAtmInterface(atmInterfaceImpl);
		myRoot.getModelRootImpl().addObject(atmInterfaceImpl);
		myRoot.getModelRootImpl().addObject(accProfileImpl);

	}


	/**
	 * Parses ACCP managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with ACCP MO class
	 */
	private void readACCP(RAMLManagedObject aRamlMo) {
		String localMOID;
		String parentLocalMOID;
		RAMLParameter ramlParam;
		AccessProfileImpl accProfileImpl;
		AtmInterfaceImpl atmInterfaceImpl;
		// Objects of any other class are skipped, as are objects whose operation attribute does
		// not pass isOperationAttributeCorrect.
		if ((aRamlMo.getMOClass()).equals("ACCP")) {
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				parentLocalMOID = RamlUtilities.getParentLocalMoid(localMOID);
				// The parent ATM interface must already be registered in the root. If it is
				// missing, the ACCP object is dropped without setting the error flag.
				atmInterfaceImpl = (AtmInterfaceImpl) myRoot.getObject(parentLocalMOID);
				if (atmInterfaceImpl != null) {
					ramlParam = aRamlMo.getParameter("egressBandwidth");
					if (null != ramlParam) {
						// The profile is taken from the parent ATM interface, not created here.
						// That means the interface's creation must have already attached one.
						accProfileImpl = (AccessProfileImpl) atmInterfaceImpl.getAccessProfile();
						if (localMOID.contains("PWTIP")) {
							String value= ramlParam.getValue();
							try {
								int k = Integer.parseInt(value);
								// A PSN tunnel's bandwidth must be a whole multiple of 1132 within
								// 1132..144896. For example 2264 is accepted, while 2000 and 0 are
								// rejected. A non-numeric value fails in parseInt and takes the
								// same error path.
								if ((k%1132)!=0) {
									throw new Exception("egressBandwidth has to be in 1132 steps");
								} else if ((k<1132) ||(k>144896)) {
									throw new Exception("egressBandwidth range 1132...144896");
								}
								accProfileImpl.setBandwidthImpl(Integer.parseInt(ramlParam
										.getValue()));
							} catch (Exception e) {
								myLogger.error("ACCP egressBandwidth parameter has invalid value. egressBandwidth range for PSN Tunnel is 1132..144896, step 1132" + 
												"Value: " + value);
								myContentIncorrectFlag=true;
							}
						} else if ((atmInterfaceImpl.getAssociatedInterface()) instanceof SdhInterface) {
							String value= ramlParam.getValue();
							try {
								int k = Integer.parseInt(value);
								if ((k<36) ||(k>144896)) {
									throw new Exception("egressBandwidth range 36...144896");
								}
								accProfileImpl.setBandwidthImpl(k);
							} catch (Exception e) {
								myLogger.error("ACCP egressBandwidth parameter has invalid value. egressBandwidth range for SDH IF is 36..144896, step 1"+
										"Value: " + value);
								myContentIncorrectFlag=true;
							}							
						}
					}
				}
			}
		}
	}

	/**
	 * Parses INTP managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with INTP MO class
	 */
	private void readINTP(RAMLManagedObject aRamlMo) {
		SystemTimeImpl systemTimeImpl;
		IpAddress ipAddressImpl;
		String paramValue;
		RAMLList ramlList;
		Vector<RAMLParameter> params;
		if ((aRamlMo.getMOClass()).equals("INTP")) {
				// A system time object is created for every INTP object, even when it has no
				// ntpServers list.
				systemTimeImpl = createSystemTime();
				ramlList = aRamlMo.getList("ntpServers");
				if (ramlList != null) {
					if (ramlList instanceof RAMLParameterList) {
						RAMLParameterList paramList = (RAMLParameterList) ramlList;
						params = (Vector<RAMLParameter>) (Vector) paramList.getParameters();
						// Each server is handled on its own. A bad address sets the error flag and
						// skips only that entry, so the servers before and after it are still
						// read.
						for (RAMLParameter parameter:params){
							try {
								NtpServerImpl ntpServerImpl = new NtpServerImpl(null, mySystemTimeModelGroup);
								ntpServerImpl.clearCopyFlag();
								paramValue = parameter.getValue();
								validateIpAddress(paramValue, "ntpServers", aRamlMo.getDistName());
								ipAddressImpl = new IpAddress(paramValue);
								ntpServerImpl.setIpAddressImpl(ipAddressImpl);
								ntpServerImpl.setObjectId(mySystemTimeModelGroup
										.getDataMapper().createObjectId(ntpServerImpl));
								// A server whose object id is already in the root is treated as a
								// duplicate and is not added again.
								if(myRoot.getObject(ntpServerImpl.getObjectId())==null)
								{
									systemTimeImpl.addNtpServer(ntpServerImpl);
									myRoot.addObject(ntpServerImpl);
								}
							} catch (Exception e) {
								myContentIncorrectFlag=true;
								myLogger.error("Address parsing failed for NTP IP Address.",e);
							}
						}
					}
				}
		}
	}

	private void readAndSetTrafficDescriptorId(RAMLManagedObject aRamlMo,
			VirtualPathImpl aVptImpl) {
		RAMLParameter ramlParam = aRamlMo.getParameter("trafficDescriptorId");
		if (null != ramlParam) {
			// The TRDE is looked up by "DN:TRDE-" plus the raw id. An unknown id sets a null
			// descriptor without logging anything.
			String trafficDescriptorDn = "DN:TRDE-"
					+ ramlParam.getValue();
			aVptImpl.setTrafficDescriptorImpl(((TrafficDescriptorImpl) myRoot.getObject(trafficDescriptorDn)));
		} else {
			myLogger.error("trafficDescriptorId parameter missing for VPCT. TRDE is mandatory for VPCT.");
			myContentIncorrectFlag=true;
		}
	}

	/**
	 * Parses VPTT managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo VPTT MO class
	 */
	private void readVPTT(RAMLManagedObject aRamlMo) {
		String localMOID;
		VirtualPathImpl vptImpl;
		if ((aRamlMo.getMOClass()).equals("VPTT")) {
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				vptImpl = findVirtualPath(aRamlMo);
				if(vptImpl != null){
					((ObjectIdCollection) vptImpl.getObjectId()).add(localMOID);
				} else {
					myContext.addRaw("Missing Virtual Path (VPCT) for VPTT object.", aRamlMo.getDistName(),
						ValidationContext.ErrorType.INCORRECT_PARAMETER);
					myContentIncorrectFlag=true;
					myLogger.error("VPCT not found for VPTT."+localMOID);
				}
			}
		}
	}

	
	private VirtualPathImpl findVirtualPath(RAMLManagedObject aRamlMo) {
		String aVpttDistName = aRamlMo.getDistName();
		String id = null;
		String parentId = null;
		String grandParentId = null;
		String parentDistName;
		String grandParentDistName;

		id = Integer.toString(getLastIdFromLocalMOID(aVpttDistName));
		// Each step cuts the DN at its last dash, so the DN needs at least three dash-separated
		// levels. Otherwise lastIndexOf returns -1 and substring throws.
		parentDistName = aVpttDistName.substring(0, aVpttDistName.lastIndexOf('-'));
		parentId = Integer.toString(getLastIdFromLocalMOID(parentDistName));
		grandParentDistName = parentDistName.substring(0, parentDistName.lastIndexOf('-'));
		grandParentId = Integer.toString(getLastIdFromLocalMOID(grandParentDistName));

		if (grandParentId != null && parentId != null && id != null) {
			// The VPTT DN's last three numeric ids are turned into a VPCT suffix. For example
			// "...-1-2-3" gives "-1-2/VPCT-3". The first virtual path in iteration order whose
			// primary id ends with it is returned.
			String toFind = "-" + grandParentId + "-" + parentId + "/VPCT-" + id;
			for (AtmInterfaceImpl atmInterface : (List<AtmInterfaceImpl>) (List) myAtmModelGroup.getAtmInterfaces()) {
				for (VirtualPathImpl virtualPath : (List<VirtualPathImpl>) (List) atmInterface.getVirtualPaths()) {
					String pidString = (String) virtualPath.getPrimaryObjectId();
					if (pidString.endsWith(toFind)) {
						return virtualPath;
					}
				}
			}
			return null;
		}
		return null;
	}

	private VirtualChannelImpl findVirtualChannel(RAMLManagedObject aRamlMo) {
		String aVCCTDistName = aRamlMo.getDistName();
		String vpi = null;
		String vpiHex = null;
		String vciHex = null;
		String vci = null;
		String parentDistName = null;
		String parentId = null;
		String grandParentDistName = null;
		String grandParentId = null;
		int dashIndex;
		int dashIndexVptt;
		// the last id holds the VPI (2 hex digits) followed by the VCI (3 hex digits)
		dashIndex = aVCCTDistName.lastIndexOf('-');
		// The five characters after the last dash are read as two hex digits of VPI and three of
		// VCI. For example "-01020" gives VPI "01" = 1 and VCI "020" = 32. Fewer than five
		// characters after the dash throw StringIndexOutOfBoundsException, and non-hex digits
		// throw NumberFormatException. Neither is caught here.
		vpiHex = aVCCTDistName.substring(dashIndex+1,dashIndex+3);
		vciHex = aVCCTDistName.substring(dashIndex+3,dashIndex+6);
		vpi = Integer.toString(Integer.parseInt(vpiHex, 16));
		vci = Integer.toString(Integer.parseInt(vciHex, 16));
		
		parentDistName = aVCCTDistName.substring(0, aVCCTDistName.lastIndexOf('-'));
		dashIndexVptt = parentDistName.lastIndexOf('-');
		
		parentId = Integer.toString(getLastIdFromLocalMOID(parentDistName));
		grandParentDistName = parentDistName.substring(0, parentDistName.lastIndexOf('-'));
		grandParentId = Integer.toString(getLastIdFromLocalMOID(grandParentDistName));
		if (grandParentId != null && parentId != null && vpi != null && vci != null) {
				// The id is matched by suffix only, with decimal VPI and VCI. The first virtual
				// channel on any ATM interface whose primary id ends this way is returned, so the
				// iteration order of interfaces and paths decides between duplicates.
				String toFind = "VPTT-" + grandParentId + "-" + parentId + "-" + vpi + "/VCCT-" + vci;
				for(AtmInterfaceImpl atmInterface : (List<AtmInterfaceImpl>) (List) myAtmModelGroup.getAtmInterfaces()){
					for(VirtualPathImpl virtualPath : (List<VirtualPathImpl>) (List) atmInterface.getVirtualPaths()){
							for(VirtualChannelImpl virtualChannel : (List<VirtualChannelImpl>) (List) virtualPath.getVirtualChannels()){
								String pidString = (String) virtualChannel.getPrimaryObjectId();
								if (pidString.endsWith(toFind)) {
									return virtualChannel;
								}
							}
					}					
				}
				return null;
		}
		return null;
	}

	/**
	 * Parses VCCT managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with VCCT MO class
	 */
	private void readVCCT(RAMLManagedObject aRamlMo) {
		String localMOID;
		VirtualChannelImpl vccImpl;
		VirtualPathImpl vptImpl;
		String parentVpct;
		if ((aRamlMo.getMOClass()).equals("VCCT")) {
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				vccImpl = new VirtualChannelImpl(new ObjectIdCollection(localMOID),
						myAtmModelGroup);
				vccImpl.clearCopyFlag();
				// VCI must parse and lie in 32..4095. For example 31 or 4096 rejects the whole
				// VCCT object before any lookup.
				int vci=-1;
				try {
					vci = Integer.parseInt(RamlUtilities
							.getIdFromLocalMOID(localMOID));
				} catch (Exception e) {
					myLogger.error("VCI parsing failed for VCCT object; Distname: " + localMOID);
					myContentIncorrectFlag=true;
					return;
				}
				if ((vci<32) || (vci>4095)) {
					myLogger.error("VCI is not in range for VCCT object; Distname: " + localMOID);
					myContentIncorrectFlag=true;
					return;					
				}
				vccImpl.setVciImpl(vci);
				readAndSetTrafficDescriptorId(aRamlMo, vccImpl);
				parentVpct = RamlUtilities.getParentLocalMoid(localMOID);
				vptImpl = (VirtualPathImpl) myRoot.getObject(parentVpct);
				// A channel is linked and registered only when its parent path carries a VPTT id
				// and a traffic descriptor was resolved. Otherwise each missing part is reported
				// separately.
				if(vptImpl != null && isVpttTerminated(vptImpl) && vccImpl.getTrafficDescriptor() != null){
					vccImpl.setVirtualPathImpl(vptImpl);
					vptImpl.addVirtualChannel(vccImpl);
					myRoot.addObject(vccImpl);
				} else {
					if(vptImpl == null || !isVpttTerminated(vptImpl)){
							myContext.addRaw("Missing Virtual Path (VPTT) for VCCT object.", aRamlMo.getDistName(),
								ValidationContext.ErrorType.INCORRECT_PARAMETER);
					}
					if(vccImpl.getTrafficDescriptor() == null){
							myContext.addRaw("trafficDescriptorId", "Missing Traffic Descriptor (TRDE) for VCCT object.", aRamlMo.getDistName(),
								ValidationContext.ErrorType.INCORRECT_PARAMETER);
					}
					myLogger.error("VPTT or TRDE modelobject not found for VCCT."+localMOID);					
					myContentIncorrectFlag=true;
					return;
				}
			}
		}
	}

	private void readAndSetTrafficDescriptorId(RAMLManagedObject aRamlMo,
			VirtualChannelImpl aVccImpl) {
		RAMLParameter ramlParam = aRamlMo.getParameter("trafficDescriptorId");
		if (null != ramlParam) {
			String trafficDescriptorDn = "DN:TRDE-"
					+ ramlParam.getValue();
			// An unknown TRDE id leaves the descriptor null, and readVCCT then rejects the
			// channel.
			aVccImpl.setTrafficDescriptorImpl(((TrafficDescriptorImpl) myRoot.getObject(trafficDescriptorDn)));
		} else {
			myContentIncorrectFlag=true;
			myLogger.error("TRDE not found for VCCT.");
		}
	}

	/**
	 * Parses A2ST managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with A2ST MO class
	 */
	private void readA2ST(RAMLManagedObject aRamlMo) {
		String localMOID;
		Aal2SigImpl a2StImpl;
		VirtualChannelImpl vccImpl;
		if((aRamlMo.getMOClass()).equals("A2ST")){
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				vccImpl = findVirtualChannel(aRamlMo);
				// Signalling can be attached only to a channel whose id collection contains a VCTT
				// id.
				if(vccImpl != null && isVcttTerminated(vccImpl) && localMOID != null){
					a2StImpl = new Aal2SigImpl(localMOID, myAtmModelGroup,vccImpl);
					a2StImpl.clearCopyFlag();
					vccImpl.setVcTermination(a2StImpl);
					readStcAlarmEnable(aRamlMo, a2StImpl);
					readDestEndPointAddress(aRamlMo, a2StImpl);
					myRoot.addObject(a2StImpl);
				} else {
					myContext.addRaw("Missing Virtual Channel (VCTT) for A2ST object.", aRamlMo.getDistName(),
						ValidationContext.ErrorType.INCORRECT_PARAMETER);
					myContentIncorrectFlag=true;
					myLogger.error("VCTT not found for A2ST."+localMOID);
				}
			}
		}
	}


	private boolean isVcttTerminated(
			VirtualChannelImpl vccImpl) {
		return (vccImpl.getObjectId()).toString().contains("VCTT");
	}

	private boolean isVpttTerminated(VirtualPathImpl vptImpl) {
		return (vptImpl.getObjectId()).toString().contains("VPTT");
	}

	private void readStcAlarmEnable(RAMLManagedObject aRamlMo,
			Aal2SigImpl a2StImpl) {
		// False is set first so that a missing, null or invalid value still leaves a defined
		// state.
		a2StImpl.setStcAlarmEnabledImpl(false);
		RAMLParameter ramlParam = aRamlMo.getParameter("stcAlarmEnable");
		if (ramlParam != null) {
			if(ramlParam.getValue()!=null){
				try {
					a2StImpl.setStcAlarmEnabledImpl(readBooleanParameter(ramlParam
							.getValue()));
				} catch (Exception e) {
					// the default value (false) stays
					myContentIncorrectFlag=true;
					myLogger.error("stcAlarmEnable has invalid value: "+ramlParam
							.getValue()+" Valid values: true, false, 1, 0");
				}
			}			
		}
	}


	/**
	 * Parses A2UT managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with A2UT MO class
	 */
	private void readA2UT(RAMLManagedObject aRamlMo) {
		String localMOID;
		Aal2UserPathImpl a2UtImpl;
		String parentLocalMOID;
		Aal2SigImpl a2StImpl;
		VirtualChannelImpl vccImpl;
		if((aRamlMo.getMOClass()).equals("A2UT")){
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				vccImpl = findVirtualChannel(aRamlMo);
				if(vccImpl != null && isVcttTerminated(vccImpl) && localMOID != null){
					a2UtImpl = new Aal2UserPathImpl(localMOID, myAtmModelGroup,vccImpl);
					a2UtImpl.clearCopyFlag();
					// Defaults are applied before pid and QoS are read, so a parse failure keeps
					// the default values. The path is still linked afterwards.
					myAtmModelGroup.getDataMapper().setDefaultValues(a2UtImpl);
					try {
						readPid(aRamlMo, a2UtImpl);
						readAal2UserPathQoS(aRamlMo,a2UtImpl);
					} catch (Exception e) {
						myContentIncorrectFlag=true;
						myLogger.error("pid value or parsing of Qos for Aal2userpath failed. ", e);
					}
					parentLocalMOID = RamlUtilities.getParentLocalMoid(localMOID);
					a2StImpl = (Aal2SigImpl) myRoot.getObject(parentLocalMOID);
					// The parent A2ST must already be in the root. Without it the user path is
					// dropped and no error is raised.
					if (a2StImpl != null) {
						vccImpl.setVcTermination(a2UtImpl);
						a2UtImpl.setAal2Sig(a2StImpl);
						a2StImpl.addAal2UserPath(a2UtImpl);
						myRoot.addObject(a2UtImpl);
					}
				} else {
					myContext.addRaw("Missing Virtual Channel (VCTT) for A2UT object.", aRamlMo.getDistName(),
						ValidationContext.ErrorType.INCORRECT_PARAMETER);
					myContentIncorrectFlag=true;
					myLogger.error("VCTT not found for A2UT."+localMOID);
				}
			}
		}
	}

	private void readPid(RAMLManagedObject ramlMo, Aal2UserPathImpl a2UtImpl) throws Exception {
		RAMLParameter ramlParam = ramlMo.getParameter("pid");
		if(null != ramlParam){
			// The accepted pid range is 0..99999999. A non-numeric value throws from parseInt, and
			// the caller catches it.
			int pid = Integer.parseInt(ramlParam.getValue());
			if(pid < 0 || pid > 99999999){
				throw new Exception("Range validation failed for parsing of Aal2UserPath pid value !!");
			}
			a2UtImpl.setPathIdImpl(pid);
		}
	}

	private void readAal2UserPathQoS(RAMLManagedObject ramlMo, Aal2UserPathImpl a2UtImpl) throws Exception {
		List<Integer> queueWeight = new ArrayList<Integer>();
		RAMLParameter ramlParam1 = ramlMo.getParameter("queue2Weight");
		RAMLParameter ramlParam2 = ramlMo.getParameter("queue3Weight");
		RAMLParameter ramlParam3 = ramlMo.getParameter("queue4Weight");
		// All three weights must be present, or the QoS stays unchanged.
		if (null != ramlParam1 && null != ramlParam2 && null != ramlParam3) {
			int queue2Weight = Integer.parseInt(ramlParam1.getValue());
			int queue3Weight = Integer.parseInt(ramlParam2.getValue());
			int queue4Weight = Integer.parseInt(ramlParam3.getValue());
			if ((queue2Weight < 1 && queue2Weight > 1000) ||
					(queue3Weight < 1 && queue3Weight > 1000) ||
					(queue4Weight < 1 && queue4Weight > 1000)){
				throw new Exception("Range validation failed for parsing of queueWeight of Aal2UserPath !!");
			}
			// Queue 1 is always given weight 0, so list index n-1 holds the weight of queue n.
			queueWeight.add(0);
			queueWeight.add(queue2Weight);
			queueWeight.add(queue3Weight);
			queueWeight.add(queue4Weight);
			a2UtImpl.setQoSConfigurationQueueImpl(queueWeight);
		}
	}

	private void readDestEndPointAddress(RAMLManagedObject aRamlMo,
			Aal2SigImpl a2StImpl) {
		RAMLParameter ramlParam = aRamlMo.getParameter("AAL2EndAddress");
		// A missing parameter and a value that fails validateA2EA both set the error flag. In
		// either case no end point address is set.
		if (ramlParam != null && validateA2EA(ramlParam.getValue())) {
			a2StImpl.setEndPointAddressImpl(ramlParam.getValue());
		} else {
			myContentIncorrectFlag=true;
			myLogger.error("Mandatory AAL2EndAddress parameter not found for A2ST.");
		}
	}

    private void readANBA(RAMLManagedObject anba) {
        if(anba.getMOClass().equals("ANBA") && isOperationAttributeCorrect(anba)) {
            String id = convertRelativeDNtoLMOID(anba.getDistName());
            VirtualChannelImpl vctt = findVirtualChannel(anba);
            RAMLParameter nbapType = anba.getParameter("nbapType");
            // All four must be present before any termination is built; only a missing or
            // unterminated VCTT adds a validation message, while a missing nbapType or id is only
            // flagged and logged.
            if(vctt == null || !isVcttTerminated(vctt) || nbapType == null || id == null) {
                // error
                if(vctt == null || !isVcttTerminated(vctt))
                {
                    myContext.addRaw("Missing Virtual Channel (VCTT) for ANBA object.", anba.getDistName(), ErrorType.INCORRECT_PARAMETER);
                }
                myContentIncorrectFlag = true;
                myLogger.error("VCTT not found for ANBA or nbapType parameter missing." + id);
                return;
            }
            // Each nbapType branch checks the transport mode first and then a one-instance limit;
            // only when both pass is the termination created, bound to the VCTT and added to the
            // root.
            if(nbapType.getValue().equals("C_NBAP")) {
                // C_NBAP and D_NBAP are refused in I-HSPA mode, while the Iur and Iu-PS planes
                // below are refused outside it.
                if(myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Common NBAP Iub termination is not supported in I-HSPA transport.", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Common NBAP Iub Termination is not supported in the I-HSPA transport mode.");
                    return;
                }
                if (!(myAtmModelGroup.getIubTerminations(CNbapImpl.class).isEmpty())) {
                    myContext.add("", "Max. one Common NBAP Iub termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Common NBAP Iub termination is supported.");
                    return;
                }
                CNbapImpl cnbap = new CNbapImpl(id, myAtmModelGroup, vctt);
                // The copy flag is cleared on every new termination, as it is for the IpNe created
                // in readIPNO.
                cnbap.clearCopyFlag();
                vctt.setVcTermination(cnbap);
                myRoot.addObject(cnbap);
            } else if(nbapType.getValue().equals("D_NBAP")) {
                if(myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Dedicated NBAP Iub termination is not supported in I-HSPA transport.", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Dedicated NBAP Iub Termination is not supported in the I-HSPA transport mode.");
                    return;
                }
                if (!(myAtmModelGroup.getIubTerminations(DNbapImpl.class).isEmpty())) {
                    myContext.add("", "Max. one Dedicated NBAP Iub termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Dedicated NBAP Iub termination is supported.");
                    return;
                }
                DNbapImpl dnbap = new DNbapImpl(id, myAtmModelGroup, vctt);
                dnbap.clearCopyFlag();
                vctt.setVcTermination(dnbap);
                myRoot.addObject(dnbap);
            } else if(nbapType.getValue().equals("IUR_C_PLANE")) {
                if(!myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType","Iur control plane termination is not supported without I-HSPA adapter (FHA).",anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Iur control plane termination is not supported without I-HSPA adapter (FHA).");
                    return;
                }
                if (isIupsIurTerminationAlreadyCreated(IurControlPlaneImpl.class)) {
                    myContext.add("", "Max. one Iur control plane termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Iur control plane termination is supported.");
                    return;
                }
                IurControlPlaneImpl ucp = new IurControlPlaneImpl(id, myAtmModelGroup, vctt);
                ucp.clearCopyFlag();
                vctt.setVcTermination(ucp);
                myRoot.addObject(ucp);
            } else if(nbapType.getValue().equals("IUR_U_PLANE")) {
                if(!myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Iur user plane termination is not supported without I-HSPA adapter (FHA).", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Iur user plane termination is not supported without I-HSPA adapter (FHA).");
                    return;
                }
                if (isIupsIurTerminationAlreadyCreated(IurUserPlaneImpl.class)) {
                    myContext.add("", "Max. one Iur user plane termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Iur user plane termination is supported.");
                    return;
                }
                IurUserPlaneImpl uup = new IurUserPlaneImpl(id, myAtmModelGroup, vctt);
                uup.clearCopyFlag();
                vctt.setVcTermination(uup);
                myRoot.addObject(uup);
            } else if(nbapType.getValue().equals("IUPS_C_PLANE")) {
                if(!myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Iu-PS control plane termination is not supported without I-HSPA adapter (FHA).", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Iu-PS control plane termination is not supported without I-HSPA adapter (FHA).");
                    return;
                }
                if (isIupsIurTerminationAlreadyCreated(IuPsControlPlaneImpl.class)) {
                    myContext.add("", "Max. one Iu-PS control plane termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Iu-PS control plane termination is supported.");
                    return;
                }
                IuPsControlPlaneImpl ucp = new IuPsControlPlaneImpl(id, myAtmModelGroup, vctt);
                ucp.clearCopyFlag();
                vctt.setVcTermination(ucp);
                myRoot.addObject(ucp);
            } else if(nbapType.getValue().equals("IUPS_U_PLANE")) {
                if(!myDcnModelGroup.isIHspaUsed()) {
                    myContext.addRaw("nbapType", "Iu-PS user plane termination is not supported without I-HSPA adapter (FHA).", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Iu-PS user plane termination is not supported without I-HSPA adapter (FHA).");
                    return;
                }
                if (isIupsIurTerminationAlreadyCreated(IuPsUserPlaneImpl.class)) {
                    myContext.add("", "Max. one Iu-PS user plane termination is supported.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Max. one Iu-PS user plane termination is supported.");
                    return;
                }
                IuPsUserPlaneImpl uup = new IuPsUserPlaneImpl(id, myAtmModelGroup, vctt);
                uup.clearCopyFlag();
                vctt.setVcTermination(uup);
                myRoot.addObject(uup);
            } else if(nbapType.getValue().equals("AA0") ||
                      nbapType.getValue().equals("AA1") ||
                      nbapType.getValue().equals("AA2") ||
                      nbapType.getValue().equals("AA3") ||
                      nbapType.getValue().equals("AA4") ||
                      nbapType.getValue().equals("AA5") ||
                      nbapType.getValue().equals("AA6") ||
                      nbapType.getValue().equals("AA7")) {

                // The cast and the later getActualType call assume rack 1 holds a unit at position
                // 1; a missing unit would fail here with an exception.
                UnitImpl mwfb = (UnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(1);
                // Rack 1 unit 1 must have actual type 18 or 21, and I-HSPA release 3 must be
                // supported and on; failing either rejects every AA0 to AA7 value.
                if(!((mwfb.getActualType() == 18) || (mwfb.getActualType() == 21)) || !ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup)) {
                    myContext.addRaw("nbapType", "AA terminations are supported only for FTLB unit in I-HSPA mode.", anba.getDistName(), ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("AA terminations are supported only for FTLB unit in I-HSPA mode.");
                    return;
                }
                // The AA id comes from the static theAaTerminationId map keyed by the "AAx" value;
                // if that key is missing, get returns null and unboxing it to int throws a
                // NullPointerException.
                if (isAaTerminationAlreadyCreated(theAaTerminationId.get(nbapType.getValue()))) {
                    myContext.add("", "Only one "+nbapType.getValue()+" termination can be configured at a time.", "FTM-1", ErrorType.INCOMPLETE_CONFIGURATION);
                    myContentIncorrectFlag = true;
                    myLogger.error("Only one <AAx> termination can be configured at a time.");
                    return;
                }
                // The same map lookup supplies the AA termination id, so "AA3" and the id checked
                // just above always refer to the same entry.
                AaTerminationImpl aa0 = new AaTerminationImpl(theAaTerminationId.get(nbapType.getValue()), id, myAtmModelGroup, vctt);
                aa0.clearCopyFlag();
                vctt.setVcTermination(aa0);
                myRoot.addObject(aa0);
            } else {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported nbapType parameter value: " + nbapType.getValue() +
                        " Supported values: C_NBAP, D_NBAP, IUR_C_PLANE, IUR_U_PLANE, IUPS_C_PLANE, IUPS_U_PLANE, AA0 - AA7");
            }
        }
    }

    /**
     * Reports whether a termination of exactly this class, or a subclass, already exists, so each
     * Iu-PS or Iur plane type is created at most once.
     */
    private <T extends IuPsIurTermination> boolean isIupsIurTerminationAlreadyCreated(Class<T> clazz) {
        // The raw List cast only changes the compile-time element type; each element is still
        // checked with isInstance, so terminations of other classes are skipped.
        for (IuPsIurTermination term : (List<IuPsIurTermination>) (List) myAtmModelGroup.getIuPsIurTerminations()) {
            if (clazz.isInstance(term)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether an AA termination with this numeric id already exists; AA0 to AA7 each allow
     * one instance.
     */
    private boolean isAaTerminationAlreadyCreated(int aaId)
    {
        for (AaTermination aa : (List<AaTermination>) (List) myAtmModelGroup.getAaTerminations())
        {
            if (aaId == aa.getAaTerminationId()) return true;
        }
        return false;
    }

    /**
     * Reads the IPNO object into the DCN model. Address readers run before the IpNe block, so
     * their results do not depend on the IpNe existing, and the subnet route check runs last even
     * if the IpNe block fails.
     */
    private void readIPNO(RAMLManagedObject ipno) {
        if(ipno.getMOClass().equals("IPNO") && isOperationAttributeCorrect(ipno)) {
            // FTM
            if (FlagManager.isApplicationAddressesSupported()) {
                readApplicationBindingMapAddress(ipno, "U_PLANE", "UserPlane1IpInfo");
                readApplicationBindingMapAddress(ipno, "U_PLANE2", "UserPlane2IpInfo");
                readApplicationBindingMapAddress(ipno, "C_PLANE", "ControlPlaneIpInfo");
                readApplicationBindingMapAddress(ipno, "S_PLANE", "SynchronizationPlaneIpInfo");
                readApplicationBindingMapAddress(ipno, "M_PLANE", "BtsMplaneIpInfo");
                readApplicationBindingMapAddress(ipno, "CES", "CesOverPsnIpInfo");
            }

            readFtmAddress(ipno);
            // BTS
            readBtsAddress(ipno);
            readBtsId(ipno);
            // RNC
            readRncAddress(ipno);
            // IHSPA
            readIhspaAddress(ipno);
            // MWR
            if (isFlexBusUnitInstalled()) {
                readMwrAddress(ipno);
            }
            // RET1ipAddr
            readRet1IpAddr(ipno);

            try {
                // The IpNe is created with default values and an object id when the model has none
                // yet, so later setters always have a target.
                IpNeImpl ipne = (IpNeImpl)myDcnModelGroup.getIpNe();
                if (ipne == null)
                {
                    ipne = new IpNeImpl(null, myDcnModelGroup);
                    ipne.clearCopyFlag();
                    myDcnModelGroup.getDataMapper().setDefaultValues(ipne);
                    myDcnModelGroup.getDataMapper().createObjectId(ipne);
                    myDcnModelGroup.addDcnModelObject(ipne);
                }

                readIPNO_genMtuSize(ipno, ipne);

                // transportMode
                RAMLParameter transportModeParam = ipno.getParameter("transportMode");
                if(transportModeParam != null) {
                    String transportMode = transportModeParam.getValue();

                    // A true result means the mode was rejected for the installed submodule and a
                    // message was already added, so no mode is set. A false result lets the value
                    // be mapped, and any unknown string is flagged.
                    if(!validateTransportModeAgainstUnitType(transportMode)) {
                        if(transportMode.equals("AtmOverEthernet"))
                            ipne.setTransportModeImpl(IpNe.TransportMode.ATM_OVER_ETHERNET);
                        else if(transportMode.equals("DualIub"))
                            ipne.setTransportModeImpl(IpNe.TransportMode.DUAL_IUB);
                        else if(transportMode.equals("IubIP"))
                            ipne.setTransportModeImpl(IpNe.TransportMode.IUB_IP);
                        else {
                            myContentIncorrectFlag = true;
                            myLogger.error("Unsupported IPNO transportMode parameter value.");
                        }
                    }
                }

                //omsTls
                RAMLParameter omsTlsParam = ipno.getParameter("omsTls");
                if(omsTlsParam != null) {
                    // The value is upper-cased to match the OmsTls enum constants; a value with no
                    // matching constant makes Enum.valueOf throw, which the catch below turns into
                    // the incorrect-content flag.
                    String omsTls = omsTlsParam.getValue().toUpperCase();
                    ipne.setOmsTlsImpl(Enum.valueOf(IpNe.OmsTls.class, omsTls));
                }

                //icmpResponseEnabled
                RAMLParameter icmpResponseEnabledParam = ipno.getParameter("icmpResponseEnabled");
                if(icmpResponseEnabledParam != null) {
                    // Boolean.valueOf gives true only for "true" in any case; every other value,
                    // including empty, gives false.
                    ipne.setBtsFirewallIcmpRespEnabledImpl(Boolean.valueOf(icmpResponseEnabledParam.getValue()));
                }

                //iHSPA mode
                if(ipno.getParameter("iHSPAmode") != null){
                    String parValue = ipno.getParameter("iHSPAmode").getValue();

                    // Enabling is refused without an FTLB unit. Disabling is refused when the BTS
                    // is already in I-HSPA mode and this is not a prevalidation, and the mode is
                    // then forced to stay on.
                    if (!isFtlbUnitInstalled() && parValue.equals("enabled")) {
                        myContext.addRaw("iHSPAmode", "The I-HSPA mode activation flag parameter is supported only for FTLB unit.", ipno.getDistName(), ErrorType.INCORRECT_PARAMETER);
                    } else
                        if (!isPrevalidation() && isBtsInIhspaMode() && parValue.equals("disabled")) {
                            myContext.addRaw("iHSPAmode", "The I-HSPA mode disabling is not supported via commissioning wizard. Mode switch back to WCDMA mode is supported only by setting FTM to factory defaults state via FTM web page.", ipno.getDistName(), ErrorType.INCORRECT_PARAMETER);
                            ipne.setIHSPAmodeImpl(true); // Keep I-HSPA Mode enable
                        } else {
                            ipne.setIHSPAmodeImpl(parValue.equals("enabled")? true : false);
                        }
                }

                //iHSPAParameters
                RAMLList ihspaParList = ipno.getList("iHSPAAdapterCommissioningParameter");
                if (ihspaParList != null) {
                    // Only a plain parameter list is read; the values are copied in order, and any
                    // other list kind is ignored.
                    if (ihspaParList instanceof RAMLParameterList) {
                        int eleCount = ((RAMLParameterList) ihspaParList).getParameters().size();

                        List<String> cmdParVal = new ArrayList<String>();
                        for (int i=0; i<eleCount; i++) {
                            cmdParVal.add(((RAMLParameterList) ihspaParList).getParameters().get(i).getValue());
                        }
                        ipne.setIhspaCwPara(cmdParVal);
                    }
                }
            } catch (Exception e) {
                // Any exception in the IpNe block, including a bad enum value, stops the rest of
                // the block, so later parameters stay unset.
                myContentIncorrectFlag = true;
                myLogger.error("Address parsing failed for IpNe. ", e);
            }
            ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).checkBtsSubnetIpRoute(null, myDcnModelGroup.getIpNe());
        }
    }

    /**
     * Reads the I-HSPA state from the running application's model, not from myDcnModelGroup.
     */
    private boolean isBtsInIhspaMode() {
        return ModelHelper.isIHspaRel3SupportedAndOn((DcnModelGroup)((EmMainControl) PoseidonRuntime.getRuntime().getApplication(EmMainControl.class)).getModelRoot().getModelGroup(DcnModelGroup.class));
    }

    private void readApplicationBindingMapAddress(RAMLManagedObject ipno, String applicationParam, String ipInfoName) {
        // The IpInfo is cast and used without a null check; if no IpInfo has this name, the first
        // matching item fails with a NullPointerException.
        IpInfoImpl ipInfo = (IpInfoImpl) myDcnModelGroup.findIpInfo(ipInfoName);

        RAMLList bindingMap = ipno.getList("applicationBindingMap");
        if (bindingMap != null)
        {
            if (bindingMap instanceof RAMLItemList) {
                // The raw Vector cast only changes the compile-time element type; non-RAMLItem
                // lists are skipped by the instanceof check above.
                Vector<RAMLItem> applicationItems = (Vector<RAMLItem>) (Vector) ((RAMLItemList)bindingMap).getItems();
                for (RAMLItem applicationItem: applicationItems) {
                    RAMLParameter application = applicationItem.getParameter("application");
                    RAMLParameter ipAddr = applicationItem.getParameter("ipAddr");
                    if ((application != null) && (ipAddr != null)) {
                        if (applicationParam.equals(application.getValue())) {
                            String value = ipAddr.getValue();
                            if (!value.equals("") && !value.equals("0.0.0.0")) {
                                ipInfo.setPublicIpAddressImpl(new IpAddress(value));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the MTU only when it parses and lies in 576 to 1500 inclusive. For example, 1500 is
     * accepted, while 1501 or "abc" sets the incorrect-content flag and leaves the MTU unchanged.
     */
    private void readIPNO_genMtuSize(RAMLManagedObject ipno, IpNeImpl ipne) {
    	//genMtuSize
        RAMLParameter genMtuSizeParam = ipno.getParameter("mtu");
        if(genMtuSizeParam != null) {
            try {
                int genMtuSize = Integer.parseInt(genMtuSizeParam.getValue());
                if (!(genMtuSize < 576 || genMtuSize > 1500))
                {
                    ipne.setMtuSizeImpl(genMtuSize);
                }
                else
                {
                    // The out-of-range case is thrown into the same catch as a parse failure, so
                    // both are reported the same way.
                    throw new Exception("Range validation failed for IPNO globalMtu");
                }
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Range validation failed for parsing of globalMtu of IPNO", e);
            }
        }
    }

    /**
     * Returns true when the transport mode is not allowed for the unit at rack 1 position 1, after
     * adding a validation message. A missing unit or an allowed mode returns false.
     */
    private boolean validateTransportModeAgainstUnitType(String transportMode) {

        Unit tsub = myHwModelGroup.findUnit(1, 1);
        if(tsub != null) {
            int tsubType = tsub.getActualType();
            switch(tsubType) {
                case 8:
                case 10:
                case 11:
                case 12:
                case 15:
                    // For unit types 8, 10, 11, 12 and 15, DualIub and IubIP are rejected;
                    // AtmOverEthernet and all other values fall through to false.
                    if(transportMode.equals("DualIub")) {
                        myContext.add("transportMode", "Dual Iub transport mode is not supported in the "+
                                GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), tsubType)+" transport submodule.", "FTM-1/IPNO-1", ErrorType.INCORRECT_PARAMETER);
                        myLogger.error("Dual Iub transport mode is not supported in the "+
                                GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), tsubType) +" transport sub-module.");
                        return true;
                    }
                    else if (transportMode.equals("IubIP")) {
                        myContext.add("transportMode", "Iub IP transport mode is not supported in the "+
                                GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), tsubType)+" transport submodule.", "FTM-1/IPNO-1", ErrorType.INCORRECT_PARAMETER);
                        myLogger.error("Iub IP transport mode is not supported in the "+
                                GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), tsubType) +" transport sub-module.");
                        return true;
                    }
                // The falls through from the listed types when neither rejected mode matches.
                default:
            }
        }
        return false;
    }

    /**
     * Reads TMPAR managed object
     * @param object TMPAR object
     */
    private void readTMPAR(RAMLManagedObject object)
    {
        // Objects of another class, or whose operation attribute is rejected, are ignored without
        // flagging the content.
        if (object.getMOClass().equals("TMPAR") && isOperationAttributeCorrect(object))
        {
            // An existing IpNe is reused, so TMPAR values overwrite fields of that object instead
            // of creating a second one.
            IpNeImpl ipNe=(IpNeImpl)myDcnModelGroup.getIpNe();
            if(ipNe==null)
            {
                // A new IpNe gets default values and an object id before it is registered, so any
                // parameter missing from the file keeps its default.
                ipNe = new IpNeImpl(null, myDcnModelGroup);
                ipNe.clearCopyFlag();
                myDcnModelGroup.getDataMapper().setDefaultValues(ipNe);
                myDcnModelGroup.getDataMapper().createObjectId(ipNe);
                myDcnModelGroup.addDcnModelObject(ipNe);
            }
            // Each parameter reader catches its own failures, so one bad value does not stop the
            // readers that follow.
            readTMPAR_minUDPPort(object,ipNe);
            readTMPAR_minSCTPPort(object,ipNe);
            readTMPAR_cacCommittedBitRate(object,ipNe);
            readTMPAR_dcnCommittedBitRate(object,ipNe);
            readTMPAR_signallingCommittedBitRate(object,ipNe);
            readTMPAR_NatAddress(object,ipNe);
            readTMPAR_farEndSctpAddress(object,ipNe);
            readTMPAR_farEndSctpSubnet(object,ipNe);
        }
    }
    private void readTMPAR_signallingCommittedBitRate(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("signallingCommittedBitRate");
        if(param!=null)
        {
            try
            {
                // A non-numeric value throws NumberFormatException. It is caught below in the same
                // way as an out-of-range value, so the setter is not called and the model keeps
                // its earlier value.
                int s=Integer.parseInt(param.getValue());
                if(s<50 || s>1000)
                {
                    throw new Exception("Range validation failed for TMPAR signallingCommittedBitRate");
                }
                // The stored value is the file value times 1000, e.g. 50 becomes 50000. The
                // 50...1000 range keeps the product well within int.
                ipNe.setSignallingBiteRateImpl(s*1000);
            }
            catch(Exception ex)
            {
                // A rejected parameter only marks the content as incorrect. The other TMPAR
                // parameters are still read.
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of signallingCommittedBitRate of TMPAR", ex);
            }
        }
    }
    private void  readTMPAR_dcnCommittedBitRate(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("dcnCommittedBitRate");
        if(param!=null)
        {
            try
            {
                int s=Integer.parseInt(param.getValue());
                if(s<50 || s>1000)
                {
                    throw new Exception("Range validation failed for TMPAR dcnCommittedBitRate");
                }
                // Same scaling as the signalling rate: a file value of 1000 becomes 1000000.
                ipNe.setDcnBiteRateImpl(s*1000);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of dcnCommittedBitRate of TMPAR", ex);
            }
        }
    }
    private void readTMPAR_cacCommittedBitRate(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("cacCommittedBitRate");
        if(param!=null)
        {
            try
            {
                int s=Integer.parseInt(param.getValue());
                // The FTxA check runs before the general range check, so a value above 99900 with
                // an FTxA unit installed gets its own validation message as well as the flag and
                // log entry.
                validateCacCommittedBitRateValueForFTxAunit(object, "cacCommittedBitRate", s);
                if(s<400 || s>999900)
                {
                    throw new Exception("Range validation failed for TMPAR cacCommittedBitRate");
                }
                // The file value is multiplied by 1000 after the range check, so the largest
                // value, 999900, is stored as 999900000 and still fits in an int.
                ipNe.setCacCommittedBitRateImpl(s*1000);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of cacCommittedBitRate of TMPAR", ex);
            }
        }
    }

    /**
     * Validates cac committed bit rate value so that it's in range for FTxA transport unit.
     *
     * @param object Managed object being parsed.
     * @param paramName Attribute name.
     * @param value Attribute value.
     * @throws Exception if required range is not satisfied.
     */
    private void validateCacCommittedBitRateValueForFTxAunit(RAMLManagedObject object, String paramName, int value) throws Exception
    {
        // When no FTxA unit is installed, no extra limit applies and only the caller's range check
        // is used.
        if(!isFtxAUnitInstalled())
        {
            return;
        }
        // 99900 is the upper limit here and the general check below allows up to 999900, so for
        // FTxA units the accepted range narrows to 400...99900.
        if(value > 99900)
        {// The maximum acc committed bit rate value that is allowed for FTxA transport unit is 99,9M.
            // The validation message is added only when a unit is found at position (1, 1); the
            // exception is thrown either way, so the value is rejected even without a message.
            Unit unit = myHwModelGroup.findUnit(1, 1);
            if(unit != null)
            {
                int type = unit.getActualType();
                myContext.addRaw("Parameter "+paramName+" is out of range. The maximum supported value for the "
                                    + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), type)
                                    + " transport submodule is 99.9 Mbit/s.",
                                    object.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }
            throw new Exception("cacCommittedBitRate range for FTxA units is 400...99900 kbps");
        }
    }
    private void readTMPAR_minSCTPPort(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("minSCTPPort");
        if(param!=null)
        {
            try
            {
                int s=Integer.parseInt(param.getValue());
                // The lower bound 49152 is the start of the dynamic port range.
                if(s<49152 || s>65534)
                {
                    throw new Exception("Range validation failed for TMPAR minSCTPPort");
                }
                ipNe.setMinSctpPortImpl(s);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of minSCTPPort of TMPAR", ex);
            }
        }
    }
    private void readTMPAR_minUDPPort(RAMLManagedObject object,IpNeImpl ipNe)
    {
        RAMLParameter param=object.getParameter("minUDPPort");
        if(param!=null)
        {
            try
            {
                int s=Integer.parseInt(param.getValue());
                // The upper bound is lower than the SCTP one. Any value outside 49152...63047 is
                // rejected.
                if(s<49152 || s>63047)
                {
                    throw new Exception("Range validation failed for TMPAR minUDPPort");
                }
                ipNe.setMinUdpPortImpl(s);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Range validation failed for parsing of minUDPPort of TMPAR", ex);
            }
        }
    }

    /**
     * Reads AMGR managed object
     * @param object AMGR object
     */
    private void readAMGR(RAMLManagedObject object)
    {
        // As with TMPAR, only AMGR objects with an accepted operation attribute are read.
        if (object.getMOClass().equals("AMGR") && isOperationAttributeCorrect(object))
        {
            // The account manager is fetched or created before any parameter is read, so it exists
            // even when the AMGR object carries no LDAP parameters.
            AccountManagerImpl accMgr = createAccountManager();

            if(object.getParameter("primaryLdapServer")!=null)
            {
                try
                {
                    String ldapAddess=object.getParameter("primaryLdapServer").getValue();
                    if(!ldapAddess.equals("") && !ldapAddess.equals("0.0.0.0"))
                    {
                        validateIpAddress(ldapAddess, "primaryLdapServer", object.getDistName());
                        accMgr.setPrimaryLdapIpAddressImpl(new IpAddress(ldapAddess));
                    }

                    // The port is parsed inside the same try block as the address. If the address
                    // fails validation, the port is not read either.
                    if(object.getParameter("primaryLdapPort")!=null)
                    {
                        int port=Integer.parseInt(object.getParameter("primaryLdapPort").getValue());
                        // Valid ports are 1...65535. Zero and negative values are rejected.
                        if(port<1 || port>65535)
                        {
                            throw new Exception("primaryLdapPort range validation failed");
                        }
                        accMgr.setPrimaryLdapIpPortImpl(port);
                    }
                }
                catch(Exception ex)
                {
                    myContentIncorrectFlag=true;
                    myLogger.error("Address parsing or port parsing failed for primary LDAP. ",ex);
                }
            }

            //ldap conn type
            if(null != object.getParameter("ldapConnectionType"))
            {
                // The value must match a constant name of LdapConnType exactly. This call is
                // outside the try block above.
                accMgr.setLdapConnTypeImpl(Enum.valueOf(AccountManager.LdapConnType.class,object.getParameter("ldapConnectionType").getValue()));
            }
        }
    }

    /**
     * Creates account manager.
     *
     * @return Account manager.
     */
    private AccountManagerImpl createAccountManager()
    {
        AccountManagerImpl accMgr = (AccountManagerImpl)mySecurityModelGroup.getAccountManager();
        if (accMgr == null)
        {
            // If no account manager exists yet, the offline model is created first, and the
            // manager is then fetched again from the group.
            mySecurityModelGroup.getDataMapper().createOfflineModel();
            accMgr = (AccountManagerImpl)mySecurityModelGroup.getAccountManager();
        }
        return accMgr;
    }

    /**
     * Reads I-HSPA public address
     * @param root_data Root object to get the data from.
     */
    private void readIhspaAddress(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("ihspaIpAddr")!=null)
        {
            // A new IpInfo is created on every call. It is added to the model only if every step
            // in the try block succeeds.
            IpInfoImpl ihspa_info = (IpInfoImpl)myDcnModelGroup.createIpInfo("IHspaIpInfo");
            ihspa_info.clearCopyFlag();
            try
            {
                String pub = root_data.getParameter("ihspaIpAddr").getValue();
                validateIpAddress(pub, "ihspaIpAddr", root_data.getDistName());

                if(isFtlbUnitInstalled() && !pub.equals("0.0.0.0"))
                {
                    myContext.addRaw("ihspaIpAddr",
                                     "I-HSPA IP address parameter is not supported for FTLB unit." +
                                         " I-HSPA mode activation flag with FTLB unit defines whether the BTS shall be operated in I-HSPA mode.",
                                     root_data.getDistName(),
                                     ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    // Throwing here skips registration of ihspa_info. The object was created but
                    // is never added to the model.
                    throw new Exception("The I-HSPA IP address parameter is not supported for FTLB unit.");
                }
                else if(!isFtlbUnitInstalled() && !pub.equals("0.0.0.0") && myFtmVersion.isEqualOrNewerThan("6.0"))
                {
                    myContext.addRaw("ihspaIpAddr",
                                     "I-HSPA IP address parameter is not supported since WN6.0 EP1." +
                                         " I-HSPA rel2 support is discontinued since WN6.0 EP1 release.",
                                         root_data.getDistName(),
                                     ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    throw new Exception("I-HSPA IP address parameter is not supported since WN6.0 EP1. I-HSPA rel2 support is discontinued since WN6.0 EP1 release.");
                }

                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    ihspa_info.setPublicIpAddressImpl(new IpAddress(pub));
                }

                if(null != root_data.getParameter("ftmNetmask"))
                {
                    String netmask = root_data.getParameter("ftmNetmask").getValue();
                    // The netmask is applied only when a public address was stored above, because
                    // an empty address makes getPublicIpAddress() empty.
                    if(netmask != null && !netmask.equals("0.0.0.0") && !ihspa_info.getPublicIpAddress().isEmpty())
                    {
                        ihspa_info.setNetmaskImpl(SubnetMask.getByString(netmask));
                    }
                }
                myDcnModelGroup.getDataMapper().createObjectId(ihspa_info);
                myDcnModelGroup.addDcnModelObject(ihspa_info);
                myRoot.addObject(ihspa_info);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for IHSPA poolInfo. ", e);
            }
        }
    }

    /**
     * Reads RET1 ip address
     * @param root_data Root object to get the data from.
     */
    private void readRet1IpAddr(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("ret1IpAddr")!=null)
        {
            IpInfoImpl ret1_info = (IpInfoImpl)myDcnModelGroup.createIpInfo("Ret1IpInfo");
            ret1_info.clearCopyFlag();
            try
            {
                String pub = root_data.getParameter("ret1IpAddr").getValue();
                validateIpAddress(pub, "ret1IpAddr", root_data.getDistName());
                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    ret1_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                myDcnModelGroup.getDataMapper().createObjectId(ret1_info);
                myDcnModelGroup.addDcnModelObject(ret1_info);
                myRoot.addObject(ret1_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for RET1 poolInfo.", ex);
            }
        }
    }

    /**
     * Reads MWR ip address
     * @param root_data Root object to get the data from.
     */
    private void readMwrAddress(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("flexBusIpAddr")!=null)
        {
            IpInfoImpl mwr_info = (IpInfoImpl)myDcnModelGroup.createIpInfo("MwrIpInfo");
            mwr_info.clearCopyFlag();
            try
            {
                String pub = root_data.getParameter("flexBusIpAddr").getValue();
                validateIpAddress(pub, "flexBusIpAddr", root_data.getDistName());
                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    mwr_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                myDcnModelGroup.getDataMapper().createObjectId(mwr_info);
                myDcnModelGroup.addDcnModelObject(mwr_info);
                myRoot.addObject(mwr_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for MWR poolInfo. ", ex);
            }
        }

    }
    /**
     * Reads RNC ip address
     * @param root_data Root object to get the data from.
     */
    private void readRncAddress(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("rncIpAddr")!=null)
        {
            IpInfoImpl rnc_info = (IpInfoImpl)myDcnModelGroup.createIpInfo("RncIpInfo");
            rnc_info.clearCopyFlag();
            try
            {
                String pub = root_data.getParameter("rncIpAddr").getValue();
                validateIpAddress(pub, "rncIpAddr", root_data.getDistName());
                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    rnc_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                rnc_info.setNetmaskImpl(SubnetMask.getByString("128.0.0.0"));
                myDcnModelGroup.getDataMapper().createObjectId(rnc_info);
                myDcnModelGroup.addDcnModelObject(rnc_info);
                myRoot.addObject(rnc_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for RNC poolInfo. ", ex);
            }
        }
    }

    /**
     * Reads btsIpAddr
     * @param root_data Root object to get the data from.
     */
    private void readBtsAddress(RAMLManagedObject root_data)
    {
        // The BTS address is read only when ftmNetmask is also present, because its netmask comes
        // from the TRS info.
        if(root_data.getParameter("btsIpAddr")!=null &&
           root_data.getParameter("ftmNetmask")!=null)
        {
            // BtsIpInfo is looked up rather than created, so it must already exist in the DCN
            // group.
            IpInfoImpl bts_info = (IpInfoImpl)myDcnModelGroup.findIpInfo("BtsIpInfo");
            try
            {
                String pub = root_data.getParameter("btsIpAddr").getValue();
                validateIpAddress(pub, "btsIpAddr", root_data.getDistName());

                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    bts_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                // The BTS netmask is copied from TrsIpInfo. readFtmAddress has to run first for
                // the file's netmask to be used here; otherwise the earlier TRS netmask is copied.
                IpInfoImpl trsInfo = (IpInfoImpl)myDcnModelGroup.findIpInfo("TrsIpInfo");
                if(trsInfo!=null && trsInfo.getNetmask()!=null)
                {
                    bts_info.setNetmaskImpl(trsInfo.getNetmask());
                }
                if(root_data.getParameter("btsId") != null)
                {
                    String btsId = root_data.getParameter("btsId").getValue();
                // An invalid BTS id only flags the content. The address and netmask set above are
                // still registered.
                if(validateBtsId(btsId))
                {
                    bts_info.setDeviceIdImpl(btsId);
                }
                else
                {
                    myContentIncorrectFlag=true;
                }
                }
                myDcnModelGroup.getDataMapper().createObjectId(bts_info);
                myDcnModelGroup.addDcnModelObject(bts_info);
                myRoot.addObject(bts_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for BTS poolInfo. ", ex);
            }
        }
    }

    /**
     * Reads btsId
     * @param root_data Root object to get the data from.
     */
    private void readBtsId(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("btsId")!=null)
        {
            // Like readBtsAddress, this updates the existing BtsIpInfo and does not register it
            // again.
            IpInfoImpl bts_info = (IpInfoImpl)myDcnModelGroup.findIpInfo("BtsIpInfo");
            try
            {
                String btsId = root_data.getParameter("btsId").getValue();
                if(validateBtsId(btsId))
                {
                    bts_info.setDeviceIdImpl(btsId);
                }
                else
                {
                    myContentIncorrectFlag=true;
                }
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("BTS Id parsing failed for BTS poolInfo. ", ex);
            }
        }
    }
    /**
     * Reads ftm netmask and adress
     * @param root_data Root object to get the data from.
     */
    private void readFtmAddress(RAMLManagedObject root_data)
    {
        if(root_data.getParameter("ftmIpAddr")!=null &&
           root_data.getParameter("ftmNetmask")!=null)
        {
            // TrsIpInfo is looked up, not created, and is registered again after its fields are
            // updated.
            IpInfoImpl ftm_info = (IpInfoImpl)myDcnModelGroup.findIpInfo("TrsIpInfo");
            try
            {
                String pub = root_data.getParameter("ftmIpAddr").getValue();
                validateIpAddress(pub, "ftmIpAddr", root_data.getDistName());
                if(!pub.equals("") && !pub.equals("0.0.0.0"))
                {
                    ftm_info.setPublicIpAddressImpl(new IpAddress(pub));
                }
                String netmask = root_data.getParameter("ftmNetmask").getValue();
                if(netmask != null && !netmask.equals("0.0.0.0"))
                {
                    if(!netmask.equals("255.255.255.255"))
                    {
                        validateNetmaskAddress(netmask, "ftmNetmask", root_data.getDistName());
                    }
                    ftm_info.setNetmaskImpl(SubnetMask.getByString(netmask));
                }
                myDcnModelGroup.getDataMapper().createObjectId(ftm_info);
                myDcnModelGroup.addDcnModelObject(ftm_info);
                myRoot.addObject(ftm_info);
            }
            catch(Exception ex)
            {
                myContentIncorrectFlag=true;
                myLogger.error("Address parsing failed for TRS poolInfo.", ex);
            }
        }
    }

    /**
     * Reads DHCP client identifiers, hardware identifiers and ranges from IHCP object.
     *
     * @param object IHCP object.
     */
    private void readIHCP(RAMLManagedObject object)
    {
        // Only IHCP objects with an accepted operation attribute are read.
        if (object.getMOClass().equals("IHCP") && isOperationAttributeCorrect(object))
        {
            // The three readers are independent. A failure in one does not stop the others.
            readDhcpClientIdentifiers(object);
            readDhcpHardwareIdentifiers(object);
            readDhcpRangeAddresses(object);
        }
    }

    /**
     * Reads DHCP range addressed. Only the first range item is read.
     * @param object IHCP managed object.
     */
    private void readDhcpRangeAddresses(RAMLManagedObject object)
    {
        RAMLList list_parameter = object.getList("range_identifier");
        if(list_parameter instanceof RAMLItemList)
        {
            RAMLItemList list = (RAMLItemList)list_parameter;
            Iterator iterator = list.getItems().iterator();
            // Only the first range item is used. Any further items are ignored.
            if(iterator.hasNext())
            {
                RAMLItem item = (RAMLItem)iterator.next();
                DhcpIpRangeConfigImpl new_conf = (DhcpIpRangeConfigImpl)myDhcpModelGroup.createIpRangeConfig();
                new_conf.clearCopyFlag();
                try
                {
                    // The start address is set before the end address is validated, so a bad end
                    // address leaves a partly filled object that is never registered.
                    String start_ip = item.getParameter("dhcpRangeStart").getValue();
                    validateIpAddress(start_ip, "dhcpRangeStart", object.getDistName());
                    new_conf.setStartIpAddressImpl(new IpAddress(start_ip));
                    String end_ip = item.getParameter("dhcpRangeEnd").getValue();
                    validateIpAddress(end_ip, "dhcpRangeEnd", object.getDistName());
                    new_conf.setEndIpAddressImpl(new IpAddress(end_ip));
                    myDhcpModelGroup.getDataMapper().createObjectId(new_conf);
                    myDhcpModelGroup.addDhcpConfig(new_conf);
                    myRoot.addObject(new_conf);
                }
                catch(Exception e)
                {
                    myContentIncorrectFlag=true;
                    myLogger.error("Address parsing failed for DHCP range.", e);
                }
            }
        }
    }

    /**
     * Reads DHCP hardware identifier addresses.
     * @param object IHCP managed object.
     */
    private void readDhcpHardwareIdentifiers(RAMLManagedObject object)
    {
        RAMLList list_parameter = object.getList("hardware_identifier");
        if(list_parameter instanceof RAMLItemList)
        {
            RAMLItemList list = (RAMLItemList)list_parameter;
            // Identifiers already seen in this list. A later duplicate is rejected, and the first
            // occurrence is kept.
            Set<String> ids = new HashSet<String>(10);
            // Only one validation message is added per list, however many duplicates there are.
            // Every duplicate is still logged and flagged.
            boolean duplicate_error_set=false;
            for(RAMLItem item : (Vector<RAMLItem>)(Vector)list.getItems())
            {
                // A config object is created for every item, but it is registered only when both
                // its address and its identifier are accepted.
                DhcpHwIdConfigImpl new_conf = (DhcpHwIdConfigImpl)myDhcpModelGroup.createHwIdConfig();
                new_conf.clearCopyFlag();
                try
                {
                    // The IP address is validated before the identifier, so an item with a bad
                    // address is rejected without its identifier being recorded as seen.
                    String ip = item.getParameter("dhcpFixedIpAddress").getValue();
                    validateIpAddress(ip, "dhcpFixedIpAddress", object.getDistName());
                    new_conf.setIpAddressImpl(new IpAddress(ip));
                    String id_num = item.getParameter("dhcpHardwareIdentifier").getValue();
                    // The check is an exact string comparison, so identifiers that differ only in
                    // letter case count as different.
                    if(ids.contains(id_num))
                    {
                        if(!duplicate_error_set)
                        {
                            myContext.addRaw("dhcpHardwareIdentifier",
                                         "The DHCP hardware identifiers have to be unique.",
                                         object.getDistName(),
                                         ValidationContext.ErrorType.INCORRECT_PARAMETER);
                            duplicate_error_set=true;
                        }
                        throw new Exception("DHCP hardware identifiers have to be unique");
                    }
                    ids.add(id_num);
                    new_conf.setIdentifierImpl(id_num);
                    myDhcpModelGroup.getDataMapper().createObjectId(new_conf);
                    myDhcpModelGroup.addDhcpConfig(new_conf);
                    myRoot.addObject(new_conf);
                }
                catch(Exception e)
                {
                    myContentIncorrectFlag=true;
                    myLogger.error("Parsing failed for DHCP HW ID.", e);
                }
            }
        }
    }

    private void readDhcpClientIdentifiers(RAMLManagedObject mo) {
        RAMLList list = mo.getList("client_identifier");
        if (list instanceof RAMLItemList) {
            RAMLItemList items = (RAMLItemList) list;
            Set<String> dhcpClientIdStrings = new HashSet<String>(10);
            boolean error = false;
            Iterator<?> itr = items.getItems().iterator();
            while (itr.hasNext()) {
                RAMLItem item = (RAMLItem) itr.next();
                // The config object is created before parsing. If parsing fails, it is never given
                // an id or added to the group or root.
                DhcpClientIdConfigImpl clientIdConfig = (DhcpClientIdConfigImpl)myDhcpModelGroup.createClientIdConfig();
                clientIdConfig.clearCopyFlag();
                try
                {
                    String ipAddr = item.getParameter("dhcpFixedIpAddress").getValue();
                    validateIpAddress(ipAddr, "dhcpFixedIpAddress", mo.getDistName());
                    clientIdConfig.setIpAddressImpl(new IpAddress(ipAddr));
                    String identifier = item.getParameter("dhcpClientIdentifier").getValue();

                    // A repeated identifier is reported to the validation context only once per
                    // managed object, but every duplicate item is still thrown out through the
                    // catch below.
                    if (dhcpClientIdStrings.contains(identifier)) {
                        // the validation message is reported only once
                        if (!error) {
                            myContext.addRaw("dhcpClientIdentifier",
                                    "The DHCP configuration IDs have to be unique.", 
                                    mo.getDistName(),
                                    ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    		error = true;
                        }
                        throw new Exception("DHCP configuration IDs have to be unique");
                    }
                    dhcpClientIdStrings.add(identifier);
                    clientIdConfig.setIdentifierImpl(identifier);
                    myDhcpModelGroup.getDataMapper().createObjectId(clientIdConfig);
                    myDhcpModelGroup.addDhcpConfig(clientIdConfig);
                    myRoot.addObject(clientIdConfig);
                }
                catch (Exception e)
                {
                    // Any failure marks the whole file content incorrect. Parsing then continues
                    // with the next item rather than stopping.
                    myContentIncorrectFlag = true;
                    myLogger.error("Parsing failed for DHCP client ID.", e);
                }
            }
        }
    }

    private void readIPRT(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("IPRT")) {
            if (isOperationAttributeCorrect(mo)) {
                String moDn = convertRelativeDNtoLMOID(mo.getDistName());
                IpRoutingModelGroupImpl modelGroup = myIpRoutingModelGroup;
                int maxRoutes = 32;
                // This one distinguished name routes the entries into the BTS routing group; every
                // other IPRT goes to the LMP group. Both use the same 32-route limit.
                if (moDn.equals("DN:IPNO-1/IPRT-2")) {
                    modelGroup = myBtsIpRoutingModelGroup;
                }
                RAMLList ramlList = mo.getList("staticRoutes");
                if (ramlList != null && ramlList instanceof RAMLItemList) {
                    readIpRoutes(modelGroup, (RAMLItemList) ramlList, maxRoutes, mo);
                }
            }
        }
    }

    private void readIpRoutes(IpRoutingModelGroupImpl modelGroup, RAMLItemList items,
            int maxRoutes, RAMLManagedObject mo) {
        // move default gateway definition to the end of the list, so that it's not reported
        // as invalid in case the original RAML contains more than the max number of routes
        // and the default gateway is not the first one
        IndirectIpRouteImpl defaultRoute = null;
        List<IndirectIpRouteImpl> routes = new ArrayList<IndirectIpRouteImpl>(40);
        for (int i = 0; i < items.getItems().size(); i++) {
            final RAMLItem item = items.getItems().get(i);
            IndirectIpRouteImpl route = (IndirectIpRouteImpl)modelGroup.createIndirectIpRoute();
            route.clearCopyFlag();
            try
            {
                readIprtRoute(item, route, mo);
                // At most one default gateway is accepted. A second one is logged as a parsing
                // error and dropped, and the first one is kept.
                if (modelGroup.isDefaultGateway(route)) {
                    if (defaultRoute != null) {
                        throw new Exception("only one default gateway permitted");
                    }
                    defaultRoute = route;
                } else {
                    routes.add(route);
                }
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Address parsing failed for IP route", e);
            }
        }

        // Only non-default routes are counted against maxRoutes. Exceeding the limit is only
        // flagged and logged, and every parsed route is still added below.
        if (routes.size() >= maxRoutes) {
            myContentIncorrectFlag = true;
            myLogger.error("File contains more than the maximum allowed routes. Max " + maxRoutes + " routes are supported.");            
        }
        
        if (defaultRoute != null) {
            routes.add(defaultRoute);
        }

        Iterator<IndirectIpRouteImpl> routesItr = routes.iterator();
        while (routesItr.hasNext()) {
            IndirectIpRouteImpl route = routesItr.next();
            // The object id comes from the route's own data, so a route that repeats an earlier
            // one gets an existing id. It is reported and skipped, and the first occurrence stays
            // in the model.
            modelGroup.getDataMapper().createObjectId(route);
            if(myRoot.getObject(route.getObjectId()) != null) {
                myContext.addRaw("The Destination address and Netmask are already in use.",
                        mo.getDistName(),
                        ValidationContext.ErrorType.INCORRECT_PARAMETER);
                continue;
            }
            modelGroup.addIpRoute(route);
            myRoot.addObject(route);
        }
    }

    private void readIprtRoute(RAMLItem item, IndirectIpRouteImpl route, RAMLManagedObject mo) throws Exception,
            UnknownHostException {
        String addr = item.getParameter("destIpAddr").getValue();
        validateIpAddress(addr, "destIpAddr", mo.getDistName());
        route.setDestIpAddrImpl(new IpAddress(addr));
        String mask = item.getParameter("netmask").getValue();
        if(!mask.equals("0.0.0.0") || !addr.equals("0.0.0.0")){
        	validateNetmaskAddress(mask, "netmask", mo.getDistName());
        }
        route.setNetMaskImpl(SubnetMask.getByString(mask));
        addr = item.getParameter("gateway").getValue();
        validateIpAddress(addr, "gateway", mo.getDistName());
        route.setGatewayImpl(new IpAddress(addr));
    }

    private void readIPRM(RAMLManagedObject mo) {
        if (mo.getMOClass().equals("IPRM")) {
            if (isOperationAttributeCorrect(mo)) {
                RAMLList list = mo.getList("RmExceptions");
                if (list != null && list instanceof RAMLItemList) {
                    Iterator<?> iter = ((RAMLItemList) list).getItems().iterator();
                    while (iter.hasNext()) {
                        readIPRMRmException((RAMLItem) iter.next(), mo);
                    }
                }
            }
        }
    }

    private void readIPRMRmException(RAMLItem item, RAMLManagedObject mo) {
        // Items with no sourceOne parameter are treated as LMP exceptions. Items naming another
        // source are ignored.
        if (item.getParameter("sourceOne") != null) {
            if (!item.getParameter("sourceOne").getValue().equals("LMP")) {
                return;
            }
        }

        RmRuleSetImpl ruleSet = getRuleSet("LMP");  // rule sets of the LMP
        if (ruleSet != null) {
            // The check runs before any parsing, so once the rule set holds 32 rules, every
            // further item is rejected and logged.
            if (ruleSet.getRulesImpl().size() == 32) {
                myContentIncorrectFlag = true;
                myLogger.error("Ruleset can contain max 32 rules. Ruleset " + ruleSet.getName() + " already contains 32 rules");
                return;
            }

            RmRuleImpl rule = new RmRuleImpl();
            rule.setModelGroup(myDcnModelGroup);
            // The object id is assigned before the item is parsed. A rule that fails parsing is
            // neither added to the root nor added to the rule set.
            myDcnModelGroup.getDataMapper().createObjectId(rule);

            try {
                String userLabel = item.getParameter("userLabel").getValue();
                validateIprmRmExceptionUserLabel(userLabel);
                rule.setUserLabel(userLabel);

                // first port is left with its default value
                rule.setFirstPort(new RmIpPort());

                // Destination
                String sourceTwo = item.getParameter("sourceTwoDiscr").getValue();
                if (sourceTwo.equals("WILDCARD")) {
                    rule.setSecondIpAddress(new RmIpAddress());
                } else if (sourceTwo.equals("SINGLE")) {
                    String ipAddr = item.getParameter("sourceTwoIpAddr").getValue();
                    validateIpAddress(ipAddr, "sourceTwoIpAddr", mo.getDistName());
                    rule.setSecondIpAddress(new RmIpAddress(new IpAddress(ipAddr)));
                } else if (sourceTwo.equals("RANGE")) {
                    String ipAddr = item.getParameter("sourceTwoIpAddr").getValue();
                    validateIpAddress(ipAddr, "sourceTwoIpAddr", mo.getDistName());
                    String mask = item.getParameter("sourceTwoNetMask").getValue();
                    validateNetmaskAddress(mask, "sourceTwoIpAddr", mo.getDistName());
                    rule.setSecondIpAddress(new RmIpAddress(new IpAddress(ipAddr), SubnetMask.getByString(mask)));
                } else {
                    // Any sourceTwoDiscr other than WILDCARD, SINGLE or RANGE fails the whole
                    // item.
                    throw new Exception();
                }
                // second port is left with its default value
                rule.setSecondPort(new RmIpPort());
                rule.clearCopyFlag();
                myRoot.addObject(rule);
                ruleSet.addRule(rule);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Parameter parsing failed for IPRM filter exception item.", e);
            }
        }
    }

    private void validateIprmRmExceptionUserLabel(String userLabel) {
        if (userLabel.length() > 40) {
            throw new IllegalArgumentException("IPRM Rule User Label length is too long " +
            userLabel.length() + " > " + 40 );
        }
        // Only word characters, whitespace and '|' are allowed. An empty label passes both checks.
        if (!userLabel.matches("^([\\w|\\s])*$"))
        {
            throw new IllegalArgumentException("IPRM Rule User Label contains invalid character(s): \"" + userLabel + "\"");
        }
    }

    private void validateIpAddress(String ipAddress, String parameterName, String mo) throws Exception {
        
        try {
            if (ipAddress != null) {
                // The address must have exactly four dot-separated parts, each 0 to 255. Empty
                // parts and non-numeric parts fail through the parse, and so does a null value.
                // Every failure is reported with the given parameter and managed object name, then
                // rethrown.
                String bytes[] = ipAddress.split("\\.");

                if (bytes.length == 4) {
                    for (String eachByte : bytes) {
                        if(eachByte.trim().length() == 0){
                            throw new Exception("IP address format is not valid !");
                        }
                        int value = Integer.parseInt(eachByte);
                        if (value < 0 || value > 255) {
                            throw new Exception("IP address format is not valid !");
                        }
                    }
                    return;
                }
            }
            
            throw new Exception("IP address format is not valid !");
        }
        catch (Exception e)
        {
            myContext.addRaw(parameterName,
                    "IP address must be in the dotted-decimal format (A.B.C.D).",
                    mo,
                    ValidationContext.ErrorType.INCORRECT_PARAMETER);
            throw e;
        }
    }

    private void validateNetmaskAddress(String netmaskAddress, String parameterName, String mo) throws Exception {
    	// An empty, null or all-zero mask throws here before anything is added to the validation
    	// context, so callers see only the exception.
    	if (netmaskAddress == null || netmaskAddress.length() == 0 || netmaskAddress.equals("0.0.0.0")){
    		throw new Exception();//Illegal netmask value
    	}
        StringTokenizer st = new StringTokenizer(netmaskAddress, ".");
        int i, start, result = 0;

        for(start = 24;st.hasMoreTokens();start -= 8)
            result |= Integer.parseInt(st.nextToken()) << start;
        boolean correct = true;
        // This skips the trailing zero bits up to the lowest set bit. For 0xFFFFFF00 the loop
        // stops at i = 8.
        for(i = 0;i < 32;i++)
            if((result & 1 << i) != 0)
                break;
        for(;i < 32;i++)
            if((result & 1 << i) == 0)
            {
                correct = false;
                break;
            }
        if(!correct) {
            myContext.addRaw(parameterName, "IP address must be in the dotted-decimal format (A.B.C.D). " +
                    "Netmask binary format must be a bit sequence of 1s followed by 0s.",
                    mo,
                    ValidationContext.ErrorType.INCORRECT_PARAMETER);
        	throw new Exception();
        }
    }

    /**
     * This maps the short source names TRS, BTS and LMP to their rule set names. Any other source
     * is looked up by its own name. It returns null when no rule set with that name exists.
     */
    private RmRuleSetImpl getRuleSet(String source) {
        String ruleSetName = source;
        if (source.equals("TRS")) {
            ruleSetName = "TrsRuleSet";
        }
        if (source.equals("BTS")) {
            ruleSetName = "BtsRuleSet";
        }
        if (source.equals("LMP")) {
            ruleSetName = "LmpRuleSet";
        }

        Iterator<?> iter = myDcnModelGroup.getAllRmRuleSets().iterator();
        while (iter.hasNext()) {
            RmRuleSetImpl ruleSet = (RmRuleSetImpl) iter.next();
            if (ruleSet.getName().equals(ruleSetName)) {
                return ruleSet;
            }
        }
        return null;
    }

    private void readIAIF(RAMLManagedObject mo) {
    	if (mo.getMOClass().equals("IAIF")) {
    		if(isOperationAttributeCorrect(mo)){
    			String modelId = convertRelativeDNtoLMOID(mo.getDistName());
    			VirtualChannelImpl vcttObject = findVirtualChannel(mo);
    			// A VCTT that is missing or not terminated is only reported. No ATM DCN interface
    			// is created in that case.
    			if (vcttObject == null || !isVcttTerminated(vcttObject)) {
                    myContext.addRaw("Missing Virtual Channel (VCTT) for IAIF object.",
                            mo.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
    				myContentIncorrectFlag = true;
    				myLogger.error("VCTT not found for ATM DCN Interface (IAIF).");
    			}else{
    				AtmDcnIfaceImpl atmDcnIfaceObject = new AtmDcnIfaceImpl(modelId, myDcnModelGroup);
    				atmDcnIfaceObject.setVirtualChannelImpl(vcttObject);
    				((DcnModelDataMapper)myDcnModelGroup.getDataMapper()).setDefaultValues(atmDcnIfaceObject);
    					// A bad destIpAddr leaves the default destination in place. The interface
    					// is then registered only if that destination is not empty.
    					try{
    						String addr = mo.getParameter("destIpAddr").getValue();
                            validateIpAddress(addr, "destIpAddr", mo.getDistName());
    						atmDcnIfaceObject.setDestinationAddrImpl(new IpAddress(addr));
    					}catch(Exception e){
    						myContentIncorrectFlag = true;
    						myLogger.error("Cannot parse ipAddr for ATM DCN Interface: " + String.valueOf(mo.getParameter("destIpAddr")));
    					}
    				if (!atmDcnIfaceObject.getDestinationAddr().isEmpty()) {
                        atmDcnIfaceObject.clearCopyFlag();
                        atmDcnIfaceObject.setObjectId(modelId);

    					vcttObject.setVcTermination(atmDcnIfaceObject);
    					myDcnModelGroup.addDcnModelObject(atmDcnIfaceObject);
    					myRoot.addObject(atmDcnIfaceObject);
                        ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(atmDcnIfaceObject);
    				}
    			}
    		}
    	}
    }

    private void readIEIF(RAMLManagedObject mo) {
    	if (mo.getMOClass().equals("IEIF")) {
    		if(isOperationAttributeCorrect(mo)){
    			String moDn = convertRelativeDNtoLMOID(mo.getDistName());
    			// An IEIF is read only when the Ethernet interface object already exists in the
    			// root. Otherwise the managed object is skipped silently.
    			EthernetDcnIfaceImpl ethDcnIfaceObject = (EthernetDcnIfaceImpl)myRoot.getObject(moDn);
    			if (ethDcnIfaceObject == null) {
    				return;
    			}
    			boolean copyIEDC = true;
    			readProxyArpAddresses(mo, ethDcnIfaceObject);

                readIEIFupperLayerShaping(mo, ethDcnIfaceObject);

                readIEIFShapedBandwidth(mo, ethDcnIfaceObject);

                //for transport mode != ATM_over_Ethernet it adds IVIF and maps data from IEIF to it.
                if (myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.ATM_OVER_ETHERNET && isIEIFvLanEanbled(mo) && !isPrevalidation()) {
                    myOldVersionAndNeedsConversionFlag = true;
                    copyIEDC = false;
                    VlanInterfaceImpl vlanObject = new VlanInterfaceImpl("DN:IPNO-1/IEIF-1/IVIF-1", myDcnModelGroup);
                    vlanObject.clearCopyFlag();
                    myDcnModelGroup.getDataMapper().setDefaultValues(vlanObject);
                    vlanObject.setParentEthDcnIf(ethDcnIfaceObject);

                    readVlanId(mo, "vlanId", vlanObject);
                    readIEIFIpAddr(mo, vlanObject);

                    readIvifShaperInformationRate(mo, vlanObject);
                    readIvifShaperBurstSize(mo, vlanObject);

                    // This must come after readIEIFShapedBandwidth, since it copies the shaped
                    // bandwidth already read onto the VLAN interface.
                    vlanObject.setCommittedInformationRateImpl(ethDcnIfaceObject.getShapedBandwidth());

                    // ivif QosEnabled field sets as true for old conversion
                    vlanObject.setQosEnabledImpl(true);

                    readBfdParameters(mo, vlanObject);

                    myDcnModelGroup.addDcnModelObject(vlanObject);
                    myRoot.addObject(vlanObject);
                    // WN direct routes are synchronised only when both an address and a netmask
                    // are present.
                    if (!vlanObject.getPublicIpAddrImpl().isEmpty() && !vlanObject.getNetmask().isEmpty()) {
                        ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(vlanObject);
                    }
                }
                else {
                    readIEIFIpAddr(mo, ethDcnIfaceObject);
                    readVlanId(mo, "vlanId", ethDcnIfaceObject);
                    readIEIFvLanEanbled(mo, ethDcnIfaceObject);
                }

                if (FlagManager.isVlanSupported()) {
                    readIEIFSbsTotal(mo, ethDcnIfaceObject);

                    readIEIFSirTotal(mo, ethDcnIfaceObject);

                    readIEIFSbs(mo, ethDcnIfaceObject);

                    readIEIFSir(mo, ethDcnIfaceObject);

                    readIEIFCir(mo, ethDcnIfaceObject);

                    readIEIFtrafficPathShaping(mo, ethDcnIfaceObject);

                    readIEIFQosEnabled(mo, ethDcnIfaceObject);
                }

                RAMLParameter activeEthernetLinkParam = mo.getParameter("activeEthernetLink");
                if (activeEthernetLinkParam != null && FlagManager.isMultipleIeifSupported()) {
                    String activeEthernetLink = activeEthernetLinkParam.getValue();
                    // A link value of "0" clears the active Ethernet interface. Any other value is
                    // appended to the ETHLK distinguished name prefix.
                    if (activeEthernetLink.equals("0")) {
                        ethDcnIfaceObject.setActiveEthernetInterfaceImpl(null);
                    } else {
                        ethDcnIfaceObject.setActiveEthernetInterfaceImpl("DN:ETHLK-1-" + activeEthernetLinkParam.getValue());
                    }
                }

                // bfd data still held by the IpNe is moved to the current ethernet interface
                BfdImpl bfdObj = (BfdImpl)myDcnModelGroup.getIpNe().getBfd();
                if (bfdObj != null) {
                    ethDcnIfaceObject.setBfdInUseImpl(bfdObj.isBfdInUse());
                    ethDcnIfaceObject.setBfdAddressImpl(bfdObj.getBfdAddress());
                    ethDcnIfaceObject.setBfdFaultsEnabledImpl(bfdObj.isBfdAlarmsEnabled());
                    ethDcnIfaceObject.setBfdDetectionMultiplierImpl(bfdObj.getDetectionMultiplier());
                    ethDcnIfaceObject.setDesiredMinTxIntervalImpl(bfdObj.getDesiredMinTxInterval());
                    ethDcnIfaceObject.setRequiredMinRxIntervalImpl(bfdObj.getRequiredMinRxInterval());

                    ethDcnIfaceObject.setBfd2InUseImpl(bfdObj.isBfd2InUse());
                    ethDcnIfaceObject.setBfd2FaultsEnabledImpl(bfdObj.isBfd2AlarmsEnabled());
                    ethDcnIfaceObject.setBfd2AddressImpl(bfdObj.getBfd2Address());
                    ethDcnIfaceObject.setBfdTypeImpl(bfdObj.getType());
                    ethDcnIfaceObject.setBfdSourcePortImpl(bfdObj.getSourcePort());

                    //removes bfd from model tree
                    ((IpNeImpl)myDcnModelGroup.getIpNe()).setBfdImpl(null);
                    bfdObj.destroyImpl();
                }
                else if(copyIEDC){//If ivif is filled, ieif shouldn't be filled with default values
                    readBfdParameters(mo, ethDcnIfaceObject);
                }

    			if (!ethDcnIfaceObject.getPublicIpAddrImpl().isEmpty() && !ethDcnIfaceObject.getNetmask().isEmpty()) {
    				((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(ethDcnIfaceObject);
    			}
    		}
    	}
    }

    /**
     * This is true only when the runtime "operation" parameter equals "prevalidation", ignoring
     * case.
     */
    public boolean isPrevalidation() {
        return "prevalidation".equalsIgnoreCase(PoseidonRuntime.getRuntime().
                getParameters().getFirstValue("operation"));
    }
    private void readIEIFQosEnabled(RAMLManagedObject object, EthernetDcnIfaceImpl ethDcnIfaceObject) {
        try {
            RAMLParameter parameter = object.getParameter("qosEnabled");
            // A missing qosEnabled parameter leaves the current value unchanged. An unparsable
            // value marks the content incorrect.
            if (null != parameter) {
                ethDcnIfaceObject.setQosEnabledImpl(readBooleanParameter(parameter.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for IEIF qosEnabled", e);
        }

    }

    private void writeCesif(RAMLCMData cmData) {
        CesInterface cesInterface = myCesModelGroup.getCesInterface();
        if (cesInterface != null) {
            String cesifId = (String)((ModelObjectImpl) cesInterface).getObjectId();
            // The CESIF is written as an update, while its pseudowire tunnels are written as
            // create operations. Nothing is written when there is no CES interface.
            RAMLManagedObject mo = new RAMLManagedObject(convertLMOIDtoRelativeDN(cesifId),
                                                         "CESIF", "update", cmData);
            mo.setParameter(new RAMLParameter("cesMinUDPPort", cesInterface.getCesMinUdpPort()));
            writeCespwt(cesInterface, cmData);
        }
    }

    private void writeCespwt(CesInterface cesInterface, RAMLCMData cmData) {
        // The raw cast is needed because the tunnel list is not typed. Each tunnel's pseudowires
        // are written right after the tunnel itself.
        for (CesPseudowireTunnel pseudowireTunnel : (List<CesPseudowireTunnel>) (List) cesInterface.getCesPseudowireTunnels()) {
            String cespwtId = (String)((ModelObjectImpl) pseudowireTunnel).getObjectId();
            RAMLManagedObject mo = new RAMLManagedObject(convertLMOIDtoRelativeDN(cespwtId),
                                                        "CESPWT", "create", cmData);
            mo.setParameter(new RAMLParameter("destIpAddress",
                                        pseudowireTunnel.getDestIpAddress().getAddress()));
            writeCespw(pseudowireTunnel, cmData);
        }
    }

    /**
     * Stores all CesPseudowire objects of the tunnel as CESPW MOIs in rawData.
     *
     * @param tunnel the object to write
     * @param rawData the RAML data object where to write
     */
    private void writeCespw(CesPseudowireTunnel tunnel, RAMLCMData rawData) {
        for (CesPseudowire pw : (List<CesPseudowire>) (List) tunnel.getCesPseudowires()) {
            // The model object id is turned into a relative DN. The readers reverse this with
            // convertRelativeDNtoLMOID, so the two conversions must stay symmetric.
            String dnString = convertLMOIDtoRelativeDN((String) ((ModelObjectImpl) pw).getObjectId());
            RAMLManagedObject cespwMoi = new RAMLManagedObject(dnString, "CESPW", "create", rawData);

            // The boolean state is written as "unlocked" for true and "locked" for false.
            RAMLParameter administrativeState = new RAMLParameter("administrativeState", pw.getAdministrativeState() ? "unlocked" : "locked");
            cespwMoi.setParameter(administrativeState);

            RAMLParameter dscp = new RAMLParameter("dscp", pw.getDscp());
            cespwMoi.setParameter(dscp);

            RAMLParameter framesNumber = new RAMLParameter("framesNumber", pw.getFramesNumber());
            cespwMoi.setParameter(framesNumber);

            RAMLParameter jitterBufferSize = new RAMLParameter("jitterBufferSize", pw.getJitterBufferSize());
            cespwMoi.setParameter(jitterBufferSize);

            RAMLParameterList payloadTimeslots = new RAMLParameterList();
            payloadTimeslots.setName("payloadTimeslots");
            int[] array = pw.getPayloadTimeslots();
            // With a null timeslot array, an empty payloadTimeslots list is still added to the
            // MOI.
            if (array != null) {
                // The last character is cut off the prefix, so each timeslot is written as "TS"
                // plus its number, for example 5 gives "TS5".
                String sPrefix = "TS1";
                int xTsLen = sPrefix.length() - 1;
                sPrefix = sPrefix.substring(0, xTsLen);
                for (int ix = 0; ix<array.length; ++ix) {
                    String sValue = sPrefix + Integer.toString(array[ix]);
                    RAMLParameter timeslot = new RAMLParameter(sValue);
                    payloadTimeslots.add(timeslot);
                }
            }

            cespwMoi.addList(payloadTimeslots);

            RAMLParameter remoteUDPPort = new RAMLParameter("remoteUDPPort", pw.getRemoteUdpPort());
            cespwMoi.setParameter(remoteUDPPort);
        }
    }

    /**
     * Converts all VlanInterface objects to raw MOI data
     *
     * @param rawData where the data is written
     */
    private void writeIvif(RAMLCMData rawData) {
        for (VlanInterface vi : (List<VlanInterface>) (List) myDcnModelGroup.getVlanInterfaces()) {
            String dnString = convertLMOIDtoRelativeDN((String) ((ModelObjectImpl) vi).getObjectId());
            RAMLManagedObject ivifMoi = new RAMLManagedObject(dnString, "IVIF", "create", rawData);

            RAMLParameter vlanId = new RAMLParameter("vlanId", vi.getVlanId());
            ivifMoi.setParameter(vlanId);

            RAMLParameter localIpAddr = new RAMLParameter("localIpAddr", vi.getPublicIpAddr().isEmpty() ? "0.0.0.0" : vi.getPublicIpAddr().getAddress());
            ivifMoi.setParameter(localIpAddr);

            RAMLParameter netmask = new RAMLParameter("netmask", vi.getNetmask().isEmpty() ? "0.0.0.0" : vi.getNetmask().getNetmask());
            ivifMoi.setParameter(netmask);

            // The model holds bit/s and the file holds kbit/s, so 2500000 is written as 2500.
            // Integer division drops any remainder below 1000.
            RAMLParameter sir = new RAMLParameter("sir", vi.getShaperInformationRate() / 1000);
            ivifMoi.setParameter(sir);

            RAMLParameter sbs = new RAMLParameter("sbs", vi.getShaperBurstSize());
            ivifMoi.setParameter(sbs);

            RAMLParameter qosEnabled = new RAMLParameter("qosEnabled", writeBooleanParameter(vi.isQosEnabled()));
            ivifMoi.setParameter(qosEnabled);

            // the cESoPSN parameter is written only where CES over PSN is available
            if (isCesOPsnAvailable()) {
                RAMLParameter cESoPSN = new RAMLParameter("cESoPSN", writeBooleanParameter(vi.isCesOverPsnEnabled()));
                ivifMoi.setParameter(cESoPSN);
            }

            RAMLParameter cir = new RAMLParameter("cir", vi.getCommittedInformationRate() / 1000);
            ivifMoi.setParameter(cir);

            writeProxyArpAddresses(ivifMoi, vi);

            // Every VlanInterface is cast to EthernetDcnIfaceImpl here, so each one must be that
            // implementation.
            writeBfdParameters(ivifMoi, (EthernetDcnIfaceImpl)vi);
        }
    }

    /**
     * Converts one VlanInterface object's raw MOI data to VlanInterfaceImpl objects
     *
     * @param ivifRawData
     */
    private void readIvif(RAMLManagedObject ivifRawData) {
        // MOIs of any other class, or with an unaccepted operation attribute, are skipped without
        // a flag being set.
        if (ivifRawData.getMOClass().equals("IVIF") && isOperationAttributeCorrect(ivifRawData)) {
            VlanInterfaceImpl vi = new VlanInterfaceImpl(convertRelativeDNtoLMOID(ivifRawData.getDistName()), myDcnModelGroup);
            // Defaults are applied before any parameter is read. Each reader only overwrites a
            // field when its parameter is present and valid.
            vi.clearCopyFlag();
            myDcnModelGroup.getDataMapper().setDefaultValues(vi);
            readVlanId(ivifRawData, "vlanId", vi);
            readIvifSubnet(ivifRawData, vi);
            readIvifShaperInformationRate(ivifRawData, vi);
            readIvifShaperBurstSize(ivifRawData, vi);
            readIvifCommittedInformationRate(ivifRawData, vi);
            readIvifQosEnabled(ivifRawData, vi);
            readIvifCesOverPsn(ivifRawData, vi);
            readProxyArpAddresses(ivifRawData, vi);
            // The parent Ethernet interface is looked up by the parent local MOID. It must already
            // be in the root when this IVIF is read, or the lookup can return nothing.
            vi.setParentEthDcnIf((EthernetDcnIfaceImpl)myRoot.getObject(RamlUtilities.getParentLocalMoid((String)vi.getObjectId())));
            // BFD parameters are read after the parent is set, in case they depend on it.
            readBfdParameters(ivifRawData, vi);
            // The object is registered in the group and in the root before the route sync, so the
            // sync sees it in the model.
            myDcnModelGroup.addDcnModelObject(vi);
            myRoot.addObject(vi);

            // a VLAN interface with a public ip address and netmask updates the WN direct ip routes
            if (!vi.getPublicIpAddrImpl().isEmpty() && !vi.getNetmask().isEmpty()){
                ((DcnModelXohDataMapper)myDcnModelGroup.getDataMapper()).synchronizeWnDirectIpRoutes(vi);
            }

        }
    }

    /**
     * Reads and validates the IVIFsir parameter.
     * @param ivifRawData parameter set
     * @param vi VlanInterface
     */
    private void readIvifShaperInformationRate(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi) {
        RAMLParameter paramSIR = ivifRawData.getParameter("sir");
        if (paramSIR != null) {
            String sir = paramSIR.getValue();
            try {
                // The file carries kbit/s and the model holds bit/s, so 2500 becomes 2500000. Any
                // parse failure or range failure is caught below and only logged and flagged, so
                // the model keeps the default set before reading.
                int shaperRate = Integer.parseInt(sir) * 1000; // kbit/s to bit/s
                // Only whole 100 kbit/s steps pass: 2500 kbit/s gives 2500000, which divides by
                // 100000, while 2550 kbit/s gives 2550000, which does not and is rejected.
                if (shaperRate%100000 != 0) {
                    throw new Exception("value has to be in 100 kbits steps");
                }

                // The FTxA limit is checked before the general range, so a value above 100 Mbit/s
                // on such a unit also adds a validation context entry, not just a log line.
                validateIeifAndIvifMaxRateValueForFTxAunit(ivifRawData, "sir", shaperRate);

                // The upper bound is 1000000000 bit/s, which is 1000000 kbit/s after the
                // conversion above.
                if ((shaperRate>=0) && (shaperRate<=1000000000)) {
                    vi.setShaperInformationRateImpl(shaperRate);
                } else {
                    throw new Exception("value range 0...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error("IVIF parameter sir has invalid value (" + sir + "): " + ex.getMessage());
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIvifShaperBurstSize(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi) {
        RAMLParameter paramSBS = ivifRawData.getParameter("sbs");
        if (paramSBS != null) {
            String sbs = paramSBS.getValue();
            try {
                int burstSize = Integer.parseInt(sbs);
                // The accepted burst size is 1522 to 2000000 octets, inclusive at both ends.
                if ((burstSize>=1522) && (burstSize<=2000000)) {
                    vi.setShaperBurstSizeImpl(burstSize);
                } else {
                    throw new Exception("value range 1522...2000000 octets");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IVIF sbs parameter has invalid value ({0}): {1}", sbs, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    private void readIvifQosEnabled(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi){
        try {
            RAMLParameter qosEnabled = ivifRawData.getParameter("qosEnabled");
            if (null != qosEnabled) {
                vi.setQosEnabledImpl(readBooleanParameter(qosEnabled.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for IVIF qosEnabled", e);
        }
    }

    private void readIvifCesOverPsn(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi){
        try {
            RAMLParameter cesOverPSN = ivifRawData.getParameter("cESoPSN");
            if (null != cesOverPSN) {
                boolean isCesOverPSN = readBooleanParameter(cesOverPSN.getValue());
                // CES over PSN can only be enabled where it is available
                if (isCesOPsnAvailable()) {
                    vi.setCesOverPsnEnabledImpl(isCesOverPSN);
                } else if (isCesOverPSN) {
                    myContext.addRaw("cESoPSN", "CES Over PSN is supported only for FTIB, FTLB, FTFB, FIIB, FILB and FSIB units in IUB IP mode.", ivifRawData.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                }
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for IVIF cESoPSN", e);
        }
    }

    /**
     * Reads and validates the IVIFcir parameter.
     * @param ivifRawData parameter set
     * @param vi VlanInterface
     */
    private void readIvifCommittedInformationRate(RAMLManagedObject ivifRawData, VlanInterfaceImpl vi) {
        RAMLParameter paramCIR = ivifRawData.getParameter("cir");
        if (paramCIR != null) {
            String cir = paramCIR.getValue();
            try {
                // The rule matches sir: the value is converted to bit/s, must come in 100 kbit/s
                // steps, is checked against the FTxA limit, and must be no more than 1000000
                // kbit/s.
                int shaperRate = Integer.parseInt(cir) * 1000; // kbit/s to bit/s
                if (shaperRate%100000 != 0) {
                    throw new Exception("value has to be in 100 kbits steps");
                }

                validateIeifAndIvifMaxRateValueForFTxAunit(ivifRawData, "cir", shaperRate);

                if ((shaperRate >= 0) && (shaperRate <= 1000000000)) {
                    vi.setCommittedInformationRateImpl(shaperRate);
                } else {
                    throw new Exception("value range 0...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error("IVIF parameter cir has invalid value (" + cir + "): " + ex.getMessage());
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the vlanId parameter.
     * @param rawData parameter set
     * @param paramName name of the parameter to be read
     * @param eifObj EthernetDcnInterface instance
     */
    private void readVlanId(RAMLManagedObject rawData, java.lang.String paramName, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter vlanid = rawData.getParameter(paramName);
        if (null != vlanid) {
            String value = vlanid.getValue();
            try {
                int iValue = Integer.parseInt(value);
                // 0 to 4094 is accepted. Values outside this range, and text that is not a number,
                // set the content-incorrect flag.
                if ((iValue >= 0) && (iValue <= 4094)) {
                    eifObj.setVlanIdImpl(iValue);
                } else {
                    throw new Exception(paramName + " range is wrong");
                }
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported vlanId value for " + rawData.getMOClass(), e);
            }
        }
    }

    /**
     * Reads and validates the IEIFupperLayerShaping parameter
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFupperLayerShaping(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        try {
            RAMLParameter DCNupperLayerShaping = rawData.getParameter("upperLayerShaping");
            if (null != DCNupperLayerShaping) {
                eifObj.setUpperLayerShapingImpl(readBooleanParameter(DCNupperLayerShaping.getValue()));
            }
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("Unsupported boolean parameter value for upperLayerShaping ! ", e);
        }
    }

    /**
     * Reads and validates the IEIFvLanEnabled parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFvLanEanbled(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter vLan = rawData.getParameter("vlanEnabled");
        if (null != vLan) {
            String value = vLan.getValue();
            try {
                eifObj.setVlanMappingInUseImpl(readBooleanParameter(value));
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported boolean parameter value for vlanEnabled", e);
            }
        }
    }

    /**
     * Reads the IEIFvLanEnabled parameter.
     * @param rawData parameter set
     * @return the parameter value, false if it is missing or invalid
     */
    private boolean isIEIFvLanEanbled(RAMLManagedObject rawData) {
        RAMLParameter vLan = rawData.getParameter("vlanEnabled");
        if (null != vLan) {
            String value = vLan.getValue();
            try {
                // Unlike readIEIFvLanEanbled, this returns the value rather than storing it. A
                // missing parameter or a bad value gives false.
                return readBooleanParameter(value);
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("Unsupported boolean parameter value for vlanEnabled", e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reads and validates the ipAddr parameter list.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFIpAddr(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLList ipAddrList = rawData.getList("ipAddr");
        // Only an item list is read. Any other list type, or a missing list, leaves the addresses
        // untouched.
        if ((null != ipAddrList) && (ipAddrList instanceof RAMLItemList)) {
            Iterator<RAMLItem> it = ((RAMLItemList)ipAddrList).getItems().iterator();
            int i = 0;
            List<IpAddressInfo> addrInfos = eifObj.getIpAddresses();
            while(it.hasNext()) {
                IpAddressInfo info;
                RAMLItem ipAddrItem = it.next();
                // File items are matched to existing entries by position. Extra items append new
                // entries, and existing entries beyond the file's count are kept.
                if (i >= addrInfos.size()) {
                    // more items than existing addresses: add a new entry
                    info = new IpAddressInfo();
                    addrInfos.add(info);
                } else {
                    info = addrInfos.get(i);
                }
                ++i;

                try {
                    if ((ipAddrItem.getParameter("localIpAddr") != null) && (ipAddrItem.getParameter("netmask") != null)) {
                        String localIpStr = ipAddrItem.getParameter("localIpAddr").getValue();
                        String netmask = ipAddrItem.getParameter("netmask").getValue();
                        if (null != localIpStr) {
                            if (null != netmask) {
                                if (!localIpStr.equals("0.0.0.0") && !netmask.equals("0.0.0.0")) {
                                    // If validation throws, the remaining items are still read,
                                    // because the catch is inside the loop.
                                    validateIpAddress(localIpStr, "localIpAddr", rawData.getDistName());
                                    info.setIpAddress(new IpAddress(localIpStr));
                                    validateNetmaskAddress(netmask, "netmask", rawData.getDistName());
                                    info.setNetmask(SubnetMask.getByString(netmask));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    myContentIncorrectFlag = true;
                    myLogger.error("Address parsing failed for IEIF IP Address.", e);
                }
            }
        }

    }


    /**
     * Reads and validates the IVIF subnet parameters.
     * @param ivifRawData parameter set
     * @param eifObj VlanInterface instance
     */
    private void readIvifSubnet(RAMLManagedObject ivifRawData, VlanInterfaceImpl eifObj) {
        RAMLParameter localIpAddr = ivifRawData.getParameter("localIpAddr");
        RAMLParameter netmask = ivifRawData.getParameter("netmask");
        if ((localIpAddr != null) && (netmask != null)) {
            String localIpStr = localIpAddr.getValue();
            String netmaskStr = netmask.getValue();
            if (null != localIpStr) {
                if (null != netmaskStr) {
                    try {
                        // Both values are validated before either is set, so a bad netmask leaves
                        // the address unset as well.
                        if (!localIpStr.equals("0.0.0.0") && !netmaskStr.equals("0.0.0.0")) {
                            validateIpAddress(localIpStr, "localIpAddr", ivifRawData.getDistName());
                            validateNetmaskAddress(netmaskStr, "netmask", ivifRawData.getDistName());
                            eifObj.setPublicIpAddrImpl(new IpAddress(localIpStr));
                            eifObj.setNetmaskImpl(SubnetMask.getByString(netmaskStr));
                        }
                    } catch (Exception e) {
                        myContentIncorrectFlag = true;
                        myLogger.error("Address parsing failed for IVIF IP Address.", e);
                    }
                }
            }
        }
    }

    /**
     * Reads and validates the IEIF shapedBandwidth parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFShapedBandwidth(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramBandwidth = rawData.getParameter("shapedBandwidth");
        if (paramBandwidth != null) {
            String bandwidth = paramBandwidth.getValue();
            try {
                // kbit/s is converted to bit/s, for example 500 becomes 500000, which is the
                // smallest value accepted below.
                int bandwidthRate = Integer.parseInt(bandwidth) * 1000; // kbit/s to bit/s
                if (bandwidthRate%100000 != 0) {
                    throw new Exception("bandwidth has to be in 100 kbits steps");
                }

                // these unit types allow the higher bandwidth limit
                boolean dgbeInstalled = false;
                // This local variable hides the field of the same name. The unit list comes from
                // the root's HwModelGroup, not from myHwModelGroup.
                HwModelGroup myHwModelGroup = myRoot.getModelGroup(HwModelGroup.class);
                List<Unit> units = (List<Unit>) (List) myHwModelGroup.getUnits();
                for (Unit unit : units) {
                    // These actual type codes switch on the higher upper bound for
                    // shapedBandwidth. The first matching unit is enough, so the loop stops there.
                    if ((unit.getActualType() == 19) ||
                        (unit.getActualType() == 22) ||
                        (unit.getActualType() == 16) ||
                        (unit.getActualType() == 20) ||
                        (unit.getActualType() == 18) ||
                        (unit.getActualType() == 21)) {
                            dgbeInstalled = true;
                            break;
                    }
                }

                // Both branches share the lower bound of 500 kbit/s. The upper bound is 1000000000
                // bit/s when a listed unit is present and 100000000 bit/s otherwise.
                if (dgbeInstalled) {
                    if ((bandwidthRate < 500000) || (bandwidthRate > 1000000000)) {
                        throw new Exception("Bandwidth range 500...100000 kbps");
                    }
                } else {
                    if ((bandwidthRate < 500000) || (bandwidthRate > 100000000)) {
                        throw new Exception("Bandwidth range 500...100000 kbps");
                    }
                }
                eifObj.setShapedBandwidthImpl(bandwidthRate);
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF shapedBandwidth parameter has invalid value ({0}): {1}", bandwidth, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF sir parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFSir(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramSir = rawData.getParameter("sir");
        if (paramSir != null) {
            String sir = paramSir.getValue();
            try {
                int sirRate = Integer.parseInt(sir) * 1000; // kbit/s to bit/s
                if (sirRate%100000 != 0) {
                    throw new Exception("Sir has to be in 100 kbits steps");
                }

                validateIeifAndIvifMaxRateValueForFTxAunit(rawData, "sir", sirRate);

                // Unlike IVIF sir, the IEIF sir must be at least 100000 bit/s, which is 100
                // kbit/s.
                if ((sirRate >= 100000) && (sirRate <= 1000000000)) {
                    eifObj.setShaperInformationRateImpl(sirRate);
                } else {
                    throw new Exception("Sir range 100...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF sir parameter has invalid value ({0}): {1}", sir, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF cir parameter. The Committed Information Rate (CIR) value given as
     * ieif object parameter is in kbit/s units.
     * In ARIEL database is stored this information in bit/s.
     * Due to this the value is multiplied by 1000.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFCir(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramCir = rawData.getParameter("cir");
        if (paramCir != null) {
            String cir = paramCir.getValue();
            try {
                int cirRate = Integer.parseInt(cir) * 1000; // kbit/s to bit/s
                if (cirRate%100000 != 0) {
                    throw new Exception("cir has to be in 100 kbits steps");
                }

                validateIeifAndIvifMaxRateValueForFTxAunit(rawData, "cir", cirRate);

                // Zero is allowed, so a committed rate can be switched off.
                if ((cirRate >= 0) && (cirRate <= 1000000000)) {
                    eifObj.setCommittedInformationRateImpl(cirRate);
                } else {
                    throw new Exception("cir range 0...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF cir parameter has invalid value ({0}): {1}", cir, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF sbs parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFSbs(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramSbs = rawData.getParameter("sbs");
        if (paramSbs != null) {
            String sbs = paramSbs.getValue();
            try {
                int sbsValue = Integer.parseInt(sbs);
                if ((sbsValue >= 1522) && (sbsValue <= 2000000)) {
                    eifObj.setShaperBurstSizeImpl(sbsValue);
                } else {
                    throw new Exception("sbs range 1522...2000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF shaper burst size parameter has invalid value ({0}): {1}", sbs, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF sirTotal parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFSirTotal(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramSirTotal = rawData.getParameter("sirTotal");
        if (paramSirTotal != null) {
            String sirTotal = paramSirTotal.getValue();
            try {
                int sirTotalRate = Integer.parseInt(sirTotal) * 1000; // kbit/s to bit/s
                if (sirTotalRate%100000 != 0) {
                    throw new Exception("sirTotal has to be in 100 kbits steps");
                }

                validateIeifAndIvifMaxRateValueForFTxAunit(rawData, "sirTotal", sirTotalRate);

                // The lower bound of 100 kbit/s matches IEIF sir. The upper bound is 1000000
                // kbit/s.
                if ((sirTotalRate >= 100000) && (sirTotalRate <= 1000000000)) {
                    eifObj.setTotalShaperInformationRateImpl(sirTotalRate);
                } else {
                    throw new Exception("sirTotal range 100...1000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF sirTotal parameter has invalid value ({0}): {1}", sirTotal, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Applies only when isFtxAUnitInstalled() is true. Then any rate above 100000000 bit/s (100000
     * kbit/s) is refused. The unit at position 1, 1 names the submodule in the user-visible
     * message. If no unit is found there, the message is left out but the exception is still
     * thrown.
     */
    private void validateIeifAndIvifMaxRateValueForFTxAunit(RAMLManagedObject rawData, String sParameter, int sirTotalRate) throws Exception {
        if (isFtxAUnitInstalled()) {
            int maxValue = 100000000;

            if (sirTotalRate > maxValue) {
                Unit unit = myHwModelGroup.findUnit(1, 1);

                if (unit != null) {
                    int uType = unit.getActualType();
                    myContext.addRaw("Parameter " + sParameter + " is out of range. The maximum supported value for the " + GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), uType) + " transport submodule is 100 Mbit/s.", rawData.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                }
                // The caller catches this exception and also raises the content-incorrect flag, so
                // one bad value is reported both in the context and in the log.
                throw new Exception("rateValue range for FTxA units is 100...100000 kbps");
            }
        }
    }

    /**
     * Reads and validates the IEIF sbsTotal parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFSbsTotal(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramSbsTotal = rawData.getParameter("sbsTotal");
        if (paramSbsTotal != null) {
            String sbsTotal = paramSbsTotal.getValue();
            try {
                int sbsTotalValue = Integer.parseInt(sbsTotal);
                // The range matches the per-interface sbs, from 1522 to 2000000.
                if ((sbsTotalValue >= 1522) && (sbsTotalValue <= 2000000)) {
                    eifObj.setTotalShaperBurstSizeImpl(sbsTotalValue);
                } else {
                    throw new Exception("sbsTotal range 1522...2000000 kbps");
                }
            } catch (Exception ex) {
                myLogger.error(MessageFormat.format("IEIF sbsTotal parameter has invalid value ({0}): {1}", sbsTotal, ex.getMessage()));
                myContentIncorrectFlag = true;
            }
        }
    }

    /**
     * Reads and validates the IEIF trafficPathShaping parameter.
     * @param rawData parameter set
     * @param eifObj EthernetDcnInterface instance
     */
    private void readIEIFtrafficPathShaping(RAMLManagedObject rawData, EthernetDcnIfaceImpl eifObj) {
        RAMLParameter paramTrafficPathShaping = rawData.getParameter("trafficPathShapingEnable");
        if (paramTrafficPathShaping != null) {
            // A value that does not parse is ignored and not flagged. A value that parses but is
            // not allowed sets the content-incorrect flag.
            EthernetDcnIface.TrafficPathShaping value = parseTrafficPathShaping(paramTrafficPathShaping.getValue());
            if (value != null) {
                if (isAllowedTrafficPathShaping(value)){
                    eifObj.setTrafficPathShapingImpl(value);
                } else {
                    myLogger.error(MessageFormat.format("IEIF trafficPathShaping parameter has invalid value \"{0}\" for object {1}.", paramTrafficPathShaping.getValue(), rawData.getDistName()));
                    myContentIncorrectFlag = true;
                }
            }
        }
    }

    private String convertTrafficPathShapingString(EthernetDcnIface.TrafficPathShaping trafficPathShaping){
        // TPS_OFF in case Ihspa Rel3 is supported and on
        if (ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup)){
            return "TPS_OFF";
        } else {
            switch(trafficPathShaping) {
                case WFQ:
                    return "TPS_WFQ";
                case PATH:
                    return "TPS_PATH";
                case OFF:
                    return "TPS_OFF";
                default:
                    // Any enum constant not listed here is written as an empty string.
                    return "";
            }
        }
    }
    
    /**
    * parses Traffic path shaping value from File
    * @param aValue value of Traffic Path shaping from File
    * @return matching Traffic Path shaping value, or null if the value is unknown
    */
    private EthernetDcnIface.TrafficPathShaping parseTrafficPathShaping(String aValue)
    {     
        if ("TPS_WFQ".equals(aValue))
        {
            return EthernetDcnIface.TrafficPathShaping.WFQ;
        }
        else if ("TPS_PATH".equals(aValue))
        {
            return EthernetDcnIface.TrafficPathShaping.PATH;
        }
        else if ("TPS_OFF".equals(aValue))
        {
            return EthernetDcnIface.TrafficPathShaping.OFF;
        }
        else
        {
            // An unknown value, including null, gives null, and the caller decides how to handle
            // it.
            return null;
        }
    }

    private boolean isAllowedTrafficPathShaping(EthernetDcnIface.TrafficPathShaping path)
    {
        // Every constant returned by parseTrafficPathShaping is accepted; a null argument throws
        // NullPointerException on the switch.
        switch(path)
        {
            case WFQ:
            case PATH:
            case OFF:
                return true;
            default:
                return false;            
        }
    }

    private void readVCTT(RAMLManagedObject anObject)
    {      
        if(anObject.getMOClass().equals("VCTT")
            && isOperationAttributeCorrect(anObject))
        {                               
            String localMOID = convertRelativeDNtoLMOID(anObject.getDistName());
          
            VirtualChannelImpl virtualChannel = findVirtualChannel(anObject);

            if(virtualChannel != null) 
            {
                ((ObjectIdCollection) virtualChannel.getObjectId()).add(localMOID);
                
                //Attach AAL profile.
                RAMLParameter aalProfileParameter = anObject.getParameter("aalProfilePtr");
                if(aalProfileParameter != null) 
                {
                    // Only the two profiles named here are linked. Any other value is logged and
                    // flagged as incorrect content, and the channel is then left without an AAL
                    // profile.
                    if (aalProfileParameter.getValue().equals("AAL2-1") || aalProfileParameter.getValue().equals("AAL5-1")) 
                    {
                        virtualChannel.setAalProfileImpl(myRoot.getObject("DN:" + aalProfileParameter.getValue()));
                    } 
                    else 
                    {
                        myLogger.error("VCTT aalProfilePtr parameter has unsupported value: " + aalProfileParameter.getValue()+ " Supported values AAL2-1 and AAL5-1");
                        myContentIncorrectFlag = true;
                    }
                }
            } 
            else 
            {                
                // A VCTT with no matching virtual channel is reported to the validation context as
                // an incorrect parameter and is not read into the model.
                myContext.addRaw("Missing Virtual Channel (VCCT) for VCTT object.",anObject.getDistName(),ValidationContext.ErrorType.INCORRECT_PARAMETER);
                
                myContentIncorrectFlag = true;
                myLogger.error("VCCT not found for VCTT."+localMOID);
            }           
        }
    }
    
    private void readIMAG(RAMLManagedObject anObject)
    {
        
        if(anObject.getMOClass().equals("IMAG")
            && isOperationAttributeCorrect(anObject))
        {
            String distName = anObject.getDistName();
            
            if(null != distName
                && distName.length() > 0)
            {
                ImaGroupImpl imaGroup = 
                    new ImaGroupImpl(convertRelativeDNtoLMOID(distName),myImaModelGroup);
                // Defaults are applied first, so the optional parameters read next only overwrite
                // the values that are present in the file.
                imaGroup.clearCopyFlag();
                myImaModelGroup.getDataMapper().setDefaultValues(imaGroup);
                readImagMinNumLinks(anObject, imaGroup);
                readImagAdministrativeState(anObject, imaGroup);
                readImagVersion(anObject, imaGroup);
                imaGroup.setIdImpl(getLastIdFromLocalMOID(distName));
                
                // set the AtmInterface ObjectId
                imaGroup.setAtmInterfaceImpl(createAtmInterfaceObjectId(imaGroup));
                
                // attach the imaLinks
                readImaLinks(anObject, imaGroup);
                myImaModelGroup.addImaModelObject(imaGroup);
                myRoot.addObject(imaGroup);
            }
        }   
    }

    private void readImagVersion(RAMLManagedObject anObject,ImaGroupImpl imaGroup)
    {
        RAMLParameter minNumLinkParametersParameter = anObject.getParameter("imaVersionId");
        if(null != minNumLinkParametersParameter)
        {
            imaGroup.setConfiguredVersionImpl(getImaVersionModel(minNumLinkParametersParameter.getValue()));
        }
    }
    
    private void readFRLI(RAMLManagedObject anObject)
    {
        if(anObject.getMOClass().equals("FRLI")
                && isOperationAttributeCorrect(anObject))
        {
            String distName = anObject.getDistName();           
    
            if(null != distName
                && distName.length() > 0)
            {
                FractionalLinkImpl fractionalLink = 
                        new FractionalLinkImpl(convertRelativeDNtoLMOID(distName),myFractionalModelGroup);
                fractionalLink.clearCopyFlag();
                myFractionalModelGroup.getDataMapper().setDefaultValues(fractionalLink);
               
                // The PDH interface is found by the last id of the FRLI name, always on unit 1 of
                // type PPTT; for an FRLI ending in 3 the looked-up name is "DN:PPTT-1-3". If no
                // such interface is in the root, the fractional link is dropped silently, with no
                // error flag and no log.
                String pdhInterfaceLocalMOID = "DN:"+"PPTT" + "-1-" + Integer.toString(getLastIdFromLocalMOID(distName));
                Interface pdhInterface = (Interface)myRoot.getObject(pdhInterfaceLocalMOID);     
                
                if ( pdhInterface != null )
                {
                    fractionalLink.setInterface( pdhInterface );
                    
                    RAMLList fractionalTimeSlots = anObject.getList("afrTimeSlotSequence");
                    if(null != fractionalTimeSlots && fractionalTimeSlots instanceof RAMLParameterList)
                    {
                        List<RAMLParameter> parameters = ((RAMLParameterList)fractionalTimeSlots).getParameters(); 
                        
                        // initiate the array for which the series of actual time slot data will be pushed later
                        int[] arrayOfSequenceOfTimeSlots = new int[parameters.size()];
                        int currentIndex = 0; 
                        for ( RAMLParameter currentParameter : parameters )
                        {
                            String currentValue = currentParameter.getValue();
                            // trim 'TS'	
                            StringBuffer buffer = new StringBuffer(currentValue);	
                            // Removes the first two characters, so each entry must start with a
                            // two-character prefix such as "TS" followed by digits; a shorter
                            // value or a non-numeric rest makes Integer.parseInt throw
                            // NumberFormatException, which is not caught here. Example: "TS12"
                            // becomes 12.
                            buffer.replace( 0, 2, "" );
                            // convert to integer
                            int currentTimeSlotNumber = Integer.parseInt(buffer.toString());
                            // assign value of the actual time slot number
                            arrayOfSequenceOfTimeSlots[currentIndex] = currentTimeSlotNumber;
                            // increase the index for next iteration
                            currentIndex++;
                        }
                        // update the time slot number array of the fractionalLink
                        fractionalLink.setTimeSlotSequence(arrayOfSequenceOfTimeSlots);                        
                    }
                    
                    // update the myFractionalModelGroup and myRoot
                    myFractionalModelGroup.addFractionalModelObject( fractionalLink );                    
                    myRoot.addObject( fractionalLink );
                }                
            }
        }        
    }
    
    private void readImagMinNumLinks(RAMLManagedObject anIma, ImaGroupImpl anImaGroup)
    {
       RAMLParameter minNumLinkParametersParameter = anIma.getParameter("minNumLinks");
       if(null != minNumLinkParametersParameter)
       {
           // A non-numeric minNumLinks throws NumberFormatException, which is not caught here.
           anImaGroup.setMinNumLinksImpl(Integer.parseInt(minNumLinkParametersParameter.getValue()));
       }
    }
    
    private void readImagAdministrativeState(RAMLManagedObject anIma, ImaGroupImpl anImaGroup)
    {
        RAMLParameter adminStateParameter = anIma.getParameter("administrativeState");
        if(null != adminStateParameter)
        {
            // The variable is named "unlocked" but holds "locked": only the exact value "locked"
            // makes the group not in use, and any other value, including an unknown one, leaves it
            // in use.
            String unlocked = "locked";
            String administrativeState = adminStateParameter.getValue();       
            // default inUse is true -> set to locked only if parameter is found.               
            anImaGroup.setInUseImpl(true);            
            if(unlocked.equals(administrativeState))
            {                    
                anImaGroup.setInUseImpl(false);
            }
        }
    }
    
    private void readImaLinks(RAMLManagedObject anIma, ImaGroupImpl anImaGroup)
    {
        RAMLList imaLinks = anIma.getList("interfaces");
        if(null != imaLinks && imaLinks instanceof RAMLParameterList)
        {
            List<RAMLParameter> parameters = ((RAMLParameterList)imaLinks).getParameters(); 
            for(RAMLParameter parameter : parameters)
            {
                // Each link is found on subrack 1, on the unit taken from the group's primary
                // object id, at the interface number given by the list entry. A value that is not
                // numeric throws from Integer.parseInt.
                Interface physicalInterface = 
                    myHwModelGroup.findInterface(1, 
                            Integer.parseInt(RamlUtilities.getUnitNumberFromIflocalMoid(anImaGroup.getPrimaryObjectId())), 
                            Integer.parseInt(parameter.getValue()));
                if(null != physicalInterface)
                {
                    // The link is created without an id; the data mapper makes the id only after
                    // the hardware interface is set, so setHwInterfaceImpl must come before
                    // createObjectId.
                    ImaLinkImpl imaLink = new ImaLinkImpl(null, myImaModelGroup);
                    imaLink.clearCopyFlag();
                    imaLink.setHwInterfaceImpl(physicalInterface);  
                    myImaModelGroup.getDataMapper().createObjectId(imaLink);
                    imaLink.setImaGroupImpl(anImaGroup);
                    anImaGroup.addImaLinkImpl(imaLink);
		    myRoot.addObject(imaLink);
                }
                else
                {
                    // A missing physical interface skips only this link; the group keeps the links
                    // that were found.
                    myLogger.error("Physical interface object missing for IMA link: "+parameter.getValue()+ " IMAL is not read into model");
                    myContentIncorrectFlag = true;
                }          
            }
        }        
    }
    
    private void readInterfaceBerMode(RAMLManagedObject parsedObject, InterfaceImpl anInterface)
    {
        // Ber mode (optional parameter for model)
        RAMLParameter berModeParameter = parsedObject.getParameter("berMode");
        if(null != berModeParameter)
        {
            String berMode = berModeParameter.getValue();
            // An unknown file value is not mapped to a default; the model keeps its value and the
            // content is flagged as incorrect.
            Integer berModeModelValue = myBerModeScfToModelMap.get(berMode);
            
            if(null != berModeModelValue)
            {                               
                anInterface.setBitErrorRatioModeImpl(berModeModelValue);
            }
            else
            {
                myLogger.error("berMode parameter has invalid value: "+berModeParameter.getValue());
                myContentIncorrectFlag = true;                   
            }
        }
    }
    
    private void readSdhInterfaceRdiEBER(RAMLManagedObject parsedObject, SdhInterfaceImpl aSdhInterface)
    {
     // RDI on EBER (optional parameter for model)
        RAMLParameter rdiBerParameter = parsedObject.getParameter("rdiOnExcessiveBer");
        if(null != rdiBerParameter)
        {
            String rdiBer = rdiBerParameter.getValue();
            if(null != rdiBer)
            {
                try
                {
                    // Any exception thrown by the boolean parse is treated as an invalid value:
                    // the content is flagged and the current value is kept.
                    aSdhInterface.setRdiOnEberImpl(readBooleanParameter(rdiBer));                     
                }
                catch (Exception e) 
                {
                    myContentIncorrectFlag = true;
                    myLogger.error("rdiOnExcessiveBer has invalid value: "+rdiBerParameter.getValue()+"Valid values: true, false, 1, 0");
                }                   
            }
        }
    }
    
    private void readInterfaceAdministrativeState(RAMLManagedObject parsedObject, InterfaceImpl anInterface ) {
        // Administrative state (optional parameter for model)
        RAMLParameter administrativeStateParameter = parsedObject.getParameter("administrativeState");
        if(null != administrativeStateParameter)
        {
            String unlocked = "unlocked";
            String administrativeState = administrativeStateParameter.getValue();       
            // default inUse is false -> set to true only if parameter is found with value unlocked               
            anInterface.setInUseImpl(false);            
            if(unlocked.equals(administrativeState))
            {                    
                anInterface.setInUseImpl(true);
            }
        }
    }
    
    private void readPdhInterfaceLbo(RAMLManagedObject parsedObject, PdhInterfaceImpl anInterfacei)
    {
        // LBO (optional parameter for model)
        RAMLParameter lineBuildOutParameter = parsedObject.getParameter("pdhLbo");
        if(null != lineBuildOutParameter)
        {
            String pdhLbo = lineBuildOutParameter.getValue();
            // As with berMode, an unmapped LBO leaves the model value as it was and flags the
            // content.
            Integer pdhLboModelValue = myPdhLboScfToModelMap.get(pdhLbo);
            
            if(null != pdhLboModelValue)
            {                               
                anInterfacei.setLineBuildOutImpl(pdhLboModelValue);
            }
            else
            {
                myLogger.error("pdhLbo parameter has invalid value: "+lineBuildOutParameter.getValue());
                myContentIncorrectFlag = true;                   
            }
        }
    }
    
    private void readPdhInterfacePdhLineType(RAMLManagedObject parsedObject, PdhInterfaceImpl aPdhInterface, SingleIfTypeUnitImpl aHwModelUnit)
    {
        // PDH line type and PDH frame type
        RAMLParameter pdhLineTypeParameter = parsedObject.getParameter("pdhLineType");
        if(null != pdhLineTypeParameter)
        {
            String pdhLineType = pdhLineTypeParameter.getValue();
            Integer pdhLineTypeModelValue = myPdhLineTypeScfToModelMap.get(pdhLineType);
            Integer pdhTypeModelValue = myPdhTypeScfToModelMap.get(pdhLineType);
            
            // The same file value is looked up in both the line type map and the PDH type map;
            // both must know it, otherwise neither type is set and the content is flagged.
            if(pdhLineTypeModelValue != null && pdhTypeModelValue != null)
            {   
                // Model frame type 4 is read but not accepted: it is replaced by 5, logged and
                // flagged as incorrect content, while the interface type from the second map is
                // still applied.
                if(pdhLineTypeModelValue.intValue() == 4)
                {
                    // unsupported frame type: mark it with the fault value
                    pdhLineTypeModelValue = 5;
                    myLogger.error("pdhLineType parameter has unsupported value: "+pdhLineTypeParameter.getValue());
                    myContentIncorrectFlag = true;    
                }
                
                aPdhInterface.setTypeImpl(pdhTypeModelValue);
                
                if (aHwModelUnit != null)
                {
                    aHwModelUnit.setIfTypeImpl(pdhTypeModelValue);
                }
                
                aPdhInterface.setFrameTypeImpl(pdhLineTypeModelValue);
            }
            else
            {            	
                myLogger.error("pdhLineType parameter has invalid value: "+pdhLineTypeParameter.getValue());
                myContentIncorrectFlag = true;                   
            }
        }
    }
    
    private Object createAtmInterfaceObjectId(ImaGroupImpl imaGroup)
    {
        // Builds "DN:TCTT-<type>-<id>" from the type and the id of the IMA group's local MOID.
        StringBuffer stringBuffer = new StringBuffer("DN:");
        stringBuffer.append("TCTT");           
        stringBuffer.append("-");
        stringBuffer.append(RamlUtilities.getTypeFromLocalMoid((String)imaGroup.getObjectId()));
        stringBuffer.append("-");
        stringBuffer.append(RamlUtilities.getIdFromLocalMOID((String)imaGroup.getObjectId()));
        return stringBuffer.toString();
    }

    private void setModelsAvailableAndComplete()
    {        
        myRoot.setAvailable(true);
        myRoot.setComplete(true);
        myHwModelGroup.setAvailable(true);
        myHwModelGroup.setComplete(true);
        mySyncModelGroup.setAvailable(true);
        mySyncModelGroup.setComplete(true);
        // Synchronization is created after the sync group is marked available and complete, and
        // system time is created the same way below; keep this order if these calls are moved.
        createSynchronization();
        myAtmModelGroup.setAvailable(true);
        myAtmModelGroup.setComplete(true);
        myImaModelGroup.setAvailable(true);
        myImaModelGroup.setComplete(true);
        myDcnModelGroup.setAvailable(true);
        myDcnModelGroup.setComplete(true);
        myIpRoutingModelGroup.setAvailable(true);
        myIpRoutingModelGroup.setComplete(true);
        myBtsIpRoutingModelGroup.setAvailable(true);
        myBtsIpRoutingModelGroup.setComplete(true);
        myDhcpModelGroup.setAvailable(true);
        myDhcpModelGroup.setComplete(true);
        mySystemTimeModelGroup.setAvailable(true);
        mySystemTimeModelGroup.setComplete(true);
        createSystemTime();
        ((PmModelGroupImpl)myRoot.getModelGroup(PmModelGroup.class)).setAvailable(true);
        ((PmModelGroupImpl)myRoot.getModelGroup(PmModelGroup.class)).setComplete(true);
        ((SwModelGroupImpl)myRoot.getModelGroup(SwModelGroup.class)).setAvailable(true);
        ((SwModelGroupImpl)myRoot.getModelGroup(SwModelGroup.class)).setComplete(true);
        ((ConfFileModelGroupImpl)myRoot.getModelGroup(ConfFileModelGroup.class)).setAvailable(true);
        ((ConfFileModelGroupImpl)myRoot.getModelGroup(ConfFileModelGroup.class)).setComplete(true);
        ((AlarmModelGroupImpl)myRoot.getModelGroup(AlarmModelGroup.class)).setAvailable(true);
        ((AlarmModelGroupImpl)myRoot.getModelGroup(AlarmModelGroup.class)).setComplete(true);
        myPseudowireModelGroup.setAvailable(true);
        myPseudowireModelGroup.setComplete(true);
        mySecurityModelGroup.setAvailable(true);
        mySecurityModelGroup.setComplete(true);
        myFractionalModelGroup.setAvailable(true);
        myFractionalModelGroup.setComplete(true);
        // The CES group is optional and may be null, unlike the groups above, which are used
        // without a null check.
        if ( myCesModelGroup != null )
        {
            myCesModelGroup.setAvailable(true);
            myCesModelGroup.setComplete(true);
        }
    }
        
    private void writeModel(RAMLCMData someCMData)
    {        
        // The BTS id is refreshed first so that everything written after it uses the value from
        // the model.
        setMyBTSId();
        
        writeHeader(someCMData);
        writeNE(someCMData);
        writeUnits(someCMData);
        writeInterfaces(someCMData);

        writeSynchroSourceList(someCMData);
        writeFRLI (someCMData);
        
        // ATM-side objects are written unless the transport mode is pure IUB IP, or when iHSPA
        // Rel3 is on, which forces them to be written even in IP mode.
        if (ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup)
                || IpNe.TransportMode.IUB_IP != myDcnModelGroup.getIpNe().getTransportMode())
        {
            writeIMA(someCMData);
            writeTCTTs(someCMData);
            writeCCFA(someCMData);
            writeTrafficDescriptors(someCMData);

            // Virtual path + channel
            writeVPCTs(someCMData);
            writeVPTTs(someCMData);
            writeVCCTs(someCMData);
            writeVCTTs(someCMData);

            if (!ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup))
            {
                // A2 ST
                // A2 UT
                writeA2ST(someCMData);
                writeA2UT(someCMData);

                writeANBA(someCMData);
                // A2ne IUPS or IUR
                writeANBAforIupsIur(someCMData);
            }
            // A2ne AA
            writeANBAforAa(someCMData);

            // ATM MPLS
            if(IpNe.TransportMode.ATM_OVER_ETHERNET == myDcnModelGroup.getIpNe().getTransportMode() &&
                    myHwModelGroup.getUnits().get(0).getConfiguredType() != 19 &&
                    myHwModelGroup.getUnits().get(0).getConfiguredType() != 22) 
            {
                writePWNE(someCMData);
            }
            
            writeIAIFs(someCMData);
        }

        writeIPNO(someCMData);     
        if(myIPFilterSupportEnabled)
        {
          
            writeIPRM(someCMData);
            
        }

        writeIEIF(someCMData);        
        writeQoS(someCMData);        
                
        // IVIF and IVMP are left out only in ATM over Ethernet mode.
        if(myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.ATM_OVER_ETHERNET) {
	        writeIvif(someCMData);
            writeIvmp(someCMData);          
		}

        if (isCesOPsnAvailable())
        {
            writeCesif(someCMData);
        }

        // TMPAR - iHSPA feature does not support
        if (!myDcnModelGroup.isIHspaUsed())
        {
            writeTMPAR(someCMData);
        }
        // TOP
        if(myHwModelGroup.getUnits().get(0).getConfiguredType() == 16 || 
           myHwModelGroup.getUnits().get(0).getConfiguredType() == 20   ||
           myHwModelGroup.getUnits().get(0).getConfiguredType() == 18 || 
           myHwModelGroup.getUnits().get(0).getConfiguredType() == 21   ||
           myHwModelGroup.getUnits().get(0).getConfiguredType() == 19   ||
           myHwModelGroup.getUnits().get(0).getConfiguredType() == 22) 
        {
            writeTOP(someCMData);
        }

        // IPRT
        writeIPRTs(someCMData);
        // INTP
        writeINTP(someCMData);
        // IHCP
        writeIHCPs(someCMData);
        
        writeAMGR(someCMData);
        
        writeCERTH(someCMData);
        
        writeSyncAndA2neRootObjects(someCMData);
    }    
    
    private boolean isCesOPsnAvailable()
    {
        // All four conditions must hold: the flag is on, the mode is IUB IP, the first unit's type
        // is in the listed set, and iHSPA Rel3 is off.
        return FlagManager.isCesOverPsnSupported()
                && myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP
                && ( myHwModelGroup.getUnits().get(0).getConfiguredType() == 16 ||
                     myHwModelGroup.getUnits().get(0).getConfiguredType() == 20 ||
                     myHwModelGroup.getUnits().get(0).getConfiguredType() == 18 ||
                     myHwModelGroup.getUnits().get(0).getConfiguredType() == 21 ||
                     myHwModelGroup.getUnits().get(0).getConfiguredType() == 19 ||
                     myHwModelGroup.getUnits().get(0).getConfiguredType() == 22 )
                && !ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup);
              
    }

    /**
     * Get BTSId from model, if not available the current value is kept
     */
    private void setMyBTSId()
    {
        IpInfo iPInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        // A missing IP info or a null device id leaves the previous id in place, which starts as
        // "0".
        if(iPInfo != null && iPInfo.getDeviceId() != null)
        {
            myBTSId = iPInfo.getDeviceId();
        }
       
    }
      


    private void writeHeader( RAMLCMData aCMData )
    {
        String date;
        String time;
        StringBuffer datetime = new StringBuffer();
        
        SimpleDateFormat dateformat = new SimpleDateFormat( "yyyy-MM-dd" );
        SimpleDateFormat timeformat = new SimpleDateFormat( "HH:mm:ss" );
        
        // Date and time are formatted from two separate clock reads, so across a second or a
        // midnight boundary they can disagree by one step. Example output: "2000-01-01T12:00:00"
        // without a zone.
        date = dateformat.format( new Date( System.currentTimeMillis() ) );
        time = timeformat.format( new Date( System.currentTimeMillis() ) );
        
        datetime.append( date );
        datetime.append( "T" );
        datetime.append( time );
        
        RAMLFile oldRamlFile = myRoot.getRAMLFile();
        RAMLLogEntry logEntry = new RAMLLogEntry();
        
        logEntry.setAppInfo( I18n.getI18n().getBundle( getClass() ).getString( "ManagerShortName_Text" ) );
        logEntry.setAppVersion( myRoot.getTrsApplication().getAppVersion());
        logEntry.setDateTime( datetime.toString() );
        logEntry.setUser( System.getProperty( "user.name" ) );
        logEntry.setContent( "" );
            
        // The action is "created" only when the root holds no RAML file yet, meaning the model was
        // never loaded from one; otherwise it is "modified".
        if (oldRamlFile == null)
        {
            logEntry.setAction( "created" );
        }
        else
        {
            logEntry.setAction( "modified" );
        }
        
        aCMData.getHeader().addLog( logEntry );
    }	
	/**
	 * Writes SYNC and A2NE objects with default values
	 * @param theData Object to add to 
	 */
	private void writeSyncAndA2neRootObjects(RAMLCMData theData) {
		// define actual SYNC object
		String sync = convertLMOIDtoRelativeDN("DN:SYNC-1");
		new RAMLManagedObject(sync, "SYNC", "update", theData);
		
		// define actual A2NE object
		String a2ne = convertLMOIDtoRelativeDN("DN:A2NE-1");
		new RAMLManagedObject(a2ne, "A2NE", "update", theData);
	}

	/**
	 * Writes FTM object with the data from model
	 * @param theData Object to add to 
	 */
	private void writeNE(RAMLCMData theData) {
		NetworkElementImpl ne = (NetworkElementImpl)myHwModelGroup.getNetworkElement();
		
		if (ne != null) {
			// define FTM object 
			String ftm = convertLMOIDtoRelativeDN("DN:");
			RAMLManagedObject mo = new RAMLManagedObject(ftm, "FTM", "update", theData);
			// write attributes
			mo.setParameter(new RAMLParameter("systemTitle", ne.getName()));
			if (ne.getSwVersion()!= null)
				mo.setParameter(new RAMLParameter("softwareReleaseVersion", ne.getSwVersion()));
			mo.setParameter(new RAMLParameter("userLabel", ne.getDescription()));
			mo.setParameter(new RAMLParameter("locationName", ne.getLocation()));
			mo.setParameter(new RAMLParameter("adaptationVersionMajor", "WN6.0"));
		}
	}

	/**
	 * Writes UNIT objects with the data from model
	 * @param theData Object to add to 
	 */
	private void writeUnits(RAMLCMData theData) {
		HwModelGroupImpl subGroup = myHwModelGroup; 
		
		for (UnitImpl unit : (List<UnitImpl>) (List) subGroup.getUnits()) {
			
			// define UNIT object
			String lmoid = convertLMOIDtoRelativeDN("DN:UNIT-1");
			// There is no need to set creation action for this object
			RAMLManagedObject mo = new RAMLManagedObject(lmoid, "UNIT", null, theData);
			
			// set actual card type
			String actualUnitType = myUnitTypeModelToScfMap.get(unit.getConfiguredType());
			mo.setParameter(new RAMLParameter("unitTypeActual", actualUnitType));
			mo.setParameter(new RAMLParameter("unitTypeExpected", actualUnitType));			
		}
	}
	
	/**
	 * Writes interface objects with the data from model
	 * @param theData Object to add to 
	 */
	private void writeInterfaces(RAMLCMData theData) {
		
		// get interfaces from the model
		List<Interface> interfaces = myHwModelGroup.getInterfaces();
		
	
		for (int i = 0; i < interfaces.size(); i++) {
			Interface in = interfaces.get(i);
			
			if (in instanceof PdhInterface) {
				PdhInterfaceImpl pdhInt = (PdhInterfaceImpl)in;
				writePPTT(theData, pdhInt);
			} else if (in instanceof SdhInterface) {
				writeSDHIF(theData, (SdhInterface)in);
				
			} else if (in instanceof EthernetInterface) {
				EthernetInterfaceImpl ethInt = (EthernetInterfaceImpl)in;
				writeETHLK(theData, ethInt);
			}
		}
	}

	/**
	 * Writes IMA objects with the data from model
	 * @param theData Object to add to 
	 */
	private void writeIMA(RAMLCMData theData) {

		for (ImaGroupImpl imaM : (List<ImaGroupImpl>) (List) myImaModelGroup.getImaGroups()) {
			
			// IMA groups and FRLI objects use the "create" operation, while interfaces use
			// "update", which assumes those interface objects already exist on the target.
			String lmoid = convertLMOIDtoRelativeDN(imaM.getPrimaryObjectId().toString());

			RAMLManagedObject mo = new RAMLManagedObject(lmoid, "IMAG", "create", theData);

			setAtmIfVpVcParameters(mo, imaM.getAtmInterface(), null, null);
			
			// create interfaces parameter list and add positions of IMA links
			{
				RAMLParameterList paramList = new RAMLParameterList();
				paramList.setName("interfaces");
				mo.addList(paramList);
				
				for (ImaLinkImpl il : (Collection<ImaLinkImpl>) (Collection) imaM.getImaLinks()) {
					// Each list entry holds the position of a link's physical interface, in the
					// order the collection returns the links.
					paramList.add(new RAMLParameter("", Integer.toString(il.getPhysicalInterface().getPosition())));
				}
			}
			
			// write minNumLinks attribute
			mo.setParameter(new RAMLParameter("minNumLinks", Integer.toString(imaM.getMinNumLinks())));
			
			// if imaGroup is in use, set adm state to up, otherwise set to down
			if (imaM.isInUse()) {
				mo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
			} else {
				mo.setParameter(new RAMLParameter("administrativeState", "locked"));
			}
			
			mo.setParameter(new RAMLParameter("imaVersionId", getImaVersionRaml(imaM.getConfiguredVersion())));
		}
		
	}
	
	/**
	 * This is the inverse of getImaVersionModel for 2 and 4. Any other model value is written as
	 * "automatic", and reading "automatic" back yields 5.
	 */
	private String getImaVersionRaml(int imaVersion){
		switch (imaVersion) {
		case 2:
			return "imaVersion10Alt";
		case 4:
			return "imaVersion11";
		default:
			return "automatic";
		}		
	}
	
	/**
	 * Any string other than the two named versions, including null, maps to 5.
	 */
	private int getImaVersionModel(String imaVersion){
		if ("imaVersion10Alt".equals(imaVersion)){
			return 2;
		}else if ("imaVersion11".equals(imaVersion)){
			return 4;
		}else {
			return 5;
		}		
	}	
	
	/**
	 * Writes FRLI objects with the data from model
	 * @param theData Object to add to 
	 */
	private void writeFRLI(RAMLCMData theData) {
		List<FractionalLinkImpl> fracList = (List<FractionalLinkImpl>) (List) myFractionalModelGroup.getFractionalLinks();
		
		// write FRLI objects
		for (FractionalLinkImpl f : fracList) {
			
			String lmoid = convertLMOIDtoRelativeDN(f.getPrimaryObjectId().toString());
			
			RAMLManagedObject mo = new RAMLManagedObject(lmoid, "FRLI", "create", theData);

			Interface iface = f.getPhysicalInterface();
			setUnitAndIfParameters(mo, iface.getUnit().getSlot(), iface.getPosition());
			
			// create timeslot scheme parameter list and add time slots
			{
				RAMLParameterList paramList = new RAMLParameterList();
				paramList.setName("afrTimeSlotSequence");
				mo.addList(paramList);

				for (int i = 0; i < f.getTimeSlotSequence().length; i++) {
					// Time slots are written with a "TS" prefix, e.g. slot 5 becomes "TS5".
					paramList.add(new RAMLParameter("", "TS" +Integer.toString(f.getTimeSlotSequence()[i])));
				}				
			}
		}
	}	
	
	/**
	 * Converts string in model format to Ariel distname
	 * @param lmoid LMOID from the model
	 * @return Ariel distname string	
	 */
	private String convertLMOIDtoRelativeDN(String lmoid) {
		
		StringBuilder sb = new StringBuilder(lmoid);
		String dn = "";
		
		// A bare "DN:" maps to the FTM itself with no trailing slash. Any other "DN:" id gets its
		// prefix replaced by "WBTS-<id>/FTM-1/". Strings without the prefix are returned
		// unchanged.
		if (lmoid.equals("DN:"))
		{
			dn = "WBTS-" + myBTSId + "/FTM-1";
			return dn; 
		}
		if (lmoid.startsWith("DN:")) {
			// replace "DN:" prefix
			dn = "WBTS-" + myBTSId + "/FTM-1";
			sb.replace(0, 3, dn + "/");
		}
		
		return sb.toString();
	}
	
	/**
	 * Converts Ariel distname to string in model format
	 * @param distName Distname
	 * @return LMOID	
	 */
	private String convertRelativeDNtoLMOID(String distName) {
		
		StringBuffer sb = new StringBuffer(distName);
		
		// A distname with no WBTS parent is still converted, but it is logged and marks the
		// content as incorrect.
		if (distName.startsWith("FTM-1")) {
			sb.replace(0, "FTM-1/".length(), "DN:");
			myLogger.error("Distname value does not contains WBTS parent object.");
			myContentIncorrectFlag = true;			
		}
		else if (distName.contains("WBTS")) {
			int ind = sb.indexOf("FTM-1/");
			
			// A WBTS distname that does not contain "FTM-1/" is treated as the FTM root itself.
			if (ind == -1)
			{
				return "DN:";
			}
			// Everything up to and including "FTM-1/" is replaced, e.g. "WBTS-0/FTM-1/ETHLK-1-1"
			// becomes "DN:ETHLK-1-1".
			sb.replace(0, ind + "FTM-1/".length(), "DN:");
		}
		return sb.toString();
	}	
	
	
	/**
	 * Writes PPTT object with the data from model
	 * @param theData Object to add to
	 * @param pdh PDH interface to write
	 */
	private void writePPTT(RAMLCMData theData, PdhInterfaceImpl pdh) {

		String lmoid = convertLMOIDtoRelativeDN(pdh.getPrimaryObjectId().toString());
		
		RAMLManagedObject mo = new RAMLManagedObject(lmoid, "PPTT", "update", theData);
		
		setUnitAndIfParameters(mo, pdh.getUnit().getSlot(), pdh.getPosition());
		
		if (pdh.isInUse())
			mo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
		else
			mo.setParameter(new RAMLParameter("administrativeState", "locked"));
		mo.setParameter(new RAMLParameter("pdhLineType", myPdhLineTypeModelToScfMap.get(pdh.getFrameType())));
		// Line build-out is written only for PDH interfaces of type 2. An unmapped frame type or
		// LBO gives a null value.
		if(pdh.getType()  == 2)
			mo.setParameter(new RAMLParameter("pdhLbo", myPdhLboModelToScfMap.get(pdh.getLineBuildOut())));
	}

	/**
	 * Writes ETHLK object with the data from model
	 * @param theData Object to add to 
	 * @param ethInt EthernetLinks interface to write
	 */
	private void writeETHLK(RAMLCMData theData, EthernetInterfaceImpl ethInt) {
		String lmoid = convertLMOIDtoRelativeDN(ethInt.getPrimaryObjectId().toString());
		
		RAMLManagedObject mo = new RAMLManagedObject(lmoid, "ETHLK", "update", theData);
		
		if (ethInt.isInUse()) {
			mo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
		} else {
			mo.setParameter(new RAMLParameter("administrativeState", "locked"));
		}
		mo.setParameter(new RAMLParameter("speedAndDuplex", convertSpeedAndDuplexToString(ethInt.getSpeedAndDuplex())));
		// powerInUse is written only for instance 1-1 with an FTFB unit present, and only when the
		// setting is enabled. The substring test would also match distnames such as ETHLK-1-10.
		if (isFtfbUnitInstalled() && lmoid.contains("ETHLK-1-1") && myRoot.getSettings().get("PowerOverEthernetSupported", false)){
			mo.setParameter(new RAMLParameter("powerInUse", writeBooleanParameter(ethInt.isPowerInUse())));
		}
	}
	
	/**
	 * Converts EthernetLinkSpeedAndDuplex model value to string which supported by RAML
	 * @param speedAndDuplex speed and duplex
	 * @return String representing received speed and duplex
	 */
	private String convertSpeedAndDuplexToString(EthernetInterface.SpeedAndDuplex speedAndDuplex) {
		String res = "";
	

		// A value without a case here is written as an empty string.
		switch (speedAndDuplex) {
			case AUTODETECT:
				res = "AUTODETECT";
				break;
			case FULL_10:
				res = "10MBIT_FULL";
				break;
			case FULL_100:
				res = "100MBIT_FULL";
				break;
			case FULL_1000:
				res = "1000MBIT_FULL";
				break;
		}
		return res;
	}
	
	private EthernetInterface.SpeedAndDuplex parseSpeedAndDuplex(String speedAndDuplex){
		EthernetInterface.SpeedAndDuplex res = null;
		if ("AUTODETECT".equals(speedAndDuplex)){
			res = EthernetInterface.SpeedAndDuplex.AUTODETECT;
		}else if ("1000MBIT_FULL".equals(speedAndDuplex)){
			res =  EthernetInterface.SpeedAndDuplex.FULL_1000;
		}else if ("100MBIT_FULL".equals(speedAndDuplex)){
			res =  EthernetInterface.SpeedAndDuplex.FULL_100;
		}else if ("10MBIT_FULL".equals(speedAndDuplex)){
			res =  EthernetInterface.SpeedAndDuplex.FULL_10;
		}
		return res;		
	}
	
	private void readETHLK(RAMLManagedObject mo) {
		if (mo.getMOClass().equals("ETHLK")) {
			if (isOperationAttributeCorrect(mo)) {
				String lmoid = convertRelativeDNtoLMOID(mo.getDistName());
	
				// check range
				int iface = getLastIdFromLocalMOID(lmoid);
				// The allowed instance range depends on the unit: 1..4 with an FTFB unit,
				// otherwise 1..3. An out-of-range object is reported and dropped before any model
				// object is created.
				if (isFtfbUnitInstalled()) {
					if (iface < 1 || iface > 4) {
						myContext.add("Incorrect interface number for Ethernet interface.",mo.getDistName(),ValidationContext.ErrorType.INCORRECT_PARAMETER);
						myLogger.error("ETHLK mo has unsupported isntance number in the file. Supported values for FTFB 1..4. Distname in the file: " + lmoid);
						myContentIncorrectFlag = true;
						return;
					}
				} else {
					if (iface < 1 || iface > 3) {
						myContext.add("Incorrect interface number for Ethernet interface.",mo.getDistName(),ValidationContext.ErrorType.INCORRECT_PARAMETER);
						myLogger.error("ETHLK mo has unsupported isntance number in the file. Supported values 1..3. Distname in the file: " + lmoid);
						myContentIncorrectFlag = true;
						return;
					}
				}
	
				
				String unit = RamlUtilities.getUnitNumberFromIflocalMoid(lmoid);
				// The unit is always looked up in rack 1, whatever the distname says. The cast
				// assumes any unit found has a single interface type. A missing unit leaves
				// unitImpl null, and the interface is then created without being attached to a
				// unit.
				SingleIfTypeUnitImpl unitImpl = (SingleIfTypeUnitImpl)myHwModelGroup.getNetworkElement().getRack(1).findUnit(Integer.parseInt(unit));
				
				
				
				// create interface
				EthernetInterfaceImpl ifaceImpl = new EthernetInterfaceImpl(lmoid, myHwModelGroup);

				// set position to interface, add interface to unit
				// FTM/Rack numbers are simply ignored - we expect correct file for simple Ariel
				if(isFtfbUnitInstalled()){
					// The model position is offset from the distname instance: with an FTFB unit,
					// ETHLK-x-3 becomes position 19; otherwise ETHLK-x-2 becomes position 6.
					// isAllowedSpeedAndDuplex relies on the FTFB offset when it singles out
					// positions 19 and 20.
					ifaceImpl.setPositionImpl(iface + 16);
				}else{
					ifaceImpl.setPositionImpl(iface + 4);
				}
				ifaceImpl.setUnitImpl(unitImpl);
				// Defaults are applied before the file attributes are read, so any attribute
				// absent from the file keeps its default value.
				myHwModelGroup.getDataMapper().setDefaultValues(ifaceImpl);
				if (null != unitImpl) {
					unitImpl.addInterfaceImpl(ifaceImpl);
				}
	
				// read interface attributes
				readInterfaceAdministrativeState(mo, ifaceImpl);
				readEthernetLinkShapedBandwidth(mo, ifaceImpl);
				readEthernetLinkPowerInUse(mo,ifaceImpl);
				readEthernetLinkSpeedAndDuplex(mo, ifaceImpl);
				readEthernetLinkAccFrameTypes(mo, ifaceImpl);
				ifaceImpl.setVlanIdList(readVlanTagList(mo, "vlanTags"));
			
				// clear copy flag
				ifaceImpl.clearCopyFlag();
				myRoot.addObject(ifaceImpl);
				
				// add interface to model group
				myHwModelGroup.addInterface(ifaceImpl);
			}
		}
	}
	
	/**
	 * Reads ethernet link power in use from RAML and stores it in model
	 */
	private void readEthernetLinkPowerInUse(RAMLManagedObject mo, EthernetInterfaceImpl ethernetInterface) 
	{
		// The value is set to false first, so a missing parameter, or one that fails to parse,
		// leaves false instead of the default value.
		ethernetInterface.setPowerInUseImpl(false); // In case  power in use attribute is missing in file set it to false;
		RAMLParameter p = mo.getParameter("powerInUse");
		if (null != p) {
			String value = p.getValue();
			try{
				boolean power = readBooleanParameter(value);
				ethernetInterface.setPowerInUseImpl(power);
			}catch(Exception e){
				myContentIncorrectFlag = true;
				myLogger.error("ETHLK/powerInUse parameter had incorrect or empty value.");
			}			
		}
	}	
	/**
	 * Checks if speed and duplex is allowed for interface of given type
	 */
	private boolean isAllowedSpeedAndDuplex(EthernetInterfaceImpl eth, int type, EthernetInterface.SpeedAndDuplex speedAndDuplex, EthernetInterface.PhysicalType physType){
		// Exception for FTFB interfaces. Only auto detection is allowed on those interfaces.
		if(isFtfbUnitInstalled() && (eth.getPosition() == 19 || eth.getPosition()==20)){
			return speedAndDuplex == EthernetInterface.SpeedAndDuplex.AUTODETECT;
		}
		switch (speedAndDuplex) {
		case AUTODETECT:
			return true;
		case FULL_1000:
			// 1000MBIT_FULL is allowed only for interface type 202. 100 and 10 Mbit full duplex
			// are allowed only on electrical ports.
			return type == 202;
		case FULL_100:
		case FULL_10: 
			return physType == EthernetInterface.PhysicalType.PHY_TYPE_ELECTRICAL;			
		default:
			return false;
		}
	}
	
	/**
	 * Reads Ethernet link speed and duplex configuration
	 */
	private void readEthernetLinkSpeedAndDuplex(RAMLManagedObject mo, EthernetInterfaceImpl ethInt) {
		
		RAMLParameter p = mo.getParameter("speedAndDuplex");
		if (null != p) 
		{
			EthernetInterface.SpeedAndDuplex parsedSpeedAndDuplex = parseSpeedAndDuplex(p.getValue());
			
			// An unrecognised string parses to null and is ignored without any error, leaving the
			// default speed in place. Only a recognised but disallowed value is reported.
			if(parsedSpeedAndDuplex != null){
				if(isAllowedSpeedAndDuplex(ethInt, ethInt.getType(), parsedSpeedAndDuplex, ethInt.getPhysicalType())){
					ethInt.setSpeedAndDuplexImpl(parsedSpeedAndDuplex);
				}else{
					// the reported supported values depend on the actual unit type
					if (ethInt.getUnit().getActualType() != 18 && ethInt.getUnit().getActualType() != 21
							&& ethInt.getUnit().getActualType() != 16 && ethInt.getUnit().getActualType() != 20) {
						if (ethInt.getUnit().getActualType() != 19 && ethInt.getUnit().getActualType() != 22) {
							myContext.add("speedAndDuplex", "speedAndDuplex parameter has incorrect value. Supported values are: " +
									  "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. " +
									  "Ethernet interface 1 (GE interface) supports AUTODETECT and 1000MBIT_FULL. " +
									  "Ethernet interfaces 2 and 3 (FE interfaces) support AUTODETECT, 100MBIT_FULL, 10MBIT_FULL.",
									  mo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
						} else {
							myContext.add("speedAndDuplex", "speedAndDuplex parameter has incorrect value. Supported values are: " +
									  "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. " +
									  "Ethernet interface 1 and 2 (GE interfaces) support AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. " +
									  "Ethernet interfaces 3 and 4 (interfaces towards FlexBus) support only AUTODETECT.",
									  mo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
						}
					} else {
						myContext.add("speedAndDuplex", "speedAndDuplex parameter has incorrect value. Supported values are: " +
								  "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. " +
								  "Ethernet interface 1 (GE interface) supports AUTODETECT and 1000MBIT_FULL. " +
								  "Ethernet interfaces 2 and 3 (FE interfaces) support AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL.",
								  mo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
					}
					myLogger.error(MessageFormat.format("ETHLK speedAndDuplex parameter has invalid value \"{0}\" for object {1}.", new Object[] {p.getValue(),mo.getDistName()}));
					myContentIncorrectFlag = true;
				}
			}
		}
	}
	
	
	/**
	 * Reads Ethernet Link acceptable frame types
	 */
	private void readEthernetLinkAccFrameTypes(RAMLManagedObject mo, EthernetInterfaceImpl ethInt) {
		
		RAMLParameter p = mo.getParameter("accFrameTypes");
		
		if (null == p)
			return;
		String s = p.getValue();
		
		if (s.equals("plain")) {
			ethInt.setAccFrameTypeImpl(EthernetInterface.AccFrameType.ACC_FRAME_TYPE_PLAIN);
		} else if (s.equals("vlan")) {
			ethInt.setAccFrameTypeImpl(EthernetInterface.AccFrameType.ACC_FRAME_TYPE_VLAN);
		} else if (s.equals("all")) {
			ethInt.setAccFrameTypeImpl(EthernetInterface.AccFrameType.ACC_FRAME_TYPE_ALL);
		} else {
			myLogger.error("ETHLK accFrameTypes parameter has unknown value. Value: " + s);
			myContentIncorrectFlag = true;
		}
	}
	
	/**
	 * Reads VLAN tag list from Ariel format
	 * @param mo RAML Managed Objects
	 * @param paramName Parameter name
	 * @return list of valid VLAN tags
	 */
	private List<Integer> readVlanTagList(RAMLManagedObject mo, String paramName) {
	
		RAMLList lst = mo.getList(paramName);
	
		if (lst != null && (lst instanceof RAMLParameterList)) {
	
			RAMLParameterList list = (RAMLParameterList) lst;
			List<RAMLParameter> vlans = (Vector<RAMLParameter>) (Vector) list.getParameters();
			List<Integer> iList = new ArrayList<Integer>();
			
			for (RAMLParameter param : vlans) {
				try {
					int i = Integer.parseInt(param.getValue());
					// Accepted VLAN ids are 0..4094 with 1 excluded. A bad entry is logged and
					// skipped, and the remaining tags are still read, so one bad tag never empties
					// the list.
					if ((i < 0 || i > 4094) || i == 1) {
						throw new Exception();
					}
					
					iList.add(Integer.valueOf(i));
				} catch (Exception e) {
					String s = paramName + " has invalid value. Range: " + "0..4094 excluding value " + "1. Value: " + param.getValue();
					myLogger.error(s);
					myContentIncorrectFlag = true;
				}
			}

			return iList;
		
		}
		// A missing list, or a list that is not a parameter list, yields an empty list rather than
		// null, so callers can always iterate the result.
		return new ArrayList<Integer>();
	}	
	
	/**
	 * Reads Ethernet Link bandwidth configuration
	 */
	private void readEthernetLinkShapedBandwidth(RAMLManagedObject mo, EthernetInterfaceImpl ethernetInt) {
		RAMLParameter p = mo.getParameter("shapedBandwidth");
		if (null == p)
			return;
		
		String s = p.getValue();
		int bandwidth;

		try {
			// Only these exact values are accepted, and the list is not contiguous: 13000, 18000
			// and 20000 are rejected. A non-numeric value fails in parseInt and takes the same
			// error path.
			final int[] SUPPORTED_BANDWIDTH = new int[] { 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000,
				10000, 11000, 12000, 14000, 15000, 16000, 17000, 19500,
				21000, 23000, 25000, 28000, 31500, 50000, 62500, 100000, 1000000 };
			boolean found = false;
			bandwidth = Integer.parseInt(s);
			for (int i = 0; i < SUPPORTED_BANDWIDTH.length; i++) {
				if (bandwidth == SUPPORTED_BANDWIDTH[i]) {
					found = true;
					break;
				}
			}

			if (!found) {
				throw new Exception("Bandwidth value is not supported: " + s);
			}
			// The file value is multiplied by 1000 before storing, so the model holds it in units
			// a thousand times finer than the file, e.g. 19500 in the file becomes 19500000. The
			// writer emits no shapedBandwidth, so the value does not survive a write.
			ethernetInt.setShapedBandwidthImpl(Integer.parseInt(s) * 1000);  
		} catch (Exception e) {
			myLogger.error("ETHLK shapedBandwidth parameter has invalid value. Value: " + s);
			myContentIncorrectFlag = true;
		}
	}
	
	/**
	 * Writes SDHIF object with the data from model
	 * @param theData Object to add to 
	 * @param sdh SDH interface to write
	 */
	private void writeSDHIF(RAMLCMData theData, SdhInterface sdh) {

		// The SDH distname is built from slot and position, not from the primary object id, e.g.
		// slot 2, position 1 gives "DN:SDHIF-2-1".
		String lmoid = "DN:SDHIF-" + sdh.getUnit().getSlot() +
			"-" + sdh.getPosition();
		String sdhlmoid = convertLMOIDtoRelativeDN(lmoid);
		
		RAMLManagedObject mo = new RAMLManagedObject(sdhlmoid, "SDHIF", "update", theData);
		
		setUnitAndIfParameters(mo, sdh.getUnit().getSlot(), sdh.getPosition());

		if (sdh.isLaserOn()) {
			mo.setParameter(new RAMLParameter("laserMode", "LASER_MODE_ON"));
		} else {
			mo.setParameter(new RAMLParameter("laserMode", "LASER_MODE_OFF"));
		}
		
		if (sdh.isInUse())
			mo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
		else
			mo.setParameter(new RAMLParameter("administrativeState", "locked"));		

		mo.setParameter(new RAMLParameter("xmtTraceId_RS", sdh.getRSTransmittedTrace()));
		mo.setParameter(new RAMLParameter("xmtTraceId_HP", sdh.getVCTransmittedTrace()));
		mo.setParameter(new RAMLParameter("rdiOnExcessiveBer", writeBooleanParameter(sdh.isRdiOnEber())));
	}
	
    /**
     * Writes one TRDE per traffic descriptor whose numeric id, taken from its local MO id, is 100
     * or more.
     */
    private void writeTrafficDescriptors(RAMLCMData config) {
        Iterator tdIterator = myAtmModelGroup.getTrafficDescriptors().iterator();
        while(tdIterator.hasNext()){
            TrafficDescriptorImpl trd = (TrafficDescriptorImpl) tdIterator.next();
            String trdNumStr = RamlUtilities.getIdFromLocalMOID((String) trd.getPrimaryObjectId());
            int trdNum=0;
            try {
                trdNum = Integer.parseInt(trdNumStr);
            } catch (Exception e) {
                // a non-numeric id is treated as 0
            }
            // Only descriptors numbered 100 or above are written as TRDE objects; lower numbers,
            // including ids that failed to parse and fell back to 0, are left out of the
            // configuration.
            if(trdNum>=100) {
                writeTRDE(config, trd);
            }
        }
    }

    /**
     * Writes the synchronization source list under the fixed STPG object; nothing is written when
     * there is no synchronization or no timing sources.
     */
    private void writeSynchroSourceList(RAMLCMData config) {
        if(mySyncModelGroup.getSynchronization()==null) {
            return;
        }
        Iterator tsIterator = mySyncModelGroup.getSynchronization().getTimingSources().iterator();
        if(!tsIterator.hasNext()){
            return;
        }
        // The STPG object is created only after at least one timing source exists, so an empty
        // source list produces no STPG update at all.
        RAMLManagedObject stpg = new RAMLManagedObject(convertLMOIDtoRelativeDN("DN:SYNC-1/STPG-1"), "STPG", "update", config);
        RAMLItemList tsList = new RAMLItemList();
        tsList.setName("synchroSourceList");
        stpg.addList(tsList);
        // Priorities start at 1 and follow the iteration order of the timing sources, so
        // reordering that collection changes the written priorities.
        int priority=1;
        while(tsIterator.hasNext()){
            TimingSource ts = (TimingSource) tsIterator.next();
            // Timing sources that are not recovered clocks neither produce an item nor consume a
            // priority number.
            if(ts instanceof RecoveredClock) {
                RecoveredClockImpl rc = (RecoveredClockImpl) ts;
                ModelObjectImpl mo = rc.getAssociatedModelObject();
                if(mo instanceof PdhInterface){
                    Interface intf = (Interface) mo;
                    RAMLItem rcItem = new RAMLItem();
                    rcItem.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(intf.getPosition())));
                    rcItem.addParameter(new RAMLParameter("unitNumber", Integer.toString(intf.getUnit().getSlot())));
                    rcItem.addParameter(new RAMLParameter("clockProtocol", "clkPDH"));
                    rcItem.addParameter(new RAMLParameter("priority", Integer.toString(priority)));
                    tsList.add(rcItem);
                }
                else if(mo instanceof SdhInterface){
                    Interface intf = (Interface) mo;
                    RAMLItem rcItem = new RAMLItem();
                    rcItem.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(intf.getPosition())));
                    rcItem.addParameter(new RAMLParameter("unitNumber", Integer.toString(intf.getUnit().getSlot())));
                    rcItem.addParameter(new RAMLParameter("clockProtocol", "clkSDH"));
                    rcItem.addParameter(new RAMLParameter("priority", Integer.toString(priority)));
                    tsList.add(rcItem);
                } else if (mo instanceof TimingOverPacket) {
                    RAMLItem rcItem = new RAMLItem();
                    rcItem.addParameter(new RAMLParameter("unitNumber", String.valueOf(1)));
                    rcItem.addParameter(new RAMLParameter("clockProtocol", "clkToP"));
                    rcItem.addParameter(new RAMLParameter("priority", Integer.toString(priority)));
                    tsList.add(rcItem);
                } else if (mo instanceof EthernetInterface) {
                    RAMLItem rcItem = new RAMLItem();
                    rcItem.addParameter(new RAMLParameter("interfaceNumber", Integer.toString(getLastIdFromLocalMOID((String) mo.getPrimaryObjectId()))));
                    rcItem.addParameter(new RAMLParameter("unitNumber", String.valueOf(1)));
                    
                    rcItem.addParameter(new RAMLParameter("clockProtocol", "clkSyncE"));
                    rcItem.addParameter(new RAMLParameter("ssmEnabled", writeBooleanParameter(rc.getSsmEnabled())));
                    rcItem.addParameter(new RAMLParameter("ssmTimeout", Integer.toString(rc.getSsmTimeout())));
                    rcItem.addParameter(new RAMLParameter("priority", Integer.toString(priority)));
                    tsList.add(rcItem);
                }
                // every recovered clock takes a priority slot, written or not
                priority++;
            }

        }
    }

    /**
     * Writes a TCTT and its access profile for each ATM interface that is in use, configured, or a
     * pseudowire tunnel.
     */
    private void writeTCTTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            // skip interfaces that are unused, unconfigured and not pseudowire tunnels
            if (!atmif.isInUse() && !atmif.hasAtmConfiguration() && !atmif.isPwTunnel()) {
                continue;
            }
            String tcttLMOID = atmif.getPrimaryObjectId().toString();
            String tcttRDN = convertLMOIDtoRelativeDN(tcttLMOID);
            RAMLManagedObject tctt = new RAMLManagedObject(tcttRDN, "TCTT", "create", config);
            setAtmIfVpVcParameters(tctt, atmif, null, null);
            // The ACCP is written right after its TCTT, so each access profile follows the
            // interface it belongs to.
            writeACCP(config, atmif);
        }
    }

    /**
     * Writes an ACCP only for pseudowire tunnels and SDH-backed interfaces; other interfaces get
     * none.
     */
    private void writeACCP(RAMLCMData config, AtmInterfaceImpl atmif){
        // Tunnels use the profile bandwidth for both directions.
        if(atmif.isPwTunnel()){
                AccessProfileImpl accp = (AccessProfileImpl) atmif.getAccessProfile();
                String accpLMOID = accp.getPrimaryObjectId().toString();
                String accpRDN = convertLMOIDtoRelativeDN(accpLMOID);
                RAMLManagedObject accpRAML = new RAMLManagedObject(accpRDN, "ACCP", "create", config);
                accpRAML.setParameter(new RAMLParameter("egressBandwidth", Integer.toString(accp.getBandwidth())));
                accpRAML.setParameter(new RAMLParameter("ingressBandwidth", Integer.toString(accp.getBandwidth())));
        }
        else if(atmif.getAssociatedInterface() instanceof SdhInterface){
            AccessProfileImpl accp = (AccessProfileImpl) atmif.getAccessProfile();
            String accpLMOID = accp.getPrimaryObjectId().toString();
            String accpRDN = convertLMOIDtoRelativeDN(accpLMOID);
            RAMLManagedObject accpRAML = new RAMLManagedObject(accpRDN, "ACCP", "create", config);
            accpRAML.setParameter(new RAMLParameter("egressBandwidth", Integer.toString(accp.getBandwidth())));
            // SDH interfaces get a fixed ingress bandwidth
            accpRAML.setParameter(new RAMLParameter("ingressBandwidth", Integer.toString(144896)));
        }
    }

    /**
     * Writes the CCFA feature flags; skipped entirely when the model has no ATM network element.
     */
    private void writeCCFA(RAMLCMData config) {
        AtmNeImpl atmne = (AtmNeImpl) myAtmModelGroup.getAtmNe();
        if (atmne == null) {
                return;
        }
        String ccfaRDN = convertLMOIDtoRelativeDN("DN:CCFA-1");
        RAMLManagedObject ccfa = new RAMLManagedObject(ccfaRDN, "CCFA", "update", config);
        ccfa.setParameter(new RAMLParameter("ubrPlusEnabled", writeBooleanParameter(atmne.isUbrPlusEnabled())));
        ccfa.setParameter(new RAMLParameter("vccBundleEnabled", writeBooleanParameter(atmne.isVccBundleEnabled())));
    }

    /**
     * Reads CCFA feature flags into the ATM network element, ignoring objects of another class,
     * with a wrong operation attribute, or when no network element exists.
     */
    private void readCCFA(RAMLManagedObject ccfa) {
        if (!ccfa.getMOClass().equals("CCFA")) {
            return;
        }
        if (!isOperationAttributeCorrect(ccfa)) {
            return;
        }

        AtmNeImpl atmne = (AtmNeImpl) myAtmModelGroup.getAtmNe();
        if (atmne == null) {
            return;
        }
        // Both readers first reset their flag to false, so a missing or bad parameter leaves the
        // feature disabled.
        readCCFA_ubrPlusEnabled(ccfa, atmne);

        readCCFA_vccBundleEnabled(ccfa, atmne);
    }

    /**
     * Sets UBR+ from the parameter; an absent parameter means disabled, and an unreadable value
     * marks the content incorrect and keeps it disabled.
     */
    private void readCCFA_ubrPlusEnabled(RAMLManagedObject ccfa, AtmNeImpl atmne) {
        atmne.setUbrPlusStateImpl(false);
        RAMLParameter param = ccfa.getParameter("ubrPlusEnabled");
        if (param == null) {
            return;
        }
        String paramValue = param.getValue();
        try {
            boolean ubrPlusState = readBooleanParameter(paramValue);
            atmne.setUbrPlusStateImpl(ubrPlusState);
        } catch (Exception e) {
            myContentIncorrectFlag = true;
            myLogger.error("CCFA/ubrPlusEnabled parameter had incorrect or empty value.");
        }
    }

    /**
     * Sets VCC bundling from the parameter, or when the parameter is absent, from whether any
     * traffic descriptor has the user label VCC_BUNDLE.
     */
    private void readCCFA_vccBundleEnabled(RAMLManagedObject ccfa, AtmNeImpl atmne) {
        atmne.setVccBundleStateImpl(false);
        RAMLParameter param = ccfa.getParameter("vccBundleEnabled");
        if (param == null) {
            // without the parameter, the state is derived from the traffic descriptors' user labels
            Iterator trdIterator = myAtmModelGroup.getTrafficDescriptors().iterator();
            while (trdIterator.hasNext()) {
                TrafficDescriptorImpl trd = (TrafficDescriptorImpl) trdIterator.next();
                if (trd.getUserLabel() != null && trd.getUserLabel().equals("VCC_BUNDLE")) {
                    atmne.setVccBundleStateImpl(true);
                }
            }
        } else {
            String paramValue = param.getValue();
            try {
                boolean vccBundleEnabledState = readBooleanParameter(paramValue);
                atmne.setVccBundleStateImpl(vccBundleEnabledState);
            } catch (Exception e) {
                myContentIncorrectFlag = true;
                myLogger.error("CCFA/vccBundleEnabled parameter had incorrect or empty value.");
            }
        }
    }

    /**
     * Writes one traffic descriptor as a TRDE with its rate, label and conformance parameters.
     */
    private void writeTRDE(RAMLCMData config, TrafficDescriptorImpl trd) {
        String trdeLMOID = trd.getPrimaryObjectId().toString();
        String trdeRDN = convertLMOIDtoRelativeDN(trdeLMOID);
        RAMLManagedObject trde = new RAMLManagedObject(trdeRDN, "TRDE", "create", config);
        trde.setParameter(new RAMLParameter("conformanceDefinition", myConformanceDefinitionModelToScfMap.get(Integer.valueOf(trd.getConformanceDefinition()))));
        trde.setParameter(new RAMLParameter("peakCellRate", Integer.toString(trd.getPeekCellRate())));
        trde.setParameter(new RAMLParameter("userLabel", trd.getUserLabel()));
        trde.setParameter(new RAMLParameter("minDesiredCellRate", Long.toString(trd.getDesiredCellRate())));
        AtmNeImpl atmne = (AtmNeImpl) myAtmModelGroup.getAtmNe();
        // ubrShare is written only with UBR+ enabled on the network element and a service category
        // code of 16.
        if (atmne != null && atmne.isUbrPlusEnabled() && trd.getServiceCategory() == 16) {
            trde.setParameter(new RAMLParameter("ubrShare", Integer.toString(trd.getUbrShare())));
        }
    }

    /**
     * Writes a VPCT for each virtual path on every ATM interface, skipping paths that exist only
     * for the VPI 0 / VCI 21 channel.
     */
    private void writeVPCTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            Iterator vpIterator = atmif.getVirtualPaths().iterator();
            while(vpIterator.hasNext()){
                VirtualPathImpl vp = (VirtualPathImpl) vpIterator.next();
                if (isPathUsedOnlyForNND(vp)) {
                    continue;
                }
                String vpctLMOID = vp.getPrimaryObjectId().toString();
                String vpctRDN = convertLMOIDtoRelativeDN(vpctLMOID);
                RAMLManagedObject vpct = new RAMLManagedObject(vpctRDN, "VPCT", "create", config);
                setAtmIfVpVcParameters(vpct, atmif, vp, null);
                vpct.setParameter(new RAMLParameter("trafficDescriptorId",Integer.toString(vp.getTrafficDescriptor().getId())));
            }
        }
    }

    /**
     * Adds the unit, interface, VPI and VCI parameters that apply; null arguments skip their part,
     * so a TCTT gets no VPI and a VPCT no VCI.
     */
    private void setAtmIfVpVcParameters(RAMLManagedObject managedObject, AtmInterface intf, VirtualPath vp, VirtualChannel vc) {
        if (!myInsertOptionalUnitIfVpVcParameters) {
            return;
        }

        if (intf != null) {
            // The unit number source depends on the interface kind: the physical slot, 1 for a
            // tunnel, or the unit parsed from the IMA group's id.
            if (intf.isPhysicalInterface()) {
                Interface physIntf = (Interface) intf.getAssociatedInterface();
                managedObject.setParameter(new RAMLParameter("unitNumber",Integer.toString(physIntf.getUnit().getSlot())));
            } else if (intf.isPwTunnel()) {
                managedObject.setParameter(new RAMLParameter("unitNumber", "1"));
            } else if (intf.isImaGroup()) {
                ImaGroupImpl ima = (ImaGroupImpl) intf.getAssociatedInterface();
                String unitNumber = RamlUtilities.getUnitNumberFromIflocalMoid((String) ima.getPrimaryObjectId());
                managedObject.setParameter(new RAMLParameter("unitNumber", unitNumber));
            } else {
                // Any other interface kind gets no unit number, but the interface number below is
                // still written.
                myLogger.error("ATM interface without association physical interfae, need check.");
            }
            managedObject.setParameter(new RAMLParameter("interfaceNumber", Integer.toString(getLastIdFromLocalMOID((String) ((AtmInterfaceImpl) intf).getPrimaryObjectId()))));
        }
        if (vp != null) {
            managedObject.setParameter(new RAMLParameter("VPI", Integer.toString(vp.getVpi())));
        }
        if (vc != null) {
            managedObject.setParameter(new RAMLParameter("VCI", Integer.toString(vc.getVci())));
        }
    }

    /**
     * Writes an explicit unit and interface number pair, under the same on/off switch as the ATM
     * parameters.
     */
    private void setUnitAndIfParameters(RAMLManagedObject managedObject, int unitNo, int interfaceNo) {
        if (!myInsertOptionalUnitIfVpVcParameters) {
            return;
        }
        managedObject.setParameter(new RAMLParameter("unitNumber",Integer.toString(unitNo)));
        managedObject.setParameter(new RAMLParameter("interfaceNumber",Integer.toString(interfaceNo)));
    }

    /**
     * True only when the path has VPI 0 and exactly one channel, which has VCI 21; such paths are
     * never written as VPCT or VPTT.
     */
    private boolean isPathUsedOnlyForNND(VirtualPathImpl vp) {
        boolean onlyPathForNnd = false;
        // VPI 0 carrying just the VCI 21 channel
        if (vp.getVpi() == 0) {
            if (vp.getVirtualChannels().size() == 1) {
                VirtualChannelImpl vc = (VirtualChannelImpl) vp.getVirtualChannels().get(0);
                if (vc.getVci() == 21) {
                    onlyPathForNnd = true;
                }
            }
        }
        return onlyPathForNnd;
    }

    /**
     * Writes a VPTT for each terminated path whose object id collection holds an id of type VPTT;
     * paths without one are skipped.
     */
    private void writeVPTTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            Iterator vpIterator = atmif.getVirtualPaths().iterator();
            while(vpIterator.hasNext()){
                VirtualPathImpl vp = (VirtualPathImpl) vpIterator.next();
                if (isPathUsedOnlyForNND(vp)) {
                        continue;
                }
                if(!vp.isVpTerminated()) {
                    continue;
                }
                String vpttLMOID = null;
                // The first id of type VPTT in the collection is used; any later ones are ignored.
                Iterator voIterator = ((ObjectIdCollection) vp.getObjectId()).getObjectIds().iterator();
                while (voIterator.hasNext()){
                    String tempLMOID = (String) voIterator.next();

                    if(!"VPTT".equals(RamlUtilities.getTypeFromLocalMoid(tempLMOID))) {
                        continue;
                    }
                    vpttLMOID = tempLMOID;
                    break;
                }
                if (vpttLMOID == null) {
                    continue;
                }
                String vpttRDN = convertLMOIDtoRelativeDN(vpttLMOID);
                RAMLManagedObject vpct = new RAMLManagedObject(vpttRDN, "VPTT", "create", config);
                setAtmIfVpVcParameters(vpct, atmif, vp, null);
            }
        }
    }

    /**
     * Writes a VCCT for every channel except VPI 0 / VCI 21, which is left out even when its path
     * carries other channels.
     */
    private void writeVCCTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            Iterator vpIterator = atmif.getVirtualPaths().iterator();
            while(vpIterator.hasNext()){
                VirtualPathImpl vp = (VirtualPathImpl) vpIterator.next();
                Iterator vcIterator = vp.getVirtualChannels().iterator();
                while(vcIterator.hasNext()){
                    VirtualChannelImpl vc = (VirtualChannelImpl) vcIterator.next();
                    if (vp.getVpi() == 0 && vc.getVci() == 21) {
                        continue;
                    }
                    String vcctLMOID = vc.getPrimaryObjectId().toString();
                    String vcctRDN = convertLMOIDtoRelativeDN(vcctLMOID);
                    RAMLManagedObject vcct = new RAMLManagedObject(vcctRDN, "VCCT", "create", config);
                    setAtmIfVpVcParameters(vcct, atmif, vp, vc);
                    vcct.setParameter(new RAMLParameter("trafficDescriptorId", Integer.toString(vc.getTrafficDescriptor().getId())));
                }
            }
        }
    }

    /**
     * Writes a VCTT for each channel, except VPI 0 / VCI 21, whose id collection contains a VCTT
     * id.
     */
    private void writeVCTTs(RAMLCMData config) {
        Iterator atmIfIterator = myAtmModelGroup.getAtmInterfaces().iterator();
        while(atmIfIterator.hasNext()){
            AtmInterfaceImpl atmif = (AtmInterfaceImpl) atmIfIterator.next();
            Iterator vpIterator = atmif.getVirtualPaths().iterator();
            while(vpIterator.hasNext()){
                VirtualPathImpl vp = (VirtualPathImpl) vpIterator.next();
                Iterator vcIterator = vp.getVirtualChannels().iterator();
                while(vcIterator.hasNext()){
                    VirtualChannelImpl vc = (VirtualChannelImpl) vcIterator.next();
                    if (vp.getVpi() == 0 && vc.getVci() == 21) {
                        continue;
                    }
                    String vcttLMOID = null;
                    Iterator voIterator = ((ObjectIdCollection) vc.getObjectId()).getObjectIds().iterator();
                    while (voIterator.hasNext()){
                        String tempLMOID = (String) voIterator.next();

                        if(!"VCTT".equals(RamlUtilities.getTypeFromLocalMoid(tempLMOID))) {
                            continue;
                        }
                        vcttLMOID = tempLMOID;
                        break;
                    }
                    if (vcttLMOID == null) {
                        continue;
                    }
                    String vcttRDN = convertLMOIDtoRelativeDN(vcttLMOID);
                    RAMLManagedObject vcct = new RAMLManagedObject(vcttRDN, "VCTT", "create", config);
                    setAtmIfVpVcParameters(vcct, atmif, vp, vc);
                    // The AAL profile pointer is a fixed name per profile type; a channel with
                    // neither profile gets no aalProfilePtr.
                    ModelObject aalProfile = vc.getAalProfile();
                    if (aalProfile instanceof Aal5Profile) {
                        vcct.setParameter(new RAMLParameter("aalProfilePtr", "AAL5-1"));
                    }
                    else if (aalProfile instanceof Aal2Profile) {
                        vcct.setParameter(new RAMLParameter("aalProfilePtr", "AAL2-1"));
                    }
                }
            }
        }
    }

    /**
     * Writes an A2ST for each AAL2 signalling termination, taking interface, VPI and VCI from its
     * channel's path.
     */
    private void writeA2ST(RAMLCMData config) {

        Iterator c2UserPathIterator = myAtmModelGroup.getIubTerminations(Aal2Sig.class).iterator();
        while(c2UserPathIterator.hasNext()){
            Aal2SigImpl a2st = (Aal2SigImpl) c2UserPathIterator.next();
            String a2stRDN = convertLMOIDtoRelativeDN(a2st.getPrimaryObjectId().toString());
            RAMLManagedObject a2stRaml = new RAMLManagedObject(a2stRDN, "A2ST", "create", config);
            setAtmIfVpVcParameters(a2stRaml, a2st.getVirtualChannel().getVirtualPath().getAtminterface(), a2st.getVirtualChannel().getVirtualPath(), a2st.getVirtualChannel());
            a2stRaml.setParameter(new RAMLParameter("stcAlarmEnable", writeBooleanParameter(a2st.isStcAlarmEnabled())));
            a2stRaml.setParameter(new RAMLParameter("AAL2EndAddress", a2st.getEndPointAddress()));
        }
    }

    /**
     * Writes an A2UT for each AAL2 user path with its path id and QoS parameters.
     */
    private void writeA2UT(RAMLCMData config) {

        Iterator c2UserPathIterator = myAtmModelGroup.getIubTerminations(Aal2UserPath.class).iterator();
        while(c2UserPathIterator.hasNext()){
            Aal2UserPathImpl a2ut = (Aal2UserPathImpl) c2UserPathIterator.next();
            String a2utRDN = convertLMOIDtoRelativeDN(a2ut.getPrimaryObjectId().toString());
            RAMLManagedObject a2utRaml = new RAMLManagedObject(a2utRDN,"A2UT", "create", config);
            setAtmIfVpVcParameters(a2utRaml, a2ut.getVirtualChannel().getVirtualPath().getAtminterface(), a2ut.getVirtualChannel().getVirtualPath(), a2ut.getVirtualChannel());
            a2utRaml.setParameter(new RAMLParameter("pid", Integer.toString(a2ut.getPathId())));
            writeAal2UserPathQoS(a2utRaml, a2ut);
        }
    }

    /**
     * Writes every C-NBAP and then every D-NBAP termination as ANBA objects, told apart only by
     * nbapType.
     */
    private void writeANBA(RAMLCMData config) {

        Iterator c2UserPathIterator = myAtmModelGroup.getIubTerminations(CNbap.class).iterator();
        while(c2UserPathIterator.hasNext()){
            CNbapImpl a2ut = (CNbapImpl) c2UserPathIterator.next();
            String a2utRDN = convertLMOIDtoRelativeDN(a2ut.getPrimaryObjectId().toString());
            RAMLManagedObject a2utRaml = new RAMLManagedObject(a2utRDN,"ANBA", "create", config);
            setAtmIfVpVcParameters(a2utRaml, a2ut.getVirtualChannel().getVirtualPath().getAtminterface(), a2ut.getVirtualChannel().getVirtualPath(), a2ut.getVirtualChannel());
            a2utRaml.setParameter(new RAMLParameter("nbapType", "C_NBAP"));
        }
        c2UserPathIterator = myAtmModelGroup.getIubTerminations(DNbap.class).iterator();
        while(c2UserPathIterator.hasNext()){
            DNbapImpl a2ut = (DNbapImpl) c2UserPathIterator.next();
            String a2utRDN = convertLMOIDtoRelativeDN(a2ut.getPrimaryObjectId().toString());
            RAMLManagedObject a2utRaml = new RAMLManagedObject(a2utRDN,"ANBA", "create", config);
            setAtmIfVpVcParameters(a2utRaml, a2ut.getVirtualChannel().getVirtualPath().getAtminterface(), a2ut.getVirtualChannel().getVirtualPath(), a2ut.getVirtualChannel());
            a2utRaml.setParameter(new RAMLParameter("nbapType", "D_NBAP"));
        }
    }

    /**
     * ANBA for IUPS and IUR interfaces
     * 
     * @param cmdata
     */
    private void writeANBAforIupsIur(RAMLCMData cmdata) {

        List<IuPsIurTerminationImpl> iuPsIurTerminations;
        iuPsIurTerminations = (List<IuPsIurTerminationImpl>) (List) myAtmModelGroup.getIuPsIurTerminations();

        /* Mapping between id-values and anba types */
        for (IuPsIurTerminationImpl iuPsIurTermination : iuPsIurTerminations) {

            String localMoid;
            localMoid = iuPsIurTermination.getPrimaryObjectId().toString();
            localMoid = convertLMOIDtoRelativeDN(localMoid);

            RAMLManagedObject anba;
            anba = new RAMLManagedObject(localMoid, "ANBA", "create", cmdata);

            setAtmIfVpVcParameters(anba, iuPsIurTermination.getVirtualChannel().getVirtualPath().getAtminterface(),
                    iuPsIurTermination.getVirtualChannel().getVirtualPath(), iuPsIurTermination.getVirtualChannel());

            if ((Object) iuPsIurTermination instanceof IurControlPlane) {

                anba.setParameter(new RAMLParameter("nbapType", "IUR_C_PLANE"));

            } else if ((Object) iuPsIurTermination instanceof IurUserPlane) {

                anba.setParameter(new RAMLParameter("nbapType", "IUR_U_PLANE"));

            } else if ((Object) iuPsIurTermination instanceof IuPsControlPlane) {

                anba.setParameter(new RAMLParameter("nbapType", "IUPS_C_PLANE"));

            } else if ((Object) iuPsIurTermination instanceof IuPsUserPlane) {

                anba.setParameter(new RAMLParameter("nbapType", "IUPS_U_PLANE"));

            }
        }
    }

    /**
     * ANBA for AA interfaces
     * 
     * @param cmdata
     */
    private void writeANBAforAa(RAMLCMData cmdata) {

        List<AaTerminationImpl> aaTerminations;
        aaTerminations = (List<AaTerminationImpl>) (List) myAtmModelGroup.getAaTerminations();

        /* Mapping between id-values and anba types */
        for (AaTerminationImpl aaTermination : aaTerminations) {

            String localMoid;
            localMoid = aaTermination.getPrimaryObjectId().toString();
            localMoid = convertLMOIDtoRelativeDN(localMoid);

            RAMLManagedObject anba;
            anba = new RAMLManagedObject(localMoid, "ANBA", "create", cmdata);

            setAtmIfVpVcParameters(anba, aaTermination.getVirtualChannel().getVirtualPath().getAtminterface(),
                    aaTermination.getVirtualChannel().getVirtualPath(), aaTermination.getVirtualChannel());

            // The termination id is looked up in the shared type table; an id with no entry gives
            // a null nbapType value.
            anba.setParameter(new RAMLParameter("nbapType", theAaTerminationType.get(aaTermination
                    .getAaTerminationId())));
        }
    }

    /**
     * PWNE
     * 
     * @param cmdata
     */
    private void writePWNE(RAMLCMData cmdata) {

        PseudowireNeImpl pseudowireNe = (PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe();
        boolean unitEthernetInterfacesExists = hasUnitEthernetInterfaces();

        // PWNE and its tunnels are written only when a pseudowire NE exists and the hardware has
        // at least one Ethernet interface.
        if (pseudowireNe != null && unitEthernetInterfacesExists == true) {
            String localMoid = "DN:PWNE-1";
            localMoid = convertLMOIDtoRelativeDN(localMoid);

            // PWNE-1 is a fixed object that is updated, not created, so its parameters change an
            // existing instance.
            RAMLManagedObject pwne = new RAMLManagedObject(localMoid, "PWNE", "update", cmdata);

            /* Control Word */
            pwne.setParameter(new RAMLParameter("cwEnable", writeBooleanParameter(pseudowireNe.isControlWordInUse())));

            RAMLItemList bfdTimer = new RAMLItemList();
            bfdTimer.setName("bfdTimer");
            pwne.addList(bfdTimer);

            RAMLItem i = new RAMLItem();
            i.addParameter(new RAMLParameter("desiredMinTxIntvl", Integer.toString(pseudowireNe
                    .getDesiredMinTxInterval())));
            i.addParameter(new RAMLParameter("requiredMinRxIntvl", Integer.toString(pseudowireNe
                    .getRequiredMinRxInterval())));
            i.addParameter(new RAMLParameter("bfdDetectMult", Integer.toString(pseudowireNe.getDetectionMultiplier())));
            bfdTimer.add(i);

            // Tunnels are written only from here, so they inherit the PWNE conditions on the NE
            // and the Ethernet interfaces.
            writePWTIP(cmdata);
        }
    }

    private void writeAal2UserPathQoS(RAMLManagedObject managedObject, Aal2UserPathImpl aal2UserPath) {
        List queuesWeights = aal2UserPath.getQoSConfigurationQueue();

        if (null != queuesWeights) {
            Iterator iterator = queuesWeights.iterator();

            // the first queue weight is skipped
            iterator.next();

            Integer queue2Weight = (Integer) iterator.next();
            managedObject.setParameter(new RAMLParameter("queue2Weight", Integer.toString(queue2Weight.intValue())));

            Integer queue3Weight = (Integer) iterator.next();
            managedObject.setParameter(new RAMLParameter("queue3Weight", Integer.toString(queue3Weight.intValue())));

            Integer queue4Weight = (Integer) iterator.next();
            managedObject.setParameter(new RAMLParameter("queue4Weight", Integer.toString(queue4Weight.intValue())));

        }
    }

    /**
     * True as soon as any hardware interface is an Ethernet interface; an empty interface list
     * gives false.
     */
    private boolean hasUnitEthernetInterfaces() {
        boolean result = false;
        List<Interface> interfaces = myHwModelGroup.getInterfaces();
        for (Interface ifc : interfaces) {
            if (ifc instanceof EthernetInterface) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * PWTIP.
     * 
     * @param cmdata
     */
    private void writePWTIP(RAMLCMData cmdata) {

        PseudowireNeImpl pseudowireNe = (PseudowireNeImpl) myPseudowireModelGroup.getPseudowireNe();

        // writePWTIP is called only after writePWNE has checked that the pseudowire NE is not
        // null.
        List<PseudowireTunnel> pseudowireTunnels = (List<PseudowireTunnel>) (List) pseudowireNe.getPseudowireTunnels();
        for (PseudowireTunnel pt : pseudowireTunnels) {
            if (pt instanceof PseudowireTunnelIpImpl) {

                PseudowireTunnelIpImpl pseudowireTunnel = (PseudowireTunnelIpImpl) pt;

                String localMoid = pseudowireTunnel.getPrimaryObjectId().toString();
                localMoid = convertLMOIDtoRelativeDN(localMoid);

                RAMLManagedObject pwtip = new RAMLManagedObject(localMoid, "PWTIP", "create", cmdata);

                if (pseudowireTunnel.isInUse()) {
                    pwtip.setParameter(new RAMLParameter("administrativeState", "unlocked"));

                } else {
                    pwtip.setParameter(new RAMLParameter("administrativeState", "locked"));
                }

                // The remote address is left out when empty rather than written as an empty value.
                if (!pseudowireTunnel.getRemoteIpAddr().isEmpty()) {
                    pwtip
                            .setParameter(new RAMLParameter("remoteIpv4Addr", pseudowireTunnel.getRemoteIpAddr()
                                    .toString()));
                }

                RAMLParameterList parameterList = new RAMLParameterList();
                parameterList.setName("attachedPWList");
                pwtip.addList(parameterList);

                List<PseudowireImpl> pseudowires = (List<PseudowireImpl>) (List) pseudowireTunnel.getPseudowires();
                for (PseudowireImpl pw : pseudowires) {
                    String pwGlobalMoid = pw.getPrimaryObjectId().toString();

                    /* Add to parameter list */
                    String pwId = RamlUtilities.getIdFromLocalMOID(pwGlobalMoid);
                    // Each attached pseudowire is listed by its id only, with no parameter name.
                    parameterList.add(new RAMLParameter("", pwId));

                    // Each MPLS pseudowire gets its own PWMP object while its tunnel is written.
                    if (pw instanceof PseudowireMpls) {
                        writePWMP(cmdata, (PseudowireMplsImpl) pw);
                    }
                }
            }
        }
    }

    /**
     * PWMP.
     * 
     * @param cmdata
     * @param pseudowireMpls
     */
    private void writePWMP(RAMLCMData cmdata, PseudowireMplsImpl pseudowireMpls) {

        String localMoid = pseudowireMpls.getPrimaryObjectId().toString();
        localMoid = convertLMOIDtoRelativeDN(localMoid);

        RAMLManagedObject pwmp = new RAMLManagedObject(localMoid, "PWMP", "create", cmdata);

        /* BFD Enable */
        pwmp.setParameter(new RAMLParameter("bfdEnable", writeBooleanParameter(pseudowireMpls.isBfdEnabled())));

        /* Cells Concatenation Uplink */
        pwmp.setParameter(new RAMLParameter("cellsConcatUl", Integer.toString(pseudowireMpls.getMaxCellsPerFrameUl())));

        /* Label Downlink */
        pwmp.setParameter(new RAMLParameter("labelDl", Integer.toString(pseudowireMpls.getLabelDl())));

        /* Label Uplink */
        pwmp.setParameter(new RAMLParameter("labelUl", Integer.toString(pseudowireMpls.getLabelUl())));

        /* PK Timer */
        pwmp.setParameter(new RAMLParameter("pkTimer", Integer.toString(pseudowireMpls.getPkTimer())));

        // Aal2Ctps
        List aal2Ctps = pseudowireMpls.getVirtualChannels();
        Iterator iterator = aal2Ctps.iterator();
        // The ctpList is added only when there is at least one virtual channel, so no empty list
        // is written.
        if (iterator.hasNext()) {
            RAMLParameterList ctpList = new RAMLParameterList();
            ctpList.setName("ctpList");
            pwmp.addList(ctpList);
            while (iterator.hasNext()) {
                ModelObjectImpl aal2Ctp = (ModelObjectImpl) iterator.next();

                StringBuffer buffer = new StringBuffer(aal2Ctp.getPrimaryObjectId().toString());
                // Drops the first three characters of the primary object id before listing it, so
                // each ctpList entry is the id without its leading prefix, the same length as the
                // "DN:" prefix seen on the other ids.
                buffer.replace(0, 3, "");
                ctpList.add(new RAMLParameter("", buffer.toString()));
            }
        }

        // Any per hop behaviour other than the six listed leaves the parameter unset.
        writePWMPPerHopBehaviour(pseudowireMpls, pwmp);

        /* BFD Admin Up from BFD alarms */
        pwmp.setParameter(new RAMLParameter("bfdAdminUp", writeBooleanParameter(pseudowireMpls.isBfdAlarmsEnabled())));
    }

    /**
     * write pwmp per hop behaviour parameter
     * 
     * @param pseudowireMpls
     * @param pwmp
     */
    private void writePWMPPerHopBehaviour(PseudowireMplsImpl pseudowireMpls, RAMLManagedObject pwmp) {
        if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_EF) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "expeditedForwarding"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF1) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "assuredForwardingClass1"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF2) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "assuredForwardingClass2"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF3) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "assuredForwardingClass3"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF4) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "assuredForwardingClass4"));
        } else if (pseudowireMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_BE) {
            pwmp.setParameter(new RAMLParameter("perHopBehaviour", "bestEffort"));
        }
    }

    /**
     * IPNO.
     * 
     * @param cmdata
     */
    private void writeIPNO(RAMLCMData cmdata) {

        // IPNO-1 is a fixed object that is updated rather than created.
        String localMoid = "DN:IPNO-1";
        localMoid = convertLMOIDtoRelativeDN(localMoid);
        RAMLManagedObject ipno = new RAMLManagedObject(localMoid, "IPNO", "update", cmdata);

        if (FlagManager.isApplicationAddressesSupported()) {
            writeIPNO_applicationBindingMap(ipno);
        }

        IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();

        /* FTM IP Address and Netmask */
        String netmask = "";
        IpInfo trsIpInfo = myDcnModelGroup.findIpInfo("TrsIpInfo");
        if (null != trsIpInfo) {
            // Address and netmask are written together or not at all; netmask stays empty unless
            // both are set.
            if (!trsIpInfo.getPublicIpAddress().isEmpty() && !trsIpInfo.getNetmask().isEmpty()) {
                ipno.setParameter(new RAMLParameter("ftmIpAddr", trsIpInfo.getPublicIpAddress().getAddress()));
                netmask = trsIpInfo.getNetmask().getNetmask();
                ipno.setParameter(new RAMLParameter("ftmNetmask", netmask));
            }
        }

        /* BTS IP Address */
        IpInfo btsIpInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
        if (null != btsIpInfo) {
            if (!btsIpInfo.getPublicIpAddress().isEmpty()) {
                // The BTS address is written only when the FTM netmask was written above, so a BTS
                // address without a complete FTM address and netmask is left out of IPNO.
                if (!netmask.equals("")) {
                    ipno.setParameter(new RAMLParameter("btsIpAddr", btsIpInfo.getPublicIpAddress().getAddress()));
                }
            }
        }

        /* BTS ID */
        if (null != btsIpInfo) {
            String btsId = btsIpInfo.getDeviceId();
            // Only a BTS id that passes validation is written.
            if (validateBtsId(btsId)) {
                ipno.setParameter(new RAMLParameter("btsId", btsId));
            }
        }

        /* RNC IP Address */
        IpInfo rncIpInfo = myDcnModelGroup.findIpInfo("RncIpInfo");
        if (null != rncIpInfo) {
            if (!rncIpInfo.getPublicIpAddress().isEmpty()) {
                ipno.setParameter(new RAMLParameter("rncIpAddr", rncIpInfo.getPublicIpAddress().getAddress()));
            }
        }

        /* IHSPA IP Address and Mode */
        IpInfo iHspaIpInfo = myDcnModelGroup.findIpInfo("IHspaIpInfo");
        // When iHSPA release 3 is supported, iHSPAmode is always written, as disabled when there
        // is no IpNe; the block further down can write it again as enabled for the same object.
        if (ModelHelper.isIHspaRel3Supported(myDcnModelGroup)) {
            /* set adapter mode */
            ipno.setParameter(new RAMLParameter("iHSPAmode", ((ipNe != null) && (ipNe.isIHSPAmode())) ? "enabled"
                    : "disabled"));

            /* set iHSPAAdapterCommissioningParameter - free form parameter, could be left blank */
            if (ipNe != null && !ipNe.getIhspaCwPara().isEmpty()) {
                RAMLParameterList list = new RAMLParameterList();
                list.setName("iHSPAAdapterCommissioningParameter");

                List<String> ihspacwlist = ipNe.getIhspaCwPara();
                if (ihspacwlist.size() > 0) {
                    Iterator<String> iterator = ihspacwlist.iterator();
                    while (iterator.hasNext()) {
                        String cwpara = iterator.next();
                        list.add(new RAMLParameter(cwpara));
                    }
                }

                ipno.addList(list);
            }
        }

        // This block runs whatever the release 3 check gave, so with an iHSPA address and an FTLB
        // unit both blocks can add iHSPAAdapterCommissioningParameter lists to IPNO.
        if (null != iHspaIpInfo) {
            if (!iHspaIpInfo.getPublicIpAddress().isEmpty()) {
                ipno.setParameter(new RAMLParameter("ihspaIpAddr", iHspaIpInfo.getPublicIpAddress().getAddress()));
                if (isFtlbUnitInstalled())
                {
                    ipno.setParameter(new RAMLParameter("iHSPAmode", "enabled"));

                    // Unlike the block above, ipNe is not checked for null here, so an iHSPA
                    // address on an installed FTLB unit needs an IpNe.
                    if (!ipNe.getIhspaCwPara().isEmpty()) {
                        RAMLParameterList list = new RAMLParameterList();
                        list.setName("iHSPAAdapterCommissioningParameter");

                        List<String> ihspacwlist = ipNe.getIhspaCwPara();
                        if (ihspacwlist.size() > 0) {
                            Iterator<String> iterator = ihspacwlist.iterator();
                            while (iterator.hasNext()) {
                                String cwpara = iterator.next();
                                list.add(new RAMLParameter(cwpara));
                            }
                        }

                        ipno.addList(list);
                    }
                }
            }
        }

        /* MWR IP Address */
        if (isFlexBusUnitInstalled()) {
            IpInfo mwrIpInfo = myDcnModelGroup.findIpInfo("MwrIpInfo");
            if (null != mwrIpInfo) {
                if (!mwrIpInfo.getPublicIpAddress().isEmpty()) {
                    ipno.setParameter(new RAMLParameter("flexBusIpAddr", mwrIpInfo.getPublicIpAddress().getAddress()));
                }
            }
        }

        /* RET1 IP Address */
        Collection<DhcpClientIdConfigImpl> dhcpClientIdConfigs;
        dhcpClientIdConfigs = (Collection<DhcpClientIdConfigImpl>) (Collection) myDhcpModelGroup.getDhcpClientIdConfigs();
        for (DhcpClientIdConfigImpl dhcpClientIdConfig : dhcpClientIdConfigs) {
            // Only the first client id config named RET1 sets ret1IpAddr; any later duplicate is
            // ignored because of the break.
            if (dhcpClientIdConfig.getIdentifier().equals("RET1")) {
                ipno.setParameter(new RAMLParameter("ret1IpAddr", dhcpClientIdConfig.getIpAddress().getAddress()));
                break;
            }
        }

        if (null != ipNe) {

            IpNe.TransportMode transportMode = ipNe.getTransportMode();
            if (null != transportMode) {
                if (transportMode == IpNe.TransportMode.ATM_OVER_ETHERNET) {
                    ipno.setParameter(new RAMLParameter("transportMode", "AtmOverEthernet"));

                } else if (transportMode == IpNe.TransportMode.DUAL_IUB) {
                    ipno.setParameter(new RAMLParameter("transportMode", "DualIub"));

                } else if (transportMode == IpNe.TransportMode.IUB_IP) {
                    ipno.setParameter(new RAMLParameter("transportMode", "IubIP"));
                }
                // The MTU is written for every known mode but AtmOverEthernet, including a mode
                // that matched none of the names above.
                if (transportMode != IpNe.TransportMode.ATM_OVER_ETHERNET) {
                    ipno.setParameter(new RAMLParameter("mtu", String.valueOf(ipNe.getMtuSize())));
                }
            }

            IpNe.OmsTls omsTls = ipNe.getOmsTls();
            if (null != omsTls) {
                // The enum constant name is written in lower case, for example a constant ENABLED
                // becomes "enabled".
                ipno.setParameter(new RAMLParameter("omsTls", omsTls.toString().toLowerCase()));
            }

            ipno.setParameter(new RAMLParameter("icmpResponseEnabled", Boolean.toString(ipNe
                    .isBtsFirewallIcmpRespEnabled())));
        }
    }

    /**
     * write application binding map related parameters
     * 
     * @param ipno
     */
    private void writeIPNO_applicationBindingMap(RAMLManagedObject ipno) {
        RAMLItemList applicationBindingMap = new RAMLItemList();
        applicationBindingMap.setName("applicationBindingMap");
        ipno.addList(applicationBindingMap);

        List<IpInfo> ipInfos = (List<IpInfo>) (List) myDcnModelGroup.getAllIpInfos();
        for (IpInfo ipInfo : ipInfos) {
            RAMLItem item = null;

            // Only these six IpInfo ids map to an application; other IpInfos add no item to the
            // binding map.
            if (ipInfo.getId().equals("UserPlane1IpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "U_PLANE"));

            } else if (ipInfo.getId().equals("UserPlane2IpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "U_PLANE2"));

            } else if (ipInfo.getId().equals("ControlPlaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "C_PLANE"));

            } else if (ipInfo.getId().equals("SynchronizationPlaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "S_PLANE"));

            } else if (ipInfo.getId().equals("BtsMplaneIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "M_PLANE"));

            } else if (ipInfo.getId().equals("CesOverPsnIpInfo")) {
                item = new RAMLItem();
                item.addParameter(new RAMLParameter("application", "CES"));

            }

            if (null != item) {
                IpAddress publicIpAddr = ipInfo.getPublicIpAddress();
                String ipAddrStr = checkEmptyAddress(publicIpAddr);
                item.addParameter(new RAMLParameter("ipAddr", ipAddrStr));

                applicationBindingMap.add(item);
            }
        }
    }

    private String checkEmptyAddress(IpAddress aAddr) {
        return aAddr.isEmpty() ? "0.0.0.0" : aAddr.getAddress();
    }

    /**
     * TMPAR.
     * 
     * @param data
     */
    private void writeTMPAR(RAMLCMData data) {

        /*
         * TMPAR MO should be created only with transport mode which is not an ATM-over-Ethernet and if the ethernet
         * ports exist, even if these are not used or were not used.
         */

        IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();

        if (null != ipNe) {

            // Reads the transport mode again from the model group; ipNe is the same object, so it
            // is not null here.
            if (IpNe.TransportMode.ATM_OVER_ETHERNET == myDcnModelGroup.getIpNe().getTransportMode()) {
                return;
            }

            if (!hasUnitEthernetInterfaces()) {
                return;
            }

            String localMoid = "DN:IPNO-1/TMPAR-1";
            localMoid = convertLMOIDtoRelativeDN(localMoid);

            RAMLManagedObject tmpar = new RAMLManagedObject(localMoid, "TMPAR", "update", data);

            tmpar.setParameter(new RAMLParameter("minUDPPort", String.valueOf(ipNe.getMinUdpPort())));

            /* CAC Committed Bit Rate */
            if (-1 != ipNe.getCacCommittedBitRate()) {

                /* Convert to kilobit */
                tmpar.setParameter(new RAMLParameter("cacCommittedBitRate", Integer.toString(ipNe
                        .getCacCommittedBitRate() / 1000)));
            }

            // SCTP port, DCN and signalling rates and the far-end SCTP subnet are written only in
            // IubIP mode.
            if (IpNe.TransportMode.IUB_IP == ipNe.getTransportMode()) {
                tmpar.setParameter(new RAMLParameter("minSCTPPort", String.valueOf(ipNe.getMinSctpPort())));

                /* DCN Commited Bit Rate */
                if (-1 != ipNe.getDcnBiteRate()) {
                    tmpar.setParameter(new RAMLParameter("dcnCommittedBitRate", Integer.toString(ipNe.getDcnBiteRate() / 1000)));
                }

                /* Signalling Commited Bit Rate */
                if (-1 != ipNe.getSignallingBiteRate()) {
                    tmpar.setParameter(new RAMLParameter("signallingCommittedBitRate", Integer.toString(ipNe
                            .getSignallingBiteRate() / 1000)));
                }

                if (!ipNe.getFarEndSctpAddress().isEmpty()) {
                    tmpar.setParameter(new RAMLParameter("farEndSctpSubnetIpAddress", ipNe.getFarEndSctpAddress()
                            .toString()));
                }

                if (!ipNe.getFarEndSctpSubnetMask().isEmpty()) {
                    tmpar.setParameter(new RAMLParameter("farEndSctpSubnetMask", ipNe.getFarEndSctpSubnetMask()
                            .toString()));
                }
            }

            // The external NAT address is written only in DualIub mode and only when set.
            if (IpNe.TransportMode.DUAL_IUB == ipNe.getTransportMode() && !ipNe.getNatAddress().isEmpty()) {
                tmpar.setParameter(new RAMLParameter("externalNATIpAddress", ipNe.getNatAddress().toString()));
            }
        }
    }

    /**
     * Check if FlexBus unit is installed
     */
    private boolean isFlexBusUnitInstalled() {
        // Unit types are read from the unit found at position 1, 1; if there is none, no unit is
        // reported as installed.
        Unit unit = myHwModelGroup.findUnit(1, 1);
        if (unit != null
                && (unit.getActualType() == 12
                        || unit.getActualType() == 19 || unit.getActualType() == 22)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isFtfbUnitInstalled() {
        Unit unit = myHwModelGroup.findUnit(1, 1);
        // These types are a subset of the FlexBus check, so an FTFB unit also counts as a FlexBus
        // unit.
        if (unit != null && (unit.getActualType() == 19 || unit.getActualType() == 22)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isFtxAUnitInstalled() {
        Unit unit = myHwModelGroup.findUnit(1, 1);
        if (unit != null
                && (unit.getActualType() == 13 || unit.getActualType() == 14)) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * Checks if a FTLx is installed to slot 1.
     * @return true if installed.
     */
    private boolean isFtlbUnitInstalled()
    {
        // Looks up the unit in slot 1, passing 1 as the first argument of findUnit as well.
        Unit unitSlot1 = myHwModelGroup.findUnit(1, 1);

        // Only actual types 18 and 21 count as installed. An empty slot returns false.
        if ((unitSlot1 != null) &&
            ((unitSlot1.getActualType() == 18) ||
            (unitSlot1.getActualType() == 21)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    
     /**
     * Writes IPRM params to scf
     * @param aCMData CMData for RAML document
     */
    private void writeIPRM(RAMLCMData aCMData)
    {
        RAMLManagedObject iprmMo;
        RAMLItem exceptionItem;
        RAMLItemList itemList;
        
        iprmMo = new RAMLManagedObject(
                convertLMOIDtoRelativeDN("DN:IPNO-1/IPRM-1"),
                "IPRM", "update", aCMData);

        itemList= new RAMLItemList();
        itemList.setName("RmExceptions");
        iprmMo.addList(itemList);
        
        // All rules from all rule sets go into one flat "RmExceptions" list, in iteration order,
        // with no marking of which set each came from.
        Iterator iterator = myDcnModelGroup.getAllRmRuleSets().iterator();
        
        while(iterator.hasNext())
        {
            RmRuleSetImpl ruleSet = (RmRuleSetImpl)iterator.next();
            
            Iterator ruleIterator = ruleSet.getRules().iterator();
            while(ruleIterator.hasNext())
            {
                RmRule rule = (RmRule)ruleIterator.next();
                
                exceptionItem = new RAMLItem();
                
                // Write userLabel
                exceptionItem.addParameter(new RAMLParameter("userLabel", rule.getUserLabel()));
                
                
                // Write second ip address data
                if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_ALIAS)
                {
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoAlias", rule.getSecondIpAddress().getMyIpAddrAlias()));
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoDiscr", "ALIAS"));
                }
                else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_WILDCARD)
                {
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoDiscr", "WILDCARD"));
                }
                else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_SINGLE)
                {
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoIpAddr", rule.getSecondIpAddress().getMySingleIpAddress().toString()));
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoDiscr", "SINGLE"));
                }
                else if (rule.getSecondIpAddress().getMyType() == RmIpAddress.IpAddrType.IP_ADDR_RANGED)
                {
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoIpAddr", rule.getSecondIpAddress().getMySingleIpAddress().toString()));
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoNetMask", rule.getSecondIpAddress().getMySubnetMask().toString()));
                    exceptionItem.addParameter(new RAMLParameter("sourceTwoDiscr", "RANGE"));
                }
                
                itemList.add(exceptionItem);
            }
        }
    }
    
    
    private void writeAMGR(RAMLCMData aCMData)
    {
        AccountManager amgr = mySecurityModelGroup.getAccountManager();
        // Nothing is written when the account manager is missing or has an empty primary LDAP
        // address; the port and connection type are then dropped too.
        if ((null == amgr) || (amgr.getPrimaryLdapIpAddress().isEmpty()))
        {
            return;
        }
        
        RAMLManagedObject amgrParameterMo;
        
        amgrParameterMo = new RAMLManagedObject(
            convertLMOIDtoRelativeDN("DN:AMGR-1"),
            "AMGR", "update", aCMData);
        
        amgrParameterMo.setParameter(new RAMLParameter("primaryLdapServer",
                amgr.getPrimaryLdapIpAddress().getAddress()));
        
        amgrParameterMo.setParameter(new RAMLParameter("primaryLdapPort",
                Integer.toString(amgr.getPrimaryLdapIpPort())));  
        
        // The connection type is optional, and when it is null the parameter is left out.
        if(null != amgr.getLdapConnType())
        {
            amgrParameterMo.setParameter(new RAMLParameter("ldapConnectionType",
                amgr.getLdapConnType().toString()));
        }
        
    }
    
    /**
     * Writes INTP scf file
     * @param aCMData CMData for RAML document
     */
    private void writeINTP(RAMLCMData aCMData)
    {
        SystemTimeImpl systime = (SystemTimeImpl)mySystemTimeModelGroup.getSystemTime();
        
        if (null == systime)
        {
            // Nothing to write without system time.
            return;
        }
        
        String iNTPPrimaryObjectId = 
            convertLMOIDtoRelativeDN(systime.getPrimaryObjectId().toString());
        
        SystemTimeImpl systimeImpl =
            systime;
        
        Iterator iterator = systimeImpl.getNtpServers().iterator();    
        
        RAMLManagedObject intpMO = new RAMLManagedObject(
                iNTPPrimaryObjectId, "INTP", "update", aCMData);
        
        RAMLParameterList list;
        
        // With no NTP servers, the INTP object has already been created and added to aCMData but
        // gets no list. Returning here stops only the list, not the object itself.
        if(iterator.hasNext())
        {
            // Create a parameter list
            list= new RAMLParameterList();
            list.setName("ntpServers");
            intpMO.addList(list);  
        }
        else           
        {
            //No NTP server configured yet
            return;
        }
        
        while (iterator.hasNext())
        {
            NtpServerImpl ntpServer = (NtpServerImpl)iterator.next();            
            
            // Server entries are written as unnamed parameters, in the order the model returns
            // them.
            RAMLParameter parameter = new RAMLParameter("", ntpServer.getIpAddress().toString());
            
            list.add(parameter);   
        }        
        
    }

    /**
     * Writes three types of DHCP configuration items
     * @param aCMData CMData for RAML document
     */
    private void writeIHCPs(RAMLCMData aCMData)
    {
        RAMLManagedObject ihcpMO = new RAMLManagedObject(
                convertLMOIDtoRelativeDN("DN:IPNO-1/IHCP-1"),
                "IHCP", "update", aCMData);
        
        Iterator iterator;

        iterator = myDhcpModelGroup.getDhcpIpRangeConfigs().iterator();
        
        RAMLItemList rangeList = null;        
        
        if(iterator.hasNext())
        {
            if (rangeList == null)
            {
                rangeList = new RAMLItemList();
                rangeList.setName("range_identifier");
                ihcpMO.addList(rangeList);
            }  
        }          
        
        // Only the first IP range is written
        if (iterator.hasNext())
        {
            DhcpIpRangeConfigImpl config = (DhcpIpRangeConfigImpl)iterator.next();
            RAMLItem item = new RAMLItem();
                       
            item.addParameter(new RAMLParameter("dhcpRangeStart", config.getStartIpAddress().getAddress()));
            item.addParameter(new RAMLParameter("dhcpRangeEnd", config.getEndIpAddress().getAddress()));
            
            rangeList.add(item);
        }
        
        RAMLItemList hardwareList = null;

        iterator = myDhcpModelGroup.getDhcpHwIdConfigs().iterator();
        
        // Each list is created lazily on the first entry, so an empty collection adds no empty
        // list element to IHCP.
        while (iterator.hasNext())
        {
            if (hardwareList == null)
            {
                hardwareList = new RAMLItemList();
                hardwareList.setName("hardware_identifier");
                ihcpMO.addList(hardwareList);
            }

            DhcpHwIdConfigImpl config = (DhcpHwIdConfigImpl)iterator.next();
            RAMLItem item = new RAMLItem();
           
            item.addParameter(new RAMLParameter("dhcpHardwareIdentifier", config.getIdentifier()));
            item.addParameter(new RAMLParameter("dhcpFixedIpAddress", config.getIpAddress().toString()));
            hardwareList.add(item);     
        
        }
        

        RAMLItemList clientList = null;
        
        iterator = myDhcpModelGroup.getDhcpClientIdConfigs().iterator();
        
        while (iterator.hasNext())
        {

            if (clientList == null)
            {
                clientList = new RAMLItemList();
                clientList.setName("client_identifier");
                ihcpMO.addList(clientList);
            }

            DhcpClientIdConfigImpl config = (DhcpClientIdConfigImpl)iterator.next();
            RAMLItem item = new RAMLItem();
           
            item.addParameter(new RAMLParameter("dhcpClientIdentifier", config.getIdentifier()));
            item.addParameter(new RAMLParameter("dhcpFixedIpAddress", config.getIpAddress().toString()));
            clientList.add(item);
        
        }
        
    }
    
    /**
     * Writes IAIF scf file.
     * @param aCMData CMData for RAML document
     */
    private void writeIAIFs(RAMLCMData aCMData)
    {
        RAMLManagedObject iaifMo;
        
        Iterator<AtmDcnIfaceImpl> iterator = 
            ((List<AtmDcnIfaceImpl>) (List) myDcnModelGroup.getAtmDcnIfaces()).iterator();

        while (iterator.hasNext())
        {
            AtmDcnIfaceImpl atmDcnIfaceImpl = iterator.next();
            
            String atmdciPrimaryObjectId = 
                convertLMOIDtoRelativeDN(atmDcnIfaceImpl.getPrimaryObjectId().toString());
            
            iaifMo = new RAMLManagedObject(
                    atmdciPrimaryObjectId, "IAIF", "create", aCMData);
            
            setAtmIfVpVcParameters(iaifMo,
                atmDcnIfaceImpl.getVirtualChannel().getVirtualPath().getAtminterface(),
                atmDcnIfaceImpl.getVirtualChannel().getVirtualPath(),
                atmDcnIfaceImpl.getVirtualChannel());
    
            if(!atmDcnIfaceImpl.getDestinationAddr().isEmpty())
            {
                iaifMo.setParameter(new RAMLParameter("destIpAddr", atmDcnIfaceImpl.getDestinationAddr().getAddress()));
            }
        }
    }
    
    /**
     * True only when IHSPA is used and no Ethernet interface is in use. IEIF and QOS writing both
     * skip their output in that case.
     */
    private boolean isIhspaButNoEthernetTransportViaFtm()
    {
        boolean ethernetInUse = hasInUseEthernetInterfaces();
        if(myDcnModelGroup.isIHspaUsed() && (!ethernetInUse)) {
            return true;
        }
        else {
            return false;    
        }
    }
    
    /**
     * Stops at the first Ethernet interface that is in use. An empty interface list gives false.
     */
    private boolean hasInUseEthernetInterfaces() {
        Iterator interfaceIterator
                        = myHwModelGroup.getInterfaces().iterator();
        while(interfaceIterator.hasNext())
        {
            Interface interfaceObj = (Interface)interfaceIterator.next();

            if ((interfaceObj instanceof EthernetInterface) &&
                (interfaceObj.isInUse()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Writes IEIF scf file.
     * @param aCMData CMData for RAML document
     */
    private void writeIEIF(RAMLCMData aCMData)
    {
        //Continue only if the unit has Ethernet interfaces
        if ((hasUnitEthernetInterfaces() == false) ||
        // Or in case of IHSPA transport via FTM, don't continue
            (isIhspaButNoEthernetTransportViaFtm())) {
            return;
        }
        
        RAMLManagedObject ieifMo;
        
        Iterator<EthernetDcnIfaceImpl> iterator = 
            ((List<EthernetDcnIfaceImpl>) (List) myDcnModelGroup.getPlainEthernetInterfaces()).iterator();

        while (iterator.hasNext())
        {
            EthernetDcnIfaceImpl ethernetDcnIfaceImpl = iterator.next();

            String ethernetPrimaryObjectId = 
                convertLMOIDtoRelativeDN(ethernetDcnIfaceImpl.getPrimaryObjectId().toString());
     
            ieifMo = new RAMLManagedObject(
                    ethernetPrimaryObjectId, "IEIF", "update", aCMData);

            // The "ipAddr" list is attached even if no address ends up in it.
            RAMLItemList itemList = new RAMLItemList();
            itemList.setName("ipAddr");
            ieifMo.addList(itemList);

            Iterator addrIterator = ethernetDcnIfaceImpl.getIpAddresses()
                .iterator();

            while (addrIterator.hasNext())
            {
                RAMLItem item = new RAMLItem();
                
                IpAddressInfo addrInfo = (IpAddressInfo)addrIterator.next();

                String addr = addrInfo.getIpAddress().toString();
                String mask = addrInfo.getNetmask().toString();

                // An address entry is written only when both its address and its netmask are
                // non-empty; otherwise it is dropped without any message.
                if (!addr.isEmpty() && !mask.isEmpty())
                {
                    RAMLParameter ipAddress =
                        new RAMLParameter("localIpAddr", addr);
                    RAMLParameter netmask =
                        new RAMLParameter("netmask", mask);

                    item.addParameter(ipAddress);
                    item.addParameter(netmask);
                    itemList.add(item);
                }
            }
            
            ieifMo.setParameter(
                new RAMLParameter("upperLayerShaping",
                    writeBooleanParameter(
                    ethernetDcnIfaceImpl.isUpperLayerShaping())));
           
            // Shaped bandwidth is scaled the same way as the rates, with integer division by 1000;
            // for example 1999 becomes "1".
            ieifMo.setParameter(new RAMLParameter("shapedBandwidth",
                Integer.toString(ethernetDcnIfaceImpl.getShapedBandwidth() / 1000)));  
            
            ieifMo.setParameter(new RAMLParameter("vlanId", 
                String.valueOf(ethernetDcnIfaceImpl.getVlanId())));  
            
            // Unlike upperLayerShaping, this flag is always written as "true" or "false" and
            // ignores myUseNumericalBooleanValue.
            ieifMo.setParameter(new RAMLParameter("vlanEnabled", 
                String.valueOf(ethernetDcnIfaceImpl.isVlanMappingInUse())));  
            
            // In ATM over Ethernet transport mode the shaping, committed rate, traffic path
            // shaping and QoS flag parameters are all left out.
            if (
                    myDcnModelGroup.getIpNe().getTransportMode() 
                    != IpNe.TransportMode.ATM_OVER_ETHERNET
                )
            {
                // Rates are held in the model in a unit 1000 times finer than the one written, so
                // the value is divided by 1000 with integer truncation; for example 2500999
                // becomes "2500". The burst sizes below are written unscaled.
                ieifMo.setParameter(new RAMLParameter("sir", ethernetDcnIfaceImpl.getShaperInformationRate() / 1000));
                ieifMo.setParameter(new RAMLParameter("sbs", ethernetDcnIfaceImpl.getShaperBurstSize()));
                ieifMo.setParameter(new RAMLParameter("sirTotal", ethernetDcnIfaceImpl.getTotalShaperInformationRate() / 1000));
                ieifMo.setParameter(new RAMLParameter("sbsTotal", ethernetDcnIfaceImpl.getTotalShaperBurstSize()));

                // only write cir parameter if it has a value inside system limits
                if ((ethernetDcnIfaceImpl.getCommittedInformationRate() >= 0) && 
                    (ethernetDcnIfaceImpl.getCommittedInformationRate() <= 1000000000))
                {
                    ieifMo.setParameter(new RAMLParameter("cir", ethernetDcnIfaceImpl.getCommittedInformationRate() / 1000));
                }

                ieifMo.setParameter(new RAMLParameter("trafficPathShapingEnable", convertTrafficPathShapingString(ethernetDcnIfaceImpl.getTrafficPathShaping())));
                ieifMo.setParameter(new RAMLParameter("qosEnabled", writeBooleanParameter(ethernetDcnIfaceImpl.isQosEnabled())));
            }
            //Multiple Ethernet link support
            if (FlagManager.isMultipleIeifSupported())
            {
                EthernetInterfaceImpl activeEthernetInterface = (EthernetInterfaceImpl)ethernetDcnIfaceImpl.getActiveEthernetInterface();
                if (null != activeEthernetInterface)
                {
                    ieifMo.setParameter(new RAMLParameter("activeEthernetLink",
                            ModelHelper.getIfNumber(activeEthernetInterface)));
                    
                }
                else
                {
                    // With no active link selected, 0 is written, so the parameter is always
                    // present when multiple IEIF support is on.
                    ieifMo.setParameter(new RAMLParameter("activeEthernetLink", 0));
                }
            }    
            writeProxyArpAddresses(ieifMo,ethernetDcnIfaceImpl);
            // BFD parameters are skipped in ATM over Ethernet mode, for the same reason as the
            // shaping block above.
            if (myDcnModelGroup.getIpNe().getTransportMode() != IpNe.TransportMode.ATM_OVER_ETHERNET)
            {
                writeBfdParameters(ieifMo,ethernetDcnIfaceImpl);
            }
        }
    }

    /**
     * Writes IPRT scf file.
     * @param aCMData CMData for RAML document
     */
    private void writeIPRTs(RAMLCMData aCMData)
    {
        /* DCN */
        // Write static routes only if in another transport mode other than IP over Iub
        if(IpNe.TransportMode.IUB_IP != this.myDcnModelGroup.getIpNe().getTransportMode()) {
	        // Static DCN routes are left out only in IUB_IP mode. BTS routes depend only on
	        // whether the unit has Ethernet interfaces.
	        writeIPRT_Routes(aCMData, myIpRoutingModelGroup.getStaticIndirectIpRoutes().iterator(), "DN:IPNO-1/IPRT-1");
        }
        
        /* BTS routes, written when the unit has Ethernet interfaces */
        if (hasUnitEthernetInterfaces())
        {
            writeIPRT_Routes(aCMData, myBtsIpRoutingModelGroup.getStaticIndirectIpRoutes().iterator(), "DN:IPNO-1/IPRT-2");
        }
       
    }
    
    /**
     * Helper method to write IPRT routes
     */
    private void writeIPRT_Routes(RAMLCMData aCMData, Iterator<IndirectIpRoute> iterator, String lmoId)
    {
        RAMLItemList list = null;
        
        if (iterator.hasNext())
        {
            RAMLManagedObject iprtMo = new RAMLManagedObject(
                    convertLMOIDtoRelativeDN(lmoId), "IPRT", "update", aCMData);
            
            list = new RAMLItemList();
            list.setName("staticRoutes");
            iprtMo.addList(list); 
        }
               
        while (iterator.hasNext())
        {
            IndirectIpRouteImpl route = (IndirectIpRouteImpl)iterator.next();

            RAMLItem item = new RAMLItem();
            
            item.addParameter(new RAMLParameter("destIpAddr", route.getDestIpAddr().toString()));
            item.addParameter(new RAMLParameter("netmask", route.getNetMask().toString()));
            item.addParameter(new RAMLParameter("gateway", route.getGateway().toString()));
            
            list.add(item);
        }

    }

    /**
     * Converts a last part of a LMO ID as unsigned integer value.
     * @param localMoid
     * @return the number after the last '-', or 0 for a null or empty id
     */
    private int getLastIdFromLocalMOID(String localMoid)
    {
        if ((null == localMoid) || (localMoid.length() == 0))
        {
            return 0;
        }
          
        String idString = localMoid.substring(
            localMoid.lastIndexOf('-') + 1);
        
        int idInt = Integer.parseInt(idString);
        
        return idInt;
    }
    
    /**
     * Accepts only decimal integers from 1 to 65534 inclusive; "0", "65535" and "abc" are each
     * rejected and logged. Unlike the other validators, this does not set myContentIncorrectFlag.
     */
    private boolean validateBtsId(String btsId)
    {      
        int btsValueInt;

        try
        {
            btsValueInt = Integer.parseInt(btsId);
        }
        catch (Exception e)
        {
            myLogger.error(
                "BTS Id contained invalid characters: " + btsId);
            return false;
        }
        
        if ((btsValueInt < 1) || (btsValueInt > 65534))
        {
            myLogger.error(
                "BTS Id not in range 1..65534: " + btsId);
            return false;
        }
        else
        {
            return true;
        }
    }

    
    /**
     * Helper method which checks if SCF file contains characters
     * not supported by the editor. If the file is found to contain
     * unsupported characters, an error is logged.
     * 
     * @param aFieldId Name of the field which is being checked.
     * @param aFieldText Contents of the field which is being checked.
     * @param aLength Maximum number of characters in the field.
     * @return true if the field seems to contain only supported characters,
     *         false if it contains unsupported characters.
     */
    private boolean validateIdParameter(
        String aFieldId, String aFieldText, int aLength)
    {
        TextDocument textDocument;
        
        textDocument = new TextDocument(aLength, 
            ArielGlobalConstants.ALLOWED_TEXT_CHARS, true);

        // A failure here marks the whole file content as incorrect, but the caller still gets
        // false and decides what to do.
        if (false == textDocument.isValidString(aFieldText))
        {
            myLogger.error(
                aFieldId + " contained invalid characters: " + aFieldText);
            
            myContentIncorrectFlag = true;

            return false;
        }

        return true;
    }
    
    
    /**
     * Validates A2EA parameter: 40 hexadecimal characters.
     * 
     * @param aA2ea Value of the A2EA parameter.
     * @return True if A2EA seems to be correct.
     */
    private boolean validateA2EA(String aA2ea)
    {
        String chars = "0123456789ABCDEFabcdef";
        char[] charvalues = new char[] {
            '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','a','b','c','d','e','f'
        };
    
        // The length is checked separately before the character check, so each kind of error gets
        // its own log message. Both failures set myContentIncorrectFlag.
        if (aA2ea.length() != 40)
        {
            myLogger.error("Lenght of A2EA is not valid: " + aA2ea.length() + " Valid lenght 40 hexa characters");
            myContentIncorrectFlag = true;
            return false;
        }                
        
        // Either letter case is accepted for the hex digits.
        TextDocument textDocument = new TextDocument(40, charvalues, true);
        
        if (false == textDocument.isValidString(aA2ea))
        {
            myLogger.error(
                aA2ea + " contained invalid characters" + " Valid characters: " + chars); 
            
            myContentIncorrectFlag = true;
            
            return false;
        }
        
        return true;
    }
    
    /**
     * Converts boolean parameter to a string boolean value.
     * @param aValue Boolean parameter value.
     * @return "true" or "false", or "1" or "0" if numerical values are used.
     */
    private String writeBooleanParameter(boolean aValue)
    {
        if (aValue == true)
        {
            return (myUseNumericalBooleanValue ? "1": "true");
        }
        else
        {
            return (myUseNumericalBooleanValue ? "0": "false");
        }
    }

    /**
     * Converts boolean string parameter to Java boolean.
     * @param aStringValue Boolean field in a String format.
     * @return true or false
     */
    private boolean readBooleanParameter(String aStringValue) throws Exception
    {
        if ( 
                (aStringValue.equals("true")) ||
                (aStringValue.equals("1"))
           )
        {
            return true;
        }
        else if (
                    (aStringValue.equals("false")) ||
                    (aStringValue.equals("0"))
                )
        {
            return false;
        }
        else
        {
            throw new Exception("Unsupported boolean parameter value in the SCF " +
                "file");
        }
    }
    
    
    /**
     * Validates if the value of the operation attribute in a raml element is correct.
     * The check is done against a map containing valid attribute values for some
     * predefined element types.
     * If validation is disabled, method should always return true.
     * In case if validation mode is enabled, elements found for
     * myMoClassToOperation map must have the correct operation value set to be
     * validated successfully.
     * 
     * @param aCurrentMo RAMLManagedObject which is being checked.
     *
     * @return True if operation attribute value is valid.
     */
    private boolean isOperationAttributeCorrect (RAMLManagedObject aCurrentMo)
    {
        if (myOperationAttributeValidationEnabled == false)
        {
            return true;
        }
        
        if (myMoClassToOperation.get(aCurrentMo.getMOClass()).equals(aCurrentMo.getOperation()))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Writes TOP scf file.
     * @param aCMData CMData for RAML document
     */
    private void writeTOP(RAMLCMData aCMData)
    {
        TimingOverPacket timingOverPacket = myDcnModelGroup.getTimingOverPacket();
        if(null != timingOverPacket)
        {
            RAMLManagedObject topMo = new RAMLManagedObject(
                convertLMOIDtoRelativeDN("DN:IPNO-1/TOPIK-1"),
                "TOPIK", "update", aCMData);
            TimingOverPacket.LogMeanSyncValue syncMode = timingOverPacket.getLogMeanSyncValue();
            // If the sync value has no entry in the map, the parameter is written with a null
            // value.
            topMo.setParameter(new RAMLParameter("logMeanSyncValue", myLogMeanSyncValueModelToScfMap.get(syncMode)));
            
            if(!timingOverPacket.getMasterIpAddr().isEmpty()) 
            {
                topMo.setParameter(new RAMLParameter("masterIpAddr", timingOverPacket.getMasterIpAddr().getAddress()));
            }
            
            // The object is "unlocked" only when timing over packet is in use and a master address
            // is set; otherwise it is written as "locked". The master address itself is written
            // whenever it is non-empty.
            if(timingOverPacket.isInUse() && !timingOverPacket.getMasterIpAddr().isEmpty())
            {
                topMo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
            }
            else
            {
                topMo.setParameter(new RAMLParameter("administrativeState", "locked"));
            }
        }
    }
    
    private void writeQoS(RAMLCMData aCMData)
    {
        //Continue only if the unit has Ethernet interfaces
        if ((hasUnitEthernetInterfaces() == false) ||
        // Or in case of IHSPA transport via FTM, don't continue
            (isIhspaButNoEthernetTransportViaFtm())) {
            return;
        }
        
        RAMLManagedObject qosParameterMo = null;
        
        QualityOfServiceImpl qosImpl = 
            (QualityOfServiceImpl)myDcnModelGroup.getIpNe().getQualityOfService();
        
        // QOS is written only when the IP NE has a QoS object, and its DN comes from the object
        // id, which is cast to String.
        if (null != qosImpl)
        {
            qosParameterMo = new RAMLManagedObject(
            convertLMOIDtoRelativeDN((String)qosImpl.getObjectId()),
            "QOS", "update", aCMData);
            
            writePhbWeightList(qosParameterMo, qosImpl.getPhbEntries());
            writeTrafficTypeEntries(qosParameterMo, qosImpl.getTrafficTypeEntries());
        }
    }

    /**
     * Writes one weight item holding the five PHB classes; every one of AF1..AF4 and BE must be
     * present in the map or this throws.
     */
    private void writePhbWeightList(RAMLManagedObject simpleList, Map<PhbEntry.PerHopBehaviour, PhbEntry> phbEntriesMap)
    {
        RAMLItemList phbWeightList = new RAMLItemList();
        phbWeightList.setName("perHopBehaviourWeightList");
        simpleList.addList(phbWeightList);

        RAMLItem phbWeightItem = new RAMLItem();

        phbWeightItem.addParameter(new RAMLParameter("assuredForwardingClass1",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.AF1).getQueueWeight())));
        phbWeightItem.addParameter(new RAMLParameter("assuredForwardingClass2",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.AF2).getQueueWeight())));
        phbWeightItem.addParameter(new RAMLParameter("assuredForwardingClass3",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.AF3).getQueueWeight())));
        phbWeightItem.addParameter(new RAMLParameter("assuredForwardingClass4",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.AF4).getQueueWeight())));
        phbWeightItem.addParameter(new RAMLParameter("bestEffort",
                                                     Integer.toString(phbEntriesMap.get(PhbEntry.PerHopBehaviour.BE).getQueueWeight())));
        phbWeightList.add(phbWeightItem);
    }

    /**
     * Writes the traffic types map, skipping unsupported types, and adds the list to the object
     * even when every entry is skipped.
     */
    private void writeTrafficTypeEntries(RAMLManagedObject simpleList, Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> trafficTypeEntriesMap)
    {

        RAMLItemList trafficTypeList = new RAMLItemList();
        trafficTypeList.setName("trafficTypesMap");
        ArrayList<TrafficTypeEntry> trafficTypeEntriesSortedArray = new ArrayList<TrafficTypeEntry>(trafficTypeEntriesMap.values());
        // Entries are sorted by their file string so the list order is stable across runs; a
        // traffic type with no string mapping makes the comparison throw.
        Collections.sort(trafficTypeEntriesSortedArray, new Comparator<TrafficTypeEntry>()
        {
            @Override
            public int compare(TrafficTypeEntry o1, TrafficTypeEntry o2)
            {
                return myTrafficTypeModelValueToScfMap.get(o1.getTrafficType()).compareTo(myTrafficTypeModelValueToScfMap.get(o2.getTrafficType()));
            }
        });

        for (TrafficTypeEntry trafficTypeEntry : trafficTypeEntriesSortedArray)
        {
            if (isSupportedTrafficType(trafficTypeEntry) == false)
            {
                continue;
            }
            RAMLItem trafficTypeItem = new RAMLItem();

            trafficTypeItem.addParameter(new RAMLParameter("dscpList",
                    createScfDscpList(trafficTypeEntry.getDscpList())));
            trafficTypeItem.addParameter(new RAMLParameter("pHB",
                    myPhbModelValueToScfMap.get(trafficTypeEntry.getPhb())));
            trafficTypeItem.addParameter(new RAMLParameter("trafficType",
                    myTrafficTypeModelValueToScfMap.get(trafficTypeEntry.getTrafficType())));
            trafficTypeItem.addParameter(new RAMLParameter("vlanPrio",
                    Integer.toString(trafficTypeEntry.getVlanPrio())));

            trafficTypeList.add(trafficTypeItem);
        }

        simpleList.addList(trafficTypeList);
    }

    /**
     * Decides whether a traffic type entry is written to the file; returns false for any type not
     * listed for the current hardware and transport mode.
     */
    private boolean isSupportedTrafficType(TrafficTypeEntry aTrafficTypeEntry)
    {
    	boolean isSupported = false;
    	boolean isFtfbHw = false;

        // Only the first unit's configured type decides the hardware family; an empty unit list
        // throws here.
        int scf = myHwModelGroup.getUnits().get(0).getConfiguredType();
        // These configured type numbers are the ones treated as FTFB hardware, which alone may
        // carry TOP and CES traffic types.
        if ( (16 == scf) || (20 == scf) || (18 == scf) ||
             (21 == scf) || (19 == scf) || (22 == scf) )
        {
        	isFtfbHw = true;
        }
        // SG1..SG6 are written in every transport mode; the remaining types depend on hardware and
        // transport mode below.
        if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG1) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG2) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG3) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG4) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG5) ||
            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.SG6))
        {
        	isSupported = true;
        }
        if (isFtfbHw && (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.TOP))
        {
        	isSupported = true;
        }

        if (IpNe.TransportMode.ATM_OVER_ETHERNET == myDcnModelGroup.getIpNe().getTransportMode())
        {
            if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.ICMP))
            {
            	isSupported = true;
            }
        }
        else if (IpNe.TransportMode.DUAL_IUB == myDcnModelGroup.getIpNe().getTransportMode())
        {
            if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.BFD) ||
                    (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.ICMP))
            {
            	isSupported = true;
            }
        }
        else if (IpNe.TransportMode.IUB_IP == myDcnModelGroup.getIpNe().getTransportMode())
        {
        	if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.BFD) ||
                (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.ICMP) ||
            	(aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.DCN) ||
            	(aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.NBAP) ||
            	(aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.IKE))
        	{
        		isSupported = true;
        	}
        	else
        	{
        		// CES traffic types are written only in IUB_IP mode on FTFB hardware, and only
        		// while the IHSPA rel3 feature is not both supported and on.
        		if(isFtfbHw && !ModelHelper.isIHspaRel3SupportedAndOn(myDcnModelGroup))
        		{
        			if ((aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES1) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES2) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES3) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES4) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES5) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES6) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES7) ||
                            (aTrafficTypeEntry.getTrafficType() == TrafficTypeEntry.TrafficType.CES8))
                    {
                    	isSupported = true;
                    }
        		}
        	}
        }
        return isSupported;
    }

    /**
     * Joins DSCP values with commas, e.g. [10, 18, 26] gives "10,18,26"; an empty list gives an
     * empty string, so the trailing-comma cut never runs on an empty builder.
     */
    private String createScfDscpList(List<Integer> aModelDscpList)
    {
    	StringBuilder db = null;
        if(aModelDscpList.size()==0){
        	return "";
        }
        db = new StringBuilder();
        for (Integer modelDscp : aModelDscpList)
        {
            db.append(Integer.toString(modelDscp.intValue()) + ',');
        }
        return db.substring(0, db.length() - 1);
    }

	private void readBfd(RAMLManagedObject aBfdObject)
    {
    	String mo = aBfdObject.getMOClass();
        if (!mo.equals("BFD") || !isOperationAttributeCorrect(aBfdObject))
        {
            return;
        }
        // Any accepted BFD object marks the file as an older layout that needs conversion, whether
        // or not its parameters parse.
        myOldVersionAndNeedsConversionFlag = true;
        BfdImpl bfdDm = (BfdImpl) (Object) myDcnModelGroup.getIpNe().getBfd();
        if (bfdDm == null)
        {
            bfdDm = new BfdImpl("DN:IPNO-1/BFD-1", myDcnModelGroup);
            bfdDm.clearCopyFlag();
            myDcnModelGroup.addDcnModelObject(bfdDm);
            myDcnModelGroup.getDataMapper().setDefaultValues(bfdDm);
        }
        RAMLParameter bfdDestAddressPar = aBfdObject.getParameter("bfdDestAddress");
        if (null != bfdDestAddressPar)
        {
            try
            {
                String value = bfdDestAddressPar.getValue();
                validateIpAddress(value, "bfdDestAddress", aBfdObject.getDistName());

                if (value.equals("") == false && value.equals("0.0.0.0") == false)
                {
                    IpAddress ipAddress = new IpAddress(value);
                    bfdDm.setBfdAddressImpl(ipAddress);
                }
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Address parsing failed for BFD bfdDestAddress. ", e);
            }
        }
        RAMLParameter bfdActivationPar = aBfdObject.getParameter("bfdActivation");
        if (null != bfdActivationPar)
        {
            try
            {
                bfdDm.setBfdInUseImpl(readBooleanParameter(bfdActivationPar.getValue()));
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdActivation parsing failed for BFD. ", e);
            }
        }
        RAMLParameter bfdAdminUpPar = aBfdObject.getParameter("bfdAdminUp");
        if (null != bfdAdminUpPar)
        {
            try
            {
                bfdDm.setBfdAlarmsEnabledImpl(readBooleanParameter(bfdAdminUpPar.getValue()));
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdAdminUp parsing failed for BFD. ", e);
            }
        }

        // Dual BFD attributes
        RAMLParameter bfdDestAddressPar2 = aBfdObject.getParameter("bfdDestAddress2");
        if (null != bfdDestAddressPar2)
        {
            try
            {
                String value = bfdDestAddressPar2.getValue();
                validateIpAddress(value, "bfdDestAddress2", aBfdObject.getDistName());

                if (value.equals("") == false && value.equals("0.0.0.0") == false)
                {
                    IpAddress ipAddress = new IpAddress(value);
                    bfdDm.setBfd2AddressImpl(ipAddress);
                }
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Address parsing failed for BFD bfdDestAddress2. ", e);
            }
        }
        RAMLParameter bfdActivationPar2 = aBfdObject.getParameter("bfdActivation2");
        if (null != bfdActivationPar2)
        {
            try
            {
                boolean bfdActivation2Enabled = readBooleanParameter(bfdActivationPar2.getValue());
                // Session 2 may only be enabled when session 1 is already in use; the check relies
                // on bfdActivation having been read first, so that block must stay above this one.
                if (bfdActivation2Enabled && bfdDm.isBfdInUse() == false)
                {
                    // The thrown exception is caught below, so session 2 keeps its earlier value
                    // and only the content-incorrect flag and a log entry result.
                    throw new Exception("BFD session 2 cannot be used without session 1");
                }
                bfdDm.setBfd2InUseImpl(bfdActivation2Enabled);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdActivation2 parsing failed for BFD. ", e);
            }
        }

        RAMLParameter bfdAdminUpPar2 = aBfdObject.getParameter("bfdAdminUp2");
        if (null != bfdAdminUpPar2)
        {
            try
            {
                bfdDm.setBfd2AlarmsEnabledImpl(readBooleanParameter(bfdAdminUpPar2.getValue()));
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdAdminUp2 parsing failed for BFD. ", e);
            }
        }

        // BFD type
        RAMLParameter bfdTypePar = aBfdObject.getParameter("bfdType");
        if (null != bfdTypePar)
        {
            try
            {
            	// An unknown type string maps to null, which is passed on to the model unchanged;
            	// no error is raised here for it.
            	EthernetDcnIface.BfdType bfdDmType = myBfdTypeMapScfToDm.get(bfdTypePar.getValue());
                bfdDm.setTypeImpl(bfdDmType);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("bfdType parsing failed for BFD. ", e);
            }
        }

        // UDP port
        RAMLParameter bfdUdpPortPar = aBfdObject.getParameter("bfdSourceUdpPort");
        if (bfdUdpPortPar != null)
        {
            // The default is chosen from the type already on the model, so a bfdType parameter in
            // the same object must be read before this block for the right default to apply.
            int bfdSourceUdpPort = 4784;

            if (bfdDm.getType() == EthernetDcnIface.BfdType.SINGLE_HOP)
            {
                bfdSourceUdpPort = 3784;
            }

            try
            {
                int parsedUdpPort = Integer.parseInt(bfdUdpPortPar.getValue());

                // The source port may equal the per-type default (3784 for single hop, 4784
                // otherwise) or lie in 49152..65535; e.g. 3784 passes for SINGLE_HOP but is
                // rejected for any other type, and 50000 passes for both.
                if (parsedUdpPort != bfdSourceUdpPort && (parsedUdpPort < 49152 || parsedUdpPort > 65535))
                {
                    throw new Exception("Range validation failed for bfdSourceUdpPortValue");
                }
                bfdDm.setSourcePortImpl(parsedUdpPort);

            }
            catch (Exception e)
            {
                // reset to default value
                bfdDm.setSourcePortImpl(bfdSourceUdpPort);
                myContentIncorrectFlag = true;
                myLogger.error("Range validation failed for parsing of bfdSourceUdpPortValue of BFD", e);
            }
        }

        // BFD timers
        readBfdTimerParameters(aBfdObject, bfdDm);
    }
    /**
     * reads TOP object and creates model object if needed
     *
     * @param aTopObject ramlmo containing data
     */
    private void readTOP(RAMLManagedObject aTopObject)
    {
        if (aTopObject.getMOClass().equals("TOPIK") && isOperationAttributeCorrect(aTopObject))
        {
            TimingOverPacketImpl timingOverPacketDm = (TimingOverPacketImpl) myDcnModelGroup.getTimingOverPacket();
            if (timingOverPacketDm == null)
            {
                // A TOP object is created only if none exists, so repeated TOPIK objects update
                // the same model object.
                timingOverPacketDm = new TimingOverPacketImpl(null, myDcnModelGroup);
                timingOverPacketDm.clearCopyFlag();
                myDcnModelGroup.getDataMapper().createObjectId(timingOverPacketDm);
                myDcnModelGroup.addDcnModelObject(timingOverPacketDm);
                myDcnModelGroup.getDataMapper().setDefaultValues(timingOverPacketDm);
            }

            RAMLParameter logMeanSyncValue = aTopObject.getParameter("logMeanSyncValue");
            if(logMeanSyncValue != null)
            {
            	// Values with no mapping leave the model value unchanged and only flag the content
            	// as incorrect.
            	if(myLogMeanSyncValueScfToModelMap.get(logMeanSyncValue.getValue()) != null)
            	{
            		timingOverPacketDm.setLogMeanSyncValueImpl(myLogMeanSyncValueScfToModelMap.get(logMeanSyncValue.getValue()));
            	}
            	else
            	{
            		myContentIncorrectFlag = true;
                    myLogger.error("Unsupported TOP / logMeanSyncValue");
            	}
            }
            try
            {
            	RAMLParameter masterIpAddressPar = aTopObject.getParameter("masterIpAddr");
            	if(masterIpAddressPar != null)
                {
                    String value = masterIpAddressPar.getValue();
                    if(!value.equals("0.0.0.0"))
                    {
                    	validateIpAddress(value, "masterIpAddr", aTopObject.getDistName());
                    	timingOverPacketDm.setMasterIpAddrImpl(new IpAddress(value));
                    }
                }

            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Timing over Packet master IP address parsing failed");
            }

            RAMLParameter administrativeStateParameter = aTopObject.getParameter("administrativeState");
            if ( administrativeStateParameter != null)
            {
            	String unlocked = "unlocked";
            	String administrativeState = administrativeStateParameter.getValue();
            	// Any administrative state other than exactly "unlocked", including an empty
            	// value, sets the TOP out of use.
            	timingOverPacketDm.setInUseImpl(false);
            	if(unlocked.equals(administrativeState))
            	{
            		timingOverPacketDm.setInUseImpl(true);
            	}
            }
            // Link the TOP object with the IP NE
            IpNeImpl ipNe = (IpNeImpl) myDcnModelGroup.getIpNe();
            if(ipNe != null)
            {
            	ipNe.setTimingOverPacketImpl(timingOverPacketDm);
            	timingOverPacketDm.setIpNe(ipNe);
            }
        }
    }

    /**
     * Creates the IVMP MO with one traffic path entry per supported VLAN type; a VLAN type without IP interface
     * gets an empty interface reference.
     *
     * @param aCmData RAMLCMData
     */
    private void writeIvmp(RAMLCMData aCmData)
    {
        VlanMapImpl vlanMap = (VlanMapImpl)myDcnModelGroup.getVlanMap();
        // Nothing is written when there is no VLAN map or VLAN support is off.
        if (vlanMap == null || FlagManager.isVlanSupported() == false)
        {
            return;
        }

        RAMLItemList itemList = new RAMLItemList();
        itemList.setName("trafficPathMap");

        Map<String, VlanMap.VlanType> supportedVlanTypes = getSupportedVlanTypes();
        Set<String> keys = supportedVlanTypes.keySet();
        // Key order follows the hash map, so item order in the written list is not fixed.
        for (String trafficPath : keys)
        {
            VlanMap.VlanType vlanType = supportedVlanTypes.get(trafficPath);
            EthernetDcnIfaceImpl ethernetDcnIface = vlanMap.getVlan(vlanType);
            RAMLItem item = new RAMLItem();
            itemList.add(item);
            // A VLAN type with no interface gets an empty ifNetPtr, which the reader skips without
            // error.
            item.addParameter(new RAMLParameter("ifNetPtr", ethernetDcnIface == null ? "" : RamlUtilities.convertLMOIDtoDistName(
                    (String)ethernetDcnIface.getObjectId())));
            item.addParameter(new RAMLParameter("vlanTrafficPath", trafficPath));
        }

        RAMLManagedObject ivmps = new RAMLManagedObject(
                convertLMOIDtoRelativeDN((String)vlanMap.getPrimaryObjectId()),
                "IVMP",
                "update",
                aCmData);
        ivmps.addList(itemList);
    }

    /**
     * Returns RAML enum parameter - VLAN type map.
     *
     * @return Map Key is enum value from RAML. Value is {@link VlanMap.VlanType} constant.
     */
    private Map<String, VlanMap.VlanType> getSupportedVlanTypes()
    {
        Map<String, VlanMap.VlanType> supportedVlanTypes = new HashMap<String, VlanMap.VlanType>(7);
        supportedVlanTypes.put("VT_CS1", VlanMap.VlanType.CES_OVER_PSN);
        supportedVlanTypes.put("VT_CP", VlanMap.VlanType.CONTROL_PLANE);
        supportedVlanTypes.put("VT_RM", VlanMap.VlanType.FLEXI_PACKET_RADIO);
        supportedVlanTypes.put("VT_MP", VlanMap.VlanType.MANAGEMENT_PLANE);
        supportedVlanTypes.put("VT_TOP", VlanMap.VlanType.TIMING_OVER_PACKET);
        supportedVlanTypes.put("VT_UP1", VlanMap.VlanType.USER_PLANE1);
        supportedVlanTypes.put("VT_UP2", VlanMap.VlanType.USER_PLANE2);
        return supportedVlanTypes;
    }


    /**
     * Reads VLAN map data.
     *
     * @param ivmpLmo representing VlanMap
     */
    private void readIvmp(RAMLManagedObject ivmpLmo)
    {
        if (!ivmpLmo.getMOClass().equals("IVMP") || !isOperationAttributeCorrect(ivmpLmo))
        {
            return;
        }
        VlanMapImpl vlanMap = (VlanMapImpl)myDcnModelGroup.getVlanMap();
        if (vlanMap == null)
        {
            vlanMap = new VlanMapImpl(null, myDcnModelGroup);
            vlanMap.clearCopyFlag();
            myDcnModelGroup.getDataMapper().createObjectId(vlanMap);
            myDcnModelGroup.addDcnModelObject(vlanMap);
            myDcnModelGroup.getDataMapper().setDefaultValues(vlanMap);
        }
        RAMLList ramlList = ivmpLmo.getList("trafficPathMap");
        // A missing list or one of another kind leaves the VLAN map created above but empty.
        if (ramlList instanceof RAMLItemList == false)
        {
            return;
        }
        RAMLItemList list = (RAMLItemList)ramlList;
        Map<String, VlanMap.VlanType> supportedValues = getSupportedVlanTypes();

        for (RAMLItem item : (Vector<RAMLItem>) (Vector) list.getItems())
        {
            RAMLParameter typeParam = item.getParameter("vlanTrafficPath");
            // Unknown or absent traffic path names are logged and skipped; the remaining items are
            // still read.
            if (typeParam == null
                    || supportedValues.get(typeParam.getValue()) == null)
            {
                myContentIncorrectFlag = true;
                myLogger.error("unsupported VLAN type \"" + ( typeParam == null ? "null" : typeParam.getValue()) + "\" in IVMP");
                continue;
            }
            VlanMap.VlanType vlanType = supportedValues.get(typeParam.getValue());
            RAMLParameter parIPNet = item.getParameter("ifNetPtr");
            // A missing or empty interface reference leaves that VLAN type unset and is not an
            // error.
            if(parIPNet == null )
            {
            	continue;
            }
            String ifNetPtr = parIPNet.getValue();
            if("".equals(ifNetPtr))
            {
            	continue;
            }
            ifNetPtr = RamlUtilities.convertDistNameToLMOID(ifNetPtr);
            // The reference must resolve to an Ethernet DCN interface already in the model, so
            // interfaces must be read before the IVMP object.
            ModelObjectImpl object = myRoot.getObject(ifNetPtr);
            if (object instanceof EthernetDcnIfaceImpl)
            {
                vlanMap.setVlanImpl(vlanType, (EthernetDcnIfaceImpl)object);
            }
            else
            {
                myContentIncorrectFlag = true;
                myLogger.error("Unknown IP interface reference \"" + ifNetPtr + "\".");
                myContext.addRaw("ifNetPtr", MessageFormat.format("Unknown IP interface reference \"{0}\".", parIPNet.getValue()),
                        ivmpLmo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
            }
        }
    }

    /**
     * reads CESIF object and creates necessary model object if needed
     *
     * @param [in] aCesifObject -> ramlmo containing data
     */
    private void readCesif(RAMLManagedObject aCesifObject)
    {
        // A new CES interface is created for every accepted CESIF object and replaces any earlier
        // one on the group.
        if (!aCesifObject.getMOClass().equals("CESIF") || !isOperationAttributeCorrect(aCesifObject))
        {
            return;
        }

        CesInterfaceImpl cesInterface = new CesInterfaceImpl(null, myCesModelGroup);
        cesInterface.clearCopyFlag();

        myCesModelGroup.getDataMapper().createObjectId(cesInterface);
        myCesModelGroup.getDataMapper().setDefaultValues(cesInterface);

        myCesModelGroup.getModelRootImpl().addObject(cesInterface);
        myCesModelGroup.setCesInterface(cesInterface);

        readCesMinUdpPort(aCesifObject, cesInterface);
    }

    /**
     * reads min value for UDP port range for CES services
     *
     * @param [in] aCesifObject -> ramlmo containing data
     * @param [out] aCesInterfaceDm -> model object where to store data
     */
    private void readCesMinUdpPort(RAMLManagedObject aCesifObject, CesInterfaceImpl aCesInterfaceDm)
    {
        RAMLParameter minUdpPortPar = aCesifObject.getParameter("cesMinUDPPort");
        if (null != minUdpPortPar)
        {
            try
            {
                int minUdpPortValue = Integer.parseInt(minUdpPortPar.getValue());

                // Valid range is 49152..65532, so the service range starting here still fits below
                // 65535.
                if ((minUdpPortValue < 49152) || (minUdpPortValue > 65532))
                {
                    throw new Exception("Range validation failed for CESIF cesMinUDPPort");
                }
                else if (minUdpPortValue > 65520 && (myHwModelGroup.getUnits().get(0).getConfiguredType() == 19
                        || myHwModelGroup.getUnits().get(0).getConfiguredType() == 22))
                {
                    myContext.addRaw("cesMinUDPPort",
                            "Minimum UDP port exceeds the range in the FTFB transport submodule. Max value for FTFB is 65520.",
                            aCesifObject.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    myLogger.error( "Minimum UDP port: Max value for FTFB is 65520." );
                    throw new Exception("Range validation failed for CESIF cesMinUDPPort");
                }

                aCesInterfaceDm.setCesMinUdpPortImpl(minUdpPortValue);
            }
            catch (Exception e)
            {
                myContentIncorrectFlag = true;
                myLogger.error("Range validation failed for parsing CESIF cesMinUDPPort", e);
            }
        }
    }

    private void readCespw(RAMLManagedObject parsedManagedObject) {
        if (parsedManagedObject.getMOClass().equals("CESPW")
                && isOperationAttributeCorrect(parsedManagedObject)) {
            CesPseudowireImpl cesPwModel;
            // Get the relDN from the MO
            String sRelDN = parsedManagedObject.getDistName();
            // Get String lmoid of the MO.
            String sLmoId = convertRelativeDNtoLMOID(sRelDN);
            // Get String lmoid from the parent of the MO.
            String sParentLmoID = convertRelativeDNtoLMOID(sRelDN.substring(0,
                    sRelDN.lastIndexOf("/")));

            // The parent tunnel is looked up in the root by its LMOID. Its CESPWT managed object
            // must therefore be read before any of its CESPW children, or the cast and
            // createCesPseudowire call have no tunnel to work on.
            CesPseudowireTunnelImpl cesPwTunnel = (CesPseudowireTunnelImpl) myRoot
                    .getObject(sParentLmoID);
            cesPwModel = (CesPseudowireImpl) cesPwTunnel.createCesPseudowire();

            // Get the cesPwId from lmoId
            int cesPwId = RamlUtilities.getLastIdFromLocalMOID(parsedManagedObject
                    .getDistName());
            // When the id is rejected, the pseudowire is still created, registered in the root and
            // filled by the child readers below. It simply has no id and no PDH link set.
            if (validateCesPwIdAgainstBoardType(cesPwId, parsedManagedObject)) {
                cesPwModel.setCesPwId(cesPwId);

                // Link the PDH interface with the same id as the pseudowire
                PdhInterface piModel = (PdhInterface) myHwModelGroup.findInterface(
                        1, 1, cesPwId);
                if (piModel != null) {
                    // The pseudowire is linked to the PDH interface through that interface's
                    // object id. If no interface matches the id, no link is set and no error is
                    // reported.
                    cesPwModel.setActivePdhIfImpl(((ModelObjectImpl) piModel).getObjectId());
                }
            }
            cesPwModel.clearCopyFlag();
            cesPwModel.setObjectId(sLmoId);
            myRoot.addObject(cesPwModel);

            // Call readers associated to the CESPW MO child classes.
            readCesPwAdministrativeState(parsedManagedObject, cesPwModel);
            readCesPwDscp(parsedManagedObject, cesPwModel);
            readCesPwFramesNumber(parsedManagedObject, cesPwModel);
            readCesPwJitterBufferSize(parsedManagedObject, cesPwModel);
            readCesPwPayloadTimeslots(parsedManagedObject, cesPwModel);
            readCesPwRemoteUdpPort(parsedManagedObject, cesPwModel);
        }

    }

    private boolean validateCesPwIdAgainstBoardType(int cesPwId,
            RAMLManagedObject parsedManagedObject) {
        // FTIB (16) / FIIB (20)
        if ((myHwModelGroup.getUnits().get(0).getConfiguredType() == 16 || myHwModelGroup
                .getUnits().get(0).getConfiguredType() == 20)
                && cesPwId > 4) {
            // Each rejection records a validation entry, logs the error and sets the
            // content-incorrect flag, so all three report the same failure.
            myContext
                    .addRaw("Pseudowire id exceeds the range in the FTIB/FIIB transport submodule.",
                            parsedManagedObject.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
            this.myLogger
                    .error("Pseudowire id exceeds the range (1..4) in the FTIB/FIIB transport submodule.");
            myContentIncorrectFlag = true;
            return false;
        // FTLB (18) / FILB (21)
        } else if ((myHwModelGroup.getUnits().get(0).getConfiguredType() == 18 || myHwModelGroup
                .getUnits().get(0).getConfiguredType() == 21)
                && cesPwId > 4) {
            myContext
                    .addRaw("Pseudowire id exceeds the range in the FTLB/FILB transport submodule.",
                            parsedManagedObject.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
            this.myLogger
                    .error("Pseudowire id exceeds the range (1..4) in the FTLB/FILB transport submodule.");
            myContentIncorrectFlag = true;
            return false;
        // FTFB (19) / FSIB (22)
        } else if ((myHwModelGroup.getUnits().get(0).getConfiguredType() == 19 || myHwModelGroup
                .getUnits().get(0).getConfiguredType() == 22)
                && cesPwId > 16) {
            myContext
                    .addRaw("Pseudowire id exceeds the range in the FTFB/FSIB transport submodule.",
                            parsedManagedObject.getDistName(),
                            ValidationContext.ErrorType.INCORRECT_PARAMETER);
            this.myLogger
                    .error("Pseudowire id exceeds the range (1..16) in the FTFB/FSIB transport submodule.");
            myContentIncorrectFlag = true;
            return false;
        }
        return true;
    }

    private void readCesPwRemoteUdpPort(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("remoteUDPPort");
        if (null != param) {
            try {
                int intValue = Integer.parseInt(param.getValue());
                // Only ports 49152..65535 are accepted. A non-numeric value makes parseInt throw,
                // and it is handled in the same catch as an out-of-range value.
                if (intValue >= 49152 && intValue <= 65535) {
                    cesPwModel.setRemoteUdpPortImpl(intValue);
                } else {
                    throw new Exception(
                            "Range validation failed for CESPW remoteUDPPort");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error(
                        "Range validation failed for parsing CESPW parameter remoteUDPPort", ex);
            }
        }
    }

    private void readCesPwPayloadTimeslots(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLList param = parsedManagedObject.getList("payloadTimeslots");
        if (null != param && param.size() > 0) {
            RAMLParameterList rParamList = (RAMLParameterList) param;
            try {
                int length = rParamList.getParameters().size();
                // A valid list holds 1 to 31 timeslot entries, so a 32-entry list is rejected. The
                // T1 check below narrows this to 24.
                if (length >= 1 && length <= 31) {
                    // interface type 2 is T1, which has only 24 timeslots
                    if (length > 24 && this.findIfaceType() == 2) {
                        // The validation entry is added before the exception is thrown. The catch
                        // below then also sets the flag, so a T1 overflow is reported both ways.
                        myContext
                                .addRaw("payloadTimeslots",
                                        "Payload timeslots of TDM frame exceeds the range for T1 interface.",
                                        parsedManagedObject.getDistName(),
                                        ValidationContext.ErrorType.INCORRECT_PARAMETER);
                        throw new Exception(
                                "Range validation failed for CESPW payloadTimeslots");
                    }

                    int arrayPos = 0;
                    // The array has exactly one slot per list entry, in list order. No range or
                    // duplicate check is applied to the numbers themselves.
                    int[] tabInts = new int[length];
                    StringBuffer sb = null;
                    Iterator<RAMLParameter> iter = rParamList
                            .getParameters().iterator();

                    while (iter.hasNext()) {
                        // drop the two-character prefix before the timeslot number
                        sb = new StringBuffer(iter.next().getValue());
                        // Removes exactly the first two characters, so a value "xx7" becomes "7".
                        // A value shorter than two characters becomes empty, parseInt then throws,
                        // and no timeslots are stored for this pseudowire.
                        sb.replace(0, 2, "");
                        tabInts[arrayPos] = Integer.parseInt(sb.toString());
                        arrayPos++;
                    }
                    cesPwModel.setPayloadTimeslotsImpl(tabInts);
                } else {
                    throw new Exception(
                            "Range validation failed for CESPW payloadTimeslots");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error(
                        "Range validation failed for parsing CESPW parameter payloadTimeslots", ex);
            }
        }
    }

    private void readCesPwJitterBufferSize(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("jitterBufferSize");
        if (null != param) {
            try {
                int intValue = Integer.parseInt(param.getValue());
                // The jitter buffer size must be within 125..64000. A value outside that range
                // leaves the model's previous value unchanged.
                if (intValue >= 125 && intValue <= 64000) {
                    cesPwModel.setJitterBufferSizeImpl(intValue);
                } else {
                    throw new Exception(
                            "Range validation failed for CESPW jitterBufferSize");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error(
                        "Range validation failed for parsing CESPW parameter jitterBufferSize", ex);
            }
        }
    }

    private void readCesPwFramesNumber(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("framesNumber");
        if (null != param) {
            try {
                int intValue = Integer.parseInt(param.getValue());
                // The number of frames must be within 1..32.
                if (intValue >= 1 && intValue <= 32) {
                    cesPwModel.setFramesNumberImpl(intValue);
                } else {
                    throw new Exception(
                            "Range validation failed for CESPW framesNumber");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("Range validation failed for parsing CESPW parameter framesNumber",
                        ex);
            }
        }
    }

    private void readCesPwDscp(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("dscp");
        if (null != param) {
            try {
                int intValue = Integer.parseInt(param.getValue());
                // DSCP is a six-bit field, so only values 0..63 are accepted.
                if (intValue >= 0 && intValue <= 63) {
                    cesPwModel.setDscpImpl(intValue);
                } else {
                    throw new Exception("Range validation failed for CESPW dscp");
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("Range validation failed for parsing CESPW parameter dscp", ex);
            }
        }
    }

    private void readCesPwAdministrativeState(RAMLManagedObject parsedManagedObject,
            CesPseudowireImpl cesPwModel) {
        RAMLParameter param = parsedManagedObject.getParameter("administrativeState");
        if (null != param) {
            try {
                // Any value other than "locked" or "unlocked" is ignored without setting the flag,
                // and the model state is left as it was.
                if ("locked".equals(param.getValue())) {
                    cesPwModel.setAdministrativeStateImpl(false);
                } else if ("unlocked".equals(param.getValue())) {
                    cesPwModel.setAdministrativeStateImpl(true);
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("Unsupported integer parameter value for administratirveState", ex);
            }
        }
    }

    private void readCespwt(RAMLManagedObject parsedManagedObject) {
        if (parsedManagedObject.getMOClass().equals("CESPWT")
                && isOperationAttributeCorrect(parsedManagedObject)) {
            CesPseudowireTunnelImpl cesPwTunnelModel = (CesPseudowireTunnelImpl) myCesModelGroup
                    .getCesInterface().createPseudowireTunnel();
            cesPwTunnelModel.clearCopyFlag();
            // The tunnel's object id is derived from the managed object's own DN, which is the id
            // the CESPW reader later looks up as the parent.
            cesPwTunnelModel.setObjectId(convertRelativeDNtoLMOID(parsedManagedObject
                    .getDistName()));
            myRoot.addObject(cesPwTunnelModel);

            readCesPwtDestIpAddress(parsedManagedObject, cesPwTunnelModel);
        }
    }

    private void readCesPwtDestIpAddress(RAMLManagedObject parsedManagedObject,
            CesPseudowireTunnelImpl cesPwTunnelModel) {
        RAMLParameter param = parsedManagedObject.getParameter("destIpAddress");
        if (null != param) {
            try {
                validateIpAddress(param.getValue(), "destIpAddress",
                        parsedManagedObject.getDistName());
                cesPwTunnelModel.setDestIpAddressImpl(Helper.getIpAddressFromString(param
                        .getValue()));
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("Unsupported string parameter value for destIpAddress", ex);
            }
        }

    }

    /**
     * Writes the certificate manager of the security model group as a CERTH
     * managed object
     *
     * @param data
     *            the RAML data the managed object is created in
     */

    private void writeCERTH(RAMLCMData data) {
        CertificateManagerImpl certHManagerModel = (CertificateManagerImpl) mySecurityModelGroup
                .getCertificateManager();
        if (certHManagerModel != null) {
            RAMLManagedObject mo = new RAMLManagedObject(
                    convertLMOIDtoRelativeDN((String) certHManagerModel.getObjectId()), "CERTH",
                    "update", data);

            // The CMP port is written only together with a non-empty CMP address. A port set
            // without an address is not exported.
            if (!certHManagerModel.getCmpServerAddress().isEmpty()) {
                mo.setParameter(new RAMLParameter("cmpServerIpAddress",
                        certHManagerModel.getCmpServerAddress().getAddress()));
                mo.setParameter(new RAMLParameter("cmpServerPort", String
                        .valueOf(certHManagerModel.getCmpServerPort())));
            }
            // The same pairing applies to the repository server: no address means no port is
            // written either.
            if (!certHManagerModel.getCertRepServerAddress().isEmpty()) {
                mo.setParameter(new RAMLParameter("crServerIpAddress",
                        certHManagerModel.getCertRepServerAddress().getAddress()));
                mo.setParameter(new RAMLParameter("crServerPort", String
                        .valueOf(certHManagerModel.getCertRepServerPort())));
            }
        }
    }

    /**
     * Reads a RAMLManagedObject to reflect its value into PP/Security model
     * group
     *
     * @param parsedManagedObject
     *            reference to the raml CERTH
     */
    private void readCERTH(RAMLManagedObject parsedManagedObject) {
        // Filter the role of the managed object to read
        if (parsedManagedObject.getMOClass().equals("CERTH")
                && isOperationAttributeCorrect(parsedManagedObject)) {
            CertificateManagerImpl certHManagerModel = (CertificateManagerImpl) mySecurityModelGroup
                    .getCertificateManager();

            // When no certificate manager exists yet, one is created with an object id and default
            // values before any parameter is read. Parameters missing from the managed object then
            // keep those defaults.
            if (certHManagerModel == null) {
                certHManagerModel = new CertificateManagerImpl(null, mySecurityModelGroup);
                certHManagerModel.clearCopyFlag();
                mySecurityModelGroup.getDataMapper().createObjectId(certHManagerModel);
                mySecurityModelGroup.setCertificateManager(certHManagerModel);
                // Set default values
                mySecurityModelGroup.getDataMapper().setDefaultValues(certHManagerModel);
            }
            // Each parameter is read in its own try block, so a bad value for one parameter does
            // not stop the others from being read.
            try { // CMP server address Paremeters Handling
                  // Read cmpServerIpAddress attribute (CMP IP address)
                RAMLParameter param = parsedManagedObject.getParameter("cmpServerIpAddress");
                if (null != param) {
                    String valueString = param.getValue();
                    validateIpAddress(valueString, "cmpServerIpAddress",
                            parsedManagedObject.getDistName());
                    // Write value into CMP Server IP Address
                    if (!valueString.equals("") && !valueString.equals("0.0.0.0"))
                        certHManagerModel.setCmpServerAddressImpl(new IpAddress(valueString));
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("CMP Address parsing failed for CERTH manager. ", ex);
            }

            try {
                // Read cmpServerPort attribute (CMP port)
                RAMLParameter param = parsedManagedObject.getParameter("cmpServerPort");
                if (null != param) {

                    int port = Integer.parseInt(param.getValue());
                    // A server port must be within 1..65535. Port 0 is rejected.
                    if (port >= 1 && port <= 65535) {
                        // Write value into CMP server port
                        certHManagerModel.setCmpServerPortImpl(port);
                    } else {
                        throw new Exception("cmpServerPort range validation failed");
                    }
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("CMP port parsing failed for CERTH manager. ", ex);
            }

            try { // Certificate repository server address Paremeters Handling
                  // Read crServerIpAddress attribute (CR IP address)
                RAMLParameter param = parsedManagedObject.getParameter("crServerIpAddress");
                if (null != param) {
                    String valueString = param.getValue();
                    validateIpAddress(valueString, "crServerIpAddress",
                            parsedManagedObject.getDistName());
                    // Write value into certificate repository IP Address
                    if (!valueString.equals("") && !valueString.equals("0.0.0.0"))
                        certHManagerModel.setCertRepServerAddressImpl(new IpAddress(valueString));
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("CR Address parsing failed for CERTH manager. ", ex);
            }

            try {
                // Read crServerPort attribute (CR port)
                RAMLParameter param = parsedManagedObject.getParameter("crServerPort");
                if (null != param) {
                    int port = Integer.parseInt(param.getValue());
                    if (port >= 1 && port <= 65535) {
                        // Write value into certificate repository port
                        certHManagerModel.setCertRepServerPortImpl(port);
                    } else {
                        throw new Exception("crServerPort range validation failed");
                    }
                }
            } catch (Exception ex) {
                myContentIncorrectFlag = true;
                this.myLogger.error("CR port parsing failed for CERTH manager. ", ex);
            }

        }
    }

    /**
     * Reads a RAMLManagedObject to reflect its value into PP/DCN model group
     *
     * @param managedObject
     *            reference to the raml QOS
     */
    private void readQoS(RAMLManagedObject managedObject) {

        if (managedObject.getMOClass().equals("QOS")
                && isOperationAttributeCorrect(managedObject)) {

            try {
                QualityOfServiceImpl qosModel = (QualityOfServiceImpl) myDcnModelGroup.getIpNe()
                        .getQualityOfService();

                // When the QOS object is first created, it is linked to the IP NE in both
                // directions, given default values and added to the root. An existing QOS object
                // is reused without being added again.
                if (qosModel == null) {
                    qosModel = new QualityOfServiceImpl(null, myDcnModelGroup);
                    qosModel.clearCopyFlag();
                    myDcnModelGroup.getDataMapper().createObjectId(qosModel);
                    // Set the qos model to the ipne object
                    ((IpNeImpl) myDcnModelGroup.getIpNe()).setQualityOfServiceImpl(qosModel);
                    qosModel.setIpNe((IpNeImpl) myDcnModelGroup.getIpNe());
                    // Set default values
                    myDcnModelGroup.getDataMapper().setDefaultValues(qosModel);
                    myRoot.addObject(qosModel);
                }

                // Read all the children of the PhbEntry
                readPhbEntries(managedObject, qosModel);
                // Read all the children of the TrafficTypeEntry
                readTrafficTypeEntries(managedObject, qosModel);
            } catch (Exception ex) {
                // Couldn't read qos object.
                myContentIncorrectFlag = true;
                this.myLogger.error("PHB or TrafficType parsing failed for QOS. ", ex);
            }
        }
    }

    /**
     * Reads all the qos children " perHopBehaviourWeightList" into PP/DCN model
     * group
     *
     * @param managedObject
     *            reference to the raml QOS
     */
    private void readPhbEntries(RAMLManagedObject managedObject, QualityOfServiceImpl qosModel) {

        // Initialize the new PhbEntries List
        Map<PhbEntry.PerHopBehaviour, PhbEntry> oNewPhbEntries = new HashMap<>(
                qosModel.getPhbEntries());
        // Read the list for PhbEntries
        RAMLList param = managedObject.getList("perHopBehaviourWeightList");

        if (param != null && param instanceof RAMLItemList) {

            // Loop on every entry in list
            for (RAMLItem currentItem : (Vector<RAMLItem>) (Vector) ((RAMLItemList) param).getItems()) {

                PhbEntry.PerHopBehaviour phbModel;
                int weight = 0;

                // Loop on every parameter in item
                for (RAMLParameter currentParam : (Vector<RAMLParameter>) (Vector) currentItem
                        .getParameters()) {

                    // One item may carry several parameters, and each is checked on its own. The
                    // parameter name selects the PHB and its value gives the weight, which must be
                    // within 1..10000.
                    phbModel = myPhbValueScfToModelMap.get(currentParam.getName());
                    // A non-numeric weight throws here and aborts the whole PHB list, so
                    // setPhbEntriesImpl is not reached.
                    weight = Integer.parseInt(currentParam.getValue());

                    if (null == phbModel || weight < 1 || weight > 10000
                            || oNewPhbEntries.get(phbModel) == null) {

                        myContentIncorrectFlag = true;
                        this.myLogger.error("perHopBehaviourWeightList parsing failed for QOS. ");
                    } else {
                        // add the new phbEntryModel to the list
                        PhbEntry oNewPhbEntry = new PhbEntry(phbModel, 0, weight);
                        oNewPhbEntries.put(oNewPhbEntry.getPhb(), oNewPhbEntry);
                    }
                }
            }
        }
        // Write the new list to PhbEntries
        qosModel.setPhbEntriesImpl(oNewPhbEntries);
    }

    /**
     * Reads all the qos children " trafficTypesMap " into PP/DCN model group
     *
     * @param managedObject
     *            reference to the raml QoS
     */
    private void readTrafficTypeEntries(RAMLManagedObject managedObject,
            QualityOfServiceImpl qosModel) throws Exception {

        // Initialize the new TrafficTypeEntries List
        Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> oNewTrafficTypeEntries = new HashMap<>(
                qosModel.getTrafficTypeEntries());
        // Read the list for trafficTypesList
        RAMLList param = managedObject.getList("trafficTypesMap");

        // When the list is absent or not an item list, the method returns early. The existing
        // traffic-type entries stay untouched and the PHB-to-VLAN-priority check is skipped.
        if (param == null || !(param instanceof RAMLItemList)) {
            return;
        }

        // Loop on every entry in list
        for (RAMLItem currentItem : (Vector<RAMLItem>) (Vector) ((RAMLItemList) param).getItems()) {

            TrafficTypeEntry.TrafficType trafficTypeModel;
            PhbEntry.PerHopBehaviour phbModel;
            int mask = 0;

            // A missing dscpList is parsed as an empty string. A null result from parsing counts
            // as invalid input.
            String dscpListasString = "" ;
            // dscpList parameter can be empty
            if (currentItem.getParameter("dscpList") != null) {
                dscpListasString = currentItem.getParameter("dscpList").getValue();
            }
            List<Integer> oDscpList = parseDscpList(dscpListasString);

            // The pHB, trafficType and vlanPrio parameters are required. If any of them is absent,
            // the resulting NullPointerException aborts the whole list.
            String phbString = currentItem.getParameter("pHB").getValue();
            // map the RAML value to the model PHB
            phbModel = myPhbValueScfToModelMap.get(phbString);

            // map the RAML value to the model traffic type
            String trafficTypeAsString = currentItem.getParameter("trafficType").getValue();
            trafficTypeModel = myTrafficTypeValueScfToModelMap.get(trafficTypeAsString);

            int vLANpriority = Integer.parseInt(currentItem.getParameter("vlanPrio").getValue());
            // Range check, vlanprio can be 0
            if (null == oDscpList || null == phbModel || null == trafficTypeModel
                    || vLANpriority < 0 || vLANpriority > 7
                    || oNewTrafficTypeEntries.get(trafficTypeModel) == null) {
                myContentIncorrectFlag = true;
                this.myLogger.error("trafficTypesMap parsing failed for QOS. ");
            } else {
                // The stored entry uses the PHB returned by this call, which is not necessarily
                // the one read from the file.
                PhbEntry.PerHopBehaviour phbModelNew = validateQosTraffictypePHBParameterForSG1_SG6(
                        phbModel, trafficTypeModel);
                // add the new TrafficTypeModel to the list
                TrafficTypeEntry oNewTrafficTypeEntry = new TrafficTypeEntry(trafficTypeModel,phbModelNew, oDscpList,
                        mask, vLANpriority);
                oNewTrafficTypeEntries.put(oNewTrafficTypeEntry.getTrafficType(),
                        oNewTrafficTypeEntry);
                // The SG6 DSCP check runs after the entry is stored. A failing list is reported
                // but still kept in the model.
                validateSG6_DscpList(oDscpList, trafficTypeModel);
            }
        }// End for
        // This check runs once over the complete map, after every item has been merged.
        validatePHBtoVLANPriorityMapping(oNewTrafficTypeEntries);

        // Write the TrafficTypeList to QuOS
        qosModel.setTrafficTypeEntries(oNewTrafficTypeEntries);
    }

    /**
     * @param managedObject
     *            reference to the operation BfdTimer
     * @throws NumberFormatException
     */
    private void readBfdTimerParameters(RAMLManagedObject managedObject, BfdImpl bfdModel)
            throws NumberFormatException {

        // Read the list for bfdTimer parameters
        RAMLList bfdTimerList = managedObject.getList("bfdTimer");
        // Every item in the list is applied in order, so when several items set the same timer,
        // the last valid value wins.
        if (bfdTimerList != null && bfdTimerList instanceof RAMLItemList) {
            // Loop on every entry in list
            for (RAMLItem currentItem : (Vector<RAMLItem>) (Vector) ((RAMLItemList) bfdTimerList).getItems()) {

                RAMLParameter desiredMinTxIntvl = currentItem.getParameter("desiredMinTxIntvl");
                if (desiredMinTxIntvl != null) {
                    int value = desiredMinTxIntvl.getValueAsInt();
                    // Range check
                    if (((value >= 500) && (value <= 5000)) && ((value % 500) == 0)) {
                        bfdModel.setDesiredMinTxIntervalImpl(Integer.parseInt(desiredMinTxIntvl
                                .getValue()));
                    } else {
                        myContentIncorrectFlag = true;
                        this.myLogger.error("invalid value for BFD desiredMinTxIntvl!");
                    }
                }

                RAMLParameter requiredMinRxIntvl = currentItem.getParameter("requiredMinRxIntvl");
                if (requiredMinRxIntvl != null) {
                    // Range check
                    int value = requiredMinRxIntvl.getValueAsInt();
                    // The receive interval follows the same rule as the transmit interval: a
                    // multiple of 500 from 500 to 5000.
                    if (((value >= 500) && (value <= 5000)) && ((value % 500) == 0)) {
                        bfdModel.setRequiredMinRxIntervalImpl(Integer.parseInt(requiredMinRxIntvl
                                .getValue()));
                    } else {
                        myContentIncorrectFlag = true;
                        this.myLogger.error("invalid value for BFD requiredMinRxIntvl!");
                    }
                }

                RAMLParameter bfdDetectMultParameter = currentItem.getParameter("bfdDetectMult");
                if (bfdDetectMultParameter != null) {
                    int value = bfdDetectMultParameter.getValueAsInt();
                    // Range check
                    if ((value >= 2) && (value <= 10)) {
                        bfdModel.setDetectionMultiplierImpl(Integer.parseInt(bfdDetectMultParameter
                                .getValue()));
                    } else {
                        myContentIncorrectFlag = true;
                        this.myLogger.error("invalid value for BFD bfdDetectMult!");
                    }

                }
            }
        }
    }

    private void validateSG6_DscpList(List<Integer> oDscpList, TrafficTypeEntry.TrafficType trafficTypeModel) {

        // The zero-DSCP rule applies only to SG6 and is skipped in ATM-over-Ethernet transport
        // mode.
        if (IpNe.TransportMode.ATM_OVER_ETHERNET == myDcnModelGroup.getIpNe().getTransportMode()
                || trafficTypeModel != TrafficTypeEntry.TrafficType.SG6) {
            return;
        }
        // check if SG6_dscplist contains 0
        boolean bContainsZero = false;
        // An empty SG6 DSCP list contains no 0 and is therefore reported.
        for (Integer oDscp : oDscpList) {
            if (0 == oDscp.intValue()) {
                bContainsZero = true;
                break;
            }
        }

        if (!bContainsZero) {
            // The error is recorded against the fixed QOS location string, not against the
            // distinguished name of the parsed managed object.
            myContext.add("dscpList", "The DSCP setting for the SG6 Traffic type must include value 0.",
                    "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
            myContentIncorrectFlag = true;
            this.myLogger.error("Traffic Type SG6/BE does not contain fixed DSCP value 0.");
        }
    }



  /**
   * Validates PHB to VLAN priority mapping. Corresponding SG1...SG6 VlanPrio
   * value has to be used for PHB used for other Traffic Types than SG1..SG6.
   * Adds validation problems to the validation context and corrects wrong values.
   * Generates faults to log file.
   * @param trafficTypeMap Map containing TrafficTypeEntries.
   */
  private void validatePHBtoVLANPriorityMapping(
    Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> trafficTypeMap) {

    for (TrafficTypeEntry ttEntry : trafficTypeMap.values()) {
      // Only non-SG traffic types are checked; SG1..SG6 serve as the reference for the VLAN
      // priority of each PHB.
      if ((ttEntry.getTrafficType() != TrafficType.SG1) &&
        (ttEntry.getTrafficType() != TrafficType.SG2) &&
        (ttEntry.getTrafficType() != TrafficType.SG3) &&
        (ttEntry.getTrafficType() != TrafficType.SG4) &&
        (ttEntry.getTrafficType() != TrafficType.SG5) &&
        (ttEntry.getTrafficType() != TrafficType.SG6)) {

        String requirementIds = "FTM-1/IPNO-1/QOS-1";
        // Returns 0 when no SG1..SG6 entry uses this PHB, so the entry is then forced to VLAN
        // priority 0.
        int vlanPrioSG = getVlanPrioForSG1_to_SG6_viaPHB(trafficTypeMap, ttEntry.getPhb());
        if (ttEntry.getVlanPrio() != vlanPrioSG) {
          myContext.add("vlanPrio", "VLAN priority has to be defined according to Per Hop Behavior for " +
            "other Traffic types than SG1..SG6.", requirementIds, ValidationContext.ErrorType.INCORRECT_PARAMETER);
          myContentIncorrectFlag = true;
          myLogger.error("PHB - VLAN Priority mapping validation failed for traffictype: " + ttEntry.getTrafficType() +
            " Corresponding SG vlanprio: " + Integer.toString(vlanPrioSG) + " Traffictype vlanprio: " + Integer.toString(ttEntry.getVlanPrio()));
          // Fix vlan priority value
          ttEntry.setVlanPrio(vlanPrioSG);
        }
      }
    }
  }

  /**
   * Return corresponding VLAN priority according to Per Hop Behavior for
   * SG1..SG6 traffic types.
   * @param trafficTypeMap Map containing TrafficTypeEntries.
   * @param phb PerHopBehaviour used.
   * @return VlanPrio value according to given PHB, 0 if no SG1..SG6 entry uses it.
   */
  private int getVlanPrioForSG1_to_SG6_viaPHB(
    Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> trafficTypeMap,
    PerHopBehaviour phb) {

    int vlanPrio = 0;
    for (TrafficTypeEntry ttEntry : trafficTypeMap.values()) {
      if (((ttEntry.getTrafficType() == TrafficType.SG1) ||
        (ttEntry.getTrafficType() == TrafficType.SG2) ||
        (ttEntry.getTrafficType() == TrafficType.SG3) ||
        (ttEntry.getTrafficType() == TrafficType.SG4) ||
        (ttEntry.getTrafficType() == TrafficType.SG5) ||
        (ttEntry.getTrafficType() == TrafficType.SG6)) &&
        (ttEntry.getPhb() == phb)) {
        // The first matching SG entry in map iteration order wins if several SG types share the
        // PHB.
        vlanPrio = ttEntry.getVlanPrio();
        break;
      }
    }
    return vlanPrio;
  }

  /**
   * Validates default PHB parameter values for QoS traffic type.
   *
   * @param phbParam Per Hop Behaviour parameter
   * @param trafficType Traffic type
   * @return Returns new PHB parameter value if previous one didn't match to correct one or
   * returns back given PHB parameter value
   */
  private PerHopBehaviour validateQosTraffictypePHBParameterForSG1_SG6(PerHopBehaviour phbParam, TrafficType trafficType) {
    // Fixed mapping: SG1 EF, SG2 AF4, SG3 AF3, SG4 AF2, SG5 AF1, SG6 BE. Other traffic types
    // return the given PHB unchanged and are not reported.
    PerHopBehaviour phbBehaviour = phbParam;
    if (trafficType == TrafficType.SG1) {
      if (phbBehaviour != PerHopBehaviour.EF) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG1 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG1 TrafficType");
      }
      // Set unconditionally, so the returned value is always the fixed PHB for SG1..SG6, whether
      // or not it was reported.
      phbBehaviour = PerHopBehaviour.EF;
    } else if (trafficType == TrafficType.SG2) {
      if (phbBehaviour != PerHopBehaviour.AF4) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG2 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG2 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.AF4;
    } else if (trafficType == TrafficType.SG3) {
      if (phbBehaviour != PerHopBehaviour.AF3) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG3 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG3 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.AF3;
    } else if (trafficType == TrafficType.SG4) {
      if (phbBehaviour != PerHopBehaviour.AF2) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG4 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG4 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.AF2;
    } else if (trafficType == TrafficType.SG5) {
      if (phbBehaviour != PerHopBehaviour.AF1) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG5 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG5 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.AF1;
    } else if (trafficType == TrafficType.SG6) {
      if (phbBehaviour != PerHopBehaviour.BE) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG6 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG6 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.BE;
    }

    return phbBehaviour;
  }

  /**
   * Parses comma separated list of integers in a string. A value that is
   * not an integer within 0..63 range is skipped, reported to the validation
   * context and the content incorrect flag is set.
   * @param str String that contains comma separated list of integers.
   * @return List<Integer> containing the valid integer values in string.
   */
  private List<Integer> parseDscpList(String str) {

    List<Integer> intList = new ArrayList<Integer>();

    // Empty tokens are skipped by StringTokenizer, so "1,,2" yields 1 and 2 with no error; spaces
    // stay in the token, so " 3" fails to parse.
    StringTokenizer tknzr = new StringTokenizer(str, ",");
    while (tknzr.hasMoreTokens()) {
      try {
        Integer i = Integer.parseInt(tknzr.nextToken());
        if ((i >= 0) && (i <= 63)) {
          intList.add(i);
        } else {
          // Thrown only to share the catch block below; a non-number and an out-of-range number
          // are reported the same way.
          throw new Exception("Range validation failed for dscpList value.");
        }
      } catch (Exception e) {
        myContext.add("dscpList", "Range validation (0..63) failed for dscpList value.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        // A bad value is dropped and parsing continues, so "5,70,10" returns [5, 10] and reports
        // one problem.
        myContentIncorrectFlag = true;
        myLogger.error("trafficTypesMap parsing failed for QOS. ");
      }
    }

    return intList;
  }

  /**
   * Raml parsing, extract prefix from a Raml file.
   * @param ramlData Data that is extracted from Raml file.
   * @return The prefix value from a Raml file.
   */
  private String extractPrefix(Object ramlData) {
    String prefix = "";
    if (ramlData instanceof RAMLFile) {
      RAMLFile file = (RAMLFile) ramlData;
      Iterator<?> ramlFileItr = file.getCMData().iterator();
      while (ramlFileItr.hasNext()) {
        Object obj = ramlFileItr.next();
        if (obj instanceof RAMLCMData) {
          RAMLCMData cmData = (RAMLCMData) obj;
          List<?> objects = cmData.getMOsByClass("FTM");
          if (objects != null && !objects.isEmpty()) {
            // The first FTM managed object found in any CMData block wins; a RAMLFile with no FTM
            // object leaves ramlData as the file itself, so the prefix stays empty.
            ramlData = objects.get(0);
            break;
          }
        }
      }
    }
    if (ramlData instanceof RAMLManagedObject) {
      RAMLManagedObject ramlMO = (RAMLManagedObject) ramlData;
      String distName = ramlMO.getDistName();
      // A distName without "FTM-1" makes indexOf return -1 and substring throw
      // StringIndexOutOfBoundsException; callers get no empty-string fallback in that case.
      int index = distName.indexOf("FTM-1");
      // Everything before "FTM-1" is kept, including any trailing separator, so a distName of
      // "PLMN-1/BTS-2/FTM-1" gives the prefix "PLMN-1/BTS-2/".
      prefix = distName.substring(0, index);
    }
    return prefix;
  }

  /**
   * Raml parsing, extract version from a Raml file.
   * @param ramlData Data that is extracted from Raml file.
   * @return The version value from a Raml file
   */
  private String extractVersion(Object ramlData) {
    String version = "";
    if (ramlData instanceof RAMLFile) {
      RAMLFile file = (RAMLFile) ramlData;
      Iterator<?> ramlFileItr = file.getCMData().iterator();
      while (ramlFileItr.hasNext()) {
        Object obj = ramlFileItr.next();
        if (obj instanceof RAMLCMData) {
          RAMLCMData cmData = (RAMLCMData) obj;
          List<?> objects = cmData.getMOsByClass("FTM");
          if (objects != null && !objects.isEmpty()) {
            // Same lookup as in extractPrefix: only the first FTM managed object is used, and a
            // file without one yields an empty version.
            ramlData = objects.get(0);
            break;
          }
        }
      }
    }
    if (ramlData instanceof RAMLManagedObject) {
      RAMLManagedObject ramlMO = (RAMLManagedObject) ramlData;
      version = ramlMO.getVersion();
    }
    return version;
  }

  /**
   * Raml validation.
   * @param ramlData Data that is iterated to find FTM level managed object
   * that's validated.
   * @param ramlMetaDataFile Raml metadata file.
   */
  private void validateRaml(Object ramlData, RAMLMetaDataFile ramlMetaDataFile) {
    // Without a RAML validation context nothing is validated and no metadata is attached to the
    // managed object.
    RAMLValidationContext validCont = myContext.getRamlValidationContext();
    if (validCont != null) {
      if (ramlData instanceof RAMLFile) {
        RAMLFile file = (RAMLFile) ramlData;
        Iterator<?> ramlFileItr = file.getCMData().iterator();
        while (ramlFileItr.hasNext()) {
          Object obj = ramlFileItr.next();
          if (obj instanceof RAMLCMData) {
            RAMLCMData cmData = (RAMLCMData) obj;
            List<?> objects = cmData.getMOsByClass("FTM");
            if (objects != null && !objects.isEmpty()) {
              ramlData = objects.get(0);
              break;
            }
          }
        }
      }
      if (ramlData instanceof RAMLManagedObject) {
        RAMLManagedObject ramlMO = (RAMLManagedObject) ramlData;
        // Checked again because ramlData may have been passed in directly as a managed object of
        // another class.
        if ("FTM".equals(ramlMO.getMOClass())) {
          // Metadata has to be attached before validate, which checks the object against it.
          ramlMO.addMetaData(ramlMetaDataFile);
          ramlMO.validate(validCont);
        }
      }
    }
  }

  /**
   * Reads BFD parameters from raml RAMLManagedObject and sets those
   * values to EthernetDcnIfaceImpl.
   * @param ramlMO RAMLManagedObject from which parameters are read from.
   * @param eif EthernetDcnIface in which BFD parameter values are stored.
   */
  private void readBfdParameters(RAMLManagedObject ramlMO, EthernetDcnIfaceImpl eif) {
    RAMLParameter bfdDestAddress = ramlMO.getParameter("bfdDestAddress");
    if (bfdDestAddress != null) {
      try {
        String bfdAddressStr = bfdDestAddress.getValue();
        validateIpAddress(bfdAddressStr, "bfdDestAddress", ramlMO.getDistName());
        if ((!bfdAddressStr.equals("")) && !bfdAddressStr.equals("0.0.0.0")) {
          eif.setBfdAddressImpl(new IpAddress(bfdAddressStr));
        }
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("Address parsing failed for IEIF bfdDestAddress.", ex);
      }
    }
    RAMLParameter bfdDestAddress2 = ramlMO.getParameter("bfdDestAddress2");
    if (bfdDestAddress2 != null) {
      try {
        String bfdAddressStr = bfdDestAddress2.getValue();
        validateIpAddress(bfdAddressStr, "bfdDestAddress2", ramlMO.getDistName());
        if ((!bfdAddressStr.equals("")) && !bfdAddressStr.equals("0.0.0.0")) {
          eif.setBfd2AddressImpl(new IpAddress(bfdAddressStr));
        }
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("Address parsing failed for IEIF bfdDestAddress2.", ex);
      }
    }
    RAMLParameter bfdInUse = ramlMO.getParameter("bfdActivation");
    if (bfdInUse != null) {
      try {
        eif.setBfdInUseImpl(readBooleanParameter(bfdInUse.getValue()));
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("bfdActivation parsing failed for IEIF.", ex);
      }
    }
    RAMLParameter bfdInUse2 = ramlMO.getParameter("bfdActivation2");
    if (bfdInUse2 != null) {
      try {
        eif.setBfd2InUseImpl(readBooleanParameter(bfdInUse2.getValue()));
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("bfdActivation2 parsing failed for IEIF.", ex);
      }
    }
    RAMLParameter bfdAdminUp = ramlMO.getParameter("bfdAdminUp");
    if (bfdAdminUp != null) {
      try {
        eif.setBfdFaultsEnabledImpl(readBooleanParameter(bfdAdminUp.getValue()));
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("bfdAdminUp parsing failed for IEIF.", ex);
      }
    }
    RAMLParameter bfdAdminUp2 = ramlMO.getParameter("bfdAdminUp2");
    if (bfdAdminUp2 != null) {
      try {
        eif.setBfd2FaultsEnabledImpl(readBooleanParameter(bfdAdminUp2.getValue()));
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("bfdAdminUp2 parsing failed for IEIF.", ex);
      }
    }
    RAMLParameter bfdDesiredMinTxInterval = ramlMO.getParameter("desMinTxInt");
    if (bfdDesiredMinTxInterval != null) {
      String value = bfdDesiredMinTxInterval.getValue();
      try {
        int interval = Integer.parseInt(value);
        // The step check comes before the range check, so 250 is reported as a step error and
        // 60500 as a range error.
        if ((interval % 500) != 0) {
          throw new Exception("value has to be in 500 ms steps");
        }
        if ((interval < 500) || (interval > 60000)) {
          throw new Exception("value range 500...60000 ms");
        }
        eif.setDesiredMinTxIntervalImpl(interval);
      } catch (Exception ex) {
        myLogger.error("IEIF parameter desMinTxInt" +
          " has invalid value (" + value + "): " + ex.getMessage());
        myContentIncorrectFlag = true;
      }
    }
    RAMLParameter bfdReqMinRxInterval = ramlMO.getParameter("reqMinRxInt");
    if (bfdReqMinRxInterval != null) {
      String value = bfdReqMinRxInterval.getValue();
      try {
        int interval = Integer.parseInt(value);
        if ((interval % 500) != 0) {
          throw new Exception("value has to be in 500 ms steps");
        }
        if ((interval < 500) || (interval > 60000)) {
          throw new Exception("value range 500...60000 ms");
        }
        eif.setRequiredMinRxIntervalImpl(interval);
      } catch (Exception ex) {
        myLogger.error("IEIF parameter reqMinRxInt" +
          " has invalid value (" + value + "): " + ex.getMessage());
        myContentIncorrectFlag = true;
      }
    }
    RAMLParameter bfdMult = ramlMO.getParameter("bfdDetectMult");
    if (bfdMult != null) {
      String value = bfdMult.getValue();
      try {
        int mult = Integer.parseInt(value);
        if ((mult < 2) || (mult > 10)) {
          throw new Exception("value range 2...10");
        }
        eif.setBfdDetectionMultiplierImpl(mult);
      } catch (Exception ex) {
        myLogger.error("IEIF parameter bfdDetectMult" +
          " has invalid value (" + value + "): " + ex.getMessage());
        myContentIncorrectFlag = true;
      }
    }
    RAMLParameter bfdType = ramlMO.getParameter("bfdType");
    if (bfdType != null) {
      String value = bfdType.getValue();
      if ("multiHopBFD".equals(value)) {
        eif.setBfdTypeImpl(EthernetDcnIface.BfdType.MULTI_HOP);
      } else if ("singleHopBFD".equals(value)) {
        eif.setBfdTypeImpl(EthernetDcnIface.BfdType.SINGLE_HOP);
      } else {
        myLogger.error("IEIF parameter bfdType has invalid value (" + value + ")");
        myContentIncorrectFlag = true;
      }
    }
    RAMLParameter bfdPort = ramlMO.getParameter("bfdSourceUdpPort");
    if (bfdPort != null) {
      String value = bfdPort.getValue();
      try {
        int port = Integer.parseInt(value);
        // The default depends on bfdType, so bfdType has to be read first; an invalid bfdType
        // leaves the previous type in place and hence its default port.
        int defaultPort = eif.getBfdType() == EthernetDcnIface.BfdType.MULTI_HOP ? 4784 : 3784;
        // Only the type's own default port or a port in the dynamic range 49152..65535 is
        // accepted; 3784 is rejected for multi-hop and 4784 for single-hop.
        if ((port == defaultPort) || ((port >= 49152) && (port <= 65535))) {
          eif.setBfdSourcePortImpl(port);
        } else {
          // The out-of-range port is replaced by the default before the exception, so the model
          // still gets a usable value while the content is flagged incorrect.
          eif.setBfdSourcePortImpl(defaultPort);
          throw new Exception("value range 3784/4784, 49152..65535");
        }
      } catch (Exception ex) {
        myLogger.error("IEIF parameter bfdSourceUdpPort" +
          " has invalid value (" + value + "): " + ex.getMessage());
        myContentIncorrectFlag = true;
      }
    }
  }

  /**
   * Writes BFD parameters from EthernetDcnIface to raml RAMLManagedObject.
   * @param ramlMO RAMLManagedObject in which BFD parameters are written to.
   * @param eif EthernetDcnIface from which parameters are read.
   */
  private void writeBfdParameters(RAMLManagedObject ramlMO, EthernetDcnIfaceImpl eif) {
    boolean bfdInUse = eif.isBfdInUse();
    ramlMO.setParameter(new RAMLParameter("bfdActivation", writeBooleanParameter(bfdInUse)));
    ramlMO.setParameter(new RAMLParameter("bfdDestAddress",
      eif.getBfdAddress().isEmpty() ? "0.0.0.0" : eif.getBfdAddress().getAddress()));

    ramlMO.setParameter(new RAMLParameter("bfdAdminUp", writeBooleanParameter(eif.isBfdFaultsEnabled())));

    boolean bfd2InUse = eif.isBfd2InUse();
    ramlMO.setParameter(new RAMLParameter("bfdActivation2", writeBooleanParameter(bfd2InUse)));
    ramlMO.setParameter(new RAMLParameter("bfdDestAddress2",
      eif.getBfd2Address().isEmpty() ? "0.0.0.0" : eif.getBfd2Address().getAddress()));
    ramlMO.setParameter(new RAMLParameter("bfdAdminUp2", writeBooleanParameter(eif.isBfd2FaultsEnabled())));
    ramlMO.setParameter(new RAMLParameter("bfdType",
      eif.getBfdType() == EthernetDcnIface.BfdType.MULTI_HOP ? "multiHopBFD" : "singleHopBFD"));
    ramlMO.setParameter(new RAMLParameter("bfdSourceUdpPort", eif.getBfdSourcePort()));
    ramlMO.setParameter(new RAMLParameter("desMinTxInt", eif.getDesiredMinTxInterval()));
    ramlMO.setParameter(new RAMLParameter("reqMinRxInt", eif.getRequiredMinRxInterval()));
    ramlMO.setParameter(new RAMLParameter("bfdDetectMult", eif.getBfdDetectionMultiplier()));
  }

  /**
   * Generates Proxy Arp ip address parameter list for given RAMLManagedObject.
   * @param ftmMO The RAMLManagedObject that given list is added to.
   * @param eif EthernetDcnIface with Proxy Arp ip address list.
   */
  private void writeProxyArpAddresses(RAMLManagedObject ftmMO, EthernetDcnIface eif) {
    List<IpAddress> proxyArpAddrs = eif.getProxyArpAddresses();
    // Nothing is written when proxy ARP is unsupported, the list is empty, or the transport mode
    // is not IUB_IP, so no empty list element is produced.
    if (FlagManager.isProxyArpSupported() && !proxyArpAddrs.isEmpty()) {
      if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP) {
        RAMLParameterList ftmList = new RAMLParameterList();
        ftmList.setName("proxyArpIpAddrList");
        // The list is added to the managed object before it is filled, so the later adds appear in
        // the written object.
        ftmMO.addList(ftmList);
        for (IpAddress address : proxyArpAddrs) {
          RAMLParameter fmtParameter = new RAMLParameter(address.getAddress());
          ftmList.add(fmtParameter);
        }
      }
    }
  }

  /**
   * Reads proxy arp addresses for given EthernetDcnIfaceImpl.
   * @param ramlMO The RAMLManagedObject from which proxy arp ip address list is read.
   * @param eif EthernetDcnIfaceImpl for which proxyArpAddresses are added.
   */
  private void readProxyArpAddresses(RAMLManagedObject ramlMO, EthernetDcnIfaceImpl eif) {
    // Under the same conditions as in writeProxyArpAddresses; otherwise the interface's proxy ARP
    // list is not touched at all.
    if (FlagManager.isProxyArpSupported() &&
      (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)) {
      RAMLList ip4List = ramlMO.getList("proxyArpIpAddrList");
      if (ip4List instanceof RAMLParameterList) {
        RAMLParameterList ramlList = (RAMLParameterList) ip4List;
        // At most one address per proxy ARP address type is accepted
        int addressListSize = AddressType.getProxyArpAddressTypes().size();
        // The raw cast assumes the list holds only RAMLParameter elements; anything else fails
        // with ClassCastException in the loop.
        Vector<RAMLParameter> params = (Vector<RAMLParameter>) (Vector) ramlList.getParameters();
        List<IpAddress> addresses = new ArrayList<IpAddress>(addressListSize);
        for (RAMLParameter p : params) {
          String value = p.getValue();
          try {
            // Once the list holds one address per proxy ARP address type, any further entry marks
            // the content incorrect and the rest are dropped.
            if (addresses.size() != addressListSize) {
              validateIpAddress(value, "proxyArpIpAddrList", ramlMO.getDistName());
              addresses.add(new IpAddress(value));
            } else {
              myContentIncorrectFlag = true;
              break;
            }
          } catch (Exception ex) {
            // An invalid address is skipped and does not count toward the limit, so a later valid
            // entry can still be taken.
            myContentIncorrectFlag = true;
          }
        }
        // Replaces the interface list even when no entry was valid, giving an empty list.
        eif.setProxyArpAddressesImpl(addresses);
      }
    }
  }
	
}

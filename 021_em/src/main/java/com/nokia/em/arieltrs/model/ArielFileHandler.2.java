package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fixed lookup tables used to translate between numeric or enum model values and the
 * string values of the SCF format. It also holds the per-MO-class rules: which operation to use,
 * instance limits and exclusion lists. Every table is static and filled once in the static block
 * below, so all instances share them. Apart from the two final AA tables, the fields can still be
 * reassigned, and any change is seen by every user.
 */
public class ArielFileHandler implements FileHandler
{
  /**
   * The initial capacities are only sizing hints; a HashMap grows as needed, so an entry count
   * above the capacity is harmless.
   */
  private static HashMap<Integer, String> myUnitTypeModelToScfMap           = new HashMap<Integer, String>(8);
  private static HashMap<Integer, String> myPdhLineTypeModelToScfMap        = new HashMap<Integer, String>(7);
  private static HashMap<Integer, String> myPdhLboModelToScfMap             = new HashMap<Integer, String>(5);
  private static HashMap<Integer, String> myBerModeModelToScfMap            = new HashMap<Integer, String>(5);
  private static HashMap<Integer, String> myStmLevelModelToScfMap           = new HashMap<Integer, String>(4);
  private static HashMap<Integer, String> myFrequencyModelToScfMap          = new HashMap<Integer, String>(4);
  private static HashMap<Integer, String> myServiceCategoryModelToScfMap    = new HashMap<Integer, String>(5);
  private static HashMap<Integer, String> myConformanceDefinitionModelToScfMap    = new HashMap<Integer, String>(7);
  private static HashMap<TimingOverPacket.LogMeanSyncValue, String> myLogMeanSyncValueModelToScfMap  = new HashMap<TimingOverPacket.LogMeanSyncValue, String>(9);
  private static HashMap<PhbEntry.PerHopBehaviour, String> myPhbModelValueToScfMap = new HashMap<PhbEntry.PerHopBehaviour, String>(5);
  private static HashMap<TrafficTypeEntry.TrafficType, String> myTrafficTypeModelValueToScfMap = new HashMap<TrafficTypeEntry.TrafficType, String>(17);
  /**
   * The BFD maps use Map with the default capacity, unlike the neighbouring HashMap fields.
   * Callers only see the Map interface for these two.
   */
  private static Map<EthernetDcnIface.BfdType, String> myBfdTypeMapDmToScf = new HashMap<EthernetDcnIface.BfdType, String>();
  private static Map<String, EthernetDcnIface.BfdType> myBfdTypeMapScfToDm = new HashMap<String, EthernetDcnIface.BfdType>();
  private static HashMap<String, Integer> myUnitTypeScfToModelMap           = new HashMap<String, Integer>(8);
  private static HashMap<String, Integer> myPdhLineTypeScfToModelMap        = new HashMap<String, Integer>(7);
  private static HashMap<String, Integer> myPdhLboScfToModelMap             = new HashMap<String, Integer>(5);
  private static HashMap<String, Integer> myBerModeScfToModelMap            = new HashMap<String, Integer>(5);
  private static HashMap<String, Integer> myStmLevelScfToModelMap           = new HashMap<String, Integer>(4);
  /**
   * This is not the inverse of myPdhLineTypeModelToScfMap. Several line types collapse onto one
   * PDH type, for example both G704 frame variants map to 1. It therefore cannot be reversed to
   * recover the line type.
   */
  private static HashMap<String, Integer> myPdhTypeScfToModelMap            = new HashMap<String, Integer>(6);
  private static HashMap<String, Integer> myServiceCategoryScfToModelMap    = new HashMap<String, Integer>(5);
  private static HashMap<String, Integer> myConformanceDefinitionScfToModelMap    = new HashMap<String, Integer>(7);
  private static HashMap<String, TimingOverPacket.LogMeanSyncValue> myLogMeanSyncValueScfToModelMap   = new HashMap<String, TimingOverPacket.LogMeanSyncValue>(9);
  private static HashMap<String, PhbEntry.PerHopBehaviour> myPhbValueScfToModelMap   = new HashMap<String, PhbEntry.PerHopBehaviour>(5);
  private static HashMap<String, TrafficTypeEntry.TrafficType> myTrafficTypeValueScfToModelMap = new HashMap<String, TrafficTypeEntry.TrafficType>(17);
  /**
   * The value is the operation name written for that MO class, either "update" or "create". A
   * class with no entry gives null from get.
   */
  private static HashMap<String, String> myMoClassToOperation               = new HashMap<String, String>(30);   
  /**
   * A class missing here gives null from get, so unboxing the result into an int would throw
   * NullPointerException.
   */
  private static HashMap<String, Integer> myMoClassMaxInstances             = new HashMap<String, Integer>(40);
  /**
   * In all the NotAllowed tables only key presence carries meaning. Every value is the same "not
   * allowed" text, so containsKey and get() != null give the same answer.
   */
  private static HashMap<String, String> myMoClassNotAllowedForIubIP        = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForDualIub      = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForAoE          = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForPdhUnits     = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForFtoaUnit     = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForFtfbUnit     = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForIhspa        = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForIhspa_IubIP  = new HashMap<String, String>(20);
  /**
   * The _WN60 tables are a separate set of exclusion lists alongside the unsuffixed ones. Their
   * contents differ, so one set cannot stand in for the other.
   */
  private static HashMap<String, String> myMoClassNotAllowedForIubIP_WN60   = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForDualIub_WN60 = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForAoE_WN60     = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForPdhUnits_WN60 = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForFtoaUnit_WN60 = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForFtfbUnit_WN60 = new HashMap<String, String>(20);
  private static HashMap<String, String> myMoClassNotAllowedForIhspa_WN60   = new HashMap<String, String>(20);
  /**
   * The keys are the decimal text of the same milliseconds value, so a lookup both validates a
   * string and converts it. "2000" gives 2000, while "750" or " 500" gives null.
   */
  private static HashMap<String, Integer> mySupportedPkTimerValues          = new HashMap<String, Integer>(6);
  /**
   * These two are final and are filled as exact inverses of each other over ids 0 to 7.
   */
  private static final HashMap<Integer, String> theAaTerminationType        = new HashMap<Integer, String>(8);
  private static final HashMap<String, Integer> theAaTerminationId          = new HashMap<String, Integer>(8);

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
    // From CERTH onward, several classes have a limit but no entry in myMoClassToOperation, so get
    // on that table returns null for them.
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
  
}

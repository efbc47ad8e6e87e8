package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import java.util.HashMap;
import java.util.Map;

/*
 * Lookup tables that translate between model values and their textual SCF names for
 * units, PDH line types, LBO, BER modes, frequencies, sync rates, per-hop behaviours,
 * traffic types and MO class limits, filled in a static initializer.
 */
public class LnFileHandler implements FileHandler
{
    // unitType
    private static final HashMap<Integer, String> myUnitTypeModelToScfMap = new HashMap<Integer, String>( 8 );
    // pdhLineType
    private static final HashMap<Integer, String> myPdhLineTypeModelToScfMap = new HashMap<Integer, String>( 7 );
    // pdhLboLength
    private static final HashMap<Integer, String> myPdhLboModelToScfMap = new HashMap<Integer, String>( 5 );
    // berMode
    private static final HashMap<Integer, String> myBerModeModelToScfMap = new HashMap<Integer, String>( 5 );
    // frequency
    private static final HashMap<Integer, String> myFrequencyModelToScfMap = new HashMap<Integer, String>( 4 );
    // logMeanSyncValue
    private static final HashMap<TimingOverPacket.LogMeanSyncValue, String> myLogMeanSyncValueModelToScfMap =
        new HashMap<TimingOverPacket.LogMeanSyncValue, String>( 9 );
    // perHopBehaviour
    private static final HashMap<PhbEntry.PerHopBehaviour, String> myPhbModelValueToScfMap =
        new HashMap<PhbEntry.PerHopBehaviour, String>( 5 );
    // trafficType
    protected static final HashMap<TrafficTypeEntry.TrafficType, String> myTrafficTypeModelValueToScfMap =
        new HashMap<TrafficTypeEntry.TrafficType, String>(17);

    // unitType
    private static final HashMap<String, Integer> myUnitTypeScfToModelMap = new HashMap<String, Integer>( 8 );
    // pdhLineType
    private static final HashMap<String, Integer> myPdhLineTypeScfToModelMap = new HashMap<String, Integer>( 7 );
    // pdhLboLength
    private static final HashMap<String, Integer> myPdhLboScfToModelMap = new HashMap<String, Integer>( 5 );
    // berMode
    private static final HashMap<String, Integer> myBerModeScfToModelMap = new HashMap<String, Integer>( 5 );
    // pdhType
    private static final HashMap<String, Integer> myPdhTypeScfToModelMap = new HashMap<String, Integer>( 6 );
    // logMeanSyncValue
    private static final HashMap<String, TimingOverPacket.LogMeanSyncValue> myLogMeanSyncValueScfToModelMap =
        new HashMap<String, TimingOverPacket.LogMeanSyncValue>( 9 );
    // perHopBehaviour
    private static final HashMap<String, PhbEntry.PerHopBehaviour> myPhbValueScfToModelMap =
        new HashMap<String, PhbEntry.PerHopBehaviour>(5);
    // trafficType
    private static final HashMap<String, TrafficTypeEntry.TrafficType> myTrafficTypeValueScfToModelMap =
        new HashMap<String, TrafficTypeEntry.TrafficType>(17);

    // Max instances of parsed MO types in ariel cfg
    private static final HashMap<String, Integer> myMoClassMaxInstances = new HashMap<String, Integer>( 40 );

    // perHopBehaviour
    private static Map<String, PhbEntry.PerHopBehaviour> myQueueWeightPhbValueScfToModelMap;

    /**
     * Runs once at class initialization, after the field initializers above, so every final map
     * already exists here. The maps are only filled in this block, and class initialization makes
     * these entries visible to any thread that uses the class later. Every forward map below has a
     * reverse map that must be kept in step by hand when a value is added.
     */
    static
    {
        // Map values from model to SCF file
        myUnitTypeModelToScfMap.put( new Integer( 16 ), "471720A" );
        myUnitTypeModelToScfMap.put( new Integer( 18 ), "471984A" );

        // Value 0 is written out as the UNKNOWN name, but the reverse map has no UNKNOWN key, so
        // reading that name back finds no entry rather than 0.
        myPdhLineTypeModelToScfMap.put( new Integer( 0 ), "PDH_LINE_TYPE_UNKNOWN" );
        myPdhLineTypeModelToScfMap.put( new Integer( 1 ), "PDH_LINE_TYPE_DOUBLE_FRAME_G704" );
        myPdhLineTypeModelToScfMap.put( new Integer( 2 ), "PDH_LINE_TYPE_MULTI_FRAME_G704" );
        myPdhLineTypeModelToScfMap.put( new Integer( 3 ), "PDH_LINE_TYPE_EXTENDED_MULTIFRAME" );
        myPdhLineTypeModelToScfMap.put( new Integer( 4 ), "PDH_LINE_TYPE_SUPERFRAME" );
        myPdhLineTypeModelToScfMap.put( new Integer( 5 ), "PDH_LINE_TYPE_EXTENDED_SUPERFRAME" );
        myPdhLineTypeModelToScfMap.put( new Integer( 6 ), "PDH_LINE_TYPE_FOUR_FRAME_MULTIFRAME" );
        // Autoboxed keys equal the new Integer keys above because Integer compares by value. Model
        // values 7 to 11 have no name, so a lookup for them finds nothing.
        myPdhLineTypeModelToScfMap.put( 12, "PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED" );
        myPdhLineTypeModelToScfMap.put( 13, "PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED" );

        // As with line types, 0 maps to PDH_LBO_UNKNOWN only in this direction; the reverse map
        // starts at PDH_LBO_0, which is model value 1.
        myPdhLboModelToScfMap.put( new Integer( 0 ), "PDH_LBO_UNKNOWN" );
        myPdhLboModelToScfMap.put( new Integer( 1 ), "PDH_LBO_0" );
        myPdhLboModelToScfMap.put( new Integer( 2 ), "PDH_LBO_7_5" );
        myPdhLboModelToScfMap.put( new Integer( 3 ), "PDH_LBO_15" );
        myPdhLboModelToScfMap.put( new Integer( 4 ), "PDH_LBO_22_5" );

        // BER_MODE_UNKNOWN exists only for writing; reading it back finds no entry in the reverse
        // map.
        myBerModeModelToScfMap.put( new Integer( 0 ), "BER_MODE_UNKNOWN" );
        myBerModeModelToScfMap.put( new Integer( 1 ), "BER_MODE_3" );
        myBerModeModelToScfMap.put( new Integer( 2 ), "BER_MODE_4" );
        myBerModeModelToScfMap.put( new Integer( 3 ), "BER_MODE_5" );
        myBerModeModelToScfMap.put( new Integer( 4 ), "BER_MODE_6" );

        // Frequency has no reverse map in this class, so these names are only produced, never
        // parsed here.
        myFrequencyModelToScfMap.put( new Integer( 1 ), "twoMHz" );
        myFrequencyModelToScfMap.put( new Integer( 2 ), "twoMBit" );
        myFrequencyModelToScfMap.put( new Integer( 3 ), "oneandahalfMHz" );
        myFrequencyModelToScfMap.put( new Integer( 4 ), "sixtyfourkHz" );

        // Map values from SCF file to model
        myUnitTypeScfToModelMap.put( "471720A", new Integer( 16 ) );
        myUnitTypeScfToModelMap.put( "471984A", new Integer( 18 ) );

        // Keys must match the forward map's names exactly, including case. Any name not listed,
        // including PDH_LINE_TYPE_UNKNOWN, finds no entry.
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
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_MULTI_FRAME_G704", 1 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_FOUR_FRAME_MULTIFRAME", 4 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_EXTENDED_MULTIFRAME", 3 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_SUPERFRAME", 2 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_EXTENDED_SUPERFRAME", 2 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED", 1 );
        myPdhTypeScfToModelMap.put( "PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED", 1 );

        // Per-hop behaviour model value to SCF translation map
        myPhbModelValueToScfMap.put( PhbEntry.PerHopBehaviour.EF,  "expeditedForwarding" );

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
        myQueueWeightPhbValueScfToModelMap.put("expeditedForwarding", PhbEntry.PerHopBehaviour.EF);

        myQueueWeightPhbValueScfToModelMap.put("assuredForwardingClass4", PhbEntry.PerHopBehaviour.AF4);

        myQueueWeightPhbValueScfToModelMap.put("assuredForwardingClass3", PhbEntry.PerHopBehaviour.AF3);

        myQueueWeightPhbValueScfToModelMap.put("assuredForwardingClass2", PhbEntry.PerHopBehaviour.AF2);

        myQueueWeightPhbValueScfToModelMap.put("assuredForwardingClass1", PhbEntry.PerHopBehaviour.AF1);

        myQueueWeightPhbValueScfToModelMap.put( "bestEffort", PhbEntry.PerHopBehaviour.BE );

        // Traffic type model value to SCF translation map
        myTrafficTypeModelValueToScfMap.put( TrafficTypeEntry.TrafficType.CPLANE, "CPLANE" );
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

        // The SCF value is the base-2 log of the message interval in seconds. For example, -3
        // gives 2^-3 = 1/8 s, which is 8 messages per second, and -5 gives 1/32 s, which is 32 per
        // second. Only these three rates can be written.
        myLogMeanSyncValueModelToScfMap.put(
            TimingOverPacket.LogMeanSyncValue.RATE_8_PER_SECOND, "-3" );
        myLogMeanSyncValueModelToScfMap.put(
            TimingOverPacket.LogMeanSyncValue.RATE_16_PER_SECOND, "-4" );
        myLogMeanSyncValueModelToScfMap.put(
            TimingOverPacket.LogMeanSyncValue.RATE_32_PER_SECOND, "-5" );

        // The match is on the exact string, so text such as "-03" or " -3" finds no entry.
        myLogMeanSyncValueScfToModelMap.put(
            "-3", TimingOverPacket.LogMeanSyncValue.RATE_8_PER_SECOND );
        myLogMeanSyncValueScfToModelMap.put(
            "-4", TimingOverPacket.LogMeanSyncValue.RATE_16_PER_SECOND );
        myLogMeanSyncValueScfToModelMap.put(
            "-5", TimingOverPacket.LogMeanSyncValue.RATE_32_PER_SECOND );
    }

}

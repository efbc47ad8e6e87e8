/*
 * Holds shared hardware-model constants: fixed literal identifiers and limits, plus display names,
 * lists and a divisor read once from the I18n base bundle when the class is first initialised.
 * Because those bundle-backed values are static initialisers, a failed lookup or a non-numeric
 * CarrierSpacingDivisor surfaces during class initialisation, and then none of the constants here
 * can be used. The two static helpers turn a radio variant's first character into a bundle key and
 * fall back to a default entry when the lookup returns text that begins with the key prefix. The
 * second helper also parses that text into integers.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.Arrays;
import java.util.List;

/**
 * Class for HW model constants.
 * 
 */
public class HWConstants {    
    /** Static constant for master FSM number */
    public static final int MASTER_FSM_NUMBER = 1;

 /** How many fsps can be placed to the FSM/sector from the EM point of view. */
    public static final int FSM_SLOTS = 6;
    public static final int FSM_SLOTS_FOR_LTE = 24;
    public static final int MAX_FSP_NBR = 0;
    public static final int MAX_FSP_NBR_FOR_LTE = 2;
    public static final int MAX_FSP_NBR_FOR_LTE_REL4  = 3;

 // radio / sector types
    public static final String RADIO = I18n.getI18n().getBaseBundle().getString("RadioModuleName");
    /**
     * Unlike RADIO_FAN below, this comma-separated value is not split here, so it stays one string
     * that holds both entries.
     */
    public static final String RADIO_CANDIDATES = "RM,RRH";
    public static final String RADIO_COMMISSIONG_TYPE = I18n.getI18n().getBaseBundle().getString("RadioModuleCommissioningName");
    public static final String RADIO_FR_TYPE= "FR";
    public static final String FSM_REL4 = "FSM_Rel4";
    public static final String FSM_INDOOR = "FSM.Indoor";
    public static final String FSM_REL4_INDOOR = "FSM_Rel4Indoor";
    public static final String FSM_INDOORRACK = "FSM_IndoorRack";
    public static final String FSP_REL4_THIRD_SELECTOR = "FSP3Rel4IndoorSelector";
    public static final String SC_AIO = "SC_AIO";
    public static final String PASSIVE_UNIT = "PassiveUnit";
    public static final String RMOD = "RMOD";
    public static final String SYSTEM = "FSM"; 
    public static final String GERAN_SYSTEM_MODULE = "2G";
    public static final String UTRAN_SYSTEM_MODULE = "3G";
    public static final String EUTRA_SYSTEM_MODULE = "LTE";
    public static final String SYSTEM_COMMISSIONG_TYPE = I18n.getI18n().getBaseBundle().getString("SystemModuleCommissioningName");
    
    /**
     * The bundle value is split on commas without trimming, so an entry written as "A, B" yields "
     * B" with a leading space; SW_UPDATE_UNITS removes spaces first and does not have this effect.
     * Arrays.asList returns a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> RADIO_FAN = Arrays.asList(I18n.getI18n().getBaseBundle().getString("RadioFanModuleName").split(","));
    public static final String UNIT_NAME = "unitName";
    public static final String SYSTEM_MODULE_PORT = "sModPort";
    public static final String ANTMOD_ID = "ANTModId";
    public static final String MODULE_NAME = "Module";
    public static final String MODULE_CABINET_NAME = "BTS";
    public static final String MODULE_CELL_NAME = "Local cell";
    public static final String MODULE_CELL_GROUP_NAME = "Local cell group";
    public static final String MODULE_SITE = "Site";
    public static final String MODULE_TRS = "TRS";
    public static final String MODULE_UNIT = "Module unit";
 
    public static final String EXTERNAL_FILTER  = I18n.getI18n().getBaseBundle().getString("ExternalFilterName");
    public static final String SAME_BAND_COMBINER  = I18n.getI18n().getBaseBundle().getString("SameBandCombinerName");
    
    public static final String SYSTEM_FAN = I18n.getI18n().getBaseBundle().getString("SystemFanModuleName");
    public static final String SYSTEM_FAN_GROUP = I18n.getI18n().getBaseBundle().getString("SystemFanGroupModuleName");
    public static final String RADIO_FAN_GROUP = I18n.getI18n().getBaseBundle().getString("RadioFanGroupModuleName");
    public static final String FAN = "FAN";
    /**
     * Same comma split, with no trimming, and the same fixed-size list as RADIO_FAN.
     */
    public static final List<String> RADIO_CORE = Arrays.asList(I18n.getI18n().getBaseBundle().getString("RadioCoreModuleName").split(","));
    public static final String SYSTEM_CORE = I18n.getI18n().getBaseBundle().getString("SystemCoreModuleName");
    public static final String SYSTEM_POWER = I18n.getI18n().getBaseBundle().getString("SystemModulePower");
    public static final String FILTER = I18n.getI18n().getBaseBundle().getString("FilterModuleName");
    
    public static final String TX = "TX";
    public static final String RX = "RX";
    public static final String SIGNAL_PROCESSOR = I18n.getI18n().getBaseBundle().getString("SignalModuleName");
    public static final String SIGNAL_SUBUNIT = I18n.getI18n().getBaseBundle().getString("SignalSubunitName"); //Sub unit of signal
    public static final String MHA = I18n.getI18n().getBaseBundle().getString("MHAModuleName");
    public static final String TRS = I18n.getI18n().getBaseBundle().getString("TrsModuleName");
    public static final String TILT = I18n.getI18n().getBaseBundle().getString("TiltModuleName");
    public static final String RAE = I18n.getI18n().getBaseBundle().getString("RaeModuleName");
    public static final String DETECTED = I18n.getI18n().getBaseBundle().getString("DeviceStatus_Detected"); // detected unit status
    public static final String FHA = I18n.getI18n().getBaseBundle().getString("FHAName");
    //FSMExt
    public static final String EXTENSION_TEXT = I18n.getI18n().getBaseBundle().getString("CabinetTests.HwResourceFSMExt_Text"); //Extension FSM text
    /**
     * All spaces are removed before splitting, so a bundle value of "A, B ,C" gives {"A", "B",
     * "C"}. Being a shared array, its elements can be reassigned by any code that reads it, and
     * every other reader then sees that change.
     */
    public static final String[] SW_UPDATE_UNITS = (I18n.getI18n()
            .getBaseBundle().getString("SW.Update.Units"))
            .replaceAll(" ", "").split(",");
    
    public static final String LINKS = I18n.getI18n().getBaseBundle().getString("Links");
    public static final String SUPPORTS_RF_LOOP = I18n.getI18n().getBaseBundle().getString("Supports.RF.Loop");
    
    public static final String CELL = I18n.getI18n().getBaseBundle().getString("CellType");
    public static final String CELL_GROUP_TYPE = I18n.getI18n().getBaseBundle().getString("CellGroupType");
    public static final String GPS = "FYG";
    public static final String SV = I18n.getI18n().getBaseBundle().getString("SatelliteVehicleType"); // Satellite Vehicle
    public static final String LINK_MASTER_NUMBER = "linkMasterNumber";

    //Antenna
    public static final String ANTENNA_INTERFACE = I18n.getI18n().getBaseBundle().getString("AntennaInterfaceName");
    public static final String ANTENNA_TYPE = "ANT";
    public static final String RET_PORT_TYPE = "RET";//Remote electrical tilt
    public static final String ANTENNA_UNIT_NAME = "AntennaLine";
    public static final String GROUP_RX = "RxG";
    public static final String GROUP_TX = "TxG";
    // Cell modes
    
    public static final String MODE_ID = I18n.getI18n().getBaseBundle().getString("ModeIdName"); // Mode of cell
    public static final String MODE_MASTER = I18n.getI18n().getBaseBundle().getString("MasterName");
    public static final String MODE_EXTENSION = I18n.getI18n().getBaseBundle().getString("ExtensionName");
    public static final String MODE_SINGLE = I18n.getI18n().getBaseBundle().getString("SingleName");
 
    // Max number of antennas supported to the Radio
    public static final int MAX_ANT_COUNT_IN_RADIO = 4;
    
    public static final int MAX_ANT_USAGE_COUNT = 2;
    
    /** Divisor used for carrier spacing */
    public static final int CARRIER_SPACING_DIVISOR = Integer.parseInt(I18n.getI18n().getBaseBundle().getString("CarrierSpacingDivisor"));
    
    // configuration of hwselection handler
    public static final String HW_SELETION_EDITABLE = "hwselection.editable";
    public static final String HW_TRS_EDITABLE = "hwselection.trs.editable";
    // commission trs mode
    public static final String HW_TRS_COMMISSION = "hwselection.trs.commission";
    // commission bts mode
    public static final String HW_BTS_COMMISSION = "hwselection.bts.commission";
    // radio frequency variants
    public static final String VARIANT_A = "A";
    /**
     * Each variant is a single letter, the same form as the key the frequency-band helpers below
     * derive from a variant's first character.
     */
    public static final String VARIANT_B = "B";
    public static final String VARIANT_C = "C";
    public static final String VARIANT_D = "D";
    public static final String VARIANT_E = "E";
    public static final String VARIANT_F = "F";
    public static final String VARIANT_G = "G";
    public static final String VARIANT_H = "H";
    public static final String VARIANT_I = "I";
    public static final String VARIANT_J = "J";
    public static final String VARIANT_K = "K";
    public static final String VARIANT_L = "L";
    public static final String VARIANT_M = "M";
    public static final String VARIANT_N = "N";
    public static final String VARIANT_O = "O";
    public static final String VARIANT_P = "P";
    public static final String VARIANT_Q = "Q";
    public static final String VARIANT_R = "R";
    public static final String VARIANT_S = "S";
    public static final String VARIANT_T = "T";
    public static final String VARIANT_U = "U";
    public static final String VARIANT_V = "V";
    public static final String VARIANT_W = "W";
    public static final String VARIANT_X = "X";
    public static final String VARIANT_Y = "Y";
    public static final String VARIANT_Z = "Z";
    public static final String FBIP_UNIT_NAME = "FBIP";
    
    /**
     * Creates frequency band text for radio variant
     * @param radioVariant Radio variant
     * @return pre defined frequency band
     */
    public static final String createFrequencyBandForRadio(String radioVariant)
    {
        // Only the first character of a multi-character variant selects the band, so "AB" and "A"
        // both look up "RadioFrequencyBand_A". A value of length one or zero is used as it is, and
        // a null variant throws NullPointerException here.
        String key = radioVariant.length() > 1 ? String
                .valueOf(radioVariant.charAt(0)) : radioVariant;
        String retValue = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBand_" + key);
        // Frequency band not found for given key, just use default frequency band
        if(retValue.startsWith("RadioFrequencyBand_"))
        {
            // A returned value that starts with the key prefix is treated as a lookup miss, so the
            // default entry is used; the default's result is returned without the same check.
            retValue = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBand_Default");
        }
        
        return retValue;
    }

    /**
     * Creates frequency band values for radio variant
     * @param radioVariant Radio variant
     * @return pre defined frequency band values
     */
    public static final int[] createFrequencyBandValueForRadio(String radioVariant)
    {
        // Key derivation is the same as in createFrequencyBandForRadio, including the null and
        // empty cases, but under the "RadioFrequencyBandValue_" prefix.
        String key = radioVariant.length() > 1 ? String
                .valueOf(radioVariant.charAt(0)) : radioVariant;
        String retValue = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBandValue_" + key);
        // Frequency band not found for given key, just use default frequency band
        if(retValue.startsWith("RadioFrequencyBandValue_"))
        {
            // Same miss rule as the text helper: prefix-echoing results fall back to the default
            // values entry.
            retValue = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBandValue_Default");
        }
        
        // The entry becomes one int per comma-separated element, in order: "1,2,3" gives {1, 2,
        // 3}. String.split drops trailing empty strings, so "1,2," gives two elements, while an
        // empty element in the middle, as in "1,,2", reaches parseInt as "".
        String[] stringValues = retValue.split(","); 
        int[] intValues = new int[stringValues.length];
        for (int i = 0; i < stringValues.length; i++) { 
            String value = stringValues[i]; 
            // Integer.parseInt does not trim, so an element with a space or any non-numeric text
            // throws NumberFormatException and no array is returned.
            intValues[i] = Integer.parseInt(value); 
        }
        // A new array is built on every call, so a caller may change it without affecting later
        // lookups.
        return intValues;
    }
    
}

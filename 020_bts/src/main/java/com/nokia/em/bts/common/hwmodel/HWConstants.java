/*
 * Holds shared constants for the hardware model: fixed type names, unit names, parameter IDs and
 * limits, plus values loaded from the I18n base bundle. The bundle-backed fields are read once
 * when the class is initialized. If a bundle value fails to parse, such as a non-integer carrier
 * spacing divisor, class initialization fails. Two static helpers map a radio variant to its
 * frequency band text or band values. They use the variant's first letter as the bundle key and
 * fall back to the default entry.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.Arrays;
import java.util.List;

/**
 * This class holds constant values for HW model classes.
 *
 */
public class HWConstants {
    public static final int MASTER_FSM_NUMBER = 1;


    public static final int FSM_SLOTS = 6;

    public static final int FSM_SLOTS_FOR_LTE = 24;


    public static final int MAX_FSP_NBR = 0;
    public static final int MAX_FSP_NBR_FOR_LTE = 2;
    public static final int MAX_FSP_NBR_FOR_LTE_REL4 = 3;



    /**
     * Read once at class initialization, so these final fields keep the values found then.
     */
    public static final String RADIO = I18n.getI18n().getBaseBundle().getString("RadioModuleName");
    /**
     * Kept as one comma-separated string; it is not split here.
     */
    public static final String RADIO_CANDIDATES = "RM,RRH";
    public static final String RADIO_COMMISSIONG_TYPE = I18n.getI18n().getBaseBundle()
            .getString("RadioModuleCommissioningName");
    public static final String RADIO_FR_TYPE = "FR";
    
    public static final String FSM_REL4 = "FSM_Rel4";
    public static final String FSM_INDOOR = "FSM.Indoor";
    public static final String FSM_REL4_INDOOR = "FSM_Rel4Indoor";
    public static final String FSM_INDOORRACK = "FSM_IndoorRack";
    public static final String FSP_REL4_THIRD_SELECTOR = "FSP3Rel4IndoorSelector";
    public static final String SC_AIO = "SC_AIO";
    public static final String PASSIVE_UNIT = "PassiveUnit";
    public static final String RMOD = "RMOD";
    public static final String APEQMDASH = "APEQM-";
    public static final String PLUS = "+";
    public static final String SYSTEM = "FSM";
    public static final String GERAN_SYSTEM_MODULE = "2G";
    public static final String UTRAN_SYSTEM_MODULE = "3G";
    public static final String EUTRA_SYSTEM_MODULE = "LTE";
    public static final String SYSTEM_COMMISSIONG_TYPE = I18n.getI18n().getBaseBundle().getString("SystemModuleCommissioningName");

    /**
     * Split on commas only, so spaces around the bundle entries stay part of each name.
     * SW_UPDATE_UNITS strips spaces first.
     */
    public static final List<String> RADIO_FAN = Arrays.asList(I18n.getI18n().getBaseBundle().getString("RadioFanModuleName").split(","));

    // unitName and sModPort show in BTS Editor Tree
    public static final String UNIT_NAME = "unitName";
    public static final String SYSTEM_MODULE_PORT = "sModPort";
    /**
     * These names are fixed strings and are not read from the bundle, unlike the module names
     * further down.
     */
    public static final String MODULE_NAME = "Module";
    public static final String MODULE_CABINET_NAME = "BTS";
    public static final String MODULE_CELL_NAME = "Local cell";
    public static final String MODULE_CELL_GROUP_NAME = "Local cell group";
    public static final String MODULE_SITE = "Site";


    public static final String MODULE_TRS = "TRS";
    public static final String MODULE_UNIT = "Module unit";

    // System module names
    public static final String EXTERNAL_FILTER = I18n.getI18n().getBaseBundle().getString("ExternalFilterName");


    public static final String SAME_BAND_COMBINER = I18n.getI18n().getBaseBundle().getString("SameBandCombinerName");
    public static final String SYSTEM_FAN = I18n.getI18n().getBaseBundle().getString("SystemFanModuleName");
    public static final String SYSTEM_FAN_GROUP = I18n.getI18n().getBaseBundle().getString("SystemFanGroupModuleName");
    public static final String RADIO_FAN_GROUP = I18n.getI18n().getBaseBundle().getString("RadioFanGroupModuleName");
    public static final String SYSTEM_FPFD = "FPF";
    public static final String FAN = "FAN";
    /**
     * Split on commas in the same way as RADIO_FAN, without trimming.
     */
    public static final List<String> RADIO_CORE = Arrays.asList(I18n.getI18n().getBaseBundle().getString("RadioCoreModuleName").split(","));
    public static final String SYSTEM_CORE = I18n.getI18n().getBaseBundle().getString("SystemCoreModuleName");
    public static final String SYSTEM_POWER = I18n.getI18n().getBaseBundle().getString("SystemModulePower");
    public static final String FILTER = I18n.getI18n().getBaseBundle().getString("FilterModuleName");

    public static final String TX = "TX";
    public static final String RX = "RX";
    public static final String TXRX = "TXRX";
    public static final String RXTX = "RXTX";

    public static final String SIGNAL_PROCESSOR = I18n.getI18n().getBaseBundle().getString("SignalModuleName");
    public static final String SIGNAL_SUBUNIT = I18n.getI18n().getBaseBundle().getString("SignalSubunitName");

    public static final String MHA = I18n.getI18n().getBaseBundle().getString("MHAModuleName");
    public static final String TRS = I18n.getI18n().getBaseBundle().getString("TrsModuleName");
    public static final String TILT = I18n.getI18n().getBaseBundle().getString("TiltModuleName");
    public static final String RAE = I18n.getI18n().getBaseBundle().getString("RaeModuleName");
    public static final String DETECTED = I18n.getI18n().getBaseBundle().getString("DeviceStatus_Detected");
    public static final String FHA = I18n.getI18n().getBaseBundle().getString("FHAName");
    public static final String EXTENSION_TEXT =
        I18n.getI18n().getBaseBundle().getString("CabinetTests.HwResourceFSMExt_Text");
    public static final String[] SW_UPDATE_UNITS =
        I18n.getI18n().getBaseBundle().getString("SW.Update.Units").replaceAll(" ", "").split(",");

    // Custom attribute names
    public static final String LINKS = I18n.getI18n().getBaseBundle().getString("Links");
    public static final String SUPPORTS_RF_LOOP = I18n.getI18n().getBaseBundle().getString("Supports.RF.Loop");

    public static final String CELL = I18n.getI18n().getBaseBundle().getString("CellType");
    public static final String CELL_GROUP_TYPE = I18n.getI18n().getBaseBundle().getString("CellGroupType");

    public static final String GPS = "FYG";
    public static final String SV = I18n.getI18n().getBaseBundle().getString("SatelliteVehicleType");
    public static final String LINK_MASTER_NUMBER = "linkMasterNumber";
    public static final String ANTENNA_INTERFACE = I18n.getI18n().getBaseBundle().getString("AntennaInterfaceName");
    public static final String ANTENNA_TYPE = "ANT";
    public static final String PHYSICAL_ANTENNA_TYPE = "PHYANT";
    public static final String RET_PORT_TYPE = "RET";
    public static final String ANTENNA_UNIT_NAME = "AntennaLine";
    public static final String RET_PORT = "RET.Port";
    public static final String RSL_1 = "RSL 1";

    public static final String GROUP_RX = "RxG";
    public static final String GROUP_TX = "TxG";
    public static final String MODE_ID = I18n.getI18n().getBaseBundle().getString("ModeIdName");
    public static final String MODE_MASTER = I18n.getI18n().getBaseBundle().getString("MasterName");
    public static final String MODE_EXTENSION = I18n.getI18n().getBaseBundle().getString("ExtensionName");
    public static final String MODE_SINGLE = I18n.getI18n().getBaseBundle().getString("SingleName");

    // A radio module can have maximum 4 antenna interfaces connected to it.
    public static final int MAX_ANT_COUNT_IN_RADIO = 4;
    public static final int MAX_ANT_USAGE_COUNT = 2;
    
    /**
     * Parsed at class initialization. FilterModel multiplies the carrier spacing attribute by this
     * value.
     */
    public static final int CARRIER_SPACING_DIVISOR =
        Integer.parseInt(I18n.getI18n().getBaseBundle().getString("CarrierSpacingDivisor"));

    //ParameterIDs
    public static final String HW_SELETION = "hwselection";
    public static final String HW_SELETION_FSP_SELECTOR_VISIBLE = "hwselection.fspSelectorVisible";
    public static final String HW_SELETION_EDITABLE = "hwselection.editable";
    public static final String HW_TRS_EDITABLE = "hwselection.trs.editable";
    public static final String HW_TRS_COMMISSION = "hwselection.trs.commission";
    public static final String HW_BTS_COMMISSION = "hwselection.bts.commission";

     /**
      * The method will create the frequency band as localized String to be displayed.
      * The values are read from the base bundle, falling back to the default band.
     * @param radioVariant the variant of the radio module
     * @return frequencies in text
     */
     public static final String createFrequencyBandForRadio(String radioVariant) {

        //first variant is one character, for example D37, A41, M43, C39

        String key = radioVariant.length() > 1 ? String.valueOf(radioVariant.charAt(0)) : radioVariant;
        // The key is the first character when the variant is longer than one character, otherwise
        // the whole variant. So D37 looks up RadioFrequencyBand_D, and a one-letter E looks up
        // RadioFrequencyBand_E.
        String retValue = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBand_" + key);

        // A result that still starts with the key prefix is treated as having no entry for this
        // letter, so the default band text is used.
        if (retValue.startsWith("RadioFrequencyBand_")) {
            retValue = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBand_Default");
        }
        return retValue;
    }

    /**
      * The method will create the array of frequency value for the band as decimal integer values
      * to the radio. The radio variant is used as key.
      * @param radioVariant for example A12, H21, Q10
      * @return int[] containing each valid frequency value.

     */
     public static final int[] createFrequencyBandValueForRadio(String radioVariant) {

        //first variant is one character, for example D37, A41, M43, C39
        String key = radioVariant.length() > 1 ? String.valueOf(radioVariant.charAt(0)) : radioVariant;
        // Uses the same key rule as createFrequencyBandForRadio, so A12 looks up
        // RadioFrequencyBandValue_A.
        String retValue = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBandValue_" + key);

        if (retValue.startsWith("RadioFrequencyBandValue_")) {
            // Falls back to the default value list when no entry exists for this letter, in the
            // same way as the band text.
            retValue = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBandValue_Default");
        }

        // Each comma-separated part must be a plain integer. "1,2" gives {1, 2}, but "1, 2" makes
        // Integer.parseInt throw NumberFormatException.
        String[] stringValues = retValue.split(",");
        int[] intValues = new int[stringValues.length];
        for (int i = 0; i < stringValues.length; i++) {
            String value = stringValues[i];
            intValues[i] = Integer.parseInt(value);
        }

        return intValues;
    }

    //radio variants, the key values read from the configuration
    public static final String VARIANT_A = "A";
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

    public static final String FHS = "FHS";

}

/*
 * Holds shared hardware names, limits and variant letters, most of them read once from the I18n
 * base bundle when the class is first used. Two helpers look up a radio's frequency band name and
 * its numeric band values by band code. All bundle reads run during static initialization, so
 * bundle text that Integer.parseInt cannot read fails initialization, and every later use of the
 * class fails too. Both helpers fall back to a Default key when the bundle returns text that still
 * starts with the requested key prefix.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.Arrays;
import java.util.List;

/**
 * Class for HW constants.
 */
public class HWConstants 
{
	
    //========================================================================
    //      PUBLIC
    //========================================================================
	public static final String RADIO = 					        I18n.getI18n().getBaseBundle().getString("RadioModuleName");
	/**
	 * Each value is the bundle text for its key, not the key itself, so comparisons against these
	 * fields depend on the bundle content.
	 */
	public static final String RADIO_COMMISSIONG_TYPE = 	    I18n.getI18n().getBaseBundle().getString("RadioModuleCommissioningName");
	public static final String SYSTEM = 					    I18n.getI18n().getBaseBundle().getString("SystemModuleName");
	public static final String GERANSYSTEM = 					I18n.getI18n().getBaseBundle().getString("GERANSystemModuleName");
	public static final String SYSTEM_COMMISSIONG_TYPE = 	    I18n.getI18n().getBaseBundle().getString("SystemModuleCommissioningName");
    /**
     * The comma-separated bundle text becomes a fixed-size list; items are not trimmed, so a space
     * after a comma stays part of a name.
     */
    public static final List<String> RADIO_FAN = Arrays.asList(I18n.getI18n().getBaseBundle().getString("RadioFanModuleName").split(","));
    /**
     * Unlike the fields around it, this is a literal and not a bundle lookup.
     */
    public static final String UNIT_NAME = 					    "unitName";
    public static final String EXTERNAL_FILTER = 			    I18n.getI18n().getBaseBundle().getString("ExternalFilterName");
    public static final String SAME_BAND_COMBINER = 		    I18n.getI18n().getBaseBundle().getString("SameBandCombinerName");
	public static final String SYSTEM_FAN = 					I18n.getI18n().getBaseBundle().getString("SystemFanModuleName");
	public static final String FAN_GROUP = 						I18n.getI18n().getBaseBundle().getString("FanGroupModuleName");
    /**
     * Split the same way as RADIO_FAN, without trimming items.
     */
    public static final List<String> RADIO_CORE = Arrays.asList(I18n.getI18n().getBaseBundle().getString("RadioCoreModuleName").split(","));
    public static final String SYSTEM_CORE = 				    I18n.getI18n().getBaseBundle().getString("SystemCoreModuleName");
    public static final String SYSTEM_POWER = 				    I18n.getI18n().getBaseBundle().getString("SystemModulePower");
    public static final String FILTER = 					    I18n.getI18n().getBaseBundle().getString("FilterModuleName");
    public static final String TX = 						    I18n.getI18n().getBaseBundle().getString("TXModuleName");
    public static final String RX = 						    I18n.getI18n().getBaseBundle().getString("RXModuleName");
    public static final String SIGNAL_PROCESSOR = 			    I18n.getI18n().getBaseBundle().getString("SignalModuleName");
    public static final String SIGNAL_SUBUNIT = 			    I18n.getI18n().getBaseBundle().getString("SignalSubunitName");
    public static final String MHA = 						    I18n.getI18n().getBaseBundle().getString("MHAModuleName");
    public static final String TRS = 						    I18n.getI18n().getBaseBundle().getString("TrsModuleName");
    public static final String TILT = 						    I18n.getI18n().getBaseBundle().getString("TiltModuleName");
    public static final String RAS = 						    I18n.getI18n().getBaseBundle().getString("RasModuleName");
    public static final String DETECTED = 					    I18n.getI18n().getBaseBundle().getString("DeviceStatus_Detected");
    public static final String FHA = 						    I18n.getI18n().getBaseBundle().getString("FHAName");
    public static final String EXTENSION_TEXT = 			    I18n.getI18n().getBaseBundle().getString("CabinetTests.HwResourceFSMExt_Text");
    /**
     * Spaces are removed from the whole text before splitting, so "A, B" becomes {"A", "B"}.
     */
    public static final String[] SW_UPDATE_UNITS = 				I18n.getI18n().getBaseBundle().getString("SW.Update.Units").replaceAll(" ", "").split(",");
    public static final String LINKS = 							I18n.getI18n().getBaseBundle().getString("Links");
    public static final String SUPPORTS_RF_LOOP = 				I18n.getI18n().getBaseBundle().getString("Supports.RF.Loop");
    public static final String CELL_TYPE = 						I18n.getI18n().getBaseBundle().getString("CellType");
    public static final String CELL_GROUP_TYPE = 				I18n.getI18n().getBaseBundle().getString("CellGroupType");
    public static final String GPS = 							I18n.getI18n().getBaseBundle().getString("SatelliteType");
    public static final String SV = 							I18n.getI18n().getBaseBundle().getString("SatelliteVehicleType");
    public static final String ANTENNA_INTERFACE =              I18n.getI18n().getBaseBundle().getString("AntennaInterfaceName");
    public static final String ANTENNA_TYPE =                   I18n.getI18n().getBaseBundle().getString("AntennaShortName");
    public static final String ANTENNA_UNIT_NAME =              I18n.getI18n().getBaseBundle().getString("AntennaUnitName");
    
    /**
     * Group names are read from the bundle like the module names above.
     */
    public static final String GROUP_RX = 						I18n.getI18n().getBaseBundle().getString("RxGroupName");
    public static final String GROUP_TX = 						I18n.getI18n().getBaseBundle().getString("TxGroupName");
    /**
     * MODE_ID holds the bundle text for the ModeIdName key, not a number.
     */
    public static final String MODE_ID = 						I18n.getI18n().getBaseBundle().getString("ModeIdName");
    public static final String MODE_MASTER = 					I18n.getI18n().getBaseBundle().getString("MasterName");
    public static final String MODE_EXTENSION = 				I18n.getI18n().getBaseBundle().getString("ExtensionName");
    public static final String MODE_SINGLE = 					I18n.getI18n().getBaseBundle().getString("SingleName");
    
    /**
     * Parsed during class initialization; a non-integer bundle text throws NumberFormatException
     * there, and it surfaces as ExceptionInInitializerError.
     */
    public static final int MAX_ANT_COUNT_IN_RADIO = 	Integer.parseInt(I18n.getI18n().getBaseBundle().getString("MaxAntCountInRadio"));
    public static final int MAX_ANT_COUNT_IN_CELL = 	Integer.parseInt(I18n.getI18n().getBaseBundle().getString("MaxAntCountInCell"));
    public static final int MAX_ANT_USAGE_COUNT = 		Integer.parseInt(I18n.getI18n().getBaseBundle().getString("MaxAntUsageCount"));
    
    /**
     * Read as an int like the antenna limits, so the same initialization failure applies.
     */
    public static final int CARRIER_SPACING_DIVISOR = 	Integer.parseInt(I18n.getI18n().getBaseBundle().getString("CarrierSpacingDivisor"));
    
    /**
     * Single-letter variant codes A to Z, kept as literals rather than bundle texts.
     */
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

    
    /**
     * Gets the frequency band name of the radio from the resource bundle.
     * 
     * @param aBand band of the radio
     * @return frequency band name
     */
    public static final String createFrequencyBandForRadio(String aBand)
    {     	
    	String helper="";
    	
    	// Only the first character of a multi-character band is used, so "AB" and "A" both look up
    	// "RadioFrequencyBand_A". A null band throws NullPointerException.
    	if (aBand.length() > 1)
    	{
    		// dual band radio
    		helper = String.valueOf(aBand.charAt(0));
    	}
    	else
    	{
    		helper = aBand;
    	}

    	// An empty band builds the bare prefix as the key, which then also falls through to the
    	// Default entry.
    	String ret = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBand_" + helper);
    	
        // The check treats a result that still starts with the key prefix as an absent key and
        // swaps in the Default entry.
        if (ret.startsWith("RadioFrequencyBand_"))
        {
            // resource string not available, use default
            ret = I18n.getI18n().getBaseBundle().getString("RadioFrequencyBand_Default");
        }
        
        return ret;
    }
    
    
    /**
     * Gets the frequency band values of the radio from the resource bundle.
     * 
     * @param aBand band of the radio
     * @return frequency band values
     */
    public static final int[] createFrequencyBandValueForRadio(String aBand)
    {
        String helper = "";

        // Reduces the band code the same way as createFrequencyBandForRadio, so both helpers look
        // up the same band letter.
        if (aBand.length() > 1)
        {
            // dual band radio
            helper = String.valueOf(aBand.charAt(0));
        }
        else
        {
            helper = aBand;
        }

        String ret = I18n.getI18n().getBaseBundle()
        		.getString("RadioFrequencyBandValue_" + helper);
    	
        if (ret.startsWith("RadioFrequencyBandValue_"))
        {
            // resource string not available, use default
            ret = I18n.getI18n().getBaseBundle()
            		.getString("RadioFrequencyBandValue_Default");
        }

        // The comma list is parsed item by item, so "10,20" gives {10, 20}.
        String values[] = ret.split(",");

        int[] valuesInt = new int[values.length];
        for (int i = 0; i < values.length; i++)
        {
            // A space or an empty item makes Integer.parseInt throw NumberFormatException to the
            // caller, since nothing is trimmed.
            valuesInt[i] = Integer.parseInt(values[i]);
        }

        return valuesInt;
    }
}

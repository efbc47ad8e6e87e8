/*
 * Answers whether optional features are enabled by reading boolean flags from a settings object.
 * Each named method passes one key constant to getFlag. On first use, getFlag picks the settings
 * source: the BTS application's settings when that application is registered with the runtime,
 * otherwise the global PSettings instance. Any key missing from the chosen settings reads as
 * false.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.PSettings;

public final class FlagManager {

    /**
     * Each constant is the exact settings key that is looked up, and the key strings match the
     * constant names except for one.
     */
    public static final String LTE1701_SUPPORTED  = "LTE1701_SUPPORTED";
    public static final String CRL1866_SUPPORTED  = "CRL1866_SUPPORTED";
    public static final String LTE2006_SUPPORTED  = "LTE2006_SUPPORTED";
    public static final String BTSSM0207_SUPPORTED= "BTSSM0207_SUPPORTED";
    public static final String LTE1709_SUPPORTED  = "LTE1709_SUPPORTED";
    public static final String LTE1058_SUPPORTED  = "LTE1058_SUPPORTED";
    public static final String LTE1829_SUPPORTED  = "LTE1829_SUPPORTED";
    /**
     * The key string uses a hyphen where the constant name has an underscore, so settings must
     * contain LTE1996-J_SUPPORTED.
     */
    public static final String LTE1996_J_SUPPORTED  = "LTE1996-J_SUPPORTED";
    public static final String LTE2867_SUPPORTED    = "LTE2867_SUPPORTED";
    public static final String LBT2990_SUPPORTED    = "LBT2990_SUPPORTED";
    public static final String LTE2273_SUPPORTED    = "LTE2273_SUPPORTED";
    public static final String LTE955_SUPPORTED    = "LTE955_SUPPORTED";
    public static final String LTE2424_SUPPORTED    = "LTE2424_SUPPORTED";
    public static final String LTE2557_SUPPORTED    = "LTE2557_SUPPORTED";
    
    /**
     * Null until the first getFlag call and then kept, so a BTS application registered later does
     * not change the source already chosen.
     */
    private static PSettings myBTSFeatureSettings = null;
    
    private FlagManager() {        
    }

    public static boolean isLTE1701Supported() {
        return getFlag(LTE1701_SUPPORTED);
    }

    public static boolean isCRL1866Supported() {
        return getFlag(CRL1866_SUPPORTED);
    }
    
    public static boolean isLTE2006Supported() {
        return getFlag(LTE2006_SUPPORTED);
    }
    
    public static boolean isBTSSM0207Supported() {
        return getFlag(BTSSM0207_SUPPORTED);
    }

    public static boolean isLTE1709Supported() {
        return getFlag(LTE1709_SUPPORTED);
    }
    
    public static boolean isLTE1058Supported() {
        return getFlag(LTE1058_SUPPORTED);
    }

    public static boolean isLTE1829Supported() {
        return getFlag(LTE1829_SUPPORTED);
    }
    
    public static boolean isLTE2867Supported() {
        return getFlag(LTE2867_SUPPORTED);
    }
    
    public static boolean isLTE1996JSUPPORTED() {
        return getFlag(LTE1996_J_SUPPORTED);
    }
    
    public static boolean isLBT2990Supported() {
        return getFlag(LBT2990_SUPPORTED);
    }

    public static boolean isLTE2273Supported() {
        return getFlag(LTE2273_SUPPORTED);
    }

    public static boolean isLTE955Supported() {
        return getFlag(LTE955_SUPPORTED);
    }

    public static boolean isLTE2424Supported() {
    	return getFlag(LTE2424_SUPPORTED);
    }
    
    public static boolean isLTE2557Supported() {
    	return getFlag(LTE2557_SUPPORTED);
    }

    
    /**
     * Any key may be queried directly, not only the constants above.
     */
    public static boolean getFlag(final String flag) {
        if (myBTSFeatureSettings == null) {
            initBTSFeatureSettings();
        }
        
        // per default not supported!
        return myBTSFeatureSettings.get(flag, false);
    }

    private static void initBTSFeatureSettings() {
        final PoseidonRuntime poseidonRuntime = PoseidonRuntime.getRuntime();
        // The source is chosen here, depending on whether the runtime has a BTSApplication at the
        // time of the first lookup.
        final BTSApplication btsApp = poseidonRuntime.getApplication(BTSApplication.class);
        if (btsApp == null) {
            myBTSFeatureSettings = PSettings.getInstance();
        } else {
            myBTSFeatureSettings = btsApp.getBTSSettings();
        }        
    }
}

package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.PSettings;

/**
 * Static holder of feature flag names and lookups; the private constructor means it is never
 * instantiated and every accessor reads through getFlag.
 */
public final class FlagManager {

	//LTE1701 flag
	public static final String LTE1701_SUPPORTED = "LTE1701_SUPPORTED";
	
	//CRL1866 flag
	public static final String CRL1866_SUPPORTED = "CRL1866_SUPPORTED";
	
	//LTE2006 flag
	public static final String LTE2006_SUPPORTED = "LTE2006_SUPPORTED";
	
	//BTSSM0207 flag
	public static final String BTSSM0207_SUPPORTED = "BTSSM0207_SUPPORTED";
	
	//LTE1709 flag
	public static final String LTE1709_SUPPORTED = "LTE1709_SUPPORTED";
	
	//LTE1058 flag
	public static final String LTE1058_SUPPORTED = "LTE1058_SUPPORTED";

	//LTE955 flag (IPv6 addresses)
	public static final String LTE955_SUPPORTED = "LTE955_SUPPORTED";
	
	//LTE1829 flag
	public static final String LTE1829_SUPPORTED = "LTE1829_SUPPORTED";
	
	//LTE1996-J Flag
	public static final String LTE1996_J_SUPPORTED = "LTE1996-J_SUPPORTED";
	
	//LTE2867 flag
	public static final String LTE2867_SUPPORTED = "LTE2867_SUPPORTED";
	
	//LBT2990 Support flag
	public static final String LBT2990_SUPPORTED = "LBT2990_SUPPORTED";

    //LTE2273 flag
    public  static final String LTE2273_SUPPORTED = "LTE2273_SUPPORTED";
    
    //LTE2424 flag
    public  static final String LTE2424_SUPPORTED = "LTE2424_SUPPORTED";

    //LTE2557 flag
    public static final String LTE2557_SUPPORTED = "LTE2557_SUPPORTED";
    
	// CNI5028
	public static final String CNI5028_SUPPORTED = "CNI5028_SUPPORTED";  
	// CNI26557
	public static final String CNI26557_SUPPORTED = "CNI26557_SUPPORTED";
    
    // RAN2922
    public static final String RAN2922_SUPPORTED = "RAN2922_SUPPORTED";  

    // RAN3365
    public static final String RAN3365_SUPPORTED = "RAN3365_SUPPORTED";
    
    // RAN2504
    public static final String RAN2504_SUPPORTED = "RAN2504_SUPPORTED";
    
	// LTE3629
	public static final String LTE3629_SUPPORTED = "LTE3629_SUPPORTED";
    
	/**
	 * Resolved lazily on the first getFlag call and then kept for the rest of the process, so a
	 * settings source chosen before the BTS application is registered stays in use.
	 */
	private static PSettings myBTSFeatureSettings = null;

	/**
	 * Default constructor
	 */
	private FlagManager() {
		super();
	}

	/**
	 * LTE1701 : Support
	 * The command is enabled if LTE1701_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isLTE1701Supported() {
		return getFlag(FlagManager.LTE1701_SUPPORTED);
	}

	/**
	 * CRL1866 : Support
	 * The command is enabled if CRL1866_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isCRL1866Supported() {
		return getFlag(FlagManager.CRL1866_SUPPORTED);
	}
	
	/**
	 * LTE2006 : Support
	 * The command is enabled if LTE2006_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isLTE2006Supported() {
		return getFlag(FlagManager.LTE2006_SUPPORTED);
	}
	
	/**
	 * BTSSM0207 : Support
	 * The command is enabled if BTSSM0207_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isBTSSM0207Supported() {
		return getFlag(FlagManager.BTSSM0207_SUPPORTED);
	}
	
	/**
	 * LTE1709 : Support
	 *          
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isLTE1709Supported() {
		return getFlag(FlagManager.LTE1709_SUPPORTED);
	}
	
	/**
	 * LTE955 : Support
	 * IPv6 addresses are accepted if LTE955_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isLTE955Supported() {
		return getFlag(FlagManager.LTE955_SUPPORTED);
	}
	
	/**
	 * LTE1058 : Support
	 * The command is enabled if LTE1058_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isLTE1058Supported() {
		return getFlag(FlagManager.LTE1058_SUPPORTED);
	}
	
	/**
	 * LTE1829 : Support
	 * The command is enabled if LTE1829_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isLTE1829Supported() {
		return getFlag(FlagManager.LTE1829_SUPPORTED);
	}
	
	/**
	 * LTE2867 : Support
	 * The command is enabled if LTE2867_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isLTE2867Supported() {
		return getFlag(FlagManager.LTE2867_SUPPORTED);
	}
	
	/**
	 * LTE1996-J : Support
	 * The command is enabled if LTE1996-J_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isLTE1996JSUPPORTED() {
		// The looked-up key contains a hyphen, "LTE1996-J_SUPPORTED", unlike the constant's name.
		return getFlag(FlagManager.LTE1996_J_SUPPORTED);
	}
	
	/**
	 * LBT2990 : Support
	 * The feature is enabled if LBT2990_SUPPORTED flag is set.
	 * 
	 * @return True if the flag is enabled.
	 *         False if the flag is disabled.
	 */
	public static boolean isLBT2990Supported() {
		return getFlag(FlagManager.LBT2990_SUPPORTED);
	}

    /**
     * LTE2273 : Support
     * 
     * The feature is enabled if LTE2273_SUPPORTED flag is set.
     * 
     * @return True if the flag is enabled.
     *         False if the flag is disabled.
     */
    public static boolean isLTE2273Supported() {
        return getFlag(FlagManager.LTE2273_SUPPORTED);
    }

    /**
     * LTE2424 : Support
     * 
     * The feature is enabled if LTE2424_SUPPORTED flag is set.
     * 
     * @return True if the flag is enabled.
     *         False if the flag is disabled.
     */
    public static boolean isLTE2424Supported() {
        return getFlag(FlagManager.LTE2424_SUPPORTED);
    }
    
    /**
     * LTE2557 : Support
     * 
     * The feature is enabled if LTE2557_SUPPORTED flag is set.
     * 
     * @return True if the flag is enabled.
     *         False if the flag is disabled.
     */
    public static boolean isLTE2557Supported() {
        return getFlag(FlagManager.LTE2557_SUPPORTED);
    } 

    /**
     * CNI5028 : Support
     * 
     * The feature is enabled if CNI5028_SUPPORTED flag is set.
     * 
     * @return True if the flag is enabled.
     *         False if the flag is disabled.
     */
    public static boolean isCNI5028Supported() {
        return getFlag(FlagManager.CNI5028_SUPPORTED);
    } 

    /**
     * CNI26557 : Support
     * 
     * The feature is enabled if CNI26557_SUPPORTED flag is set.
     * 
     * @return True if the flag is enabled.
     *         False if the flag is disabled.
     */
    public static boolean isCNI26557Supported() {
        return getFlag(FlagManager.CNI26557_SUPPORTED);
    }
    
    /**
     * RAN2922 : Support
     * 
     * The feature is enabled if RAN2922_SUPPORTED flag is set.
     * 
     * @return True if the flag is enabled.
     *         False if the flag is disabled.
     */
    public static boolean isRAN2922Supported() {
        return getFlag(FlagManager.RAN2922_SUPPORTED);
    } 
    
	/**
     * RAN3365 : Support
     * 
     * The feature is enabled if RAN3365_SUPPORTED flag is set.
     * 
     * @return True if the flag is enabled.
     *         False if the flag is disabled.
     */
    public static boolean isRAN3365Supported() {
        return getFlag(FlagManager.RAN3365_SUPPORTED);
    }
	
	/**
     * RAN2504 : Support
     * 
     * The feature is enabled if RAN2504_SUPPORTED flag is set.
     * 
     * @return True if the flag is enabled.
     *         False if the flag is disabled.
     */
    public static boolean isRAN2504Supported() {
        return getFlag(FlagManager.RAN2504_SUPPORTED);
    }
	
	/**
     * LTE3629 : Support
     * 
     * The feature is enabled if LTE3629_SUPPORTED flag is set.
     * 
     * @return True if the flag is enabled.
     *         False if the flag is disabled.
     */
    public static boolean isLTE3629Supported() {
        return getFlag(FlagManager.LTE3629_SUPPORTED);
    }
	
    /**
     * This method supplies all the usages of the flags.
     * Gets the available flag setting from the BTS setting
     * manager by id.
     * 
     * @param aFlag  flag id
     * @return  true if the flag is enabled.
     * 			false if the flag is disabled.
     */
    public static boolean getFlag(String aFlag) {
    	// The null check is not synchronized, so two threads calling at first use may both
    	// initialize; both store a settings object, and the later store wins.
    	if (myBTSFeatureSettings == null) {
    		initBTSFeatureSettings();
    	}
		// An absent key yields false, so a misspelled flag name reads as disabled rather than
		// failing.
		return myBTSFeatureSettings.get(aFlag, false);
	}
    
    /**
     * Initializes myBTSFeatureSettings variable
     */
    private static void initBTSFeatureSettings() {
    	// Prefers the BTS application's own settings; if the application is not registered yet,
    	// falls back to the global PSettings instance.
    	BTSApplication btsApp =
    			PoseidonRuntime.getRuntime().getApplication(BTSApplication.class);
    	if(btsApp == null){
    		myBTSFeatureSettings = PSettings.getInstance();
    	} else {
    		myBTSFeatureSettings = btsApp.getBTSSettings();
    	}
    }
}

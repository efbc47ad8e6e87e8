package com.nokia.em.bts.gui.common.scf;

/**
 * Supported SCF types to request from BTS.
 */
public interface SupportedSCFTypes {
	// Combined uplink file name
    public static final String FILE_NAME_PREFIX_COMBINED_UPL = "CUPL_BTSC"; 
    // RNW uplink files
    public static final String FILE_NAME_PREFIX_RNW_UPL = "CUPL_BTS_";
    // Combined downlink files
    public static final String FILE_NAME_PREFIX_COMBINED_DNL = "CDNL_BTSC";
    // RNW downlink files    
    public static final String FILE_NAME_PREFIX_RNW_DNL = "CDNL_BTS_";
	
    /**
     * The combined prefix ends in 'C' and the template adds '_' before the arguments, giving
     * "CDNL_BTSC_{0}_{1}.xml".
     */
    public static final String FILE_NAME_TEMPLATE_COMBINED_DNL = FILE_NAME_PREFIX_COMBINED_DNL + "_{0}_{1}.xml";        
    /**
     * The RNW prefix already ends in '_', so no extra separator is added before {0}.
     */
    public static final String FILE_NAME_TEMPLATE_RNW_DNL = FILE_NAME_PREFIX_RNW_DNL + "{0}_{1}.xml";
    
    /**
     * Gets file types which should be requested from BTS.
     * @return array of supported types for requesting from BTS
     */
    int[] getSupportedSCFTypes();
}

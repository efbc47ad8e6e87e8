package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Class containing constants for SCF operations.
 */
public class SCFConstants {
    
    /** Suffix "all" for RAMLs "cmdata" tag "scope" attribute. */
    public static final String ALL = "all";
    /** Word "actual" for RAMLs "cmdata" tag "type" attribute */
    public static final String ACTUAL = "actual";
    
    // SCF related parameters  
    public static final String PLAN_ID_ATTRIBUTE_NAME = "id";
   
    public static final String CREATE = "create";
    public static final String CREATED = "created";
    public static final String UPDATE = "update";
    public static final String MODIFIED = "modified";
    
    /**
     * 3L<<30 is 3221225472, the lowest general plan id. That is above Integer.MAX_VALUE, so it is
     * a long.
     */
    public static final long BTSSM_GENERAL_PLAN_ID = 3L<<30;
    /**
     * (2L<<31)-1 is 4294967295 (2^32-1), the highest value that fits in an unsigned 32-bit id.
     */
    public static final long BTSSM_GENERAL_PLAN_ID_MAX = (2L << 31) - 1;
    public static final long BTSSM_GENERAL_PLAN_ID_MIN = 3L<<30;
    
    /**
     * Parameter name 'lcrId'
     */
    public static final String LCR_ID_PARAMETER_NAME = "lcrId";

    /**
     * Parameter name for TX Frequency
     */
    public static final String TX_FREQUENCY = "TxFrequency";
    
    /**
     * Parameter name for bandwidth
     */
    public static final String BANDWIDTH = "BandWidth";  
    
    
    public static final String PTX_MAX = "PtxMax";
    
    public static final String DL_MIMO_USAGE = "DLMimoUsage";
    
    public static final String DL_ZONE_CDD_USAGE = "DLZoneCddUsage";
    
    /**
     * LTE LNBTS MO class name
     */
    public static final String LNBTS_MO_CLASS = I18n.getI18n().getBaseBundle().getString("LNBTS_Name");
    
    /**
     * Global cell MO class name for UI part
     */
    public static final String GLOBAL_CELL_MO_CLASS = I18n.getI18n().getBaseBundle().getString("Cell_Name");

    /**
     * Global LNADJ MO class name for Adjacent Cell in UI
     */
    public static final String ADJACENT_CELL_MO_CLASS = I18n.getI18n().getBaseBundle().getString("Adjacent_Cell_Name");

    /**
     * ASG Server network id parameter name
     */
    public static final String ASG_GW_ID_PARAMETER_NAME = "NetworkId";
    
    public static final String BTS = "BTS";
    public static final String LTE = "LTE";
}

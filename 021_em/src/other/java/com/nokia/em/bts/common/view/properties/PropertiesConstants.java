/*
 * String identifiers grouped in an interface, so each field is implicitly public static final.
 * Code can reach them as PropertiesConstants.NAME or by implementing the interface.
 */
package com.nokia.em.bts.common.view.properties;

public interface PropertiesConstants
{
    /**
     * The trailing NON-NLS markers flag these literals as not meant for translation, so string
     * externalization tools skip them.
     */
    public static final String STATES_ID                             = "States"; //$NON-NLS-1$
    public static final String ADDIT_DATA_ID                         = "Additional Data"; //$NON-NLS-1$
    public static final String IUB_LINKS_ID                          = "IUB Links"; //$NON-NLS-1$
    public static final String SUB_UNIT_STATES_ID                    = "Sub Unit States"; //$NON-NLS-1$
    public static final String ADDIT_INFO_ID                         = "Additional Information"; //$NON-NLS-1$
    public static final String MASTER_UNITS_ID                       = "Master Units"; //$NON-NLS-1$
    public static final String EXT_ALARM_CONT_ID                     = "External Alarms and Control"; //$NON-NLS-1$
    public static final String SUBUNITNAME1_ID                       = "subUnitName1";
    public static final String SUBUNITNAME2_ID                       = "subUnitName2";
    public static final String ANTENNAS_ID                           = "Antennas";
    public static final String FANS_ID                               = "Fans";    
    /**
     * The three title ids below are short abbreviations and are used as they stand.
     */
    public static final String EXTERNAL_FILTERS_TITLE_ID             = "EF";
    public static final String SAMEBAND_COMBINERS_TITLE_ID           = "SBC";
    public static final String ANTENNA_RX_POWER_LEVELS_TITLE_ID      = "ARXPL";

    public static final String POSITION_ID                           = "Position";
    public static final String SYNCHRONIZATION_ID                    = "Synchronization";
    
}

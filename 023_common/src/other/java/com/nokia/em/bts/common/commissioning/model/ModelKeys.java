package com.nokia.em.bts.common.commissioning.model;

/**
 * Model keys to be used for different models in the UI
 * 
 * 
 */
public interface ModelKeys {
    /**
     * Key for HW configuration model.
     */
    String HW_CONFIGURATION = "HW_CONFIGURATION";

    /**
     * Key for BTS settings model.
     * Set transmission type, radio type, default band, power class, cabling,
     * radio unit type, EUtran cell identity,
     * EUtran tracking area code, EUtran cell root sequence index, range cell
     * radius.
     */
    String BTS_SETTINGS = "BTS_SETTINGS";
    /**
     * Key for synch settings model.
     * Set sync type.
     */
    String BTS_SYNCHRONIZATION_SETTINGS = "BTS_SYNCHRONIZATION_SETTINGS";

    /**
     * Key for Module settings in baseband module model.
     * Set bitrate.
     */
    String MODULE_SETTINGS = "MODULE_SETTINGS";

    /**
     * Key for Passive units model.
     * Set microcontrollers serial number.
     */
    String PASSIVE_UNITS = "PASSIVE_UNITS";

    /**
     * Key for antenna configuration model for HW equipment wizard.
     */
    String SFN_ANT_CONFIGURATION = "SFN_ANT_CONFIGURATION";

    /**
     * Key for antenna settings model for HW equipment wizard.
     */
    String PHY_ANT_SETTINGS = "PHY_ANT_SETTINGS";

    /**
     * Key for local cell resource model for HW equipment wizard.
     */
    String LOCAL_CELL_RESOURCES = "LOCAL_CELL_RESOURCES";

    /**
     * Key for Antenna alignment setting model.
     */
    String AAS_SETTINGS = "AAS_SETTINGS";

    /**
     * LocalCellSettings model key.
     */
    String LOCAL_CELL_SETTINGS = "LOCAL_CELL_SETTINGS";

    /*
     * EAC settings model key.
     */
    String EAC_SETTINGS = "EAC_SETTINGS";

    /**
     * This key is for the radio EAC settings model, kept separate from EAC_SETTINGS.
     */
    String EAC_RADIO_SETTINGS = "EAC_RADIO_SETTINGS";
    /*
     * Antenna line settings model key.
     */
    String ANTENNA_LINE_SETTINGS = "ANTENNA_LINE_SETTINGS";

    /*
     * Additional settings model key.
     */
    String ADDITIONAL_SETTINGS = "ADDITIONAL_SETTINGS";

    /**
     * HSDPA Settings
     */
    String HSDPA_SETTINGS = "HSDPA_SETTINGS";
    
    /*
     * HSUPA Settings
     */
    String HSUPA_SETTINGS = "HSUPA_SETTINGS";

    /*
     * Common parameters model key.
     */
    String COMMON_PARAMETERS = "COMMON_PARAMETERS";

    /*
     * Sector linked module list.
     */
    String MODULE_LIST = "MODULE_LIST";
    /*
     * HW states model key.
     */
    String HW_STATES = "HW_STATES";

    /*
     * SW Configuration model key.
     */
    String SW_CONFIGURATION = "SW_CONFIGURATION";

    /*
     * RET default range of MIN and MAX values.
     */
    String RET_SETTINGS = "RET_SETTINGS";

    /*
     * RNW file selection model key.
     */
    String RNW_FILE_SELECTION = "RNW_FILE_SELECTION";

    /*
     * Antenna Line Management model key.
     */
    String ANTENNA_LINE_MANAGEMENT = "ANTENNA_LINE_MANAGEMENT";

    /*
     * AISG and MHA settings model key.
     */
    String AISG_MHA_SETTINGS = "AISG_MHA_SETTINGS";

    /*
     * Concurrent mode settings model key.
     */
    String CONCURRENT_MODE_SETTINGS = "CONCURRENT_MODE_SETTINGS";

    /*
     * Auto distribution settings model key.
     */
    String AUTO_LICENSE_DISTRIBUTION_SETTINGS = "AUTO_LICENSE_DISTRIBUTION_SETTINGS";

    /**
     * 
     * FilterFrequencyModel
     */
    String FILTER_FREQUENCY_MODEL = "FILTER_FREQUENCY_MODEL";

    /**
     * 
     * Carrier
     */
    String CARRIER = "CARRIER";

    /**
     * 
     * TMARETSettingModel
     */
    String TMARET_SETTING_MODEL = "TMARET_SETTING_MODEL";
    
    /**
     * 
     * HSDPA throughput settings
     */
    String HSDPA_THROUGHTPUT_SETTINGS = "HSDPA_THROUGHTPUT_SETTINGS";

}

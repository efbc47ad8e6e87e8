/*
 * Gathers the shared string constants of the RF feature: an action id, a settings key, activity
 * names, licence codes, resource bundle keys, metadata field keys, key suffixes and a number
 * format pattern. It holds no logic, and implementing classes or static imports read the values
 * directly.
 */
package com.nokia.em.bts.common.rf;

public interface RFConstants {

    public static final String RF_VIEW_ACTION = "RFViewAction";
    public static final String SETTINGS_KEY_SAVING_FILE = "rfTestTabPanelSaveFolder";

    public static final String ACT_RFI_TESTING = "actRfiTesting";
    public static final String ACT_PIM_TESTING = "actPimTesting";
    public static final String ACT_DT_PIM = "actDtPim";
    public static final String ACT_SW_MONITORING = "actSwMonitoring";

    public static final String RF_TEST_LICENCE_CODE = "5445";
    public static final String PIM_TEST_LICENCE_CODE = "5446";
    public static final String GENERIC_LINCENSE_CODE = "3169";

    /**
     * These values are resource bundle keys for displayed texts, not the texts themselves.
     */
    public static final String LTE_ARFCN = "RFTestTabPanel_Antenna_LTE_ARFCN_Text";
    public static final String WCDMA_ARFCN = "RFTestTabPanel_Antenna_WCDMA_ARFCN_Text";
    public static final String RF_TITLE = "RF_Title_Text";
    public static final String RFTEST = "RFTest";
    /**
     * Plain camel-case field keys, distinct from the bundle keys above.
     */
    public static final String TEST_NAME = "testName";
    public static final String DATE_AND_TIME = "dateAndTime";
    public static final String SITE_NAME = "siteName";
    public static final String ANTENNA = "antenna";
    public static final String FREQUENCY_BAND = "frequencyBand";
    public static final String CELL = "cell";
    public static final String ID = "ID";
    public static final String TX_FREQUENCY = "txFrequency";
    public static final String RX_FREQUENCY = "rxFrequency";
    public static final String POWER = "power";
    public static final String BANDWIDTH = "bandwidth";
    public static final String VELOCITY_FACTOR = "velocityFactor";
    public static final String CABLE_LENGTH = "cableLength";
    public static final String CAL_DELAY_N = "calDelayN";
    public static final String CAL_DELAY_FINE = "calDelayFine";

    /**
     * RFTestEnumFactory declares its own constant with this same value, so a change here must also
     * be made there to keep metadata name lookup consistent.
     */
    public static final String METADATA_NAME_KEY_SUFFIX = "_MetadataName_Text";
    public static final String FILE_NAME_KEY_SUFFIX = "_OutputFileName_Text";
    public static final String NAME_KEY_SUFFIX = "_Name_Text";
    /**
     * As a java.text.DecimalFormat pattern this keeps at least one integer digit and exactly two
     * fraction digits, so 3.14159 becomes "3.14" and 5 becomes "5.00".
     */
    public static final String DECIMAL_FORMAT = "0.00";

}

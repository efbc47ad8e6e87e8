/*
 * Shared constants: failure-type codes 1 to 34 that ListenerFailureInterpreter maps listener
 * failure codes onto and turns into display texts, column indexes for three settings tables, and a
 * few shared strings, two of which are computed when the class is initialised.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

/** Commonly used constants. */
public class Const {
    /**
     * Returned by ListenerFailureInterpreter when a listener class has no mapping; getFailureText
     * has no case for it, so it yields the unknown-failure text.
     */
    public static final int I_UNKNOWN = -1;
    public static final int I_NUM_EAC_INPUTS = 24;
    public static final int I_NUM_EAC_OUTPUTS = 6;
    public static final String S_NA = "-1";

    /**
     * Each value from 1 to 34 has its own case in ListenerFailureInterpreter.getFailureText; as
     * compile-time constants they are copied into using classes, so a changed value needs those
     * classes recompiled.
     */
    public static final int I_ACCE_DEN = 1;
    public static final int I_BAD_VAL = 2;
    public static final int I_BUSY = 3;
    public static final int I_COMM_FAIL = 4;
    public static final int I_ENVI_FAIL = 5;
    public static final int I_EQUI_FAIL = 6;
    public static final int I_EXEC_ERR = 7;
    public static final int I_WRIT_ERR = 8;
    public static final int I_INVA_MSG = 9;
    public static final int I_INVA_PAR = 10;
    public static final int I_NO_CHANGE = 11;
    public static final int I_NO_TEST = 12;
    public static final int I_PROC_FAIL = 13;
    public static final int I_SERV_QUAL = 14;
    public static final int I_UNKN_OBJ = 15;
    public static final int I_FTRAN_ERR = 16;
    public static final int I_REPO_IPAR = 17;
    public static final int I_EXIS_TEST = 18;
    public static final int I_FLNOT_FND = 19;
    public static final int I_USER_INTR = 20;
    public static final int I_INVA_DATA = 21;
    public static final int I_INVA_STAT = 22;
    public static final int I_PAR_UP_FA = 23;
    public static final int I_TELEC_NOT = 24;
    public static final int I_TELEC_REJ = 25;
    public static final int I_TIMEOUT = 26;
    public static final int I_UNEX_CODE = 27;
    /**
     * Codes here also serve as incoming failure codes: for FileTransferListener, code 28 is at
     * index 1 of the reason row, so it is reported as type I_INVA_MSG (9).
     */
    public static final int I_BTS_REJ = 28;
    public static final int I_FAI_IN_BS = 29;
    public static final int I_PORT_USED = 30;
    public static final int I_UNKN_HOST = 31;
    public static final int I_NONE_TO_ZIP = 32;
    public static final int I_SNAPSHOT = 33;
    public static final int I_UI_DEFINED_TIMEOUT = 34;
    public static final int I_FILE_TRANSFER_WAIT_DEFAULT = 60000;
    /**
     * Zero-based column positions, numbered from 0 without gaps within each table's group.
     */
    public static final int HSUPA_COLUMN_INDEX_LCG = 0;
    public static final int HSUPA_COLUMN_INDEX_MIN_HSPA_USERS = 1;
    public static final int HSUPA_COLUMN_INDEX_MIN_BB_DECODING = 2;
    public static final int SPI_SESTTINGS_COLUMN_INDEX_ID = 0;
    public static final int SPI_SESTTINGS_COLUMN_INDEX_WEIGTH = 1;
    public static final int SPI_SESTTINGS_COLUMN_INDEX_POLICY = 2;
    public static final int MHASETTINGS_COLUMN_INDEX_MHA = 0;
    public static final int MHASETTINGS_COLUMN_INDEX_LNA = 1;
    public static final int MHASETTINGS_COLUMN_INDEX_DETECTED_FROM = 2;
    public static final int MHASETTINGS_COLUMN_INDEX_MHA_GAIN = 3;
    public static final int MHASETTINGS_COLUMN_INDEX_SERIAL_NUMBER = 4;
    public static final int MHASETTINGS_COLUMN_INDEX_PRODUCT_CODE = 5;

    /** Common line feed characters. */
    public static final String LF = System.getProperty("line.separator");

    /* Hardware model keys */
    public static final String HW_MODEL_KEY_COMMISSIONING = "HW_MODEL_KEY_COMMISSIONING";

    /** Value for processed item in use. */
    public static final String IN_USE = "1";

    /**
     * Read from the I18n bundle once, when Const is first initialised.
     */
    public static final String DATA_UNAVAILABLE = I18n.getI18n().getBundle(Const.class).getString(
            "Text.DataUnavailable");
}

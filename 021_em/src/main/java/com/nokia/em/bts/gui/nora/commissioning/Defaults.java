/*
 * Collects fixed start values for the commissioning screens, grouped by area: ATM connections,
 * external alarm lines, antennas, WTR and TX/RX, LCR, RNC type choices, RF cabling, BTS manager
 * units and ITS. Everything is a compile-time constant read directly from the class.
 */
package com.nokia.em.bts.gui.nora.commissioning;

public class Defaults
{
    public final static int ATM_CNBAP_VPI = 0;
    public final static int ATM_CNBAP_VCI = 33;
    public final static String ATM_CNBAP_CLASS = "CBR";
    public final static int ATM_CNBAP_PCR_EGRESS = 150;
    public final static int ATM_DNBAP_VPI = 0;
    public final static int ATM_DNBAP_VCI = 34;
    public final static String ATM_DNBAP_CLASS =  "CBR";
    public final static int ATM_DNBAP_PCR_EGRESS = 150;
    public final static int ATM_SIGNAL_VPI = 0;
    public final static int ATM_SIGNAL_VCI = 35;
    public final static String ATM_SIGNAL_CLASS = "CBR";
    public final static int ATM_SIGNAL_PCR_EGRESS = 150;
    /**
     * Of the three TP in-use values only TP1 starts at 1, and each TP has its own VCI below.
     */
    public final static int ATM_TP_IN_USE_TP1 = 1;
    public final static int ATM_TP_IN_USE_TP2 = 0;
    public final static int ATM_TP_IN_USE_TP3 = 0;
    public final static int ATM_TP_VPI = 0;
    public final static int ATM_TP_VCI_TP1 = 36;
    public final static int ATM_TP_VCI_TP2 = 37;
    public final static int ATM_TP_VCI_TP3 = 38;
    public final static String ATM_TP_CLASS = "CBR";
    public final static int ATM_TP_PCR_EGRESS = 4070;
    public final static int ATM_TP_CDVT = 1;

    public final static int EAC_INPUT_IN_USE = 0;
    public final static int EAC_NUM_OF_LINES = 3;
    /**
     * This is a line id, not a flag; it equals the first line id that the EAC table model uses for
     * the mains alarm range of BBU type index 0.
     */
    public final static int EAC_MAINS_POWER_ID = 19;
    public final static int EAC_OUTPUT_IN_USE = 0;
    public final static int EAC_DOOR_SWITCH_IN_USE = 1;
    public final static int EAC_SMOKE_ALARM_IN_USE = 1;

    public final static int ANT_IN_USE = 0;
    public final static int ANT_MHA_IN_USE = 0;
    public final static String ANT_MHA_MANUF = "Nokia";
    public final static int ANT_BTU_IN_USE = 0;
    public final static int ANT_BTU_VSWR_ALARM = 0;
    public final static int ANT_WIA_IN_USE = 0;
    /**
     * A float, unlike the other numeric defaults, while the velocity factor below is kept as a
     * string.
     */
    public final static float ANT_RTT_VALUE = 9;
    public final static String S_ANT_VEL_FACTOR = "0.85";

    public final static int WTR_IN_USE = 0;
    public final static int WTR_INTER_TX_SUM_IN_USE = 0;
    public final static int WTR_TRX_IN_USE = 0;

    public final static int LCR_CELL_RANGE = 20000;
    public final static int LCR_RACH_CAP = 2;
    public final static int LCR_SHUTDOWN_WIN = 15;
    public final static int LCR_SHUTDOWN_STEP = 10;
    public final static int LCR_EXP_TIME = 1;
    public final static int LCR_RX_ALPHA = 0;
    /**
     * The measurement window values are strings in hex notation rather than ints.
     */
    public final static String LCR_RX_AVG_MEAS_WIN = "0xFFF";
    public final static int LCR_TX_ALPHA = 0;
    public final static String LCR_TX_AVG_MEAS_WIN = "0xFFF";
    public final static int LCR_INT_SHUTDOWN = 120;
    public final static int LCR_WOC_IN_USE = 0;
    
    /**
     * The RNC type list holds the two codes defined here, which matches RNC_TYPE_LIST_SIZE, and
     * the first code also has a longer display name.
     */
    public final static String RNC_TYPE_NSN = "NSN";
    public final static String RNC_TYPE_NSN_NAME = "Nokia Siemens Networks";
    public final static String RNC_TYPE_OTHER = "Other";
    public final static int RNC_TYPE_LIST_SIZE = 2;
    
    public final static int RF_CABLING_RX_IN_USE = 0;
    public final static int RF_CABLING_TX_IN_USE = 0;
    
    public final static int BTSMAN_ASCU_UNITS_IN_USE = 0;
    
    public final static int ITS_DEFAULT = 0;
}

/*
 * Holds numeric bounds for commissioning parameters as constants: minimum and maximum name
 * lengths, minimum and maximum values, step sizes, and arrays listing the permitted values where
 * no range applies.
 */
package com.nokia.em.bts.gui.nora.commissioning;

public class Limits
{
    
    public static final int  SS_RNC_NAME_MIN_LEN = 1;
    public static final int  SS_RNC_NAME_MAX_LEN = 15;
    public static final int  SS_RNC_ID_MIN_VALUE = 0;
    /**
     * 65535 is the largest unsigned 16-bit value.
     */
    public static final int SS_RNC_ID_MAX_VALUE = 65535;
    
    public static final int  LCR_CELL_ID_MIN_VALUE = 0;
    /**
     * 268435455 equals 2^28 - 1, the largest 28-bit value.
     */
    public static final int  LCR_CELL_ID_MAX_VALUE = 268435455;
   
    public static final int LCR_INT_SHUTDOWN_MIN = 0;
    public static final int LCR_INT_SHUTDOWN_MAX = 9999;

    public static final int WCDMA_CARRIER_MIN_VALUE  = 0;
    /**
     * 16383 equals 2^14 - 1.
     */
    public static final int WCDMA_CARRIER_MAX_VALUE  = 16383;
    
    public static final int ATM_PCR_MIN_VALUE = 0;
    public static final int ATM_PCR_MAX_VALUE = 350000;
    
    public static final int    EAC_ALARM_LINE_NAME_MIN_LEN = 1;
    public static final int    EAC_ALARM_LINE_NAME_MAX_LEN = 64;
    
    public static final int EAC_ALARM_LINE_ID_MIN = 1;
    public static final int EAC_ALARM_LINE_ID_MAX  = 24;
    
    public static final int EAC_CON_LINE_NAME_MIN_LEN = 1;
    public static final int EAC_CON_LINE_NAME_MAX_LEN = 64;

  /**
   * With a step of 100, the range 100..180000 holds 1800 values: 100, 200, ..., 180000.
   */
  public static final int LCR_CELL_RANGE_MIN = 100;
  public static final int LCR_CELL_RANGE_MAX = 180000;
  public static final int LCR_CELL_RANGE_STEP = 100;
    
  /**
   * A fixed set of allowed values rather than a minimum and maximum.
   */
  public static final int[] LCR_RACH_CAP_VALUES = {1, 2, 3, 4};
  
    public static final int LCR_SHUTDOWN_WIN_MIN = 5;
    public static final int LCR_SHUTDOWN_WIN_MAX = 45;
    /**
     * 5..45 in steps of 5 gives nine values.
     */
    public static final int LCR_SHUTDOWN_WIN_STEP = 5;

    /**
     * These are floats, unlike the int bounds above that span the same 0..9999.
     */
    public static final float LCR_SHUTDOWN_TIMEOUT_MIN = 0;
    public static final float LCR_SHUTDOWN_TIMEOUT_MAX = 9999;

    public static final int LCR_SHUTDOWN_STEP_MIN = 1;
    public static final int LCR_SHUTDOWN_STEP_MAX = 16;
        
    /**
     * Powers of two from 2^0 to 2^8.
     */
    public static final int[] LCR_EXP_TIME_VALUES = {1, 2, 4, 8, 16, 32, 64, 128, 256};
    
    public static final int LCR_RAMP_DOWN_PWR_MIN  = 1;
    public static final int LCR_RAMP_DOWN_PWR_MAX  = 16;
    
    public static final int LCR_RAMP_DOWN_WIN_MIN  = 5;
    public static final int LCR_RAMP_DOWN_WIN_MAX  = 80;
    public static final int LCR_RAMP_DOWN_WIN_STEP = 5;
    
    /**
     * The minimum is negative, so -10 is in range.
     */
    public static final double RX_EXT_GAIN_MIN = -10;
    public static final double RX_EXT_GAIN_MAX = 35;

}

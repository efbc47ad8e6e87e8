/*
 * Integer unit type codes in two separate ranges: 1 to 15 for one set of unit kinds and 100 to 105
 * for the kinds whose names carry XC. The constants only give names to the numbers; any mapping
 * from these codes to classes lives in the code that reads them.
 */
package com.nokia.em.elm.model.hw;

public interface ElmHwModelTypeDefinitions
{
    public static final int ELM_UNIT_TYPE_HOPPER_19     = 1;
    public static final int ELM_UNIT_TYPE_FIU_19        = 2;
    public static final int ELM_UNIT_TYPE_4x2M_PI       = 3;
    public static final int ELM_UNIT_TYPE_16x2M_PI      = 4;
    public static final int ELM_UNIT_TYPE_AUX_PI        = 5;
    public static final int ELM_UNIT_TYPE_ET_PI         = 6;
    public static final int ELM_UNIT_TYPE_FB_PI         = 7;
    public static final int ELM_UNIT_TYPE_EX_PI         = 8;
    public static final int ELM_UNIT_TYPE_FH_OU         = 9;
    public static final int ELM_UNIT_TYPE_FHP_OU        = 10;
    public static final int ELM_UNIT_TYPE_MH_OU         = 11;
    public static final int ELM_UNIT_TYPE_3GBTSFIU      = 12;
    public static final int ELM_UNIT_TYPE_2GBTSFIU      = 13;
    public static final int ELM_UNIT_TYPE_BTSFIU        = 14;
    public static final int ELM_UNIT_TYPE_IFUE          = 15;

    /**
     * The XC codes start at 100, so they can never collide with the first range however far that
     * grows below 100.
     */
    public static final int ELM_UNIT_TYPE_XC_NE         = 100;
    public static final int ELM_UNIT_TYPE_XC_MO         = 101;
    public static final int ELM_UNIT_TYPE_XC_OU         = 102;
    public static final int ELM_UNIT_TYPE_XC_FHP        = 103;
    public static final int ELM_UNIT_TYPE_XC_FHO        = 104;
    public static final int ELM_UNIT_TYPE_XC_FH4        = 105;
}

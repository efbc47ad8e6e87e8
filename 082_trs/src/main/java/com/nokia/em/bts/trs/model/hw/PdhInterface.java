package com.nokia.em.bts.trs.model.hw;

/**
 * Data model for a PDH interface.
 */
public interface PdhInterface extends Interface {

    /**
     * Possible PDH interface types.
     */
    public static final int PDH_IF_TYPE_E1 = 1;
    /**
     * Possible PDH interface types.
     */
    public static final int PDH_IF_TYPE_T1 = 2;
    /**
     * Possible PDH interface types.
     */
    public static final int PDH_IF_TYPE_JT1 = 3;
    /**
     * Possible PDH interface types.
     */
    public static final int PDH_IF_TYPE_JT2 = 4;

    /**
     * Possible frame types.
     */
    public static final int FRAME_TYPE_UNKNOWN = 0;
    /**
     * Possible frame types.
     */
    public static final int FRAME_TYPE_E1_DOUBLEFRAME = 1;
    /**
     * Possible frame types.
     */
    public static final int FRAME_TYPE_E1_MULTIFRAME = 2;
    /**
     * Possible frame types.
     */
    public static final int FRAME_TYPE_JT1_EXTENDED_MULTIFRAME = 3;
    /**
     * Possible frame types.
     */
    public static final int FRAME_TYPE_T1_SUPERFRAME = 4;
    /**
     * Possible frame types.
     */
    public static final int FRAME_TYPE_T1_EXTENDED_SUPERFRAME = 5;
    /**
     * Possible frame types.
     */
    public static final int FRAME_TYPE_JT2_FOURFRAME_MULTIFRAME = 6;
    /**
     * Possible frame types.
     */
    public static final int FRAME_TYPE_E1_DOUBLEFRAME_UNBALANCED = 12;
    /**
     * Possible frame types.
     */
    public static final int FRAME_TYPE_E1_MULTIFRAME_UNBALANCED = 13;

    /**
     * Possible line build out levels.
     */
    public static final int LBO_UNKNOWN = 0;
    /**
     * Possible line build out levels.
     */
    public static final int LBO_0 = 1;
    /**
     * Possible line build out levels.
     */
    public static final int LBO_7_5 = 2;
    /**
     * Possible line build out levels.
     */
    public static final int LBO_15 = 3;
    /**
     * Possible line build out levels.
     */
    public static final int LBO_22_5 = 4;

    /**
     * Returns the frame type
     */
    public int getFrameType();


    /**
     * Modifies the frame type.
     */
    public void setFrameType(int frameType);


    /**
     * Return the signal line build out level
     */
    public int getLineBuildOut();


    /**
     * Modifies the signal line build out level.
     */
    public void setLineBuildOut(int lbo);

}

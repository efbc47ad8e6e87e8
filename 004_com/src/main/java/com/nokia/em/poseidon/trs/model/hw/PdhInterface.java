package com.nokia.em.poseidon.trs.model.hw;

/**
 * The PdhInterface represents a pdh interface ( E1/JT1/T1/JT2 line ).
 * 
 */

public interface PdhInterface extends Interface
{
   /**
    * PDH type of E1. E1 frames are transmitted at 2.048 Mbps.
    */
   public static final int PDH_IF_TYPE_E1 = 1;

   /**
    * PDH type T1. T1 frames are transmitted at 1.544 Mbps.
    */
   public static final int PDH_IF_TYPE_T1 = 2;

   /**
    * PDH type JT1. JT1 frames are transmitted at 1.544 Mbps.
    */
   public static final int PDH_IF_TYPE_JT1 = 3;

   /**
    * PDH type JT2. JT2 frames are transmitted at 6.312 Mbps.
    */
   public static final int PDH_IF_TYPE_JT2 = 4;

   /**
    * Frame type is unknown or undefined
    */
   public static final int FRAME_TYPE_UNKNOWN = 0;

   /**
    * E1 framing type: double frame.
    */
   public static final int FRAME_TYPE_E1_DOUBLEFRAME = 1;

   /**
    * E1 framing type: multiframe.
    */
   public static final int FRAME_TYPE_E1_MULTIFRAME = 2;

   /**
    * JT1 framing type: extended multiframe.
    */
   public static final int FRAME_TYPE_JT1_EXTENDED_MULTIFRAME = 3;

   /**
    * T1 framing type: superframe.
    */
   public static final int FRAME_TYPE_T1_SUPERFRAME = 4;

   /**
    * T1 framing type: extended superframe.
    */
   public static final int FRAME_TYPE_T1_EXTENDED_SUPERFRAME = 5;

   /**
    * JT2 framing type: four-frame multiframe.
    */
   public static final int FRAME_TYPE_JT2_FOURFRAME_MULTIFRAME = 6;

   /**
    * Line build out is unknown or undefined
    */
   public static final int LBO_UNKNOWN = 0;

   /**
    * LBO: line build out of 0 dB
    */
   public static final int LBO_0 = 1;

   /**
    * LBO: line build out of 7.5 dB
    */
   public static final int LBO_7_5 = 2;

   /**
    * LBO: line build out of 15.0 dB
    */
   public static final int LBO_15 = 3;

   /**
    * LBO: line build out of 22.5 dB
    */
   public static final int LBO_22_5 = 4;

   /**
    * Get the frame type
    * 
    * @return the frame type. One of the constant values: FRAME_TYPE_*.
    */
   public abstract int getFrameType();

   /**
    * Set the frame type.
    * 
    * @param frameType
    *           must be one of these constant values: FRAME_TYPE_*.
    * 
    */
   public abstract void setFrameType(int frameType);

   /**
    * Returns the line build out of the interface.
    * 
    * @return the line build out of the interface. This corresponds to this constant values: LBO_UNKNOWN, LBO_0,
    *         LBO_7_5, LBO_15, LBO_22_5
    */
   public abstract int getLineBuildOut();

   /**
    * Set the line build out of the interface.
    * 
    * @param lineBuildOut
    *           the line build out of the interface. This corresponds to this constant values: LBO_UNKNOWN, LBO_0,
    *           LBO_7_5, LBO_15, LBO_22_5
    * 
    */
   public abstract void setLineBuildOut(int lineBuildOut);

}

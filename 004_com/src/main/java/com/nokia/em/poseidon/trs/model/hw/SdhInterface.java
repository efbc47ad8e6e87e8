package com.nokia.em.poseidon.trs.model.hw;

/**
 * the sdh interface
 * 
 */
public interface SdhInterface extends Interface
{

   /**
    * SDH type STM-0 (Data rate: 51.84 Mb/s)
    */
   public static final int SDH_IF_TYPE_STM_0 = 100;

   /**
    * SDH type STM-1 (Data rate: 155.52 Mb/s)
    */
   public static final int SDH_IF_TYPE_STM_1 = 101;

   /**
    * SONET type STS-1 (Data rate: 51.84 Mb/s)
    */
   public static final int SDH_IF_TYPE_STS_1 = 102;

   /**
    * SONET type STS-3c (Data rate: 155.52 Mb/s)
    */
   public static final int SDH_IF_TYPE_STS_3C = 103;

   /**
    * RDI mode: unknown or undefined
    */
   public static final int RDI_MODE_UNKNOWN = 0;

   /**
    * RDI mode: AUTO
    */
   public static final int RDI_MODE_AUTO = 1;

   /**
    * RDI mode: FORCE ON
    */
   public static final int RDI_MODE_FORCE_ON = 2;

   /**
    * RDI mode: FORCE OFF
    */
   public static final int RDI_MODE_FORCE_OFF = 3;

   /**
    * Loop mode option: loop reset mode
    */
   public static final int LOOP_RESET = 256;

   // Is the laser activated?
   /**
    * @return whether the laser is enabled.
    */
   public abstract boolean isLaserOn();

   /**
    * Sets whether the laser is enabled.
    * 
    * @param newIsLaserON
    *           The value to set.
    */
   public abstract void setLaserOn(boolean newIsLaserON);

   /**
    * @return the RDI mode. One of this values: RDI_MODE_AUTO, RDI_MODE_FORCE_ON, RDI_MODE_FORCE_OFF.
    */
   public abstract int getRDIMode();

   /**
    * Expected to be one of the RDI_MODE_* constants. Implementations store the value without
    * checking it.
    */
   public abstract void setRDIMode(int newRDIMode);

   /**
    * @return the regeneration section (RS) transmitted trace.
    */
   public abstract String getRSTransmittedTrace();

   /**
    * Sets the regeneration section (RS) transmitted trace.
    * 
    * @param newRSTransmittedTrace
    *           The value to set.
    */
   public abstract void setRSTransmittedTrace(String newRSTransmittedTrace);

   /**
    * @return the regeneration section (RS) expected trace.
    */
   public abstract String getRSExpectedTrace();

   /**
    * Sets the regeneration section (RS) expected trace.
    * 
    * @param newRSExpectedTrace
    *           The value to set.
    */
   public abstract void setRSExpectedTrace(String newRSExpectedTrace);

   /**
    * This holds the trace read back from the line, but it can still be set through the
    * modifiability-checked setter like the other traces.
    */
   public abstract void setRSReceivedTrace(String newRSReceivedTrace);

   /**
    * @return the regeneration section (RS) received trace.
    */
   public abstract String getRSReceivedTrace();

   /**
    * @return the virtual container (VC) transmitted trace.
    */
   public abstract String getVCTransmittedTrace();

   /**
    * Sets the virtual container (VC) transmitted trace.
    * 
    * @param newVCTransmittedTrace
    *           The value to set.
    */
   public abstract void setVCTransmittedTrace(String newVCTransmittedTrace);

   /**
    * @return the virtual container (VC) expected trace.
    */
   public abstract String getVCExpectedTrace();

   /**
    * Sets the virtual container (VC) expected trace.
    * 
    * @param newVCExpectedTrace
    *           The value to set.
    */
   public abstract void setVCExpectedTrace(String newVCExpectedTrace);

   public abstract void setVCReceivedTrace(String newVCReceivedTrace);

   /**
    * @return the virtual container (VC) received trace.
    */
   public abstract String getVCReceivedTrace();

   /**
    * The maximum length of the J1 trace the interface supports. Implementations reset it to
    * TRACE_LENGTH_16 when the interface type changes.
    */
   public static enum MaxJ1TraceLength
   {
      TRACE_LENGTH_16,TRACE_LENGTH_64
   };

   public abstract void setMaxJ1TraceLength(MaxJ1TraceLength newMaxJ1Trace);

   public abstract MaxJ1TraceLength getMaxJ1TraceLength();


   /**
    * This value is read-only through the interface and has no public setter.
    */
   public abstract int getRxOpticalPower();


}

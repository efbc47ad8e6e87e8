package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelObject;

public interface TrafficDescriptor extends ModelObject
{

  //Service categories
  public final static int SERVICE_CATEGORY_UNKNOWN = 0;
  /**
   * The service categories are distinct single bits, so they can be combined into a mask, for
   * example CBR | UBR = 17; 0 means unknown.
   */
  public final static int SERVICE_CATEGORY_CBR     = 1;
  public final static int SERVICE_CATEGORY_RT_VBR  = 1<<1;
  public final static int SERVICE_CATEGORY_NRT_VBR = 1<<2;
  public final static int SERVICE_CATEGORY_ABR     = 1<<3;
  public final static int SERVICE_CATEGORY_UBR     = 1<<4;

  // Conformance definitions
  public final static int CONFORMANCE_DEFINITION_UNKNOWN = 0;
  /**
   * The conformance definitions are also single bits from 1 to 64, with 0 meaning unknown.
   */
  public final static int CONFORMANCE_DEFINITION_CBR1    = 1;
  public final static int CONFORMANCE_DEFINITION_VBR1    = 1<<1;
  public final static int CONFORMANCE_DEFINITION_VBR2    = 1<<2;
  public final static int CONFORMANCE_DEFINITION_VBR3    = 1<<3;
  public final static int CONFORMANCE_DEFINITION_UBR1    = 1<<4;
  public final static int CONFORMANCE_DEFINITION_UBR2    = 1<<5;
  public final static int CONFORMANCE_DEFINITION_ABR1    = 1<<6;

  // Default values
  public final static int DEFAULT_CDV_TOLERANCE_PCR = 5000;
  /**
   * A getter exists for every value except the CDVT for the sustainable cell rate, which has no
   * setter here.
   */
  public final static int DEFAULT_PEEK_CELL_RATE = 1;

  public void setServiceCategory(int serviceCategory);

  public int getServiceCategory();

  public void setConformanceDefinition(int conformanceDefinition);

  public int getConformanceDefinition();

  public void setPeekCellRate(int peakCellRate);

  public int getPeekCellRate();

  public void setUserLabel(String userLabel);

  public String getUserLabel();

  public void setCdvtPcr(int cdvt);

  public int getCdvtPcr();

  public void setSustainableCellRate(int scr);

  public int getSustainableCellRate();

  public void setMaxBurstSize(int mbs);

  public int getMaxBurstSize();

  public int getCdvtScr();

  /**
   * Returns how many times this TrafficDescriptor is used.
   * Checks the TrafficDescriptor associated to the VirtualPaths and VirtualChannels of all AtmInterfaces.
   *
   * @return how many times this traffic descriptor is used.
   */
  public int getInUseCount();
  
  /**
   * Returns the id of the TRDE containing this traffic descriptor properties.
   * 
   * @return the TRDE id.
   */
  public int getId();
}

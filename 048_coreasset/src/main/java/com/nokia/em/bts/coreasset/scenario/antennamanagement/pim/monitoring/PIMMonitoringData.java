/*
 * Immutable holder for one PIM monitoring result: a config object id, a PIM target object id and
 * the PIM value as text, all set once in the constructor and only read afterwards.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

public class PIMMonitoringData
{
  private String myConfigObjectId = null;
  private String myPIMTargetObjectId = null;
  private String myPIMValue = null;
  
  public PIMMonitoringData(String configObjectId, String pimTargetObjectId, String pimValue)
  {
    myConfigObjectId = configObjectId;
    myPIMTargetObjectId = pimTargetObjectId;
    myPIMValue = pimValue;
  }
  
  public String getConfigObjectId()
  {
    return myConfigObjectId;
  }
  
  public String getPIMTargetObjectId()
  {
    return myPIMTargetObjectId;
  }
  
  public String getPIMValue()
  {
    return myPIMValue;
  }
}

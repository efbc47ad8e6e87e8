/*
 * Holds six ESP frame counters, split into protected, discarded and bypassed for Tx and Rx, set
 * and read through plain accessors. Identity is fixed by type alone: equals accepts any
 * PmIpSecCounter and hashCode is constant. The result is that all IP security counters count as
 * one regardless of their model object or values. The PI group name is always "IP Security".
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.pm.PmCounter;

public class PmIpSecCounter implements PmCounter
{

  // Attributes
  private int myProtectedESPFramesTx;
  private int myProtectedESPFramesRx;
  private int myDiscardedESPFramesTx;
  private int myDiscardedESPFramesRx;
  private int myBypassedESPFramesTx;
  private int myBypassedESPFramesRx;
  /**
   * Returned by getAssociatedModelObject but not used by equals or hashCode.
   */
  private ModelObject myObject;

  // Methods
  //---------------------------------------------------------------------------

  public PmIpSecCounter(ModelObject aObject)
  {
    // The frame counters start at 0 until their setters are called.
    myObject = aObject;
  }

  //---------------------------------------------------------------------------

  public int getProtectedESPFramesTx()
  {
    return myProtectedESPFramesTx;
  }

  //---------------------------------------------------------------------------

  public void setProtectedESPFramesTx(int aProtectedESPFramesTx)
  {
    myProtectedESPFramesTx = aProtectedESPFramesTx;
  }

  //---------------------------------------------------------------------------

  public int getProtectedESPFramesRx()
  {
    return myProtectedESPFramesRx;
  }

  //---------------------------------------------------------------------------

  public void setProtectedESPFramesRx(int aProtectedESPFramesRx)
  {
    myProtectedESPFramesRx = aProtectedESPFramesRx;
  }

  //---------------------------------------------------------------------------

  public int getDiscardedESPFramesTx()
  {
    return myDiscardedESPFramesTx;
  }

  //---------------------------------------------------------------------------

  public void setDiscardedESPFramesTx(int aDiscardedESPFramesTx)
  {
    myDiscardedESPFramesTx = aDiscardedESPFramesTx;
  }

  //---------------------------------------------------------------------------

  public int getDiscardedESPFramesRx()
  {
    return myDiscardedESPFramesRx;
  }

  //---------------------------------------------------------------------------

  public void setDiscardedESPFramesRx(int aDiscardedESPFramesRx)
  {
    myDiscardedESPFramesRx = aDiscardedESPFramesRx;
  }

  //---------------------------------------------------------------------------

  public int getBypassedESPFramesTx()
  {
    return myBypassedESPFramesTx;
  }

  //---------------------------------------------------------------------------

  public void setBypassedESPFramesTx(int aBypassedESPFramesTx)
  {
    myBypassedESPFramesTx = aBypassedESPFramesTx;
  }

  //---------------------------------------------------------------------------

  public int getBypassedESPFramesRx()
  {
    return myBypassedESPFramesRx;
  }

  //---------------------------------------------------------------------------

  public void setBypassedESPFramesRx(int aBypassedESPFramesRx)
  {
    myBypassedESPFramesRx = aBypassedESPFramesRx;
  }

  //---------------------------------------------------------------------------
  
  public boolean equals(Object aObject)
  {
    // Any two PmIpSecCounter instances are equal, even with different model objects or counter
    // values, while null and other types are not.
    return aObject instanceof PmIpSecCounter;
  }
  
  //---------------------------------------------------------------------------
  
  public int hashCode()
  {
    // The hash is a constant taken from the group name, which keeps every instance's hash the same
    // as equals requires.
    return PmCountersPropertiesDefinition.LN_IP_SEC.hashCode();
  }
  
  //---------------------------------------------------------------------------
  
  public ModelObject getAssociatedModelObject()
  {
    return myObject;
  }
  
  //---------------------------------------------------------------------------
  
  public String getPIGroupName()
  {
    // Constant for every instance, unlike the other counters, which add a VLAN prefix.
    return PmCountersPropertiesDefinition.LN_IP_SEC;
  }

  //---------------------------------------------------------------------------
}

/*
 * Marks Ethernet statistics for one model object as a PM counter. The counter has no values of its
 * own. Identity comes only from the object, and the PI group name changes when that object is a
 * VLAN interface.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.pm.PmCounter;

public class PmEthernetStatisticsCounter implements PmCounter
{

  // Attributes
  private ModelObject myObject;

  // Methods
  // --------------------------------------------------------------------------
  public PmEthernetStatisticsCounter(ModelObject aObject)
  {
    myObject = aObject;
  }
  
  // --------------------------------------------------------------------------

  public ModelObject getAssociatedModelObject()
  {
    return myObject;
  }
  
  // --------------------------------------------------------------------------
  
  public String getPIGroupName()
  {
    // Any object that is not a VlanInterface, including null, keeps "Ethernet statistics". A
    // VlanInterface gets "VLAN_Ethernet statistics".
    String retval = PmCountersPropertiesDefinition.ETHERNET_STATISTICS;

    if (myObject instanceof VlanInterface)
    {
      retval = PmCountersPropertiesDefinition.PREFIX_VLAN + 
        PmCountersPropertiesDefinition.ETHERNET_STATISTICS;
    }
    
    return retval;
  }
  
  // --------------------------------------------------------------------------
  public boolean equals(Object aObject)
  {
    boolean retval = false;

    // Only another PmEthernetStatisticsCounter with a non-null model object can be equal. Its
    // object's equals decides the result against this counter's object.
    if (aObject instanceof PmEthernetStatisticsCounter)
    {
      if (((PmEthernetStatisticsCounter)aObject).getAssociatedModelObject() != null)
      {
        retval =
          ((PmEthernetStatisticsCounter)aObject).getAssociatedModelObject().equals(myObject);
      }
    }

    return retval;
  }

  // --------------------------------------------------------------------------
  public int hashCode()
  {
    // Hashes the same object that equals compares, with 0 for null, so equal counters share a
    // hash.
    return (myObject == null) ? 0 : myObject.hashCode();
  }

  // --------------------------------------------------------------------------
}

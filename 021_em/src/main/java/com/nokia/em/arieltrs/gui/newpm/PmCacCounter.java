/*
 * Holds four CAC counter values for one model object. The counter's identity for equals and
 * hashCode comes only from that object, so counters with different values but the same object are
 * equal. The PI group name depends on whether the object is a VLAN interface.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.pm.PmCounter;

public class PmCacCounter implements PmCounter
{

  // Attributes
  private int myCacMaxRBR;
  private int myCacMinRBR;
  private int myCacAvgBRB;
  private int myCacMaxCBR;
  /**
   * Sole basis of identity; the four int values set through the setters take no part in equals or
   * hashCode.
   */
  private ModelObject myObject;

  // Methods
  //---------------------------------------------------------------------------

  public PmCacCounter(ModelObject aObject)
  {
    myObject = aObject;
  }

  //---------------------------------------------------------------------------

  public int getCacMaxRBR()
  {
    return myCacMaxRBR;
  }

  //---------------------------------------------------------------------------

  public void setCacMaxRBR(int aCacMaxRBR)
  {
    myCacMaxRBR = aCacMaxRBR;
  }

  //---------------------------------------------------------------------------

  public int getCacMinRBR()
  {
    return myCacMinRBR;
  }

  //---------------------------------------------------------------------------

  public void setCacMinRBR(int aCacMinRBR)
  {
    myCacMinRBR = aCacMinRBR;
  }

  //---------------------------------------------------------------------------

  public int getCacAvgBRB()
  {
    return myCacAvgBRB;
  }

  //---------------------------------------------------------------------------

  public void setCacAvgBRB(int aCacAvgBRB)
  {
    myCacAvgBRB = aCacAvgBRB;
  }

  //---------------------------------------------------------------------------

  public int getCacMaxCBR()
  {
    return myCacMaxCBR;
  }

  //---------------------------------------------------------------------------

  public void setCacMaxCBR(int aCacMaxCBR)
  {
    myCacMaxCBR = aCacMaxCBR;
  }

  //---------------------------------------------------------------------------

  public boolean equals(Object aObject)
  {
    // Returns false for other types and for a counter whose model object is null. Otherwise the
    // other counter's object is compared with this one's by that object's equals.
    boolean retval = false;

    if (aObject instanceof PmCacCounter)
    {
      if (((PmCacCounter)aObject).getAssociatedModelObject() != null)
      {
        retval =
          ((PmCacCounter)aObject).getAssociatedModelObject().equals(myObject);
      }
    }

    return retval;
  }

  //---------------------------------------------------------------------------

  public int hashCode()
  {
    // Consistent with equals because it hashes only the model object, using 0 when that object is
    // null.
    return (myObject == null) ? 0 : myObject.hashCode();
  }

  //---------------------------------------------------------------------------

  public ModelObject getAssociatedModelObject()
  {
    return myObject;
  }

  //---------------------------------------------------------------------------

  public String getPIGroupName()
  {
    // A VlanInterface gives "VLAN_CAC" by joining a literal prefix to WN_CAC. Any other object,
    // including null, gives "CAC".
    String retval = PmCountersPropertiesDefinition.WN_CAC;

    if (myObject instanceof VlanInterface)
    {
      retval = "VLAN_" + PmCountersPropertiesDefinition.WN_CAC;
    }

    return retval;
  }
}

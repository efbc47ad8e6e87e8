/*
 * Tracks a fan group unit and turns configuration updates into property-change events when the
 * group's state or its number of contained units differs from the stored value. Each stored value
 * is replaced right after its event fires.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

public class FANGroupModel extends UnitModel
{
  public static final String PROPERTY_FANGROUP_STATUS = "fangroupState";
  public static final String PROPERTY_FAN_COUNT_CHANGE =  "fanCountChange";
  
  private int myState;
  private int myFanCount;
  
  public FANGroupModel(Unit caUnit)
  {
    super( caUnit );
    // The fan count is the number of contained unit ids, and later updates are compared against
    // it.
    myFanCount = caUnit.getContainedUnitIds().size();
  }

  public FANGroupModel(Unit caUnit, long timeStamp )
  {
    super( caUnit, timeStamp );
  }
  
  public void objectChanged(BTSConfigObject obj)
  {
    super.objectChanged(obj);
    if (obj instanceof Unit)
    {
      Unit unit = (Unit)obj;
      int currentFanCount = unit.getContainedUnitIds().size();
      if (myState != unit.getState())
      {
        firePropertyChange(PROPERTY_FANGROUP_STATUS, Integer.valueOf(myState), Integer.valueOf(unit.getState()));
        myState = unit.getState();
      }
      if(currentFanCount!=myFanCount){
        firePropertyChange(PROPERTY_FAN_COUNT_CHANGE, Integer.valueOf(myFanCount),Integer.valueOf(currentFanCount));
        myFanCount = currentFanCount;
      }
    }
  }

  /**
   * override UnitModel.getUnitName()
   */
  public String getUnitName(){
    String unitName = super.getUnitName();
    // Drops everything up to and including the first underscore, so "X_2" gives "2". With no
    // underscore, indexOf returns -1, so the whole name is kept.
    return unitName.substring(unitName.indexOf("_")+1 );
  }
}

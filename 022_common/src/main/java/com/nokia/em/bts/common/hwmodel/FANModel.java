/*
 * Tracks a single fan unit and fires a fanState property-change event, carrying the old and new
 * values, whenever an updated Unit reports a state different from the stored one.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

public class FANModel extends UnitModel
{
  public static final String PROPERTY_FAN_STATUS = "fanState";
  
  private int myState;

  public FANModel(Unit caUnit)
  {
    super( caUnit );
    myState = caUnit.getState();
  }

  public FANModel(Unit caUnit, long timeStamp )
  {
    super( caUnit, timeStamp );
    myState = caUnit.getState();
  }
  
  public void objectChanged(BTSConfigObject obj)
  {
    super.objectChanged(obj);
    if (obj instanceof Unit)
    {
      Unit unit = (Unit)obj;
      if (myState != unit.getState())
      {
        firePropertyChange(PROPERTY_FAN_STATUS, Integer.valueOf(myState), Integer.valueOf(unit.getState()));
        myState = unit.getState();
      }
    }
  }

  /**
   * override UnitModel.getUnitName()
   */
  public String getUnitName(){
    String unitName = super.getUnitName();
    // Strips the prefix the same way as the group model: it keeps the text after the first
    // underscore, or the whole name if there is none.
    return unitName.substring(unitName.indexOf("_")+1 );
  }
  
}

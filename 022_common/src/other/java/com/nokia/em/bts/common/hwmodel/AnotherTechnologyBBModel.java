package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 * This class implements the model of a baseband hardware unit of another
 * technology. Changes of its existence status are passed on to the site
 * model the object belongs to.
 */
public class AnotherTechnologyBBModel extends BBModel
{
  /**
   * <Constructor of AnotherTechnologyBBModel class>
   *  
   * @param bbUnit   configuration unit
   */
  protected AnotherTechnologyBBModel(Unit bbUnit)
  {
    super(bbUnit);
  }

  /**
   * <Constructor of AnotherTechnologyBBModel class>
   * 
   * @param bbUnit       configuration unit
   * @param timeStamp    time stamp
   */
  protected AnotherTechnologyBBModel(Unit bbUnit, long timeStamp)
  {
    super(bbUnit, timeStamp);
  }

  @Override
  public int getSWState()
  {
    AbstractSiteModel model = getSiteModel();

    if (model == null)
    {
      // Without a site model the unit is always reported with the same state as a non-existing
      // unit.
      return 68;
    }
    else
    {
      // The state depends only on exists(), so any change to existence also changes the reported
      // state.
      return exists() ? 69
          : 68;
    }
  }

  @Override
  public void objectChanged(BTSConfigObject changedObject)
  {
    if (changedObject instanceof Unit)
    {
      Unit newUnit = (Unit) changedObject;

      if (null != getSiteModel())
      {
        // The site model is notified only when the existence status differs, so plain attribute
        // changes do not reach it.
        if (isExistStatusChanged(newUnit))
        {
          getSiteModel().objectChanged(changedObject);
        }
      }
    }

    // Runs for every changed object, after the site model has been told of any existence change.
    super.objectChanged(changedObject);
  }
}

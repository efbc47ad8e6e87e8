package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 * Baseband model of a unit that is never the master.
 *
 * @see com.nokia.em.bts.common.hwmodel.BBModel
 */
public class AnotherTechnologyBBModel extends BBModel {

  /**
   * Constructor.
   *
   * @param bbUnit baseband unit
   */
  protected AnotherTechnologyBBModel(final Unit bbUnit) {
    super(bbUnit);
  }

  /**
   * Constructor.
   *
   * @param bbUnit baseband unit
   * @param timeStamp time stamp passed to the base model
   */
  protected AnotherTechnologyBBModel(final Unit bbUnit, final long timeStamp) {
    super(bbUnit, timeStamp);
  }


  /**
   * Reports 69 only once a site model is present and the unit exists; otherwise 68, so an unknown
   * exist status reads as not existing.
   */
  @Override
  public int getSWState() {
    // 68: not existing, 69: existing
    int returnValue = 68;
    final AbstractSiteModel siteModel = getSiteModel();
    if (siteModel == null) {
      returnValue = 68;
      // Since site model is not yet ready - exist status is not known yet.
    } else if (exists()) {
      returnValue = 69;
    }
    return returnValue;
  }

  /**
   * Forwards a change of the unit's exist status to the site model before
   * updating this model.
   *
   * @see com.nokia.em.bts.common.hwmodel.HWModel#objectChanged(com.nokia.em.bts.coreasset.configuration.BTSConfigObject)
   */
  @Override
  public void objectChanged(final BTSConfigObject obj) {

    // first check if BB exist status is changed. This must be done before
    // super.objectChanged(obj) because that might do things that change
    // exist status before we even know what was the old state.
    if (obj instanceof Unit) {
      final Unit newUnit = (Unit) obj;
      // Without a site model there is nobody to notify, so the exist status change is not
      // forwarded.
      if (null != getSiteModel()) {
        if (isExistStatusChanged(newUnit)) {
          // The site model sees the change while this model still holds the old data, as the old
          // exist status is compared before super.objectChanged runs.
          getSiteModel().objectChanged(obj);
        }
      }
    }

    // update other data from BTSConfigObject (this might change exist status)
    super.objectChanged(obj);

  }

  /**
   * This model never acts as master, whatever the unit data says.
   */
  @Override
  public boolean isMaster() {
    return false;
  }
}

package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;

/**
 * BTS hardware model service
 * 
 */

public class UltraBTSHwModelService extends BTSHwModelService {
  /**
   * Method for creating the hw model structure based on BTS structure
   * information.
   * @param site Site structure.
   */
  protected void doCreateHwModel(Site site) {
    // Must be computed before mySite is replaced, since the comparison uses the previous site.
    myIsCabinetChanged = isCabinetChanged(site);
    mySite = site;
    mySiteModel = new UltraSiteModel(mySite);
    // Listeners are notified before myHwModelCreated is set.
    fireHWModelChanged(true);

    myHwModelCreated = true;
  }

  /**
   * Deduces if cabinet has changed in BTS according to new site structure
   * information.
   * @param site New site structure information.
   * @return True if cabinet has been exchanged and false otherwise.
   */
  private boolean isCabinetChanged(Site site) {
    boolean retVal = false;

    // The first model ever created is never reported as a cabinet change.
    if (mySite == null) {
      return retVal;
    }

    boolean typeChanged = false;
    boolean serialNbrChanged = false;

    //check product code
    if (!mySite.getCabinet().getProductCode().equals(site.getCabinet().
        getProductCode())) {
      typeChanged = true;
    }

    //check serial number
    if (!mySite.getCabinet().getSerialNro().equals(site.getCabinet().
        getSerialNro())) {
      serialNbrChanged = true;
    }

    // Either a different product code or a different serial number counts as an exchanged cabinet.
    retVal = typeChanged || serialNbrChanged;

    return retVal;
  }

  /**
 * {@inheritDoc}
 */
public UltraSiteModel getSiteModel() {
    // The cast holds because doCreateHwModel always builds an UltraSiteModel.
    return (UltraSiteModel)super.getSiteModel();
}
}

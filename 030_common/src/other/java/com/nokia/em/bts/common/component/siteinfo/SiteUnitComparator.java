package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.hwmodel.CellSettings;

import java.util.Comparator;

/**
 * Comparator compares two CellSettings objects by their sector IDs.
 * @param a1 Object A1.
 * @param a2 Object A2.
 * @return  0 if objects IDs are equal,
 *          <O if A1 object ID is smaller,
 *          >O if A2 object ID is smaller.
 */
class SiteUnitComparator implements Comparator<CellSettings> {

  SiteInfoData siteInfoData;

  SiteUnitComparator(SiteInfoData data) {
      this.siteInfoData = data;
  }
  
  /* (non-Javadoc)
   * @see java.util.Comparator#compare(T, T)
   */
  public int compare(CellSettings a1, CellSettings a2) {
    return a1.getSectorId() - a2.getSectorId();
  }

}

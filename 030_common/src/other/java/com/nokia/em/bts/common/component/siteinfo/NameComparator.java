/*
 * Orders MhaHwUnit objects by display name, and treats a pair as equal whenever either display
 * name is null.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.hwmodel.MhaHwUnit;

import java.util.Comparator;

/**
 * Comparator compares MhaHwUnit objects by name.
 */
class NameComparator implements Comparator<MhaHwUnit> {

  SiteInfoData siteInfoData;

  NameComparator(SiteInfoData data) {
      this.siteInfoData = data;
  }

  /* (non-Javadoc)
   * @see java.util.Comparator#compare(T, T)
   */
  public int compare(MhaHwUnit o1, MhaHwUnit o2) {
    if(o1.getDisplayName() != null && o2.getDisplayName() != null) {
      // String.compareTo compares UTF-16 char values, so uppercase names sort before lowercase
      // ones.
      return o1.getDisplayName().compareTo(o2.getDisplayName());
    }
    return 0;
  }

}

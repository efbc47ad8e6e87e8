/*
 * Orders hardware models by ascending sort index, returning the difference of the two indexes:
 * indexes 2 and 5 give -3, so the first model sorts earlier.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.hwmodel.HardwareModel;

import java.util.Comparator;

class SortIndexComparator implements Comparator<HardwareModel> {
    private final SiteInfoData siteInfoData;

    SortIndexComparator(SiteInfoData data) {
        siteInfoData = data;
    }

    @Override
    public int compare(HardwareModel hardwareModel1, HardwareModel hardwareModel2) {
        return hardwareModel1.getSortIndex() - hardwareModel2.getSortIndex();
    }
}

/*
 * Orders MHA models by the natural order of their sort keys; if either key is null the pair is
 * reported as equal, returning 0.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.hwmodel.MhaModel;

import java.util.Comparator;

class SortKeyComparator implements Comparator<MhaModel> {

    private final SiteInfoData siteInfoData;

    SortKeyComparator(SiteInfoData data) {
        siteInfoData = data;
    }

    @Override
    public int compare(MhaModel mha1, MhaModel mha2) {
        if (mha1.getSortKey() != null && mha2.getSortKey() != null) {
            return mha1.getSortKey().compareTo(mha2.getSortKey());
        } else {
            return 0;
        }
    }

}

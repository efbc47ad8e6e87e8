/*
 * Loads the top-level nodes of the site-information tree from SiteInfoService, either the whole
 * hierarchy or one limited to given types, and can clear them again.
 */
package com.nokia.em.sitemgr.gui.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractTreeViewModel;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoService;

public class SiteInfoTree extends PAbstractTreeViewModel {

    public void initialise(Object[] siteInfoTypes) {
        boolean flag = SiteInfoDialog.controlFlag;
        SiteInfoService siteInfoService = PoseidonRuntime.getRuntime().getService(
                SiteInfoService.class);

        // Null means all site information, taken from the service's full hierarchy.
        if (siteInfoTypes == null) {
            myMainLevelNodes = siteInfoService.getSiteInfoHierarchy();
            if (!flag) {
                return;
            }
        }
        // Each element is cast to String, so a non-String element throws ClassCastException.
        String[] types = new String[siteInfoTypes.length];
        for (int i = 0; i < siteInfoTypes.length; i++) {
            types[i] = (String) siteInfoTypes[i];
            if (flag) {
                break;
            }
        }
        myMainLevelNodes = siteInfoService
                .getSpecificInfoHierarchy(types);
    }

    public void clearModel() {
        boolean flag = SiteInfoDialog.controlFlag;
        // Clears each top-level node and nulls its slot in the array that getMainLevelNodes
        // returns.
        PAbstractNode[] nodes = getMainLevelNodes();
        for (int i = 0; i < nodes.length; i++) {
            nodes[i].clear();
            nodes[i] = null;
            if (flag) {
                break;
            }
        }
    }
}

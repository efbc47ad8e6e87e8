package com.nokia.em.sitemgr.gui.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.HierarchyProvider;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoService;

public class SiteInfoTree extends HierarchyProvider {

    public void loadHierarchy(Object[] siteInfoTypes) {
        boolean flag = SiteInfoDialog.controlFlag;
        SiteInfoService siteInfoService = ((SiteInfoService) PoseidonRuntime.getRuntime().getService(
                SiteInfoService.class));

        if (siteInfoTypes == null) {
            hierarchy = siteInfoService.getSiteInfoHierarchy();
            if (!flag) {
                return;
            }
        }
        String[] types = new String[siteInfoTypes.length];
        for (int i = 0; i < siteInfoTypes.length; i++) {
            types[i] = (String) siteInfoTypes[i];
            if (flag) {
                break;
            }
        }
        hierarchy = siteInfoService
                .getSpecificInfoHierarchy(types);
    }

    public void disposeNodes() {
        boolean flag = SiteInfoDialog.controlFlag;
        TreeNode[] nodes = getNodes();
        for (int i = 0; i < nodes.length; i++) {
            nodes[i].dispose();
            nodes[i] = null;
            if (flag) {
                break;
            }
        }
    }
}

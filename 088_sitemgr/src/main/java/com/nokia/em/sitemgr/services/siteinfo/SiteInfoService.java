package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

/**
 * Site information service: builds the site information hierarchy, runs the registered
 * collectors and gives the nodes of the hierarchy by name.
 */
public interface SiteInfoService extends SiteInfoDataHandler {

    /**
     * @return the top level nodes of the whole hierarchy
     */
    public PAbstractNode[] getSiteInfoHierarchy();

    /**
     * @return the top level nodes of the hierarchy with the given nodes marked
     */
    public PAbstractNode[] getSpecificInfoHierarchy(String[] hiddenNodes);

    /**
     * Collects for the whole hierarchy; collectSpecificInformation takes only the named nodes.
     */
    public void collectSiteInformation();

    public void collectSpecificInformation(String[] nodes);

    /**
     * Stops the collections that are still in progress.
     */
    public void stopInformationCollection();

    /**
     * @return the node registered under the name, or null
     */
    public PAbstractNode getNode(String name);
}

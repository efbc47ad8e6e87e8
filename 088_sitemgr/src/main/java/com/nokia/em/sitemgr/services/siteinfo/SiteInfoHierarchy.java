package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

/**
 * Builds the site information hierarchy from the nodes that the collectors give and finds
 * its nodes by their registered names.
 */
public interface SiteInfoHierarchy {

    /**
     * Builds the whole hierarchy with the given application specific nodes.
     * @return the top level nodes
     */
    public PAbstractNode[] buildHierarchy(AppSpecificNode[] modelNodes);

    /**
     * Builds the hierarchy and marks the nodes of the given subtree selected.
     * @return the top level nodes
     */
    public PAbstractNode[] buildSelectionHierarchy(String[] subtree, AppSpecificNode[] modelNodes);

    /**
     * @return the node registered under the name, or null
     */
    public PAbstractNode getNode(String name);

    /**
     * @return the name under which the node is registered, or null
     */
    public String getNodeName(PAbstractNode item);
}

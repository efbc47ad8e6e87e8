package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import javax.swing.Icon;

/**
 * The part of the site information service that the collectors use: puts nodes into the
 * hierarchy under a registered node name and sets the data state of the named nodes.
 */
public interface SiteInfoDataHandler {

    /**
     * nodeName is the name the parent node is registered under, as given by getNode.
     */
    public void addChild(String nodeName, PAbstractNode child);

    public void addChildren(String nodeName, PAbstractNode[] children);

    public void removeChild(String nodeName, PAbstractNode child);

    public void removeChildren(String nodeName, PAbstractNode[] children);

    /**
     * Without an array, every child under the named node goes.
     */
    public void removeChildren(String nodeName);

    public void setDataUnavailableState(String nodeName, PAbstractNode[] children);

    public void setDataInvalid(String nodeName);

    public void setDataAvailableState(String nodeName, PAbstractNode[] children);

    public void setDataState(String nodeName, int dataState, String label, Icon icon);

    /**
     * @return the node registered under the name, or null
     */
    public PAbstractNode getNode(String name);
}

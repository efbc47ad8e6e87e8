package com.nokia.em.launcher.necommunication;

import java.util.List;

import org.w3c.dom.Node;

/**
 *
 * This interface is used for listening for network element communication 
 * events that relate to the site info file.
 */
public interface NEFileListener extends NECommunicationListener {
    /**
     * Callback method used for notifying when site info file 
     * has changed in network element.
     * @param siteEmFile site info file nodes
     */
    void siteInfoFileChanged(List<Node> siteEmFile);
}

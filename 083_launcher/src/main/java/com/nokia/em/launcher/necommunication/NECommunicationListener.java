package com.nokia.em.launcher.necommunication;

import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;

import java.util.List;

import org.w3c.dom.Node;

/**
 * 
 * Interface for getting NE communication events back to client
 */
public interface NECommunicationListener {
    
    /**
     * Notification when version info has been fetched
     * 
     * @param nodeList The list of nodes from the fetched SiteEM.xml file
     * @param siteElement TheSite element from the fetched SiteEM.xml file
     * @param information The information used for communication
     */
    void versionFetched(List<Node> nodeList, SiteEM siteElement, NEConnectionInformation information);
    
    /**
     * Notification when version info fetching has failed
     * 
     * @param errorCode The error code describing the error
     */
    void versionFetchingFailed(NECommunicationErrorCode errorCode);

}

package com.nokia.em.launcher.necommunication;

import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;

import java.util.List;

import org.w3c.dom.Node;

/**
 * <p>
 * A listener that is notified when a file is downloaded succesfully or
 * when there is a problem with downloading of the file.
 */
public interface NEFileMultiListener extends NEFileListener
{
    /**
     * <p>
     * This is received once for each version that is found.
     * 
     * @param aNodeList the fetched node list
     * @param aVersion the fetched site information
     * @param aInfo the connection information used for fetching
     */
    public void versionAdded(final List<Node> aNodeList, SiteEM aVersion, NEConnectionInformation aInfo);

    /**
     * <p>
     * Received when polling of versions has finished.
     */
    public void pollingFinished();

}

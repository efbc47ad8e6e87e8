package com.jalsalor.sb.frameworks.network;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.plugin.service.Service;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The site browser's network: the sites it shows, which of them are selected and highlighted, and
 * the operations started on the selected sites. A framework service.
 */
public class NetworkModel extends ModelBase implements Service
{
    /**
     * Scans and operations iterate while sites are added or removed; each loop walks a snapshot.
     */
    private final List<SiteNode> mySiteNodes = new CopyOnWriteArrayList<SiteNode>();
    private final List<NetworkListener> myListeners = new CopyOnWriteArrayList<NetworkListener>();

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
        // Stopping the service disconnects every site, selected or not.
        for (SiteNode node : mySiteNodes)
            node.disconnect();
    }

    /**
     * Adds a site to the network; the network observes it for state changes.
     */
    public void addSiteNode(SiteNode aNode)
    {
        mySiteNodes.add(aNode);
        // Through this observer, a site's notices reach the network listeners as
        // operationStateChanged.
        aNode.addObserver(this);
        notifyObservers(this);
    }

    public void removeSiteNode(SiteNode aNode)
    {
        // The network stops observing before removal, so a late notice from the node is not passed
        // on.
        aNode.removeObserver(this);
        mySiteNodes.remove(aNode);
        notifyObservers(this);
    }

    /**
     * @return all sites of the network
     */
    public List<SiteNode> getSiteNodes()
    {
        // The live list; changing it bypasses addSiteNode and notifies no one.
        return mySiteNodes;
    }

    /**
     * @return the selected sites, in network order
     */
    public List<SiteNode> getSelectedSites()
    {
        // A new list on each call; with nothing selected the operations below do nothing.
        List<SiteNode> selected = new ArrayList<SiteNode>();
        for (SiteNode node : mySiteNodes)
        {
            if (node.isSelected())
                selected.add(node);
        }
        return selected;
    }

    /**
     * @return the highlighted sites, in network order
     */
    public List<SiteNode> getHighlightedSites()
    {
        List<SiteNode> highlighted = new ArrayList<SiteNode>();
        for (SiteNode node : mySiteNodes)
        {
            if (node.isHighLighted())
                highlighted.add(node);
        }
        return highlighted;
    }

    /**
     * Selects or deselects a site and tells the listeners.
     */
    public void setSelected(SiteNode aNode, boolean aSelected)
    {
        aNode.setSelected(aSelected);
        // Listeners are told even when the selection did not change.
        fireSiteSelectionChanged(aNode);
    }

    public void addNetworkListener(NetworkListener aListener)
    {
        myListeners.add(aListener);
    }

    public void removeNetworkListener(NetworkListener aListener)
    {
        myListeners.remove(aListener);
    }

    protected void fireSiteSelectionChanged(SiteNode aNode)
    {
        for (NetworkListener l : myListeners)
            l.siteSelectionChanged(aNode);
    }

    protected void fireOperationStateChanged(SiteNode aNode)
    {
        for (NetworkListener l : myListeners)
            l.operationStateChanged(aNode);
    }

    /**
     * A site that notifies its observers has changed its operation state.
     */
    @Override
    public void modelUpdated(Model aModel)
    {
        // Notices from other models are ignored.
        if (aModel instanceof SiteNode)
            fireOperationStateChanged((SiteNode) aModel);
    }

    /**
     * Scans every site of the network.
     */
    public void scanAll()
    {
        // Every site is scanned, not only the selected ones; each scan runs on its own thread, so
        // this returns at once.
        for (SiteNode node : mySiteNodes)
            node.scan();
    }

    public void commission(File aFile, String aBtsId)
    {
        // Every selected site gets the same file and BTS id.
        for (SiteNode node : getSelectedSites())
            node.commission(aFile, aBtsId);
    }

    public void legacyCommission(File aFile, int aConfigurationVersion)
    {
        for (SiteNode node : getSelectedSites())
            node.legacyCommission(aFile, aConfigurationVersion);
    }

    public void reset()
    {
        for (SiteNode node : getSelectedSites())
            node.reset();
    }

    public void sendFaultLogTriggers(BTSLogSettingsModel.Validity aValidity, Map<Integer, Integer> aLogTriggers)
    {
        for (SiteNode node : getSelectedSites())
            node.sendFaultLogTriggers(aValidity, aLogTriggers);
    }

    /**
     * Sends to each selected site the log levels the settings give for that site.
     */
    public void sendBTSLogLevel(BTSLogSettingsModel aSettings, BTSLogSettingsModel.Validity aValidity)
    {
        for (SiteNode node : getSelectedSites())
        {
            // The overwrites are looked up per site, so sites can get different RAD parameters.
            List<RadParam> overwrites = aSettings.getRadParams(node);
            node.sendBTSLogLevel(aValidity, overwrites);
        }
    }
}

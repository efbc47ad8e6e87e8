/*
 * Disables an action while any selected site has no release version or resolves to the SCMGR
 * manager type through HWFactory. The rule is registered with NetworkModel and re-checks the whole
 * selection on both selection and operation-state changes, so a state change on a site can flip
 * the action.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.hw.HWFactory;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.List;

/**
 * Disable actions when the Small Cell BTS Manager is the node in focus
 * 
 */
public class NonSmallCellRule extends ActionRule implements NetworkListener {
    public NonSmallCellRule() {
        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        
        nm.addNetworkListener(this);
        // Computes the initial state right after registering, without waiting for an event.
        siteSelectionChanged(null);
    }
    
    @Override
    public void operationStateChanged(SiteNode node) {
        setEnabled(checkSelections());
    }
    
    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelections());
    }
    
    private boolean checkSelections() {
        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        List<SiteNode> selectedSites = nm.getSelectedSites();

        for (SiteNode site : selectedSites) {
            // The null check runs first, so HWFactory.createManagerType only sees sites that have
            // a release version. An empty selection leaves the action enabled.
            if (site.getReleaseVersion() == null
                    || HWFactory.createManagerType(site) == SiteType.Manager.SCMGR) {
                return false;
            }
        }
        
        return true;
    }
}

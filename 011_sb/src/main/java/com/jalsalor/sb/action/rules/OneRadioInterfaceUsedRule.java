package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.List;

/**
 * Enables actions only when all selected sites use the same radio interface, that is the same BTS
 * manager type.
 */
public class OneRadioInterfaceUsedRule extends ActionRule implements NetworkListener {

    public OneRadioInterfaceUsedRule() {
        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        // Sets the initial enabled state at once. The null node is harmless because
        // checkSelections does not read it.
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node) {
        // A change in operation state can change site types, so the rule is checked again.
        setEnabled(checkSelections());
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelections());
    }

    /**
     * An empty selection gives true, so the action is enabled when nothing is selected.
     */
    private boolean checkSelections() {
        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        List<SiteNode> selectedSites = nm.getSelectedSites();
        String type = null;
        for (SiteNode site : selectedSites) {
            // A site of unknown type disables the action, even if it is the only one selected.
            if (site.getBTSType() == null) {
                return false;
            }
            if (type == null) {
                type = site.getBTSType();
            } else if (!type.equals(site.getBTSType())) {
                return false;
            }
        }
        return true;
    }
}

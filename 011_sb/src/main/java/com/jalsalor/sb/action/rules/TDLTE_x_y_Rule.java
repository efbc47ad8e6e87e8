/*
 * Disables an action while any selected site of the LTE manager type has an interface within 1
 * major and 10 minor, or a release found in releaseArray. The constructor registers with
 * NetworkModel and evaluates once. After that, only selection changes re-evaluate.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Arrays;

public class TDLTE_x_y_Rule extends ActionRule implements NetworkListener {

    /**
     * Bounds are checked per component: major at most 1 and minor at most 10.
     */
    private final int [] maxInterfaceVersion = new int[]{1,10};
    /**
     * Matched against getReleaseVersion by exact string equality.
     */
    private final String[] releaseArray = {"LNT1.0"};

    public TDLTE_x_y_Rule() {

        NetworkModel nw = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nw.addNetworkListener(this);
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node) {}

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelections());
    }

    private boolean checkSelections() {
        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        for (SiteNode site : nm.getSelectedSites()) {
            String siteType = site.getBTSType();

            // Other site types and an empty selection keep the action enabled.
            if (siteType.equals(SiteType.Manager.LTEMGR.getType()) && isOlderInterface(site)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOlderInterface(SiteNode site){
        // For example, {1,5} is older, and {1,11} with "LNT1.0" is older through the release list.
        // {1,11} with any other release is not older, so it keeps the action enabled.
        if(!(site.getInterfaceVersion()[0] <= maxInterfaceVersion[0] && site.getInterfaceVersion()[1] <= maxInterfaceVersion[1])
                && !(Arrays.asList(releaseArray).contains(site.getReleaseVersion()))){

            return false;
        }

        return true;
    }
}

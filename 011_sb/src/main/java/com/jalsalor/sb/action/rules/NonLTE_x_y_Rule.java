/*
 * Disables an action while any selected site of the LTE manager type counts as having an older
 * interface. The constructor registers with NetworkModel and evaluates once. After that, only
 * selection changes re-evaluate; operation-state changes are ignored.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.Arrays;

public class NonLTE_x_y_Rule extends ActionRule implements NetworkListener {

    /**
     * Upper bounds, compared one component at a time: major at most 1 and minor at most 30.
     */
    private final int [] maxInterfaceVersion = new int[]{1,30};
    /**
     * Compared with getReleaseVersion by exact string equality.
     */
    private final String[] releaseArray = {"LN 1.0", "LN 2.0", "LN 3.0"};


    public NonLTE_x_y_Rule() {

        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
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

            // Other site types never disable the action, and an empty selection leaves it enabled.
            if (siteType.equals(SiteType.Manager.LTEMGR.getType()) && isOlderInterface(site)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOlderInterface(SiteNode site){
        // True when the interface is within both bounds or the release is listed. For example,
        // {1,20} is older, and {2,5} with "LN 2.0" is older. {2,5} with "LN 4.0" is not older, and
        // neither is {1,40} with an unlisted release.
        if(!(site.getInterfaceVersion()[0] <= maxInterfaceVersion[0] && site.getInterfaceVersion()[1] <= maxInterfaceVersion[1])
                && !(Arrays.asList(releaseArray).contains(site.getReleaseVersion()))){

            return false;
        }

        return true;
    }
}

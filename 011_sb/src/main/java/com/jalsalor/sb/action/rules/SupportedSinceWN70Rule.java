/*
 * Enables an action only when no selected site is of the ULTRA_WCDMA type and no selected FLEXI
 * site is both legacy by interface version and commissioned. Both labels come from
 * OneRadioInterfaceUsedRule's resource bundle and are matched exactly against getBTSType. The
 * constructor registers with NetworkModel and evaluates once; after that, only selection changes
 * re-evaluate.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

public class SupportedSinceWN70Rule extends ActionRule implements NetworkListener {

    private static final String FLEXI = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.BTS");
    private static final String ULTRA_WCDMA = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.ULTRA");


    public SupportedSinceWN70Rule() {

        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        // The null node is unused; the call only sets the starting enabled state.
        siteSelectionChanged(null);
    }

    @Override
    public void operationStateChanged(SiteNode node) {
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelections());
    }

    private boolean checkSelections() {
        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        for (SiteNode site : nm.getSelectedSites()) {
            String siteType = site.getBTSType();

            //Ultra sites always disable the action
            if (siteType.equals(ULTRA_WCDMA)) {
                return false;
            }

            //Legacy, commissioned Flexi sites disable the action
            if (siteType.equals(FLEXI)  && isSiteLegacy(site) && isSiteCommissioned(site)) {

                return false;
            }
        }

        return true;
    }

    //Interface version == 1.x or 2.y (y <= 30) means legacy for Flexi
    private boolean isSiteLegacy(SiteNode site) {
        // Expects at least two entries, major first and minor second.
        int [] interfaceVersionNumbers = site.getInterfaceVersion();
        int major = interfaceVersionNumbers[0];
        int minor = interfaceVersionNumbers[1];

        // For example, 1.45 and 2.30 are legacy, while 2.31 and 3.0 are not.
        return major == 1 || (major == 2 && minor <= 30);
    }

    //Site model present and operational state other than 37
    private boolean isSiteCommissioned(SiteNode site) {
        // Each link of the getter chain is null-checked before the next call, so a site without a
        // model or site object counts as not commissioned. For example, state 37 gives false and
        // any other state gives true.
        if(site.getSiteModel() != null && site.getSiteModel().getSite() != null &&
                site.getSiteModel().getSite().getOperationalState() != 37) {
            return true;
        }

        return false;
    }
}

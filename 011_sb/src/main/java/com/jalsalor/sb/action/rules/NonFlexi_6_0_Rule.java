/*
 * Keeps an action enabled only while no selected site of the FLEXI BTS type runs a release newer
 * than 6.0 or a release whose version can't be read. The constructor registers the rule with the
 * NetworkModel service and computes the first state. Each selection change re-runs
 * checkSelections, which scans the selected sites and passes their release strings through
 * VersionExtractor. Operation-state changes leave the state unchanged.
 */
package com.jalsalor.sb.action.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkListener;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NonFlexi_6_0_Rule extends ActionRule implements NetworkListener {

    /**
     * Read from OneRadioInterfaceUsedRule's bundle under "WCDMA.BTS"; getBTSType must return
     * exactly this text for a site to be version-checked.
     */
    private static final String FLEXI = I18n.getI18n().getBundle(OneRadioInterfaceUsedRule.class).getString("WCDMA.BTS");
    private static final float theBaseVersion = 6.0f;

    public NonFlexi_6_0_Rule() {

        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        nm.addNetworkListener(this);
        // The null argument is unused; the call only sets the starting enabled state before any
        // event arrives.
        siteSelectionChanged(null);
    }

    private boolean checkSelections() {
        NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        for (SiteNode site : nm.getSelectedSites()) {
            String siteType = site.getBTSType();

            // Sites of other types never disable the action, and an empty selection leaves it
            // enabled.
            if (siteType.equals(FLEXI)) {
                String releaseVersion = site.getReleaseVersion();
                float version = VersionExtractor.getVersion(releaseVersion);
                // -1.0f marks "no version found", so an unreadable release also disables the
                // action. For example, "WN6.0" gives 6.0 and stays enabled, while "WN7.0" gives
                // 7.0 and disables.
                if(version >theBaseVersion || version == -1.0f){
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void operationStateChanged(SiteNode node) {
    }

    @Override
    public void siteSelectionChanged(SiteNode node) {
        setEnabled(checkSelections());
    }

    private static class VersionExtractor {

        private static final String WN_RELEASE_VERSION_REGEX = "WN(\\d+.\\d+)";
        private static final Pattern thePattern = Pattern.compile(WN_RELEASE_VERSION_REGEX);

        /**
         * Returns the number after the first "WN" match anywhere in the string, or -1.0f for null
         * or no match.
         */
        public static float getVersion(String releaseVersion) {
            if (releaseVersion != null) {
                Matcher matcher = thePattern.matcher(releaseVersion);

                if (matcher.find()) {
                    return Float.valueOf(matcher.group(1));
                }
            }

            return -1.0f;
        }
    }
}

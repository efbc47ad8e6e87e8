/*
 * Builds the IUB status-bar text and icon name from the OAM connection flag, a flag choosing
 * OAM-labelled wording, and the site model's operational and autoconnection states. The one static
 * method fetches the site model through the runtime's hardware model service and picks text and
 * icon from the two flags. Only when the operational state is 37 does it then override or extend
 * that choice from the autoconnection state. Texts come from the base resource bundle, and the
 * result is a two-element array with the text first and the icon name second.
 */
package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * IUBState is responsible for providing IUB state text
 */
public final class IUBState {
    /**
     * Base bundle resolved once when the class loads; every status text below is looked up in it
     * by key.
     */
    private static final ResourceBundle theRb = I18n.getI18n().getBaseBundle();

    /**
     * All members are static, so the class is never instantiated.
     */
    private IUBState() {
        // private constructor, so cannot be instantiated
    }

    /**
     * Get IUBOAM state and icon name.
     * 
     * @param oamConnected
     *            oam connection state
     * @param oamShown
     *            true if OAM shown, false otherwise
     * @return IUB OAM state
     */
    public static String[] getOAMtate(boolean oamConnected, boolean oamShown) {
        // Both values start empty, but the first if/else covers all four flag combinations, so
        // each return path carries a bundle text and a non-empty icon name.
        String text = "";
        String iconName = "";
        // The site model is fetched on every call, so the result reflects the site's current
        // operational and autoconnection state.
        SiteModel siteModel = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class).getSiteModel(AbstractSiteModel.class);
        int btsState = siteModel.getOperationalState();

        String autoconnectionState = siteModel.getAutoconnectionState();

        // operational state 37 means not commissioned
        boolean commissioned = (btsState == 37 ? false : true);

        // First pass: oamShown selects the OAM-labelled keys, and oamConnected selects the
        // connected or not-connected text and icon.
        if (oamShown) {
            if (oamConnected) {
                text = theRb.getString("StatusbarIubOAMConnected_Text");
                iconName = "Iub_ConnectedIcon";
            } else {
                text = theRb.getString("StatusbarIubOAMNotConnected_Text");
                iconName = "Iub_NotConnectedIcon";
            }
        } else {
            if (oamConnected) {
                text = theRb.getString("StatusbarIubConnected_Text");
                iconName = "Iub_ConnectedIcon";
            } else {
                text = theRb.getString("StatusbarIubNotConnected_Text");
                iconName = "Iub_NotConnectedIcon";
            }
        }

        // Second pass, only while not commissioned. Connecting, Disconnected and Completed replace
        // both text and icon. Registered, Rejected and Registered-NOK append a suffix to the
        // first-pass text. Any other state, null included, keeps the first-pass result; calling
        // equals on the literal avoids a NullPointerException.
        if (!commissioned) { // not commissioned
            if ("Connecting".equals(autoconnectionState) && oamShown) {
                iconName = "Iub_NotConnectedIcon";
                text = theRb.getString("StatusbarIubOAMConnecting_Text");
            } else if ("Connecting".equals(autoconnectionState) && !oamShown) {
                iconName = "Iub_NotConnectedIcon";
                text = theRb.getString("StatusbarIubConnecting_Text");
            } else if ("Disconnected".equals(autoconnectionState) && oamShown) {
                iconName = "Iub_NotConnectedIcon";
                text = theRb.getString("StatusbarIubOAMNotConnected_Text");
            } else if ("Disconnected".equals(autoconnectionState) && !oamShown) {
                iconName = "Iub_NotConnectedIcon";
                text = theRb.getString("StatusbarIubNotConnected_Text");
            } else if ("Completed".equals(autoconnectionState) && oamShown) {
                iconName = "Iub_ConnectedIcon";
                text = theRb.getString("StatusbarIubOAMConnected_Text");
            } else if ("Completed".equals(autoconnectionState) && !oamShown) {
                iconName = "Iub_ConnectedIcon";
                text = theRb.getString("StatusbarIubConnected_Text");
            } else if ("Registered".equals(autoconnectionState)) {
                // Example: oamShown true, oamConnected false, state Registered gives the
                // OAM-not-connected text, a space, then the registered text, and the icon stays
                // Iub_NotConnectedIcon.
                text = text + " " + theRb.getString("StatusbarAutoconnectionRegistered_Text");
            } else if ("Rejected".equals(autoconnectionState)) {
                // Rejected and Registered-NOK switch the icon to Warning_Icon while keeping the
                // first-pass text as a prefix.
                iconName = "Warning_Icon";
                text = text + " " + theRb.getString("StatusbarAutoconnectionRejected_Text");
            } else if ("Registered-NOK"
                    .equals(autoconnectionState)) {
                iconName = "Warning_Icon";
                text = text + " " + theRb.getString("StatusbarAutoconnectionFailure_Text");
            }
        }
        // Callers read index 0 as text and index 1 as icon name; Statusbar.updateIUBState depends
        // on this order.
        return new String[] { text, iconName };
    }
}

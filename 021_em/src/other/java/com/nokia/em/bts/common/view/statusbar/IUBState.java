/*
 * Builds the Iub status bar entry as a two-element array with text at index 0 and icon name at
 * index 1. Each call looks up the site model through the runtime service and reads its operational
 * and autoconnection states. The OAM link flag picks the base text and icon, and only in state 37,
 * which the existing comment calls not commissioned, does the autoconnection state change them.
 */
package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public class IUBState {
    
    private static final ResourceBundle theRb = I18n.getI18n().getBaseBundle();
    
    /**
     * The service and site model are used without null checks, so both must exist when this is
     * called.
     */
    public static String[] getOAMtate(boolean oamLinkUp) { // text, iconName
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel siteModel = hwService.getSiteModel(SiteModel.class);
        int state = siteModel.getOperationalState();
        String autoconn = siteModel.getAutoconnectionState();
        // notComgen is false only for state 37, which Statusbar shows with NotCommissioned_Icon.
        boolean notComgen = (state != 37);
        String iconName = "";
        String text = "";
        
        if (oamLinkUp) {
            text = theRb.getString("StatusbarIubConnected_Text");
            iconName = "Iub_ConnectedIcon";
        } else {
            text = theRb.getString("StatusbarIubNotConnected_Text");
            iconName = "Iub_NotConnectedIcon";
        }
        
        if (!notComgen) {
        	//Not commissioned case, add Autoconnection Status
            if ("Connecting".equals(autoconn)) {
                text = theRb.getString("StatusbarIubConnecting_Text");
            } else if ("Registered".equals(autoconn)) {
                text = text + " " + theRb.getString("StatusbarAutoconnectionRegistered_Text");
            } else if ("Rejected".equals(autoconn)) {
                iconName = "Warning_Icon";
                text = text + " " + theRb.getString("StatusbarAutoconnectionRejected_Text");
            } else if ("Registered-NOK".equals(autoconn)) {
                iconName = "Warning_Icon";
                text = text + " " + theRb.getString("StatusbarAutoconnectionFailure_Text");
            }
        }
        
        return new String[] { text, iconName };
        
    }

}

/*
 * Builds the text and icon key for the Iub link in the status bar and the FZM field. It combines
 * the connection flags passed in with the operational and autoconnection state of the site model,
 * which it fetches from the BTS hardware model service on each call. Both public methods first
 * pick a default pair from whether the link is connected and whether the OAM or NE3S label is
 * shown. When the site counts as uncommissioned, they then override or extend that pair by
 * autoconnection state. Texts come from the shared base resource bundle, and icon keys are
 * returned as plain strings.
 */
package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Class returns states from Iub connections for Statusbar and FZM
 */
public final class IUBState {
	/**
	 * Base i18n bundle, resolved once at class load and used for every status text lookup.
	 */
	private static final ResourceBundle theRb = I18n.getI18n().getBaseBundle();

	/**
	 * Private constructor, since the class offers only static methods.
	 */
	private IUBState() {
	}

	/** Get states for Statusbar Field */
	public static String[] getOAMtate(boolean oamConnected, boolean oamShown) {
		
		// The site model is looked up anew on each call, so the result reflects the current state;
		// the code assumes the service and the site model are both present.
		SiteModel siteModel = ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
		
        int btsState = siteModel.getOperationalState();
        String state = siteModel.getAutoconnectionState();
		
		// Any operational state other than 37 counts as commissioned; only state 37 enables the
		// autoconnection overrides below.
		boolean commissioned = btsState != 37;
		// If none of Autoconnection Status (Connecting, Connected, Registered,
		// Rejected ) return normal state

		// Default tootip and display depending on chosen site and connection
		String text = "";
		String iconKey = "";
		// The oamShown flag selects the OAM-labelled texts, while the icon depends only on
		// oamConnected.
		if (oamShown) {
			if (oamConnected == true) {
				text = theRb.getString("StatusbarIubOAMConnected_Text");
				iconKey = "Iub_ConnectedIcon";
			} else {
				text = theRb.getString("StatusbarIubOAMNotConnected_Text");
				iconKey = "Iub_NotConnectedIcon";
			}
		} else {
			if (oamConnected == true) {
				text = theRb.getString("StatusbarIubConnected_Text");
				iconKey = "Iub_ConnectedIcon";
			} else {
				text = theRb.getString("StatusbarIubNotConnected_Text");
				iconKey = "Iub_NotConnectedIcon";
			}
		}

		// When uncommissioned, the autoconnection state overrides the defaults: Connecting,
		// Disconnected and Completed replace both text and icon, and Registered, Rejected and
		// Registered-NOK append a suffix to the default text. Rejected and Registered-NOK also
		// switch to the warning icon, and any other state, including null, keeps the defaults.
		if (!commissioned) {

			if ("Connecting".equals(state) && oamShown) {
				iconKey = "Iub_NotConnectedIcon";
				text = theRb
						.getString("StatusbarIubOAMConnecting_Text");
			} else if ("Connecting".equals(state) && !oamShown) {
				iconKey = "Iub_NotConnectedIcon";
				text = theRb
						.getString("StatusbarIubConnecting_Text");
			} else if ("Disconnected".equals(state) && oamShown) {
				iconKey = "Iub_NotConnectedIcon";
				text = theRb
						.getString("StatusbarIubOAMNotConnected_Text");
			} else if ("Disconnected".equals(state) && !oamShown) {
				iconKey = "Iub_NotConnectedIcon";
				text = theRb
						.getString("StatusbarIubNotConnected_Text");
			} else if ("Completed".equals(state) && oamShown) {
				iconKey = "Iub_ConnectedIcon";
				text = theRb
						.getString("StatusbarIubOAMConnected_Text");
			} else if ("Completed".equals(state) && !oamShown) {
				iconKey = "Iub_ConnectedIcon";
				text = theRb
						.getString("StatusbarIubConnected_Text");
			} else if ("Registered".equals(state)) {
				// Example: not connected, OAM hidden and state Registered gives the not-connected
				// text plus a space and the registered suffix, with the not-connected icon
				// unchanged.
				text += " "
						+ theRb
								.getString("StatusbarAutoconnectionRegistered_Text");
			} else if ("Rejected".equals(state)) {
				iconKey = "Warning_Icon";
				text += " "
						+ theRb
								.getString("StatusbarAutoconnectionRejected_Text");
			} else if ("Registered-NOK".equals(state)) {
				iconKey = "Warning_Icon";
				text += " "
						+ theRb
								.getString("StatusbarAutoconnectionFailure_Text");
			}
		}

		// Element 0 is the text and element 1 the icon key.
		return new String[] { text, iconKey };
	}
	
	/** Get states for FZM Field */
	public static String[] getStateForFZM(boolean isConnected, String linkType,  boolean isShown) {
		/**
		 *  objectStateInfo value
		 *  0 is text
		 *  1 is icon key
		 *  2 is type of register: NE3S or OAM
		 *  */
		SiteModel siteModel = ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
        int btsState = siteModel.getOperationalState();
        String state = siteModel.getAutoconnectionState();
		
		boolean commissioned = btsState != 37;
		// The mode is stored as a string; only a case-insensitive "true" selects NE3S, and
		// anything else, including null, falls back to OAM.
		boolean isNE3SAutoConnectionMode = Boolean.parseBoolean(siteModel.getNE3SAutoConnectionMode());
		
		String text = "";
		String type = "";
		String iconKey = "";
		//commissioned state
		if (commissioned) {
			// When commissioned, the caller's linkType chooses the helper; any value other than
			// NE3S or OAM leaves text and icon empty while still returning linkType as the type.
			if("NE3S".equals(linkType)){
				String[] strings = getNE3SCommissionedTextAndIcon(isShown, isConnected);
				text = strings[0];
				iconKey = strings[1];
			} else if ("OAM".equals(linkType)) {
				String[] strings = getOAMCommissionedTextAndIcon(isShown, isConnected);
				text = strings[0];
				iconKey = strings[1];
			} 
			type = linkType;
		} else {
			//uncommissioned state
			String[] commissionedstrings = null;
			String[] uncommissionedstrings = null;
			// When uncommissioned, the site's NE3S mode rather than linkType chooses the helpers:
			// the commissioned defaults are computed first and then handed to the uncommissioned
			// helper to override or extend.
			if(isNE3SAutoConnectionMode){
				commissionedstrings = getNE3SCommissionedTextAndIcon(isShown, isConnected);
				String tempText = commissionedstrings[0];
				String tempIconKey = commissionedstrings[1];
				uncommissionedstrings = getNE3SUncommissionedTextAndIconKey(tempText, tempIconKey, isShown, state);
				type = "NE3S";
			} else {
				commissionedstrings = getOAMCommissionedTextAndIcon(isShown, isConnected);
				String tempText = commissionedstrings[0];
				String tempIconKey = commissionedstrings[1];
				uncommissionedstrings = getOAMUncommissionedTextAndIconKey(tempText, tempIconKey, isShown, state);
				type = "OAM";
			}
			text = uncommissionedstrings[0];
			iconKey = uncommissionedstrings[1];
		}
		// The third element names the register type, NE3S or OAM, that the text describes.
		return new String[] { text, iconKey, type };
	}

	/**
	 * Same mapping as the uncommissioned branch of getOAMtate, written as separate checks; since
	 * each check compares state to a different constant, at most one of them applies.
	 */
	private static String[] getOAMUncommissionedTextAndIconKey(	String commissionedtext, String commissionedIcon,
			boolean oamShown, String state) {
		String text = commissionedtext;
		String iconKey = commissionedIcon;
		if ("Connecting".equals(state)) {
			if (oamShown) {
				iconKey = "Iub_NotConnectedIcon";
				text = theRb.getString("StatusbarIubOAMConnecting_Text");
			} else {
				iconKey = "Iub_NotConnectedIcon";
				text = theRb.getString("StatusbarIubConnecting_Text");
			}
		}
		if ("Disconnected".equals(state)) {
			if (oamShown) {
				iconKey = "Iub_NotConnectedIcon";
				text = theRb.getString("StatusbarIubOAMNotConnected_Text");
			} else {
				iconKey = "Iub_NotConnectedIcon";
				text = theRb.getString("StatusbarIubNotConnected_Text");
			}
		}
		if ("Completed".equals(state)) {
			if (oamShown) {
				iconKey = "Iub_ConnectedIcon";
				text = theRb.getString("StatusbarIubOAMConnected_Text");
			} else {
				iconKey = "Iub_ConnectedIcon";
				text = theRb.getString("StatusbarIubConnected_Text");
			}
		}
		if ("Registered".equals(state)) {
			text += " " + theRb.getString("StatusbarAutoconnectionRegistered_Text");
		}
		if ("Rejected".equals(state)) {
			iconKey = "Warning_Icon";
			text += " " + theRb.getString("StatusbarAutoconnectionRejected_Text");
		}
		if ("Registered-NOK".equals(state)) {
			iconKey = "Warning_Icon";
			text += " " + theRb.getString("StatusbarAutoconnectionFailure_Text");
		}

		return new String[] { text, iconKey };
	}

	/**
	 * NE3S variant: Disconnected means unregistered and shows the warning icon, and Registered is
	 * treated like Completed, so it replaces the text instead of extending it.
	 */
	private static String[] getNE3SUncommissionedTextAndIconKey(String commissionedtext, String commissionedIcon,
			boolean ne3sShown, String state) {
		String text = commissionedtext;
		String iconKey = commissionedIcon;
		if ("Connecting".equals(state) && ne3sShown) {
			iconKey = "Iub_NotConnectedIcon";
			text = theRb.getString("StatusbarIubNE3SConnecting_Text");
		} else if ("Connecting".equals(state) && !ne3sShown) {
			iconKey = "Iub_NotConnectedIcon";
			text = theRb.getString("StatusbarIubConnecting_Text");
		} else if ("Disconnected".equals(state) && ne3sShown) {
			iconKey = "Warning_Icon";
			text = theRb.getString("StatusbarIubNE3SUnregistered_Text");
		} else if ("Disconnected".equals(state) && !ne3sShown) {
			iconKey = "Warning_Icon";
			text = theRb.getString("StatusbarIubUnregistered_Text");
		} else if (isCompletedOrRegidteredNE3SShown(state, ne3sShown) ) {
			iconKey = "Iub_ConnectedIcon";
			text = theRb.getString("StatusbarIubNE3SRegistered_Text");
		} else if (isCompletedOrRegidteredNE3SUnshown(state, ne3sShown) ) {
			iconKey = "Iub_ConnectedIcon";
			text = theRb.getString("StatusbarIubRegistered_Text");
		} else if ("Rejected".equals(state)) {
			iconKey = "Warning_Icon";
			text += " " + theRb.getString("StatusbarAutoconnectionRejected_Text");
		} else if ("Registered-NOK".equals(state)) {
			iconKey = "Warning_Icon";
			text += " " + theRb.getString("StatusbarAutoconnectionFailure_Text");
		}
		return new String[] { text, iconKey };
	}

	/**
	 * Tells whether the state is completed or registered while NE3S is shown.
	 * */
	private static boolean isCompletedOrRegidteredNE3SShown(String state, boolean ne3sShown) {
		return (("Completed".equals(state) || "Registered".equals(state)) && (ne3sShown));
	}

	/**
	 * Tells whether the state is completed or registered while NE3S is not shown.
	 * */
	private static boolean isCompletedOrRegidteredNE3SUnshown(String state, boolean ne3sShown) {
		return (("Completed".equals(state) || "Registered".equals(state)) && (!ne3sShown));
	}

	/**
	 * When the label is hidden, only the text is set and the icon key stays empty, so callers get
	 * an empty icon key in that case.
	 */
	private static String[] getOAMCommissionedTextAndIcon(boolean isShown, boolean isConnected) {
		String text = "";
		String iconKey = "";
		if (isShown){
			text = (isConnected) ? theRb.getString("StatusbarIubOAMConnected_Text") : theRb.getString("StatusbarIubOAMNotConnected_Text");
			iconKey = isConnected ? "Iub_ConnectedIcon" : "Iub_NotConnectedIcon";
		} else {
			text = (isConnected) ? theRb.getString("StatusbarIubConnected_Text") : theRb.getString("StatusbarIubNotConnected_Text");
		}
		return new String[]{text, iconKey};
	}

	/**
	 * Unlike the OAM variant, a shown but unregistered NE3S link uses the warning icon; the hidden
	 * case again yields an empty icon key.
	 */
	private static String[] getNE3SCommissionedTextAndIcon(boolean isShown, boolean isConnected) {
		String text = "";
		String iconKey = "";
		if (isShown){
			text = (isConnected) ? theRb.getString("StatusbarIubNE3SRegistered_Text") : theRb.getString("StatusbarIubNE3SUnregistered_Text");
			iconKey = isConnected ? "Iub_ConnectedIcon" : "Warning_Icon";
		}else {
			text = (isConnected) ? theRb.getString("StatusbarIubRegistered_Text") : theRb.getString("StatusbarIubUnregistered_Text");
		}
		return new String[]{text, iconKey};
	}

}

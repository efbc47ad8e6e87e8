/*
 * Keeps the application status bar in step with the base station's hardware model and connection.
 * It shows the site operational state, the IUB link state and the read-only, login-history and
 * account-role areas. The constructor registers with the hardware model service and the
 * connection-status handler, and hooks listeners onto the site, the cabinet and its links. Each
 * change is turned into a PAppStatusBarMessage and sent through the NotificationService. The IUB
 * area is redrawn from the last connected flag and link type, kept in myConnected and myType. The
 * synchronized methods share the lock on this instance.
 */
package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.LinkModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.icons.PEmptyIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * This class handles displaying the status information on
 * the status bar component present in the bottom of the application window
 *
 */
public class Statusbar implements BTSHwModelListener, ConnectionStatusListener {		
	
	/**
	 * Link type values compared with LinkModel.getType(); NE3S links count only on FZM or FZCBTS
	 * products.
	 */
	private static final String LINK_TYPE_OAM = "OAM";
	private static final String LINK_TYPE_NE3S = "NE3S";
	
	/** The resource bundle */
	private final ResourceBundle myRB;
	
	private final Logger myLogger;
	
	/** The HW model service */
	private final BTSHwModelService myHWService;
	
	/** Link listener */
	private final PropertyChangeListener theLinkListener = new LinkListener();
	
	/**
	 * Registered only on FZM or FZCBTS products, for the "linkType" property of OAM and NE3S
	 * links.
	 */
	private final PropertyChangeListener theLinkTypeListener = new LinkTypeListener();
	
	/**
	 * Registered on every matching link for "linkState", whatever the product.
	 */
	private final PropertyChangeListener theLinkStateListener = new LinkStateListener();
	
	/**
	 * Registered for "registeredManagers" on FZM or FZCBTS products; each of these link listeners
	 * redraws the IUB area from the link that fired.
	 */
	private final PropertyChangeListener theLinkRMListener = new LinkRMListener();
	private final PropertyChangeListener statusBarListener = new StatusBarListener();
	
	/**
	 * Fetched once in the constructor; the two site listeners are attached to the instance that
	 * getSiteModel returns at each call.
	 */
	private final SiteModel mySiteModel;

	/**
	 * Last connected flag passed to updateIUBState; replayed when the site model fires so the IUB
	 * area is redrawn with the current link state.
	 */
	private boolean myConnected;

	/**
	 * Last link type passed to updateIUBState: OAM, NE3S or empty when no matching link was found.
	 */
	private String myType;

	/**
	 * Returns whether the OAM link is connected.
	 */
	public boolean isOamConnected(){
		// On FZM or FZCBTS products this flag can come from an NE3S link as well as an OAM link.
		return myConnected;
	}
	
	/**
	 * Default constructor
	 */
	public Statusbar() {		
		// The hardware model service is used without a null check, so it must be registered before
		// a Statusbar is built.
		myHWService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		mySiteModel = myHWService.getSiteModel(SiteModel.class);
		// Redraws the IUB area on any site property change, using the stored state because the
		// event itself carries no link.
		mySiteModel.addPropertyChangeListener(new PropertyChangeListener(){

			public void propertyChange(PropertyChangeEvent evt) {
				updateIUBState(myConnected,myType);			
				
			}
			
		});
		
		
		
		myRB = I18n.getI18n().getBaseBundle();
		myLogger = Logger.getLogger(getClass());
		
		// In INCOMPATIBLE mode nothing is hooked to the hardware model, so the status bar areas
		// are not filled from it.
		if(!Mode.INCOMPATIBLE.equals(
				StaticInfo.getBTSApplication().getMode())) {
			myHWService.addHWModelListener(this);
			listenToModel(true);
		}
		
		// Registered in every mode so that connectionInterrupted can clear the status bar.
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
	}	
	
	/**
	 * Setup the IUB status info 
	 *  
	 * @param anIcon icon to be shown in status bar
	 * @param aText text to be shown in status bar
	 */		
	public void setIUBStatusInfo(Icon anIcon, String aText) {
		sendMessageToStatusBar(aText, anIcon, 
				PAppStatusBarMessage.MessageTarget.IUB_STATE);
	}
	
	/**
	 * Sets up the BTS operational status info
	 * 
	 * @param anIcon icon to be shown in status bar
	 * @param aText operational status text to be shown in status bar
	 */
	public void setOperationalStatusInfo(Icon anIcon, String aText) {
		sendMessageToStatusBar(aText, anIcon, 
				PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);
	}
	
	// Set statusBar
	public void setReadOnlyStatus() {
		// Sends the literal text "set" with no icon to the READ_ONLY_STATE target; the clear
		// methods send "clear" to the same targets.
		sendMessageToStatusBar("set", null,
				PAppStatusBarMessage.MessageTarget.READ_ONLY_STATE);
	}

	//Clear statusBar
	public void clearReadOnlyStatus() {
		sendMessageToStatusBar("clear", null,
				PAppStatusBarMessage.MessageTarget.READ_ONLY_STATE);
	}
	
	// Set statusBar
	public void setAccountRoleStatus() {
		sendMessageToStatusBar("set", null,
				PAppStatusBarMessage.MessageTarget.ACCOUNT_ROLE_STATE);
	}
	
	//Clear statusBar
	public void clearAccountRoleStatus() {
		sendMessageToStatusBar("clear", null,
				PAppStatusBarMessage.MessageTarget.ACCOUNT_ROLE_STATE);
	}
	
	// Set statusBar
	public void setLoginHistoryStatus() {
		sendMessageToStatusBar("set", null,
				PAppStatusBarMessage.MessageTarget.LOGIN_HISTORY_STATE);
	}

	//Clear statusBar
	public void clearLoginHistoryStatus() {
		sendMessageToStatusBar("clear", null,
				PAppStatusBarMessage.MessageTarget.LOGIN_HISTORY_STATE);
	}
	
	/**
	 * Send message to statusbar.
	 * 
	 * @param message Text of the message
	 * @param initialIcon Icon for message
	 * @param messageTarget Status bar area the message is meant for
	 */
	private void sendMessageToStatusBar(String message, Icon initialIcon,
			PAppStatusBarMessage.MessageTarget messageTarget) {
		
		String text = message;
		Icon icon = initialIcon;
		
		// In INCOMPATIBLE mode every message is blanked to an empty icon and empty text, whatever
		// the caller passed.
		if(StaticInfo.getBTSApplication().getMode() == Mode.INCOMPATIBLE) {
			icon = new PEmptyIcon(2, 2);
			text = "";
		}
		
		NotificationService handler = (NotificationService) PoseidonRuntime
				.getRuntime().getService(NotificationService.class);
		// If no NotificationService is registered, the message is dropped without logging.
		if (handler == null) return;
		
		PAppStatusBarMessage msg = new PAppStatusBarMessage(messageTarget, text);
		
		msg.setIcon(icon);
		msg.setWaitUntilShown(true);
		//ask for msg to be cached
		msg.setCacheable(true);
		
		handler.sendMessage(msg);
		myLogger.debug("Sent message to statusbar: [" + text + "]");
	}
	
	/**
	 * Resets the site operational state string and icon back to default.
	 */
	public void clearOperationalStatusInfo() {
		// Sends a PEmptyIcon of size 2, 2 with empty text, the same blank values used in
		// INCOMPATIBLE mode.
		setOperationalStatusInfo(new PEmptyIcon(2, 2), "");
	}
	
	/**
	 * Resets the IUB state string and icon back to default.
	 */
	public void clearIUBStatusInfo() {
		setIUBStatusInfo(new PEmptyIcon(2, 2), "");		
	}
	
	/**
	 * Start listening to model changes
	 */
	private synchronized void listenToModel(boolean initialising) {
		// A missing cabinet only skips link tracking; the site listener and operational state
		// update below still run.
		final CabinetModel cabinet = myHWService.getCabinetModel(CabinetModel.class);
		if (cabinet != null) {
			final List<LinkModel> links = cabinet.getLinks();
			// A change in "linkCount" makes LinkListener scan the cabinet's link list again.
			cabinet.addPropertyChangeListener("linkCount", theLinkListener);			
			listenLink(links);
		}	
		
		// The site model is dereferenced without a null check here, unlike in destory.
		SiteModel site = myHWService.getSiteModel(SiteModel.class);
		site.addPropertyChangeListener(statusBarListener);
		
		updateOperationalState();
		
		// Only the constructor passes true, so hwModelCreated does not send the three "set"
		// messages again.
		if(initialising) {
			setReadOnlyStatus();
			setLoginHistoryStatus();
			setAccountRoleStatus();
		}			
	}
	
	/**
	 * Listen to OAM link changes
	 */
	private synchronized void listenLink(List<LinkModel> links) {
		boolean linkFound = false;
		for (LinkModel link : links) {
			
			// The product check is made per link. For example, on an FZM product an NE3S link gets
			// three listeners and is shown, while on other products only OAM links are tracked.
			if(ProductInfo.isFZM() || ProductInfo.isFZCBTS()){
				if(LINK_TYPE_OAM.equals(link.getType())||LINK_TYPE_NE3S.equals(link.getType())){
					link.addPropertyChangeListener(theLinkTypeListener, "linkType");
					link.addPropertyChangeListener(theLinkStateListener, "linkState");
					link.addPropertyChangeListener(theLinkRMListener, "registeredManagers");
					// With several matching links, the last one in list order decides the IUB
					// state that is finally shown.
					updateIUBState(link.isConnected(),link.getType());	
					linkFound = true;
				}
			}else {
				if (LINK_TYPE_OAM.equals(link.getType())) {
					link.addPropertyChangeListener(theLinkStateListener, "linkState");
					updateIUBState(link.isConnected(),LINK_TYPE_OAM);	
					linkFound = true;
				}
			}
		}
		// With no matching link, the IUB state is shown as disconnected with an empty type. On FZM
		// or FZCBTS products an empty type fails the type check in updateIUBState, so only a debug
		// line is logged.
		if(!linkFound){
			updateIUBState(false,"");
		}
	}			
	
	private void updateOperationalState() {
		
		final SiteModel siteModel = myHWService.getSiteModel(SiteModel.class);
		
		int btsState = siteModel.getOperationalState();
		String text = siteModel.getOperationalStateText();
		// While the site is interrupted the update is skipped, leaving whatever the status bar
		// last showed.
		if(siteModel.isInterrupted()){
			myLogger.debug("Site is interrupted. Discard the operational state update message: "+text);
			return;
		}
		// Map the site operational state to its status bar icon
		String iconName = "";
		// Maps the numeric state to an icon name in the resource bundle. For example, state 41
		// looks up "OnAir_Icon" and any unlisted value looks up "UnknownState".
		switch(btsState){
		case 40:
			iconName = "Integrated_Icon";
			break;
		case 37:
			iconName = "NotCommissioned_Icon";
			break;
		case 41:
			iconName = "OnAir_Icon";
			break;
		case 38:
			iconName = "Commissioned_Icon";
			break;
		case 42:
			iconName ="TestDedicated_Icon";
			break;
		case 39:
			iconName = "Configured_Icon";
			break;
		case 36:
			iconName = "InitialisingStateAnimated";
			break;
		default:
			iconName = "UnknownState";
			break;
		}
		
		myLogger.debug("StatusbarConnected.updateOperationalState, state: "+btsState+" text: "+text);
		setOperationalStatusInfo(this.myRB.getImageIcon(iconName),text);
	}
	
	
	/**
	 * Stores the link state and shows it in the IUB area of the status bar.
	 */
	private synchronized void updateIUBState (boolean connected, String type) {
	
		// The state is stored before the type check, so even an ignored type is what the site
		// listeners replay later.
		this.myConnected = connected;
		this.myType = type;
		
		if(ProductInfo.isFZM() || ProductInfo.isFZCBTS()){
			if(LINK_TYPE_OAM.equals(type)||LINK_TYPE_NE3S.equals(type)){
				// The returned array holds the display text at index 0 and the icon resource name
				// at index 1.
				final String[] strings = 
				IUBState.getStateForFZM(connected,type,true);
	
				setIUBStatusInfo(this.myRB.getImageIcon(strings[1]) , strings[0]);
				myLogger.debug("IUB link state changed to: "+strings[0]);
			}else{
				myLogger.debug("Link Type is invalid, neither OAM nor NE3S.");
			}
		}else {
			// Other products ignore the type and always show the OAM state for the connected flag.
			final String[] strings = 
			IUBState.getOAMtate(connected,true);
		
			setIUBStatusInfo(this.myRB.getImageIcon(strings[1]) , strings[0]);
			myLogger.debug("IUB link state changed to: "+strings[0]);
		}
		
	}
	
	public void hwModelCreated() {
		// Rebinds listeners to the newly created model and refreshes both areas, without resending
		// the read-only, login-history and account-role "set" messages.
		listenToModel(false);
		
	}

	/**
	 * No listeners are removed when the model is destroyed.
	 */
	public void hwModelDestroyed() {
	}

	public void connectionAborted() throws Exception {
		// Do nothing	
	}

	/**
	 * Blanks all five status bar areas; the stored myConnected and myType are left unchanged.
	 */
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
				
		//Clean Icon & text
		
		clearIUBStatusInfo(); 
		clearOperationalStatusInfo();
		clearReadOnlyStatus();
		clearLoginHistoryStatus();
		clearAccountRoleStatus();
		return true;
	}

	public void connectionResumed() throws Exception {
		// Do nothing
	}
	
	public void destory(){
		// Removes this instance from the connection handler and the hardware model service, and
		// removes StatusBarListener from the current site model.
		StatusListenerHandler.removePermanentConnectionStatusListener(this);
		myHWService.removeHWModelListener(this);	
		SiteModel site = myHWService.getSiteModel(SiteModel.class);
		if(site!=null){
			site.removePropertyChangeListener(statusBarListener);
		}
	}

	
	/**
	 * PropertyChangeListener to update status bar when site's 
	 * operational state and interrupt state is changing.
	 */
	private class StatusBarListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {			
			 // Refreshes both areas, because a site change can affect the operational state and
			 // the IUB display.
			 updateOperationalState();
			 updateIUBState(isOamConnected(), myType);
		}
	}
	
	private class LinkListener implements PropertyChangeListener {
		/**
		 * Rescans the current cabinet's links when the link count changes, so newly added OAM or
		 * NE3S links get listeners.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			final CabinetModel cabinet = myHWService.getCabinetModel(CabinetModel.class);
			if (cabinet != null) {				
				final List<LinkModel> links = cabinet.getLinks();				
				listenLink(links);
			}
		}
	}
	
	private class LinkStateListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// The event source is the LinkModel the listener was added to, so the cast holds for
			// the links registered in listenLink.
			final LinkModel oamLink = (LinkModel)evt.getSource();												
			updateIUBState(oamLink.isConnected(),oamLink.getType());
		}
	}
	
	private class LinkTypeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// A type change passes the new type on, so a link can switch between being shown and
			// being ignored on FZM or FZCBTS products.
			final LinkModel oamLink = (LinkModel)evt.getSource();												
			updateIUBState(oamLink.isConnected(),oamLink.getType());
		}
	}
	private class LinkRMListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// A change in registered managers redraws the IUB area with the link's current
			// connection state and type.
			final LinkModel oamLink = (LinkModel)evt.getSource();												
			updateIUBState(oamLink.isConnected(),oamLink.getType());
		}
	}
	
	
}

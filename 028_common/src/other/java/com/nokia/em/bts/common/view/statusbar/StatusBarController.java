package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.ModelItem;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.StatusMessage;
import com.nokia.em.sitemgr.gui.status.StatusMessage.StatusMessageType;
import com.nokia.widgets.icons.DefaultIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 *	The StatusBarController class provides status panel update features.
 *	It hides the complexity of status bar notification system.  
 */
public class StatusBarController implements HwModelListener, ConnectionListener2  {

	/** Site change listener class */
	private class SiteChangeListener implements PropertyChangeListener {

		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			updateSiteStatus();
			applyConnectionState(isConnected());
		}
	}
	/** Cabinet change listener class */
	private class CabinetChangeListener implements PropertyChangeListener {

		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			final CabinetModel cb = hwModelService.getCabinetModel(CabinetModel.class);
			
			if (cb != null){
				/** First we attach to all possible modules within the cabinet */
				final List<ModelItem> res = cb.getItems();
				attachToItems(res);
			}
		}
	}
	
	/** Item state change listener class */
	private class ItemChangeListener implements PropertyChangeListener{

		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			final ModelItem pce = (ModelItem) evt.getSource();
			applyConnectionState(pce.isConnected());
		}
	}
	
	/** The translator instance */
	private final Translator translator;
	/** The logger instance */
	private final Logger logger;
	/** The HW model service reference */
	private final BTSHwModelService hwModelService;
	/** Cabinet change listener instance */
	private final PropertyChangeListener cabinetListener = new CabinetChangeListener();
	/** Model of item state change listener instance */
	private final PropertyChangeListener itemListener = new ItemChangeListener();
	/** Site change listener instance */
	private final PropertyChangeListener siteListener = new SiteChangeListener();
	/** The site model reference*/
	private final SiteModel siteModel;
	/** The verified connection state */
	private boolean connected;
	/** Control flag; when non-zero the status selection falls through to its last entry */
	public static int controlFlag;
	private static final String placeholder;
	private static final String[] messages;
	
	static {
		placeholder = decode("");
		final String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		final String[] mes = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			mes[k] = decode(encoded[k]);
		}
		messages = mes;
	}
	
	/**
	 *	Decodes a stored text by XOR with a repeating five-value key.
	 *	@param text The encoded text
	 *	@return The decoded, interned text
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 63;
				break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 *	Creates the controller and registers its listeners
	 */
	public StatusBarController() {
		final int flag = controlFlag;
		hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		siteModel = hwModelService.getSiteModel(SiteModel.class);
		siteModel.addPropertyChangeListener(new PropertyChangeListener(){
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				applyConnectionState(connected);
			} 
		});
		translator = TranslatorFactory.getInstance().getTranslator();
		logger = Logger.getLogger(getClass());
		/** Allow hw model listening only when SW is compatible */
		if (!ServiceState.INCOMPATIBLE.equals(FactoryFlags.getInstance().getMode())) {
			hwModelService.addHWModelListener(this);
			refreshModels(true);
		}
		
		ConnectionListenerRegistry.addExtraListener(this);
		if (flag != 0) {
			ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
		}
	}
	/** The connection flag */
	public boolean isConnected() {
		return connected;
	}
	
	/**
	 *	This method can be used to set the IUB state 
	 *	to the status bar
	 *	@param icon	The state icon
	 *	@param msg	Status message 
	 */
	public void showIubState(final Icon icon, final String msg) {
		postStatus(msg, icon, StatusMessageType.IUB_STATE);
	}
	/**
	 *	This method can be used to set the BTS rational state 
	 *	to the status bar
	 *	@param icon	The state icon
	 *	@param msg	Status message 
	 */
	public void showBtsRationalState(final Icon icon, final String msg) {
		postStatus(msg, icon, StatusMessageType.BTS_RATIONAL_STATE);
	}
	/**
	 *	This method can be used to set the read-only state 
	 *	to the status bar
	 */
	public void showReadOnlyLocked() {
		postStatus(messages[2], null, StatusMessageType.READ_ONLY_STATE);
	}
	/**
	 *	This method can be used to set the read-only state 
	 *	to the status bar
	 */
	public void showReadOnlyMessage() {
		postStatus(messages[1], null, StatusMessageType.READ_ONLY_STATE);
	}
	/**
	 *	This method can be used to set the login history state 
	 *	to the status bar
	 */
	public void showLoginHistory() {
		postStatus(messages[18], null, StatusMessageType.LOGIN_HISTORY_STATE);
	}
	/**
	 *	This method can be used to set the login history state 
	 *	to the status bar
	 */
	public void showLoginHistoryMessage() {
		postStatus(messages[0], null, StatusMessageType.LOGIN_HISTORY_STATE);
	}
	/**
	 *	This method can be used to push new status messages to the 
	 *	status bar
	 *	@param msg The status message to be posted
	 *	@param icon The message icon
	 *	@param t The status message type
	 */
	private void postStatus(final String msg, Icon icon, final StatusMessageType t) {
		String tmp = msg;
		
		if (FactoryFlags.getInstance().getMode() == ServiceState.INCOMPATIBLE) {
			icon = new DefaultIcon(2,2);
			tmp = "";
		}
		
		final NotificationService ns = (NotificationService) PoseidonRuntime.getInstance().getService(NotificationService.class);
		
		if (ns == null)
			return;
		
		final StatusMessage statusMessage = new StatusMessage(t, tmp);
		statusMessage.setIcon(icon);
		statusMessage.setVisible(true);
		statusMessage.setEnabled(true);
		ns.sendMessage(statusMessage);
		logger.debug(messages[19] + tmp + "");
	}
	
	/**
	 *	The API method to clear BTS rational 
	 *	state from the status bar.
	 */
	public void clearBtsRationalState() {
		showBtsRationalState(new DefaultIcon(2,2), "");
	}
	/**
	 *	The API method to clear the IUB state 
	 *	from the status bar.
	 */
	public void clearIubState() {
		showIubState(new DefaultIcon(2,2), "");
	}
	
	/**
	 *	Attaches the listeners to the cabinet and site models
	 *	and refreshes the status bar.
	 *	@param extraInfo Whether the read-only and login history states are shown too
	 */
	private synchronized void refreshModels(final boolean extraInfo) {
		final CabinetModel cb = hwModelService.getCabinetModel(CabinetModel.class);
		
		if (cb != null){
			/** First we attach to all possible modules within the cabinet */
			final List<ModelItem> items = cb.getItems();
			cb.addPropertyChangeListener(messages[15], cabinetListener);
			attachToItems(items);
		}
		final SiteModel sm = hwModelService.getSiteModel(SiteModel.class);
		sm.addPropertyChangeListener(siteListener);
		updateSiteStatus();
		
		if (extraInfo) {
			showReadOnlyLocked();
			showLoginHistory();
		}
	}
	/**
	 *	This method attaches the item listener to each matching
	 *	item of the list and applies its connection state.
	 *	@param items The collection of items
	 */
	private synchronized void attachToItems(final List<ModelItem> items){
		final int control = controlFlag;
		boolean flag = false;
		
		for (final ModelItem i : items){
			if (messages[16].equals(i.getType())){
				/** Check connection state */
				i.addPropertyChangeListener(itemListener, new String[]{messages[17]});
				applyConnectionState(i.isConnected());
				flag = true;
			}
			if (control != 0)
				break;
		}
		if (!flag)
			applyConnectionState(false);
	}
	/**
	 *	The method to update site status bar according to
	 *	the site model state.
	 */
	private void updateSiteStatus() {
		final int flag = controlFlag;
		final SiteModel sm = hwModelService.getSiteModel(SiteModel.class);
		final int state = sm.getState();
		final String address = sm.getAddress();
		
		/** In this case the site state is not updated */
		if (sm.isUpdateSuppressed()){
			logger.debug(messages[7] + address);
			return;
		}
			
		String iconKey;
		
		/** A non-zero control flag falls through to the default entry */
		switch(state){
		case 36:
			iconKey = messages[8];
			if (flag == 0)
				break;
		case 37:
			iconKey = messages[13];
			if (flag == 0)
				break;
		case 38:
			iconKey = messages[6];
			if (flag == 0)
				break;
		case 39:
			iconKey = messages[4];
			if (flag == 0)
				break;
		case 40:
			iconKey = messages[12];
			if (flag == 0)
				break;
		case 41:
			iconKey = messages[14];
			if (flag == 0)
				break;
		case 42:
			iconKey = messages[11];
			if (flag == 0)
				break;
		default:
			iconKey = messages[5];
		}
		logger.debug(messages[10] + state + messages[9] + address);
		showBtsRationalState(translator.getIcon(iconKey), address);
	}
	
	/**
	 *	The method to apply connection state to status bar message
	 *	@param res The connection state (connected = true)
	 */
	private synchronized void applyConnectionState(final boolean res) {
		/** Store for future usage */
		connected = res;
		final String[] status = StatusFormatter.format(res, true);
		showIubState(translator.getIcon(status[1]), status[0]);
		logger.debug(messages[3] + status[0]);
	}
	
	/**
	 *	@see com.nokia.em.bts.common.hwmodel.HwModelListener#hwModelCreated()
	 */
	@Override
	public void hwModelCreated() {
		refreshModels(false);
	}
	/**
	 *	@see com.nokia.em.bts.common.hwmodel.HwModelListener#hwModelDestroyed()
	 */
	@Override
	public void hwModelDestroyed() {}
	
	/**
	 *	@see com.nokia.em.bts.common.core.ConnectionListener2#connectionAborted()
	 */
	@Override
	public void connectionAborted() throws Exception {
	}
	/**
	 *	@see com.nokia.em.bts.common.core.ConnectionListener2#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionEvent)
	 */
	@Override
	public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {
		clearIubState();
		clearBtsRationalState();
		showReadOnlyMessage();
		showLoginHistoryMessage();
		return true;
	}
	/**
	 *	@see com.nokia.em.bts.common.core.ConnectionListener2#connectionResumed()
	 */
	@Override
	public void connectionResumed() throws Exception {
	}

	/**
	 * Must be called to release all resources and remove listeners
	 */
    public void dispose() {
    	ConnectionListenerRegistry.removeExtraListener(this);
    	hwModelService.removeHWModelListener(this);
    	final SiteModel sm = hwModelService.getSiteModel(SiteModel.class);
    	if (sm != null)
    		sm.removePropertyChangeListener(siteListener);
    }
}

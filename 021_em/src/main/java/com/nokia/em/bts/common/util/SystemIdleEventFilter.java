package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.MessageHandler;
import com.nokia.em.poseidon.services.ui.notification.NotificationHandlerEvent;
import com.nokia.em.poseidon.services.ui.notification.NotificationHandlerListener;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;
import com.nokia.em.sitemgr.operations.OperationMessageFactory;

import org.apache.log4j.Logger;

/**
 * A service starts to listen when connection is lost and when connection is
 * tried to reconnect. When reconnection is tried then BtsAutoDisconnectDialog
 * is shown to user and based on the user the boolean value is responded
 */
public class SystemIdleEventFilter implements Service,
		NotificationHandlerListener, ConnectionStatusListener, MessageHandler {

	private final static Logger theLogger = Logger
			.getLogger(SystemIdleEventFilter.class);

	/** Message id of the auto disconnect message */
	private static final int AUTO_DISCONNECT_MESSAGE_ID = 234223656;

	private boolean myIsAutoDisconnectDialogShown = false;

	private boolean myIsConnectionLost = false;

	private OperationMessageFactory.RespAppMessage myMessageInstance = null;

	private ConnectionProgressNotifier myConnectionProcessNotifier = null;

	/**
	 * Method from NotificationHandlerListener which tracks the visibility of
	 * the auto disconnect dialog. When processing of the auto disconnect
	 * message has finished, the answer from the dialog is checked.
	 */
	public void eventOccured(NotificationHandlerEvent event, int messageID) {
		if (messageID == AUTO_DISCONNECT_MESSAGE_ID) {
			if (event.equals(NotificationHandlerEvent.PROCESSING_MESSAGE)) {
				theLogger.debug("Auto disconnect dialog will be visible..."); //$NON-NLS-1$
				myIsAutoDisconnectDialogShown = true;
				// Connection status is only followed while the dialog is visible.
				StatusListenerHandler.addPermanentConnectionStatusListener(this);
			} else if (event.equals(NotificationHandlerEvent.MESSAGE_PROCESSED)) {
				theLogger.debug("Auto disconnect dialog is closed"); //$NON-NLS-1$
				myIsAutoDisconnectDialogShown = false;
				StatusListenerHandler
						.removePermanentConnectionStatusListener(this);
				// Any command other than "ok" counts as a cancel.
				if (myMessageInstance.getCommand().equals("ok")) { //$NON-NLS-1$
					theLogger.debug("Disconnected by timer or user"); //$NON-NLS-1$
				} else {
					theLogger.debug("Disconnect cancelled by user"); //$NON-NLS-1$
					if (myIsConnectionLost) {
						theLogger
								.debug("Connection is still lost, ConnectionLost dialog will be shown..."); //$NON-NLS-1$
						// On cancel, a connection lost while the dialog was open is reported now
						// with the notifier captured at interruption.
						myConnectionProcessNotifier.showProgress(this);
					}
				}
				myIsConnectionLost = false;
				myConnectionProcessNotifier = null;
			}
		}
	}

	/**
	 * Method from ConnectionStatusListener which notifies BTSEM that connection
	 * is aborted
	 */
	@Override
	public void connectionAborted() throws Exception {
		// Not used
	}

	/**
	 * Method from ConnectionStatusListener which notifies BTSEM that connection
	 * is interrupted. When connection is lost, the lost flag is set to true.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
			throws Exception {
		theLogger.warn("Connection lost"); //$NON-NLS-1$
		myIsConnectionLost = true;
		myConnectionProcessNotifier = progressNotifier;
		return !myIsAutoDisconnectDialogShown;
	}

	/**
	 * Method from ConnectionStatusListener which notifies BTSEM that connection
	 * is resumed. When connection is resumed, the lost flag is set to false.
	 */
	@Override
	public void connectionResumed() throws Exception {
		theLogger.debug("Connection resumed"); //$NON-NLS-1$
		myIsConnectionLost = false;
	}

	/**
	 * Method which checks the id of the given message and stores it when it is
	 * the auto disconnect message.
	 */
	public void processMessage(PAbstractAppMessage msg) {
		if (msg.getID() == AUTO_DISCONNECT_MESSAGE_ID) {
			this.myMessageInstance = (OperationMessageFactory.RespAppMessage) (Object) msg;
		}
	}

	/**
	 * Method which starts the service. Registers this object as listener and
	 * message handler to the NotificationService.
	 */
	public void start() {
		NotificationService notifier = PoseidonRuntime
				.getRuntime().getService(NotificationService.class);
		notifier.addListener(this);
		notifier.addMessageHandler(this);
	}

	/**
	 * Method which stops the service. Removes this object as listener and
	 * message handler from the NotificationService.
	 */
	public void stop() {
		NotificationService notifier = PoseidonRuntime
				.getRuntime().getService(NotificationService.class);
		if (notifier != null) {
			notifier.removeListener(this);
			notifier.removeMessageHandler(this);
		}
	}
}

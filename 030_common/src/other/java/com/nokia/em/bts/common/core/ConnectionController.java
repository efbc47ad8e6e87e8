/*
 * Connects to the base station and turns the connection's callbacks into application state. The
 * constructor builds the connection through CoreAssetFactory, using the application context as its
 * time service. start registers the listeners and connects. btsConnected then publishes the
 * connection to AppContext and hands it to the SessionCallback. stop and forceDisconnect delete
 * temporary files, disconnect and reset the state. The int state field ties these together: start
 * sets 2, btsConnected sets 4, and both disconnect paths set 1.
 */
package com.nokia.em.bts.common.core;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.view.View;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BaseConnectionHandler;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.time.MasterTimeService;

public class ConnectionController extends BaseConnectionHandler {

	private final ConnectionManager connection;
	/**
	 * Supplies the key and timeout passed to connect in start.
	 */
	private ConnectionSettings connectionParams = null;
	private SessionCallback callback = null;
	/**
	 * Holds 1 after construction or a disconnect, 2 while start's connect is pending, and 4 after
	 * btsConnected.
	 */
	private int state = 1;
	/**
	 * Delay in milliseconds handed to deleteTempFiles before disconnecting.
	 */
	private static final int TEMP_FILE_DELAY_MS = 2500;
	private Logger logger;

	public ConnectionController(SessionCallback callback,
			ConnectionSettings connectionParams) {

		this.logger = Logger.getLogger(this.getClass());
		this.connection = CoreAssetFactory
				.createConnection((MasterTimeService) AppContext.getInstance());
		this.callback = callback;
		this.connectionParams = connectionParams;
	}

	public void start() {
		this.logger.debug(messages[4]);
		this.state = 2;
		// Listeners must be attached before connect so that the handshake and connection events
		// raised by connect reach this handler.
		this.connection.addHandShakeListener(new HandShakeListener());
		this.connection.addConnectionInfoListener(this);
		this.connection.connect(connectionParams.getKey(), connectionParams
				.getTimeout());
	}

	public void stop() {
		this.logger.debug(messages[7]);
		// Detaching first keeps the disconnect below from calling back into onConnectionLost.
		this.connection.removeConnectionInfoListener(this);
		this.connection.deleteTempFiles(TEMP_FILE_DELAY_MS);
		this.connection.disconnect();
		this.state = 1;
	}

	void registerConnection() {
		AppContext.setConnection(this.connection);
	}

	/**
	 * Unlike stop, this keeps this handler registered as a connection info listener.
	 */
	public void forceDisconnect() {
		this.logger.debug(messages[0]);
		this.connection.deleteTempFiles(TEMP_FILE_DELAY_MS);
		this.connection.disconnect();
		this.state = 1;
	}

	public void onConnectionLost() {
		this.logger.debug(messages[5]);

		// A loss reported while start's connect is still pending (state 2) is ignored, so only a
		// connection that was established or torn down is handed to the view.
		if (this.state == 2) {
			return;
		}
		this.connection.removeConnectionInfoListener(this);
		View.getInstance().handleConnectionLost();
	}

	public void btsConnected() {
		this.logger.debug(messages[3]);
		// The connection is published to AppContext before the callback runs, so code reached from
		// connectionEstablished can already look it up.
		this.registerConnection();

		AppContext.getInstance().addReconnectListener(new ReconnectListener());

		this.callback.connectionEstablished(this.connection);
		this.state = 4;

		// The clock update is queued on the Swing event thread instead of running on the
		// connection thread that delivered this callback.
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run()
			{
				CoreUtils.updateClocks(true);
			}
		});
	}

	public void onConnectionRetry() {
		this.logger.debug(messages[6]);
	}

	public void onConnectionRestored() {
		this.logger.debug(messages[2]);
	}

	public void onConnectionError(String error) {
		this.logger.debug(messages[1]);
	}

	/**
	 * Always reports true, so the base handler treats this connection as one that may be
	 * reconnected.
	 */
	public boolean isReconnectable() {
		return true;
	}

	/**
	 * Log texts indexed by the debug calls above; built once when the class loads.
	 */
	private static final String messages[];
	static {
		String decodedMessages[] = new String[8];
		for (int index = 0; index < decodedMessages.length; index++) {
			char chars[] = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key = pos % 5;
				chars[pos] = (char) (chars[pos] ^ (key == 0 ? 85 : (key == 1 ? 54 : (key == 2 ? 74
						: (key == 3 ? 44 : 68)))));
			}
			decodedMessages[index] = new String(chars).intern();
		}
		messages = decodedMessages;

	}

}

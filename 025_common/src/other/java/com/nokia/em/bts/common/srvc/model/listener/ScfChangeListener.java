/*
 * Watches configuration change notifications and republishes the configuration as type 5 service
 * messages. A notification whose name matches a fixed key sends the changed configuration and sets
 * a flag. The next buffer-empty callback then sends the full configuration and clears the flag.
 * Both steps run only while the configuration has been received and no transfer is running.
 * notifyIfReady lets callers push the current configuration on demand.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeProcessor;
import com.nokia.em.bts.common.scf.ConfigurationNotificationListener;
import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.ScfModel;
import com.nokia.em.bts.common.srvc.model.ServiceMessage;
import com.nokia.em.poseidon.PoseidonRuntime;

public class ScfChangeListener implements ConfigurationChangeListener, ConfigurationNotificationListener {

	private static final String scfKey = decode("");
	
	/**
	 * Set once a changed configuration has been sent and cleared by the buffer-empty follow-up, so
	 * each batch of matching notifications gets a single status update.
	 */
	private boolean notified;

	@Override
	public void configurationChangeNotificationMessageReceived() {
	}

	@Override
	public void configurationChangeNotificationReceived(final ConfigurationChangeProcessor lastProcessedNotificationParams) {
		// The comparison starts from the key, so a notification with a null name just fails the
		// check.
		if(scfKey.equals(lastProcessedNotificationParams.getNotificationParams().getName()) && isScfReady()) {
			ServiceEventDispatcher.getInstance().dispatch(new ServiceMessage(5,"",ScfModel.getChangedConfiguration()) );
			notified = true;
		}
	}

	@Override
	public void configurationChangeNotificationBufferEmpty() {
		if(notified && isScfReady()) {
			notifyStatusChanged();
			notified = false;
		}
	}

	/**
	 * Sends nothing when the configuration is not loaded, unlike notifyStatusChanged.
	 */
	public void notifyIfReady() {
		if( ScfModel.isLoaded() ) {
			ServiceEventDispatcher.getInstance().dispatch(
					new ServiceMessage(5, "",	ScfModel.getConfiguration() ));
		}

	}
	
	/**
	 * When loaded, sends the full configuration and stops there if pendingCount is zero.
	 * Otherwise, or when not loaded, it also sends type 13, which ViewMessageListener uses to
	 * update the status panel and reload the settings.
	 */
	private void notifyStatusChanged() {

		if( ScfModel.isLoaded() ) {
			ServiceEventDispatcher.getInstance().dispatch(
					new ServiceMessage(5, "",	
							ScfModel.getConfiguration() ));
			if(ViewMessageListener.pendingCount == 0) {
				return;
			}
		}
		ServiceEventDispatcher.getInstance().dispatch( new ServiceMessage(13,"" ) );
	}
	
	/**
	 * Ready means the configuration has arrived and no transfer is still running; the receiver is
	 * fetched from the runtime on each call rather than kept.
	 */
	private boolean isScfReady() {
		SCFReceiver receiver;
		receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService( SCFReceiver.class );
		return receiver.isSCFReceived() && !receiver.isSCFTransfeOngoging();
	}

	// XOR-decodes an embedded string; the first character is always processed
	private static String decode(final String value) {
		char[] chars = value.toCharArray();
		int k = 0;
		do {
			int i;
			switch(k%5) {
			case 0: i = 112; break;
			case 1: i = 45; break;
			case 2: i = 10; break;
			case 3: i = 88; break;
			default: i = 123;
			}
			chars[k] = (char)(chars[k]^i);
			k++;
		} while(k < chars.length);
		return new String(chars).intern();
	}

}

package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.MessageHandler;
import com.nokia.em.poseidon.services.ui.notification.NotificationEvent;
import com.nokia.em.poseidon.services.ui.notification.NotificationListener;
import com.nokia.em.poseidon.services.ui.notification.NotificationMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.operations.state.StateMessage;

import org.apache.log4j.Logger;

/**
 * This is a Poseidon service which intercepts processing start/end messages and
 * the connection events, and decides on whether or not to notify the session
 * about the connection event. If we process a message from equipment, then we
 * don't want to interrupt that process with a reconnection. Hence we stash the
 * connection event and re-generate it when the message processing is finished.
 *
 */
public class SystemIdleEventFilter implements Service, NotificationListener, ConnectionListener, MessageHandler {
	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	private static final Logger LOG = Logger.getLogger(SystemIdleEventFilter.class);

    private boolean processing = false;

    private boolean interrupted = false;

    private StateMessage idleMessage = null;

    private ConnectionEvent connection = null;

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 52;
                break;
            case 1:
                key = 63;
                break;
            case 2:
                key = 8;
                break;
            case 3:
                key = 13;
                break;
            default:
                key = 37;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	public void processMessage(NotificationMessage message) {
		// 234223656 is the id of the idle state messages
		if (message.getMessageId() == 234223656) {
			idleMessage = (StateMessage) message;
		}
	}

    public void eventOccured(NotificationEvent event, int messageId) {
        boolean flag = RuntimeFlags.enabled;
        if (messageId == 234223656) {
            if (event.equals(NotificationEvent.PROCESSING_MESSAGE)) {
				LOG.debug(strings[4]);
				processing = true;
				interrupted = false;
                ConnectionRegistry.addListener(this);
                if (!flag) {
                    return;
                }
            }

			if (event.equals(NotificationEvent.MESSAGE_PROCESSED)) {
				LOG.debug(strings[1]);
				processing = false;
				ConnectionRegistry.removeListener(this);

				if (idleMessage.getState().equals(strings[0])) {
					LOG.debug(strings[2]);
					if (!flag) {
						return;
					}
                }
				
				LOG.debug(strings[5]);
				if (interrupted) {
					LOG.debug(strings[3]);
					connection.dispatch(this);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.common.core.ConnectionListener#connectionAborted()
     */
    @Override
    public void connectionAborted() throws Exception {
        // does nothing
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.core.ConnectionListener#
     * connectionInterrupted
     * (com.nokia.em.bts.common.core.ConnectionEvent)
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {
        LOG.warn(strings[7]);
        interrupted = true;
        connection = connectionEvent;
        return !processing;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.bts.common.core.ConnectionListener#connectionResumed()
     */
    @Override
    public void connectionResumed() throws Exception {
        LOG.debug(strings[6]);
        interrupted = false;
    }

    public void start() {
        NotificationService ns = (NotificationService) PoseidonRuntime.a().a(NotificationService.class);
        ns.addListener(this);
        ns.addMessageHandler(this);
    }

    public void stop() {
        NotificationService ns = (NotificationService) PoseidonRuntime.a().a(NotificationService.class);
        if (ns != null) {
            ns.removeListener(this);
			ns.removeMessageHandler(this);
		}	}
}

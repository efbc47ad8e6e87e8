/*
 * Connects on a background task. call() marks the shared connection as connected and starts a
 * HandShakeTask, which runs time sync, handshake dispatch and connected notifications. It then
 * blocks on the connection's monitor until disconnect() clears the flag and notifies. Setup
 * failures clear the flag and ask the connection to re-establish itself. cleanup() acts only while
 * the flag is still set: it deletes temporary files, tells MasterApp and sends btsDisconnected to
 * listeners.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterApp;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Task used to connect to BTS
 */
class ConnectTask extends BackgroundTask {
    final SnapshotBTSConnectionImpl connection;

    /** Encoded message texts, decoded when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
            case 0:
                key = 95;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 63;
                break;
            case 3:
                key = 42;
                break;
            default:
                key = 86;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs new ConnectTask
     * 
     * @param connection
     *            the connection to mark as connected.
     */
    ConnectTask(SnapshotBTSConnectionImpl connection) {
        super();
        this.connection = connection;
    }

    @Override
    protected Object call() {
        final boolean testMode = ConnectionInfoAdapter.testMode;

        try {
            ConnectionDetails handShakeInformation = new ConnectionDetails();
            handShakeInformation.setEnabled(false);
            handShakeInformation.setLabel("");
            handShakeInformation.setDescription("");

            // Set before the handshake task starts, so the wait loop below has a true flag to wait
            // on and listeners told by the handshake see the connection as up.
            connection.connected = true;

            connection.logger.debug(STRINGS[2]);

            HandShakeTask handShakeTask = new HandShakeTask(this,
                    handShakeInformation);

            handShakeTask.start();

            /* Wait until disconnect() notifies the connection */
            synchronized (connection) {
                try {
                    // The loop guards against spurious wake-ups: waiting ends only once
                    // disconnect() has cleared the flag, except in test mode, where the first
                    // wake-up ends it.
                    while (connection.connected) {
                        connection.wait();
                        if (testMode) {
                            break;
                        }
                    }
                } catch (Exception ie) {
                    connection.logger.debug(STRINGS[5],
                            ie);
                }
            }

            connection.logger.debug(STRINGS[3]);
        } catch (Exception ioe) {
            // Re-establishing on this connection class only resends btsConnected to the
            // connection-info listeners.
            connection.connected = false;
            connection.logger.error(STRINGS[4],
                    ioe);
            connection.reEstablishConnection();
        }
        return true;
    }

    /**
     * Performs cleanup after connection
     */
    @Override
    protected void cleanup() {
        // A normal disconnect() has already cleared the flag, so this runs only when the wait
        // ended by exception or by a test-mode break.
        if (connection.isBTSConnected()) {
            connection.deleteTempFiles(4 * 1000L);
            connection.logger
                    .debug(STRINGS[0]);
            connection.logger.debug(STRINGS[1]);
            MasterApp.connectionClosed();
            // This sends btsDisconnected to a copy of the listener list. The flag is cleared
            // afterwards, so isBTSConnected() still reads true while the close steps run.
            connection.call();
            connection.connected = false;
        }
    }
};

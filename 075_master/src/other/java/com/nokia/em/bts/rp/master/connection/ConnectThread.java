/*
 * Runs one connection attempt for a SnapshotBTSConnectionImpl on a worker thread. doConnect marks
 * the connection as connected, hands a placeholder BtsInfo to a RequestThread, and then blocks on
 * this thread's own monitor until the connection's connected flag turns false. If setup fails, the
 * flag is cleared and the connection is asked to re-establish itself. onDisconnect tears the
 * session down only while the connection still reports itself as connected.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.Master;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ConnectThread extends WorkerThread {

    final SnapshotBTSConnectionImpl connection;
    // XOR-decoded string table
    private static final String strings[];
    static {
        String encoded[] = { "", "", "", "", "", "" };
        char key[] = { 96, 71, 114, 98, 59 };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char chars[] = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // Each character is XORed with the key character at its position modulo 5, so the
                // five-character key repeats along the string.
                chars[j] ^= key[j % 5];
            }
            strings[i] = (new String(chars)).intern();
        }
    }


    ConnectThread(SnapshotBTSConnectionImpl _SnapshotBTSConnectionImpl) {
        super();
        connection = _SnapshotBTSConnectionImpl;

    }








    @Override
    protected Object doConnect() {
        try {
            BtsInfo info = new BtsInfo();
            info.setEnabled(false);
            info.setName("");
            info.setModel("");

            // The flag is set before the RequestThread starts and before the wait loop, so the
            // loop does not end at once.
            connection.connected = true;
            connection.logger.debug(strings[2]);

            //start the handshake request with the prepared info
            new RequestThread(this, info).start();

            synchronized (this) {
                try {
                    // Looping around wait means a wakeup ends the wait only once connected is
                    // false; an exception from wait also ends it.
                    while (connection.connected) {

                        //wait until the connection is marked as disconnected
                        wait();
                    }
                } catch (Exception ex) {
                    connection.logger.debug(strings[3], ex);
                }
            }
            connection.logger.debug(strings[5]);

        } catch (Exception ex) {
            connection.connected = false;
            connection.logger.error(strings[4], ex);
            connection.reEstablishConnection();
        }
        // True is returned on both the normal path and the failure path.
        return true;
    }

    @Override
    protected void onDisconnect() {
        if (connection.isBTSConnected()) {
            connection.deleteTempFiles(4000L);
            connection.logger.debug(strings[1]);
            connection.logger.debug(strings[0]);
            // Listeners are notified before connected is cleared, so a listener that calls
            // isBTSConnected during btsDisconnected still sees true.
            Master.handleBtsDisconnect();
            connection.notifyConnectionInfoLost();

            connection.connected = false;
        }
    }

}

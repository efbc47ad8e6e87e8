/*
 * Runs a snapshot connection's connect sequence on a background thread. construct() marks the
 * owning connection as connected and starts a handshake task. It hands that task a descriptor that
 * starts out invalid, with an empty name and version. It then blocks on this task's monitor until
 * the connection's btsConnected flag turns false. finished() then tears the connection down, but
 * only if it is still flagged connected. If construct() fails, it clears the flag and asks the
 * connection to re-establish itself, which re-announces the connection to its listeners.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.tool.BackgroundThread;

class SnapshotBTSConnectionImpl$ConnectTask extends BackgroundThread {
    /**
     * Owning connection; its btsConnected flag is both the wait condition here and the state that
     * finished() checks.
     */
    final SnapshotBTSConnectionImpl connection;

    SnapshotBTSConnectionImpl$ConnectTask(SnapshotBTSConnectionImpl snapshotbtsconnectionimpl) {
	super();
	connection = snapshotbtsconnectionimpl;
    }

    @Override
    protected Object construct() {
	try {
	    ConnectionDescriptor connectiondescriptor = new ConnectionDescriptor();
	    connectiondescriptor.setValid(false);
	    connectiondescriptor.setName("");
	    connectiondescriptor.setVersion("");
		// The flag is set before the handshake starts, so the wait loop below has a true condition
		// to wait on.
		connection.btsConnected = true;
		connection.logger.debug(strings[0]);
	    SnapshotBTSConnectionImpl$ConnectTask$HandShakeTask handShakeTask =
		    new SnapshotBTSConnectionImpl$ConnectTask$HandShakeTask(this, connectiondescriptor);
	    handShakeTask.start();
	    // wait() needs this task's monitor. The loop re-checks the flag, so a wake-up while the
	    // flag is still true waits again.
	    synchronized (this) {
		try {
		    /* Wait until the connection is closed. */
		    while (connection.btsConnected) {
			this.wait();
		    }
		} catch (Exception exception) {
		    connection.logger.debug(strings[3], exception);
		}
	    }
		connection.logger.debug(strings[2]);
	}
	catch (Exception exception) {
		// The flag is cleared before re-establishing, so finished() then sees a disconnected
		// connection and skips its teardown.
		connection.btsConnected = false;
		connection.logger.error(strings[1], exception);
	connection.reEstablishConnection();
	}

	return Boolean.TRUE;
    }

    @Override
    protected void finished() {
	// Only a connection still flagged connected is torn down. Temp files are deleted with a
	// timeout of 4000, the master context and listeners are told, and the flag is cleared last.
	if (connection.isBTSConnected()) {

		connection.deleteTempFiles(4000);
		connection.logger.debug(strings[5]);
		connection.logger.debug(strings[4]);
	    MasterContext.connectionClosed();
	    connection.notifyListenersDisconnected();
		connection.btsConnected = false;
	}
    }


private static final String[] strings;
/* Decodes the string table of this class. */
static {
    // Each entry is XORed character by character with a key picked by position mod 5, then
    // interned; the log calls above index into the result.
    String[] ss = new String[6];
    String[] encoded = { "", "", "", "", "", "" };
    for (int index = 0; index < encoded.length; index++) {
        char[] cs = encoded[index].toCharArray();
        int length = cs.length;
        int position = 0;
        do {
            char c = cs[position];
            char key;
            switch (position % 5) {
            case 0:
                key = 'e';
                break;
            case 1:
                key = 'N';
                break;
            case 2:
                key = 'x';
                break;
            case 3:
                key = '\005';
                break;
            default:
                key = 'n';
                break;
            }
            cs[position] = (char) (c ^ key);
            position++;
        } while (position < length);
        ss[index] = new String(cs).intern();
    }
    strings = ss;
}

}

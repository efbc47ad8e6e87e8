/*
 * Runs the snapshot connection's connect sequence as a background task. It marks the connection as
 * connected, starts a HandShakeThread that reports the handshake and connected state, and then
 * blocks on the connection's monitor until disconnect() clears btsConnected. If starting fails, it
 * clears the flag and calls reEstablishConnection. In finished(), while the flag is still true, it
 * deletes temp files, reports the closed connection to MasterContext, tells listeners the
 * connection was lost and clears the flag. The btsConnected flag is shared with disconnect() and
 * isBTSConnected().
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ConnectThread extends BackgroundTask {
    /**
     * Supplies the flag, logger and notification methods this task drives, and is also the monitor
     * that disconnect() notifies.
     */
    final SnapshotBTSConnectionImpl connection;

    ConnectThread(SnapshotBTSConnectionImpl connection) {
        this.connection = connection;
    }

    @Override
    protected Object work() {
        try {
            // Starts out inactive with empty label and description; HandShakeThread passes it on
            // to notifyHandShake.
            ConnectionInfo info = new ConnectionInfo();
            info.setActive(false);
            info.setLabel("");
            info.setDescription("");
            // Set before the handshake thread starts, so the wait loop below blocks and
            // isBTSConnected() already reports true to listeners notified from that thread.
            connection.btsConnected = true;
            connection.logger.debug(lookupStrings[2]);
            (new HandShakeThread(this, info)).start();
            // disconnect() notifies on the connection object
            synchronized (connection) {
                try {
                    // Rechecking the flag after each wakeup means only disconnect(), which clears
                    // it under this same lock, ends the wait; a notify that leaves the flag true
                    // just waits again.
                    while (connection.btsConnected) {
                        connection.wait();
                    }
                } catch (Exception ex) {
                    // An interrupted wait is only logged, and work() still returns normally with
                    // the flag possibly still true.
                    connection.logger.debug(lookupStrings[1], ex);
                }
            }
            connection.logger.debug(lookupStrings[3]);
        } catch (Exception e) {
            // On failure the flag is cleared, and reEstablishConnection then notifies
            // connection-info listeners as connected.
            connection.btsConnected = false;
            connection.logger.error(lookupStrings[0], e);
            connection.reEstablishConnection();
        }
        return Boolean.TRUE;
    }

    @Override
    protected void finished() {
    	
    	// After disconnect() the flag is already false, so teardown runs only while it is still
    	// true, for example after an interrupted wait.
    	if( !connection.isBTSConnected() ) {
    		return;
    	}

        connection.deleteTempFiles(4000L);
        connection.logger.debug(lookupStrings[5]);

        connection.logger.debug(lookupStrings[4]);

        com.nokia.em.bts.rp.master.MasterContext.connectionClosed();

        connection.notifyConnectionLost();

        // Cleared last, so a listener that queries isBTSConnected() during connectionLost() still
        // sees true.
        connection.btsConnected = false;
    }

	/**
	 * Holds the log messages used by work() and finished() at indices 0 to 5; the static block
	 * below fills it once.
	 */
	private static final String[] lookupStrings;
	// Decodes the string table; each character is XORed with a key cycling over five values
	static {
		// A state machine: state -1 fills slot 0, each later state fills the next slot, and state
		// 4 fills slot 5 and publishes the array.
		String[] strings = new String[6];
		String[] decryptedStrings = strings;
		int slot = 0;
		String encryptedString = "";
		int state = -1;
		decode:
		while (true) 
		{
			int current = state;
			char[] chars = encryptedString.toCharArray();
			int len = chars.length;
			int index = 0;
			boolean checkEnd = len > 1;
			
			while (true) 
			{
				if (!checkEnd) 
				{
					char ch = chars[index];
					int xorMask;
					
					// The mask position repeats every five characters, so index 5 uses the same
					// mask as index 0.
					switch (index % 5) {
					case 0:
						xorMask = 27;
						break;
					case 1:
						xorMask = 96;
						break;
					case 2:
						xorMask = 31;
						break;
					case 3:
						xorMask = 53;
						break;
					default:
						xorMask = 48;
						break;
					}
					
					char replaceChar = (char) (ch ^ xorMask);
					chars[index] = replaceChar;
					index++;
					checkEnd = true;
					continue;
				}
				if (len <= index) 
				{
					String decryptedString = new String(chars);
					decryptedString = decryptedString.intern();
					switch (current) {
					case 0:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 2;
						encryptedString = "";
						state = 1;
						continue decode;
					case 1:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 3;
						encryptedString = "";
						state = 2;
						continue decode;
					case 2:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 4;
						encryptedString = "";
						state = 3;
						continue decode;
					case 3:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 5;
						encryptedString = "";
						state = 4;
						continue decode;
					case 4:
						decryptedStrings[slot] = decryptedString;
						lookupStrings = strings;
						break decode;
					default:
						decryptedStrings[slot] = decryptedString;
						decryptedStrings = strings;
						slot = 1;
						encryptedString = "";
						state = 0;
						continue decode;
					}
				}
				checkEnd = false;
			}
			
		}
	}	

}

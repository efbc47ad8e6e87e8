/*
 * Stands up the simulated connection for its owning SnapshotBTSConnectionImpl on a background
 * task. construct marks the owner connected and starts a HandShakeWorker with an inactive
 * ConnectionInfo whose host and location are empty. It then blocks on this worker's monitor while
 * the owner's connected flag stays true. finished tears the session down only if the owner still
 * reports connected: it deletes temp files, tells Config and the listeners, and clears the flag.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ConnectionWorker extends BackgroundTask{
  final SnapshotBTSConnectionImpl owner ;
  
  /**
   * Lookup table read by index in the log calls below; the static block fills it once when the
   * class loads.
   */
  private static final String[] strings = new String[6];
  static {
    // each entry is XOR-encoded with a rolling five-value key
    String[] encoded = { "", "", "", "", "", "" };
    for (int t = 0; t < encoded.length; t++) {
    	char[] chars = encoded[t].toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		char tmp = chars[i];
    		// The key cycles with each character's index, so index 5 reuses the case-0 key and
    		// index 7 the case-2 key.
    		switch (i % 5) {
    			case 0: chars[i] = (char)(tmp ^ 0x3d); break;
    			case 1: chars[i] = (char)(tmp ^ 0x3e); break;
    			case 2: chars[i] = (char)(tmp ^ 0x1a); break;
    			case 3: chars[i] = (char)(tmp ^ 0x4c); break;
    			default: chars[i] = (char)(tmp ^ 0x40);
    		}
    	}
    	strings[t] = (new String(chars)).intern();
    }
  }

  ConnectionWorker(SnapshotBTSConnectionImpl owner){
    this.owner = owner;
  }
  
  @Override
  protected Object construct(){
    try {
      ConnectionInfo conInfo = new ConnectionInfo();

      conInfo.setActive(false);
      conInfo.setHost("");
      conInfo.setLocation("");
                    
      // The flag is set before the handshake starts so that the wait loop below does not exit at
      // once and isBTSConnected reports true.
      owner.connected = true;
      owner.logger.debug(strings[4]);

      BackgroundTask tmpThread = new HandShakeWorker(this, conInfo);
      tmpThread.start();

      // block until the connection is closed
      synchronized (this) {
          try {
              // The flag is rechecked after every wake-up, so only a wake-up that finds connected
              // false ends the wait.
              while (owner.connected) {
                  wait();
              }
          } catch (Exception e) {
              owner.logger.debug(strings[3], e);
          }
      }
      owner.logger.debug(strings[5]);
    } catch (Exception ex) {
        // The flag is cleared before reEstablishConnection, which calls btsConnected on every
        // listener.
        owner.connected = false;
        owner.logger.error(strings[2], ex);
        owner.reEstablishConnection();
    }

    return Boolean.TRUE;
  }
  
  @Override
  protected void finished() {
        // Teardown runs only while the owner still reports connected, and the flag is cleared
        // last.
        if (owner.isBTSConnected()) {
            owner.deleteTempFiles(4000);
            owner.logger.debug(strings[0]);
            owner.logger.debug(strings[1]);
            com.nokia.em.bts.rp.master.Config.connectionClosed();
            owner.notifyConnectionInfoListeners();
            owner.connected = false;
        }
    }
  
}

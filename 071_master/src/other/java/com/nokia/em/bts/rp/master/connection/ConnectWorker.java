/*
 * Runs the connect sequence of a SnapshotBTSConnectionImpl as a background task. execute() marks
 * the connection connected, starts a HandShakeWorker with a fresh request, then blocks on the
 * worker's own monitor while the connection stays connected. A failure clears the flag and calls
 * reEstablishConnection instead. done() tears down a connection still marked connected: it cleans
 * up temp files, refreshes the config, sends the disconnect notice and then clears the flag.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ConnectWorker extends BackgroundTask {

    final SnapshotBTSConnectionImpl connection;
    
    ConnectWorker( SnapshotBTSConnectionImpl c ) {
        super();
        this.connection = c;
    }
    
    @Override
    protected Object execute() {
        try {
            HandShakeRequest req = new HandShakeRequest();
            // Marked invalid so that, unless something changes it before notifyHandShake, each
            // listener first gets handShakeFinished(2).
            req.setValid(false);
            req.setVersion("");
            req.setSubVersion("");

            // Set before the handshake starts, so isBTSConnected is true during it and done()
            // later runs its teardown.
            connection.connected = true;
            connection.logger.debug(messages[3]);
            new HandShakeWorker(this, req).start();
            synchronized( this ) {
                try {
                    // Waiting requires holding this monitor. The flag is re-checked after every
                    // wakeup, and Flags.enabled ends the wait at once.
                    while (true && connection.connected ) {
                        this.wait();
                        if( Flags.enabled ){
                        	break;
                        }
                    }
                } catch (Exception e) {
                    connection.logger.debug(messages[1],e);                        
                }
            }
            connection.logger.debug(messages[2]);   
        } catch(Exception e) {
            // Cleared first so done() skips teardown; reEstablishConnection then only announces
            // btsConnected to listeners.
            connection.connected = false;
            connection.logger.error(messages[0],e);
            connection.reEstablishConnection();
        }   
        return Boolean.TRUE;
    }

    @Override
    protected void done() {
        if( connection.isBTSConnected() ) {
            // delete any leftover temporary files
            connection.deleteTempFiles(4000);
            connection.logger.debug(messages[5]);
            
            connection.logger.debug(messages[4]);
            // Listeners are told before the flag is cleared, so isBTSConnected still reports true
            // inside btsDisconnected.
            MasterConfig.refresh(); 
            connection.notifyBtsDisconnected();
            connection.connected = false;
        }
    }
    
    // XOR-decoded message table
    static private String messages[]= new String[6];
    static {
        class Decoder {
                String decode(String text) {
                    int i=0;
                    char bytes[] = text.toCharArray();
                    for(i=0; i<bytes.length;i++) {
                        char b=(char) bytes[i];
                        char bot=(char)b;
                        switch(i % 5) {
                            case 0 : bot=(char)(b^'w');break;
                            case 1 : bot=(char)(b^'y');break;
                            case 2 : bot=(char)(b^'S');break;
                            case 3 : bot=(char)(b^'I');break;
                            default: bot=(char)(b^'Z');break;
                        }
                        bytes[i]=bot;
                    }   
                    return new String(bytes).intern();
                }
            }
        int i=-1;
            // Starting at -1 hits default, and with no breaks control falls through every case, so
            // all six slots are filled in order.
            switch(i) {
            default:
    messages[0]=new Decoder().decode("");
            case 0:
    messages[1]=new Decoder().decode("");
            case 1:
    messages[2]=new Decoder().decode("");
            case 2:
    messages[3]=new Decoder().decode("");
            case 3:
    messages[4]=new Decoder().decode("");
            case 4:
    messages[5]=new Decoder().decode("");
            }
		}
    
}

/*
 * Drives one BtsConnection through a connect, connected and disconnect cycle and keeps an int
 * state of 1, 2 or 4. connect moves to state 2, registers a handshake listener and this object as
 * connection-info listener, then connects with the address and timeout from CommSettings. When
 * btsConnected fires, the connection is bound in CoreRegistry, handed to the MasterSession and
 * marked state 4. disconnectAndClean and abort both delete temp files, disconnect and go back to
 * state 1.
 */
package com.nokia.em.bts.common.core;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.time.TimeProvider;

public class ConnectionController extends ConnectionInfoAdapter
{

    private static final int TEMP_FILE_WAIT_MS = 2500;
    
    /**
     * Starts in state 1, the same value disconnectAndClean and abort return to; the connection
     * field is already built by its initializer before this body runs.
     */
    public ConnectionController(MasterSession handler, CommSettings settings) {
    	logger = Logger.getLogger(getClass());
        this.handler = null;
        connectionConfig = null;
        state = 1;
        this.handler = handler;
        connectionConfig = settings;
    }

    /**
     * Sets state 2 before connecting, which makes onConnectionStateChanged ignore events until
     * btsConnected sets state 4; both listeners are registered before connect is called.
     */
    public void connect() {
    	logger.debug(stringTable[2]);
        state = 2;
        connection.addHandShakeListener(new CoreConnectionListener());
        connection.addConnectionInfoListener(this);
        connection.connect(connectionConfig.getAddress(), connectionConfig.getTimeout());
    }

    /**
     * Detaches this listener first, then deletes temp files and disconnects; abort does the same
     * steps but leaves the listener attached.
     */
    public void disconnectAndClean() {
    	logger.debug(stringTable[1]);
        connection.removeConnectionInfoListener(this);
        connection.deleteTempFiles(TEMP_FILE_WAIT_MS);
        connection.disconnect();
        state = 1;
    }

    void registerConnection(){
        CoreRegistry.bindConnection(connection);
    }

    public void abort() {
    	logger.debug(stringTable[0]);
        connection.deleteTempFiles(TEMP_FILE_WAIT_MS);
        connection.disconnect();
        state = 1;
    }

    /**
     * While connecting (state 2) events are ignored; in any other state this stops listening and
     * redraws the BaseView singleton.
     */
    public void onConnectionStateChanged(){
    	logger.debug(stringTable[5]);
        if(state==2) return;
        connection.removeConnectionInfoListener(this);
        BaseView.getInstance().refresh();
    }

    /**
     * Binds the connection in CoreRegistry, adds a TimeListener to the shared time source, passes
     * the connection to the MasterSession and marks state 4, then queues the clock update on the
     * Swing event thread instead of running it on the calling thread.
     */
    public void btsConnected(){
    	logger.debug(stringTable[4]);
        registerConnection();
        CoreRegistry.getTime().addTimeListener(new TimeListener());
        handler.setConnection(connection);
        state = 4;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run()
            {
                CoreHelper.updateClock(true);
            }

        }
);
    }

    /**
     * connectionClosed, connectionLost and connectionError only log; none of them changes state or
     * detaches the listener.
     */
    public void connectionClosed(){
    	logger.debug(stringTable[7]);
    }

    public void connectionLost(){
    	logger.debug(stringTable[3]);
    }

    public void connectionError(String s){
    	logger.debug(stringTable[6]);
    }

    /**
     * Always reports enabled.
     */
    public boolean isEnabled(){
        return true;
    }

    private CommSettings connectionConfig;
    private MasterSession handler;
    private Logger logger;
    /**
     * Built from CoreRegistry's time source cast to TimeProvider when the controller is created,
     * so that source must be set up before any controller is constructed.
     */
    private final BtsConnection connection = CoreAssetFactory.createConnection((TimeProvider) CoreRegistry.getTime());
    /**
     * 1 after construction, disconnect or abort; 2 while connecting; 4 once connected.
     */
    private int state;
    private static final String stringTable[];

    // Decodes the obfuscated string constants.
    static {
        String table[] = new String[8];
        String encryptedStrings[] = {"", "", "", "", "", "", "", ""};
        // Each entry is XORed character by character with a key chosen by its position modulo 5
        // and then interned; the log calls read the results by index 0 to 7.
        for(int currentString = 0; currentString < encryptedStrings.length; currentString++) {
            char[] encryptedChars = encryptedStrings[currentString].toCharArray();
            int stringOffset = 0;
            int length = encryptedChars.length;
            do {
                int keyChar;
                switch(stringOffset%5) {
                case 0:
                    keyChar = 55;
                    break;

                case 1:
                    keyChar = 49;
                    break;

                case 2:
                    keyChar = 96;
                    break;

                case 3:
                    keyChar = 91;
                    break;

                default:
                    keyChar = 104;
                    break;
                }
                encryptedChars[stringOffset] = (char)(encryptedChars[stringOffset] ^ keyChar);
                stringOffset = stringOffset+1;
            } while(stringOffset < length);
            table[currentString] = new String(encryptedChars).intern();
        }
        stringTable = table;
    }
}

/*
 * Runs the setup exchange with the BTS for one CoreAssetConfiguration. compute() checks
 * CoreAsset.isBusy(), opens a scenario on the owner's connection and sends a ScenarioMessage
 * carrying 12 and a message type taken from the priority. It then reads one reply that must be an
 * ok ErrorMessage, followed by an AckMessage with the result. compute returns TRUE only for result
 * code 36 and reports other outcomes to the listener itself. finished() waits for the hardware
 * model, calls execute() and calls onSuccess on TRUE.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Package-private; CoreAssetConfiguration.startSetup creates and starts it.
 */
class SetupTask extends BackgroundTask {

    /**
     * Gets onStatus, onError, onAccepted and onSuccess calls from compute and finished.
     */
    private final ConfigListener listener;
    /**
     * The proposed priority passed to startSetup, which compute maps to a message type.
     */
    private final int priority;
    /**
     * Supplies the connection, the object id, the logger and the hardware-model wait.
     */
    private final CoreAssetConfiguration owner;
    /**
     * Three entries: [0] starts the bad-priority exception text, [1] is the busy log line and [2]
     * is the error log in finished.
     */
    private static final String[] lookupStrings;
    
    static{
    	String[] decrypted = new String[3];
    	int stringIndex = 0;
    	String encrypted = "";
    	// Seed -1 reaches the default case, which fills decrypted[0]. Seed 0 fills [1], and seed 1
    	// fills [2] and ends the loop. The character transform works as in CoreAssetConfiguration,
    	// with its own five keys.
    	int seedIndex = -1;
    	OUTER_DECODE: while(true){
    		int seed = seedIndex;
            char[] chars = encrypted.toCharArray();
            int len = chars.length;
            int hashIndex = 0;
            int hashLen = len;
            char[] hashChars = chars;
            boolean checkEnd = (len > 1);
            while(true){
            	if (!checkEnd) {
            		char[] buffer = hashChars;
            		int position = hashIndex;
                    while (true) {
                    	char decryptedChar = buffer[position];
                    	int hashMethod;
                    	switch (hashIndex % 5) {
                    	case 0:
                    		hashMethod = 0x39;
                    		break;
                    	case 1:
                    		hashMethod = 0x77;
                    		break;
                    	case 2:
                    		hashMethod = 0x52;
                    		break;
                    	case 3:
                    		hashMethod = 0x2b;
                    		break;
                    	default:
                    		hashMethod = 0x27;
                    	}
                    	buffer[position] = (char) (decryptedChar ^ hashMethod);
                    	hashIndex++;
                    	if (hashLen != 0) {
                    		break;
                    	}
                    	buffer = hashChars;
                    	position = hashLen;
                    }
                    checkEnd = true;
                    continue;
                }
                if(hashLen <= hashIndex) {
                    String decryptedString = (new String(hashChars)).intern();
                    switch (seed) {
                    case 0:
                    	decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x2;
                        encrypted = "";
                        seedIndex = 0x1;
                        continue OUTER_DECODE;
                    case 1:
                    	decrypted[stringIndex] = decryptedString;
                        break OUTER_DECODE;
                    default:
                    	decrypted[stringIndex] = decryptedString;
                        stringIndex = 0x1;
                        encrypted = "";
                        seedIndex = 0x0;
                        continue OUTER_DECODE;
                    }
                }
                checkEnd = false;
            }
        }
        lookupStrings = decrypted;
    }
    
    SetupTask(   final CoreAssetConfiguration aOwner, 
            final ConfigListener aListener, 
            final int aPriority
    ){
        super();
        this.owner = aOwner;
        this.listener = aListener;
        this.priority = aPriority;
    }
    
    protected Object compute() {
        boolean dis = BaseConfiguration.disabled;

        // A busy CoreAsset ends the task before any scenario is created: status 85 and FALSE.
        if(CoreAsset.isBusy()){
            owner.log3.debug(lookupStrings[1]);
            listener.onStatus( 85 );
            return Boolean.FALSE;
        }
        
        int scenarioId = owner.connection.createScenario();
        int msgType;
        // Priorities 49, 50 and 63 give message types 69, 32 and 70, and any other priority throws
        // IllegalArgumentException. Each case breaks only while disabled is false; when it is
        // true, control falls through to the throw.
        switch(priority){
            case 49:
                msgType = 69; 
                if(!dis) {
                    break;
                }
            case 50:
                msgType = 32;
                if(!dis) {
                    break;
                }
            case 63:
                msgType = 70;
                if(!dis) {
                    break;
                }
            default:
                throw new IllegalArgumentException(lookupStrings[0] + priority);
        }
    
        final ScenarioMessage msg = new ScenarioMessage( 
                scenarioId, 
                owner.getObjectId(),
                12,
                msgType
        );
        owner.connection.sendToBTS( msg );
        BtsMessage resp2 = owner.connection.receiveFromBTS( scenarioId );
        // A first reply that is not an ErrorMessage, null included, goes straight to the cleanup
        // below. An ErrorMessage that is not ok ends with onError and its code, after the scenario
        // is deleted.
        if (resp2 instanceof ErrorMessage) {
            if(!((ErrorMessage)resp2).isOk()) {
                listener.onError(((ErrorMessage) resp2).getErrorCode());
                owner.connection.deleteScenario( scenarioId );
                return Boolean.FALSE;
            }
            // An ok ErrorMessage counts as acceptance, and the result then comes as a second reply
            // on the same scenario.
            listener.onAccepted();
        	resp2 = owner.connection.receiveFromBTS( scenarioId );
            if (resp2 instanceof AckMessage) {
                final int resultCode = ((AckMessage) resp2).getResultCode();
                owner.connection.deleteScenario( scenarioId );
                // The scenario is deleted and the hardware model awaited before the result is
                // checked. Code 36 returns TRUE, and any other code, 62 included, goes to onStatus
                // and returns FALSE.
                owner.awaitHardwareReady();
                if(resultCode == 36) {
                    return Boolean.TRUE;
                }
                if( resultCode == 62 ) {
                    listener.onStatus( resultCode );
                    return Boolean.FALSE;
                }
                listener.onStatus( resultCode );
                return Boolean.FALSE;
            }
        }
        // Cleanup when a reply is missing or of another type. If the last reply is null the status
        // is 87, and for any other reply it is 28.
        owner.connection.deleteScenario( scenarioId );
        owner.awaitHardwareReady();

        if(resp2 == null){
            listener.onStatus( 87 );
            return Boolean.FALSE;
        }

        listener.onStatus( 28 );
        return Boolean.FALSE;
    }

    /**
     * Waits for the hardware model, then reads execute()'s result as a Boolean. Only TRUE calls
     * onSuccess, and FALSE adds no further call here. Any exception, including a failed cast or a
     * null result being unboxed, is logged with lookupStrings[2] and reported as status 30.
     */
    @Override
    protected void finished() {
        try {
            owner.awaitHardwareReady();
            
            final boolean result = (Boolean) this.execute();
    
            if( result ){
                listener.onSuccess();
            }
        } catch( Exception e ) {
            owner.log3.error( lookupStrings[2], e );
            listener.onStatus( 30 );
        }
    }   
    
}

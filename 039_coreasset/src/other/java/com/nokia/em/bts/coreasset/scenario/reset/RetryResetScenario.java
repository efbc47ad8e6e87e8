package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioCallback;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

/**
 * Sends a reset request to the BTS from a background task. A failed reset is
 * retried up to three attempts in total, with a 10 second pause between them.
 */
public class RetryResetScenario implements Scenario {

	ScenarioCallback listener;
	Boolean resetFlag;

	/*package*/ BtsConnection connection;
	boolean started;
	int retryCount=0;
	Logger log = Logger.getLogger(getClass());
	/*package*/ MessageTarget origin = MessageTarget.BTS;

    // Encoded message texts
    private static final String[] TEXTS = {
            decode(""), decode(""), decode("")
    };

    // Reverses the XOR encoding of the texts above
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

	/**
	 * Create a new reset scenario.
	 * <p>
	 * Default origin = BTS. 
	 * @param resetFlag flag sent with the reset request
	 */
	public RetryResetScenario(final BtsConnection connection, final ScenarioCallback listener, final Boolean resetFlag){
		this.listener = listener;
		this.resetFlag = resetFlag;
		this.connection = connection;
		this.started = false;
	    if(CoreAssetFactory.invocationCount != 0)
        {
            boolean varToMatchProperty = ResetScenario.toggle;
            ResetScenario.toggle = !varToMatchProperty;
        }
	}
	
	/**
	 * Create a new reset scenario.
	 */
	public RetryResetScenario(BtsConnection connection, ScenarioCallback listener, Boolean resetFlag, MessageTarget origin) {
		this(connection, listener, resetFlag);
		this.origin = origin;
	}

    @Override
    public void start() {
       
           log.debug(TEXTS[1]+listener);
          
           if (started){
                throw new IllegalStateException(TEXTS[0]);
            }
       
		started = true;
		(new RetryResetTask(this)).start();
	}
	
	@Override
	public boolean cancel() {
		log.debug(TEXTS[2]);

		
		return false;
	}

	
}

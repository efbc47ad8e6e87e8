/*
 * Runs a restart request against a BTS over a BtsConnection on a worker thread and reports the
 * outcome through RestartCallbacks. start() creates a RestartWorker around this instance and
 * starts it. execute() reports start, takes a scenario id from the connection, sends a
 * CreateScenarioMessage2 and waits for one reply, then maps that reply to callbacks. The static
 * passThrough flag is shared by every instance and changes both the message sent and which
 * outcomes end the run early.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileTransferResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

public class RemoteRestartScenario implements Scenario {
	
	private static final String LABEL = decode("");

	private static final String STR0[] = {decode(""), decode(""), decode("")};
	
	/**
	 * Callback to notify outside world about failure or success. 
	 */
	private RestartCallbacks callbacks;
	
	/**
	 * Flag telling whether this scenario has already been started 
	 */
	boolean started;
	
	/**
	 * Communication channel between Master and BTS
	 */
	BtsConnection connection;	

	private ScenarioThread worker;
	
	/**
	 * Static and public, so any code can flip it for all instances at once; execute reads it only
	 * once, at its beginning.
	 */
	public static boolean passThrough;
		
	public RemoteRestartScenario(final BtsConnection c, final RestartCallbacks b)
	{
		this.connection = c;
		this.callbacks = b;
	}
	
	private int scenarioId;
    
    /**
     * Optional argument sent with the create scenario message.
     */
    private String argument = "";
        
    private CreateScenarioMessage2 request;

	public RemoteRestartScenario(final BtsConnection c, final RestartCallbacks b, final String argument) {
		this(c, b);
		this.argument = argument;
	}

  
    @Override
    public void start() {
    	// re-entrance
        if(started) {
            // Nothing in this class resets started, so a second start() on the same instance
            // always throws.
            throw new IllegalStateException(STR0[2]);
        }
        started = true;
        
		worker = new RestartWorker(this);
		worker.start();
    }

    
    /**
     * Stops this scenario.
     */
    @Override
    public boolean stop() {
		// Returns true without touching the worker or the connection.
		return true;
    }
    
    /**
     * Executes this scenario.
     * 
     * @return always true
     */
    protected Object execute() {
    	
		boolean stop = RemoteRestartScenario.passThrough;
		
        callbacks.onStarted();

		// This local shadows the scenarioId field, so the field is filled through the setter.
		int scenarioId = connection.createScenario();
		setScenarioId(scenarioId);

        // construct the message and transmit it
		
		if(null==argument || argument.isEmpty()) {
			// A null or empty argument selects the first message form, which carries no argument.
			request = new CreateScenarioMessage2(getScenarioId(), STR0[0]);
		} else {
			request = new CreateScenarioMessage2(getScenarioId(), STR0[1], argument);
			if(stop) {
				// With passThrough set, the argument form built above is replaced, so the argument
				// is never sent.
				request = new CreateScenarioMessage2(getScenarioId(), STR0[0]);
			}
		}
		
		connection.sendToBTS(request);
  
		// ------------------------------------------------------------
		//
		// All is done; wait for a response or a time out
		//
		// ------------------------------------------------------------
		BtsMessage response = connection.receiveFromBTS(getScenarioId(), 150000L);
		
		// A null or unexpected reply skips both type checks and goes on to the connection check.
		if(response instanceof FileTransferResponse) {
			FileTransferResponse fileResponse = (FileTransferResponse) response;
			
			// Only codes 34 and 103 trigger a callback; any other code returns true with no
			// callback unless passThrough is set.
			if(fileResponse.getResultCode() == 34) 
				callbacks.onFinished(); // report
            
			if(fileResponse.getResultCode() == 103)
				callbacks.onError(0);
                
			// With passThrough set, a code 34 reply calls onFinished here, may call onError(2)
			// below, and then calls onFinished again.
			if(!stop) {
				return true;
			}
		}
		
		if (response instanceof ErrorMessage2) {
			// report BTS error
			callbacks.onError(1);
			if(!stop) {
				return true;
			}
		}
		// Reached on no or unrecognised reply, or under passThrough.
		if( connection.isBTSConnected() ) {
			// no valid response while still connected
			callbacks.onError(2);
			if(!stop) {
				return true;
			}
		}
		callbacks.onFinished(); // report
		// execute returns true on every path.
		return true;
    }
    
    public boolean isStarted() {
        return started;
    }

    public ScenarioThread getWorker() {
        return worker;
    }
    
    public int getScenarioId() {
        return scenarioId;
    }
    
    public void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    public CreateScenarioMessage2 getRequest() {
    	return request;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys picked by its position modulo 5, and the result
        // is interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 112;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 72;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 23;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}

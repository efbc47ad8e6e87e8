/*
 * Receives the ResetScenario callbacks for one execute call, writes failures into the shared
 * OperationResult and wakes the thread blocked in execute by clearing the owner's running flag and
 * notifying on its own monitor. The timeout, error and handled-cancel paths also clear the owner's
 * reconnect flag, so execute skips the reconnect phase.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;

 class ResetSingleListener implements ScenarioListener {
  final ResetSingle owner;
	
	/**
	 * Same object that execute returns; values set here are visible to execute once its wait
	 * returns, because the notify that follows them is done under this monitor.
	 */
	private final OperationResult result;
	
	ResetSingleListener(ResetSingle resetsingle, OperationResult operationResult){
		result = operationResult;
		owner = resetsingle;
	}
	
	public void onDone(){
		
		AppLogger.logDebug((new StringBuilder(callbackStrings[2]).append(owner.btsName)).toString());
		
		synchronized(this){
			owner.running = false;
			notify();
		}
	}
	
	/**
	 * Code 69 is written before execute is woken, so execute finds running cleared and does not
	 * add code 8.
	 */
	public void onTimeout(int waitingStep) {

		AppLogger.logError((new StringBuilder(callbackStrings[0]).append(owner.btsName)).toString());    		
		result.setSuccess(false);
		result.setErrorCode(69);
		owner.reconnect = false;
		
		synchronized(this){
			owner.running = false;
			notify();
		}
    }	    	        
	
    public void onError(int errorCode) {
    	
    	AppLogger.logError((new StringBuilder(callbackStrings[0]).append(owner.btsName)).toString());    		
		result.setSuccess(false);
		result.setErrorCode(69);
		owner.reconnect = false;
		
		synchronized(this){
			owner.running = false;
			notify();
		}    	        	    	        	
    }
  
    /**
     * Only cancel reason 53 wakes execute; any other reason is ignored, which leaves execute to
     * wait out its timeout and report code 8.
     */
    public void onCancel(int iReason) {
    	if (iReason == 53){
    		AppLogger.logDebug((new StringBuilder(callbackStrings[1]).append(owner.btsName)).toString());    		    	    		
    		    	    		
    		owner.reconnect = false;
    		
    		synchronized(this){
				owner.running = false;
				notify();
			}
    	}
		    	        	
    }
    
    /**
     * Built once at class load like the owner's table; the callbacks use indices 0 to 2.
     */
    private static final String[] callbackStrings;
    
    static  {
    	String[] encoded = { "", "", "" };
    	String[] decoded = new String[encoded.length];
    	for (int i = 0; i < encoded.length; i++) {
    		char[] chars = encoded[i].toCharArray();
    		// XOR every character with a five-element rolling key
    		for (int j = 0; j < chars.length; j++) {
    			int key;
    			switch(j % 5)
    			{
    			case 0:
    				key = 13;
    				break;

    			case 1:
    				key = 114;
    				break;

    			case 2:
    				key = 115;
    				break;

    			case 3:
    				key = 14;
    				break;

    			default:
    				key = 117;
    				break;
    			}
    			chars[j] = (char) (chars[j] ^ key);
    		}
    		decoded[i] = (new String(chars)).intern();
    	}
    	callbackStrings = decoded;
    }
}

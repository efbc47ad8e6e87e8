/*
 * Resets or tilts a single BTS, or only queries its state, and reports the outcome in an
 * OperationResult. execute connects by itself when no connection state is passed, and then
 * disconnects before returning; otherwise it leaves the caller's connection open. Reset and tilt
 * run as a ResetScenario whose ResetSingleListener clears the shared running flag and notifies.
 * With the reconnect option, a ResetSingleDisconnectListener then signals the connection drop,
 * after which execute sleeps, reconnects and hands the new connection to the caller's state.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLogger;
import com.nokia.em.bts.coreasset.application.util.AssetInfo;
import com.nokia.em.bts.coreasset.application.util.ConnectionState;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.ResetScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ParameterMap;

import java.util.Map;

public class ResetSingle extends ToolBase {
	
	/**
	 * Cleared by the listeners when their event arrives; execute reads it after each wait to tell
	 * a signal from a timeout.
	 */
	boolean running = true;
	/**
	 * Read from the parameters in execute; the scenario listener clears it on timeout, error or a
	 * handled cancel, so no reconnect is tried after a failed reset.
	 */
	boolean reconnect = false;
	
	String btsName;
	
	/**
	 * Table filled once at class load; execute picks parameter names and log prefixes from it by
	 * index.
	 */
	private static final String[] resetStrings;
	
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			// XOR every character with a five-element rolling key
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 11;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		resetStrings = decoded;
	}
	
	@Override	
	public OperationResult execute(ConnectionState connectionParameters, AssetInfo aInfo, ParameterMap params){
		
		// the caller's connection state, updated after a reconnect
		ConnectionState parameters = connectionParameters;
		
		readParameters(params);
		
		this.btsName = aInfo.getName();
		
		String location = aInfo.getLocation();
		String dsp = aInfo.getDescription();
		
		Map<String, String> extraParams = this.getExtraParameters(params);
		
		boolean waitDown = params.getBoolean(resetStrings[9]);
		boolean tilt = params.getBoolean(resetStrings[11]);
		
		reconnect = params.getBoolean(resetStrings[14]);
		// No-master mode is on if the flag parameter is set, or else if the string parameter
		// matches the table entry, ignoring case.
		boolean noMaster = params.getBoolean(resetStrings[17]) ? true : resetStrings[15].equalsIgnoreCase(params.getString(resetStrings[10]));
		
		boolean disconnect = false;
		
		// With no caller state, connect here and mark the connection as owned, so it is closed
		// before returning.
		if (connectionParameters == null){
			connectionParameters = connect(btsName, location, dsp, extraParams);
			disconnect = true;
		}
		
		
		OperationResult result = new OperationResult();
		
		if(connectionParameters.isLogged()){
			
			BtsConnection btsConnection = connectionParameters.getConnection();
			BtsConfiguration config = connectionParameters.getSettings();
			if (config == null)
				config = readConfiguration(btsConnection);
			
			result.setBtsInfo(this.getBtsInfo(config));
			result.setToken(connectionParameters.getToken());
			
			// The configuration is still null after reading it from the BTS, so fail with code 70
			// and close only a connection opened here.
			if (config == null){
				AppLogger.logError(new StringBuilder(resetStrings[6]).append(btsName).toString());    		
	    		result.setSuccess(false);
	    		result.setErrorCode(70);
	    		if (disconnect)
	    			btsConnection.disconnect();
	    		return result;
			}
			
			// The first queryState call must succeed before the second is sent; any failure or
			// exception gives code 69.
			if (waitDown && !tilt){
				
				// Only query the BTS state, no reset is done in this mode
				try {
					int radioModuleNumber = config.getRadioModuleNumber();
					
					if (!queryState(true, btsConnection, radioModuleNumber)){
						
						AppLogger.logError(new StringBuilder(resetStrings[2]).append(btsName).toString());    		
			    		result.setSuccess(false);
			    		result.setErrorCode(69);
					} else {
						AppLogger.logDebug(new StringBuilder(resetStrings[4]).append(btsName).toString());
						
						if (!queryState(false, btsConnection, radioModuleNumber)){
							
							AppLogger.logError(new StringBuilder(resetStrings[7]).append(btsName).toString());    		
				    		result.setSuccess(false);
				    		result.setErrorCode(69);
						} else
							AppLogger.logDebug(new StringBuilder(resetStrings[8]).append(btsName).toString());
					}
				} catch (Exception e) {
					AppLogger.logError(new StringBuilder(resetStrings[5]).append(btsName).toString());    		
		    		result.setSuccess(false);
		    		result.setErrorCode(69);
				}
				
			} else {
	    		ResetSingleListener callback = new ResetSingleListener(this, result);
	    		
	    		// Holding the callback's monitor while starting the scenario means a listener on
	    		// another thread cannot notify until wait releases it, so an early completion is
	    		// not lost.
	    		synchronized(callback){
	    		
		    		try {
		    			if (tilt){
		    				new ResetScenario(btsConnection).tilt(callback, noMaster).start();
		    			} else
		    				new ResetScenario(btsConnection).reset(callback, noMaster).start();
		    			
		    			callback.wait(timeout);
		    			
		    			// running still true means no listener fired within timeout, so the reset
		    			// is reported as failed with code 8.
		    			if (running){
		    			
		    				AppLogger.logError(new StringBuilder(resetStrings[19]).append(btsName).toString());    		
				    		result.setSuccess(false);
				    		result.setErrorCode(8);
		    			}
		    		    
		    		} catch (Exception ignore) {}
	    		}
	    		
	    		// Reconnect only when a listener signalled and no failure path cleared reconnect.
	    		if (!running && reconnect) {
	    			
	    			// Reset done, now wait for the connection to drop
	    			ConnectionInfoListener mListener = new ResetSingleDisconnectListener(this);
		    		
	    			connectionParameters.getConnection().addConnectionInfoListener(mListener);
	    			
	    			// wait up to 5 minutes for the disconnect
	    			running = true;
	    			
	    			AppLogger.logDebug(new StringBuilder(resetStrings[13]).append(btsName).toString());
	    			
	    			synchronized(mListener){
	    				try {
	    					mListener.wait(300000L);
	    				} catch (Exception ignore){}
	    			}
	    			
	    			connectionParameters.getConnection().removeConnectionInfoListener(mListener);
	    			
	    			
	    			// running is false only if the disconnect listener fired within the five
	    			// minutes; otherwise the result gets code 8.
	    			if (!running){
	    			// Reset done, now reconnect
	    			AppLogger.logDebug(new StringBuilder(resetStrings[0]).append(btsName).toString());
	    			AppLogger.logDebug(new StringBuilder(resetStrings[16]).append(btsName).append(resetStrings[1]).toString());
	    			
	    			// Fixed three-minute pause (180000 ms) before the first connect attempt.
	    			try {Thread.sleep(180000L);} catch (Exception ignore) {}
	    			
	    			int tries = 0;
	    			boolean ok = false;
	    			// tries++ < 4 is checked after each failed attempt: it passes for tries 0 to 3
	    			// and fails at 4, so at most five connects run back to back with no delay.
	    			do {
	    			
	    				connectionParameters = connect(btsName, location, dsp, extraParams);
			    	
	    				ok = connectionParameters.isLogged();
	    				
	    			} while (!ok && tries++ < 4);
	    			
	    			if (connectionParameters.isLogged())
	    				AppLogger.logDebug(new StringBuilder(resetStrings[3]).append(btsName).toString());
	    			else {
	    				AppLogger.logDebug(new StringBuilder(resetStrings[12]).append(btsName).toString());
	    			}
	    			
	    			// parameters still holds the caller's original state, so that object receives
	    			// the new connection; with a null caller state there is nothing to update.
	    			if (parameters != null)
	    				parameters.setConnection(connectionParameters.getConnection());  
	    			
	    			} else {
	    				AppLogger.logError(new StringBuilder(resetStrings[18]).append(btsName).toString());    		
				    	result.setSuccess(false);
				    	result.setErrorCode(8);
	    			}
	    			
	    		}
	    			
			}
			
			// A connection opened here is closed, and after a reconnect that is the new
			// connection.
			if (!disconnect)
				return result;
			else
			connectionParameters.getConnection().disconnect();
			
		} else	// ! connectionParameters.isLogged() 
			completeResult(result, connectionParameters);
		
		return result;
	}	
	
	/**
	 * Sends one request for the given radio module and returns true only when the BTS acknowledges
	 * it and then either reports status 0x24 or sends nothing more within timeout; query selects
	 * between the two request kinds. A missing or NACK first reply, any other status, or a second
	 * message of another type gives false, and the scenario is deleted on every path.
	 */
	private boolean queryState(boolean query, BtsConnection btsConnection, int radioModuleNumber){
		
		int scenarioId = btsConnection.createScenario();	
				
		final RequestMessage bts_request = new RequestMessage(scenarioId, radioModuleNumber, 7, query ? 12 : 13);
      		        			
		btsConnection.sendToBTS(bts_request);					   		
	        			
		// Expect: ACK or NACK
		BtsMessage response = btsConnection.receiveFromBTS(scenarioId, timeout);        			
					
		if (response instanceof AckMessage) {					
						        			
			if (((AckMessage) response).isAck() == false) {
				
				btsConnection.deleteScenario(scenarioId);
				return false;						        											
			 		        			
			} else {						        					        			
			
				// wait for the status message
				response = btsConnection.receiveFromBTS(scenarioId, timeout);
				
				btsConnection.deleteScenario(scenarioId);
                
                if (response instanceof StatusMessage){										                	
                			
                	if (((StatusMessage)response).getStatus() == 0x24)
						return true;
					else
						// error message
						return false;
										
				} else if (response == null) {
					
					// No second message within timeout counts as success.
					return true;
				}
			} 
		} 
		
		btsConnection.deleteScenario(scenarioId);
		
		return false;
	}
	
}

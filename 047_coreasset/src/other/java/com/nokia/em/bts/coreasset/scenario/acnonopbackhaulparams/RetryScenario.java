package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * Scenario for receiving backhaul configuration parameters. When retries are enabled, the request is sent again
 * a limited number of times while the BTS answers with an error message.
 *
 */
public class RetryScenario implements Scenario {

     private static final int MAX_RETRIES = 3;

     int scenarioId;
     BtsConnection connection;
     private Logger logger = Logger.getLogger(this.getClass());
     private ScenarioListener listener;
     boolean started = false;
     private boolean retryEnabled;
     private long retryDelayMillis = 10000; //Sets default 10s delay for retries.
     private int attempts;

     private static final String[] messages;

     static {
          String[] decoded = new String[5];
          String[] target = decoded;
          int index = 0;
          String encoded = "";
          int state = -1;
          outer: while (true) {
               int current = state;
               char[] chars = encoded.toCharArray();
               int length = chars.length;
               int pos = 0;
               int end = length;
               char[] buffer = chars;
               int phase;
               if (length <= 1) {
                    phase = 0;
               } else {
                    phase = 1;
               }
               while (true) {
                    if (phase == 0) {
                         char[] work = buffer;
                         int slot = pos;
                         while (true) {
                              char ch = work[slot];
                              int key;
                              switch (pos % 5) {
                                   case 0:
                                        key = 56;
                                        break;
                                   case 1:
                                        key = 32;
                                        break;
                                   case 2:
                                        key = 80;
                                        break;
                                   case 3:
                                        key = 96;
                                        break;
                                   default:
                                        key = 123;
                                        break;
                              }
                              work[slot] = (char) (ch ^ key);
                              pos++;
                              if ((end = end) != 0) {
                                   break;
                              }
                              work = buffer;
                              slot = end;
                         }
                         phase = 1;
                         continue;
                    }
                    if ((end = end) <= pos) {
                         String value = new String(buffer).intern();
                         int slot = end;
                         switch (current) {
                              case 0:
                                   target[index] = value;
                                   target = decoded;
                                   index = 2;
                                   encoded = "";
                                   state = 1;
                                   continue outer;
                              case 1:
                                   target[index] = value;
                                   target = decoded;
                                   index = 3;
                                   encoded = "";
                                   state = 2;
                                   continue outer;
                              case 2:
                                   target[index] = value;
                                   target = decoded;
                                   index = 4;
                                   encoded = "";
                                   state = 3;
                                   continue outer;
                              case 3:
                                   target[index] = value;
                                   messages = decoded;
                                   break outer;
                              default:
                                   target[index] = value;
                                   target = decoded;
                                   index = 1;
                                   encoded = "";
                                   state = 0;
                                   continue outer;
                         }
                    }
                    phase = 0;
               }
          }
     }

     /**
      * Construct new scenario with connection to BTS and listener for responses.
      * @param connection BTS connection
      * @param listener Listener for scenario responses
      * @param retryEnabled enable or disable retries
      */
     public RetryScenario(BtsConnection connection, ScenarioListener listener, boolean retryEnabled) {
          int guard = BackhaulParams.loopGuard;
          this.connection = connection;
          this.listener = listener;
          this.retryEnabled = retryEnabled;
          if (guard != 0) {
               int count = CoreAssetState.guardCount;
               count++;
               CoreAssetState.guardCount = count;
          }
     }

     @Override
     public void start() {
          if (started) {
               throw new IllegalStateException(messages[4]);
          }
          started = true;
          createWorker().start();
     }

     /**
      * Creates worker thread for the scenario.
      * @return new worker thread to run scenario as own thread.
      */
     private ScenarioThread createWorker() {
          return new RetryWorker(this);
     }

     /**
      * Actual execution of the scenario.
      * @see #start()
      */
     protected void execute() {
    	  if(CoreAssetState.isLocked()) {
        	  listener.onReceiveFailed(85);
        	  logger.error(messages[3]);
        	  return;
          }
    	scenarioId = connection.createScenario();
		RequestParamsMessage request = new RequestParamsMessage(scenarioId);
		Message response = null;
    	attempts = 0;
		do {
			try {
				connection.sendToBTS(request);
		        response = connection.receiveFromBTS(scenarioId, 60000L);

		        if (retryEnabled) {
		        	if (isErrorResponse(response)) {
		        		Thread.sleep(retryDelayMillis);    // Sleep and retry
		        	}
		        }
		      } catch (InterruptedException ex) {
				logger.error(messages[2], ex);
		      }
		} while (shouldRetry(response));
        
        handleResponse(response);
     }
     
     /**
      * Check if scenario should be retried. Check if incoming message was an error response, we are configured to retry on errors and
      * there are attempts left.
      * @param response received message
      * @return true if the request should be sent again
      */
     private boolean shouldRetry(Message response) {
    		boolean retry = retryEnabled && isErrorResponse(response) && attempts < MAX_RETRIES;
 			attempts++;
 			return retry;
     }
     
     /**
      * Check if incoming message is an error message.
      * @param response message to check
      * @return true if message was error response
      */
     private boolean isErrorResponse(Message response) {
    	 return (response instanceof ErrorMessage);
     }

     /**
      * When a response is received, this will be called.
      * @param response response message returned from BTS as response.
      */
     private void handleResponse(Message response) {
          int guard = BackhaulParams.loopGuard;
          if (response instanceof ErrorMessage) {
        	listener.onReceiveFailed(68);
			logger.error(messages[1]);
			if (guard == 0) {
				return;
			}
    		}
    		if (response instanceof ParamsResponse) {
    			ParamsResponse paramsResponse = (ParamsResponse)response;
    			BackhaulParams backhaulParams = new BackhaulParams(paramsResponse.getNode());
    			listener.onParamsReceived(backhaulParams);
    			if (guard == 0) {
    				return;
    			}
    		}
    		listener.onReceiveFailed(28);
    		logger.error(messages[0]);
     }


     @Override
     public boolean isDone() {
          return true;
     }

     /**
      * Set delay in milliseconds between retries. Default is 10000 (10 seconds).
      * @param delay wanted delay in milliseconds
      */
     protected void setRetryDelay(long delay) {
    	 retryDelayMillis = delay;
     }
}

/*
 * Sends one set of backhaul parameters to the BTS and reports the result to a listener. start
 * allows only one run per instance and hands the work to a SetupWorker thread. execute stops early
 * with code 85 while CoreAssetState is locked. Otherwise it creates a scenario id, sends a
 * SetParamsMessage, waits up to 60000 ms for the reply and passes it to handleResponse. The static
 * BackhaulParams.loopGuard is shared with other classes: the constructor can raise it, and when it
 * is non-zero, handleResponse runs every later check instead of returning after the first match.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * Sends parameters to BTS and waits for appropiate response.
 *
 */
public class SetupScenario implements Scenario {

     /**
      * Set in execute from connection.createScenario. The outgoing message is tagged with it, and
      * the reply is selected by it.
      */
     int scenarioId;
     BtsConnection connection;
     private Logger logger = Logger.getLogger(this.getClass());
     private ScenarioListener listener;
     /**
      * Set by the first start call, so a second call on the same instance throws.
      */
     boolean started = false;
     private BackhaulParams params;

     /**
      * Five log and exception texts, used by execute (index 0), start (1) and handleResponse (2 to
      * 4). The static block fills them the same way SetParamsMessage fills its table, with its own
      * key cycle and states -1 to 3.
      */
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
                              // For example, position 3 gives 3 % 5 = 3, so key 63 is used.
                              switch (pos % 5) {
                                   case 0:
                                        key = 2;
                                        break;
                                   case 1:
                                        key = 117;
                                        break;
                                   case 2:
                                        key = 43;
                                        break;
                                   case 3:
                                        key = 63;
                                        break;
                                   default:
                                        key = 15;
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
      * Construct new setup scenario.
      * @param connection BTS connection for sending parameters.
      * @param listener Listener for scenario response information.
      * @param params backhaul configuration parameters to send for BTS.
      */
     public SetupScenario(BtsConnection connection, ScenarioListener listener, BackhaulParams params) {
          // loopGuard is read before the check, so the value written back is that snapshot plus
          // one. The read and the write are two separate steps.
          int guard = BackhaulParams.loopGuard;
          this.connection = connection;
          this.listener = listener;
          this.params = params;
          // A non-zero CoreAssetState.guardCount raises the shared loopGuard. This affects every
          // BackhaulParams loop and every later handleResponse call, not only this instance.
          if (CoreAssetState.guardCount != 0) {
               guard++;
               BackhaulParams.loopGuard = guard;
          }
     }

     @Override
     public void start() {
          if (started) {
               throw new IllegalStateException(messages[1]);
          }
          started = true;
          // The worker runs on its own thread, so start returns without waiting for the BTS reply.
          createWorker().start();
     }

     /**
      * Creates worker thread for the scenario.
      * @return new worker thread to send parameters as own thread.
      */
     private ScenarioThread createWorker() {
          return new SetupWorker(this);
     }

     /**
      * Actual execution of the scenario.
      * @see #start()
      */
     protected void execute() {
          // While locked, nothing is sent and no scenario id is created. The listener gets code
          // 85.
          if(CoreAssetState.isLocked()) {
        	  listener.onSendFailed(85);
        	  logger.error(messages[0]);
        	  return;
          }
          // The id must exist before the message is built, because the message and the receive
          // call must use the same id.
          scenarioId = connection.createScenario();

          SetParamsMessage setParamsMessage = new SetParamsMessage(scenarioId, params);
          connection.sendToBTS(setParamsMessage);
          Message response = null;
          // Sending happens before the wait starts. The wait is bounded at 60000 ms.
          response = connection.receiveFromBTS(scenarioId, 60000L);
          handleResponse(response);
     }

     /**
      * When a response is received, this will be called.
      * @param response response message returned from BTS as response.
      */
     private void handleResponse(Message response) {
          // A single snapshot is taken, so every branch below sees the same guard value even if
          // another constructor raises the flag meanwhile.
          int guard = BackhaulParams.loopGuard;
          // An error message is reported as code 68. With guard 0, nothing else is reported.
          if (response instanceof ErrorMessage) {
            	listener.onSendFailed(68);
    			logger.error(messages[2]);
    			if (guard == 0) {
    				return;
    			}
    		}
    		if (response instanceof ErrorResponse) {
    			ErrorResponse errorResponse = (ErrorResponse)response;
    			boolean handled = false;
    			// A retryable error response counts as success, and the listener gets back the
    			// parameters that were sent.
    			if (errorResponse.isRetryable()) {
    				listener.onParamsSent(params);
    				// handled is true only when guard is 0. With a non-zero guard, a retryable
    				// error triggers onParamsSent and then also onSendFailed with the response's
    				// own code.
    				handled = guard == 0;
    			}
    			if (!handled) {
    				listener.onSendFailed(errorResponse.getErrorCode());
    				logger.error(messages[4] + errorResponse.getErrorText());
    			}
    			if (guard == 0) {
    				return;
    			}
    		}
    		// Fallback code 28 for a null response or any other type. With a non-zero guard it is
    		// also reached after the branches above; for example, an ErrorMessage then reports 68
    		// and then 28.
    		listener.onSendFailed(28);
    		logger.error(messages[3]);
     }


     @Override
     public boolean isDone() {
          // Returns true whether or not start has run or the reply has arrived.
          return true;
     }

}

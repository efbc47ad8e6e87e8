/*
 * Runs one VSWR monitoring session against a BTS as an asynchronous task. runTask checks the
 * snapshot state, creates a scenario on the connection, sends a start request and waits for its
 * acknowledgement, then loops over the messages that arrive for that scenario. The MonitorListener
 * gets each result and each start, stop and failure event. cancel sends a stop request and arms
 * the watchdog, which the loop stops when the stop response arrives; if the watchdog fires first,
 * TimeoutListener reports the failure. The running flag is shared between threads through
 * synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.BTSFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest3;
import com.nokia.em.bts.coreasset.message.ScenarioResultResponse;
import com.nokia.em.bts.coreasset.message.StatusMessage2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorTask extends AsyncTask {
	/**
	 * Id returned by connection.createScenario; it is used to address every request, every receive
	 * and the final deleteScenario.
	 */
	private int scenarioId;
	private List<Integer> antennaIds;
	private int pathIndex;
	private MonitorListener listener;
	private BtsConnection connection;
	private Logger logger;
	private boolean running;
	private Watchdog watchdog;
	private BtsMessage.MessageSource messageOptions;
	/**
	 * Log texts filled once by the static block and picked by index in awaitStartAck and
	 * monitorLoop.
	 */
	private static final String[] MESSAGES;

	static {
  
      String[] messages = new String[11];
      
      String encoded = "";
      
      int i = 0, s = -1;
      int k, j, len;
      char[] obfusKey;
      char c;
      // Each pass decodes the current encoded text, stores it in slot i, then loads the next text;
      // the state s moves from -1 up to 9, filling slots 0 to 10 in order before the labelled
      // break.
      decoding: do {
         obfusKey = encoded.toCharArray();
         len = obfusKey.length;
         j = 0;

         // each character is XOR-ed with a key that repeats every five characters
         do {
            c = obfusKey[j];
            switch(j % 5) {
            case 0:
               k = 43;
               break;
            case 1:
               k = 8;
               break;
            case 2:
               k = 59;
               break;
            case 3:
               k = 11;
               break;
            default:
               k = 12;
               break;
            }

            obfusKey[j] = (char) (c ^ k);
            ++j;
         } while (j < len);

         String decoded = (new String(obfusKey)).intern();
	  
         // The starting value -1 of s takes the default branch, so slot 0 is filled first and
         // every later case advances i and s by one.
         switch (s)
         {
             default:
               messages[i] = decoded;
               i = 1;
               encoded = "";
               s = 0;
               break;
            case 0:
               messages[i] = decoded;
               i = 2;
               encoded = "";
               s = 1;
               break;
            case 1:
               messages[i] = decoded;
               i = 3;
               encoded = "";
               s = 2;
               break;
            case 2:
               messages[i] = decoded;
               i = 4;
               encoded = "";
               s = 3;
               break;
            case 3:
               messages[i] = decoded;
               i = 5;
               encoded = "";
               s = 4;
               break;
            case 4:
               messages[i] = decoded;
               i = 6;
               encoded = "";
               s = 5;
               break;
            case 5:
               messages[i] = decoded;
               i = 7;
               encoded = "";
               s = 6;
               break;
            case 6:
               messages[i] = decoded;
               i = 8;
               encoded = "";
               s = 7;
               break;
            case 7:
               messages[i] = decoded;
               i = 9;
               encoded = "";
               s = 8;
               break;
            case 8:
               messages[i] = decoded;
               i = 10;
               encoded = "";
               s = 9;
               break;
            case 9:
               messages[i] = decoded;
               break decoding;
        }
      } while(true);
      MESSAGES = messages;
	}

	/**
	 * When Watchdog.flag is set, construction toggles the static BTSFactory.enabled.
	 */
	protected VswrMonitorTask(BtsConnection connection, List<Integer> antennaIds, int pathIndex,
			MonitorListener listener, BtsMessage.MessageSource messageOptions) {
		super();
		boolean flag = Watchdog.flag;
		this.connection = connection;
		this.antennaIds = antennaIds;
		this.pathIndex = pathIndex;
		this.listener = listener;
		this.messageOptions = messageOptions;
		this.logger = Logger.getLogger(this.getClass());
		this.watchdog = new Watchdog(new VswrMonitorTask.TimeoutListener());
		if (flag) {
			BTSFactory.enabled = !BTSFactory.enabled;
		}

	}

	/**
	 * Returns false without marking the task running when a snapshot is active; otherwise marks it
	 * running, creates the scenario, and returns false if start is refused or true once the
	 * monitor loop ends.
	 */
	protected Object runTask() throws Exception {
		try {
			if (this.isBusy()) {
				return Boolean.valueOf(false);
			}
		} catch (Exception e) {
			throw e;
		}

		try {
			this.setRunning(true);
			this.createScenario();
			if (!this.awaitStartAck()) {
				return Boolean.valueOf(false);
			}
		} catch (Exception e) {
			throw e;
		}

		this.monitorLoop();
		return Boolean.valueOf(true);
	}

	/**
	 * Clears the running flag and deletes the scenario by its stored id.
	 */
	@Override
	protected void cleanup() {
		this.setRunning(false);
		this.connection.deleteScenario(this.scenarioId);
	}

	/**
	 * Has no effect unless the task is running; the stop request reuses the start request's
	 * antenna list with the start flag set to false, and the armed watchdog bounds the wait for
	 * the reply.
	 */
	public void cancel() {
		if (this.isRunning()) {
			ScenarioRequest3 request = new ScenarioRequest3(this.scenarioId,
					this.antennaIds, false, this.messageOptions);
			this.connection.sendToBTS(request);
			this.watchdog.start();
		}

	}

	/**
	 * Synchronized because start and cancel read the flag from other threads while runTask sets
	 * it.
	 */
	private synchronized void setRunning(boolean running) {
		this.running = running;
	}

	public synchronized boolean isRunning() {
		return this.running;
	}

	/**
	 * Reports code 85 to the listener when snapshot mode is on, so the caller sees why start did
	 * nothing.
	 */
	private boolean isBusy() {
		if (BTSFactory.isSnapshotEnabled()) {
			this.listener.startFailed(85);
			return true;
		} else {
			return false;
		}
	}

	private void createScenario() {
		this.scenarioId = this.connection.createScenario();
	}

	/**
	 * Sends the start request and waits up to 60000 ms, that is 60 seconds, for a reply; each
	 * outcome reports to the listener exactly once with started or a startFailed code.
	 */
	private boolean awaitStartAck() {
		boolean flag = Watchdog.flag;
		ScenarioRequest3 request;
		// A negative pathIndex, such as the -1 passed by the shorter scenario constructor, leaves
		// the path index out of the request.
		if (this.pathIndex >= 0) {
			request = new ScenarioRequest3(this.scenarioId, this.antennaIds, true,
					this.pathIndex, this.messageOptions);
			if (flag) {
				request = new ScenarioRequest3(this.scenarioId, this.antennaIds,
						true, this.messageOptions);
			}
		} else {
			request = new ScenarioRequest3(this.scenarioId, this.antennaIds, true,
					this.messageOptions);
		}

		this.connection.sendToBTS(request);
		BtsMessage response = this.connection.receiveFromBTS(this.scenarioId,
				60000L);
		// A failure message is checked before the type tests, so a failing reply of any type gives
		// code 117.
		if (response != null && response.isFailure()) {
			this.logger.error(MESSAGES[8]);
			this.listener.startFailed(117);
			return false;
		} else if (response instanceof ScenarioResultResponse) {
			if (!((ScenarioResultResponse) response).isSuccessful()) {
				this.logger.error(MESSAGES[7]);
				this.listener.startFailed(40);
				return false;
			}

			if (!flag) {
				this.listener.started();
				return true;
			}
		}

		// With the flag clear, this is reached only when the reply is not a
		// ScenarioResultResponse.
		if ((Object) response instanceof ErrorResponse) {
			ErrorResponse errorResponse = (ErrorResponse) (Object) response;
			if (!errorResponse.isSuccessful()) {
				this.logger.error(MESSAGES[9] + errorResponse.getErrorCode());
				this.listener.startFailed(errorResponse.getErrorCode());
				return false;
			}

			if (!flag) {
				this.listener.started();
				return true;
			}
		}

		// A null reply, meaning nothing arrived within the timeout, matches no type and lands in
		// the last branch with code 28.
		if ((Object) response instanceof ErrorMessage) {
			this.logger.error(MESSAGES[10]);
			this.listener.startFailed(68);
			return false;
		} else {
			this.logger.error(MESSAGES[6]);
			this.listener.startFailed(28);
			return false;
		}
	}

	/**
	 * With Watchdog.flag clear, status results and unexpected messages keep the loop going, a
	 * successful stop response or a null message ends it, and failures reported to stopFailed do
	 * not end it.
	 */
	private void monitorLoop() {
		boolean flag = Watchdog.flag;

		while (true) {
			BtsMessage message = this.connection.receiveFromBTS(this.scenarioId);
			handled: {
				if (message != null && message.isFailure()) {
					this.watchdog.stop();
					this.logger.error(MESSAGES[1]);
					this.listener.stopFailed(117);
					if (!flag) {
						break handled;
					}
				}

				if (message instanceof StatusMessage2) {
					StatusMessage2 status = (StatusMessage2) message;
					this.listener.vswrReceived(status.getResult());
					if (!flag) {
						break handled;
					}
				}

				// A stop response with a failing code goes to stopFailed and the loop keeps
				// waiting; a successful one reports stopped and returns.
				if ((Object) message instanceof ErrorResponse) {
					// a response that arrives without a pending stop request is ignored
					if (!this.watchdog.isRunning()) {
						this.logger.warn(MESSAGES[3]);
						if (!flag) {
							continue;
						}
					}

					this.watchdog.stop();
					ErrorResponse stopResponse = (ErrorResponse) (Object) message;
					stopResult: {
						if (!stopResponse.isSuccessful()) {
							this.logger.error(MESSAGES[0] + stopResponse.getErrorCode());
							this.listener.stopFailed(stopResponse.getErrorCode());
							if (!flag) {
								break stopResult;
							}
						}

						this.logger.debug(MESSAGES[4]);
						this.listener.stopped();
						if (!flag) {
							return;
						}
					}

					if (!flag) {
						break handled;
					}
				}

				// A null message is taken as the connection being gone, so connectionLost is
				// reported and monitoring ends.
				if (message == null) {
					this.logger.error(MESSAGES[2]);
					this.listener.connectionLost();
					if (!flag) {
						return;
					}
				}

				// Any other message type is logged as a warning and skipped.
				this.logger.warn(message.toString() + MESSAGES[5]);
				if (!flag) {
					continue;
				}
			}

			// Reached after a handled failure, status or failed stop; only a set flag ends the
			// loop here.
			if (flag) {
				return;
			}
		}

	}

	/**
	 * Changes how long the watchdog waits before TimeoutListener runs.
	 */
	protected void scheduleRetry(int timeout) {
		this.watchdog.setTimeout(timeout);
	}

	/**
	 * Reports stop failure code 68 when the watchdog expires before a stop response, then stops
	 * the watchdog so the report is not repeated.
	 */
	private class TimeoutListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			VswrMonitorTask.this.listener.stopFailed(68);
			VswrMonitorTask.this.watchdog.stop();
		}
	}
}

/*
 * Runs one BTS test scenario: a constructor turns its parameter values into a text body, and start
 * hands the work to a ScenarioRunner thread. The runner sends the body in a start message and
 * reads replies for the scenario's id, passing each reply to dispatch until the finished flag is
 * set. The handlers report progress, results, files and errors to the StatusReporter and end the
 * run through finish. A TimerService timeout sends a request message when it expires, and
 * cancel(long) sends a cancel message, then blocks on lock until finish or its own timer wakes it.
 * The fields running, finished, succeeded and scenarioId are shared between the caller's thread,
 * the runner thread and the timer callbacks.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.BtsConfig;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage4;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BtsScenario implements Scenario
{
	/**
	 * Used to create, delete and interrupt the scenario and to send and receive every message.
	 */
	BtsConnection connection;
	StatusReporter reporter;
	/**
	 * Shared registry from ScenarioRegistry.getInstance(); an entry is added when the start reply
	 * has code 34 and removed in handleAck.
	 */
	ScenarioRegistry store;

	/** Internal identification of scenario. */
	int scenarioId;

	/** Whether the scenario is running. */
	boolean running = false;
	String body;
	/**
	 * Filled from the reqL2Att argument through init; used in CreateScenarioMessage and as the
	 * file name for a generated transfer.
	 */
	private String label;
	private int slot;
	/**
	 * Delay handed to TimerService for timeoutListener once the start reply has code 34.
	 */
	int timeoutMs;
	/**
	 * The first constructor family always passes STRINGS[17] here instead of a caller value.
	 */
	String sessionName;

	Logger log = Logger.getLogger(getClass());

	/** Lock used to wait for the scenario to finish. */
	Object lock;

	/**
	 * Listener for the scenario timeout.
	 */
	ActionListener timeoutListener = null;

	/**
	 * Set only by handleStatus, true only for result code 34; the last status received decides
	 * what cancel(long) returns.
	 */
	private boolean succeeded = false;
	/**
	 * Ends both receive loops in the runner; set only inside finish under lock, which cancel(long)
	 * also checks under lock.
	 */
	boolean finished = false;

	/**
	 * Progress value at which the scenario timeout is cancelled.
	 */
	private static final int TIMEOUT_CODE = 100;

	/**
	 * Listener for the timeout while waiting for a cancelled scenario.
	 */
	private ActionListener timerTask;

	/**
	 * Defaults to BTS; each outgoing message reads it when the message is built, so setType
	 * affects only messages built afterwards.
	 */
	Message.Destination type = Message.Destination.BTS;

	private static final String[] STRINGS;

	/**
	 * Each entry's characters are XORed with a mask picked by position mod 5, then interned;
	 * position 7, for example, uses the case 2 mask because 7 % 5 = 2.
	 */
	static
	{
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 92;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	/**
	 * Builds the body as fixed text around each value, in append order; reqL2Att becomes the
	 * label.
	 */
	public BtsScenario(BtsConnection connection,
							StatusReporter reporter,
							int ALLC_IE_INDEX_2,
							float fltPilot_Beacon_IE_index2,
							Vector timeslot_PwrSLOT_D,
							Vector timeslot_PwrSLOT_FIS,
							Vector timeslot_PwrSLOT_SIS,
							Vector frequencyPwrF_D,
							Vector timeslot_PwrSLOT_NTR,
							boolean iDWD_On_ValueRW,
							String reqL2Att,
							int slot,
							int timeOut)
	{
		init(connection, reporter, reqL2Att, slot, timeOut, STRINGS[17]);
		StringBuffer buf = new StringBuffer();
		// Java string concatenation formats the numbers, so an int 3 is appended as "3" and a
		// float 2 as "2.0".
		buf.append(STRINGS[19] + ALLC_IE_INDEX_2 + STRINGS[26]);
		buf.append(STRINGS[25] + fltPilot_Beacon_IE_index2 + STRINGS[20]);
		buf.append(formatList(timeslot_PwrSLOT_D, STRINGS[18], STRINGS[15]));
		buf.append(formatList(timeslot_PwrSLOT_FIS, STRINGS[13], STRINGS[27]));
		buf.append(formatList(timeslot_PwrSLOT_SIS, STRINGS[16], STRINGS[24]));
		buf.append(formatList(frequencyPwrF_D, STRINGS[14], STRINGS[23]));
		buf.append(formatList(timeslot_PwrSLOT_NTR, STRINGS[22], STRINGS[12]));
		// The boolean is appended as "true" or "false".
		buf.append(STRINGS[21] + iDWD_On_ValueRW + STRINGS[11]);
		body = buf.toString();
	}

	public BtsScenario(BtsConnection connection,
							StatusReporter reporter,
							int ALLC_IE_INDEX_2,
							float fltPilot_Beacon_IE_index2,
							Vector timeslot_PwrSLOT_D,
							Vector timeslot_PwrSLOT_FIS,
							Vector timeslot_PwrSLOT_SIS,
							Vector frequencyPwrF_D,
							Vector timeslot_PwrSLOT_NTR,
							boolean iDWD_On_ValueRW,
							String reqL2Att,
							int slot,
							int timeOut,
							Message.Destination type)
	{
		// The delegated constructor leaves type as BTS, so the assignment after it is what takes
		// effect.
		this(connection, reporter, ALLC_IE_INDEX_2, fltPilot_Beacon_IE_index2,
				             timeslot_PwrSLOT_D, timeslot_PwrSLOT_FIS, timeslot_PwrSLOT_SIS,
				             frequencyPwrF_D, timeslot_PwrSLOT_NTR, iDWD_On_ValueRW,
				             reqL2Att, slot, timeOut);
		this.type = type;
	}

	/**
	 * Same pattern with a caller-given session name and a single list.
	 */
	public BtsScenario(BtsConnection connection,
						StatusReporter reporter,
						int le_F_Max_Pwr,
						float le_F_Min_Pwr,
						Vector le_TimeSlot_Pwr,
						boolean enabled,
						String reqL2Att,
						int slot,
						int timeOut,
						String sessionName)
	{
		init(connection, reporter, reqL2Att, slot, timeOut, sessionName);
		StringBuffer buf = new StringBuffer();
		buf.append(STRINGS[35] + le_F_Max_Pwr + STRINGS[34]);
		buf.append(STRINGS[32] + le_F_Min_Pwr + STRINGS[29]);
		buf.append(formatList(le_TimeSlot_Pwr, STRINGS[30], STRINGS[33]));
		buf.append(STRINGS[28] + enabled + STRINGS[31]);
		body = buf.toString();
	}

	public BtsScenario(BtsConnection connection,
						StatusReporter reporter,
						int le_F_Max_Pwr,
						float le_F_Min_Pwr,
						Vector le_TimeSlot_Pwr,
						boolean enabled,
						String reqL2Att,
						int slot,
						int timeOut,
						String sessionName,
						Message.Destination type)
	{
		this(connection, reporter, le_F_Max_Pwr, le_F_Min_Pwr, le_TimeSlot_Pwr,
				enabled, reqL2Att, slot, timeOut, sessionName);
		this.type = type;
	}

	public BtsScenario(BtsConnection connection,
						StatusReporter reporter,
						int value,
						Vector timeSlots,
						boolean enabled,
						String reqL2Att,
						int slot,
						int timeOut,
						String sessionName)
	{
		init(connection, reporter, reqL2Att, slot, timeOut, sessionName);
		StringBuffer buf = new StringBuffer();
		buf.append(STRINGS[52] + value + STRINGS[54]);
		buf.append(formatList(timeSlots, STRINGS[49], STRINGS[51]));
		buf.append(STRINGS[50] + enabled + STRINGS[53]);
		body = buf.toString();
	}

	public BtsScenario(BtsConnection connection,
						StatusReporter reporter,
						int value,
						Vector timeSlots,
						boolean enabled,
						String reqL2Att,
						int slot,
						int timeOut,
						String sessionName,
						Message.Destination type)
	{
		this(connection, reporter, value, timeSlots, enabled, reqL2Att, slot, timeOut, sessionName);
		this.type = type;
	}

	public BtsScenario(BtsConnection connection,
						StatusReporter reporter,
						int value,
						Vector timeSlots,
						String reqL2Att,
						int slot,
						int timeOut,
						String sessionName)
	{
		init(connection, reporter, reqL2Att, slot, timeOut, sessionName);
		StringBuffer buf = new StringBuffer();
		buf.append(STRINGS[9] + value + STRINGS[7]);
		buf.append(formatList(timeSlots, STRINGS[10], STRINGS[8]));
		body = buf.toString();
	}

	public BtsScenario(BtsConnection connection,
						StatusReporter reporter,
						int value,
						Vector timeSlots,
						String reqL2Att,
						int slot,
						int timeOut,
						String sessionName,
						Message.Destination type)
	{
		this(connection, reporter, value, timeSlots, reqL2Att, slot, timeOut, sessionName);
		this.type = type;
	}

	public BtsScenario(BtsConnection connection,
						StatusReporter reporter,
						Vector TimeSlot_Pwr,
						int ALLC_IE_POWER_DELTA_2,
						String reqL2Att,
						int slot,
						int timeOut,
						String sessionName)
	{
		init(connection, reporter, reqL2Att, slot, timeOut, sessionName);
		StringBuffer buf = new StringBuffer();
		buf.append(STRINGS[2] + ALLC_IE_POWER_DELTA_2 + STRINGS[4]);
		buf.append(formatList(TimeSlot_Pwr, STRINGS[5], STRINGS[1]));
		// timeOut is written into the body here and also stored as the scenario timeout by init.
		buf.append(STRINGS[0] + timeOut + STRINGS[3]);
		body = buf.toString();
	}

	public BtsScenario(BtsConnection connection,
						StatusReporter reporter,
						Vector TimeSlot_Pwr,
						int ALLC_IE_POWER_DELTA_2,
						String reqL2Att,
						int slot,
						int timeOut,
						String sessionName,
						Message.Destination type)
	{
		this(connection, reporter, TimeSlot_Pwr, ALLC_IE_POWER_DELTA_2,
				reqL2Att, slot, timeOut, sessionName);
		this.type = type;
	}

		/**
		 * Class initialization
		 */
		private void init(BtsConnection connection,
							StatusReporter reporter,
							String label,
							int slot,
							int timeoutMs,
							String sessionName)
		{
			this.connection = connection;
			this.reporter = reporter;
			this.label = label;
			this.slot = slot;
			this.timeoutMs = timeoutMs;
			// All scenarios share one registry instance.
			this.store = ScenarioRegistry.getInstance();
			this.sessionName = sessionName;
			// Each scenario has its own monitor, shared by finish and cancel(long).
			lock = new Object();
			// Both listeners are inner classes bound to this instance, so their callbacks act on
			// this scenario.
			timerTask = new CancelTimeoutListener();
			timeoutListener = new TimeoutListener();
		}

		/**
		 * Formats a list of values; an empty list gives an empty string.
		 */
		private String formatList(Vector items, String preamble, String postamble)
		{
			StringBuffer buf = new StringBuffer();

			// An empty list contributes nothing, not even the preamble; a null list throws
			// NullPointerException here.
			if (items.isEmpty())
			{
				return buf.toString();
			}
			// The first element is cast to String, so a non-String first element throws
			// ClassCastException; if it matches STRINGS[47] ignoring case, the short form is
			// returned and the other elements are ignored.
			if (((String)(items.firstElement())).equalsIgnoreCase(STRINGS[47]))
			{ 
				buf.append(""+preamble + STRINGS[48] + preamble + ""); 
				return buf.toString();
			}
			else
			{
				buf.append(""+preamble + ""); 
			}
			// Each element is wrapped as postamble, element, STRINGS[45], postamble; for a list of
			// three, the result is the opening preamble, three wrapped items, then STRINGS[46] and
			// the closing preamble.
			for (Enumeration e = items.elements(); e.hasMoreElements();)
			{		
				buf.append(""+ postamble + "" + e.nextElement() + STRINGS[45] + postamble + "");
			}
			buf.append(STRINGS[46] + preamble + ""); 
			return buf.toString();
		}
		
		/**
		 * Starts execution of the scenario.
		 */
		@Override
		public void start()
		{
			// A second start while running throws IllegalStateException.
			if(running)
			{
				throw new IllegalStateException(STRINGS[39]);
			}
			
			// Set before the runner starts so that its check after the start reply sees true,
			// unless cancel has cleared it meanwhile.
			running = true;
			new ScenarioRunner(this).start();
		}

		/**
		 * Scenario implementation
		 */
		static class ScenarioRunner extends ScenarioThread
		{
			private static final String LOG_MESSAGE;

			/**
			 * Uses the same position-mod-5 XOR scheme as the outer class, with its own masks.
			 */
			static
			{
				char[] chars = "".toCharArray();
				for (int pos = 0; pos < chars.length; pos++)
				{
					int mask;
					switch (pos % 5)
					{
					case 0:
						mask = 111;
						break;
					case 1:
						mask = 111;
						break;
					case 2:
						mask = 57;
						break;
					case 3:
						mask = 111;
						break;
					default:
						mask = 58;
						break;
					}
					chars[pos] = (char) (chars[pos] ^ mask);
				}
				LOG_MESSAGE = new String(chars).intern();
			}

			final BtsScenario scenario;

			ScenarioRunner(BtsScenario scenario)
			{
				this.scenario = scenario;
			}
			
			/**
			 * Returns TRUE only when the core asset is busy and FALSE on every other path.
			 */
			protected Object execute()
			{
					// When busy, reports error 85 and creates no scenario on the connection.
					if(CoreAssetState.isBusy())
					{
						scenario.log.debug(LOG_MESSAGE);
						scenario.reporter.reportError(85);
						return Boolean.TRUE;
					}
				
					scenario.scenarioId = scenario.connection.createScenario();
				
					ScenarioStartMessage msg;
				
						msg = new ScenarioStartMessage(scenario.scenarioId, scenario.sessionName, scenario.body, scenario.type);
					
					scenario.connection.sendToBTS(msg);
		
					Message ack;
					// The first reply for the new id decides the path; a reply that is neither
					// ResultMessage2 nor CoreAssetStatusMessage (null included) skips both loops.
					ack = scenario.connection.receiveFromBTS(scenario.scenarioId);
					if (ack instanceof ResultMessage2)
					{
						ResultMessage2 message = (ResultMessage2) ack;
						switch (message.getCode())
						{
						// Code 34 accepts the start: it registers the entry, notifies the reporter
						// and arms the timeout only if cancel has not cleared running in the
						// meantime.
						case 34:
							BtsTestEntry e = new BtsTestEntry(scenario.sessionName, scenario.scenarioId, true);
							scenario.store.add(e);

							scenario.reporter.scenarioStarted();
								
							if (scenario.running)
							{
								TimerService.getInstance().schedule(scenario.timeoutListener, scenario.timeoutMs);
								
								while (!scenario.finished)
								{
									Message reply = scenario.connection.receiveFromBTS(scenario.scenarioId);
									scenario.dispatch(reply);
								}
							}
							return Boolean.FALSE;
						// Codes 27 and 42 map to reporter errors 4 and 6, anything else to -1; no
						// registry entry or timer is created.
						case 27:
							scenario.reporter.reportError(4);
							return Boolean.FALSE;
						case 42:
							scenario.reporter.reportError(6);
							return Boolean.FALSE;
						default:
							scenario.reporter.reportError(-1);
							return Boolean.FALSE;
						}
					}
					else if (ack instanceof CoreAssetStatusMessage)
					{
						// A status reply is handled as a result and then followed by the same
						// receive loop, with no timeout armed.
						scenario.dispatch(ack);
							
						while (!scenario.finished)
						{
							Message reply = scenario.connection.receiveFromBTS(scenario.scenarioId);
							scenario.dispatch(reply);
						}
					}
					
					return Boolean.FALSE;
			}

			/**
			 * Calls finish after the thread ends so that a caller blocked in cancel(long) wakes
			 * and the connection stops monitoring the id.
			 */
			@Override
			protected void terminate()
			{
				super.terminate();

				scenario.finish();
			}
		}

		/**
		* Dispatches a message received from the BTS to its handler.
		* 
		* @param message
		*/
		private void dispatch(Message message)
		{
				// A null reply only clears running and does not set finished.
				if (message == null)
				{
					log.error(STRINGS[37]);
					running = false;
					return;
				}
					
				if (message instanceof ProgressMessage)
				{
					handleReply( message);
				}
				else if (message instanceof BtsConfig)
				{
					handleAck( message);
				}
				else if (message instanceof CoreAssetStatusMessage)
				{
					handleStatus( message);
				}
				else if (message instanceof CoreAssetMessage4)
				{
					handleFileTransfer(message);
				}
				else
				{
					// Other message types are logged with their class and reported as error 28.
					log.error(STRINGS[38] + message.getClass() + STRINGS[36]);
					reporter.reportError(28);
				}
		}
		
		/**
		* Handles progress messages.
		* 
		* @param message
		*/
		private void handleReply(Message message)
		{
				ProgressMessage pmsg = (ProgressMessage) message;
					
				// Values below TIMEOUT_CODE are only reported, exactly TIMEOUT_CODE also disarms
				// the timeout, and anything above is dropped; for example 99 is reported, 100
				// disarms, 150 is ignored.
				if (pmsg.getProgress() < TIMEOUT_CODE)
				{
					reporter.reportProgress(pmsg.getProgress());
				}
				else if (pmsg.getProgress() == TIMEOUT_CODE)
				{
					reporter.reportProgress(pmsg.getProgress());
					TimerService.getInstance().cancel(timeoutListener);
				}
		}
				
		/**
		* Handles ACK messages received from BTS.
		* 
		* @param message
		*/
		private void handleAck(Message message)
		{
			// The timeout is disarmed and the registry entry removed before the result is
			// reported.
			TimerService.getInstance().cancel(timeoutListener);
			
			store.remove(scenarioId);
				
			BtsConfig msg = (BtsConfig) message;
			
				reporter.reportResult(msg.getValue());
				
				// After a cancel, the ACK ends the run; otherwise a CreateScenarioMessage with
				// label and slot is sent and the runner keeps reading.
				if (!running)
				{
					finish();
					return;
				}
				
				CreateScenarioMessage req = new CreateScenarioMessage(scenarioId, label, slot, type);
				connection.sendToBTS(req);
		}
				
						/**
						 * Handles file transfer messages received from BTS.
						 * 
						 * @param message
						 * @throws IllegalStateException if the scenario is not running
						 */
						private void handleFileTransfer(Message message)
						{
							// The exception propagates out of dispatch into the runner's receive
							// loop.
							if (!running)
							{
								throw new IllegalStateException(STRINGS[43]);
							}

				CoreAssetMessage4 msg = (CoreAssetMessage4) message;
				connection.deleteScenario(scenarioId);
				File file = null;
				
				switch (msg.getMessageType())
				{
				case 34:
					try
					{
						FileTransferInfo info = msg.getFileTransfer();
						
						// The short-circuit order means a null info never has its name or type
						// read; in that case, or when the name or type matches the marker strings,
						// a new transfer named after label is built from shared parameters.
						if (info == null || (info.getName().equals(STRINGS[44]) || info.getType().equals(STRINGS[41])))
						{
							FileTransferInfo newInfo = ScenarioFactory.copySharedParams();
							newInfo.setName(label);
							FileTransfer transfer = connection.getFileTransferFactory().create();
							transfer.setInfo(newInfo);
							file = transfer.getFile();
						}
						else
						{
							FileTransfer transfer = connection.getFileTransferFactory().create();
							transfer.setInfo(info);
							file = transfer.getFile();
							
							// Only a transfer taken from the received info is announced back to
							// the BTS with its name.
							connection.sendToBTS(new FileListMessage(scenarioId,new String[] { info.getName() }));
						}
					}
					catch (Exception e)
					{
						log.error(STRINGS[42], e);
					}
					
					if (file != null)
					{
						reporter.reportFile(file);
						break;
					}
					
					// With no file, error 7 is reported and the method returns before the
					// finishing steps, so running and finished keep their values.
					log.error(STRINGS[40]);
					reporter.reportError(7);
					return;
				// Codes 41 and 42 map to errors 5 and 8, others to -1; each of these paths then
				// ends the run.
				case 41:
					reporter.reportError(5);
					break;
				case 42:
					reporter.reportError(8);
					break;
				default:
					reporter.reportError(-1);
				}
				running = false;
				finish();
		}

		/**
		* Handles status messages received from BTS.
		* 
		* @param message
		*/
		private void handleStatus(Message message)
		{
				CoreAssetStatusMessage msg = (CoreAssetStatusMessage) message;
				// Only code 34 counts as success (result 1); 39 and 40 report 2 and 3, and any
				// other code reports -1.
				switch (msg.getResultCode())
				{
				case 34:
					reporter.reportResult(1);
					succeeded = true;
					break;
				case 39:
					reporter.reportResult(2);
					succeeded = false;
					break;
				case 40:
					reporter.reportResult(3);
					succeeded = false;
					break;
				default:
					reporter.reportResult(-1);
					succeeded = false;
				}
		}

		/**
		 * Sends a request message for this scenario to the BTS.
		 */
		final void sendRequest()
		{
			// Called when the scenario timeout expires; uses the current id and type.
			RequestMessage req = new RequestMessage(scenarioId, type);
			connection.sendToBTS(req);
		}

		/**
		 * Marks the scenario finished, wakes up a waiting cancel and stops
		 * the monitoring of messages for this scenario.
		 */
		final void finish()
		{
			// The flags are set under lock so that cancel(long), which checks finished under the
			// same lock, either skips its wait or is woken by notify.
			synchronized (lock)
			{
				running = false;
				finished = true;
				lock.notify();
			}
			log.debug(STRINGS[6]);
			// Runs outside the lock and again on every call; finish can be reached from handlers,
			// terminate and the cancel timer.
			connection.interruptScenario(scenarioId); // Monitoring of messages is over...
		}
				
		/**
		 * Clears running and sends a cancel without waiting; the runner then ends through
		 * handleAck or skips arming the timeout. Always returns true.
		 */
		@Override
		public boolean cancel()
		{
			running = false;

			if (connection != null)
			{
				CancelMessage msg; 
					msg = new CancelMessage(scenarioId, sessionName, type);
				
				connection.sendToBTS(msg);
			}
			return true;
		}

						/**
			 * 
			 * @param timeoutMs
			 *            timeout value to be used with cancel command to BTS
			 * @return
			 */
				public boolean cancel(long timeoutMs)
				{
					// Blocks until finish runs, either from the runner or from timerTask after
					// timeoutMs; if finish has already run, no timer is scheduled and no wait
					// happens.
					CancelMessage msg;

					running = false;

					if (connection != null)
					{
						msg = new CancelMessage(scenarioId, sessionName, type);
						
						connection.sendToBTS(msg);

						synchronized (lock)
						{
							try
							{
								if (!finished)
								{
									log.debug(STRINGS[56]);
									TimerService.getInstance().schedule(timerTask, timeoutMs,1);
									lock.wait();
								}
							}
							catch (InterruptedException e)
							{
								// An interrupt ends the wait early; the method still interrupts
								// the scenario and returns.
								log.error(e);
							}
						}
						log.debug(STRINGS[55]);
						// Monitoring of messages is over...
						connection.interruptScenario(scenarioId);
					}
					
					// True only if the last status message received carried code 34.
					return succeeded;
				}

					public Message.Destination getType()
					{
						return type;
					}

					public void setType(Message.Destination type)
					{
						this.type = type;
					}

					/**
					 * Ends the wait of a cancelled scenario when its timeout expires.
					 */
					class CancelTimeoutListener implements ActionListener
					{
						/**
						 * Ends the cancel(long) wait through finish when the BTS does not end the
						 * scenario in time.
						 */
						public void actionPerformed(ActionEvent ev)
						{
							finish();
						}
					}

					/**
					 * Reacts to the expiry of the scenario timeout.
					 */
				    class TimeoutListener implements ActionListener
					{
						/**
						 * Expiry asks the BTS for the scenario's state instead of ending the run.
						 */
						public void actionPerformed(ActionEvent ev)
						{
							sendRequest();
						}
					}
				}

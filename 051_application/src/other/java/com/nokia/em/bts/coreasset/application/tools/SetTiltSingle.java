/*
 * Sets a single tilt angle on each listed unit of a BTS and reports how many settings succeeded.
 * execute parses the unit list and angles, opens a context only when none is passed in, and reuses
 * or loads the configuration. It then calls waitForTilt for each unit that exists and is in the
 * expected state. waitForTilt sends the command on a worker thread that waits first for the
 * TiltListener callback and then for a matching state message seen by TiltStateListener;
 * tiltPending and tiltSuccess carry the outcome between these threads. On full success, the change
 * is also written through DeltaScfRunner when the context's delta configuration enables it.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.raml.runtime.deltascf.DeltaScfRunner;
import com.nokia.em.bts.coreasset.application.util.Log;
import com.nokia.em.bts.coreasset.application.util.OperationContext;
import com.nokia.em.bts.coreasset.application.util.Target;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.scenario.TiltCommand;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltCallbackAdapter;
import com.nokia.em.bts.rp.master.connection.Connection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.Parameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetTiltSingle extends BaseTiltSingle {
	/**
	 * Created per execute call from the context connection; waitForTilt sends through it and
	 * createTiltFile receives it afterwards.
	 */
	TiltCommand tiltCommand;
	/**
	 * Raised before each tilt and cleared by the listener callbacks; read after the timed wait to
	 * tell a timeout from a received state message.
	 */
	boolean tiltPending;
	/**
	 * Starts true for each unit and is cleared by any failure path; waitForTilt returns it after
	 * joining the worker.
	 */
	boolean tiltSuccess;

	/**
	 * Decoded once at class load; the entries serve as log texts, result messages, parameter names
	 * and the operation name.
	 */
	private static final String[] MESSAGES = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "" }, new int[] { 2, 105, 65, 83, 116 });

	/**
	 * Unmasks the stored texts; every character is xor-ed with the key value at its position modulo five.
	 */
	private static String[] decode(String[] texts, int[] key) {
		// The given array is overwritten in place and the same array returned; character 6 of a
		// text uses key[1], and each result is interned.
		for(int n = 0; n < texts.length; n++)
		{
			final char[] chars = texts[n].toCharArray();
			int i = 0;
			do
			{
				chars[i] = (char)(chars[i] ^ key[i % 5]);
				i++;
			}
			while(i < chars.length);
			texts[n] = new String(chars).intern();
		}
		return texts;
	}

	@Override
	public OperationResult execute(OperationContext operationContext, Target target, Parameters parameters) {
		validateArgs(parameters);
		final String bts = target.getBtsName();
		final String soemId = target.getBtsId();
		final Map parameterNames = parseParams(parameters);
		final FeedbackResult result = new FeedbackResult(btsId);
		List<TiltRange> tiltRanges;
		// Any parse exception, such as a non-numeric unit id or angle, ends with code 3 before a
		// context is opened.
		try{
		tiltRanges = parseTiltRanges(parameters);
		}catch(Exception e)
		{
			Log.error(MESSAGES[12],e);
			result.setSuccess(false);
			result.setMessage(MESSAGES[1]);
			result.setCode(3);
			return result;
						
		}
		// Null means a required parameter was missing or the lists differ in length; this is also
		// code 3, with another message.
		if(tiltRanges == null)
		{
			result.setSuccess(false);
			result.setMessage(MESSAGES[9]);
			result.setCode(3);
			return result;
		}

		OperationContext localContext = operationContext;
		boolean locallyCreatedContext = false;
		// A context is created only when the caller passed none; the flag lets release tell the
		// two cases apart.
		if(localContext == null)
		{
			localContext = createSession(btsId, bts, soemId, parameterNames);
			locallyCreatedContext = true;
		}

		// Everything up to release runs only on a connected context; otherwise the not-connected
		// report is returned without calling release.
		if(localContext.isConnected())
		{
			final Connection connection = localContext.getConnection();

			Configuration config = localContext.getConfig();
			// A loaded configuration is stored on the context for later operations.
			if(config == null)
			{
				config = loadConfig(localContext);
				localContext.setConfig(config);
			}

			
				// The code from getStatusCode is set before the null check; the failure branches
				// below overwrite it.
				result.setCode(getStatusCode(config));
				if(config != null)
				{
					tiltCommand = new TiltCommand(connection);
					
					
					// count covers every parsed range, attemped only the units reached, and
					// tiltSuccessCount the successes. Two ranges, with one unit in the wrong state
					// and one success, give 2, 1 and 1, which yields code 94.
					int count=0;
					int tiltSuccessCount=0;
					int attemped=0;
					for(TiltRange tiltRange:tiltRanges)
					{
						count++;
						final Unit unit= findUnit(config,tiltRange);
				if(unit == null)
				{
					Log.error(MESSAGES[3] + tiltRange.getName() + MESSAGES[0] + btsId);
					continue;
				}
				// Units not found, or whose state differs from MESSAGES[8], are skipped but still
				// counted, so they prevent full success.
				if(!unit.getState().equalsIgnoreCase(MESSAGES[8]))
				{
					Log.error(MESSAGES[4] + tiltRange.getName() + MESSAGES[6] + btsId);
					continue;
				}
				
				attemped++;
				if(waitForTilt(unit,tiltRange.getAngle(),connection))
				{
					tiltSuccessCount++;
				}
					}
					
					// Tested first, so code 95 applies when no unit was attempted, even though
					// count then differs from the success count.
					if(attemped==0)
					{
						Log.error(MESSAGES[10]);
						result.setSuccess(false);
						result.setMessage(MESSAGES[2]);
						result.setCode(95);
					}
					else if(count!=tiltSuccessCount)
					{
						result.setSuccess(false);
						result.setMessage(tiltSuccessCount + "" + count + MESSAGES[14]);
						result.setCode(94);
					}
					else
					{
					result.setMessage(tiltSuccessCount + "" + count + MESSAGES[5]);
					
					// Runs only on full success; a non-zero code from the delta runner replaces
					// the success flag, code and message.
					if(DeltaScfRunner.isEnabled(localContext.getDeltaConfig()))
					{
						final File task = createTiltFile(localContext, tiltCommand);
						final FeedbackResult deltasOperationResult = new DeltaScfRunner(localContext, task).run(MESSAGES[7]);
						if(deltasOperationResult.getCode() != 0)
						{
							result.setSuccess(false);
							result.setCode(deltasOperationResult.getCode());
							result.setMessage(deltasOperationResult.getMessage());
						}
					}
					}
				}
				else
				{
					Log.error(MESSAGES[11] + btsId);
					result.setSuccess(false);
					result.setMessage(MESSAGES[13]);
					result.setCode(96);
				}
			
		release(localContext, locallyCreatedContext);
		return result;
			}

		reportNotConnected(result, localContext);
		return result;
	}

	/**
	 * Parses tilt range into TiltRange objects aggregating with RRU name and tilt angle
	 * 
	 * @param parameters
	 *            operation parameters
	 * @return list of TiltRange objects, or null if the parameters are missing or do not match
	 */
	private List<TiltRange> parseTiltRanges(Parameters parameters) {
		// Unit names and ids are alternative sources, while the tilt list is mandatory.
		String rrunames = parameters.getString(MESSAGES[15]);
		String rruIds = parameters.getString(MESSAGES[17]);
		String tiltRanges = parameters.getString(MESSAGES[18]);
		if(rrunames == null && rruIds == null)
		{
			Log.error(MESSAGES[16]);
			return null;
		}
		require(rrunames != null);
		
		if(tiltRanges==null)
		{
			Log.error(MESSAGES[19]);
			return null;
		}
		List<TiltRange> tiltRangeList=new ArrayList<TiltRange>();
		
		// isIntegerMode chooses the token source; in that mode each token must also parse as an
		// int.
		StringTokenizer rruStr=new StringTokenizer(isIntegerMode?rrunames:rruIds, "");
		StringTokenizer rangeStr=new StringTokenizer(tiltRanges, "");
		// Tokens are paired by position, so three units with two angles return null.
		if(rruStr.countTokens()!=rangeStr.countTokens())
		{
			Log.error(MESSAGES[20]);
			return null;
		}
		while(rangeStr.hasMoreTokens())
		{
		String rruString=rruStr.nextToken();
		if(isIntegerMode)
		{
			Integer.valueOf(rruString);//parse just to check validity
		}
		// Float.valueOf throws NumberFormatException on a malformed angle, which execute reports
		// as code 3.
		tiltRangeList.add(new TiltRange(rruString, Float.valueOf(rangeStr.nextToken())));
		}

		return tiltRangeList;
	}

	/**
	 * Sends asynchronous tilt command, notification listener and waits until tilt is completed.
	 * 
	 * @param unit
	 *            optimizing unit
	 * @param angle
	 *            tilt angle
	 * @param connection
	 *            connection to send message to
	 * @return true if tilt completed successfully
	 */
	private boolean waitForTilt(final Unit unit, final float angle, final Connection connection) {
		// Both flags are reset per unit because the fields are shared by all units of one execute
		// call.
		tiltPending = true;
		tiltSuccess = true;

		// Each call subscribes a new state listener for this unit before the command goes out.
		connection.subscribeNotification(new TiltStateListener(unit));

		final TiltListener tiltListener = new TiltListener(unit);

		final Thread tiltCommandSender = new Thread() { 
			private static final String[] SENDER_MESSAGES = decode(new String[] { "", "", "", "", "", "", "", "", "",
					"", "" }, new int[] { 93, 106, 66, 78, 81 });

			@Override
			public void run() {
				// Holding the listener monitor before sending means a callback arriving on another
				// thread blocks until wait releases the monitor, so its notify reaches this wait.
				synchronized(tiltListener) {
					try {
						tiltCommand.send(tiltListener, unit.getId(), 0, angle).start();
						tiltListener.wait();
					} catch(Exception e) {
						Log.error(SENDER_MESSAGES[3] + unitName(unit) + SENDER_MESSAGES[10] + btsId, e);
						tiltSuccess = false;
					}
				}

				if(tiltSuccess) {
					// Raised again because onTiltFinished cleared it; from here on it tracks the
					// state message.
					tiltPending = true;
					// The wait limit is 60000 + timeout + 10000 ms; with timeout at 20000 the
					// worker gives up after 90000 ms.
					synchronized(unit) {
						try {
							// wait for the state notification, giving up after the tilt timeout
							unit.wait(60000 + timeout + 10000);
							if(tiltPending) {
								Log.error(SENDER_MESSAGES[9] + unitName(unit) + SENDER_MESSAGES[8] + btsId);
								tiltSuccess = false;
							} else {
								// A true result from isTiltDone is treated as a failure and logged
								// together with getUnitLabel's text.
								if(isTiltDone(unit)) {
									Log.error(SENDER_MESSAGES[6] + unitName(unit) + SENDER_MESSAGES[4] + getUnitLabel(unit) + SENDER_MESSAGES[0] + btsId);
									tiltSuccess = false;
								} else {
									Log.info(SENDER_MESSAGES[2] + unitName(unit) + SENDER_MESSAGES[5] + btsId);
								}
							}
						} catch(InterruptedException e) {
							Log.error(SENDER_MESSAGES[7] + unitName(unit) + SENDER_MESSAGES[1] + btsId, e);
							tiltSuccess = false;
						}
					}
				}

				synchronized(this) {
					notify();
			}
			}
		};

		tiltCommandSender.start();

		// join returns when run has ended; an interrupt of the caller is swallowed and tiltSuccess
		// is returned as it stands.
		synchronized (tiltCommandSender) {
			try {
				tiltCommandSender.join();
			} catch(Exception e) {
				// ignore
			}
		}

		return tiltSuccess;
	}

	/**
	 * Only StateMessage notifications of type 10 are examined.
	 */
	private final class TiltStateListener implements NotificationListener {
		private static final String[] STATE_MESSAGES = decode(new String[] { "", "", "", "", "" }, new int[] { 114, 76,
				110, 81, 82 });

		private final Unit unit;

		private TiltStateListener(Unit unit) {
			this.unit = unit;
		}
		
		public void btsNotificationReceived(BtsMessage message) {
			if(message instanceof StateMessage)
			{
				StateMessage stateMessage= (StateMessage) message;
				if(stateMessage.getType() == 10)
				{
					handleStatus(stateMessage);
				}
			}
		}

			/**
			 * Requires one node equal to this unit's id and another carrying the expected state,
			 * compared case-insensitively; childless nodes are skipped.
			 */
			private void handleStatus(StateMessage stateMessage)
			{
				final NodeList nl = stateMessage.getNodes();
					boolean dnFound=false,stateFound=false;
				for(int i = 0; i < nl.getLength(); i++)
				{
					final Node statusNode = nl.item(i);
					if(!statusNode.hasChildNodes())
					{
						continue;
					}
					final String tag = statusNode.getNodeName();
					final String value = statusNode.getFirstChild().getNodeValue();

					if(STATE_MESSAGES[3].equalsIgnoreCase(tag) && value.equalsIgnoreCase(String.valueOf(unit.getId())))
					{
						dnFound=true;
					}
					else if(STATE_MESSAGES[2].equalsIgnoreCase(tag) && STATE_MESSAGES[4].equalsIgnoreCase(value))
					{
						stateFound=true;
					}
				}
				if(dnFound && stateFound)
				{
					// The 10-second sleep holds the unit monitor, so the waiting worker cannot
					// return, even after its own limit, until tiltPending is cleared.
					synchronized(unit) {
						try {
							Logger.getLogger(getClass()).debug(STATE_MESSAGES[1]);
							// short delay before the waiting thread is woken
							TimeUnit.MILLISECONDS.sleep(10000L);
						} catch(InterruptedException e) {
							Log.error(STATE_MESSAGES[0], e);
						}
						tiltPending = false;
						unit.notify();
					}
					return;
				}
			}
		}

	/**
	 * Both callbacks clear tiltPending and notify under this object's monitor, which is the one
	 * the worker waits on first.
	 */
	private final class TiltListener extends TiltCallbackAdapter {
		private static final String[] LISTENER_MESSAGES = decode(new String[] { "", "", "", "" }, new int[] { 116, 6,
				8, 25, 119 });

		private final Unit unit;

		private TiltListener(Unit unit) {
			this.unit = unit;
		}

		public void onTiltFinished() {
			Log.info(LISTENER_MESSAGES[3] + unitName(unit) + LISTENER_MESSAGES[2] + btsId);
			synchronized(this) {
				tiltPending = false;
				notify();
			}
		}

		public void onTiltFailed(int tiltStep) {
			Log.error(LISTENER_MESSAGES[0] + unitName(unit) + LISTENER_MESSAGES[1] + btsId);
			synchronized(this) {
				// A failure also clears tiltSuccess, so the worker skips the state wait.
				tiltSuccess = false;
				tiltPending = false;
				notify();
			}
		}

	}

	@Override
	protected String getOperationName() {
		return MESSAGES[21];
	}

	@Override
	protected void reset() {
		super.reset();
		tiltPending = false;
		tiltSuccess = false;
	}
}

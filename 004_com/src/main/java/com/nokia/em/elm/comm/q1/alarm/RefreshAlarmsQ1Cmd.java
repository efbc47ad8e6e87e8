package com.nokia.em.elm.comm.q1.alarm;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Reads the latest alarms and reasons for them from an ELM unit.
 *
 */
public class RefreshAlarmsQ1Cmd extends Q1CommandEx {
	
	// Constants
	private static final RefreshAlarmsResponse EMPTY_RESPONSE = new RefreshAlarmsResponse(new ArrayList<Q1FmFault>(),
			new ArrayList<Q1FmFault>(), 0L);
	
	/** Status byte that tells that FE is not present */
	private static final int STATUS_NOT_PRESENT = 192;
	
	/** Status byte that tells that FE contains no active alarms */
	private static final int STATUS_NO_ACTIVE_ALARMS = 0;
	
	/** Maximum number of history pages read per FE */
	private static final int MAX_HISTORY_PAGES = 10;
	
	/** To detect when alarm database is full */
	private static final int DATABASE_FULL_FAULTCODE = 162;
	
	// Member variables
	/** Timestamp that defines the time after which we're interested of new alarms */
	private long timestamp = 0L;
	
	
	/**
	 * Constructor.
	 * 
	 * @param timestamp The timestamp that defines the time after which we're interested of new alarms to be 
	 * retrieved. If value is 0 then the full alarm history will be retrieved.
	 */
	public RefreshAlarmsQ1Cmd(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * This command doesn't support cancel.
	 * {@inheritDoc}
	 */
	@Override
	protected Object sendCancelCommand() {
		return null;
	}
	
	/**
	 * Get the latest alarms of the ELM from the FEs.
	 * {@inheritDoc}
	 */
	@Override
	protected Object sendCommand(Q1Wrapper q1) {
		// Active alarms of all FEs
		List<Q1FmFault> activeAlarms = new ArrayList<Q1FmFault>();
		// History events of all FEs
		List<Q1FmFault> historyEvents = new ArrayList<Q1FmFault>();
		Q1CommandFactory q1Factory = Q1CommandFactory.getInstance();
		
		// Read all FEs to know whether they have any active alarms.
		Q1CommandResponse response = q1.send(q1Factory.getCommand(Q1CommandType.GET_STATUS, null));
		// The cancel flag is checked after each device exchange, so a cancelled refresh returns
		// the shared empty response rather than a partial one.
		if (myIsCancelRequested) {
			return EMPTY_RESPONSE;
		}
		byte[] statusBytes = response.getResponse();
		Map<String, String> map = new HashMap<String, String>();
		
		// Go through all FEs
		for (int feNumber = 0; feNumber < statusBytes.length; feNumber++) {
			// Status bytes are read unsigned, so the not-present value 192 compares correctly
			// against a byte that Java would otherwise see as negative.
			int statusByte = Q1Utils.unsignedByteToInt(statusBytes[feNumber]);
			// If FE is not present then skip it
			if (statusByte != STATUS_NOT_PRESENT) {
				Logger.getLogger(getClass()).debug("Check FE=" + feNumber + "FE status=0x" + Integer.toHexString(statusByte));

				// Read active alarms of the current FE if it has any
				if (statusByte != STATUS_NO_ACTIVE_ALARMS) {
					// The same parameter map is reused for every FE; only the FE key ever changes
					// here.
					map.put("{FE}", String.valueOf(feNumber));
					response = q1.send(q1Factory.getCommand(Q1CommandType.GET_ACTIVE_ALARMS, map));
					List<Q1Bean> unitAlarms = Q1Utils.getMapper(response).getBeans(Q1FmFault.class.getName());
					for (Q1Bean bean : unitAlarms) {
						Q1FmFault alarm = (Q1FmFault)bean;
						// Set FE number this alarm belongs to
						alarm.setFunctionalEntityId(feNumber);
						activeAlarms.add(alarm);
					}
				}
				// Read alarm history to check if there are new alarms
				historyEvents.addAll(timestamp == 0 ? getFullAlarmHistory(q1, feNumber) : getNewAlarms(q1, feNumber, timestamp));
			}
			
			// Cancellation is checked once per FE, whether or not the FE was present.
			if (myIsCancelRequested) {
				return EMPTY_RESPONSE;
			}
		}
		
		Logger.getLogger(getClass()).debug("Now read fc literals");
		long latestAlarmTimestamp = 0;
		// Read and set fault literal for each alarm
		List<Q1FmFault> allAlarms = new ArrayList<Q1FmFault>();
		// History events come first in the combined list, so their literals are read and cached
		// before the active alarms need them.
		allAlarms.addAll(historyEvents);
		allAlarms.addAll(activeAlarms);
		int count = 0;
		int total = allAlarms.size();
		for (Q1FmFault fmFault : allAlarms) {
			count++;
			Logger.getLogger(getClass()).debug("Read " + count + "/" + total + " Alarm=" + fmFault.getAlarmIdString());
			// Set source SDN to each alarm based on FE number
			fmFault.setSourceSdn(myComm.getSdnByFe(fmFault.getFunctionalEntityId()));
			// Record the timestamp of the latest alarm
			if (fmFault.getTimeStamp().getTime() > latestAlarmTimestamp) {
				latestAlarmTimestamp = fmFault.getTimeStamp().getTime();
			}
			
			// Read and set fault literal for alarm
			String faultLiteral = getFaultLiteral(q1, fmFault);
			fmFault.setFaultLiteral(faultLiteral);
			
			// Read and set troubleshooting instructions if the current alarm is active.
			if (fmFault.isActive()) {
				fmFault.setTroubleShootingInstructions(getTroubleshootingInstructions(q1, fmFault));
			}
			
			// Cancelling during the literal pass discards all alarms gathered so far.
			if (myIsCancelRequested) {
				return EMPTY_RESPONSE;
			}
		}
		
		return new RefreshAlarmsResponse(activeAlarms, historyEvents, latestAlarmTimestamp);
	}

	/**
	 * Fetches alarms from GET_ALARMS_HISTORY until entire history is retrieved.
	 * 
	 * @param q1 The interface point towards the ELM.
	 * @param feNumber Function entity identifier.
	 * @return Alarm history of the given FE.
	 */
	private List<Q1FmFault> getFullAlarmHistory(Q1Wrapper q1, int feNumber) {
		List<Q1FmFault> fmHistory = new ArrayList<Q1FmFault>();
		List<Q1Bean> unitAlarms = null;
		int startIndex = 0;
		// Page size of 70; a page shorter than this marks the end of history. With at most 10
		// pages, one FE yields up to 700 events.
		int count = 70;
		Map<String, String> params = new HashMap<String, String>();
		params.put("{FE}", String.valueOf(feNumber));
		params.put("{START}", String.valueOf(startIndex));
		params.put("{COUNT}", String.valueOf(count));
		params.put("{TS}", "0");
		int pageCounter = 0;
		do {
			Q1CommandResponse cmd = q1.send(Q1CommandFactory.getInstance().getCommand(Q1CommandType.GET_ALARMS_HISTORY, params));
			unitAlarms = Q1Utils.getMapper(cmd).getBeans(Q1FmFault.class.getName());
			for (Q1Bean bean : unitAlarms) {
				Q1FmFault alarm = (Q1FmFault)bean;
				// Set FE number this alarm belongs to
				alarm.setFunctionalEntityId(feNumber);
				fmHistory.add(alarm);
			}
			// A full page may be the last one, in which case one more request returns an empty
			// page before the loop stops.
			if (unitAlarms.size() < count) {
				break;
			}
			// The start index moves by the number of rows received, e.g. 0, then 70, then 140.
			startIndex += unitAlarms.size();
			params.put("{START}", String.valueOf(startIndex));
		} while (++pageCounter < MAX_HISTORY_PAGES);

		return fmHistory;	
	}
	
	/**
	 * Fetches alarms from GET_ALARMS_HISTORY until list is no longer growing. Keeps only the first 
	 * database full event.
	 * 
	 * @param q1 The interface point towards the ELM.
	 * @param feNumber Function entity identifier.
	 * @param newAlarmsSince Date defining the time after which we're interested of new alarms.
	 * @return Alarm history of the given FE.
	 */
	private List<Q1FmFault> getNewAlarms(Q1Wrapper q1, int feNumber, long newAlarmsSince) {
		List<Q1FmFault> fmHistory = new ArrayList<Q1FmFault>();
		List<Q1Bean> unitAlarms = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("{FE}", String.valueOf(feNumber));
		params.put("{START}", "0");
		// Start and count stay fixed at 0; paging here is done by moving the timestamp forward
		// instead of the index.
		params.put("{COUNT}", "0");
		int pageCounter = 0;
		// The flag lives across pages, so a database full event repeated on later pages is also
		// dropped.
		boolean databaseFullFoundInList = false;
		int prevListSize = -1;
		long timestamp = newAlarmsSince;
		do {
			params.put("{TS}", String.valueOf(timestamp));
			
			Q1CommandResponse cmd = q1.send(Q1CommandFactory.getInstance().getCommand(Q1CommandType.GET_ALARMS_HISTORY, params));
			unitAlarms = Q1Utils.getMapper(cmd).getBeans(Q1FmFault.class.getName());
			
			for (Iterator<Q1Bean> it = unitAlarms.iterator(); it.hasNext();) {
				Q1FmFault alarm = (Q1FmFault)it.next();
				// Set FE number this alarm belongs to
				alarm.setFunctionalEntityId(feNumber);
				// Only the first database full event is added to history list
				if (alarm.getFaultCode() == DATABASE_FULL_FAULTCODE) {
					if (databaseFullFoundInList) {
						// Database full event has been added already; it stays in the page, so the
						// page size and last timestamp below describe the whole page
						continue;
					} else {
						databaseFullFoundInList = true;
					}
				}
				fmHistory.add(alarm);
			}
			
			// No alarms after the given timestamp
			if (unitAlarms.size() == 0) {
				break;
			}
			
			// If more unit alarms exist after given timestamp, use timestamp of the 
			// last alarm in the list plus 1 ms in next query.
			timestamp = ((Q1FmFault)unitAlarms.get(unitAlarms.size() - 1)).getTimeStamp().getTime() + 1;
			
			// If list is no longer growing then we've reached the end of new alarms
			if (prevListSize >= 0 && unitAlarms.size() < prevListSize) {
				break;
			}
			prevListSize = unitAlarms.size();
		} while (++pageCounter < MAX_HISTORY_PAGES);

		return fmHistory;	
	}
	
	/**
	 * Read troubleshooting instructions for alarm from ELM unit.
	 * 
	 * @param cmd The interface point towards the ELM.
	 * @param fmFault Alarm for which troubleshooting instructions should be read.
	 * @return Troubleshooting instructions for alarm.
	 */
	private String getTroubleshootingInstructions(Q1Wrapper cmd, Q1FmFault fmFault) {
		Map<String, String> params = new HashMap<String, String>();
		Q1CommandFactory q1CmdFactory = Q1CommandFactory.getInstance();
		params.put("{FE}", String.valueOf(fmFault.getFunctionalEntityId()));
		params.put("{SB}", String.valueOf(fmFault.getSupervisionBlock()));
		params.put("{FC}", String.valueOf(fmFault.getFaultCode()));
		Q1CommandResponse response = cmd.send(q1CmdFactory.getCommand(Q1CommandType.GET_TROUBLESHOOTING_INSTRUCTIONS, params));
		return Q1Utils.getMapper(response).getResponseAsString();
	}

	/**
	 * Read fault literal for alarm from ELM unit.
	 * 
	 * @param cmd The interface point towards the ELM.
	 * @param fmFault Alarm for which fault literal should be read.
	 * @return Fault literal for alarm.
	 */
	private String getFaultLiteral(Q1Wrapper cmd, Q1FmFault fmFault) {
		Map<String, String> params = new HashMap<String, String>();
		Q1CommandFactory q1CmdFactory = Q1CommandFactory.getInstance();
		String literalCacheKey = getFcLiteralKey(fmFault);
		// Literals are cached by FE and fault code, so each pair is read from the unit once per
		// cache lifetime.
		String faultLiteral = myComm.getCacheItem(literalCacheKey);
		if(faultLiteral == null) {
			params.put("{FE}", String.valueOf(fmFault.getFunctionalEntityId()));
			params.put("{SB}", String.valueOf(fmFault.getSupervisionBlock()));
			params.put("{FC}", String.valueOf(fmFault.getFaultCode()));
			Q1CommandResponse response = cmd.send(q1CmdFactory.getCommand(Q1CommandType.GET_FC_LITERAL, params));
			faultLiteral = Q1Utils.getMapper(response).getResponseAsString();
			// Whatever the unit returned, even an empty string, is stored and served from the
			// cache afterwards.
			myComm.addCacheItem(literalCacheKey, faultLiteral);
		}
		return faultLiteral;
	}

	private static String getFcLiteralKey(Q1FmFault fmFault) {
		// The key leaves out the supervision block, so alarms differing only in that block share
		// one literal.
		return "Alarms!LiteralKey:" + fmFault.getFunctionalEntityId() + ":" + fmFault.getFaultCode();
	}
}

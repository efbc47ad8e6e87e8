package com.nokia.em.elm.comm.q1.alarm;

import java.util.List;

/**
 * Response data of {@link RefreshAlarmsQ1Cmd}.
 *
 */
public class RefreshAlarmsResponse {
	private final List<Q1FmFault> activeAlarms;
	private final List<Q1FmFault> historyEvents;
	private final long latestAlarmTimestamp;
	
	/**
	 * @param activeAlarms All active alarms in the unit
	 * @param historyEvents All history events in the unit.
	 * @param latestAlarmTimestamp Timestamp of the latest alarm in the unit.
	 */
	public RefreshAlarmsResponse(List<Q1FmFault> activeAlarms, List<Q1FmFault> historyEvents, long latestAlarmTimestamp) {
		// The lists are kept as given, not copied; a cancelled command hands out one shared empty
		// instance.
		this.activeAlarms = activeAlarms;
		this.historyEvents = historyEvents;
		this.latestAlarmTimestamp = latestAlarmTimestamp;
	}

	public List<Q1FmFault> getActiveAlarms() {
		return this.activeAlarms;
	}
	
	/**
	 * Zero when no alarm was read; callers pass it back as the timestamp for the next refresh.
	 */
	public long getLatestAlarmTimestamp() {
		return latestAlarmTimestamp;
	}

	public final List<Q1FmFault> getHistoryEvents() {
		return historyEvents;
	}
}

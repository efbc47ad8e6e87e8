package com.nokia.em.bts.rp.master.alarm;

/**
 * Adapter class to simplify use of Alarm Listener by implementing
 * it and overriding just those methods that are needed
 *
 */
public class AlarmListenerAdapter implements AlarmListener {

	/**
	 * Do nothing
	 */
	@Override
	public void onAlert(int alarmId) {}

	/**
	 * Do nothing
	 */
	@Override
	public void onClear(int alarmId) {}

	/**
	 * Do nothing
	 */
	@Override
	public void onReset() {}

	/**
	 * Do nothing.
	 *
	 * @param alarmId Alarm id that was changed
	 */
	@Override
	public void onUpdate(int alarmId) {}
}

package com.nokia.em.bts.rp.master.alarm;

/**
 * Interface that allows external modules to react on alarm changes
 *
 */
public interface AlarmListener {
	public static final int CODE_27  = 27;
	public static final int CODE_28  = 28;
	public static final int CODE_29  = 29;
	public static final int CODE_30  = 30;
	public static final int CODE_31  = 31;
	
	/**
	 * Called when an alarm is raised
	 * @param id id of alarm
	 */
	public void onAlert(int id);
	
	/**
	 * Called when an alarm is cleared
	 * @param id id of alarm
	 */
	public void onClear(int id);
	
	/**
	 * Called when an alarm has been changed
	 * @param id id of alarm
	 */
	public void onUpdate(int id);

	/**
	 * Called when alarm list of Alarm Manager has been cleaned
	 */
	public void onReset();
	
	
}

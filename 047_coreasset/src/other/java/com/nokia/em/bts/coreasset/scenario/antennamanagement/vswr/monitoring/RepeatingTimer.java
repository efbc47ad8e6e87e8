package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.awt.event.ActionListener;

import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * A simple timer, that can be started and stopped repeatedly. It will trigger the registered action listener.<br>
 * <br>
 * The interval can be changed dynamically.
 */
public class RepeatingTimer
{
	private ActionListener actionListener;
	private boolean isRunning;
	private int intervalMillis;

	/**
	 * Creates a new repeating timer.<br>
	 * <br>
	 * The default interval is 1 minute.
	 * 
	 * @param actionListener
	 *            the action listener to trigger.
	 */
	public RepeatingTimer(ActionListener actionListener)
	{
		this.actionListener = actionListener;

		// default interval
		intervalMillis = 1 * 60 * 1000;
	}

	/**
	 * Start the timer.
	 */
	public synchronized void start()
	{
		TimerService.getInstance().register(actionListener, intervalMillis);
		isRunning = true;
	}

	/**
	 * Stop the timer.
	 */
	public synchronized void stop()
	{
		TimerService.getInstance().unregister(actionListener);

		isRunning = false;
	}

	/**
	 * Check if the timer is running.
	 * 
	 * @return <code>true</code> if running, otherwise <code>false</code>.
	 */
	public synchronized boolean isRunning()
	{
		return isRunning;
	}

	/**
	 * Sets the timer interval in milliseconds.
	 * 
	 * @param intervalMillis
	 *            the interval in milliseconds.
	 */
	public void setInterval(int intervalMillis)
	{
		this.intervalMillis = intervalMillis;
	}
}

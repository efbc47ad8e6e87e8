package com.nokia.widgets.labels;

import com.nokia.widgets.ClientProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

/**
 * Label that displays a timer counting up in seconds when started.
 */
public class PTimerLabel extends PLabel implements ActionListener
{

	protected final static int TIMER_UPDATE_INTERVAL = 1000;

	protected Timer myTimer;
	protected long myCounter;

	public PTimerLabel()
	{
		setLabelType(ClientProperties.LABEL_VALUE_TEXT);
		// The timer only ticks once started; the constructor shows "00:00" without counting.
		myTimer = new Timer(TIMER_UPDATE_INTERVAL, this);
		updateTime();
	}

	/**
	 * Set the seconds to be displayed within the label.
	 * 
	 * @param seconds
	 */
	public void setTimeInSeconds(long seconds)
	{
		this.myCounter = seconds;
		updateTime();
	}

	/**
	 * Resets the timer and starts counting.
	 */
	public void start()
	{
		this.reset();
		this.resume();
	}

	/**
	 * Starts counting from the previous value
	 */
	public void resume()
	{
		// restart also works from a stopped state and delays the next tick by a full interval, so
		// the count does not jump on resume.
		myTimer.restart();
	}

	/**
	 * Stops counting the timer.
	 */
	public void stop()
	{
		myTimer.stop();
	}

	/**
	 * Resets the timer to zero.
	 */
	public void reset()
	{
		myCounter = 0;
		updateTime();
	}

	/**
	 * Update the label based on the time in seconds
	 */
	protected void updateTime()
	{
		// Minutes are not capped at 59: 3725 seconds gives 62 minutes and 5 seconds, shown as
		// "62:05", and the field grows past two digits.
		long milliseconds = myCounter * 1000l;

		long min = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
		long sec = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(min);
		// formatted time "mm:ss"
		String formatedTime = String.format("%02d:%02d", min, sec);
		setText(formatedTime);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Runs on the Swing event thread, one increment per 1000 ms tick.
		myCounter++;
		updateTime();
	}

}

package com.nokia.em.elm.comm.q1.afmm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * ModelOperation for making a sleep.
 * 
 * Instead of using modal Thread::sleep or RequestProcessor::waitFor 
 * calls use this operation to simply wait for a while.
 */
public class SleepOperation extends ModelOperationImpl {

	private static final int PROGRESS_UPDATE_INTERVAL_MS = 500;
	private final long millis;
	private long startTime;
	private long endTime;
	private javax.swing.Timer timer;

	/**
	 * Create a new waiting operation.
	 * @param waitTimeMillis the time to wait for (in milliseconds)
	 */
	public SleepOperation(ModelGroupImpl modelGroup, long waitTimeMillis) {
		super(modelGroup, null, OPER_TYPE_NOT_DEFINED);
		this.millis = waitTimeMillis;
		// Set progress values so that progress can be shown during waiting
		myProgress.setMin(0);
		// The wait in milliseconds doubles as the progress maximum. The int cast wraps for waits
		// longer than Integer.MAX_VALUE ms.
		myProgress.setMax((int)millis);
		myProgress.setCurrent(0);
		myProgress.setPredictable(true);
	}

	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		// Start and end times are taken before the timer exists, so each tick measures against a
		// fixed deadline.
		endTime = startTime + millis;
		super.run();
		// The callbacks run on the Swing event thread rather than blocking the caller.
		timer = new javax.swing.Timer(PROGRESS_UPDATE_INTERVAL_MS, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				long now = System.currentTimeMillis();
				long timeLeft = (endTime - now);
				// A tick at or past the deadline stops the timer and completes the operation
				// exactly once.
				if (timeLeft <= 0) {
					// time out-> wait is ended
					timer.stop();
					processCompletion();
				}
				else {
					// Shortening the delay makes the final tick land near the deadline. For
					// example, with 200 ms left the delay drops from 500 to 200.
					if (timeLeft < timer.getDelay()) {
						// Last update done for the remaining time
						timer.setDelay((int)timeLeft);
					}
					// Update progress value
					myProgress.setCurrent((int)(now - startTime));
					fireOperationUpdated();
				}
			}
		});
		// A zero initial delay makes the first tick fire at once. A wait of 0 ms or less completes
		// on that first tick.
		timer.setInitialDelay(0);
		timer.start();
	}
}

/*
 * Runs snapshot saving and its cancellation on separate threads that share flag fields. save
 * starts a thread that starts a repeating Swing Timer for progress updates every 20 seconds. That
 * thread calls doSavingAction again and again until mySaveThreadAlive is cleared by
 * setSaveThreadAlive, cancelSnapshotSaving or stopProcess, and then releases the latch if one was
 * given. cancel, unless a saved event is flagged, starts a thread that calls cancelSnapshotSaving,
 * which clears both flags, stops the timers and reports the cancellation.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class SnapshotSaverHandler {
    /**
     * 20 * 1000 = 20000 ms, the period used by both timers.
     */
    private static final int TIMEOUT_PERIOD = 20 * 1000;
    private Logger myLogger = Logger.getLogger(getClass());
    private Timer myCancelTimer = null;
    private Timer mySaverTimer = null;
    private Thread mySaveThread = null;
    private Thread myCancelThread = null;
    /**
     * Reset to false each time the save thread starts. While it is true, cancel starts no thread.
     */
    private boolean mySavedEvent = false;
    private boolean mySaveThreadAlive = false;
    private boolean myCancelThreadAlive = false;
    private SnapshotAction mySnapshotSaver;
    /**
     * Null when the one-argument constructor is used. Otherwise it is counted down once, after the
     * save loop ends.
     */
    private CountDownLatch myLatch;

    public SnapshotSaverHandler(SnapshotAction snaphotSaver) {
        mySnapshotSaver = snaphotSaver;
    }

    public SnapshotSaverHandler(final SnapshotAction snaphotSaver, final CountDownLatch latch) {
        this(snaphotSaver);
        myLatch = latch;
    }

    /**
     * @return Timer which calculate time of saving.
     */
    public Timer getSaverTimer() {
        return mySaverTimer;
    }

    /**
     * Set whether snapshot is saved
     * @param savedEvent
     */
    public void setSavedEvent(boolean savedEvent) {
        mySavedEvent = savedEvent;
    }

    /**
     * @return Returns TRUE if snapshot saver is alive
     */
    public boolean isSaveThreadAlive() {
        return mySaveThreadAlive;
    }

    /**
     * @return Returns TRUE if snapshot saver is canceled
     */
    public boolean isCancelThreadAlive() {
        return myCancelThreadAlive;
    }

    /**
     * Set whether snapshot saver is alive or not
     * @param saveThreadAlive
     */
    public void setSaveThreadAlive(boolean saveThreadAlive) {
        mySaveThreadAlive = saveThreadAlive;
    }

    /**
     * cancels the snapshot saving
     * @param listener Saver progress listener
     */
    public void cancelSnapshotSaving(SaverProgressListener listener) {
        mySaveThreadAlive = false;
        myCancelThreadAlive = false;
        stopTimers();
        // The listener hears of the cancellation only after both flags are cleared and the timers
        // are stopped.
        listener.saveCancelled(mySnapshotSaver);
    }

    /**
     * Stops the saver and cancel timer from counting timeout period
     */
    private void stopTimers() {
        // Both timers are created inside the worker threads, so they are null until save or cancel
        // has actually run.
        if (null != mySaverTimer) {
            mySaverTimer.stop();
        }
        if (null != myCancelTimer) {
            myCancelTimer.stop();
        }
    }

	public void save(String note,
			final String saveFileName,
			PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel,
			final SaverProgressListener listener,
			final boolean isLocalisedNeeded) {
		// Announcing the task here, before the thread starts, keeps this call ahead of any timer
		// update.
		listener.taskStarted(note,
				7, // include all of
					// steps here
				15000, false);
		mySaveThread = new Thread() {

			public void run() {
				mySaveThreadAlive = true;
				mySavedEvent = false;
				// A Swing Timer repeats by default, so taskUpdated with 5 is sent every 20 s until
				// the timer is stopped. getSaverTimer returns null until this line has run.
				mySaverTimer = new Timer(TIMEOUT_PERIOD,
						new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								listener.taskUpdated(
										note,
										5,
										isLocalisedNeeded);
							}
						});
				mySaverTimer.start();
				// The flag is cleared only from outside this loop, so each pass reruns the saving
				// action until that happens.
				while (mySaveThreadAlive) {
					mySnapshotSaver.doSavingAction(saveFileName, listener);
				}
				// The countDown comes after the loop, so a thread waiting on the latch resumes
				// only once saving has stopped.
				if (null != myLatch) {
					myLatch.countDown();
				}
			}
		};
		mySaveThread.start();
	}

    /**
     * Cancel saver thread
     */
    public void cancel(final String note, final SaverProgressListener sp, final boolean isLocalisedNeeded) {
        if (!mySavedEvent) {
            myCancelThread = new Thread() {
                public void run() {
                    myCancelThreadAlive = true;
                    myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            sp.taskUpdated(note, 5, isLocalisedNeeded);
                        }
                    });
                    myCancelTimer.start();
                    // cancelSnapshotSaving clears myCancelThreadAlive itself, so this loop
                    // normally makes one pass.
                    while (myCancelThreadAlive) {
                        cancelSnapshotSaving(sp);
                    }
                }
            };
            myCancelThread.start();
        }

    }

    /**
     * Stops given process(Taking snapshot or Canceling snapshot
     * @param process Process which should be stopped
     */
    public void stopProcess(int process) {
        // 13: creating snapshot, 14: canceling operation
        if (process == 13) {
            // The save timer can still be null here, which is why it is wrapped in Optional.
            Optional.ofNullable(mySaverTimer).ifPresent(Timer::stop);
            mySaveThreadAlive = false;
        } else if (process == 14) {
            myCancelTimer.stop();
            myCancelThreadAlive = false;
            // Stopping the cancel operation also ends the save loop if the save thread is still
            // running.
            if (mySaveThread != null && mySaveThread.isAlive()) {
                mySaveThreadAlive = false;
            }
            Optional.ofNullable(mySaverTimer).filter(Timer::isRunning).ifPresent(Timer::stop);
        } else {
            // Any value other than 13 or 14 is only logged and changes no state.
            myLogger.debug("StopProcess Invalid value of process type " + process);
        }

    }
}

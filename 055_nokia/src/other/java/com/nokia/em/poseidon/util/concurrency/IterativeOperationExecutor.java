package com.nokia.em.poseidon.util.concurrency;

import com.nokia.em.poseidon.util.timer.SwingIdleTracker;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Execute operations in Swing event dispatch thread in a timed manner, so that
 * it will not freeze the rest of the application. An operation is removed
 * automatically when its iteration reports it is no longer incomplete.
 *
 * Operations are iterated in turn, starting from the most recently added one. All operations use same lock, thus
 * two operations never run simultaneously.
 *
 * @see IterativeOperation
 */
public final class IterativeOperationExecutor {
    public static final int DEFAULT_IDLE_WAIT = 1;
    /** Default time in ms when no new iterations are made */
    public static final int DEFAULT_MINIMUM_WAIT = 500;

    private enum State { OFF, WAITING_FOR_IDLE, WAITING_MINIMUM_WAIT }

    private static final IterativeOperationExecutor theSingletonInstance = new IterativeOperationExecutor();

    /**
     * @return instance of IterativeOperationExecutor
     */
    public static IterativeOperationExecutor getInstance() {
        return theSingletonInstance;
    }

    private final Executor myExecutor = new Executor();

    /** Time in ms we wait for idle before running iteration */
    private int myIdleWait = DEFAULT_IDLE_WAIT;
    /** Used for traversing operations */
    private int myLastIndex;
    /** Time in ms when no new iterations are made */
    private int myMinimumWait = DEFAULT_MINIMUM_WAIT;
    /** Operations to iterate, never accessed directly */
    private List<IterationRunner> myOperations = new ArrayList<IterationRunner>(10);
    /** Executor is started and iterations are being made */
    private boolean myRunning;

    private IterativeOperationExecutor() { }

    /**
     * Adds new iterative operation to be performed.
     * @param iOperation Operation to iterate
     */
    public void add(IterativeOperation iOperation) {
        synchronized (myOperations) {
            // A null or already listed operation is ignored; the executor starts only if start was
            // called before.
            if (iOperation != null && find(iOperation) < 0) {
                myOperations.add(new IterationRunner(iOperation));
                myExecutor.start();
            }
        }
    }

    /**
     * Finish given operation as quickly as possible. This blocks calling thread.
     *
     * @param iOperation operation to finish
     * @see IterativeOperation#doIteration
     */
    public void finish(IterativeOperation iOperation) {
        // Removed first so the executor does not run the same operation at the same time;
        // iterations here run on the calling thread.
        synchronized (iOperation) {
            remove(iOperation);

            IterativeOperation.Status status;
            do {
                status = iOperation.doIteration();
            } while (status == IterativeOperation.Status.INCOMPLETE);
        }
    }

    /**
     * Removes operation from the performed list.
     * @param iOperation Operation to remove
     */
    public void remove(IterativeOperation iOperation) {
        synchronized (myOperations) {
            final int i = find(iOperation);
            if (i >= 0) {
                myOperations.remove(i);
            }
        }
    }

    /**
     * Start executioning operations
     */
    public void start() {
        synchronized (myOperations) {
            myRunning = true;
            myExecutor.start();
        }
    }

    /**
     * Stop executing operations
     */
    public void stop() {
        synchronized (myOperations) {
            myRunning = false;
            myExecutor.stop();
        }
    }

    /**
     * Tries to find assigned iOperation from myOperations
     * @param iOperation Operation to find
     * @return Index or -1 if not found
     */
    private int find(IterativeOperation iOperation) {
        if (iOperation != null) {
            int i = myOperations.size();

            // Searches from the end and matches by identity, not equals.
            while (--i >= 0) {
                if (myOperations.get(i).getOperation() == iOperation) {
                    //Found
                    return i;
                }
            }
        }
        return -1;
    }

    private final class Executor implements ActionListener {
        private boolean myExecuting;
        private State myState = State.OFF;

        @Override
        public void actionPerformed(ActionEvent iEvent) {
            synchronized (myOperations) {
                if (!myRunning || myOperations.isEmpty()) {
                    stop();
                } else if (!myExecuting) {
                    if (myState == State.WAITING_FOR_IDLE) {
                        // Index wraps to the end when it reaches 0 or when removals shrank the
                        // list, so operations run from newest to oldest in turn.
                        if (myLastIndex == 0 || myLastIndex > myOperations.size()) {
                            myLastIndex = myOperations.size();
                        }

                        // Use execution flag to ensure ONLY ONE iteration is running per lock
                        myExecuting = true;
                        // Only queues the iteration on the EDT; the operation runs later in
                        // IterationRunner.run.
                        myOperations.get(--myLastIndex).execute();

                        // Wait until the iteration finishes
                        do {
                            try {
                                // Waiting releases the lock on myOperations, so IterationRunner
                                // can remove operations and notify while this thread waits.
                                myOperations.wait();
                                myExecuting = false;
                            } catch (final InterruptedException ex) {
                                // Discard
                            }
                        } while (myExecuting); // Ensure execution flag is not reseted elsewhere

                        // Stop may have been called during the wait, which set the state to OFF;
                        // the timer is then not restarted.
                        if (myState != State.OFF) {
                            // Pause for the minimum wait before waiting for idle again
                            myState = State.WAITING_MINIMUM_WAIT;
                            TimerService.getInstance().startTimer(this, myMinimumWait, false, 1);
                        }
                    } else if (myState == State.WAITING_MINIMUM_WAIT) {
                        myState = State.WAITING_FOR_IDLE;
                        SwingIdleTracker.getInstance().addTimeOutListener(this, myIdleWait);
                    }
                }
            }
        }

        public void start() {
            // State is set even while an iteration is still running, but the idle listener is
            // registered only when nothing is executing.
            if (myRunning && !myOperations.isEmpty() && myState == State.OFF) {
                myState = State.WAITING_FOR_IDLE;
                if (!myExecuting) {
                    SwingIdleTracker.getInstance().addTimeOutListener(this, myIdleWait);
                }
            }
        }

        public void stop() {
            myState = State.OFF;

            SwingIdleTracker.getInstance().removeTimeOutListener(this);
            TimerService.getInstance().stopTimer(this);
        }
    }

    /**
     * Iteration wrapper thru which operation is processed on Swing event queue
     */
    private final class IterationRunner implements Runnable {
        private final IterativeOperation myOperation;
        private long myQueuedTime;

        public IterationRunner(IterativeOperation iOperation) {
            myOperation = iOperation;
        }

        /**
         * Counts current time as queuing, causes this to get added into Swing event queue
         */
        public void execute() {
            myQueuedTime = System.nanoTime();
            SwingUtilities.invokeLater(this);
        }

        public IterativeOperation getOperation() {
            return myOperation;
        }

        @Override
        public void run() {
            try {
                final long edtBusyness = System.nanoTime() - myQueuedTime;


                synchronized (myOperation) {
                    final boolean listed;
                    synchronized (myOperations) {
                        listed = find(myOperation) >= 0;
                    }
                    // Avoid freezing edt by not running during "busy" EDT
                    if (listed && edtBusyness < 10000000L && myOperation.doIteration() != IterativeOperation.Status.INCOMPLETE) {
                        // It's important to remove operations when they are ready so that
                        // repaint management has only active operations in list
                        IterativeOperationExecutor.this.remove(myOperation);
                    }
                }
            } catch (final Throwable t) {
                Logger.getLogger(getClass()).error("Executing iteration on \"" + myOperation.getClass().getName() + "\" failed", t);
                // A failing operation is dropped so it cannot fail again on every turn.
                IterativeOperationExecutor.this.remove(myOperation);
            } finally {
                synchronized (myOperations) {
                    // Notify operation executor to take next check for idle to avoid freezing
                    myOperations.notify();

                }
            }
        }
    }
}

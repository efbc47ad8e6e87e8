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
 * Run iterative operations using GUI event queue. A runnable (operation), which
 * is executed in pieces until it gives signal to stop running it.
 * <p>
 * So, basically we want to run some operation that takes long time on EDT. To
 * avoid UI monopolization, we run the operation discreetly, in small chunks of
 * work. For this we use {@link IterativeOperation} and schedule iterations
 * here, and when they are done, there is some idle time (to not monopolize CPU)
 * and then we wait for a minimum time to allow UI events to handle. Then let's
 * continue with other operation.
 * 
 */
public final class IterativeOperationExecutor {
    /* Default values */
    public static final int DEFAULT_IDLE_WAIT = 1;
    public static final int DEFAULT_MINIMUM_WAIT = 500;

    /* Singleton instance */
    private static final IterativeOperationExecutor theSingletonInstance = new IterativeOperationExecutor();

    /* Internal variables */
    private final Executor myExecutor = new Executor();
    private int myIdleWait = DEFAULT_IDLE_WAIT;
    private int myLastIndex;
    private int myMinimumWait = DEFAULT_MINIMUM_WAIT;
    private List<IterationRunner> myOperations = new ArrayList<IterationRunner>(10);
    private boolean myRunning;

    
    public static IterativeOperationExecutor getInstance() {
        return theSingletonInstance;
    }

    private IterativeOperationExecutor() {
    }

    /**
     * Add iterative operation to run queue.
     * 
     * @param runnable
     *            {@link IterativeOperation} to run.
     */
    public void add(IterativeOperation runnable) {
        synchronized (myOperations) {
            // Duplicates are detected by identity, so adding the same operation twice has no
            // effect.
            if (runnable != null && find(runnable) < 0) {
                myOperations.add(new IterationRunner(runnable));
                myExecutor.start();
            }
        }
    }
    
    /**
     * Finish the iterative operation immediately.
     * 
     * @param runnable
     *            {@link IterativeOperation} to finish. Iterative operation is
     *            removed from the executor.
     */
    public void finish(IterativeOperation runnable) {
        // Removed first, so the executor no longer schedules it while the remaining iterations run
        // here on the calling thread.
        synchronized (runnable) {
            remove(runnable);

            while (true) {
                // Loops until the status is not INCOMPLETE; an operation that never completes blocks
                // forever.
                if (runnable.doIteration() == IterativeOperation.Status.INCOMPLETE) {

                } else {
                    break;
                }
            }
        }
    }

    /**
     * Remove operation from iterative queue. This does NOT kill efectivelly the
     * running operation.
     * 
     * @param runnable
     *            {@link IterativeOperation} to remove.
     */
    public void remove(IterativeOperation runnable) {
        synchronized (myOperations) {
            int index = find(runnable);
            if (index >= 0) {
                myOperations.remove(index);
            }
        }
    }

    public void start() {
        synchronized (myOperations) {
            myRunning = true;
            myExecutor.start();
        }
    }

    public void stop() {
        synchronized (myOperations) {
            myRunning = false;
            myExecutor.stop();
        }
    }

    private int find(IterativeOperation operation) {
        if (operation != null) {
            int index = myOperations.size();
            while (--index >= 0) {
                if (myOperations.get(index).getOperation() == operation) {
                    return index;
                }
            }
        }
        return -1;
    }

    private final class IterationRunner implements Runnable {
        private final IterativeOperation myOperation;

        private long myQueuedTime;

        public IterationRunner(IterativeOperation operation) {
            myOperation = operation;
        }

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
                /*
                 * While we execute runnable in EDT, we make sure that the
                 * execution will not take too long. If we are late (more than
                 * 10ms since queuing) then discard execution.
                 */
                synchronized (myOperation) {
                    final boolean listed;
                    synchronized (myOperations) {
                        listed = find(myOperation) >= 0;
                    }
                    if (listed && (System.nanoTime() - myQueuedTime) < (10 * 1000 * 1000)) {
                        if (myOperation.doIteration() != IterativeOperation.Status.INCOMPLETE) {
                            IterativeOperationExecutor.this.remove(myOperation);
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.getLogger(getClass()).error(
                        "Executing iteration on \"" + myOperation.getClass().getName() + "\" failed", t);

                IterativeOperationExecutor.this.remove(myOperation);
            } finally {
                /* Tell executor to continue */
                synchronized (myOperations) {
                    myOperations.notify();
                }
            }
        }
    }

    /**
     * Schedules the iterations of the queued operations, alternating between
     * waiting for idle, executing one iteration and a minimum wait.
     */
    private final class Executor implements ActionListener {
        private boolean myExecuting;
        private State myState = State.OFF;

        /**
         * ActionListener method implementation. This will act as state machine
         * and control the workflow of the iterative operations.
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            synchronized (myOperations) {
                /* Check if we don't have runnables in queue */
                if (!myRunning || myOperations.isEmpty()) {
                    /* Queue is empty. Stop this executor */
                    stop();

                } else
                    if (!myExecuting) {
                        if (myState == State.WAITING_FOR_IDLE) {
                            /* Idle wait is over. Execute current */
                            if (myLastIndex == 0 || myLastIndex > myOperations.size()) {
                                myLastIndex = myOperations.size();
                            }
                            myExecuting = true;
                            myOperations.get(--myLastIndex).execute();
                            do {
                                try {
                                    // Waits while holding the list lock, which add, remove and the
                                    // runner's notify take, so the runner on the EDT must get this
                                    // lock to notify; this handler must therefore not run on the
                                    // EDT.
                                    myOperations.wait();
                                    myExecuting = false;

                                } catch (InterruptedException e) {
                                    /* Should only be notify from RT */
                                }
                            } while (myExecuting);
                            /* If we are still running */
                            if (myState != State.OFF) {
                                myState = State.WAITING_MINIMUM_WAIT;
                                TimerService.getInstance().startTimer(this, myMinimumWait, false, 1);
                            }
                        } else
                            if (myState == State.WAITING_MINIMUM_WAIT) {
                                /* Minimum wait is over. Wait for idle */
                                myState = State.WAITING_FOR_IDLE;
                                SwingIdleTracker.getInstance().addTimeOutListener(this, myIdleWait);
                            }
                    }
            }
        }

        public void start() {
            if (myRunning && !myOperations.isEmpty()) {
                if (myState == State.OFF) {
                    myState = State.WAITING_FOR_IDLE;
                    // While an iteration is in progress, the next idle wait is left to the end of
                    // that iteration.
                    if (!myExecuting) {
                        SwingIdleTracker.getInstance().addTimeOutListener(this, myIdleWait);
                    }
                }
            }
        }

        public void stop() {
            myState = State.OFF;
            SwingIdleTracker.getInstance().removeTimeOutListener(this);
            TimerService.getInstance().stopTimer(this);
        }
    }

    private enum State {
        OFF, //
        WAITING_FOR_IDLE, //
        WAITING_MINIMUM_WAIT
    }
}

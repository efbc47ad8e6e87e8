package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.services.snapshot.operations.StillAliveChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * This class is used by {@link PSnapshotServiceImpl} for handling time out situations of mediator tasks. Class uses
 * Timer and TimerTask to query the mediator after the given timeout value has passed. If the mediator does not
 * respond as alive, the task is marked as timed out and the saving of the mediator is reported as failed.
 * 
 */
public class PTaskTimerHandler {
    
    /**
     * List of Timertasks that are currently active for time measuring.
     */
    private List<TimeOutTimerTask> myTimerTasks = Collections.synchronizedList(new ArrayList<TimeOutTimerTask>());

    /**
     * Logger to be used in this class
     */
    private Logger myLogger;

    /**
     * The timer used to schedule time outs.
     */
    private Timer myTimer = new Timer();

    /**
     * Constructor. Initializes the logger.
     */
    public PTaskTimerHandler() {
        this.myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Creates a new timer used for measuring mediator response time.
     * 
     * @param mediator
     *            mediator for which the timer is used.
     * @param event
     *            progress event that has started the time out.
     * @param timeOut
     *            timeout value for this mediator.
     * @param service
     *            service that encloses the handler
     */
    public void createNewTimer(final PSnapshotMediator mediator, final PStepProgressEvent event, final int timeOut,
            final PSnapshotServiceImpl service) {
        // The first check runs after timeOut milliseconds and then again every timeOut
        // milliseconds while the mediator answers alive.
        final TimeOutTimerTask timeOutTimerTask = new TimeOutTimerTask(mediator, event, service, timeOut);

        this.myTimerTasks.add(timeOutTimerTask);
        // A timeOut of zero or less makes Timer throw IllegalArgumentException, after the task has
        // already been added to the list.
        this.myTimer.scheduleAtFixedRate(timeOutTimerTask, timeOut, timeOut);
        this.myLogger.debug("Scheduled a timer for task: " + event.getOperation() + " Timeout is: " + timeOut
                + " Owner is: " + event.getUpdatedTask().getOwner());
    }

    /**
     * Stops all timers related to given mediator.
     * 
     * @param mediator
     *            mediator that owns the timers.
     */
    public void stopTimersFor(final PSnapshotMediator mediator) {
        // The list is synchronized but iteration is not, so the lock is held by hand while walking
        // and removing.
        synchronized (this.myTimerTasks) {
            final ListIterator<TimeOutTimerTask> iter = this.myTimerTasks.listIterator();
            while (iter.hasNext()) {
                final TimeOutTimerTask timerTask = iter.next();
                // Matching uses equals, so all timers of an equal mediator are cancelled, not just
                // one.
                if (timerTask.getMediator().equals(mediator)) {
                    timerTask.cancel();
                    iter.remove();
                }
            }
        }
        this.myLogger.debug("Stopped all task timers for mediator: "
                + mediator.getDescription().getStringProperty("publicName"));
    }

    /**
     * Cancels all scheduled timer tasks and creates a new timer.
     * 
     */
    public void reset() {
        // Cancelling the Timer stops its tasks, but they stay in myTimerTasks; a cancelled Timer
        // takes no new work, so a fresh one is needed.
        this.myTimer.cancel();
        this.myTimer = new Timer();
    }

    /**
     * Update the timertask that have changed state from pending to working state.
     * 
     * @param event
     *            progress event that have started.
     */
    public void updateProgressTimerTasks(final PStepProgressEvent event) {
        // The lock keeps a timer task from removing itself from the list while this walk is in
        // progress.
        synchronized (this.myTimerTasks) {
            final ListIterator<TimeOutTimerTask> iter = this.myTimerTasks.listIterator();
            TimeOutTimerTask timerTask;

            // Finds the first timer whose task ID matches the updated task; when none matches,
            // nothing changes and the event is only logged.
            do {
                if (!iter.hasNext()) {
                    this.myLogger
                            .error("Did not update timer task, received a progress event from unkonwn owner or with unknowntaskname. Owner: "
                                    + event.getUpdatedTask().getOwner()
                                    + " taskname "
                                    + event.getOperation()
                                    + ". Event state " + event.getUpdatedTask().getState());

                    return;
                }
                timerTask = iter.next();
            } while (timerTask.getTaskId() != event.getUpdatedTask().getID());

            // The old timer always stops; a new one is scheduled only for STARTED, so every other
            // state ends timing for that task.
            timerTask.cancel();
            iter.remove();

            if (event.getUpdatedTask().getState() == PStepProgressTask.State.STARTED) {
                this.myLogger.debug("Step started called for running task, owner is: "
                        + event.getUpdatedTask().getOwner() + " taskname is: " + event.getOperation());
                // Timing restarts with the same mediator, timeout and service but with the new
                // event, so the full timeout counts again from now.
                createNewTimer(timerTask.getMediator(), event, timerTask.getTimeout(), timerTask.getService());
            } else if (event.getUpdatedTask().getState() == PStepProgressTask.State.NOT_RUNNING) {
                this.myLogger.debug("Step not running cancelling timer for: " + event.getOperation());
            } else if (event.getUpdatedTask().getState() == PStepProgressTask.State.CANCELLED) {
                this.myLogger.debug("Step cancelled cancelling timer for: " + event.getOperation());
            } else if (event.getUpdatedTask().getState() == PStepProgressTask.State.TIMEOUT) {
                this.myLogger.debug("Step timeout cancelling timer for: " + event.getOperation());
            } else if (event.getUpdatedTask().getState() == PStepProgressTask.State.FAILED) {
                this.myLogger.debug("Step failed cancelling timer for: " + event.getOperation());
            } else if (event.getUpdatedTask().getState() == PStepProgressTask.State.FAILED_DISK_FULL) {
                this.myLogger.debug("Step failed cancelling timer for: " + event.getOperation());
            } else if (event.getUpdatedTask().getState() == PStepProgressTask.State.COMPLETED) {
                this.myLogger.debug("Step completed cancelling timer for: " + event.getOperation());
            }
        }
    }

    /**
     * TimerTask implementation that sends a StillAlive request to the mediator when the time limit for a specific task
     * is crossed. If the mediator does not respond as alive, the task is marked as timed out and the saving is
     * reported as failed.
     * 
     */
    private class TimeOutTimerTask extends TimerTask {
        /**
         * Mediator that this timer belongs to.
         */
        private PSnapshotMediator myMediator;

        /**
         * Progress event that holds the task related to this timer.
         */
        private PStepProgressEvent myEvent;

        /**
         * current service
         */
        private PSnapshotServiceImpl myService;

        /**
         * ExecutorService used to execute the pinging behavior for the mediator
         */
        private ExecutorService myExecutorService = Executors.newCachedThreadPool();

        /** The timeout for this timertask. **/
        private int myTimeout;

        /**
         * Constructor.
         * 
         * @param mediator
         *            mediator that relates to this task timer.
         * @param event
         *            Progress event that holds the task related to time out and also specifies the mediator.
         * @param service
         *            reference to SnapShotServiceImpl
         * @param timeout
         *            timeout value in milliseconds.
         */
        public TimeOutTimerTask(final PSnapshotMediator mediator, final PStepProgressEvent event,
                final PSnapshotServiceImpl service, final int timeout) {
            this.myMediator = mediator;
            this.myEvent = event;
            this.myService = service;
            this.myTimeout = timeout;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            // Each timer has its own cached pool; it is shut down once the task has timed out.
            final Future<?> future = this.myExecutorService.submit(new StillAliveChecker(this.myMediator));
            try {
                // The alive query gets one second to answer, apart from the task timeout; a
                // missing or non-TRUE answer counts as not alive.
                if (future.get(1000L, TimeUnit.MILLISECONDS).equals(Boolean.TRUE)) {
                    // Mediator is still alive, keep the timer running.
                    PTaskTimerHandler.this.myLogger.debug("Mediator: "
                            + this.myMediator.getDescription().getStringProperty(
                                    "internalName") + " returned ok. The task that was over time is: "
                            + this.myEvent.getOperation());
                    // On an alive answer the task stays scheduled, and the next check comes after
                    // one more period.
                    return;
                }
                PTaskTimerHandler.this.myLogger.debug("Mediator: "
                        + this.myMediator.getDescription().getStringProperty(
                                "internalName") + " returned  NOT OK. The task that was over time is: "
                        + this.myEvent.getOperation());
            } catch (final TimeoutException e) {
                // A late answer is handled as a failure like a negative one; the query is
                // cancelled.
                future.cancel(true);
                PTaskTimerHandler.this.myLogger.error("SnapshotMediator did not respond on the stillAlive query on time, mediator: "
                        + this.myMediator.getDescription().getStringProperty("internalName")
                        + ": "
                        + this.myEvent.getOperation());
            } catch (final Exception e) {
                PTaskTimerHandler.this.myLogger.error("Could not finish the SnapshotMediator stillAlive query", e);
            }
            // Mediator was not alive or the query failed.
            this.myEvent.getUpdatedTask().setState(PStepProgressTask.State.TIMEOUT);
            this.myService.updateProgress(this.myEvent);
            cancel();
            this.myExecutorService.shutdownNow();
            // Removing by hand keeps later stop or update calls from finding a task that has
            // already fired.
            PTaskTimerHandler.this.myTimerTasks.remove(this);

            this.myService.savingFailed(this.myMediator);
        }

        /**
         * Getter for the id of the task which this class is observing.
         * 
         * @return id of the observed task.
         */
        public int getTaskId() {
            return this.myEvent.getUpdatedTask().getID();
        }

        /**
         * Getter for the mediator which this class is observing.
         * 
         * @return mediator that is being observed.
         */
        public PSnapshotMediator getMediator() {
            return this.myMediator;
        }

        /**
         * Getter for timeout.
         * 
         * @return timeout for the observed mediator.
         */
        public int getTimeout() {
            return this.myTimeout;
        }

        /**
         * Getter for this class' SnapShotServiceImpl instance.
         * 
         * @return instance.
         */
        public PSnapshotServiceImpl getService() {
            return this.myService;
        }
    }
}

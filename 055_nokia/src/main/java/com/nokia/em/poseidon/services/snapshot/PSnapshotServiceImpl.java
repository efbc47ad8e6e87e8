/*
 * Runs snapshot saving across every registered snapshot mediator, and opens saved snapshot
 * archives. start() must run first because it creates all collections; saveSnapshot then builds
 * the progress task list, makes a temp directory and starts one Saver thread per mediator.
 * Mediators report back through the synchronized callbacks (taskStarted, taskUpdated,
 * savingCompleted, savingCancelled, savingFailed), which keep a State per mediator. Once every
 * mediator reaches a terminal state, handleMediatorFinished starts CommonTaskExecutor, which runs
 * the fixed common operations in order, reports to GUI and completion listeners, and resets.
 * cancel() marks tasks cancelled and starts a thread that cancels unfinished mediators and waits
 * for them.
 */
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressSource;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.gui.snapshot.StepProgressAdapter;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.event.SnapshotCompletionEventListener;
import com.nokia.em.poseidon.services.snapshot.operations.Canceller;
import com.nokia.em.poseidon.services.snapshot.operations.PCopySnapshotFileOperation;
import com.nokia.em.poseidon.services.snapshot.operations.PPackSnapshotOperation;
import com.nokia.em.poseidon.services.snapshot.operations.PSaveLogOperation;
import com.nokia.em.poseidon.services.snapshot.operations.PSavePropertiesOperation;
import com.nokia.em.poseidon.services.snapshot.operations.PSnapshotCommonOperation;
import com.nokia.em.poseidon.services.snapshot.operations.PWriteDescOperation;
import com.nokia.em.poseidon.services.snapshot.operations.Saver;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.FileWriteAccessException;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceChecker;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.widgets.systeminfo.SystemInfoInterface;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

public class PSnapshotServiceImpl implements PSnapshotService, PSnapshotChangeListener, PluginRegistryListener, PStepProgressSource, Service, LifecycleListener, PSnapshotServiceListenable
{
    /**
     * Returned by getSnapshotOpeningTimeout; SNAPSHOT_CANCEL_TIMEOUT is read as seconds in
     * waitUntilMediatorsCancelled.
     */
    public static final long SNAPSHOT_OPEN_TIMEOUT = 30;
    public static final long SNAPSHOT_CANCEL_TIMEOUT = 60;

    /**
     * RUNNING is the initial and reset value. COMPLETED, FAILED, CANCELLED and FAILED_DISK_FULL
     * are the states handleMediatorFinished counts as finished. RUNNING_WITH_ERRORS marks a
     * mediator that hit a failing step and becomes FAILED in savingCompleted.
     */
    public enum State
    {
        FAILED,
        COMPLETED,
        CANCELLED,
        RUNNING,
        RUNNING_WITH_ERRORS,
        RUNNING_WITH_DISK_FULL,
        FAILED_DISK_FULL
    }

    /**
     * Both completion services use ThreadPerTaskExecutor, so each submitted Saver,
     * CommonTaskExecutor or Canceller runs on its own new thread with no pool limit.
     */
    private ExecutorCompletionService<Boolean> myExecutorService = new ExecutorCompletionService<Boolean>(new ThreadPerTaskExecutor());
    /**
     * Futures from this service are drained in completion order by waitUntilMediatorsCancelled
     * through take().
     */
    private ExecutorCompletionService<Boolean> myCancelExecutorService = new ExecutorCompletionService<Boolean>(new ThreadPerTaskExecutor());

    private List<PStepProgressTask> myProgressTasklist;
    /**
     * Synchronized because mediator callbacks add to it while getFailedSteps iterates it under the
     * same list lock.
     */
    private List<PStepProgressTask> myFailedProgresTasks;

    /**
     * The key set is the set of mediators a save runs against; start and itemAdded add keys,
     * itemRemoved drops them.
     */
    private Map<PSnapshotMediator, State> myMediatorToStatus;
    /**
     * Maps every task in a mediator's task tree, root and descendants, to its owning mediator, so
     * callbacks that carry only a task can find their mediator; common-operation tasks are not in
     * it.
     */
    private Map<PStepProgressTask, PSnapshotMediator> myTaskToMediator;

    private File mySnapshotLocation;
    private String mySnapshotNotes;

    private File mySnapshotTempDir;
    private File mySnapshotTempFile;

    /**
     * Set by cancel and cleared only by resetDataStructures; while true, updateProgress drops
     * events and CommonTaskExecutor stops unless interrupt data is kept.
     */
    private boolean myCancelled = false;

    private PTaskTimerHandler myTimerHandler;
    private PSnapshotFileModel mySnapshotFileModel;
    /**
     * When true, a cancel acts as a stop: the common operations still pack and copy what the
     * mediators saved, and the finished task is named as stopped.
     */
    private boolean myKeepInterruptData = false;

    private String mySaveLocation = "";

    private List<PSnapshotGuiListener> myGuiListeners;
    private Logger myLogger;
    private ResourceBundle myBundle;

    /**
     * Ensures the common operations are submitted once per save, even if handleMediatorFinished is
     * reached again.
     */
    private boolean myCommonTaskExceutionStarted;
    private boolean mySnapshotOngoing;
    protected List<PSnapshotCommonOperation> mySavingCommonTasks;

    /**
     * Filled in getSnapshotSavingProgressTasks and read by updateStepDescription to find an
     * operation's progress task.
     */
    private Map<PSnapshotCommonOperation, PStepProgressTask> myOperationToTasks;
    /**
     * One final task reused across saves; its name is switched between finished, stopped,
     * cancelled, cancelling and stopping.
     */
    protected PStepProgressTask myFinishedTask;
    protected PPackSnapshotOperation myPackingOperation;
    protected PCopySnapshotFileOperation myCopyOperation;
    protected boolean myLastMediatorFinishedCancel;
    private PStepProgressListener myStepProgressListener;
    private SnapshotCompletionEventListener myCompletionEventListener;
    private String mySnapshotLogCoverage;
    private String mySnapshotModuleCoverage;
    private List<PSaveSnapshotModules> mySnapshotModules = null;
    private String myAdditionalInfo = null;
    /**
     * Set by cancel and cleared only at the start of saveSnapshot, so isCancellable stays false
     * from the first cancel until the next save, even after a reset.
     */
    private boolean myRecentlyCancelled = false;

    public PSnapshotServiceImpl()
    {
    }

    /**
     * The constructor does nothing, so this must run before any other method: it creates the
     * logger, bundle, collections, timer handler, common operations and myFinishedTask.
     */
    public void start()
    {
        myLogger = Logger.getLogger(getClass());

        mySavingCommonTasks = new ArrayList<PSnapshotCommonOperation>();
        myProgressTasklist = new ArrayList<PStepProgressTask>();
        myMediatorToStatus = new HashMap<PSnapshotMediator, State>();
        myTaskToMediator = new HashMap<PStepProgressTask, PSnapshotMediator>();
        myGuiListeners = new ArrayList<PSnapshotGuiListener>();
        myFailedProgresTasks = Collections.synchronizedList(new ArrayList<PStepProgressTask>());
        myOperationToTasks = new HashMap<PSnapshotCommonOperation, PStepProgressTask>();

        myBundle = I18n.getI18n().getBundle(getClass());

        // The default save location is the user's home directory.
        setSaveLocation(PoseidonRuntime.getRuntime().getUserHome());
        myTimerHandler = new PTaskTimerHandler();

        // We are registry listener, so in case there are new mediators created
        // after the snapshot service is in use, we can add them as well.

        for (PSnapshotMediator mediator : PoseidonRuntime.getRuntime().getObjects(PSnapshotMediator.class))
        {
            mediator.addSnapshotChangeListener(this);
            // Mediators already present join as RUNNING; later ones arrive through itemAdded.
            myMediatorToStatus.put(mediator, State.RUNNING);
        }

        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).addRegistryListener(this);
        LifecycleManager.getInstance().addLifecycleListener(this);

        // After this call myFinishedTask and the common operation list exist, which cancel and
        // getSnapshotSavingProgressTasks rely on.
        createSavingCommonTasks();
        myLogger.debug("Snapshot service initialized");
    }

    /**
     * Detaches from the registry and from each known mediator, stops all timers and empties the
     * per-save and listener collections.
     */
    public void stop()
    {
        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).removeRegistryListener(this);

        for (PSnapshotMediator mediator : myMediatorToStatus.keySet())
        {
            mediator.removeSnapshotChangeListener(this);
        }

        myTimerHandler.reset();

        mySavingCommonTasks.clear();
        myProgressTasklist.clear();
        myFailedProgresTasks.clear();
        myMediatorToStatus.clear();
        myTaskToMediator.clear();
        myGuiListeners.clear();
    }

    public void setKeepInterruptData(boolean value)
    {
        myKeepInterruptData = value;
    }

    public void setSaveLocation(String location)
    {
        mySaveLocation = location;
    }

    public String getSaveLocation()
    {
        return mySaveLocation;
    }

    public File getSnapshotTempDir()
    {
        return mySnapshotTempDir;
    }

    public File getSnapshotTempFile()
    {
        return mySnapshotTempFile;
    }

    public String getNotes()
    {
        return mySnapshotNotes;
    }

    /**
     * Linear scan of the mediator map. The argument must be non-null, and a mediator whose map
     * value is null matches no state.
     */
    public List<PSnapshotMediator> getMediators(State state)
    {
        List<PSnapshotMediator> mediators = new ArrayList<PSnapshotMediator>();

        for (Iterator iter = myMediatorToStatus.keySet().iterator(); iter.hasNext();)
        {
            PSnapshotMediator mediator = (PSnapshotMediator)iter.next();
            if (state.equals(getStateOfMediator(mediator)))
            {
                mediators.add(mediator);
            }
        }

        return mediators;
    }

    /**
     * A null key is rejected explicitly. A mediator not yet in the map is added by this put and so
     * joins the key set.
     */
    public void setMediatorState(PSnapshotMediator mediator, State state)
    {
        if (mediator == null)
        {
            throw new NullPointerException("Snapshot mediator cannot be null.");
        }
        myMediatorToStatus.put(mediator, state);
    }

    public File getSnapshotLocation()
    {
        return mySnapshotLocation;
    }

    /**
     * Expects the progress listener to be a StepProgressAdapter and the operation to have been
     * mapped by getSnapshotSavingProgressTasks; otherwise the cast or the task lookup fails.
     */
    public void updateStepDescription(final PSnapshotCommonOperation operation)
    {
        StepProgressAdapter adapter = (StepProgressAdapter)myStepProgressListener;
        PStepProgressTask task = myOperationToTasks.get(operation);
        task.setOperationName(operation.getName());
        adapter.updateStepDescription(new PStepProgressEvent(task));
    }

    /**
     * Once cancelled, routine updates are dropped; the cancel and finish paths call the listener
     * directly so their final states still show.
     */
    public void updateProgress(final PStepProgressEvent event)
    {
        if (!myCancelled)
        {
            myStepProgressListener.taskUpdated(event);
        }
    }

    /**
     * The add order is the execution order in CommonTaskExecutor: log, properties, description,
     * packing, copy. Packing and copy are also kept in fields so cancel can stop them. Each call
     * makes new instances, so their hash codes, used as task IDs, change.
     */
    protected void createSavingCommonTasks()
    {
        //Log saving
        mySavingCommonTasks.add(new PSaveLogOperation(myBundle.getString("PSaveLogOperation.Name"), this));

        //Save properties
        mySavingCommonTasks.add(new PSavePropertiesOperation(myBundle.getString("PSavePropertiesOperation.Name"), this));

        //Save desc
        mySavingCommonTasks.add(new PWriteDescOperation(myBundle.getString("PWriteDescOperation.Name"), this));

        //packing
        myPackingOperation = new PPackSnapshotOperation(myBundle.getString("PPackSnapshotOperation.Name"), this);
        mySavingCommonTasks.add(myPackingOperation);

        //copy & rename
        myCopyOperation = new PCopySnapshotFileOperation(myBundle.getString("PCopySnapshotFileOperation.Name"), this);
        mySavingCommonTasks.add(myCopyOperation);

        // finished task, also used for cancel and stop status
        myFinishedTask = new PStepProgressTask(myBundle.getString("FinishedTask.Name"), "service");
    }

    /**
     * Depth-first and recursive. For example, a root with two children that each have one child
     * adds five entries, all mapped to the same mediator.
     */
    private void addChildTasksToMap(Map<PStepProgressTask, PSnapshotMediator> map, PStepProgressTask task, PSnapshotMediator mediator)
    {
        map.put(task, mediator);
        List<PStepProgressTask> children = task.getChildTasks();

        if (children.size() > 0)
        {
            for (PStepProgressTask progressTask : children)
            {
                addChildTasksToMap(map, progressTask, mediator);
            }
        }
    }

    /**
     * Called from handleMediatorFinished, CommonTaskExecutor and the waiting thread started in
     * cancel; it only logs and returns until that thread has set myLastMediatorFinishedCancel.
     */
    private void finalizeCancelling()
    {
        myLogger.debug("Finalizing cancel");

        if (!myLastMediatorFinishedCancel)
        {
            myLogger.debug("Pending mediator");
            return;
        }

        // Temp data is deleted before the final state is shown, so listeners are told only after
        // the files are gone.
        deleteSnapshotTemporaryData();

        // In case of cancelled saving task
        myFinishedTask.setOperationName(myBundle.getString("CancelledTask.Name"));
        myFinishedTask.setState(PStepProgressTask.State.COMPLETED);
        myStepProgressListener.operationCompleted(new PStepProgressEvent(myFinishedTask));
        // Reset happens before the GUI report, so listeners reacting to the event see an idle
        // service.
        resetDataStructures();
        reportOperationFinished(new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.SUCCESS));
    }

    /**
     * Returns per-save state to idle. Mediators stay registered but go back to RUNNING. Save
     * location, keep-interrupt flag, module coverage and myRecentlyCancelled are left as they are.
     */
    protected void resetDataStructures()
    {
        myLogger.debug("Resetting snapshot service");

        for (Iterator iter = myMediatorToStatus.keySet().iterator(); iter.hasNext();)
        {
            setMediatorState((PSnapshotMediator)iter.next(), State.RUNNING);
        }
        myTaskToMediator.clear();
        myProgressTasklist.clear();

        myFailedProgresTasks.clear();
        mySnapshotLocation = null;
        mySnapshotNotes = null;
        mySnapshotTempDir = null;
        mySnapshotTempFile = null;

        myCancelled = false;

        myTimerHandler.reset();

        myCommonTaskExceutionStarted = false;
        mySnapshotOngoing = false;
        myLastMediatorFinishedCancel = false;
    }

    /**
     * Also drops the model of an opened snapshot. Each item is nulled after deletion, so repeated
     * calls do nothing.
     */
    private void deleteSnapshotTemporaryData()
    {
        if (mySnapshotFileModel != null)
        {
            mySnapshotFileModel.clear();
            mySnapshotFileModel = null;
        }
        if (mySnapshotTempDir != null)
        {
            deleteSnapshotTemp(mySnapshotTempDir, "Could not delete snapshot temporary directory");
            mySnapshotTempDir = null;
        }
        if (mySnapshotTempFile != null)
        {
            deleteSnapshotTemp(mySnapshotTempFile, "Could not delete snapshot temporary file");
            mySnapshotTempFile = null;
        }
    }

    /**
     * Only RuntimeException is caught and logged, so cleanup continues past a delete that throws.
     */
    private void deleteSnapshotTemp(File snapshotTemp, String errorMsg)
    {
        if (snapshotTemp != null)
        {
            try
            {
                PFileUtils.delete(snapshotTemp);
            }
            catch (RuntimeException ex)
            {
                myLogger.error(errorMsg, ex);
            }
        }
    }

    /**
     * Iterates a copy so a listener can add or remove listeners during its callback without a
     * ConcurrentModificationException.
     */
    private void reportOperationFinished(final PSnapshotGuiListenerEvent event)
    {
        List<PSnapshotGuiListener> copyOfGuiListeners = new ArrayList<PSnapshotGuiListener>();
        copyOfGuiListeners.addAll(myGuiListeners);
        for (PSnapshotGuiListener listener : copyOfGuiListeners)
        {
            listener.operationFinished(event);
        }
    }

    /**
     * Each GUI listener gets a failure event only when at least one mediator is FAILED and the
     * save was not cancelled. For example, with three mediators and one FAILED, each gets
     * MEDIATORS_FAILED_SAVING with the failed-steps text. Mediators in FAILED_DISK_FULL are not
     * counted here.
     */
    private void reportSavingFinished()
    {
        List<PSnapshotGuiListener> copyOfGuiListeners = new ArrayList<PSnapshotGuiListener>();
        copyOfGuiListeners.addAll(myGuiListeners);
        List failedMediators = getMediators(State.FAILED);
        for (PSnapshotGuiListener listener : copyOfGuiListeners)
        {
            if (failedMediators.size() > 0 && !myCancelled)
            {
                listener.operationFinished(createFailedEvent());
            }
            else
            {
                listener.operationFinished(new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.SUCCESS));
            }
        }
        // The completion listener is told the same way: partial when some mediator failed and the
        // save was not cancelled.
        SnapshotCompletionEventListener completionListener = myCompletionEventListener;
        if (completionListener != null)
        {
            if (failedMediators.size() > 0 && !myCancelled)
            {
                completionListener.updateEventSnapshotCompletedPartially();
            }
            else
            {
                completionListener.updateEventSnapshotCompletedSuccessfully();
            }
        }
    }

    public void setCompletionEventListener(SnapshotCompletionEventListener listener)
    {
        myCompletionEventListener = listener;
    }

    private PSnapshotGuiListenerEvent createFailedEvent()
    {
        PSnapshotGuiListenerEvent.Type type = PSnapshotGuiListenerEvent.Type.MEDIATORS_FAILED_SAVING;
        return new PSnapshotGuiListenerEvent(this, type, getFailedSteps());
    }

    /**
     * Groups the recorded failed tasks by owning mediator into text. For mediator A with failed
     * steps X then Y, the text is "A: \n  - X\n  - Y\n". Mediators come in HashMap order; tasks
     * keep the order they failed in.
     */
    private String getFailedSteps()
    {
        Map<PSnapshotMediator, List<PStepProgressTask>> mediatorsToFailedTasks = new HashMap<PSnapshotMediator, List<PStepProgressTask>>();
        synchronized (myFailedProgresTasks)
        {
            for (PStepProgressTask task : myFailedProgresTasks)
            {
                PSnapshotMediator mediator = myTaskToMediator.get(task);

                List<PStepProgressTask> tasks = mediatorsToFailedTasks.get(mediator);
                if (tasks == null)
                {
                    tasks = new ArrayList<PStepProgressTask>();
                    tasks.add(task);
                    mediatorsToFailedTasks.put(mediator, tasks);
                }
                else
                {
                    tasks.add(task);
                }
            }
        }
        StringBuilder mediatorList = new StringBuilder();
        Set<PSnapshotMediator> failedMediators = mediatorsToFailedTasks.keySet();
        for (PSnapshotMediator mediator : failedMediators)
        {
            mediatorList.append(String.valueOf(mediator.getDescription().getStringProperty("elementName"))).append(": \n");
            for (PStepProgressTask task : mediatorsToFailedTasks.get(mediator))
            {
                mediatorList.append("  - ").append(task.getOperationName()).append("\n");
            }
        }
        return mediatorList.toString();
    }

    /**
     * Marks every task and its descendants CANCELLED and calls the listener directly, bypassing
     * updateProgress's cancelled check. It iterates a copy so the source list may change
     * meanwhile.
     */
    private void cancelTasks(List<PStepProgressTask> tasks)
    {
        List<PStepProgressTask> copyOfTasks = new ArrayList<PStepProgressTask>();
        copyOfTasks.addAll(tasks);
        for (PStepProgressTask task : copyOfTasks)
        {
            task.setState(PStepProgressTask.State.CANCELLED);

            myStepProgressListener.taskUpdated(new PStepProgressEvent(task));
            if (task.getChildTasks() != null && task.getChildTasks().size() > 0)
            {
                cancelTasks(task.getChildTasks());
            }
        }
    }

    /**
     * Reached only from the synchronized callbacks, so the count and the flag are handled under
     * the service lock. For example, with three mediators, two COMPLETED plus one FAILED equals
     * three and the save proceeds, while one still RUNNING or RUNNING_WITH_ERRORS blocks it.
     */
    private void handleMediatorFinished()
    {
        if ((!myCommonTaskExceutionStarted) &&
                myMediatorToStatus.size() == (getMediators(State.COMPLETED).size() + getMediators(State.FAILED).size() + getMediators(State.CANCELLED).size() + getMediators(State.FAILED_DISK_FULL).size()))
        {
            myTimerHandler.reset();
            // Cancelling without keeping data goes to finalizeCancelling, which waits for the
            // cancel thread's flag; any other case packs and copies the saved data.
            if (myCancelled && !myKeepInterruptData)
            {
                finalizeCancelling();
            }
            else
            {
                myExecutorService.submit(new CommonTaskExecutor(), Boolean.TRUE);
                myCommonTaskExceutionStarted = true;
            }
        }
    }

    /**
     * Runs on its own thread from myExecutorService and reads the service's fields directly.
     */
    private class CommonTaskExecutor implements Runnable
    {
        private CommonTaskExecutor()
        {

        }

        /**
         * The task ID is the operation's hash code, the same value given to the task in
         * getSnapshotSavingProgressTasks. Nothing is updated once cancelled.
         */
        private void updateTask(int taskID, PStepProgressTask.State state)
        {
            PStepProgressTask foundTask = findTask(taskID);
            if (foundTask != null && !myCancelled)
            {
                foundTask.setState(state);
                updateProgress(new PStepProgressEvent(foundTask));
            }
        }

        /**
         * Returns the first task in the full progress list with that ID, or null if none matches.
         */
        private PStepProgressTask findTask(int taskID)
        {
            for (PStepProgressTask task : myProgressTasklist)
            {
                if (task.getID() == taskID)
                {
                    return task;
                }
            }
            return null;
        }

        /**
         * Cancellation is checked before each operation, so an operation that has already started
         * runs to its end unless it reacts to its own cancel, as packing and copy do.
         */
        public void run()
        {
            myLogger.debug("Starting the common tasks execution");
            for (PSnapshotCommonOperation operation : mySavingCommonTasks)
            {
                myLogger.debug("Starting common task: " + operation.getName());
                updateTask(operation.hashCode(), PStepProgressTask.State.STARTED);
                try
                {
                    // With interrupt data kept, a cancel does not stop the chain; otherwise the
                    // cancel is finalized and the remaining operations are skipped.
                    if (!myCancelled || myKeepInterruptData)
                    {
                        operation.invoke();
                    }
                    else
                    {
                        finalizeCancelling();
                        return;
                    }
                    updateTask(operation.hashCode(), PStepProgressTask.State.COMPLETED);
                    myLogger.debug("Common task: " + operation.getName() + " finished succesfully");
                }
                catch (OperationException operationException)
                {
                    deleteSnapshotTempFiles();
                    myLogger.error("Common task: " + operation.getName() + " failed , ending snapshot saving.", operationException);
                    updateTask(operation.hashCode(), PStepProgressTask.State.FAILED);
                    myStepProgressListener.operationCompleted(new PStepProgressEvent(findTask(operation.hashCode())));
                    reportFailedOperation(operation, operationException);
                    resetDataStructures();
                    return;
                }
            }
            // Temp files are removed after every successful run, because the copy operation has
            // already placed the result.
            deleteSnapshotTempFiles();
            // A cancel that arrived during the last operation, with data not kept, still ends as a
            // cancellation.
            if (myCancelled && !myKeepInterruptData)
            {
                finalizeCancelling();
                return;
            }
            if (myCancelled)
            {
                myFinishedTask.setOperationName(myBundle.getString("StoppedTask.Name"));
            }
            else
            {
                myFinishedTask.setOperationName(myBundle.getString("FinishedTask.Name"));
            }
            myFinishedTask.setState(PStepProgressTask.State.COMPLETED);
            myStepProgressListener.operationCompleted(new PStepProgressEvent(myFinishedTask));

            reportSavingFinished();
            resetDataStructures();
        }

        /**
         * DiskSpaceChecker derives the cause from the exception. For the copy step, a disk-space
         * cause or a root cause of FileWriteAccessException adds the destination path, and the
         * latter replaces the cause with the root. Other steps add the temp directory path only
         * for disk-space causes and send no cause.
         */
        private void reportFailedOperation(PSnapshotCommonOperation operation, OperationException operationException)
        {
            DiskSpaceChecker checker = new DiskSpaceChecker.Builder(operationException).build();
            PSnapshotGuiListenerEvent failedEvent = null;
            String additionalDetails = null;
            Throwable cause = checker.getCause();
            if (operation instanceof PCopySnapshotFileOperation)
            {
                if (cause instanceof DiskSpaceException)
                {
                    additionalDetails = getSnapshotLocation().getAbsolutePath();
                }
                else if (getRootCause(cause) instanceof FileWriteAccessException)
                {
                    additionalDetails = getSnapshotLocation().getAbsolutePath();
                    cause = getRootCause(cause);
                }
                failedEvent = new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.SNAPSHOT_COPYING_FAILED, additionalDetails, cause);
            }
            else
            {
                if (cause instanceof DiskSpaceException)
                {
                    additionalDetails = getSnapshotTempDir().getAbsolutePath();
                }
                failedEvent = new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.SNAPSHOT_SAVING_FAILED, additionalDetails);
            }
            reportOperationFinished(failedEvent);
        }

        /**
         * Follows getCause to the end of the chain; for A caused by B caused by C it returns C.
         * The argument must be non-null.
         */
        private Throwable getRootCause(Throwable cause)
        {
            if (cause.getCause() != null)
            {
                return getRootCause(cause.getCause());
            }
            return cause;
        }

        /**
         * Deletes the files but leaves the fields set, and asks the JVM for a collection
         * afterwards.
         */
        private void deleteSnapshotTempFiles()
        {
            deleteSnapshotTemp(getSnapshotTempDir(), "Failed to delete snapshot temporary directory: ");
            deleteSnapshotTemp(getSnapshotTempFile(), "Failed to delete snapshot temporary file: ");
            System.gc();
        }
    }

    /**
     * Calls resetDataStructures first, so calling it during a save discards that save's state. It
     * returns the live internal list: each mediator's root task in HashMap order, one task per
     * common operation in run order, then the finished task. For example, two mediators give 2 + 5
     * + 1 = 8 entries; a mediator returning null adds none.
     */
    public List<PStepProgressTask> getSnapshotSavingProgressTasks(PSnapshotConst.SNAPSHOT_LEVEL level)
    {
        myLogger.debug("Get Snapshot saving progress tasks");
        resetDataStructures();
        for (Iterator iter = myMediatorToStatus.keySet().iterator(); iter.hasNext();)
        {
            PSnapshotMediator mediator = (PSnapshotMediator)iter.next();

            PStepProgressTask task = mediator.getSnapshotSavingTasks(level);

            if (task != null)
            {
                myProgressTasklist.add(task);
                addChildTasksToMap(myTaskToMediator, task, mediator);
            }

        }

        // Makes fresh operation instances for each save, so the task IDs below come from the new
        // objects.
        resetCommontasks();
        for (PSnapshotCommonOperation operation : mySavingCommonTasks)
        {
            PStepProgressTask task = new PStepProgressTask(operation.getName(), "service", operation.hashCode());
            myOperationToTasks.put(operation, task);
            myProgressTasklist.add(task);
        }
        myFinishedTask.setState(PStepProgressTask.State.NOT_RUNNING);
        myFinishedTask.setOperationName(myBundle.getString("FinishedTask.Name"));
        myProgressTasklist.add(myFinishedTask);
        return myProgressTasklist;
    }

    /**
     * The task list is built first because it resets state; setting location and notes earlier
     * would be lost. The method returns once the Savers are submitted, and the result arrives
     * through the callbacks. With no mediators nothing is submitted, so no callback reaches
     * handleMediatorFinished.
     */
    public void saveSnapshot(PSnapshotConst.SNAPSHOT_LEVEL level, File location, String notes, PStepProgressListener listener) throws MalformedURLException
    {
        myRecentlyCancelled = false;
        myLogger.debug("Save Snapshot requested level: " + level + " location: " + location);
        listener.setProgressTasks(getSnapshotSavingProgressTasks(level));
        myStepProgressListener = listener;
        mySnapshotLocation = location;
        mySnapshotNotes = notes;

        // Crete dir and run saver
        File snapshotTempDir = PFileUtils.createTempDir("SnapshotTemp");
        mySnapshotTempDir = snapshotTempDir;
        mySnapshotOngoing = true;

        //zip temp file is placed next to the temp dir.
        mySnapshotTempFile = new File(snapshotTempDir.getAbsolutePath() + ".zip");

        URL mediatorUrl = null;
        for (Iterator iter = myMediatorToStatus.keySet().iterator(); iter.hasNext();)
        {
            PSnapshotMediator mediator = (PSnapshotMediator)iter.next();
            // Each mediator saves into a subdirectory named by its internalName property.
            mediatorUrl = PFileUtils.createDirectory(snapshotTempDir, mediator.getDescription().getStringProperty("internalName")).toURI().toURL();
            myExecutorService.submit(new Saver(mediator, mediatorUrl, level), Boolean.TRUE);
        }
    }

    private void resetCommontasks()
    {
        mySavingCommonTasks.clear();
        createSavingCommonTasks();
    }

    public long getSnapshotOpeningTimeout()
    {
        return SNAPSHOT_OPEN_TIMEOUT;
    }

    /**
     * Discards any previous opened or saved temp data, then unzips into a fresh temp directory.
     * URI conversion is tried first, and any exception falls back to the URL's path. The temp data
     * stays until the next open, a save cleanup or the CLOSING lifecycle event.
     */
    public Map<String, URL> openSnapshot(URL snapshotFileUrl) throws IOException
    {
        myLogger.debug("Open Snapshot called, URL: " + snapshotFileUrl);
        // Unzip snapshot
        // Delete old temp if exists
        deleteSnapshotTemporaryData();

        // Crete temp dir
        File snapshotTempDir = PFileUtils.createTempDir("SnapshotTemp");
        mySnapshotTempDir = snapshotTempDir;

        // Unzip
        File snapshotFileRootDir = null;
        if (!myCancelled)
        {
            try
            {
                snapshotFileRootDir = PFileUtils.unZip(new File(snapshotFileUrl.toURI()), mySnapshotTempDir);
            }
            catch (Exception e)
            {
                snapshotFileRootDir = PFileUtils.unZip(new File(snapshotFileUrl.getFile()), mySnapshotTempDir);
            }
        }

        // Create snapshot model from unzipped content
        if (!myCancelled)
        {
            // The model's name is the archive's file name taken from the URL path.
            mySnapshotFileModel = new PSnapshotFileModel(snapshotFileRootDir, new File(snapshotFileUrl.getFile()).getName());
        }

        // Return mediator dir URLs; none when cancelled before the model was made
        if (mySnapshotFileModel == null)
        {
            return new HashMap<String, URL>();
        }
        return mySnapshotFileModel.getMediatorURLs();
    }

    /**
     * Returns null while no snapshot is open; the next two getters behave the same way.
     */
    public SnapshotInfo getSnapshotInfo()
    {
        if (mySnapshotFileModel != null)
        {
            return mySnapshotFileModel.getSnapshotInfo();
        }
        return null;
    }

    public PSettings getSnapshotSettings()
    {
        if (mySnapshotFileModel != null)
        {
            return mySnapshotFileModel.getSettings();
        }

        return null;
    }

    public SystemInfoInterface getSnapshotSystemInfo()
    {
        if (mySnapshotFileModel != null)
        {
            return mySnapshotFileModel.getSystemInformation();
        }
        return null;
    }

    public void addGuiListener(PSnapshotGuiListener listener)
    {
        myLogger.debug("Added Gui Listener, listener: " + listener);
        myGuiListeners.add(listener);
    }

    public void removeGuiListener(PSnapshotGuiListener listener)
    {
        myLogger.debug("Removed Gui Listener, listener: " + listener);
        myGuiListeners.remove(listener);
    }

    public boolean isDataKeptInInterrupt()
    {
        return myKeepInterruptData;
    }

    /**
     * A mediator in FAILED or FAILED_DISK_FULL that starts a new step moves to
     * RUNNING_WITH_ERRORS, so it no longer counts as finished. A timer starts only when not
     * cancelled and the task belongs to a known mediator.
     */
    public synchronized void taskStarted(PStepProgressEvent event, int timeout)
    {
        PSnapshotMediator mediator = myTaskToMediator.get(event.getUpdatedTask());
        State stateOfMediator = getStateOfMediator(mediator);
        boolean isMediatorFailedState = State.FAILED.equals(stateOfMediator);
        if (isMediatorFailedState || State.FAILED_DISK_FULL.equals(stateOfMediator))
        {
            setMediatorState(mediator, State.RUNNING_WITH_ERRORS);
        }
        updateProgress(event);

        if (!myCancelled && mediator != null)
        {
            myTimerHandler.createNewTimer(mediator, event, timeout, this);
        }
    }

    private State getStateOfMediator(PSnapshotMediator mediator)
    {
        return myMediatorToStatus.get(mediator);
    }

    /**
     * A failing step, or a step from a mediator already in a failure state, moves the mediator to
     * RUNNING_WITH_ERRORS, and the task is recorded once in the failed list. Timers are then
     * updated and the event is forwarded.
     */
    public synchronized void taskUpdated(PStepProgressEvent event)
    {
        PSnapshotMediator mediator = myTaskToMediator.get(event.getUpdatedTask());
        boolean isStepDiskIsFullState = event.getUpdatedTask().getState() == PStepProgressTask.State.FAILED_DISK_FULL || State.FAILED_DISK_FULL.equals(getStateOfMediator(mediator));
        boolean isStepFailedState = event.getUpdatedTask().getState() == PStepProgressTask.State.FAILED || State.FAILED.equals(getStateOfMediator(mediator));
        if (isStepDiskIsFullState || isStepFailedState)
        {
            setMediatorState(mediator, State.RUNNING_WITH_ERRORS);
            synchronized (myFailedProgresTasks)
            {
                if (!myFailedProgresTasks.contains(event.getUpdatedTask()))
                {
                    myFailedProgresTasks.add(event.getUpdatedTask());
                }
            }
        }

        myTimerHandler.updateProgressTimerTasks(event);
        updateProgress(event);
    }

    /**
     * A mediator finishing in an error state ends FAILED; otherwise it ends COMPLETED. For
     * example, RUNNING becomes COMPLETED and RUNNING_WITH_ERRORS becomes FAILED. Timers stop
     * before the all-finished check.
     */
    public synchronized void savingCompleted(PSnapshotMediator source)
    {
        myLogger.debug("Service Saving completed, source: " + source);
        State state = getStateOfMediator(source);
        if (!State.RUNNING_WITH_ERRORS.equals(state) && !State.RUNNING_WITH_DISK_FULL.equals(state))
        {
            setMediatorState(source, State.COMPLETED);
        }
        else
        {
            setMediatorState(source, State.FAILED);
        }
        myTimerHandler.stopTimersFor(source);
        handleMediatorFinished();
    }

    public synchronized void savingCancelled(PSnapshotMediator source)
    {
        myLogger.debug("Saving cancelled, source: " + source);
        setMediatorState(source, State.CANCELLED);
        myTimerHandler.stopTimersFor(source);
        handleMediatorFinished();
    }

    /**
     * Only tasks in the top-level list are checked, so the mediator's root task is marked FAILED
     * but its descendants are not.
     */
    public synchronized void savingFailed(PSnapshotMediator source)
    {
        myLogger.debug("Saving failed, source: " + source);
        for (PStepProgressTask task : myProgressTasklist)
        {
            if (source.equals(myTaskToMediator.get(task)))
            {
                task.setState(PStepProgressTask.State.FAILED);
                updateProgress(new PStepProgressEvent(task));
            }
        }

        myTimerHandler.stopTimersFor(source);
        setMediatorState(source, State.FAILED);
        handleMediatorFinished();
    }

    /**
     * Only new mediators are taken; one already in the map is ignored. A new one joins as RUNNING
     * with this service as its listener.
     */
    public void itemAdded(PluginRegistryEvent event)
    {
        Object mediator = event.getPlugin();
        if ((mediator instanceof PSnapshotMediator) && !myMediatorToStatus.containsKey(event.getPlugin()))
        {
            myLogger.debug("Adding snapshot mediator: " + event.getPlugin());
            ((PSnapshotMediator)mediator).addSnapshotChangeListener(this);
            myMediatorToStatus.put((PSnapshotMediator)mediator, State.RUNNING);
        }
    }

    public void itemRemoved(PluginRegistryEvent event)
    {
        myMediatorToStatus.remove(event.getPlugin());
    }

    /**
     * On application closing, temp directories, temp archive and any opened snapshot model are
     * removed.
     */
    public void lifecycleUpdated(LifecycleStatus event)
    {
        if (LifecycleStatus.CLOSING.equals(event))
        {
            deleteSnapshotTemporaryData();
        }
    }

    public boolean isCloseable()
    {
        return true;
    }

    public boolean isCancellable()
    {
        return !myRecentlyCancelled;
    }

    /**
     * Always returns true; while already cancelled, further calls only log. The flags are set and
     * the waiting thread is started after tasks are marked cancelled and packing and copy are told
     * to stop.
     */
    public boolean cancel()
    {
        myLogger.debug("Save snapshot cancelled");
        if (!myCancelled)
        {
            cancelTasks(myProgressTasklist);
            if (myPackingOperation != null)
            {
                myPackingOperation.cancel();
            }
            if (myCopyOperation != null)
            {
                myCopyOperation.cancel();
            }

            if (myKeepInterruptData)
            {
                myFinishedTask.setOperationName(myBundle.getString("StoppingTask.Name"));
            }
            else
            {
                myFinishedTask.setOperationName(myBundle.getString("CancellingTask.Name"));
            }
            myFinishedTask.setState(PStepProgressTask.State.STARTED);
            myStepProgressListener.taskUpdated(new PStepProgressEvent(myFinishedTask));
            myRecentlyCancelled = true;

            myCancelled = true;
            // A separate thread lets cancel return without blocking its caller while mediators are
            // cancelled.
            final Thread waitingThread = new Thread()
            {
                @Override
                public void run()
                {
                    List<Future<Boolean>> myCancellingJobs = new ArrayList<Future<Boolean>>();
                    operationStart();
                    for (Iterator iter = myMediatorToStatus.keySet().iterator(); iter.hasNext();)
                    {
                        PSnapshotMediator mediator = (PSnapshotMediator)iter.next();
                        // Qualified because Thread.State would shadow the service's State here
                        if (!PSnapshotServiceImpl.State.COMPLETED.equals(getStateOfMediator(mediator)) && !PSnapshotServiceImpl.State.FAILED.equals(getStateOfMediator(mediator)))
                        {
                            myLogger.debug("Calling cancel for mediator in state: " + getStateOfMediator(mediator));
                            myCancellingJobs.add(myCancelExecutorService.submit(new Canceller(mediator)));
                        }
                    }
                    myLogger.debug("Waiting for all mediators to be cancelled");
                    waitUntilMediatorsCancelled(myCancellingJobs);
                    // This flag lets finalizeCancelling go past its early return. It is set only
                    // after every Canceller has been waited for, so cleanup runs from this waiting
                    // thread unless interrupt data is kept; then CommonTaskExecutor packs the data
                    // and reports the result. A call from handleMediatorFinished or
                    // CommonTaskExecutor before this point only logs "Pending mediator" and returns.
                    if (!myKeepInterruptData)
                    {
                        myLastMediatorFinishedCancel = true;
                        mySnapshotOngoing = false;
                        finalizeCancelling();
                    }
                }
            };
            waitingThread.start();
        }
        return true;
    }

    private void operationStart()
    {
        List<PSnapshotGuiListener> copyOfGuiListeners = new ArrayList<PSnapshotGuiListener>();
        copyOfGuiListeners.addAll(myGuiListeners);
        for (PSnapshotGuiListener listener : copyOfGuiListeners)
        {
            listener.operationStarted(new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.SNAPSHOT_SAVING_FAILED));
        }
    }

    /**
     * The list is used only for its count: take() blocks until some Canceller finishes, then get
     * reads its result. Each exception is logged and the loop continues, so one failing Canceller
     * does not stop the wait for the rest.
     */
    private void waitUntilMediatorsCancelled(List<Future<Boolean>> futures)
    {
        for (int i = 0; i < futures.size(); ++i)
        {
            try
            {
                Future fut = myCancelExecutorService.take();
                fut.get(SNAPSHOT_CANCEL_TIMEOUT, TimeUnit.SECONDS);
            }
            catch (InterruptedException e)
            {
                myLogger.debug("Snapshot future interrupted while waiting: ", e);
            }
            catch (ExecutionException e)
            {
                myLogger.debug("Snapshot future encountered execution exception while waiting: ", e);
            }
            catch (TimeoutException e)
            {
                myLogger.debug("Snapshot future time out reached: ", e);
            }
        }
    }

    /**
     * True from saveSnapshot until a reset, or until the cancel thread clears it when data is not
     * kept.
     */
    public boolean isSnapshotOngoing()
    {
        return mySnapshotOngoing;
    }

    /**
     * Records the modules and coverage text, then delegates. A level named A_B gives the log
     * coverage "a b". Module names X, Y, Z give "X, Y, Z", and an empty list gives an empty
     * string. These values are not cleared by resetDataStructures.
     */
    public void saveSnapshot(PSnapshotConst.SNAPSHOT_LEVEL level, File location, String notes,
                             PStepProgressListener listener, List<PSaveSnapshotModules> modules) throws MalformedURLException
    {
        mySnapshotModules = modules;
        mySnapshotLogCoverage = level.toString().toLowerCase().replaceAll("_", " ");

        StringBuilder builder = new StringBuilder();
        int size = modules.size();
        for (int i = 0; i < size; ++i)
        {
            builder.append(modules.get(i).getName());
            if (i < size - 1)
            {
                builder.append(", ");
            }
        }
        mySnapshotModuleCoverage = builder.toString();
        saveSnapshot(level, location, notes, listener);
    }

    public String getSnapshotLogCoverage()
    {
        return mySnapshotLogCoverage;
    }

    public String getSnapshotModuleCoverage()
    {
        return mySnapshotModuleCoverage;
    }

    /**
     * Returns a new list of module values from the last modular save, empty when none was made.
     */
    public List<String> getSnapshotModules()
    {
        List<String> modules = new ArrayList<String>();
        if (mySnapshotModules != null)
        {
            for (PSaveSnapshotModules module : mySnapshotModules)
            {
                modules.add(module.getValue());
            }
            return modules;
        }
        return modules;
    }

    public String getAdditionalInfo()
    {
        return myAdditionalInfo;
    }

    public void setAdditionalInfo(String addInfo)
    {
        myAdditionalInfo = addInfo;
    }

    /**
     * Starts a new thread for each task, with no reuse and no limit.
     */
    private static class ThreadPerTaskExecutor implements Executor
    {
        public void execute(Runnable r)
        {
            new Thread(r).start();
        }
    }
}

/*
 * Simulates snapshot saving. getSnapshotSavingTasks builds a main task with four child tasks and
 * records all five in myTasks. saveSnapshot then walks that list, marking each task started,
 * sleeping two seconds and marking it completed. Finally it tells the single registered listener
 * whether saving completed or was cancelled. getSnapshotSavingTasks must run before saveSnapshot,
 * which reads indexes 0 to 4, and a listener must already be added. cancelSnapshotSaving only sets
 * a flag, so the remaining steps are skipped but the final callback still fires.
 */
package com.nokia.em.poseidon.demos.components;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.services.snapshot.PSnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DemoSnapshotMediator implements PSnapshotMediator{

    private AppDescription myDesc;

    private PSnapshotChangeListener myListener;

    private List<PStepProgressTask> myTasks;

    /**
     * Reset to false in getSnapshotSavingTasks. Once set, startTask and finishTask do nothing for
     * the rest of that run.
     */
    private boolean cancelled = false;

    /**
     * Constructor for Demo Snapshot Mediator
     *
     * @param appDescription   Application description object
     */
    public DemoSnapshotMediator(AppDescription appDescription) {
        myDesc = appDescription;

        myTasks = new ArrayList<PStepProgressTask>();
    }

    @Override
    public AppDescription getDescription() {
        return myDesc;
    }


    @Override
    public PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {

        cancelled = false;

        // Clearing and refilling keeps index 0 as the main task and 1 to 4 as its children in
        // creation order, which saveSnapshot depends on.
        myTasks.clear();

        String app = myDesc.getStringProperty("publicName");

        PStepProgressTask mainTask = new PStepProgressTask("Main Task", app);
        myTasks.add(mainTask);

        PStepProgressTask task1 = new PStepProgressTask("First Task", app);
        mainTask.addChildTask(task1);
        myTasks.add(task1);

        PStepProgressTask task2 = new PStepProgressTask("Second Task", app);
        mainTask.addChildTask(task2);
        myTasks.add(task2);

        PStepProgressTask task3 = new PStepProgressTask("Third Task", app);
        mainTask.addChildTask(task3);
        myTasks.add(task3);

        PStepProgressTask task4 = new PStepProgressTask("Fourth Task", app);
        mainTask.addChildTask(task4);
        myTasks.add(task4);

        return mainTask;
    }

    @Override
    public void addSnapshotChangeListener(PSnapshotChangeListener listener) {
        myListener = listener;
    }

    @Override
    public void removeSnapshotChangeListener(PSnapshotChangeListener listener) {
        // Only one listener is held, so removal clears it whichever listener is passed.
        myListener = null;
    }

    @Override
    public void cancelSnapshotSaving() {
        cancelled = true;
    }

    @Override
    public void saveSnapshot(URL location, PSnapshotConst.SNAPSHOT_LEVEL level) {

        // The main task starts first and finishes last, so its children run inside it. An
        // uncancelled run blocks the calling thread for about 5 × 2000 ms = 10 s.
        startTask(myTasks.get(0));

        startTask(myTasks.get(1));
        finishTask(myTasks.get(1));

        startTask(myTasks.get(2));
        finishTask(myTasks.get(2));

        startTask(myTasks.get(3));
        finishTask(myTasks.get(3));

        startTask(myTasks.get(4));
        finishTask(myTasks.get(4));

        finishTask(myTasks.get(0));

        if (!cancelled)  {
            myListener.savingCompleted(this);
        }
        else {
            myListener.savingCancelled(this);
        }
    }

    @Override
    public boolean stillAlive() {
        return true;
    }

    private void startTask(PStepProgressTask task)    {

        // A cancelled run leaves the task's state unchanged, sends no event and skips the sleep.
        if (!cancelled) {
            task.setState(PStepProgressTask.State.STARTED);
            myListener.taskStarted(new PStepProgressEvent(task), 30000);

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void finishTask(PStepProgressTask task)    {

        if (!cancelled) {
            task.setState(PStepProgressTask.State.COMPLETED);
            myListener.taskUpdated(new PStepProgressEvent(task));
        }
    }

    private void failTask(PStepProgressTask task)    {

        if (!cancelled) {
            task.setState(PStepProgressTask.State.FAILED);
            myListener.taskUpdated(new PStepProgressEvent(task));
        }
    }
}

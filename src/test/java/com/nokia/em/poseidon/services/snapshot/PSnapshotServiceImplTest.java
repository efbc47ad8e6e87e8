package com.nokia.em.poseidon.services.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.demos.components.DemoSnapshotMediator;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.gui.snapshot.StepProgressAdapter;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressDialogModel;

/**
 * A snapshot as the framework takes it: the snapshot service, registered in the service registry,
 * asks the registered mediators to save, then packs their data with its description into the file
 * the user chose.
 */
public class PSnapshotServiceImplTest {

    /**
     * A new folder for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh mediator and
     * service.
     */
    private final DemoSnapshotMediator mediator = new DemoSnapshotMediator(new AppDescription("demo", "Demo"));
    private final PSnapshotServiceImpl registered = new PSnapshotServiceImpl();

    private PSnapshotMediator registeredMediator;

    @After
    public void unregister() {
        runtime.removeService(registered);
        runtime.removeObject(registeredMediator);
    }

    /** Registers the mediator and the service as the framework does and saves a snapshot. */
    private PSnapshotGuiListenerEvent save(PSnapshotMediator saver, File target) throws Exception {
        LaunchParameters.set("-user", "tester");
        // Kept so that unregister removes whichever mediator this test added.
        registeredMediator = saver;
        runtime.addObject(saver);
        runtime.addService(registered, "PSnapshotService", true);
        PSnapshotService service = runtime.getService(PSnapshotService.class);
        // The finish is reported on another thread; the queue hands it to the test thread.
        final BlockingQueue<PSnapshotGuiListenerEvent> finished = new LinkedBlockingQueue<PSnapshotGuiListenerEvent>();
        service.addGuiListener(new PSnapshotGuiListener() {
            public void operationFinished(PSnapshotGuiListenerEvent event) {
                finished.add(event);
            }
        });
        // The service reports progress to the step progress dialog of the snapshot GUI.
        ProgressDialogController dialog = ProgressFactory.createStepProgressDialog(null, new ProgressDialogModel());
        // Saves all data, with "notes" as the user's description.
        service.saveSnapshot(PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA, target, "notes", new StepProgressAdapter(dialog));
        // Waits up to 60 s; null fails with the message below.
        PSnapshotGuiListenerEvent event = finished.poll(60, TimeUnit.SECONDS);
        assertNotNull("the snapshot did not finish", event);
        return event;
    }

    @Test
    public void snapshotIsPackedIntoTheChosenFile() throws Exception {
        File target = new File(folder.getRoot(), "site.zip");
        PSnapshotGuiListenerEvent event = save(mediator, target);
        assertEquals(PSnapshotGuiListenerEvent.Type.SUCCESS, event.getType());
        assertTrue(target.isFile());
        ZipFile zip = new ZipFile(target);
        try {
            // The snapshot description is packed into the same file as the data.
            assertNotNull(zip.getEntry("snapshotDesc.xml"));
        } finally {
            zip.close();
        }
    }

    @Test
    public void aMediatorWithAFailedStepIsReportedWithThatStep() throws Exception {
        PSnapshotMediator failing = new PSnapshotMediator() {
            private final AppDescription description = new AppDescription("radio", "Radio");
            private final PStepProgressTask task = new PStepProgressTask("Radio logs", "Radio");
            private PSnapshotChangeListener listener;

            {
                description.setProperty("elementName", "Radio");
            }

            public AppDescription getDescription() { return description; }
            public PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) { return task; }
            // A single listener is kept; saveSnapshot uses it, so the service must add itself
            // before it asks the mediator to save.
            public void addSnapshotChangeListener(PSnapshotChangeListener l) { listener = l; }
            public void removeSnapshotChangeListener(PSnapshotChangeListener l) { listener = null; }
            public void cancelSnapshotSaving() { }
            public boolean stillAlive() { return true; }

            public void saveSnapshot(URL directory, PSnapshotConst.SNAPSHOT_LEVEL level) {
                // The step is marked failed and reported before completion, so the service already
                // knows of the failure when saving completes.
                task.setState(PStepProgressTask.State.FAILED);
                listener.taskUpdated(new PStepProgressEvent(task));
                listener.savingCompleted(this);
            }
        };

        PSnapshotGuiListenerEvent event = save(failing, new File(folder.getRoot(), "site.zip"));

        assertEquals(PSnapshotGuiListenerEvent.Type.MEDIATORS_FAILED_SAVING, event.getType());
        // One entry per failed mediator: its name, then each failed step indented on its own line.
        assertEquals("Radio: \n  - Radio logs\n", event.getInfo()[0]);
    }
}

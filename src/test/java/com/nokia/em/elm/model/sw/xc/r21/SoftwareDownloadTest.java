package com.nokia.em.elm.model.sw.xc.r21;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.elm.comm.soap.SoapStackConnectTest;
import com.nokia.em.elm.gui.views.ftpsettings.XcFtpSettingsControl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.elm.model.sw.SwActivationNoficationHandler;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwVersionItem;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The XC 2.1 software download of a local package, as SoapSwTaskManager queues it: a SoapUpdateTask on
 * the software group of a root connected to the base-station stand-in's SOAP agent (127.0.0.1:PORT+1).
 * The task unzips the package and serves it from the element manager's own FTP server (comm.ftp,
 * on the port of the XC FTP settings), then sends MWRSwmStartDownload naming that server, its
 * account and path; the stand-in, as the node, fetches the package from it over FTP.
 */
public class SoftwareDownloadTest {

    private File folder;
    private BaseStationStandIn bts;
    private ElmModelRootImpl root;
    private File zip;
    private SoapUpdateTask task;
    /**
     * The software view's part: the group tells it of failed operations. Here the task runs outside its
     * task manager, so the group counts every status poll as one its manager did not take.
     */
    private final SwActivationNoficationHandler view = new SwActivationNoficationHandler() {
        // The handler ignores every call; the test reads failures from the operations' errors
        // instead.
        public void notifyOperationFailure(PErrorDescription description) { }
        public void confirmActivationFromUser(String unitId, String targetVersion) { }
        public void notifySocketClosed() { }
    };

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("elm").toFile();
        bts = new BaseStationStandIn(0, "admin", "secret", folder);
        bts.start();
        root = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmSwTest"));
        zip = File.createTempFile("FHXC", ".zip");
        try (ServerSocket free = new ServerSocket(0)) {
            root.getSettings().set(XcFtpSettingsControl.SERVER_PORT_KEY, free.getLocalPort());
            bts.setSoftwareServerPort(free.getLocalPort());
        }
        SoapStackConnectTest.connectAndRead(root, "127.0.0.1:" + (bts.getPort() + 1));
        assertTrue(root.isConnectedState());
    }

    @After
    public void tearDown() throws Exception {
        // task is null when no task was made or when a test has already seen it end.
        if (task != null) {
            // four status polls the node does not answer end the task and stop its FTP server
            for (int i = 0; i < 4; i++) {
                GetStatusOperation poll = new GetStatusOperation((SwModelGroupImpl) root.getModelGroup("sw"), "Downloading");
                poll.updateError(new PException("SOAPComm.MethodNotImplemented", 2));
                // Each poll is handed to the task without being run, carrying the error the node
                // would give.
                task.processOperation(poll);
            }
        }
        root.destroy();
        bts.stop();
        folder.delete();
        // The served copy is a directory named after the zip, under tmpdir/XCNODE. It is removed
        // recursively, then XCNODE itself, which delete removes only when empty.
        File served = new File(new File(System.getProperty("java.io.tmpdir"), "XCNODE"), zip.getName());
        FileUtils.deleteDirectory(served);
        served.getParentFile().delete();
        zip.delete();
    }

    /** Runs the task's next operation and hands it back to the task on completion, as its task manager does; its error. */
    private Throwable runNext(Class<?> expected) throws Exception {
        final ModelOperationImpl operation = task.getNextModelOperation();
        // Checking the operation's class pins the order in which the task queues its steps.
        assertEquals(expected, operation.getClass());
        final CompletableFuture<Throwable> done = new CompletableFuture<Throwable>();
        operation.addProgressListener(new PProgressListener() {
            public void operationUpdated(PProgressEvent event) { }
            public void operationCompleted(PProgressEvent event) {
                // The task takes the result before the future completes, so when runNext returns,
                // getNextModelOperation already sees the next step.
                task.processOperation(operation);
                done.complete(operation.getError());
            }
        });
        operation.run();
        return done.get(10, TimeUnit.SECONDS);
    }

    /** The task of a local package whose one module holds the given bytes. */
    private void updateTask(byte[] module) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("module.bin"));
            out.write(module);
        }
        SwVersionItem item = new SwVersionItem("FHXC", "2.1", "FHXC 2.1");
        item.setSourceFile(zip);
        SwModelGroupImpl sw = (SwModelGroupImpl) root.getModelGroup("sw");
        sw.setHandler(view);
        task = new SoapUpdateTask(sw, "FHXC-1", "2.1", item, false);
    }

    @Test
    public void theNodeFetchesTheLocalPackageFromTheManagersFtpServerAndReportsItDone() throws Exception {
        byte[] module = "FHXC module 2.1".getBytes(StandardCharsets.US_ASCII);
        updateTask(module);

        // the task polls the status, starts the download, waits, and polls again
        assertNull(runNext(GetStatusOperation.class));
        assertNull(runNext(StartDownloadOperation.class));
        // The fetch has finished by the time StartDownload completes.
        assertArrayEquals(module, bts.getDownloadedSoftware().get("module.bin"));
        assertNull(runNext(WaitOperation.class));
        assertNull(runNext(GetStatusOperation.class));

        // idle after a successful download: the FTP server is stopped and the software banks are read next
        // (its accept loop sees the stop within its 2 s accept timeout)
        int port = root.getSettings().get(XcFtpSettingsControl.SERVER_PORT_KEY, 21);
        // Polls every 200 ms for up to 5 s, longer than the 2 s accept timeout. A refused connect
        // means the server has stopped.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try (Socket ftp = new Socket("127.0.0.1", port)) {
                // A connect that succeeds means the server still listens; it fails once the 5 s
                // have passed.
                assertTrue("the FTP server still serves", System.currentTimeMillis() < end);
                Thread.sleep(200);
            } catch (ConnectException stopped) {
                break;
            }
        }
        assertEquals(GetSwInfoOperation.class, task.getNextModelOperation().getClass());
        // Cleared so tearDown sends no failing polls to a task that has already ended.
        task = null;
    }

    /** A package the node cannot fetch: its status names the failure, which ends the task with that reason. */
    @Test
    public void aDownloadTheNodeCannotFetchEndsWithTheNodesReason() throws Exception {
        // Nothing listens on a just-closed port, so the node's fetch is refused. The manager still
        // serves on the port chosen in setUp.
        try (ServerSocket closed = new ServerSocket(0)) {
            bts.setSoftwareServerPort(closed.getLocalPort());
        }
        updateTask(new byte[] {1});
        // Errors of these steps are not checked; only the final status matters.
        runNext(GetStatusOperation.class);
        assertNull(runNext(StartDownloadOperation.class));
        runNext(WaitOperation.class);
        // The node's failure reaches the task as the status poll's error message.
        assertEquals("java.net.ConnectException: Connection refused", runNext(GetStatusOperation.class).getMessage());
        // null here means the task has ended.
        assertNull(task.getNextModelOperation());
        assertTrue(bts.getDownloadedSoftware().isEmpty());
    }

    /** An activation the user cancels: the abort ends the task, and the status polls still queued are dropped. */
    @Test(timeout = 10000)
    public void aCancelledActivationEndsWithTheAbort() throws Exception {
        SwModelGroupImpl sw = (SwModelGroupImpl) root.getModelGroup("sw");
        SoapActivationTask activation = new SoapActivationTask(sw, "FHXC-1", "2.1");
        // Cancelling before any step has run makes the abort the first operation.
        activation.cancel();
        assertEquals(AbortDownloadOperation.class, activation.getNextModelOperation().getClass());
        // A new abort operation is handed back without being run, as if it had completed.
        activation.processOperation(new AbortDownloadOperation(sw));
        // null means the status polls still queued were dropped along with the task.
        assertNull(activation.getNextModelOperation());
    }
}

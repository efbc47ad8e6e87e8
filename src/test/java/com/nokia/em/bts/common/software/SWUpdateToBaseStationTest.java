package com.nokia.em.bts.common.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.SnapshotManagerImpl;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The BTS software update (SWUpdateController, behind the SW update view), with the services of the BTS manager's
 * conf.xml that it joins: the snapshot manager (on the application communication proxy) and the user interface
 * that frames its view.
 */
public class SWUpdateToBaseStationTest {

    /**
     * Name and class alternate, so the array must keep an even length. Services are added in this
     * order.
     */
    private static final String[] SERVICES = {
        "PCommPathService", "com.nokia.em.poseidon.services.appcomm.PCommPathServiceImpl",
        "AppCommProxy", AppCommProxy.class.getName(),
        "SnapshotManager", SnapshotManagerImpl.class.getName(),
        "EventService", "com.nokia.em.poseidon.services.event.EventServiceImpl",
        "NotificationService", "com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl",
        "MenuBarService", "com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl",
        "ToolBarService", "com.nokia.em.poseidon.services.ui.toolbar.ToolBarServiceImpl",
        "UserInterface", "com.nokia.em.poseidon.services.ui.UserInterfaceImpl"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void joinTheServices() throws Exception {
        // Runs once, before any service is added, and the services stay for every test in the
        // class.
        PoseidonStarter.init();
        for (int i = 0; i < SERVICES.length; i += 2) {
            PoseidonRuntime.getRuntime().addService(
                    (Service) Class.forName(SERVICES[i + 1]).getConstructor().newInstance(), SERVICES[i], true);
        }
    }

    /**
     * An update of the base station with a build description the user chose. The controller names the update in
     * its event through its view (SWUpdateView), whose progress view makes a StyledProgressBar, whose class
     * initialisation decodes its hidden strings (StyledProgressBar.java:90): the update stops there, before the
     * model starts loading and before any message goes to the base station.
     */
    @Test
    public void anUpdateStopsAtItsViewBeforeTheBaseStation() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            File targetBd = tmp.newFile("TargetBD_WN9.1.xml");
            Files.write(targetBd.toPath(), ("<?xml version=\"1.0\"?><targetBD><buildElement path=\"sw/\" name=\"a.bin\" "
                    + "nrOfBlocks=\"2\" fileLength=\"100\"/></targetBD>").getBytes(StandardCharsets.UTF_8));
            SWUpdateController controller = SWUpdateController.getInstance();
            try {
                controller.startUpdate(targetBd.getPath(), true);
                fail("the SW update view was made");
            } catch (ExceptionInInitializerError e) {
                // The StyledProgressBar frame sits in the cause. The controller frame sits in the
                // initializer error itself.
                assertEquals("StyledProgressBar.<clinit>:90", frame(e.getCause(), "StyledProgressBar"));
                assertEquals("SWUpdateController.getView:463", frame(e, "SWUpdateController"));
                // Proves the failure came through startUpdate and not through an earlier step.
                assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(at -> at.getMethodName().equals("startUpdate")));
            }
            // the model has not started loading (no state yet: the view sets its data)
            assertNull(controller.getScenarioState());
        }
    }

    /**
     * The update's progress as the model counts it from the blocks the base station fetches: a file is complete
     * once all its blocks are; the build description's own blocks (TargetBD) are not counted; a block of a file
     * that no build element lists is taken as a file of its own (a transport file).
     */
    @Test
    public void filesAreCompleteWhenAllTheirBlocksAre() {
        SWUpdateModel model = new SWUpdateModel();
        // One file of 2 blocks and 100 bytes. Each block below is started with 50, and only the
        // second completion finishes the file.
        model.setData(Arrays.asList(new SWUpdateData("sw/a.bin", "", 2, 100L, false)));
        model.startUpdate();
        assertEquals(SWUpdateState.LOADING, model.getScenarioState());

        // The description's own block reports true but adds no file: the completed count after
        // a.bin is still 1.
        assertTrue(model.markBlockCompleted("TargetBD_WN9.1.xml"));
        model.markBlockStarted("sw/a.bin", 50L);
        assertFalse(model.markBlockCompleted("sw/a.bin"));
        model.markBlockStarted("sw/a.bin", 50L);
        assertTrue(model.markBlockCompleted("sw/a.bin"));
        assertEquals(1, model.getNumberOfCompletedFiles());

        // The file has no build element, so it becomes a second available file (1 to 2) as soon as
        // its block starts.
        model.markBlockStarted("trs/t.bin", 10L);
        assertEquals(2, model.getNumberOfAvailableFiles());
        assertTrue(model.hasAnyProgress());
    }

    /**
     * A build element that carries a version (as the base station's build descriptions do) is found by the blocks of
     * its file: the file is complete once its blocks are, and it is not counted a second time.
     */
    @Test
    public void aFileWithAVersionIsCompleteWhenAllItsBlocksAre() {
        SWUpdateModel model = new SWUpdateModel();
        // The block name carries no version, yet it matches this element. Available files stay at
        // 1, so the file is not counted twice.
        model.setData(Arrays.asList(new SWUpdateData("sw/rfm.bin", "1.0", 1, 100L, false)));
        model.startUpdate();

        model.markBlockStarted("sw/rfm.bin", 100L);
        assertTrue(model.markBlockCompleted("sw/rfm.bin"));
        assertEquals(1, model.getNumberOfCompletedFiles());
        assertEquals(1, model.getNumberOfAvailableFiles());
    }

    /** The frame of the given class (its simple name) in the failure: Class.method:line. */
    private static String frame(Throwable t, String simpleName) {
        // Takes the first frame from the top. Matching on "." + simpleName excludes nested classes
        // such as "X$1". Gives null when no frame matches.
        return Arrays.stream(t.getStackTrace()).filter(e -> e.getClassName().endsWith("." + simpleName)).findFirst()
                .map(e -> simpleName + "." + e.getMethodName() + ":" + e.getLineNumber()).orElse(null);
    }
}

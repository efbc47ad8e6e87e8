package com.jalsalor.btssitemanagerinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;

import javax.swing.JEditorPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The pages of the install and uninstall, on a made-up installation. */
public class InstallPanelsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InstallerTestSupport it;

    @Before
    public void setUp() throws Exception {
        it = new InstallerTestSupport(tmp.getRoot());
        // One earlier component is registered at the install folder, so every page here sees an
        // existing installation to upgrade or remove.
        it.set("REG_COMPONENT_COUNT", "1");
        it.set("REG_COMPONENT_LOCATIONS", it.install.getPath());
    }

    @After
    public void tearDown() {
        it.close();
    }

    /**
     * Pages put their message in the first editor pane under the panel, so only that pane's text
     * is compared.
     */
    private static String text(javax.swing.JPanel panel) {
        return InstallerTestSupport.text(InstallerTestSupport.find(panel, JEditorPane.class));
    }

    @Test
    public void preInstallSummaryShowsTheFolderAndDiskSpaceAndIsSkippedAfterTheRunningCheck() throws Exception {
        it.initialize();
        BTSSiteManagerPreInstallSummary summary = new BTSSiteManagerPreInstallSummary();
        assertTrue(it.display(summary));
        assertTrue(text(summary).contains(it.install.getPath()));
        // "3 MB" follows from the 3 * 1024 * 1024 bytes InstallerResources is given in the test
        // support.
        assertTrue(text(summary).contains("3 MB"));
        assertSame(it.window, BTSSiteManagerPreInstallSummary.gui);
        assertFalse(it.window.wentBack());

        // Setting the flag and entering panelIsDisplayed again makes the page step back and reset
        // SKIP_PREINSTALL_PAGE to "false".
        it.set("SKIP_PREINSTALL_PAGE", "true");
        InstallerTestSupport.edt(() -> {
            summary.panelIsDisplayed();
            return null;
        });
        assertTrue(it.window.wentBack());
        assertEquals("false", it.get("SKIP_PREINSTALL_PAGE"));
    }

    @Test
    public void jreCheckHoldsTheUserWhileAnEarlierRuntimeIsInUse() throws Exception {
        // With only rt.jar under the runtime folder nothing counts as in use, so setupUI returns
        // false and the page is not shown.
        it.write("BTS_Site_Manager/jre/1_8_0/lib/rt.jar", "");
        it.initialize();
        assertFalse("nothing in use, no page", it.display(new BTSSiteManagerJreCheckPanel()));

        // mkdirs makes testrt.jar a folder; its presence alone holds the user, and deleting it
        // lets okToContinue pass.
        File lock = new File(it.install, "jre/1_8_0/lib/testrt.jar");
        lock.mkdirs();
        BTSSiteManagerJreCheckPanel panel = new BTSSiteManagerJreCheckPanel();
        assertTrue(it.display(panel));
        assertTrue(text(panel).contains(new File(it.install, "jre/1_8_0").getAbsolutePath()));
        assertFalse(InstallerTestSupport.edt(panel::okToContinue));

        lock.delete();
        assertTrue(InstallerTestSupport.edt(panel::okToContinue));
    }

    @Test
    public void runningLauncherCheckLetsTheUserOnWhenNothingRuns() throws Exception {
        // The test is skipped, not failed, on any host other than Linux.
        assumeTrue(System.getProperty("os.name").startsWith("Linux"));
        it.initialize();
        BTSSiteManagerCLIsRunningPanel panel = new BTSSiteManagerCLIsRunningPanel();
        assertTrue(it.display(panel));
        assertTrue(text(panel).contains("is running from the earlier installation"));
        // Showing this page sets SKIP_PREINSTALL_PAGE to "true", the flag the pre-install summary
        // reads.
        assertEquals("true", it.get("SKIP_PREINSTALL_PAGE"));
        assertTrue(InstallerTestSupport.edt(panel::okToContinue));
    }

    @Test
    public void installResultReportsTheOutcomeAndKeepsTheChoices() throws Exception {
        it.initialize();
        it.set("CL_RUNNING", "false");
        BTSSiteManagerInstallResult result = new BTSSiteManagerInstallResult();
        assertTrue(it.display(result));
        assertEquals("Install Complete", result.getTitle());
        assertTrue(text(result).contains("has been installed to " + it.install.getPath()));
        assertTrue(InstallerTestSupport.edt(result::okToContinue));
        // Leaving the page with no readme choice made records SHOW_README as "false".
        assertEquals("false", it.get("SHOW_README"));

        // CL_RUNNING is read again on each display, so flipping it and redisplaying turns the page
        // into the failure report.
        it.set("CL_RUNNING", "true");
        InstallerTestSupport.edt(() -> {
            result.panelIsDisplayed();
            return null;
        });
        assertEquals("Install Failed", result.getTitle());
        assertTrue(text(result).contains("was running"));
    }

    @Test
    public void uninstallIntroNamesTheFolderAndOffersNoWayBack() throws Exception {
        // The uninstall path of the initialise action is run here; initialize() only runs the
        // install path.
        new BTSSiteManagerInitialize().uninstall(it.uninstaller());
        NewUninstallationIntroPanel intro = new NewUninstallationIntroPanel();
        assertTrue(it.display(intro));
        assertEquals("Uninstall BTS Site Manager", intro.getTitle());
        assertTrue(text(intro).contains("removed from " + it.install.getPath()));
        assertFalse(intro.okToPrevious());
    }
}

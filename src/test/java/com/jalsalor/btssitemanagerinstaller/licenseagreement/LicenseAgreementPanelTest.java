package com.jalsalor.btssitemanagerinstaller.licenseagreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerPreloadLicense;
import com.jalsalor.btssitemanagerinstaller.InstallerTestSupport;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Next stays off until the user accepts the licence; the choice is kept in the install log. */
public class LicenseAgreementPanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InstallerTestSupport it;

    @Before
    public void setUp() throws Exception {
        it = new InstallerTestSupport(tmp.getRoot());
        it.initialize();
        // The licence is preloaded for each test after the controller has been initialised.
        new BTSSiteManagerPreloadLicense().install(it.installer());
    }

    @After
    public void tearDown() {
        it.close();
    }

    /**
     * The click runs on the event thread, where the panel's listeners run under the installer.
     */
    private static void click(final AbstractButton button) throws Exception {
        InstallerTestSupport.edt(() -> {
            button.doClick();
            return null;
        });
    }

    private LicenseAgreementPanel shown() throws Exception {
        LicenseAgreementPanel panel = new LicenseAgreementPanel();
        assertTrue(it.display(panel));
        return panel;
    }

    @Test
    public void nextWaitsForTheUsersAcceptance() throws Exception {
        LicenseAgreementPanel panel = shown();
        assertTrue(InstallerTestSupport.text(InstallerTestSupport.find(panel, JEditorPane.class)).contains("License Agreement"));
        // Next starts disabled because the fresh log holds no choice.
        assertFalse(it.window.isNextButtonEnabled());

        click(InstallerTestSupport.button(panel, "I accept the terms of the License Agreement"));
        assertTrue(it.window.isNextButtonEnabled());
        assertEquals("1", it.get("ACCEPT_LICENSE"));
        // Accepting sets ACCEPT_LICENSE to "1" and appends userChoice with the I_AGREE value to
        // the install log.
        assertTrue(it.read(it.log).contains("userChoice=" + LicenseAgreementController.I_AGREE));

        // A new panel on the same session restores the selection from the log, not from the first
        // panel.
        AbstractButton approve = InstallerTestSupport.button(shown(), "I accept the terms of the License Agreement");
        assertTrue("the accepted choice is read back from the log", approve.isSelected());
    }

    @Test
    public void quittingOnTheWarningAbortsTheInstallation() throws Exception {
        // A real display is needed because the warning is a modal dialog.
        assumeFalse(GraphicsEnvironment.isHeadless());
        LicenseAgreementPanel panel = shown();
        // The answering thread must start before the click, which blocks until the warning is
        // closed.
        Future<String> warning = InstallerTestSupport.answer("License Agreement Warning", "Quit");
        click(InstallerTestSupport.button(panel, "I do NOT accept the terms of the License Agreement"));

        assertTrue(warning.get(5, TimeUnit.SECONDS).contains("you will not be allowed to continue"));
        // Quitting on the warning aborts the session and records ACCEPT_LICENSE as "0".
        assertTrue(it.session.isAborted());
        assertEquals("0", it.get("ACCEPT_LICENSE"));
    }
}

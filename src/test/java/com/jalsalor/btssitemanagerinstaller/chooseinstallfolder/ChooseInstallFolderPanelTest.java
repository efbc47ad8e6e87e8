package com.jalsalor.btssitemanagerinstaller.chooseinstallfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.jalsalor.btssitemanagerinstaller.InstallerTestSupport;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The folder the user types is checked before it becomes the install folder. */
public class ChooseInstallFolderPanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InstallerTestSupport it;
    private ChooseInstallFolderPanel panel;
    private JTextField field;

    @Before
    public void setUp() throws Exception {
        // Skipped where the separator is a backslash; the folders typed here use forward slashes.
        assumeFalse(File.separatorChar == '\\');
        it = new InstallerTestSupport(tmp.getRoot());
        it.initialize();
        panel = new ChooseInstallFolderPanel();
        assertTrue(it.display(panel));
        // The first text field under the panel is the folder entry; it starts out holding
        // USER_INSTALL_DIR.
        field = InstallerTestSupport.find(panel, JTextField.class);
    }

    @After
    public void tearDown() {
        if (it != null) {
            it.close();
        }
    }

    private void type(final String folder) throws Exception {
        InstallerTestSupport.edt(() -> {
            field.setText(folder);
            return null;
        });
    }

    @Test
    public void aValidFolderBecomesTheInstallFolder() throws Exception {
        assertEquals(it.install.getPath(), field.getText());
        // A space and a percent sign check two things. The name is kept as typed, and the parsed
        // variable doubles each %: "Site 100%" becomes "Site 100%%".
        String chosen = new File(tmp.getRoot(), "Site 100%").getPath();
        type(chosen);

        assertTrue(InstallerTestSupport.edt(panel::okToContinue));
        assertEquals(chosen, it.get("USER_INSTALL_DIR"));
        assertEquals(chosen.replace("%", "%%"), it.get("USER_INSTALL_DIR_PARSED"));
    }

    @Test
    public void anEmptyOrRelativeFolderIsRefusedWithTheCodesMessage() throws Exception {
        // A real display is needed because the refusal is a modal dialog.
        assumeFalse(GraphicsEnvironment.isHeadless());
        type("");
        // An empty folder only turns Next off; no dialog is shown.
        assertFalse("Next is off while the folder is empty", it.window.isNextButtonEnabled());

        type("relative/folder");
        assertTrue(it.window.isNextButtonEnabled());
        // The answering thread is started before okToContinue, which blocks on the modal dialog
        // until OK is pressed.
        Future<String> dialog = InstallerTestSupport.answer("Choose Install Folder", "OK");
        assertFalse(InstallerTestSupport.edt(panel::okToContinue));
        assertTrue(dialog.get(5, TimeUnit.SECONDS).contains("characters that are invalid on this platform"));
        // A refused folder leaves USER_INSTALL_DIR at its earlier value.
        assertEquals(it.install.getPath(), it.get("USER_INSTALL_DIR"));
    }
}

package com.jalsalor.btssitemanagerinstaller.existinginstallation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalsalor.btssitemanagerinstaller.InstallerTestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Preserve, restore and delete-temporary-files keep the user's files over an upgrade. */
public class PreserveActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InstallerTestSupport it;
    private File conf;

    @Before
    public void setUp() throws Exception {
        it = new InstallerTestSupport(tmp.getRoot());
        conf = new File(it.install, "conf");
        it.set("REG_COMPONENT_COUNT", "1");
        it.set("REG_COMPONENT_LOCATIONS", it.install.getPath());
        // The conf folder is the one location preserved, and the filter names the only file copied
        // aside.
        it.set("LOCATION_TO_PRESERVE", conf.getPath());
        it.set("PRESERVED_LOCATIONS", conf.getPath());
        it.set("LOCATION_FILTERS", "user.properties");
    }

    @Test
    public void theUsersFileSurvivesTheUpgrade() throws Exception {
        File user = it.write("BTS_Site_Manager/conf/user.properties", "mine");
        File other = it.write("BTS_Site_Manager/conf/other.properties", "old");
        it.initialize();
        // Preserve runs after initialise and before the two writes, which overwrite both files as
        // the install does.
        new PreserveAction().install(it.installer());
        it.write("BTS_Site_Manager/conf/user.properties", "installed");
        it.write("BTS_Site_Manager/conf/other.properties", "installed");
        new RestoreAction().install(it.installer());
        new DeleteTempFolderAndFilesAction().install(it.installer());

        assertEquals("mine", it.read(user));
        assertEquals("filtered out, so not preserved", "installed", it.read(other));
        // The prefix "_tmp_" names the copy folder _tmp_conf, which the delete action removes.
        assertFalse(new File(it.install, "_tmp_conf").exists());
    }

    @Test
    public void aCleanInstallPreservesNothing() throws Exception {
        it.write("BTS_Site_Manager/conf/user.properties", "mine");
        // The "Clean Install" set makes preserve copy nothing aside.
        it.set("CHOSEN_INSTALL_SET", "Clean Install");
        it.initialize();
        new PreserveAction().install(it.installer());

        assertFalse(new File(it.install, "_tmp_conf").exists());
    }
}

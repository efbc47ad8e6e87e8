package com.jalsalor.btssitemanagerinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.jalsalor.btssitemanagerinstaller.fail.FailAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallShieldUniversalRegistry;
import com.zerog.ia.api.pub.InstallShieldUniversalSoftwareObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

/** The install actions that work through SiteMgrInstController, each on a made-up installation. */
public class InstallActionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InstallerTestSupport it;

    @Before
    public void setUp() throws Exception {
        it = new InstallerTestSupport(tmp.getRoot());
    }

    /**
     * Registers one earlier installation in the given folder. The single location is followed by a
     * space.
     */
    private void earlierInstallationIn(File folder) {
        it.set("REG_COMPONENT_COUNT", "1");
        it.set("REG_COMPONENT_LOCATIONS", folder.getPath() + " ");
    }

    @Test
    public void initialiseFindsTheEarlierInstallationInTheRegistry() throws Exception {
        earlierInstallationIn(it.install);
        SiteMgrInstController controller = it.initialize();

        assertEquals(it.install.getPath(), it.get("EARLIER_INSTALL_LOCATION"));
        assertEquals("true", it.get("ENABLE_CLEAN_INSTALLATION"));
        assertTrue(controller.earlierInstallationExists());
    }

    @Test
    public void checkRunningLauncherFindsNothingRunning() throws Exception {
        assumeTrue(System.getProperty("os.name").startsWith("Linux"));
        it.initialize();
        new BTSSiteManagerCheckIfCLRunning().install(it.installer());

        assertEquals("false", it.get("CL_RUNNING"));
    }

    @Test
    public void iShieldFilesAreKeptAcrossTheEarlierUninstallation() throws Exception {
        // The fake uninstaller is a /bin/sh script, so the test runs only where paths use '/'.
        assumeTrue(File.separatorChar == '/');
        earlierInstallationIn(it.install);
        it.set("CURRENT_BUNDLED_JVM_FOLDER", "1_8_0");
        File older = it.write("BTS_Site_Manager/jre/1_7_0/lib/rt.jar", "older");
        File bundled = it.write("BTS_Site_Manager/jre/1_8_0/lib/rt.jar", "bundled");
        File cl = it.write("BTS_Site_Manager/cl/cl.jar", "cl");
        // The script records its first argument and deletes the jre and cl folders, as an
        // uninstallation would.
        File uninstaller = it.write("BTS_Site_Manager/_uninst/uninstall.sh",
                "#!/bin/sh\necho \"$1\" > '" + new File(tmp.getRoot(), "args").getPath() + "'\nrm -rf '"
                        + new File(it.install, "jre").getPath() + "' '" + new File(it.install, "cl").getPath() + "'\n");
        uninstaller.setExecutable(true);
        // Links the product uid to the install folder and the uninstaller. The uninstall action
        // finds it through ISHIELD_PRODUCT_UID.
        InstallShieldUniversalRegistry vpd = new InstallShieldUniversalRegistry();
        vpd.add(new InstallShieldUniversalSoftwareObject("uid", it.install.getPath(), uninstaller.getPath()));
        it.session.addService(InstallShieldUniversalRegistry.class, vpd);
        it.set("ISHIELD_PRODUCT_UID", "uid");
        it.initialize();

        // Order matters: the files are put aside before the uninstaller deletes their folders, and
        // restored after it.
        new BTSSiteManagerPreserveIShieldFiles().install(it.installer());
        new BTSSiteManagerUninstallEarlierInstallation().install(it.installer());
        new BTSSiteManagerRestoreIShieldFiles().install(it.installer());

        assertEquals("-silent", it.read(new File(tmp.getRoot(), "args")).trim());
        // The older runtime and cl come back. The bundled runtime named by
        // CURRENT_BUNDLED_JVM_FOLDER does not.
        assertEquals("older", it.read(older));
        assertEquals("cl", it.read(cl));
        assertFalse("the bundled runtime is not kept", bundled.exists());
    }

    @Test
    public void uncompressXZUnpacksTheJars() throws Exception {
        File packed = new File(it.install, "lib/poseidon.jar.xz");
        packed.getParentFile().mkdirs();
        // Closing the stream finishes the .xz data before the action reads it.
        try (OutputStream out = new XZOutputStream(new FileOutputStream(packed), new LZMA2Options())) {
            out.write("jar bytes".getBytes(StandardCharsets.UTF_8));
        }
        it.initialize();
        new BTSSiteManagerUncompressXZ().install(it.installer());

        assertEquals("jar bytes", it.read(new File(it.install, "lib/poseidon.jar")));
        assertFalse(packed.exists());
    }

    @Test
    public void jreCheckTakesTheNewestRuntime() throws Exception {
        // Empty files are enough. The higher folder name, 1_8_0 over 1_7_0, is expected.
        it.write("BTS_Site_Manager/jre/1_7_0/bin/javaw.exe", "");
        it.write("BTS_Site_Manager/jre/1_8_0/bin/javaw.exe", "");
        it.initialize();
        new LatestJREChecker().install(it.installer());

        assertEquals("1_8_0", it.get("LATEST_JRE_FOLDER"));
    }

    @Test
    public void jreAndNodeManagerFoldersAreDeletedInBothInstallations() throws Exception {
        File earlier = new File(tmp.getRoot(), "earlier");
        earlierInstallationIn(earlier);
        it.write("earlier/jre/1_8_0/lib/rt.jar", "");
        it.write("earlier/NodeManagers/NM/poseidon.jar", "");
        it.write("BTS_Site_Manager/jre/1_8_0/lib/rt.jar", "");
        it.write("BTS_Site_Manager/NodeManagers/NM/poseidon.jar", "");
        // Stands for data outside jre and NodeManagers that must survive both deletions.
        File kept = it.write("earlier/conf/user.properties", "");
        it.initialize();
        new BTSSiteManagerDeleteJreFolder().install(it.installer());
        new BTSSiteManagerDeleteNodeManagerFolder().install(it.installer());

        for (String folder : new String[] {"earlier/jre", "earlier/NodeManagers", "BTS_Site_Manager/jre",
            "BTS_Site_Manager/NodeManagers"}) {
            assertFalse(folder, new File(tmp.getRoot(), folder).exists());
        }
        assertTrue(kept.exists());
    }

    @Test
    public void desktopShortcutHandlerKeepsOnlyThePublicShortcut() throws Exception {
        it.initialize();
        // The paths come from the session's variables, so the files land where the test session
        // points them.
        File user = new File(it.session.substitute("$DESKTOP$\\$PRODUCT_NAME$.lnk"));
        File common = new File(it.session.substitute("$WIN_COMMON_DESKTOP$\\$PRODUCT_NAME$.lnk"));
        user.createNewFile();
        new BTSSiteManagerDesktopShortcutHandler().install(it.installer());
        assertTrue("a lone user shortcut stays", user.exists());

        common.createNewFile();
        // Once the public shortcut exists too, the user shortcut is removed.
        new BTSSiteManagerDesktopShortcutHandler().install(it.installer());
        assertFalse(user.exists());
        assertTrue(common.exists());
    }

    @Test
    public void linuxPathNormalisingTurnsUnderscoresIntoSpaces() throws Exception {
        it.set("USER_INSTALL_DIR", "/opt/BTS_Site_Manager");
        it.set("USER_SHORTCUTS", "/usr/share/BTS_Site");
        it.initialize();
        new BTSSiteManagerNormalizeLinuxPath().install(it.installer());

        assertEquals("/opt/BTS Site Manager", it.get("USER_INSTALL_DIR"));
        // The Linux form escapes each space with a backslash for use in a shell.
        assertEquals("/opt/BTS\\ Site\\ Manager", it.get("USER_INSTALL_DIR_FOR_LINUX"));
        assertEquals("/usr/share/BTS Site", it.get("USER_SHORTCUTS"));
    }

    @Test
    public void failStopsTheInstallation() throws Exception {
        // Only a FatalInstallException with this message passes; returning normally fails the
        // test.
        try {
            new FailAction().install(it.installer());
        } catch (FatalInstallException e) {
            assertTrue(e.getMessage().startsWith("Installation cannot run"));
            return;
        }
        throw new AssertionError("no failure");
    }
}

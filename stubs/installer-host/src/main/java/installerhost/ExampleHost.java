/* Part of the installer-host stand-in (stands in for the installer program that loads the custom
 * code of com.jalsalor.btssitemanagerinstaller): an example run of an install and an uninstall. */
package installerhost;

import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerCLIsRunningPanel;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerCheckIfCLRunning;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerDeleteJreFolder;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerDeleteNodeManagerFolder;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerDesktopShortcutHandler;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerInitialize;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerInstallResult;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerJreCheckPanel;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerJreDelay;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerNormalizeLinuxPath;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerPreInstallSummary;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerPreloadLicense;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerPreserveIShieldFiles;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerRestoreIShieldFiles;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerUncompressXZ;
import com.jalsalor.btssitemanagerinstaller.BTSSiteManagerUninstallEarlierInstallation;
import com.jalsalor.btssitemanagerinstaller.GUIAccessRegistryPanel;
import com.jalsalor.btssitemanagerinstaller.LatestJREChecker;
import com.jalsalor.btssitemanagerinstaller.NewUninstallationIntroPanel;
import com.jalsalor.btssitemanagerinstaller.chooseinstallfolder.ChooseInstallFolderPanel;
import com.jalsalor.btssitemanagerinstaller.existinginstallation.DeleteTempFolderAndFilesAction;
import com.jalsalor.btssitemanagerinstaller.existinginstallation.PreserveAction;
import com.jalsalor.btssitemanagerinstaller.existinginstallation.RestoreAction;
import com.jalsalor.btssitemanagerinstaller.fail.FailAction;
import com.jalsalor.btssitemanagerinstaller.installfolder.RootPropertiesFilesRemover;
import com.jalsalor.btssitemanagerinstaller.licenseagreement.LicenseAgreementPanel;
import com.jalsalor.btssitemanagerinstaller.rollback.RegisterRollbackHandlerAction;
import com.jalsalor.btssitemanagerinstaller.rollback.RollbackAction;
import com.jalsalor.btssitemanagerinstaller.startfolder.StartFolderLocator;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallShieldUniversalRegistry;
import com.zerog.ia.api.pub.InstallShieldUniversalSoftwareObject;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.ProductRegistryService;
import com.zerog.ia.api.pub.registry.Vendor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

/**
 * Plays the installer program on a made-up earlier installation in a new temporary folder; every
 * path it hands to the custom code lies in that folder. The install begins behind the licence
 * agreement: unless the person at the screen accepts it, the run stops on that page. Each page
 * waits for the user for installerhost.wait.seconds (default 10).
 */
public class ExampleHost {

    private static final String PRODUCT_UID = "bts-site-manager-example-uid";

    public static void main(String[] args) throws Exception {
        File root = Files.createTempDirectory("bts-installer-host").toFile().getCanonicalFile();
        if (root.getPath().contains("_") || root.getPath().contains(" ")) {
            System.out.println("The temporary folder " + root + " holds '_' or ' ', which the Linux path"
                    + " normalising would turn into a path outside it; set java.io.tmpdir elsewhere.");
            return;
        }
        long waitMillis = 1000L * Long.getLong("installerhost.wait.seconds", 10L);
        File install = new File(root, "BTS_Site_Manager");
        System.out.println("[host] working in " + root);
        layOutEarlierInstallation(root, install);

        InstallSession session = newSession(root, install);
        InstallerHost host = new InstallerHost(session, new HostWindow("BTS Site Manager installer (example host)"), waitMillis);
        try {
            if (runInstall(host, session, install, waitMillis)) {
                host.close();
                InstallSession uninstallSession = newSession(root, install);
                InstallerHost uninstaller = new InstallerHost(uninstallSession,
                        new HostWindow("BTS Site Manager uninstaller (example host)"), waitMillis);
                runUninstall(uninstaller);
                uninstaller.close();
            }
        } finally {
            host.close();
            System.out.println("[host] install log: " + new File(root, "Desktop/BTS_Site_Manager_Install.log"));
            System.out.println("[host] the example files stay in " + root);
        }
        System.exit(0);
    }

    private static boolean runInstall(InstallerHost host, InstallSession session, File install, long waitMillis)
            throws Exception {
        host.install(new BTSSiteManagerInitialize());
        host.install(new BTSSiteManagerPreloadLicense());
        host.install(new BTSSiteManagerCheckIfCLRunning());
        if (!host.show(new LicenseAgreementPanel())) {
            System.out.println("[host] the licence agreement was not accepted: nothing is installed.");
            return false;
        }
        if (!host.show(new ChooseInstallFolderPanel())) {
            return false;
        }
        holdRuntimeAWhile(new File(install, "jre/1_8_0/lib/testrt.jar"), waitMillis / 2);
        if (!host.show(new BTSSiteManagerJreCheckPanel()) || !host.show(new BTSSiteManagerPreInstallSummary())
                || !host.show(new BTSSiteManagerCLIsRunningPanel())) {
            return false;
        }
        host.install(new BTSSiteManagerPreserveIShieldFiles());
        host.install(new PreserveAction());
        host.install(new BTSSiteManagerUninstallEarlierInstallation());
        host.install(new BTSSiteManagerDeleteJreFolder());
        host.install(new BTSSiteManagerDeleteNodeManagerFolder());
        installFiles(install);
        host.install(new BTSSiteManagerUncompressXZ());
        host.install(new BTSSiteManagerRestoreIShieldFiles());
        host.install(new RestoreAction());
        host.install(new DeleteTempFolderAndFilesAction());
        host.install(new LatestJREChecker());
        host.install(new BTSSiteManagerJreDelay());
        host.install(new BTSSiteManagerDesktopShortcutHandler());
        host.install(new StartFolderLocator());
        host.install(new BTSSiteManagerNormalizeLinuxPath());
        host.install(new RegisterRollbackHandlerAction());
        host.install(new RollbackAction());
        System.out.println("[host] $INSTALL_FAIL$ = " + session.substitute("$INSTALL_FAIL$"));
        host.show(new BTSSiteManagerInstallResult());
        host.install(new FailAction());
        return true;
    }

    private static void runUninstall(InstallerHost uninstaller) throws Exception {
        uninstaller.uninstall(new BTSSiteManagerInitialize());
        uninstaller.show(new GUIAccessRegistryPanel());
        if (uninstaller.show(new NewUninstallationIntroPanel())) {
            uninstaller.uninstall(new RootPropertiesFilesRemover());
        }
    }

    private static InstallSession newSession(File root, File install) throws IOException {
        Properties texts = new Properties();
        try (InputStream in = BTSSiteManagerInitialize.class.getResourceAsStream("InstallerTexts.properties")) {
            texts.load(in);
        }
        InstallSession session = new InstallSession(texts);
        session.setVariable("$PRODUCT_NAME$", "BTS Site Manager");
        session.setVariable("$INSTALLER_TITLE$", "BTS Site Manager FL18A");
        session.setVariable("$ISHIELD_PRODUCT_UID$", PRODUCT_UID);
        session.setVariable("$ISHIELD_VPD$", "BTS Site Manager");
        session.setVariable("$INSTALLER_UI$", "SWING");
        session.setVariable("$CHOSEN_INSTALL_SET$", "Typical");
        session.setVariable("$USER_INSTALL_DIR$", install.getPath());
        session.setVariable("$REG_COMPONENT_COUNT$", "1");
        session.setVariable("$REG_COMPONENT_LOCATIONS$", install.getPath());
        session.setVariable("$CURRENT_BUNDLED_JVM_FOLDER$", "1_8_0");
        session.setVariable("$TEMP_LOCATION_PREFIX$", "_tmp_");
        session.setVariable("$LOCATION_TO_PRESERVE$", new File(install, "conf").getPath());
        session.setVariable("$LOCATION_FILTERS$", "user.properties");
        session.setVariable("$PRESERVED_LOCATIONS$", new File(install, "conf").getPath());
        session.setVariable("$DESKTOP$", new File(root, "Desktop").getPath());
        session.setVariable("$WIN_COMMON_DESKTOP$", new File(root, "PublicDesktop").getPath());
        session.setVariable("$WIN_START_MENU$", new File(root, "StartMenu/User").getPath());
        session.setVariable("$WIN_COMMON_START_MENU$", new File(root, "StartMenu/Common").getPath());
        session.setVariable("$USER_SHORTCUTS$", new File(root, "Applications/NSN/BTS_Site").getPath());
        session.setVariable("$BRAND$", "NSN");
        session.setVariable("$INSTALL_SUCCESS$", "SUCCESS");

        session.addService(CustomError.class, new CustomError(new File(root, "Desktop/BTS_Site_Manager_Install.log")));
        session.addService(InstallerResources.class, new InstallerResources(session, 2 * 1024 * 1024));
        ProductRegistryService products = new ProductRegistryService();
        products.addProduct(new Product("BTS Site Manager", new Vendor("NSN")));
        session.addService(ProductRegistryService.class, products);
        InstallShieldUniversalRegistry vpd = new InstallShieldUniversalRegistry();
        File uninstaller = new File(install, "_uninst/uninstall.sh");
        vpd.add(new InstallShieldUniversalSoftwareObject(PRODUCT_UID, install.getPath(), uninstaller.getPath()));
        session.addService(InstallShieldUniversalRegistry.class, vpd);
        return session;
    }

    /** An earlier installation of both kinds in the install folder, desktops and Start menus. */
    private static void layOutEarlierInstallation(File root, File install) throws IOException {
        write(new File(install, "conf/user.properties"), "site.address=made up by the user\n");
        write(new File(install, "jre/1_7_0/lib/rt.jar"), "older runtime\n");
        write(new File(install, "jre/1_8_0/lib/rt.jar"), "bundled runtime\n");
        write(new File(install, "NodeManagers/NM_1/poseidon.jar"), "node manager\n");
        write(new File(install, "cl/cl.jar"), "compatibility launcher\n");
        write(new File(install, "BTSSiteManager.properties"), "earlier=true\n");
        File uninstaller = new File(install, "_uninst/uninstall.sh");
        StringBuilder script = new StringBuilder("#!/bin/sh\n# Uninstaller of the made-up earlier installation: removes its files.\n");
        for (String own : new String[] {"jre", "NodeManagers", "cl", "_uninst"}) {
            script.append("rm -rf -- '").append(new File(install, own).getPath()).append("'\n");
        }
        write(uninstaller, script.toString());
        uninstaller.setExecutable(true);
        write(new File(root, "Desktop/BTS_Site_Manager_Install.log"), "");
        new File(root, "PublicDesktop").mkdirs();
        write(new File(root.getPath() + "/Desktop\\BTS Site Manager.lnk"), "user desktop shortcut\n");
        write(new File(root.getPath() + "/PublicDesktop\\BTS Site Manager.lnk"), "public desktop shortcut\n");
        new File(root, "StartMenu/User/NSN/BTS Site").mkdirs();
        new File(root, "StartMenu/Common/NSN/BTS Site").mkdirs();
    }

    /**
     * Plays a program that uses the bundled runtime of the earlier installation and closes after
     * a while: the folder in the way makes the runtime check's probe rename of rt.jar fail.
     */
    private static void holdRuntimeAWhile(final File lock, final long millis) {
        lock.mkdirs();
        System.out.println("[host] a program holds " + lock.getParentFile().getParent() + " for " + millis + " ms");
        Thread program = new Thread(() -> {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            lock.delete();
            System.out.println("[host] the program using the runtime has closed");
        });
        program.setDaemon(true);
        program.start();
    }

    /** The files the installer program itself lays down: jars packed with XZ, a new configuration. */
    private static void installFiles(File install) throws IOException {
        write(new File(install, "conf/user.properties"), "site.address=\n");
        for (String jar : new String[] {"poseidon.jar", "coreasset.jar"}) {
            File packed = new File(install, "lib/" + jar + ".xz");
            packed.getParentFile().mkdirs();
            try (OutputStream out = new XZOutputStream(new FileOutputStream(packed), new LZMA2Options())) {
                out.write(("contents of " + jar + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        System.out.println("[host] files installed to " + install);
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

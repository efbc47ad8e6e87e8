package com.nokia.em.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.FileUtils;
import com.nokia.em.launcher.utils.ManagerParser;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Opening a snapshot file on the model side, as the snapshot controller does it: the description
 * inside the file is read and the installed manager made for its manager type and version is
 * chosen; a snapshot of another manager type has no manager.
 */
public class CLModelSnapshotTest {

    @BeforeClass
    public static void install() throws Exception {
        LauncherInstallation.install(80);
        ManagerRegistry.getInstance().configure(ManagerParser.getInstance().parseManagersFromFileSystem());
    }

    @AfterClass
    public static void remove() throws Exception {
        LauncherInstallation.remove();
    }

    @Test
    public void choosesTheManagerOfTheSnapshot() throws Exception {
        ManagerCompatibility compatibility = open(snapshot("BTS"));
        assertEquals(Definitions.COMPATIBILITY.COMPATIBLE, compatibility.getCompatibility());
        assertEquals("Test Manager", compatibility.getBestMatchingManager().getShortName());

        // RNC is not an installed manager type, so no compatibility is returned at all rather than
        // one without a manager.
        assertNull(open(snapshot("RNC")));
    }

    private static ManagerCompatibility open(URL snapshot) {
        CLModel model = new CLModel(true, null);
        return model.resolveMostCompatibleSnapshotManager(
                model.getDocumentFromZip(snapshot, "snapshotDesc.xml", "snapshotDesc.xsd"));
    }

    @Test
    public void opensFromTheCommandLineASnapshotInAFolderWithASpaceWrittenOnSeveralLines() throws Exception {
        // Both the folder and the file name contain a space. The URL encodes each as %20, and the
        // zip must still be found.
        File file = new File(Files.createTempDirectory("snap shots").toFile(), "site 1.zip");
        file.deleteOnExit();
        // Line breaks fall inside tags and between elements, as in a hand-written description.
        // There is an extra savingFailed element beside the type and version.
        URL snapshot = snapshot(file, "<snapshotDesc>\n  <managerType>BTS</managerType>\n  <managerVersion\n"
                + "    ><major>2</major><minor>0</minor><build>0</build></managerVersion>\n  <savingFailed><failedMediator\n"
                + "    kind=\"log\">m1</failedMediator></savingFailed>\n</snapshotDesc>\n");

        // The command-line path goes through the registry and FileUtils directly instead of
        // through a CLModel.
        ManagerCompatibility compatibility = ManagerRegistry.getInstance().resolveMostCompatibleManagerForSnapshot(
                FileUtils.getInstance().getDocumentFromZip(snapshot, "snapshotDesc.xml", "snapshotDesc.xsd"));

        assertEquals("Test Manager", compatibility.getBestMatchingManager().getShortName());
    }

    private static URL snapshot(String managerType) throws Exception {
        File file = File.createTempFile("snapshot", ".zip");
        file.deleteOnExit();
        // Version 2.0.0 matches the interface major 2 that install() gives Test Manager.
        return snapshot(file, "<snapshotDesc><managerType>" + managerType + "</managerType>"
                + "<managerVersion><major>2</major><minor>0</minor><build>0</build></managerVersion>"
                + "</snapshotDesc>");
    }

    private static URL snapshot(File file, String description) throws Exception {
        // The zip holds the single entry snapshotDesc.xml. Closing the stream writes the zip
        // directory before the URL is read.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("snapshotDesc.xml"));
            zip.write(description.getBytes(StandardCharsets.UTF_8));
        }
        return file.toURI().toURL();
    }
}

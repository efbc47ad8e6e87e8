package com.nokia.em.launcher.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.ManagerParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reordering an SCF as the launcher's -deltafile/-planfileout start does it on the model side: the
 * version of the FTM object in the gzipped delta SCF chooses the installed manager whose reorder
 * interface makes that version (the manager's release letters and interface major.minor); a delta
 * SCF with no FTM object is the wrong element, and the launcher then hands it on unchanged as the
 * plan file out.
 */
public class CLModelScfTest {

    @BeforeClass
    public static void install() throws Exception {
        // Nothing connects in these tests, so any port serves. The registry is read again so it
        // holds the freshly installed Test Manager.
        LauncherInstallation.install(80);
        ManagerRegistry.getInstance().configure(ManagerParser.getInstance().parseManagersFromFileSystem());
    }

    @AfterClass
    public static void remove() throws Exception {
        LauncherInstallation.remove();
    }

    @Test
    public void theFtmVersionChoosesTheReorderManager() throws Exception {
        // The manager's release letters WN and its reorder interface 2.0 make the version WN2.0.
        // That version chooses Test Manager.
        CLModel model = reorder("<managedObject class=\"FTM\" distName=\"MRBTS-1/FTM-1\" version=\"WN2.0\"/>");
        ManagerCompatibility compatibility = model.resolveMostCompatibleScfReorderingManager();
        assertEquals(Definitions.COMPATIBILITY.COMPATIBLE, compatibility.getCompatibility());
        assertEquals("Test Manager", compatibility.getBestMatchingManager().getShortName());
    }

    @Test
    public void aDeltaWithoutFtmIsHandedOnUnchanged() throws Exception {
        // A delta with only an MRBTS object has no FTM version to match, so it is the wrong
        // element.
        CLModel model = reorder("<managedObject class=\"MRBTS\" distName=\"MRBTS-1\" version=\"WN2.0\"/>");
        assertEquals(Definitions.COMPATIBILITY.WRONG_ELEMENT,
                model.resolveMostCompatibleScfReorderingManager().getCompatibility());

        model.wrongElementForReodering();
        CLScfHandleModel scf = model.getScfRoScfHandleModel();
        // The plan file out must be byte for byte the delta as given, gzip included.
        assertArrayEquals(Files.readAllBytes(new File(scf.getInputScfURL().toURI()).toPath()),
                Files.readAllBytes(new File(scf.getOutputScfURL().toURI()).toPath()));
    }

    private static CLModel reorder(String managedObject) throws Exception {
        File delta = File.createTempFile("delta", ".xml.gz");
        File out = File.createTempFile("planfileout", ".xml");
        delta.deleteOnExit();
        out.deleteOnExit();
        // Closing writes the gzip trailer before the model reads the file.
        try (GZIPOutputStream zip = new GZIPOutputStream(new FileOutputStream(delta))) {
            zip.write(("<raml version=\"2.1\"><cmData type=\"plan\">" + managedObject + "</cmData></raml>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        CLModel model = new CLModel(false, null);
        model.getScfRoScfHandleModel().setInputScfURL(delta.toURI().toURL());
        model.getScfRoScfHandleModel().setOutputScfURL(out.toURI().toURL());
        return model;
    }
}

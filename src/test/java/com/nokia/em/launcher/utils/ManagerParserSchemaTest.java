package com.nokia.em.launcher.utils;

import static org.junit.Assert.assertEquals;

import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.model.ManagerInfoProvider;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

/**
 * The launcher reads installed managers whose CL XML is of notation version 4 or 3, each through the schema of its
 * version in ManagerParser's order; a CL XML that fits no schema is refused.
 */
public class ManagerParserSchemaTest {

    @After
    public void remove() throws Exception {
        LauncherInstallation.remove();
    }

    @Test
    public void readsVersionThreeAndFourAndRefusesOthers() throws Exception {
        // All three start as notation version 4.0; two are rewritten below.
        LauncherInstallation.writeManager("Four", "Four", "Four", 1, 80);
        LauncherInstallation.writeManager("Three", "Three", "Three", 2, 80);
        LauncherInstallation.writeManager("Two", "Two", "Two", 3, 80);
        setNotationVersion("Three", "3.0");
        setNotationVersion("Two", "2.0");

        List<ManagerInfoProvider> managers = ManagerParser.getInstance().parseManagersFromFileSystem();

        TreeSet<String> read = new TreeSet<String>();
        for (ManagerInfoProvider manager : managers) {
            read.add(manager.getShortName() + " " + manager.getCLXMLNotationVersion());
        }
        // The TreeSet sorts the entries, so the check does not depend on the parser's order; Two
        // at 2.0 fits no schema and is absent.
        assertEquals("[Four 4.0, Three 3.0]", read.toString());
    }

    private static void setNotationVersion(String folder, String version) throws Exception {
        Path file = Paths.get("NodeManagers", folder, "BTS_cl.xml");
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // Only the exact text "<notationVersion>4.0<" is replaced; if the written file spells it
        // otherwise, the file stays at 4.0.
        Files.write(file, text.replace("<notationVersion>4.0<", "<notationVersion>" + version + "<")
                .getBytes(StandardCharsets.UTF_8));
    }
}

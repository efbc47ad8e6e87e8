package com.nokia.em.launcher.model;

import static org.junit.Assert.assertEquals;

import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.ManagerParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The installed managers as the launcher reads them from NodeManagers: only CL XML files are read,
 * a manager whose installation folder is missing is listed but not valid, and the newest valid
 * manager is the one chosen.
 */
public class ManagerRegistryTest {

    /**
     * Removes NodeManagers after each test so one test's managers do not show up in the next.
     */
    @After
    public void remove() throws Exception {
        LauncherInstallation.remove();
    }

    @Test
    public void choosesTheNewestValidManager() throws Exception {
        LauncherInstallation.writeManager("Old", "Old", "Old Manager", 1, 80);
        LauncherInstallation.writeManager("New", "New", "New Manager", 2, 80);
        // Broken has the highest number, 3, but its installation folder is not there, so it is
        // listed but not valid.
        LauncherInstallation.writeManager("Broken", "Missing", "Broken Manager", 3, 80);
        // A non-CL XML file in a manager folder must not add a manager: the count stays at 3.
        Files.write(Paths.get("NodeManagers", "New", "readme.xml"), "<Manager/>".getBytes("UTF-8"));

        List<ManagerInfoProvider> managers = ManagerParser.getInstance().parseManagersFromFileSystem();
        ManagerRegistry.getInstance().configure(managers);

        assertEquals(3, ManagerRegistry.getInstance().getAllManagers().size());
        assertEquals(2, ManagerRegistry.getInstance().getValidManagers().size());
        // New is chosen over Broken's higher 3 because only valid managers count.
        assertEquals("New Manager", ManagerRegistry.getInstance().getNewestManager().getShortName());
    }

    @Test
    public void aGsmPlanWithNoManagerForItsVersionsIsIncompatible() throws Exception {
        LauncherInstallation.install(80);
        ManagerRegistry.getInstance().configure(ManagerParser.getInstance().parseManagersFromFileSystem());
        // The plan holds one BTSSCG object of version GSM1.
        Path plan = Files.write(Paths.get("NodeManagers", "plan.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<!DOCTYPE raml SYSTEM 'raml21.dtd'><raml version=\"2.1\" xmlns=\"raml21.xsd\"><cmData type=\"plan\">"
                + "<managedObject class=\"BTSSCG\" version=\"GSM1\" distName=\"BTSSCG-1\"/></cmData></raml>")
                .getBytes(StandardCharsets.UTF_8));
        // GSM1 is among the known BTSSCG versions, yet with no installed manager for it the result
        // is INCOMPATIBLE.
        Path known = Files.write(Paths.get("NodeManagers", "known.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<CLSWVersions><Product type=\"BTSSC\"/><Product type=\"FTM\"/><Product type=\"BTSSCG\">"
                + "<SWVersion>GSM1</SWVersion><SWVersion>GSM2</SWVersion></Product></CLSWVersions>")
                .getBytes(StandardCharsets.UTF_8));

        ManagerCompatibility compatibility = ManagerRegistry.getInstance()
                .resolveMostCompatibleManagerForPrevalidation(null, plan.toUri().toURL(), known.toUri().toURL());

        assertEquals(Definitions.COMPATIBILITY.INCOMPATIBLE, compatibility.getCompatibility());
    }
}

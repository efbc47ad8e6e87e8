package com.nokia.em.launcher.model;

import static org.junit.Assert.assertEquals;

import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.utils.ManagerParser;

import java.nio.file.Files;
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

    @After
    public void remove() throws Exception {
        LauncherInstallation.remove();
    }

    @Test
    public void choosesTheNewestValidManager() throws Exception {
        LauncherInstallation.writeManager("Old", "Old", "Old Manager", 1, 80);
        LauncherInstallation.writeManager("New", "New", "New Manager", 2, 80);
        LauncherInstallation.writeManager("Broken", "Missing", "Broken Manager", 3, 80);
        Files.write(Paths.get("NodeManagers", "New", "readme.xml"), "<Manager/>".getBytes("UTF-8"));

        List<ManagerInfoProvider> managers = ManagerParser.getInstance().parseManagersFromFileSystem();
        ManagerRegistry.getInstance().configure(managers);

        assertEquals(3, ManagerRegistry.getInstance().getAllManagers().size());
        assertEquals(2, ManagerRegistry.getInstance().getValidManagers().size());
        assertEquals("New Manager", ManagerRegistry.getInstance().getNewestManager().getShortName());
    }
}

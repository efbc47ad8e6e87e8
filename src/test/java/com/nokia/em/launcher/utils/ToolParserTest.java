package com.nokia.em.launcher.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.conf.tool.Tool;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ToolModel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

/**
 * The tools the launcher offers, read from the tools folder of an installed manager that supports
 * tools: files that are no tool description are left out, versions of one tool are ordered, and
 * the newest version is started with its tool path and command line.
 */
public class ToolParserTest {

    @After
    public void remove() throws Exception {
        LauncherInstallation.remove();
    }

    @Test
    public void offersTheToolsOfTheInstalledManager() throws Exception {
        LauncherInstallation.install(80);
        // The tools folder of TestManager, the manager that install(80) writes.
        Path tools = Files.createDirectories(Paths.get("NodeManagers", "TestManager", "tools"));
        // 1.0.2 against 1.1.0: the newer version has the higher minor even though the older has
        // the higher build.
        write(tools.resolve("old.xml"), tool(1, 0, 2));
        write(tools.resolve("new.xml"), tool(1, 1, 0));
        // Not a Tool element, so it is left out: one name and two versions remain.
        write(tools.resolve("notes.xml"), "<notes>not a tool</notes>");
        // Configured after the tool files exist and before createToolModel, which reads tools from
        // the registry's managers.
        ManagerRegistry.getInstance().configure(ManagerParser.getInstance().parseManagersFromFileSystem());

        ToolModel model = ToolParser.getInstance().createToolModel();

        assertEquals(Collections.singleton("Site Tool"), model.getNames());
        assertEquals(2, model.getToolsByName("Site Tool").size());
        Tool newest = model.getHighestVersionTool("Site Tool");
        assertEquals(1, newest.getVersion().getMinorInteger());
        // toolPath and cmdLineParams are joined: "tools/" + "sitetool -v" gives the one element
        // "tools/sitetool -v".
        assertArrayEquals(new String[] {"tools/sitetool -v"}, newest.getExecutable());
    }

    /**
     * Nests the version as major, minor and build value attributes; tool(1, 1, 0) is version
     * 1.1.0.
     */
    private static String tool(int major, int minor, int build) {
        return "<Tool notationVersion=\"1.0\"><toolInformation><toolName>Site Tool</toolName></toolInformation>"
                + "<startParameters><toolPath>tools/</toolPath><cmdLineParams>sitetool -v</cmdLineParams>"
                + "</startParameters>"
                + "<version versionName=\"Site Tool\"><major value=\"" + major + "\"><minor value=\"" + minor + "\">"
                + "<build value=\"" + build + "\"/></minor></major></version></Tool>";
    }

    private static void write(Path file, String text) throws Exception {
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }
}

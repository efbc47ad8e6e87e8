package com.nokia.em.launcher;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The installation folders the launcher reads from its working folder: NodeManagers holding the
 * installed managers (each a CL XML naming the element BTS, its connect, snapshot and SCF reorder
 * interface versions, tools, and the port its base station serves on, its local address being one
 * no test connects to) and jre holding the Java version the managers name.
 */
public final class LauncherInstallation {

    private static final Path MANAGERS = Paths.get("NodeManagers");
    private static final Path JRE = Paths.get("jre");

    private LauncherInstallation() {
    }

    /** Installs the manager "Test Manager" (build 1.2, interface 2.0.0) for a base station on the port. */
    public static void install(int port) throws IOException {
        writeManager("TestManager", "TestManager", "Test Manager", 2, port);
    }

    /**
     * Writes NodeManagers/FOLDER/BTS_cl.xml for a manager of build 1.MAJOR whose installation path is
     * NodeManagers/PATH, and the jre link.
     */
    public static void writeManager(String folder, String path, String name, int major, int port)
            throws IOException {
        Path dir = Files.createDirectories(MANAGERS.resolve(folder));
        Files.write(dir.resolve("BTS_cl.xml"), ("<Manager><type>BTS</type><notationVersion>4.0</notationVersion>"
                + "<managerInformation><EMShortName>" + name + "</EMShortName><EMLongName>" + name + "</EMLongName>"
                + "<managerBuild>1." + major + "</managerBuild><NEName>BTS</NEName>"
                + "<softwareReleaseVersion>WN 3.2</softwareReleaseVersion>"
                + "<localIPs><localIP>127.0.0.3</localIP></localIPs>"
                + "<publicIPPorts><port>" + port + "</port></publicIPPorts></managerInformation>"
                + "<startParameters><managerPath>" + path + "</managerPath><java><javaVersion>test</javaVersion>"
                + "<startClass>none.Manager</startClass></java></startParameters>"
                + "<supportedFunctions><function name=\"connect\"/><function name=\"snapshot\"/>"
                + "<function name=\"reorder\"/><function name=\"tool\"/></supportedFunctions>"
                + "<masterCandidate><networkElementName>BTS</networkElementName></masterCandidate>"
                + "<networkElement><networkElementName>BTS</networkElementName>" + interfaceVersion("connect", major)
                + interfaceVersion("snapshot", major) + interfaceVersion("reorder", major)
                + "</networkElement></Manager>").getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(JRE);
        Path java = JRE.resolve("test");
        if (!Files.exists(java)) {
            Files.createSymbolicLink(java, Paths.get(System.getProperty("java.home")));
        }
    }

    private static String interfaceVersion(String function, int major) {
        return "<interfaceVersion interfaceType=\"" + function + "\"><major>" + major + "</major><minor>0</minor>"
                + "<build>0</build></interfaceVersion>";
    }

    public static void remove() throws IOException {
        for (Path dir : new Path[] {MANAGERS, JRE}) {
            if (Files.exists(dir)) {
                try (Stream<Path> paths = Files.walk(dir)) {
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }
}

package com.nokia.em.launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

/**
 * The installation folders the launcher reads from its working folder: NodeManagers holding the
 * installed managers (each a CL XML naming the element BTS, its connect, snapshot and SCF reorder
 * interface versions, tools, and the port its base station serves on, its local address being one
 * no test connects to), jre holding the Java version the managers name, and for a manager it starts
 * cl/cl.jar holding the message schema.
 */
public final class LauncherInstallation {

    /**
     * Relative paths, so the folders are created in and read from the working folder of the test
     * JVM, which the launcher reads as its own.
     */
    private static final Path MANAGERS = Paths.get("NodeManagers");
    private static final Path JRE = Paths.get("jre");
    /** The launcher's own jar; a manager it starts validates its messages with the schema inside. */
    private static final Path CL = Paths.get("cl");

    private LauncherInstallation() {
    }

    /** Installs the manager "Test Manager" (build 1.2, interface 2.0.0) for a base station on the port. */
    public static void install(int port) throws IOException {
        writeManager("TestManager", "TestManager", "Test Manager", 2, port);
    }

    /**
     * Installs "Test Manager" as one the launcher can start: a java manager whose start class is the
     * given main, its class path the given folders and jars (linked into its installation folder,
     * as the launcher names them relative to it), with the memory parameters a manager names.
     */
    public static void installStartable(int port, String startClass, Path... classPath) throws IOException {
        // Each class-path entry becomes a link lib0, lib1, ... inside the manager's folder, so the
        // CL XML can name it relative to that folder. createSymbolicLink throws if lib<i> already
        // exists, so call this once between remove() calls; the file system must support symbolic
        // links.
        Path dir = Files.createDirectories(MANAGERS.resolve("TestManager"));
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < classPath.length; i++) {
            Files.createSymbolicLink(dir.resolve("lib" + i), classPath[i].toAbsolutePath());
            paths.append("<path>lib").append(i).append("</path>");
        }
        // The managerPath is the folder itself, so the launcher resolves lib<i> inside
        // NodeManagers/TestManager.
        writeManager("TestManager", "Test Manager", 2, port, "<startParameters startMode=\"java\">"
                + "<managerPath>TestManager</managerPath><java><javaVersion>test</javaVersion><classPath>" + paths
                + "</classPath><vmParams>-Xms32m -Xmx64m</vmParams><startClass>" + startClass
                + "</startClass></java></startParameters>");
        // A started manager validates the launcher's messages against the schema in this jar, so
        // it must exist before the start.
        installLauncherJar();
    }

    /** Writes cl/cl.jar, the launcher's jar holding the message schema that a manager validates the launcher's messages with. */
    public static void installLauncherJar() throws IOException {
        Files.createDirectories(CL);
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(CL.resolve("cl.jar")));
                InputStream schema = LauncherInstallation.class.getResourceAsStream("/message.xsd")) {
            jar.putNextEntry(new JarEntry("message.xsd"));
            schema.transferTo(jar);
        }
    }

    /**
     * Writes NodeManagers/FOLDER/BTS_cl.xml for a manager of build 1.MAJOR whose installation path is
     * NodeManagers/PATH, and the jre link.
     */
    public static void writeManager(String folder, String path, String name, int major, int port)
            throws IOException {
        // These start parameters have no startMode and no class path. They serve managers the
        // tests only parse and match.
        writeManager(folder, name, major, port, "<startParameters><managerPath>" + path
                + "</managerPath><java><javaVersion>test</javaVersion>"
                + "<startClass>none.Manager</startClass></java></startParameters>");
    }

    private static void writeManager(String folder, String name, int major, int port, String startParameters)
            throws IOException {
        Path dir = Files.createDirectories(MANAGERS.resolve(folder));
        // managerBuild is "1." plus major, so major 2 gives build 1.2. Each of connect, snapshot
        // and reorder gets interface version major.0.0, here 2.0.0.
        Files.write(dir.resolve("BTS_cl.xml"), ("<Manager><type>BTS</type><notationVersion>4.0</notationVersion>"
                + "<managerInformation><EMShortName>" + name + "</EMShortName><EMLongName>" + name + "</EMLongName>"
                + "<managerBuild>1." + major + "</managerBuild><NEName>BTS</NEName>"
                + "<softwareReleaseVersion>WN 3.2</softwareReleaseVersion>"
                + "<localIPs><localIP>127.0.0.3</localIP></localIPs>"
                + "<publicIPPorts><port>" + port + "</port></publicIPPorts></managerInformation>"
                + startParameters
                + "<supportedFunctions><function name=\"connect\"/><function name=\"snapshot\"/>"
                + "<function name=\"reorder\"/><function name=\"tool\"/></supportedFunctions>"
                + "<masterCandidate><networkElementName>BTS</networkElementName></masterCandidate>"
                + "<networkElement><networkElementName>BTS</networkElementName>" + interfaceVersion("connect", major)
                + interfaceVersion("snapshot", major) + interfaceVersion("reorder", major)
                + "</networkElement></Manager>").getBytes(StandardCharsets.UTF_8));
        // javaVersion "test" names jre/test. It links to the JVM running the tests, so a started
        // manager runs on the same Java.
        Files.createDirectories(JRE);
        Path java = JRE.resolve("test");
        // Several managers share the link, and createSymbolicLink would throw on the second one.
        if (!Files.exists(java)) {
            Files.createSymbolicLink(java, Paths.get(System.getProperty("java.home")));
        }
    }

    private static String interfaceVersion(String function, int major) {
        return "<interfaceVersion interfaceType=\"" + function + "\"><major>" + major + "</major><minor>0</minor>"
                + "<build>0</build></interfaceVersion>";
    }

    /**
     * Deletes NodeManagers, jre and cl, deepest paths first. Reverse order sorts a child after its
     * parent's prefix, so each folder is empty when it is deleted. Files.walk does not follow
     * links, so lib<i> and jre/test are removed without touching their targets. Failed deletes are
     * ignored.
     */
    public static void remove() throws IOException {
        for (Path dir : new Path[] {MANAGERS, JRE, CL}) {
            if (Files.exists(dir)) {
                try (Stream<Path> paths = Files.walk(dir)) {
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }
}

package com.nokia.widgets.systeminfo;

import java.util.Locale;

/**
 * Facts about the system the program runs on.
 */
public final class SystemInfo implements SystemInfoInterface {

    /**
     * The only instance, created when the class loads. The constructor is private.
     */
    private static final SystemInfo INSTANCE = new SystemInfo();

    private SystemInfo() {
    }

    public static SystemInfo getInstance() {
        return INSTANCE;
    }

    /** The operating system: its name, version and architecture. */
    public String getOperatingSystem() {
        // A missing property appears as the text "null".
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")";
    }

    /** The Java runtime: its vendor and version. */
    public String getJre() {
        return System.getProperty("java.vendor") + " " + System.getProperty("java.version");
    }

    /** The default locale of the program. */
    public String getLocale() {
        return Locale.getDefault().toString();
    }

    /** The processor architecture and the number of processors. */
    public String getCpuString() {
        // Architecture and processor count, for example "amd64 x 8", not the processor model.
        return System.getProperty("os.arch") + " x " + Runtime.getRuntime().availableProcessors();
    }

    /** The folder the program runs in. */
    public String getInstallationPath() {
        // The working directory when the JVM started. Depending on how the program was launched,
        // it may not be where it is installed.
        return System.getProperty("user.dir");
    }

    /** The patch level of the operating system. */
    public String getPatch() {
        // Not every Java runtime sets this property, so the result can be null.
        return System.getProperty("sun.os.patch.level");
    }

    /** All the system information, as the system information view shows it. */
    public String getSummary() {
        // The values are read fresh on every call.
        return SystemInfoView.systemInfo();
    }
}

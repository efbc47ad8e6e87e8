package com.nokia.widgets.systeminfo;

/**
 * Facts about the system the program runs on.
 */
public final class SystemInfo {

    private static final SystemInfo INSTANCE = new SystemInfo();

    private SystemInfo() {
    }

    public static SystemInfo getInstance() {
        return INSTANCE;
    }

    /** The operating system: its name, version and architecture. */
    public String getOperatingSystem() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")";
    }

    /** All the system information, as the system information view shows it. */
    public String getSummary() {
        return SystemInfoView.systemInfo();
    }
}

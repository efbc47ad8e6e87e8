package com.nokia.widgets.systeminfo;

/**
 * Facts about a system: of the one the program runs on, or of the one a snapshot was saved on.
 */
public interface SystemInfoInterface {

    /**
     * Every method returns text for display.
     */
    String getOperatingSystem();

    String getJre();

    String getLocale();

    String getCpuString();

    String getInstallationPath();

    String getPatch();
}

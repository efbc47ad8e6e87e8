/* Stand-in for an entry of the older installer's product database (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

/** One installed product found in the older installer's database. */
public class InstallShieldUniversalSoftwareObject {

    private final String uid;
    private final String installLocation;
    private final String uninstallerPath;

    public InstallShieldUniversalSoftwareObject(String uid, String installLocation, String uninstallerPath) {
        this.uid = uid;
        this.installLocation = installLocation;
        this.uninstallerPath = uninstallerPath;
    }

    public String getUID() {
        return uid;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public String getAbsoluteUninstallerPath() {
        return uninstallerPath;
    }
}

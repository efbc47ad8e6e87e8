/* Stand-in for the installer program's CustomCodeAction (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

/** A step of custom code that the installer runs during install and uninstall. */
public abstract class CustomCodeAction {

    public abstract void install(InstallerProxy proxy) throws InstallException;

    public abstract void uninstall(UninstallerProxy proxy) throws InstallException;

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}

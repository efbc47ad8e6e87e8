package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Adapter class for custom code actions in this project to simulate the behaviour of Java's
 * AWT Event Interface adapters.
 */
public class CustomCodeActionAdapter extends CustomCodeAction {

    /**
     * All four methods are empty or return an empty message, so a subclass overrides only the
     * phase it needs.
     */
    @Override
    public void install(InstallerProxy ip) throws InstallException {
    }

    @Override
    public void uninstall(UninstallerProxy up) throws InstallException {
    }

    @Override
    public String getInstallStatusMessage() {
        return "";
    }

    /**
     * An empty status message is returned so that subclasses which never override it still return
     * a non-null value.
     */
    @Override
    public String getUninstallStatusMessage() {
        return "";
    }
}

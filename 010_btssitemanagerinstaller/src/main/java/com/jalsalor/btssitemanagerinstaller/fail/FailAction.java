/*
 * Blocks installation and uninstallation outright: both entry points throw a
 * FatalInstallException, so whichever one the installer runs ends the operation with a message
 * that running components prevent it.
 */
package com.jalsalor.btssitemanagerinstaller.fail;

import com.jalsalor.btssitemanagerinstaller.CustomCodeActionAdapter;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class FailAction extends CustomCodeActionAdapter
{

    public void install(InstallerProxy ip) throws InstallException
    {
        throw new FatalInstallException("Installation cannot run when there are existing BTS Site Manager or BTS Site Manager components running.");
    }

    /**
     * Same as install, with the uninstall wording.
     */
    public void uninstall(UninstallerProxy up) throws InstallException
    {
        throw new FatalInstallException("Uninstallation cannot run when there are existing BTS Site Manager or BTS Site Manager components running. ");
    }
}

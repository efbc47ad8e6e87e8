/*
 * Installer custom action whose install step fetches the shared controller instance and has it
 * unpack the packed JAR files with XZ, while uninstall does nothing.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class BTSSiteManagerUncompressXZ extends CustomCodeAction
{
  /**
   * Set only in install, so it stays null if only uninstall runs.
   */
  private SiteMgrInstController theController;
  
  public void install(InstallerProxy installerProxy) throws InstallException
  {
    // The controller is a shared instance, so the unpacking sees whatever state other installer
    // steps left in it.
    theController = SiteMgrInstController.getInstance();
    theController.unpackJarsUsingXZ();
  }

  public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
  {
  }

  public String getInstallStatusMessage()
  {
    return "unpacked JAR files";
  }

  public String getUninstallStatusMessage()
  {
    return "My Action";
  }
}

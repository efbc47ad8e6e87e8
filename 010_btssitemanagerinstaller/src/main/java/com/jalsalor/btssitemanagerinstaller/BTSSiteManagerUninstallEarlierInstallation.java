/*
 * Install-time action that hands removal of an earlier installation to the SiteMgrInstController
 * singleton. Its uninstall step does nothing, and both status messages return a fixed text.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Uninstalls earlier versions of BTSSM if they exist.
 */
public class BTSSiteManagerUninstallEarlierInstallation extends CustomCodeAction
{

   /**
    * Assigned from the singleton on each install() call and null until then.
    */
   private SiteMgrInstController theController;

   @Override
   public String getInstallStatusMessage()
   {
      return "My Action";
   }

   @Override
   public String getUninstallStatusMessage()
   {
      return "My Action";
   }

   @Override
   public void install(InstallerProxy ip) throws InstallException
   {
      theController = SiteMgrInstController.getInstance();
      theController.uninstallBTSInEarlierInstallation();
   }

   @Override
   public void uninstall(UninstallerProxy up) throws InstallException
   {
   }
}

/*
 * Runs at uninstall time and parks user content from the SEM_START_FOLDER folder in the common and
 * the user start menus. When a folder holds anything beyond the BTS Site folder and desktop.ini,
 * every child except the BTS_SITE one is renamed into a sibling TempCommon or TempUser folder.
 * UninstallationPhaseStartLinkReverter builds the same four paths and moves the items back, so the
 * path rules in both classes must stay identical. install does nothing.
 */
package com.jalsalor.btssitemanagerinstaller.startfolder;

import com.jalsalor.btssitemanagerinstaller.IAVariableName;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class UninstallationPhaseStartLinkMover extends CustomCodeAction {

    private SiteMgrInstController myController;
    private StartFolderUtils myUtils;
    /**
     * Absolute paths filled in by uninstall before the helper methods read them.
     */
    private String myCommonPathname;
    private String myTempCommonPathname;
    private String myTempUserPathname;
    private String myUserPathname;

    public String getInstallStatusMessage() {
        return "";

    }

    public String getUninstallStatusMessage() {
        return "";
    }

    public void install(InstallerProxy ip) throws InstallException {
        return;
    }

    /**
     * With WIN_START_MENU "...\Start Menu" and SEM_START_FOLDER "X", the user folder is "...\Start
     * Menu\X" and its parking folder is "...\Start Menu\TempUser". The common path is built the
     * same way. The common folder is handled before the user one.
     */
    public void uninstall(UninstallerProxy up) throws InstallException {
        myController = SiteMgrInstController.getInstance();
        myUtils = new StartFolderUtils();
        myTempUserPathname = myController.getIAVariable(IAVariableName.WIN_START_MENU) + File.separator + "TempUser";
        myTempCommonPathname = myController.getIAVariable(IAVariableName.WIN_COMMON_START_MENU) + File.separator + "TempCommon";
        myCommonPathname = myController.getIAVariable(IAVariableName.WIN_COMMON_START_MENU) + File.separator + myController.getIAVariable(IAVariableName.SEM_START_FOLDER);
        myUserPathname = myController.getIAVariable(IAVariableName.WIN_START_MENU) + File.separator + myController.getIAVariable(IAVariableName.SEM_START_FOLDER);
        moveFilesAndFoldersFromCommonStartFolder();
        moveFilesAndFoldersFromUserStartFolder();
    }

    /**
     * TempCommon is created only when there is something to park. The reverter then uses its
     * existence as the sign that items were moved.
     */
    private void moveFilesAndFoldersFromCommonStartFolder() {
        File commonStartFolder = new File(myCommonPathname);
        if (myUtils.hasOtherSubFoldersAndFiles(commonStartFolder)) {
            File tempCommon = myUtils.makeDir(myTempCommonPathname);
            SiteMgrInstController.logEntry("> Move items to temporary Common Start folder.");
            myUtils.renameItems(commonStartFolder, tempCommon);
        }
    }

    /**
     * Follows the same rule for the user start menu: TempUser exists only if items were actually
     * parked.
     */
    private void moveFilesAndFoldersFromUserStartFolder() {
        File userStartFolder = new File(myUserPathname);
        if (myUtils.hasOtherSubFoldersAndFiles(userStartFolder)) {
            File tempUser = myUtils.makeDir(myTempUserPathname);
            SiteMgrInstController.logEntry("> Move items to temporary User Start folder.");
            myUtils.renameItems(userStartFolder, tempUser);
        }
    }
}

/*
 * Runs at uninstall time and undoes the parking done by UninstallationPhaseStartLinkMover. If
 * TempCommon or TempUser exists, the matching SEM_START_FOLDER folder is created or reused and the
 * parked items are renamed back into it. Afterwards both temporary folders are deleted. The paths
 * are rebuilt from the same installer variables and formulas the mover uses. install does nothing.
 */
package com.jalsalor.btssitemanagerinstaller.startfolder;

import com.jalsalor.btssitemanagerinstaller.IAVariableName;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class UninstallationPhaseStartLinkReverter extends CustomCodeAction {

    private SiteMgrInstController myController;
    private StartFolderUtils myUtils;
    private String myTempUserPathname;
    private String myTempCommonPathname;
    private String myCommonPathname;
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
     * The order matters here. Both moves must run before deleteTempDirs, because File.delete
     * removes a directory only once it is empty.
     */
    public void uninstall(UninstallerProxy up) throws InstallException {
        myController = SiteMgrInstController.getInstance();
        myUtils = new StartFolderUtils();
        myTempUserPathname = myController.getIAVariable(IAVariableName.WIN_START_MENU) + File.separator + "TempUser";
        myTempCommonPathname = myController.getIAVariable(IAVariableName.WIN_COMMON_START_MENU) + File.separator + "TempCommon";
        myCommonPathname = myController.getIAVariable(IAVariableName.WIN_COMMON_START_MENU) + File.separator + myController.getIAVariable(IAVariableName.SEM_START_FOLDER);
        myUserPathname = myController.getIAVariable(IAVariableName.WIN_START_MENU) + File.separator + myController.getIAVariable(IAVariableName.SEM_START_FOLDER);
        moveFilesAndFoldersToCommonStartFolder();
        moveFilesAndFoldersToUserStartFolder();
        deleteTempDirs();
    }

    /**
     * A missing TempCommon means the mover parked nothing, so the common start folder is left
     * alone. Otherwise makeDir creates it if absent before the items are moved back.
     */
    private void moveFilesAndFoldersToCommonStartFolder() {
        File tempCommon = new File(myTempCommonPathname);
        if (tempCommon.exists()) {
            File commonStartFolder = myUtils.makeDir(myCommonPathname);
            SiteMgrInstController.logEntry("> Move items to Common Start folder.");
            myUtils.renameItems(tempCommon, commonStartFolder);
        }
    }

    /**
     * Follows the same rule for the user side. Without TempUser, neither folder is touched.
     */
    private void moveFilesAndFoldersToUserStartFolder() {
        File tempUser = new File(myTempUserPathname);
        if (tempUser.exists()) {
            File userStartFolder = myUtils.makeDir(myUserPathname);
            SiteMgrInstController.logEntry("> Move items to User Start folder.");
            myUtils.renameItems(tempUser, userStartFolder);
        }
    }

    /**
     * File.delete returns false rather than throwing on a directory that is missing or not empty,
     * so either temp folder may simply remain.
     */
    private void deleteTempDirs() {
        SiteMgrInstController.logEntry("> Delete temporary folders.");
        new File(myTempCommonPathname).delete();
        new File(myTempUserPathname).delete();
    }
}

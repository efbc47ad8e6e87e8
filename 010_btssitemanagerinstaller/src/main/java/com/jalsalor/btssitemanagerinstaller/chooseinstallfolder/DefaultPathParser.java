/*
 * Runs as an install action that fills $USER_INSTALL_DIR_PARSED$ from $USER_INSTALL_DIR$ with each
 * '%' doubled, but only while the parsed variable still holds its default text; install gets the
 * controller and then parses, while uninstall does nothing.
 */
package com.jalsalor.btssitemanagerinstaller.chooseinstallfolder;

import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class DefaultPathParser extends CustomCodeAction {

    private SiteMgrInstController theController;
    private String DEFAULT_PARSED_PATH = "USER_INSTALL_DIR_PARSED";
    private String USER_INSTALL_DIR_PARSED = "$USER_INSTALL_DIR_PARSED$";
    private String USER_INSTALL_DIR = "$USER_INSTALL_DIR$";


    @Override
    public void install(InstallerProxy installerProxy) throws InstallException {

        // The controller must be fetched before parseDefaultPath, which reads and writes the
        // variables through it.
        theController = SiteMgrInstController.getInstance();
        parseDefaultPath();

    }

    /***
     * When $USER_INSTALL_DIR_PARSED$ still holds its default value, sets it to the
     * $USER_INSTALL_DIR$ value with '%' escaped as '%%'.
     */
    private void parseDefaultPath() {
        String userInstallDirParsedVar =
                theController.getIAVariable(USER_INSTALL_DIR_PARSED).toString();

        // A value set earlier, such as the one stored by the folder panel's validation, is kept
        // and not overwritten.
        if (userInstallDirParsedVar.equals(DEFAULT_PARSED_PATH)) {
            String userInstallDirVar = theController.getIAVariable(USER_INSTALL_DIR).toString();

            // For example, C:\Apps\100% becomes C:\Apps\100%%.
            theController.setIAVariable(USER_INSTALL_DIR_PARSED,
                    userInstallDirVar.replaceAll("%", "%%"));
        }

    }

    @Override
    public void uninstall(UninstallerProxy installerProxy) throws InstallException {

    }

    @Override
    public String getInstallStatusMessage() {
        return "My Action";
    }

    @Override
    public String getUninstallStatusMessage() {
        return "My Action";
    }

}

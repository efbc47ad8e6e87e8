/*
 * Finds the newest JRE folder present under the jre directory of the chosen install location and
 * stores its name in the LATEST_JRE_FOLDER installer variable. Candidates come from IAJRE in
 * declaration order, newest first.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.jalsalor.btssitemanagerinstaller.utils.InstallerFileUtils;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;

/**
 * Stores the name of the newest JRE folder found in the installation's jre directory.
 */
public class LatestJREChecker extends CustomCodeActionAdapter {

    private SiteMgrInstController controller = SiteMgrInstController.getInstance();

    @Override
    public void install(InstallerProxy ip) throws InstallException {
        String installDirectory = controller.getIAVariable(IAVariableName.USER_INSTALL_DIR) + File.separator + "jre";
        String jre = getLatestExistingJRE(installDirectory, IAJRE.values()).toString();
        controller.setIAVariable(IAVariableName.LATEST_JRE_FOLDER, jre);
    }

    /**
     * Returns the first candidate whose file exists; for example, with only 1_8_0 and 1_7_0
     * present it returns 1_8_0. With none present it returns an empty string, which is stored as
     * is.
     */
    private String getLatestExistingJRE(String installDirectory, IAJRE[] jreFolders) {
        for (IAJRE jreFolder : jreFolders) {
            File jreFile = InstallerFileUtils.createJREFile(installDirectory, jreFolder.toString());
            if (InstallerFileUtils.fileExists(jreFile)) {
                return jreFolder.toString();
            }
        }
        return "";
    }

}

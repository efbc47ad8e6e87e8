/*
 * Decides whether the OceanTouch UI theme is in use by reading a batch file in the user's install
 * directory. The theme counts as on only when that file exists and does not contain the
 * UITHEME_OCEANTOUCH_FALSE text. One shared instance is handed out by getInstance.
 */
package com.jalsalor.btssitemanagerinstaller.oceantouch;

import com.jalsalor.btssitemanagerinstaller.IAConstants;
import com.jalsalor.btssitemanagerinstaller.IAVariableName;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.jalsalor.btssitemanagerinstaller.utils.InstallerFileUtils;
import com.zerog.ia.api.pub.VariableAccess;

import java.io.File;

public class OceanTouch {

    private static OceanTouch instance = null;

    private OceanTouch() {
    }

    /**
     * Returns the single OceanTouch instance, creating it on first use.
     *
     * @return the OceanTouch instance
     */
    public static OceanTouch getInstance() {

        // The instance is created lazily on the first call, and every later call returns that same
        // object.
        if (instance != null) {
            return instance;
        } else {
            instance = new OceanTouch();
        }
        return instance;
    }

    public boolean existsInUserPC(VariableAccess varAccess, String batFile) {
        // Joins the substituted USER_INSTALL_DIR value, the platform separator and batFile, so a
        // directory "C:\App" and "run.bat" give "C:\App\run.bat".
        String batFilePath = varAccess.substitute(IAVariableName.USER_INSTALL_DIR.toString()) + File.separator + batFile;

        SiteMgrInstController.logEntry("BAT File path:" + batFilePath);
        if (InstallerFileUtils.fileExists(new File(batFilePath))) {
            // The marker text anywhere in the file switches the theme off and returns false. A
            // file without it returns true. A missing file is logged and also gives false.
            if (InstallerFileUtils.containsText(IAConstants.UITHEME_OCEANTOUCH_FALSE.toString(), new File(batFilePath))) {
                return false;
            } else {
                return true;
            }
        } else {
            SiteMgrInstController.logEntry("File does not exist:" + batFilePath);
        }
        return false;
    }
    
 
}

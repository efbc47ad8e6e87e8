/*
 * Runs at install time and picks the start menu folder name, storing it in SEM_START_FOLDER. On a
 * clean install it also stores the folder to remove in DELETE_SEM_START_FOLDER. The old brand
 * counts as installed when no registry product has a vendor named NOKIA_SOLUTIONS and a
 * NOKIA_SIEMENS folder exists in the common or the user start menu. That test is repeated each
 * time it is needed, rereading the registry and the file system. uninstall does nothing.
 */
package com.jalsalor.btssitemanagerinstaller.startfolder;

import com.jalsalor.btssitemanagerinstaller.IAConstants;
import com.jalsalor.btssitemanagerinstaller.IAVariableName;
import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.ProductRegistryService;

import java.io.File;

public class StartFolderLocator extends CustomCodeAction {

    private SiteMgrInstController myController;
    private InstallerProxy myInstallerProxy;
    private StartFolderUtils myUtils;

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    /**
     * The three fields must be set first, because every helper reads them. The install folder is
     * assigned before the delete decision.
     */
    public void install(InstallerProxy ip) throws InstallException {
        myController = SiteMgrInstController.getInstance();
        myInstallerProxy = ip;
        myUtils = new StartFolderUtils();
        assignStartFolderToInstall();
        if (myController.isCleanInstall()) {
            SiteMgrInstController.logEntry("> Delete old folder in Start menu.");
            assignStartFolderToDelete();
        }
    }

    /**
     * An upgrade, meaning not a clean install and an earlier installation exists, keeps
     * NOKIA_SIEMENS when the old brand is detected and otherwise gets NSN. Because of
     * short-circuit evaluation, the brand check runs only for upgrades. Any other case takes the
     * BRAND variable.
     */
    private void assignStartFolderToInstall() {
        if (!myController.isCleanInstall() && myController.earlierInstallationExists() && isOldBrandInstalled()) {
            SiteMgrInstController.logEntry("> Set folder in Start menu to " + IAConstants.NOKIA_SIEMENS.toString() + ".");
            myController.setIAVariable(IAVariableName.SEM_START_FOLDER, IAConstants.NOKIA_SIEMENS.toString());
        } else if (!myController.isCleanInstall() && myController.earlierInstallationExists()) {
            SiteMgrInstController.logEntry("> Set folder in Start menu to " + IAConstants.NSN.toString() + ".");
            myController.setIAVariable(IAVariableName.SEM_START_FOLDER, IAConstants.NSN.toString());
        } else {
            String brand = myController.getIAVariable(IAVariableName.BRAND);
            // An empty BRAND or the literal text "NULL" falls back to NSN, so "" becomes NSN while
            // "X" stays "X".
            brand = brand.isEmpty() || "NULL".equals(brand) ? IAConstants.NSN.toString() : brand;
            SiteMgrInstController.logEntry("> Set folder in Start menu to " + brand + ".");
            myController.setIAVariable(IAVariableName.SEM_START_FOLDER, brand);
        }
    }

    private void assignStartFolderToDelete() {
        String startFolderToDelete = getStartFolderToDelete();
        SiteMgrInstController.logEntry("> Set folder to delete in Start menu to " + startFolderToDelete + ".");
        myController.setIAVariable(IAVariableName.DELETE_SEM_START_FOLDER, startFolderToDelete);
    }

    /**
     * Starts from the branded parent folder. If its common or user copy holds anything beyond BTS
     * Site and desktop.ini, only the BTS Site subfolder is marked, so the other content survives.
     * For example, an NSN folder holding an extra shortcut yields the NSN value, a separator, then
     * "BTS Site".
     */
    private String getStartFolderToDelete() {
        String startFolderToDelete = getParentFolder();

        File folderToDeleteInCommon = new File(myController.getIAVariable(IAVariableName.WIN_COMMON_START_MENU)
                + File.separator + startFolderToDelete);
        File folderToDeleteInUser = new File(myController.getIAVariable(IAVariableName.WIN_START_MENU)
                + File.separator + startFolderToDelete);

        if (myUtils.hasOtherSubFoldersAndFiles(folderToDeleteInCommon) || myUtils.hasOtherSubFoldersAndFiles(folderToDeleteInUser)) {
            startFolderToDelete += File.separator + "BTS Site";
        }
        return startFolderToDelete;
    }

    /**
     * Calls isOldBrandInstalled again, so the registry lookup and folder checks run anew rather
     * than reusing the result from assignStartFolderToInstall.
     */
    private String getParentFolder() {
        return isOldBrandInstalled() ? IAConstants.NOKIA_SIEMENS.toString() : IAConstants.NSN.toString();
    }

    /**
     * The registry is checked first. Because of the &&, the start menu folders are probed only
     * when no product with a vendor named NOKIA_SOLUTIONS was found.
     */
    private boolean isOldBrandInstalled() {
        return !isNSNFoundInRegistry(getProductRegistryService()) && isJalsaLorInStartMenu();
    }

    private ProductRegistryService getProductRegistryService() {
        // getService returns a plain Object, so it is cast here. A null result is handled by
        // isNSNFoundInRegistry.
        ProductRegistryService prs = (ProductRegistryService) myInstallerProxy.getService(ProductRegistryService.class);
        return prs;
    }

    private boolean isJalsaLorInStartMenu() {
        File oldBrandStartFolderInCommon = new File(myController.getIAVariable(IAVariableName.WIN_COMMON_START_MENU) + File.separator + IAConstants.NOKIA_SIEMENS.toString());
        File oldBrandStartFolderInUser = new File(myController.getIAVariable(IAVariableName.WIN_START_MENU) + File.separator + IAConstants.NOKIA_SIEMENS.toString());
        boolean oldBrandIsUsed = false;
        SiteMgrInstController.logEntry(">>> oldBrandStartFolderInCommon: " + oldBrandStartFolderInCommon.getAbsolutePath());
        SiteMgrInstController.logEntry(">>> oldBrandStartFolderInUser: " + oldBrandStartFolderInUser.getAbsolutePath());
        if (oldBrandStartFolderInCommon.exists() || oldBrandStartFolderInUser.exists()) {
            SiteMgrInstController.logEntry("> Nokia Siemens Networks brand is used in Start Menu.");
            oldBrandIsUsed = true;
        }
        return oldBrandIsUsed;
    }

    private boolean isNSNFoundInRegistry(ProductRegistryService prs) {

        boolean found = false;
        // A missing service or product list gives false. The old-brand decision then rests on the
        // start menu folders alone.
        if (prs == null || prs.getProducts(null) == null)  {
            SiteMgrInstController.logEntry("> Products not found in the registry");
            return false;
        }

        SiteMgrInstController.logEntry(">>> Service: " + prs.toString());
        SiteMgrInstController.logEntry("> Products found in the registry");
        for (Product p : prs.getProducts(null)) {
            SiteMgrInstController.logEntry("product " + p.getName());
            // The vendor name must match exactly, including case, and the first match ends the
            // loop.
            if (p.getVendor().getName().equals(IAConstants.NOKIA_SOLUTIONS.toString())) {
                found = true;
                SiteMgrInstController.logEntry("> NOKIA SOLUTIONS is used in registry.");
                break;
            }
        }

        return found;
    }

    /**
     * Uninstall does no start menu work for this action.
     */
    public void uninstall(UninstallerProxy up) throws InstallException {
    }
}

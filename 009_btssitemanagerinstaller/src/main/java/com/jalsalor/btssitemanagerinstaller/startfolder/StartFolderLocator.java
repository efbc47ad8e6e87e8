/*
 * Sets the Start menu folder the product installs into and, on a clean install, the folder to
 * delete, writing both as IA variables through SiteMgrInstController. The choice depends on the
 * clean-install flag, whether an earlier installation exists, and whether the old brand is in use.
 * The old brand counts as in use when no product in the installer's product registry has an NSN
 * vendor and an old-brand folder exists in the common or the user Start menu. install sets the
 * three fields first because every helper reads them.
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

    @Override
    public String getInstallStatusMessage() {
        return "";
    }

    @Override
    public String getUninstallStatusMessage() {
        return "";
    }

    @Override
    public void install(InstallerProxy proxy) throws InstallException {
        // The helpers below read these fields, so they must be set before
        // assignStartFolderToInstall runs.
        myController = SiteMgrInstController.getInstance();
        myInstallerProxy = proxy;
        myUtils = new StartFolderUtils();

        assignStartFolderToInstall();

        if (myController.isCleanInstall()) {
            SiteMgrInstController.logEntry("> Delete old folder in Start menu.");
            assignStartFolderToDelete();
        }
    }

    /**
     * Upgrade with old brand: NOKIA_SIEMENS. Upgrade without it: NSN. Clean install or no earlier
     * installation: the BRAND variable.
     */
    private void assignStartFolderToInstall() {
        if (!myController.isCleanInstall()
                && myController.earlierInstallationExists()
                && isOldBrandInstalled()) {
            SiteMgrInstController.logEntry("> Set folder in Start menu to " + IAConstants.NOKIA_SIEMENS.toString() + ".");
            myController.setIAVariable(IAVariableName.SEM_START_FOLDER,
                    IAConstants.NOKIA_SIEMENS.toString());
        } else if (!myController.isCleanInstall() && myController.earlierInstallationExists()) {
            SiteMgrInstController.logEntry("> Set folder in Start menu to " + IAConstants.NSN.toString() + ".");
            myController.setIAVariable(IAVariableName.SEM_START_FOLDER, IAConstants.NSN.toString());
        } else {
            String brand = myController.getIAVariable(IAVariableName.BRAND);
            // A BRAND that resolves to "" or to the literal "NULL" falls back to the NSN constant.
            brand = ((brand.isEmpty() || "NULL".equals(brand)) ? IAConstants.NSN.toString() : brand);
            SiteMgrInstController.logEntry("> Set folder in Start menu to " + brand + ".");
            myController.setIAVariable(IAVariableName.SEM_START_FOLDER, brand);
        }
    }

    private void assignStartFolderToDelete() {
        String startFolderToDelete = getStartFolderToDelete();

        SiteMgrInstController.logEntry("> Set folder to delete in Start menu to " + startFolderToDelete + ".");
        myController.setIAVariable(IAVariableName.DELETE_SEM_START_FOLDER, startFolderToDelete);
    }

    private String getStartFolderToDelete() {
        // The brand folder found by getParentFolder is checked under both the common and the user
        // Start menu.
        String startFolderToDelete = getParentFolder();
        File folderToDeleteInCommon = new File(myController.getIAVariable(IAVariableName.WIN_COMMON_START_MENU)
                + File.separator + startFolderToDelete);
        File folderToDeleteInUser = new File(myController.getIAVariable(IAVariableName.WIN_START_MENU)
                + File.separator + startFolderToDelete);

        // Only the product's own subfolder is removed when the brand folder holds other entries
        if (myUtils.hasOtherSubFoldersAndFiles(folderToDeleteInCommon)
                || myUtils.hasOtherSubFoldersAndFiles(folderToDeleteInUser)) {
            // For example, an NSN folder that also holds other entries becomes the NSN constant
            // plus separator plus "BTS Site".
            startFolderToDelete += (File.separator + "BTS Site");
        }
        return startFolderToDelete;
    }

    private String getParentFolder() {
        return (isOldBrandInstalled()) ? IAConstants.NOKIA_SIEMENS.toString()
                : IAConstants.NSN.toString();
    }

    /**
     * Does a registry scan and file checks each time it is called. It is called both when choosing
     * the install folder and when choosing the folder to delete.
     */
    private boolean isOldBrandInstalled() {
        return (!isNSNFoundInRegistry(getProductRegistryService()) && isJalsaLorInStartMenu());
    }

    private ProductRegistryService getProductRegistryService() {
        ProductRegistryService service = (ProductRegistryService) myInstallerProxy
                .getService(ProductRegistryService.class);
        return service;
    }

    private boolean isJalsaLorInStartMenu() {
        File oldBrandStartFolderInCommon = new File(
                myController.getIAVariable(IAVariableName.WIN_COMMON_START_MENU) + File.separator
                        + IAConstants.NOKIA_SIEMENS.toString());
        File oldBrandStartFolderInUser = new File(
                myController.getIAVariable(IAVariableName.WIN_START_MENU) + File.separator
                        + IAConstants.NOKIA_SIEMENS.toString());

        // Either location is enough; the folder only has to exist.
        boolean oldBrandIsUsed = false;

        if (oldBrandStartFolderInCommon.exists() || oldBrandStartFolderInUser.exists()) {
            SiteMgrInstController.logEntry("> Nokia Siemens Networks brand is used in Start Menu.");
            oldBrandIsUsed = true;
        }

        return oldBrandIsUsed;
    }

    private boolean isNSNFoundInRegistry(ProductRegistryService service) {
        // A null service or a null product list counts as "NSN not found", which leaves the
        // decision to the Start menu check.
        if (service != null && service.getProducts(null) != null) {
            SiteMgrInstController.logEntry("> Products found in the registry");
            boolean found = false;
            // Stops at the first product whose vendor name equals the NSN constant.
            for (Product product : service.getProducts(null)) {
                SiteMgrInstController.logEntry("product " + product.getName());
                if (product.getVendor().getName().equals(IAConstants.NSN.toString())) {
                    SiteMgrInstController.logEntry("> NSN is used in registry.");
                    found = true;
                    break;
                }
            }
            return found;
        } else {
            SiteMgrInstController.logEntry("> Products not found in the registry");
            return false;
        }
    }

    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

}

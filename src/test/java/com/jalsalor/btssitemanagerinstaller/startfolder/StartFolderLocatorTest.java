package com.jalsalor.btssitemanagerinstaller.startfolder;

import static org.junit.Assert.assertEquals;

import com.jalsalor.btssitemanagerinstaller.InstallerTestSupport;
import com.zerog.ia.api.pub.registry.Product;
import com.zerog.ia.api.pub.registry.ProductRegistryService;
import com.zerog.ia.api.pub.registry.Vendor;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Start menu folder an install uses, and the one a clean install removes. */
public class StartFolderLocatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InstallerTestSupport it;

    @Before
    public void setUp() throws Exception {
        it = new InstallerTestSupport(tmp.getRoot());
        it.set("REG_COMPONENT_COUNT", "1");
        it.set("REG_COMPONENT_LOCATIONS", it.install.getPath());
        // With an empty BRAND, the folder name is found from the Start menu on disk or from the
        // product registry.
        it.set("BRAND", "");
    }

    @Test
    public void anUpgradeKeepsTheOldBrandFolder() throws Exception {
        // A product folder under a brand folder in the common Start menu makes the locator reuse
        // that brand name on upgrade.
        new File(tmp.getRoot(), "StartMenu/Common/Nokia Siemens Networks/BTS Site").mkdirs();
        it.initialize();
        new StartFolderLocator().install(it.installer());
        assertEquals("Nokia Siemens Networks", it.get("SEM_START_FOLDER"));

        ((ProductRegistryService) it.session.getService(ProductRegistryService.class))
                .addProduct(new Product("BTS Site Manager", new Vendor("NSN")));
        // Once the registry lists the product under a vendor, the vendor's name wins over the
        // folder found on disk.
        new StartFolderLocator().install(it.installer());
        assertEquals("NSN", it.get("SEM_START_FOLDER"));
    }

    @Test
    public void aCleanInstallRemovesOnlyItsOwnFolderFromASharedBrandFolder() throws Exception {
        it.set("CHOSEN_INSTALL_SET", "Clean");
        new File(tmp.getRoot(), "StartMenu/User/NSN/BTS Site").mkdirs();
        it.initialize();
        new StartFolderLocator().install(it.installer());
        assertEquals("NSN", it.get("SEM_START_FOLDER"));
        // While the brand folder holds only this product's folder, the whole brand folder is
        // marked for removal.
        assertEquals("NSN", it.get("DELETE_SEM_START_FOLDER"));

        // A second product under the same brand folder narrows the removal to the brand folder's
        // BTS Site subfolder.
        new File(tmp.getRoot(), "StartMenu/User/NSN/Other Product").mkdirs();
        new StartFolderLocator().install(it.installer());
        assertEquals("NSN" + File.separator + "BTS Site", it.get("DELETE_SEM_START_FOLDER"));
    }
}

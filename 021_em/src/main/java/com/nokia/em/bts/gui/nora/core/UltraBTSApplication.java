/*
 * Starts the Ultra BTS application: it registers Swing UI delegate names, sets application icons,
 * registers helper objects with the Poseidon runtime, and selects the FTP server port range from
 * the network element version. startUp sets the icons, registers the helper objects and then this
 * object, and only then runs the inherited startup. ready adds the ActivationManager as a SemUI
 * listener after the inherited ready step. setNEVersion recomputes the port range on every call.
 */
package com.nokia.em.bts.gui.nora.core;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.common.core.ActivationManager;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.gui.nora.commissioning.controller.SendParametersController;
import com.nokia.em.bts.gui.nora.commissioning.test.CommissioningTestProvider;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class UltraBTSApplication extends BTSApplication {

    private Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * Raw dotted version given to setNEVersion; it is read only when choosing the FTP port range.
     */
    private String myNEVersion;

    private ResourceBundle myResBundle = I18n.getI18n().getBundle(this.getClass());

    private SiteInfoDataCollector myCollector;

    /**
     * List of objects that are added to the runtime.
     */
    private List<Object> myServices;

    static {
        // Maps UI class IDs to delegate class names in the UIManager defaults, once per class
        // load, so components reporting these IDs get the named delegates.
        UIManager.put("BasicCellGroupUI", "com.nokia.em.bts.gui.common.component.BasicCellGroupUI");
        UIManager.put("BasicStaticUI", "com.nokia.em.bts.gui.common.component.BasicStaticUI");
        UIManager.put("BasicUnitUI", "com.nokia.em.bts.gui.common.component.BasicUnitUI");
        UIManager.put("BasicCellUI", "com.nokia.em.bts.gui.common.component.BasicCellUI");
        UIManager.put("BasicCabinetUI", "com.nokia.em.bts.gui.common.component.BasicCabinetUI");
        UIManager.put("BasicTransmissionUI", "com.nokia.em.bts.gui.common.component.BasicTransmissionUI");
        UIManager.put("BasicPlateUI", "com.nokia.em.bts.gui.common.component.BasicPlateUI");

        UIManager.put("CabinetControllerUI",
                "com.nokia.em.bts.gui.common.commissioning.eqview.CabinetControllerUI");
        UIManager.put("UnitUI", "com.nokia.em.bts.gui.common.commissioning.eqview.UnitUI");
        UIManager.put("ModuleUI", "com.nokia.em.bts.gui.common.commissioning.eqview.ModuleUI");
        UIManager.put("RadioUI", "com.nokia.em.bts.gui.common.commissioning.eqview.RadioUI");
        UIManager.put("SystemUI", "com.nokia.em.bts.gui.common.commissioning.eqview.SystemUI");
        UIManager.put("CellUI", "com.nokia.em.bts.gui.common.commissioning.eqview.CellUI");
        UIManager.put("SystemSubTRSUI",
                "com.nokia.em.bts.gui.common.commissioning.eqview.SystemSubTRSUI");
        UIManager.put("FHAControllerUI",
                "com.nokia.em.bts.gui.common.commissioning.eqview.FHAControllerUI");

    }

    public void startUp() {
        PoseidonRuntime.getRuntime().getService(MenuBarService.class)
                .setApplicationIcon(myResBundle.getImageIcon("ApplicationMenubar_Icon"));
        PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame()
                .setIconImage(myResBundle.getImageIcon("Application_Icon").getImage());
        initUltraServices();
        PoseidonRuntime.getRuntime().addObject(this);
        super.startUp();
    }

    private void initUltraServices() {
        // The list is rebuilt on each call. Null entries are kept in the list but are not added to
        // the runtime.
        myServices = new ArrayList<>();
        myServices.add(myCollector);
        myServices.add(new SendParametersController());
        myServices.add(new CommissioningTestProvider());
        for (Iterator<Object> e = myServices.iterator(); e.hasNext();) {
            Object o = e.next();
            if (o != null) {
                PoseidonRuntime.getRuntime().addObject(o);
            }
        }
    }

    public SiteInfoDataCollector getSiteInfoCollector() {
        return myCollector;
    }

    /**
     * Each new version immediately replaces the FTP port range set in CoreAsset.
     */
    public void setNEVersion(String aNEVersion) {
        myNEVersion = aNEVersion;

        updateFTPPortRange();
    }

    private void updateFTPPortRange() {
        // Default range, kept when the version is null, unparsable or not older than the cut-off
        // below.
        PortRange portRange = new PortRange(13062, 13092);

        if (myNEVersion != null) {
            String[] splittedVersion = myNEVersion.split("\\.");

            String yearAndWeek = "";
            String patch = "";

            // With fewer than three parts both strings stay empty, parseInt throws, the catch logs
            // the version and the default range stays.
            if (splittedVersion.length >= 3) {
                yearAndWeek = splittedVersion[0] + splittedVersion[1];
                patch = splittedVersion[2];
            }

            try {
                int numYearAndWeek = Integer.parseInt(yearAndWeek);
                int numPatch = Integer.parseInt(patch);

                // The first two parts are concatenated before parsing: "1.10.76" gives 110 and
                // patch 76 and selects port 21 only, while "1.10.80" keeps the default and
                // "0.99.5" gives 99 and selects port 21.
                if ((numYearAndWeek < 110)
                        || ((numYearAndWeek == 110)
                                && (numPatch <= 76))) {
                    portRange = new PortRange(21, 21);
                }
            } catch (Exception ex) {
                myLogger.error("Cannot parse NE version " + myNEVersion, ex);
            }
        }

        myLogger.debug("FTP Port range is selected to use:" + portRange.getStart() + " - "
                + portRange.getEnd());
        // The chosen range is applied globally through CoreAsset.
        CoreAsset.setFTPServerPortRange(portRange);
    }


    @Override
    public void ready() {
        super.ready();
        // The ActivationManager singleton starts receiving SemUI property changes only after the
        // inherited ready step has run.
        PoseidonRuntime.getRuntime().getService(SemUI.class)
            .addPropertyChangeListener(
                    ActivationManager.getInstance());
    }

}

package com.nokia.em.bts.gui.nora.hwmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.bts.rp.master.RadioAccessTechnologyType;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * The Ultra site manager's hardware view from the stand-in's site description (a MetroSite cabinet), its
 * configuration deployed as UltraBtsManagerLifecycleTest does. The HW model service builds the site model, whose
 * cabinet UltraCabinetFactory names its appearance file; the commissionable that listens for the new model stops
 * at the SCF receiver left out of the deployment (its start fails before any site is read). The site view
 * (SiteOperational, as GeneralFactory.buildUI makes it) loads the appearance file (XMLCabinet keeps its cabinet
 * type) and stops when the cabinet scales itself: ScaleUtils reads the look and feel's base font under a hidden key (CustomMetalLookAndFeel.java:369).
 */
public class UltraHwViewFromBaseStationTest {

    /**
     * One base station and one cabinet; the cabinet's _bsId 1 refers to the BS record's _id 1, not
     * to its _bsId 12.
     */
    private static final String SITE_CONF = "<?xml version=\"1.0\"?><DBObjects><SiteConfMgmDB>"
            + "<BSs><BS><_id>1</_id><_bsId>12</_bsId></BS></BSs>"
            + "<Cabinets><Cabinet><_id>2</_id><_bsId>1</_bsId><_productCode>468714A.101</_productCode></Cabinet>"
            + "</Cabinets></SiteConfMgmDB></DBObjects>";

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void siteViewLoadsTheCabinetsAppearance() throws Exception {
        // The four names are left out of the deployment; the missing UltraSCFReceiver is what
        // stops the commissionable listener.
        ManagerRuntime.deploy("com/nokia/em/bts/gui/nora/core/conf.xml", "PAlarmViewService", "UltraSCFReceiver",
                "UltraSiteInfoData", "PMMainController");
        try (StandInConnection bts = new StandInConnection()) {
            Files.write(new File(bts.folder, "siteconf.xml").toPath(), SITE_CONF.getBytes(StandardCharsets.UTF_8));
            TimeZoneChangeListener time = (TimeZoneChangeListener) CoreAsset.startTimeManager();
            BTSConfigurationManager configuration = CoreAsset.getBTSConfigurationManager(bts.connection(), time,
                    RadioAccessTechnologyType.BTS);
            try {
                Heard heard = new Heard();
                configuration.buildHWModel(heard.listener(ModelListener.class));
                // The HW model must be built before the HW model service is given
                // configuration.getSite().
                assertEquals("buildSucceeded", heard.next());

                UltraBTSHwModelService hw = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);
                try {
                    hw.createHwModel(configuration.getSite());
                    fail("the HW model's listeners all ran");
                } catch (NullPointerException stop) {
                    // File and line pin the exact place where the listener chain stops; any other
                    // null pointer would fail here instead of passing as the expected one.
                    assertEquals("BTSCommissionableElement.java:105", stop.getStackTrace()[0].getFileName() + ":"
                            + stop.getStackTrace()[0].getLineNumber());
                }
                // The cabinet's appearance is set even though a listener failed, so the site model
                // is complete before its listeners run.
                assertEquals("XenaMetrositeCabinet.xml", hw.getSiteModel().getCabinet().getAppearance());

                try {
                    new SiteOperational();
                    fail("the site view was built");
                } catch (NullPointerException stop) {
                    // The whole trace is searched because the failing frame is deep inside the
                    // look and feel, and cabinet scaling is only one of its callers.
                    String trace = ManagerRuntime.trace(stop);
                    assertTrue(trace, trace.contains("CustomMetalLookAndFeel.getBaseFontSize(CustomMetalLookAndFeel.java:369)"));
                    assertTrue(trace, trace.contains("CabinetOperational.scale"));
                }
                // the view's loadXml read the shipped file (XMLCabinet keeps the type of the cabinet it read last)
                assertEquals("Ultra", XMLCabinet.siteType);
            } finally {
                // Destroyed in finally so a failed assertion leaves no configuration manager
                // running into the next test.
                configuration.destroy();
            }
        }
    }
}

package com.nokia.em.bts.common.hwmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionController;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.rp.master.RadioAccessTechnologyType;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The base-station manager's hardware view from the stand-in's site description: the manager deployed with its
 * conf.xml (its base bundle holds CarrierSpacingDivisor and the cabinet file names), the site read by the
 * configuration manager from the stand-in (the manager's own connect stops earlier, at IpRules' hidden strings),
 * then handed to the HW model service that the configuration registers, as FactoryBuilder.buildHWModel does. The
 * site model and the radio model stop at component.module.Tools, whose scaled fonts read the look and feel's base
 * font under a hidden key (CustomMetalLookAndFeel.java:369); the radio's carrier spacing is scaled with the shipped
 * divisor just before that stop.
 */
public class HwViewFromBaseStationTest {

    /**
     * A single radio, unit 11, with a filter whose maximum carrier spacing is 20.
     */
    private static final String SITE_CONF = "<?xml version=\"1.0\"?><DBObjects><SiteConfMgmDB>"
            + "<BSs><BS><_id>1</_id><_bsId>12</_bsId></BS></BSs>"
            + "<Cabinets><Cabinet><_id>2</_id><_bsId>1</_bsId><_productCode>472181A</_productCode></Cabinet></Cabinets>"
            + "<Units><Unit><_id>11</_id><_cabinetId>2</_cabinetId><_productCode>FRGP</_productCode>"
            + "<_unitType>RF_MODULE</_unitType><_unitNumber>1</_unitNumber><_exist>1</_exist><_state>working</_state>"
            + "<Filter.Max.Tx.Carrier.Spacing>20</Filter.Max.Tx.Carrier.Spacing></Unit></Units>"
            + "</SiteConfMgmDB></DBObjects>";

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void moduleKeepsItsParsedSubmoduleCount() throws Exception {
        // the count is a default set before the superclass constructor parses the node
        org.w3c.dom.Document xml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new java.io.ByteArrayInputStream("<moduletype><submodulecount>2</submodulecount></moduletype>".getBytes(StandardCharsets.UTF_8)));
        // 2 comes from the parsed node, not from the default set before parsing.
        assertEquals(2, new XMLModule(xml.getDocumentElement()).getSubmoduleCount());
    }

    @Test
    public void hardwareViewOfTheBaseStationsSite() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        // The divisor comes from the deployed base bundle, so it is read after deploy.
        assertEquals(5, HWConstants.CARRIER_SPACING_DIVISOR);
        try (StandInConnection bts = new StandInConnection()) {
            Files.write(new File(bts.folder, "siteconf.xml").toPath(), SITE_CONF.getBytes(StandardCharsets.UTF_8));
            TimeZoneChangeListener time = (TimeZoneChangeListener) CoreAsset.startTimeManager();
            BTSConfigurationManager configuration = CoreAsset.getBTSConfigurationManager(bts.connection(), time,
                    RadioAccessTechnologyType.BTS);
            try {
                Heard heard = new Heard();
                configuration.buildHWModel(heard.listener(ModelListener.class));
                assertEquals("buildSucceeded", heard.next());
                Site site = configuration.getSite();

                BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
                // createHwModel does not throw. The constructor's failure is recorded instead, and
                // no site model is kept.
                hw.createHwModel(site);
                assertNull(hw.getSiteModel(AbstractSiteModel.class));
                // The recorded failure text for the site model's constructor.
                String stop = ManagerRuntime.failure("FlexiSiteModel.<init>");
                assertNotNull(stop);
                assertTrue(stop, stop.contains("FlexiSiteModel.<init>"));
                assertTrue(stop, stop.contains("CustomMetalLookAndFeel.getBaseFontSize(CustomMetalLookAndFeel.java:369)"));

                // the radio as FlexiCabinetModel.createRFUnit makes it: its filter's carrier spacing (20 MHz) is
                // scaled with the divisor (FilterModel.java:197); the log line after it names the unit through Tools
                try {
                    new RFModel(site.getCabinet().getUnit(11));
                    fail("the radio model was built");
                } catch (NoClassDefFoundError stopped) {
                    // Tools' class initialisation has already failed, so this use finds the class
                    // undefined. Frame 1 is FilterModel's line just after the scaling at 197.
                    StackTraceElement at = stopped.getStackTrace()[1];
                    assertEquals("FilterModel.java:199", at.getFileName() + ":" + at.getLineNumber());
                }

                // the hardware selection's cabinet, which the base bundle names, beside XMLCabinet
                List<XMLModule> modules = new HWSelectionController(site, null).getXMLCabinet().getModules();
                assertEquals(1, modules.size());
                // The cabinet file holds one module, of type FSM.
                assertEquals("FSM", modules.get(0).getTypeVariantNumber().getType());
            } finally {
                configuration.destroy();
            }
        }
    }
}

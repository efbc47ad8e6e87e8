package com.nokia.em.bts.common.hwmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.ModelListener;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.rp.master.RadioAccessTechnologyType;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The hardware view's model: the managers' configuration manager (CoreAsset's, as FactoryBuilder
 * asks it to build) fetches the site configuration database from the base-station stand-in and
 * parses its site, cabinet and units; the hwmodel's unit models then show each unit's states and
 * properties. A system module's model (BBModel) stops at a hidden string (see below), and so does
 * the site model that BTSHwModelService makes from the class the manager's base bundle names.
 */
public class HwModelFromBaseStationTest {

    /**
     * One base station, one cabinet (id 2) under it, and three units, all in cabinet 2.
     */
    private static final String SITE_CONF = "<?xml version=\"1.0\"?><DBObjects><SiteConfMgmDB>"
            + "<BSs><BS><_id>1</_id><_bsId>12</_bsId></BS></BSs>"
            + "<Cabinets><Cabinet><_id>2</_id><_bsId>1</_bsId><_productCode>472181A</_productCode></Cabinet></Cabinets>"
            + "<Units>"
            + unit(10, "FSMF", "CORE_FSM", "working", "unblocked", "1", "GREEN", "1")
            + unit(11, "FRGP", "RF_MODULE", "faulty", "blocked", "1", "B_RED", "1")
            + unit(12, "FRGP", "RF_MODULE", "Unknown", "unblocked", "0", "OFF", "2")
            + "</Units></SiteConfMgmDB></DBObjects>";

    /**
     * An exist of "0" marks a unit as absent. The serial number is "SN" plus the id, for example
     * SN10.
     */
    private static String unit(int id, String code, String type, String state, String block, String exist, String led,
            String number) {
        return "<Unit><_id>" + id + "</_id><_cabinetId>2</_cabinetId><_productCode>" + code + "</_productCode>"
                + "<_unitType>" + type + "</_unitType><_unitNumber>" + number + "</_unitNumber><_unitName>" + code
                + "</_unitName><_serialNro>SN" + id + "</_serialNro><_exist>" + exist + "</_exist><_state>" + state
                + "</_state><_blockingState>" + block + "</_blockingState><StatusDisplayLEDColor>" + led + "</StatusDisplayLEDColor></Unit>";
    }

    @Test
    public void unitsOfTheBaseStationShowTheirStatesInTheHwModel() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            Files.write(new File(bts.folder, "siteconf.xml").toPath(), SITE_CONF.getBytes(StandardCharsets.UTF_8));
            TimeZoneChangeListener time = (TimeZoneChangeListener) CoreAsset.startTimeManager();
            BTSConfigurationManager configuration = CoreAsset.getBTSConfigurationManager(bts.connection(), time,
                    RadioAccessTechnologyType.BTS);
            try {
                assertBuilt(configuration, heard);
            } finally {
                // Destroyed in finally, so the configuration manager is released even when an
                // assert fails.
                configuration.destroy();
            }
        }
    }

    private static void assertBuilt(BTSConfigurationManager configuration, Heard heard) throws Exception {
        // The build reports through the listener; heard.next takes the first event reported.
        configuration.buildHWModel(heard.listener(ModelListener.class));
        assertEquals("buildSucceeded", heard.next());

        Site site = configuration.getSite();
        assertEquals("472181A", site.getCabinet().getProductCode());
        List<Unit> units = site.getCabinet().getUnits();
        assertEquals(3, units.size());
        // the services the unit models ask: the session state and the HW model service
        PoseidonRuntime.getRuntime().addService(new PStateManagerImpl(), "PStateManager", true);
        PoseidonRuntime.getRuntime().addService(new BTSHwModelService(), "BTSHwModelService", true);
        UnitModel system = new UnitModel(find(units, 10));
        UnitModel radio = new UnitModel(find(units, 11));
        UnitModel missing = new UnitModel(find(units, 12));

        assertEquals("FSMF", system.getProductCode());
        assertEquals("SN10", system.getSerialNumber());
        // Each text state gives its own code: working 52, faulty 54, Unknown 59.
        assertEquals(52, system.getWorkingState());
        assertEquals(ObjectModel.BlockState.UNBLOCKED, system.getBlockState());
        assertEquals(UnitModel.GREEN, system.getLedColorAsInt());
        assertEquals(54, radio.getWorkingState());
        assertEquals(ObjectModel.BlockState.BLOCKED, radio.getBlockState());
        assertEquals(UnitModel.B_RED, radio.getLedColorAsInt());
        assertTrue(radio.exists());
        // Unit 12 is listed with _exist 0.
        assertFalse(missing.exists());
        assertEquals(59, missing.getWorkingState());

        // the system module's model names the unit in its log: UnitModel.getUnitName loads
        // component.module.Tools, whose scaled fonts read the look and feel's base font under a
        // hidden key (CustomMetalLookAndFeel.java:369), which fails Tools' class initialisation
        try {
            new BBModel(find(units, 10));
            fail("BBModel was built");
        } catch (ExceptionInInitializerError stop) {
            // The cause's top frame and its line identify where the initialisation stopped.
            assertEquals("getBaseFontSize", stop.getCause().getStackTrace()[0].getMethodName());
            assertEquals(369, stop.getCause().getStackTrace()[0].getLineNumber());
        }

        // the site model that the manager's base bundle names (btsmanager_i18n.xml: SiteModelName):
        // the service makes a FlexiSiteModel from the site, whose initialisation names the site
        // through the same Tools (AbstractSiteModel.getInstanceName), so it stops there
        I18nConfigurator.getI18nConfigurator().loadConfiguration("/com/nokia/em/bts/common/core/btsmanager_i18n.xml");
        try {
            // The site model is made by reflection, so its constructor's failure arrives wrapped
            // in InvocationTargetException.
            PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).doCreateHwModel(site);
            fail("the site model was built");
        } catch (InvocationTargetException stop) {
            StackTraceElement[] at = stop.getCause().getStackTrace();
            assertEquals("AbstractSiteModel.java:1265", at[0].getFileName() + ":" + at[0].getLineNumber());
            // FlexiSiteModel on the stack shows that the named class is the one being built.
            assertTrue(Arrays.stream(at).anyMatch(e -> e.getClassName().equals(FlexiSiteModel.class.getName())));
        }
    }

    /**
     * Looks a unit up by id. An unknown id fails the test with that id in the message.
     */
    private static Unit find(List<Unit> units, int id) {
        for (Unit unit : units) {
            if (unit.getId() == id) {
                return unit;
            }
        }
        throw new AssertionError("no unit " + id);
    }
}

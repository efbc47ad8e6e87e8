package com.nokia.em.elm.model.licence.xc.r21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.elm.comm.soap.SoapStackConnectTest;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.elm.model.licence.LicensableItemInfo;
import com.nokia.em.elm.model.licence.xc.LicenceEvaluatorXC;
import com.nokia.em.elm.model.licence.xc.XLICModelObject;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoImpl;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The licence read of an XC 2.1 element: the licence group (lm) of a root connected to the
 * base-station stand-in's SOAP agent (127.0.0.1:PORT+1) is LMModelGroupXC_21 with
 * LMOperationFactoryXC_21 and LMMapperXC_21 (version catalog); its refresh reads the node's
 * licence object FHXC-1/XLIC-1 (trial mode, current licences) and its licensable settings
 * FHXC-1/XLFE-1 with MWR gets, and the mapper turns them into the group's licences and the
 * licence each setting value needs.
 */
public class LicenceReadTest {

    /** The XC node: the element, its equipment list (an interface unit), its licences and its licensable settings. */
    private static final String NODE = "<raml version=\"2.0\"><cmData type=\"actual\">"
            + "<managedObject class=\"FHXC\" distName=\"FHXC-1\" version=\"2.1\"/>"
            + "<managedObject class=\"XEQS\" distName=\"FHXC-1/XEQS-1\" version=\"2.1\"><list name=\"hardwareUnit\">"
            + "<item><p name=\"physicalUnit\">FHXC-1/XCIU-1</p><p name=\"unitPresence\">present</p><p name=\"unitInstall\">installed</p></item>"
            + "</list></managedObject>"
            + "<managedObject class=\"XLIC\" distName=\"FHXC-1/XLIC-1\" version=\"2.1\">"
            + "<p name=\"TrialMode\">off</p><p name=\"TrialTime\">45</p><list name=\"Current_eLicence\">"
            + "<item><p name=\"Index\">1</p><p name=\"FeatureID\">12</p><p name=\"ReservedBy\">FHXC-1/XCIU-1</p>"
            + "<p name=\"InUse\">on</p><p name=\"SerialNumber\">L-0001</p><p name=\"LicenceType\">sw</p><p name=\"Information\">-</p></item>"
            + "<item><p name=\"Index\">2</p><p name=\"FeatureID\">13</p><p name=\"ReservedBy\"></p>"
            + "<p name=\"InUse\">1</p><p name=\"LicenceType\">timed</p><p name=\"Information\">0</p></item>"
            + "</list></managedObject>"
            + "<managedObject class=\"XLFE\" distName=\"FHXC-1/XLFE-1\" version=\"2.1\"><list name=\"eLicInfo\">"
            + "<item><p name=\"SettingName\">capacity</p><p name=\"SettingValue\">400</p><p name=\"FeatureIDs\">12=1</p><p name=\"SDN\">FHXC-1/XCIU-1</p></item>"
            + "<item><p name=\"SettingName\">capacity</p><p name=\"SettingValue\">800</p><p name=\"FeatureIDs\">12=1,13=1</p><p name=\"SDN\">FHXC-1/XCIU-1</p></item>"
            + "<item><p name=\"SettingName\">capacity</p><p name=\"SettingValue\">100</p><p name=\"FeatureIDs\"> </p><p name=\"SDN\">FHXC-1/XCIU-1</p></item>"
            + "</list></managedObject></cmData></raml>";

    private File folder;
    private BaseStationStandIn bts;
    private ElmModelRootImpl root;
    /**
     * The service is registered before the root is made and removed only after the root is
     * destroyed, so it outlives the root.
     */
    private final ConnectionInfoImpl connectionInfo = new ConnectionInfoImpl();

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("elm").toFile();
        bts = new BaseStationStandIn(0, "admin", "secret", folder);
        bts.addElementObjects(NODE);
        bts.start();
        PoseidonRuntime.getRuntime().addService(connectionInfo, "ConnectionInfo", true);
        root = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmLicenceTest"));
        // connectAndRead gives null when the connection and first read succeed.
        assertNull(SoapStackConnectTest.connectAndRead(root, "127.0.0.1:" + (bts.getPort() + 1)));
    }

    @After
    public void tearDown() throws Exception {
        root.destroy();
        PoseidonRuntime.getRuntime().removeService(connectionInfo);
        bts.stop();
        folder.delete();
    }


    @Test
    public void aRefreshReadsTheNodesLicencesAndTheLicenceEachSettingValueNeeds() throws Exception {
        LMModelGroupXC_21 lm = (LMModelGroupXC_21) root.getModelGroup("lm");
        // The group is available right after connecting, before any refresh.
        assertTrue(lm.isAvailable());
        CompletableFuture<Throwable> done = new CompletableFuture<Throwable>();
        // The completion gets null on success; the wait is bounded at 10 s.
        lm.refresh(SoapStackConnectTest.completion(done));
        assertNull(done.get(10, TimeUnit.SECONDS));

        // TrialMode "off" reads as false, and TrialTime 45 is kept as a number.
        assertFalse(lm.getXLICTrialModeMo().isTrialMode());
        assertEquals(45, lm.getXLICTrialModeMo().getTrialTime());
        List<XLICModelObject> licences = lm.getXLICData();
        assertEquals(2, licences.size());
        // Licences come in the order of the Current_eLicence items, Index 1 then 2.
        XLICModelObject sw = licences.get(0);
        // The licence id is the item's FeatureID, 12.
        assertEquals(12, sw.getLicenceId());
        // ReservedBy is kept as the reserving unit's SDN.
        assertEquals("FHXC-1/XCIU-1", sw.getReservedBySDN());
        assertTrue(sw.isInUse());
        assertEquals("L-0001", sw.getSerialNumber());
        assertEquals(XLICModelObject.XLICLicenceType.SW, sw.getType());
        // "1" is not read as in use for a licence; its serial number is optional
        assertFalse(licences.get(1).isInUse());
        assertEquals(XLICModelObject.XLICLicenceType.TIMED, licences.get(1).getType());

        // the setting without feature ids needs nothing and is left out
        List<LicensableItemInfo> infos = lm.getFeatureCapabilitiesData().get("FHXC-1/XCIU-1");
        // All three XLFE items name the same SDN and setting. Their values fold into one
        // "capacity" entry, and the 100 item, whose FeatureIDs is blank, drops out.
        assertEquals(1, infos.size());
        assertEquals("capacity", infos.get(0).getItemName());
        assertEquals(2, infos.get(0).getLicensableValues().size());
        // 400 needs licence 12, which the unit holds; 800 also needs 13, whose only licence is an
        // expired timed one reserved by no unit
        LicenceEvaluatorXC licencesHeld = new LicenceEvaluatorXC(lm);
        assertTrue(infos.get(0).findValue("400").getLicenceRequirement().evaluate(licencesHeld));
        assertFalse(infos.get(0).findValue("800").getLicenceRequirement().evaluate(licencesHeld));
    }
}

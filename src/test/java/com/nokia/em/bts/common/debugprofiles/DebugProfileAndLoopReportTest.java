package com.nokia.em.bts.common.debugprofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.test.loop.LoopTestController;
import com.nokia.em.bts.common.test.loop.LoopTestReportReader;
import com.nokia.em.bts.common.test.loop.LoopTestSingleLoopData;
import com.nokia.em.bts.common.test.loop.LoopTestView;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The base-station manager's debug profiles and loop test report, with the bundles its configuration loads: the
 * debug profile model (as the debug profiles controller makes it) loads the profile list that its bundle names for
 * the site's product (a WCDMA release, as the launcher reports it) and gives a profile's RAD parameters and the state
 * parameters. The loop test's controller stops before its view: it asks the HW model for a cabinet, and the site
 * model stops at hidden strings (see HwModelFromBaseStationTest); the report is read as the view reads it, with the
 * reader class that the bundle names.
 */
public class DebugProfileAndLoopReportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void aDebugProfileIsLoadedAndALoopTestReportRead() throws Exception {
        BTSApplication app = ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        // The release version picks the product whose profile list the bundle names, so it must be
        // set before the model, which loads that list, is made.
        app.setReleaseVersion("WN9.1");
        // The model is made from the controller's bundle, as the controller makes it.
        BTSDebugProfileModel profiles = new BTSDebugProfileModel(I18n.getI18n().getBundle(BTSDebugProfilesController.class));
        // The list holds a single profile, "hwApi debug", with id 1.
        assertEquals(Collections.singletonMap("hwApi debug", 1L), profiles.getParameterNameIDMap());
        assertEquals("hwApi debug", profiles.getDebugProfileNameById("1"));
        List<RadParam> params = profiles.getRadPramsByDebugProfileId("1");
        assertEquals(1, params.size());
        // The profile's one RAD parameter has index 2 and value 1.
        assertEquals(2, params.get(0).getParamIndexNumber());
        assertEquals(1, params.get(0).getParamValue());
        assertEquals("hwApi", profiles.getDebugProfilesStateDomainID());
        assertEquals(Long.valueOf(4), profiles.getDbgProfileStatesRadParam("DbgProfilePersistentOverOneReset"));

        try {
            new LoopTestController(true);
            fail("the loop test controller was made without a cabinet");
        } catch (NullPointerException stop) {
            // Only the top frame is checked, so the NullPointerException must be thrown in
            // createLoopableObjects itself.
            assertEquals("createLoopableObjects", stop.getStackTrace()[0].getMethodName());
        }
        File report = tmp.newFile("looptest.xml");
        // One ConnectionEntry holds success "Ok" under scope "loop", status "Done", antenna 2 and
        // resource FRGP with id 7. These are the values the asserts below read back.
        Files.write(report.toPath(), ("<?xml version=\"1.0\"?><LoopTestReport><ConnectionEntry>"
                + "<ConnectionSuccess scope=\"loop\">Ok</ConnectionSuccess><ConnectionStatus>Done</ConnectionStatus>"
                + "<LoopedResources><AntennaNumber>2</AntennaNumber><Resource id=\"7\">FRGP</Resource></LoopedResources>"
                + "</ConnectionEntry></LoopTestReport>").getBytes(StandardCharsets.UTF_8));
        // The reader class is looked up through LoopTest.ReportReaderClass, as the view does.
        // newInstance needs its public no-argument constructor.
        LoopTestReportReader reader = (LoopTestReportReader) Class.forName(
                I18n.getI18n().getBundle(LoopTestView.class).getString("LoopTest.ReportReaderClass")).newInstance();
        try (FileInputStream in = new FileInputStream(report)) {
            assertTrue(reader.readLoopTestResults(in));
        }
        LoopTestSingleLoopData loop = reader.getLoopData().get(0);
        assertEquals(2, loop.getAntennaNumber());
        assertEquals("Done", loop.getConnectionStatus());
        assertEquals("Ok", loop.getSuccess("loop"));
        assertEquals(7, loop.getResourceId("FRGP"));
    }
}

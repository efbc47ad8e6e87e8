package com.nokia.em.sitemgr.services.commission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.FlexiCommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescriptionKeys;
import com.nokia.em.sitemgr.services.cladapter.CLAdapter;
import com.nokia.em.sitemgr.services.cladapter.CLAdapterImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The site manager's commissioning session (CommissionManager, made by the CommissionSessionFactory that the base
 * manager's configuration registers) with the manager's commissionable (FlexiBTSCommissionable, registered as a
 * Commissionable): the session finds the commissionable's BTS element, and the commissioning mediator that the
 * commissionable creates for it is the session's job (its site commissioner). The manager runs in the prevalidation
 * state (no HW model: the commissionable makes its element for an SCF creation).
 */
public class CommissionServiceTest {

    /**
     * One MRBTS and one LNBTS make a well-formed plan. The LNBTS version "LN7.0" is the value the
     * third check puts under SCF_VERSION.
     */
    private static final String SCF = "<?xml version=\"1.0\"?><raml version=\"2.1\"><cmData type=\"plan\">"
            + "<managedObject class=\"MRBTS\" distName=\"MRBTS-1\" version=\"1\"><p name=\"btsName\">hill</p></managedObject>"
            + "<managedObject class=\"LNBTS\" distName=\"MRBTS-1/LNBTS-1\" version=\"LN7.0\"/></cmData></raml>";

    /**
     * The manager is deployed once per class, so every session in every test sees this
     * commissionable and its elements.
     */
    private static BTSCommissionable commissionable;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void deployTheManagerInPrevalidation() throws Exception {
        // The commissionable's elements must exist before any session is created, because sessions
        // list these same elements (checked in the first test).
        ManagerRuntime.deployInPrevalidation();
        commissionable = PoseidonRuntime.getRuntime().getService(BTSCommissionable.class);
        commissionable.initCommissionableElements();
    }

    @AfterClass
    public static void closeTheManager() {
        // Closes the runtime deployed in deployTheManagerInPrevalidation, so the next test class
        // can deploy its own.
        ManagerRuntime.close();
    }

    /**
     * Every call on this monitor returns null. A method with a primitive return type would then
     * throw NullPointerException, so this only works while the session calls void or
     * object-returning methods on it.
     */
    private static final ProgressMonitor NO_MONITOR = (ProgressMonitor) Proxy.newProxyInstance(
            CommissionServiceTest.class.getClassLoader(), new Class<?>[] {ProgressMonitor.class}, (p, m, a) -> null);

    /**
     * Each call makes a new session. Sessions share the commissionable's mediators, so a later
     * session's job for an element replaces an earlier one's.
     */
    private static CommissionManager session() {
        return (CommissionManager) PoseidonRuntime.getRuntime().getService(
                CommissionSessionFactory.class).createCommissionSession(CommissionMode.COMMISSIONING);
    }

    /**
     * The SCF is checked (validateFiles: loadFiles, the special-character filter, the job's loadConfig, which is the
     * mediator's validateScf); a second session's mediator for the element replaces the first. Without the manager's
     * SCF version (a runtime property that the site manager's adapter sets under a hidden name) the mediator's product
     * check fails: INVALID. With the version set under the name the program reads, the mediator asks its element for
     * the SCF's root class in the RAML metadata, which cannot load (IpRules' hidden strings).
     */
    @Test
    public void anScfIsCheckedByTheMediatorOfTheManagersCommissionable() throws Exception {
        File scf = tmp.newFile("SCF_site.xml");
        Files.write(scf.toPath(), SCF.getBytes(StandardCharsets.UTF_8));
        CommissionManager session = session();
        List<CommissionableElement> elements = session.getAllElements();
        // Same list and same order, so elements.get(0) is the BTS element and the only one.
        assertEquals(commissionable.getCommissionableElements(), elements);

        // One element gives one entry, so get(0) is the BTS entry.
        CheckResult entry = session.validateFiles(null, elements, ApplyMode.PLANNED, Collections.singletonList(scf), null,
                NO_MONITOR).getEntries().get(0);
        assertEquals(1, session.getJobs().size());
        assertTrue(session.getJobs().get(0) instanceof FlexiCommissioningMediator);
        assertEquals(commissionable.getMediator(elements.get(0)), session.getJobs().get(0));
        assertEquals(EntryState.INVALID, entry.getState());
        assertEquals("BTS", entry.getName());

        // a second session's job for the same element replaces the first, which is deactivated (its report is empty)
        CommissionManager second = session();
        second.validateFiles(null, elements, ApplyMode.PLANNED, Collections.singletonList(scf), null, NO_MONITOR);
        assertEquals(commissionable.getMediator(elements.get(0)), second.getJobs().get(0));

        // The finally block clears this property, so the other tests run without an SCF version.
        PoseidonRuntime.getRuntime().setRuntimeProperty(AppDescriptionKeys.SCF_VERSION, "LN7.0");
        try {
            session.validateFiles(null, elements, ApplyMode.PLANNED, Collections.singletonList(scf), null, NO_MONITOR);
            fail("the SCF's metadata loaded");
        } catch (LinkageError e) {
            // LinkageError catches both ExceptionInInitializerError and NoClassDefFoundError from
            // the failed IpRules initializer. The stack must pass through validateScf and the
            // IpRules class initializer.
            assertTrue(ManagerRuntime.trace(e), ManagerRuntime.ranIn(e, "com.nokia.em.bts.common.commissioning.core.CommissioningMediator", "validateScf"));
            assertTrue(ManagerRuntime.trace(e), ManagerRuntime.ranIn(e, "com.nokia.widgets.ipfield.rules.IpRules", "<clinit>"));
        } finally {
            PoseidonRuntime.getRuntime().clearRuntimeProperty(AppDescriptionKeys.SCF_VERSION);
        }
    }

    /**
     * The commission step (commission, MANUAL: the job's setConfigFile -> the mediator's offerSCF -> the model's build)
     * makes the page models under the keys their readers use. The HW configuration model waits for the launcher's CL
     * data: the manager's CLAdapter reads the installed manager's CL XML that the launcher's start-operation message
     * names (cl_xml_url); the site manager's adapter puts its software release version into the runtime under a hidden
     * name, here it is put under "version", the name BPFHelper reads. Initialising the model then stops at the SCF bean:
     * no SCF metadata (RAMLMetaDataFile cannot load: IpRules' hidden strings).
     */
    @Test
    public void theCommissionStepMakesThePageModelsAndStopsAtTheScfBean() throws Exception {
        // The installation must exist before the adapter reads the CL XML. The finally block
        // removes it.
        LauncherInstallation.install(0);
        CLAdapterImpl launcher = (CLAdapterImpl) PoseidonRuntime.getRuntime().getService(CLAdapter.class);
        // The path is relative, so toUri() resolves it against the working directory. The test
        // must run from the directory holding NodeManagers.
        launcher.receiveStartOperationMessage("connect", null, Collections.singletonMap("cl_xml_url",
                Paths.get("NodeManagers", "TestManager", "BTS_cl.xml").toUri().toString()));
        PoseidonRuntime.getRuntime().setRuntimeProperty(AppDescriptionKeys.VERSION,
                launcher.getCLXMLInfo().getSoftwareReleaseVersion());
        CommissionManager session = session();
        try {
            // The job and its page models are made before buildSCFBean fails, so the job read
            // below exists.
            session.commission(session.getAllElements(), ApplyMode.MANUAL, null);
            fail("the model was initialised");
        } catch (NullPointerException e) {
            assertTrue(ManagerRuntime.trace(e), ManagerRuntime.ranIn(e, "com.nokia.em.bts.common.commissioning.model.FlexiCommissioningModel", "buildSCFBean"));
        } finally {
            PoseidonRuntime.getRuntime().clearRuntimeProperty(AppDescriptionKeys.VERSION);
            LauncherInstallation.remove();
        }
        CommissioningModel model = ((FlexiCommissioningMediator) session.getJobs().get(0)).getCommissioningModel();
        StringBuilder made = new StringBuilder();
        // The order of these keys fixes the order of the expected string.
        for (String key : new String[] {"HW_CONFIGURATION", "BTS_SETTINGS", "LOCAL_CELL_RESOURCES", "LOCAL_CELL_SETTINGS",
                "ANTENNA_LINE_MANAGEMENT", "AISG_MHA_SETTINGS", "ANTENNA_LINE_SETTINGS", "SFN_ANT_CONFIGURATION"}) {
            // A key without a model would throw NullPointerException here, so every key must have
            // been made.
            made.append(key).append('=').append(model.get(key).getClass().getSimpleName()).append(' ');
        }
        assertEquals("HW_CONFIGURATION=HWConfigurationModel BTS_SETTINGS=BTSSettingsModel LOCAL_CELL_RESOURCES=FlexiLCRModel "
                + "LOCAL_CELL_SETTINGS=FlexiLocalCellSettingsModel ANTENNA_LINE_MANAGEMENT=ALMModel "
                + "AISG_MHA_SETTINGS=FlexiAISGMHASettingsModel ANTENNA_LINE_SETTINGS=FlexiALSModel "
                + "SFN_ANT_CONFIGURATION=FlexiSFNANTConfigurationModel", made.toString().trim());
    }

    /**
     * A file that is no SCF: the session's own special-character check refuses a binary file line by
     * line (INVALID, with the lines as errors), before any commissioner reads it; a text file that is no
     * XML reaches the manager's mediator, whose check finds an incorrect format.
     */
    @Test
    public void aFileThatIsNoScfIsRefused() throws Exception {
        File binary = tmp.newFile("picture.png");
        // The bytes contain two line breaks (CR LF, then LF), giving two lines. Each holds a
        // non-ASCII or control byte, so two errors are expected.
        Files.write(binary.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "just some notes".getBytes(StandardCharsets.UTF_8));
        CommissionManager session = session();

        CheckResult refused = session.validateFiles(null, session.getAllElements(), ApplyMode.PLANNED,
                Collections.singletonList(binary), null, NO_MONITOR).getEntries().get(0);
        assertEquals(EntryState.INVALID, refused.getState());
        assertEquals("BTS", refused.getName());
        assertEquals(2, refused.getRequest().getResults().size());

        CheckResult failed = session.validateFiles(null, session.getAllElements(), ApplyMode.PLANNED,
                Collections.singletonList(text), null, NO_MONITOR).getEntries().get(0);
        // Plain ASCII passes the special-character check and fails only at the mediator's format
        // check.
        assertEquals(EntryState.INCORRECT_FORMAT, failed.getState());
    }
}

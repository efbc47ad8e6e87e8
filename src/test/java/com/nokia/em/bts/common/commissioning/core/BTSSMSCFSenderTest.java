package com.nokia.em.bts.common.commissioning.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.EntryState;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The managers' commissioning (022/020 on the site manager's 088 session): an SCF is opened as the
 * site's RAML entry, checked by the site's mediator (CommissioningMediator.validateScf) and handed to
 * the base-station SCF sender (BTSSMSCFSender) with the services it looks up (the session factory,
 * the common SCF collector), as far as each runs; the mediator's own check refuses SCFs that break
 * its rules.
 */
public class BTSSMSCFSenderTest {

    private static final String PLAN = "<?xml version=\"1.0\"?><raml version=\"%s\"><cmData type=\"plan\">%s</cmData></raml>";
    private static final String BTS = "<managedObject class=\"MRBTS\" distName=\"MRBTS-1\" version=\"1\"><p name=\"btsName\">hill</p></managedObject>"
            + "<managedObject class=\"LNBTS\" distName=\"MRBTS-1/LNBTS-1\" version=\"1\"/>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void joinTheServices() throws Exception {
        PoseidonStarter.init();
        PoseidonRuntime.getRuntime().addService(new PStateManagerImpl(), "PStateManager", true);
        PoseidonRuntime.getRuntime().addService(new BTSHwModelService(), "BTSHwModelService", true);
        PoseidonRuntime.getRuntime().addService(new CommissionSessionFactory(), "CommissionSessionFactory", true);
        PoseidonRuntime.getRuntime().addService(new CommonSCFCollector(), "SCFCollector", true);
    }

    private File scf(String name, String version, String objects) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), String.format(PLAN, version, objects).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Open, validate, send. Open: the SCF's MRBTS entry (RAMLUtils). Validate: the site's mediator
     * (CommissioningMediator.validateScf) passes the format and BTS checks, then asks the site for the
     * root class of its SCF version, which comes from the RAML metadata that no part holds (no
     * SCFMetaDataPath in any bundle): BTSCommissionableElement.getSCFRootMOClassName fails and the
     * check ends INVALID without the file details. Send: a mediator that saves the opened entry; the
     * sender starts its four steps (heard by the step listener) and has the common SCF collector put
     * the plan into one file. The collector names that file from SupportedSCFTypes (the file type and
     * name prefixes of an SCF), whose values are in a bundle that no part holds: the interface fails
     * to load (SupportedSCFTypes:16, Integer.parseInt of its key) and the job stops there, in
     * CommonSCFCollector.getFileName, before the file transfer, the activation and the wait for the
     * reset. The site's own SCF element (SCFCommissionableElement) and the SCF receiver stop at the
     * same interface.
     */
    @Test
    public void anOpenedScfIsCollectedForSendingAndStopsAtTheScfTypes() throws Exception {
        RAMLEntry opened = RAMLUtils.getRAMLEntryForTarget(scf("SCF_site.xml", "2.1", BTS), "MRBTS");
        assertEquals("MRBTS-1", opened.getRootObject().getDistName());

        CommissioningMediator site = mediator();
        CheckResult checked = site.validateScf(scf("SCF_checked.xml", "2.1", BTS));
        assertEquals(EntryState.INVALID, checked.getState());
        assertEquals(null, checked.getOptions());
        try {
            site.getSCFRootMOClassName();
            fail("an SCF version without metadata has a root class");
        } catch (NullPointerException e) {
            assertEquals("getSCFRootMOClassName", e.getStackTrace()[0].getMethodName());
            assertEquals(BTSCommissionableElement.class.getName(), e.getStackTrace()[0].getClassName());
        }

        CommissionMediator mediator = (CommissionMediator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CommissionMediator.class}, (proxy, method, args) ->
                        method.getName().equals("saveSCF") ? opened : Heard.nothing(method.getReturnType()));
        ((CommissionSessionFactory) PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class))
                .createCommissionSession(CommissionMode.COMMISSIONING);
        Heard heard = new Heard();
        BTSSMSCFSender sender = new BTSSMSCFSender();
        try {
            sender.sendSCF(Collections.singletonList(mediator), heard.listener(PStepProgressListener.class));
            fail("the SCF types loaded");
        } catch (LinkageError e) {
            assertTrue(e.toString(), ranIn(e, "com.nokia.em.bts.common.scf.SupportedSCFTypes", "<clinit>"));
            assertEquals("getFileName", e.getStackTrace()[0].getMethodName());
        } finally {
            sender.finalise();
            ((CommonSCFCollector) PoseidonRuntime.getRuntime().getService(CommonSCFCollector.class)).clearTempFiles();
        }
        assertTrue(heard.next().startsWith("setProgressTasks"));
        assertEquals(4, ((List<?>) heard.argument(0)).size());
        for (Runnable made : new Runnable[] {SCFCommissionableElement::new, SCFReceiver::new}) {
            try {
                made.run();
                fail("the SCF types loaded");
            } catch (LinkageError e) {
                assertTrue(e.toString(), ranIn(e, "com.nokia.em.bts.common.scf.SupportedSCFTypes", "<clinit>"));
            }
        }
    }

    /** Whether the error, or one of its causes, was thrown in the given method of the given class. */
    private static boolean ranIn(Throwable error, String className, String method) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            for (StackTraceElement at : t.getStackTrace()) {
                if (at.getClassName().equals(className) && at.getMethodName().equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A mediator of the managers' commissioning whose model and pages the test does not need. */
    private static CommissioningMediator mediator() {
        CommissioningMediator mediator = new CommissioningMediator() {
            public void createBTSCommissioningPages() {
            }

            public CommissioningModel buildCommissioningModel(BTSCommissionableElement target, CommissionSession session) {
                return null;
            }

            public String getOriginalRootClass() {
                return "MRBTS";
            }
        };
        // the site's SCF element (SCFCommissionableElement) can't be made (see above): a BTS element without
        // the status that init() reads from the HW model, whose site model stops at a hidden string
        // (HwModelFromBaseStationTest)
        BTSCommissionableElement site = new BTSCommissionableElement(CommissionableElement.ELEMENT_NAME_BTS, "SCF") {
            protected void init() {
            }

            protected boolean isCommissioned() {
                return false;
            }
        };
        mediator.init(site, ((CommissionSessionFactory) PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class))
                .createCommissionSession(CommissionMode.COMMISSIONING));
        return mediator;
    }

    /**
     * The mediator's SCF check: a RAML older than 2.1 has an incorrect format, a file that is no XML too,
     * and a plan of transport (FTM) objects only is no BTS SCF: invalid, with the file details kept (a
     * check that fails on its way clears them, see above).
     */
    @Test
    public void scfsThatBreakTheMediatorsRulesAreRefused() throws Exception {
        CommissioningMediator mediator = mediator();
        assertEquals(EntryState.INCORRECT_FORMAT, mediator.validateScf(scf("SCF_old.xml", "2.0", BTS)).getState());
        File text = tmp.newFile("SCF_notes.xml");
        Files.write(text.toPath(), "just some notes".getBytes(StandardCharsets.UTF_8));
        assertEquals(EntryState.INCORRECT_FORMAT, mediator.validateScf(text).getState());
        CheckResult trs = mediator.validateScf(scf("SCF_trs.xml", "2.1",
                "<managedObject class=\"FTM\" distName=\"MRBTS-1/FTM-1\" version=\"1\"/>"));
        assertEquals(EntryState.INVALID, trs.getState());
        assertEquals(1, trs.getOptions().size());
    }
}

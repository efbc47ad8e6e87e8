package com.nokia.em.bts.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.BTSSMSCFSender;
import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.core.FlexiBTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.FlexiCommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.FlexiCommissioningModel;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.plugin.application.AppDescriptionKeys;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.CommissionCodes;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.EntryState;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The managers' commissioning (022/020 on the site manager's 088 session) in the base-station manager deployed
 * with its conf.xml (see ManagerRuntime; PAlarmViewService left out, as in BtsManagerLifecycleTest): the
 * configuration names the BTS commissionable (FlexiBTSCommissionable), which builds the commissioning mediators
 * (FlexiCommissioningMediator, with FlexiCommissioningModel). In the prevalidation state, which the session enters
 * on request and in which it puts the prevalidation mediator (PrevalidationFactory) in the runtime, the BTS element
 * and the mediator need no HW model. An SCF is opened as the site's RAML entry, validated and handed to the
 * base-station SCF sender (BTSSMSCFSender).
 */
public class ManagerCommissioningTest {

    /**
     * The raml version and the plan's objects both vary: 2.0 against 2.1 tests the format rule,
     * the objects test the BTS rule.
     */
    private static final String PLAN = "<?xml version=\"1.0\"?><raml version=\"%s\"><cmData type=\"plan\">%s</cmData></raml>";
    /**
     * The MRBTS carries version "1" and the LNBTS LN7.0.
     */
    private static final String BTS = "<managedObject class=\"MRBTS\" distName=\"MRBTS-1\" version=\"1\"><p name=\"btsName\">hill</p></managedObject>"
            + "<managedObject class=\"LNBTS\" distName=\"MRBTS-1/LNBTS-1\" version=\"LN7.0\"/>";

    /**
     * The mediator that the manager's commissionable created for its BTS element in a commissioning session (a
     * second one for the same element first deactivates this one).
     */
    private static CommissioningMediator theMediator;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void deployTheManagerInPrevalidation() throws Exception {
        ManagerRuntime.deployInPrevalidation();
        BTSCommissionable commissionable = PoseidonRuntime.getRuntime().getService(BTSCommissionable.class);
        // its elements are made when a HW model is created, or by the session for an SCF creation, as here
        commissionable.initCommissionableElements();
        // The first element is taken as the BTS element that is commissioned.
        CommissionableElement bts = (CommissionableElement) commissionable.getCommissionableElements().get(0);
        // The session is created in the same mode that create is given.
        CommissionMediator mediator = commissionable.create(
                PoseidonRuntime.getRuntime().getService(CommissionSessionFactory.class)
                        .createCommissionSession(CommissionMode.COMMISSIONING), CommissionMode.COMMISSIONING, ApplyMode.MANUAL, bts);
        // The commissionable holds one mediator per element; every test in the class uses this one
        // through the static field.
        assertEquals(mediator, commissionable.getMediator(bts));
        theMediator = (CommissioningMediator) mediator;
    }

    @AfterClass
    public static void closeTheManager() {
        ManagerRuntime.close();
    }

    /**
     * Each name can be used once per test, as the temporary folder refuses a duplicate.
     */
    private File scf(String name, String version, String objects) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), String.format(PLAN, version, objects).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Open, validate, send. Open: the SCF's MRBTS entry (RAMLUtils). Validate: the session's prevalidation mediator
     * builds its commissioning mediator through the manager's commissionable. The model's product check needs the
     * manager's SCF version, a runtime property that the site manager's adapter (BaseManagerAdapter) sets under a
     * name held as a hidden string: without it the check fails (CommissioningModel.isCorrectProduct:724) and the
     * handler gets one error result for the MRBTS. With the version set under the name the program reads
     * (AppDescriptionKeys.SCF_VERSION), the check passes and the model builds its SCF bean over the version's RAML
     * metadata (FlexiCommissioningModel.buildSCFBean): RAMLMetaDataFile cannot load, as its string validator's IP
     * rules hold hidden strings (IpRules.<clinit>:14). Send: the sender sets its four steps and asks the mediator of
     * the manager's commissionable for the SCF, which the model writes from the same bean
     * (CommissioningModel.writeToXml): the job stops there, before the file transfer, the activation and the wait
     * for the reset. The sender is the one the configuration registers as ScfSender (the object the session and the
     * mediators look up); the mediator's "SCF sending ongoing" property (CODE_1020) asks it: no sending started.
     */
    @Test
    public void anScfIsValidatedAndSentThroughTheMediatorOfTheManagersCommissionable() throws Exception {
        assertTrue(PoseidonRuntime.getRuntime().getService(BTSCommissionable.class) instanceof FlexiBTSCommissionable);
        assertTrue(theMediator instanceof FlexiCommissioningMediator);
        // 2.1 is the lowest RAML version the mediator accepts (see the 2.0 case below).
        RAMLEntry opened = RAMLUtils.getRAMLEntryForTarget(scf("SCF_site.xml", "2.1", BTS), "MRBTS");
        assertEquals("MRBTS-1", opened.getRootObject().getDistName());

        PrevalidationMediator prevalidation = PoseidonRuntime.getRuntime().getObject(PrevalidationMediator.class);
        List<RAMLValidationContext> handled = new ArrayList<RAMLValidationContext>();
        // First pass, before SCF_VERSION is set: the handler is given exactly one context, with an
        // error for the MRBTS.
        prevalidation.validate(opened, handled::add);
        RAMLValidationResult result = handled.get(0).getResults().get(0);
        assertEquals(RAMLValidationResult.State.ERROR, result.getState());
        assertEquals("MRBTS", result.getDistName());

        // Set only after the first pass; moved earlier, the error case above would not be reached.
        // It stays set after this test.
        PoseidonRuntime.getRuntime().setRuntimeProperty(AppDescriptionKeys.SCF_VERSION, "LN7.0");
        try {
            prevalidation.validate(opened, handled::add);
            // fail throws an AssertionError, which this catch does not take, so a successful load
            // fails the test.
            fail("the SCF's metadata loaded");
        } catch (ExceptionInInitializerError e) {
            assertTrue(ManagerRuntime.trace(e), ManagerRuntime.ranIn(e, FlexiCommissioningModel.class.getName(), "buildSCFBean"));
            assertTrue(ManagerRuntime.trace(e), ManagerRuntime.ranIn(e, "com.nokia.widgets.ipfield.rules.IpRules", "<clinit>"));
        }
        // Still one: the second pass throws before the handler is called.
        assertEquals(1, handled.size());

        Heard heard = new Heard();
        // The first ScfSender object; the cast expects the configuration to register
        // BTSSMSCFSender there.
        BTSSMSCFSender sender = (BTSSMSCFSender) PoseidonRuntime.getRuntime().getObjects(ScfSender.class).get(0);
        try {
            sender.sendSCF(Collections.<CommissionMediator>singletonList(theMediator), heard.listener(PStepProgressListener.class));
            fail("the SCF was written");
        } catch (NoClassDefFoundError e) {
            assertTrue(ManagerRuntime.trace(e), ManagerRuntime.ranIn(e, CommissioningModel.class.getName(), "writeToXml"));
            assertTrue(ManagerRuntime.trace(e), ManagerRuntime.ranIn(e, FlexiCommissioningModel.class.getName(), "buildSCFBean"));
        } finally {
            // Runs whether or not the send throws, so the sender is finalised before the
            // listener's calls are checked.
            sender.finalise();
        }
        // The steps were set before the SCF was asked for, so the listener heard them despite the
        // failure.
        assertTrue(heard.next().startsWith("setProgressTasks"));
        assertEquals(4, ((List<?>) heard.argument(0)).size());
        // Exactly FALSE: a null property would fail as well.
        assertEquals(Boolean.FALSE, ((FlexiCommissioningMediator) theMediator).getProperty(CommissionCodes.CODE_1020));
    }

    /**
     * The mediator's SCF check: a RAML older than 2.1 has an incorrect format, a file that is no XML too,
     * and a plan of transport (FTM) objects only is no BTS SCF: invalid, with the file details kept.
     */
    @Test
    public void scfsThatBreakTheMediatorsRulesAreRefused() throws Exception {
        // Below 2.1, so the format is refused before the content is looked at.
        assertEquals(EntryState.INCORRECT_FORMAT, theMediator.validateScf(scf("SCF_old.xml", "2.0", BTS)).getState());
        File text = tmp.newFile("SCF_notes.xml");
        Files.write(text.toPath(), "just some notes".getBytes(StandardCharsets.UTF_8));
        assertEquals(EntryState.INCORRECT_FORMAT, theMediator.validateScf(text).getState());
        CheckResult trs = theMediator.validateScf(scf("SCF_trs.xml", "2.1",
                "<managedObject class=\"FTM\" distName=\"MRBTS-1/FTM-1\" version=\"1\"/>"));
        assertEquals(EntryState.INVALID, trs.getState());
        // One option: the kept file details.
        assertEquals(1, trs.getOptions().size());
    }
}

package com.nokia.em.sitemgr.services.commission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.arieltrs.gui.main.TrsScfCollector;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.commissioning.CommissioningListener;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationException;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationServiceImpl;
import com.nokia.em.sitemgr.services.prevalidation.ValidationResultHandler;
import com.nokia.em.sitemgr.services.prevalidation.Validator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.ToIntFunction;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The site manager's commissioning session (CommissionManager) with the services it looks up, joined as
 * the framework joins them: the state manager, the TRS manager's SCF collector (the one built
 * SCFCollector) and an SCF sender. No built class implements ScfSender, CommissionProvider or
 * SiteCommissioner (the managers' BTSSMSCFSender and commissioning wizards are in the unbuilt common
 * code), so the test plays them as the managers do: the site's commissioner reads a configuration file
 * as RAML, the sender writes the site's RAML out and sends it through the managers' commissioning
 * manager (CoreAsset) to the base-station stand-in on 127.0.0.1.
 */
public class CommissionServiceTest {

    private static final String SCF = "<?xml version=\"1.0\"?><raml version=\"2.1\"><cmData type=\"plan\">"
            + "<managedObject class=\"FTM\" distName=\"MRBTS-1/FTM-1\" version=\"1\"><p name=\"locationName\">hill</p>"
            + "</managedObject></cmData></raml>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The site: its control flags (the last SCF it delivered) are the plan above. */
    private final CommissionableElement site = new CommissionableElement("BTS") {
        @Override
        public RAMLFile getControlFlags() {
            try {
                return new RAMLFile(new ByteArrayInputStream(SCF.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    };

    /** The SCF sender of a manager: each job's RAML to a file, sent to the base station; the progress step tells how it went. */
    static final class StandInSender implements ScfSender, Service {
        StandInConnection bts;
        boolean ongoing;

        public void sendSCF(List<SiteCommissioner> jobs, PStepProgressTask progress) {
            ongoing = true;
            progress.setState(PStepProgressTask.State.STARTED);
            try {
                for (SiteCommissioner job : jobs) {
                    File out = File.createTempFile("SCF_", ".xml");
                    try (OutputStream stream = new FileOutputStream(out)) {
                        job.buildRaml(true).writeTo(stream);
                    }
                    Heard heard = new Heard();
                    CoreAsset.startCommissioningManager(bts.connection()).updateCommissioningFile(
                            heard.listener(CommissioningListener.class), heard.listener(FileTransferListener.class),
                            new FTPTransferInfo(out.getAbsolutePath(), "127.0.0.1", "", new char[0]));
                    boolean sent = "fileSent".equals(heard.next("fileSent", "fileSendingFailed"));
                    progress.setState(sent ? PStepProgressTask.State.COMPLETED : PStepProgressTask.State.FAILED);
                    out.delete();
                }
            } catch (Exception e) {
                progress.setState(PStepProgressTask.State.FAILED);
            }
            ongoing = false;
        }

        public boolean isSendEnabled(List<SiteCommissioner> jobs) {
            return !jobs.isEmpty();
        }

        public void resetSCFSending() {
            ongoing = false;
        }

        public boolean isSCFSendingOngoing() {
            return ongoing;
        }

        public void start() {
        }

        public void stop() {
        }
    }

    private static final StandInSender SENDER = new StandInSender();

    @BeforeClass
    public static void joinTheServices() throws Exception {
        // the session's introduction page is a screen: the services are run without one
        System.setProperty("java.awt.headless", "true");
        PoseidonStarter.init();
        PoseidonRuntime.getRuntime().addService(new PStateManagerImpl(), "PStateManager", true);
        PoseidonRuntime.getRuntime().addService(new TrsScfCollector(), "SCFCollector", true);
        PoseidonRuntime.getRuntime().addService(SENDER, "ScfSender", true);
    }

    /** The manager's provider of the site and its commissioner, which reads a configuration file as RAML. */
    private CommissionProvider provider() {
        return new CommissionProvider() {
            public List<CommissionableElement> getCommissionableElements() {
                return Collections.singletonList(site);
            }

            public SiteCommissioner create(CommissionSession context, CommissionMode siteType, ApplyMode mode,
                    CommissionableElement element) {
                RAMLFile[] loaded = new RAMLFile[1];
                return (SiteCommissioner) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {SiteCommissioner.class}, (proxy, method, args) -> {
                            switch (method.getName()) {
                                case "getSite":
                                    return element;
                                case "loadConfig":
                                    try {
                                        loaded[0] = new RAMLFile((File) args[0]);
                                    } catch (Exception e) {
                                        throw new CommissionException(String.valueOf(e.getMessage()));
                                    }
                                    CheckResult result = new CheckResult((SiteCommissioner) proxy, EntryState.VALID, new HashMap());
                                    result.setDocument(loaded[0]);
                                    return result;
                                case "buildRaml":
                                    return loaded[0];
                                case "filterSteps":
                                    return Collections.emptyList();
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                case "equals":
                                    return proxy == args[0];
                                case "toString":
                                    return "commissioner of " + element;
                                default:
                                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                            }
                        });
            }
        };
    }

    private static final ProgressMonitor NO_MONITOR = (ProgressMonitor) Proxy.newProxyInstance(
            CommissionServiceTest.class.getClassLoader(), new Class<?>[] {ProgressMonitor.class}, (p, m, a) -> null);

    /**
     * The SCF is checked (validateFiles: loadFiles, the special-character filter, the site's loadConfig),
     * taken into the session (commission), sent (startSend through the joined ScfSender) and kept by
     * the stand-in; the progress listeners hear the step and its end. The site's control flags are
     * collected by the TRS collector and exported into one file.
     */
    @Test
    public void anScfIsCheckedSentAndKeptByTheSiteAndExported() throws Exception {
        File scf = tmp.newFile("SCF_site.xml");
        Files.write(scf.toPath(), SCF.getBytes(StandardCharsets.UTF_8));
        CommissionManager session = new CommissionManager(CommissionMode.COMMISSIONING, null,
                Collections.singletonList(provider()), Collections.emptyList());

        Configuration configuration = session.validateFiles(null, Arrays.asList(site), ApplyMode.PLANNED,
                Collections.singletonList(scf), null, NO_MONITOR);
        assertEquals(1, configuration.getEntries().size());
        CheckResult entry = configuration.getEntries().get(0);
        assertEquals(EntryState.VALID, entry.getState());
        assertEquals(scf, entry.getFile());

        // commissioning holds the site's state until the session is reset
        PStateManager states = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        session.commission(Arrays.asList(site), ApplyMode.PLANNED, configuration);
        assertTrue(session.canSend());
        assertTrue(states.isBlocked());

        Heard heard = new Heard();
        session.addProgressListener(heard.listener(PStepProgressListener.class));
        PStepProgressTask step = new PStepProgressTask("send", "test");
        try (StandInConnection bts = new StandInConnection()) {
            SENDER.bts = bts;
            session.startSend(step);
            assertEquals("setProgressTasks[[" + step + "]]", heard.next());
            assertTrue(heard.next().startsWith("operationCompleted"));
            assertEquals(PStepProgressTask.State.COMPLETED, step.getState());

            // the site now names the SCF it keeps, and serves the plan that was sent
            Heard asked = new Heard();
            CoreAsset.startCommissioningManager(bts.connection()).updateCommissioningInformation(
                    asked.listener(CommissioningListener.class));
            assertTrue(asked.next("commissioning").startsWith("commissioningInformationUpdated[["));
        }

        File export = tmp.newFile("export.xml");
        session.exportScf(Arrays.asList(site), export);
        String exported = new String(Files.readAllBytes(export.toPath()), StandardCharsets.UTF_8);
        assertTrue(exported, exported.contains("MRBTS-1/FTM-1") && exported.contains("hill"));

        session.reset();
        assertFalse(states.isBlocked());
        assertFalse(session.canSend());
    }

    /**
     * A file that is no SCF: the session's own special-character check refuses a binary file line by
     * line (INVALID, with the lines as errors), before any commissioner reads it; a text file that is no
     * RAML reaches the commissioner, whose failure the session turns into an ERROR entry.
     */
    @Test
    public void aFileThatIsNoScfIsRefused() throws Exception {
        File binary = tmp.newFile("picture.png");
        Files.write(binary.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "just some notes".getBytes(StandardCharsets.UTF_8));
        CommissionManager session = new CommissionManager(CommissionMode.COMMISSIONING, null,
                Collections.singletonList(provider()), Collections.emptyList());

        CheckResult refused = session.validateFiles(null, Arrays.asList(site), ApplyMode.PLANNED,
                Collections.singletonList(binary), null, NO_MONITOR).getEntries().get(0);
        assertEquals(EntryState.INVALID, refused.getState());
        assertEquals("BTS", refused.getName());
        assertEquals(2, refused.getRequest().getResults().size());

        CheckResult failed = session.validateFiles(null, Arrays.asList(site), ApplyMode.PLANNED,
                Collections.singletonList(text), null, NO_MONITOR).getEntries().get(0);
        assertEquals(EntryState.ERROR, failed.getState());
    }

    /**
     * Prevalidation (PrevalidationServiceImpl, joined as a service): the plan is read as RAML and handed to
     * each validator in turn; the overall status counts the results that are not OK (a warning counts). No
     * built class implements Validator (the managers' validators are in the unbuilt common code): here one
     * finds one warning per FTM object, one finds nothing wrong. A file that is no RAML is refused with the
     * parser's error.
     */
    @Test
    public void anScfIsPrevalidatedByTheValidatorsAndAFileThatIsNoRamlIsRefused() throws Exception {
        File scf = tmp.newFile("SCF_site.xml");
        Files.write(scf.toPath(), SCF.getBytes(StandardCharsets.UTF_8));
        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "just some notes".getBytes(StandardCharsets.UTF_8));
        PrevalidationServiceImpl prevalidation = new PrevalidationServiceImpl();
        PoseidonRuntime.getRuntime().addService(prevalidation, "PrevalidationService", true);
        prevalidation.addValidator(validator("ftm", flags -> flags.getCMData().get(0).getMOsByClass("FTM").size()));
        prevalidation.addValidator(validator("nothing", flags -> 0));

        prevalidation.startValidation(scf.getName(), "raml21", scf.getParent(), false, false);
        assertEquals(1, prevalidation.getOverallStatus());

        try {
            prevalidation.startValidation(text.getName(), "raml21", text.getParent(), false, false);
            fail("a text file was prevalidated");
        } catch (PrevalidationException e) {
            assertEquals("Content is not allowed in prolog.", e.getMessage());
        }
        assertEquals(0, prevalidation.getOverallStatus());
    }

    /** A validator that reports as many warnings as the rule counts in the plan. */
    private static Validator validator(String name, ToIntFunction<RAMLFile> warnings) {
        return new Validator() {
            public String name() {
                return name;
            }

            public void validate(RAMLFile flags, ValidationResultHandler handler) {
                RAMLValidationContext context = new RAMLValidationContext(name);
                context.addResult(RAMLValidationResult.createOkResult());
                for (int i = warnings.applyAsInt(flags); i > 0; i--) {
                    context.addResult(RAMLValidationResult.createWarningResult());
                }
                handler.handleValidationResult(context);
            }
        };
    }
}

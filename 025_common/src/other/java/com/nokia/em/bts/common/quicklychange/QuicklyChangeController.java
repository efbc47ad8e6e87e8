/*
 * Drives the quick-change wizard. The constructor makes the receiver the model and a new
 * QuicklyChangeWizard the view, replaces the shared static SCF context, and keeps only
 * template-category sources in it. runCommissioning asks for confirmation, then either hands over
 * to the wizard's profile flow, or collects results and prepared configurations from the context's
 * CommissioningController listeners, shows any report, asks for final approval and starts
 * commissioning with this object as progress listener. The progress callbacks then close the
 * wizard or report errors. promptAndExport and exportScf write the receiver's data to a file the
 * user chooses.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.commissioning.core.CommissioningContext;
import com.nokia.em.bts.common.commissioning.core.CommissioningController;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepFailure;
import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeMetadata;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionListener;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionReport;
import com.nokia.em.sitemgr.services.commission.CommissionSource;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfFileNames;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller of the quickly change workflow.
 */
public class QuicklyChangeController extends AbstractController implements ExecutableAction, ProgressListener {

    /**
     * Static, so every controller shares one context; each constructor replaces it through
     * initScfContext, and getScfContext returns the one created last.
     */
    private static CommissioningContext scfContext;
    private QuicklyChangeReceiver receiver;
    private QuicklyChangeWizard workflow;
    private final Translator messages;

    /**
     * Assigned in the static block at the end of the class.
     */
    public static final String label;
    /**
     * Set true only once runCommissioning has started commissioning; stepCompleted clears it, so
     * the closing steps run once per run.
     */
    private boolean completed = false;
    private final Logger logger;
    
    /**
     * Fixed in the constructor; when true, runCommissioning hands over to the wizard's profile
     * flow instead of the listener loop.
     */
    private boolean hasProfile;
    
    /**
     * Constructor.
     * @param receiver the quickly change receiver.
     */
    public QuicklyChangeController(final QuicklyChangeReceiver receiver) {
        int cleaned = QuicklyChangeWizard.flowFlag;
        this.receiver = receiver;
        workflow = new QuicklyChangeWizard(this, this.receiver);
        setView(workflow);
        setModel(this.receiver);
        // The context must exist before its data is set on the next line; any context made by an
        // earlier controller is discarded.
        QuicklyChangeController.initScfContext();
        scfContext.setCommissioningData(this.receiver.getCommissioningData());
        List<CommissionSource> sources = scfContext.getSources();
        // The filtered list is written back as the context's TEMPLATE sources together with a new,
        // empty report.
        sources = filterTemplateEntries(sources);
        scfContext.setSources(sources, CommissionType.TEMPLATE,
                new CommissionReport());

        logger = Logger.getLogger(getClass());
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        
        // If the service or the user profile is missing, hasProfile stays false.
        com.nokia.em.sitemgr.services.authorization.AuthorizationService authorizationService = (com.nokia.em.sitemgr.services.authorization.AuthorizationService)
            PoseidonRuntime.getInstance().getService(AuthorizationServiceImpl.class);
        
        com.nokia.em.sitemgr.services.authorization.UserProfile userProfile = null;
        
        if (authorizationService != null) {
            userProfile = authorizationService.getUserProfile();
        }
        
        hasProfile = (userProfile != null) && userProfile.hasProfile();
        // When flowFlag was nonzero at the start of construction, the shared
        // ScfUpdateState.counter is increased by one.
        if (cleaned != 0) {
            int acc = ScfUpdateState.counter;
            acc++;
            ScfUpdateState.counter = acc;
        }
    }
    
    /**
     * Initializes the SCF context for the quick change model.
     */
    public static void initScfContext() {
        scfContext = new CommissioningContext(CommissionMode.SCF_CREATION);
    }
    /**
     * Returns the sfc context .
     * @return the sfc context.
     */
    public static CommissioningContext getScfContext() {
        return scfContext;
    }
    
    /**
     * Filters the list of sources by the template category.
     * 
     * @param sources the list of sources to filter
     * @return the filtered list of sources
     */
    private List<CommissionSource> filterTemplateEntries(
            final List<CommissionSource> sources) {
        int slaInsensitive = QuicklyChangeWizard.flowFlag;
        // Matching sources keep their order, and an empty input gives an empty list; when flowFlag
        // is nonzero, the loop stops after the first source, so at most one is kept.
        List<CommissionSource> filteredSources = new ArrayList<CommissionSource>();
        
        for (CommissionSource source : sources) {
            if (source.getCategory().equals(CommissionSource.TEMPLATE_CATEGORY)) {
                filteredSources.add(source);
            }
            if (slaInsensitive != 0) {
                break;
            }
        }

        return filteredSources;
    }
    
  /**
   * Checks whether an attribute or element of the given SCFs carries one of the flagged
   * metadata values.
   * @param scfs
   *   List of SCFs to search.
   * @return true if a flagged metadata value was found. 
   */
    private boolean containsFlaggedEntries(List<RamlConfiguration> scfs) {
        // Scans each configuration's top-level nodes and returns true at the first attribute whose
        // metadata group equals strings[3], or the first element whose group equals strings[4];
        // null metadata or a null group is skipped. When flowFlag is nonzero, only the first
        // attribute, the first element and the first node of the first configuration are checked.
        int doubleSignOn = QuicklyChangeWizard.flowFlag;
        AttributeMetadata metadata = null;

        for (RamlConfiguration root : scfs) {
            List<RamlNode> list = root.getDocument().getContent().getNodes();
            for (Object configurator : list) {
                // The cast assumes every entry returned by getNodes is a RamlNode.
                RamlNode node = (RamlNode) configurator;
                // Get the attributes of the node
                List<RamlAttribute> attributesList = node.getAttributes();
                for (RamlAttribute aKiaData : attributesList) {
                    metadata = aKiaData.getMetadata();
                    if (metadata != null) {
                        String provisioningState = metadata.getGroup();
                        if ((provisioningState != null)
                                && (provisioningState
                                        .equals(strings[3]))) {
                            return true;
                        }
                    }
                    if (doubleSignOn != 0) {
                        break;
                    }
                }
                // Get the metadata of node's elements
                List<ManagedElement> elements = node.getElements();
                for (ManagedElement aki : elements) {
                    metadata = aki.getMetadata();
                    if (metadata != null) {
                        String provisioningState = metadata.getGroup();
                        if ((provisioningState != null)
                                && (provisioningState
                                        .equals(strings[4]))) {
                            return true;
                        }
                    }
                    if (doubleSignOn != 0) {
                        break;
                    }
                }
                if (doubleSignOn != 0) {
                    break;
                }
            }
            if (doubleSignOn != 0) {
                return false;
            }
        }
        return false;
    }
    

    /** Runs the commissioning of the quickly change configuration. */
    public void runCommissioning() {
        // A snapshot of flowFlag; it changes how the listener loop below treats listeners.
        int beginNdx = QuicklyChangeWizard.flowFlag;
        // Ask the user for confirmation.
        try {
            // If the user declines, the method returns before the context is touched.
            if (!CoreContext.askConfirmation(workflow,
                    messages.getString(strings[5]))) {
                return;
            }            
        } catch (CommissionException e) {
            throw e;
        }
        
        try {
            // With a profile, the wizard runs the rest of the flow and the context is not reset.
            if (hasProfile) {
            workflow.startWithProfile();
            return;
            }
        } catch (CommissionException e) {
            throw e;
        }
            
        logger.debug(strings[6]);
        // Cleared before gathering, so state from an earlier run does not mix into this one.
        scfContext.reset();
        
        CommissionReport result = new CommissionReport();
        
        List<RamlConfiguration> scfs = new ArrayList<RamlConfiguration>();
        
        // For each CommissioningController listener, the loop clears its current config, adds its
        // result for the receiver's SCF entry, then prepares the config. A CommissionException
        // there is printed and the loop goes on, so that controller's config is missing from scfs
        // while its result stays in the report. Other listeners are skipped when beginNdx is zero;
        // when it is nonzero, the first listener is cast and the loop stops after it.
        for (CommissionListener listener : scfContext.getListeners()) {
            if (!(listener instanceof CommissioningController) && beginNdx == 0) {
                continue;
            }
            CommissioningController commissioningController =
                (CommissioningController) listener;
            commissioningController.clearCurrentConfig();
            result.add(commissioningController
                .createResult(receiver.getScfEntry()));
            try {
                scfs.add(commissioningController.prepareConfig());
                commissioningController.getCommissioningState();
            } catch (CommissionException toBeLogged) {
                toBeLogged.printStackTrace();
            }
            if (beginNdx != 0) {
                break;
            }
        }
  
        try {
            // Determine whether or not to show the result report
            if (!result.isEmpty()) {
                workflow.showResult(result);
                // Stop if the result contains errors
                if (RamlValidator.hasErrors(result)) {
                    return;
                }
            }
            // The final confirmation dialog is told whether any flagged metadata group was found.
            if (!workflow.confirmCommissioning(containsFlaggedEntries(scfs))) {
                return;
            }
        } catch (CommissionException e) {
            throw e;
        }
        // This controller receives the step callbacks; completed is set last, and stepCompleted
        // checks it.
        scfContext.startCommissioning(this);
        workflow.showProgress();
        completed = true;
    }
    
    /** {@inheritDoc} */
    public void execute() {
        workflow.setVisible(true);
    }

    /** Asks for a target file and exports the SCF to it. */
    public void promptAndExport() {
        // Property 1 of the context is cast to String and used as the file name. The extension is
        // the text after the last dot, or the whole name if there is no dot, because lastIndexOf
        // returns -1 and adding 1 gives 0.
        String filename = (String) scfContext.getProperty(1);
        String exportFilename = ScfFileNames.buildExportName(
                scfContext.getSiteName(), filename);
        String ext = ScfFileNames.normalizeExtension(exportFilename.substring(exportFilename
                .lastIndexOf('.') + 1));
        com.nokia.em.poseidon.gui.savechooser.SaveChooser saveDlg = com.nokia.em.sitemgr.gui.SaveChooserFactory.create(
                messages.getString(strings[8]),
                exportFilename, ext, strings[7],
                null);
        saveDlg.setConfirmOverwrite(true);
        File saveFile = saveDlg.showDialog();
        // Cancelling the dialog gives null, and nothing is exported.
        if (saveFile == null) {
            return;
        }
        exportScf(saveFile);
    }
    /**
     * Completed status getter method.
     * @return the completed status.
     */
    public boolean isCompleted() {
        return completed;
    }
    /**
     * This method transforms the root to tmeporal file and after that
     * writes the latter in the specified file.
     * 
     * @param targetFile the target file the root is written to.
     * @param root the root.
     * @throws IOException the io exception.
     */
    private void writeScfToFile(File targetFile, RamlConfiguration root)
            throws IOException {
        // The root is wrapped in a one-element list for the collector. The first collected
        // temporary file is passed with the target to FileUtils.copy, and the collector's
        // temporary files are cleared afterwards.
        List<RamlConfiguration> roots = new ArrayList<RamlConfiguration>();
        roots.add(root);
        SCFCollector collector = (SCFCollector) PoseidonRuntime.getInstance()
                .getService(SCFCollector.class);
        File temporalScf = (File) collector.collectSCF(roots).get(0);
        FileUtils.copy(targetFile, temporalScf);
        collector.clearTempFiles();
    }
    
    
    /** Exports the SCF of the commissioning data to the given file. */
    public void exportScf(File file) {
        try {
            // Any exception is logged and printed but not rethrown, so callers get no sign that
            // the export failed.
            writeScfToFile(file, receiver.getCommissioningData()
            .copySource());
        } catch (Exception e) {
            logger.error(strings[1], e);
            e.printStackTrace();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The controller and the wizard view are shown or hidden together.
        view.setVisible(visible);
    }
    
    @Override
    public void stepCompleted(StepEvent stepEvent) {
        // Acts only while a run started by runCommissioning is pending; the flag is cleared first,
        // so later completed steps do nothing.
        if (completed) {
            completed = false;
            FeatureFlags.showMessage(messages.getString(strings[0]), null, false);
            workflow.hideProgress();
            workflow.refresh();
            workflow.close();
        }
        
    }

    @Override
    public void stepFailed(StepFailure result) {
        completed = false;
        FeatureFlags.showMessage(messages
                .getString(strings[2]),
                null, false);
         workflow.hideProgress();
         // The error code is parsed through its string form, so a code of 5 shows error 5; a code
         // that is not numeric makes Integer.valueOf throw. When flowFlag is zero, the method
         // returns after that; otherwise error 102 is shown as well. Without any code, only 102 is
         // shown.
         if (result.getErrorInfo().getCode() != null) {
             String value = result.getErrorInfo().getCode().toString();
             workflow.showError(Integer.valueOf(value).intValue(), result);
             if (QuicklyChangeWizard.flowFlag == 0) {
                 return;
             }
         }
         workflow.showError(102, result);
    }

    @Override
    public void stepsAdded(List<ProgressStep> steps) {
    }

    @Override
    public void stepProgressed(StepEvent event) {
        // Each progress event is passed to the wizard unchanged.
        workflow.updateProgress(event);
    }
    
    private static final String[] strings;
    
    static {
    	// label and nine lookup strings are decoded once when the class loads; the rest of the
    	// class uses them by index.
    	label = decode("");
    	String[] strs = new String[9];
    	strs[0] = decode("");
    	strs[1] = decode("");
    	strs[2] = decode("");
    	strs[3] = decode("");
    	strs[4] = decode("");
    	strs[5] = decode("");
    	strs[6] = decode("");
    	strs[7] = decode("");
    	strs[8] = decode("");
    	strings = strs;
    }

    /**
     * Decodes a string stored in XOR-encoded form.
     */
    private static String decode(String str) {
        // Same five-key XOR by position as the other decoders, with its own keys: for example,
        // index 6 gives 6 % 5 = 1 and key 6. The result is interned.
        char[] buf = str.toCharArray();
        for (int i = 0; i < buf.length; ++i) {
            switch (i % 5) {
                case 0: buf[i] ^= 40; break;
                case 1: buf[i] ^= 6; break;
                case 2: buf[i] ^= 17; break;
                case 3: buf[i] ^= 92; break;
                default: buf[i] ^= 44; break;
            }
        }
        return new String(buf).intern();
    }

}

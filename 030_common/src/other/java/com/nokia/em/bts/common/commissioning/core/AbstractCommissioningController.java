/*
 * Base wizard controller for one commissioning session. It turns either an attached RAML document
 * or the bound commissioning model into a configuration, and can merge that with defaults and
 * prune it. It opens and validates commissioning files into results, derives a status code from
 * several runtime services, writes a report file on release, and passes connection interruptions
 * and resumptions to its sub-controllers' wizard controllers on the Swing event thread. initialize
 * must run first, because it sets the manager, the session, the sub-controller list and the model
 * that nearly every other method uses. start or load follows, and release comes last. The static
 * cancelled flag and the static report file are shared by all instances, and most loops here stop
 * early when cancelled is set.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.CommissioningWizardController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel2;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionable;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDefaults;
import com.nokia.em.bts.common.component.xml.XmlHelper;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.SaveStatusReporter;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlComment;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.wizard.AbstractWizardController;
import com.nokia.em.poseidon.frameworks.wizard.WizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeViewWriter;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigMerger;
import com.nokia.em.sitemgr.frameworks.raml.ConfigReader;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
import com.nokia.em.sitemgr.gui.GuiElementType;
import com.nokia.em.sitemgr.gui.GuiValidator;
import com.nokia.em.sitemgr.operations.close.CloseReport;
import com.nokia.em.sitemgr.operations.close.CloseReportMessage;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionRequest;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissioningException;
import com.nokia.em.sitemgr.services.commission.CommissioningOperations;
import com.nokia.em.sitemgr.services.commission.CommissioningResult;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;
import com.nokia.em.sitemgr.services.commission.CommissioningStep;
import com.nokia.em.sitemgr.services.commission.CommissioningView;
import com.nokia.em.sitemgr.services.commission.ReportGenerator;
import com.nokia.em.sitemgr.services.commission.ValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Besides driving wizard steps, the controller acts as the session's commissioning operations,
 * listens for connection events and reports whether unsaved changes should block closing.
 */
public abstract class AbstractCommissioningController extends AbstractWizardController implements
		CommissioningOperations, ConnectionListener, SaveStatusReporter {

    /**
     * Table of 87 constants filled once by the static initializer; each index is used as a log
     * message, node or parameter name, class name, attribute name or localizer key by the methods
     * below.
     */
    private static final String[] STRINGS = new String[87];

    /**
     * Directory for report files, taken from a system property when the class loads; if the
     * property is unset the report file name is resolved on its own.
     */
    private static final String REPORT;
    /**
     * Set only after the report stream has been written; copyReportTo copies nothing while it is
     * false.
     */
    private boolean reportWritten = false;
    /**
     * Static, so all controllers share one report file; writeReport deletes the previous file
     * before replacing it.
     */
    private static File reportFile;
    /**
     * Public static flag read by the loops of every instance; when set they break out after the
     * current element.
     */
    public static boolean cancelled;

    /**
     * Created anew in initialize, so it is null until then; addSubController, removeSubController
     * and release require initialize to have run.
     */
    protected List<CommissioningStep> subControllers;

    /**
     * Manager set in initialize; it supplies the RAML path and serves as this controller's view.
     */
    protected CommissioningManager model;
    /**
     * Built by the subclass in initialize and set to null by release, after which methods that
     * call getCommissioningModel fail until initialize runs again.
     */
    protected CommissioningModel2 commissioningModel;

    /**
     * Target element name checked against each file opened by openCommissioningFile.
     */
    private static final String BTS_TARGET_NAME;

    /**
     * {@value}
     */
    private static final double MIN_FORMAT_VERSION = 2.1d;

    /**
     * Looked up through getClass, so each concrete subclass reads its own message bundle.
     */
    protected final MessageBundle localizer = MessageBundleFactory.getInstance().getBundle(getClass());

    /**
     * Log4j logger
     */
    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * Saving suppressed
     */
    protected boolean saveStatusSuppressed;
    /**
     * Commissioning session
     */
    protected CommissioningSession session;

    /**
     * When not null, resolveConfig and buildConfig build from this document instead of the
     * commissioning model; initialize sets it when the session is a RamlCommissioningController,
     * and setScfModel can replace it.
     */
    protected RamlCommissionable scfModel;

    /**
     * Holds the last configuration produced by buildConfig until clearCurrentConfig resets it.
     */
    protected CommissioningConfig currentConfig;

    static {
        // Every slot is filled through decode before any instance can read the table.
        for (int index = 0; index < STRINGS.length; index++) {
            STRINGS[index] = decode("");
        }
        // Read once at class load, so later changes to the system property do not move reports.
        REPORT = System.getProperty(decode(""));
        BTS_TARGET_NAME = GuiElementType.BTS_TARGET.getElementName();
    }

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks picked by its index modulo 5, so index 7
        // uses the third mask; applying the same pass twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal constants share one String instance.
        return new String(chars).intern();
    }

	/**
	 * Order matters: the session learns about the controller, the list is created, and only then
	 * is the subclass asked for a model, so createModel can already read the manager and session
	 * through the getters.
	 */
	public void initialize(CommissioningManager model, CommissioningSession session) {
        this.model = model;
        this.session = session;
        session.addController(this);
        this.subControllers = new ArrayList<CommissioningStep>();
        this.commissioningModel = createModel(getModel(), getSession());

        // An SCF document is attached only for sessions of this type; for any other session,
        // configurations come from the commissioning model.
        if (session instanceof RamlCommissioningController) {
            scfModel = ((RamlCommissioningController) session).getRamlDocument();
        }
    }

    /**
     * Populates the controller.
     */
    public abstract void populate();

    /**
     * creates a new model instance
     * @param model
     * @param session
     * @return new model instance
     */
    public abstract CommissioningModel2 createModel(
            CommissioningManager model, CommissioningSession session);

    /**
     * Returns the commissioning model
     * @return commissioning model
     */
    public CommissioningModel2 getCommissioningModel() {
        return commissioningModel;
    }

    public void start() {
        // The listener is registered before populate, so save-status queries during population
        // already reach this controller.
        logger.debug(STRINGS[82]);
        FactoryMode.getInstance().addDataSaveStatusListener(this);
        populate();
        saveStatusSuppressed = false;
    }

    /**
     * Tears down in a fixed order: optional report, listener removal, panel validation, destroying
     * each sub-controller's controllers, then clearing the list, the session link and the model.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void release() {
        // No report is written for SCF creation sessions or when the session has no target.
        if (!CommissionType.SCF_CREATION.equals(session.getCommissionType()) &&
                session.getTarget() != null) {
            writeReport();
        }
        ConnectionListeners.removeTemporaryListener(this);
        PropertyPanel.validateAll();
        FactoryMode.getInstance().removeDataSaveStatusListener(this);
        for (CommissioningStep subController : getSubControllers()) {
            // The raw cast assumes every element returned by getControllers is a Controller; any
            // other element fails with ClassCastException while iterating.
            for (Controller c : (List<Controller>) (List) subController.getControllers()) {
                c.destroy();
                // When cancelled is set, only the first controller of the first sub-controller is
                // destroyed, although the list is still cleared below.
                if (cancelled) {
                    break;
                }
            }
            if (cancelled) {
                break;
            }
        }
        subControllers.clear();
        session.removeController(this);

        if (commissioningModel != null) {
            commissioningModel.clearModels();
            commissioningModel = null;
        }
        saveStatusSuppressed = false;
    }

	/**
	 * Unlike addSubController and removeSubController, this is safe to call before initialize has
	 * created the list.
	 */
	public void clearSubControllers()
	{
		if (subControllers != null) {
			subControllers.clear();
		}
	}

    public final List<CommissioningStep> getSubControllers() {
        return subControllers;
    }

	public final void addSubController(CommissioningStep controller)
	{
		subControllers.add(controller);
	}

	/**
	 * Removal goes by equals, so a step that is not in the list leaves it unchanged.
	 */
	public final void removeSubController(WizardStep controller)
	{
		subControllers.remove(controller);
	}

	public final boolean isSessionActive() {
		return session.isActive();
	}

    /**
     * Returns the mode of the commissioning step.
     *  @return commissioning step mode
     */
    public CommissioningStep.Mode getSessionMode() {
        return session.getStepMode();
    }

    /**
     * Returns commissioning configuration or null if the value cannot be used.
     * @return commissioning configuration or null
     */
    public CommissioningConfig getConfigOrNull() {
        // All property panels are validated first so pending input reaches the model; any
        // CommissioningException is then turned into a null return.
        PropertyPanel.validateAll();
        try {
            return resolveConfig();
        }
        catch (CommissioningException e) {
            // can be ignored
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommissioningConfig resolveConfig() throws CommissioningException {
        // Uses scfModel when it is attached, and the bound model otherwise; any Exception is
        // logged with its cause and rethrown as a CommissioningException that carries only a
        // message from the table.
        CommissioningConfig config = null;
        try {
        	if (scfModel != null) {
                config = scfModel.buildDocument();
        	} else {
            	config = getConfigFromModel();
        	}
        }
        catch (Exception e) {
            logger.error(STRINGS[36], e);
            throw new CommissioningException(STRINGS[35]);
        }
        return config;
    }

    /**
     * Returns the Raml document containing the tree structure of the SCF file.
     * @return
     */
    public RamlCommissionable getScfModel() {
		return scfModel;
	}

    /**
     * Sets the Raml document containing the tree structure of the SCF file.
     * @param scfModel
     */
	public void setScfModel(RamlCommissionable scfModel) {
		this.scfModel = scfModel;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public CommissioningConfig buildConfig() throws CommissioningException {
		// Builds the full configuration: the user's configuration, merged onto the default SCF
		// when defaults carry fragments, then pruned by the steps below.
		CommissioningConfig cc = null;
		CommissioningConfig config = null;

    	try {
            // When an SCF document is attached it is built directly, so unchecked exceptions from
            // it escape without the wrapping resolveConfig applies.
            if (scfModel != null) {
        	    config = scfModel.buildDocument();
            } else {
        	    config = resolveConfig();
            }
    	} catch (CommissioningException ce) {
    		throw ce;
    	}

    	// get the default SCF
    	RamlCommissionable defScf = (RamlCommissionable) getCommissioningModel().getDefaultScf();
    	// build full configuration.
    	cc = defScf.buildDocument();

    	// Default children whose names match are pruned before merging, so they cannot reach the
    	// merged result.
    	removeMatchingChildren(defScf.getDefaults().getRootNode());

        // base fragment
        if (defScf.getDefaults().getFragments().size() > 0) {
        	RamlNode frag = defScf.self().getRootNode();
        	RamlNode base = config.getRoot();

            // merge the default fragment with the base configuration
            cc.setRoot(ConfigMerger.getInstance().merge(frag, base));
        }

        // Pruning runs in this order: disabled entries first, then entries referenced by config,
        // then the merger's general cleanup of the whole root.
        removeDisabledEntries(cc);
        cleanupEntries(cc, config);

        // cleanup SCF
        ConfigMerger.cleanup(cc.getRoot());

        // Kept so clearCurrentConfig can drop it later.
        currentConfig = cc;

    	return cc;
	}


	/**
	 * Removes two parameters from the matching nodes of the given configuration
	 * and drops the nodes that are left empty.
	 */
	protected void removeDisabledEntries(CommissioningConfig cc) {
		// Nodes are found by one table name and filtered by another class name; matching nodes
		// lose two parameters.
		List<RamlNode> nodes = cc.getRoot().findAll(STRINGS[52]);

		for (RamlNode node : nodes) {

			if (STRINGS[51].equals(node.getClassName())) {

				node.removeParameter(STRINGS[55]);
				node.removeParameter(STRINGS[54]);

				// A node left with no parameters and no lists is removed from the root's children
				// list.
				if (node.getParameters().size() == 0 &&
						node.getLists().size() == 0) {
					cc.getRoot().getChildren().remove(node);
				}
			}
			if (cancelled) {
				break;
			}
		}

		// The concurrent mode model may be missing; a null model is handled below by stripping
		// every matching entry.
		removeDisabledConcurrentEntries(cc, (ConcurrentModeSettingsModel)
				getCommissioningModel().getModel(STRINGS[53]));
    }

	/**
	 * Removes two parameters from the matching nodes with a numeric id, unless
	 * the id is one of the concurrent ids of an enabled concurrent mode model.
	 */
	private void removeDisabledConcurrentEntries(CommissioningConfig cc,
			ConcurrentModeSettingsModel model) {

		// Strips two parameters from numeric-id entries of one class unless concurrent mode is
		// enabled and lists that id.
		List<RamlNode> nodes = cc.getRoot().findAll(STRINGS[75]);

		for (RamlNode current : nodes) {
			String id = current.getId();

			// While not cancelled, entries with non-numeric ids are skipped, because the id is
			// parsed as an integer below.
			if (!WindowPositioner.isNumeric(id) && !cancelled) {
				continue;
			}

			if (STRINGS[77].equals(current.getClassName())) {

				// Parameters are kept only when the model exists, concurrent mode is on and the id
				// is listed; with listed ids {1, 2}, an entry with id "3" is stripped and one with
				// id "2" is kept.
				if (model == null || !model.isConcurrentModeEnabled() ||
						!model.getConcurrentIds().contains(Integer.parseInt(id)) ||
						cancelled) {
				    current.removeParameter(STRINGS[74]);
					current.removeParameter(STRINGS[76]);

					if (current.getParameters().size() == 0 &&
							current.getLists().size() == 0) {
						cc.getRoot().getChildren().remove(current);
					}
				}
			}
			if (cancelled) {
				break;
			}
		}
	}

	/**
	 * Removes entries of the current configuration that are referenced
	 * by the given configuration.
	 * @param current - configuration to be cleaned up.
	 */
	protected void cleanupEntries(final CommissioningConfig current,
			CommissioningConfig config) {
		// Orphaned entries are removed before stale relations; both compare current against the
		// same source configuration.
		removeOrphanedEntries(current, config);
        removeStaleRelations(current, config);
    }

    /**
     * First collects reference attributes from source nodes that meet four parameter conditions,
     * then strips one parameter from current nodes of one class whose attribute appears in that
     * list.
     */
    protected void removeOrphanedEntries(final CommissioningConfig current,
            CommissioningConfig config) {
        List<RamlNode> sourceNodes = config.getRoot().findAll(STRINGS[10]);

        List<String> references = new ArrayList<String>();
        for (RamlNode source : sourceNodes) {
            // Boolean.parseBoolean is false for null or any text other than a case-insensitive
            // "true", so only that text excludes a source node.
            if (source.getParameter(STRINGS[15]) != null &&
                    !Boolean.parseBoolean(
                            source.getParameter(STRINGS[12]).getValue()) &&
                        source.getParameter(STRINGS[19]) != null &&
                        source.getParameter(STRINGS[11]).getValue().indexOf(
                                    STRINGS[18]) > -1) {
                // The list may hold duplicates or nulls; only contains is used on it below.
                references.add(source.getAttribute(STRINGS[16]));
            }
            if (cancelled) {
                break;
            }
        }

        List<RamlNode> nodes = current.getRoot().findAll(STRINGS[14]);

        for (RamlNode node : nodes) {
            if (STRINGS[17].equals(node.getClassName()) &&
                        references.contains(node.getAttribute(STRINGS[13]))) {

                node.removeParameter(STRINGS[20]);

                // Nodes with nothing left are dropped from the root's children.
                if (node.getParameters().size() == 0 &&
                        node.getLists().size() == 0) {
                        current.getRoot().getChildren().remove(node);
                }
            }
            if (cancelled) {
                break;
            }
        }
    }

	/**
	 * Same two-pass scheme as removeOrphanedEntries: source nodes with one parameter present and a
	 * flag that is not "true" supply reference attributes, and current nodes of one class that
	 * carry such an attribute lose two parameters.
	 */
	protected void removeStaleRelations(final CommissioningConfig current,
			CommissioningConfig config) {

		List<RamlNode> sourceNodes = config.getRoot().findAll(STRINGS[5]);

		List<String> references = new ArrayList<String>();
		for (RamlNode source : sourceNodes) {
			if (source.getParameter(STRINGS[1]) != null &&
			            !Boolean.parseBoolean(
			                    source.getParameter(STRINGS[7]).getValue())) {

				references.add(source.getAttribute(STRINGS[6]));
			}
			if (cancelled) {
			    break;
			}
		}

		// Matching is done against current, the tree being cleaned, not against the source
		// configuration.
		List<RamlNode> nodes = current.getRoot().findAll(STRINGS[4]);

		for (RamlNode node : nodes) {

			if (STRINGS[3].equals(node.getClassName()) &&
			            references.contains(node.getAttribute(STRINGS[2]))) {

			    node.removeParameter(STRINGS[0]);
			    node.removeParameter(STRINGS[8]);

			    if (node.getParameters().size() == 0 &&
			            node.getLists().size() == 0) {
			        current.getRoot().getChildren().remove(node);
			    }
			}
			if (cancelled) {
                break;
            }
		}
	}


	/**
	 * Returns the resolved configuration with a generated comment added.
	 * @return resolved configuration with a generated comment
	 */
	public CommissioningConfig getDecoratedConfig() throws CommissioningException {
		// Decorates the configuration from resolveConfig, without the default merging that
		// buildConfig adds.
		CommissioningConfig config = resolveConfig();
		return addMetadataTag(config);
	}

	/**
	 * Adds a generated comment to the root of the given configuration.
	 * @param cc configuration to be modified
	 * @return the modified configuration
	 */
	private CommissioningConfig addMetadataTag(CommissioningConfig cc) {

		// Each call adds one more comment, so decorating the same configuration twice leaves two
		// comments on its root.
		RamlComment note = new RamlComment();

		note.setText(STRINGS[83]);
		note.addAttribute(new RamlAttribute(STRINGS[86], STRINGS[85]));
		cc.getRoot().addComment(note);

		logger.debug(STRINGS[84] + note);

		return cc;
	}

    private CommissioningConfig getConfigFromModel() throws Exception {
        // The result of bindAll is cast to RamlCommissionable before its document is built;
        // resolveConfig wraps any failure.
        return ((RamlCommissionable) getCommissioningModel().bindAll()).buildDocument();
    }

    /**
     * @see ConnectionListener
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) {

        // Returns true at once; the wizard controllers are told later on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run() {

                // The flag is read once when the task runs; if it is set then, only the first
                // wizard controller of the first sub-controller is notified.
                boolean cancel = cancelled;

                for (CommissioningStep subController : subControllers) {

                	for (CommissioningWizardController wizardController :
                			(List<CommissioningWizardController>) (List) subController.getControllers()) {

                        wizardController.onConnectionInterrupted();

                        if (cancel) {
                        	break;
                        }
                    }
                	if (cancel) {
                		break;
                	}
                }
            }
        });
        return true;
    }

    /**
     * @see ConnectionListener
     */
    @Override
    public void connectionResumed() {
        // Mirrors connectionInterrupted, calling onConnectionResumed on the event thread with the
        // same single-read cancel rule.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run() {

                boolean cancel = cancelled;

                for (CommissioningStep subController : subControllers) {

                	for (CommissioningWizardController wizardController :
                			(List<CommissioningWizardController>) (List) subController.getControllers()) {

                        wizardController.onConnectionResumed();

                        if (cancel) {
                        	break;
                        }
                    }
                	if (cancel) {
                		break;
                	}
                }
            }
        });
    }

    /**
     * not in use
     */
    @Override
    public void connectionAborted() { }

    /**
     * Returns commissioning session
     * @return commissioning session
     */
    public CommissioningSession getSession() {
        return session;
    }

    /**
     * Returns commissioning model
     * @return commissioning model
     */
    public CommissioningManager getModel() {
        return model;
    }

    /**
     * The views argument is ignored; the full sub-controller list is returned.
     */
    public List<CommissioningStep> listSubControllers(List<CommissioningView> views) {
        return getSubControllers();
    }

    public void load(File file) {
        // Panels are refreshed before the model reloads, and the model reloads only if it has no
        // sub-models yet.
        PropertyPanel.refreshAll();

        logger.debug(STRINGS[66] + file);
        if (!getCommissioningModel().hasModels()) {
            getCommissioningModel().reload();
        }
        saveStatusSuppressed = false;
        // Registers for save-status queries again, as start does, before the document is read and
        // the panels are populated.
        FactoryMode.getInstance().addDataSaveStatusListener(this);
        loadDocument(file);
        populate();
        // After loading, a commissionable model drops its SCF state.
        if (getCommissioningModel().isCommissionable()) {
            getCommissioningModel().clearScf();
        }
    }

    /**
     * Loads document and sets P&C values. This method does not populate the subcontroller panels,
     * so they must be populated separately.
     * @param file commissioning file to be opened
     */
    protected void loadDocument(File file) {
        // Has three outcomes. A partial SCF is read into a configuration and applied. A full
        // document is loaded into the model. With no file, the model's configuration is cleared.
        // The stream is closed on every path.
        InputStream is = null;

        try {
            CommissioningModel2 commModel = getCommissioningModel();

            if (commModel != null) {

                Document doc = null;
                if (file != null) {   // opening existing commissioning file
                    is = new FileInputStream(file);
                    doc = XmlHelper.parseDocument(is, true);
                }

                // The parsed document only decides between the branches; readConfig reads the file
                // again by path.
                if (doc != null && ConfigUtils.isPartialScf(doc)) {

                    CommissioningConfig cc = ConfigUtils
                            .readConfig(file,
                                    getModelPath());
                    // If nothing is found under the model's RAML path, the default path is tried;
                    // applyConfig may receive null when both fail.
                    if (cc == null) {
                        cc = ConfigUtils
                                .readConfig(file,
                                        RamlDefaults
                                                .DEFAULT_PATH);
                    }
                    applyConfig(cc);
                }
                else {
                    if (doc != null) {

                        logger.debug(STRINGS[46]);

                        // loads the document and sets the P&C values
                        commModel.load(doc);
                    }
                    else {
                        logger.debug(STRINGS[48]);

                        commModel.setConfig(null);
                    }
                }
            }
        }
        catch (IOException e) {
            // IOException is logged and swallowed after closing the stream, so callers never learn
            // that loading failed.
            logger.error(STRINGS[49], e);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeError) {
                    logger.error(STRINGS[47], closeError);
                }
            }
            logger.debug(STRINGS[44]);
            return;
        }
        catch (Throwable e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeError) {
                    logger.error(STRINGS[45], closeError);
                }
            }
            // Rethrowing the caught Throwable needs no throws clause because IOException was
            // handled above, so only unchecked exceptions and errors can reach here.
            throw e;
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException closeError) {
                logger.error(STRINGS[50], closeError);
            }
        }
        logger.debug(STRINGS[44]);
    }

    /**
     * Applies commissioning configuration to the model
     * @param cc commissioning configuration
     */
    public void applyConfig(CommissioningConfig cc) {
    	// Failures from setConfig are logged and swallowed, and a missing model is ignored.
    	try {
            logger.debug(STRINGS[42] + cc);

            CommissioningModel2 commModel = getCommissioningModel();
            if (commModel != null) {
                commModel.setConfig(cc);
            }
        } catch (Exception e) {
            logger.error(STRINGS[43], e);
        }
    }

    /**
     * Returns the commissioning result containing configuration based on the
     * given file.
     *
     * @param sourceFile
     *            which should be SCF
     * @return commissioning result
     */
    public CommissioningResult openCommissioningFile(File sourceFile) {
        // Returns a result whose status tells why a file was rejected (bad format, invalid target,
        // missing file or unreadable content), or one produced by commissioning.
        logger.debug(STRINGS[27]);
        // The status and file info start as null, and the branches below fill them.
        CommissioningResult result = new CommissioningResult(this, null, null);
        try {
            // check if commissioning file exists and has been selected
            Document doc = null;
            if (sourceFile != null) {
            	// opening commissioning file
                result.setFileInfo(createFileInfo(sourceFile.getName()));

                // try to parse the document
                try {
                	ConfigReader reader = ConfigReader.getInstance();
                    doc = reader.readDocument(sourceFile);

                    // Check the format version of the file
                	if (reader.readRamlFile(sourceFile).getFormatVersion() < MIN_FORMAT_VERSION) {
                		result.setStatus(ValidationResult.INCORRECT_FORMAT);
        	 			logger.error(STRINGS[24] + sourceFile);
        		   		return result;
        	 		}

                    if (!GuiValidator.isValidTarget(BTS_TARGET_NAME, sourceFile)) {
                        result.setStatus(ValidationResult.INVALID);
                        return result;
                    }
                } catch (Exception e) {
                    result.setStatus(ValidationResult.INCORRECT_FORMAT);
                    logger.error(STRINGS[28] + sourceFile, e);
                    return result;
                }
            } else {
                // without a source file only reconfiguration can continue
                if (!CommissionMode.RECONFIGURATION.equals(getSession().getCommissionMode())) {
                    result.setStatus(ValidationResult.FILE_OPENING_FAILED);
                    logger.error(STRINGS[23] + sourceFile);
                    return result;
                }
            }
            // A partial SCF is commissioned with the configuration read from the file. A full
            // file, or no file in reconfiguration mode, goes to buildResult instead, which creates
            // a new result and so drops the file info set above.
            if (doc != null && ConfigUtils.isPartialScf(doc)) {
                CommissioningConfig cc = ConfigUtils.readConfig(sourceFile,
                        getModelPath());
                if (cc == null) {
                    // Falls back to the subclass's alternative path when the model's RAML path
                    // yields nothing.
                    cc = ConfigUtils.readConfig(sourceFile, getFileFormat());
                }
                if (cc == null) {
                    result.setStatus(ValidationResult.INVALID);
                    result.setFileInfo((Map<String, String>) null);
                    logger.error(STRINGS[26] + sourceFile + STRINGS[29]);
                    return result;
                }
                result.setStatus(ValidationResult.VALID);
                getCommissioningModel().commission(getSession().getCommissionMode(), cc, result);
                // If cancelled after commissioning, the result is replaced by a fresh one from
                // buildResult, which commissions again with a null configuration.
                if (cancelled) {
                    result = buildResult(null);
                }
            } else {
                result = buildResult(null);
            }
        } catch (Exception e) {
            // Any other failure marks the result INVALID and clears its file info.
            result.setStatus(ValidationResult.INVALID);
            result.setFileInfo((Map<String, String>) null);
            logger.error(STRINGS[25] + sourceFile + STRINGS[30], e);
        }
        return result;
    }

    /**
     * Constructs fileinfo data
     * @param fileName
     * @return map containing file info data
     */
    private Map<String, String> createFileInfo(String fileName) {
    	// A LinkedHashMap keeps entries in insertion order; here it holds only the file name under
    	// a localized label.
    	Map<String, String> fileInfo = new LinkedHashMap<String, String>();
    	fileInfo.put(localizer.getString(STRINGS[81]),
    			fileName);
    	return fileInfo;
    }

    /**
     * Returns the alternative path used when reading a configuration file.
     * @return alternative path
     */
    public abstract String getFileFormat();

    /**
     * Returns the commissioning result containing current configuration.
     *
     * @param cc CommissioningConfig
     * @return commissioning result
     */
    public CommissioningResult buildResult(CommissioningConfig cc) {
        // The result is marked VALID before commissioning, and commission fills in the rest.
        CommissioningResult result = new CommissioningResult(this,
                ValidationResult.VALID,null);

        // With an SCF document attached, the result is also given a source file.
        if (scfModel != null) {
            result.setSourceFile(new File(""));
        }
        getCommissioningModel().commission(getSession().getCommissionMode(), cc, result);
        return result;
    }

    @Override
    public CloseReport reportSaveStatus()
    {
        CloseReport status = new CloseReport();
        // Closing is blocked only when the session is active, saving is not suppressed and the
        // session has pending changes; otherwise the report allows closing.
        if (session.isActive() && !saveStatusSuppressed && session.hasPendingChanges()) {
            status.setCloseAllowed(false);
            status.addMessage(new CloseReportMessage(
                    localizer.getString(STRINGS[80])));
        }
        return status;
    }

    /**
     * Returns trees of nodes to be included in commissioning report
     * based on provided information
     * @param context context to be used
     * @return trees of nodes to be included in commissioning report
     */
    public List<TreeNode2> getTreeNodes(CommissionContext context)
    {
        logger.debug(STRINGS[9]);
        List<TreeNode2> reportTrees = new ArrayList<TreeNode2>();
        // Without a model the list is empty instead of failing.
        if (getCommissioningModel() != null)
        {
            reportTrees.add(getCommissioningModel().applyConfig(context));
        }
        return reportTrees;
    }

    /**
     * Return the status of the writing the commissioning report.
     *
     * @return true if successfully written.
     */
    public boolean isReportWritten() {
        return reportWritten;
    }

    /**
     * Returns the path for the object in the data model that this controller
     * (or its sub controller) models.
     *
     * @return the parent address object
     */
    public String getModelPath() {
        // Delegates to the manager; it fails before initialize.
        return model.getRamlPath();
    }

    /**
     * Copies report to user directory.
     *
     * @param directory
     * @throws IOException
     *             in case the copying fails.
     */
    public void copyReportTo(String directory) throws IOException {
        // write report if enabled
        if (isReportWritten()) {
            // Copies nothing unless writeReport succeeded; an IOException is logged with both
            // paths and rethrown.
            try {
                FileUtils.copy(new File(directory + File.separator
                        + buildReportName(reportFile.getName())), reportFile);
            } catch (IOException err) {
                logger.error(
                        STRINGS[79]
                                + directory + File.separator
                                + buildReportName(reportFile.getName())
                                + STRINGS[78]
                                + reportFile.getAbsolutePath(), err);
                throw err;
            }
        }
    }

    private String buildReportName(String reportName) {
        // Keeps the part of the name before the last occurrence of the literal and appends a
        // suffix from the table.
        return reportName.substring(0, reportName.lastIndexOf(""))
                + STRINGS[39];
    }

    @Override
    public void onWizardStateChanged(WizardEvent event) {
        // Save-status suppression is lifted for wizard states 2 and 3 before the base class
        // handles the event.
        if (event.getWizard().getState() == 2 || event.getWizard().getState() == 3) {
            saveStatusSuppressed = false;
        }
        super.onWizardStateChanged(event);
    }

    /**
     * Removes the children whose name contains a given text.
     */
    protected void removeMatchingChildren(RamlNode defNode) {
        // Matches are collected first and removed with one removeAll after the scan, so the
        // children list is not changed during the loop.
        List<RamlNode> nodes = defNode.getChildren().getAll();

        List<RamlNode> matches = new Vector<RamlNode>();
        for (RamlNode node : nodes) {
            if (node.getDistName().indexOf(STRINGS[67]) >= 0) {
                matches.add(node);
            }
            if (cancelled) {
                break;
            }
        }
        if (matches.size() > 0) {
            defNode.getChildren().removeAll(matches);
        }
    }

    protected boolean isSiteTypeValid() {
        // True only when the site model reports site type 37.
        boolean siteOk =
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                         .getSiteModel(SiteModel.class).getSiteType() == 37;
        return siteOk;
    }

    public void clearCurrentConfig() {
        currentConfig = null;
    }

    /**
     * Checks if commissioning is needed
     * @return status of the commissioning
     */
    public int getCommissioningStatus() {

        // The session must be a CommissionRequest. A positive stored status is returned as is.
        // Otherwise the checks run in order, and the first that fails stores its code and returns
        // it. If none fails, the original non-positive value comes back unchanged and is not
        // stored.
        CommissionRequest commissionRequest = (CommissionRequest) session;

        int defaultStatus = commissionRequest.getStatus();

		if (defaultStatus > 0) {
			return defaultStatus;
		}

		// Code 2 is stored when the site type matches or the model has no SCF entry, so the later
		// checks are skipped.
		if (isSiteTypeValid() || !getCommissioningModel().hasScfEntry()) {
			defaultStatus = 2;
			commissionRequest.setStatus(defaultStatus);
			logger.debug(STRINGS[57]);
			return defaultStatus;
		}

		String scfBtsId = ((SCFReceiver) PoseidonRuntime.getInstance().getService(
				SCFReceiver.class)).getBTSIDFromSCF();

		// A missing BTS id in the SCF is replaced by a table constant before comparison.
		if (scfBtsId == null) {
			scfBtsId = STRINGS[56];
		}

		boolean btsIdOk = getBtsId().equals(scfBtsId);

		if (!btsIdOk) {

			// A BTS id mismatch sets the mismatch flag on the request as well as storing code 3.
			commissionRequest.setBtsIdMismatch(true);
			defaultStatus = 3;
			commissionRequest.setStatus(defaultStatus);
			logger.debug(STRINGS[60]);
			return defaultStatus;
		}

		String scfMac = FactoryMode.getMacAddress();

		CommissioningConfig cfg = ((SCFReceiver) PoseidonRuntime.getInstance().getService(
				SCFReceiver.class)).getSCFEntry();

		// The MAC check runs only when an SCF entry exists; a differing MAC address stores code 7.
		if (cfg != null && !cfg.getMacAddress().equals(scfMac)) {

			defaultStatus = 7;
			commissionRequest.setStatus(defaultStatus);
			logger.debug(STRINGS[59]);
			return defaultStatus;
		}

        // A pending CCN buffer stores code 13; reaching past this means every check passed.
        if (isCcnBufferPending()) {
            defaultStatus = 13;
            commissionRequest.setStatus(defaultStatus);
            logger.debug(STRINGS[58]);
            return defaultStatus;
        }

        return defaultStatus;
    }

    /**
     * Check if the CCN buffer processing is still pending.
     * @return true if the buffer processing has not completed
     */
    private boolean isCcnBufferPending() {
        // A missing receiver service counts as pending, so status 13 is stored in that case.
        ConfigurationChangeReceiver receiver =
            (ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                .getService(ConfigurationChangeReceiver.class);

        if (receiver != null) {
            return !receiver.isCCNBufferProcessingComplete();
        }
        // In case the receiver does not run, CCN buffer is not ready.
        return true;
    }

    public boolean hasCommissioningProblem() {
		// Any positive code counts as a problem; this may also store that code on the session.
		return (getCommissioningStatus() > 0);
	}

	/**
	 * Stays in effect until start, load, release or a wizard state change clears it.
	 */
	public void disableSaveStatus() {

		FactoryMode.getInstance().removeDataSaveStatusListener(this);
		this.saveStatusSuppressed = true;
	}

	/**
	 * Writes the commissioning report to a temporary file.
	 */
	private void writeReport() {
		// The report is written only when the generated tree has children. Stream failures are
		// logged and leave reportWritten false. Other throwables from report generation are
		// rethrown unchecked.
		try {
			TreeNode2 reportTree = ReportGenerator.create(CommissionContext.COMMISSIONING_REPORT_DATA,
					session, ((CommissionRequest) session).getReportParameters()).getReportTree();
			if (reportTree.getChildren().length != 0) {
				deleteReportFile();
				// The previous file is deleted first, so only the latest report file remains.
				reportFile = new File(REPORT, buildReportFileName());
				try (FileOutputStream stream = new FileOutputStream(reportFile)) {
					TreeViewWriter.getWriter(0).write(stream, reportTree, localizer.getString(STRINGS[64]));
					reportWritten = true;
					logger.debug(STRINGS[63] + reportFile.getAbsolutePath());
					// Marked for deletion at JVM exit; copyReportTo keeps a lasting copy.
					reportFile.deleteOnExit();
				} catch (Exception e) {
					logger.error(STRINGS[65], e);
					reportWritten = false;
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private void deleteReportFile() {
		// A failed delete is logged but does not stop the new report from being written.
		if (reportFile != null && !reportFile.delete()) {
			logger.error(STRINGS[37]);
		}
	}

	private String buildReportFileName() {
		// Name parts: a localized prefix, the site name made file-safe (or a localized fallback
		// when it is empty), a formatted date, the current time in milliseconds and a table
		// suffix, with literals between them.
		StringBuilder builder = new StringBuilder();
		builder.append(localizer.getString(STRINGS[32]));
		builder.append("");
		String siteName = FactoryMode.getSiteName();
		builder.append(siteName.isEmpty() ? localizer.getString(STRINGS[34]) : FileUtils.toFileName(siteName));
		builder.append("");
		builder.append(new SimpleDateFormat(STRINGS[31]).format(new Date()));
		builder.append("");
		// The millisecond timestamp keeps names distinct between calls made in different
		// milliseconds.
		builder.append(new Date().getTime());
		builder.append(STRINGS[33]);
		return builder.toString();
	}

	/**
	 * Extracts the BTS ID from the BTS settings model
	 * @return
	 */
	protected String getBtsId() {
		// Falls back to a table constant when the model or its BTS settings model is missing.
		CommissioningModel2 comModel = getCommissioningModel();
		if (comModel != null) {
			BTSSettingsModel model = (BTSSettingsModel) comModel
					.getModel(STRINGS[61]);
			if (model != null) {
				return model.getBtsId();
			}
		}
		return STRINGS[62];
	}

	/**
	 * Extracts the value of interest from the message.
     *
     * @param message
     *            with the value to check
     * @return value from the message
	 */
	public String extractValue(CommissioningConfig message) {

		// The value starts one character past the marker's position plus the length of the skipped
		// text; a marker at index 10 with a skipped text of length 4 starts the value at 15.
		final String marker = localizer
				.getString(STRINGS[22]);
		final String skipped = localizer
				.getString(STRINGS[21]);

		String text = message.getRoot().getDistName();

		// If the marker is absent, indexOf returns -1, so the start becomes the skipped length
		// alone.
		int pos1 = text.indexOf(marker) + skipped.length() + 1;

		int pos2 = text.indexOf("", pos1);
		// If the end literal is not found, the value runs to the end of the text.
		if (pos2 < 0) {
			pos2 = text.length();
		}

		return text.substring(pos1, pos2);
	}

	public CommissioningResult openFileAndApply(File file, boolean autocommission)
	throws CommissioningException {

	    // Exceptions from reading and validation propagate; when autocommission is set, commission
	    // runs whatever status the validation left.
	    CommissioningResult result = readCommissioningFile(file);

		try {

			/*
			 * Apply the model if autocommission enabled
			 */
			if (autocommission) {

				getCommissioningModel().commission(
						getSession().getCommissionMode(), null, result);
			}
		} catch (CommissioningException se) {

			throw se;
		}
		return result;
	}

	/**
	 * Read the commissioning file to the commissioning result by validating it first.
     *
     * @param sourceFile
     *            -- commissioning file to be read
     * @return Commission result.
	 */
	private CommissioningResult readCommissioningFile(File sourceFile)
	throws CommissioningException {

        // Source and target both point at the file being read, and the result is marked
        // file-based.
        CommissioningResult result = new CommissioningResult(
                GuiElementType.BTS_TARGET.getElementName());
        result.setSourceFile(sourceFile);
        result.setTargetFile(sourceFile);
		result.setFileBased(true);

		RamlFile ramlFile = null;
		try {
			// Parse failures are logged with the file and cause and rethrown as a
			// CommissioningException with only a message.
			ramlFile = new RamlFile(sourceFile);

		}
		catch (Exception e) {
			logger.error(STRINGS[41] + sourceFile, e);
			throw new CommissioningException(STRINGS[40]);
		}

		// Check the format version of the file
		if (ramlFile.getFormatVersion() < MIN_FORMAT_VERSION) {
			result.setStatus(ValidationResult.INCORRECT_FORMAT);
			return result;
		}

		// Single RamlElement
		List<RamlElement2> elements = ramlFile.getElements();
		// Exactly one element is required; zero or several make the file INVALID.
		if (elements.size() != 1) {
			result.setStatus(ValidationResult.INVALID);
			return result;
		}

		RamlElement2 ap = elements.get(0);
		List<RamlNode> props = ap.getNodes();

		List<RamlNode> propProps = new ArrayList<RamlNode>();
		for (RamlNode prop : props) {
			// Type entries are left out; if no other entries remain, the file is INVALID.
			if (!ConfigUtils.isTypeEntry(prop)) {
				propProps.add(prop);
			}
			if (cancelled) {
				break;
			}
		}
		if (propProps.isEmpty()) {
			result.setStatus(ValidationResult.INVALID);
			return result;
		}

		// CsRelease
		String csrelease = ConnInfoChecker.getCsRelease();

		// The first non-type entry's version must equal the CS release; on mismatch both versions
		// are recorded for display.
		if (!csrelease.equals(propProps.get(0).getVersion())) {
			result.setStatus(ValidationResult.VERSION_UNSUPPORTED);
			result.setFileVersion(propProps.get(0).getVersion());
            result.setSupportedVersion(csrelease);
			return result;
		}

		// The RAML file is attached before validateEntries runs, so it stays on the result even
		// when validation marks it INVALID.
		result.setRamlFile(ramlFile);

		validateEntries(result, ap, propProps);

		return result;
	}

	private void validateEntries(CommissioningResult result, RamlElement2 ap,
            List<RamlNode> propProps) {

	    // Each later entry is compared with the first: a repeated name, a differing key or a
	    // differing version marks the file INVALID. Each flag trips at most once, and while not
	    // cancelled, the first check to trip skips the remaining checks for that entry.
	    final String csrelease = ConnInfoChecker
                .getCsRelease();
	    final String firstNAPId = propProps.get(0).getDistName();
	    final String firstAPKey = ConfigUtils.getKey(propProps.get(0));
	    boolean napDiffs = false;
	    boolean keyDiffs = false;
	    boolean csrelDiffs = false;
	    List<String> vendorNAPIds = new ArrayList<String>();
	    vendorNAPIds.add(firstNAPId);

	    if (propProps.size() > 1) {
            for (int i = 1; i < propProps.size(); i++) {

                checks: {
                    // A name already collected trips the duplicate flag; with entries A, B, A, the
                    // third one trips it.
                    if (!napDiffs && vendorNAPIds.contains(
                            propProps.get(i)
                            	.getDistName())) {
                        napDiffs = true;
                        if (!cancelled) {
                            break checks;
                        }
                    }

                    if (!keyDiffs && !firstAPKey.equals(ConfigUtils.getKey(propProps.get(i)))) {
                        keyDiffs = true;
                        if (!cancelled) {
                            break checks;
                        }
                    }

                    if (!csrelDiffs && !csrelease.equals(propProps.get(i).getVersion())) {
                        csrelDiffs = true;
                    }
                }

                /**
                 * Collects the names of the entries that are not type entries.
                 */
                if (!napDiffs && !ConfigUtils.isTypeEntry(propProps.get(i))) {
                    // Once a duplicate name has been seen, no further names are added.
                    vendorNAPIds.add(propProps.get(i).getDistName());
                }
                if (cancelled) {
                    break;
                }
            }
	    }

		// Any tripped flag makes the result INVALID, and no file info is filled in.
		if (napDiffs || keyDiffs) {
			result.setStatus(ValidationResult.INVALID);
			return;
		}
		if (csrelDiffs) {
			result.setStatus(ValidationResult.INVALID);
			return;
		}

		// The element attribute is read here only for display in the file info.
		final String elementAttribute = ap.getAttribute(STRINGS[38]);

		populateFileInfo(result, elementAttribute, propProps, firstNAPId,
				firstAPKey, vendorNAPIds);

		result.setStatus(ValidationResult.VALID);
	}

	private void populateFileInfo(
		CommissioningResult result,
		String elementAttribute,
		List<RamlNode> propProps,
		String napId,
		String apKey,
		List<String> vendorNAPIds) {

	    // The map is attached to the result before it is filled; insertion order keeps the display
	    // order of file name, version, element attribute, key and names.
	    final Map<String, String> fileInfo = new LinkedHashMap<String, String>();
		result.setFileInfo(fileInfo);

		fileInfo.put(localizer.getString(STRINGS[73]),
				result.getSourceFile().getName());

		fileInfo.put(localizer.getString(STRINGS[69]),
                propProps.get(0).getVersion());

		fileInfo.put(localizer.getString(STRINGS[68]),
				elementAttribute);

		fileInfo.put(localizer.getString(STRINGS[71]),
				apKey);

		StringBuffer napList = new StringBuffer();
		napList.append(napId);

		// in case only one name is detected.
		// the napList displays only one name.
		if (vendorNAPIds.size() == 1) {

			// With a single name, the map gets that name and the name list holding only it, then
			// returns.
			fileInfo.put(localizer.getString(STRINGS[72]),
					napId);

			if (!cancelled) {
				fileInfo.put(localizer.getString(STRINGS[70]),
					napList.toString());
				return;
			}
		}

		if (vendorNAPIds.size() > 1) {

			// Several names are joined by newlines with none at the end, so [A, B, C] gives
			// "A\nB\nC" and [A, B] gives "A\nB".
			napList.append("\n");

			for (int i = 1; i < vendorNAPIds.size() - 1; i++) {
				napList.append(vendorNAPIds.get(i));
				napList.append("\n");

				if (cancelled) {
					break;
				}
			}

			napList.append(vendorNAPIds.get(vendorNAPIds.size() - 1));
		}
		fileInfo.put(localizer.getString(STRINGS[70]),
				napList.toString());
	}

	@Override
	public CommissioningView getView() {
		// The manager serves as this controller's view.
		return getModel();
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, so a checked throwable leaves
		// without a throws clause; the cast is erased and the method never returns normally, while
		// the return type lets callers write throw.
		throw (T) thrown;
	}

}

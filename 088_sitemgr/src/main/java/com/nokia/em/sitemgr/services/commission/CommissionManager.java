package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.frameworks.raml.FieldFilter;
import com.nokia.em.sitemgr.gui.SaveChooserFactory;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionNavigator;
import com.nokia.em.sitemgr.gui.commission.pages.ElementPage;
import com.nokia.em.sitemgr.gui.commission.pages.FileValidator;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionPage;
import com.nokia.em.sitemgr.gui.commission.pages.PageItem;
import com.nokia.em.sitemgr.gui.commission.pages.PageNames;
import com.nokia.em.sitemgr.services.appcom.alteration.AlterationType;
import com.nokia.em.sitemgr.services.commission.groups.ConfigGroup;
import com.nokia.em.sitemgr.services.commission.groups.GroupFactory;
import com.nokia.em.sitemgr.services.commission.groups.PlanGroup;
import com.nokia.em.sitemgr.services.commission.groups.TemplateGroup;
import com.nokia.em.sitemgr.services.state.BasicState;
import com.nokia.em.sitemgr.services.state.ResourceState;
import com.nokia.em.sitemgr.services.state.SiteState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class CommissionManager extends StepInserter implements CommissionSession, PStateHolder {

	private static final String spareKey;
	private static final String extraKey;
	private static final String reserveKey;
	private static final String backupKey;

	private static final String[] strings;

	static {
		reserveKey = decode("", 72, 96, 112, 102, 4);
		extraKey = decode("", 72, 96, 112, 102, 4);
		backupKey = decode("", 72, 96, 112, 102, 4);
		spareKey = decode("", 72, 96, 112, 102, 4);

		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i], 72, 96, 112, 102, 4);
		}
		strings = decoded;
	}

	/**
	 * Default ordering for steps
	 */
	private static final int settingsOrdinal = CommissionStep.StepType.SETTINGS.ordinal();
	private static final int configurationOrdinal = CommissionStep.StepType.CONFIGURATION.ordinal();

	protected final String title = strings[30];

	protected static ScfFileFilter fileFilter = new ScfFileFilter();

	public static final int SCAN_LIMIT = 150;

	private boolean busy = false;
	private int counter = 0;
	protected List<SiteCommissioner> jobs;

	private boolean paused = false;
	private boolean notified = false, reconfiguring = false;
	protected List<File> scfFiles;

	/**
	 * Class logger
	 */
	protected Logger logger;

	protected List<CommissionableElement> selectedElements;
	protected Map<CommissionableElement, SiteCommissioner> elementTasks;
	protected ApplyMode mode;

	protected ResourceBundle messages;

	protected CommissionMode siteType;
	protected boolean running = false;

	protected String eqInfoKey;

	protected boolean sessionEnabled = true;

	protected PStateManager stateService;

	/**
	 * The listeners that are registered to get notified
	 */
	private final List<TreeNodeListener> listeners;

	protected ScfSender sender;

	private List<Commissionable> elementSources;

	private List<GroupFactory> groupFactories;

	private String outputPath;

	private boolean ready;

	private Timer timer;

	private int timerDelay = 1000;

	private Object lock = new Object();

	private boolean useDefaultGroups = true;

	private IntroductionPage currentPage;

	private List<String> configEntries;

	private final List<PStepProgressListener> progressListeners = new ArrayList<PStepProgressListener>();

	/** Why only a full commissioning is allowed; 0: no reason known. */
	private int onlyFullCommissioningAllowedFlag;

	/** Whether the site's BTS id differs from the one of its configuration. */
	private boolean btsIdMismatch;

	/** Whether the whole configuration is to be sent rather than only the changed parameters. */
	private boolean sendAllSelected = true;

	/** Whether the name of the configuration file can no longer be set (once it was activated). */
	private boolean scfNameDisabled;

	/**
	 * Decodes an obfuscated literal by XOR with a repeating five-value mask.
	 */
	private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = mask0;
					break;
				case 1:
					mask = mask1;
					break;
				case 2:
					mask = mask2;
					break;
				case 3:
					mask = mask3;
					break;
				default:
					mask = mask4;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public CommissionManager(CommissionMode type) {
		this(type, null, null, null);
	}

	/**
	 * Creates the manager with an optional sender, element sources and group factories.
	 *
	 * @param type
	 * @param sender
	 * @param sources
	 * @param groups
	 */
	public CommissionManager(CommissionMode type, ScfSender sender,	List<Commissionable> sources, List<GroupFactory> groups) {
		super();
		this.sender = sender;
		this.elementSources = sources;
		this.groupFactories = groups;
		this.messages = I18n.getI18n().getBundle(getClass());
		this.logger = Logger.getLogger(getClass());
		this.listeners = new ArrayList<TreeNodeListener>();

		this.scfFiles = listScfFiles();

		// register to state service
		stateService = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		stateService.addStateHolder(this);

		refreshState();

		this.jobs = new ArrayList<SiteCommissioner>();
		elementTasks = new HashMap<CommissionableElement, SiteCommissioner>();

		siteType = type;

		eqInfoKey = strings[31];

		setInitialized(false);

		if (!java.awt.GraphicsEnvironment.isHeadless()) {
			IntroductionPage navigator = CommissionNavigator.createPage(siteType, this);
			currentPage = navigator;
			CommissionStep intro = new CommissionStep();
			intro.setType(CommissionStep.StepType.INTRODUCTION);
			intro.addPage(navigator);
			insertStep(intro);
		}

		refreshCurrentPage();
	}

	/**
	 * Checks if the element selection contains solely one type of a site.
	 *
	 * @return true if only one element of one type is selected
	 */
	@Override
	public boolean isSingleElementSelection() {
		return elementSources != null && elementSources.size() == 1
				&& elementSources.get(0).getCommissionableElements().size() == 1
				&& elementSources.get(0).getCommissionableElements().get(0).getType().equals(CommissionableElement.SINGLE_TYPE);
	}

	/**
	 * Save the SCF file to a user chosen location
	 */
	public void saveFile() {
		// find a suitable default file name for the SCF file
		// use the selected site name & type
		String editSite = (String) findValue(1);

		String bundleName = CommissionUtils.createFileName(getElements(), editSite);

		SaveChooserController scf = SaveChooserFactory.createSaveChooser(messages.getString(strings[59]), bundleName, CommissionUtils.getExtensionFilter(bundleName.substring(bundleName.lastIndexOf('.')+1)), strings[56], null);
		scf.getModel().setOverwriteQuery(true);
		File scfFile = scf.selectFile();

		if (scfFile != null) {
			logger.debug(strings[55]);
			try {
				exportScfFile(scfFile);
				logger.debug(strings[58]);
			} catch (Exception ex) {
				logger.error(strings[57]+ex);
			}
		}
		scf.destroy();
	}

	protected List<CommissionableElement> copyElements(List<CommissionableElement> elements) {
		final List<CommissionableElement> list;

		if (elements != null) {
			list = new ArrayList<CommissionableElement>(elements);
		} else {
			list = new ArrayList<CommissionableElement>();
		}

		return list;
	}

	/**
	 * Loads and organizes the given files
	 *
	 * @param files
	 *            the files to load
	 * @return the filtered files
	 */
	protected List<FileRecord> loadFiles(List<FileRecord> files, ProgressMonitor custom,	Configuration configuration) {
		logger.debug(strings[18]+files);
		if (files == null || files.isEmpty()) {
			return null;
		}
		final List<FileRecord> configs = new ArrayList<FileRecord>();

		for (FileRecord record : files) {
			File source = record.getFile();

			try {
				File config = PFileUtils.isReadableFile(source.toString());

				if (config == null) {
					continue;
				}

				File[] contents;

				if (config.isDirectory()) {
					contents = PFileUtils.listFileTree(config);
				}
				else {
					boolean ok = true;
					if (PFileUtils.getZipFileCount(config, SCAN_LIMIT) == PFileUtils.ZIP_FILE_COUNT_WARNING_LIMIT_EXCEEDED) {
						custom.hide();
						ok = FileValidator.confirmLargeFile(custom.getComponent());
					}

					if (!ok) {
						configuration.setClosed(true);
						return configs;
					}

					custom.init();
					outputPath = null;
					contents = PFileUtils.unZipFileTree(config, strings[21]);
					outputPath = config.toString();
				}

				// check for marker file
				if (hasMarkerFile(contents)) {
					for (int i = 0; contents != null && i < contents.length; i++) {
						// only accept files with the known names
						String name = contents[i].getName();
						if (name.startsWith(strings[20]) ||
								name.startsWith(strings[15]) ||
								name.equalsIgnoreCase(strings[19])) {
							configs.add(new FileRecord(contents[i],record.getName()));
						}
					}
				}
				else {
					for (int i = 0; contents != null && i < contents.length; i++) {
						configs.add(new FileRecord(contents[i],record.getName()));
					}
				}
			}
			catch (Exception e) {
				logger.error(strings[17]+source, e);
			}
		}
		logger.debug(strings[16]+configs);
		return configs;
	}

	/**
	 * Checks if marker file is found or not
	 * @param files
	 * @return marker file found or not.
	 */
	private boolean hasMarkerFile(File[] files) {
		for (File temp : files) {
			if (temp.getName().equals(strings[46])) {
				return true;
			}
		}
		return false;
	}

	protected void writeArchive(final List<File> input,final File output)
			throws IOException {
		if (input.size() > 1) {
			PFileUtils.zip(output, input);
		} else {
			// single input (flat file)
			PFileUtils.copyFile(output, input.get(0));
		}
	}

	/**
	 * Stop & Remove a given site's work
	 *
	 * @param element
	 */
	protected void removeTask(CommissionableElement element) {
		SiteCommissioner old = elementTasks.remove(element);
		try {
			old.reset();
		}
		catch (Exception e) {
			logger.error(strings[67], e);
		}
		jobs.remove(old);
	}

	/**
	 * Refresh the commission targets
	 *
	 * @param targets
	 *            the specified targets
	 * @param mode
	 * @param configuration
	 */
	protected void refreshElements(List<CommissionableElement> targets, ApplyMode mode, Configuration configuration) {
		List<CommissionableElement> left = new ArrayList<CommissionableElement>(targets);
		if (selectedElements != null) {
			// remove previous if no longer selected or the mode changed
			for(ListIterator<CommissionableElement> it = selectedElements.listIterator(); it.hasNext(); ) {
				CommissionableElement previous = it.next();
				boolean remove = false;
				if (!left.contains(previous) || !mode.equals(this.mode)) {
					remove = true;
				} else if (configuration != null
						&& (mode.equals(ApplyMode.PLANNED)
								|| mode.equals(ApplyMode.TEMPLATE))) {
					//remove if in error even if selected again or mode did not change
					CheckResult result = configuration.getEntry(previous.getType());
					if (result == null) {
						remove = true;
					} else {
						remove = left.contains(previous) && (result.getFile() == null
								|| EntryState.INVALID.equals(result.getState())
								|| EntryState.ERROR.equals(result.getState()));
					}
				}
				if(remove) {
					removeTask(previous);
					it.remove();
				}
			}
		}
		selectedElements = targets;
		this.mode = mode;

		List<Commissionable> providers;

		if (elementSources != null) {
			providers = elementSources;
		} else {
			providers = (List<Commissionable>) (List) PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAll(Commissionable.class);
		}

		// process the providers in reverse order
		ListIterator<Commissionable> it = providers.listIterator(providers.size());
		while (it.hasPrevious()) {

			Commissionable source = it.previous();

			// find current list of resources for this source type
			List<CommissionableElement> current = new ArrayList<CommissionableElement>(
					source.getCommissionableElements());
			current.retainAll(left);

			for (CommissionableElement resource : current) {

				// create instance for selected add targets
				if (!elementTasks.containsKey(resource)) {
					ApplyMode taskMode = mode;
					if (configuration != null) {
						// check if existing configuration available
						CheckResult result = configuration.getEntry(resource.getType());
						if (result != null && (mode.equals(ApplyMode.PLANNED) ||
								mode.equals(ApplyMode.TEMPLATE))) {
							if (EntryState.ERROR.equals(result.getState()) || EntryState.INVALID.equals(result.getState())
									|| result.getFile() == null) {
								taskMode = ApplyMode.MANUAL;
							} else if (EntryState.VERSION_INCORRECT.equals(result.getState())
									|| EntryState.CONTENT_INCORRECT.equals(result.getState()) ) {
								taskMode = ApplyMode.TEMPLATE;
							}
						}
					}
					SiteCommissioner job = source.create(this, siteType, taskMode, resource);

					jobs.add(job);
					elementTasks.put(resource, job);
				}
			}
		}

		TaskComparator comparator = new TaskComparator();
		Collections.sort(jobs, comparator);

		logger.debug(strings[36]+jobs.size());
	}

	/**
	 * List SCF files available
	 *
	 * @return list of available SCF files
	 */
	protected List<File> listScfFiles() {
		final List<File> files = new ArrayList<File>();

		String dir = getOutputDir();
		if (dir != null) {
			File scfDir = new File(dir);

			logger.debug(strings[34]+scfDir);

			File[] scfs = scfDir.listFiles(fileFilter);
			for (int i = 0; scfs != null && i < scfs.length; i++) {
				files.add(scfs[i]);
			}
		}
		return files;
	}

	/**
	 * Checks whether the active page comes before any element page.
	 *
	 * @return false if an element page precedes or is the active page, otherwise true.
	 */
	private boolean isPageChangeAllowed() {

		boolean flag = false;
		List<PWizardPage> pages = (List<PWizardPage>) (List) getPages(PWizardPage.class);
		PWizardPage currentPage = getCurrentPage();
		for(PWizardPage page:pages){

			if(page instanceof ElementPage){
				flag = true;
			}
			if(page.equals(currentPage) && flag==true){
				return false;
			}
		}
		return true;
	}

	/**
	 * This method gets the current state of the application and does the
	 * required refresh of the UI.
	 */
	private void refreshState() {
		PState state = stateService.getCurrentState();
		if (state instanceof ResourceState && PState.Status.CURRENT.equals(state.getStatus())) {
			setStatus(strings[38] + I18n.getI18n().getBundle(getClass()).getString(strings[37]));
			for (CommissionWizardPage page : (List<CommissionWizardPage>) (List) getPages(CommissionWizardPage.class)) {
				page.onState(state);
			}
		}
	}

	/**
	 * Unregister from the state service
	 */
	@Override
	public void release() {
		super.destroyModel();
		stateService.removeStateHolder(this);
		if (!getGroups().isEmpty()) {
			((CommissionStep)getGroups().get(0)).setPageClassName(IntroductionPage.class.getName());
		}
		reset();
		jobs = null;
	}

	/**
	 * Make sure step selection is updated for site selection based on page
	 * changes
	 */
	@Override
	public void setCurrentPage(PWizardPage currentPage) {
		super.setCurrentPage(currentPage);

		if (currentPage != null) {
			CommissionStep step = ((CommissionStep) ((PWizardPageController) getCurrentPage()).getGroup());
			final int current = step.getType().ordinal();

			if (CommissionMode.SCF_CREATION.equals(siteType)) {
				if (current <= configurationOrdinal) {
					eqInfoKey = strings[44];
				} else {
					eqInfoKey = strings[43];
				}
				return;
			}

			if (current > configurationOrdinal && current <= settingsOrdinal) {
				if (currentPage instanceof ElementPage && ((ElementPage) currentPage).isActive()) {
					eqInfoKey = strings[45];
				} else {
					eqInfoKey = strings[40];
				}
				return;
			}

			if (current == configurationOrdinal) {
				eqInfoKey = strings[41];
			} else {
				eqInfoKey = strings[42];
			}
		}
	}

	/**
	 * Reset the commission wizard state
	 */
	@Override
	public void reset() {
		PWizardPage currentPage = getCurrentPage();
		if (currentPage instanceof ElementPage) {
			((ElementPage) currentPage).resetSelection();
		}

		PBlockEvent block = new PBlockEvent(this, false);
		try {
			if (isRunning()) {
				stateService.block(block);
			}
		}
		catch (RuntimeException e) {
			logger.error(strings[66]+e);
		}

		// reset workflow
		stopAllTasks();

		jobs = new ArrayList<SiteCommissioner>();
		elementTasks = new HashMap<CommissionableElement, SiteCommissioner>();
		selectedElements = null;
		mode = null;

		eqInfoKey = strings[65];
		sessionEnabled = true;

		if (getGroups().size() > 1) {
			// remove all but introduction step
			for (ListIterator<?> it = getGroups().listIterator(1); it.hasNext();) {
				it.next();
				it.remove();
			}
		}

		useDefaultGroups = true;

		setRunningState(false);

		setCurrentPage(getFirstPage());
		refreshCurrentPage();
	}

	/**
	 * Stop any running tasks
	 */
	public void stopAllTasks() {
		for (SiteCommissioner task : jobs) {
			try {
				task.reset();
			} catch (Exception e) {
				logger.error(strings[72], e);
			}
		}
	}

	/**
	 * Stop the running tasks of the sites with the given name
	 */
	public void stopTasksNamed(String name) {
		for (SiteCommissioner task : jobs) {
			try {
				if (name.equalsIgnoreCase(task.getSite().getType())) {
					task.reset();
				}
			} catch (Exception e) {
				logger.error(strings[64], e);
			}
		}
	}

	@Override
	public List<CommissionableElement> getAllElements() {
		List<CommissionableElement> targets = new ArrayList<CommissionableElement>();

		List<Commissionable> providers;

		if (elementSources != null) {
			providers = elementSources;
		} else {
			providers = (List<Commissionable>) (List) PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAll(Commissionable.class);
		}

		for (Commissionable source : providers) {
			targets.addAll(source.getCommissionableElements());
		}
		return targets;
	}

	@Override
	public void commission(List<CommissionableElement> targets, ApplyMode mode, Configuration configuration) {
		if (FieldFilter.isEnabled()) {
			PoseidonRuntime.getRuntime().clearRuntimeProperty(strings[29]);
		}

		logger.debug(strings[28]+targets+strings[27]+mode+strings[24]+configuration);

		refreshElements(targets, mode, configuration);

		List<SiteCommissioner> tasks = new ArrayList<SiteCommissioner>(
				jobs);

		Collections.reverse(tasks);

		// detailed steps collected from the tasks
		List<CommissionStep> detailedSteps = new ArrayList<CommissionStep>();
		boolean detailed = false;

		List<String> configScrs = new ArrayList<String>();

		setInitialized(true);

		for (SiteCommissioner task : tasks) {

			boolean requiresDetailed = true;

			// attempt to use the configuration for task
			if (mode != ApplyMode.MANUAL && configuration != null) {
				CheckResult result = configuration.findEntry(task);
				if (result != null) {

					appendEntry(configScrs,result);

					// store the config file into the site
					task.setConfigFile(result.getFile());

					requiresDetailed = !result.isValid() || DialogResult.SEND_PARAMETRS.equals(result.getResult());
				}
				if (mode == ApplyMode.RECONFIGURATION) {
					setInitialized(false);
				}
			}
			else if (mode == ApplyMode.MANUAL) {
				// clear site specific file for manual operation
				PoseidonRuntime.getRuntime().setRuntimeProperty(strings[26], Boolean.valueOf(true));
				task.setConfigFile(null);

				setInitialized(false);
				PoseidonRuntime.getRuntime().setRuntimeProperty(strings[23], Boolean.valueOf(false));
			}

			List<CommissionStep> steps = task.filterSteps(new ArrayList<CommissionableElement>(targets));

			if (steps != null) {
				for (CommissionStep step : steps) {
					if (CommissionStep.StepType.DETAILED.equals(step.getType())) {
						detailedSteps.add(step);
					}
					// in planned mode detailed steps of such tasks do not count
					if (requiresDetailed && ApplyMode.PLANNED.equals(mode)
							&& CommissionStep.StepType.DETAILED.equals(step.getType())) {
						continue;
					}
					detailed = true;
				}
			}
		}

		if (detailed) {
			//add the detailed steps if any
			for (CommissionStep step : detailedSteps) {
				insertStep(step);
			}
		}

		setConfigEntries(configScrs);

		List<GroupFactory> retrieved;
		if (groupFactories != null) {
			retrieved = groupFactories;
		} else {
			retrieved = createDefaultGroups();
		}

		for (GroupFactory factory : retrieved) {
			CommissionStep group = factory.createGroup(this, siteType, mode);
			if (shouldApply(detailed, group)) {
				insertStep(group);
			}
		}

		setRunningState(true);

		refreshState();

		PBlockEvent block = new PBlockEvent(this, true);
		try {
			stateService.block(block);
		}
		catch (RuntimeException e) {
			logger.error(strings[25]+e);
		}

		refreshCurrentPage();
	}

	/**
	 *
	 * @param detailed true if detailed steps were added
	 * @param step
	 * @return true if the group step should be inserted
	 */
	protected boolean shouldApply(boolean detailed, CommissionStep step) {
		return step != null && (detailed || step.getType() != CommissionStep.StepType.CONFIGURATION);
	}

	/**
	 * Write configuration file into list of files.
	 *
	 * @param entries
	 * @param result
	 */
	protected void appendEntry(List<String> entries,CheckResult result) {
		File config = result.getFile();
		if (config != null) {
			// add the config file separately
			logger.info(strings[61]+config.toString()+strings[60]+outputPath);
			String file = !outputPath.endsWith(strings[63]) ? outputPath + config.toString().substring(config.toString().lastIndexOf(File.separator),
				config.toString().length()) : config.toString();

			entries.add(result.getName() + strings[62]+ file);
		}
	}

	/**
	 * Creates the default step grouping for commissioning.
	 *
	 * @return the list of group factories
	 */
	protected List<GroupFactory> createDefaultGroups() {
		final List<GroupFactory> instances = (List<GroupFactory>) (List) PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAll(GroupFactory.class);
		instances.add(new PlanGroup());
		instances.add(new TemplateGroup());
		instances.add(new ConfigGroup());
		return instances;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public Configuration reconfigure(List<CommissionableElement> targets, File rootPath, ProgressMonitor monitor, boolean prompt) throws CommissionException {
		refreshElements(targets, ApplyMode.RECONFIGURATION, null);

		outputPath = rootPath.getPath();

		Configuration configuration = new Configuration();

		for (SiteCommissioner task : jobs) {
			CheckResult result = task.loadConfigChecked(rootPath, prompt);
			if (result != null) {
				configuration.addEntry(result);
			}
		}
		return configuration;
	}

	/**
	 * Loads the given configuration files and checks them against the
	 * selected targets.
	 *
	 * @param configStatuses
	 * @param targets
	 * @param mode
	 * @param input
	 * @param cfg
	 *            the optional existing configuration
	 * @param monitor
	 * @return the resulting configuration
	 * @throws CommissionException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Configuration validateFiles(List<CheckResult> configStatuses,  List<CommissionableElement> targets,
			ApplyMode mode, List<File> input, Configuration cfg, ProgressMonitor monitor) throws CommissionException {

		Configuration configuration;
		List<FileRecord> loaded = collectFileRecords(configStatuses,input);

		monitor.init();
		refreshElements(targets, mode, cfg);

		if (cfg == null) {
			configuration = new Configuration();
		} else {
			configuration = cfg;
		}

		SiteCommissioner lastJob = null;
		// reconfiguration use cases
		if (ApplyMode.RECONFIGURATION.equals(mode)) {
			// attempt to check element child status
			for (SiteCommissioner job : jobs) {
				try {
					CheckResult result = job.loadConfig(null);
					logger.debug(result.getRequest());
					if (!result.getState().equals(EntryState.INVALID)) {
						configuration.addEntry(result);
					}
				} catch (CommissionException e) {
					configuration.addEntry(new CheckResult(lastJob, EntryState.ERROR, new HashMap()));
				}
			}
		} else {
			List<FileRecord> files = loadFiles(loaded, monitor, configuration);

			List<SiteCommissioner> remaining;

			if (files != null) {

			configuration.setCount(files.size());

			remaining = new ArrayList<SiteCommissioner>(jobs);

			for (FileRecord fileRecord : files) {
				File file = fileRecord.getFile();
				if(file == null ||!file.exists()){
					CheckResult resultError =  new CheckResult(targets.get(0).getType(), EntryState.FILE_OPENING_FAILED, new HashMap());
					logger.debug(strings[51]+file+strings[54]);
					configuration.addEntry(resultError);
				}
				try {
					List<String> errors = FieldFilter.validate(file);

					if (!errors.isEmpty()) {
						CheckResult  resultError= new CheckResult(targets.get(0).getType(), EntryState.INVALID, new HashMap());
						for (String error : errors) {
							resultError.getRequest().addResult(new RAMLValidationResult(RAMLValidationResult.State.ERROR, error, null, null, error));
						}
						logger.debug(strings[47]+file+strings[53]+errors);
						configuration.addEntry(resultError);
						continue;
					}

					ListIterator<SiteCommissioner> it = remaining.listIterator();

					while (it.hasNext()) {
						try {
							lastJob = it.next();
						if (fileRecord.getName()==null || lastJob.getSite().getType().equals(fileRecord
								.getName())) {

							CheckResult result = lastJob.loadConfig(file);
							result.setFile(file);
							File lastFile = files.get(files.size() - 1).getFile();

							if ((file == lastFile
									&& configuration.findEntry(lastJob) == null)
									|| CommissionUtils.isInvalid(result)) {
								// add the result if it relates to last one or is invalid
								configuration.addEntry(result);

							}
							if (result.getState().equals(EntryState.VALID)) {
								it.remove();
							}

						} } catch (CommissionException e) {
							configuration.addEntry(new CheckResult(lastJob, EntryState.ERROR, new HashMap()));
						}
					}

				} catch (CommissionException e) {
					configuration.addEntry(new CheckResult(targets.get(0).getType(), EntryState.INCORRECT_FORMAT, new HashMap()));
					logger.debug(strings[49]+file+strings[52]);
				} catch (Exception e) {
					configuration.addEntry(new CheckResult(targets.get(0).getType(), EntryState.ERROR, new HashMap()));
					logger.debug(strings[48]);
				}
			}
			}
			else {
				// files == null, indicates that nothing is selected
				if(cfg == null){
					monitor.hide();
					throw new CommissionException(strings[50]);
				}

			}
		}


		for (CheckResult entry : configuration.getEntries())
		{
			if (EntryState.INCORRECT_FORMAT.equals(entry.getState())) {
				monitor.hide();
				 return configuration;
			}
		}

		for (SiteCommissioner job : elementTasks.values()) {
			if (configuration.findEntry(job) == null && elementTasks.containsKey(job.getSite())) {
				// mark jobs without a loaded configuration as invalid
				CheckResult result = new CheckResult(job, EntryState.INVALID, null);
				configuration.addEntry(result);
			}
		}
		monitor.hide();
		return configuration;
	}

	@Override
	public List<PageItem> getPageItems() {
		return null;
	}

	/**
	 * Returns the entries of the given statuses if any are given, otherwise
	 * the entries of the given input files.
	 *
	 * @param statuses
	 * @param input
	 * @return
	 */
	private List<FileRecord> collectFileRecords(List<CheckResult> statuses,
			List<File> input) {
		List<FileRecord> loaded = new ArrayList<FileRecord>();
		if (statuses != null) {
			for (CheckResult result : statuses) {
				loaded.add(new FileRecord(result.getFile(),result.getName()));
			}
			return loaded;
		}
		if (input != null) {
			Iterator<File> it = input.iterator();
			while (it.hasNext()) {
				File file = it.next();
				loaded.add(new FileRecord(file,null));
			}
		}
		return loaded;
	}

	/**
	 * Returns the directory into which the system must store its files
	 *
	 * @return the directory as a string
	 */
	@Override
	public String getOutputDir() {
		String defaultOutput = ((PoseidonRuntime.getRuntime().getUserHome()));
		String dir = PSettings.getInstance().get(strings[0], defaultOutput);
		if (defaultOutput != null && defaultOutput.equals(dir)) {
			File def = new File(defaultOutput);
			if (!def.isDirectory()) {
				if (!def.mkdir()) {
					logger.trace(strings[1]+def.getAbsolutePath());
				}
			}
		}
		return dir;
	}

	@Override
	public List<File> getScfFiles() {
		return scfFiles;
	}

	/** Property store key of the template directory. */
	private static final String TEMPLATE_DIR_KEY = "commissionTemplateDir";

	/**
	 * Returns the directory the template files are taken from, as kept in the property store;
	 * the output directory until one has been set.
	 *
	 * @return the directory as a string
	 */
	@Override
	public String getTemplateDir() {
		return PSettings.getInstance().get(TEMPLATE_DIR_KEY, getOutputDir());
	}

	/**
	 * Set the template directory in the property store
	 *
	 * @param path
	 */
	@Override
	public void setTemplateDir(String path) {
		PSettings.getInstance().set(TEMPLATE_DIR_KEY, path);
	}

	/**
	 * Lists the SCF files of the template directory, with the filter of the output directory's
	 * SCF files.
	 *
	 * @return list of template files
	 */
	@Override
	public List<File> getTemplateLocations() {
		final List<File> files = new ArrayList<File>();
		String dir = getTemplateDir();
		if (dir != null) {
			File[] templates = new File(dir).listFiles(fileFilter);
			for (int i = 0; templates != null && i < templates.length; i++) {
				files.add(templates[i]);
			}
		}
		return files;
	}

	/**
	 * Set the output directory in the property store
	 *
	 * @param path
	 */
	@Override
	public void setOutputDir(String path) {
		PSettings.getInstance().set(strings[11], path);
		logger.debug(strings[12]);
		// also refresh the list of scf files
		scfFiles = listScfFiles();
	}

	@Override
	public void exportScf(List<CommissionableElement> targets,File output) throws IOException, CommissionException {

		logger.debug(strings[2]+targets+strings[4]+output+"");
		List<RAMLFile> flagsList = new ArrayList<RAMLFile>();

		for (CommissionableElement target : targets) {
			RAMLFile configFile = target.getControlFlags();
			if (configFile != null) {
				logger.debug(strings[5]+target);
				// add the control flags
				flagsList.add(configFile);
			} else {
				logger.error(strings[3]+target);
			}
		}
		List<File> results = PoseidonRuntime.getRuntime().getService(
				SCFCollector.class).collectSCF(flagsList);

		writeArchive(results, output);
		PoseidonRuntime.getRuntime().getService(SCFCollector.class)
				.clearTempFiles();
	}

	/**
	 * Writes the SCF of the selected elements into the given file.
	 *
	 * @throws CommissionException
	 */
	@Override
	public void exportScfFile(File output) throws IOException, CommissionException {
		PoseidonRuntime.getRuntime().setRuntimeProperty(strings[8], Boolean.valueOf(true));

		// use selected targets & mode
		final List<File> results;
		logger.debug(strings[10]+selectedElements+strings[7]+mode+strings[6]+output+"");

		// ensure we are in sync
		refreshElements(selectedElements, mode, null);

		// start with whatever is currently selected
		List raml = new ArrayList();
		for (SiteCommissioner task : jobs) {
			if (selectedElements.contains(task.getSite())) {
				logger.debug(strings[9]+task);
				raml.add(task.buildRaml(false));
			}
		}

		SCFCollector content = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
		results = content.collectSCF(raml);

		writeArchive(results,output);

		content.clearTempFiles();
	}

	/**
	 * Uses send facility to transfer the configuration information
	 *
	 * @param step
	 *            the progress step to report to
	 */
	@Override
	public void startSend(final PStepProgressTask step) {
		synchronized (progressListeners) {
			for (PStepProgressListener listener : progressListeners) {
				listener.setProgressTasks(Collections.singletonList(step));
			}
		}
		if (sender != null) {

			new ScfSendTask(step,sender,new ArrayList<SiteCommissioner>(jobs), progressListeners).start();

			eqInfoKey = strings[13];
			return;
		}

		List<ScfSender> senders = (List<ScfSender>) (List) PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAll(ScfSender.class);
		for (ScfSender service : senders) {
			// always provide a fresh copy
			new ScfSendTask(step,service,new ArrayList<SiteCommissioner>(jobs), progressListeners).start();
		}

		if (PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAll(ScfSender.class).size() == 0) {
			logger.error(strings[14]);
		}
		eqInfoKey = strings[13];
	}

	@Override
	public EqInfo getActiveEqInfo() {
		List<EqInfoProvider> list = (List<EqInfoProvider>) (List) PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAll(EqInfoProvider.class);
		if (!list.isEmpty()) {
			logger.debug(strings[69]+eqInfoKey);
			return list.get(0).getEqInfo(eqInfoKey);
		} else {
			logger.error(strings[68]);
		}
		return null;
	}

	/**
	 * Shows the first step of the given type
	 *
	 * @param step
	 *            the type of step to show
	 * @return true if the step was found
	 */
	@Override
	public boolean showStep(CommissionStep.StepType step) {
		for (PWizardGroup item : (List<PWizardGroup>) (List) getGroups()) {
			if (item instanceof CommissionStep && ((CommissionStep) item).getType().equals(step)) {
				logger.debug(strings[70]+step+strings[71]);
				setCurrentPage(item.getFirstPage());
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the current step
	 *
	 * @return
	 */
	@Override
	public CommissionStep.StepType getCurrentStep() {
		return ((CommissionStep) ((PWizardPageController) getCurrentPage()).getGroup()).getType();
	}

	/**
	 * Returns the action mode
	 *
	 * @return the current action mode
	 */
	@Override
	public ApplyMode getMode() {
		return mode;
	}

	/**
	 * Returns the type of the site
	 *
	 * @return the type of site
	 */
	@Override
	public CommissionMode getSiteType() {
		return siteType;
	}

	/**
	 * Returns the selected targets for commission operation
	 *
	 * @return the targets as a list
	 */
	@Override
	public List<CommissionableElement> getElements() {
		return selectedElements;
	}

	/**
	 * Returns the mediators that the registered commissionable applications created for the
	 * selected targets of this session, in the order of the targets.
	 *
	 * @return the mediators, empty if none
	 */
	public List<CommissionMediator> getCommissionMediators() {
		List<CommissionMediator> mediators = new ArrayList<CommissionMediator>();
		if (selectedElements == null) {
			return mediators;
		}
		List<Commissionable> applications = (List<Commissionable>) (List) PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAll(Commissionable.class);
		for (CommissionableElement element : selectedElements) {
			for (Commissionable application : applications) {
				CommissionMediator mediator = application.getMediator(element);
				if (mediator != null) {
					mediators.add(mediator);
				}
			}
		}
		return mediators;
	}

	@Override
	public Object findValueExcept(int keyCode, SiteCommissioner last) {
		for (SiteCommissioner job : jobs) {
			if (!job.equals(last)) {
				Object result = job.getAttribute(keyCode);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	@Override
	public Object findValue(int keyCode) {
		return findValueExcept(keyCode, null);
	}

	/**
	 * Tries to find the given value with the help of other tasks
	 *
	 * @param keyCode
	 *            the key to seek
	 * @param targets
	 *            the targets to take into account in addition to those
	 *            currently selected
	 * @param applycommand
	 *            the mode to use for these targets
	 * @return the found value if any
	 */
	@Override
	public Object applyWithValue(int keyCode, List<CommissionableElement> targets,
			ApplyMode applycommand) {

		List<CommissionableElement> previous = copyElements(selectedElements);
		ApplyMode previousMode = mode;

		if (selectedElements != null) {
			targets.addAll(selectedElements);
		}

		refreshElements(targets, applycommand, null);

		Object result = findValueExcept(keyCode, null);

		// remove selected systems not used for this case
		List<CommissionableElement> toRemove = copyElements(selectedElements);
		toRemove.removeAll(previous);

		for (CommissionableElement element : toRemove) {
			removeTask(element);
		}

		// return to previous targets & mode
		selectedElements = previous;
		mode = previousMode;

		return result;
	}

	@Override
	public List<Test> collectTests() {
		List<Test> tests = new ArrayList<Test>();
		List<TestProvider> providers = (List<TestProvider>) (List) PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAll(TestProvider.class);
		for (TestProvider provider : providers) {
			List<Test> current = provider.getTests();
			if (current != null) {
				tests.addAll(current);
			}
		}
		if (PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAll(TestProvider.class).size() == 0) {
			logger.error(strings[22]);
		}
		return tests;
	}

	/**
	 * Collect any errors or warnings
	 *
	 * @return
	 */
	@Override
	public List<NavigableItem> collectMessages() {
		List<NavigableItem> messages = new ArrayList<NavigableItem>();
		for (SiteCommissioner task : jobs) {
			List<NavigableItem> taskMessages = task.getItems();
			if (taskMessages != null) {
				messages.addAll(taskMessages);
			}
		}
		return messages;
	}

	@Override
	public NodeCollection createReport(NodeFilter filter) {
		List<SiteCommissioner> sorted = new ArrayList<SiteCommissioner>(jobs);
		Collections.reverse(sorted);
		return PageBuilder.build(filter, this, sorted);
	}

	@Override
	public void fireStatusChange() {
		firePropertyChange(new PropertyChangeEvent(this, strings[39], Integer.valueOf(1), Integer.valueOf(2)));
	}

	@Override
	public void setEnabled(boolean enabled) {
		sessionEnabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return sessionEnabled;
	}

	/**
	 * @see com.nokia.em.poseidon.services.state.PPlugin#canChangeState
	 *      (com.nokia.em.poseidon.services.state.PState)
	 */
	public boolean canChangeState(PState state) {
		return true;
	}

	/**
	 * @see com.nokia.em.poseidon.services.state.PPlugin#changeState
	 *      (com.nokia.em.poseidon.services.state.PStateEvent)
	 */
	public void changeState(PStateEvent request) {
		if (request.getDesiredState() instanceof BasicState && isRunning()) {
			if (!(getCurrentPage() instanceof CommissionWizardPage)) {
				SwingUtilities.invokeLater(new Runnable() {
					private static final String expectedPageName = decode("", 52, 114, 70, 76, 20);

					@Override
					public void run() {

						if (PageNames.resolve(isPageChangeAllowed(), getCurrentPage().getId()).equals(expectedPageName)) {
							saveFile();
							fireFinishNotify();
						}
					}
				});
			}

			// let all wizard pages know about state change
			for (CommissionWizardPage page : (List<CommissionWizardPage>) (List) getPages(CommissionWizardPage.class)) {
				page.onState(request.getDesiredState());
			}
		}
	}

	/**
	 * @see com.nokia.em.poseidon.services.state.PPlugin#stateChanged
	 *      (com.nokia.em.poseidon.services.state.PStateEvent)
	 */
	public void stateChanged(PStateEvent request) {
		if(  PState.Status.CURRENT.equals(request.getDesiredState().getStatus()) && isRunning()){
		for (CommissionWizardPage page : (List<CommissionWizardPage>) (List) getPages(CommissionWizardPage.class)) {
			if(request.getDesiredState() instanceof SiteState){
			page.onState(request.getDesiredState());
			}
		}
		}
	}

	/**
	 * @see com.nokia.em.poseidon.services.state.PPlugin#cancelStateChange
	 *      (com.nokia.em.poseidon.services.state.PStateEvent)
	 */
	public void cancelStateChange(PStateEvent request) {
	}

	/**
	 * @see com.nokia.em.poseidon.services.state.PPlugin#block
	 *      (com.nokia.em.poseidon.services.state.PBlockEvent)
	 */
	public void block(PBlockEvent block) {
	}

	@Override
	public void addStateListener(TreeNodeListener listener) {
		if (null != listener) {
			synchronized (listeners) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	@Override
	public void removeStateListener(TreeNodeListener listener) {
		if (null != listener) {
			synchronized (listeners) {

				listeners.remove(listener);
			}
		}
	}

	private void notifyListeners() {
		for (TreeNodeListener listener : listeners) {
			if (isRunning()) {
				listener.getChildren();
			} else {
				listener.dispose();
			}
		}
	}

	private void setRunningState(boolean isRunningNew) {
		this.running = isRunningNew;

		// notify the existing listeners about the latest service state
		notifyListeners();
	}

	@Override
	public boolean hasSendableScf() {
		if (sender != null) {
			return sender.isSendEnabled(jobs);
		}
		return PoseidonRuntime.getRuntime().getService(ScfSender.class).isSendEnabled(jobs);
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public void resetCounter() {
		this.counter = 0;
	}

	public int getCounter() {
		return counter;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	@Override
	public boolean isNotified() {
		return notified;
	}

	public void setReconfiguring(boolean reconfig) {
		reconfiguring = reconfig;
	}

	public boolean isReconfiguring() {
		return reconfiguring;
	}

	@Override
	public boolean canSend() {
		if (sender != null) {
			return sender.isSendEnabled(jobs);
		} else {
			return PoseidonRuntime.getRuntime().getService(ScfSender.class).isSendEnabled(jobs);
		}
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * @param latest true when the commissioning data of the session is the latest one of the BTS
	 *            (set after a configuration change notification)
	 */
	public void setCommissioningDataLatestFromBTS(boolean latest) {
		commissioningDataLatestFromBTS = latest;
	}

	public boolean isCommissioningDataLatestFromBTS() {
		return commissioningDataLatestFromBTS;
	}

	private volatile boolean commissioningDataLatestFromBTS;

	/**
	 * @param show true when the send page of the session also offers the element's own (extended)
	 *            send options; set by a BTS commissioning session
	 */
	public void setShowExtSendPageFlag(boolean show) {
		showExtSendPage = show;
	}

	public boolean isShowExtSendPageFlag() {
		return showExtSendPage;
	}

	private boolean showExtSendPage;

	@Override
	public void setCommissionDataShouldBeSaved(boolean shouldBeSaved) {
		commissionDataShouldBeSaved = shouldBeSaved;
	}

	@Override
	public boolean shouldCommissionDataBeSaved() {
		return commissionDataShouldBeSaved;
	}

	private boolean commissionDataShouldBeSaved = true;

	/**
	 * @param missing true when the commissioning parameters of the element could not be received
	 *            (its SCF delivery failed or was no RAML file)
	 */
	public void setCommissioningParamsMissing(boolean missing) {
		commissioningParamsMissing = missing;
	}

	public boolean isCommissioningParamsMissing() {
		return commissioningParamsMissing;
	}

	private volatile boolean commissioningParamsMissing;

	public String getEqInfoKey() {
		return eqInfoKey;
	}

	/**
	 * Stores why only a full commissioning is allowed for the site; 0 means no reason is known.
	 *
	 * @param flag
	 *            the reason code the element's manager found
	 */
	public void setOnlyFullCommissioningAllowedFlag(int flag) {
		onlyFullCommissioningAllowedFlag = flag;
	}

	/**
	 * @return why only a full commissioning is allowed; 0 when no reason is known
	 */
	public int getOnlyFullCommissioningAllowedFlag() {
		return onlyFullCommissioningAllowedFlag;
	}

	/**
	 * Selects whether the whole configuration is sent (the default) or only the parameters changed
	 * from the configuration in the site.
	 *
	 * @param sendAll
	 *            true to send the whole configuration
	 */
	public void setSendAllSelected(boolean sendAll) {
		sendAllSelected = sendAll;
	}

	/**
	 * @return true when the whole configuration is to be sent, false when only the changed
	 *         parameters are
	 */
	public boolean isSendAllSelected() {
		return sendAllSelected;
	}

	/**
	 * Disables (or enables again) setting the name of the configuration file, e.g. once the file
	 * sent to the site has been activated; the listeners learn it from {@link #fireStatusChange()}.
	 *
	 * @param disabled
	 *            true when the name can no longer be set
	 */
	public void diableSCFName(boolean disabled) {
		scfNameDisabled = disabled;
	}

	/**
	 * @return true when the name of the configuration file can no longer be set
	 */
	public boolean isSCFNameDisabled() {
		return scfNameDisabled;
	}

	/**
	 * Records whether the site's BTS id differs from the one of its configuration.
	 *
	 * @param mismatch
	 *            true when the ids differ
	 */
	public void setBTSIDMismatch(boolean mismatch) {
		btsIdMismatch = mismatch;
	}

	/**
	 * Stores the configuration files used by the commissioning, one entry per element.
	 *
	 * @param entries
	 *            element name and file of each entry
	 */
	protected void setConfigEntries(List<String> entries) {
		this.configEntries = entries;
	}

	public List<String> getConfigEntries() {
		return configEntries;
	}

	@Override
	public void addProgressListener(PStepProgressListener listener) {
		synchronized (progressListeners) {
			if (!progressListeners.contains(listener)) {
				progressListeners.add(listener);
			}
		}
	}

	/**
	 * The configurations checked for the files chosen on the file page, by file
	 */
	private final Map<File, Configuration> fileConfigurations = new HashMap<File, Configuration>();

	/**
	 * The configuration of the file chosen last on the file page
	 */
	private Configuration chosenConfiguration;

	@Override
	public Configuration getFileInfo(File file) {
		synchronized (fileConfigurations) {
			Configuration configuration = fileConfigurations.get(file);
			if (configuration != null) {
				chosenConfiguration = configuration;
			}
			return configuration;
		}
	}

	@Override
	public Configuration createFileInfo(File file, ProgressMonitor monitor) {
		if (file == null) {
			chosenConfiguration = null;
			return null;
		}
		List<CommissionableElement> targets = getElements();
		if (targets == null) {
			targets = getAllElements();
		}
		try {
			Configuration configuration = validateFiles(new ArrayList<CheckResult>(), targets, getMode(),
					Collections.singletonList(file), null, monitor);
			synchronized (fileConfigurations) {
				fileConfigurations.put(file, configuration);
			}
			chosenConfiguration = configuration;
			return configuration;
		} catch (CommissionException e) {
			logger.error(e.getMessage(), e);
			return null;
		} finally {
			monitor.hide();
		}
	}

	@Override
	public void execute() {
		List<CommissionableElement> targets = getElements();
		if (targets == null) {
			targets = getAllElements();
		}
		commission(targets, getMode(), chosenConfiguration);
	}

	/**
	 * Process a named message for some action
	 *
	 * @param message
	 *            the message to use
	 * @return any generated message response for commission use
	 */
	public Object processMessage(PMessage message) {
		Object response = null;

		try {
			if (message.getMessageTypeId() == 4) {
				if (hasSpecialElement()) {
					if (getCurrentPage() instanceof ElementPage) {
						if (!AlterationType.UNKNOWN.equals(message.getMessage())) {
							firePropertyChange(new PropertyChangeEvent(this, strings[33], null, null));
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(strings[32], e);
		}
		return response;
	}

	/**
	 * Checks for special element in current task
	 *
	 * @return true if special element exist false otherwise.
	 */
	public boolean hasSpecialElement() {
		List<CommissionableElement> elements = getElements();
		if (elements != null) {
			for (CommissionableElement element : elements) {
				if (CommissionableElement.SPECIAL_TYPE.equals(element.getType())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks if only special element exist in current task
	 *
	 * @return true if the only selected element is special, false otherwise.
	 */
	public boolean hasOnlySpecialElement() {
		List<CommissionableElement> elements = getElements();
		if (elements != null && elements.size() == 1
				&& CommissionableElement.SPECIAL_TYPE.equals(elements.get(0).getType())) {
			return true;
		}
		return false;
	}

	/**
	 * Send out change notifications when queue is empty.
	 */
	public void configurationChangeNotificationBufferEmpty() {

		synchronized (lock) {

			if (timer == null) {

				timer = new Timer(timerDelay, new ActionListener() {
					private static final String eventName = decode("", 125, 126, 41, 34, 125);

					@Override
					public void actionPerformed(ActionEvent e) {

						firePropertyChange(new PropertyChangeEvent(this, eventName, null, null));

						synchronized (lock) {

							timer = null;
						}
					}
				});
			}

			timer.setRepeats(false);
			timer.start();
		}
	}

	/**
	 * This method is called when we just terminated the listening mode and
	 * received a change message.
	 */
	public void configurationChangeNotificationMessageReceived() {

		synchronized (lock) {

			if (timer != null) {

				timer.stop();
				timer = null;
			} else
				firePropertyChange(new PropertyChangeEvent(this, strings[35], null, null));
		}
	}

	public List<SiteCommissioner> getJobs() {
		return jobs;
	}

	public boolean isUseDefaultGroups() {
		return useDefaultGroups;
	}

	public void setUseDefaultGroups(boolean useDefaultGroups) {
		this.useDefaultGroups = useDefaultGroups;
	}

	public IntroductionPage getIntroductionPage() {
		return currentPage;
	}

	/**
	 * Sends the SCF of the given jobs in the background.
	 *
	 */
	protected static class ScfSendTask extends NamedThread {

		protected PStepProgressTask progress;
		protected ScfSender sender;
		protected List<SiteCommissioner> jobs;
		protected List<PStepProgressListener> listeners;

		public ScfSendTask(PStepProgressTask step,ScfSender sender,List<SiteCommissioner> jobs,
				List<PStepProgressListener> listeners) {
			this.progress = step;
			this.sender = sender;
			this.jobs = jobs;
			this.listeners = listeners;
		}

		public void run() {
			sender.sendSCF(jobs,progress);
			// tell the listeners that the send has ended
			synchronized (listeners) {
				for (PStepProgressListener listener : listeners) {
					listener.operationCompleted(new PStepProgressEvent(progress));
				}
			}
		}
	}

	protected static class ScfFileFilter implements FileFilter {

		private static String[] extensions;

		static {
			String[] encoded = { "", "" };
			String[] decoded = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				decoded[i] = decode(encoded[i], 101, 103, 41, 69, 23);
			}
			extensions = decoded;
		}

		@Override
		public boolean accept(File pathname) {
			String file = pathname.getName().toLowerCase();
			for (String extension : extensions) {
				if (file.endsWith(extension)) {
					return true;
				}
			}
			return false;
		}
	}
}

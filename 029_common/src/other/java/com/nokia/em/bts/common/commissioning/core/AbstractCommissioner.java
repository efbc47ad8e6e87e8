/*
 * Tracks whether the site can be or has been commissioned, keeping one CommissioningState that it
 * updates and publishes through notifyStateChanged. It listens for SCF deliveries, hardware-state
 * changes, connection changes and configuration-change buffer events, and each callback adjusts
 * the params, init or alarm part of that state. getState is not a plain getter: it may start an
 * SCF transfer, and the failure handlers clear transferPending 5 seconds later so that getState
 * can ask again. transferWithTimeout and transferAndDeliver block the calling thread on lock until
 * a delivery callback, abort or a timeout wakes it, then save the delivered file into a directory.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.module.ModuleAlarm;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.common.util.validation.RuleValidator;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.frameworks.raml.RamlReader;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;
import com.nokia.em.sitemgr.services.commission.AlarmKind;
import com.nokia.em.sitemgr.services.commission.CommissioningAlarm;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.CommissioningState;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfAlarm;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.sitemgr.services.state.CliState;
import com.nokia.em.sitemgr.services.state.InstallationState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public abstract class AbstractCommissioner 
	extends com.nokia.em.sitemgr.services.commission.CommissionStep
	implements 
		com.nokia.em.bts.common.scf.ScfDeliveryListener,
		com.nokia.em.bts.common.hwmodel.HWStateListener,
		com.nokia.em.bts.common.core.ConnectionListener,
		com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener
{
	/** Logger. */
	final Logger logger;
	
	/**
	 * Created in initialize only when isCommissioningAllowed returns true, so getState returns
	 * null in the other modes.
	 */
	private CommissioningState commissioningState;
	
	/**
	 * Parsed document from the latest scfDelivered, or null after a delivery or read failure; when
	 * it is non-null, transferAndDeliver waits on the buffer and saveRamlFiles takes the RAML
	 * path.
	 */
	private com.nokia.em.sitemgr.frameworks.raml.RamlContext ramlFile;
	
	/** name filter **/
	private String nameFilter;
	
	/** Tracks current root alarm */
	private CommissioningAlarm currentAlarm;
	
	/** Tracks transfer in progress status */
	boolean transferPending = false;
	
	/** Retry timer */
	private final Timer retryTimer = new Timer();
	/**
	 * Holds only the latest task, since each failure assigns a new one; tasks scheduled earlier on
	 * retryTimer still run.
	 */
	private TimerTask retryTask;
	
	/**
	 * Set by the thread blocked in waitForScfTransfer, so that scfDelivered calls notifyAll only
	 * when a thread may be waiting.
	 */
	private boolean waitingForScf = false;
	/**
	 * Same role as waitingForScf, for waitForConfigBuffer and
	 * configurationChangeNotificationBufferEmpty.
	 */
	private boolean waitingForBuffer = false;
	/**
	 * Monitor shared by both wait loops, the delivery callbacks and abort.
	 */
	private final Object lock = new Object();
	
	/** latest delivered file */
	private RamlDelivery deliveredRaml;
	
	/** latest non-RAML file */
	private File nonRamlFile;
	
	/**
	 * Looked up for the runtime class, so a subclass resolves its texts from its own translations.
	 */
	private final Translator messages;
	
	/**
	 * Cleared only while the failure handlers call notifyStateChanged, so a getState call made by
	 * a listener during that notification does not start a new transfer.
	 */
	private boolean ready = true;
	
	/**
	 * Limits how many times waitForScfTransfer calls startSCFTransfer; iterations that find a
	 * transfer already running do not count.
	 */
	private static final int MAX_RETRIES = 6;

	/**
	 * Each iteration of waitForScfTransfer waits up to 30 * 1000 = 30000 ms.
	 */
	private static final int TIMEOUT_SECONDS = 30;

    /**
     * Created anew for each connected transferWithTimeout call and cancelled in its finally block.
     */
    private Timer timeoutTimer;

    /**
     * Set by abort and reset only at the start of a connected transferWithTimeout; both wait loops
     * stop when it is true.
     */
    private boolean abortRequested = false;

    /**
     * Starts true and is flipped by connectionInterrupted and connectionResumed; it gates
     * updateCommissioningState, transferWithTimeout and waitForScfTransfer.
     */
    private boolean connected = true;

    /** Texts of this class, stored masked. */
    private static final String[] STRINGS;

    static {
        // Indexes into STRINGS are used throughout the class as log texts, translation keys and
        // file name parts.
        final String[] masked = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // STRINGS has the same length and order as masked, so each index keeps its meaning.
        STRINGS = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            // Every entry is restored with the same five-value mask, once, when the class loads.
            STRINGS[i] = unmask(masked[i], 37, 111, 45, 43, 74);
        }
    }

    /**
     * Restores a text stored with each character XOR-ed by the repeating mask.
     * 
     * @param masked masked text
     * @param mask repeating mask values
     * @return restored text
     */
    static String unmask(final String masked, final int... mask) {
        // toCharArray gives a copy, so the caller's string is left unchanged.
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Character i uses mask[i % mask.length], so with five values the sixth character
            // reuses mask[0]; XOR undoes itself, for example 65 ^ 37 = 100 and 100 ^ 37 = 65. An
            // empty mask throws ArithmeticException for any non-empty text.
            chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
        }
        // intern returns the shared instance for equal contents.
        return new String(chars).intern();
    }
	
	/**
	 * Indicates if valid commissioning exists.
	 * <p>
	 * When commissioning exist the commissioning state is updated accordingly.
	 * If commissioning exists a notification is sent so that user interface (and other components) can be notified.
	 * 
	 * @return true if valid commissioning exist, otherwise false.
	 */
	protected abstract boolean hasValidCommissioning();
	
	/**
	 * Checks if commissioning is allowed.
	 * 
	 * @return commissioning state validity
	 */
	protected static boolean isCommissioningAllowed() {
		// Returns false in the installation state and in the CLI state, and true in any other
		// state.
		final StateContext ctx = PoseidonRuntime.getInstance().getService(StateContext.class);
		// Do not allow console commissioning for Installation and CLI operation mode
		return !(ctx.getCurrentState() instanceof InstallationState) && 
		       !(ctx.getCurrentState() instanceof CliState);
	}
	
	/**
	 * Constructor for subclasses to implement scf commissioning.
	 * <p>
	 * Registers main commission step instance and adds listeners. 
	 * 
     * @param desc description of commissioning step
     * @param nameFilter part of the delivered file name used to identify correct commissioning package
     */
	public AbstractCommissioner(final String desc, final String nameFilter){
		super();
		// Logger is bound to AbstractCommissioner, not to the subclass, so all subclasses log
		// under one category.
		logger = Logger.getLogger(AbstractCommissioner.class);

		messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
		setDescription(desc);
		// nameFilter is set before initialize because initialize registers this as an SCF delivery
		// listener, and acceptsSCF reads the filter.
		this.nameFilter = nameFilter;
		// Runs from the constructor, so initialize and the abstract hasValidCommissioning it
		// reaches run before the subclass's own fields are initialized.
		initialize();
		// Registered after the state is set up, so connection callbacks find commissioningState
		// ready when commissioning is allowed.
		com.nokia.em.bts.common.core.ConnectionRegistry.addConnectionListener(this);
	}
	
	/**
	 * Subclass initialization method.
	 */
	protected void initialize() {
		super.initializeStep(); // initialize commission step
		if (isCommissioningAllowed())
		{
			// Starts with every part unknown: status UNAVAILABLE, params unavailable, init still
			// in progress.
			commissioningState = new CommissioningState(CommissioningState.CommissionStatus.UNAVAILABLE, CommissioningState.ParamsState.PARAMS_UNAVAILABLE, CommissioningState.InitState.INITIALIZING);
			// May promote the init state at once and computes the first status, so this must come
			// after the state object exists.
			registerHwListener();
		}
		// Delivery and buffer listeners are registered in every mode, even when commissioningState
		// stays null.
		final SCFReceiver scfReceiver = PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		scfReceiver.addSCFDeliveryListener(this);
		final ConfigurationChangeReceiver ccReceiver = PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
		ccReceiver.addConfigurationChangeBufferListener(this);
		
		logger.debug(getDescription() + STRINGS[9] + commissioningState);
	}
	
	/**
	 * Raises a module alarm when the cabinet requires a reset and its modules are present.
	 * 
	 * @return true if the alarm was raised, otherwise false
	 */	
	private boolean checkModuleAlarm() {
		final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
		final BTSHwModelService hwService = runtime.getService(BTSHwModelService.class);
		final CabinetModel model = hwService.getCabinetModel(CabinetModel.class);
		final HwUnit2 cabinet = model.getCabinet();
		final HwUnit2 cabinet_bp = model.getBackplane();
		final List<HardwareUnit> radios = getCabinetModules(model);
			
		//if module reset is required cabinet and backplane inventory must be present and radio modules must be present
		if (cabinet != null && cabinet.isInventoryPresent() && cabinet.isResetRequired() && cabinet_bp != null && cabinet_bp.isInventoryPresent() && radios.size() > 0)
		{
			final String description = messages.getString(STRINGS[54]);
			final String details = messages.getString(STRINGS[53]);
			// getCabinetModules sorts the modules, so the alarm points at the first module in that
			// order; a non-empty list already implies that the cabinet needs a reset.
			final ModuleAlarm ma = new ModuleAlarm(AlarmKind.Scope.ON_PAGE_EXIT, 0, description, details, radios.get(0).getLocation());
			// The runtime holds one ModuleAlarm at a time: any registered one is replaced,
			// whichever check raised it.
			final ModuleAlarm existingAlarm = runtime.lookup(ModuleAlarm.class);
			if( null != existingAlarm) {
				runtime.unregister(existingAlarm);
			}
			runtime.register(ma);
			final String key = "";
			currentAlarm =  new CommissioningAlarm(ma, key, false);
			final List<CommissioningAlarm> alarms = new ArrayList<CommissioningAlarm>();
			alarms.add(currentAlarm);
			// setAlarms replaces the whole list, so after this the state holds only this alarm.
			commissioningState.setAlarms(alarms);
			return true;
		}
		return false;
	}
	/**
	 * Returns the modules of the cabinet backplane when the cabinet requires a reset.
	 * 
	 * @param model {@link CabinetModel}
	 * @return sorted modules, empty if none apply
	 */
	public List<HardwareUnit> getCabinetModules(final CabinetModel model){
		// Returns an empty list when there is no cabinet, when the cabinet needs no reset or when
		// there is no backplane.
		List<HardwareUnit> units = new ArrayList<HardwareUnit>();	
		final HwUnit2  cabinet = model.getCabinet();
		if (null != cabinet)
		{
			if (cabinet.isResetRequired()){
				final HwUnit2 cabinetbp = model.getBackplane();
				if(cabinetbp != null)
				{
					units = model.getModules(cabinetbp.getUnitId());
				}
			}
			// Sorting needs HardwareUnit to be Comparable and orders the modules by that natural
			// order.
			Collections.sort(units);
		}
		return units;
	}

	/**
	 * Raises a global ScfAlarm, which is not registered with the runtime, when the cabinet needs
	 * deployment while its backplane needs a reset and both have inventory; returns whether it
	 * did.
	 */
	private boolean checkCabinetDeployment() {
		final BTSHwModelService hwService = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		final CabinetModel model = hwService.getCabinetModel(CabinetModel.class);
		final HwUnit2 cabinet = model.getCabinet();
		final HwUnit2 cabinetBp = model.getBackplane();
		if (cabinet != null && cabinet.isInventoryPresent() 
				&& cabinet.isDeploymentRequired()
				&& cabinetBp != null && cabinetBp.isInventoryPresent() && cabinetBp.isResetRequired())
		{
			final String description = messages.getString(STRINGS[52]);
			// The backplane type goes into the first placeholder and the cabinet type into the
			// second.
			final String details = ComponentUtil.format(messages.getString(STRINGS[51]), cabinetBp.getTypeName(), cabinet.getTypeName());
			ScfAlarm globalAlarm = new ScfAlarm(0, description, details);
			final String key = "";
			currentAlarm =  new CommissioningAlarm(globalAlarm, key, false);
			final List<CommissioningAlarm> alarms = new ArrayList<CommissioningAlarm>();
			alarms.add(currentAlarm);
			commissioningState.setAlarms(alarms);
			return true;
		}
		return false;
	}
	
	/**
	 * Set name filter used with ScfDeliveryListener interface to define what commissioning package is accepted.
	 * <p>
	 * Filter is checked as a part of the name whereas full string name is passed to the ScfDeliveryListener interface.
	 * 
	 * @param nameFilter filter as string
	 */
	protected void setNameFilter(String nameFilter) {
		this.nameFilter = nameFilter;
	}
	
	/**
	 * Register this instance as hardware state listener.
	 * @see BTSHwModelService#addHWStateListener(HWStateListener)
	 */
	protected void registerHwListener() {
		final BTSHwModelService hwModelService = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		hwModelService.addHWStateListener(this);
		if(hwModelService.getCurrentValidationResults() != null)
			if(hwModelService.getCurrentValidationResults().isAllValid())commissioningState.setInitState(CommissioningState.InitState.INITIALIZED);
		updateCommissioningState(); // Update state if possible
	}
	
	/**
	 * Checks three cases in turn: no endpoints, incomplete binding, and cabinets whose modules
	 * have all failed; returns true when it raised an alarm.
	 */
	protected boolean checkSiteAlarms() {
		final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
		final BTSHwModelService hwService = runtime.getService(BTSHwModelService.class);
		final CabinetModel model = hwService.getCabinetModel(CabinetModel.class);
		if (model.getEndpoints().isEmpty()) {
			// no endpoints, none of the alarms below apply
			clearAlarm(runtime);
			return false;
		} else if (!model.isBindingComplete()) { // alarm regarding incomplete binding
			final Translator msgs = TranslatorFactory.getInstance().getTranslator(this.getClass());
			final String desc = msgs.getString(STRINGS[39]);
			final String details = msgs.getString(STRINGS[41]);
			final ModuleAlarm ma = new ModuleAlarm(AlarmKind.Scope.ON_PAGE_EXIT, 0, desc, details, model.getCabinet().getLocation());
			final ModuleAlarm existingAlarm = runtime.lookup(ModuleAlarm.class);
			if( null != existingAlarm) {
				runtime.unregister(existingAlarm);
			}
			runtime.register(ma);
			currentAlarm =  new CommissioningAlarm(ma, msgs.getString(STRINGS[40]), false);
			final List<CommissioningAlarm> alarms = new ArrayList<CommissioningAlarm>();
			alarms.add(currentAlarm);
			commissioningState.setAlarms(alarms);
			return true;
		} else {
			final StringBuilder cabinetName = new StringBuilder();
			final List<HardwareUnit> crBoards = new ArrayList<HardwareUnit>();
			// A cabinet is named only when every one of its modules failed: 3 failed of 3 modules
			// counts, 2 failed of 3 does not.
			for (final Map.Entry<HwUnit2, List<HardwareUnit>> entry : model.getFailedModules().entrySet()) {
				if (entry.getValue().size() == model.getModules(entry.getKey().getUnitId()).size()) {
					appendUnitName(cabinetName, entry.getKey());
					crBoards.addAll(entry.getValue());
				}
			}
			if (!crBoards.isEmpty()) {
				// The format pattern is passed as it stands, not through the translator, unlike
				// the description.
				final String details = ComponentUtil.format(STRINGS[43],
						ComponentUtil.joinNames(crBoards), cabinetName.toString());
		        final Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
		        final ModuleAlarm replaceMetroUnitAlarm = new ModuleAlarm(AlarmKind.Scope.ON_PAGE_EXIT, 0,
		                translator.getString(STRINGS[42]), details,
		                crBoards.get(0).getLocation());
		        // Marked persistent, unlike the other module alarms raised in this class.
		        replaceMetroUnitAlarm.setPersistent(true);
		        final ModuleAlarm existingAlarm = runtime.lookup(ModuleAlarm.class);
		        if( null != existingAlarm) {
		            runtime.unregister(existingAlarm);
		        }
		        runtime.register(replaceMetroUnitAlarm);
		        currentAlarm = new CommissioningAlarm(replaceMetroUnitAlarm,
		                translator.getString(STRINGS[38]),
		                false);
		        final List<CommissioningAlarm> alarms = new ArrayList<CommissioningAlarm>();
		        alarms.add(currentAlarm);
		        commissioningState.setAlarms(alarms);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when any cabinet's type matches the fixed type text, ignoring case; in updateHwState a
	 * true result stops the alarm from being cleared.
	 */
	private boolean hasMatchingCabinet() {
		final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
		final BTSHwModelService hwService = runtime.getService(BTSHwModelService.class);
		final CabinetModel model = hwService.getCabinetModel(CabinetModel.class);
		for (final HwUnit2 cabinet : model.getCabinets()) {
			if (null != cabinet && STRINGS[15].equalsIgnoreCase(cabinet.getType())) {
				return true;
			}
		}
		return false;
	}
	private void clearAlarm(PoseidonRuntime runtime) {
		// Unregisters any ModuleAlarm in the runtime, including one this instance did not raise.
		final ModuleAlarm existingAlarm = runtime.lookup(ModuleAlarm.class);
		if( null != existingAlarm) {
			runtime.unregister(existingAlarm);
		}
		if (null != currentAlarm) {
			commissioningState.removeAlarm(currentAlarm);
			currentAlarm = null;
		}
	}
	
	private void appendUnitName(StringBuilder cabinetName, HwUnit2 unit) {
        // A primary cabinet is appended as label, space and name, and returns before the separator
        // logic, so no separator comes before it even when the builder is not empty.
        if (unit.isPrimaryCabinet()) {
            cabinetName.append(messages.getString(STRINGS[28]));
            cabinetName.append(" ");
            cabinetName.append(unit.getName());
            return;
        }
        if (unit.isSecondaryCabinet()) {
            // A separator goes only between entries; a unit that is neither primary nor secondary
            // gets just a space and its name.
            if (cabinetName.length() > 0) {
                cabinetName.append(STRINGS[30]);
            }
            cabinetName.append(messages.getString(STRINGS[29]));
        }
        cabinetName.append(" ");
        cabinetName.append(unit.getName());
	}
	/**
	 * Checks two cases in order: an inconsistent cabinet model, then an incompatible cabinet on a
	 * direct online connection; returns true when it raised an alarm.
	 */
	protected boolean checkCabinetAlarms() {
		final CabinetModel model = PoseidonRuntime.getInstance().getService(BTSHwModelService.class).getCabinetModel(CabinetModel.class);
		final HwUnit2 cabinet= model.getCabinet();
		final HwUnit2 cabinet_bp= model.getBackplane();
		if (cabinet != null && cabinet_bp != null && !model.isConsistent())
		{
			final Translator msgs = TranslatorFactory.getInstance().getTranslator(this.getClass());
			// Backplane product code first, cabinet product code second; this alarm is a global
			// ScfAlarm and is not registered with the runtime.
			final String details = ComponentUtil.format(STRINGS[21], cabinet_bp.getProductCode(), cabinet.getProductCode());
			final String description = msgs.getString(STRINGS[20]);
			ScfAlarm globalAlarm = new ScfAlarm(0, description, details);
			final String key = msgs.getString(STRINGS[23]);
			currentAlarm =  new CommissioningAlarm(globalAlarm, key, false);
			final List<CommissioningAlarm> alarms = new ArrayList<CommissioningAlarm>();
			alarms.add(currentAlarm);
			commissioningState.setAlarms(alarms);
			return true;
		}
		
		// Checked only while online over a direct connection and only for a cabinet that exists.
		if (ConnInfo.isOnline() && ConnInfo.isDirectConnection() && null != cabinet && !cabinet.isCompatible())
		{
            final String description = messages.getString(STRINGS[24]);
            final String details = messages.getString(STRINGS[22]);
	        final ModuleAlarm mtuCannotScfAlarm = new ModuleAlarm(AlarmKind.Scope.ON_PAGE_EXIT, 0, description, details, cabinet.getLocation());
	        currentAlarm = new CommissioningAlarm(mtuCannotScfAlarm,
	                messages.getString(STRINGS[19]), false);
	        final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
	        final ModuleAlarm existingAlarm = runtime.lookup(ModuleAlarm.class);
	        if( null != existingAlarm) {
	            runtime.unregister(existingAlarm);
	        }
	        runtime.register(mtuCannotScfAlarm);
	        final List<CommissioningAlarm> alarms = new ArrayList<CommissioningAlarm>();
	        alarms.add(currentAlarm);
	        commissioningState.setAlarms(alarms);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Hook for subclasses; it runs in updateHwState after the cabinet deployment check and before
	 * the module alarm check, and returning true stops the later checks.
	 */
	protected boolean checkExtraAlarm(){
		return false;	
	} 
	
	protected String getRamlFileName() {
		// Schema file name of the RAML descriptor for the factory product type; scfDelivered and
		// parseDeliveredRaml parse against it.
		return RamlSupport.getDescriptor(FactoryConfig.getProductType()).getSchema().getFileName();
	}
	
	protected void updateCommissioningState() {
        // COMMISSIONED takes priority; while disconnected, hasValidCommissioning is not even
        // called because of the short-circuit.
        if (connected && hasValidCommissioning()) {
            commissioningState.setStatus(CommissioningState.CommissionStatus.COMMISSIONED);
            notifyStateChanged(commissioningState);
        } else if (!connected || !isSiteUnconfigured()) {
            commissioningState.setStatus(CommissioningState.CommissionStatus.UNAVAILABLE);
            notifyStateChanged(commissioningState);
        } else {
            commissioningState.setStatus(CommissioningState.CommissionStatus.NOT_COMMISSIONED);
            notifyStateChanged(commissioningState);
        }
	}
	
	/**
	 * Checks whether the site is in the state in which commissioning can be delivered.
	 * 
	 * @return true if the site is in that state or the state need not be checked, otherwise false.
	 */
	protected boolean isSiteUnconfigured() {
		if (isCommissioningAllowed()) {
			BTSHwModelService hwService = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
			final SiteModel siteModel = hwService.getSiteModel(SiteModel.class);
			// Only this single operational state value counts as unconfigured.
			return siteModel.getOperationalState() == 37;	
		} else {
			// no need to check site state, can't commission site in USM modes
			return true;
		}
	}
	public RamlContext getRamlFile(){
		// Null until a RAML delivery succeeds, and again after a failure.
		return ramlFile;
	}

	@Override
	public void scfDeliveryFailed(final String scfId) {
		// transferPending stays true until this task runs, so getState does not request a new
		// transfer during the 5000 ms wait.
		retryTask = new TimerTask(){
			private final String logMessage = unmask("", 21, 112, 122, 48, 103);
			public void run(){
				transferPending = false;
				logger.debug(logMessage);
			}
		};
		retryTimer.schedule(retryTask,5000);
		ramlFile = null;
		
		logger.debug(scfId + STRINGS[44] + getDescription() + STRINGS[45]);
		// ready is false only while listeners are notified, so any getState they call does not
		// restart the transfer right away.
		commissioningState.setParamsState(CommissioningState.ParamsState.PARAMS_UNAVAILABLE);
		ready = false;
		notifyStateChanged(commissioningState);
		ready = true;
	}
	
	/**
	 * Handles a failure to read the delivered file.
	 */
	
	public void onFileReadFailed(final String scfId) {
		// Same flow as scfDeliveryFailed, but it leaves the params in FILE_READ_FAILED, which
		// getState also treats as a reason to retry.
		retryTask = new RetryResetTask(this);
		retryTimer.schedule(retryTask,5000);
		ramlFile = null;

		logger.debug(scfId + STRINGS[37] + getDescription() + STRINGS[36]);
		commissioningState.setParamsState(CommissioningState.ParamsState.FILE_READ_FAILED);
		ready = false;
		notifyStateChanged(commissioningState);
		ready = true;
	}
	
	
	public CommissioningState getState() {
		if (commissioningState != null) {
		    // While the receiver is transferring, this only reports ACQUIRING_PARAMS and starts
		    // nothing.
		    if (getScfReceiver().isSCFTransfeOngoging()) {
		        commissioningState.setParamsState(CommissioningState.ParamsState.ACQUIRING_PARAMS);
		        return commissioningState;
			}
	        // Starts a transfer only when valid commissioning exists, no failure notification is
	        // in progress, the params are unavailable or failed to read, no request is pending and
	        // no SCF is being sent.
	        if (hasValidCommissioning() && ready && (commissioningState.getParamsState().equals(CommissioningState.ParamsState.PARAMS_UNAVAILABLE)
	                || commissioningState.getParamsState().equals(CommissioningState.ParamsState.FILE_READ_FAILED)) && !transferPending && !isScfSendingOngoing()) {
					// Set before startSCFTransfer so that a getState call reached during the start
					// sees the request as pending.
					transferPending = true;
					commissioningState.setParamsState(CommissioningState.ParamsState.ACQUIRING_PARAMS);
					// Refreshes the init state and the commissioning status before each new
					// transfer.
					registerHwListener();
					getScfReceiver().startSCFTransfer();
			}
		}
		return commissioningState;
	}

	private boolean isScfSendingOngoing() {
		// Uses only the first registered ScfSender.
		final ScfSender sender = PoseidonRuntime.getInstance().getServices(ScfSender.class).get(0);
		return sender.isSCFSendingOngoing();
	}

	@Override
	public void scfDelivered(final RamlDelivery raml, final String scfId){
		deliveredRaml = raml;
		// Parses before the shared fields change; ramlFile is assigned before the notify, so a
		// woken waitForScfTransfer sees it and leaves its loop.
		RamlContext document = RamlSupport.parse(raml, this.getRamlFileName());
		ramlFile = document;
		if ( waitingForScf ) {
			synchronized( lock ) {
				lock.notifyAll();
			}
		}
		logger.debug(scfId + STRINGS[26] + getDescription() + STRINGS[25]);
		commissioningState.setParamsState(CommissioningState.ParamsState.PARAMS_AVAILABLE);
		notifyStateChanged(commissioningState);
	}

	@Override
	public void nonRAMLFileDelivered(File scf, String scfId){
		// Only stores the file; it neither wakes waiters nor changes the state, and
		// waitForScfTransfer's loop does not look at this field.
		nonRamlFile = scf;
		logger.debug(scfId + STRINGS[32] + getDescription() + STRINGS[31]);
	}
	
	@Override
	 public boolean acceptsSCF(final String scfId){
		// One fixed id is always accepted; any other id is accepted when it contains nameFilter,
		// for example filter "abc" accepts "x_abc_1". A null nameFilter throws
		// NullPointerException here.
		if(scfId.equals(STRINGS[27])) return true;
		if(scfId.indexOf(nameFilter) > -1){
			return true;
		} else{
			return false;
		}
	 }
	
	@Override
	public void scfDeliveryStarted() {
		this.commissioningState.setParamsState(CommissioningState.ParamsState.ACQUIRING_PARAMS);
		this.notifyStateChanged(this.commissioningState);
	}

	@Override
    public void configurationChangeNotificationMessageReceived() {
        final ConfigurationChangeReceiver ccReceiver = PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
        if (ccReceiver != null) {
            // Moves PARAMS_AVAILABLE to CCN_UPDATING only while buffer processing is still
            // running; the getState call may itself start a transfer, which changes the params
            // state so the condition fails.
            final boolean processingOngoing = !ccReceiver.isCCNBufferProcessingComplete();
			if (getState().getParamsState().equals(CommissioningState.ParamsState.PARAMS_AVAILABLE) && processingOngoing) {
				logger.debug(STRINGS[33] + getDescription() + STRINGS[34]);
				commissioningState.setParamsState(CommissioningState.ParamsState.CCN_UPDATING);
				notifyStateChanged(commissioningState);
			}
		}
	}

	@Override
    public void configurationChangeNotificationBufferEmpty() {
		// Only the reverse step, CCN_UPDATING back to PARAMS_AVAILABLE, and only when a RAML
		// document is held; it also wakes waitForConfigBuffer.
		if ( (ramlFile != null ) && getState().getParamsState().equals(CommissioningState.ParamsState.CCN_UPDATING) ) {
	        logger.debug(STRINGS[49] + getDescription() + STRINGS[50]);
			if ( waitingForBuffer ) {
				synchronized( lock ) {
					lock.notifyAll();
				}
			}
			commissioningState.setParamsState(CommissioningState.ParamsState.PARAMS_AVAILABLE);
			notifyStateChanged(commissioningState);
		}
	}
	
	@Override
	public void hwStateChanged(RuleValidator v) {
		// Alarms first, then init flags, then a single notification covering both changes.
		updateHwState();
		updateInitializingFlags(v);
		notifyStateChanged(commissioningState);
	}

	protected void updateHwState() {
		// The checks short-circuit in order, so the first one that raises an alarm wins and the
		// later ones do not run; the alarm is cleared only when all of them return false.
		if (!checkCabinetAlarms() && !checkSiteAlarms() && !checkCabinetDeployment() && !checkExtraAlarm() && !checkModuleAlarm() && !hasMatchingCabinet()) {
			final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
			final ModuleAlarm existingAlarm = runtime.lookup(ModuleAlarm.class);
			if( null != existingAlarm) {
				runtime.unregister(existingAlarm);
			}
			commissioningState.removeAlarm(currentAlarm); // remove our alarm
			currentAlarm = null;
		}
	}

	private void updateInitializingFlags(RuleValidator v) {
		// Read before the state changes, so the removal branches below test the flags as they were
		// on entry.
		List<CommissioningState.InitFlag> flags = commissioningState.getInitFlags(CommissioningState.InitState.INITIALIZING);
		// All four categories valid leads to INITIALIZED; otherwise each pair keeps its own flag,
		// added while either member is invalid and removed once both are valid.
		if(v.isValid(HWValidator.Category.RADIO)
				&& v.isValid(HWValidator.Category.SYSTEM)
				&& v.isValid(HWValidator.Category.MHA)
				&& v.isValid(HWValidator.Category.TILT)){
			logger.debug(STRINGS[13]);
			commissioningState.setInitState(CommissioningState.InitState.INITIALIZED);
		}else{
			logger.debug(STRINGS[14]);
			commissioningState.setInitState(CommissioningState.InitState.INITIALIZING);
			if((!v.isValid(HWValidator.Category.MHA)) || (!v.isValid(HWValidator.Category.TILT))){
				logger.debug(STRINGS[11]);
				commissioningState.addInitFlag(CommissioningState.InitState.INITIALIZING, CommissioningState.InitFlag.MHA_AND_TILT_INITIALISING);
			} else if(flags.contains(CommissioningState.InitFlag.MHA_AND_TILT_INITIALISING)){
				logger.debug(STRINGS[10]);
				commissioningState.removeInitFlag(CommissioningState.InitFlag.MHA_AND_TILT_INITIALISING);
			}
			if((!v.isValid(HWValidator.Category.RADIO)) || (!v.isValid(HWValidator.Category.SYSTEM))){
				commissioningState.addInitFlag(CommissioningState.InitState.INITIALIZING, CommissioningState.InitFlag.RADIO_MODULES_INITIALISING);
			} else if(flags.contains(CommissioningState.InitFlag.RADIO_MODULES_INITIALISING)){
				logger.debug(STRINGS[12]);
				commissioningState.removeInitFlag(CommissioningState.InitFlag.RADIO_MODULES_INITIALISING);
			}
		}
	}
    /**
     * Writes the delivered RAML to a temporary file, reads it back and parses it; returns null
     * when nothing was delivered or on any exception, and does not touch ramlFile.
     */
    public com.nokia.em.sitemgr.frameworks.raml.RamlContext parseDeliveredRaml() {
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInStream = null;
        File tmpFile = null;
        try {
            if (deliveredRaml == null) {
                logger.debug(STRINGS[5]);
                return null;
            }
            tmpFile = File.createTempFile(STRINGS[6], STRINGS[8]);
            fileOutputStream = new FileOutputStream(tmpFile);
                deliveredRaml.writeTo(fileOutputStream);
                fileInStream = new FileInputStream(tmpFile);
                return RamlSupport.parse(RamlReader.read(fileInStream), getRamlFileName());
        } catch (Exception ex) {
            logger.error(STRINGS[7], ex);
            return null;
        } finally {
            FileUtils.closeQuietly(fileOutputStream);
            FileUtils.closeQuietly(fileInStream);
            if (tmpFile != null) {
                // If deletion fails here, the file is removed when the JVM exits.
                if (!tmpFile.delete()) {
                    tmpFile.deleteOnExit();
                }
            }
        }
    }
	private SCFReceiver getScfReceiver() {
        return PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    }

    @Override
    public void connectionAborted() throws Exception {
    }
    @Override
    public boolean connectionInterrupted(com.nokia.em.bts.common.core.ConnectionEvent event) throws Exception {
        // Reports UNAVAILABLE at once and makes any running waitForScfTransfer return on its next
        // iteration.
        connected = false;
        updateCommissioningState();
        // Always returns true.
        return true;
    }
    @Override
    public void connectionResumed() throws Exception {
        connected = true;
        updateCommissioningState();
    }

    public void abort() {
        // The flag is set before waking, so the woken loops see it when they recheck their
        // condition; both loops share lock, so either notify reaches either waiter.
        abortRequested = true;
        if (waitingForBuffer) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        if (waitingForScf) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        logger.debug(STRINGS[35]);
    }


    /**
     * When connected, arms a TransferTimeoutTask that fires after timeOutValue milliseconds and is
     * cancelled once the transfer returns or throws; when disconnected, no timer is armed and
     * abortRequested is left as it was.
     */
    public void transferWithTimeout(final SnapshotListener listener,
            int timeOutValue, final String dirName) throws Exception {
        if (connected) {
            abortRequested = false;
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            timeoutTimer = new Timer();
            timeoutTimer.schedule(new TransferTimeoutTask(this), timeOutValue);
            try {
                transferAndDeliver(listener, dirName);
            } finally {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
        } else {
            transferAndDeliver(listener, dirName);
        }
    }
    public void transferAndDeliver(final SnapshotListener listener, final String dirName) throws Exception {
		
		// Wait for configuration change buffer processing to complete
	     if( (ramlFile != null) || (nonRamlFile != null) ) waitForConfigBuffer(listener);

	     // Otherwise wait for the SCF to arrive
	     else waitForScfTransfer(listener);
	     
	     // Save the delivered configuration
	     saveRamlFiles(dirName);
	}
	
	protected void waitForScfTransfer(final SnapshotListener listener) {
	    int numTries = 0;
	    final SCFReceiver scfReceiver = PoseidonRuntime.getInstance().getService(SCFReceiver.class);
	    // Ends when a RAML document arrives, on abort, after 6 started transfers or on disconnect;
	    // with each start waiting the full 30 s that is about 180 s, but iterations that find a
	    // transfer running add time without counting.
	    while ( (numTries < MAX_RETRIES) && (ramlFile == null) && !abortRequested ) {
            if (!connected) {
                return;
            }
	        // send Heartbeat
	        listener.sendHeartbeat(BTSCommissionable.STEP_ID, 5, false);
	        
	        if( !scfReceiver.isSCFTransfeOngoging() ) {
	            scfReceiver.startSCFTransfer();
	            numTries++;
	            logger.debug(STRINGS[17] + numTries);
	        } else {
	        	logger.debug(STRINGS[18]);
	        }
	        // notifyAll only wakes a thread already waiting, so the loop condition rereads
	        // ramlFile after every timeout as well.
	        synchronized (lock) {
	            try {
	                waitingForScf = true;
	                lock.wait(TIMEOUT_SECONDS * 1000);
	                logger.debug(STRINGS[16]);
	                waitingForScf = false;
	            } catch (InterruptedException e) {
	                logger.error(e.getMessage(), e);
	            }
	        }
	     }
	}
	
	protected void waitForConfigBuffer(final SnapshotListener listener) {
		final ConfigurationChangeReceiver ccReceiver = PoseidonRuntime.getInstance()
	        	.getService(ConfigurationChangeReceiver.class);
	        // No retry limit: it waits up to 100000 ms per iteration until processing completes or
	        // abort is called.
	        while ( !ccReceiver.isCCNBufferProcessingComplete() && !abortRequested ) {
	        	// send Heartbeat
	            listener.sendHeartbeat(BTSCommissionable.STEP_ID, 5, false);
	        	synchronized( lock ) {
		            try {
		            	waitingForBuffer = true;
		            	logger.debug(STRINGS[3]);
		            	lock.wait(100000);
		            } catch (InterruptedException e) {
		            	logger.error(e.getMessage(), e);
		            }
	        	}
	        }
        logger.debug(STRINGS[4]);

        // Cleared only after the loop, so the flag stays true between iterations.
        waitingForBuffer = false;
	}
	
    public void saveRamlFiles(final String dirName) throws Exception {
        // A RAML document takes precedence when both kinds of file are held.
        if (ramlFile != null) {
            writeCollectedScf(dirName);
            logger.debug(STRINGS[57]);
        } else if (nonRamlFile != null) {
            copyNonRamlFile(dirName);
            logger.debug(STRINGS[56]);
        } else {
            logger.debug(STRINGS[58]);
            throw new Exception(STRINGS[55]);
        }
    }
	
	private void copyNonRamlFile(final String dirPath) throws IOException {
	    try {
	        // The destination is the directory plus a fixed file name; copyFile is called with the
	        // destination first and the source second.
	        final File destFile =  new File(dirPath, STRINGS[46]);
	        logger.debug(getDescription() + STRINGS[48] + destFile.getAbsolutePath());

	        FileUtils2.copyFile(destFile, nonRamlFile);
	    }
	    catch ( IOException e) {
	        logger.error(STRINGS[47], e);
	        // Rethrown after logging, so saveRamlFiles and transferAndDeliver fail with it.
	        throw e;
	    }
	}

 /**
  * Copies the collected SCF into the given directory.
  * 
  * @param dirPath string path
  * @throws Exception
  */
    private void writeCollectedScf(final String dirPath) throws Exception {
        SCFCollector scfCollector = null;
        try {
            scfCollector = PoseidonRuntime.getInstance().getService(SCFCollector.class);
            List<RamlContext> ramlFiles = new ArrayList<RamlContext>();
            ramlFiles.add(ramlFile);
            // The held document is passed as a one-element list, and only the first returned file
            // is copied.
            List<File> scfFiles = scfCollector.collectSCF(ramlFiles);
            File scfFile = scfFiles.get(0);

            final String deliveredfileName = ramlFile.getHeader().getFileName();
            final String subStrBegin = "";
            // The middle part of the copy's name is cut out of the file name recorded in the RAML
            // header.
            final String begin = deliveredfileName.contains(subStrBegin) ? deliveredfileName.substring(deliveredfileName.indexOf(subStrBegin) + 1, deliveredfileName.indexOf("")) : deliveredfileName.substring(deliveredfileName.indexOf("") + 1) ;

            // Name is a translated prefix, that part of the header name and a fixed suffix.
            final File copyFile = new File(dirPath, messages.getString(STRINGS[2]) + "" + begin + STRINGS[0]);
            FileUtils2.copyFile(copyFile, scfFile);
        } catch (Exception e) {
            logger.error(STRINGS[1], e);
            throw e;
        } finally {
            // Runs on failure too, so the collector's temporary files are cleared either way.
            if (scfCollector != null) { // delete collected SCF
                scfCollector.clearTempFiles();
            }
        }

    }
}

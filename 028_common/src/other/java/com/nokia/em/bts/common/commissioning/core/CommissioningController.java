/*
 * Tracks whether a BTS can be commissioned and whether its SCF parameters are available, keeping
 * one CommissioningState that it passes to notifyStateChanged after each change. It listens to SCF
 * delivery, configuration change notifications, hardware validation and connection events.
 * Hardware events raise or clear a single pending alarm, and delivery events move the SCF status
 * between acquiring, available, unavailable, read-failed and CCN-updating. commission blocks on a
 * shared monitor until the CCN buffer drains or parameters arrive, woken by the delivery callbacks
 * or by abortWait, and then writes the parameters or the non-RAML file into a directory.
 * commissionWithTimeout bounds that wait with a timer that calls abortWait.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.component.module.Alarm;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.factory.BtsFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HwStateListener;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateGuard;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlUtils;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RamlModel;
import com.nokia.em.sitemgr.frameworks.raml.RamlModelFactory;
import com.nokia.em.sitemgr.services.commission.AlarmEntry;
import com.nokia.em.sitemgr.services.commission.AlarmType.Trigger;
import com.nokia.em.sitemgr.services.commission.CommissioningState;
import com.nokia.em.sitemgr.services.commission.CommissioningState.Availability;
import com.nokia.em.sitemgr.services.commission.CommissioningState.InitDetail;
import com.nokia.em.sitemgr.services.commission.CommissioningState.InitStatus;
import com.nokia.em.sitemgr.services.commission.CommissioningState.ScfStatus;
import com.nokia.em.sitemgr.services.commission.MessageAlarm;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.ScfTemplate;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.sitemgr.services.state.DisabledState;
import com.nokia.em.sitemgr.services.state.SuspendedState;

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

public abstract class CommissioningController extends ScfTemplate implements ScfListener,
		HwStateListener, ConnectionListener2, ConfigurationChangeListener {

	/**
	 * Package-visible so that ResetTransferFlagTask can write its debug line through this logger.
	 */
	final Logger log = Logger.getLogger(CommissioningController.class);

	/**
	 * Shared status object reported to listeners. It is created in initialize only while the state
	 * machine is active, so until then it is null and refreshCommissioningState returns null.
	 */
	private CommissioningState commissioningState;

	/**
	 * Model built from the last delivered RAML document. It is null until scfDelivered runs and is
	 * reset to null on a delivery or read failure; commission waits for parameters while it is
	 * null.
	 */
	private RamlModel ramlParams;
	/**
	 * Substring that an SCF filename must contain to be accepted, besides the one fixed name
	 * checked in acceptsSCF.
	 */
	private String scfFilter;
	/**
	 * Set when refreshCommissioningState starts a retry so that it does not start another. It is
	 * package-visible so the timer tasks can clear it five seconds after a failure.
	 */
	boolean transferPending = false;
	/**
	 * The one alarm entry this controller has added to commissioningState. Each raise method
	 * replaces it, and clearAlarm or updateHwState removes it.
	 */
	private AlarmEntry pendingAlarm;
	/**
	 * Raw delivered document, kept so that readRamlFromTemp can reparse it into a fresh model.
	 */
	private RamlDocument ramlFile;
	/**
	 * A delivered file that is not RAML. commission accepts it in place of ramlParams, and
	 * saveToDirectory copies it out.
	 */
	private File nonRamlFile;

	/**
	 * Runs the five-second transfer-flag reset tasks; it is kept apart from snapshotTimer.
	 */
	private final Timer timer = new Timer();
	private TimerTask timeoutTask;
	/**
	 * True while a commissioning thread is blocked on lock waiting for parameters; scfDelivered
	 * notifies only when this is set.
	 */
	private boolean waitingForScf = false;
	/**
	 * True while waitForCcnBuffer is running; the buffer-empty callback and abortWait notify only
	 * when this is set.
	 */
	private boolean waitingForCcn = false;
	/**
	 * Monitor that waitForParams and waitForCcnBuffer sleep on, and that scfDelivered,
	 * configurationChangeNotificationBufferEmpty and abortWait use to wake them.
	 */
	private final Object lock = new Object();

	private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	/**
	 * Held false only for the duration of the notifyStateChanged call in the failure handlers. A
	 * listener that calls refreshCommissioningState during that call therefore does not start a
	 * new transfer straight away.
	 */
	private boolean autoRetryEnabled = true; // cleared while a failure state is being reported

	/**
	 * Upper bound on the startSCFTransfer calls made by one waitForParams run. Passes that find a
	 * transfer already running do not count.
	 */
	private static final int MAX_ATTEMPTS = 6;
	/**
	 * Longest single wait on lock in waitForParams, converted to 30000 ms at the wait call.
	 */
	private static final int MAX_WAIT_SECONDS = 30;

	/**
	 * Created for each commissionWithTimeout call to fire AbortWaitTask after the timeout. It is
	 * cancelled and set to null when commission returns or throws.
	 */
	private Timer snapshotTimer;

	/**
	 * Set by abortWait and tested by both wait loops. commissionWithTimeout clears it before
	 * starting, but commission on its own does not.
	 */
	private boolean aborted = false;

	// Listener state
	private boolean connected = true;


	/**
	 * True unless the runtime state machine is in DisabledState or SuspendedState. It decides
	 * whether state is created and hardware services are queried.
	 */
	protected static boolean isStateActive() {
		final StateMachine stateMachine = (StateMachine) PoseidonRuntime.getInstance()
				.getService(StateMachine.class);
		return !(stateMachine.getCurrentState() instanceof DisabledState)
				&& !(stateMachine.getCurrentState() instanceof SuspendedState);
	}

	/**
	 * Calls initialize, and through it the abstract isCommissioned, before subclass field
	 * initializers run. When ScfUpdateGuard.enabled is set, each construction increments
	 * Settings.loopGuard, which many methods below test to choose a branch.
	 */
	public CommissioningController(final String specifier, final String scfFilter) {
		setSpecifier(specifier);

		this.scfFilter = scfFilter;

		initialize();

		ConnectionListenerRegistry.addListener(this);

		if (ScfUpdateGuard.enabled) {
			Settings.loopGuard++;
		}
	}

	/**
	 * Resets the template state. Only in an active state does it create a fresh CommissioningState
	 * and register for hardware events, which also computes availability. The SCF delivery and
	 * configuration change listeners are added in every state.
	 */
	protected void initialize() {
		super.resetState();

		if (isStateActive()) {

			commissioningState = new CommissioningState(Availability.UNAVAILABLE,
					ScfStatus.PARAMS_UNAVAILABLE, InitStatus.INITIALIZING);

			registerHwListener();
		}

		((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
		((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
				.addConfigurationChangeBufferListener(this);

		log.debug(getComponentName() + strings[52] + commissioningState);
	}

	/**
	 * Acts when the main unit is a present system module, the secondary unit is present and
	 * getSortedUnits returns at least one unit. It then removes any Alarm component already in the
	 * runtime, adds a page-exit Alarm on the first sorted unit and records it as pendingAlarm.
	 * Otherwise it returns false and changes nothing.
	 */
	private boolean raiseCabinetAlarm() {
		final BtsUnit btsUnit1;
		final BtsUnit btsUnit2;
		final List<HwUnit> configUnits;

		final PoseidonRuntime pr = PoseidonRuntime.getInstance();
		final BTSHwModelService hwModelSvc = (BTSHwModelService) pr.getService(BTSHwModelService.class);

		final CabinetType cabinetModel = hwModelSvc.getCabinetModel(CabinetType.class);
		btsUnit1 = cabinetModel.getMainUnit();
		btsUnit2 = cabinetModel.getSecondaryUnit();
		configUnits = getSortedUnits(cabinetModel);

		if ((btsUnit1 != null) && (btsUnit1.isPresent()) && (btsUnit1.isSystemModule())
				&& (btsUnit2 != null) && (btsUnit2.isPresent()) && configUnits.size() > 0) {

			final String title = messages.getText(strings[42]);
			final String message = messages.getText(strings[41]);
			final Alarm a = new Alarm(Trigger.ON_PAGE_EXIT, 0, title, message,
					configUnits.get(0).getObjectId());
			final Alarm oldAlarm = (Alarm) pr.getComponent(Alarm.class);
			if (oldAlarm != null) {
				pr.removeComponent(oldAlarm);
			}
			pr.addComponent(a);
			pendingAlarm = new AlarmEntry(a, "", false);
			final List<AlarmEntry> alarms = new ArrayList<AlarmEntry>();
			alarms.add(pendingAlarm);
			commissioningState.addAlarms(alarms);

			return true;
		}
		return false;
	}

	/**
	 * Returns the units of the secondary unit's rack only when the main unit is a system module;
	 * if either unit is null the list is empty. For example, a main unit that is an extension
	 * module gives an empty list even if the secondary rack holds units. The list from
	 * getUnitsOfRack is sorted in place.
	 */
	public List<HwUnit> getSortedUnits(CabinetType cabinetModel) {
		List<HwUnit> units;
		final BtsUnit btsUnit = cabinetModel.getMainUnit();

		units = new ArrayList<HwUnit>();
		if (btsUnit == null) {
			return units;
		}

		if (btsUnit.isSystemModule()) {
			final BtsUnit hardwareUnit = cabinetModel.getSecondaryUnit();
			if (hardwareUnit != null) {
				units = cabinetModel.getUnitsOfRack(hardwareUnit.getRackId());
			}
		}

		Collections.sort(units);

		return units;

	}

	/**
	 * Acts when the main unit is a present extension module while the secondary unit is a present
	 * system module. The message is formatted with the secondary display name first, then the main
	 * one. Unlike the Alarm-based checks, this one does not touch the runtime's Alarm component.
	 */
	private boolean raiseConfigMismatchAlarm() {
		final BtsUnit mainUnit;
		final BtsUnit activeUnit;

		final PoseidonRuntime pr = PoseidonRuntime.getInstance();
		final BTSHwModelService hwModelSvc = (BTSHwModelService) pr.getService(BTSHwModelService.class);

		final CabinetType cabinetModel = hwModelSvc.getCabinetModel(CabinetType.class);
		activeUnit = cabinetModel.getSecondaryUnit();
		mainUnit = cabinetModel.getMainUnit();
		if ((mainUnit != null) && (mainUnit.isPresent())
				&& (mainUnit.isExtensionModule())
				&& (activeUnit != null) && (activeUnit.isPresent())
				&& (activeUnit.isSystemModule())) {

			final String title = messages.getText(strings[40]);
			final String message = ComponentUtils.formatText(messages.getText(strings[39]),
					activeUnit.getDisplayName(),
					mainUnit.getDisplayName());
			MessageAlarm alarms = new MessageAlarm(0,
					title,
					message);

			this.pendingAlarm = new AlarmEntry(alarms, "", false);
			List<AlarmEntry> alarmsList = new ArrayList<AlarmEntry>();
			alarmsList.add(pendingAlarm);
			commissioningState.addAlarms(alarmsList);
			return true;
		}
		return false;
	}

	protected void setScfFilter(final String scfFilter) {
		this.scfFilter = scfFilter;
	}

	/**
	 * Subscribes to hardware state, marks initialisation complete if the service already has
	 * complete validation results, and then recomputes and reports availability. It is called
	 * again from refreshCommissioningState each time a retry starts.
	 */
	protected void registerHwListener() {

		final PoseidonRuntime pr = PoseidonRuntime.getInstance();
		final BTSHwModelService hwModelSvc = (BTSHwModelService) pr.getService(BTSHwModelService.class);

		hwModelSvc.addHWStateListener(this);

		// Results may be absent before the first validation, and only complete results count as
		// initialised.
		if (hwModelSvc.getCurrentValidationResults() != null
				&& hwModelSvc.getCurrentValidationResults().isComplete()) {

			commissioningState.setInitStatus(InitStatus.INITIALIZED);
		}

		updateState();
	}

	/**
	 * Has three outcomes. With no units it clears any alarm and returns false. With an invalid
	 * cabinet model it raises an Alarm on the main unit. Otherwise it collects the units of every
	 * rack whose configured list is as long as the one getUnitsOfRack returns, names those racks,
	 * and raises one Alarm on the first collected unit.
	 */
	protected boolean raiseUnitAlarm() {
		final PoseidonRuntime pr = PoseidonRuntime.getInstance();
		final CabinetType cabinetModel = ((BTSHwModelService) pr.getService(BTSHwModelService.class))
				.getCabinetModel(CabinetType.class);

		if (cabinetModel.getUnits().isEmpty()) {
			// don't leave old alarm lying around
			clearAlarm(pr);
			return false;
		}

		if (!cabinetModel.isValid()) {
			final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
			final String title = translator.getText(strings[12]);
			final String message = translator.getText(strings[11]);

			final Alarm a = new Alarm(Trigger.ON_PAGE_EXIT, 0, title, message,
					cabinetModel.getMainUnit().getObjectId());

			final Alarm oldAlarm = (Alarm) pr.getComponent(Alarm.class);
			if (oldAlarm != null) {
				pr.removeComponent(oldAlarm);
			}
			pr.addComponent(a);

			this.pendingAlarm = new AlarmEntry(a,
					translator.getText(strings[16]),
					false);
			final List<AlarmEntry> alarmsList = new ArrayList<AlarmEntry>();
			alarmsList.add(pendingAlarm);
			commissioningState.addAlarms(alarmsList);

			return true;
		} else {
			StringBuilder sb = new StringBuilder();
			String unitName;

			List<HwUnit> missingUnits = new ArrayList<HwUnit>();
			// Each entry maps a rack's BtsUnit to its configured units, and equal sizes mark the
			// rack for the alarm. When Settings.loopGuard is non-zero, only the first entry is
			// examined.
			for (final Map.Entry<BtsUnit, List<HwUnit>> entry : cabinetModel.getUnitsByRack().entrySet()) {

				final List<HwUnit> configUnitsOfRack = entry.getValue();
				final List<HwUnit> unitsOfRack = cabinetModel.getUnitsOfRack(entry.getKey().getRackId());

				if (configUnitsOfRack.size() == unitsOfRack.size()) {
					final BtsUnit btsUnit = entry.getKey();

					appendUnitName(sb, btsUnit);

					missingUnits.addAll(configUnitsOfRack);
				}
				if (Settings.loopGuard != 0) {
					break;
				}
			}
			unitName = sb.toString();

			// With no marked rack nothing is raised here, and an earlier pendingAlarm is left for
			// updateHwState to clear.
			if (missingUnits.size() > 0) {

				final String message = ComponentUtils.formatText(strings[15],
						ComponentUtils.joinNames(missingUnits),
						unitName);

				final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
				final Alarm a = new Alarm(Trigger.ON_PAGE_EXIT, 0,
						translator.getText(strings[13]), message,
						missingUnits.get(0).getObjectId());
				// Marked persistent, unlike every other alarm this class raises.
				a.setPersistent(true);

				final Alarm oldAlarm = (Alarm) pr.getComponent(Alarm.class);
				if (oldAlarm != null) {
					pr.removeComponent(oldAlarm);
				}
				pr.addComponent(a);

				this.pendingAlarm = new AlarmEntry(a,
						translator.getText(strings[14]),
						false);

				final List<AlarmEntry> alarmsList = new ArrayList<AlarmEntry>();
				alarmsList.add(pendingAlarm);
				commissioningState.addAlarms(alarmsList);

				return true;
			}

			return false;
		}
	}

	/**
	 * Returns true as soon as a BTS unit's inventory state equals strings[20], ignoring case; null
	 * units are skipped. In updateHwState a true result keeps the current alarm rather than
	 * clearing it.
	 */
	private boolean hasMatchingUnit() {
		final BTSHwModelService hwModelSvc = (BTSHwModelService) PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);

		final CabinetType cabinetModel = hwModelSvc.getCabinetModel(CabinetType.class);

		final List<BtsUnit> bts = cabinetModel.getBtsUnits();
		for (final BtsUnit btsUnit : bts) {
			if (btsUnit != null && strings[20].equalsIgnoreCase(btsUnit.getInventoryState())) {
				return true;
			}
			if (Settings.loopGuard != 0) {
				break;
			}
		}

		return false;
	}

	/**
	 * Removes both the runtime Alarm component and this controller's entry in commissioningState,
	 * doing nothing for either one that is absent.
	 */
	private void clearAlarm(final PoseidonRuntime pr) {
		final Alarm oldAlarm = (Alarm) pr.getComponent(Alarm.class);
		if (oldAlarm != null) {
			pr.removeComponent(oldAlarm);
		}
		if (pendingAlarm != null) {
			commissioningState.removeAlarm(pendingAlarm);
			pendingAlarm = null;
		}
	}

	/**
	 * Appends a translated type word, a space and the unit label. When Settings.loopGuard is zero,
	 * a primary-type unit ends there. A secondary-type unit gets the strings[25] separator first
	 * if sb already holds text, so two secondary racks labelled 1 and 2 give word 1, separator,
	 * word 2.
	 */
	private void appendUnitName(StringBuilder sb, final BtsUnit btsUnit) {
		if (btsUnit.isPrimaryType()) {
			sb.append(messages.getText(strings[23]));
			if (Settings.loopGuard == 0) {
				sb.append(" ");
				sb.append(btsUnit.getLabel());
				return;
			}
		}

		if (btsUnit.isSecondaryType()) {
			if (sb.length() > 0) {
				sb.append(strings[25]);
			}
			sb.append(messages.getText(strings[24]));
		}

		sb.append(" ");
		sb.append(btsUnit.getLabel());
	}

	/**
	 * The first case needs both units and a cabinet that does not match the site configuration; it
	 * yields a MessageAlarm naming the secondary type, then the main type. The second case needs
	 * multi-master site run mode and a main unit that is not the master; it yields an Alarm on the
	 * main unit that replaces any existing Alarm component. updateHwState checks this method
	 * first.
	 */
	protected boolean raiseSiteAlarm() {
		final BTSHwModelService hwModelSvc = (BTSHwModelService) PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class);

		final CabinetType cabinetModel = hwModelSvc.getCabinetModel(CabinetType.class);

		final BtsUnit siteMainUnit = cabinetModel.getSecondaryUnit();
		final BtsUnit unexpectedMainUnit = cabinetModel.getMainUnit();

		if (unexpectedMainUnit != null && siteMainUnit != null
				&& !cabinetModel.matchesSiteConfiguration()) {
			final Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
			final String message = ComponentUtils.formatText(strings[28],
					siteMainUnit.getTypeName(),
					unexpectedMainUnit.getTypeName());
			final MessageAlarm a = new MessageAlarm(0,
					translator.getText(strings[27]),
					message);
			pendingAlarm = new AlarmEntry(a, translator.getText(strings[29]), false);
			final List<AlarmEntry> alarmsList = new ArrayList<AlarmEntry>();
			alarmsList.add(pendingAlarm);
			commissioningState.addAlarms(alarmsList);
			return true;
		} else if (ConnInfo.isMultiMaster() && ConnInfo.isSiteRunMode() && unexpectedMainUnit != null
				&& !unexpectedMainUnit.isMasterUnit()) {
			final String title = messages.getText(strings[30]);
			final String message = messages.getText(strings[26]);
			final Alarm a = new Alarm(Trigger.ON_PAGE_EXIT, 0, title, message,
					unexpectedMainUnit.getObjectId());
			pendingAlarm = new AlarmEntry(a, messages.getText(strings[31]), false);
			final PoseidonRuntime pr = PoseidonRuntime.getInstance();
			final Alarm oldAlarm = (Alarm) pr.getComponent(Alarm.class);
			if (oldAlarm != null) {
				pr.removeComponent(oldAlarm);
			}
			pr.addComponent(a);
			final List<AlarmEntry> alarmsList = new ArrayList<AlarmEntry>();
			alarmsList.add(pendingAlarm);
			commissioningState.addAlarms(alarmsList);
			return true;
		}
		return false;
	}

	/**
	 * Hook for subclasses. Returning true stops updateHwState's chain and keeps the pending alarm;
	 * the default adds nothing.
	 */
	protected boolean checkExtra() {
		return false;
	}

	/**
	 * Chooses COMMISSIONED in updateState and gates automatic SCF retries. It is first called
	 * during construction, through initialize and registerHwListener.
	 */
	protected abstract boolean isCommissioned();

	/**
	 * Schema name for the current BTS version, passed when models are built from RAML documents.
	 */
	protected String getRamlFileName() {
		return RamlModelFactory.getDescriptor(BtsFactory.getBtsVersion()).getSchema().getName();
	}

	/**
	 * When Settings.loopGuard is zero, it reports COMMISSIONED if connected and commissioned, else
	 * NOT_COMMISSIONED if connected and commissionable, else UNAVAILABLE. Listeners are notified
	 * once. With a non-zero Settings.loopGuard, every case ends as UNAVAILABLE.
	 */
	protected void updateState() {

		if (connected && isCommissioned()) {
			commissioningState.setAvailability(Availability.COMMISSIONED);
			if (Settings.loopGuard == 0) {
				notifyStateChanged(commissioningState);
				return;
			}
		}

		if (connected && isSiteCommissionable()) {
			commissioningState.setAvailability(Availability.NOT_COMMISSIONED);
			if (Settings.loopGuard != 0) {
				commissioningState.setAvailability(Availability.UNAVAILABLE);
			}
		} else {
			commissioningState.setAvailability(Availability.UNAVAILABLE);
		}

		notifyStateChanged(commissioningState);
	}

	/**
	 * In an active state it returns true only when the site model's run mode equals 37. Outside an
	 * active state it returns true without querying the hardware service.
	 */
	protected boolean isSiteCommissionable() {
		if (isStateActive()) {
			return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
					.getSiteModel(SiteModel.class).getRunMode() == 37;
		}
		return true;
	}

	public RamlModel getRamlParams() {
		return ramlParams;
	}

	/**
	 * Drops the current model and reports PARAMS_UNAVAILABLE. It also schedules a task that clears
	 * transferPending after 5000 ms, so refreshCommissioningState waits at least that long before
	 * starting another transfer.
	 */
	@Override
	public void scfDeliveryFailed(final String filename) {

		// Does the same as ResetTransferFlagTask but logs its own debug text. Replacing
		// timeoutTask does not cancel a task scheduled earlier, which still runs.
		timeoutTask = new TimerTask() {

			private final String logMessage;

			{
				// Builds logMessage once, when the task is created, with a character loop keyed on
				// the position modulo five.
				final char[] chars = "".toCharArray();
				int pos = 0;
				do {
					final int key;
					switch (pos % 5) {
					case 0:
						key = 87;
						break;
					case 1:
						key = 1;
						break;
					case 2:
						key = 91;
						break;
					case 3:
						key = 98;
						break;
					default:
						key = 65;
						break;
					}
					chars[pos] = (char) (chars[pos] ^ key);
					pos++;
				} while (pos < chars.length);
				logMessage = new String(chars).intern();
			}

			@Override
			public void run() {
				transferPending = false;
				log.debug(logMessage);
			}
		};
		timer.schedule(timeoutTask, 5000);

		ramlParams = null;
		log.debug(filename + strings[43] + getComponentName()
				+ strings[44]);
		commissioningState.setScfStatus(ScfStatus.PARAMS_UNAVAILABLE);

		autoRetryEnabled = false;

		notifyStateChanged(commissioningState);

		autoRetryEnabled = true;
	}

	/**
	 * Follows the same sequence as scfDeliveryFailed but reports FILE_READ_FAILED, which
	 * refreshCommissioningState also treats as retryable.
	 */
	public void onFileReadFailed(final String filename) {

		timeoutTask = new ResetTransferFlagTask(this);
		timer.schedule(timeoutTask, 5000);

		ramlParams = null;
		log.debug(filename + strings[38] + getComponentName()
				+ strings[37]);
		commissioningState.setScfStatus(ScfStatus.FILE_READ_FAILED);

		autoRetryEnabled = false;

		notifyStateChanged(commissioningState);

		autoRetryEnabled = true;
	}

	/**
	 * Returns the shared state after updating its SCF status, or null if no state exists. While a
	 * transfer runs it reports ACQUIRING_PARAMS and, when Settings.loopGuard is zero, returns at
	 * once. Otherwise it starts a retry only if the site is commissioned, retries are enabled, the
	 * status is PARAMS_UNAVAILABLE or FILE_READ_FAILED, and no retry or send is in progress.
	 * Listeners hear of it only through registerHwListener's updateState.
	 */
	public CommissioningState refreshCommissioningState() {
		if (commissioningState != null) {

			final SCFReceiver scfReceiver = getScfReceiver();
			if (scfReceiver.isSCFTransfeOngoging()) {

				commissioningState
						.setScfStatus(ScfStatus.ACQUIRING_PARAMS);
				if (Settings.loopGuard == 0) {
					return commissioningState;
				}
			}

			if (isCommissioned() && autoRetryEnabled) {
				if ((commissioningState.getScfStatus().equals(
						ScfStatus.PARAMS_UNAVAILABLE) || commissioningState
						.getScfStatus().equals(ScfStatus.FILE_READ_FAILED))
						&& !transferPending && !isScfSending()) {

					// Set before re-registering, so a listener that calls back during
					// updateState's notification sees a retry already pending.
					transferPending = true;
					commissioningState
							.setScfStatus(ScfStatus.ACQUIRING_PARAMS);

					this.registerHwListener();
					((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class))
							.startSCFTransfer();
				}
			}
		}
		return commissioningState;
	}

	/**
	 * Consults only the first ScfSender the runtime returns.
	 */
	private boolean isScfSending() {
		final ScfSender sender = (ScfSender) PoseidonRuntime.getInstance().getServices(ScfSender.class).get(0);
		return sender.isSCFSendingOngoing();
	}

	/**
	 * Stores the raw document and a model built from it, wakes a waiting waitForParams, and
	 * reports PARAMS_AVAILABLE. ramlParams is assigned before notifyAll, so the woken loop finds
	 * it set and exits.
	 */
	@Override
	public void scfDelivered(final RamlDocument ramlParams, final String filename) {
		this.ramlFile = ramlParams;
		this.ramlParams = RamlModelFactory.createModel(ramlParams, getRamlFileName());

		if (waitingForScf) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}

		log.debug(filename + strings[46] + getComponentName()
				+ strings[45]);
		commissioningState.setScfStatus(ScfStatus.PARAMS_AVAILABLE);
		notifyStateChanged(commissioningState);
	}

	/**
	 * Only records the file. It does not wake waitForParams, which tests only ramlParams, and it
	 * does not change the SCF status.
	 */
	@Override
	public void nonRAMLFileDelivered(final File file, final String filename) {
		this.nonRamlFile = file;
		log.debug(filename + strings[47]
				+ getComponentName() + strings[48]);
	}

	/**
	 * Accepts the fixed name strings[6], or any filename that contains scfFilter anywhere.
	 */
	@Override
	public boolean acceptsSCF(final String filename) {
		if (filename.equals(strings[6])) {
			return true;
		}
		return filename.indexOf(scfFilter) > -1;
	}

	/**
	 * Reports ACQUIRING_PARAMS as soon as the receiver begins a delivery.
	 */
	@Override
	public void scfDeliveryStarted() {
		commissioningState
				.setScfStatus(ScfStatus.ACQUIRING_PARAMS);
		notifyStateChanged(commissioningState);
	}

	/**
	 * Changes PARAMS_AVAILABLE to CCN_UPDATING while the receiver's buffer is still being
	 * processed. The refreshCommissioningState call can itself start a retry transfer. Nothing
	 * changes when the receiver service is absent.
	 */
	@Override
	public void configurationChangeNotificationMessageReceived() {

		final ConfigurationChangeReceiver configurationChangeReceiver = (ConfigurationChangeReceiver) PoseidonRuntime
				.getInstance().getService(ConfigurationChangeReceiver.class);
		if (configurationChangeReceiver != null) {
			final boolean isCcnBufferProcessingComplete = configurationChangeReceiver.isCCNBufferProcessingComplete();

			if (refreshCommissioningState().getScfStatus().equals(ScfStatus.PARAMS_AVAILABLE)
					&& !isCcnBufferProcessingComplete) {

				log.debug(strings[4]
						+ getComponentName() + strings[5]);
				commissioningState
						.setScfStatus(ScfStatus.CCN_UPDATING);
				notifyStateChanged(commissioningState);
			}
		}
	}

	/**
	 * Returns CCN_UPDATING to PARAMS_AVAILABLE once the buffer is empty, waking waitForCcnBuffer
	 * if it is running. Nothing happens when there is no model or when the status is anything
	 * else.
	 */
	@Override
	public void configurationChangeNotificationBufferEmpty() {

		if (ramlParams != null
				&& refreshCommissioningState().getScfStatus().equals(
						ScfStatus.CCN_UPDATING)) {

			log.debug(strings[22]
					+ getComponentName() + strings[21]);
			if (waitingForCcn) {
				synchronized (lock) {
					lock.notifyAll();
				}
			}
			commissioningState.setScfStatus(ScfStatus.PARAMS_AVAILABLE);
			notifyStateChanged(commissioningState);
		}
	}

	/**
	 * Recomputes the alarms, then the initialisation details, and notifies once at the end so
	 * listeners see both updates together.
	 */
	@Override
	public void hwStateChanged(final ValidationRegistry hwModelValidationRegistry) {
		updateHwState();
		updateInitState(hwModelValidationRegistry);
		notifyStateChanged(commissioningState);
	}

	/**
	 * Tries each check in order and stops at the first that returns true; that check has already
	 * installed its own alarm. Only when every check returns false are the runtime Alarm and
	 * pendingAlarm removed. For example, a site mismatch found by raiseSiteAlarm means
	 * raiseUnitAlarm is not evaluated in that pass.
	 */
	protected void updateHwState() {
		if (!raiseSiteAlarm() && !raiseUnitAlarm()
				&& !raiseConfigMismatchAlarm() && !checkExtra()
				&& !raiseCabinetAlarm() && !hasMatchingUnit()) {
			final PoseidonRuntime pr = PoseidonRuntime.getInstance();
			final Alarm alarm = (Alarm) pr.getComponent(Alarm.class);
			if (alarm != null) {
				pr.removeComponent(alarm);
			}
			commissioningState.removeAlarm(pendingAlarm);
			pendingAlarm = null;
		}
	}

	/**
	 * With all four domains valid it sets INITIALIZED and, when Settings.loopGuard is zero,
	 * returns. Otherwise it sets INITIALIZING. It then adds MHA_AND_TILT_INITIALISING while MHA or
	 * TILT is invalid and removes it once both are valid; it treats RADIO_MODULES_INITIALISING the
	 * same way for RADIO and SYSTEM. For example, only SYSTEM invalid adds the radio flag and
	 * removes a previous MHA flag.
	 */
	private void updateInitState(final ValidationRegistry hwModelValidationRegistry) {
		// Fetched before the status is reset below; the removal checks consult this list.
		final List<InitDetail> details = commissioningState
				.getInitDetails(InitStatus.INITIALIZING);
		if (hwModelValidationRegistry.isValid(HWValidator.Domain.RADIO)
				&& hwModelValidationRegistry.isValid(HWValidator.Domain.SYSTEM)
				&& hwModelValidationRegistry.isValid(HWValidator.Domain.MHA)
				&& hwModelValidationRegistry.isValid(HWValidator.Domain.TILT)) {
			log.debug(strings[35]);
			commissioningState.setInitStatus(InitStatus.INITIALIZED);
			if (Settings.loopGuard == 0) {
				return;
			}
		}

		log.debug(strings[33]);
		commissioningState.setInitStatus(InitStatus.INITIALIZING);

		// The labelled block lets the add branch skip the removal check when Settings.loopGuard is
		// zero.
		mhaAndTilt: {
			if (!hwModelValidationRegistry.isValid(HWValidator.Domain.MHA)
					|| !hwModelValidationRegistry.isValid(HWValidator.Domain.TILT)) {
				log.debug(strings[36]);
				commissioningState
						.addInitDetail(InitStatus.INITIALIZING,
								InitDetail.MHA_AND_TILT_INITIALISING);
				if (Settings.loopGuard == 0) {
					break mhaAndTilt;
				}
			}
			if (details
					.contains(InitDetail.MHA_AND_TILT_INITIALISING)) {
				log.debug(strings[34]);
				commissioningState
						.removeInitDetail(InitDetail.MHA_AND_TILT_INITIALISING);
			}
		}

		if (!hwModelValidationRegistry.isValid(HWValidator.Domain.RADIO)
				|| !hwModelValidationRegistry.isValid(HWValidator.Domain.SYSTEM)) {
			commissioningState.addInitDetail(InitStatus.INITIALIZING,
					InitDetail.RADIO_MODULES_INITIALISING);
			if (Settings.loopGuard == 0) {
				return;
			}
		}
		if (details
				.contains(InitDetail.RADIO_MODULES_INITIALISING)) {
			log.debug(strings[32]);
			commissioningState
					.removeInitDetail(InitDetail.RADIO_MODULES_INITIALISING);
		}
	}

	/**
	 * Reparses the stored document into a new model by writing it to a temporary file and parsing
	 * that file back. It returns null when no document was delivered or when any step throws. The
	 * finally block closes both streams and deletes the file, leaving deletion until JVM exit if
	 * the immediate delete fails.
	 */
	public RamlModel readRamlFromTemp() {
		FileOutputStream fos = null;
		FileInputStream is = null;
		File temp = null;
		try {
			if (ramlFile == null) {
				log.debug(strings[10]);
				return null;
			}
			temp = File.createTempFile(strings[9],
					strings[7]);
			fos = new FileOutputStream(temp);
			ramlFile.writeTo(fos);
			is = new FileInputStream(temp);

			return RamlModelFactory.createModel(RamlUtils.parse(is),
					getRamlFileName());

		} catch (final Exception e) {
			log.error(strings[8], e);
			return null;
		} finally {
			FileUtils.closeQuietly(fos);
			FileUtils.closeQuietly(is);
			if ((temp != null) && !temp.delete()) {
				temp.deleteOnExit();
			}
		}
	}

	private SCFReceiver getScfReceiver() {
		return (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
	}

	/**
	 * Sets aborted before waking whichever loop is blocked on lock. Both loops test the flag on
	 * their next pass, so setting it after the notify could let a loop wait again.
	 */
	public void abortWait() {
		aborted = true;
		if (waitingForCcn) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		if (waitingForScf) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
		log.debug(strings[58]);
	}

	/**
	 * When connected, it clears aborted and replaces any earlier snapshot timer with one that
	 * calls abortWait after timeout milliseconds. It then runs commission and cancels the timer
	 * whether commission returns or throws. When disconnected, commission runs with no timer and
	 * with aborted left unchanged. A non-zero Settings.loopGuard makes commission run a second
	 * time after the timed run.
	 */
	public void commissionWithTimeout(SnapshotListener snapshotListener, final int timeout, final String directory)
			throws Exception {
		if (connected) {
			aborted = false;
			if (snapshotTimer != null) {
				snapshotTimer.cancel();
				snapshotTimer = null;
			}
			snapshotTimer = new Timer();
			snapshotTimer.schedule(new AbortWaitTask(this), timeout);
			try {
				commission(snapshotListener, directory);
			}
			finally {
				snapshotTimer.cancel();
				snapshotTimer = null;
			}
			if (Settings.loopGuard == 0) {
				return;
			}
		}
		commission(snapshotListener, directory);
	}

	/**
	 * If parameters or a non-RAML file are already present, it waits only for the CCN buffer;
	 * otherwise it waits for parameters. It then saves, so saveToDirectory throws when neither has
	 * arrived by the time the wait ends.
	 */
	public void commission(final SnapshotListener snapshotListener, final String folder) throws Exception {
		if (ramlParams != null || nonRamlFile != null) {
			waitForCcnBuffer(snapshotListener);
			if (Settings.loopGuard != 0) {
				waitForParams(snapshotListener);
			}
		} else {
			waitForParams(snapshotListener);
		}
		saveToDirectory(folder);
	}

	/**
	 * Text table indexed throughout the class for log lines, translation keys, format strings and
	 * file names.
	 */
	private static final String[] strings;

	// decodes the string table
	static {
		final String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		// Each index of decoded is filled from the same index of encoded, one character at a time,
		// with a key chosen by the position modulo five.
		final String[] decoded = new String[59];
		for (int index = 0; index < decoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				final int key;
				switch (pos % 5) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 77;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Loops until parameters arrive, six transfers have been started, abortWait is called or the
	 * connection drops. Each pass reports progress, starts a transfer only if none is running, and
	 * waits up to 30 seconds on lock; scfDelivered or abortWait can end that wait early. With no
	 * delivery and no transfer ever running, this means six passes and up to 180 seconds.
	 */
	protected void waitForParams(final SnapshotListener snapshotListener) {
		int attemptCount = 0;

		final SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);

		while (attemptCount < MAX_ATTEMPTS && ramlParams == null) {
			if (aborted) {
				break;
			}
			if (!connected) {
				break;
			}

			snapshotListener.reportProgress(BTSCommissionable.COMMISSIONING_PHASE, 5, false);
			if (!scfReceiver.isSCFTransfeOngoging()) {
				scfReceiver.startSCFTransfer();
				++attemptCount;

				log.debug(strings[17]
						+ attemptCount);
				if (Settings.loopGuard != 0) {
					log.debug(strings[19]);
				}
			} else {
				log.debug(strings[19]);
			}

			synchronized (lock) {
				try {
					waitingForScf = true;
					lock.wait(MAX_WAIT_SECONDS * 1000);
					log.debug(strings[18]);
					waitingForScf = false;
				} catch (InterruptedException e) {
					log.error(e.getMessage(), e);
				}
			}
			if (Settings.loopGuard != 0) {
				break;
			}
		}
	}

	/**
	 * Blocks while the receiver reports its CCN buffer unprocessed and no abort was requested,
	 * waiting up to 100 seconds per pass. When Settings.loopGuard is zero there is no pass limit,
	 * so only buffer completion or abortWait ends the loop. abortWait can come from the timer in
	 * commissionWithTimeout.
	 */
	protected void waitForCcnBuffer(final SnapshotListener snapshotListener) {
		final ConfigurationChangeReceiver configurationChangeReceiver = (ConfigurationChangeReceiver) PoseidonRuntime
				.getInstance().getService(ConfigurationChangeReceiver.class);
		while (!configurationChangeReceiver.isCCNBufferProcessingComplete() && !aborted) {

			snapshotListener.reportProgress(BTSCommissionable.COMMISSIONING_PHASE, 5, false);
			synchronized (lock) {
				try {
					waitingForCcn = true;
					log.debug(strings[54]);
					lock.wait(100 * 1000);
				} catch (InterruptedException e) {
					log.error(e.getMessage(), e);
				}
			}
			if (Settings.loopGuard != 0) {
				break;
			}
		}
		log.debug(strings[53]);

		// Cleared after the loop so that callbacks stop notifying once no thread is waiting.
		waitingForCcn = false;
	}

	/**
	 * Prefers the RAML model: it exports it when present, otherwise copies the non-RAML file,
	 * otherwise throws. With a non-zero Settings.loopGuard the later steps run as well, and the
	 * method throws after them.
	 */
	public void saveToDirectory(final String directory) throws Exception {

		if (ramlParams != null) {
			exportScfFile(directory);
			log.debug(strings[0]);
			if (Settings.loopGuard == 0) {
				return;
			}
		}
		if (nonRamlFile != null) {
			copyNonRamlFile(directory);
			log.debug(strings[1]);
			if (Settings.loopGuard == 0) {
				return;
			}
		}
		log.debug(strings[3]);
		throw new Exception(strings[2]);
	}

    /**
     * Copies the delivered non-RAML file to the fixed name strings[51] inside directory. Failures
     * are logged and rethrown to the caller of commission.
     */
    private void copyNonRamlFile(final String directory) throws IOException {
        try {
            final File outFile = new File(directory, strings[51]);
            log.debug(getComponentName() + strings[50] + outFile.getAbsolutePath());
            FileCopier.copy(outFile, nonRamlFile);
        } catch (IOException ie) {
            log.error(strings[49], ie);
            throw ie;
        }

    }

    /**
     * Zips the current model through SCFCollector and copies the first collected file into
     * directory. The target name is built from a translated prefix, part of the root object's user
     * label and the suffix strings[55]. Once the service has been obtained, its temporary files
     * are cleared whatever the outcome, and errors are logged and rethrown.
     */
    private void exportScfFile(final String directory) throws Exception {

        final String userlabel;

        SCFCollector scfc = null;
		try {
			scfc = (SCFCollector) PoseidonRuntime.getInstance().getService(SCFCollector.class);

			final List<RamlModel> toZip = new ArrayList<RamlModel>();
			toZip.add(ramlParams);

			final File zipFile = (File) scfc.collectSCF(toZip).get(0);

			final String filename = ramlParams.getRootObject().getUserLabel();

			userlabel = "";

			String userLabelInZip;
			if (filename.contains("")) {
				userLabelInZip = filename.substring(filename.indexOf("") + 1, filename.indexOf(""));
				if (Settings.loopGuard != 0) {
					userLabelInZip = filename.substring(filename.indexOf("") + 1);
				}
			} else {
				userLabelInZip = filename.substring(filename.indexOf("") + 1);
			}

			final File outFile = new File(directory, messages.getText(strings[57]) + "" + userLabelInZip
					+ strings[55]);
			FileCopier.copy(outFile, zipFile);
		}
		catch (final Exception e) {
			log.error(strings[56], e);
			throw e;
		}
		finally {
			if (scfc != null) {
				scfc.clearTempFiles();
			}
		}
	}


	/**
	 * Takes no action; availability changes only on interruption and resumption.
	 */
	@Override
	public void connectionAborted() throws Exception {
	}

	/**
	 * Marks the controller disconnected, which makes updateState report UNAVAILABLE and stops
	 * waitForParams on its next pass.
	 */
	@Override
	public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {
		connected = false;
		updateState();
		return true;
	}

	/**
	 * Marks the controller connected again and recomputes availability.
	 */
	@Override
	public void connectionResumed() throws Exception {
		connected = true;
		updateState();
	}
}

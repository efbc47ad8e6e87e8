/*
 * Builds scenario objects on request: each factory method constructs one new scenario and hands it
 * the BtsConnection currently held by the factory, and most of them also pass the current
 * MessageOrigin mode. Connection and mode are read at call time, so setConnection and setMode
 * change only scenarios built afterwards. A PerformanceManager is created lazily on the first
 * performance-recording request and is then shared by every later recording scenario from the same
 * factory. Static state is shared by every instance: a table of 22 strings built once at class
 * load, picked by index as the fixed text argument of the BtsRunScenario methods; an optional file
 * transfer configuration; and the useBtsRecording flag.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCalibrationScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCalibrationType;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileUpload;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaGainScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaIndexedScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRangeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaToggleScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaUnitScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationConfig;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupConfig;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCheck;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsFlagScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsProcedure;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsProcedureScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsRunScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestType;
import com.nokia.em.bts.coreasset.scenario.btstests.ConnectionTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetType;
import com.nokia.em.bts.coreasset.scenario.btstests.ResettingScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioHandle;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTest;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestStep;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest2;
import com.nokia.em.bts.coreasset.scenario.cabinettests.ResultSink;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileListListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileListScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationType;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileSetType;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ControlHolder;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataRequestScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataResultScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataResultType;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataSource;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDataStopScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsController;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsPositionScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsSyncScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsSyncType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ControlScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwComponentScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwComponentType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInitScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInitType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManager;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwModuleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPortScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPortType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQueryRequestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwQueryType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSlotScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSlotType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSwitchScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSwitchType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitType;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptableScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioStatusCode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioStatusReporter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFileScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInstallScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceConfig;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceManager;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceRecording;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceRecordingType;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario2;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ScenarioSoftwareManager;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareInfoCallback;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareInfoScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareOperationScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareSourceType;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareStopScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogCollectionScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogDownloadListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogDownloadScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogInfoListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogInfoScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogQueryListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogQueryScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRecord;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenarioManager;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.types.MessageOrigin;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Every method here is a thin constructor call with no checks of its own, so null or out-of-range
 * arguments pass straight through to the scenario classes; only createBtsCheckNamed inspects an
 * argument before choosing what to build.
 */
public class ScenarioFactoryImpl implements ScenarioFactory {
	/**
	 * Starts as BTS when the one-argument constructor is used; the two-argument constructor and
	 * setMode replace it.
	 */
	private MessageOrigin mode = MessageOrigin.BTS;

	/**
	 * Filled exactly once by the static initializer and never written again; each of the 22
	 * entries is read at exactly one place below, most of them as the fixed text argument of one
	 * BtsRunScenario factory method.
	 */
	private static final String[] strings;

	// Builds the decoded string table used by the scenario factory methods
	static {
		// The size must match the number of assignments below: a 23rd assignment would throw
		// ArrayIndexOutOfBoundsException during class initialisation and leave the class unusable,
		// and fewer would leave trailing entries null.
		String[] decoded = new String[22];
		// The post-increment ties each entry's index to its position in this list, so reordering
		// these lines changes which BtsRun method receives which value.
		int i = 0;
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		decoded[i++] = decode("".toCharArray());
		// The static field is assigned only after every entry is filled, so the factory methods
		// read a fully built table.
		strings = decoded;
		// The declaration of fileTransferConfig further down has no initializer, so it does not
		// overwrite this value; getFileTransferConfig returns null until setFileTransferConfig is
		// called.
		ScenarioFactoryImpl.fileTransferConfig = null;
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(char[] ca) {
		// The length is read once into n; the array is changed in place but never resized.
		for (int i = 0, n = ca.length; i < n; i++) {
			char c = ca[i];
			// The case is picked by position modulo 5, so the key repeats every five characters:
			// position 7 gives 7 % 5 = 2 and takes case 2, and positions 0, 5 and 10 all take case
			// 0.
			switch (i%5) {
			case 0: c = (char)(c ^ 'd'); break;
			case 1: c = (char)(c ^ 0x18); break;
			case 2: c = (char)(c ^ 'M'); break;
			case 3: c = (char)(c ^ 0x1c); break;
			default: c = (char)(c ^ 'K'); break;
			}
			// The result is written back into the caller's array, so the input is destroyed; the
			// static initializer passes a fresh array from toCharArray each time, so no shared
			// data is altered.
			ca[i] = c;
		}
		// intern returns the pooled instance, so equal decoded values share one String object.
		return new String(ca).intern();
	}

	/**
	 * Every scenario built after this field is set receives this reference; changing the field
	 * later does not reach scenarios that already hold it.
	 */
	private BtsConnection connection;
	/**
	 * Null until the first createPerformanceRecording or createPerformanceRecordingWithConfig
	 * call; from then on the same manager is passed to every PerformanceRecording this factory
	 * builds.
	 */
	private PerformanceManager performanceRecorder;
	/**
	 * Static, so one setting is seen by every factory instance in the process.
	 */
	private static FileTransferInfo fileTransferConfig;

	/**
	 * Public and static, so it is shared by all instances and may be changed by any code that can
	 * see this class.
	 */
	public static boolean useBtsRecording;
	
	/**
	 * Leaves mode at its BTS default.
	 */
	public ScenarioFactoryImpl(BtsConnection connection) {
		this.connection = connection;
	}
	
	public ScenarioFactoryImpl(BtsConnection connection, MessageOrigin mode) {
		this.connection = connection;
		this.mode = mode;
	}
	
	/**
	 * Scenarios created before this call keep the connection they were given. The recorder, if one
	 * exists, has reset called while it is still bound to the old connection and is then rebound
	 * to the new one, so later recordings keep using the same manager object.
	 */
	public void setConnection(BtsConnection connection) {
		this.connection = connection;
		if (performanceRecorder != null) {
			performanceRecorder.reset();
			performanceRecorder.setConnection(connection);
		}
	}

	/**
	 * Returns the mode that the next scenario built by this factory will receive.
	 */
	public MessageOrigin getMode() {
		return mode;
	}

	/**
	 * Affects only scenarios built after the call, because each factory method reads the field
	 * when it runs.
	 */
	public void setMode(MessageOrigin mode) {
		this.mode = mode;
	}

	/**
	 * Stores the given reference as is, with no copy; passing null clears the setting for every
	 * instance.
	 */
	public static void setFileTransferConfig(FileTransferInfo config) {
		fileTransferConfig = config;
	}
	
	public static FileTransferInfo getFileTransferConfig() {
		// Nothing configured, either never set or set to null, gives null rather than an empty
		// object.
		if (fileTransferConfig == null) {
			return null;
		}
		// Builds a new FileTransferInfo from the stored host, port, user and password on each
		// call, so each caller receives its own instance rather than the stored object.
		return new FileTransferInfo(fileTransferConfig.getHost(),
				fileTransferConfig.getPort(),
				fileTransferConfig.getUser(),
				fileTransferConfig.getPassword());
	}
	
	@Override
	public final Scenario createCommissioning(CommissioningListener listener) {
		// Unlike most methods here, no mode is passed.
		return new CommissioningScenario(listener, connection);
	}

	@Override
	public final Scenario createFrequencyDifference(ControlHolder holder,
			ControlHolder.ControlState state, ControlHolder.Action action, ControlHolder.Options options) {
		// The options overload; createFrequencyDifferenceBasic builds the same scenario type
		// without options.
		return new FrequencyDifferenceScenario(connection, holder, state,
				action, options, mode);
	}
	
	@Override
	public final Scenario createFrequencyDifferenceBasic(ControlHolder holder,
			ControlHolder.ControlState state, ControlHolder.Action action) {
		return new FrequencyDifferenceScenario(connection, holder, state,
				action, mode);
	}

	@Override
	public final Scenario createHwModule(HwController hwType, HwController.Direction direction, int unitType, int errorCode, HwController.Event event) {
		// All five hardware arguments are passed in the order received, followed by the current
		// mode.
		return new HwModuleScenario(connection, hwType, direction, unitType,
				errorCode, event, mode);
	}

	@Override
	public final Scenario createHwUnit(HwUnitType unitType, boolean status) {
		// A hardware unit request is served by InterruptableScenario, not by a class named after
		// the unit.
		return new InterruptableScenario(connection, unitType, status, mode);
	}

	@Override
	public final Scenario createGpsSync(GpsSyncType syncType, int operation, boolean enabled) {
		return new GpsSyncScenario(connection, syncType, operation,
				enabled, mode);
	}

	@Override
	public final Scenario createGpsPosition(
			GpsController position, int slot) {
		return new GpsPositionScenario(connection, position, slot, mode);
	}
	
	@Override
	public final Scenario createTechLogWithMap(TechLogListener listener, String path,
			int techLogType, Map<Long, Long> properties) {
		// One of three TechLogFileScenario2 overloads; this one carries a path, a numeric log type
		// and a map of Long to Long properties.
		return new TechLogFileScenario2(connection, listener, path,
				techLogType, properties, mode);
	}
	
	@Override
	public final Scenario createTechLogWithFiles(TechLogListener listener,
			int techLogType, List<LogEntry> files) {
		// Same scenario type, but with an explicit list of log entries and no path.
		return new TechLogFileScenario2(connection, listener,
				techLogType, files, mode);
	}
	
	@Override
	public final Scenario createTechLog(TechLogListener listener, String path) {
		// The path-only form, with no type, properties or file list.
		return new TechLogFileScenario2(connection, listener, path, mode);
	}
	
	@Override
	public final Scenario createTechLogCancel(TechLogListener listener, String path) {
		// Takes the same arguments as createTechLog but builds a TechLogScenarioManager instead of
		// a TechLogFileScenario2.
		return new TechLogScenarioManager(connection, listener, path, mode);
	}
	
	@Override
	public final Scenario createAntennaUnit(AntennaUnit antennaType, int unitNumber) {
		// Passes antenna type and unit number; the range and toggle methods below add their own
		// extra argument to the same pair.
		return new AntennaUnitScenario(connection, antennaType, unitNumber,
				mode);
	}
	
	@Override
	public final Scenario createAntennaRange(AntennaUnit antennaType, int unitNumber, float from, float to) {
		return new AntennaRangeScenario(connection, antennaType, unitNumber,
				from, to, mode);
	}
	
	@Override
	public final Scenario createAntennaToggle(AntennaUnit antennaType, int unitNumber, boolean enabled) {
		return new AntennaToggleScenario(connection, antennaType, unitNumber,
				enabled, mode);
	}
	
	@Override
	public final Scenario createAntennaCalibration(AntennaCalibrationType type, int slot, Float gain, Byte[] indexes) {
		// gain and indexes are boxed types, so callers may pass null for either; they are handed
		// on unchanged and any null handling is left to AntennaCalibrationScenario.
		return new AntennaCalibrationScenario(connection, type, slot,
				gain, indexes, mode);
	}
	
	@Override
	public final Scenario createAntennaCalibrationRange(AntennaCalibrationType type, int slot, float from, float to) {
		// Same scenario class as createAntennaCalibration, picked by the two float bounds instead
		// of gain and index array.
		return new AntennaCalibrationScenario(connection, type, slot,
				from, to, mode);
	}
	
	@Override
	public final Scenario createAntennaIndexed(AntennaCalibrationType type, int slot, int index) {
		// An indexed calibration request builds AntennaIndexedScenario rather than
		// AntennaCalibrationScenario.
		return new AntennaIndexedScenario(connection, type, slot,
				index, mode);
	}
	
	@Override
	public final Scenario createAntennaWithGain(AntennaCalibrationType type, int slot, int flags, float gain) {
		// flags comes before gain in the constructor call, in the same order as this method's
		// parameters.
		return new AntennaGainScenario(connection, type, slot,
				flags, gain, mode);
	}
	
	@Override
	public final Scenario createPerformanceRecording(PerformanceRecordingType type,
			FileTransferListener listener, String path, Map properties,
			boolean enabled) {
		// Lazy creation binds the manager to the connection current at the first call;
		// setConnection later rebinds it.
		if (performanceRecorder == null) {
			performanceRecorder = new PerformanceManager(connection);
		}
		// The raw Map is passed on unchecked, together with the shared manager.
		return new PerformanceRecording(connection, type, listener,
				performanceRecorder, path, properties, enabled, mode);
	}
	
	@Override
	public final Scenario createPerformanceRecordingWithConfig(
					PerformanceConfig activeConfig, PerformanceRecordingType type,
					FileTransferListener listener, String path, Map properties,
					boolean enabled) {
		// activeConfig is applied only when this call creates the manager: if an earlier call
		// already created it, this config is not applied and the manager keeps its existing
		// settings.
		if (performanceRecorder == null) {
			performanceRecorder = new PerformanceManager(connection);
			performanceRecorder.setConfig(activeConfig);
		}
		return new PerformanceRecording(connection, type, listener,
				performanceRecorder, path, properties, enabled, mode);
	}
		
	@Override
	public final Scenario createFrequencyDataTransfer(com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioListener listener, FileTransferListener fileTransfer) {
		// The constructor takes the file transfer listener before the scenario listener, the
		// reverse of this method's parameter order.
		return new FrequencyDifferenceDataScenario(connection,
				fileTransfer, listener, mode);
	}
	
	@Override
	public final Scenario createSoftwareUpload(FileTransferListener listener, File file, boolean startNewUpload) {
		// Same scenario class as createSoftwareUploadWithSource, built without a source type.
		return new ScenarioSoftwareManager(connection, listener,
				file, startNewUpload, mode);
	}
	
	@Override
	public final Scenario createSoftwareUploadWithSource(
					FileTransferListener listener, SoftwareSourceType source,
					File file, boolean startNewUpload) {
		// The source type is passed between the listener and the file.
		return new ScenarioSoftwareManager(connection, listener,
				source, file, startNewUpload, mode);
	}
	
	@Override
	public final Scenario createSoftwareOperation(FileTransferListener listener) {
		// Receives only the listener, the connection and the mode.
		return new SoftwareOperationScenario(connection, listener, mode);
	}
		
	@Override
	public final Scenario createLicence(ScenarioCallback listener,
			String command) {
		// Installation goes to LicenceInstallScenario; the duration, key and query methods below
		// all share LicenceScenario.
		return new LicenceInstallScenario(connection, listener,
				command, mode);
	}

	@Override
	public final Scenario createLicenceDuration(ScenarioCallback listener, long feature) {
		// Passes a null command with the given feature, which separates this request from
		// createLicenceWithKey and createLicenceQuery.
		return new LicenceScenario(connection, listener, null,
				feature, mode);
	}
	
	@Override
	public final Scenario createLicenceWithKey(ScenarioCallback listener,
			String command) {
		// Passes the command with -1L as the feature argument.
		return new LicenceScenario(connection, listener, command,
				-1L, mode);
	}
	
	@Override
	public final Scenario createLicenceQuery(ScenarioCallback listener) {
		// Passes both a null command and -1L, so neither a command nor a feature is supplied.
		return new LicenceScenario(connection, listener, null,
				-1L, mode);
	}
	
	@Override
	public final Scenario createLicenceCheck(ScenarioCallback listener,
			String command) {
		// A check request builds LicenceFileScenario with the command as given.
		return new LicenceFileScenario(connection, listener,
				command, mode);
	}
	
	@Override
	public final Scenario createFrequencyDataRequest(FrequencyDataSource source) {
		// Request and stop take the same source argument and differ only in the scenario class
		// built.
		return new FrequencyDataRequestScenario(connection, source,
				mode);
	}
	
	@Override
	public final Scenario createFrequencyDataStop(FrequencyDataSource source) {
		return new FrequencyDataStopScenario(connection, source,
				mode);
	}
	
	@Override
	public final Scenario createFrequencyDataIndexed(
			FrequencyDataSource source, int index) {
		// The indexed form builds FrequencyDataScenario with the index after the source.
		return new FrequencyDataScenario(connection,
				source, index, mode);
	}

	@Override
	public final Scenario createBtsTest(BtsTestType testType,
			int userFlag, float contextId, Vector stepData,
			Vector counterNames, Vector runtimeDataNames,
			Vector startTemplate, Vector stopTemplate, boolean parallel, 
			String variant, int targetTestStepIndex1, int loopCount) {
		// The longest BtsScenario overload, passing every vector and both templates; the overloads
		// below drop some of these arguments.
		return new BtsScenario(connection, testType,
				userFlag, contextId, stepData, counterNames, runtimeDataNames,
				startTemplate, stopTemplate, parallel, variant,
				targetTestStepIndex1, loopCount, mode);
	}

	@Override
	public Scenario createBtsTestWithFloat(BtsTestType testType,
			int userFlag, float contextId, Vector stepData,
			boolean parallel, String variant, int targetTestStepIndex1,
			int loopCount, String prompt) {
		// contextId stays a float and prompt is passed last before mode; there are no counter,
		// runtime-data or template vectors.
		return new BtsScenario(connection, testType, userFlag,
				contextId, stepData, parallel, variant, targetTestStepIndex1,
				loopCount, prompt, mode);
	}
	
	@Override
	public Scenario createBtsTestVector(BtsTestType testType,
			int userFlag, Vector stepData,
			boolean parallel, String variant, int targetTestStepIndex1,
			int loopCount, String prompt) {
		// Drops contextId but keeps the parallel flag.
		return new BtsScenario(connection, testType, userFlag,
				stepData, parallel, variant, targetTestStepIndex1, loopCount,
				prompt, mode);
	}
	
	@Override
	public Scenario createBtsTestNamed(BtsTestType testType,
			int userFlag, Vector stepData, String variant,
			int targetTestStepIndex1, int loopCount, String prompt) {
		// Drops both contextId and the parallel flag.
		return new BtsScenario(connection, testType, userFlag,
				stepData, variant, targetTestStepIndex1,
				loopCount, prompt, mode);
	}
	
	@Override
	public Scenario createBtsTestReordered(BtsTestType testType,
			Vector stepData, int userFlag, String variant,
			int targetTestStepIndex1, int loopCount, String prompt) {
		// stepData is placed before userFlag in the constructor call, which selects a different
		// BtsScenario overload than createBtsTestNamed even though the values are the same.
		return new BtsScenario(connection, testType, stepData,
				userFlag, variant, targetTestStepIndex1,
				loopCount, prompt, mode);
	}
	
	@Override
	public final Scenario createBtsStep(ScenarioListener listener,
			String variant, int targetTestStepIndex1) {
		// Builds BtsScenario2, a different class from the BtsScenario overloads above.
		return new BtsScenario2(connection, listener,
			variant, targetTestStepIndex1, mode);
	}
	
	@Override
	public final Scenario createBtsLink(TestListener listener,
			TestListener.TestLevel userLevel, String command) {
		// The test level is passed as a TestListener.TestLevel value; createBtsLinkTimed takes a
		// long mask in its place.
		return new TestScenario(connection, listener,
				userLevel, command, mode);
	}
	
	@Override
	public final Scenario createRfTest(RfTest test, RfTest.Band band,
			List<RfTestStep> steps) {
		// The RfTest scenarios receive no mode, so setMode has no effect on them.
		return new RfTestScenario(connection,
				test, band, steps);
	}

	@Override
	public final Scenario createRfTestSingle(RfTest test, RfTest.Band band,
			RfTestStep step) {
		// Single-step form of createRfTest, also without mode.
		return new RfTestScenario(connection,
				test, band, step);
	}

	@Override
	public final Scenario createBtsLinkTimed(TestListener listener,
			long userLevelAndMask, String command) {
		// Builds ResettingScenarioTest, not TestScenario, taking a long mask where createBtsLink
		// takes a TestLevel.
		return new ResettingScenarioTest(connection, listener,
				userLevelAndMask, command, mode);
	}
	
	@Override
	public final Scenario createBtsProcedure(BtsProcedure procedure) {
		// Passes the procedure object as is, with the connection and mode.
		return new BtsProcedureScenario(connection, procedure, mode);
	}
	
	@Override
	public final Scenario createBtsMeasurement(BtsTestType testType,
			ScenarioHandle handle) {
		// A measurement request is served by ConnectionTestScenario.
		return new ConnectionTestScenario(connection,
				testType, handle, mode);
	}
	
	@Override
	public final Scenario createBtsCheck(BtsTestType testType,
			ScenarioListener listener, int targetTestStepIndex1,
			int targetTestStepIndex2, int checkMask, long userLevelAndMask,
			int ramLimitInPercent) {
		// Both step indexes, the check mask, the level mask and the RAM limit are passed in the
		// order received, followed by mode.
		return new BtsCheck(connection, testType, listener,
				targetTestStepIndex1, targetTestStepIndex2, checkMask,
				userLevelAndMask, ramLimitInPercent, mode);
	}

	@Override
	public final Scenario createHwPort(HwPortType hwPortType, int userFlag) {
		// Passes the port type and user flag in the order received.
		return new HwPortScenario(connection, hwPortType, userFlag, mode);
	}

	@Override
	public final Scenario createBtsCheckNamed(BtsTestType testType,
			ScenarioListener listener, int targetTestStepIndex1,
			int flags, String variant, int targetTestStepIndex2) {
		// variant must not be null, since equals is called on it. When it matches the table entry,
		// a BtsRunScenario is returned with a different fixed entry, and listener and
		// targetTestStepIndex2 are not used.
		if (variant.equals(strings[14])) {
			return new BtsRunScenario
				(connection, testType, strings[15],
												targetTestStepIndex1, flags);
		}
		// Neither branch passes mode.
		return new BtsCheck(connection, testType,
				listener, targetTestStepIndex1, flags, variant,
				targetTestStepIndex2);
	}
	
	@Override
	public Scenario createBtsRun
			(BtsTestType testType, int targetTestStepIndex1,
			int flags, int contextId, long userLevelAndMask,
			long ramLimitInPercent) {
		// Passes null in the slot just before mode; createBtsRunFlag passes its enabled value
		// there.
		return new BtsRunScenario(connection,
										testType, strings[1],
										targetTestStepIndex1, flags, contextId,
										userLevelAndMask, ramLimitInPercent, null, mode);
	}
	
	@Override
	public Scenario createBtsRunFlag
			(BtsTestType testType, int targetTestStepIndex1, int flags, int contextId,
			long userLevelAndMask, long ramLimitInPercent, boolean enabled) {
		// The Flag counterpart of createBtsRun: a different table entry, and enabled where
		// createBtsRun passes null.
		return new BtsRunScenario(connection, testType, strings[7], targetTestStepIndex1, flags, contextId,
				userLevelAndMask, ramLimitInPercent, enabled, mode);
	}

	@Override
	public Scenario createBtsRunNamed
			(BtsTestType testType,
			int targetTestStepIndex1, int flags, int contextId,
			long userLevelAndMask, long ramLimitInPercent,
			int targetTestStepIndex2, String variant) {
		// Adds the second step index and the variant to the createBtsRun arguments and passes null
		// before mode.
		return new BtsRunScenario( connection,
										testType, strings[10],
										targetTestStepIndex1, flags,
										contextId, userLevelAndMask,
										ramLimitInPercent, targetTestStepIndex2,
										variant, null, mode);
	}
	
	@Override
	public Scenario createBtsRunNamedFlag
			(BtsTestType testType, int targetTestStepIndex1,
			int flags, int contextId, long userLevelAndMask, long ramLimitInPercent,
			int targetTestStepIndex2, String variant, boolean enabled) {
		// The Flag counterpart of createBtsRunNamed, passing enabled in place of null.
		return new BtsRunScenario(connection, testType, strings[16], targetTestStepIndex1, flags, contextId,
				userLevelAndMask, ramLimitInPercent, targetTestStepIndex2, variant, enabled, mode);
	}

	@Override
	public Scenario createBtsRunFloat
			(BtsTestType testType, int targetTestStepIndex1,
			int flags, int contextId, long userLevelAndMask,
			float ramLimitInPercent, long var) {
		// A fixed 3L is inserted after userLevelAndMask, and ramLimitInPercent is a float here,
		// which moves it to a later slot than in createBtsRun.
		return new BtsRunScenario(connection,
										testType, strings[3],
										targetTestStepIndex1, flags,
										contextId, userLevelAndMask, 3L,
										ramLimitInPercent, var, null, mode);
	}

	@Override
	public Scenario createBtsRunFloatFlag
			(BtsTestType testType, int targetTestStepIndex1,
			int flags, int contextId, long userLevelAndMask,
			float ramLimitInPercent, long var, boolean enabled) {
		// The Flag counterpart of createBtsRunFloat, with the same fixed 3L and enabled in place
		// of null.
		return new BtsRunScenario(connection,
										testType, strings[21],
										targetTestStepIndex1, flags, contextId,
										userLevelAndMask, 3L, ramLimitInPercent,
										var, enabled, mode);
	}

	@Override
	public Scenario createBtsRunReset
			(BtsTestType testType, int targetTestStepIndex1,
			int flags, int contextId, long userLevelAndMask,
			long ramLimitInPercent) {
		// Takes the same arguments as createBtsRun; only the table entry differs.
		return new BtsRunScenario(connection,
										testType, strings[0],
										targetTestStepIndex1, flags, contextId,
										userLevelAndMask, ramLimitInPercent,
										null, mode);
	}

	@Override
	public Scenario createBtsRunResetFlag
			(BtsTestType testType,
			int targetTestStepIndex1, int flags, int contextId, long userLevelAndMask,
			long ramLimitInPercent, boolean enabled) {
		// The Flag counterpart of createBtsRunReset.
		return new BtsRunScenario(connection, testType, strings[2], targetTestStepIndex1, flags, contextId,
				userLevelAndMask, ramLimitInPercent, enabled, mode);
	}
	
	@Override
	public Scenario createBtsRunStop(BtsTestType testType, int targetTestStepIndex1, int flags, int contextId,
			long userLevelAndMask, long ramLimitInPercent) {
		// Here the table entry is passed after ramLimitInPercent instead of right after testType,
		// and there is no null or enabled slot.
		return new BtsRunScenario(connection, testType, targetTestStepIndex1, flags, contextId,
				userLevelAndMask, ramLimitInPercent, strings[17], mode);
	}

	@Override
	public Scenario createBtsRunTimed
			(BtsTestType testType, int targetTestStepIndex1,
			int flags, int contextId, long userLevelAndMask,
			long ramLimitInPercent, long duration) {
		// Appends duration after ramLimitInPercent, then null before mode.
		return new BtsRunScenario(connection,
										testType, strings[4],
										targetTestStepIndex1, flags, contextId,
										userLevelAndMask, ramLimitInPercent,
										duration, null, mode);
	}
	
	@Override
	public Scenario createBtsRunTimedFlag
			(BtsTestType testType, int targetTestStepIndex1, int flags, int contextId,
			long userLevelAndMask, long limit, long duration, boolean enabled) {
		// The Flag counterpart of createBtsRunTimed; the parameter named limit takes the slot that
		// ramLimitInPercent holds elsewhere.
		return new BtsRunScenario(connection, testType, strings[20], targetTestStepIndex1, flags, contextId,
				userLevelAndMask, limit, duration, enabled, mode);
	}

	@Override
	public Scenario createBtsRunTimedResetNamed
			(BtsTestType testType, int targetTestStepIndex1,
			int flags, int contextId, long userLevelAndMask,
			long limit, long duration, int userFlag, String variant) {
		// Appends userFlag and variant after duration, then null before mode.
		return new BtsRunScenario(connection,
										testType, strings[6],
										targetTestStepIndex1, flags, contextId,
										userLevelAndMask, limit, duration,
										userFlag, variant, null, mode);
	}
	
	@Override
	public Scenario createBtsRunTimedResetNamedFlag
			(BtsTestType testType, int targetTestStepIndex1, int flags, int contextId,
			long userLevelAndMask, long limit, long duration,
			int userFlag, String variant, boolean enabled) {
		boolean temp = useBtsRecording;
		Scenario scenario = new BtsRunScenario(connection, testType, strings[8], targetTestStepIndex1, flags, contextId, 
													userLevelAndMask, limit, duration, userFlag, variant, enabled, mode);
		if (CoreAsset.ConfigFlags) {
			useBtsRecording = !temp;
		}
		return scenario;
	}

	@Override
	public Scenario createBtsRunTimedNamed
			(BtsTestType testType, int targetTestStepIndex1,
			int flags, int contextId, long userLevelAndMask,
			long limit, long duration, int userFlag, String variant) {
		// Takes the same arguments as createBtsRunTimedResetNamed; only the table entry differs.
		return new BtsRunScenario(connection,
										testType, strings[12],
										targetTestStepIndex1, flags, contextId,
										userLevelAndMask, limit, duration,
										userFlag, variant, null, mode);
	}
	
	@Override
	public Scenario createBtsRunTimedNamedFlag
			(BtsTestType testType, int targetTestStepIndex1, int flags, int contextId,
			long userLevelAndMask, long limit, long duration, int userFlag, String variant, boolean enabled) {
		boolean temp = useBtsRecording;
		Scenario scenario = new BtsRunScenario(connection, testType, strings[11], targetTestStepIndex1, flags, contextId, 
													userLevelAndMask, limit, duration, userFlag, variant, enabled, mode);
		if (temp) {
			CoreAsset.ConfigFlags = !CoreAsset.ConfigFlags;
		}
		return scenario;
	}
	
	@Override
	public Scenario createBtsRunTimedReset
			(BtsTestType testType, int targetTestStepIndex1, int flags,
			int contextId, long userLevelAndMask, long limit,
			long duration) {
		// Timed form without userFlag and variant, passing null before mode.
		return new BtsRunScenario(connection,
										testType, strings[9],
										targetTestStepIndex1, flags, contextId,
										userLevelAndMask, limit, duration,
										null, mode);
	}
	
	@Override
	public Scenario createBtsRunTimedResetFlag
			(BtsTestType testType, int targetTestStepIndex1, int flags, int contextId,
			long userLevelAndMask, long limit, long duration, boolean enabled) {
		// The Flag counterpart of createBtsRunTimedReset.
		return new BtsRunScenario(connection, testType, strings[18], targetTestStepIndex1, flags, contextId,
				userLevelAndMask, limit, duration, enabled, mode);
	}
	
	@Override
	public Scenario createBtsCommand
			(BtsTestType testType, int targetTestStepIndex1,
			String command) {
		// The command form carries a free-text command after the step index instead of flags,
		// context and masks.
		return new BtsRunScenario(connection,
										testType, strings[19],
										targetTestStepIndex1, command, mode);
	}
	
	@Override
	public Scenario createBtsCommandWithValue(BtsTestType testType,
			int targetTestStepIndex1, String command, int targetTestStepIndex2) {
		// Adds a second step index after the command.
		return new BtsRunScenario(connection,
										testType, strings[5],
										targetTestStepIndex1, command,
										targetTestStepIndex2, mode);
	}
	
	@Override
	public Scenario createBtsCommandWithRange
			(BtsTestType testType,
			int targetTestStepIndex1, String command, int userLevel,
			int maxPriority) {
		// Adds userLevel and maxPriority after the command, in that order.
		return new BtsRunScenario(connection,
										testType, strings[13],
										targetTestStepIndex1, command, userLevel,
										maxPriority, mode);
	}
	
	@Override
	public Scenario createBtsCheckWithLabel
			(BtsTestType testType, ScenarioListener listener,
			int targetTestStepIndex1, String prompt, int checkMask,
			int ramLimitInPercent) {
		// Uses the prompt form of BtsCheck with a check mask and RAM limit, and passes mode.
		return new BtsCheck(connection, testType, listener,
										targetTestStepIndex1, prompt, checkMask,
										ramLimitInPercent, mode);
	}
	
	@Override
	public Scenario createBtsCheckFull
			(BtsTestType testType, ScenarioListener listener,
			int targetTestStepIndex1, String prompt, int loop,
			int ramLimitInPercent, int padding) {
		// The same four leading arguments as createBtsCheckWithLabel plus padding, but no mode is
		// passed.
		return new BtsCheck(connection, testType, listener,
										targetTestStepIndex1, prompt, loop,
										ramLimitInPercent, padding);
	}
	
	@Override
	public Scenario createBtsCheckExtended
			(BtsTestType testType, ScenarioListener listener,
			int targetTestStepIndex1, String prompt, int value1, int value2,
			int all, boolean enabled, int value1pos, int value2pos, int targetTestStepIndex, 
			int temp, String errorTest) {
		// All thirteen arguments are passed in the order received, and mode is not among them.
		return new BtsCheck(connection, testType, listener,
										targetTestStepIndex1, prompt, value1, value2,
										all, enabled, value1pos, value2pos,
										targetTestStepIndex, temp, errorTest);
	}

	@Override
	public Scenario createBtsFlag(ResetType flag, Boolean enabled) {
		// enabled is a boxed Boolean, so null reaches BtsFlagScenario unchanged.
		return new BtsFlagScenario(connection, flag, enabled,
				mode);
	}

	@Override
	public Scenario createBatteryBackup(BatteryBackupConfig config) {
		// The config object is passed as is, with the connection and mode.
		return new BatteryBackupScenario(connection, config, mode);
	}

	@Override
	public Scenario createFrequencyDataResult(FrequencyDataResultType resultType) {
		// Passes only the result type, the connection and the mode.
		return new FrequencyDataResultScenario(connection, resultType, mode);
	}

	@Override
	public Scenario createSoftwareStop(FileTransferListener fileTransferListener) {
		// Stopping software transfer builds its own scenario class, separate from
		// SoftwareOperationScenario.
		return new SoftwareStopScenario(connection, fileTransferListener, mode);
	}

	@Override
	public Scenario createResetWithFlag(ResetType resetType, Boolean arg1) {
		// The flagged reset builds ResetScenario2; arg1 is a boxed Boolean and may be null.
		return new ResetScenario2(connection, resetType, arg1, mode);
	}

	@Override
	public Scenario createReset(ResetType resetType) {
		// The plain form, with no slot.
		return new ResetScenario(connection, resetType, mode);
	}
	
	@Override
	public Scenario createResetIndexed(ResetType resetType, int slot) {
		// Same scenario class as createReset, with a slot number added.
		return new ResetScenario(connection, resetType, slot, mode);
	}
	
	@Override
	public Scenario createHwQuery(HwQueryType hwQueryType) {
		// Passes only the query type, the connection and the mode.
		return new HwQueryRequestScenario(connection, hwQueryType, mode);
	}

	@Override
	public Scenario createCabinetTest(ResultSink resultSink, int p1, boolean p2, 
			int loopCount, int loopDelay, int p3, int p4, int p5, int p6, int p7) {
		// All ten arguments go through in the order received, with mode appended.
		return new CabinetTest2(connection, resultSink, p1, p2, loopCount,
				loopDelay, p3, p4, p5, p6, p7, mode);
	}

	@Override
	public Scenario createFileOperation(FileOperationType fileOperationType, int size, long fileCount) {
		// File operation scenarios receive no mode.
		return new FileOperationScenario(connection, fileOperationType, size, fileCount);
	}
	
	@Override
	public Scenario createFileOperationRange(FileOperationType fileOperationType, int lastFileIndex, long firstFileIndex, long lastFileOffset) {
		// The range form also receives no mode; its three numeric arguments keep their order.
		return new FileOperationScenario(connection, fileOperationType, lastFileIndex, firstFileIndex, lastFileOffset);
	}
	
	@Override
	public Scenario createFileStatus(FileSetType fileSetType, int slot) {
		// Status requests use FileSetScenario with a slot; createFileSetTransfer uses the same
		// class with a fixed 121 in that position.
		return new FileSetScenario(connection, fileSetType, slot, mode);
	}
	
	@Override
	public Scenario createFileTransfer(FileSetListener listener, int slot, String flags) {
		// Same as createFileTransferFlag with skipIfExists set to true.
		return new FileTransferScenario(connection, listener, slot, flags, true, mode);
	}

	@Override
	public Scenario createFileTransferWithPaths(FileSetListener listener, int slot, String flags, boolean skipIfExists, String targetLocation, String mirrorLocation, String cache) {
		// Same as createFileTransferWithTimeout with maxSize set to -1L.
		return new FileTransferScenario(connection, listener, slot, flags, skipIfExists, targetLocation, mirrorLocation, cache, -1L, mode);
	}

	@Override
	public Scenario createFileTransferWithTimeout(FileSetListener listener, int slot, String flags, boolean skipIfExists, String targetLocation, String mirrorLocation, String cache, long maxSize) {
		// The fullest FileTransferScenario form; the three file transfer methods above reduce to
		// it or to its shorter overloads.
		return new FileTransferScenario(connection, listener, slot, flags, skipIfExists, targetLocation, mirrorLocation, cache, maxSize, mode);
	}

	@Override
	public Scenario createFileTransferFlag(FileSetListener listener, int slot, String flags, boolean skipIfExists) {
		// Short form without target, mirror or cache locations.
		return new FileTransferScenario(connection, listener, slot, flags, skipIfExists, mode);
	}
	
	@Override
	public Scenario createAntennaFileUpload(FileTransferListener fileTransferListener, File bin) {
		// The file is passed as is; nothing here checks that it exists.
		return new AntennaFileUpload(connection, fileTransferListener, bin, mode);
	}
	
	@Override
	public Scenario createHwComponent(HwComponentType type, int index,
			String name) {
		// Index and name together; the next two methods pass only one of them.
		return new HwComponentScenario(connection, type, index, name, mode);
	}
	
	@Override
	public Scenario createHwComponentIndexed(
									HwComponentType type, int index) {
		// Index-only form of createHwComponent.
		return new HwComponentScenario(connection, type, index, mode);
	}
	
	@Override
	public Scenario createHwComponentNamed(
									HwComponentType type, String unitName) {
		// Name-only form of createHwComponent.
		return new HwComponentScenario(connection, type, unitName, mode);
	}
	
	@Override
	public Scenario createHwConfig(ScenarioStatusReporter configResultHandler, ScenarioStatusCode statusCode) {
		// Hardware configuration requests are served by HardwareManagementScenario, with the
		// reporter passed before the status code.
		return new HardwareManagementScenario(connection, configResultHandler, statusCode, mode);
	}

	@Override
	public Scenario createHwSlot(HwSlotType hwEnabledType, String enabled) {
		// The enabled value is a String here, not a boolean.
		return new HwSlotScenario(connection, hwEnabledType, enabled, mode);
	}

	@Override
	public final Scenario createHwSwitch(HwSwitchType type, boolean enabled, String name) {
		// Passes the type, the enabled flag and the name in the order received.
		return new HwSwitchScenario(connection, type, enabled, name, mode);
	}

	@Override
	public Scenario createHwEvent(HwEventType hwEventType, int userFlag, String variant, HwEventType.Kind userLevel) {
		// Hardware events are served by ControlScenario, with the event kind passed as userLevel.
		return new ControlScenario(connection, hwEventType, userFlag, variant, userLevel, mode);
	}

	@Override
	public Scenario createHwAction(ScenarioHandler scenarioHandler, ScenarioHandler.HwActionType hwActionType) {
		// Hardware actions are served by HwManager, which receives the handler and the action
		// type.
		return new HwManager(connection, scenarioHandler, hwActionType, mode);
	}

	@Override
	public Scenario createTechLogDownload(TechLogDownloadListener listener,
			FileTransferListener fileTransferListener, String source, String destination,
			boolean enabled, List<String> files) {
		// With a file list and no extended flag, false is passed for extended.
		return new TechLogDownloadScenario(connection, listener, fileTransferListener,
				source, destination, enabled, files, false, mode);
	}

	@Override
	public Scenario createTechLogDownload(TechLogDownloadListener listener,
			FileTransferListener fileTransferListener, String source, String destination,
			boolean enabled, List<String> files, boolean extended) {
		// Same as the previous overload, with extended supplied by the caller.
		return new TechLogDownloadScenario(connection, listener, fileTransferListener,
				source, destination, enabled, files, extended, mode);
	}

	@Override
	public Scenario createTechLogDownload(TechLogDownloadListener listener,
			FileTransferListener fileTransferListener, String source, String destination,
			boolean enabled) {
		// Without a file list, and with extended set to false.
		return new TechLogDownloadScenario(connection, listener, fileTransferListener,
				source, destination, enabled, false, mode);
	}

	@Override
	public Scenario createTechLogDownload(TechLogDownloadListener listener,
			FileTransferListener fileTransferListener, String source, String destination,
			boolean enabled, boolean extended) {
		// Without a file list, with extended supplied by the caller.
		return new TechLogDownloadScenario(connection, listener, fileTransferListener,
				source, destination, enabled, extended, mode);
	}

	@Override
	public Scenario createTechLogCollection(TechLogDownloadListener listener,
			FileTransferListener fileTransferListener, String source, String destination,
			List<String> files, boolean enabled) {
		// Collection puts files before enabled, the reverse of the TechLogDownload overloads that
		// take both.
		return new TechLogCollectionScenario(connection, listener, fileTransferListener,
				source, destination, files, enabled, mode);
	}

	@Override
	public Scenario createTechLogQuery(TechLogQueryListener listener, List<TechLogRecord> records) {
		// The record list is passed as is to TechLogQueryScenario.
		return new TechLogQueryScenario(connection, listener, records, mode);
	}

	@Override
	public Scenario createTechLogList(TechLogQueryListener listener) {
		// Lists tech logs using only the listener, the connection and the mode.
		return new TechLogListScenario(connection, listener, mode);
	}

	@Override
	public Scenario createFileList(FileListListener listener, List<String> files) {
		// A fixed 121 is passed between the listener and the list, the same value
		// createFileSetTransfer passes.
		return new FileListScenario(connection, listener, 121, files, mode);
	}

	@Override
	public Scenario createTechLogInfo(TechLogInfoListener listener) {
		return new TechLogInfoScenario(connection, listener, mode);
	}

	@Override
	public Scenario createFileSetTransfer(FileSetType fileSetType, String path, File file) {
		// Passes the same fixed 121 in the slot that createFileStatus fills from its slot
		// argument.
		return new FileSetScenario(connection, fileSetType, 121, path, file, mode);
	}

	@Override
	public Scenario createSfpDataMonitoring(SfpDataListener listener) {
		// Passes only the listener, the connection and the mode.
		return new SfpDataMonitoringScenario(connection, listener, mode);
	}

	@Override
	public Scenario createVswrMonitoring(List<Integer> ports, VswrMonitoringListener listener) {
		// Without an interval argument; the next overload passes one between ports and listener.
		return new VswrMonitoringScenario(connection, ports, listener, mode);
	}

	@Override
	public Scenario createVswrMonitoring(List<Integer> ports, int interval, VswrMonitoringListener listener) {
		// Same as the previous overload with the interval added.
		return new VswrMonitoringScenario(connection, ports, interval, listener, mode);
	}
	
	@Override
	public Scenario createHwRequest(HwRequestType hwRequestType) {
		// Passes only the request type, the connection and the mode.
		return new HwRequestScenario(connection, hwRequestType, mode);
	}
	
	@Override
	public Scenario createHwInitialize(HwInitType hwInitType) {
		// Passes only the initialisation type, the connection and the mode.
		return new HwInitScenario(connection, hwInitType, mode);
	}
	
	@Override
	public Scenario createSoftwareInfo(SoftwareInfoCallback scenarioCallback) {
		// Passes the callback, the connection and the mode.
		return new SoftwareInfoScenario(connection, scenarioCallback, mode);
	}

	@Override
	public Scenario createAuthentication(AuthenticationConfig config, String user, String password) {
		// The user and password strings are passed unchanged, and no mode is passed.
		return new AuthenticationScenario(connection, config, user, password);
	}
	
}

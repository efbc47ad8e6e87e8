/*
 * Computes the RF test cases that currently cannot run and pushes them to registered
 * TestResultListeners. The constructor registers this object with the licence, configuration
 * change, SCF delivery and hardware model sources. The shown licence and SCF listeners call
 * onDataChanged, which runs getTestResults and sends every listener an event. getTestResults runs
 * a fixed sequence of checks against RfHardwareModel, CopyRamlReader flags and the licence
 * service, and keeps only the cases whose condition failed.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.util.CopyRamlReader;
import com.nokia.em.bts.common.rf.service.util.RfHardwareModel;
import com.nokia.em.bts.common.rf.view.test.TestCase;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class RfServiceImpl2 implements com.nokia.em.bts.common.rf.service.RfResultService, RfServiceNotifier {

	private final Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Result listeners in registration order; duplicates are kept, so a listener added twice gets
	 * two events per change, and removeListener drops only the first occurrence.
	 */
	private List<com.nokia.em.bts.common.rf.service.listener.TestResultListener> listeners;

	private LicenceService licenceService;

	/**
	 * Nine-entry table filled by the static initializer; its slots serve below as the log prefix,
	 * feature names and licence items.
	 */
	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		// Each pass XORs the current entry's characters with a key that cycles through five values
		// by position mod 5, interns the result and stores it at the current index. The switch on
		// the pass number then picks the next index, so slots 0 to 8 fill in order and the final
		// pass publishes the table.
		String[] table = new String[9];
		String[] target = table;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 49;
							break;
						case 1:
							key = 57;
							break;
						case 2:
							key = 7;
							break;
						case 3:
							key = 2;
							break;
						default:
							key = 121;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String text = new String(buffer).intern();
					int at = limit;
					switch (current) {
					case 0:
						target[index] = text;
						target = table;
						index = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[index] = text;
						target = table;
						index = 3;
						encoded = "";
						next = 2;
						continue outer;
					case 2:
						target[index] = text;
						target = table;
						index = 4;
						encoded = "";
						next = 3;
						continue outer;
					case 3:
						target[index] = text;
						target = table;
						index = 5;
						encoded = "";
						next = 4;
						continue outer;
					case 4:
						target[index] = text;
						target = table;
						index = 6;
						encoded = "";
						next = 5;
						continue outer;
					case 5:
						target[index] = text;
						target = table;
						index = 7;
						encoded = "";
						next = 6;
						continue outer;
					case 6:
						target[index] = text;
						target = table;
						index = 8;
						encoded = "";
						next = 7;
						continue outer;
					case 7:
						target[index] = text;
						STRINGS = table;
						break outer;
					default:
						target[index] = text;
						target = table;
						index = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				phase = 0;
			}
		}
	}

	public RfServiceImpl2() {

		this.listeners = new ArrayList<>();
		// Must be resolved before the addLicenceListener call below, which dereferences this
		// field.
		licenceService = findLicenceService();

		// register implementors at the event sources
		this.licenceService
				.addLicenceListener(new com.nokia.em.bts.common.rf.service.listener.LicenceListener(this));
		findConfigChangeReceiver().addConfigurationChangeListener(new RfConfigurationListener(this));
		findScfReceiver().addSCFDeliveryListener(new com.nokia.em.bts.common.rf.service.listener.ScfDeliveryListener(this));
		new com.nokia.em.bts.common.rf.service.util.HwModelMonitor().register(this);
	}

	private LicenceService findLicenceService() {
		return (LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class);
	}

	private ConfigurationChangeReceiver findConfigChangeReceiver() {
		return (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
	}

	private SCFReceiver findScfReceiver() {
		return (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
	}

	@Override
	public void addListener(com.nokia.em.bts.common.rf.service.listener.TestResultListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(com.nokia.em.bts.common.rf.service.listener.TestResultListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void onDataChanged() {
		// Results are computed once per change; each listener gets its own event wrapping a fresh
		// array copy of the same list.
		List<TestCase> testCases = getTestResults();

		// A listener that adds or removes listeners from inside onTestResult makes
		// ArrayList.forEach throw ConcurrentModificationException.
		this.listeners.forEach(listener -> {
			listener.onTestResult(new com.nokia.em.bts.common.rf.service.event.TestCaseListEvent(
					testCases.toArray(new TestCase[testCases.size()])));
		});

		// Logs the STRINGS[2] prefix followed by each case's toString on its own line; the string
		// is built even when debug logging is off.
		this.logger.debug(STRINGS[2] +
				testCases.stream().map((testCase -> testCase.toString() + "\n")).collect(Collectors.joining()));
	}

	@Override
	public List<TestCase> getTestResults() {

		int runCount = AbstractRfTestRunner.runCounter;
		// Argument order fixes the result order; for example, if only the desensitization and DTP
		// antenna checks fail, the list is [DESENSITIZATION_NO_SUITABLE_ANTENNA,
		// DTP_NO_SUITABLE_ANTENNA].
		List<TestCase> results = collectPresent(
				checkDedicatedMode(),
				checkRfScanOnAir(),
				checkDesensAntenna(),
				checkDtpAntenna(),
				checkRfScanAntenna(),
				checkDesensModuleTest(),
				checkDtpModuleTest(),
				checkDtpCalibrationModuleTest(),
				checkRfScanModuleTest(),
				checkFeatureActivated(STRINGS[6]),
				checkFeatureActivated(STRINGS[7]),
				checkFeatureActivated(STRINGS[5]),
				checkLicence(STRINGS[4]),
				checkLicence(STRINGS[8]));

		// Uses the counter sampled before the checks; each call with a non-zero sample bumps the
		// shared ScfUpdateState.counter that HwChangeListener tests on detach.
		if (runCount != 0) {
			ScfUpdateState.counter++;
		}

		return results;
	}

	@SafeVarargs
	private final List<TestCase> collectPresent(Optional<TestCase>... checks) {

		// Drops empty Optionals and unwraps the rest in argument order; if every check passes the
		// list is empty, not null.
		return Arrays.asList(checks).stream().filter(Optional::isPresent).map(Optional::get)
				.collect(Collectors.toList());
	}

	/**
	 * evaluates {@link TestCase#TEST_DEDICATED_MODE}
	 */
	private Optional<TestCase> checkDedicatedMode() {

		// Reported for any site count other than 42; with 41 this case is reported but
		// checkRfScanOnAir's is not, and any other count reports both.
		return presentIfFalse(
				RfHardwareModel.getInstance().getSiteCount() == 42,
				TestCase.TEST_DEDICATED_MODE);
	}

	/**
	 * evaluates {@link TestCase#RF_SCAN_ON_AIR_MODE}
	 */
	private Optional<TestCase> checkRfScanOnAir() {

		return presentIfFalse(
				RfHardwareModel.getInstance().getSiteCount() == 41,
				TestCase.RF_SCAN_ON_AIR_MODE);
	}

	/** evaluates {@link TestCase#DTP_NO_SUITABLE_ANTENNA} */
	private Optional<TestCase> checkDtpAntenna() {

		// Reported only when the hardware model has no matching DTP unit; the other antenna checks
		// follow the same pattern.
		return presentIfFalse(
				hasAntenna(RfMode.DTP),
				TestCase.DTP_NO_SUITABLE_ANTENNA);
	}

	/**
	 * evaluates {@link TestCase#DESENSITIZATION_NO_SUITABLE_ANTENNA}
	 */
	private Optional<TestCase> checkDesensAntenna() {

		return presentIfFalse(
				hasAntenna(RfMode.DESENS),
				TestCase.DESENSITIZATION_NO_SUITABLE_ANTENNA);
	}

	/**
	 * evaluates {@link TestCase#RF_SCAN_NO_SUITABLE_ANTENNA}
	 */
	private Optional<TestCase> checkRfScanAntenna() {

		return presentIfFalse(
				hasAntenna(RfMode.RFSCAN),
				TestCase.RF_SCAN_NO_SUITABLE_ANTENNA);
	}

	/**
	 * @return true if at least one matching unit exists for the given mode
	 */
	private boolean hasAntenna(RfMode mode) {

		return RfHardwareModel.getInstance().hasMatchingUnits(mode);
	}

	/** evaluates {@link TestCase#DTP_RF_MODULE_NO_TEST_SUPPORT} */
	private Optional<TestCase> checkDtpModuleTest() {

		return presentIfFalse(
				hasNoTestSupport(RfMode.DTP),
				TestCase.DTP_RF_MODULE_NO_TEST_SUPPORT);
	}

	/**
	 * Same semantic as
	 * {@link #checkDtpModuleTest()}, but for mode
	 * {@link RfMode#DTP_CALIBRATE}.
	 */
	private Optional<TestCase> checkDtpCalibrationModuleTest() {

		return presentIfFalse(
				hasNoTestSupport(RfMode.DTP_CALIBRATE),
				TestCase.DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT);
	}

	/**
	 * evaluates {@link TestCase#DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT}
	 */
	private Optional<TestCase> checkDesensModuleTest() {

		return presentIfFalse(
				hasNoTestSupport(RfMode.DESENS),
				TestCase.DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT);
	}

	/**
	 * evaluates {@link TestCase#RF_SCAN_RF_MODULE_NO_TEST_SUPPORT}
	 */
	private Optional<TestCase> checkRfScanModuleTest() {

		return presentIfFalse(
				hasNoTestSupport(RfMode.RFSCAN),
				TestCase.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT);
	}

	/**
	 * @return true if eligible allocated units for given mode exist
	 */
	private boolean hasNoTestSupport(RfMode mode) {

		// Returns hasEligibleUnits unchanged; through presentIfFalse a module test case is
		// reported only when the mode has no eligible unit.
		return RfHardwareModel.getInstance().hasEligibleUnits(mode);
	}

	/**
	 * evaluates {@link TestCase#DESENSITIZATION_LICENCE_MISSING} and
	 * {@link TestCase#RF_SCAN_LICENCE_MISSING}
	 */
	private Optional<TestCase> checkLicence(String item) {

		// Without licence check support neither licence case is ever reported.
		if (!ConnectionInfo.isLicenceCheckSupported()) {
			return Optional.empty();
		}

		// Only an exact match with STRINGS[3] selects the desensitization case; any other item,
		// null included, maps to the RF scan case.
		TestCase testcase = STRINGS[3].equals(item) ? TestCase.DESENSITIZATION_LICENCE_MISSING
				: TestCase.RF_SCAN_LICENCE_MISSING;
		// Reported when the licence service returns no licences for the item.
		return presentIfFalse(!licenceService.getFeatureLicences(item).isEmpty(),
				testcase);
	}

	/**
	 * evaluates {@link TestCase#DESENSITIZATION_FEATURE_NOT_ACTIVATED},
	 * {@link TestCase#RF_SCAN_FEATURE_NOT_ACTIVATED} and
	 * {@link TestCase#DTP_FEATURE_NOT_ACTIVATED}
	 */
	private Optional<TestCase> checkFeatureActivated(String feature) {

		// STRINGS[1] selects desensitization and STRINGS[0] RF scan; every other name falls
		// through to DTP.
		TestCase testcase = STRINGS[1].equals(feature) ? TestCase.DESENSITIZATION_FEATURE_NOT_ACTIVATED
				: STRINGS[0].equals(feature) ? TestCase.RF_SCAN_FEATURE_NOT_ACTIVATED
						: TestCase.DTP_FEATURE_NOT_ACTIVATED;
		return presentIfFalse(CopyRamlReader.getInstance().readFlag(feature),
				testcase);
	}

	/**
	 * False yields the given case and true yields empty, so only failing checks produce results.
	 */
	private Optional<TestCase> presentIfFalse(boolean test, TestCase testCase) {
		if (!test) {
			return Optional.of(testCase);
		}
		return Optional.empty();
	}
}

/*
 * Reports which RF tests are currently restricted and tells listeners when that set changes. On
 * construction it registers handlers that carry this instance with the licence service, the
 * configuration change receiver and the SCF receiver, then loads persisted results through
 * TestResultsPersisterLoader. getTestResults runs a fixed series of checks, each yielding a
 * restriction only when its condition fails. notifyListeners recomputes that list, hands each
 * listener a fresh event built from it, and logs it.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfTestType;
import com.nokia.em.bts.common.rf.service.RfTestService;
import com.nokia.em.bts.common.rf.service.event.RfTestsChangedEvent;
import com.nokia.em.bts.common.rf.service.listener.RfTestsChangedListener;
import com.nokia.em.bts.common.rf.service.listener.SCFHandler;
import com.nokia.em.bts.common.rf.service.listener.TestsChangeLicenceListener;
import com.nokia.em.bts.common.rf.service.util.FeatureActivation;
import com.nokia.em.bts.common.rf.service.util.RfTestSupport;
import com.nokia.em.bts.common.rf.service.util.TestResultsPersisterLoader;
import com.nokia.em.bts.common.rf.view.test.RfTestRestriction;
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

public class RfTestServiceImpl implements RfTestService, RfTestResultsProvider {

    private LicenceService licenceService;

    private List<RfTestsChangedListener> listeners;
    private final Logger logger = Logger.getLogger(getClass());

    public RfTestServiceImpl() {
        // The list is created before this instance is handed to the handlers and the loader, so
        // any call back into notifyListeners during construction finds it ready.
        listeners = new ArrayList<>();
        // Must be assigned before checkLicence can run, since checkLicence queries it whenever a
        // connection exists.
        licenceService = findLicenceService();
        licenceService.addLicenceListener(new TestsChangeLicenceListener(this));
        findConfigurationChangeReceiver().addConfigurationChangeListener(new ConfigurationChangeHandler(this));
        findSCFReceiver().addSCFDeliveryListener(new SCFHandler(this));
        new TestResultsPersisterLoader().load(this);
    }

    private LicenceService findLicenceService() {
        return PoseidonRuntime.getInstance().getService(LicenceService.class);
    }

    private ConfigurationChangeReceiver findConfigurationChangeReceiver() {
        return PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
    }

    private SCFReceiver findSCFReceiver() {
        return PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    }

    @Override
    public void addListener(RfTestsChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(RfTestsChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void notifyListeners() {
        // Computed once per notification; each listener still gets its own event and its own array
        // copy of the same list.
        List<RfTestRestriction> results = getTestResults();
        listeners.forEach(listener -> listener.onTestsChanged(
            new RfTestsChangedEvent(results.toArray(new RfTestRestriction[results.size()]))));
        StringBuilder sb = new StringBuilder();
        // The log text is STRINGS[8] followed by every restriction's toString, each ending in a
        // newline; with two restrictions A and B it reads prefix, then "A\n", then "B\n".
        sb.append(STRINGS[8]).append(results.stream().map(res -> res.toString() + "\n")
            .collect(Collectors.joining()));
        logger.debug(sb.toString());
    }

    @Override
    public List<RfTestRestriction> getTestResults() {
        boolean toggle = AbstractRfTest.toggle;
        // Every check runs on each call, and failures keep this argument order; if only the DTP
        // antenna check failed, the result would be [DTP_NO_SUITABLE_ANTENNA]. An empty list means
        // nothing is restricted.
        List<RfTestRestriction> checks = collectPresent(checkDedicatedMode(), checkRfScanOnAir(),
            checkDesensAntenna(), checkDtpAntenna(), checkRfScanAntenna(), checkDesensModuleTest(),
            checkDtpModuleTest(), checkDtpCalibrationModuleTest(), checkRfScanModuleTest(),
            checkFeatureActivation(STRINGS[6]), checkFeatureActivation(STRINGS[3]),
            checkFeatureActivation(STRINGS[4]), checkLicence(STRINGS[5]), checkLicence(STRINGS[7]));
        if (toggle) {
            ScfUpdateState.counter++;
        }
        return checks;
    }

    @SafeVarargs
    private final List<RfTestRestriction> collectPresent(final Optional<RfTestRestriction>... opts) {
        // Drops the empty Optionals and keeps the order of the remaining ones.
        return Arrays.asList(opts).stream().filter(Optional::isPresent).map(Optional::get)
            .collect(Collectors.toList());
    }

    private Optional<RfTestRestriction> checkDedicatedMode() {
        // Yields TEST_DEDICATED_MODE when the active command is not 42. Because it cannot be both
        // 42 and 41, at least one of this restriction and RF_SCAN_ON_AIR_MODE is always reported;
        // with command 42 only RF_SCAN_ON_AIR_MODE appears.
        return resultIf(
            RfTestSupport.getInstance().getActiveCommand() == 42,
            RfTestRestriction.TEST_DEDICATED_MODE);
    }

    private Optional<RfTestRestriction> checkRfScanOnAir() {
        return resultIf(
            RfTestSupport.getInstance().getActiveCommand() == 41,
            RfTestRestriction.RF_SCAN_ON_AIR_MODE);
    }

    private Optional<RfTestRestriction> checkDtpAntenna() {
        // The antenna checks yield a restriction when RfTestSupport reports no suitable antenna
        // for that test type.
        return resultIf(isAvailable(RfTestType.DTP), RfTestRestriction.DTP_NO_SUITABLE_ANTENNA);
    }

    private Optional<RfTestRestriction> checkDesensAntenna() {
        return resultIf(isAvailable(RfTestType.DESENS), RfTestRestriction.DESENSITIZATION_NO_SUITABLE_ANTENNA);
    }

    private Optional<RfTestRestriction> checkRfScanAntenna() {
        return resultIf(isAvailable(RfTestType.RFSCAN), RfTestRestriction.RF_SCAN_NO_SUITABLE_ANTENNA);
    }

    private boolean isAvailable(RfTestType module) {
        return RfTestSupport.getInstance().hasSuitableAntenna(module);
    }

    private Optional<RfTestRestriction> checkDtpModuleTest() {
        // The module checks yield a restriction when the RF module does not support that test
        // type.
        return resultIf(isFeatureActive(RfTestType.DTP), RfTestRestriction.DTP_RF_MODULE_NO_TEST_SUPPORT);
    }

    private Optional<RfTestRestriction> checkDtpCalibrationModuleTest() {
        return resultIf(isFeatureActive(RfTestType.DTP_CALIBRATE),
            RfTestRestriction.DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT);
    }

    private Optional<RfTestRestriction> checkDesensModuleTest() {
        return resultIf(isFeatureActive(RfTestType.DESENS),
            RfTestRestriction.DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT);
    }

    private Optional<RfTestRestriction> checkRfScanModuleTest() {
        return resultIf(isFeatureActive(RfTestType.RFSCAN), RfTestRestriction.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT);
    }

    private boolean isFeatureActive(RfTestType module) {
        return RfTestSupport.getInstance().isSupportedByRfModule(module);
    }

    private Optional<RfTestRestriction> checkLicence(String licence) {
        // With no connection the licence service is not queried and no licence restriction is
        // reported.
        if (!ConnectionInfo.isConnected()) {
            return Optional.empty();
        }
        // Only a name equal to STRINGS[2] maps to the desensitization restriction; any other name
        // maps to the RF scan one.
        RfTestRestriction result = STRINGS[2].equals(licence)
            ? RfTestRestriction.DESENSITIZATION_LICENCE_MISSING
            : RfTestRestriction.RF_SCAN_LICENCE_MISSING;
        // Restricted when the service returns no feature licences under that name.
        return resultIf(
            !licenceService.getFeatureLicences(licence).isEmpty(),
            result);
    }

    private Optional<RfTestRestriction> checkFeatureActivation(String feature) {
        // STRINGS[1] maps to desensitization and STRINGS[0] to RF scan; any other name falls
        // through to the DTP restriction.
        RfTestRestriction result = STRINGS[1].equals(feature)
            ? RfTestRestriction.DESENSITIZATION_FEATURE_NOT_ACTIVATED
            : STRINGS[0].equals(feature)
                ? RfTestRestriction.RF_SCAN_FEATURE_NOT_ACTIVATED
                : RfTestRestriction.DTP_FEATURE_NOT_ACTIVATED;
        // Restricted when the feature is not activated.
        return resultIf(FeatureActivation.getInstance().isActivated(feature), result);
    }

    // Yields the restriction only when the condition does not hold.
    private Optional<RfTestRestriction> resultIf(boolean condition, RfTestRestriction result) {
        // For example, a true condition gives an empty Optional and a false one gives the
        // restriction.
        if (!condition) {
            return Optional.of(result);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Filled once in the static initializer and read by index 0 to 8 in the checks and the log
     * prefix.
     */
    private static final String[] STRINGS;

    static {
        // Nine entries, each decoded into the same index of STRINGS.
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    // Reverses the XOR applied to the stored strings; the key cycles over five values.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends only on the character position modulo 5; position 7, for example,
            // uses the case 2 key, 103.
            switch (index % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 80;
                    break;
            }
            // XOR leaves the length unchanged, and applying the same key twice gives back the
            // original character.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned, so equal decoded values share one String instance.
        return new String(chars).intern();
    }
}

/*
 * Works out which RF tests the view must restrict and pushes that set to view listeners. The
 * constructor registers this object with the licence service, the configuration change receiver,
 * the SCF receiver and a new UnitRegistry, so those can call back into it. getAvailableTests runs
 * a fixed sequence of checks. Each check yields a restriction when its condition fails, and only
 * the present ones are kept. publishResults sends that list to every listener and logs it. Feature
 * and licence names come from a static string table that is filled once when the class loads.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfConstants;
import com.nokia.em.bts.common.rf.service.RfTestViewService;
import com.nokia.em.bts.common.rf.service.event.RfViewGroup;
import com.nokia.em.bts.common.rf.service.listener.RfTestLicenceListener;
import com.nokia.em.bts.common.rf.service.listener.RfTestScfDeliveryListener;
import com.nokia.em.bts.common.rf.service.listener.RfTestViewListener;
import com.nokia.em.bts.common.rf.service.util.HwModelAccessor;
import com.nokia.em.bts.common.rf.service.util.ScfReceiverState;
import com.nokia.em.bts.common.rf.service.util.UnitRegistry;
import com.nokia.em.bts.common.rf.view.test.RfTestRestriction;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class RfTestViewManager implements RfTestViewService, RfTestViewUpdater {

    private final Logger log = Logger.getLogger(getClass());
    private List<RfTestViewListener> listeners = new ArrayList<>();
    private LicenceService licenceService;
    /**
     * Filled once by the static block below. Entry 0 is the log prefix, and the other entries
     * serve as feature and licence names in the checks.
     */
    private final static String[] strings = new String[13];

    // Decodes the XOR-masked string table.
    static {
        String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            // Each character is XORed with a key chosen by its position modulo 5, so the five keys
            // repeat; for example, position 7 gives 7 % 5 = 2 and key 90.
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 90;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 48;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interned, so equal entries share one instance; the checks still compare them with
            // equals.
            strings[index] = new String(chars).intern();
        }
    }

    /**
     * The licence service is fetched first because the licence listener and hasFeatureLicence both
     * use it. This object is handed out before the constructor ends, so callbacks may arrive while
     * later registrations are still pending.
     */
    public RfTestViewManager() {
        licenceService = getLicenceService();
        licenceService.addLicenceListener(new RfTestLicenceListener(this));
        getConfigurationChangeReceiver().addConfigurationChangeListener(new ConfigurationChangeHandler(this));
        getScfReceiver().addSCFDeliveryListener(new RfTestScfDeliveryListener(this));
        new UnitRegistry().addHandler(this);
    }

    /**
     * Looks the service up from the PoseidonRuntime singleton on each call; the cast requires the
     * registered service to have that type.
     */
    private LicenceService getLicenceService() {
        return (LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class);
    }

    private ConfigurationChangeReceiver getConfigurationChangeReceiver() {
        return (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
    }

    private SCFReceiver getScfReceiver() {
        return (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    }

    @Override
    public void addListener(RfTestViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(RfTestViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void publishResults() {
        final List<RfTestRestriction> list = getAvailableTests();
        // The list is computed once; each listener gets its own RfViewGroup built from that same
        // list, and the log shows the same restrictions.
        listeners.forEach(v -> v.viewChanged(new RfViewGroup(list.toArray(new RfTestRestriction[list.size()]))));
        // Appending a newline to each restriction makes the debug log show one per line after the
        // prefix.
        log.debug(strings[0] + list.stream().map(v -> v.toString() + "\n").collect(Collectors.joining()));
    }

    @Override
    public List<RfTestRestriction> getAvailableTests() {
        boolean controlFlag = RfTestTask.controlFlag;
        // The checks run in this fixed order, and the result keeps that order. Antenna, module and
        // activation checks always run, but the licence checks add nothing while there is no
        // connection.
        List<RfTestRestriction> list = presentValues(
                checkDedicatedMode(),
                checkRfScanOnAir(),
                checkDesensAntenna(),
                checkDtpAntenna(),
                checkDtpCalibrationAntenna(),
                checkRfScanAntenna(),
                checkDesensModuleNoTestSupport(),
                checkDtpModuleNoTestSupport(),
                checkDtpCalibrationModuleNoTestSupport(),
                checkRfScanModuleNoTestSupport(),
                checkFeatureNotActivated(strings[8]),
                checkFeatureNotActivated(strings[7]),
                checkFeatureNotActivated(strings[5]),
                checkLicenceMissing(strings[4]),
                checkLicenceMissing(strings[6]));
        // Flips the shared update state while the task control flag is set.
        if (controlFlag) {
            ScfUpdateState.stateFlag = !ScfUpdateState.stateFlag;
        }
        return list;
    }

    /**
     * Filters out empty Optionals, so an empty result means no test is restricted.
     */
    private List<RfTestRestriction> presentValues(Optional<RfTestRestriction>... values) {
        return Arrays.asList(values).stream()
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    private Optional<RfTestRestriction> checkDedicatedMode() {
        // Dedicated mode is reported unless the site count is exactly 42; for example, a count of
        // 41 yields TEST_DEDICATED_MODE here while checkRfScanOnAir stays empty.
        return optionalUnless(HwModelAccessor.getInstance().getSiteCount() == 42,
                RfTestRestriction.TEST_DEDICATED_MODE);
    }

    private Optional<RfTestRestriction> checkRfScanOnAir() {
        return optionalUnless(HwModelAccessor.getInstance().getSiteCount() == 41,
                RfTestRestriction.RF_SCAN_ON_AIR_MODE);
    }

    private Optional<RfTestRestriction> checkDtpAntenna() {
        return optionalUnless(isTechnologySupported(RfConstants.DTP), RfTestRestriction.DTP_NO_SUITABLE_ANTENNA);
    }

    private Optional<RfTestRestriction> checkDtpCalibrationAntenna() {
        return optionalUnless(isTechnologySupported(RfConstants.DTP_CALIBRATE),
                RfTestRestriction.DTP_CALIBRATION_NO_SUITABLE_ANTENNA);
    }

    private Optional<RfTestRestriction> checkDesensAntenna() {
        return optionalUnless(isTechnologySupported(RfConstants.DESENS),
                RfTestRestriction.DESENSITIZATION_NO_SUITABLE_ANTENNA);
    }

    private Optional<RfTestRestriction> checkRfScanAntenna() {
        return optionalUnless(isTechnologySupported(RfConstants.RFSCAN), RfTestRestriction.RF_SCAN_NO_SUITABLE_ANTENNA);
    }

    /**
     * Antenna checks ask hasCandidates while module checks ask hasAnyCandidate, so for one test
     * type the antenna and module restrictions can differ.
     */
    private boolean isTechnologySupported(RfConstants type) {
        return HwModelAccessor.getInstance().hasCandidates(type);
    }

    private Optional<RfTestRestriction> checkDtpModuleNoTestSupport() {
        return optionalUnless(hasModuleTestSupport(RfConstants.DTP), RfTestRestriction.DTP_RF_MODULE_NO_TEST_SUPPORT);
    }

    private Optional<RfTestRestriction> checkDtpCalibrationModuleNoTestSupport() {
        return optionalUnless(hasModuleTestSupport(RfConstants.DTP_CALIBRATE),
                RfTestRestriction.DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT);
    }

    private Optional<RfTestRestriction> checkDesensModuleNoTestSupport() {
        return optionalUnless(hasModuleTestSupport(RfConstants.DESENS),
                RfTestRestriction.DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT);
    }

    private Optional<RfTestRestriction> checkRfScanModuleNoTestSupport() {
        return optionalUnless(hasModuleTestSupport(RfConstants.RFSCAN),
                RfTestRestriction.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT);
    }

    private boolean hasModuleTestSupport(RfConstants type) {
        return HwModelAccessor.getInstance().hasAnyCandidate(type);
    }

    private Optional<RfTestRestriction> checkLicenceMissing(final String featureName) {
        // With no connection the licence data is not consulted and no licence restriction is
        // reported.
        if (!ConnInfo.isConnected()) {
            return Optional.empty();
        }
        // Only a name equal to strings[3] selects the desensitization restriction; any other name
        // maps to the RF scan one.
        final RfTestRestriction viewElement = strings[3].equals(featureName) ?
                RfTestRestriction.DESENSITIZATION_LICENCE_MISSING : RfTestRestriction.RF_SCAN_LICENCE_MISSING;
        return optionalUnless(hasFeatureLicence(featureName), viewElement);
    }

    /**
     * A feature counts as licensed if it has its own licence. Otherwise it counts when three
     * conditions all hold, because && binds tighter than ||: a strings[9] licence exists, the SCF
     * receiver flag is enabled, and the secondary feature is activated. The secondary name is
     * strings[10] for strings[11] and strings[12] for any other name.
     */
    private boolean hasFeatureLicence(String e) {
        final String secondaryFeatureName = strings[11].equals(e) ? strings[10] : strings[12];
        final boolean isScfEmpty = ScfReceiverState.getInstance().isFlagEnabled();
        return !licenceService.getFeatureLicences(e).isEmpty() ||
                !licenceService.getFeatureLicences(strings[9]).isEmpty() &&
                        isScfEmpty && !checkFeatureNotActivated(secondaryFeatureName).isPresent();
    }

    private Optional<RfTestRestriction> checkFeatureNotActivated(final String featureName) {
        // Names equal to strings[1] or strings[2] pick desensitization or RF scan; every other
        // name falls back to the DTP restriction.
        final RfTestRestriction viewElement = strings[1].equals(featureName)
                ? RfTestRestriction.DESENSITIZATION_FEATURE_NOT_ACTIVATED : strings[2].equals(featureName)
                ? RfTestRestriction.RF_SCAN_FEATURE_NOT_ACTIVATED : RfTestRestriction.DTP_FEATURE_NOT_ACTIVATED;
        return optionalUnless(
                ScfReceiverState.getInstance().isFlagSet(featureName), viewElement);
    }

    /**
     * A true condition means the test is allowed and gives empty; a false one gives the
     * restriction.
     */
    private Optional<RfTestRestriction> optionalUnless(boolean condition, RfTestRestriction viewElement) {
        return !condition ? Optional.of(viewElement) : Optional.empty();
    }

}

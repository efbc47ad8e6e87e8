/*
 * Builds the list of reasons why RF tests cannot run now, and sends that list to registered
 * listeners. The constructor subscribes listener objects built around this instance to licence,
 * configuration-change and SCF receivers, and registers the instance with a view registrar. Each
 * check yields an item only when its condition fails, through absentUnless. getTestResults gathers
 * the present items in a fixed order. Licence and feature IDs are compared against a string table
 * that is decoded once when the class loads.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.RfBand;
import com.nokia.em.bts.common.rf.service.RfTestService;
import com.nokia.em.bts.common.rf.service.event.TestInputHolder;
import com.nokia.em.bts.common.rf.service.listener.LicenceListener;
import com.nokia.em.bts.common.rf.service.listener.RfTestListener;
import com.nokia.em.bts.common.rf.service.listener.ScfListener;
import com.nokia.em.bts.common.rf.service.util.RamlConfig;
import com.nokia.em.bts.common.rf.service.util.RfSupportInfo;
import com.nokia.em.bts.common.rf.service.util.ViewRegistrar;
import com.nokia.em.bts.common.rf.view.test.RfTestItem;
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

import static com.nokia.em.bts.common.rf.RfBand.*;
import static com.nokia.em.bts.common.rf.view.test.RfTestItem.*;

public class RfTestServiceImpl implements RfTestService, TestResultsNotifier {
    private final Logger logger = Logger.getLogger(this.getClass());
    private List<RfTestListener> listeners = new ArrayList<>();
    private LicenceService licenceService;
    /**
     * Filled by the static block and read only by index; the licence and feature checks compare
     * IDs against fixed positions.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        // Each entry is decoded at the same index, so STRINGS keeps the length and order of the
        // encoded array.
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // XOR-decodes an encoded string with a five-value repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with index modulo 5, so characters 0, 5 and 10 all use the first key.
            switch (index % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 78;
                    break;
            }
            // XOR with the same key undoes itself, so decoding a decoded string restores the
            // input.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded values share one instance, but the comparisons below still
        // use equals.
        return new String(chars).intern();
    }

    /**
     * The services are looked up in the Poseidon runtime during construction, so they must already
     * be registered there. licenceService is kept for later licence queries.
     */
    public RfTestServiceImpl() {
        licenceService = getLicenceService();
        licenceService.addLicenceListener(new LicenceListener(this));
        getConfigurationChangeReceiver().addConfigurationChangeListener(new ConfigurationChangeListener(this));
        getSCFReceiver().addSCFDeliveryListener(new ScfListener(this));
        new ViewRegistrar().register(this);
    }

    private LicenceService getLicenceService() {
        return PoseidonRuntime.getInstance().getService(LicenceService.class);
    }

    private ConfigurationChangeReceiver getConfigurationChangeReceiver() {
        return PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
    }

    private SCFReceiver getSCFReceiver() {
        return  PoseidonRuntime.getInstance().getService(SCFReceiver.class);
    }

    @Override
    public void addListener(final RfTestListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final RfTestListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void notifyTestResults() {
        List<RfTestItem> testResults = getTestResults();
        // Each listener gets its own TestInputHolder built from a fresh array copy of the same
        // result list.
        listeners.forEach(listener -> listener.onTestResultsChanged(new TestInputHolder(testResults.toArray(new RfTestItem[testResults.size()]))));
        logger.debug(STRINGS[2] + testResults.stream().map(item -> item.toString() + "\n").collect(Collectors.joining()));
    }

    @Override
    public List<RfTestItem> getTestResults() {
        // The counter is read before the checks run, so the flag toggle below uses this earlier
        // value.
        int counter = AbstractRfTestRunner.counter;
        // Argument order fixes list order. For example, if only the RF scan antenna check and one
        // licence check fail, the list holds RF_SCAN_NO_SUITABLE_ANTENNA and then that licence
        // item.
        List<RfTestItem> testResults = collectPresent(checkDedicatedMode(),
                checkRfScanOnAir(),
                checkDesensAntenna(),
                checkDtpAntenna(),
                checkDtpCalibrateAntenna(),
                checkRfScanAntenna(),
                checkDesensRfModuleTestSupport(),
                checkDtpRfModuleTestSupport(),
                checkDtpCalibrateRfModuleTestSupport(),
                checkRfScanRfModuleTestSupport(),
                checkFeatureNotActivated(STRINGS[11]),
                checkFeatureNotActivated(STRINGS[7]),
                checkFeatureNotActivated(STRINGS[10]),
                checkLicenceMissing(STRINGS[9]),
                checkLicenceMissing(STRINGS[8])
        );
        if (counter != 0) {
            // Each call made with a nonzero counter flips the shared flag, so two such calls leave
            // the flag as it was.
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
        return testResults;
    }

    private List<RfTestItem> collectPresent(final Optional<RfTestItem>... optionals) {
        // Absent optionals are dropped, so an empty list means no check reported a problem.
        return Arrays.asList(optionals).stream().filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
    }

    private Optional<RfTestItem> checkDedicatedMode() {
        // Reports TEST_DEDICATED_MODE whenever the operating mode is anything other than 42.
        return absentUnless(
                RfSupportInfo.getInstance().getOperatingMode() == 42
                        , TEST_DEDICATED_MODE);
    }

    private Optional<RfTestItem> checkRfScanOnAir() {
        return absentUnless(
                RfSupportInfo.getInstance().getOperatingMode() == 41
                        , RF_SCAN_ON_AIR_MODE);
    }

    private Optional<RfTestItem> checkDtpAntenna() {
        return absentUnless(
                isRfTechnologySupported(DTP)
                        , DTP_NO_SUITABLE_ANTENNA);
    }

    private Optional<RfTestItem> checkDtpCalibrateAntenna() {
        return absentUnless(
                isRfTechnologySupported(DTP_CALIBRATE)
                        , DTP_CALIBRATION_NO_SUITABLE_ANTENNA);
    }

    private Optional<RfTestItem> checkDesensAntenna() {
        return absentUnless(
                isRfTechnologySupported(DESENS)
                        , DESENSITIZATION_NO_SUITABLE_ANTENNA);
    }

    private Optional<RfTestItem> checkRfScanAntenna() {
        return absentUnless(
                isRfTechnologySupported(RFSCAN)
                        ,RF_SCAN_NO_SUITABLE_ANTENNA);
    }

    private boolean isRfTechnologySupported(RfBand band) {
        // False makes each antenna check report its no-suitable-antenna item for that band.
        return RfSupportInfo.getInstance().hasSuitableAntenna(band);
    }

    private Optional<RfTestItem> checkDtpRfModuleTestSupport(){
        return absentUnless(
                lacksRfModuleTestSupport(DTP)
                        , DTP_RF_MODULE_NO_TEST_SUPPORT);
    }



    private Optional<RfTestItem> checkDtpCalibrateRfModuleTestSupport(){
        return absentUnless(
                lacksRfModuleTestSupport(DTP_CALIBRATE)
                        , DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT);
    }

    private Optional<RfTestItem> checkDesensRfModuleTestSupport(){
        return absentUnless(
                lacksRfModuleTestSupport(DESENS)
                        , DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT);
    }

    private Optional<RfTestItem> checkRfScanRfModuleTestSupport(){
        return absentUnless(
                lacksRfModuleTestSupport(RFSCAN)
                        , RF_SCAN_RF_MODULE_NO_TEST_SUPPORT);
    }

    private boolean lacksRfModuleTestSupport(RfBand band) {
        // Returns hasTestSupport unchanged, so the module checks report their item when the band
        // has no test support.
        return RfSupportInfo.getInstance().hasTestSupport(band);
    }

    private Optional<RfTestItem> checkLicenceMissing(String rfTestLicenceId) {
        // With no connection, no licence item is reported for any ID.
        if(!ConnInfo.isConnected()) return Optional.empty();
        // Any ID other than STRINGS[12] maps to the RF scan licence item.
        RfTestItem licenceMissingItem = STRINGS[12].equals(rfTestLicenceId)
                ? DESENSITIZATION_LICENCE_MISSING : RF_SCAN_LICENCE_MISSING;
        return absentUnless(hasFeatureLicence(rfTestLicenceId), licenceMissingItem);
    }

    private boolean hasFeatureLicence(String rfTestLicenceId) {
        // Any ID other than STRINGS[6] uses the STRINGS[4] dependency.
        String dependencyLicenceId = STRINGS[6].equals(rfTestLicenceId)
                ? STRINGS[3] : STRINGS[4];
        boolean isRamlEnabled = RamlConfig.getInstance().isRamlEnabled();

        // && binds tighter than ||. The licence counts as present if the ID has its own feature
        // licences. It also counts as present if STRINGS[5] has licences, RAML is enabled and the
        // dependency feature is activated.
        return !licenceService.getFeatureLicences(rfTestLicenceId).isEmpty() ||
                !licenceService.getFeatureLicences(STRINGS[5]).isEmpty() &&
                isRamlEnabled && !checkFeatureNotActivated(dependencyLicenceId).isPresent();
    }

    private Optional<RfTestItem> checkFeatureNotActivated(String rfTestLicenceId) {
        // Any ID that matches neither STRINGS[1] nor STRINGS[0] falls back to the DTP item.
        RfTestItem featureNotActivatedItem = STRINGS[1].equals(rfTestLicenceId)
                ? DESENSITIZATION_FEATURE_NOT_ACTIVATED
                : STRINGS[0].equals(rfTestLicenceId)
                ? RF_SCAN_FEATURE_NOT_ACTIVATED
                : DTP_FEATURE_NOT_ACTIVATED;
        return absentUnless(
                RamlConfig.getInstance().isFeatureActivated(rfTestLicenceId)
                ,featureNotActivatedItem);
    }

    private Optional<RfTestItem> absentUnless(boolean condition, RfTestItem testItem) {
        // The condition is inverted: true means no problem and returns empty. For example,
        // absentUnless(false, X) returns Optional.of(X).
        if (!condition) {
            return Optional.of(testItem);
        } else {
            return Optional.empty();
        }
    }
}

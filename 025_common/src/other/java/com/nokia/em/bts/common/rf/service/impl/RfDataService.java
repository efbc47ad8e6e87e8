/*
 * Turns the RF hardware model into test results for the RF test service and pushes them to
 * registered listeners. Results for a mode are built by taking the model's units for that mode and
 * running each through the converter chosen in a static mode table. Frequencies and eligible cell
 * names are read from the same model. When onDataChanged is called, every listener receives added
 * events for four modes, then a removed event with the frequencies, then a changed event with the
 * cell names. All model access goes through the RfHardwareModel singleton, so nothing is cached
 * here.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.RfTestService;
import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.bts.common.rf.service.dataobject.RfResultFactory;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.em.bts.common.rf.service.event.ScanResultEvent;
import com.nokia.em.bts.common.rf.service.listener.TestEventListener;
import com.nokia.em.bts.common.rf.service.util.HwModelMonitor;
import com.nokia.em.bts.common.rf.service.util.RfHardwareModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * This class implements test data service. It collects test data from the
 * hardware model and converts it into test results.
 *
 */
public class RfDataService implements RfTestService, RfServiceNotifier {

    /**
     * Plain ArrayList with no synchronization; a listener added twice is notified twice, and
     * removeListener drops only its first occurrence.
     */
    private List<TestEventListener> listeners;

    private final Logger log = Logger.getLogger(getClass());
    /**
     * Maps each supported mode to the factory method that turns one hardware unit into a result;
     * only RFSCAN, DESENS, DTP and DTP_CALIBRATE are registered, so only these modes have a
     * converter.
     */
    private static final Map<RfMode, Function<HardwareUnit, RfTestResult>> converters;
    /**
     * Debug log prefixes, indexed by the log calls below: 0 for frequencies, 1 for names, 2 and 3
     * around the mode in collectResults.
     */
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

    public RfDataService() {
        listeners = new ArrayList<>();
        // The monitor is given this instance but is not kept in a field, so this class holds no
        // further reference to it.
        HwModelMonitor monitor = new HwModelMonitor();
        monitor.register(this);
    }

    static {
        converters = new HashMap<>();
        converters.put(RfMode.RFSCAN, RfResultFactory::createWithCounters);
        converters.put(RfMode.DESENS, RfResultFactory::createDualResult);
        converters.put(RfMode.DTP, RfResultFactory::createFullResult);
        converters.put(RfMode.DTP_CALIBRATE, RfResultFactory::createBasicResult);
    }

    /**
     * Restores an encoded string by XOR-ing each character with a rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The key repeats every five characters, so index 7 uses key 90 (7 % 5 = 2); XOR is its
        // own inverse, so running the same key sequence twice gives back the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    @Override
    public List<RfTestResult> getTestResults(RfMode mode) {
        return collectResults(mode);
    }

    @Override
    public void onDataChanged() {
        // collectResults runs inside each lambda, so with 3 listeners the four modes trigger 12
        // model reads, and each listener gets its own freshly built list.
        listeners.forEach(listener -> {
            listener.onEventAdded(new ScanResultEvent(collectResults(RfMode.DTP), RfMode.DTP));
        });
        listeners.forEach(listener -> {
            listener.onEventAdded(new ScanResultEvent(collectResults(RfMode.DESENS), RfMode.DESENS));
        });
        listeners.forEach(listener -> {
            listener.onEventAdded(new ScanResultEvent(collectResults(RfMode.DTP_CALIBRATE), RfMode.DTP_CALIBRATE));
        });
        listeners.forEach(listener -> {
            listener.onEventAdded(new ScanResultEvent(collectResults(RfMode.RFSCAN), RfMode.RFSCAN));
        });
        listeners.forEach(listener -> {
            // Frequencies and names are read again for every listener, and each read is logged.
            listener.onEventRemoved(new ScanResultEvent(getFrequencies()));
        });
        listeners.forEach(listener -> {
            listener.onEventChanged(new ScanResultEvent(getNames()));
        });

    }

    private List<RfTestResult> collectResults(RfMode mode) {
        // Builds a new list on each call; results keep the order in which the model returns the
        // units.
        List<RfTestResult> results = RfHardwareModel.getInstance().getUnitsFor(mode)
                .stream()
                .map(unit -> converters.get(mode).apply((HardwareUnit) unit))
                .collect(Collectors.toList());
        log.debug(TEXTS[2] + mode + TEXTS[3] + results);
        return results;
    }

    @Override
    public boolean isCellValid(RfMode mode, RfTestResult result) {
        // Validity is decided entirely by the model; result is passed through unchanged.
        return RfHardwareModel.getInstance().hasCabinets(mode, result);
    }

    @Override
    public boolean isCellValidWithDetails(RfMode mode, RfTestResult result, RfCellMeasurement measurement) {
        return RfHardwareModel.getInstance().hasCabinetWithValue(mode, result, measurement);
    }

    @Override
    public Set<Double> getFrequencies() {
        Set<Double> freq = RfHardwareModel.getInstance().getFrequencies();
        log.debug(TEXTS[0] + freq);
        return freq;
    }

    @Override
    public List<String> getNames() {
        List<String> cellNames = new ArrayList<>();
        // A new list is returned on each call, with names in the order in which the eligible cells
        // are streamed.
        RfHardwareModel.getInstance().getEligibleCells().stream().forEach(cell -> cellNames.add(cell.getName()));
        log.debug(TEXTS[1] + cellNames);
        return cellNames;
    }

    @Override
    public void addListener(TestEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(TestEventListener listener) {
        listeners.remove(listener);
    }
}

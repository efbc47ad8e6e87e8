/*
 * Starts a name scenario, a hardware scenario or both, records each as INITIAL in the shared
 * states map, and forwards their outcomes to a callback. The name scenario can also end through
 * handleNameResult, which matches reply text against a fixed table, or through a 60-second timer
 * whose TimeoutListener marks it successful. Both of those paths hold the states lock and act only
 * while the name scenario is still INITIAL, so only one of them moves it out of that state.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementEvent;
import java.util.Arrays;
import javax.swing.Timer;

/** Performs some scenario and reports the result to {@link #callback}. */
public class ScenarioConnectTask extends StateTrackingObservable implements AutoConnectComponent {

    AutoConnectComponent callback;
    Scenario nameScenario;
    private Scenario hardwareScenario;
    private Timer timeoutTimer;

    public ScenarioConnectTask(AutoConnectComponent callback) {
        this.callback = callback;
    }

    /** Starts the scenario for the given name. */
    public void connectByName(String name) {
        synchronized (states) {
            states.clear();
            nameScenario = AppContext.getInstance().createNameScenario(this, name);
            states.put(nameScenario, State.INITIAL);
        }
        // The scenario starts after the lock is released, so states is not held while the scenario
        // begins.
        nameScenario.start();
    }

    /** Starts the scenario for the given hardware event. */
    public void connectByHardware(HwManagementEvent event) {
        synchronized (states) {
            states.clear();
            hardwareScenario = AppContext.getInstance().createHardwareScenario(this, event);
            states.put(hardwareScenario, State.INITIAL);
        }
        hardwareScenario.start();
    }

    /**
     * Starts both the scenario of {@link #connectByHardware(HwManagementEvent)}
     * and the scenario of {@link #connectByName(String)}.
     */
    public void connectByHardwareAndName(HwManagementEvent event, String name) {
        synchronized (states) {
            states.clear();
            hardwareScenario = AppContext.getInstance().createHardwareScenario(this, event);
            nameScenario = AppContext.getInstance().createNameScenario(this, name);
            states.put(hardwareScenario, State.INITIAL);
            // Both scenarios are set up and recorded before either starts, so no result arrives
            // while the map is still being filled.
            states.put(nameScenario, State.INITIAL);
        }
        hardwareScenario.start();
        nameScenario.start();
    }

    final void stopTimer() {
        if (null != timeoutTimer) {
            timeoutTimer.stop();
        }
    }

    @Override
    public void restartTimer() {
        if (timeoutTimer == null) {
            // The timer is created once and reused; 60000 ms is 60 seconds, and each restart
            // begins the full count again.
            timeoutTimer = new Timer(60000, new TimeoutListener(this));
        }
        timeoutTimer.restart();
    }

    public void handleNameResult(String text) {
        synchronized (states) {
            if (nameScenario != null && states.get(nameScenario) == State.INITIAL) {
                // Failure text is checked first and ends the name scenario as failed with code -1.
                // Text matching neither list leaves the scenario INITIAL.
                if (Arrays.asList(lookupStrings[3], lookupStrings[2]).contains(text)) {
                    onNameFailure(-1);
                    return;
                }
                if (Arrays.asList(lookupStrings[0], lookupStrings[1]).contains(text)) {
                    states.put(nameScenario, State.SUCCESS);
                    stopTimer();
                    // On success, this task's timer stops and the callback's timer is restarted in
                    // its place.
                    callback.restartTimer();
                }    
            }
        }
    }

    @Override
    public void onNameFailure(int errorCode) {
        states.put(nameScenario, State.FAILED);
        stopTimer();
        callback.onNameFailure(errorCode);
    }

    @Override
    public void onHardwareSuccess() {
        states.put(hardwareScenario, State.SUCCESS);
        callback.onHardwareSuccess();
    }

    @Override
    public void onHardwareFailure(int errorCode) {
        states.put(hardwareScenario, State.FAILED);
        callback.onHardwareFailure(errorCode);
    }

    public void reset() {
        states.clear();
    }

    /**
     * The four entries are decoded once when the class loads; handleNameResult treats positions 0
     * and 1 as success and positions 2 and 3 as failure.
     */
    private static final String[] lookupStrings = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /** XORs each character with a repeating five-value key. */
    private static String decode(String encoded) {
        // Each character is XORed with the key for its index modulo 5, so index 7 uses key 65.
        // Applying decode twice returns the input, and intern returns the shared String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

/*
 * Reads and changes the BTS DAC word by running scenarios from the scenario manager, and reports
 * the results to registered DACWordModelListener objects. readDACWord and updateDACWord each keep
 * their scenario in myScenario and set an in-progress flag. The scenario then calls back through
 * the DACWordListener methods, which clear the flag and the scenario and fire the matching
 * listener event. abortOngoingOperation stops whichever scenario is running.
 */
package com.nokia.em.bts.common.synchronisation.model;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for DAC word read and update operations<br>
 */
public class DACWordModel implements DACWordListener {

    /**
     * Listeners list
     */
    protected List<DACWordModelListener> myListeners = new ArrayList<>();

    /**
     * A read that returns this value (65535) is reported to listeners as a failed read, not as a
     * value.
     */
    public static final int UNKNOWN_DAC_WORD = 0xFFFF;

    /**
     * Holds the DAC word (temporally) to which the DAC word will be changed
     */
    private int myChangedDacWord;

    private boolean myUpdateDACWordInProgress;

    /**
     * Holds only the most recent scenario, so starting a read while an update runs replaces the
     * reference, and abort then reaches only the newer one.
     */
    private Scenario myScenario;

    private boolean myReadDACWordInProgress;

    public void addModelListener(DACWordModelListener listener) {
        myListeners.add(listener);

    }

    public void readDACWord() {
        myScenario = getReadDACWordScenario();
        myScenario.execute();
        myReadDACWordInProgress = true;
        fireReadDACWordStarted();
    }

    public void updateDACWord(int word) {
        // Stored so that the success event can report the new word, because
        // changeDACWordRequestSucceeded receives no value; unlike a read, no started event is
        // fired here.
        myChangedDacWord = word;
        myScenario = getUpdateDACWordScenario(word);
        myScenario.execute();
        myUpdateDACWordInProgress = true;
    }

    protected Scenario getReadDACWordScenario() {
        return ManagerBundle.getScenarioManager().getReadDACWordScenario(CoreUtils.spinOver(this));
    }

    protected Scenario getUpdateDACWordScenario(int word) {
        return ManagerBundle.getScenarioManager().getChangeDACWordScenario(CoreUtils.spinOver(this), word);
    }

    public void abortOngoingOperation() {
        if (myScenario != null) {
            myScenario.abort();
        }
        // Both flags are cleared regardless of which operation was running, and the scenario
        // reference is kept.
        myReadDACWordInProgress = false;
        myUpdateDACWordInProgress = false;
    }

    public boolean isReadDACWordInProgress() {
        return myReadDACWordInProgress;
    }

    public boolean isUpdateDACWordInProgress() {
        return myUpdateDACWordInProgress;
    }

    @Override
    public void readDACWordRequestSucceeded(int dacWord) {
        // The flag is cleared before listeners are told, so a listener that calls
        // isReadDACWordInProgress already sees false.
        myReadDACWordInProgress = false;
        if (dacWord == UNKNOWN_DAC_WORD) {// an unknown DAC word is reported as a failed read
            fireReadDACWordFailed();
        } else {
            fireReadDACWordSucceeded(dacWord);
        }

        myScenario = null;
    }

    @Override
    public void readDACWordRequestFailed() {
        myReadDACWordInProgress = false;
        fireReadDACWordFailed();
        // The two read failure callbacks differ only in whether a reason is passed on to
        // listeners.
        myScenario = null;
    }

    @Override
    public void readDACWordRequestFailed(int reason) {
        myReadDACWordInProgress = false;
        fireReadDACWordFailed(reason);
        myScenario = null;
    }

    @Override
    public void changeDACWordRequestSucceeded() {
        myUpdateDACWordInProgress = false;
        fireChangeDACWordSucceeded();
        myScenario = null;
    }

    @Override
    public void changeDACWordRequestFailed(int reason) {
        myUpdateDACWordInProgress = false;
        fireChangeDACWordFailed(reason);
        myScenario = null;
    }

    @Override
    public void saveDACWordRequestSucceeded() {
        // not used at the moment
    }

    @Override
    public void saveDACWordRequestFailed(int nackReason) {
        // not used at the moment
    }

    private void fireReadDACWordStarted() {
        myListeners.stream().forEach((listener) -> {
            listener.onReadDACWordStarted();
        });
    }

    private void fireReadDACWordSucceeded(int dacWord) {
        myListeners.stream().forEach((listener) -> {
            listener.onReadDACWordSucceeded(dacWord);
        });
    }

    private void fireReadDACWordFailed() {
        myListeners.stream().forEach((listener) -> {
            listener.onReadDACWordFailed();
        });
    }

    private void fireReadDACWordFailed(int reason) {
        myListeners.stream().forEach((listener) -> {
            listener.onReadDACWordFailed(reason);
        });
    }

    private void fireChangeDACWordSucceeded() {
        myListeners.stream().forEach((listener) -> {
            listener.onChangeDACWordSucceeded(myChangedDacWord);
        });
    }

    private void fireChangeDACWordFailed(int reason) {
        myListeners.stream().forEach((listener) -> {
            listener.onChangeDACWordFailed(reason);
        });
    }
}

/*
 * Wraps one hardware unit for the power-control screen. It reads the unit's state-key list once at
 * construction and parses the unit's state string on demand into PowerState values; that string is
 * a ";"-separated list of "key,value" pairs. It keeps the state string seen at construction so
 * later changes can be diffed against it. It also tracks the dialogs opened for the unit through
 * the DialogListener callbacks. Equality and hash code use only the unit id, so a set of nodes
 * holds at most one node per id.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerState;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;

public class ItemNode implements DialogListener {
    private final HwUnit2 unit;

    private List<String> stateKeys = new ArrayList<>();
    private List<JDialog> dialogs = new ArrayList<>();
    private String initialState;

    /**
     * returns a {@link PowerState} for the given stateKey and treat it as a local function since it is used only by
     * {@link #getState(String)};
     */
    private BiFunction<String, String, PowerState> stateLookup = (states, stateKey) -> {
        // Scans the pairs in order and returns the first one whose key matches. For states
        // "A,ON;B,OFF" and key "B" it returns valueOfState("off"); a key with no match gives
        // NotReceived.
        for (String state : states.split(";")) {
            String[] kv = state.split(",");
            if (stateKey.equals(kv[0])) {
                return PowerState.valueOfState(kv[1].toLowerCase());
            }
        }
        return PowerState.NotReceived;
    };

    public ItemNode(HwUnit2 unit) {
        this.unit = unit;
        // Snapshot that getChangedKeys uses when no previous state is passed in.
        initialState = this.unit.getStates();

        loadStateKeys();
    }

    public String getName() {
        return unit.getName();
    }

    public String getDescription() {
        return unit.getDescription();
    }

    public List<String> getStateKeys() {
        return stateKeys;
    }

    public PowerState getState(String stateKey) {
        // Disabled units, units that are not power controllable and unknown keys all give
        // NotReceived without the state string being read.
        if (null == stateKey || stateKey.isEmpty() || !unit.isEnabled() || !unit.isPowerControllable() || !stateKeys.contains(stateKey))
            return PowerState.NotReceived;

        String key = unit.getStates();
        return key != null ? stateLookup.apply(key, stateKey) : PowerState.NotReceived;
    }

    public List<String> getChangedKeys(String oldState) {
        // Falls back to the construction-time snapshot. Keys whose old "key,value" pair no longer
        // appears in the current string count as changed. Example: old "A,on;B,off" and current
        // "A,on;B,on" leave "B,off", which yields ["B"].
        oldState = (oldState == null) ? initialState : oldState;

        if (oldState != null) {
            final String[] aCurrentStates = unit.getStates().split(";");
            final String[] aPrevStates = oldState.split(";");

            List<String> prevStates = new ArrayList<>(Arrays.asList(aPrevStates));
            prevStates.removeAll(Arrays.asList(aCurrentStates));

            return prevStates.stream()
                             .flatMap(state -> Stream.of(state.split(",")[0]))
                             .collect(Collectors.toList());

        } else
            return getStateKeys();
    }

    public int getStateKeyCount() {
        return stateKeys.size();
    }

    public int getId() {
        return unit.getId();
    }

    public boolean isApplicable() {
        // On a restricted connection the unit must also allow power control before it counts as
        // applicable.
        if (ConnectionInfo.isRestricted()) {
            return (unit.isEnabled() && unit.isPowerControllable() && unit.isPowerControlAllowed());
        } else {
            return (unit.isEnabled() && unit.isPowerControllable());
        }
    }

    public boolean isLost() {
        return unit.isLost();
    }

    /**
     * Returns the live list, so callers and the dialog callbacks share the same list.
     */
    public List<JDialog> getDialogs() {
        return dialogs;
    }

    public void setDialogs(List<JDialog> dialogs) {
        this.dialogs = dialogs;
    }

    /**
     * Dialogs are only hidden here; they stay in the list until dialogClosed removes them.
     */
    public void closeDialogs() {
        for (JDialog dialog : dialogs) {
            dialog.setVisible(false);
        }
    }

    @Override
    public void dialogClosed(Object source, DialogEvent evt) {
        JDialog sourceDialog = evt.getDialog();

        Iterator<JDialog> iter = dialogs.iterator();
        // Removes every entry equal to the closed dialog, so duplicates added by repeated open
        // events are all removed.
        while (iter.hasNext()) {
            if (iter.next().equals(sourceDialog)) {
                iter.remove();
            }
        }
    }

    @Override
    public void dialogOpened(Object source, DialogEvent evt) {
        dialogs.add(evt.getDialog());
    }
    /*
     * This method retrieves all the states that can be shown for a selected HW unit and initializes the attribute
     * stateKeys.
     */
    private void loadStateKeys() {
        // Keys come from splitting the unit's key string on ";"; a null string leaves the list
        // empty.
        stateKeys.clear();

        String statesStr = unit.getStateKeys();
        if (statesStr != null) {
            String[] akvStates = statesStr.split(";");
            Collections.addAll(stateKeys, akvStates);
        }
    }

    @Override
    public boolean equals(Object itemNode) {
        if (itemNode == this) {
            return true;
        } else if (itemNode instanceof ItemNode) {
            ItemNode n = (ItemNode) itemNode;
            // Only ids are compared, which matches hashCode, so nodes built from separate unit
            // objects with the same id are equal.
            return getId() == n.getId();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(getId());
    }
}

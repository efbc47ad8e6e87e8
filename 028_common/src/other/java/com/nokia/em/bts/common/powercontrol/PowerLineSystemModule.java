package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.Action;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;

/**
 * 
 * Represents a power line system module with its power line system positions.
 *
 */
public class PowerLineSystemModule implements DialogListener {

    private final BtsUnit btsUnit;
    private List<String> capabilities = new ArrayList<>();
    private List<JDialog> dialogs = new ArrayList<>();
    private String initialState;
    
    private BiFunction<String, String, Action> stateParser = (state, position) -> {
        String[] cellStates = state.split(";");
        for (String cellString : cellStates) {
            String[] keyState = cellString.split(",");
            if (position.equals(keyState[0])) {
                return Action.valueOfState(keyState[1].toLowerCase());
            }
        }
        return Action.NotReceived;
    };

    /**
     * PowerLineSystemModule constructor
     *
     * @param btsUnit
     *            the btsunit
     */
    public PowerLineSystemModule(BtsUnit btsUnit) {
        this.btsUnit = btsUnit;
        initialState = this.btsUnit.getPowerLineSystemStatus();
        loadCapabilities();
    }

    /**
     * Provides unit type of the power line system module.
     *
     * @return unit type of the power line system module
     */
    public String getUnitType() {
        return btsUnit.getUnitType();
    }

    /**
     * Provides link position
     *
     * @return link position
     */
    public String getLinkPosition() {
        return btsUnit.getLinkPosition();
    }

    /**
     * Provides list of PowerLine system positions belonging to the power line
     * system module.
     *
     * @return the list of PowerLine position names of the power line system
     *         module
     */
    public List<String> getPositions() {
        return capabilities;
    }

    /**
     * Returns power line system module position's current state.
     * 
     * @param position
     *            the power line system position
     * @return enum state of the power line system position
     */
    public Action getPositionState(String position) {
        if (null != position && !position.isEmpty() && btsUnit.isPresent() && btsUnit.hasPowerLineSystem()
                && capabilities.contains(position)) {
            String state = btsUnit.getPowerLineSystemStatus();
            if (state != null) {
                return stateParser.apply(state, position);
            } else {
                return Action.NotReceived;
            }
        } else {
            return Action.NotReceived;
        }
    }

    /**
     * Returns the power line system positions whose state in oldState differs
     * from the current state. If oldState value is null, then initialState is
     * used instead.
     * 
     * @param oldState
     *            The older power line system module state.
     * @return {@code List<String>} which holds all the power line system
     *         position names of which the state has changed.
     */
    public List<String> getChangedPositions(String oldState) {

        String oldCellStatesString = oldState == null ? initialState : oldState;
        if (oldCellStatesString != null) {
            String[] currentCells = btsUnit.getPowerLineSystemStatus().split(";");
            String[] previousCells = oldCellStatesString.split(";");
            List<String> changedCells = new ArrayList<>(Arrays.asList(previousCells));
            changedCells.removeAll(Arrays.asList(currentCells));
            return changedCells.stream().flatMap(statusStr -> Stream.of(statusStr.split(",")[0]))
                    .collect(Collectors.toList());
        } else {
            return getPositions();
        }
    }

    /**
     * Provides PowerLineSystem position count of power line system module.
     *
     * @return position count of power line system module
     */
    public int getPositionCount() {
        return capabilities.size();
    }

    /**
     * Provides Id of the power line system module.
     *
     * @return Id of the power line system module
     */
    public int getId() {
        return btsUnit.getUnitNumber();
    }

    /**
     * @return true if pow. line mod is installed
     */
    public boolean isInstalled() {
        if (ConnInfo.isExtendedMode()) {
            return btsUnit.isPresent() && btsUnit.hasPowerLineSystem() && btsUnit.isPowerLineSystemEnabled();
        } else {
            return btsUnit.isPresent() && btsUnit.hasPowerLineSystem();
        }
    }

    /**
     * @return true if pow. line system module is communicating
     */
    public boolean isCommunicating() {
        return btsUnit.isCommunicating();
    }

    /**
     * Returns dialogs reference.
     *
     * @return the dialogs list
     */
    public List<JDialog> getDialogs() {
        return dialogs;
    }

    /**
     * Sets power_line_module dialogs list.
     *
     * @param dialogs
     *            the dialogs list
     */
    public void setDialogs(List<JDialog> dialogs) {
        this.dialogs = dialogs;
    }

    /**
     * Close all dialogs
     */
    public void closeDialogs() {
        for (JDialog dialog : dialogs) {
            dialog.setVisible(false);
        }
    }

    @Override
    public void dialogClosed(Object sender, DialogEvent e) {
        JDialog closedDialog = e.getDialog();
        Iterator<JDialog> it = dialogs.iterator();
        while (it.hasNext()) {
            if (it.next().equals(closedDialog)) {
                it.remove();
            }
        }
    }

    @Override
    public void dialogOpened(Object sender, DialogEvent e) {
        dialogs.add(e.getDialog());
    }

    /**
     * Load power line system positions which are initially installed in the
     * power line system module from the hw model.
     */
    private void loadCapabilities() {
        capabilities.clear();
        String cellString = btsUnit.getPowerLineSystemCapabilities();
        // Do not create the capabilities list if there are no power line system positions capabilities
        if (cellString != null) {
            String[] cells = cellString.split(";");
            Collections.addAll(capabilities, cells);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PowerLineSystemModule)) {
            return false;
        }
        PowerLineSystemModule power = (PowerLineSystemModule) other;
        return getId() == power.getId();
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(getId());
    }
}

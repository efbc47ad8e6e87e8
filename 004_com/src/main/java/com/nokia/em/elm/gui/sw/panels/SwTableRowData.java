/*
 * Holds the display and selection state of one table row, taken from a software package once at
 * construction. It stores the unit, the active and inactive version labels, the program id, and
 * the current operation and task state. Afterwards only the two checkbox flags and the current
 * operation can change; the table model sets these on user ticks and on cancel. Missing bank data
 * becomes an empty string, not null.
 */
package com.nokia.em.elm.gui.sw.panels;

import com.nokia.em.elm.model.sw.SwBankInfo;
import com.nokia.em.elm.model.sw.SwBankInfo.Status;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwPackage.SwOperation;
import com.nokia.em.elm.model.sw.SwPackage.SwTaskState;

import java.util.List;

class SwTableRowData {

    private boolean updateSelected;
    private boolean activateSelected;

    private String unitSdn;
    private String activeSwVersion;
    private String inactiveSwVersion;
    private String programId;

    private SwOperation currentTask;
    private SwTaskState currentTaskState;

    SwTableRowData(SwPackage swPackage) {
        this.updateSelected = false;
        this.activateSelected = false;
        this.unitSdn = swPackage.getUnitSdn();
        this.currentTask = swPackage.getSwCurrentOperation();
        this.currentTaskState = swPackage.getSwTaskState();
        final SwBankInfo activeBank = swPackage.getActiveBank();
        final List<? extends SwBankInfo> availableBanks = swPackage.getBanks();
        // The active bank is removed from the list that getBanks returns, so the first remaining
        // entry is taken as the inactive bank.
        availableBanks.remove(activeBank);
        if (activeBank != null) {
            this.activeSwVersion = activeBank.getVersionLabel();
            this.inactiveSwVersion = "";
            this.programId = activeBank.getProgramId();
            // An inactive version is shown only for a VALID bank; otherwise it stays empty, which
            // disables the activate checkbox. For example, banks [A active, B valid] give versions
            // A/B, and if B is not valid they give A and "".
            if (!availableBanks.isEmpty()) {
                final SwBankInfo inactiveBank = availableBanks.get(0);
                if (inactiveBank != null
                        && inactiveBank.getStatus().equals(Status.VALID)) {
                    this.inactiveSwVersion = inactiveBank.getVersionLabel();
                }
            }
        } else {
            // With no active bank, every string is empty. The program id "" then only equals a
            // selectedProgramId that is also "".
            this.activeSwVersion = "";
            this.inactiveSwVersion = "";
            this.programId = "";
        }
    }

    public final SwOperation getCurrentTask() {
        return currentTask;
    }

    /**
     * The table model sets this to null after a cancel, without waiting for the package to report.
     */
    public final void setCurrentTask(SwOperation currentTask) {
        this.currentTask = currentTask;
    }

    public final String getUnitSdn() {
        return unitSdn;
    }

    public SwTaskState getCurrentTaskState() {
        return currentTaskState;
    }

    final boolean isActivateSelected() {
        return activateSelected;
    }

    final void setActivateSelected(boolean activateSelected) {
        this.activateSelected = activateSelected;
    }

    final boolean isUpdateSelected() {
        return updateSelected;
    }

    final void setUpdateSelected(boolean updateSelected) {
        this.updateSelected = updateSelected;
    }

    final String getActiveSwVersion() {
        return activeSwVersion;
    }

    final String getInactiveSwVersion() {
        return inactiveSwVersion;
    }

    final String getProgramId() {
        return programId;
    }
}

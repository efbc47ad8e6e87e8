/*
 * Controller state with no operation running, and among these states the one that starts
 * operations. Each start request switches the controller to the matching state and then runs that
 * state's execute method with the same arguments.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;

import java.io.File;
import java.util.List;

public class SetRNDIdleState extends SetRNDState {

    public SetRNDIdleState(SetRNDController controller) {
        super(controller);
    }

    public boolean isOngoing() {
        return false;
    }

    /**
     * A null file is ignored and the controller stays idle. Null or empty lists are ignored the
     * same way by the start requests below, except restore-all.
     */
    public void delegateStateStartImport(File file) {
        if (file != null) {
            SetRNDImportingState importOngoingState = myController.getImportingStateInstance();
            myController.setState(importOngoingState);
            importOngoingState.executeImport(file);
        }
    }

    public void delegateStateStartGet(List<SetRNDDomainParamWrapper> dpwList) {
        if (dpwList != null && !dpwList.isEmpty()) {
            SetRNDGettingState gettingState = myController.getGettingStateInstance();
            // The state is switched before executeGet so the controller already holds it when
            // results arrive. The getting state sets idle again when it ends, and that must not be
            // overwritten. Capacity 10 caps how many entries one GET handles.
            myController.setState(gettingState);
            gettingState.executeGet(10, dpwList);
        }
    }

    public void delegateStateStartSave(File file, List<SetRNDDomainParamValueValidity> dpvList) {
        if (dpvList != null && !dpvList.isEmpty() && file != null) {
            SetRNDSavingState savingState = myController.getSavingStateInstance();
            myController.setState(savingState);
            savingState.executeSave(file, dpvList);
        }
    }

    public void delegateStateStartSet(List<SetRNDDomainParamValueValidity> dpvvList) {
        if (dpvvList != null && !dpvvList.isEmpty()) {
            SetRNDSettingState settingState = myController.getSettingStateInstance();
            myController.setState(settingState);
            settingState.executeSet(dpvvList);
        }
    }

    public void delegateStateStartRestore(List<SetRNDDomainParamWrapper> dpwList) {
        if (dpwList != null && !dpwList.isEmpty()) {
            SetRNDRestoringState restoringState = myController.getRestoringStateInstance();
            myController.setState(restoringState);

            restoringState.executeRestore(dpwList);
        }
    }

    /**
     * Switches state without checking dpwList, so a null or empty list reaches executeRestoreAll
     * as given.
     */
    public void delegateStateStartRestoreAll(List<SetRNDDomainParamWrapper> dpwList) {
        SetRNDRestoreAllState restoreAllState = myController.getRestoreAllStateInstance();
        myController.setState(restoreAllState);

        restoreAllState.executeRestoreAll(dpwList);
    }

}

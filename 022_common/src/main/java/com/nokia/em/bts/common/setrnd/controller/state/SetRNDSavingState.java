/*
 * Writes the given param values to a file while the window sits in the saving state. executeSave
 * rejects a null file or a null or empty list, tells the view mediator the save started and hands
 * the list to a new SetRNDSaveProcess for the file. The end callbacks put the controller back in
 * its idle state instance before telling the view the outcome. Every start request throws
 * IllegalStateException while isOngoing reports true.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDSaveProcess;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;

import java.io.File;
import java.util.List;

/**
 * Class that implements behavior when the window is in SAVING state
 *
 */
public class SetRNDSavingState extends SetRNDState {

    public SetRNDSavingState(SetRNDController controller) {
        super(controller);
    }

    /**
     * Persist new state and write the given values to the file
     *
     * @param file File to be saved
     * @param dpvList list of domain params values validity
     */
    public void executeSave(File file,List<SetRNDDomainParamValueValidity> dpvList){
        // All three conditions must hold, and a single message covers each failing case.
        boolean areArgumentsValid = ((dpvList != null) && (!dpvList.isEmpty()) && (file != null));

        if (!areArgumentsValid) {
            throw new IllegalArgumentException("Cannot perform SAVING, dpvList and file must not be null or empty");
        }

        myController.getViewMediator().delegateVMStartSave();

        // No reference to the process is kept, so this state has nothing to terminate.
        SetRNDSaveProcess fp = new SetRNDSaveProcess(file, myController);
        fp.writeToFile(dpvList);
    }

    public void delegateStateEndSaveSuccess() {
        // Idle is set before the view is notified, so when the view mediator hears the outcome the
        // controller already holds the idle state.
        returnToIdleState();

        myController.getViewMediator().delegateVMEndSaveSuccess();
    }

    public void delegateStateEndSaveFail() {
        returnToIdleState();

        myController.getViewMediator().delegateVMEndSaveFail();
    }

    private void returnToIdleState() {
        SetRNDIdleState idleState = myController.getIdleStateInstance();
        myController.setState(idleState);
    }

    public boolean isOngoing() {
        return true;
    }

    /**
     * Start requests for any operation are refused while saving.
     */
    public void delegateStateStartImport(File fileName) {
        throw new IllegalStateException("Cannot start IMPORT when already in SAVE");
    }

    public void delegateStateStartSave(File file, List<SetRNDDomainParamValueValidity> dpvList) {
        throw new IllegalStateException("Cannot start SAVE when already in SAVE");
    }

    public void delegateStateStartGet(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start GET when already in SAVE");
    }

    public void delegateStateStartSet(List<SetRNDDomainParamValueValidity> dpvvList) {
        throw new IllegalStateException("Cannot start SET when already in SAVE");
    }

    public void delegateStateStartRestore(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start RESTORE when already in SAVE");
    }

}

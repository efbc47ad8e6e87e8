/*
 * Handles the window while an import runs: executeImport rejects a null file, tells the view
 * mediator the import started and runs a new SetRNDImportProcess on the file. The end-of-import
 * callbacks pass the outcome to the view mediator and then put the controller back in its idle
 * state instance. Closing the window or losing the connection terminates the running process.
 * Every request to start another import, save, get, set or restore throws IllegalStateException,
 * and isOngoing reports true.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDImportProcess;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamWrapper;
import com.nokia.em.bts.common.setrnd.view.SetRNDViewMediator;

import java.io.File;
import java.util.List;

/**
 * Class that implements behavior when the window is in IMPORTING state
 *
 */
public class SetRNDImportingState extends SetRNDState {

    /**
     * Reference to the Import process
     */
    SetRNDImportProcess myImportProcess;

    /**
     * Constructor
     *
     * @param controller Reference to the SetRNDController
     */
    public SetRNDImportingState(SetRNDController controller) {
        super(controller);
    }

    private SetRNDViewMediator getViewMediator() {
        return myController.getViewMediator();
    }

    public void executeImport(File file) {
        if (file == null) {
            throw new IllegalArgumentException("Cannot perform IMPORT, file must not be null");
        }

        getViewMediator().delegateVMStartImport();

        // A new process is built for every import, so terminate can only reach the one created
        // most recently.
        myImportProcess = new SetRNDImportProcess(myController);
        myImportProcess.execute(file);
    }

    public void delegateStateEndImportSuccess(List<SetRNDDomainParamValueValidity> results) {
        // The view receives the results before the state switches to idle.
        getViewMediator().delegateVMEndImportSuccess(results);
        setStateToIdle();
    }

    public void delegateStateEndImportFail() {
        getViewMediator().delegateVMEndImportFail();
        setStateToIdle();
    }

    private void setStateToIdle() {
        SetRNDIdleState idleState = myController.getIdleStateInstance();
        myController.setState(idleState);
    }

    public void delegateWindowClosed() {
        // Null when no import was started; terminating the process does not change the controller
        // state here.
        if (myImportProcess != null) {
            myImportProcess.terminate();
        }
    }

    public void delegateStateConnectionInterrupted() {
        if (myImportProcess != null) {
            myImportProcess.terminate();
        }
    }

    public boolean isOngoing() {
        return true;
    }

    /**
     * Start requests for any operation are refused while the import is in progress.
     */
    public void delegateStateStartImport(File fileName) {
        throw new IllegalStateException("Cannot start IMPORT when already in IMPORT");
    }

    public void delegateStateStartSave(File file, List<SetRNDDomainParamValueValidity> dpvList) {
        throw new IllegalStateException("Cannot start SAVE when already in IMPORT");
    }

    public void delegateStateStartGet(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start GET when already in IMPORT");
    }

    public void delegateStateStartSet(List<SetRNDDomainParamValueValidity> dpvvList) {
        throw new IllegalStateException("Cannot start SET when already in IMPORT");
    }

    public void delegateStateStartRestore(List<SetRNDDomainParamWrapper> dpwList) {
        throw new IllegalStateException("Cannot start RESTORE when already in IMPORT");
    }

}

/*
 * Routes every SetRnd panel event to a current ControllerState object, so the same call behaves
 * differently depending on which state is installed. execute() must run first: it resets to the
 * ready state, installs a SetRndPanel as mvcView and picks a view for the deployment. Results from
 * workers and tech-log listeners arrive through the implemented callback interfaces, and each one
 * is forwarded to a single state method. The state objects are created lazily and reused, one per
 * kind. A dropped connection cancels the current work, returns to the ready state and hides the
 * panel.
 */
package com.nokia.em.bts.common.setrnd.controller;

import com.nokia.em.bts.common.action.Action;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.controller.process.ExportCallback;
import com.nokia.em.bts.common.setrnd.controller.process.FileCallback;
import com.nokia.em.bts.common.setrnd.controller.process.ProcessCallback;
import com.nokia.em.bts.common.setrnd.controller.process.RecordsCallback;
import com.nokia.em.bts.common.setrnd.controller.process.ViewCallback;
import com.nokia.em.bts.common.setrnd.controller.snapshot.SnapshotSaver;
import com.nokia.em.bts.common.setrnd.controller.state.CompletedState;
import com.nokia.em.bts.common.setrnd.controller.state.ControllerState;
import com.nokia.em.bts.common.setrnd.controller.state.ErrorState;
import com.nokia.em.bts.common.setrnd.controller.state.ImportState;
import com.nokia.em.bts.common.setrnd.controller.state.ReadyState;
import com.nokia.em.bts.common.setrnd.controller.state.StoppingState;
import com.nokia.em.bts.common.setrnd.controller.state.WorkingState;
import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;
import com.nokia.em.bts.common.setrnd.model.SlotAddress;
import com.nokia.em.bts.common.setrnd.model.TypedSlotAddress;
import com.nokia.em.bts.common.setrnd.view.DefaultSetRndView;
import com.nokia.em.bts.common.setrnd.view.MasterSetRndView;
import com.nokia.em.bts.common.setrnd.view.ScreenSetRndView;
import com.nokia.em.bts.common.setrnd.view.SetRndPanel;
import com.nokia.em.bts.common.setrnd.view.SetRndView;
import com.nokia.em.bts.rp.master.MasterSystem;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * SetRnd panel controller, all actions performed inside the panel are handled
 * via this controller. Each action is delegated to the current controller state,
 * and the state changes as the worker threads report their results.
 * The view adopted depends on the deployment scenario.
 */
public class SetRndController extends MvcView implements Action, ProcessCallback, RecordsCallback, ExportCallback, FileCallback, ViewCallback, ConnectionListener {
    /**
     * Set during field initialisation through getReadyState(); because readyState has no
     * initializer of its own, the instance created here is the one kept and reused later.
     */
    private ControllerState state = getReadyState();
    private SetRndView view;
    /**
     * Holds the records passed to setSnapshotRecords; one saver serves the controller for its
     * whole lifetime.
     */
    private SnapshotSaver snapshotSaver = new SnapshotSaver();
    /**
     * Each state object below starts null and is created by its getter on first request, with this
     * controller passed in; later requests return the same instance.
     */
    private ReadyState readyState;
    private ImportState importState;
    private StoppingState stoppingState;
    private ErrorState errorState;
    private WorkingState workingState;
    private CompletedState completedState;

    public static boolean flag;
    public SetRndController() {
        super();
        boolean flagValue = flag;
        // Registering in the constructor lets connectionInterrupted reset the controller even if
        // the connection drops before execute() has run.
        ConnectionListeners.addTemporaryListener(this);
        if (ScfUpdateState.counter!=0) flag=!flagValue;
    }

    /**
     * Initially execute action, setting up the view based on the deployment scenario
     */
    @Override
    public void execute() {
        boolean flagValue = flag;
        // Resetting to the ready state first means a repeated execute starts from a known state
        // rather than from wherever the previous session stopped.
        this.state = getReadyState();
        // The panel must be in place before createView, because every view is constructed with
        // getPanel(), which reads mvcView.
        this.mvcView = new SetRndPanel(this);
        this.view = createView();
        this.view.display(true);
        if (flagValue) ScfUpdateState.counter++;
    }

    /**
     * Alternative views are adopted for the requirement of the different deployment scenarios
     */
    private SetRndView createView() {
        // Master deployment is checked first, so a master system running in screen mode still gets
        // MasterSetRndView; DefaultSetRndView is used only when neither check holds.
        if (MasterSystem.isMaster()) {
            return new MasterSetRndView(this, getPanel());
        }
        
        if (AppContext.isScreenMode()) {
            return new ScreenSetRndView(this, getPanel());
        }
        
        return new DefaultSetRndView(this, getPanel());
    }

    /**
     * Casts mvcView to SetRndPanel, so it is meant for use after execute() has installed the
     * panel.
     */
    public SetRndPanel getPanel() {
        return (SetRndPanel) mvcView;
    }
    
    /**
     * Replaces the object that every later event is delegated to; no transition rule is checked
     * here.
     */
    public void setState(ControllerState state) {
        this.state = state;
    }

    public ControllerState getState() {
        return this.state;
    }

    public SetRndView getRndView() {
        return view;
    }

    public void stop() {
        state.onStop();
    }

    /**
     * Stores the records on the snapshot saver only; the current state is not involved.
     */
    public void setSnapshotRecords(List<ExtendedSlotAddress> records) {
        snapshotSaver.setRecords(records);
    }

    public ReadyState getReadyState() {
        if (readyState == null) {
            readyState = new ReadyState(this);
        }
        
        return readyState;
    }

    public ImportState getImportState() {
        if (importState == null) {
            importState = new ImportState(this);
        }
        
        return importState;
    }

    public void handleFile(File file) {
        state.handleFile(file);
    }

    /**
     * Import results reach the controller here, and a non-empty list goes to state.handleRecords.
     */
    @Override
    public void onRecords(List<ExtendedSlotAddress> records) {
        state.handleRecords(records);
    }

    /**
     * An import that produced no records is handed to the state as a start signal, not as a
     * records event.
     */
    @Override
    public void onEmpty() {
        state.onStart();
    }

    public StoppingState getStoppingState() {
        if (stoppingState == null) {
            stoppingState = new StoppingState(this);
        }
        
        return stoppingState;
    }

    public void handleFileRecords(File file, List<ExtendedSlotAddress> records) {
        state.handleFileRecords(file, records);
    }

    /**
     * A finished export resumes the current state, while a failed export pauses it.
     */
    @Override
    public void onExportDone() {
        state.onResume();
    }

    @Override
    public void onExportFailed() {
        state.onPause();
    }

    public ErrorState getErrorState() {
        if (errorState == null) {
            errorState = new ErrorState(this);
        }
        
        return errorState;
    }

    public void handleLinks(List<SlotAddress> links) {
        state.handleLinks(links);
    }

    /**
     * A stopped process becomes onReset on the current state, and a finished process becomes
     * onFinish.
     */
    @Override
    public void onStopped() {
        state.onReset();
    }

    @Override
    public void onFinished() {
        state.onFinish();
    }

    public WorkingState getWorkingState() {
        if (workingState == null) {
            workingState = new WorkingState(this);
        }
        
        return workingState;
    }

    public void handleItems(List<TypedSlotAddress> items) {
        state.handleItems(items);
    }

    @Override
    public void onMapping(Map<Long, Long> mapping) {
        state.handleMapping(mapping);
    }

    public CompletedState getCompletedState() {
        if (completedState == null) {
            completedState = new CompletedState(this);
        }
        
        return completedState;
    }

    public void handleReferences(List<SlotAddress> references) {
        state.handleReferences(references);
    }

    /**
     * The view and file notifications below are each forwarded to the state method with the same
     * name.
     */
    @Override
    public void onDispose() {
        state.onDispose();
    }

    @Override
    public void onRefresh() {
        state.onRefresh();
    }

    @Override
    public void onUpdate() {
        state.onUpdate();
    }

    @Override
    public void onClose() {
        state.onClose();
    }

    @Override
    public void onLoad() {
        state.onLoad();
    }

    @Override
    public void onSave() {
        state.onSave();
    }

    /**
     * Cancels the work of the current state, returns to the ready state and hides the panel
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        // onCancel runs on the old state before it is replaced, so that state can stop its own
        // work; if onCancel throws, the state is left unchanged and the exception propagates.
        try {
            state.onCancel();
            state = getReadyState();
            // Guarded in case execute() has not yet set mvcView.
            if (mvcView != null) {
                mvcView.setVisible(false);
            }
        } catch(Exception ex) {
            throw ex;
        }
        
        return true;
    }

    /**
     * Resuming or aborting the connection needs no work here; only an interruption resets the
     * controller.
     */
    @Override
    public void connectionResumed() throws Exception {
    }

    @Override
    public void connectionAborted() throws Exception {
    }
    
    @Override
    public ControllerResult getView(){
        return getPanel();
    }
}

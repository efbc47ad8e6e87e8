/*
 * Drives the Configuration Backup dialog. It reads the "backup" model group and creates the
 * BackupDialogView only once that group is available and complete. User requests from the view
 * become backup, restore, backup-all and delete operations on the model. Each launch blocks the
 * dialog, builds a new PProgressController bound to the dialog's progress panel, and passes this
 * object as the operation listener. Progress comes back through operationUpdated and
 * operationCompleted; the latter unblocks the dialog. ModelChangeListener callbacks re-evaluate
 * the view's unit selection.
 */
package com.nokia.em.elm.gui.backup;

import com.nokia.em.elm.comm.q1.backup.BackupAllUnitsAndReadQ1GroupOperation;
import com.nokia.em.elm.comm.q1.backup.BackupUnitAndReadQ1GroupOperation;
import com.nokia.em.elm.comm.q1.backup.DeleteBackupsFromUnitQ1Operation;
import com.nokia.em.elm.comm.q1.backup.RestoreUnitQ1GroupOperation;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.backup.BackupModelGroup;
import com.nokia.em.elm.model.backup.BackupProtectionStatus;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.frameworks.error.PCancelledException;
import com.nokia.em.poseidon.frameworks.hmvc.Application;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;

import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Controller class for Configuration Backup
 */
public class BackupController
        extends ControllerBase
        implements PProgressListener, ModelChangeListener {
    private ElmMainControlImpl mainControl;
    /**
     * Read once at construction; the constructor and showRequest test it for null, availability
     * and completeness before a view is built.
     */
    private BackupModelGroup backupModel;
    /**
     * Progress controller of the most recently launched operation, replaced on every launch. It is
     * null until the first launch, which is why the progress callbacks check it.
     */
    private PProgressController progressControl;

    public BackupController(ElmMainControlImpl mainControl) {
        super(mainControl);
        this.mainControl = mainControl;
        backupModel = getBackupModel();
        // The view is created here when the model is ready at construction time. Otherwise myView
        // stays unset until showRequest finds the model ready.
        if (backupModel != null && backupModel.isAvailable() && backupModel.isComplete()) {
            setView(new BackupDialogView(this, mainControl.getParentFrame()));
        }
        // Fired after the optional view creation, so a view made here already exists when creation
        // is announced.
        super.fireControllerCreated();
    }

    public void showRequest() {
        if (backupModel != null && backupModel.isAvailable() && backupModel.isComplete()) {
            // The view is built at most once and reused on later show requests.
            if (myView == null) {
                setView(new BackupDialogView(this, mainControl.getParentFrame()));
            }
            super.showRequest();
        } else {
            // When the model is not ready, no dialog appears; the user gets an INFO notification
            // through the NotificationService instead.
            PAppMessage message = new PAppMessage();
            message.setMessageLevel(PAppMessage.MessageLevel.INFO);
            message.setTitle("Configuration Backup not Ready");
            message
                    .setMessage("Configuration Backup is not ready."
                            + "\nPlease wait until all information is initialized.");
            mainControl.getPoseidon()
                    .getService(NotificationService.class).sendMessage(message);
        }
    }

    public List<BackupProtectionStatus> getBackupProtectionStatuses() {
        return backupModel.getBackupProtectionStatuses();
    }

    public boolean isUnitBackedUp(ElmUnit unit) {
        return backupModel.isUnitBackedUp(unit);
    }

    public void backupUnit(ElmUnit unit) {
        // The operation starts only on YES; NO or closing the confirm box returns without changes.
        if (JOptionPane
                .showConfirmDialog(
                        mainControl.getParentFrame(),
                        "This will backup the unit configuration to other units in the node. Do you want to continue?",
                        "Backup Settings", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Blocking before the start keeps the controls from launching a second operation;
            // operationCompleted unblocks them.
            getBackupDialogView().setBlocked(true);
            // The progress controller gets a do-nothing DummyController as its controller
            // argument, and uses the dialog's own progress panel as its view.
            progressControl = new PProgressController(new DummyController(),
                    "Backup unit configuration");
            progressControl.setProgressView(getBackupDialogView().getProgressPanel());
            // The model creates the operation with this object as listener; the operation is then
            // set as the progress source before start.
            BackupUnitAndReadQ1GroupOperation operation = backupModel.backupUnit(unit, this);
            progressControl.setProgressSource(operation);
            progressControl.start(true);
        }
    }

    public void restoreUnit(ElmUnit unit) {
        if (JOptionPane
                .showConfirmDialog(
                        mainControl.getParentFrame(),
                        "Restoring the unit configuration will cut hop traffic. Do you want to continue?",
                        "Restore Configuration", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Same launch sequence as backupUnit, with a different confirmation text and
            // operation.
            getBackupDialogView().setBlocked(true);
            progressControl = new PProgressController(new DummyController(),
                    "Restore unit configuration");
            progressControl.setProgressView(getBackupDialogView().getProgressPanel());
            RestoreUnitQ1GroupOperation operation = backupModel.restoreUnit(unit, this);
            progressControl.setProgressSource(operation);
            progressControl.start(true);
        }
    }

    public void backupAllUnits() {
        if (JOptionPane
                .showConfirmDialog(
                        mainControl.getParentFrame(),
                        "This will backup the configuration of all the units to other units in the node. Do you want to continue?",
                        "Backup Configuration", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Same launch sequence, but the operation covers all units, so no unit argument is
            // needed.
            getBackupDialogView().setBlocked(true);
            progressControl = new PProgressController(new DummyController(), "Backup all units");
            progressControl.setProgressView(getBackupDialogView().getProgressPanel());
            BackupAllUnitsAndReadQ1GroupOperation operation = backupModel.backupAllUnits(this);
            progressControl.setProgressSource(operation);
            progressControl.start(true);
        }
    }

    /**
     * Unlike the other three launches, this one asks for no confirmation and blocks the dialog at
     * once.
     */
    public void deleteBackupsFromUnit(BackupProtectionStatus backupProtectionStatus) {
        getBackupDialogView().setBlocked(true);
        progressControl = new PProgressController(new DummyController(),
                "Delete backups from unit");
        progressControl.setProgressView(getBackupDialogView().getProgressPanel());
        DeleteBackupsFromUnitQ1Operation operation = backupModel
                .deleteBackupsFromUnit(backupProtectionStatus, this);
        progressControl.setProgressSource(operation);
        progressControl.start(true);
    }

    private BackupModelGroup getBackupModel() {
        // Looks the group up under the key "backup" and casts it, so that key must hold a
        // BackupModelGroup.
        return (BackupModelGroup) mainControl.getModelRoot().getModelGroup(
                "backup");
    }

    public void modelChanged(ModelChangeEvent event) {
        // Any model change makes the view re-apply its current unit selection, which re-checks the
        // Restore button.
        getBackupDialogView().updateToNewBackupStatuses();
    }

    public void operationUpdated(PProgressEvent event) {
        if (progressControl != null) {
            progressControl.operationUpdated(event);
        }
    }

    public void operationCompleted(PProgressEvent event) {
        if (progressControl != null) {
            // Blanks the event's operation text before passing it to the progress controller.
            event.setOperation("");
            progressControl.operationCompleted(event);
        }
        // The cast requires every completion event to be a ModelProgressEvent.
        ModelProgressEvent modelEvent = (ModelProgressEvent) event;
        Throwable t = modelEvent.getError();
        ModelOperation modelOperation = modelEvent.getModelOperation();
        // Only a restore triggers a full refresh, and only when it succeeded or was cancelled; a
        // restore that failed with another error does not.
        if ((t == null || t instanceof PCancelledException)
                && modelOperation instanceof RestoreUnitQ1GroupOperation) {
            mainControl.refreshAllRequest();
        }
        // Runs whatever the outcome, re-enabling all dialog controls.
        getBackupDialogView().setBlocked(false);
    }

    final ElmMainControlImpl getMainControl() {
        return mainControl;
    }

    public BackupDialogView getBackupDialogView() {
        // Returns null until a view has been set by the constructor or by showRequest.
        return (BackupDialogView) myView;
    }

    /**
     * Controller whose methods all do nothing and return false or null, passed to each
     * PProgressController this class creates.
     */
    static class DummyController implements Controller {
        public void controllerDestroyed(ControllerEvent controllerEvent) {
        }

        public void controllerCreated(ControllerEvent controllerEvent) {
        }

        public Application getApplication() {
            return null;
        }

        public void addSubView(View view, Object o) {
        }

        public boolean canHide() {
            return false;
        }

        public boolean canHierarchyHide() {
            return false;
        }

        public boolean closeRequest() {
            return false;
        }

        public void controllerCreatedNotify(ControllerEvent controllerEvent) {
        }

        public void controllerDestroyedNotify(ControllerEvent controllerEvent) {
        }

        public void controllerHiddenNotify(ControllerEvent controllerEvent) {
        }

        public void controllerShownNotify(ControllerEvent controllerEvent) {
        }

        public void destroy() {
        }

        public boolean destroyRequestToView() {
            return false;
        }

        public Controller getParentController() {
            return null;
        }

        public Collection getSubControllers() {
            return null;
        }

        public View getView() {
            return null;
        }

        public boolean hideRequest() {
            return false;
        }

        public boolean isDestroyed() {
            return false;
        }

        public boolean isShown() {
            return false;
        }

        public void setParentController(Controller controller) {
        }

        public void setView(View view) {
        }

        public void showRequest() {
        }

        public void viewHiddenNotify() {
        }

        public void viewShownNotify() {
        }

        public void processGuiEvent(GuiEvent guiEvent) {
        }

        public void processControllerEvent(ControllerEvent controllerEvent) {
        }
    }
}

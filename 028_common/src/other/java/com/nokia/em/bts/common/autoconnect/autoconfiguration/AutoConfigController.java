/*
 * Drives the autoconfiguration dialog by standing between an AutoConfigModelInterface and an
 * ItemAccessor view. User actions (enable, disable, clear and restart) first pass through
 * isBlocked and then go to the model. An OperationNotSupportedException from the model becomes a
 * message to the user plus a button reset. Model callbacks such as onChange, onProgress and
 * onFinished, and the handleState overloads reached through the model state's accept, each push a
 * different refresh to the view. setModel and setView must both be called before any of these,
 * since every handler uses both fields without a null check.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import java.io.File;

import javax.naming.OperationNotSupportedException;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.ClearingState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.DisablingState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.EnabledState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.EnablingState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.ResetState;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.util.ArchiveWriter;

/**
 * Controller class of Autoconfiguration dialog.
 */
public class AutoConfigController extends MvcController implements Action2, ModelContext, StreamWriter {

    /**
     * Text table used by position: each handleState overload logs with its own entry, execute
     * writes entry 4 and isBlocked shows entry 6.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry is unmasked once at class load, so later lookups only read the array.
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private Logger log = Logger.getLogger(getClass());

    private AutoConfigModelInterface model;
    /**
     * Same object as the view registered with the MVC base, kept with its narrower type so the
     * controller can call the dialog-specific methods.
     */
    private ItemAccessor             view;

    /**
     * Reverses the XOR masking of a stored text. The first character is always processed.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int position = 0;
        do {
            int mask;
            // The mask cycles with period five by position, e.g. position 7 gives 7 % 5 = 2 and
            // mask 74; XOR is its own inverse, so the same masks both hide and restore a
            // character.
            switch (position % 5) {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 74;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        } while (position < chars.length);
        // Interning makes equal decoded texts share one instance.
        return new String(chars).intern();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the registered view after the framework teardown, so the controller no longer
        // holds the dialog.
        registerView((MvcView) null);
    }

    @Override
    public void execute() {
        // Goes through the overridden setRunning, so the model is also told not to show connection
        // interrupts while running.
        setRunning(true);
        ArchiveWriter.getInstance().write(STRINGS[4], false);
    }

    public void setView(ItemAccessor ref) {
        this.view = ref;
        // Also hands the view to the MvcController base; destroy later clears that registration by
        // registering null.
        super.registerView(ref);
    }

    /**
     * Ensures that the specified directory exists by creating it if it doesn't exists.
     * @param directory required. The specified directory.
     * @return true if the specified directory has been created or already exists, false if it
     * could not be created.
     */
    public static synchronized boolean ensureDirectory(File directory) {
        // mkdir returns false both on failure and when the directory already exists, so exists()
        // is checked second to tell the two apart; synchronized on the class serializes concurrent
        // callers.
        return directory.mkdir() || directory.exists();
    }

    public void setModel(AutoConfigModelInterface model) {
        this.model = model;
    }

    @Override
    public void enableConfiguration() {
        // When blocked, nothing changes in the model, so the button is put back to disabled status
        // to undo the user's toggle.
        if (isBlocked()) {
            view.setDisabledStatus();
            return;
        }
        try {
            // A model that cannot enable, as SiteAutoConfigModel always does, throws here; the
            // user is told and the button reverts to disabled.
            model.enableConfigurationStatus();
        } catch (OperationNotSupportedException e) {
            view.showOperationNotSupported();
            view.setDisabledStatus();
        }
    }

    @Override
    public void disableConfiguration() {
        // Mirror of enableConfiguration: a blocked or unsupported request puts the button back to
        // enabled status.
        if (isBlocked()) {
            view.setEnabledStatus();
            return;
        }
        try {
            model.disableConfigurationStatus();
        } catch (OperationNotSupportedException e) {
            view.showOperationNotSupported();
            view.setEnabledStatus();
        }
    }

    @Override
    public void attachObserver() {
        // Let the current state call back into this controller.
        model.getState().accept(this);
    }

    @Override
    public void hide() {
        view.setVisible(false);
    }

    @Override
    public void refresh() {
        updateButtons();
    }

    /**
     * Shared by refresh, refreshView, onModelReady and updateView; it reads model.getStatus() up
     * to three times, so the model must already hold a status.
     */
    private void updateButtons() {
        updateEnableButton();
        updateDisableButton();
        updateClearAndRestart();
    }

    private void updateClearAndRestart() {
        // A read-only status marks clear-and-restart as unsupported and skips the normal button
        // state.
        if (model.getStatus().isReadOnly()) {
            view.setClearAndRestartButtonUnsupported();
            return;
        }
        view.setClearAndRestartButtonState();
    }

    @Override
    public void refreshView() {
        updateButtons();
        // Unlike onModelReady, progress is reset before it is redrawn.
        view.resetProgress();
        view.refreshProgress();
        view.refreshDetails();
    }

    private void updateDisableButton() {
        // Only a read-only status changes the disable button here; otherwise its look is left to
        // updateEnableButton.
        if (model.getStatus().isReadOnly()) {
            view.setDisableButtonUnsupported();
        }
    }

    @Override
    public void onChange() {
        updateView();
    }

    @Override
    public void onModelReady() {
        updateButtons();
        view.refreshProgress();
        view.refreshDetails();
    }

    @Override
    public void updateView() {
        updateButtons();
        AutoconfigurationContext status = model.getStatus();
        view.showStatus(status);
        // The dialog opens by itself only when it is hidden, the status is not completed and it is
        // still active; e.g. a run that completes while the dialog is closed does not reopen it.
        if (!view.isVisible() && !status.isCompleted() && status.isActive()) {
            view.showView();
        }
        if (status.isReadOnly()) {
            view.setReadOnly();
        }
    }

    private void updateEnableButton() {
        // An enabled status selects the enabled look; any other status selects the disabled look.
        if (model.getStatus().isEnabled()) {
            view.setEnabledStatus();
            return;
        }
        view.setDisabledStatus();
    }

    @Override
    public void onSuspend() {
        view.showSuspended();
    }

    @Override
    public void onReset() {
        view.showReset();
    }

    @Override
    public void onConfigChanged() {
        view.showConfigChanged();
        view.showStatus(model.getStatus());
    }

    @Override
    public void onProgress() {
        view.showProgress();
        view.refreshProgressDetails();
    }

    @Override
    public void onFinished() {
        view.showFinished();
        view.refreshFinishedDetails();
    }

    @Override
    public void clearAndRestart(boolean stop, boolean clear, boolean restart) {
        // A blocked request only refreshes the clear-and-restart button and never reaches the
        // model.
        if (isBlocked()) {
            updateClearAndRestart();
            return;
        }
        try {
            model.clearAndRestartRequest(stop, clear, restart);
        } catch (OperationNotSupportedException e) {
            view.showOperationNotSupported();
            updateClearAndRestart();
        }
    }

    /**
     * Checks whether changes are currently blocked and informs the user if so.
     *
     * @return True if the configuration shall not be changed.
     */
    protected boolean isBlocked() {
        // A true result from CoreContext.isAuthenticated shows message entry 6 and blocks the
        // caller; otherwise the action proceeds without a message.
        if (CoreContext.isAuthenticated()) {
            DialogFactory.showMessage(STRINGS[6]);
            return true;
        }
        return false;
    }

    @Override
    public void onLoad() {
        updateClearAndRestart();
        view.showStatus(model.getStatus());
    }

    @Override
    public void onModelUpdate() {
        view.showStatus(model.getStatus());
    }

    @Override
    public void onDone() {
        view.showDone();
    }

    /**
     * When the autoconfiguration is disabling.
     * @param state required. The last state.
     */
    public void handleState(DisablingState state) {
        // Each overload logs its own table entry followed by the state's string form, then asks
        // the view to show a state change.
        log.debug(STRINGS[2] + state);
        view.showStateChange();
    }

    /**
     * If autoconfiguration is enabling.
     * @param state required. The last state.
     */
    public void handleState(EnablingState state) {
        log.debug(STRINGS[5] + state);
        view.showStateChange();
    }

    /**
     * Autoconfiguration is enabled.
     * @param state required. The last state.
     */
    public void handleState(EnabledState state) {
        log.debug(STRINGS[3] + state);
        view.showStateChange();
    }

    /**
     * A reset state is handled.
     * @param state required. The last state.
     */
    public void handleState(ResetState state) {
        log.debug(STRINGS[1] + state);
        view.showStateChange();
    }

    /**
     * If the state is starting the clear and restart autoconfiguration operation.
     */
    public void handleState(ClearingState clearingState) {
        // Unlike the other overloads, clearing shows a clearing indicator rather than a generic
        // state change.
        log.debug(STRINGS[0] + clearingState);
        view.showClearing();
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.MvcController#setRunning(boolean)
     */
    @Override
    public void setRunning(boolean isRunning) {
        // Connection interrupts are to be shown only while not running; the model is updated
        // before the base class records the flag.
        model.setShouldShowConnectionInterrupt(!isRunning);
        super.setRunning(isRunning);
    }

}

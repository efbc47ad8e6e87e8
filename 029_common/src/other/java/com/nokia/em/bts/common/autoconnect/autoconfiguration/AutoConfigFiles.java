/*
 * Mediates between an auto-configuration model and its view: requests from the view (enable,
 * disable, clear-and-restart, select, close) go to the model, and model notifications become view
 * refreshes. Call setView and setAutoConfig before any callback, because most handlers use both
 * fields without a null check. A request that would change the model first passes isSecuredLocked.
 * If that blocks it, or the model throws OperationNotSupportedException, the view is set back to
 * the state opposite the request, undoing the user's toggle. onSelectRequested passes this object
 * to the selection's accept, which then calls one of the onIdle, onInitial, onUncontrolled,
 * onReleased or onControlling callbacks.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import java.io.File;

import javax.naming.OperationNotSupportedException;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.SelectionControllingState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.SelectionIdleState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.SelectionInitialState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.SelectionReleasedState;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.SelectionUncontrolledState;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.util.PreferenceStore;

/**
 * Controller of the auto-configuration view.
 */
public class AutoConfigFiles extends AbstractController implements Action2, ModelContext, AutoConfigModelListener {
    /**
     * Kept as a typed field so handlers can call AutoConfigView methods; setView sets both this
     * and the superclass attachment, while destroy only clears the superclass one.
     */
    private AutoConfigView view;
    private AutoConfigModel autoConfig;
    /**
     * Created per instance from the runtime class, so a subclass logs under its own name.
     */
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Read by decode, so it must be declared above TEXTS: static initializers run in textual
     * order.
     */
    private static final int[] KEY = { 34, 94, 27, 116, 78 };
    /**
     * Built once at class load. By use, entry 0 is the secured-lock message, entries 1 to 5 are
     * debug prefixes for the selection callbacks, and entry 6 is the preference key cleared in
     * execute.
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key repeats every five characters, so index 7 pairs with KEY[2]; XORing twice
            // with the same key gives the input back.
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Detaching after super.destroy lets the superclass finish its cleanup while the view is
        // still attached.
        attachView(null);
    }

    @Override
    public void execute() {
        // Goes through the overridden setActive, which also turns off the connection-interrupt
        // display on the model.
        setActive(true);

        PreferenceStore pref = PreferenceStore.getInstance();
        pref.setValue(TEXTS[6], false);
    }

    public void setView(AutoConfigView view) {
        this.view = view;
        super.attachView(view);
    }

    /**
     * Creates the directory; returns true if it exists afterwards.
     */
    public static synchronized boolean ensureDir(File dir) {

        // mkdir returns false when the directory already exists, so exists() turns that case into
        // success; the result is false only when creation failed and nothing is there.
        return dir.mkdir() || dir.exists();
    }

    public void setAutoConfig(AutoConfigModel autoConfig) {
        this.autoConfig = autoConfig;
    }

    @Override
    public void onEnableRequested() {
        // The refused enable leaves the view showing disabled, and isSecuredLocked has already
        // shown its dialog.
        if (isSecuredLocked()) {
            view.setDisabledStatus();
            return;
        }

        try {
            autoConfig.enableConfigurationStatus();
        } catch (OperationNotSupportedException ex) {
            // An unsupported model, for example a read-only snapshot, makes the view report that
            // and undo the toggle.
            view.showNotSupportedMessage();
            view.setDisabledStatus();
        }
    }

    @Override
    public void onDisableRequested() {
        // This mirrors onEnableRequested, with the view set back to enabled.
        if (isSecuredLocked()) {
            view.setEnabledStatus();
            return;
        }

        try {
            autoConfig.disableConfigurationStatus();
        } catch (OperationNotSupportedException ex) {
            view.showNotSupportedMessage();
            view.setEnabledStatus();
        }
    }

    @Override
    public void onSelectRequested() {
        // The selection calls back the on* method matching its concrete state class.
        autoConfig.getSelection().accept(this);
    }

    @Override
    public void onCloseRequested() {
        view.setVisible(false);
    }

    @Override
    public void onStatusChanged() {
        refreshAll();
    }

    /**
     * Updates all state of the view from the underlying model.
     */
    private void refreshAll() {
        // Each step reads autoConfig.getStatus() again, so all three see the model's current
        // status.
        updateEnableStatus();
        updateDisableButton();
        updateClearRestartButton();
    }

    private void updateClearRestartButton() {
        // A read-only status marks the button unsupported; otherwise the view sets the button's
        // state itself.
        if (autoConfig.getStatus().isReadOnly()) {
            view.setClearAndRestartButtonUnsupported();
        }
        else {
            view.setClearAndRestartButtonState();
        }
    }

    @Override
    public void onReset() {
        // A reset redraws the status, progress and button panels as well as the derived button
        // states.
        refreshAll();
        view.refreshStatusPanel();
        view.refreshProgressPanel();
        view.refreshButtonPanel();
    }

    private void updateDisableButton() {
        // There is no else branch, so a writable status leaves the disable button as the view last
        // set it.
        if (autoConfig.getStatus().isReadOnly()) {
            view.setDisableButtonUnsupported();
        }
    }

    @Override
    public void onReload() {
        // A reload takes the same full path as a model change, including the auto-open check.
        modelChanged();
    }

    @Override
    public void onProgressChanged() {
        refreshAll();
        view.refreshProgressPanel();
        view.refreshButtonPanel();
    }

    @Override
    public void modelChanged() {
        refreshAll();
        AutoConfigStatus model = autoConfig.getStatus();
        view.update(model);
        // The view opens by itself only while it is hidden, the run is in progress and the user
        // has not dismissed it; a dismissed status keeps it closed even mid-run.
        if (!view.isVisible() && !model.isDismissed() && model.isInProgress()) {
            view.open();
        }
        if (model.isReadOnly()) {
            view.showReadOnlyInfo();
        }
    }

    /**
     * Sets the enable status of the view from the model.
     */
    private void updateEnableStatus() {
        if (autoConfig.getStatus().isEnabled()) {
            view.setEnabledStatus();
        }
        else {
            view.setDisabledStatus();
        }
    }

    @Override
    public void onPhaseChanged() {
        view.showPhase();
    }

    @Override
    public void onStepChanged() {
        view.showStep();
    }

    @Override
    public void onResultChanged() {
        view.showResult();
        // The result changes the status data, so the view gets the whole status again after
        // showing the result.
        view.update(autoConfig.getStatus());
    }

    @Override
    public void onError() {
        view.showError();
        view.showErrorDetails();
    }

    @Override
    public void onWarning() {
        view.showWarning();
        view.showWarningDetails();
    }

    @Override
    public void onClearAndRestartRequested(boolean keepAutoCfgFileFLs, boolean keepRr, boolean keepHw) {
        if (isSecuredLocked()) {
            // When blocked or unsupported, the button is set again from the model status instead
            // of staying in its clicked state.
            updateClearRestartButton();
            return;
        }

        try {
            autoConfig.clearAndRestartRequest(keepAutoCfgFileFLs, keepRr, keepHw);
        } catch (OperationNotSupportedException ex) {
            view.showNotSupportedMessage();
            updateClearRestartButton();
        }
    }

    /**
     * Shows a message and returns true if the core is secured.
     */
    protected boolean isSecuredLocked() {
        if (CoreAssetRegistry.isSecured()) {
            // The dialog shows on every call, so each handler calls this once per request.
            DialogUtil.showMessage(TEXTS[0]);
            return true;
        }
        return false;
    }

    @Override
    public void onRestartStateChanged() {
        updateClearRestartButton();
        view.update(autoConfig.getStatus());
    }

    @Override
    public void onDataChanged() {
        view.update(autoConfig.getStatus());
    }

    @Override
    public void onNotification() {
        view.showNotification();
    }

    /**
     * Selection state has changed
     */
    public void onIdle(SelectionIdleState selectionIdleState) {
        logger.debug(TEXTS[2] + selectionIdleState);
        view.showIdleSelection();
    }

    /**
     * Selection state has changed
     */
    public void onInitial(SelectionInitialState selectionInitialState) {
        logger.debug(TEXTS[1] + selectionInitialState);
        // All four non-idle selection states give the same active display and differ only in their
        // log prefix.
        view.showActiveSelection();
    }

    /**
     * Selection state has changed
     */
    public void onUncontrolled(SelectionUncontrolledState selectionUncontrolledState) {
        logger.debug(TEXTS[5] + selectionUncontrolledState);
        view.showActiveSelection();
    }

    /**
     * Selection state has changed
     */
    public void onReleased(SelectionReleasedState selectionReleasedState) {
        logger.debug(TEXTS[4] + selectionReleasedState);
        view.showActiveSelection();
    }

    /**
     * Selection state has changed
     */
    public void onControlling(SelectionControllingState selectionControllingState) {
        logger.debug(TEXTS[3] + selectionControllingState);
        view.showActiveSelection();
    }

    @Override
    public void setActive(boolean selection) {
        // The flag is inverted: an active controller suppresses the interrupt, so setActive(true)
        // passes false.
        autoConfig.setShouldShowConnectionInterrupt(!selection);
        super.setActive(selection);
    }

}

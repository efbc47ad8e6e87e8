/*
 * Checks a reconfiguration request against the states of the commission elements and shows an
 * indeterminate progress dialog while elements are still busy. confirmReconfiguration decides
 * whether the caller may go on. Elements whose parameters are unavailable, or whose file read
 * failed, are listed in the ReconfigurationView and make it return false. Elements still acquiring
 * parameters or updating open the progress dialog and also make it return false. handleStateChange
 * is then fed later element lists; once nothing is busy and nothing failed, it stops the dialog's
 * progress controller and swaps its text. The mode set through setMode selects which message texts
 * are shown.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionState;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.state.ResourceState;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel;

import java.util.List;

import javax.swing.Action;
import javax.swing.JRootPane;

public class ReconfigurationProgressPage extends ControllerBase {

    /**
     * Passed as the auto-close delay of every progress dialog model built in showProgress; being
     * static, it is shared by all instances.
     */
    private static int delay = 1000;
    /**
     * Created together with progressModel in showProgress and null until the first call, which is
     * why hideProgress and handleStateChange test it first.
     */
    private ProgressDialogController progressDialog;
    private ProgressBarModel progressModel;
    private ResourceBundle messages;
    /**
     * Only the value 1 is tested; any other value, including the default 0, takes the other
     * message branch in showProgress and checkFileReadFailed.
     */
    private int mode;
    /**
     * Resource keys looked up in messages by fixed index; the static block fills the array once,
     * when the class loads.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry is decoded in order, so an index into STRINGS refers to the same entry in
            // the encoded array.
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    // strings are stored XOR-encoded
    private static String decode(String text) {
        // XORs each character with one of five keys chosen by its position modulo 5, so positions
        // 0, 5 and 10 share the first key; applying decode twice gives back the input, and an
        // empty input gives an empty string; the result is interned so equal keys share one
        // instance.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public ReconfigurationProgressPage() {
        // The view is only built outside headless mode; in a headless runtime getView() stays
        // unset, while the two check methods cast and use it.
        messages = I18n.getI18n().getBundle(getClass());
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            ReconfigurationView view = new ReconfigurationView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class)
                    .getFrame());
            setView(view);
        }
    }

    public void showProgress() {
        // Fresh models and a fresh dialog are built on every call and replace the previous
        // references, so hideProgress acts on the latest dialog only.
        ProgressDialogModel progressDialogModel = new ProgressDialogModel();
        progressDialogModel.setTitle(messages.getString(STRINGS[8]));
        // With mode 1 the message is STRINGS[7] unless Flags.value is nonzero, in which case it is
        // overwritten with STRINGS[10]; every other mode uses STRINGS[10].
        if (mode == 1) {
            progressDialogModel.setMessage(messages.getString(STRINGS[7]));
            if (Flags.value != 0) {
                progressDialogModel.setMessage(messages.getString(STRINGS[10]));
            }
        } else {
            progressDialogModel.setMessage(messages.getString(STRINGS[10]));
        }        
        progressDialogModel.setAutoCloseDelay(delay);
        progressModel = new ProgressBarModel();
        // The bar is indeterminate because the wait is open-ended; its action button is disabled,
        // so the user cannot act on the dialog while it runs.
        progressModel.setIndeterminated(true);
        progressModel.setProgressTextVisibile(true);
        progressModel.setProgressText(messages.getString(STRINGS[6]));
        progressModel.setProperty(ProgressModel.ACTION_BUTTON_ENABLED, Boolean.FALSE);
        progressDialog = ProgressFactory.createProgressBarDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), progressDialogModel,
                progressModel);
        JRootPane rootPane = progressDialog.getView().getRootPane();
        // The decoration style is set on the root pane before show so that the dialog appears with
        // information-dialog decoration.
        rootPane.setWindowDecorationStyle(JRootPane.INFORMATION_DIALOG);
        progressDialog.show();
    }

    public void hideProgress() {
        // A no-op before the first showProgress; progressModel is non-null whenever progressDialog
        // is, since showProgress assigns both, and the bar is marked completed before the dialog
        // is hidden.
        if (progressDialog != null) {
            progressModel.setProgressState(ProgressModel.STATE_COMPLETED);
            progressDialog.hide();
        }
    }

    public void handleStateChange(List<CommissionableElement> elements, ApplyMode applyMode) {
        // The conditions short-circuit in order, so the two check methods, which hide the dialog
        // and fill the view as side effects, run only when the dialog is started and no element is
        // acquiring parameters or updating; checkFileReadFailed runs only if
        // checkParamsUnavailable returned true.
        if (ApplyMode.RECONFIGURATION.equals(applyMode)
                && progressDialog != null
                && progressDialog.getProgressController().isStarted() && CommissionUtils.filterByState(elements, CommissionState.ElementState.ACQUIRING_PARAMS).size() <= 0
                && CommissionUtils.filterByState(elements, CommissionState.ElementState.CCN_UPDATING).size() <= 0 && checkParamsUnavailable(elements) && checkFileReadFailed(elements)) {
            progressDialog.getProgressController().stop();
            progressModel.setProgressText(messages.getString(STRINGS[11]));
        }
    }

    public boolean confirmReconfiguration(List<CommissionableElement> elements, ApplyMode applyMode) {
        // Apply modes other than RECONFIGURATION return true at once, without any checks.
        if (ApplyMode.RECONFIGURATION.equals(applyMode)) {
            boolean paramsAvailable = checkParamsUnavailable(elements);
            // Short-circuits so file read failures are only looked at, and shown, when no element
            // has unavailable parameters; the view shows one list at a time.
            boolean filesReadable = paramsAvailable && checkFileReadFailed(elements);
            if (!paramsAvailable || !filesReadable) {
                return false;
            }
            int acquiringCount = CommissionUtils.filterByState(elements, CommissionState.ElementState.ACQUIRING_PARAMS).size();
            int updatingCount = CommissionUtils.filterByState(elements, CommissionState.ElementState.CCN_UPDATING).size();
            // Example: one element in ACQUIRING_PARAMS and none failed gives acquiringCount 1, so
            // the else branch opens the progress dialog and the method returns false.
            if (acquiringCount <= 0 && updatingCount <= 0) {
                return true;
            } else {
                PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
                Object state = stateManager.getCurrentState();
                // The information dialog, with a single button, appears only while the current
                // state is a ResourceState; afterwards a zero Flags.value returns false without
                // the progress dialog, and a nonzero one falls through to showProgress.
                if (state instanceof ResourceState) {
                    PStaticDialogs.showInformationDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), messages
                            .getString(STRINGS[5]), messages.getString(STRINGS[4]), messages
                            .getString(STRINGS[3]), null, new Action[] { PStaticDialogs
                            .getEmptyAction(messages.getString(STRINGS[2]), '0') });
                    if (Flags.value == 0) {
                        return false;
                    }
                }
                showProgress();
                return false;
            }
        }
        return true;
    }

    private boolean checkParamsUnavailable(List<CommissionableElement> elements) {
        // Returns true when no element is PARAMS_UNAVAILABLE; otherwise it hides any progress
        // dialog, lists those elements in the view and returns false.
        List<CommissionableElement> invalidElements = CommissionUtils
                .filterByState(elements, CommissionState.ElementState.PARAMS_UNAVAILABLE);
        if (invalidElements.size() > 0) {
            hideProgress();
            ((ReconfigurationView) getView()).showUnavailableElements(invalidElements);
            return false;
        }
        return true;
    }

    private boolean checkFileReadFailed(List<CommissionableElement> elements) {
        // Returns true when no element is FILE_READ_FAILED; otherwise it hides the progress dialog
        // and lists the failures with a message that depends on mode (STRINGS[0] for mode 1,
        // STRINGS[1] for any other), then returns false.
        List<CommissionableElement> fileFailedElements = CommissionUtils
                .filterByState(elements, CommissionState.ElementState.FILE_READ_FAILED);
        if (fileFailedElements.size() > 0) {
            hideProgress();
            String message = null;
            if (mode == 1) {
                message = messages.getString(STRINGS[0]);
            } else {
                message = messages.getString(STRINGS[1]);
            }
            ((ReconfigurationView) getView()).showFileReadFailures(fileFailedElements, message);
            return false;
        }
        return true;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}

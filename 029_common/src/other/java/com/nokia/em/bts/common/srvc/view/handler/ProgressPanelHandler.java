/*
 * Drives a progress panel from server events: onStateChanged maps each event type to calls that
 * set the message label, the status label and the progress model's status code, and that enable or
 * disable the action button. Enabling goes through setButtonEnabled, which does nothing while the
 * suppressed flag is set and otherwise also moves the window's default button between the action
 * button and the button passed to the constructor. The static ServiceFormHandler.mode is read on
 * each event to decide whether a case falls through into the next. The constructor increments that
 * mode when ScfUpdateFlags.flag is set, and ServiceFormHandler's constructor toggles that flag.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.srvc.model.ServerEvent;
import com.nokia.em.bts.common.srvc.view.DialogUtils;
import com.nokia.em.bts.common.srvc.view.handler.objects.HandlerWidgetSet;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;

public class ProgressPanelHandler implements ProgressHandler<ServerEvent> {
    private static final String SPACE = " ";
    private static final String TEXT_B;
    private static final String TEXT_C;
    private static final String TEXT_D;
    private static final String TEXT_E;
    private static final String TEXT_F;
    /**
     * Resolves the message keys held in TEXTS into display text; it is looked up for this class in
     * the constructor.
     */
    private Translator messages;

    private JButton actionButton;
    private JLabel statusLabel;
    private JLabel messageLabel;
    private ProgressModel progressModel;
    private ProgressController progressView;

    /**
     * The button currently made the root pane's default; selectDefault reassigns it, while
     * cancelButton keeps the button passed to the constructor.
     */
    private JButton defaultButton;
    private JButton cancelButton;
    private boolean active;
    /**
     * Set by event type 5 and cleared by type 13 or hideStatus; while it is true, setButtonEnabled
     * leaves the button and the default button untouched.
     */
    private boolean suppressed;
    private Component parentComponent;

    private static final String[] TEXTS;

    static {
        TEXT_B = decode("");
        TEXT_C = decode("");
        TEXT_E = decode("");
        TEXT_F = decode("");
        TEXT_D = decode("");
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Strings are kept XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            // The key cycles through five values chosen by position modulo 5, so characters 0 and
            // 5 share a key; the result is interned so equal decoded strings share one instance.
            switch(position % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while(position < chars.length);
        return new String(chars).intern();
    }

    public ProgressPanelHandler(HandlerWidgetSet widgets, JButton defaultButton) {
        int currentMode = ServiceFormHandler.mode;
        this.actionButton = widgets.getActionButton();
        this.statusLabel = widgets.getStatusLabel();
        this.messageLabel = widgets.getMessageLabel();

        progressView = widgets.getProgressController();
        progressModel = progressView.getModel();

        messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

        this.suppressed = false;

        this.defaultButton = defaultButton;
        // Both fields start as the same button; only defaultButton is reassigned later, so
        // cancelButton keeps the fallback.
        this.cancelButton = defaultButton;
        this.parentComponent = widgets.getParentComponent();

        // Bumps the shared mode when the flag is set, which turns on fall-through in
        // onStateChanged and makes selectDefault prefer cancelButton for every handler that reads
        // the mode afterwards.
        if(ScfUpdateFlags.flag) {
            currentMode++;
            ServiceFormHandler.mode = currentMode;
        }
    }

    /**
     * The lifecycle callbacks do nothing; the panel changes through onStateChanged and the public
     * show methods.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onReset() {

    }

    public void stopProgress() {
        progressModel.setStatus(0);
        progressModel.reset();
    }

    public void showBusy() {
        setMessage(SPACE);
        progressModel.setStatus(2);
        progressModel.setValue(0);
    }

    public void setMessage(String text) {
        messageLabel.setText(text);
    }

    public void finishProgress() {
        progressModel.setStatus(3);
        progressView.finish();
        progressModel.refresh();
    }

    public void cancelProgress() {
        progressModel.setStatus(1);
        progressView.cancel();
        progressModel.refresh();
    }

    public void showIdle() {
        setMessage(messages.getString(TEXTS[0]));
        stopProgress();
        setButtonEnabled(false);
    }

    public void hideStatus() {
        // Runs before suppressed is cleared below, so while suppression is on the button state is
        // left as it was; clearing the flag only affects later calls.
        setButtonEnabled(false);
        setMessage(SPACE);
        statusLabel.setVisible(false);
        progressModel.setStatus(2);
        progressModel.setValue(0);
        suppressed = false;
    }

    public void showDone() {
        // showDone is the state method that enables the button; showIdle, showRunning and
        // hideStatus disable it.
        setMessage(messages.getString(TEXTS[4]));
        finishProgress();
        setButtonEnabled(true);
    }

    public void showRunning() {
        setMessage(messages.getString(TEXTS[1]));
        // The running state uses cancelProgress, which sets status 1, rather than the busy status
        // 2 used by showBusy.
        cancelProgress();
        setButtonEnabled(false);
    }

    public void showError(String reason) {
        String title = messages.getString(TEXTS[3]);
        // The reason fills the pattern's {0} argument, and the dialog opens over parentComponent.
        String message = MessageFormat.format(messages.getString(TEXTS[2]), reason);
        DialogUtils.showMessage(parentComponent, title, message);
    }

    private void showStatus(String msg) {
        statusLabel.setText(msg);
        statusLabel.setVisible(true);
    }

    private void setButtonEnabled(boolean flag) {
        if(suppressed) {
            return;
        }
        actionButton.setEnabled(flag);
        selectDefault(flag);
    }

    private void selectDefault(boolean flag) {
        if(flag) {
            defaultButton = actionButton;
            // When mode is non-zero, enabling still makes cancelButton the default instead of the
            // action button.
            if(ServiceFormHandler.mode != 0) {
                defaultButton = cancelButton;
            }
        } else {
            defaultButton = cancelButton;
        }
        applyDefault();
    }
    public void applyDefault() {
        // Needs defaultButton to be inside a root pane, because getRootPane returns null for a
        // button that has not been added to a window.
        defaultButton.getRootPane().setDefaultButton(defaultButton);
    }

    @Override
    public void onStateChanged(ServerEvent state) {
        // The mode is read once, so every case reached in one call sees the same value.
        int currentMode = ServiceFormHandler.mode;
        // A case only continues into the following one while mode is set.
        switch(state.getType()) {
            // Trace with mode 1, type 4 and no detail: showDone runs, the error dialog is skipped
            // and the button is enabled. Case 5 then disables it, sets suppressed and returns on
            // the null detail, which leaves the panel suppressed until a type 13 event or
            // hideStatus. With mode 0 the same event stops after the enable.
            case 6:
                setButtonEnabled(true);
                showBusy();
                if(currentMode == 0) {
                    return;
                }
            case 1:
                setButtonEnabled(false);
                if(currentMode == 0) {
                    return;
                }
            case 52:
                setButtonEnabled(false);
                showIdle();
                if(currentMode == 0) {
                    return;
                }
            case 34:
                setButtonEnabled(true);
                showRunning();
                setActive(false);
                if(currentMode == 0) {
                    return;
                }
            case 4:
                showDone();
                if(state.getDetail() != null) {
                    showError(state.getDetail().toString());
                }
                setButtonEnabled(true);
                if(currentMode == 0) {
                    return;
                }
            case 5:
                setButtonEnabled(false);
                // From here setButtonEnabled does nothing until case 13 or hideStatus clears the
                // flag.
                suppressed = true;

                // This return ignores the mode, so without a detail case 13 is never reached from
                // here.
                if(state.getDetail() == null) {
                    return;
                }
                showStatus(state.getDetail().toString());
                if(currentMode == 0) {
                    return;
                }
            case 13:
                statusLabel.setText(SPACE);
                suppressed = false;
                setActive(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void setActive(boolean flag) {
        active = flag;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String getTitle() {
        // No title is provided, and callers get null.
        return null;
    }
}//end of class

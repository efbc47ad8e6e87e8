/*
 * Holds the state shared by SetRnd screens (the main window, controller, table controller and a
 * message bundle for the concrete class) and drives the window's buttons, status bar, busy
 * indicator and dialogs. Construction fixes the order: fields are set, the subclass builds its
 * table in initComponents, then the save, add and import buttons are bound here and the remaining
 * four through abstract hooks. Button enablement follows the table selection level through
 * updateButtonStates, while each status method pairs a status-bar message with a busy-indicator
 * change. The public static shortCircuit flag is shared by every instance and changes how listener
 * replacement and state updates proceed.
 */
package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.model.Record;
import com.nokia.em.bts.common.setrnd.utils.MessageBundles;
import com.nokia.em.bts.common.setrnd.view.action.AddAction;
import com.nokia.em.bts.common.setrnd.view.action.ImportAction;
import com.nokia.em.bts.common.setrnd.view.action.SaveAction;
import com.nokia.em.bts.common.setrnd.view.table.TableController;
import com.nokia.em.bts.common.setrnd.view.table.ValidationState;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;

import java.awt.event.ActionListener;
import java.util.List;

public abstract class SetRndView {

    /**
     * Global flag: when true, replaceActionListener removes only the first existing listener and
     * updateButtonStates keeps checking later states after a match; ProtocolView also reads it.
     */
    public static boolean shortCircuit = false;

    protected MainWindow panel;
    protected SetRndController controller;
    /**
     * Assigned by the subclass in initComponents or later through setTable; the status methods
     * call it without a null check.
     */
    protected TableController table;
    /**
     * Looked up for the runtime class, so base-class methods resolve their keys in the concrete
     * subclass's bundle.
     */
    protected MessageBundle bundle;

    protected abstract void initComponents();

    /**
     * bundle, controller and panel are set before initComponents because subclasses build their
     * table from the panel there; the bind methods run last, once the table exists. Subclass field
     * initializers have not run yet while these hooks execute.
     */
    public SetRndView(final SetRndController controller, final MainWindow panel) {
        bundle = MessageBundles.forClass(getClass());
        this.controller = controller;
        this.panel = panel;
        initComponents();
        initialize();
    }

    private void initialize() {
        replaceActionListener();
        bindQueueListener();
        bindTableListener();
        bindClearListener();
        bindValidityListener();
        bindParamListener();
        bindDeleteListener();
    }

    protected void replaceActionListener() {
        // Removes the save button's existing listeners so that, with shortCircuit off, SaveAction
        // ends up the only one. A null array returns before SaveAction is added.
        final ActionListener[] listeners = panel.getSaveButton().getActionListeners();
        if (listeners == null) {
            return;
        }
        for (final ActionListener oldListener : listeners) {
            panel.getSaveButton().removeActionListener(oldListener);
            // With shortCircuit set, only the first listener is removed, and any others stay
            // attached alongside SaveAction.
            if (shortCircuit) break;
        }
        panel.getSaveButton().addActionListener(new SaveAction(controller));
    }

    protected void bindQueueListener() {
        // The add and import buttons are wired through addAction rather than addActionListener,
        // each with a new action over the shared controller.
        panel.getAddButton().addAction(new AddAction(controller));
    }

    protected void bindTableListener() {
        panel.getImportButton().addAction(new ImportAction(controller));
    }

    protected abstract void bindClearListener();

    protected abstract void bindValidityListener();

    protected abstract void bindParamListener();

    protected abstract void bindDeleteListener();

    public void refreshPanel() {
        panel.refresh();
    }

    public void setTable(final TableController tableController) {
        this.table = tableController;
    }

    public MainWindow getPanel() {
        return panel;
    }

    public TableController getTable() {
        return table;
    }

    /**
     * Turns off the four selection-dependent buttons; add, save and delete are left as they are.
     */
    public void disableEditButtons() {
        panel.getImportButton().setEnabled(false);
        panel.getValidityButton().setEnabled(false);
        panel.getClearButton().setEnabled(false);
        panel.getParamButton().setEnabled(false);
    }

    /**
     * Domain only: clear is the one edit button enabled.
     */
    private void setDomainState() {
        panel.getImportButton().setEnabled(false);
        panel.getValidityButton().setEnabled(false);
        panel.getClearButton().setEnabled(true);
        panel.getParamButton().setEnabled(false);
    }

    /**
     * Domain and parameter chosen: clear and param on, import and validity off.
     */
    public void setDomainParamState() {
        panel.getImportButton().setEnabled(false);
        panel.getValidityButton().setEnabled(false);
        panel.getClearButton().setEnabled(true);
        panel.getParamButton().setEnabled(true);
    }

    /**
     * A chosen value also turns import on; validity stays off.
     */
    public void setDomainParamValueState() {
        panel.getImportButton().setEnabled(true);
        panel.getValidityButton().setEnabled(false);
        panel.getClearButton().setEnabled(true);
        panel.getParamButton().setEnabled(true);
    }

    /**
     * Full selection: all four edit buttons on.
     */
    public void setValidityState() {
        panel.getImportButton().setEnabled(true);
        panel.getValidityButton().setEnabled(true);
        panel.getClearButton().setEnabled(true);
        panel.getParamButton().setEnabled(true);
    }

    /**
     * Disables all seven buttons, including add, save and delete, which the selection-level
     * methods never touch; the result methods re-enable those three explicitly.
     */
    protected void disableAllControls() {
        panel.getAddButton().setEnabled(false);
        panel.getImportButton().setEnabled(false);
        panel.getClearButton().setEnabled(false);
        panel.getValidityButton().setEnabled(false);
        panel.getParamButton().setEnabled(false);
        panel.getSaveButton().setEnabled(false);
        panel.getDeleteButton().setEnabled(false);
    }

    public void updateButtonStates() {
        // Maps the selection level to one of five button patterns; a level matching none of the
        // five constants leaves the buttons unchanged. Each branch returns after its match unless
        // shortCircuit is set, in which case the remaining comparisons also run.
        final ValidationState state = panel.getTablePanel().getSelectionModel().getSelectionLevel();
        if (state == ValidationState.INVALID) {
            disableEditButtons();
            if (!shortCircuit) return;
        }
        if (state == ValidationState.DOMAIN) {
            setDomainState();
            if (!shortCircuit) return;
        }
        if (state == ValidationState.DOMAIN_PARAM) {
            setDomainParamState();
            if (!shortCircuit) return;
        }
        if (state == ValidationState.DOMAIN_PARAM_VALUE) {
            setDomainParamValueState();
            if (!shortCircuit) return;
        }
        if (state == ValidationState.DOMAIN_PARAM_VALUE_VALIDITY) {
            setValidityState();
        }
    }

    public void setPanelVisible(final boolean visible) {
        panel.setVisible(visible);
    }

    /**
     * Ten keys in slot order 0 to 9, decoded as in the subclass but with their own five-value mask
     * cycle. The array is separate from ProtocolView's, so the same index names different keys in
     * each class.
     */
    private static final String[] messages;

    static {
        // Message keys are stored XOR-encoded and decoded once when the class loads.
        final String[] decoded = new String[10];
        // nextStep starts at -1, so the first pass takes the default branch and writes slot 0;
        // after that, step k writes slot k+1.
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextStep = -1;
        decode: while (true) {
            final int step = nextStep;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            final int end = length;
            final char[] buffer = chars;
            int done;
            if (length <= 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        final char original = work[index];
                        int mask;
                        // The mask is chosen by pos modulo 5 and repeats every five characters.
                        switch (pos % 5) {
                            case 0:
                                mask = 108;
                                break;
                            case 1:
                                mask = 39;
                                break;
                            case 2:
                                mask = 28;
                                break;
                            case 3:
                                mask = 59;
                                break;
                            default:
                                mask = 120;
                                break;
                        }
                        work[index] = (char) (original ^ mask);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        index = end;
                    }
                    done = 1;
                    continue;
                }
                // When every char has been processed, the buffer becomes an interned String stored
                // in the current slot.
                if (end <= pos) {
                    final String value = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextStep = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            nextStep = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            nextStep = 7;
                            continue decode;
                        case 7:
                            target[slot] = value;
                            target = decoded;
                            slot = 9;
                            encoded = "";
                            nextStep = 8;
                            continue decode;
                        // Step 8 writes slot 9, the last of ten, and only then assigns messages
                        // and leaves the loop.
                        case 8:
                            target[slot] = value;
                            messages = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                // Characters remain, so the loop returns to the XOR step.
                done = 0;
            }
        }
    }

    public void showEmptyMessage() {
        // Same busy pattern as a reload: editing off, indicator started and every button disabled
        // until a result method restores them.
        table.disableEditing();
        final String text = bundle.getString(messages[2]);
        panel.getBusyIndicator().start();
        panel.getStatusBar().setMessage(text);
        disableAllControls();
    }

    public void showSavedMessage() {
        // Restores editing and buttons after a save, shows messages[9] with severity 3, then opens
        // the summary information dialog.
        table.enableEditing();
        final String text = bundle.getString(messages[9]);
        panel.getBusyIndicator().stop();
        panel.getStatusBar().setMessage(text);
        panel.getStatusBar().setSeverity(3);
        panel.getAddButton().setEnabled(true);
        panel.getSaveButton().setEnabled(true);
        panel.getDeleteButton().setEnabled(true);
        updateButtonStates();
        panel.refreshLayout();
        showSummaryStatus();
    }

    public void showListResult(final List<Record> records) {
        // records must be non-null, since it is loaded into the table and its size is checked.
        // Example: 11 records open the warning dialog and exactly 10 do not; the warning opens
        // before refreshLayout runs.
        table.loadItems(records);
        final String text = bundle.getString(messages[8]);
        panel.getBusyIndicator().stop();
        panel.getStatusBar().setMessage(text);
        panel.getAddButton().setEnabled(true);
        panel.getSaveButton().setEnabled(true);
        panel.getDeleteButton().setEnabled(true);
        updateButtonStates();
        if (records.size() > 10) {
            showWarningDialog();
        }
        panel.refreshLayout();
    }

    public void showNoSelectionMessage() {
        final String text = bundle.getString(messages[3]);
        // Starts the busy indicator but leaves editing and all buttons as they are, unlike
        // showEmptyMessage.
        panel.getBusyIndicator().start();
        panel.getStatusBar().setMessage(text);
    }

    public void showCancelledMessage() {
        final String text = bundle.getString(messages[0]);
        // Stops the indicator and marks the message with severity 3; buttons and editing are not
        // changed.
        panel.getBusyIndicator().stop();
        panel.getStatusBar().setMessage(text);
        panel.getStatusBar().setSeverity(3);
        panel.refreshLayout();
    }

    public void showErrorMessage() {
        // Same as the cancelled case except that no severity is set here.
        final String text = bundle.getString(messages[1]);
        panel.getBusyIndicator().stop();
        panel.getStatusBar().setMessage(text);
        panel.refreshLayout();
    }

    private void showSummaryStatus() {
        // Information dialog built only from fixed bundle text, with no formatting arguments.
        final String info = bundle.getString(messages[5]);
        final String title = bundle.getString(messages[4]);
        panel.showInformation(info, title);
    }

    private void showWarningDialog() {
        // Shown by showListResult when more than ten records load; both texts are fixed bundle
        // entries.
        final String warningInfo = bundle.getString(messages[6]);
        final String warningContent = bundle.getString(messages[7]);
        panel.showWarning(warningInfo, warningContent);
    }
}

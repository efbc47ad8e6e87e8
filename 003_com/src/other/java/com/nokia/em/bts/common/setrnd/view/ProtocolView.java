/*
 * Specialises the shared SetRnd view for one screen: it binds the clear, validity, parameter and
 * delete buttons to controller actions, builds a DataTableController over the panel's table panel,
 * and turns controller results into status-bar text and dialogs. Message keys come from a
 * class-local array filled by the static initializer and are resolved through the inherited
 * bundle; two entries are appended as raw separators without a bundle lookup. showReloadedMessage
 * starts the busy indicator and disables every control, and showLoadedResult or showSavedResult
 * later stop it, re-enable editing and restore button states from the table selection.
 */
package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.model.DomainId;
import com.nokia.em.bts.common.setrnd.model.GroupRecord;
import com.nokia.em.bts.common.setrnd.model.Record;
import com.nokia.em.bts.common.setrnd.model.ValueItem;
import com.nokia.em.bts.common.setrnd.utils.ValueParser;
import com.nokia.em.bts.common.setrnd.view.action.ClearAction;
import com.nokia.em.bts.common.setrnd.view.action.DeleteAction;
import com.nokia.em.bts.common.setrnd.view.table.DataTableController;

import java.text.MessageFormat;
import java.util.List;

public class ProtocolView extends SetRndView {

    /**
     * Runs the base constructor, which calls initComponents and then the bind methods below, so
     * these overrides execute before this constructor body returns and may rely only on panel,
     * controller and bundle, which the base assigns first.
     */
    public ProtocolView(final SetRndController controller, final MainWindow panel) {
        super(controller, panel);
    }

    @Override
    protected void bindClearListener() {
        // The base initialize calls this after the save, add and import buttons are bound; the
        // ClearAction shares this view's controller.
        panel.getClearButton().addActionListener(new ClearAction(controller));
    }

    @Override
    protected void bindValidityListener() {
        // The validity, parameter and delete buttons each receive a separate DeleteAction instance
        // built over the same controller.
        panel.getValidityButton().addActionListener(new DeleteAction(controller));
    }

    @Override
    protected void bindParamListener() {
        panel.getParamButton().addActionListener(new DeleteAction(controller));
    }

    @Override
    protected void bindDeleteListener() {
        panel.getDeleteButton().addActionListener(new DeleteAction(controller));
    }

    @Override
    protected void initComponents() {
        // Called from the base constructor before any bind method; getTable below relies on the
        // field staying a DataTableController.
        table = new DataTableController(this, panel.getTablePanel());
    }

    @Override
    public DataTableController getTable() {
        // Narrowing cast of the inherited field; if setTable has since stored a different
        // TableController subtype, this throws ClassCastException.
        return (DataTableController) table;
    }

    /**
     * Fourteen message keys, filled by the static initializer in slot order 0 to 13; the show
     * methods below address them by these fixed indices.
     */
    private static final String[] messages;

    static {
        // Message keys are stored XOR-encoded and decoded once when the class loads.
        final String[] decoded = new String[14];
        // target and slot say where the next decoded string is stored; nextStep starts at -1, so
        // the first pass takes the default branch and fills slot 0.
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextStep = -1;
        decode: while (true) {
            final int step = nextStep;
            // Each pass of the labeled loop takes the current encoded text as a fresh char array
            // and transforms it in place.
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            final int end = length;
            final char[] buffer = chars;
            int done;
            // Strings longer than one char check the end condition first, while shorter ones go
            // straight to the XOR step; either way each position is transformed once before the
            // string is emitted.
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
                        // The mask depends on pos modulo 5, so the key repeats every five
                        // characters: position 7 uses the same mask as position 2.
                        switch (pos % 5) {
                            case 0:
                                mask = 5;
                                break;
                            case 1:
                                mask = 5;
                                break;
                            case 2:
                                mask = 80;
                                break;
                            case 3:
                                mask = 120;
                                break;
                            default:
                                mask = 88;
                                break;
                        }
                        work[index] = (char) (original ^ mask);
                        pos++;
                        // For non-empty input the inner loop handles a single character and then
                        // returns to the outer loop, which compares pos with end again.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        index = end;
                    }
                    done = 1;
                    continue;
                }
                // Once pos reaches end the whole buffer is decoded; it becomes an interned String
                // and is stored according to the current step.
                if (end <= pos) {
                    final String value = new String(buffer).intern();
                    // Each step stores the value into the current slot, points slot at the next
                    // index and loads the next encoded text. Step k writes slot k+1, so steps -1
                    // through 12 fill slots 0 through 13.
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
                        case 8:
                            target[slot] = value;
                            target = decoded;
                            slot = 10;
                            encoded = "";
                            nextStep = 9;
                            continue decode;
                        case 9:
                            target[slot] = value;
                            target = decoded;
                            slot = 11;
                            encoded = "";
                            nextStep = 10;
                            continue decode;
                        case 10:
                            target[slot] = value;
                            target = decoded;
                            slot = 12;
                            encoded = "";
                            nextStep = 11;
                            continue decode;
                        case 11:
                            target[slot] = value;
                            target = decoded;
                            slot = 13;
                            encoded = "";
                            nextStep = 12;
                            continue decode;
                        // Last step: slot 13 is written, and only now is the completed array
                        // published to messages before the decode loop ends.
                        case 12:
                            target[slot] = value;
                            messages = decoded;
                            break decode;
                        // Reached only on the first pass, while nextStep is still -1.
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                // Characters remain, so the next turn of the loop runs the XOR step again.
                done = 0;
            }
        }
    }

    /**
     * Puts the view into a busy state: editing off, the reload message on the status bar, busy
     * indicator running and all seven buttons disabled until a result method re-enables them.
     */
    public void showReloadedMessage() {
        table.disableEditing();
        final String text = bundle.getString(messages[0]);
        panel.getBusyIndicator().start();
        panel.getStatusBar().setMessage(text);
        disableAllControls();
    }

    public void showDomainResult(final Integer domainId, final List<Record> records) {
        // Delegates to the narrowed table, which fills the matching rows for the domain; no status
        // or button changes happen here.
        getTable().fillMatchingRows(domainId, records);
    }

    public void showLoadedResult(final Integer domainId, final List<GroupRecord> groupRecords, final List<Integer> errorList, final List<ValueItem> nonExistItems,
            final List<ValueItem> moExistItems) {
        table.enableEditing();
        // All three lists must be non-null here, because isEmpty is called on each before any null
        // check. With no errors and no unexpected items, the success text messages[1] is shown;
        // otherwise showCompletedStatus shows the messages[4] text with severity 3.
        if (errorList.isEmpty() && nonExistItems.isEmpty() && moExistItems.isEmpty()) {
            final String text = bundle.getString(messages[1]);
            panel.getBusyIndicator().stop();
            panel.getStatusBar().setMessage(text);
            // When the static shortCircuit flag is set, the success message is immediately
            // overwritten by the completed status as well.
            if (shortCircuit) {
                showCompletedStatus();
            }
        } else {
            showCompletedStatus();
        }
        // Add, save and delete are re-enabled unconditionally; updateButtonStates then sets
        // import, validity, clear and param from the table's selection level.
        panel.getAddButton().setEnabled(true);
        panel.getSaveButton().setEnabled(true);
        panel.getDeleteButton().setEnabled(true);
        updateButtonStates();
        panel.refreshLayout();
        // Dialogs open in a fixed order: the domain and group warning, then existing-value
        // information, then code and missing-item information. Each one is skipped when it has
        // nothing to report.
        showDomainSummary(domainId, groupRecords);
        showValueSummary(moExistItems);
        showCodeSummary(errorList, nonExistItems);
    }

    private void showCompletedStatus() {
        // Ends a busy phase: it stops the indicator and shows the messages[4] text with severity
        // 3, the same severity the base class uses for its saved and cancelled messages.
        final String info = bundle.getString(messages[4]);
        panel.getBusyIndicator().stop();
        panel.getStatusBar().setMessage(info);
        panel.getStatusBar().setSeverity(3);
    }

    public void showSavedResult(final List<GroupRecord> unuseds, final List<ValueItem> unconfigs, final List<Integer> errorList, final List<ValueItem> configs) {
        // Always shows the completed status, whatever the lists contain, then restores editing and
        // buttons the same way showLoadedResult does.
        table.enableEditing();
        showCompletedStatus();
        panel.getAddButton().setEnabled(true);
        panel.getSaveButton().setEnabled(true);
        panel.getDeleteButton().setEnabled(true);
        updateButtonStates();
        panel.refreshLayout();
        // A null domain id limits the warning to the group part; showImportSummary then opens its
        // information dialog on every call.
        showDomainSummary(null, unuseds);
        showImportSummary();
    }

    /**
     * Builds one warning text from an optional domain part and an optional group part. Example:
     * domain 5 and two group records give format(messages[10], domain text) + messages[9] +
     * format(messages[7], group text). A null domain with a null or empty list shows nothing.
     */
    private void showDomainSummary(final Integer domainId, final List<GroupRecord> groupRecords) {
        boolean hasContent = false;
        final StringBuilder sb = new StringBuilder("");
        if (domainId != null) {
            final String domainIdDesc = ValueParser.formatDomainId(new DomainId(domainId.intValue()));
            final String format = bundle.getString(messages[10]);
            sb.append(MessageFormat.format(format, domainIdDesc));
            hasContent = true;
        }
        if (groupRecords != null && groupRecords.size() > 0) {
            final String format = bundle.getString(messages[7]);
            final String groupDesc = ValueParser.formatGroups(groupRecords);
            final String text = MessageFormat.format(format, groupDesc);
            // messages[9] is appended as it stands, without a bundle lookup, and only between two
            // parts, so a group part on its own has no leading separator.
            sb.append(hasContent ? messages[9] : "").append(text);
            hasContent = true;
        }
        if (hasContent) {
            final String warningInfo = bundle.getString(messages[8]);
            panel.showWarning(warningInfo, sb.toString());
        }
    }

    /**
     * Joins the formatted error ids and missing items, putting the raw messages[11] between them
     * only when both exist. The result is wrapped in the messages[12] bundle pattern and shown
     * under the messages[13] title; when both inputs are null or empty, no dialog opens.
     */
    private void showCodeSummary(final List<Integer> errorList, final List<ValueItem> nonExistItems) {
        final StringBuilder sb = new StringBuilder("");
        boolean hasContent = false;
        if (errorList != null && errorList.size() > 0) {
            sb.append(ValueParser.formatIds(errorList));
            hasContent = true;
        }
        if (nonExistItems != null && nonExistItems.size() > 0) {
            sb.append(hasContent ? messages[11] : "").append(ValueParser.formatItems(nonExistItems));
            hasContent = true;
        }
        if (hasContent) {
            final String info = bundle.getString(messages[13]);
            final String text = MessageFormat.format(bundle.getString(messages[12]), sb.toString());
            panel.showInformation(info, text);
        }
    }

    /**
     * Shows the formatted items inside the messages[2] pattern under the messages[3] title, and
     * only when the list is non-null and non-empty.
     */
    private void showValueSummary(final List<ValueItem> items) {
        if (items != null && items.size() > 0) {
            final String content = ValueParser.formatItems(items);
            final String title = bundle.getString(messages[3]);
            final String text = MessageFormat.format(bundle.getString(messages[2]), content);
            panel.showInformation(title, text);
        }
    }

    /**
     * Title and body both come straight from the bundle, with no formatting arguments.
     */
    private void showImportSummary() {
        final String info = bundle.getString(messages[6]);
        final String content = bundle.getString(messages[5]);
        panel.showInformation(info, content);
    }
}

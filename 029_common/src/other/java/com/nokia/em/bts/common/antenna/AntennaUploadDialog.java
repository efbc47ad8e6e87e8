/*
 * Lets the user pick a file through a FileOpenDialog, checks the chosen path, and passes it to the
 * ModelContext controller for upload. Per-file results appear in a table whose status cell can
 * hold a live JProgressBar. The protected final methods update the display: updateRows fills the
 * table, and updateProgress and incrementProgress move the bars. finishRun, resetStatuses,
 * validateFiles, showErrors and showInfoDialog each end a run by rewriting statuses or showing a
 * message, re-enabling both buttons and clearing busy. The busy flag, set by startUpload, is
 * shared state: while it is true, showDialog skips its reset and closeWindow asks before closing.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.open.FileOpenDialog;
import com.nokia.em.bts.common.open.PathValidator;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.balloon.BalloonTip;
import com.nokia.widgets.labels.FormLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class AntennaUploadDialog extends BaseDialog implements PathValidator {
    private final Translator messages;
    /**
     * The MvcContext passed to the constructor, cast to ModelContext; it performs initialize,
     * upload and isValidFile.
     */
    private final ModelContext controller;
    private final JButton browseButton = new JButton();
    /**
     * Stays disabled until validatePath accepts a path, so an upload can only start from a checked
     * selection.
     */
    private final JButton confirmButton = new JButton();
    private FormLabel headerLabel;
    private ResultTableModel model;
    /**
     * Path returned by the open dialog and later handed to controller.upload by startUpload.
     */
    private String selectedPath;
    /**
     * True from startUpload until a run-ending method clears it; while true, showDialog keeps the
     * table as it is and closeWindow asks for confirmation.
     */
    private boolean busy = false;
    private ProgressTable table;
    /**
     * Shared across all rows: set when a bar is created, and cleared by the single re-estimation
     * that follows in updateProgress.
     */
    private boolean progressStarted;
    private FormPanel statusPanel;
    private FormLabel statusLabel;
    private BalloonTip balloon;
    private FileOpenDialog openDialog;
    private static final int borderPadding = 12;
    private static final int layoutGap = 6;
    private static Logger log = Logger.getLogger(AntennaUploadDialog.class);
    /**
     * Lookup table of message keys and fixed texts used by index throughout the class, filled by
     * the static block below.
     */
    private static final String[] strings10 = new String[53];

    public AntennaUploadDialog(MvcContext ctx) {
        // strings10 is already filled here because the static initializer runs when the class
        // loads, before any constructor.
        super(ctx, strings10[25]);
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        controller = (ModelContext) ctx;
        // Failures while building the UI are logged rather than thrown, so the constructor always
        // returns a dialog.
        try {
            buildUi();
        } catch (Exception ex) {
            log.error(strings10[24], ex);
        }

    }

    public void showDialog() {
        // A busy run is shown again unchanged; otherwise the table is emptied and only Browse is
        // usable until a path is validated.
        if (!busy) {
            updateRows(new ArrayList());
            browseButton.setEnabled(true);
            confirmButton.setEnabled(false);
            browseButton.requestFocus();
            table.setFocusable(false);
        }
        super.setVisible(true);
    }

    /**
     * Swaps in the caller's list itself as the backing rows, so the list must hold FileRow objects
     * for getValueAt and setValueAt to cast them.
     */
    protected final void updateRows(List rows) {
        model.setRows(rows);
        model.fireTableDataChanged();
    }

    protected final void setStatus(String status) {
        statusLabel.setText(status);
        // revalidate lets the box layout resize the label to fit the new text.
        statusPanel.revalidate();
    }

    /**
     * Finds the row named unitName, ignoring case, and either creates its progress bar or
     * re-estimates it once. Rows above it that still show a bar or an empty status are rewritten
     * to finished messages on the way down. If flowFlag is nonzero, each loop stops after its
     * first row.
     */
    protected final void updateProgress(String unitName, long time) {
        boolean flag = AntennaConnectController.flowFlag != 0;
        List rows = model.getRows();
        JProgressBar progressBar = null;
        boolean found = false;
        // First pass only learns whether any row matches; without a match no row is touched.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).toString().equalsIgnoreCase(unitName)) {
                found = true;
            }
            if (flag)
                break;
        }
        if (found) {
            for (int i = 0; i < rows.size(); i++) {
                if (unitName.equalsIgnoreCase(rows.get(i).toString())) {
                    if (!(model.getValueAt(i, 1) instanceof JProgressBar)) {
                        progressBar = new JProgressBar();
                        // The cast binds to time before the division, so time 16000 gives 10 and
                        // time 1599 gives 0.
                        int approxRecords = (int) time / 1600;
                        // Column 2 holds the record count as text. For example, 5 records times 10
                        // gives a maximum of 50.
                        int time2complete = FontUtil.parseInt(model.getValueAt(i, 2).toString()) * approxRecords;
                        progressBar.setMaximum(time2complete);
                        model.setValueAt(progressBar, i, 1);
                        progressStarted = true;
                    } else if (progressStarted) {
                        progressStarted = false;
                        progressBar = (JProgressBar) model.getValueAt(i, 1);
                        int progress = progressBar.getValue();
                        int expLength = progressBar.getMaximum();
                        int threshold = FontUtil.parseInt(model.getValueAt(i, 2).toString()) - 1;
                        int timeRemaining = expLength;
                        int guess = progress;
                        try {
                            // Scales the maximum from the progress so far. With progress 20,
                            // maximum 50 and 5 records (threshold 4): 4*20*50/(50-20) = 133, and
                            // guess = 133*20/50 = 53. When progress equals the maximum, the
                            // division by zero is caught and logged, and the old maximum stays.
                            timeRemaining = (threshold * progress * expLength) / (expLength - progress);
                            guess = (timeRemaining * progress) / expLength;
                        } catch (Exception e) {
                            log.error((new StringBuilder()).append(strings10[12]).append(unitName).append("").append(time).append("")
                                    .append(progress).append("").append(expLength).append("").append(threshold).append(strings10[10]).toString(), e);
                        }
                        // Only a positive estimate is applied; otherwise the bar keeps its current
                        // maximum and value.
                        if (timeRemaining > 0) {
                            progressBar.setMaximum(timeRemaining);
                            progressBar.setValue(guess);
                        }
                    }
                    model.fireTableDataChanged();
                    // Scrolls the active row into view so progress on long lists stays visible.
                    table.scrollRectToVisible(table.getCellRect(i, 0, true));
                    // Stops at the matching row, so rows below it keep their status.
                    break;
                } else if (model.getValueAt(i, 1) instanceof JProgressBar) {
                    model.setValueAt(messages.getString(strings10[13]), i, 1);
                    model.fireTableDataChanged();
                } else if ("".equalsIgnoreCase(model.getValueAt(i, 1).toString())) {
                    model.setValueAt(messages.getString(strings10[11]), i, 1);
                    model.fireTableDataChanged();
                }
                if (flag)
                    break;
            }

        }
    }

    /**
     * Adds one to the bar of every row whose name matches unitName, ignoring case. Rows without a
     * bar are skipped, so a call before updateProgress created the bar has no effect.
     */
    protected final void incrementProgress(String unitName) {
        boolean flag = AntennaConnectController.flowFlag != 0;
        List rows = model.getRows();
        for (int i = 0; i < rows.size(); i++) {
            if (unitName.equalsIgnoreCase(rows.get(i).toString()) && (model.getValueAt(i, 1) instanceof JProgressBar)) {
                JProgressBar progressBar = (JProgressBar) model.getValueAt(i, 1);
                progressBar.setValue(progressBar.getValue() + 1);
                model.fireTableDataChanged();
            }
            if (flag)
                break;
        }

    }

    /**
     * Marks each row whose upper-cased file name ends with the first two characters of a listed
     * extension. For example, "abc" matches any name ending in "AB", including "X.TAB". It then
     * shows a message and hands control back to the user.
     */
    protected final void validateFiles(List badExtensions) {
        boolean flag = AntennaConnectController.flowFlag != 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            String filename = model.getValueAt(i, 0).toString().toUpperCase();
            for (Iterator iterator = badExtensions.iterator(); iterator.hasNext();) {
                String ext = (String) iterator.next();
                // A row whose name equals the translated key at strings10[40] is never marked.
                if ((ext.length() >= 2 || flag) && filename.endsWith(ext.substring(0, 2).toUpperCase())
                        && !model.getValueAt(i, 0).toString().equalsIgnoreCase(messages.getString(strings10[40]))) {
                    model.setValueAt(messages.getString(strings10[41]), i, 1);
                }
                if (flag)
                    break;
            }

            if (flag)
                break;
        }

        DialogUtil.showMessage(this, messages.getString(strings10[43]), messages.getString(strings10[39]), messages.getString(strings10[42]), null);
        model.fireTableDataChanged();
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    /**
     * Ends a run by giving bar rows and rows with an empty status their own messages, then
     * re-enabling both buttons.
     */
    protected final void resetStatuses() {
        boolean flag = AntennaConnectController.flowFlag != 0;
        List rows = model.getRows();
        for (int i = 0; i < rows.size(); i++) {
            if (model.getValueAt(i, 1) instanceof JProgressBar) {
                model.setValueAt(messages.getString(strings10[26]), i, 1);
            } else if ("".equalsIgnoreCase(model.getValueAt(i, 1).toString())) {
                model.setValueAt(messages.getString(strings10[28]), i, 1);
            }
            if (flag)
                break;
        }

        model.fireTableDataChanged();
        messages.getString(strings10[27]);
        messages.getString(strings10[29]);
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    /**
     * Same row rewriting as resetStatuses, but with different messages, and it then scrolls to the
     * last row.
     */
    protected final void finishRun() {
        boolean flag = AntennaConnectController.flowFlag != 0;
        List rows = model.getRows();
        for (int i = 0; i < rows.size(); i++) {
            if (model.getValueAt(i, 1) instanceof JProgressBar) {
                model.setValueAt(messages.getString(strings10[45]), i, 1);
            } else if ("".equalsIgnoreCase(model.getValueAt(i, 1).toString())) {
                model.setValueAt(messages.getString(strings10[44]), i, 1);
            }
            if (flag)
                break;
        }

        model.fireTableDataChanged();
        table.scrollRectToVisible(table.getCellRect(table.getRowCount() - 1, 0, true));
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    /**
     * Each element must be a String, since it is cast when appended; every error becomes one line
     * made of a translated prefix, a space, the text and a newline.
     */
    protected final void showErrors(List errors) {
        boolean flag = AntennaConnectController.flowFlag != 0;
        String errStr = "";
        Iterator iterator = errors.iterator();
        while (iterator.hasNext()) {
            errStr = errStr + messages.getString(strings10[48]) + " " + (String) iterator.next() + "\n";
            if (flag)
                break;
        }

        DialogUtil.showMessage(this, messages.getString(strings10[47]), messages.getString(strings10[46]), errStr, null);
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    protected final void showInfoDialog() {
        // setVisible on the created dialog comes before the buttons are re-enabled and busy is
        // cleared.
        DialogUtil.createMessageDialog(this, messages.getString(strings10[37]), messages.getString(strings10[36]), messages.getString(strings10[38]), null).setVisible(true);
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
        busy = false;
    }

    /**
     * Unlike the run-ending methods, this leaves busy unchanged.
     */
    protected final void disableButtons() {
        browseButton.setEnabled(false);
        confirmButton.setEnabled(false);
    }

    protected final void lockControls() {
        disableButtons();
    }

    protected final void enableButtons() {
        browseButton.setEnabled(true);
        confirmButton.setEnabled(true);
    }

    /**
     * Order matters: the table model must exist before the table, the components must be added
     * before the Localizer binding and controller.initialize, and pack must run before centring so
     * the size is known.
     */
    private void buildUi() throws Exception {
        FormPanel pane = getTopPanel();
        pane.setLayout(new BorderLayout(0, 6));
        pane.putClientProperty(strings10[6], LabelTypes.PANEL_TYPE);
        // Keeps whatever border the top panel already has and adds 12 pixels of padding on every
        // side.
        pane.setBorder(BorderFactory.createCompoundBorder(pane.getBorder(), BorderFactory.createEmptyBorder(borderPadding, 12, 12, 12)));

        browseButton.setName(strings10[7]);
        browseButton.addActionListener(new BrowseButtonListener(this));

        confirmButton.setName(strings10[0]);
        confirmButton.addActionListener(new ConfirmButtonListener(this));
        confirmButton.setEnabled(false);
        // Confirm is registered through setButtons and Browse through addButtons.
        setButtons(new JButton[] { confirmButton });
        addButtons(new JButton[] { browseButton });

        headerLabel = new FormLabel(messages.getString(strings10[5]));
        headerLabel.setLabelType(LabelTypes.HEADER_TYPE);
        statusPanel = new FormPanel();
        // Axis 0 is BoxLayout.X_AXIS. The header, a 12-pixel strut and the status label sit in a
        // row, and the trailing glue keeps them left-aligned.
        BoxLayout boxLayout = new BoxLayout(statusPanel, 0);
        statusPanel.setLayout(boxLayout);
        statusLabel = new FormLabel("");
        statusLabel.setLabelType(LabelTypes.STATUS_TYPE);
        statusPanel.add(headerLabel);
        statusPanel.add(Box.createHorizontalStrut(12));
        statusPanel.add(statusLabel);
        statusPanel.add(Box.createHorizontalGlue());
        model = new ResultTableModel(messages);
        table = new ProgressTable(model);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setUpdateTableInRealTime(true);
        JScrollPane scroller = new JScrollPane(table);

        try {
            scroller.getViewport().setBackground(getTopPanel().getBackground());
            // The model starts with an empty Vector, so the table begins unfocusable until
            // initOpenDialog finds rows.
            if (table.getRowCount() == 0) {
                table.setFocusable(false);
            }
        } catch (Exception ex) {
            throw ex;
        }
        pane.add(statusPanel, strings10[3]);
        pane.add(scroller, strings10[4]);
        Localizer localizer = LocalizerFactory.getLocalizer(strings10[2]);
        localizer.setResourceBundle(messages);
        localizer.addBinding(new SwingLocalizerBinding(this));
        controller.initialize();
        setTitle(messages.getString(strings10[1]));
        pack();
        setLocation(FontUtil.getCenteredLocation(this));
    }

    /**
     * Builds the file dialog with the application frame as parent and this dialog as its
     * PathValidator, then stores the returned path. Focus goes to the table if it has rows,
     * otherwise back to Browse.
     */
    final void initOpenDialog() {
        openDialog = new FileOpenDialog(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(),
                messages.getString(strings10[52]), strings10[51], messages.getString(strings10[50]), messages.getString(strings10[49]), this);
        selectedPath = openDialog.showDialog();
        if (table.getRowCount() > 0) {
            table.setFocusable(true);
            table.requestFocus();
        } else {
            browseButton.requestFocus();
        }
    }

    private void showBalloon(JComponent table, JDialog tooltipPane, String text, String title) {
        // Only one balloon exists at a time; the previous one is hidden before a new one is shown.
        if (balloon != null) {
            balloon.hideTip();
        }
        balloon = new BalloonTip(table, tooltipPane, title, text, 2, 0);
        balloon.showTip();
    }

    private void hideBalloon() {
        if (balloon != null) {
            // dispose, not just hideTip, and the field is cleared so the next showBalloon starts
            // fresh.
            balloon.dispose();
            balloon = null;
        }
    }

    /**
     * Aborts without changing any state if CoreAssetRegistry refuses the operation or reports a
     * secured state. Otherwise it starts the upload of selectedPath and locks both buttons until a
     * run-ending method re-enables them.
     */
    final void startUpload() {
        if (!CoreAssetRegistry.executeOperationFor(null, messages.getString(strings10[9])))
            return;
        if (CoreAssetRegistry.isSecured()) {
            DialogUtil.showError(messages.getString(strings10[8]));
            return;
        } else {
            controller.upload(selectedPath);
            busy = true;
            browseButton.setEnabled(false);
            confirmButton.setEnabled(false);
            busy = true;
            return;
        }
    }

    @Override
    protected final void closeWindow() {
        // During a run the user must confirm. Choosing the second option keeps the window open.
        // With flowFlag zero, the window closes without clearing the table, so a reopened dialog
        // still shows the run, because showDialog skips its reset while busy.
        if (busy) {
            String dialHeader = messages.getString(strings10[33]);
            String header = (new StringBuilder()).append(messages.getString(strings10[30])).append(strings10[32]).toString();
            String options[] = { strings10[31], strings10[35] };
            Object userOption = DialogUtil.showOptionDialog((Component) this, dialHeader, messages.getString(strings10[34]), (Object) header, options, 0,
                    (ActionListener) null);
            if (userOption.equals(options[1])) {
                return;
            }
            if (AntennaConnectController.flowFlag == 0) {
                super.closeWindow();
                return;
            }
        }
        // When idle, the table and status are cleared and Confirm is disabled, so the next opening
        // starts from a clean state.
        updateRows(new Vector());
        setStatus("");
        browseButton.setEnabled(true);
        confirmButton.setEnabled(false);
        super.closeWindow();
    }

    @Override
    public boolean validatePath(String path) {
        boolean flag = AntennaConnectController.flowFlag != 0;
        JComponent button = openDialog.getInputComponent();
        JDialog checkDialog = openDialog.getDialog();
        hideBalloon();
        if (path == null)
            return false;
        for (int pos = 0; pos < path.length(); pos++) {
            char c = path.charAt(pos);
            // Accepts only printable ASCII from 32 to 126, excluding '&', '<' and '>'. For
            // example, "a<b" is rejected at position 1.
            if (c < 32 || c > 126 || c == '&' || c == '<' || c == '>') {
                showBalloon(button, checkDialog, messages.getString(strings10[22]), messages.getString(strings10[21]));
                return false;
            }
            if (flag)
                break;
        }

        // The path is upper-cased before the suffix comparison, so case in the typed name does not
        // matter.
        if (!path.toUpperCase().endsWith(strings10[18])) {
            showBalloon(button, checkDialog, messages.getString(strings10[23]), messages.getString(strings10[15]));
            return false;
        }
        try {
            if (!controller.isValidFile(path)) {
                showBalloon(button, checkDialog, messages.getString(strings10[17]), messages.getString(strings10[19]));
                return false;
            }
            confirmButton.setEnabled(true);
            return true;
        } catch (Exception ex) {
            log.error(strings10[20], ex);
            showBalloon(button, checkDialog, messages.getString(strings10[14]), messages.getString(strings10[16]));
            return false;
        }
    }

    // strings are stored XOR-encoded and decoded once when the class is loaded
    static {
        String[] encodedStrings = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "" };
        // Each character is XORed with one of five keys, chosen by its position modulo 5, so the
        // sixth character reuses the first key.
        for (int string1Index = 0; string1Index < encodedStrings.length; string1Index++) {
            char string2[] = encodedStrings[string1Index].toCharArray();
            for (int i2 = 0; i2 < string2.length; i2++) {
                int charIndex = i2 % 5;
                int key = charIndex != 0 ? charIndex == 1 ? 98 : charIndex != 2 ? charIndex != 3 ? 88
                        : 50 : 12 : 125;
                string2[i2] = (char) (string2[i2] ^ key);
            }
            // Interning lets these entries compare equal by reference to identical literals.
            strings10[string1Index] = new String(string2).intern();
        }
    }

    /**
     * JTable that renders a status cell holding a JProgressBar by returning that bar itself, so
     * changes to the bar show after the model fires a change.
     */
    private static final class ProgressTable extends JTable {
        private final TableModel model;

        @Override
        public TableCellRenderer getCellRenderer(final int intRow, final int intCol) {
                
            // shows progress in JProgressBar when value of the second column is JProgressBar instance
            if (intCol == 1) {
                // The model is checked on each call, so one cell switches between a bar and plain
                // text as its status changes.
                if (model.getValueAt(intRow, intCol) instanceof JProgressBar) {
                    TableCellRenderer prorssRenderer = new TableCellRenderer() {
                        @Override
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                int row, int column) {
                            // Returns the bar stored at the row and column captured when the
                            // renderer was made, not the value argument.
                            return (JProgressBar) model.getValueAt(intRow, intCol);
                        }
                    };
                    return prorssRenderer;
                } else
                    return super.getCellRenderer(intRow, intCol);
            }
            return super.getCellRenderer(intRow, intCol);
        }

        private ProgressTable(AbstractTableModel model) {
            super(model);
            this.model = model;
        }
    }

    /**
     * Table model over a list of FileRow objects. Only the name and status columns are shown, but
     * column 2 still returns the record count, which updateProgress reads.
     */
    private static final class ResultTableModel extends AbstractTableModel {
        private final ColumnSpec columns[] = new ColumnSpec[2];
        private List rows;
        private final Translator messages;
        private static final String strings[] = new String[2];

        public List getRows() {
            return rows;
        }

        @Override
        public int getRowCount() {
            // A null row list counts as zero rows, so the getValueAt and setValueAt bounds checks
            // also reject every row.
            return rows != null ? rows.size() : 0;
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int id) {
            return columns[id].getName();
        }

        @Override
        public boolean isCellEditable(int intRow, int intCol) {
            return false;
        }

        @Override
        public Object getValueAt(int intRow, int intCol) {
            if (intRow >= 0 && intRow < getRowCount()) {
                FileRow row = (FileRow) rows.get(intRow);
                switch (intCol) {
                case 0: // '\0'
                    return row.getFileName();

                case 1: // '\001'
                    // Status is returned as stored, whether a message string or a JProgressBar.
                    return row.getStatus();

                case 2: // '\002'
                    return String.valueOf(row.getRecordCount());
                }
            }
            return "";
        }

        @Override
        public void setValueAt(Object value, int intRow, int intCol) {
            boolean flag = AntennaConnectController.flowFlag != 0;
            if (intRow >= 0 && intRow < getRowCount()) {
                FileRow row = (FileRow) rows.get(intRow);
                switch (intCol) {
                case 0: // '\0'
                    row.setFileName(value.toString());
                    if (!flag)
                        break;

                case 1: // '\001'
                    row.setStatus(value);
                    if (!flag)
                        break;

                case 2: // '\002'
                    row.setRecordCount(FontUtil.parseInt(value.toString()));
                    break;
                }
            }
        }

        protected void setRows(List rows) {
            this.rows = rows;
        }

        ResultTableModel(Translator translator) {
            rows = new Vector();
            messages = translator;
            // Both header names are translated once here; the width figures are passed to
            // ColumnSpec, which keeps only the name.
            columns[0] = new ColumnSpec(messages.getString(strings[0]), 100, 0);
            columns[1] = new ColumnSpec(messages.getString(strings[1]), 100, 0);
        }

        // column header keys are stored XOR-encoded and decoded once when the class is loaded
        static {
            String[] encodedStrings = { "", "" };
            for (int string1Index = 0; string1Index < encodedStrings.length; string1Index++) {
                char string2[] = encodedStrings[string1Index].toCharArray();
                for (int i2 = 0; i2 < string2.length; i2++) {
                    int charIndex = i2 % 5;
                    int key = charIndex != 0 ? charIndex == 1 ? 35 : charIndex != 2 ? charIndex != 3 ? 113
                            : 45 : 99 : 104;
                    string2[i2] = (char) (string2[i2] ^ key);
                }
                strings[string1Index] = new String(string2).intern();
            }
        }
    }

    /**
     * Holds one column's header text for ResultTableModel.getColumnName.
     */
    private static final class ColumnSpec {

        public String getName() {
            return name;
        }

        private final String name;

        ColumnSpec(String name, int maxSize, int minSize) {
            this.name = name;
        }
    }
}

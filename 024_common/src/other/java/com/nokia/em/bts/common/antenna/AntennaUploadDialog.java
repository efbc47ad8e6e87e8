/*
 * Presents a dialog where the user picks a file through a FileChooser, checks it in validatePath,
 * and hands the chosen path to the model's upload method when the upload button is pressed. The
 * table holds one row per antenna entry: status column 1 holds either text or a JProgressBar that
 * ProgressTable paints directly, and column 2, which is never displayed, holds each row's weight.
 * The protected callbacks cover an upload run: updateProgress and incrementProgress move the bars,
 * and checkResults, resetStatus, markReady, showErrors and showWarning end the run by re-enabling
 * both buttons and clearing the uploading flag. That flag decides whether showDialog resets the
 * table and whether closing asks for confirmation. Texts come from the static strings table, which
 * is filled once at class load and mostly used as message bundle keys.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.open.FileChooser;
import com.nokia.em.bts.common.open.FileSelectionHandler;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.labels.TextLabel;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Dialog for selecting an antenna file and uploading it, showing the upload progress of each row in a table.
 */
public class AntennaUploadDialog extends HelpAwareDialog implements FileSelectionHandler {

    // message bundle for this window
    private final MessageBundle messages;

    // the MVC model
    private final AntennaConnectModel model;

    // title label
    private TextLabel titleLabel;

    /**
     * Casts the MVC model to AntennaConnectModel, so any other model type fails with
     * ClassCastException. Exceptions from buildUi are logged rather than thrown, which can leave
     * the dialog with its widgets only partly built.
     */
    public AntennaUploadDialog(MvcModel model, JFrame mainMenu) {
        super(model, strings[17]);

        // set up the message bundle via the factory
        messages = MessageBundleFactory.getInstance().getBundle(getClass());
        this.model = (AntennaConnectModel) model;

        // set up the main window
        try {

            buildUi();
        }
        catch (Exception e) {
            log.error(strings[16], e);
        }
    }

    public void showDialog() {
        // Resets only when no upload is running: the row list is emptied, browse is enabled and
        // upload is disabled until validatePath accepts a file. The empty table is made
        // unfocusable so that focus lands on the browse button. During an upload the dialog
        // reappears with its current rows and bars untouched.
        if (!uploading) {
            setRows(new ArrayList());
            browseButton.setEnabled(true);
            uploadButton.setEnabled(false);
            browseButton.requestFocus();

            table.setFocusable(false);
        }
        super.setVisible(true);
    }


    // // // // // // // //
    // CALLBACK METHODS
    // // // // // // // //

    // viewer callbacks

    protected final void setRows(List elements) {
        // The list is stored by reference, so the caller's list becomes the table's live data, and
        // each element must be an AntennaEntry because getValueAt casts it.
        tableModel.setRows(elements);
        tableModel.fireTableDataChanged();
    }

    protected final void setStatus(String newStatus) {
        statusLabel.setText(newStatus);
        // revalidate lays the BoxLayout row out again, because new text can change the status
        // label's preferred width.
        statusPanel.revalidate();
    }

    // update the progress bar
    protected final void updateProgress(String antId, long delta) {
        // The first pass only finds out whether any row's toString matches antId, ignoring case.
        // If none does, the call changes nothing, not even the rows before it.
        boolean seen = false;
        List rows = this.tableModel.getRows();

        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).toString().equalsIgnoreCase(antId)) {
                seen = true;
            }
        }

        if (seen == true) {
            // The second pass walks the rows in order up to the first match. Earlier rows that
            // hold a bar get the strings[35] message in its place, and earlier rows with an empty
            // status get strings[34]. The matching row has its bar created or rescaled, and the
            // break leaves later rows untouched.
            for (int i = 0; i < rows.size(); i++) {

                if (antId.equalsIgnoreCase(rows.get(i).toString())) {

                    // The first report for a row creates its bar. The maximum is delta cast to
                    // int, integer-divided by 1600 and multiplied by the row's weight from column
                    // 2; for example, delta 16000 and weight 3 give 10 * 3 = 30. The cast happens
                    // before the division, so a delta beyond int range wraps first.
                    // progressStarted is then set so that the next report rescales the bar.
                    if (!(this.tableModel.getValueAt(i, 1) instanceof JProgressBar)) {
                        JProgressBar rowBar = new JProgressBar();
                        // Parse the table value and set the progress bar according

                        int maxValue = (((int) delta / 1600) * BuildFlags.parseValue(tableModel.getValueAt(i, 2).toString()));
                        try {
                            rowBar.setMaximum(maxValue);
                            this.tableModel.setValueAt(rowBar, i, 1);
                            this.progressStarted = true;
                        }
                        catch (Exception e) {
                            throw e;
                        }
                    }
                    else {
                        // progressStarted is one flag shared by all rows, so only the first report
                        // after a bar is created rescales it. Later reports for a row that already
                        // has a bar only refresh the table and scroll.
                        if (this.progressStarted) {

                            this.progressStarted = false;
                            // increment the progress bar
                            JProgressBar rowBar = (JProgressBar) this.tableModel.getValueAt(i, 1);
                            int newValue = rowBar.getValue();
                            int oldValue = rowBar.getMaximum();

                            int antennaParts = BuildFlags.parseValue(tableModel.getValueAt(i, 2).toString());
                            int maxValueParts = antennaParts - 1;
                            int maxValue = oldValue;
                            int barValue = newValue;

                            try {
                                // Rescales using the weight minus one. With maximum 30, value 20
                                // and weight 3, parts is 2, so the new maximum is 2 * 20 * 30 /
                                // (30 - 20) = 120 and the bar value is 120 * 20 / 30 = 80. When
                                // the value equals the maximum, the division by zero is caught and
                                // logged, and both numbers keep their old values.
                                maxValue = maxValueParts * newValue * oldValue / (oldValue - newValue);
                                barValue = maxValue * newValue / oldValue;
                            }
                            catch (Exception e) {
                                log.error(strings[36] + antId + "" + delta + "" + newValue + "" + oldValue + "" + maxValueParts + strings[37], e);
                            }

                            try {

                                // If the current progress bar value exceeds maximum (which will result in
                                // a negative value) the setMaximum method will not be called and below progress bar
                                // value will also remain the same
                                if (maxValue > 0) {
                                    rowBar.setMaximum(maxValue);
                                    rowBar.setValue(barValue);
                                }
                            }
                            catch (Exception e) {
                                throw e;
                            }
                        }

                    }

                    // The change event repaints the bar, and scrolling to the matching row keeps
                    // the active antenna in view.
                    this.tableModel.fireTableDataChanged();
                    table.scrollRectToVisible(table.getCellRect(i, 0, true));
                    break;
                }
                else {
                    try {
                        if (this.tableModel.getValueAt(i, 1) instanceof JProgressBar) {
                            this.tableModel.setValueAt(this.messages.getString(strings[35]), i, 1);
                            this.tableModel.fireTableDataChanged();
                        }
                        else if ("".equalsIgnoreCase(this.tableModel.getValueAt(i, 1).toString())) {
                            this.tableModel.setValueAt(this.messages.getString(strings[34]), i, 1);
                            this.tableModel.fireTableDataChanged();
                        }
                    }
                    catch (Exception e) {
                        throw e;
                    }
                }
            }
        }

    }

    protected final void incrementProgress(String antId) {
        // update the progress bar
        List rows = this.tableModel.getRows();

        // Adds one step to the bar of every row whose toString matches antId, ignoring case.
        // Unlike updateProgress it does not stop at the first match, and matching rows that still
        // show text are skipped.
        for (int i = 0; i < rows.size(); i++) {
            if (antId.equalsIgnoreCase(rows.get(i).toString())) {
                if (this.tableModel.getValueAt(i, 1) instanceof JProgressBar) {
                    // increment the progress bar
                    JProgressBar rowBar = (JProgressBar) this.tableModel.getValueAt(i, 1);
                    rowBar.setValue(rowBar.getValue() + 1);
                    this.tableModel.fireTableDataChanged();
                }
            }
        }
    }

    protected final void checkResults(List sourceIds) {
        // check the status for uploaded files
        for (int j = 0; j < tableModel.getRowCount(); j++) {
            String antennaId = tableModel.getValueAt(j, 0).toString().toUpperCase();

            for (Iterator it = sourceIds.iterator(); it.hasNext();) {

                String sourceId = (String) it.next();
                // ignore elements not of the correct length
                if (sourceId.length() < 2) {
                    continue;
                }

                String prefix = sourceId.substring(0, 2).toUpperCase();

                if (antennaId.endsWith(prefix) && !tableModel.getValueAt(j, 0).toString().equalsIgnoreCase(messages.getString(strings[9]))) {

                    tableModel.setValueAt(this.messages.getString(strings[8]), j, 1);
                }
            }
        }

        Dialogs.showMessage(this, this.messages.getString(strings[7]), this.messages.getString(strings[11]), this.messages.getString(strings[10]), null);

        // After the message dialog, the table is refreshed, both buttons are enabled and the
        // upload counts as finished.
        this.tableModel.fireTableDataChanged();
        this.browseButton.setEnabled(true);
        this.uploadButton.setEnabled(true);
        uploading = false;
    }

    protected final void resetStatus() {
        List rows = this.tableModel.getRows();

        // Every bar becomes the strings[14] message and every empty status becomes strings[13],
        // while rows with other text keep it. Clearing uploading afterwards means closing no
        // longer asks for confirmation.
        for (int i = 0; i < rows.size(); i++) {

            if (this.tableModel.getValueAt(i, 1) instanceof JProgressBar) {
                tableModel.setValueAt(this.messages.getString(strings[14]), i, 1);

            }
            else if ("".equalsIgnoreCase(this.tableModel.getValueAt(i, 1).toString())) {
                tableModel.setValueAt(this.messages.getString(strings[13]), i, 1);
            }
        }
        this.tableModel.fireTableDataChanged();
        this.messages.getString(strings[15]);
        this.messages.getString(strings[12]);

        browseButton.setEnabled(true);
        uploadButton.setEnabled(true);
        uploading = false;
    }

    protected final void markReady() {
        List rows = this.tableModel.getRows();

        // Uses the same replacement pattern as resetStatus with the strings[47] and strings[46]
        // messages, then scrolls to the last row so that the end of the list is visible.
        for (int i = 0; i < rows.size(); i++) {
            if (this.tableModel.getValueAt(i, 1) instanceof JProgressBar) {
                tableModel.setValueAt(this.messages.getString(strings[47]), i, 1);
            }
            else if ("".equalsIgnoreCase(this.tableModel.getValueAt(i, 1).toString())) {
                tableModel.setValueAt(this.messages.getString(strings[46]), i, 1);
            }
        }

        this.tableModel.fireTableDataChanged();
        table.scrollRectToVisible(table.getCellRect(table.getRowCount() - 1, 0, true));

        browseButton.setEnabled(true);
        uploadButton.setEnabled(true);
        uploading = false;
    }

    protected final void showErrors(List errorList) {
        String errorMessages = "";

        // Builds one line per error: the strings[1] message, a space, the error text and a
        // newline. Each element must be a String, and an empty list shows the dialog with empty
        // detail text.
        Iterator i = errorList.iterator();
        while (i.hasNext()) {
            errorMessages += this.messages.getString(strings[1]) + " " + (String) i.next() + "\n";
        }

        Dialogs.showMessage(this, this.messages.getString(strings[0]), this.messages.getString(strings[2]), // heading
                errorMessages, null);
        browseButton.setEnabled(true);
        uploadButton.setEnabled(true);
        uploading = false;
    }

    protected final void showWarning() {

        Dialogs.createDialog(this, this.messages.getString(strings[50]), this.messages.getString(strings[48]), this.messages.getString(strings[49]), null).setVisible(true);

        // The buttons are re-enabled and uploading is cleared only after the warning dialog's
        // setVisible call returns.
        browseButton.setEnabled(true);
        uploadButton.setEnabled(true);
        uploading = false;
    }

    protected final void disableButtons() {
        browseButton.setEnabled(false);
        uploadButton.setEnabled(false);
    }

    protected final void lockButtons() {
        // Has the same effect as disableButtons. Unlike the callbacks that end an upload, neither
        // this nor enableButtons touches the uploading flag.
        disableButtons();
    }

    protected final void enableButtons() {
        browseButton.setEnabled(true);
        uploadButton.setEnabled(true);
    }


    // private fields
    private final JButton browseButton = new JButton();
    private final JButton uploadButton = new JButton();
    private AntennaTableModel tableModel;
    /**
     * Path returned by the last chooseFile call; startUpload passes it to model.upload.
     */
    private String selectedPath;
    /**
     * Set by startUpload and cleared by each callback that ends an upload. showDialog and
     * finishClose read it.
     */
    private boolean uploading = false;
    private ProgressTable table;
    private boolean progressStarted;
    private BasePanel statusPanel;
    private TextLabel statusLabel;
    private BalloonMessage balloon;
    /**
     * Replaced on each chooseFile call. validatePath reads its parent component and dialog, so it
     * must be assigned before validatePath runs.
     */
    private FileChooser fileChooser;

    private static Logger log = Logger.getLogger(AntennaUploadDialog.class);
    /**
     * Indexed by literal numbers throughout. Most entries serve as message bundle keys, and the
     * others are used directly as text, component names, a client property key or layout
     * constraints.
     */
    private static final String[] strings = new String[51];

    // XOR-decodes a string table entry in place
    private static void decode0(char[] chars) {
        // Each character is XORed with one of five key characters chosen by its position modulo 5,
        // so applying the routine twice restores the input.
        for (int i = 0; (i < chars.length); i++) {
            char cipher = 'V';
            switch (i % 5) {
                case 0:
                    cipher = 'l';
                    break;
                case 1:
                    cipher = 'V';
                    break;
                case 2:
                    cipher = 'y';
                    break;
                case 3:
                    cipher = ' ';
                    break;
            }
            chars[i] = (char) (chars[i] ^ cipher);
        }
    }


    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        // Runs once at class load, so the table is filled before any constructor reads it. Each
        // decoded entry is interned.
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            decode0(chars);
            strings[i] = new String(chars).intern();
        }
    }

    /**
     * Set up all of the user interface components.
     *
     * @throws Exception if an error occurs
     */
    private void buildUi() throws Exception {
        // create the top panel and add the other elements
        BasePanel contentPanel = getContentPanel();

        // setup a boder panel
        BorderLayout layout = new BorderLayout();
        // The vertical gap of 6 separates the status row from the table. The compound border keeps
        // the panel's existing border and adds 12 pixels of padding on every side.
        layout.setVgap(6);
        contentPanel.setLayout(layout);
        contentPanel.putClientProperty(strings[40], WidgetConstants.CONTENT_PANEL_STYLE);
        contentPanel.setBorder(BorderFactory.createCompoundBorder(contentPanel.getBorder(), BorderFactory.createEmptyBorder(12, 12, 12, 12)));

        // browse button
        browseButton.setName(strings[45]);
        browseButton.addActionListener(new BrowseListener(this));

        // ok button
        uploadButton.setName(strings[39]);
        uploadButton.addActionListener(new UploadListener(this));
        uploadButton.setEnabled(false);

        setButtons(new JButton[]{uploadButton});

        addButtons(new JButton[]{browseButton, });

        // header panel
        // title label
        titleLabel = new TextLabel(messages.getString(strings[38]));
        titleLabel.setLabelType(WidgetConstants.TITLE_LABEL);

        // add the status message to the right hand pane
        statusPanel = new BasePanel();

        BoxLayout buttonPanelLayout = new BoxLayout(statusPanel, BoxLayout.X_AXIS);
        statusPanel.setLayout(buttonPanelLayout);

        statusLabel = new TextLabel("");
        statusLabel.setLabelType(WidgetConstants.STATUS_LABEL);

        // The status row reads left to right: the title, a 12-pixel strut, the status text, then
        // glue that pushes them all to the left.
        statusPanel.add(titleLabel);
        statusPanel.add(Box.createHorizontalStrut(12));
        statusPanel.add(statusLabel);
        statusPanel.add(Box.createHorizontalGlue());

        // antenna table
        tableModel = new AntennaTableModel(messages);
        table = new ProgressTable(tableModel);
        // Reordering is disabled because the callbacks and ProgressTable address the status column
        // by the fixed index 1. getCellRenderer receives view indices and reads the model with
        // them, so view and model columns must stay aligned.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setUpdateTableInRealTime(true);

        // embed the table in a scrollpane
        JScrollPane tablePane = new JScrollPane(table);

        try {

            tablePane.getViewport().setBackground(this.getContentPanel().getBackground());

            // A table built empty is unfocusable, so keyboard focus does not stop on it.
            if (table.getRowCount() == 0) {
                table.setFocusable(false);
            }
        }
        catch (Exception e) {
            throw e;
        }

        // attach panel components
        contentPanel.add(statusPanel, strings[42]);
        contentPanel.add(tablePane, strings[41]);
        Localizer localizer = LocalizerFactory.create(strings[43]);
        localizer.setResourceBundle(messages);
        localizer.setAdapter(new SwingLocalizerAdapter(this));

        model.init();

        // layout the dialog
        setTitle(messages.getString(strings[44]));
        // pack sizes the dialog from its components before it is centered, so the centering uses
        // the final size.
        this.pack();
        this.setLocation(BuildFlags.centerOn(this));
    }

    final void chooseFile() {
        // This dialog is passed to the chooser as its FileSelectionHandler, and the chooser is
        // stored in the field before choose runs. Afterwards focus goes to the table if it has
        // rows, otherwise back to the browse button.
        fileChooser = new FileChooser(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), messages.getString(strings[3]), strings[4], messages.getString(strings[6]), messages.getString(strings[5]), this);

        selectedPath = fileChooser.choose();

        if (table.getRowCount() > 0) {
            table.setFocusable(true);
            table.requestFocus();
        }
        else {
            browseButton.requestFocus();
        }
    }

    private void showBalloon(JComponent parent, JDialog parentDialog, String messageKey, String positionKey) {
        // hide any existing balloon
        if (balloon != null) {
            balloon.hideMessage();
        }
        balloon = new BalloonMessage(parent, parentDialog, positionKey, messageKey, 2, 0);
        balloon.showMessage();
    }

    private void hideBalloon() {
        // Disposes the balloon rather than hiding it, and clears the field so that a later hide is
        // a no-op.
        if (balloon != null) {
            balloon.dispose();
            balloon = null;
        }
    }

    final void startUpload() {
        // start the upload process with the given path
        model.upload(selectedPath);
        uploading = true;
        browseButton.setEnabled(false);
        uploadButton.setEnabled(false);
        uploading = true;
    }

    // user interface close handling

    @Override
    protected final void finishClose() {
        // During an upload the user must confirm. Picking the second option keeps the dialog open.
        // Otherwise the dialog closes without clearing the rows or the uploading flag, so
        // showDialog later shows the running upload unchanged.
        if (uploading) {
            String title = messages.getString(strings[19]);
            String msg = this.messages.getString(strings[21]) + strings[18];

            String[] options = new String[]{strings[22], strings[23]};
            String result = Dialogs.askOption(this, title, this.messages.getString(strings[20]), msg, options, 0, null);
            if (result.equals(options[1])) {
                return;
            }
            super.finishClose();
            return;
        }
        setRows(new Vector());
        setStatus("");
        browseButton.setEnabled(true);
        uploadButton.setEnabled(false);

        super.finishClose();
    }

    /**
     * Swing specific validation
     */
    @Override
    public boolean validatePath(String fileName) {
        // find the components to place balloon messages relative to
        JComponent balloonParent = fileChooser.getParentComponent();
        JDialog balloonParentDialog = fileChooser.getParentDialog();
        // ensure the balloon message layer is clear
        // START CHECKING ELEMENTS
        try {
            // any previous messages not associated with the current error are hidden
            hideBalloon();
            // check null
            if (fileName == null) {
                return false;
            }
        }
        catch (Exception e) {
            throw e;
        }

        // check for bad file/path characters
        try {
            // Rejects any character outside printable ASCII, from space to tilde, and also the &,
            // < and > characters; for example, a tab or 'é' fails here. The first bad character
            // shows a balloon and ends the check.
            for (int i = 0; i < fileName.length(); i++) {
                char nextChar = fileName.charAt(i);

                if ((nextChar < ' ') || (nextChar > '~') || (nextChar == '&') || (nextChar == '<') || (nextChar == '>')) {
                    // show a balloon message for the current error
                    showBalloon(balloonParent, balloonParentDialog, this.messages.getString(strings[31]), this.messages.getString(strings[24]));
                    // return false
                    return false;
                }
            }

        }
        catch (Exception e) {
            throw e;
        }

        // check the file type

        if (!fileName.toUpperCase().endsWith(strings[32])) {
            // show a balloon message for the current error
            showBalloon(balloonParent, balloonParentDialog, this.messages.getString(strings[30]), this.messages.getString(strings[25]));
            // return false
            return false;
        }

        // check that the model accepts the file
        try {
            // Before this, the upper-cased name must end with strings[32]. Only a file the model
            // accepts enables upload. An exception from isValidFile is logged and reported with
            // its own balloon instead of propagating.
            if (!model.isValidFile(fileName)) {

                // show a balloon message for the current error
                showBalloon(balloonParent, balloonParentDialog, this.messages.getString(strings[28]), this.messages.getString(strings[27]));
                // return false
                return false;
            }
            uploadButton.setEnabled(true);
        }
        catch (Exception e) {
            log.error(strings[33], e);
            // show a balloon message for the current error
            showBalloon(balloonParent, balloonParentDialog, this.messages.getString(strings[26]), this.messages.getString(strings[29]));
            // return false
            return false;
        }
        return true;
    }

    // inner class for table that renders progress bars
    private final static class ProgressTable extends JTable {
        private ProgressTable(AbstractTableModel dataModel) {
            super(dataModel);
            // Keeps its own reference to the model so that getCellRenderer can read cell values.
            model = dataModel;

        }

        /**
         * Renders progress bars held in the status column.
         */
        @Override
        public TableCellRenderer getCellRenderer(int intRow, int intCol) {
            // Only column 1 cells that hold a JProgressBar get the custom renderer. It returns the
            // stored bar itself, so the component painted is the one the callbacks update, while
            // all other cells use the default renderer. A new renderer is created on each call,
            // and it ignores its row and column arguments in favour of the captured ones.
            if (intCol != 1) {
                return super.getCellRenderer(intRow, intCol);
            }

            if (model.getValueAt(intRow, intCol) instanceof JProgressBar) {
                return new TableCellRenderer() {
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object object, boolean boolSelect, boolean boolFocus, int row, int column) {
                        return (JProgressBar) model.getValueAt(intRow, intCol);
                    }
                };
            }
            else {
                return super.getCellRenderer(intRow, intCol);
            }

        }

        private final TableModel model;

    }

    // inner class for the table model
    private final static class AntennaTableModel extends AbstractTableModel {
        // a convenience reference to the message bundle providing localized content for the antennas dialog
        private final MessageBundle bundle;

        AntennaTableModel(MessageBundle bundle) {
            this.bundle = bundle;
            // set up the rows and columns for the table
            rows = new Vector();

            // Only two columns are declared, so the weight at index 2 can be read and written
            // through getValueAt and setValueAt but is never displayed.
            columns[0] = new ColumnSpec(bundle.getString(strings[1]), 100, 0);
            columns[1] = new ColumnSpec(bundle.getString(strings[0]), 100, 0);
        }

        // plain rows set and get
        public List getRows() {
            return rows;
        }

        public int getRowCount() {
            return rows == null ? 0 : rows.size();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column].getTitle();
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public Object getValueAt(int row, int column) {
            // check the row count
            if (row < 0 || row >= this.getRowCount()) {
                return "";
            }

            AntennaEntry eachAntenna = (AntennaEntry) rows.get(row);

            switch (column) {
                case 0:
                    return eachAntenna.getName();
                case 1:
                    return eachAntenna.getValue();
                case 2:
                    return (String.valueOf(eachAntenna.getWeight()));
                default:
                    return "";
            }
        }

        public void setValueAt(Object aValue, int row, int column) {
            // Writes to out-of-range rows are ignored. Column 1 stores the object as it is, which
            // is how a JProgressBar ends up in the status column. Column 2 parses the text with
            // BuildFlags.parseValue.
            if (row < 0 || row >= this.getRowCount()) {
                return;
            }

            AntennaEntry eachAntenna = (AntennaEntry) rows.get(row);

            switch (column) {
                case 0:
                    eachAntenna.setName(aValue.toString());
                    break;
                case 1:
                    eachAntenna.setValue(aValue);
                    break;
                case 2:
                    eachAntenna.setWeight(BuildFlags.parseValue(aValue.toString()));
                    break;
                default:
                    break;
            }

        }

        // replace the rows
        protected void setRows(List newRows) {
            rows = newRows;
        }

        // column definitions
        private final ColumnSpec[] columns = new ColumnSpec[2];

        // local cached data
        private List rows = new ArrayList();

        /**
         * Separate two-entry table for the column titles, filled by this class's own static
         * initialiser.
         */
        private static final String[] strings = new String[2];

        // XOR-decodes a string table entry in place
        private static void decode0(char[] chars) {
            // Same scheme as the outer decode0, with different key characters.
            for (int i = 0; (i < chars.length); i++) {
                char cipher = 'e';
                switch (i % 5) {
                    case 0:
                        cipher = 14;
                        break;
                    case 1:
                        cipher = '$';
                        break;
                    case 2:
                        cipher = '1';
                        break;
                    case 3:
                        cipher = 'c';
                        break;
                }
                chars[i] = (char) (chars[i] ^ cipher);
            }
        }


        static {
            String[] encoded = {"", ""};
            for (int i = 0; i < encoded.length; i++) {
                char[] chars = encoded[i].toCharArray();
                decode0(chars);
                strings[i] = new String(chars).intern();
            }
        }
    }

    /**
     * Immutable holder for a column's title and widths.
     */
    private final static class ColumnSpec {
        private final String title;
        private final int width;
        private final int minWidth;

        ColumnSpec(String title, int width, int minWidth) {
            this.title = title;
            this.width = width;
            this.minWidth = minWidth;
        }

        public String getTitle() {
            return title;
        }

    }
}

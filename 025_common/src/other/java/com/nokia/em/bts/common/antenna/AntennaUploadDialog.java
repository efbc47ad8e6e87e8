/*
 * Swing dialog for choosing an antenna file, checking it and handing it to an UploadController,
 * then showing per-file upload progress and outcome in a table. The constructor builds the layout
 * and initializes the controller. openFileChooser() runs a FileOpener that calls back
 * validateFile(), which enables OK only for a path the controller accepts. submit() starts the
 * upload and sets busy. The protected progress methods update rows in ResultTableModel, and each
 * finishing method (markCompleted, markUnfinished, reportMismatches, showErrors, showFailure)
 * re-enables both buttons and clears busy.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.open.FileOpener;
import com.nokia.em.bts.common.open.FileValidator;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.LabelWidget;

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
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Dialog for uploading antenna files.
 *
 */
public class AntennaUploadDialog extends BaseDialog implements FileValidator {

    /**
     * Pixel gaps: the large one pads the content border and separates title from status, and the
     * small one is the vertical gap of the BorderLayout.
     */
    private static final int PADDING_LARGE = 12;
    private static final int PADDING_SMALL = 6;

    // Reference to resource bundle
    private final Translator translator;

    /**
     * The MvcController given to the constructor, cast to UploadController, so any other
     * controller type makes construction fail with ClassCastException.
     */
    private final UploadController controller;
    private final JButton cancelButton = new JButton();
    private final JButton okButton = new JButton();

    /**
     * Created in buildLayout; every table update goes through this model, and fireTableDataChanged
     * repaints the whole table.
     */
    private ResultTableModel resultModel;

    /**
     * Path returned by the last FileOpener.open call; submit passes it to controller.upload
     * unchanged.
     */
    private String result;
    /**
     * True from submit until a finishing method runs; while set, display keeps the current rows
     * and onCancel asks before closing.
     */
    private boolean busy = false;
    private ResultTable resultTable;
    /**
     * Set when a row gets a new progress bar and cleared on the next updateProgress for that row,
     * so the bar's maximum is rescaled at most once per bar.
     */
    private boolean progressStarted;
    // Status panel
    private LayoutPanel statusPanel;
    private LabelWidget statusLabel;
    private LabelWidget titleLabel;
    /**
     * At most one balloon is kept; showBalloon closes the previous one before opening another.
     */
    private Balloon balloon;
    /**
     * Assigned in openFileChooser; validateFile reads its panel and dialog, so validation needs
     * the chooser to have been opened first.
     */
    private FileOpener fileOpener;

    private static Logger log = Logger.getLogger(AntennaUploadDialog.class);

    /**
     * Lookup table of dialog texts, keys and layout constraints, addressed by fixed index
     * throughout the class.
     */
    private static final String[] STRINGS;

    static {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        // Each entry is run through decode with the same five keys; this static block completes
        // before the constructor reads STRINGS[22].
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i], 51, 11, 58, 63, 76);
        }
        STRINGS = decoded;
    }

    /**
     * Reverses the rolling XOR applied to the string tables.
     */
    private static String decode(final String text, final int k0, final int k1, final int k2, final int k3, final int k4) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key cycles with the character position, e.g. index 7 uses k2 because 7 % 5 = 2,
            // and index 10 starts again at k0.
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * The constructor.
     * It creates this dialog as a part of the MVC-architecture.
     *
     * @param controller part of the MVC-architecture
     */
    public AntennaUploadDialog(final MvcController controller) {
        super(controller, STRINGS[22]);
        this.translator = TranslatorFactory.getInstance().getTranslator(getClass());
        this.controller = (UploadController) controller;

        // Any exception from building the layout is logged, not rethrown, so construction still
        // completes even if some components were never created.
        try {
            buildLayout();
        } catch (Exception e) {
            log.error(STRINGS[23], e);
        }

    }

    public void display() {
        // Rows and button states are reset only when no upload is running, so reopening the dialog
        // mid-upload keeps the progress visible.
        if (!busy) {
            setRows(new ArrayList<ResultRow>());
            cancelButton.setEnabled(true);
            okButton.setEnabled(false);
            cancelButton.requestFocus();
            resultTable.setFocusable(false);
        }

        super.setVisible(true);
    }

    /**
     * Set rows in table
     *
     * @param rows
     */
    protected final void setRows(final List rows) {
        // The model keeps the given list itself, so later changes to that list show in the table
        // after the next fire.
        resultModel.setRows(rows);
        resultModel.fireTableDataChanged();
    }

    /**
     * Set status label
     *
     * @param msg String
     */
    protected final void setStatus(final String msg) {
        statusLabel.setText(msg);
        statusPanel.revalidate();
    }

    /**
     * Update progress for file uploading
     *
     * @param filename String
     * @param filesize long
     */
    protected final void updateProgress(final String filename, final long filesize) {
        // First pass only checks whether the file name matches any row, comparing each row's
        // toString case-insensitively; unknown names leave the table untouched.
        final List rows = resultModel.getRows();
        boolean isMatch = false;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).toString().equalsIgnoreCase(filename)) {
                isMatch = true;
            }
        }

        if (isMatch) {
            // Rows before the matching one are closed off: a leftover progress bar becomes the
            // finished text and an empty status the skipped text. Rows after the match are not
            // visited because of the return below.
            for (int i = 0; i < rows.size(); i++) {
                if (filename.equalsIgnoreCase(rows.get(i).toString())) {
                    if (!(resultModel.getValueAt(i, 1) instanceof JProgressBar)) {
                        // start new uploading
                        final JProgressBar bar = new JProgressBar();
                        // The cast binds to filesize before the division, and the result is
                        // multiplied by the row's hidden count column; e.g. filesize 32000 and
                        // count 3 give 32000 / 1600 = 20, times 3 = 60.
                        final int max = (int) filesize / 1600 * StringUtil.toInt(resultModel.getValueAt(i, 2).toString());
                        bar.setMaximum(max);
                        resultModel.setValueAt(bar, i, 1);
                        progressStarted = true;
                    } else if (progressStarted) {
                        progressStarted = false;
                        final JProgressBar bar = (JProgressBar) resultModel.getValueAt(i, 1);
                        final int value = bar.getValue();
                        final int max = bar.getMaximum();
                        final int minus = StringUtil.toInt(resultModel.getValueAt(i, 2).toString()) - 1;
                        int newMax = max;
                        int newValue = value;
                        // rescale maximum and value of the progress bar
                        try {
                            // With max 60, value 30 and count 3 (minus 2): newMax = 2 * 30 * 60 /
                            // 30 = 120 and newValue = 120 * 30 / 60 = 60, keeping the same
                            // fraction filled. When value equals max the division throws, the
                            // error is logged and the bar keeps its old values.
                            newMax = (minus * value * max) / (max - value);
                            newValue = (newMax * value) / max;
                        } catch (final Exception err) {
                            log.error(STRINGS[20] + filename + "" + filesize + "" + value + "" + max + "" + minus + STRINGS[21], err);
                        }
                        // A non-positive result, e.g. from count 1 giving minus 0, leaves the bar
                        // as it was.
                        if (newMax > 0) {
                            bar.setMaximum(newMax);
                            bar.setValue(newValue);
                        }
                    }

                    resultModel.fireTableDataChanged(); // update all GUI
                    // Scrolls the table so the row being uploaded stays visible.
                    resultTable.scrollRectToVisible(resultTable.getCellRect(i, 0, true));
                    return;
                }

                if (resultModel.getValueAt(i, 1) instanceof JProgressBar) {
                    resultModel.setValueAt(translator.translate(STRINGS[18]), i, 1);
                    resultModel.fireTableDataChanged();
                } else if ("".equalsIgnoreCase(resultModel.getValueAt(i, 1).toString())) {
                    resultModel.setValueAt(translator.translate(STRINGS[19]), i, 1);
                    resultModel.fireTableDataChanged();
                }
            }
        }
    }

    /**
     * Increment progress for file from whole file set
     *
     * @param filename String
     */
    protected final void incrementProgress(final String filename) {
        // Adds one to the bar of every row whose name matches and already shows a bar; rows
        // without a bar are skipped, so this only has an effect after updateProgress created one.
        final List rows = resultModel.getRows();
        for (int i = 0; i < rows.size(); i++) {
            if (filename.equalsIgnoreCase(rows.get(i).toString()) && resultModel.getValueAt(i, 1) instanceof JProgressBar) {
                final JProgressBar bar = (JProgressBar) resultModel.getValueAt(i, 1);
                bar.setValue(bar.getValue() + 1);
                resultModel.fireTableDataChanged();
            }
        }
    }

    /**
     * Marks the rows whose board type ends with the first two letters of a listed board.
     *
     * @param boardlist list of board types
     */
    protected final void reportMismatches(final List boardlist) {
        // A row is marked when its upper-cased name ends with the first two letters of any listed
        // board, e.g. board "FXDA" marks a row ending in "FX". Boards shorter than two characters
        // are ignored, and the row whose name equals the translated STRINGS[45] is never marked.
        for (int i = 0; i < resultModel.getRowCount(); i++) {
            final String row = resultModel.getValueAt(i, 0).toString().toUpperCase();
            final Iterator iter = boardlist.iterator();
            while (iter.hasNext()) {
                final String board = (String) iter.next();
                if (board.length() >= 2) {
                    if (row.endsWith(board.substring(0, 2).toUpperCase())) {
                        if (!resultModel.getValueAt(i, 0).toString().equalsIgnoreCase(translator.translate(STRINGS[45]))) {
                            resultModel.setValueAt(translator.translate(STRINGS[42]), i, 1);
                        }
                    }
                }
            }

        }
        // The message is shown before the table refresh and before the buttons are re-enabled.
        DialogUtil.showMessage(this, translator.translate(STRINGS[43]), translator.translate(STRINGS[44]), translator.translate(STRINGS[46]), null);
        resultModel.fireTableDataChanged();

        cancelButton.setEnabled(true);
        okButton.setEnabled(true);

        busy = false;
    }

    /**
     * Set unfinished uploading
     */
    protected final void markUnfinished() {
        final List rows = resultModel.getRows();
        for (int i = 0; i < rows.size(); i++) {
            // A row still showing a bar was interrupted mid-transfer and gets that text, while a
            // row with empty status never started and gets the other.
            if (resultModel.getValueAt(i, 1) instanceof JProgressBar) {
                resultModel.setValueAt(translator.translate(STRINGS[2]), i, 1);
            } else if ("".equalsIgnoreCase(resultModel.getValueAt(i, 1).toString())) {
                resultModel.setValueAt(translator.translate(STRINGS[4]), i, 1);
            }
        }
        resultModel.fireTableDataChanged();
        translator.translate(STRINGS[3]);
        translator.translate(STRINGS[5]);
        cancelButton.setEnabled(true);
        okButton.setEnabled(true);
        busy = false;
    }

    /**
     * Set successful uploading
     */
    protected final void markCompleted() {
        final List rows = resultModel.getRows();
        for (int i = 0; i < rows.size(); i++) {
            // Same pattern as markUnfinished: bars become the completed text and empty statuses
            // get their own text.
            if (resultModel.getValueAt(i, 1) instanceof JProgressBar) {
                resultModel.setValueAt(translator.translate(STRINGS[1]), i, 1);
            } else if ("".equalsIgnoreCase(resultModel.getValueAt(i, 1).toString())) {
                resultModel.setValueAt(translator.translate(STRINGS[0]), i, 1);
            }
        }
        resultModel.fireTableDataChanged();
        // set table to show last row
        resultTable.scrollRectToVisible(resultTable.getCellRect(resultTable.getRowCount() - 1, 0, true));
        cancelButton.setEnabled(true);
        okButton.setEnabled(true);
        busy = false;
    }

    /**
     * Displays errors in a dialog
     *
     * @param stunnelErrors
     */
    protected final void showErrors(final List stunnelErrors) {
        String errorMessage = "";
        for (final Iterator iter = stunnelErrors.iterator(); iter.hasNext();) {
            errorMessage = translator.translate(STRINGS[6]) + " " + (String) iter.next() + "\n";
        }
        // The message is shown with this dialog as parent, then both buttons are re-enabled and
        // busy cleared.
        DialogUtil.showMessage(this, translator.translate(STRINGS[8]), translator.translate(STRINGS[7]), errorMessage, null);

        cancelButton.setEnabled(true);
        okButton.setEnabled(true);
        busy = false;
    }

    /**
     * Displays a failure message in a dialog.
     * Buttons enabled.
     */
    protected final void showFailure() {
        // The message dialog is created and then made visible, after which both buttons are
        // re-enabled.
        DialogUtil.createMessageDialog(this, translator.translate(STRINGS[11]), translator.translate(STRINGS[10]), translator.translate(STRINGS[9]), null).setVisible(true);

        cancelButton.setEnabled(true);
        okButton.setEnabled(true);
        busy = false;
    }

    /**
     * Disables cancel button and press button.
     */
    protected final void disableButtons() {
        // Only the button states change; busy is left as it is.
        cancelButton.setEnabled(false);
        okButton.setEnabled(false);
    }

    /**
     * Lock cancel button and press button.
     */
    protected final void lockButtons() {
        // Same effect as disableButtons.
        disableButtons();
    }

    /**
     * Enables cancel button and press button.
     */
    protected final void enableButtons() {
        cancelButton.setEnabled(true);
        okButton.setEnabled(true);
    }

    /**
     * Builds layout
     *
     * @throws Exception e
     */
    private void buildLayout() throws Exception {
        final LayoutPanel panel = getContentPanel();
        // Status row goes to one region and the scrolling table to another, separated vertically
        // by the small gap.
        panel.setLayout(new BorderLayout(0, PADDING_SMALL));
        panel.putClientProperty(STRINGS[36], LabelType.PANEL);
        // Wraps whatever border the panel already has in an outer padding of the large gap on all
        // four sides.
        panel.setBorder(BorderFactory.createCompoundBorder(panel.getBorder(), BorderFactory.createEmptyBorder(PADDING_LARGE, PADDING_LARGE, PADDING_LARGE, PADDING_LARGE)));

        cancelButton.setName(STRINGS[41]);
        cancelButton.addActionListener(new CancelListener(this));
        okButton.setName(STRINGS[39]);
        okButton.addActionListener(new SubmitListener(this));
        // OK stays disabled until validateFile accepts a file.
        okButton.setEnabled(false);
        setActionButtons(new JButton[] { okButton });
        setCloseButtons(new JButton[] { cancelButton });

        titleLabel = new LabelWidget(translator.translate(STRINGS[38]));
        titleLabel.setLabelType(LabelType.TITLE);
        statusPanel = new LayoutPanel();
        // Horizontal row: title, fixed gap, status text, then glue that keeps everything pushed to
        // the left.
        final BoxLayout mgr = new BoxLayout(statusPanel, BoxLayout.X_AXIS);
        statusPanel.setLayout(mgr);
        statusLabel = new LabelWidget("");
        statusLabel.setLabelType(LabelType.STATUS);
        statusPanel.add(titleLabel);
        statusPanel.add(Box.createHorizontalStrut(PADDING_LARGE));
        statusPanel.add(statusLabel);
        statusPanel.add(Box.createHorizontalGlue());

        resultModel = new ResultTableModel(translator);
        resultTable = new ResultTable(resultModel);
        // Columns can be neither reordered nor resized, so column indexes 0 and 1 used by the
        // dialog always match what is shown.
        resultTable.getTableHeader().setReorderingAllowed(false);
        resultTable.getTableHeader().setResizingAllowed(false);

        resultTable.getTableHeader().setUpdateTableInRealTime(true);

        final JScrollPane scrollPane = new JScrollPane(resultTable);
        // viewport takes the background of the content panel
        try {
            scrollPane.getViewport().setBackground(getContentPanel().getBackground());
            // An empty table is made unfocusable so keyboard focus lands on the buttons instead.
            if (resultTable.getRowCount() == 0) {
                resultTable.setFocusable(false);
            }
        } catch (Exception e) {
            throw e;
        }

        panel.add(statusPanel, STRINGS[37]);
        panel.add(scrollPane, STRINGS[35]);

        // Localizes the texts of this dialog's Swing components from the translator's resource
        // bundle.
        final Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[34]);
        localizer.setResourceBundle(translator);
        localizer.localize(new SwingContainerLocalizer(this));

        // The controller is initialized only after all components exist; pack and placement run
        // last so the final size is used.
        controller.initialize();
        setTitle(translator.translate(STRINGS[40]));
        pack();
        setLocation(StringUtil.getDialogLocation(this));
    }

    final void openFileChooser() {
        // The UI service supplies the parent frame. Passing this dialog as the FileValidator makes
        // the opener call validateFile for each chosen path.
        final UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
        fileOpener = new FileOpener(ui.getFrame(), translator.translate(STRINGS[16]), STRINGS[14], translator.translate(STRINGS[15]), translator.translate(STRINGS[17]), this);
        result = fileOpener.open();

        // After the chooser closes, focus goes to the table if it has rows, otherwise to Cancel.
        if (resultTable.getRowCount() > 0) {
            resultTable.setFocusable(true);
            resultTable.requestFocus();
        } else {
            cancelButton.requestFocus();
        }

    }

    private void showBalloon(final JComponent owner, final JDialog dialog, final String header, final String message) {
        if (balloon != null) {
            balloon.close();
        }
        // The old balloon is closed first, so only the latest validation message is shown.
        balloon = new Balloon(owner, dialog, message, header, 2, 0);
        balloon.popUp();
    }

    private void hideBalloon() {
        if (balloon != null) {
            // Disposed and cleared so a later hideBalloon call does nothing.
            balloon.dispose();
            balloon = null;
        }
    }

    final void submit() {
        // Two guards before uploading: the user must confirm, and nothing happens while
        // CoreContext reports a block, in which case a notice is shown instead.
        if (!CoreContext.confirm(null, translator.translate(STRINGS[12]))) {
            return;
        }

        if (CoreContext.isBlocked()) {
            DialogUtil.showNotice(translator.translate(STRINGS[13]));
            return;
        }

        // Starts the upload with the path kept from the chooser, then marks the dialog busy and
        // disables both buttons until a finishing method re-enables them.
        controller.upload(result);
        busy = true;
        cancelButton.setEnabled(false);
        okButton.setEnabled(false);
        busy = true;
    }

    @Override
    protected final void onCancel() {
        // While uploading, an options dialog with two buttons is shown; choosing the second button
        // keeps the dialog open, and any other answer closes it without resetting the rows.
        if (busy) {
            final String title = translator.translate(STRINGS[47]);
            String message = translator.translate(STRINGS[50]);
            message += STRINGS[49];
            final String buttons[] = { STRINGS[52], STRINGS[48] };
            if (DialogUtil.showOptions(this, title, translator.translate(STRINGS[51]), message, buttons, 0, null).equals(buttons[1])) {
                return;
            }
            super.onCancel();
            return;
        }
        // When idle, the table and status are cleared and the buttons set to their initial states
        // before the dialog closes.
        setRows(new Vector()); // remove old data
        setStatus("");

        cancelButton.setEnabled(true);
        okButton.setEnabled(false);

        super.onCancel();
    }

    @Override
    public boolean validateFile(final String filepath) {
        final JComponent panel = fileOpener.getPanel();
        final JDialog parent = fileOpener.getDialog();
        // Any balloon from the previous check is removed first, so only the current result is
        // shown.
        hideBalloon();

        if (filepath == null) {
            return false;
        }

        // Only printable ASCII from space to tilde is accepted, and of those &, < and > are
        // refused; e.g. a path containing "é" or a tab character fails here.
        for (int i = 0; i < filepath.length(); i++) {
            final char c = filepath.charAt(i);
            if (c < ' ' || c > '~' || c == '&' || c == '<' || c == '>') {
                showBalloon(panel, parent, translator.translate(STRINGS[26]), translator.translate(STRINGS[33]));
                return false;
            }
        }

        // The path is upper-cased before its ending is compared with the table entry.
        if (!filepath.toUpperCase().endsWith(STRINGS[28])) {
            showBalloon(panel, parent, translator.translate(STRINGS[32]), translator.translate(STRINGS[25]));
            return false;
        }

        try {
            // The controller has the final say; OK is enabled only when it accepts the file, and
            // any exception it throws is logged and reported as a rejection.
            if (!controller.isValidFile(filepath)) {
                showBalloon(panel, parent, translator.translate(STRINGS[30]), translator.translate(STRINGS[29]));
                return false;
            }
            okButton.setEnabled(true);
            return true;
        } catch (Exception e) {
            log.error(STRINGS[31], e);
            showBalloon(panel, parent, translator.translate(STRINGS[24]), translator.translate(STRINGS[27]));
            return false;
        }
    }

    private static final class ResultTable extends JTable {
        private final TableModel model;

        private ResultTable(final AbstractTableModel model) {
            super(model);
            this.model = model;
        }

        @Override
        public TableCellRenderer getCellRenderer(final int row, final int column) {
            if (column != 1) {
                return super.getCellRenderer(row, column);
            }
            if (model.getValueAt(row, column) instanceof JProgressBar) {
                // Show progress bar if value of this cell is JProgressBar
                return new TableCellRenderer() {
                    @Override
                    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int cellRow, final int cellColumn) {
                        return (JProgressBar) model.getValueAt(row, column);
                    }
                };
            } else {
                return super.getCellRenderer(row, column);
            }
        }

    }

    /**
     * Table model for the upload results.
     */
    private static final class ResultTableModel extends AbstractTableModel {

        /**
         * Column titles, decoded the same way as the dialog's table but with their own keys.
         */
        private static final String[] STRINGS;

        static {
            final String[] encoded = { "", "" };
            final String[] decoded = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                decoded[i] = decode(encoded[i], 68, 40, 6, 106, 101);
            }
            STRINGS = decoded;
        }

        ResultTableModel(final Translator translator) {
            this.translator = translator;
            rows = new Vector();
            // Two visible columns: file name and status.
            columns[0] = new ColumnSpec(translator.translate(STRINGS[0]), 100, 0);
            columns[1] = new ColumnSpec(translator.translate(STRINGS[1]), 100, 0);
        }

        public List getRows() {
            return rows;
        }

        @Override
        public int getRowCount() {
            // Null-safe so the table can be asked for rows while the list is being replaced.
            return rows == null ? 0 : rows.size();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(final int column) {
            return columns[column].getTitle();
        }

        @Override
        public boolean isCellEditable(final int row, final int column) {
            // No cell is editable, so setValueAt is only reached through the dialog's own calls.
            return false;
        }

        @Override
        public Object getValueAt(final int row, final int column) {
            // Out-of-range rows and unknown columns give an empty string, which the dialog treats
            // as "no status yet".
            Object object = "";
            if (row >= 0 && row < getRowCount()) {
                final ResultRow resultRow = (ResultRow) rows.get(row);
                switch (column) {
                    case 0:
                        object = resultRow.getName();
                        break;
                    case 1:
                        object = resultRow.getStatus();
                        break;
                    // Column 2 is not shown since getColumnCount returns 2, but updateProgress
                    // reads the row's count through it.
                    case 2:
                        object = String.valueOf(resultRow.getCount());
                        break;
                    default:
                        object = "";
                        break;
                }
            }
            return object;
        }

        @Override
        public void setValueAt(final Object object, final int row, final int column) {
            if (row >= 0 && row < getRowCount()) {
                final ResultRow resultRow = (ResultRow) rows.get(row);
                switch (column) {
                    case 0:
                        resultRow.setName(object.toString());
                        break;
                    case 1:
                        resultRow.setStatus(object);
                        break;
                    case 2:
                        // The count is parsed from the value's text with StringUtil.toInt.
                        resultRow.setCount(StringUtil.toInt(object.toString()));
                        break;
                    default:
                        break;
                }
            }
        }

        protected void setRows(final List rows) {
            this.rows = rows;
        }

        private final ColumnSpec[] columns = new ColumnSpec[2];
        private List rows = new ArrayList();
        private final Translator translator;

    }

    private static final class ColumnSpec {

        /**
         * Only the title is kept; getColumnName reads it.
         */
        private final String title;

        ColumnSpec(final String title, final int width, final int alignment) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

    }

}

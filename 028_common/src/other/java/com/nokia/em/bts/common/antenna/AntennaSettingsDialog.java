/*
 * Builds a non-modal form from the controller's parameter table, with one row per parameter, and
 * applies the parameters one after another. Consecutive rows with the same cell name form a group:
 * only the group's first field can be edited, and when it loses focus its text is copied to the
 * rest of the group. The OK button checks every field against its row's minimum and maximum,
 * writes each group's value back into the table and asks the controller to start row 0. startTimer
 * drives a one-second progress tick for the running row, and advanceAfterSuccess or
 * advanceAfterFailure record that row's result and start the next one, until the last row
 * re-enables OK. All of this shares the row arrays built by rebuildForm, which is why rebuildForm
 * will not run while the timer is active.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.GridFormLayout;
import com.nokia.widgets.layout.StackLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Dialog for antenna parameter setup. The dialog is responsible for: - Receiving
 * the parameters and their ranges of acceptable values from the controller and
 * pre-filling the fields with the current values - Periodically updating the
 * progress gauge while a parameter is being set - Handle closing while an
 * operation is still running
 * 
 */

public class AntennaSettingsDialog extends BaseDialog {

    private static final long serialVersionUID = 1L;

    /**
     * The translator is obtained before initComponents because the layout and labels read from it.
     * Any exception from initComponents is logged and not rethrown, so the dialog can end up only
     * partly built.
     */
    public AntennaSettingsDialog(final Controller context) {

        super(context, strings[0]);

        resources = TranslatorFactory.getInstance().getTranslator(this.getClass());
        // The context must implement ItemAccessor; otherwise this cast throws ClassCastException
        // out of the constructor.
        controller = (ItemAccessor) context;

        try {
            initComponents();
        } catch (Exception e) {
            logger.error(strings[1], e);
        }
    }

    /**
     * True only while a row's tick timer exists and is running; a timer that was never created or
     * has stopped counts as idle.
     */
    public boolean isTimerRunning() {
        return null != timer && timer.isRunning();
    }

    /**
     * Rebuilds the whole grid from controller.getParameters(). The header adds six cells, and each
     * row adds six more: cell name or blank, current value, entry field, range text, status and
     * gauge. This matches the six-column GridFormLayout from initComponents, so adding or removing
     * a cell in one place shifts every later cell into the wrong column.
     */
    protected final void rebuildForm() {
        // Do not rebuild while a parameter is being set
        if (isTimerRunning()) {
            // Returning here keeps the arrays used by the advance methods and tickProgress from
            // being replaced while a row is running.
            return;
        }

        // Get the parameter table from the controller
        parameterTable = controller.getParameters();

        // Create the arrays for the parameter count

        valueFields = new PTextField[parameterTable.length];
        // All four arrays are sized to the row count and share the same row index.
        valueLabels = new StatusLabel[parameterTable.length];
        progressModels = new ProgressModel[parameterTable.length];
        statusLabels = new StatusLabel[parameterTable.length];

        // Clearing first means a second call replaces the previous grid instead of appending to
        // it.
        contentPanel.removeAll();

        rangeLabel = new StatusLabel(resources.getString(strings[18]));

        currentLabel = new StatusLabel(resources.getString(strings[21]));
        fieldLabel = new StatusLabel(resources.getString(strings[15]));
        timeLabel = new StatusLabel(resources.getString(strings[17]));
        statusHeaderLabel = new StatusLabel(resources.getString(strings[19]));

        fieldLabel.setDisplayedMnemonic(resources.getMnemonic(strings[14]));

        rangeLabel.setLabelType(PanelStyles.FORM_LABEL);

        currentLabel.setLabelType(PanelStyles.FORM_LABEL);

        fieldLabel.setLabelType(PanelStyles.FORM_LABEL);

        timeLabel.setLabelType(PanelStyles.FORM_LABEL);

        statusHeaderLabel.setLabelType(PanelStyles.FORM_LABEL);

        contentPanel.add(rangeLabel);
        contentPanel.add(currentLabel);
        contentPanel.add(fieldLabel);
        // The spacer is the fourth of the six header cells, so the header fills exactly one grid
        // row.
        contentPanel.add(spacerLabel);
        contentPanel.add(timeLabel);
        contentPanel.add(statusHeaderLabel);

        // Prepare objects for display on the screen
        String cellName;
        // lastCellName carries the previous row's name. Grouping only detects consecutive equal
        // names, so the rows of one cell must be adjacent in the table.
        String lastCellName = "";
        LayoutPanel lastPanel;

        try {
            for (int i = 0; i < parameterTable.length; i++) {
                cellName = parameterTable[i][0];

                // Add the cell name label (together with subpanel) on the first
                // row for a cell; on further rows of the same cell add only an
                // empty label
                if (lastCellName.equals(cellName)) {
                    contentPanel.add(new StatusLabel());
                } else {

                    // The name cell is a two-column panel with a blank left half and the name on
                    // the right, sized like the range header label.
                    lastPanel = new LayoutPanel(new GridLayout(1, 2));
                    lastPanel.setPreferredSize(rangeLabel.getPreferredSize());

                    StatusLabel cellNameLabel = StatusLabel.create(cellName);

                    lastPanel.add(new StatusLabel());
                    lastPanel.add(cellNameLabel);

                    contentPanel.add(lastPanel);
                }

                // Add value label
                valueLabels[i] = StatusLabel.create(parameterTable[i][COLUMN_VALUE]);
                contentPanel.add(valueLabels[i]);

                // Set parameter value
                double minValue = Double.parseDouble(parameterTable[i][COLUMN_MIN]);
                double maxValue = Double.parseDouble(parameterTable[i][COLUMN_MAX]);
                valueFields[i] = new PTextField();
                valueFields[i].setDocument(new DecimalDocument(1, minValue, maxValue));
                valueFields[i].setText(parameterTable[i][COLUMN_VALUE]);

                valueFields[i].setMandatoryEntry(true);

                // Disable the field if not the first one in its group
                if (lastCellName.equals(cellName)) {
                    // Later fields of a cell stay disabled and get no focus listener; they only
                    // mirror the first field through focusListener.
                    valueFields[i].setEnabled(false);
                } else {
                    valueFields[i].addFocusListener(focusListener);
                }

                // Every field joins its cell's group, including the first, so focusListener can
                // find the group from the field being edited.
                fieldGroups.addToGroup(cellName, valueFields[i]);

                lastCellName = cellName;

                contentPanel.add(valueFields[i]);

                // The range cell shows the minimum, then the stored separator, then the maximum.
                contentPanel.add(StatusLabel.create("" + parameterTable[i][COLUMN_MIN] + strings[20]
                        + parameterTable[i][COLUMN_MAX] + ""));

                statusLabels[i] = StatusLabel.create(parameterTable[i][COLUMN_STATUS]);
                // The fixed width from computeLabelWidth keeps the status column the same width
                // whatever status text a row shows.
                statusLabels[i].setPreferredSize(new Dimension(labelWidth, statusLabels[i].getPreferredSize().height));
                contentPanel.add(statusLabels[i]);

                // Create the progress model and add it to panel
                progressModels[i] = new ProgressModel();
                // Each row's model starts with its range and value reset and in mode 2; startTimer
                // later sets mode 0 and stopAllTimers sets mode 1.
                progressModels[i].resetRange();
                progressModels[i].resetValue();

                progressModels[i].setTextVisible(false);
                progressModels[i].setBorderVisible(false);
                progressModels[i].setAnimated(false);

                progressModels[i].setMode(2);

                JComponent progressGauge = ProgressFactory.create(progressModels[i]).getComponent();
                // The gauge component itself is disabled; progress reaches it only through the
                // row's model.
                progressGauge.setEnabled(false);
                contentPanel.add(progressGauge);

                // This runs on every pass but always targets row 0's field, so the header mnemonic
                // focuses the first entry field.
                fieldLabel.setLabelFor(valueFields[0]);

                // Add value change listeners
                final ProgressModel progressModel = progressModels[i];
                // Each field gets a ProgressResetListener bound to this dialog and to that row's
                // own model, held in the final local.
                valueFields[i].addValueChangeListener(new ProgressResetListener(this, progressModel));
            }
        } catch (Exception e) {
            logger.error(strings[16], e);
        }

        // Recalculate components locations, sizes
        pack();

        // After pack, the height grows by 20% and the width stays the same; for example, a packed
        // 500×300 becomes 500×360. The dialog is then recentred.
        Dimension newSize = new Dimension();
        newSize.setSize(getSize().width * 1.0, getSize().height * 1.2);
        setSize(newSize);

        setLocation(FontMetricsUtil.getCenteredLocation(this));
    }

    /**
     * Records a finished row: it shows the controller's current value for the row's item, sets the
     * gauge back to its minimum and restores the row's status text from the table. If rows remain,
     * it gives the next row the running status, stops the timer and asks the controller to start
     * that row; after the last row it only re-enables OK. The next row is picked by incrementing
     * currentIndex, so parametersIndex must equal currentIndex.
     */
    protected void advanceAfterSuccess(final int parametersIndex) {
        valueLabels[parametersIndex].setText(String.valueOf(controller.getValueSource().getValue(
                controller.getItem(parametersIndex).getId())));
        progressModels[parametersIndex].setValue(progressModels[parametersIndex].getMinimum());
        statusLabels[parametersIndex].setText(parameterTable[parametersIndex][COLUMN_STATUS]);

        // With three rows, indexes 0 and 1 move on to the next row and index 2 ends the run.
        if (parametersIndex < parameterTable.length - 1) {
            currentIndex++;
            statusLabels[currentIndex].setText(resources.getString(strings[26]));
            // The timer must already exist from startTimer; the old timer is stopped before the
            // next row starts, because startTimer replaces it without stopping it.
            timer.stop();
            controller.startParameter(currentIndex);

        } else {
            okButton.setEnabled(true);
        }
    }

    /**
     * Follows the same flow as advanceAfterSuccess, except that the gauge is filled to its maximum
     * and the next row gets a different status string.
     */
    protected final void advanceAfterFailure(final int parametersIndex) {
        progressModels[parametersIndex].setValue(progressModels[parametersIndex].getMaximum());
        valueLabels[parametersIndex].setText(String.valueOf(controller.getValueSource().getValue(
                controller.getItem(parametersIndex).getId())));
        statusLabels[parametersIndex].setText(parameterTable[parametersIndex][COLUMN_STATUS]);

        if (parametersIndex < parameterTable.length - 1) {
            currentIndex++;
            statusLabels[currentIndex].setText(resources.getString(strings[2]));
            timer.stop();
            controller.startParameter(currentIndex);

        } else {
            okButton.setEnabled(true);
        }
    }

    /**
     * Sets the row's gauge to mode 0 and replaces the shared timer with a new one. The new timer
     * fires every 1000 ms with a TickListener for this row. Any previous timer is not stopped
     * here, so callers must stop it first.
     */
    protected final void startTimer(final int parametersIndex) {
        progressModels[parametersIndex].setMode(0);
        timer = new Timer(1 * 1000, new TickListener(this, parametersIndex));
        timer.start();
    }

    /**
     * Returns the table array itself, so a caller's changes affect the dialog's rows and the
     * values validateInput writes.
     */
    protected final String[][] getRows() {
        return parameterTable;
    }

    /**
     * Puts every gauge into mode 1 and stops the single shared timer. The timer check sits inside
     * the loop, but only the first pass can find it running. With zero rows the loop never runs,
     * so the timer is not stopped.
     */
    protected final void stopAllTimers() {
        for (int i = 0; i < progressModels.length; i++) {
            progressModels[i].setMode(1);
            if (null != timer && timer.isRunning()) {
                timer.stop();
            }
        }
    }

    /**
     * Disabling OK also stops the ticking, which freezes the running row's gauge at its current
     * value.
     */
    protected final void disableConfirm() {
        okButton.setEnabled(false);

        // Stop the running timer too
        if (null != timer && timer.isRunning()) {
            timer.stop();
        }
    }

    protected final void enableConfirm() {
        okButton.setEnabled(true);
    }

    /**
     * While a row is running, closing asks for confirmation and hides the dialog only when the
     * answer equals strings[3]; any other answer keeps it open. Hiding does not stop the timer or
     * the running operation.
     */
    @Override
    protected void closeWithConfirmation() {
        if (isTimerRunning()) {
            if (!strings[3].equals(DialogFactory.showOptionDialog((Component) this, resources
                    .getString(strings[6]), resources.getString(strings[7]), (Object) resources.getString(strings[8]),
                    new String[] { strings[4], strings[5] }, 0, (ActionListener) null))) {
                return;
            }
            setVisible(false);
            return;
        }

        setVisible(false);
    }

    /**
     * The OK button is the dialog's only button and its default button. validateInput disables it
     * until the last row finishes or enableConfirm is called.
     */
    private final JButton okButton = new JButton();
    private PTextField[] valueFields;
    private StatusLabel[] valueLabels;
    /**
     * These are the rows from the controller. Columns are read through the COLUMN_ constants
     * (name, max, min, value, status), and validateInput overwrites the value column.
     */
    private String[][] parameterTable;
    private ProgressModel[] progressModels;

    private final Translator resources;
    private final ItemAccessor controller;

    private StatusLabel[] statusLabels;
    /**
     * One timer serves the whole dialog and belongs to whichever row startTimer began last.
     */
    private Timer timer;
    /**
     * Index of the row currently being set; the advance methods move it forward.
     */
    private int currentIndex = 0;
    /**
     * rebuildForm fills this with each row's field, grouped under its cell name.
     */
    private final FieldGroups fieldGroups = new FieldGroups();

    /**
     * When a group's first field loses focus, its text is copied to every other field in the same
     * group; if getGroup returns null, nothing is copied.
     */
    private final FocusListener focusListener = new FocusAdapter() {

        @Override
        public void focusLost(FocusEvent event) {
            Object source = event.getSource();

            if (source instanceof PTextField) {
                PTextField textField = (PTextField) source;

                String groupName = fieldGroups.findGroupKey(textField);
                List groupItems = fieldGroups.getGroup(groupName);

                if (groupItems != null) {
                    for (int i = 0; i < groupItems.size(); i++) {
                        PTextField tf = (PTextField) groupItems.get(i);
                        if (!tf.equals(textField)) {
                            tf.setText(textField.getText());

                        }
                    }
                }
            }
        }
    };
    private LayoutPanel contentPanel;
    /**
     * Pixel width from computeLabelWidth, set once in initComponents before any rows are built.
     */
    private int labelWidth;
    private StatusLabel rangeLabel;
    private StatusLabel currentLabel;
    private StatusLabel fieldLabel;
    private StatusLabel timeLabel;
    private StatusLabel statusHeaderLabel;
    private final StatusLabel spacerLabel = new StatusLabel();

    /**
     * At most one balloon is open at a time, because showBalloon closes the previous one.
     */
    private Balloon balloon;

    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_MAX = 1;
    private static final int COLUMN_MIN = 2;
    private static final int COLUMN_VALUE = 3;
    private static final int COLUMN_STATUS = 4;
    /**
     * Number of resource keys measured by computeLabelWidth, not the number of parameter rows.
     */
    private static final int ROW_COUNT = 26;

    private static final int LAYOUT_GAP = 12;

    /**
     * Assigned only at the end of the static block, after every strings entry has been filled.
     */
    private static Logger logger;

    /**
     * Builds the fixed frame once: a stacked root panel holding the six-column content grid, and a
     * single OK button. labelWidth is computed here because rebuildForm later reads it.
     * controller.initialize() runs only after the grid panel and the OK listener exist. The
     * localizer binding and title come last, then pack and setModal(false), so showing the dialog
     * does not block the caller.
     */
    private void initComponents() throws Exception {

        LayoutPanel rootPanel = getMainPanel();
        rootPanel.putClientProperty(strings[25], PanelStyles.DIALOG_PANEL);
        rootPanel.setLayout(new StackLayout(0,
                LAYOUT_GAP, LAYOUT_GAP, LAYOUT_GAP));

        // Six columns, matching the six cells each header and row adds in rebuildForm.
        GridFormLayout formLayout = new GridFormLayout(6, LAYOUT_GAP,
                LAYOUT_GAP, LAYOUT_GAP, LAYOUT_GAP);
        formLayout.setHorizontalAlignment(3);
        formLayout.setVerticalAlignment(3);

        contentPanel = new LayoutPanel(formLayout);
        contentPanel.setBackground(rootPanel.getBackground());

        // Calculate the widest label for alignment
        labelWidth = computeLabelWidth();

        // ok button
        okButton.setName(strings[23]);

        getRootPane().setDefaultButton(okButton);

        setButtons(new JButton[] { okButton });

        rootPanel.add(contentPanel);

        // add listener to the button
        okButton.addActionListener(new ValidateListener(this));
        controller.initialize();

        Localizer localizer = LocalizerFactory.getLocalizer(strings[22]);
        localizer.setResourceBundle(resources);
        localizer.bind(new SwingLocalizerBinding(this));

        setTitle(resources.getString(strings[24]));

        pack();
        setModal(false);
    }

    /**
     * Runs from the OK button's ValidateListener. It returns quietly if the access check fails,
     * and shows a message and returns when the core is locked. If every row is valid, it disables
     * OK, resets all gauges, writes the field values into the table, marks row 0 as running and
     * asks the controller to start it. Otherwise it shows a balloon on the first invalid field.
     */
    final void validateInput() {

        // Validate access
        if (!CoreContext.checkAccess(this, resources.getString(strings[12]))) {
            return;
        }

        // Validate locking
        if (CoreContext.isLocked()) {
            DialogFactory.showMessage(this, resources.getString(strings[9]));
            return;
        }

        // Store the first invalid parameter index (-1 if all valid)
        int invalidIndex = -1;

        // Check if there are values not correct and report them
        invalidIndex = findInvalidRow();

        if (invalidIndex == -1) { // all valid
            // Enable the progress and start the operation with the first
            // parameter
            // Disable OK button until all are finished
            okButton.setEnabled(false);

            // Reset the progress of all rows
            for (int i = 0; i < progressModels.length; i++) {
                progressModels[i].setValue(progressModels[i].getMinimum());
            }

            // Update value column in controller/parameter table
            String lastCellName = "";
            String lastValue = "";
            // Every row of a cell takes the text of the cell's first field, so disabled mirror
            // fields never supply their own value. For example, rows A, A, B take the text of
            // fields 0, 0 and 2.
            for (int i = 0; i < parameterTable.length; i++) {
                String cellName = parameterTable[i][COLUMN_NAME];
                if (lastCellName.equals(cellName)) {
                    // Use last value
                    parameterTable[i][COLUMN_VALUE] = lastValue;
                } else {
                    lastValue = valueFields[i].getText();
                    parameterTable[i][COLUMN_VALUE] = lastValue;

                }

                lastCellName = cellName;
            }

            // Resetting to 0 makes a second run count from the first row again.
            currentIndex = 0; // Start with first parameter

            statusLabels[currentIndex].setText(resources.getString(strings[11]));

            controller.startParameter(currentIndex);

            return;
        }

        // Format message and show it
        Object[] arguments = { parameterTable[invalidIndex][0], parameterTable[invalidIndex][2],
                parameterTable[invalidIndex][1] };
        // The pattern's arguments are the row's name, its minimum (column 2) and its maximum
        // (column 1), in that order.
        String message = MessageFormat.format(resources.getString(strings[10]), arguments);

        showBalloon(invalidIndex, message);
    }

    /**
     * Closes any open balloon and anchors a new one, titled with the localized strings[13], on the
     * invalid row's field.
     */
    private void showBalloon(final int index, final String message) {
        if (null != balloon) {
            balloon.close();
        }

        String title = localize(strings[13]);
        balloon = new Balloon(valueFields[index], this, message, title, 0);
        balloon.show();
    }

    /**
     * Returns the index of the first row whose field text is not a number or lies outside its
     * minimum and maximum, both inclusive. It returns -1 when every row passes, including when the
     * table is empty. errorIndex is set to i+1 after every pass, so stopping at row i leaves i+1
     * and the subtraction gives i. For example, if rows 0 and 1 pass and row 2 fails, errorIndex
     * is 3 and 2 is returned. The lower bound is compared as double and the upper bound as float.
     */
    private int findInvalidRow() {
        boolean goon = true;
        int errorIndex = 0;

        for (int i = 0; goon && i < parameterTable.length; i++) {

            try {
                if (Double.parseDouble(parameterTable[i][COLUMN_MIN]) > Double
                        .parseDouble(valueFields[i].getText())
                        || Float.parseFloat(valueFields[i].getText()) > Float
                                .parseFloat(parameterTable[i][COLUMN_MAX])) {
                    goon = false;
                }
            } catch (Exception e) {

                // A parse failure in the field text or in either bound marks the row invalid and
                // ends the scan at that row.
                goon = false;
            }

            errorIndex = i + 1;
        }

        if (goon) {
            errorIndex = -1;
        } else {
            errorIndex -= 1;
        }
        return errorIndex;
    }

    /**
     * Each call adds 1 to the row's progress until it reaches the model's maximum, then stops the
     * shared timer without going past it. For example, with startTimer's one-second interval, a
     * model with maximum 30 fills in about 30 seconds.
     */
    final void tickProgress(final int index) {
        // Advance the progress by one step until it reaches the maximum
        if (progressModels[index].getValue() >= progressModels[index].getMaximum()) {
            timer.stop();
            return;
        }
        progressModels[index].setValue(progressModels[index].getValue() + 1);
    }

    /**
     * Computes the widest (in pixels) of all labels in the content of the dialog
     *
     * @return - number of pixels that a label of highest width will take
     */
    private int computeLabelWidth() {
        // Resource keys are built as strings[28], then the index 0 to 25, then strings[27]; each
        // result is measured with the dialog's font.
        String[] labels = new String[ROW_COUNT];

        for (int i = 0; i < ROW_COUNT; i++) {
            labels[i] = resources.getString(strings[28] + i + strings[27]);
        }

        // Compute the longest label (in pixels) and reuse it when needed
        return FontMetricsUtil.getMaxWidth(getFont(), labels);
    }

    /** Keeps the value fields grouped by cell name so that the fields of a
     * group can be synchronized to the same value */
    private static class FieldGroups {
        /**
         * Raw map from cell name to an ArrayList of that cell's fields, kept in insertion order.
         */
        private final Map groups = new HashMap();

        public FieldGroups() {

            super();
        }

        /**
         * Scans every group in turn and returns the first key whose list contains the field, or an
         * empty string when none does.
         */
        public String findGroupKey(PTextField field) {
            for (Iterator i = groups.keySet().iterator(); i.hasNext();) {
                String groupKey = i.next().toString();
                List groupContent = getGroup(groupKey);

                if (groupContent.contains(field)) {
                    return groupKey;
                }
            }

            return "";
        }

        /**
         * Creates the list on a key's first use; a field already in the group is not added again.
         */
        public void addToGroup(final String groupKey, final PTextField field) {
            if (groups.containsKey(groupKey)) {
                List items = (List) groups.get(groupKey);

                if (!items.contains(field)) {
                    items.add(field);
                }

            } else {
                List fields = new ArrayList();
                fields.add(field);
                groups.put(groupKey, fields);
            }
        }

        /**
         * Returns null for a null key or an unknown key, so callers must check the result.
         */
        public List getGroup(final String groupKey) {
            if (groupKey == null) {
                return null;
            }

            Object objGroup = groups.get(groupKey);

            if (objGroup != null) {
                return (List) objGroup;
            }

            return null;
        }
    }

    /** Strings used by the dialog, decoded at class initialization. */
    private static final String[] strings = new String[29];

    static {
        // The array initializer above runs first, because static initializers run in textual
        // order. This block then fills strings in index order 0 to 28. oldState starts at -1, so
        // the first pass takes the default branch and writes index 0. Each state k from 0 to 26
        // writes index k+1 and sets state k+1. State 27 writes index 28, creates the logger and
        // ends the loop.
        int keyIndex = 0;
        int oldState = -1;
        String value = "";
        String[] target = strings;
        int state;
        char[] chars;
        int i;
        do {
            state = oldState;
            chars = value.toCharArray();

            for (i = 0; i < chars.length; i++) {
                int key;
                // Each character is XORed with a key chosen by its position modulo 5, so the five
                // keys repeat every five characters before the result is interned.
                switch (i % 5) {
                case 0 :
                    key = 52;
                    break;
                case 1 :
                    key = 91;
                    break;
                case 2 :
                    key = 67;
                    break;
                case 3 :
                    key = 28;
                    break;
                default :
                    key = 68;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            String intern = new String(chars).intern();
            switch (state) {
            case 0 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 2;
                value = "";
                oldState = 1;
                break;
            case 1 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 3;
                value = "";
                oldState = 2;
                break;
            case 2 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 4;
                value = "";
                oldState = 3;
                break;
            case 3 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 5;
                value = "";
                oldState = 4;
                break;
            case 4 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 6;
                value = "";
                oldState = 5;
                break;
            case 5 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 7;
                value = "";
                oldState = 6;
                break;
            case 6 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 8;
                value = "";
                oldState = 7;
                break;
            case 7 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 9;
                value = "";
                oldState = 8;
                break;
            case 8 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 10;
                value = "";
                oldState = 9;
                break;
            case 9 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 11;
                value = "";
                oldState = 10;
                break;
            case 10 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 12;
                value = "";
                oldState = 11;
                break;
            case 11 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 13;
                value = "";
                oldState = 12;
                break;
            case 12 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 14;
                value = "";
                oldState = 13;
                break;
            case 13 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 15;
                value = "";
                oldState = 14;
                break;
            case 14 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 16;
                value = "";
                oldState = 15;
                break;
            case 15 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 17;
                value = "";
                oldState = 16;
                break;
            case 16 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 18;
                value = "";
                oldState = 17;
                break;
            case 17 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 19;
                value = "";
                oldState = 18;
                break;
            case 18 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 20;
                value = "";
                oldState = 19;
                break;
            case 19 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 21;
                value = "";
                oldState = 20;
                break;
            case 20 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 22;
                value = "";
                oldState = 21;
                break;
            case 21 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 23;
                value = "";
                oldState = 22;
                break;
            case 22 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 24;
                value = "";
                oldState = 23;
                break;
            case 23 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 25;
                value = "";
                oldState = 24;
                break;
            case 24 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 26;
                value = "";
                oldState = 25;
                break;
            case 25 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 27;
                value = "";
                oldState = 26;
                break;
            case 26 :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 28;
                value = "";
                oldState = 27;
                break;
            case 27 :
                target[keyIndex] = intern;

                // The logger is created only after the last entry, and class initialization
                // completes before any constructor runs, so the constructor's error path always
                // has a logger.
                logger = Logger.getLogger(AntennaSettingsDialog.class);

                break;
            default :
                target[keyIndex] = intern;
                target = strings;
                keyIndex = 1;
                value = "";
                oldState = 0;
                break;
            }
        }
        while (state != 27);
    }
}

/*
 * Shows one row per antenna entry supplied by the controller, each with a value field, range text,
 * status label and progress bar, and drives a sequence of checks over those rows. buildLayout
 * creates the row arrays, so it must run before any method that indexes them. validateAndSubmit
 * checks the entered values, copies them into the rows and asks the controller to check row 0. The
 * controller's onPageCompleted and onPageFailed callbacks then move currentIndex forward one row
 * at a time until the last row re-enables the action button. Rows that share the same first-column
 * key form a group: only the first field is editable, and its text is copied to the rest on focus
 * loss.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.layout.InsetsLayout;
import com.nokia.widgets.layout.TableLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Dialog showing the antenna test progress.
 */

public class AntennaTestDialog extends BaseDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Sole dialog button; it is also the root pane's default button, and it is disabled while a
     * check sequence runs.
     */
    private final JButton actionButton = new JButton();

    /**
     * Column positions within each row array returned by the controller; the code also reads
     * rows[i][0] directly as the group key.
     */
    private static final int columnName = 0;
    private static final int columnMax = 1;
    private static final int columnMin = 2;
    private static final int columnValue = 3;
    private static final int columnUnit = 4;

    private PTextField[] valueFields;
    private LabelWidget[] rowLabels;

    /**
     * Row data from the controller; validateAndSubmit overwrites column 3 with the entered values
     * before checks start.
     */
    private String[][] rows;
    private ProgressModel2[] progressModels;

    private final Translator translator;
    private final AntennaController controller;
    private LabelWidget[] statusLabels;

    private Timer timer;

    /**
     * Row whose check is in progress; the pass and fail callbacks increment it instead of using
     * their own index argument.
     */
    private int currentIndex = 0;
    private final FieldGroups fieldGroups = new FieldGroups();

    /**
     * On focus loss, copies the field's text to every other field in its group. For example, with
     * keys A, A, B, leaving the first A field pushes its text into the disabled second A field. A
     * null group skips the copy.
     */
    private final FocusListener focusSync = new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent e) {
            Object obj = e.getSource();
            if (obj instanceof PTextField) {
                PTextField field = (PTextField) obj;
                String groupName = fieldGroups.findGroupKey(field);
                List fieldGroup = fieldGroups.getGroup(groupName);
                if (null != fieldGroup) {
                    for (int i = 0; i < fieldGroup.size(); i++) {
                        PTextField f = (PTextField) fieldGroup.get(i);
                        if (!f.equals(field)) {
                            f.setText(field.getText());
                        }
                    }
                }
            }
        }
    };

    private LayoutPanel contentPanel;

    /**
     * Widest translated status text in pixels, computed once in initWindow and used as the
     * preferred width of every status label.
     */
    private int labelWidth;
    private LabelWidget rangeLabel;
    private LabelWidget minLabel;
    private LabelWidget mnemonicLabel;
    private LabelWidget unitLabel;
    private LabelWidget hintLabel;
    private final LabelWidget spacerLabel = new LabelWidget();

    private Balloon balloon;

    private static final int maxLocaleKeys = 26;
    private static final int layoutGap = 12;

    private static Logger logger = Logger.getLogger(AntennaTestDialog.class);

    private static final String[] strings;

    // obfuscated string table, decoded with a rotating XOR key
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
        };
        // Sized 29 to match the encoded table, which covers every strings index from 0 to 28 used
        // below.
        String[] decoded = new String[29];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // Each character is XORed with one of five keys, chosen by the character's
                // position modulo 5, so the key sequence repeats every five characters.
                switch (pos % 5) {
                    case 0:
                        key = 126;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 45;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning lets equal decoded strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Creates the dialog for the given controller.
     * @param mvcController antenna controller
     */
    public AntennaTestDialog(MvcController mvcController) {
        // The superclass receives strings[8] directly. The translated title is set later in
        // initWindow, after the translator exists.
        super(mvcController, strings[8]);
        translator = TranslatorFactory.getInstance().getTranslator(getClass());
        controller = (AntennaController) mvcController;
        // A failure while building the window is logged and not rethrown, so the dialog can exist
        // with only part of its content.
        try {
            initWindow();
        } catch (Exception e) {
            logger.error(strings[7], e);
        }
    }

    private void initWindow() throws Exception {
        LayoutPanel root = getContentPanel();
        root.putClientProperty(strings[12], LabelType.CONTENT);
        root.setLayout(new InsetsLayout(0, layoutGap, layoutGap, layoutGap));

        // Six columns, which matches the six header labels and the six components added per row in
        // buildLayout.
        TableLayout contentLayout = new TableLayout(6, layoutGap, layoutGap, layoutGap, layoutGap);
        contentLayout.setFillColumn(3);
        contentLayout.setStretchColumn(3);
        contentPanel = new LayoutPanel(contentLayout);
        contentPanel.setBackground(root.getBackground());

        // Needs the translator and the dialog font, so it must come after the translator is
        // assigned in the constructor.
        labelWidth = computeRowHeight();

        actionButton.setName(strings[11]);
        getRootPane().setDefaultButton(actionButton);
        setButtons(new JButton[] { actionButton });

        root.add(contentPanel);

        actionButton.addActionListener(new ActionButtonListener(this));

        // Called after the button listener is attached, so the controller is initialized with the
        // dialog already wired.
        controller.initialize();

        Localizer localizer = LocalizerFactory.getLocalizer(strings[10]);
        localizer.setResourceBundle(translator);
        localizer.addComponentLocalizer(new SwingContainerLocalizer(this));
        setTitle(translator.getString(strings[9]));
        pack();

        // Non-modal, so other windows remain usable while the timer-driven checks run.
        setModal(false);
    }

    /**
     * Validates the user input and start the check sequence.
     */
    final void validateAndSubmit() {
        // Stops silently here if the prerequisites fail; any message for that case is left to
        // checkPrerequisites.
        if (!CoreContext.checkPrerequisites(this, translator.getString(strings[25]))) {
            return;
        }

        // Refuses to start while another check is running and tells the user instead.
        if (CoreContext.isCheckRunning()) {
            DialogUtil.showMessage(this, translator.getString(strings[24]));
            return;
        }

        //validate entered values
        final int errorIndex = findInvalidIndex();
        if (errorIndex == -1) {

            actionButton.setEnabled(false);
            // Resets every progress bar to its minimum so results from a previous run are cleared.
            for (int i = 0; i < progressModels.length; i++) {
                progressModels[i].setValue(progressModels[i].getMinimum());
            }
            String previousIndex = "";
            String currentValue = "";
            // Only the first field of each key group is read; following rows with the same key
            // reuse its value. With keys A, A, B, rows 0 and 1 get field 0's text and row 2 gets
            // field 2's text.
            for (int i = 0; i < rows.length; i++) {
                if (previousIndex.equals(rows[i][0])) {
                    rows[i][3] = currentValue;
                } else {

                    currentValue = valueFields[i].getText();
                    rows[i][3] = currentValue;
                }
                previousIndex = rows[i][0];
            }

            currentIndex = 0;
            statusLabels[currentIndex].setText(translator.getString(strings[27]));
            controller.startCheck(currentIndex);
        } else {
            // The message arguments are the row key, its minimum (column 2) and its maximum
            // (column 1), in that order.
            Object[] messageArgs = new Object[] {
                rows[errorIndex][0], rows[errorIndex][2], rows[errorIndex][1]
            };
            String message = MessageFormat.format(
                translator.getString(strings[26]),
                messageArgs);
            showBalloon(errorIndex, message);
        }
    }

    /**
     * Shows a balloon for the given failed field.
     * @param failedIndex index of the failed field
     * @param message balloon message
     */
    private void showBalloon(int failedIndex, String message) {
        // Closes any earlier balloon so only one error balloon is open at a time.
        if (balloon != null) {
            balloon.close();
        }
        String caption = getLocalizedText(strings[0]);
        // Anchors the balloon to the failing row's value field.
        balloon = new Balloon(valueFields[failedIndex], this, message, caption, 0);
        balloon.open();
    }

    /**
     * Checks all input field values against their ranges.
     *
     * @return index of the field or -1 if no error
     */
    private int findInvalidIndex() {
        int invalidIndex = -1;
        boolean bValidValue = true;
        int index = 0;
        // Stops at the first invalid row. For example, with min "0", max "10" and text "12", the
        // check 12 > 10 marks that row and ends the loop. Non-numeric text such as "abc" throws
        // during parsing and is caught as invalid. An empty rows array returns -1.
        while (bValidValue && index < rows.length) {
            try {
                if (Double.parseDouble(rows[index][columnMin]) > Double.parseDouble(valueFields[index].getText())
                        || Float.parseFloat(valueFields[index].getText()) > Float.parseFloat(rows[index][columnMax])) {
                    bValidValue = false;
                    invalidIndex = index;
                }
            } catch (Exception e) {
                bValidValue = false;
                invalidIndex = index;
            }
            index++;
        }

        // A loop that finishes without finding an error always leaves invalidIndex at -1. This
        // assignment only restates that case.
        if (bValidValue) {
            invalidIndex = -1;
        }
        return invalidIndex;
    }

    /**
     * Advances the progress for the current index and stops the timer when progress reaches the end.
     * @param index page index in the progress list
     */
    final void advanceProgress(int index) {
        // Once the value reaches the maximum, stops the shared timer instead of moving past the
        // bar's range. Otherwise it adds one step per call, so a value of 3 below the maximum
        // becomes 4.
        if (progressModels[index].getValue() >= progressModels[index].getMaximum()) {
            timer.stop();
            return;
        }
        int currentValue = progressModels[index].getValue();
        progressModels[index].setValue(currentValue + 1);
    }

    /**
     * Computes and returns the width needed for the status label.
     * @return width needed for the status label
     */
    private int computeRowHeight() {
        // Builds 26 translation keys by putting the index 0 to 25 between strings[21] and
        // strings[22], then returns the pixel width of the widest translated result in the dialog
        // font.
        String[] array = new String[maxLocaleKeys];
        for (int index = 0; index < maxLocaleKeys; index++) {
            array[index] = translator.getString(strings[21] + index + strings[22]);
        }

        return StringUtil.getMaxStringWidth(getFont(), array);
    }

    /**
     * Returns true is antenna timer is running.
     * @return true if running
     */
    public boolean isTimerRunning() {
        // Returns false before startTimer has ever created a timer.
        if (timer != null && timer.isRunning()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the dialog layout.
     */
    protected final void buildLayout() {
        // Does not rebuild while a timer is running, so the components of a check in progress are
        // not replaced.
        if (isTimerRunning()) {
            return;
        }

        rows = controller.getAntennaRows();

        valueFields = new PTextField[rows.length];
        rowLabels = new LabelWidget[rows.length];
        progressModels = new ProgressModel2[rows.length];
        statusLabels = new LabelWidget[rows.length];

        // Clears earlier header and row components so repeated calls do not stack layouts. The
        // FieldGroups instance is kept, however, and addToGroup skips fields it already holds.
        contentPanel.removeAll();

        rangeLabel = new LabelWidget(translator.getString(strings[20]));
        minLabel = new LabelWidget(translator.getString(strings[17]));
        mnemonicLabel = new LabelWidget(translator.getString(strings[16]));
        unitLabel = new LabelWidget(translator.getString(strings[19]));
        hintLabel = new LabelWidget(translator.getString(strings[15]));

        mnemonicLabel.setDisplayedMnemonic(translator.getMnemonic(strings[14]));

        rangeLabel.setLabelType(LabelType.HEADER);
        minLabel.setLabelType(LabelType.HEADER);
        mnemonicLabel.setLabelType(LabelType.HEADER);
        unitLabel.setLabelType(LabelType.HEADER);
        hintLabel.setLabelType(LabelType.HEADER);

        // These six header components fill the first row of the six-column table.
        contentPanel.add(rangeLabel);
        contentPanel.add(minLabel);

        contentPanel.add(mnemonicLabel);
        contentPanel.add(spacerLabel);
        contentPanel.add(unitLabel);
        contentPanel.add(hintLabel);

        String previousIndex = "";
        try {
            for (int i = 0; i < rows.length; i++) {
                // A row that repeats the previous key gets a blank label in the name column, so
                // the key appears only once per group.
                if (previousIndex.equals(rows[i][0])) {
                    contentPanel.add(new LabelWidget());
                } else {
                    // The key label sits in the second half of a two-cell panel, which takes the
                    // header's preferred size.
                    LayoutPanel layoutPanel = new LayoutPanel(new GridLayout(1, 2));
                    layoutPanel.setPreferredSize(rangeLabel.getPreferredSize());

                    LabelWidget lb = LabelWidget.create(rows[i][0]);
                    layoutPanel.add(new LabelWidget());
                    layoutPanel.add(lb);
                    contentPanel.add(layoutPanel);
                }

                rowLabels[i] = LabelWidget.create(rows[i][columnValue]);
                contentPanel.add(rowLabels[i]);

                double range1 = Double.parseDouble(rows[i][columnMin]);
                double range2 = Double.parseDouble(rows[i][columnMax]);

                valueFields[i] = new PTextField();
                // The document is given the row's minimum and maximum parsed from columns 2 and 1.
                // A non-numeric range throws and is caught below, which ends layout at that row.
                valueFields[i].setDocument(new DecimalDocument(1, range1, range2));
                valueFields[i].setText(rows[i][columnValue]);
                valueFields[i].setMandatoryEntry(true);
                // Repeat rows in a group are disabled and have no focus listener; they only
                // receive text copied from the group's first field.
                if (previousIndex.equals(rows[i][0])) {
                    valueFields[i].setEnabled(false);
                } else {
                    valueFields[i].addFocusListener(focusSync);
                }
                fieldGroups.addToGroup(rows[i][0], valueFields[i]);
                previousIndex = rows[i][0];

                contentPanel.add(valueFields[i]);

                // Range text is the minimum, then strings[13], then the maximum.
                contentPanel.add(LabelWidget.create(
                    "" + rows[i][columnMin]
                    + strings[13]
                    + rows[i][columnMax]
                    + ""));

                // The status label starts with the unit column, and its width is fixed to
                // labelWidth so later status texts do not resize the column.
                statusLabels[i] = LabelWidget.create(rows[i][columnUnit]);
                statusLabels[i].setPreferredSize(
                    new Dimension(labelWidth, statusLabels[i].getPreferredSize().height));
                contentPanel.add(statusLabels[i]);

                progressModels[i] = new ProgressModel2();
                progressModels[i].initialize();
                progressModels[i].reset();
                progressModels[i].setStringPainted(false);
                progressModels[i].setBorderPainted(false);
                progressModels[i].setAnimated(false);
                // Every bar starts with fill style 2; startTimer switches its bar to 0 and
                // stopAllTimers switches all bars to 1.
                progressModels[i].setFillStyle(2);

                JComponent progressWidget = ProgressFactory.create(progressModels[i]).getComponent();
                progressWidget.setEnabled(false);
                contentPanel.add(progressWidget);

                mnemonicLabel.setLabelFor(valueFields[0]);

                final ProgressModel2 model = progressModels[i];
                // Each field gets a listener bound to its own row's progress model.
                valueFields[i].addValueChangeListener(new ProgressValueListener(this, model));

            }
        } catch (Exception e) {
            logger.error(strings[18], e);
        }
        pack();
        Dimension size = new Dimension();
        // Keeps the packed width and makes the height 20 percent taller, for example 400 by 300
        // becomes 400 by 360, then centers the dialog.
        size.setSize(getSize().width * 1.0, getSize().height * 1.2);
        setSize(size);
        setLocation(StringUtil.getCenteredLocation(this));
    }

    /**
     * Handles test step fail result.
     * @param failureIndex index set failed
     */
    protected void onPageFailed(int failureIndex) {
        ProgressModel2 model = progressModels[failureIndex];
        // Shows the measured value from the controller's check for this row, passed through the
        // controller's converter.
        rowLabels[failureIndex].setText(String.valueOf(
            controller.getConverter().convert(
                controller.getCheck(failureIndex).getValue())));
        // A failed row's bar returns to its minimum, whereas a passed row's bar is set to its
        // maximum.
        model.setValue(model.getMinimum());
        statusLabels[failureIndex].setText(rows[failureIndex][columnUnit]);

        // Moves on to the next row unless this was the last one; after the last row, only the
        // action button is re-enabled.
        if (failureIndex < rows.length - 1) {
            currentIndex++;
            statusLabels[currentIndex].setText(translator.getString(strings[28]));
            // Stops the current timer before the next check starts, because startTimer replaces
            // the single timer reference.
            timer.stop();
            controller.startCheck(currentIndex);
        } else {
            actionButton.setEnabled(true);
        }
    }

    /**
     * Handles test step passed result.
     * @param passesIndex index set done
     */
    protected final void onPageCompleted(int passesIndex) {
        ProgressModel2 model = progressModels[passesIndex];
        // Fills the bar completely to mark the row as passed, whatever the timer had reached.
        model.setValue(model.getMaximum());
        rowLabels[passesIndex].setText(String.valueOf(
            controller.getConverter().convert(
                controller.getCheck(passesIndex).getValue())));
        statusLabels[passesIndex].setText(rows[passesIndex][columnUnit]);

        if (passesIndex < rows.length - 1) {
            currentIndex++;
            statusLabels[currentIndex].setText(translator.getString(strings[23]));
            timer.stop();
            controller.startCheck(currentIndex);
        } else {
            actionButton.setEnabled(true);
        }
    }

    /**
     * Starts the timer for measurements.
     * @param index which is list page index to start timer for
     */
    protected final void startTimer(final int index) {
        // Replaces the shared timer field, so isTimerRunning, stopAllTimers and lockControls only
        // see the most recently started timer. Its listener fires every 1000 ms for the given row.
        progressModels[index].setFillStyle(0);
        timer = new Timer(
            1000,
            new ProgressTimerListener(this, index));
        timer.start();
    }

    /**
     * Returns list of antenna connect data rows.
     * @return data rows
     */
    protected final String[][] getRows() {
        return rows;
    }

    /**
     * Stops all antenna check page timers if running.
     */
    protected final void stopAllTimers() {
        // Sets fill style 1 on every bar. There is only one timer field, so it is stopped at most
        // once.
        for (int i = 0; i < progressModels.length; i++) {
            progressModels[i].setFillStyle(1);
            if (null != timer && timer.isRunning()) {
                timer.stop();
            }
        }
    }

    /**
     * Disables the action button and halts the current timer; unlockControls only re-enables the
     * button and does not restart the timer.
     */
    protected final void lockControls() {
        actionButton.setEnabled(false);
        if (null != timer && timer.isRunning()) {
            timer.stop();
        }
    }

    protected final void unlockControls() {
        actionButton.setEnabled(true);
    }

    @Override
    protected void confirmClose() {
        // While a timer runs, asks the user with a two-option dialog and hides only if the
        // returned choice equals strings[4]; any other choice leaves the dialog open. With no
        // timer running, it hides at once.
        if (isTimerRunning()) {
            String result = DialogUtil.showOptionDialog(
                this,
                translator.getString(strings[3]),
                translator.getString(strings[6]),
                translator.getString(strings[2]),
                new String[] {
                    strings[1],
                    strings[5] },
                0,
                null);

            if (strings[4].equals(result)) {
                this.setVisible(false);
            }
        } else {
            this.setVisible(false);
        }
    }

    /**
     * Inner class for managing input field groups.
     */
    private static class FieldGroups {
        /**
         * Maps each row key to the list of its value fields in the order they were added.
         */
        private final Map groups = new HashMap();

        public FieldGroups() {
        }

        /**
         * Tries to find a group key which has given field in its group.
         * @param field field to look up
         * @return the field group key or empty string if none
         */
        public String findGroupKey(PTextField field) {
            // Scans the groups in HashMap iteration order and returns the first key whose list
            // contains the field, or an empty string if none does.
            for (Object key : groups.keySet()) {
                String keyStr = key.toString();
                List list = getGroup(keyStr);
                if (list.contains(field)) {
                    return keyStr;
                }
            }
            return "";
        }

        /**
         * Adds a field to the group.
         * @param groupName group name
         * @param field input field to add
         */
        public void addToGroup(String groupName, PTextField field) {
            // Adding the same field to a group twice has no effect, so a field never appears twice
            // in one group.
            if (groups.containsKey(groupName)) {
                List list = (List) groups.get(groupName);
                if (!list.contains(field)) {
                    list.add(field);
                }
            } else {
                List list = new ArrayList();
                list.add(field);
                groups.put(groupName, list);
            }
        }

        /**
         * Returns list of fields for group name
         * @param groupName group name
         * @return list of fields
         */
        public List getGroup(String groupName) {
            // Returns null both for a null name and for a name with no group, and callers must
            // check for it.
            if (groupName == null) {
                return null;
            }
            Object obj = groups.get(groupName);
            if (obj != null) {
                return (List) obj;
            }
            return null;
        }
    }
}

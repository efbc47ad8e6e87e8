/*
 * Builds and runs the antenna connect form. buildForm reads the controller's antenna table and
 * lays out six cells per row: name, current value, a bounded decimal input, the range text, a
 * status label and a progress bar. Pressing submit runs validateAndSubmit, which checks every
 * input, writes the values back into the table and asks the controller to start step 0. finishStep
 * and failStep each update their row and then either advance currentIndex and start the next step,
 * or re-enable submit after the last row. A single Swing Timer moves the running row's progress
 * bar through onTimerTick, and FieldGroups lets consecutive rows with the same name mirror the
 * first row's input.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.GridFormLayout;
import com.nokia.widgets.layout.InsetLayout;
import com.nokia.widgets.progress.ProgressBarFactory;
import com.nokia.widgets.progress.models.ProgressModel;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Dialog for the antenna connect procedure. It shows one row per antenna with the current value, an input field, the
 * valid range, a status label and a progress bar. Rows that share a name also share their input value; only the first
 * of them is editable.
 */
public class AntennaDialog extends HelpDialog {

    private static final long serialVersionUID = 1L;

    /**
     * The only dialog button. It is the root pane's default button, so Enter also triggers
     * validateAndSubmit, and it stays disabled from submit until the last step finishes or fails.
     */
    private final JButton submitButton = new JButton();

    /**
     * Indexed like antennaData and reallocated on every buildForm; fields of follower rows with a
     * repeated name are disabled.
     */
    private PTextField[] valueFields;

    /**
     * Starts with the table's value and is rewritten from the controller's formatted antenna value
     * when a step ends.
     */
    private FormLabel[] valueLabels;

    /**
     * Rows come from the controller, with columns picked by NAME_INDEX, MAX_INDEX, MIN_INDEX,
     * VALUE_INDEX and STATUS_INDEX; validateAndSubmit overwrites the VALUE_INDEX cells in place.
     */
    private String[][] antennaData;

    /**
     * Progress states used here are 0 in startTimer, 1 in stopTimers and 2 on build and whenever
     * the row's text changes.
     */
    private ProgressModel[] progressModels;

    /** The message bundle. Contains the localized messages. */
    private final MessageBundle bundle;

    /** The parent controller. */
    private final AntennaProcedureController controller;

    private FormLabel[] statusLabels;

    /**
     * Holds the timer from the latest startTimer call; isTimerRunning, onTimerTick, finishStep,
     * failStep and both stop methods act on this one reference.
     */
    private Timer timer;

    /**
     * Row of the step now running; reset to 0 on submit and advanced by one in finishStep and
     * failStep.
     */
    private int currentIndex = 0;

    /**
     * Name-to-fields map filled by buildForm, used by focusListener to find the fields that share
     * a name.
     */
    private final FieldGroups fieldGroups = new FieldGroups();

    /**
     * Only the first field of each run of equal names gets this listener, so leaving it copies its
     * text into the disabled follower fields of the same group.
     */
    private final FocusListener focusListener = new FocusAdapter() {
        public void focusLost(final FocusEvent evt) {
            final Object source = evt.getSource();
            if (source instanceof PTextField) {
                final PTextField updatedTextField = (PTextField) source;
                final String groupName = fieldGroups.findGroupKey(updatedTextField);
                final List group = fieldGroups.getGroup(groupName);
                if (group != null) {
                    for (int i = 0; i < group.size(); i++) {
                        final PTextField textField = (PTextField) group.get(i);
                        if (!textField.equals(updatedTextField)) {
                            textField.setText(updatedTextField.getText());

                        }
                    }
                }
            }
        }
    };

    /**
     * Grid rebuilt by buildForm; its six-column layout from initComponents matches the six cells
     * added per row.
     */
    private WidgetPanel contentPanel;

    /**
     * Widest of the MAX_SLOTS localized texts, so every status label reserves the same width
     * whatever text it shows.
     */
    private int labelWidth;

    private FormLabel nameHeaderLabel;

    private FormLabel valueHeaderLabel;

    private FormLabel inputHeaderLabel;

    private FormLabel statusHeaderLabel;

    private FormLabel progressHeaderLabel;

    /**
     * Header cell above the range column, which has no header text.
     */
    private final FormLabel spacerLabel = new FormLabel();

    /** Root logger so we can log activity. */
    private static Logger LOG = Logger.getLogger(AntennaDialog.class);

    /**
     * At most one balloon is open; showBalloon closes the previous one before opening another.
     */
    private Balloon balloon;

    /**
     * Number of keyed texts measured by computeLabelWidth.
     */
    private static final int MAX_SLOTS = 26;

    /**
     * Used for the outer insets and for the grid gaps.
     */
    private static final int GAP = 12;

    /**
     * The controller must be an AntennaProcedureController or the cast throws. bundle and
     * controller are set before initComponents because it uses both; an exception there is only
     * logged, so the dialog can be left partly built.
     */
    public AntennaDialog(Controller controller) {
        super(controller, STRINGS[20]);
        this.bundle = MessageBundleFactory.getInstance().getBundle(getClass());
        this.controller = (AntennaProcedureController) controller;
        try {
            initComponents();
        } catch (Exception e) {

            LOG.error(STRINGS[19], e);
        }
    }

    /**
     * False before the first startTimer call, since timer is still null.
     */
    public boolean isTimerRunning() {
        return timer != null && timer.isRunning();
    }

    /**
     * Returns at once while a step's timer runs, so the arrays that the running step indexes are
     * not replaced. Only consecutive equal names are merged: names A, A, B give row 0 with name A
     * and an editable field, row 1 with a blank name cell and a disabled field, and row 2 with
     * name B editable; an A after B would start a new editable row.
     */
    protected final void buildForm() {

        if (isTimerRunning()) {
            return;
        }
        this.antennaData = this.controller.getAntennaTable();
        this.valueFields = new PTextField[antennaData.length];
        this.valueLabels = new FormLabel[antennaData.length];
        this.progressModels = new ProgressModel[antennaData.length];
        this.statusLabels = new FormLabel[antennaData.length];

        this.contentPanel.removeAll();

        this.nameHeaderLabel = new FormLabel(bundle.getString(STRINGS[11]));
        this.valueHeaderLabel = new FormLabel(bundle.getString(STRINGS[13]));
        this.inputHeaderLabel = new FormLabel(bundle.getString(STRINGS[16]));
        this.statusHeaderLabel = new FormLabel(bundle.getString(STRINGS[15]));
        this.progressHeaderLabel = new FormLabel(bundle.getString(STRINGS[18]));

        this.inputHeaderLabel.setDisplayedMnemonic(bundle.getMnemonic(STRINGS[12]));

        this.nameHeaderLabel.setLabelType(LabelType.FORM);
        this.valueHeaderLabel.setLabelType(LabelType.FORM);
        this.inputHeaderLabel.setLabelType(LabelType.FORM);
        this.statusHeaderLabel.setLabelType(LabelType.FORM);
        this.progressHeaderLabel.setLabelType(LabelType.FORM);

        this.contentPanel.add(nameHeaderLabel);
        this.contentPanel.add(valueHeaderLabel);
        this.contentPanel.add(inputHeaderLabel);
        this.contentPanel.add(spacerLabel);
        this.contentPanel.add(statusHeaderLabel);
        this.contentPanel.add(progressHeaderLabel);
        // Tracks the previous row's name for the consecutive-duplicate checks below.
        String currentRadioName = ""; //$NON-NLS-1$

        try {
            for (int i = 0; i < antennaData.length; i++) {
                if (currentRadioName.equals(antennaData[i][NAME_INDEX])) {
                    this.contentPanel.add(new FormLabel());
                } else {
                    // The blank left cell pushes the name into the right half of a panel sized
                    // like the name header.
                    final WidgetPanel namePanel = new WidgetPanel(new GridLayout(1, 2));
                    namePanel.setPreferredSize(nameHeaderLabel.getPreferredSize());
                    final FormLabel nameLabel = FormLabel.of(antennaData[i][NAME_INDEX]);
                    namePanel.add(new FormLabel());
                    namePanel.add(nameLabel);
                    this.contentPanel.add(namePanel);

                }
                this.valueLabels[i] = FormLabel.of(antennaData[i][VALUE_INDEX]);
                this.contentPanel.add(valueLabels[i]);
                // A non-numeric bound throws here; the catch below logs it and the loop ends, so
                // later rows are not added and their array slots stay null.
                final double minValue = Double.parseDouble(antennaData[i][MIN_INDEX]);
                final double maxValue = Double.parseDouble(antennaData[i][MAX_INDEX]);

                this.valueFields[i] = new PTextField();
                // The document holds the input to the row's own minimum and maximum.
                this.valueFields[i].setDocument(new DecimalDocument(1, minValue, maxValue));
                this.valueFields[i].setText(antennaData[i][VALUE_INDEX]);
                this.valueFields[i].setMandatoryEntry(true);

                if (currentRadioName.equals(antennaData[i][NAME_INDEX])) {
                    this.valueFields[i].setEnabled(false);
                } else {
                    this.valueFields[i].addFocusListener(focusListener);
                }

                // Every field, disabled ones included, joins its name group so focusListener can
                // reach it.
                fieldGroups.addToGroup(antennaData[i][NAME_INDEX], this.valueFields[i]);

                currentRadioName = antennaData[i][NAME_INDEX];
                this.contentPanel.add(valueFields[i]);

                // Range text is the minimum, a separator from STRINGS and the maximum.
                this.contentPanel.add(FormLabel.of("" + antennaData[i][MIN_INDEX] + STRINGS[17] + antennaData[i][MAX_INDEX] //$NON-NLS-1$
                        + "")); //$NON-NLS-1$
                this.statusLabels[i] = FormLabel.of(antennaData[i][STATUS_INDEX]);
                // Fixed width labelWidth, height from the label's own preferred size.
                this.statusLabels[i].setPreferredSize(new Dimension(labelWidth, statusLabels[i].getPreferredSize().height));
                this.contentPanel.add(statusLabels[i]);
                progressModels[i] = new ProgressModel();
                progressModels[i].resetBounds();
                progressModels[i].resetValue();
                progressModels[i].setLabelVisible(false);
                progressModels[i].setCancelEnabled(false);
                progressModels[i].setPauseEnabled(false);
                // Same state that ProgressSyncListener sets after an edit, marking the row as not
                // yet run.
                progressModels[i].setState(2);
                final JComponent progressBar = ProgressBarFactory.create(progressModels[i]).getComponent();
                progressBar.setEnabled(false);
                this.contentPanel.add(progressBar);
                // Set on every pass, but always to row 0's field, so the input header's mnemonic
                // focuses the first input.
                this.inputHeaderLabel.setLabelFor(this.valueFields[0]);
                // add a listener to synchronize the progress model state with the
                // value field
                final ProgressModel model = progressModels[i];
                // Any edit of this field resets the row's progress value to 0 and its state to 2.
                this.valueFields[i].addDocumentListener(new ProgressSyncListener(this, model));
            }
        } catch (Exception ex) {
            LOG.error(STRINGS[14], ex);
        }
        // After packing, only the height grows: a packed 400 by 500 dialog becomes 400 by 600,
        // then it is centered.
        pack();
        // Enlarge the dialog height by 20% so that all rows fit.
        final Dimension d = new Dimension();
        d.setSize(this.getSize().getWidth() * 1.00d, this.getSize().getHeight() * 1.20d);
        this.setSize(d);
        this.setLocation(WindowPositioner.getCenteredLocation(this));

    }

    /**
     * Needs step to equal currentIndex, since the next row is found by incrementing currentIndex,
     * and needs a prior startTimer call because timer is stopped without a null check. With three
     * rows, finishStep(1) labels row 2 and starts it, while finishStep(2) only re-enables submit.
     * The finished bar is set back to its minimum.
     */
    protected void finishStep(int step) {
        valueLabels[step].setText(String.valueOf(controller.getFormatter().format(controller.getAntenna(step).getValue())));

        progressModels[step].setValue(progressModels[step].getMinimum());
        statusLabels[step].setText(antennaData[step][STATUS_INDEX]);
        if (step < antennaData.length - 1) {
            currentIndex++;
            statusLabels[currentIndex].setText(bundle.getString(STRINGS[27]));
            timer.stop();
            controller.startStep(currentIndex);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Follows finishStep, except that the bar of the failed row is filled to its maximum and the
     * next row gets a different status text.
     */
    protected final void failStep(int step) {
        progressModels[step].setValue(progressModels[step].getMaximum());
        valueLabels[step].setText(String.valueOf(controller.getFormatter().format(controller.getAntenna(step).getValue())));
        statusLabels[step].setText(antennaData[step][STATUS_INDEX]);
        if (step < antennaData.length - 1) {
            currentIndex++;
            statusLabels[currentIndex].setText(bundle.getString(STRINGS[0]));
            timer.stop();
            controller.startStep(currentIndex);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Start a timer with 1 second precision.
     * 
     * @param step
     *            the step for which you want to start the model
     */
    protected final void startTimer(final int step) {
        progressModels[step].setState(0);
        timer = new Timer(1000, new TimerTickListener(this, step));
        timer.start();
    }

    /**
     * Returns the dialog's own array, so callers see and share later changes to it.
     */
    protected final String[][] getAntennaData() {
        return antennaData;
    }

    /**
     * Stop all the timers in progress bars.
     */
    protected final void stopTimers() {

        for (int index = 0; index < progressModels.length; index++) {
            progressModels[index].setState(1);
            if (null != timer) {
                if (timer.isRunning()) {
                    timer.stop();
                }
            }
        }
    }

    /**
     * Disable the submit button and stop the running timer.
     * 
     */
    protected final void disableControls() {
        submitButton.setEnabled(false);
        if (null != timer) {
            if (timer.isRunning()) {
                timer.stop();
            }
        }
    }

    /**
     * Only re-enables submit; no timer is restarted.
     */
    protected final void enableControls() {
        submitButton.setEnabled(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.util.ui.HelpDialog#cleanup()
     */
    @Override
    protected void cleanup() {
        if (isTimerRunning()) {
            final String[] options = { STRINGS[7], STRINGS[9] };
            if (STRINGS[6].equals(Dialogs.showOptionDialog(this, bundle.getString(STRINGS[8]), bundle.getString(STRINGS[5]), bundle.getString(STRINGS[10]), options, 0, null))) {
                setVisible(false);
            }
        } else {
            setVisible(false);
        }
    }

    /**
     * contentPanel must exist before buildForm fills it, and labelWidth is computed here from the
     * bundle set in the constructor. The submit listener is attached before controller.initialize
     * runs, then the dialog registers for localization and becomes non-modal.
     */
    private void initComponents() throws Exception {
        final WidgetPanel mainPanel = createPanel();
        mainPanel.putClientProperty(STRINGS[4], LabelType.PANEL);
        mainPanel.setLayout(new InsetLayout(0, GAP, GAP, GAP));

        // Six columns match the six cells of the header and of each row.
        final GridFormLayout spacing = new GridFormLayout(6, GAP, GAP, GAP, GAP);
        spacing.setColumnPadding(3);
        spacing.setRowPadding(3);

        this.contentPanel = new WidgetPanel(spacing);
        contentPanel.setBackground(mainPanel.getBackground());

        labelWidth = computeLabelWidth();
        submitButton.setName(STRINGS[2]);

        getRootPane().setDefaultButton(submitButton);
        setButtons(new JButton[] { submitButton });

        mainPanel.add(contentPanel);

        submitButton.addActionListener(new ValidateActionListener(this));
        controller.initialize();

        // register with the localization manager
        final Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[3]);
        localizer.setResourceBundle(bundle);
        localizer.register(new SwingLocalizer(this));

        setTitle(bundle.getString(STRINGS[1]));
        pack();
        setModal(false);

    }

    /**
     * Does nothing but show a message while a snapshot is opening or the application is busy.
     * Otherwise the first invalid row gets a balloon showing its name, minimum and maximum; with
     * no invalid row, submit is disabled, all bars go to their minimum, values are written back
     * and step 0 starts.
     */
    final void validateAndSubmit() {
        if (AppContext.getInstance().isSnapshotOpening()) {
            // user is trying to open a snapshot, then activities should be disabled.
            Dialogs.showMessage(AntennaDialog.this, bundle.getString(STRINGS[26]));
        } else if (AppContext.isBusy()) {
            Dialogs.showError(this, this.bundle.getString(STRINGS[24]));
        } else {

            int badValueRow = findInvalidIndex();

            if (badValueRow == -1) {
                submitButton.setEnabled(false);
                for (int index = 0; index < progressModels.length; index++) {
                    progressModels[index].setValue(progressModels[index].getMinimum());
                }

                String currentRadioName = ""; //$NON-NLS-1$
                String currentValue = ""; //$NON-NLS-1$

                // Example: A typed 5, A disabled, B typed 7 gives table values 5, 5, 7; the
                // disabled field's own text is never read.
                for (int index = 0; index < antennaData.length; index++) {
                    // Rows sharing a name take the value of the first row of that name
                    if (currentRadioName.equals(antennaData[index][NAME_INDEX])) {
                        antennaData[index][VALUE_INDEX] = currentValue;
                    } else {
                        currentValue = valueFields[index].getText();
                        antennaData[index][VALUE_INDEX] = currentValue;
                    }
                    currentRadioName = antennaData[index][NAME_INDEX];
                }

                currentIndex = 0;
                statusLabels[currentIndex].setText(this.bundle.getString(STRINGS[23]));
                controller.startStep(currentIndex);
            } else {
                final Object[] params = { antennaData[badValueRow][NAME_INDEX], antennaData[badValueRow][MIN_INDEX], antennaData[badValueRow][MAX_INDEX] };
                final String text = MessageFormat.format(bundle.getString(STRINGS[25]), params);
                showBalloon(badValueRow, text);
            }
        }
    }

    /**
     * Anchored to the bad row's input field, with a help id taken from the help system.
     */
    private void showBalloon(final int errorStep, final String text) {
        if (balloon != null) {
            balloon.close();
        }
        // create a new balloon
        this.balloon = new Balloon(valueFields[errorStep], this, text, getHelpId(STRINGS[28]), 0);
        this.balloon.open();
    }

    /**
     * The loop condition stops after the first invalid row, but index has already moved one past
     * it. Example: rows 0 and 1 valid, row 2 invalid, loop exits with index 3, minus 1 gives 2.
     * With all three rows valid the result is -1; an empty table also gives -1. Unparseable text
     * counts as invalid.
     */
    private int findInvalidIndex() {
        boolean valid = true;

        int index;
        for (index = 0; valid && index < antennaData.length; index++) {
            try {
                // If the minimum is greater than the field value or
                // the field value is greater than the maximum,
                // the row is invalid.
                if (Double.parseDouble(antennaData[index][MIN_INDEX]) > Double.parseDouble(valueFields[index].getText()) || Float.parseFloat(valueFields[index].getText()) > Float.parseFloat(antennaData[index][MAX_INDEX])) {
                    valid = false;
                }
            } catch (Exception ignore) {
                // values that cannot be parsed are invalid too
                valid = false;
            }
        }
        // Step back by 1, as the loop incremented past the last checked row.
        index -= 1;
        if (valid) {
            index = -1;
        }

        return index;
    }

    /**
     * Adds 1 per tick until the value reaches the model's maximum, then stops the shared timer;
     * current is the step fixed when startTimer built the listener.
     */
    final void onTimerTick(int current) {
        if (progressModels[current].getValue() >= progressModels[current].getMaximum()) {
            timer.stop();
        } else {
            progressModels[current].setValue(progressModels[current].getValue() + 1);
        }
    }

    /**
     * Keys are built from a prefix, the slot number from 0 to MAX_SLOTS minus 1 and a suffix; the
     * widest localized text in the dialog's font wins.
     */
    private int computeLabelWidth() {
        final String[] names = new String[MAX_SLOTS];
        for (int i = 0; i < names.length; i++) {
            names[i] = bundle.getString(STRINGS[21] + i + STRINGS[22]);
        }
        return WindowPositioner.getMaxTextWidth(getFont(), names);
    }

    /**
     * Column positions inside each antennaData row; MAX_INDEX comes before MIN_INDEX.
     */
    private static final int NAME_INDEX = 0;

    private static final int MAX_INDEX = 1;
    private static final int MIN_INDEX = 2;
    private static final int VALUE_INDEX = 3;
    private static final int STATUS_INDEX = 4;

    /**
     * Raw map from antenna name to a list of its text fields.
     */
    private static class FieldGroups {
        private final Map groups = new HashMap();

        public FieldGroups() {
        }

        /**
         * Linear scan over the keys; returns the first key whose list holds the field, or an empty
         * string when none does.
         */
        public String findGroupKey(final PTextField updatedTextField) {
            String result = "";
            for (final Iterator iter = groups.keySet().iterator(); iter.hasNext();) {
                final String key = iter.next().toString();
                if (getGroup(key).contains(updatedTextField)) {
                    result = key;
                    break;
                }
            }
            return result;
        }

        /**
         * Creates the list on a name's first field and skips a field already in the list.
         */
        public void addToGroup(String name, PTextField field) {
            if (groups.containsKey(name)) {
                final List group = (List) groups.get(name);
                if (!group.contains(field)) {
                    group.add(field);
                }
            } else {
                final List group = new ArrayList();
                group.add(field);
                groups.put(name, group);
            }
        }

        /**
         * Returns null for a null name or a name with no group.
         */
        public List getGroup(String name) {
            List result = null;
            if (name != null) {
                final Object object = groups.get(name);
                if (object != null) {
                    result = (List) object;
                }
            }
            return result;
        }
    }

    /**
     * Filled once by the static block; every message key, title and separator in the dialog is
     * looked up here by index.
     */
    private static final String[] STRINGS;

    static {
        // Each entry is decoded once when the class loads.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /** Reverses the XOR encoding of the string table with a repeating five-value key. */
    private static String decode(final String value) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // decoding a value twice gives it back.
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded texts share one instance.
        return new String(chars).intern();
    }

}

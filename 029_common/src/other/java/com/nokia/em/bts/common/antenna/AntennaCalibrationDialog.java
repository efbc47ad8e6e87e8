/*
 * Shows a non-modal dialog that lists the parent's antennas in rows, lets the user tick some of
 * them and then calibrates the ticked ones one at a time, with a progress bar per row. The
 * constructor builds the controls and the rows, and the start button calls startCalibration, which
 * starts the first ticked antenna and a one-second progress timer. Outside callbacks such as
 * onAntennaUpdate, finishAntenna and refreshAntennaValue lead to completeAntenna, which moves on
 * to the next ticked row or unlocks the controls. All per-antenna arrays share one index, and the
 * shared progressTimer is what isCalibrating reports.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.coreasset.ascu.AntennaAsset;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.FormLayout;
import com.nokia.widgets.progress.ProgressDialogFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Calibration dialog to present antenna data.
 */
public class AntennaCalibrationDialog extends BaseDialog {
    /**
     * Number of localized label texts that computeLabelWidth measures; it also sizes labelTexts.
     */
    private static final int labelCount = 26;

    private static Logger logger = Logger.getLogger(AntennaCalibrationDialog.class);

    /**
     * String constants, stored XOR-encoded with a five-value key.
     */
    private static final String[] STRINGS;

    static {
        // Every entry goes through decode once at class load, and STRINGS keeps the same indexes
        // as this array.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        // The result array is the same length as the input, so an index into STRINGS is also an
        // index into this table.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with a key chosen by its position modulo 5 and interns the result; for
     * example, the character at index 7 has 7 % 5 = 2 and so uses key 124. An empty input returns
     * an empty interned string.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Source of the antenna list, of the calibration start and save calls, and of the prepare and
     * close hooks.
     */
    private final BuildFlags parent;

    /**
     * Start button
     */
    private final JButton startButton = new javax.swing.JButton();

    /**
     * Check boxes of antennas.
     */
    private JCheckBox[] antennaCheckBoxes;

    /**
     * Check box for selecting all antennas.
     */
    private final javax.swing.JCheckBox selectAllCheckBox = new javax.swing.JCheckBox();

    /**
     * Progress panels of antennas.
     */
    private FormPanel[] progressPanels;

    /**
     * Progress models of antennas.
     */
    private ProgressBarModel[] progressModels;

    /**
     * Timer for displaying progress bar of antennas.
     */
    private Timer progressTimer;

    /**
     * Antenna name labels
     */
    private FormLabel[] nameLabels;

    /**
     * Name of antennas
     */
    private String[] antennaNames;

    /**
     * Status labels of antennas.
     */
    private FormLabel[] statusLabels;

    /**
     * Value labels of antennas.
     */
    private FormLabel[] valueLabels;

    /**
     * Labels texts of antennas.
     */
    private String[] labelTexts = new String[labelCount];

    /**
     * Layout
     */
    private FormLayout spacingLayout = new FormLayout(5);

    /**
     * Current antenna index.
     */
    private int currentIndex = 0;

    /**
     * Antenna assets
     */
    private AntennaAsset[] antennas;

    /**
     * Antenna calibration connect controller.
     */
    private final AntennaConnectController connectController;

    /**
     * FormPanel for antenna list.
     */
    private FormPanel antennaPanel;
    /**
     * Header label 1.
     */
    private FormLabel headerLabel1;
    /**
     * Header label 2.
     */
    private FormLabel headerLabel2;
    /**
     * Header label 3.
     */
    private FormLabel headerLabel3;
    /**
     * Header label 4.
     */
    private FormLabel headerLabel4;
    /**
     * Header label 5.
     */
    private FormLabel headerLabel5;

    /**
     * Translator
     */
    private Translator localizer2;

    /**
     * Creates new form.
     *
     * @param parent parent frame.
     * @param connectController antenna calibration connect controller.
     */
    public AntennaCalibrationDialog(BuildFlags parent, AntennaConnectController connectController) {
        // The title is passed to the superclass before the translator exists, so this argument is
        // used without localization.
        super(parent, STRINGS[8]);
        localizer2 = TranslatorFactory.getInstance().getTranslator(getClass());
        this.parent = parent;
        this.connectController = connectController;
        try {
            // Components must exist before buildPanels, because buildPanels sets the select-all
            // text and places selectAllCheckBox in the grid.
            initComponents();
            buildPanels();
        } catch (Exception e) {
            // A failure in either step is logged, reported to the user, and the parent is asked to
            // close calibration instead of keeping a half-built dialog.
            logger.error(STRINGS[7], e);
            DialogUtil.showError(this, localizer2.getString(STRINGS[6]),
                                       localizer2.getString(STRINGS[9]),
                                       localizer2.getString(STRINGS[10]),
                                       null);

            this.parent.closeCalibration();
        }
    }

    /**
     * Handle that antenna has been updated by activation.
     *
     * @param antennaName name of antenna
     */
    protected final void onAntennaUpdate(String antennaName) {
        // While the dialog is showing or a timer is running, an activation update counts as that
        // antenna finishing. Otherwise it is only logged.
        logger.debug(STRINGS[14] + antennaName +
                     STRINGS[13]);

        if (isShowing() || isCalibrating()) {
            completeAntenna(antennaName);
        }
    }

    /**
     * Finish antenna.
     * @param antennaName name of antenna.
     */
    protected final void finishAntenna(String antennaName) {
        logger.debug(STRINGS[31] + antennaName + STRINGS[32]);

        // Unlike onAntennaUpdate, this always advances the sequence, whether or not the dialog is
        // visible.
        completeAntenna(antennaName);
    }

    /**
     * Store antenna value.
     * @param antennaName name of antenna.
     */
    protected final void storeAntennaValue(String antennaName) {
        logger.debug(STRINGS[41] + antennaName + STRINGS[40]);

        // Names are matched case-insensitively, so each row whose name matches is saved, not just
        // the first.
        for (int i = 0; i < antennaNames.length; i++) {
            if (antennaNames[i].equalsIgnoreCase(antennaName)) {
                // The saved number is read back from the value label, so that text must parse as a
                // float. Text written by Float.toString does; any other text makes parseFloat
                // throw NumberFormatException.
                parent.saveAntennaValue(antennaName, Float.parseFloat(valueLabels[i].getText()));
                statusLabels[i].setText(localizer2.getString(STRINGS[39]));
            }
        }
    }

    /**
     * Handle that antenna has been updated by refreshing.
     *
     * @param antennaName name of antenna
     */
    protected final void refreshAntennaValue(String antennaName) {
        logger.debug(STRINGS[12] + antennaName +
                     STRINGS[11]);

        // While active, a refresh is handled as a completion and the value label is not rewritten
        // here.
        if (isShowing() || isCalibrating()) {
            completeAntenna(antennaName);
            return;
        }

        for (int i = 0; i < antennaNames.length; i++) {
            if (antennaNames[i].equalsIgnoreCase(antennaName)) {
                // Idle case: the row's value label is reloaded from the controller, so a later
                // storeAntennaValue saves the refreshed number.
                valueLabels[i].setText(Float.toString(connectController.getAntennaValue(antennas[i].getName())));
            }
        }
    }

    /**
     * Stop progress.
     */
    protected final void stopProgress() {
        // Puts every row's model into state 1 and stops the shared timer if it is running.
        for (int i = 0; i < progressModels.length; i++) {
            progressModels[i].setState(1);

            if ((null != progressTimer) && progressTimer.isRunning()) {
                progressTimer.stop();
            }
        }
    }

    /**
     * Stop calibration.
     */
    protected final void stopCalibration() {
        // Stopping the timer makes isCalibrating return false. The start button stays disabled
        // until enableStart or a completed sequence turns it back on.
        if ((null != progressTimer) && progressTimer.isRunning()) {
            progressTimer.stop();
        }
        startButton.setEnabled(false);
    }


    /**
     * Enable start button.
     */
    protected final void enableStart() {
        startButton.setEnabled(true);
    }

    @Override
    protected void closeWindow() {
        // While calibrating, the dialog hides only if the option dialog returns exactly
        // STRINGS[0]; any other answer, including closing the prompt, keeps it open. Hiding does
        // not stop the timer or the calibration in progress.
        if (isCalibrating()) {
            if (! STRINGS[0].equals(DialogUtil.showOptionDialog(this,
                                       localizer2.getString(STRINGS[5]),
                                       localizer2.getString(STRINGS[3]),
                                       localizer2.getString(STRINGS[1]),
                                       new String[] { STRINGS[2], STRINGS[4] },
                                       0,
                                       null))) {
                return;
            }
            setVisible(false);
            return;
        }
        setVisible(false);
    }

    /**
     * Initializes the dialog components.
     */
    private void initComponents() throws Exception {
        setTitle(localizer2.getString(STRINGS[35]));

        // The start button begins disabled and is enabled only after a checkbox selection or when
        // a sequence ends.
        startButton.setName(STRINGS[34]);
        startButton.setEnabled(false);
        initBaseComponents();

        startButton.addActionListener(new StartListener(this));

        // Spacing and alignment are set on the shared layout before buildPanels uses it for the
        // antenna grid.
        spacingLayout.setHorizontalGap(12);
        spacingLayout.setVerticalGap(5);
        spacingLayout.setHorizontalAlignment(2);
        spacingLayout.setVerticalAlignment(3);

        this.setButtons(new JButton[] {startButton});
        // The parent is prepared during component setup, before buildPanels asks it for the
        // antenna list.
        parent.prepareCalibration();
        // Non-modal, so showing the dialog does not block its caller while calibration callbacks
        // arrive.
        setModal(false);
        selectAllCheckBox.addActionListener(new SelectAllListener(this));
        selectAllCheckBox.setName(STRINGS[33]);
    }

    /**
     * Handle pressing of select all check box.
     */
    final void onSelectAllChanged() {
        // Copies the select-all state to every antenna checkbox. The start button is enabled only
        // when at least one row exists and select-all is on.
        int length = antennaCheckBoxes.length;
        if (selectAllCheckBox.isSelected()) {
            for (int i = 0; i < length; i++) {
                antennaCheckBoxes[i].setSelected(true);
                startButton.setEnabled(true);
            }
        } else {
            for (int i = 0; i < length; i++) {
                antennaCheckBoxes[i].setSelected(false);
            }
            startButton.setEnabled(false);
        }
    }

    /**
     * Update select all check box.
     */
    final void updateSelectAll() {
        int length = antennaCheckBoxes.length;
        boolean isAnySelected = false;
        // Select-all is cleared even when every box is ticked, so it shows the last bulk action
        // and not the current selection.
        selectAllCheckBox.setSelected(false);
        for (int i = 0; i < length; i++) {
            if (antennaCheckBoxes[i].isSelected()) {
                isAnySelected = true;
            }
        }

        if (isAnySelected) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
        }
    }

    /**
     * Builds contents of panels.
     */
    private void buildPanels() {
        try {
            // Replaces whatever the base dialog put in its button panel with the antenna grid.
            FormPanel panel = this.getButtonPanel();
            panel.removeAll();
            antennas = parent.getAntennas();

            // All per-antenna arrays have the same length as antennas, so one index i refers to
            // the same antenna in each of them.
            antennaNames = new String[antennas.length];
            statusLabels = new FormLabel[antennas.length];
            antennaCheckBoxes = new JCheckBox[antennas.length];
            progressPanels = new FormPanel[antennas.length];
            progressModels = new ProgressBarModel[antennas.length];
            valueLabels = new FormLabel[antennas.length];
            nameLabels = new FormLabel[antennas.length];

            int length = antennas.length;
            selectAllCheckBox.setText(localizer2.getString(STRINGS[22]));

            // Computed before the rows are built, so each status label gets the same fixed width
            // and the column does not resize when status text changes.
            int labelWidth = computeLabelWidth();
            antennaPanel = new FormPanel(spacingLayout);

            headerLabel1 = new FormLabel(localizer2.getString(STRINGS[18]));
            headerLabel2 = new FormLabel(localizer2.getString(STRINGS[17]));
            headerLabel3 = new FormLabel(localizer2.getString(STRINGS[28]));
            headerLabel4 = new FormLabel(localizer2.getString(STRINGS[26]));
            headerLabel5 = new FormLabel(localizer2.getString(STRINGS[24]));


            headerLabel1.setLabelType(LabelTypes.HEADER);
            headerLabel2.setLabelType(LabelTypes.HEADER);
            headerLabel3.setLabelType(LabelTypes.HEADER);
            headerLabel4.setLabelType(LabelTypes.HEADER);
            headerLabel5.setLabelType(LabelTypes.HEADER);

            // The grid is filled five components per row: the five headers first, then a row with
            // select-all in its second cell, then one row per antenna.
            antennaPanel.add(headerLabel1);
            antennaPanel.add(headerLabel2);
            antennaPanel.add(headerLabel3);
            antennaPanel.add(headerLabel4);
            antennaPanel.add(headerLabel5);

            antennaPanel.add(new FormLabel(""));
            antennaPanel.add(selectAllCheckBox);
            antennaPanel.add(new FormLabel(""));
            antennaPanel.add(new FormLabel(""));
            antennaPanel.add(new FormLabel(""));

            String previousName = "";
            for (int i = 0; i < length; i++) {

                // The group name is shown only on the first row of a run with the same group name.
                // With groups A, A, B the labels read A, blank, B. Only neighbouring rows are
                // compared, so a group that shows up again later gets its name again.
                if (previousName.equals(antennas[i].getGroupName())) {
                    nameLabels[i] = new FormLabel();
                } else {
                    nameLabels[i] = FormLabel.create(antennas[i].getGroupName());
                }

                previousName = antennas[i].getGroupName();
                antennaNames[i] = antennas[i].getName();

                // The name cell takes the first header's preferred size, so the group column keeps
                // the header width; its left half is an empty spacer.
                FormPanel cell = new FormPanel(new GridLayout(1 , 2));
                cell.setPreferredSize(headerLabel1.getPreferredSize());

                cell.add(new FormLabel());
                cell.add(nameLabels[i]);
                antennaPanel.add(cell);

                antennaCheckBoxes[i] = new JCheckBox(antennas[i].getName());
                antennaPanel.add(antennaCheckBoxes[i]);
                antennaCheckBoxes[i].addActionListener(new CheckBoxListener(this));

                // The value text comes from Float.toString, which keeps it parseable by
                // storeAntennaValue.
                valueLabels[i] = FormLabel.create(Float.toString(connectController.getAntennaValue(antennas[i]
                                                                                              .getName())));
                antennaPanel.add(valueLabels[i]);
                statusLabels[i] = FormLabel.create(connectController.getAntennaStatus(antennas[i].getName()));
                statusLabels[i].setPreferredSize(new Dimension(labelWidth,
                                                               statusLabels[i].getPreferredSize().height));
                antennaPanel.add(statusLabels[i]);

                progressPanels[i] = new FormPanel();
                progressModels[i] = new ProgressBarModel();

                // Each bar starts reset and in state 2, without text, percentage or cancel.
                // startProgressTimer switches the active row to state 0 and stopProgress switches
                // all rows to state 1.
                progressModels[i].resetBounds();
                progressModels[i].resetValue();
                progressModels[i].setShowText(false);
                progressModels[i].setShowPercent(false);
                progressModels[i].setCancelable(false);
                progressModels[i].setState(2);

                JComponent component = ProgressDialogFactory.create(progressModels[i]).getComponent();
                // The bar component is disabled, so it only displays progress and takes no input.
                component.setEnabled(false);
                progressPanels[i].add(component);
                antennaPanel.add(progressPanels[i]);

                final ProgressBarModel model = progressModels[i];

                // Each row's item listener is handed that row's own progress model.
                antennaCheckBoxes[i].addItemListener(new ProgressItemListener(this, model));
            }

            antennaPanel.setBorder(new EmptyBorder(12, 12, 12, 12));

            // After a rebuild nothing is ticked, so start is off and select-all is on but cleared.
            startButton.setEnabled(false);
            selectAllCheckBox.setEnabled(true);

            selectAllCheckBox.setSelected(false);

            panel.setAlignmentX(Component.CENTER_ALIGNMENT);

            panel.add(antennaPanel, STRINGS[16]);

            antennaPanel.putClientProperty(STRINGS[21], LabelTypes.PANEL_STYLE);

            // Ties the translator to this dialog through a Swing binding.
            Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[25]);
            localizer.setResourceBundle(localizer2);
            localizer.addBinding(new SwingLocalizerBinding(this));

            // The dialog is packed before it is positioned, so centering uses its final size.
            this.pack();

            setLocation(FontUtil.getCenteredLocation(AntennaCalibrationDialog.this));
        } catch (Exception e) {
            // A failure while building locks select-all, logs the error, shows it to the user and
            // asks the parent to close calibration.
            selectAllCheckBox.setEnabled(false);
            logger.error(STRINGS[20], e);
            DialogUtil.showError(this, localizer2.getString(STRINGS[23]),
                                       localizer2.getString(STRINGS[19]),
                                       localizer2.getString(STRINGS[27]),
                                       null);

            this.parent.closeCalibration();
        }
    }

    /**
     * Starts calculation of antenna values.
     */
    final void startCalibration() {
        // Nothing changes if the user declines or another operation is busy.
        if (! CoreAssetRegistry.confirmOperation(this, localizer2.getString(STRINGS[37]))) {
            return;
        }

        if (CoreAssetRegistry.isBusy()) {
            DialogUtil.showMessage(this, localizer2.getString(STRINGS[36]));
            return;
        }
        currentIndex = 0;

        // Every bar is reset to its minimum, including bars of rows that are not ticked.
        for (int i = 0; i < progressModels.length; i++) {
            progressModels[i].setValue(progressModels[i].getMinimum());
        }

        // Only the first ticked antenna starts here. completeAntenna starts the rest one by one as
        // each finishes.
        for (int i = 0; i < antennaCheckBoxes.length; i++) {
            if (antennaCheckBoxes[i].isSelected()) {
                currentIndex = i;

                parent.startAntennaCalibration(antennaNames[currentIndex]);

                startProgressTimer(currentIndex);
                statusLabels[currentIndex].setText(localizer2.getString(STRINGS[38]));
                startButton.setEnabled(false);
                selectAllCheckBox.setEnabled(false);
                break;
            }
        }
        // All checkboxes are locked for the whole run, and completeAntenna unlocks them when no
        // ticked row remains.
        for (int i = 0; i < antennaCheckBoxes.length; i++) {
            antennaCheckBoxes[i].setEnabled(false);
        }
    }

    /**
     * Starts progress timer for current antenna.
     *
     * @param index index of progress bar.
     */
    private void startProgressTimer(int index) {
        // Each call creates a new timer and stores it in progressTimer, so isCalibrating and the
        // stop calls act on the newest timer.
        progressModels[index].setState(0);
        // Ticks every 1000 ms, and the listener is given the index of the row being calibrated.
        progressTimer = new Timer(1000, new ProgressTimerListener(this,index));

        progressTimer.start();
    }

    /**
     * Advances progress bar.
     *
     * @param index index of progress bar.
     */
    private void advanceProgress(int index) {
        // Adds one step per call and stops the shared timer once the value reaches the maximum.
        progressModels[index].setValue(progressModels[index].getValue() + 1);

        if (progressModels[index].getValue() >= progressModels[index].getMaximum()) {
            progressTimer.stop();
        }
    }

    /**
     * Compute the width of labels.
     *
     * @return computed width.
     */
    private int computeLabelWidth() {
        // Builds 26 resource keys by placing the index 0 to 25 between STRINGS[29] and
        // STRINGS[30], then looks up each text.
        for (int i = 0; i < labelCount; i++) {
            labelTexts[i] = localizer2.getString(STRINGS[29] + i + STRINGS[30]);
        }

        // Returns the pixel width of the widest text in the dialog's font.
        return FontUtil.getMaxTextWidth(this.getFont(), labelTexts);
    }

    /**
     * Completes antenna calculation.
     * @param antennaName name of antenna.
     */
    private void completeAntenna(String antennaName) {
        // Moves past the row that just finished before looking for the next ticked one.
        currentIndex++;

        for (int i = 0; i < antennaNames.length; i++) {
            // The matching row shows the controller's status, gets a full bar, and the running
            // timer is stopped.
            if (antennaNames[i].equalsIgnoreCase(antennaName)) {
                statusLabels[i].setText(connectController.getAntennaStatus(antennaName));
                progressModels[i].setValue(progressModels[i].getMaximum());

                if (null != progressTimer && progressTimer.isRunning()) {
                    progressTimer.stop();
                }
            }
        }

        // Example with four rows and rows 1 and 3 ticked: start sets currentIndex to 1. The first
        // completion makes it 2, the scan from 2 finds row 3 and starts it, and the second
        // completion makes it 4, which is at least 4, so the controls unlock here.
        if (currentIndex >= antennaCheckBoxes.length) {
            startButton.setEnabled(true);
            selectAllCheckBox.setEnabled(true);

            for (int i = 0; i < antennaCheckBoxes.length; i++) {
                antennaCheckBoxes[i].setEnabled(true);
            }

            return;
        }

        boolean isFinished = true;

        // Scans forward only. With three rows and rows 0 and 1 ticked, the second completion makes
        // currentIndex 2, nothing ticked is found from 2, and isFinished stays true.
        for (int i = currentIndex; i < antennaCheckBoxes.length; i++) {
            if (antennaCheckBoxes[i].isSelected()) {
                currentIndex = i;
                isFinished = false;

                parent.startAntennaCalibration(antennaNames[currentIndex]);

                statusLabels[i].setText(localizer2.getString(STRINGS[15]));

                // Starting a new timer after the matching row's timer was stopped makes
                // isCalibrating true again for the next antenna.
                startProgressTimer(currentIndex);
                break;
            }
        }

        // No ticked row remains, so start, select-all and every checkbox become usable again.
        if (isFinished) {
            startButton.setEnabled(true);
            selectAllCheckBox.setEnabled(true);

            for (int i = 0; i < antennaCheckBoxes.length; i++) {
                antennaCheckBoxes[i].setEnabled(true);
            }
        }
    }

    /**
     * Checks if calibration procedure is running.
     *
     * @return true if calibration is ongoing; false otherwise.
     */
    public boolean isCalibrating() {
        // Reports only whether the progress timer is running. It turns false when stopProgress,
        // stopCalibration or completeAntenna stops the timer, or when a bar reaches its maximum.
        return progressTimer != null && progressTimer.isRunning();
    }
}

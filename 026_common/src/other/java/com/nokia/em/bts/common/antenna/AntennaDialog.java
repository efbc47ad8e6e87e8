/*
 * Shows an editable table of antenna values, one row per entry of AntennaModel.getAntennaTable,
 * and sends the edited values back one row at a time. buildForm lays out six cells per row: id,
 * current value, input field, range, status and progress bar. Rows that repeat the previous row's
 * antenna id get a blank id cell and a disabled field, kept in step through FieldGroups and the
 * focus listener. Confirming runs validateAndSave, which starts model.startUpdate at row 0;
 * onStepComplete and onStepFailed then move currentIndex on until the last row re-enables the
 * button.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.ViewContext;
import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.util.DialogUtil;
import com.nokia.em.bts.common.util.ui.DialogView;
import com.jalsalor.widgets.LabelTypes;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.balloon.BalloonTip;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.FormGridLayout;
import com.jalsalor.widgets.layout.PaddingLayout;
import com.jalsalor.widgets.progress.ProgressBars;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;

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

public class AntennaDialog extends DialogView {    
    private static final long serialVersionUID = 1L;
	private final JButton confirmButton = new JButton();
    /**
     * Per-row arrays, all sized to antennaRows.length by buildForm and indexed by row; they stay
     * null until buildForm has run.
     */
    private PTextField[] valueFields;
    private TextLabel[] valueLabels;
    /**
     * Table from the model, read through the ROW_* indices; validateAndSave writes the ROW_VALUE
     * cell of each row in place.
     */
    private String[][] antennaRows;
    private ProgressBarModel[] progressModels;        
    private final MessageBundle messages;
    private final AntennaModel model;
    private TextLabel[] statusLabels;
    /**
     * Animates the progress bar of the row being updated; isTimerRunning treats a null timer as
     * idle.
     */
    private Timer stepTimer;
    /**
     * Row whose update is in progress; set to 0 by validateAndSave and moved on by onStepComplete
     * and onStepFailed.
     */
    private int currentIndex = 0;
    /**
     * Groups input fields by antenna id so that rows sharing an id keep the same text.
     */
    private final FieldGroups fieldGroups = new FieldGroups();
    private final FocusListener fieldFocusListener = new AntennaDialogFocusListener();
    private WidgetPanel formPanel;
    /**
     * Widest width among LABEL_COUNT message texts, used as the preferred width of every status
     * label.
     */
    private int labelWidth;    
    private TextLabel headerLabel;
    private TextLabel lowerLimitLabel;
    private TextLabel valueLabel;
    private TextLabel upperLimitLabel;
    private TextLabel unitLabel;
    /**
     * Fills the header cell above the input-field column so that the header row has six cells like
     * every table row.
     */
    private final TextLabel spacerLabel = new TextLabel();
    private BalloonTip balloon;

    // table row structure indices
    private static final int ROW_ANTENNA_ID = 0;
    private static final int ROW_MAX_VALUE = 1;
    private static final int ROW_MIN_VALUE = 2;
    private static final int ROW_VALUE = 3;
    private static final int ROW_UNIT = 4;
    /**
     * Number of numbered message keys measured by computeLabelWidth, indices 0 to 25.
     */
    private static final int LABEL_COUNT = 26;

    private static final String EMPTY = "";


	private static Logger logger = Logger.getLogger(AntennaDialog.class);


	private static final int LABEL_KEY_INDEX = 12;                   

    // Encoded string table; each entry is XOR-decoded once when the class is loaded.
    private static final String[] STRINGS;

    static {
        String[] strings = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Each entry is replaced in place before the array is assigned to STRINGS, so every later
        // read sees the processed text.
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode(strings[i]);
        }
        STRINGS = strings;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by character position, so equal input always
            // gives equal output, and applying XOR with the same key twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }
        

    /**
     * viewContext must be an AntennaModel, or the cast throws ClassCastException. An exception
     * from initLayout is only logged, so the dialog is still constructed, possibly without its
     * form panel.
     */
    public AntennaDialog(final ViewContext viewContext) {
        super(viewContext, STRINGS[15]);
        messages = I18nProvider.getInstance().getBundle(this.getClass());
        model = (AntennaModel) viewContext;
        
        try {
            initLayout();
        } catch (Exception e) {
			logger.error(STRINGS[14], e);
        }
    }    
   
    public boolean isTimerRunning() {
        return stepTimer != null && stepTimer.isRunning();
    }

    /**
     * Rebuilds the whole form from the model's current table. It returns at once while a step
     * timer runs, so the arrays and fields of an update in progress are not replaced.
     */
    protected final void buildForm() {
        boolean isTimerRunning = isTimerRunning();
		if (isTimerRunning) {
            return; 		
		}
        
		antennaRows = model.getAntennaTable();
        valueFields = new PTextField[antennaRows.length];
        valueLabels = new TextLabel[antennaRows.length];
        progressModels = new ProgressBarModel[antennaRows.length];               
        statusLabels = new TextLabel[antennaRows.length];   
        // The header row adds six components and formPanel's FormGridLayout has six columns, so
        // each table row below must add exactly six components as well.
        formPanel.removeAll();
        headerLabel = new TextLabel(messages.getString(STRINGS[11]));
        lowerLimitLabel = new TextLabel(messages.getString(STRINGS[6]));        
        valueLabel = new TextLabel(messages.getString(STRINGS[4]));
        upperLimitLabel = new TextLabel(messages.getString(STRINGS[7]));
        unitLabel = new TextLabel(messages.getString(STRINGS[9]));
        valueLabel.setDisplayedMnemonic(messages.getMnemonic(STRINGS[5]));
        headerLabel.setLabelType(LabelTypes.HEADER);
        lowerLimitLabel.setLabelType(LabelTypes.HEADER);
        valueLabel.setLabelType(LabelTypes.HEADER);
        upperLimitLabel.setLabelType(LabelTypes.HEADER);
        unitLabel.setLabelType(LabelTypes.HEADER);
        formPanel.add(headerLabel);
        formPanel.add(lowerLimitLabel);
        formPanel.add(valueLabel);
        formPanel.add(spacerLabel);
        formPanel.add(upperLimitLabel);
        formPanel.add(unitLabel);
        // Holds the previous row's antenna id and is updated at the end of each iteration.
        String currentAntennaId = EMPTY;
        
        try {
            for (int i = 0; i < antennaRows.length; i++) {            
                try {
                	// The local flag is reused here to mean that this row has the same antenna id
                	// as the previous row. Such rows get a blank id cell, so a run of equal ids
                	// shows the id only once.
                	isTimerRunning = currentAntennaId.equals(antennaRows[i][ROW_ANTENNA_ID]);
					if (isTimerRunning) {
                        formPanel.add(new TextLabel());
                    } else {
                        // A two-column group leaves the first half blank and puts the id in the
                        // second half, sized like the header label so the column lines up.
                        WidgetPanel group = new WidgetPanel(new GridLayout(1, 2));
                        group.setPreferredSize(headerLabel.getPreferredSize());
                        TextLabel antennaLabel = TextLabel.create(antennaRows[i][ROW_ANTENNA_ID]);
                        group.add(new TextLabel());
                        group.add(antennaLabel);
                        formPanel.add(group);
                    }
                } catch (Exception e) {
                    throw e;
                }

                valueLabels[i] = TextLabel.create(antennaRows[i][ROW_VALUE]);
                formPanel.add(valueLabels[i]);

                // A non-numeric limit throws NumberFormatException, which the outer catch logs,
                // leaving the form built only up to the row before it.
                double min = Double.parseDouble(antennaRows[i][ROW_MIN_VALUE]);
                double max = Double.parseDouble(antennaRows[i][ROW_MAX_VALUE]);

                try { 
					valueFields[i] = new PTextField();
                    valueFields[i].setDocument(new DecimalDocument(1, min, max));
                    valueFields[i].setText(antennaRows[i][ROW_VALUE]);
                    valueFields[i].setMandatoryEntry(true);    
                    
                    // Repeated-id rows get a disabled field with no focus listener; their text is
                    // copied in from the editable field of their group.
                    isTimerRunning = currentAntennaId.equals(antennaRows[i][ROW_ANTENNA_ID]);
					if (isTimerRunning) {
                        valueFields[i].setEnabled(false);
                    } else {
                        valueFields[i].addFocusListener(fieldFocusListener);
                    }
                } catch (Exception e) {
                    throw e;
                }

                // Every field of one antenna id goes into the same group, which
                // AntennaDialogFocusListener reads back.
                fieldGroups.registerField(antennaRows[i][ROW_ANTENNA_ID], valueFields[i]);
                currentAntennaId = antennaRows[i][ROW_ANTENNA_ID];
                formPanel.add(valueFields[i]);

                // Range text joins the min and max cells with a separator string, so a row with
                // min 0 and max 10 shows both numbers around it.
                TextLabel rangeLabel = TextLabel.create(EMPTY + antennaRows[i][ROW_MIN_VALUE]
                    + STRINGS[10]
                    + antennaRows[i][ROW_MAX_VALUE] + EMPTY);
                formPanel.add(rangeLabel);

                // The status text starts as the unit and is later swapped for progress messages;
                // the fixed width from labelWidth keeps the column from resizing when it changes.
                statusLabels[i] = TextLabel.create(antennaRows[i][ROW_UNIT]);
                statusLabels[i].setPreferredSize(new Dimension(labelWidth, statusLabels[i].getPreferredSize().height));
                formPanel.add(statusLabels[i]);                

                // Each row gets its own progress model, starting reset, with text, border and icon
                // hidden.
                progressModels[i] = new ProgressBarModel();
                progressModels[i].resetRange();
                progressModels[i].resetValue();
                progressModels[i].setTextVisible(false);
                progressModels[i].setBorderVisible(false);
                progressModels[i].setIconVisible(false);
                progressModels[i].setState(2);

                JComponent progressBar = ProgressBars.create(progressModels[i]).getComponent();
                progressBar.setEnabled(false);
                formPanel.add(progressBar);
                // Runs on every iteration but always points the value header's mnemonic at the
                // first row's field.
                valueLabel.setLabelFor(valueFields[0]);
                final ProgressBarModel progressModel = progressModels[i];
                // Editing a field resets the bar of its own row.
                valueFields[i].addTextChangeListener(new FieldChangeListener(this, progressModel));                
            }
        } catch (Exception e) {
			logger.error(STRINGS[8], e);
        }

        // After packing, the width is kept and the height grows by 20 percent, e.g. 500x400
        // becomes 500x480, then the dialog is centered again.
        pack();
        Dimension prefSize = new Dimension();
        prefSize.setSize(getSize().width * 1.0, (getSize().height) * 1.2);
        setSize(prefSize);
        setLocation(DialogUtil.getCenteredLocation(this));
    }

    /**
     * Shows the model's new formatted value for the finished row, empties its bar and restores its
     * unit text. The next row is currentIndex + 1, not printerIndex + 1, so calls must come for
     * the current row in order. After the last row only the confirm button is re-enabled.
     */
    protected void onStepComplete(int printerIndex) {
        valueLabels[printerIndex].setText(String.valueOf(model.getFormatter().format(model.getAntenna(printerIndex).getValue())));
        progressModels[printerIndex].setValue(progressModels[printerIndex].getMinimum());
        statusLabels[printerIndex].setText(antennaRows[printerIndex][ROW_UNIT]);

        if (printerIndex < antennaRows.length - 1) {
            currentIndex++;
            statusLabels[currentIndex].setText(messages.getString(STRINGS[17]));
            stepTimer.stop();
            model.startUpdate(currentIndex);            
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Same sequence as onStepComplete, except that the bar is filled to its maximum and the next
     * row gets a different status message.
     */
    protected final void onStepFailed(int printerIndex) {
        progressModels[printerIndex].setValue(progressModels[printerIndex].getMaximum());
        valueLabels[printerIndex].setText(String.valueOf(model.getFormatter().format(model.getAntenna(printerIndex).getValue())));
        statusLabels[printerIndex].setText(antennaRows[printerIndex][ROW_UNIT]);

        if (printerIndex < antennaRows.length - 1) {
            currentIndex++;
            statusLabels[currentIndex].setText(messages.getString(STRINGS[16]));
            stepTimer.stop();
            model.startUpdate(currentIndex);            
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Starts a 1000 ms timer whose ticks call advanceProgress for this row; the new timer replaces
     * the stepTimer reference.
     */
    protected final void startStepTimer(int printerIndex) {
        progressModels[printerIndex].setState(0);
        stepTimer = new Timer(1000, new StepTickListener(this, printerIndex));
        stepTimer.start();
    }

    protected final String[][] getAntennaRows() {
        return antennaRows;
    }

    /**
     * The timer check sits inside the loop, so when there are no rows the timer is left as it is.
     */
    protected final void stopAllTimers() {
        for (int i = 0; i < progressModels.length; i++) {
            progressModels[i].setState(1);

            if (null != stepTimer) {
                if (stepTimer.isRunning()) {
                    stepTimer.stop();
                }
            }            
        }
    }

    /**
     * Besides disabling confirm, stops a running step timer and leaves the bar values as they are.
     */
    protected final void disableConfirm() {
        confirmButton.setEnabled(false);

        if (null != stepTimer) {
            if (stepTimer.isRunning()) {
                stepTimer.stop();
            }
        }        
    }

    protected final void enableConfirm() {
        confirmButton.setEnabled(true);
    }    

    @Override
    protected void doClose() {
        // While an update runs, closing needs confirmation: the dialog hides only when the chosen
        // option equals STRINGS[21], and any other result keeps it open.
        if (isTimerRunning()) {
            String[] options = new String[]{STRINGS[24], STRINGS[19]};
            String result = DialogUtils.showOptionDialog(this, messages.getString(STRINGS[23]),
                    messages.getString(STRINGS[22]), messages.getString(STRINGS[20]), options,
                    0, null);

			if (!STRINGS[21].equals(result)) {
                return;
            }
        }

        // Hides the dialog without disposing it.
        this.setVisible(false);
    }

    /**
     * Sets up the content panel holding formPanel, six columns with column 3 set to grow and fill,
     * and makes confirm the only and default button. It then calls model.initialize and applies
     * localization. buildForm reads formPanel and labelWidth, so both must be set before it runs.
     */
    private void initLayout() throws Exception {
        WidgetPanel panel = getContentPanel();
        panel.putClientProperty(STRINGS[25], LabelTypes.CONTENT);
        panel.setLayout(new PaddingLayout(0, 12, 12, 12));
        FormGridLayout panelLayout = new FormGridLayout(6, 12, 12, 12, 12);
        panelLayout.setGrowColumn(3);
        panelLayout.setFillColumn(3);
        formPanel = new WidgetPanel(panelLayout);        
        formPanel.setBackground(panel.getBackground());
        labelWidth = computeLabelWidth();
        confirmButton.setName(STRINGS[27]);
        getRootPane().setDefaultButton(confirmButton);
        setButtons(new JButton[] {confirmButton});
        panel.add(formPanel);
        confirmButton.addActionListener(new SubmitListener(this));
        model.initialize();
        final Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[26]);
        localizer.setResourceBundle(messages);
        localizer.apply(new SwingLocalizerBinding(this));
        this.setTitle(messages.getString(STRINGS[28]));
        pack();
        this.setModal(false);
    }    

    /**
     * Refuses to start while the core snapshot is busy, with a warning, or in test mode, with an
     * error. Otherwise it either shows a balloon on the first out-of-range field or writes the
     * fields into the table and starts the update at row 0.
     */
    final void validateAndSave() {
        final boolean busy = CoreRegistry.getSnapshot().isBusy();
		if (busy) {
            DialogUtils.showWarning(this, messages.getString(STRINGS[1]));
            return;
        }
        
        final boolean testMode = CoreRegistry.isTestMode();
		if (testMode) {
            DialogUtils.showError(messages.getString(STRINGS[0]));
            return;
        }
        
        int errorIndex = findInvalidIndex();
		if (errorIndex == -1) {
            // Confirm stays disabled until the last row reports back through onStepComplete or
            // onStepFailed.
            this.confirmButton.setEnabled(false);

            for (int i = 0; i < progressModels.length; i++) {
                progressModels[i].setValue(progressModels[i].getMinimum());
            }

            String savedAntennaId = EMPTY;
            String savedAntennaId2 = EMPTY;

            // A row with the same id as the previous row takes the text of the first field in its
            // run. For example, ids A, A, B with fields "5", "7", "9" store 5, 5, 9, and
            // savedAntennaId2 carries the "5".
            for (int i = 0; i < antennaRows.length; i++) {
				if (savedAntennaId.equals(antennaRows[i][ROW_ANTENNA_ID])) {
                    antennaRows[i][ROW_VALUE] = savedAntennaId2;
                } else {
                    savedAntennaId2 = valueFields[i].getText();
                    antennaRows[i][ROW_VALUE] = savedAntennaId2;
                }

                savedAntennaId = antennaRows[i][ROW_ANTENNA_ID];                    
            }

            currentIndex = 0;
            statusLabels[currentIndex].setText(messages.getString(STRINGS[3]));
            model.startUpdate(currentIndex);            
            return;
        }

        // Fills the bundle pattern with the failing row's id, min and max as arguments 0, 1 and 2.
        String message = MessageFormat.format(
            messages.getString(STRINGS[2]),
            new Object[] {
                antennaRows[errorIndex][ROW_ANTENNA_ID], antennaRows[errorIndex][ROW_MIN_VALUE],
                antennaRows[errorIndex][ROW_MAX_VALUE]
            });
        showBalloon(errorIndex, message);
    }    

    /**
     * Keeps only one balloon at a time: an open one is closed before the new one is attached to
     * the failing field.
     */
    private void showBalloon(int currIndex, String message) {
        if (balloon != null) {
            balloon.close();
        }

        String title = localize(STRINGS[18]);
        balloon = new BalloonTip(valueFields[currIndex], this, message, title, 0);
        balloon.open();
    }    

    /**
     * Scans the rows in order and stops at the first whose field text is below min or above max,
     * or where any parse fails. The loop's increment runs after the failing check, so the result
     * is one past it: if row 1 fails, result becomes 2 and 1 is returned. -1 means every row
     * passed, which includes an empty table.
     */
    private int findInvalidIndex() {
        boolean isValid = true;
        int result = 0;

		for (result = 0; (isValid) && (result < antennaRows.length); result++) {
            try {
                isValid = !(Double.parseDouble(antennaRows[result][ROW_MIN_VALUE]) > Double.parseDouble(valueFields[result]
                        .getText())
                        || Float.parseFloat(valueFields[result].getText()) > Float.parseFloat(antennaRows[result][ROW_MAX_VALUE]));
            } catch (Exception e) {
                isValid = false;
            }
        }

        return isValid ? -1 : result - 1;
    }

    /**
     * On each timer tick, adds 1 to the row's bar until it reaches the maximum, then stops the
     * timer instead of adding more.
     */
    final void advanceProgress(int index) {
        if (progressModels[index].getValue() >= progressModels[index].getMaximum()) {
            stepTimer.stop();
            return;
        }

        progressModels[index].setValue(progressModels[index].getValue() + 1);
    }    

    /**
     * Builds each key as STRINGS[13] + index + STRINGS[12] and returns the largest text width in
     * the dialog's font.
     */
    private int computeLabelWidth() {
        String[] printerLabels = new String[LABEL_COUNT];

        for (int i = 0; i < printerLabels.length; i++) {
            printerLabels[i] = messages.getString(STRINGS[13] + i + STRINGS[12]);
        }

        return DialogUtil.getMaxTextWidth(getFont(), printerLabels);
    }    

    /**
     * When a field loses focus, its text is copied to every other field registered under the same
     * antenna id, so the disabled repeat rows follow the editable one.
     */
    private class AntennaDialogFocusListener extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            Object source = e.getSource();

			if (source instanceof PTextField) {
                PTextField field = (PTextField) source;
                String fieldGroupName = AntennaDialog.this.fieldGroups.findGroupName(field);
                List fieldGroup = AntennaDialog.this.fieldGroups.getFields(fieldGroupName);

                // getFields returns null for a name with no list, and then nothing is copied.
                if (fieldGroup == null) {
                    return;
                }

                for (int i = 0; i < fieldGroup.size(); i++) {
                    PTextField next = (PTextField) fieldGroup.get(i);

                    if (!next.equals(field)) {
                        next.setText(field.getText());
                    }
                }
            }
        }
    }

    /**
     * Maps a group name to the list of its fields in registration order.
     */
    private static class FieldGroups {
        private final Map groups = new HashMap();

        public FieldGroups() {
        }

        /**
         * Searches all groups one by one and returns EMPTY when the field is in none of them.
         */
        public String findGroupName(PTextField field) {        
            for (Iterator iterator = groups.keySet().iterator(); iterator.hasNext();) {
                String name = iterator.next().toString();

                if (this.getFields(name).contains(field)) {
                    return name;
                }
            }

            return EMPTY;
        }

        /**
         * Creates the list on first use and ignores a field that is already in it, so registering
         * a field again adds nothing.
         */
        public void registerField(String groupName, PTextField field) {
            if (groups.containsKey(groupName)) {
				List currentList = (List) groups.get(groupName);

				if (!currentList.contains(field)) {
                    currentList.add(field);
                }
            } else {
				List newList = new ArrayList();
                newList.add(field);
                groups.put(groupName, newList);
            }
        }

        /**
         * Returns null both for a null name and for a name never registered, so callers must check
         * the result.
         */
        public List getFields(String groupName) {
			if (groupName == null) {
                return null;
            }

			Object value = groups.get(groupName);

			if (value != null) {
                return (List) value;
            }

			return null;
        }
    }
}

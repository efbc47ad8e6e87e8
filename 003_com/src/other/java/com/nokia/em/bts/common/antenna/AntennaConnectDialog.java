/*
 * Shows a non-modal dialog with one row per antenna from the owning Carrier, where the user ticks
 * antennas and starts a connect run that handles them one at a time. buildLayout fills parallel
 * per-row arrays (tags, checkboxes, gain, status, progress), all indexed by the antenna's position
 * in the list, and each callback finds its row by comparing tags case-insensitively.
 * startMeasurement connects the first ticked row and starts a one-second Swing timer that fills
 * that row's progress bar. The ready, done and refresh callbacks then call advanceToNext, which
 * finishes that row and connects the next ticked one. When no ticked row is left, the start
 * button, select-all box and checkboxes are enabled again.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.coreasset.ascu.AscuEntry;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Builds on BaseDialog for its button row, content panel and close handling, and overrides
 * confirmClose so that closing during a run asks first.
 */
public class AntennaConnectDialog extends BaseDialog {
    private MessageBundle messages;
    /**
     * Supplies the antenna list and carries out prepare, connectAntenna, writeGain and abort; it
     * is also passed to the superclass.
     */
    private final Carrier owner;
    private final JButton startButton = new JButton();
    private JCheckBox[] checkBoxes;
    private final JCheckBox selectAllBox = new JCheckBox();
    private Panel[] rowPanels;
    private ProgressModel[] progressModels;
    /**
     * Holds only the timer of the row currently being measured; startTimer replaces it for each
     * new row.
     */
    private Timer timer;
    private String[] antennaNames;
    /**
     * Position of the row being measured; advanceToNext increments it and then searches forward
     * from there for the next ticked row.
     */
    private int selectedIndex = 0;
    private AscuEntry[] antennas;
    /**
     * Source of the gain and status values for each tag, read when rows are built and again when
     * they are refreshed.
     */
    private final AntennaConnectController controller;
    private FormLabel[] statusLabels;
    /**
     * Sized to LABEL_COUNT and filled by computeColumnWidth with the texts whose widest entry sets
     * the status column width.
     */
    private String[] labelTexts = new String[26];
    private FormLabel[] gainLabels;
    private FormLabel[] nameLabels;
    /**
     * The header row, the select-all row and each antenna row each add five components to this
     * layout, so the cells line up in columns.
     */
    private ColumnLayout layout = new ColumnLayout(5);
    private Panel contentPanel;
    private FormLabel nameHeader;
    private FormLabel statusHeader;
    private FormLabel tiltHeader;
    private FormLabel valueHeader;
    private FormLabel limitHeader;
    private static final int LABEL_COUNT = 26;
    private static Logger LOG;
    private static final String[] STRINGS;

    static {
        // Builds the 42-entry text table used for log messages, component names and translation
        // keys, then creates the logger.
        String[] strings = new String[42];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("");
        strings[26] = decode("");
        strings[27] = decode("");
        strings[28] = decode("");
        strings[29] = decode("");
        strings[30] = decode("");
        strings[31] = decode("");
        strings[32] = decode("");
        strings[33] = decode("");
        strings[34] = decode("");
        strings[35] = decode("");
        strings[36] = decode("");
        strings[37] = decode("");
        strings[38] = decode("");
        strings[39] = decode("");
        strings[40] = decode("");
        strings[41] = decode("");
        STRINGS = strings;
        LOG = Logger.getLogger(AntennaConnectDialog.class);
    }

    /**
     * Reverses the XOR encoding of the string table.
     */
    private static String decode(String encoded) {
        // The XOR key cycles through five values by character position (i % 5), so the same
        // character decodes differently at different positions; interning makes equal results
        // share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public AntennaConnectDialog(Carrier owner, AntennaConnectController controller) {
        // STRINGS and LOG are set in the static block, so they are ready before the first instance
        // calls super.
        super(owner, STRINGS[4]);
        // The bundle must be loaded before the try block because both setup steps and the error
        // dialog translate through it.
        messages = TranslatorFactory.getInstance().getBundle(getClass());
        this.owner = owner;
        this.controller = controller;

        try {
            initComponents();
            buildLayout();
        } catch (Exception e) {
            LOG.error(STRINGS[0], e);
            Dialogs.showError(
                    this,
                    messages.translate(STRINGS[1]),
                    messages.translate(STRINGS[3]),
                    messages.translate(STRINGS[2]),
                    null
                    );
            owner.abort();
        }
    }

    protected final void handleAntennaReady(final String aTag) {
        LOG.debug(STRINGS[30] + aTag + STRINGS[29]);
        // Ignored unless the dialog is showing or a row's timer is running, so a late notice
        // cannot move the run forward.
        if (isShowing() || isTimerRunning()) {
            advanceToNext(aTag);
        }
    }

    protected final void handleAntennaDone(final String aTag) {
        LOG.debug(STRINGS[32] + aTag + STRINGS[31]);
        // Unlike handleAntennaReady, always advances, whether or not the dialog is visible.
        advanceToNext(aTag);
    }

    protected final void applyGain(final String aTag) {
        LOG.debug(STRINGS[33] + aTag + STRINGS[35]);

        // Every row whose tag matches, ignoring case, is handled, so duplicate tags each get
        // written.
        for (int i = 0; i < antennaNames.length; i++) {
            if (antennaNames[i].equalsIgnoreCase(aTag)) {
                // The gain is taken from the label text; the label is filled with Float.toString,
                // so it parses back to the same float.
                owner.writeGain(aTag, Float.parseFloat(gainLabels[i].getText()));
                statusLabels[i].setText(messages.translate(STRINGS[34]));
            }
        }
    }

    protected final void refreshGain(final String releaseTag) {
        LOG.debug(STRINGS[20] + releaseTag + STRINGS[19]);
        // While the dialog is showing or a timer runs, the call counts as finishing that antenna
        // and returns without updating its gain label.
        if (isShowing() || isTimerRunning()) {
            advanceToNext(releaseTag);
            return;
        }

        for (int i = 0; i < antennaNames.length; i++) {
            if (antennaNames[i].equalsIgnoreCase(releaseTag)) {
                // Only reached when the dialog is hidden and no timer runs; the gain is read again
                // from the controller by the row's tag.
                gainLabels[i].setText(Float.toString(controller.getGain(antennas[i].getTag())));
            }
        }
    }

    /**
     * Resets all progressbar information to default.
     */
    protected final void resetProgress() {
        // Every progress model goes to state 1; the timer is stopped on the first pass, and the
        // later checks find it already stopped.
        for (int i = 0; i < progressModels.length; i++) {
            progressModels[i].setState(1);

            if (null != timer && timer.isRunning()) {
                timer.stop();
            }
        }
    }

    protected final void disableStart() {
        // Stops the current row's timer, so its progress bar freezes at its current value.
        if (null != timer && timer.isRunning()) {
            timer.stop();
        }
        startButton.setEnabled(false);
    }

    protected final void enableStart() {
        startButton.setEnabled(true);
    }


    @Override
	protected void confirmClose() {
    	// Without a running measurement the dialog hides at once; during one, it asks first.
    	if (isTimerRunning()) {
        	String confirm = Dialogs.showOptions(
                    this,
                    messages.translate(STRINGS[36]),
                    messages.translate(STRINGS[41]),
                    messages.translate(STRINGS[40]),
                    new String[] { STRINGS[37], STRINGS[39]},
                    0,
                    null
                    );

        	// Only a returned option equal to STRINGS[38] hides the dialog; any other answer, or
        	// closing the prompt, leaves it open.
        	if (STRINGS[38].equals(confirm)) {
                setVisible(false);
            }
    	} else {
    		setVisible(false);
    	}
    }

    private void initComponents() throws Exception {
        setTitle(messages.translate(STRINGS[25]));

        // The component names are set here, and in buildLayout, so the localizer can find these
        // components.
        startButton.setName(STRINGS[23]); //$NON-NLS-1$
        // Stays disabled until at least one checkbox is ticked, as refreshStartButton and
        // selectAll enforce.
        startButton.setEnabled(false);
        initDialog();
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startMeasurement();
            }
        });

        layout.setHorizontalGap(12);
        layout.setVerticalGap(5);
        layout.setFillColumn(2);
        layout.setAlignColumn(3);
        setButtons(new JButton[] {
                startButton
        });

        // The owner is prepared before buildLayout calls owner.getAntennas().
        owner.prepare();

        // Non-modal, so the owner can deliver ready and done callbacks while the dialog stays
        // open.
        setModal(false);

        selectAllBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAll();
            }
        });
        selectAllBox.setName(STRINGS[24]); //$NON-NLS-1$
    }

    final void selectAll() {
        int length = checkBoxes.length;

        // Ticking select-all enables start only when there is at least one row; unticking it
        // clears every box and disables start.
        if (selectAllBox.isSelected()) {
            for (int i = 0; i < length; i++) {
                checkBoxes[i].setSelected(true);
                startButton.setEnabled(true);
            }
        } else {
            for (int i = 0; i < length; i++) {
                checkBoxes[i].setSelected(false);
            }
            startButton.setEnabled(false);
        }
    }

    final void refreshStartButton() {
        boolean complete = false;
        int length = checkBoxes.length;

        // Any single checkbox change clears select-all, even if every box remains ticked.
        selectAllBox.setSelected(false);

        // Start is enabled when at least one box is ticked; for example, with boxes false, true,
        // false, complete becomes true at index 1.
        for (int i = 0; i < length; i++) {
            if (checkBoxes[i].isSelected()) {
                complete = true;
            }
        }

        if (complete) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
        }
    }

    private void buildLayout() {
    	try {
	        final Panel panel = getContentPanel();
	        // Clears the content panel so that a rebuild does not duplicate rows.
	        panel.removeAll();
	
	        // Every per-row array is sized to the antenna count, so an index means the same
	        // antenna in each array.
	        antennas = owner.getAntennas();
	        antennaNames = new String[antennas.length];
	        statusLabels = new FormLabel[antennas.length];
	        checkBoxes = new JCheckBox[antennas.length];
	        rowPanels = new Panel[antennas.length];
	        progressModels = new ProgressModel[antennas.length];
	        gainLabels = new FormLabel[antennas.length];
	        nameLabels = new FormLabel[antennas.length];
	
	        String name = ""; //$NON-NLS-1$
	        int length = antennas.length;
	
	        selectAllBox.setText(messages.translate(STRINGS[12]));
	        // Computed once so every status label gets the width of the widest text it may show,
	        // keeping that column from resizing when the status changes.
	        int width = computeColumnWidth();
	
	        contentPanel = new Panel(layout);
	
	        nameHeader = new FormLabel(messages.translate(STRINGS[5]));
	        statusHeader = new FormLabel(messages.translate(STRINGS[11]));
	        tiltHeader = new FormLabel(messages.translate(STRINGS[7]));
	        valueHeader = new FormLabel(messages.translate(STRINGS[17]));
	        limitHeader = new FormLabel(messages.translate(STRINGS[9]));
	
	        nameHeader.setLabelType(LabelType.HEADER);
	        statusHeader.setLabelType(LabelType.HEADER);
	        tiltHeader.setLabelType(LabelType.HEADER);
	        valueHeader.setLabelType(LabelType.HEADER);
	        limitHeader.setLabelType(LabelType.HEADER);
	
	        contentPanel.add(nameHeader);
	        contentPanel.add(statusHeader);
	        contentPanel.add(tiltHeader);
	        contentPanel.add(valueHeader);
	        contentPanel.add(limitHeader);
	
	        // Filler cells put select-all in the second column of its own row, under the second
	        // header.
	        contentPanel.add(new FormLabel("")); //$NON-NLS-1$
	        contentPanel.add(selectAllBox);
	        contentPanel.add(new FormLabel("")); //$NON-NLS-1$
	        contentPanel.add(new FormLabel("")); //$NON-NLS-1$
	        contentPanel.add(new FormLabel("")); //$NON-NLS-1$
	
	        for (int i = 0; i < length; i++) {
	            // create label
	            nameLabels[i] = !name.equals(antennas[i].getGroupName())
	                            ? FormLabel.create(antennas[i].getGroupName())
	                            : new FormLabel();
	            name = antennas[i].getGroupName();
	            antennaNames[i] = antennas[i].getTag();
	
	            // add all information
	            Panel panel1 = new Panel(new GridLayout(1, 2));
	            // Matching the name header's preferred size keeps the first column as wide as its
	            // header.
	            panel1.setPreferredSize(nameHeader.getPreferredSize());
	            panel1.add(new FormLabel());
	            panel1.add(nameLabels[i]);
	            contentPanel.add(panel1);
	
	            checkBoxes[i] = new JCheckBox(antennas[i].getTag());
	            contentPanel.add(checkBoxes[i]);
	            checkBoxes[i].addActionListener(new ActionListener() {
	                public void actionPerformed(ActionEvent e) {
	                    refreshStartButton();
	                }
	            });
	
	            // The gain is read from the controller once per row here; applyGain later parses
	            // this label text back to a float.
	            gainLabels[i] = FormLabel.create(Float.toString(controller.getGain(antennas[i].getTag())));
	            contentPanel.add(gainLabels[i]);
	
	            statusLabels[i] = FormLabel.create(controller.getStatus(antennas[i].getTag()));
	            statusLabels[i].setPreferredSize(new Dimension(
	                        width, statusLabels[i].getPreferredSize().height));
	            contentPanel.add(statusLabels[i]);
	
	            rowPanels[i] = new Panel();
	            progressModels[i] = new ProgressModel();
	            progressModels[i].initDefaults();
	            progressModels[i].clearValue();
	            progressModels[i].setStringPainted(false);
	            progressModels[i].setIndeterminate(false);
	            progressModels[i].setBorderPainted(false);
	            // A new bar starts at state 2; startTimer sets state 0 and resetProgress sets
	            // state 1.
	            progressModels[i].setState(2);
	
	            JComponent progressBar = ProgressFactory.create(progressModels[i]).getComponent();
	            progressBar.setEnabled(false);
	            rowPanels[i].add(progressBar);
	            contentPanel.add(rowPanels[i]);
	
	            // The model is copied into a final local so the anonymous listener can use it;
	            // toggling the box sets its bar back to the minimum.
	            final ProgressModel model = progressModels[i];
	            checkBoxes[i].addItemListener(new ItemListener() {
	                public void itemStateChanged(ItemEvent e) {
	                    model.setValue(model.getMinimum());
	                }
	            });
	        }
	
	        contentPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
	        // After a build, start stays off and select-all is on and unticked until the user
	        // ticks something.
	        startButton.setEnabled(false);
	        selectAllBox.setEnabled(true);
	        selectAllBox.setSelected(false);
	        panel.setAlignmentX(0.5f);
	
	        panel.add(contentPanel, STRINGS[16]);
	        contentPanel.putClientProperty(STRINGS[10], LabelType.PLAIN);
	        Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[15]);
	        localizer.setResourceBundle(messages);
	        // Localizes every component of this dialog with the same message bundle.
	        localizer.localize(new ContainerLocalizer(this));
	
	            this.pack();
	        // Packs first so the centered position is based on the final size.
	        setLocation(NumberUtil.getCenteredLocation(this));
        } catch (Exception exp) {
        	// Select-all is disabled so a half-built table cannot be used before the owner aborts.
        	selectAllBox.setEnabled(false);
        	LOG.error(STRINGS[6], exp);
            Dialogs.showError(this,
                    messages.translate(STRINGS[13]),
                    messages.translate(STRINGS[14]),
                    messages.translate(STRINGS[8]), null);
            owner.abort();
        }
        
    }

    final void startMeasurement() {
        // Runs only if the session allows a start and is not busy; a busy session shows a message
        // and starts nothing.
        if (AppSession.canStart(this, messages.translate(STRINGS[27]))) {
            if (AppSession.isBusy()) {
                Dialogs.showMessage(this, messages.translate(STRINGS[26]));
                return;
            }
        } else {
            return;
        }

        selectedIndex = 0;
        // All bars go back to their minimum, including rows that are not ticked.
        for (int i = 0; i < progressModels.length; i++) {
            progressModels[i].setValue(progressModels[i].getMinimum());
        }

        // Only the first ticked row is connected here; for ticks false, true, true, row 1 starts,
        // and row 2 waits for advanceToNext.
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isSelected()) {
                selectedIndex = i;
                owner.connectAntenna(antennaNames[selectedIndex]);
                startTimer(selectedIndex);
                statusLabels[selectedIndex].setText(messages.translate(STRINGS[28]));
                startButton.setEnabled(false);
                selectAllBox.setEnabled(false);
                break;
            }
        }

        // Every checkbox is locked until advanceToNext runs out of ticked rows and unlocks them.
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setEnabled(false);
        }
    }

    private void startTimer(final int index) {
        progressModels[index].setState(0);
        // Fires every 1000 ms; the final index ties each tick to the row being measured when the
        // timer was made.
        timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tickProgress(index);
            }
        });
        timer.start();
    }

    private void tickProgress(final int index) {
        // Adds one per second; with a minimum of 0 and a maximum of 60, the bar fills and the
        // timer stops after about 60 ticks.
        progressModels[index].setValue(progressModels[index].getValue() + 1);

        if (progressModels[index].getValue() >= progressModels[index]
                .getMaximum()) {
            timer.stop();
        }
    }

    private int computeColumnWidth() {
        // Builds one translation key per index, from 0 to LABEL_COUNT - 1, by putting the index
        // between STRINGS[21] and STRINGS[22].
        for (int i = 0; i < LABEL_COUNT; i++) {
            labelTexts[i] =
                    messages.translate(STRINGS[21] + i + STRINGS[22]);
        }

        return NumberUtil.getMaxWidth(getFont(), labelTexts);
    }

    private void advanceToNext(final String aTag) {
        boolean disableButton = true;
        // Incremented before the search, so the search starts after the row that just finished.
        selectedIndex++;

        // Each row with this tag shows the controller's status, gets a full bar, and has its timer
        // stopped.
        for (int i = 0; i < antennaNames.length; i++) {
            if (antennaNames[i].equalsIgnoreCase(aTag)) {
                statusLabels[i].setText(controller.getStatus(aTag));
                progressModels[i].setValue(progressModels[i].getMaximum());

                if (null != timer && timer.isRunning()) {
                    timer.stop();
                }
            }
        }

        // When the last row has finished, the controls are unlocked; for four rows, finishing row
        // 3 makes selectedIndex 4 and returns here.
        if (selectedIndex >= checkBoxes.length) {
            startButton.setEnabled(true);
            selectAllBox.setEnabled(true);
            for (int i = 0; i < checkBoxes.length; i++) {
                checkBoxes[i].setEnabled(true);
            }
            return;
        }

        // Finds the next ticked row; for ticks true, false, true, false, finishing row 0 moves on
        // to row 2, and finishing row 2 finds none.
        for (int i = selectedIndex; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isSelected()) {
                selectedIndex = i;
                disableButton = false;
                owner.connectAntenna(antennaNames[i]);
                statusLabels[selectedIndex].setText(messages.translate(STRINGS[18]));
                startTimer(selectedIndex);
                break;
            }
        }

        // Still true when no ticked row is left after the current position, so the controls are
        // unlocked just as at the end of the list.
        if (disableButton) {
            startButton.setEnabled(true);
            selectAllBox.setEnabled(true);
            for (int i = 0; i < checkBoxes.length; i++) {
                checkBoxes[i].setEnabled(true);
            }
        }
    }
    
    public boolean isTimerRunning() {
    	// The null check covers the time before the first measurement creates a timer.
    	return timer != null && timer.isRunning(); 
    }
}

/*
 * A non-modal Swing dialog lists the antennas a host supplies, lets the user tick some of them,
 * and calibrates the ticked ones one at a time in index order. populateAntennas builds parallel
 * arrays indexed by antenna position: names, checkboxes, value and status labels, and progress
 * models. startTest asks the host to calibrate the first ticked antenna and starts a one-second
 * timer that fills its progress bar. Each status callback from the host goes through advanceTest,
 * which completes that row, stops the timer and moves on to the next ticked index. All visible and
 * logged text comes from the messages array, which the static initializer fills through decode.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.util.StringUtil;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.coreasset.ascu.AntennaInfo;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel2;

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
 * <p>
 * AntennaCalibrationDialog calibrates the selected antennas one after another.
 * </p>
 * 
 */
@SuppressWarnings("serial")
public class AntennaCalibrationDialog extends BaseDialog {
	/**
	 * Resolves message keys taken from messages into the texts shown in headers, labels and error
	 * dialogs.
	 */
	private Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

	private final AntennaHost host;
	private final JButton startButton = new JButton();
	/**
	 * Each of these arrays is sized in populateAntennas to the host's antenna count, and index i
	 * in every one of them refers to antennas[i].
	 */
	private JCheckBox[] checkBoxes;
	private final JCheckBox selectAllBox = new JCheckBox();
	private LayoutPanel[] progressPanels;
	private ProgressModel2[] progressModels;
	/**
	 * Only the most recently started timer is kept here; isTimerRunning treats it as the sign that
	 * a calibration is in progress.
	 */
	private Timer timer;
	private String[] antennaNames;
	/**
	 * Index of the row under calibration; advanceTest increments it before searching for the next
	 * ticked row.
	 */
	private int currentIndex = 0;
	private AntennaInfo[] antennas;
	private final AntennaConnectController connectController;
	private LabelWidget[] statusLabels;
	/**
	 * Sized to match ROW_COUNT, because measureColumnWidth fills one slot for each index from 0 to
	 * 25.
	 */
	private String[] measureTexts = new String[26];
	private LabelWidget[] valueLabels;
	private LabelWidget[] nameLabels;
	/**
	 * Five columns, so components added to contentPanel wrap into a new row after every fifth one.
	 */
	private ColumnLayout layoutSpec = new ColumnLayout(5);
	private LayoutPanel contentPanel;
	private LabelWidget firstHeaderLabel;
	private LabelWidget secondHeaderLabel;
	private LabelWidget thirdHeaderLabel;
	private LabelWidget fourthHeaderLabel;
	private LabelWidget fifthHeaderLabel;
	private static final int ROW_COUNT = 26;
	private static Logger log = Logger.getLogger(AntennaCalibrationDialog.class);

	public AntennaCalibrationDialog(AntennaHost planner, AntennaConnectController controller) {
		// messages is static and is set by the static initializer when the class loads, so it is
		// already filled here.
		super(planner, messages[3]);

		host = planner;
		connectController = controller;

		try {
			initComponents();
			populateAntennas();
		} catch (Exception e) {
			log.error(messages[5], e);
			DialogUtil.showError(AntennaCalibrationDialog.this, translator.getString(messages[4]), translator.getString(messages[2]), translator.getString(messages[6]), null);
			host.closeDialog();
		}
	}

	protected final void onStatusChanged(String antennaName) {
		log.debug(messages[8] + antennaName + messages[7]);

		// Advances only while the dialog is visible or a bar is still running; otherwise the
		// callback is only logged.
		if (isShowing() || isTimerRunning()) {
			advanceTest(antennaName);
		}
	}

	protected final void onStatusUpdated(String antennaName) {
		log.debug(messages[29] + antennaName + messages[28]);
		// Unlike onStatusChanged, this callback always advances, whether or not the dialog is
		// showing.
		advanceTest(antennaName);
	}

	protected final void applyValue(String antennaName) {
		log.debug(messages[12] + antennaName + messages[14]);
		// Pass the displayed value on to the host
		for (int i = 0; i < antennaNames.length; i++) {
			if (antennaNames[i].equalsIgnoreCase(antennaName)) {
				// Parses the value label's text as a float, so a label that does not hold a number
				// makes Float.parseFloat throw NumberFormatException. The loop does not break, so
				// every row whose name matches, ignoring case, is applied.
				host.setValue(antennaName, Float.parseFloat(valueLabels[i].getText()));
				statusLabels[i].setText(translator.getString(messages[13]));
			}
		}
	}

	protected final void refreshValue(String antennaName) {
		log.debug(messages[1] + antennaName + messages[0]);
		if ((isShowing()) || isTimerRunning()) {
			advanceTest(antennaName);
		} else {
			// Update the value on the panel
			for (int i = 0; i < antennaNames.length; i++) {
				if (antennaNames[i].equalsIgnoreCase(antennaName)) {
					// Reads a fresh value from the controller, but only when no calibration is
					// shown or running; otherwise the callback advances the test instead.
					valueLabels[i].setText(Float.toString(connectController.getValue(antennas[i].getName())));
				}
			}
		}

	}

	// Reset all progress
	protected final void resetProgress() {
		for (int i = 0; i < progressModels.length; i++) {
			// Puts every bar into state 1; startTimer uses state 0 and populateAntennas uses state
			// 2.
			progressModels[i].setState(1);

			if ((null != timer) && timer.isRunning()) {
				timer.stop();
			}
		}
	}

	protected final void disableStartButton() {

		// Stops the bar of the running calibration before the button is disabled.
		if ((null != timer) && timer.isRunning()) {
			timer.stop();
		}

		startButton.setEnabled(false);
	}

	protected final void enableStartButton() {
		startButton.setEnabled(true);
	}

	@Override
	protected void confirmClose() {
		if (isTimerRunning()) {

			// Asks only while a calibration timer runs, offering two choices; unless the returned
			// label equals messages[35], the dialog stays open.
			String btn = DialogUtil.showOptionDialog(this, translator.getString(messages[33]), translator.getString(messages[38]), translator.getString(messages[37]), new String[] { messages[36], messages[34] }, 0, null);
			if (!messages[35].equals(btn)) {
				return;
			}
			setVisible(false);
			return;
		}
		setVisible(false);
	}

	private void initComponents() throws Exception {
		setTitle(translator.getString(messages[41]));

		// start button
		startButton.setName(messages[39]);
		// Stays disabled until at least one antenna is ticked; toggleAll and updateSelectAll
		// switch it on.
		startButton.setEnabled(false);

		buildLayout();

		startButton.addActionListener(new StartActionListener(this));

		// The spacing is set before populateAntennas runs in the constructor, which builds
		// contentPanel with this same layout.
		layoutSpec.setHorizontalGap(12);
		layoutSpec.setVerticalGap(5);
		layoutSpec.setHorizontalAlignment(2);
		layoutSpec.setVerticalAlignment(3);

		setButtons(new JButton[] { startButton });
		host.onDialogCreated();

		// Non-modal, so the host keeps running and can deliver status callbacks while the dialog
		// is open.
		setModal(false);

		selectAllBox.addActionListener(new SelectAllActionListener(this));
		selectAllBox.setName(messages[40]);
	}

	// Select or unselect all checkboxes
	final void toggleAll() {

		int size = checkBoxes.length;

		if (selectAllBox.isSelected()) {
			for (int i = 0; i < size; i++) {
				checkBoxes[i].setSelected(true);
				startButton.setEnabled(true);
			}
		} else {

			for (int i = 0; i < size; i++) {
				checkBoxes[i].setSelected(false);
			}

			startButton.setEnabled(false);
		}
	}

	// Update select all checkbox based on other checkboxes
	final void updateSelectAll() {

		int size = checkBoxes.length;
		boolean isCheck = false;

		selectAllBox.setSelected(false);

		for (int i = 0; i < size; i++) {

			if (checkBoxes[i].isSelected()) {
				isCheck = true;
			}
		}

		if (isCheck) {
			startButton.setEnabled(true);
		} else {
			startButton.setEnabled(false);
		}
	}

	// We build the header row and, for each antenna, its checkbox, value,
	// status text and progress bar.
	private void populateAntennas() {
		try {
			final LayoutPanel panel = getMainPanel();
			panel.removeAll();

			// The count returned here fixes the length of every per-row array for the life of the
			// dialog.
			antennas = host.getAntennas();
			antennaNames = new String[antennas.length];
			statusLabels = new LabelWidget[antennas.length];
			checkBoxes = new JCheckBox[antennas.length];
			progressPanels = new LayoutPanel[antennas.length];
			progressModels = new ProgressModel2[antennas.length];
			valueLabels = new LabelWidget[antennas.length];
			nameLabels = new LabelWidget[antennas.length];

			int total = antennas.length;

			selectAllBox.setText(translator.getString(messages[16]));
			String previousGroup = "";

			// Measured before any row is built, so every status label gets the same width.
			int colWidth = measureColumnWidth();
			contentPanel = new LayoutPanel(layoutSpec);

			firstHeaderLabel = new LabelWidget(translator.getString(messages[22]));
			secondHeaderLabel = new LabelWidget(translator.getString(messages[24]));
			thirdHeaderLabel = new LabelWidget(translator.getString(messages[20]));
			fourthHeaderLabel = new LabelWidget(translator.getString(messages[21]));
			fifthHeaderLabel = new LabelWidget(translator.getString(messages[27]));

			firstHeaderLabel.setLabelType(LabelType.HEADER);
			secondHeaderLabel.setLabelType(LabelType.HEADER);
			thirdHeaderLabel.setLabelType(LabelType.HEADER);
			fourthHeaderLabel.setLabelType(LabelType.HEADER);
			fifthHeaderLabel.setLabelType(LabelType.HEADER);

			// Five headers plus one blank fill the first row, and select-all plus three blanks end
			// the second. Ten components are two full rows of five.
			contentPanel.add(firstHeaderLabel);
			contentPanel.add(secondHeaderLabel);
			contentPanel.add(thirdHeaderLabel);
			contentPanel.add(fourthHeaderLabel);
			contentPanel.add(fifthHeaderLabel);
			contentPanel.add(new LabelWidget(""));

			contentPanel.add(selectAllBox);
			contentPanel.add(new LabelWidget(""));
			contentPanel.add(new LabelWidget(""));
			contentPanel.add(new LabelWidget(""));

			int groupId = 0;
			for (int i = 0; i < total; i++) {
				// Show the group name only on the first antenna of each group
				if (previousGroup.equals(antennas[i].getGroupName())) {
					nameLabels[i] = new LabelWidget();
				} else {
					nameLabels[i] = LabelWidget.create(antennas[i].getGroupName());
				}

				previousGroup = antennas[i].getGroupName();

				antennaNames[i] = antennas[i].getName();

				// A two-cell grid with an empty left cell and the group name on the right, sized
				// to the first header's preferred size.
				LayoutPanel lp1 = new LayoutPanel(new GridLayout(1, 2));
				lp1.setPreferredSize(firstHeaderLabel.getPreferredSize());
				lp1.add(new LabelWidget());
				lp1.add(nameLabels[i]);

				contentPanel.add(lp1);

				// We build and layout all the components
				checkBoxes[i] = new JCheckBox(antennas[i].getName());
				contentPanel.add(checkBoxes[i]);
				// Each checkbox gets two listeners: an action listener that updates select-all and
				// the start button, and an item listener that resets its bar when it is unticked.
				checkBoxes[i].addActionListener(new CheckBoxActionListener(this));

				valueLabels[i] = LabelWidget.create(Float.toString(connectController.getValue(antennas[i].getName())));
				contentPanel.add(valueLabels[i]);
				statusLabels[i] = LabelWidget.create(connectController.getStatusText(antennas[i].getName()));

				// Uses the widest possible status text as the width and keeps the label's own
				// height, so later status texts fit without resizing.
				statusLabels[i].setPreferredSize(new Dimension(colWidth, statusLabels[i].getPreferredSize().height));

				contentPanel.add(statusLabels[i]);

				progressPanels[i] = new LayoutPanel();
				progressModels[i] = new ProgressModel2();
				progressModels[i].reset();
				progressModels[i].clear();
				progressModels[i].setTextVisible(false);
				progressModels[i].setBorderVisible(false);
				progressModels[i].setIndeterminate(false);
				progressModels[i].setState(2);

				// The bar component is created disabled and without text or border; its value is
				// driven only through progressModels[i].
				JComponent panelProgress = ProgressFactory.create(progressModels[i]).getComponent();
				panelProgress.setEnabled(false);
				progressPanels[i].add(panelProgress);

				contentPanel.add(progressPanels[i]);

				// Captures this row's model so the listener resets the right bar.
				final ProgressModel2 pm = progressModels[i];

				checkBoxes[i].addItemListener(new CheckBoxItemListener(this, pm));
			}

			contentPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
			startButton.setEnabled(false);
			selectAllBox.setEnabled(true);
			selectAllBox.setSelected(false);
			panel.setAlignmentX(CENTER_ALIGNMENT);
			panel.add(contentPanel, messages[19]);

			contentPanel.putClientProperty(messages[26], LabelType.CONTAINER);

			// Localizes every component of this dialog using the same translator that supplies the
			// message texts.
			Localizer localizer = LocalizerFactory.getLocalizer(messages[15]);
			localizer.setResourceBundle(translator);
			localizer.localize(new SwingContainerLocalizer(this));

			pack();

			setLocation(StringUtil.getCenteredLocation(this));

		} catch (Exception e) {
			// Blocks select-all after a failed build, then shows an error and asks the host to
			// close the dialog.
			selectAllBox.setEnabled(false);
			log.error(messages[25], e);

			DialogUtil.showError(AntennaCalibrationDialog.this, translator.getString(messages[23]), translator.getString(messages[17]), translator.getString(messages[18]), null);
			host.closeDialog();
		}
	}

	// Starts calibration of the first selected antenna; the remaining
	// selected antennas follow one by one as each calibration finishes.
	// All checkboxes stay disabled meanwhile.
	final void startTest() {
		// Returns quietly if the access check fails; when the core is busy, a message is shown and
		// nothing starts.
		if (!com.nokia.em.bts.common.core.CoreContext.checkAccess(this, translator.getString(messages[30]))) {
			return;
		}

		if (com.nokia.em.bts.common.core.CoreContext.isBusy()) {
			DialogUtil.showMessage(this, translator.getString(messages[31]));
			return;
		}

		currentIndex = 0;
		// Reset all the progress bars
		for (int i = 0; i < progressModels.length; i++) {
			// Empties every bar, including bars of unticked rows, before the first calibration
			// starts.
			progressModels[i].setValue(progressModels[i].getMinimum());
		}

		// Only the lowest ticked index starts here; advanceTest starts the rest as their callbacks
		// arrive.
		for (int i = 0; i < checkBoxes.length; i++) {
			if (checkBoxes[i].isSelected()) {
				currentIndex = i;
				host.calibrate(antennaNames[currentIndex]);
				startTimer(currentIndex);
				// change the labels to inform that calibration has started
				statusLabels[currentIndex].setText(translator.getString(messages[32]));
				// disable the buttons while calibrating
				startButton.setEnabled(false);
				selectAllBox.setEnabled(false);
				break;
			}
		}

		// All rows are locked so the selection cannot change while advanceTest walks the ticked
		// indices.
		for (int i = 0; i < checkBoxes.length; i++) {
			checkBoxes[i].setEnabled(false);
		}
	}

	// Start of timer for a particular antenna
	private void startTimer(int antennaId) {
		// A new Timer replaces the field, so callers stop the previous one first; advanceTest does
		// this before it calls here.
		progressModels[antennaId].setState(0);
		// Fires every 1000 ms, so a bar runs from its minimum to its maximum in (maximum minus
		// minimum) seconds unless the status callback arrives first.
		timer = new Timer(1000, new TimerActionListener(this, antennaId));
		timer.start();
	}

	// Advance progress bar increment for a particular antenna
	private void tick(int antennaId) {
		// Adds one step per tick and stops the timer at the maximum, so the bar then waits full
		// until advanceTest runs.
		progressModels[antennaId].setValue(progressModels[antennaId].getValue() + 1);
		if (progressModels[antennaId].getValue() >= progressModels[antennaId].getMaximum()) {
			timer.stop();
		}
	}

	// This method works out how wide the Status text must be such that it will
	// not
	// be too small to accommodate any text added to it.
	private int measureColumnWidth() {
		for (int i = 0; i < ROW_COUNT; i++) {
			// Builds 26 keys by joining messages[10], the index and messages[9], then takes the
			// widest translated text in the dialog font.
			measureTexts[i] = translator.getString(messages[10] + i + messages[9]);
		}
		return StringUtil.getMaxTextWidth(getFont(), measureTexts);
	}

	// Advance the test by going to the next antenna test or finish the whole
	// test.
	// Stop progress bar and timer of the finished antenna
	// Enable the checkboxes when no further test is pending
	// Start the next test if we haven't completed the requested tests
	private void advanceTest(String antennaName) {
		// Example with four rows where rows 1 and 3 are ticked: startTest sets currentIndex to 1.
		// The callback for row 1 raises it to 2, and the search from 2 finds row 3. The callback
		// for row 3 raises it to 4, which is the array length, so the controls are re-enabled.
		currentIndex++;
		for (int i = 0; i < antennaNames.length; i++) {
			// The finished row is found by name, ignoring case, not by currentIndex.
			if (antennaNames[i].equalsIgnoreCase(antennaName)) {
				statusLabels[i].setText(connectController.getStatusText(antennaName));
				progressModels[i].setValue(progressModels[i].getMaximum());

				if ((null != timer) && timer.isRunning()) {
					timer.stop();
				}
			}
		}
		if (currentIndex >= checkBoxes.length) {
			startButton.setEnabled(true);
			selectAllBox.setEnabled(true);
			for (int i = 0; i < checkBoxes.length; i++) {
				checkBoxes[i].setEnabled(true);
			}
		} else {
			// Stays true when no box from currentIndex onward is ticked, and then the controls are
			// unlocked as in the end-of-list branch.
			boolean done = true;
			for (int i = currentIndex; i < checkBoxes.length; i++) {
				if (checkBoxes[i].isSelected()) {
					currentIndex = i;
					done = false;
					host.calibrate(antennaNames[i]);
					statusLabels[i].setText(translator.getString(messages[11]));
					startTimer(i);
					break;
				}
			}
			if (done) {
				startButton.setEnabled(true);
				selectAllBox.setEnabled(true);
				for (int i = 0; i < checkBoxes.length; i++) {
					checkBoxes[i].setEnabled(true);
				}
			}
		}
	}

	public boolean isTimerRunning() {
		// Used by confirmClose and the status callbacks to decide whether a calibration is in
		// progress.
		return (timer != null) && timer.isRunning();
	}

	// Starts the calibration when the start button is pressed
	private static class StartActionListener implements ActionListener {
		private final AntennaCalibrationDialog dialog;

		StartActionListener(AntennaCalibrationDialog dialog) {
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent event) {
			dialog.startTest();
		}
	}

	// Applies the select all checkbox to all antenna checkboxes
	private static class SelectAllActionListener implements ActionListener {
		private final AntennaCalibrationDialog dialog;

		SelectAllActionListener(AntennaCalibrationDialog dialog) {
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent event) {
			dialog.toggleAll();
		}
	}

	// Keeps the select all checkbox and start button in line with the
	// antenna checkboxes
	private static class CheckBoxActionListener implements ActionListener {
		private final AntennaCalibrationDialog dialog;

		CheckBoxActionListener(AntennaCalibrationDialog dialog) {
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent event) {
			dialog.updateSelectAll();
		}
	}

	// Resets the progress bar of an antenna when it is deselected
	private static class CheckBoxItemListener implements ItemListener {
		private final AntennaCalibrationDialog dialog;
		private final ProgressModel2 progressModel;

		CheckBoxItemListener(AntennaCalibrationDialog dialog, ProgressModel2 progressModel) {
			this.dialog = dialog;
			this.progressModel = progressModel;
		}

		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.DESELECTED) {
				progressModel.setValue(progressModel.getMinimum());
			}
		}
	}

	// Advances the progress bar of the antenna under calibration every second
	private static class TimerActionListener implements ActionListener {
		private final AntennaCalibrationDialog dialog;
		/**
		 * Fixed at creation, so ticks keep going to the row that was started even after
		 * currentIndex moves on.
		 */
		private final int antennaId;

		TimerActionListener(AntennaCalibrationDialog dialog, int antennaId) {
			this.dialog = dialog;
			this.antennaId = antennaId;
		}

		public void actionPerformed(ActionEvent event) {
			dialog.tick(antennaId);
		}
	}

	/**
	 * Filled once in the static initializer with 42 entries; the indices used in this class run
	 * from 0 to 41.
	 */
	private static final String[] messages;

	static {
		String[] masked = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "" };
		String[] decoded = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			decoded[i] = decode(masked[i]);
		}
		messages = decoded;
	}

	// Reverses the XOR masking of the message strings
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 71;
				break;
			case 1:
				mask = 29;
				break;
			case 2:
				mask = 66;
				break;
			case 3:
				mask = 5;
				break;
			default:
				mask = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}

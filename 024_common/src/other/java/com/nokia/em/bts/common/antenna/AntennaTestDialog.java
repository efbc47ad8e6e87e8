package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.HelpAwareDialog;
import com.nokia.em.bts.coreasset.ascu.AntennaInfo;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.layout.SpacingGridLayout;
import com.jalsalor.widgets.progress.ProgressViewBuilder;
import com.jalsalor.widgets.progress.models.ProgressModel;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This class runs tests on the selected antennas, one after another.
 */
public class AntennaTestDialog extends HelpAwareDialog {
	private MessageBundle resourceBundle;
	private final AntennaManager antennaManager;
	private final JButton startButton = new JButton();
	private JCheckBox[] antennaCheckBoxes;
	private final JCheckBox selectAllBox = new JCheckBox();
	private BasePanel[] progressPanels;
	private ProgressModel[] progressModels;
	private Timer progressTimer;
	private String[] antennaNames;
	private int doneCount = 0;
	private AntennaInfo[] antennas;
	private final AntennaConnectController controller;
	private TextLabel[] statusLabels;
	private String[] headerTexts = new String[26];
	private TextLabel[] valueLabels;
	private TextLabel[] nameLabels;
	private SpacingGridLayout layout = new SpacingGridLayout(5);
	private BasePanel resultsPanel;
	private TextLabel columnLabelOne;
	private TextLabel columnLabelTwo;
	private TextLabel columnLabelThree;
	private TextLabel columnLabelFour;
	private TextLabel columnLabelFive;

	private static final String[] strings = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "" });
	private static Logger logger = Logger.getLogger(AntennaTestDialog.class);

	/**
	 * Decodes the XOR-obfuscated string table in place.
	 */
	private static String[] decode(String[] encoded) {
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 126;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			encoded[i] = new String(chars).intern();
		}
		return encoded;
	}

	/**
	 * Initializes an AntennaTestDialog
	 * 
	 * @param callback The manager of the antennas shown in the dialog.
	 */
	public AntennaTestDialog(AntennaManager callback, JFrame parent, AntennaConnectController controller) {
		super(callback, (String) strings[17]);
		resourceBundle = MessageBundleFactory.getInstance().getBundle(getClass());
		antennaManager = callback;
		this.controller = controller;
		try {
			initUi();
			buildAntennaRows();
		} catch (Exception e) {
			logger.error((String) strings[16], e);
			Dialogs.showError(this, resourceBundle.getString((String) strings[15]),
					resourceBundle.getString((String) strings[14]), resourceBundle
							.getString((String) strings[13]), null);
			antennaManager.abort();
		}
	}

	/**
	 * Receives an async notification of AntennaStatus.
	 * 
	 * @param antennaName The antenna that status is being returned for
	 */
	protected final void onAntennaStatus(String antennaName) {
		logger.debug((String) strings[8] + antennaName + (String) strings[9]);
		if (isShowing() || isTestRunning()) {
			markAntennaDone(antennaName);
		}
	}

	/**
	 * Marks a test on a certain Antenna as being complete.
	 * 
	 * @param antennaName The antenna that the test has completed on.
	 */
	protected final void onAntennaCompleted(String antennaName) {
		logger.debug((String) strings[31] + antennaName
				+ (String) strings[32]);
		markAntennaDone(antennaName);
	}

	/**
	 * Received an async notification of AntennaApplyValue
	 * 
	 * @param antennaName The antenna being sent a command to apply its value.
	 */
	protected final void applyValue(String antennaName) {
		boolean b = AntennaConnectController.singlePass;
		/* record applied value */
		logger.debug((String) strings[2] + antennaName
				+ (String) strings[4]);
		for (int i = 0; i < antennaNames.length; i++) {
			if (antennaNames[i].equalsIgnoreCase(antennaName)) {
				antennaManager.applyValue(antennaName, Float
						.parseFloat(valueLabels[i].getText()));
				statusLabels[i].setText(resourceBundle
						.getString((String) strings[3]));
			}
			if (b)
				return;
		}
	}

	/**
	 * Received an async notification of AntennaRefreshValue
	 * 
	 * @param antennaName The antenna that is being sent a command to refresh
	 *        its value. While the dialog is showing or a test is running, the
	 *        antenna's test is completed instead.
	 */
	protected final void refreshValue(String antennaName) {
		boolean b = AntennaConnectController.singlePass;
		logger.debug((String) strings[1] + antennaName
				+ (String) strings[0]);
		if (isShowing() || isTestRunning()) {
			markAntennaDone(antennaName);
			if (!b)
				return;
		}
		for (int i = 0; i < antennaNames.length; i++) {
			if (antennaNames[i].equalsIgnoreCase(antennaName)) {
				valueLabels[i].setText(Float.toString(controller.getValue(antennas[i]
						.getName())));
			}
			if (b)
				return;
		}
	}

	/**
	 * Stops any running progress bars
	 */
	protected final void stopProgress() {
		boolean b = AntennaConnectController.singlePass;
		for (int i = 0; i < progressModels.length; i++) {
			progressModels[i].setState(1);
			if ((null != progressTimer) && (progressTimer.isRunning())) {
				progressTimer.stop();
				if (b)
					return;
			}
			if (b)
				return;
		}
	}

	/**
	 * Disables the start button
	 */
	protected final void disableStartButton() {
		if ((null != progressTimer) && (progressTimer.isRunning())) {
			progressTimer.stop();
		}
		startButton.setEnabled(false);
	}

	/**
	 * Enables the start button
	 */
	protected final void enableStartButton() {
		startButton.setEnabled(true);
	}

	/**
	 * Allows the dialog to close if the user wants to stop a running test.
	 */
	@Override
	protected void finishClose() {
		if (isTestRunning()) {
			if (!((String) strings[36])
					.equals(Dialogs
							.showOptionDialog(this, resourceBundle
									.getString((String) strings[40]),
									resourceBundle
											.getString((String) strings[41]),
									resourceBundle
											.getString((String) strings[38]),
									new String[] {
											(String) strings[39],
											(String) strings[37] }, 0,
									null))) {
				return;
			}
			setVisible(false);
			if (!AntennaConnectController.singlePass)
				return;
		}
		setVisible(false);
	}

	/**
	 * Initializes the UI elements on the dialog.
	 * 
	 * @throws Exception If there is a problem retrieving the antennas or
	 *         generating the dialog UI from them.
	 */
	private void initUi() throws Exception {
		setTitle(resourceBundle.getString((String) strings[11]));
		startButton.setName((String) strings[10]);
		startButton.setEnabled(false);
		getButtonBar();
		startButton.addActionListener(new StartButtonListener(this));
		layout.setHorizontalGap(12);
		layout.setVerticalGap(5);
		layout.setHeaderRowCount(2);
		layout.setStretchColumn(3);
		setButtons(new JButton[] { startButton });
		antennaManager.initialize();
		setModal(false);
		selectAllBox.addActionListener(new SelectAllListener(this));
		selectAllBox.setName((String) strings[12]);
	}

	/**
	 * Callback for the 'all' checkbox.
	 */
	final void toggleAllSelections() {
		boolean b = AntennaConnectController.singlePass;
		/*
		 * When the 'all' checkbox is clicked, we want to either check or
		 * uncheck all of the antennas.
		 */
		int len = antennaCheckBoxes.length;
		if (selectAllBox.isSelected()) {
			for (int i = 0; i < len; i++) {
				antennaCheckBoxes[i].setSelected(true);
				startButton.setEnabled(true);
				if (b)
					break;
			}
			if (!b)
				return;
		}
		for (int i = 0; i < len; i++) {
			antennaCheckBoxes[i].setSelected(false);
			if (b)
				break;
		}
		startButton.setEnabled(false);
	}

	/**
	 * Callback when a selection is selected by the user.
	 */
	final void onSelectionChanged() {
		boolean b = AntennaConnectController.singlePass;
		/*
		 * If there are any antennas checked, we want to enable the start button
		 */
		boolean anyChecked = false;
		int len = antennaCheckBoxes.length;
		selectAllBox.setSelected(false);
		for (int i = 0; i < len; i++) {
			if (antennaCheckBoxes[i].isSelected()) {
				anyChecked = true;
			}
			if (b)
				break;
		}
		if (anyChecked) {
			startButton.setEnabled(true);
			if (!b)
				return;
		}
		startButton.setEnabled(false);
	}

	/**
	 * Constructs the UI for controlling individual antennas.
	 */
	private void buildAntennaRows() {
		boolean b = AntennaConnectController.singlePass;
		try {
			BasePanel contentPanel = getContentPanel();
			contentPanel.removeAll();
			/* cols: Name - Checkbox - Value - Status - Progress */
			antennas = antennaManager.getAntennas();
			antennaNames = new String[antennas.length];
			statusLabels = new TextLabel[antennas.length];
			antennaCheckBoxes = new JCheckBox[antennas.length];
			progressPanels = new BasePanel[antennas.length];
			progressModels = new ProgressModel[antennas.length];
			valueLabels = new TextLabel[antennas.length];
			nameLabels = new TextLabel[antennas.length];
			int len = antennas.length;
			selectAllBox.setText(resourceBundle.getString((String) strings[22]));
			int columnWidth = computeHeaderWidth();
			resultsPanel = new BasePanel(layout);
			/* add 5 column headers */
			columnLabelOne = new TextLabel(resourceBundle.getString((String) strings[21]));
			columnLabelTwo = new TextLabel(resourceBundle.getString((String) strings[23]));
			columnLabelThree = new TextLabel(resourceBundle.getString((String) strings[28]));
			columnLabelFour = new TextLabel(resourceBundle.getString((String) strings[25]));
			columnLabelFive = new TextLabel(resourceBundle.getString((String) strings[29]));
			columnLabelOne.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
			columnLabelTwo.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
			columnLabelThree.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
			columnLabelFour.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
			columnLabelFive.setLabelType(WidgetConstants.LABEL_TYPE_HEADER);
			resultsPanel.add(columnLabelOne);
			resultsPanel.add(columnLabelTwo);
			resultsPanel.add(columnLabelThree);
			resultsPanel.add(columnLabelFour);
			resultsPanel.add(columnLabelFive);
			/* second row: the 'all' checkbox between empty cells */
			resultsPanel.add(new TextLabel(""));
			resultsPanel.add(selectAllBox);
			resultsPanel.add(new TextLabel(""));
			resultsPanel.add(new TextLabel(""));
			resultsPanel.add(new TextLabel(""));
			String lastAntennaBoard = "";
			for (int i = 0; i < len; i++) {
				/* the board name is only shown on its first antenna */
				if (lastAntennaBoard.equals(antennas[i].getBoardName())) {
					nameLabels[i] = new TextLabel();
					if (b)
						nameLabels[i] = TextLabel
								.create(antennas[i].getBoardName());
				} else
					nameLabels[i] = TextLabel
							.create(antennas[i].getBoardName());
				lastAntennaBoard = antennas[i].getBoardName();
				antennaNames[i] = antennas[i].getName();
				// wrap the name in a panel sized like the first column header
				BasePanel nameCheckBox = new BasePanel(
						new GridLayout(1, 2));
				nameCheckBox.setPreferredSize(columnLabelOne
						.getPreferredSize());
				nameCheckBox.add(new TextLabel());
				nameCheckBox.add(nameLabels[i]);
				resultsPanel.add(nameCheckBox);
				antennaCheckBoxes[i] = new JCheckBox(antennas[i].getName());
				resultsPanel.add(antennaCheckBoxes[i]);
				antennaCheckBoxes[i]
						.addActionListener(new SelectionListener(this));
				valueLabels[i] = TextLabel.create(Float.toString(controller.getValue(antennas[i].getName())));
				resultsPanel.add(valueLabels[i]);
				statusLabels[i] = TextLabel
						.create(controller.getStatusText(antennas[i].getName()));
				statusLabels[i].setPreferredSize(new Dimension(columnWidth,
						statusLabels[i].getPreferredSize().height));
				resultsPanel.add(statusLabels[i]);
				progressPanels[i] = new BasePanel();
				progressModels[i] = new ProgressModel();
				progressModels[i].initDefaults();
				progressModels[i].resetProgress();
				progressModels[i].setTextVisible(false);
				progressModels[i].setPercentVisible(false);
				progressModels[i].setCancelVisible(false);
				progressModels[i].setState(2);
				JComponent bar = ProgressViewBuilder.create(progressModels[i]).getComponent();
				bar.setEnabled(false);
				progressPanels[i].add(bar);
				resultsPanel.add(progressPanels[i]);
				final ProgressModel progressBar = progressModels[i];
				antennaCheckBoxes[i].addItemListener(new AntennaItemListener(
						this, progressBar));
				if (b)
					break;
			}
			resultsPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
			startButton.setEnabled(false);
			selectAllBox.setEnabled(true);
			selectAllBox.setSelected(false);
			contentPanel.setAlignmentX(0.5f);
			contentPanel.add(resultsPanel, (String) strings[20]);
			resultsPanel.putClientProperty((String) strings[19],
					WidgetConstants.FORM_STYLE);
			final Localizer localizer = LocalizerFactory
					.getLocalizer((String) strings[18]);
			localizer.setResourceBundle(resourceBundle);
			localizer.apply(new SwingLocalizerAdapter(this));
			pack();
			setLocation(BuildFlags.getCenteredLocation(this));
		} catch (Exception e) {
			selectAllBox.setEnabled(false);
			logger.error((String) strings[24], e);
			Dialogs.showError(this, resourceBundle
					.getString((String) strings[30]), resourceBundle
					.getString((String) strings[27]), resourceBundle
					.getString((String) strings[26]), null);
			antennaManager.abort();
		}
	}

	/**
	 * Callback after the user clicks the Start button.
	 */
	final void startTests() {
		boolean b = AntennaConnectController.singlePass;
		/* kick off test */
		/*
		 * Kicks off the test for the first antenna with a checked checkbox.
		 */
		if (SessionManager.getInstance().isBusy()) {
			Dialogs.showMessage(
					this,
					resourceBundle.getString((String) strings[6]));
			return;
		} else if (SessionManager.isReadOnly()) {
			Dialogs.showWarning(
					this,
					resourceBundle.getString((String) strings[7]));
			return;
		}
		/* set all progress models to their minimum */
		doneCount = 0;
		for (int i = 0; i < progressModels.length; i++) {
			progressModels[i].setValue(progressModels[i]
					.getMinimum());
			if (b)
				break;
		}
		/* start the first checked antenna */
		for (int i = 0; i < antennaCheckBoxes.length; i++) {
			if (antennaCheckBoxes[i].isSelected()) {
				doneCount = i;
				antennaManager.startTest(antennaNames[doneCount]);
				/* start the progress bar */
				startProgressTimer(doneCount);
				statusLabels[doneCount]
						.setText(resourceBundle
								.getString((String) strings[5]));
				startButton.setEnabled(false);
				selectAllBox.setEnabled(false);
				if (!b)
					break;
			}
			if (b)
				break;
		}
		/* disable all checkboxes during the test */
		for (int j = 0; j < antennaCheckBoxes.length; j++) {
			antennaCheckBoxes[j].setEnabled(false);
			if (b)
				break;
		}
	}

	/**
	 * starts a progress timer on a specific antenna
	 * 
	 * @param idx The index of the antenna
	 */
	private void startProgressTimer(int idx) {
		progressModels[idx].setState(0);
		progressTimer = new Timer(1000, new ProgressTicker(this, idx));
		progressTimer.start();
	}

	/**
	 * Called at regular intervals to increase a progress bar. Stops the timer
	 * when the progress bar is done.
	 * 
	 * @param idx The index of the antenna
	 */
	private void advanceProgress(int idx) {
		progressModels[idx].setValue(progressModels[idx].getValue() + 1);
		if (progressModels[idx].getValue() >= progressModels[idx].getMaximum()) {
			progressTimer.stop();
		}
	}

	/**
	 * Computes the width needed for the status column from 26 localized
	 * texts.
	 * 
	 * @return The max width of those strings.
	 */
	private int computeHeaderWidth() {
		boolean b = AntennaConnectController.singlePass;
		for (int i = 0; i < 26; i++) {
			headerTexts[i] = resourceBundle.getString((String) strings[34]
					+ i + (String) strings[35]);
			if (b)
				break;
		}
		return BuildFlags.getMaxTextWidth(getFont(), headerTexts);
	}

	/**
	 * called to complete a test
	 * 
	 * @param antennaName The antenna that the test is on
	 */
	private void markAntennaDone(String antennaName) {
		boolean b = AntennaConnectController.singlePass;
		/*
		 * Completes a test for the given antenna. If all antennas are done,
		 * the controls are enabled again. Otherwise, the next antenna to be
		 * tested is started.
		 */
		doneCount++;
		for (int i = 0; i < antennaNames.length; i++) {
			if (antennaNames[i].equalsIgnoreCase(antennaName)) {
				statusLabels[i].setText(controller.getStatusText(antennaName));
				progressModels[i].setValue(progressModels[i]
						.getMaximum());
				if ((null != progressTimer) && (progressTimer.isRunning())) {
					progressTimer.stop();
				}
			}
			if (b)
				break;
		}
		if (doneCount >= antennaCheckBoxes.length) {
			startButton.setEnabled(true);
			selectAllBox.setEnabled(true);
			for (int j = 0; j < antennaCheckBoxes.length; j++) {
				antennaCheckBoxes[j].setEnabled(true);
				if (b)
					break;
			}
			return;
		}
		boolean startButtonEnabled = true;
		for (int i = doneCount; i < antennaCheckBoxes.length; i++) {
			if (antennaCheckBoxes[i].isSelected()) {
				doneCount = i;
				startButtonEnabled = false;
				antennaManager.startTest(antennaNames[i]);
				statusLabels[i].setText(resourceBundle
						.getString((String) strings[33]));
				startProgressTimer(i);
				if (!b)
					break;
			}
			if (b)
				break;
		}
		if (startButtonEnabled) {
			startButton.setEnabled(true);
			selectAllBox.setEnabled(true);
			for (int j = 0; j < antennaCheckBoxes.length; j++) {
				antennaCheckBoxes[j].setEnabled(true);
				if (b)
					break;
			}
		}
	}

	/**
	 * @return whether or not there is a progress test running
	 */
	public boolean isTestRunning() {
		return (progressTimer != null) && (progressTimer.isRunning());
	}

}

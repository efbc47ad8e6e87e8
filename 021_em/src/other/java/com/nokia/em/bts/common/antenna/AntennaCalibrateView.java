/*
 * Non-modal dialog that calibrates a user-chosen set of antennas one after another. initData
 * builds a five-column grid from the controller's antenna data, with one row per antenna: LCR id,
 * checkbox, tilt angle, status and progress bar. The Calibrate button starts the first selected
 * antenna. Each ASCU result delivered through the controller (calibration ready, tilt ready or a
 * failure) moves on to the next selected antenna via calibrateNextAntenna, and a successful
 * calibration is first followed by re-applying the row's shown tilt angle. intAntennaIndex and the
 * single calibrateTimer hold the state of a run, and the checkboxes, select-all and the button
 * stay disabled until the run ends.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class AntennaCalibrateView extends ManagerDialogView {

	private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

	private final AntennaCalibrateController myAntCalibrateController;
	private final JButton btnCalibrate = new JButton();
	private JCheckBox[] arrAntennaCheckBox;
	private final JCheckBox selectAllChkBox = new JCheckBox();
	private PPanel[] progressPanel;
	private ProgressBarModel[] myProgressModel;
	private Timer calibrateTimer;
	private String[] strArrayAntennaIds;
	private int intAntennaIndex = 0;
	private EtaUnitCommissionData[] antennaData;
	private final AntennaConnectController myConnectController;
	private PLabel[] lblStatus;
	/**
	 * Filled by createErrorStatusStrings with I_MAX_ERRORS entries and only used to size the
	 * status column.
	 */
	private String[] strErrorTexts = new String[26];
	private PLabel[] lblTiltAngles;
	private PLabel[] lblLCRIds;
	/**
	 * Five columns: every row added in initData must contribute exactly five components or the
	 * grid shifts.
	 */
	PMatrixLayout antennaMatrixLayout = new PMatrixLayout(5);
	PPanel antennaCompPanel;
	private PLabel lcrLabel;
	private PLabel antennaLabel;
	private PLabel angleLabel;
	private PLabel statusLabel;
	private PLabel progressLabel;
	private static final int I_MAX_ERRORS = 26;
	private static Logger theLogger = Logger
			.getLogger(AntennaCalibrateView.class);

	public AntennaCalibrateView(
			AntennaCalibrateController antennaCalibrateController,
			JFrame parentFrame,
			AntennaConnectController antennaConnectController) {
		super(antennaCalibrateController, "BTS_RealTilt_CalibrateAntennas");
		myAntCalibrateController = antennaCalibrateController;
		myConnectController = antennaConnectController;
		// initData catches its own exceptions, so the catch below only sees failures from
		// initThis; both paths report through initializingFailed so the controller skips setting
		// this view.
		try {
			initThis();
			initData();
		} catch (Exception e) {
			theLogger.error("Initialization failed: ", e);
			StaticDialogs.getErrorDialog(
					myRB.getString("calibrateAntennaTitle_Text"),
					myRB.getString("calibrateInitializationFailedHeader_text"),
					myRB.getString("calibrateInitializationFailed_text"), null);
			myAntCalibrateController.initializingFailed();
		}
	}

	protected final void setTiltFailed(String antennaId) {
		theLogger.debug("RealTilt:" + antennaId + " Set Tilt failed");
		// Advances only while the dialog is visible or a progress timer runs; otherwise the
		// failure is just logged.
		if (this.isShowing() || isCalibrating()) {
			calibrateNextAntenna(antennaId);
		}
	}

	protected final void calibrationFailed(String antennaId) {
		theLogger.debug("RealTilt:" + antennaId + " calibrate failed");
		// Unlike setTiltFailed, always advances, so a calibration failure ends the current antenna
		// even when the dialog is hidden.
		calibrateNextAntenna(antennaId);
	}

	protected final void antennaCalibrationReady(String antennaId) {
		theLogger.debug("RealTilt:" + antennaId + " Calibrate Ready");
		for (int intIndex = 0; intIndex < strArrayAntennaIds.length; intIndex++) {
			if (strArrayAntennaIds[intIndex].equalsIgnoreCase(antennaId)) {
				// Re-applies the angle currently shown in the row; the label holds Float.toString
				// output from initData or antennaTiltReady, so parseFloat reads it back, e.g.
				// "3.5" gives 3.5f. The run only advances when the resulting tilt ready or tilt
				// failed event arrives.
				myAntCalibrateController.setAntennaTiltAngle(antennaId,
						Float.parseFloat(lblTiltAngles[intIndex].getText()));
				lblStatus[intIndex].setText(myRB
						.getString("antennaTilting_Text"));
			}
		}
	}

	protected final void antennaTiltReady(String antennaId) {
		theLogger.debug("RealTilt:" + antennaId + " Set Tilt Ready");
		// A run is recognised by a running timer or, because the timer stops by itself once the
		// bar is full, by select-all being disabled while the dialog shows. Outside a run the
		// row's angle label is refreshed from the connect controller instead.
		if ((this.isShowing() && !selectAllChkBox.isEnabled()) || isCalibrating()) {
			calibrateNextAntenna(antennaId);
		} else {
			for (int intIndex = 0; intIndex < strArrayAntennaIds.length; intIndex++) {
				if (strArrayAntennaIds[intIndex].equalsIgnoreCase(antennaId)) {
					lblTiltAngles[intIndex].setText(Float.toString(myConnectController.getAntennaTiltAngle(antennaData[intIndex].getAntennaId())));
				}
			}
		}
	}

	protected final void stopCalibrateProgressbar() {
		// Puts every bar into progress state 1 and stops the shared timer; with no antennas the
		// loop body never runs, so the timer is left running.
		for (int intIndex = 0; intIndex < myProgressModel.length; intIndex++) {
			myProgressModel[intIndex].setProgressState(1);
			if (null != calibrateTimer && calibrateTimer.isRunning()) {
				calibrateTimer.stop();
			}
		}

	}
	protected final void ascuDisconnected(){
		// Stopping the timer freezes the current bar; the button stays disabled until
		// ascuConnected.
		if(null != calibrateTimer && calibrateTimer.isRunning()){
			calibrateTimer.stop();
		}
		btnCalibrate.setEnabled(false);
	}
	protected final void ascuConnected(){
		// Restores the button only if some checkbox is ticked, the same rule
		// checkBox_actionPerformed applies.
		btnCalibrate.setEnabled(isAnyAntennaSelected());
	}

	/**
	 * @return true when at least one antenna checkbox is ticked; false while there are none.
	 */
	private final boolean isAnyAntennaSelected() {
		for (int i = 0; arrAntennaCheckBox != null && i < arrAntennaCheckBox.length; i++) {
			if (arrAntennaCheckBox[i].isSelected()) {
				return true;
			}
		}
		return false;
	}

	private final void initThis() throws Exception {
		this.setTitle(myRB.getString("calibrateAntennaTitle_Text"));

		btnCalibrate.setName("calibrateButton");
		btnCalibrate.setEnabled(false);
		this.getButtonPanel();

		btnCalibrate.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				buttonCalibrateActionPerformed();
			}
		});
		antennaMatrixLayout.setHgap(12);
		antennaMatrixLayout.setVgap(5);
		antennaMatrixLayout.setComponentVerticalAlignment(2);
		antennaMatrixLayout.setComponentHorizontalAlignment(3);

		this.addButtonsToButtonPanel(new JButton[] { btnCalibrate });
		// Registers the controller's ASCU listener, so calibration results reach this view from
		// here on.
		this.myAntCalibrateController.addAscuListener();

		this.setModal(false);

		selectAllChkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllChkBox_ActionPerformed();
			}
		});
		selectAllChkBox.setName("calibrateSelectAll");
	}

	private final void selectAllChkBox_ActionPerformed() {
		// JCheckBox.setSelected fires item events but not action events, so the per-antenna action
		// listener does not run here and the button state is set directly; each item event still
		// resets that row's progress bar.
		int intNumberOfAntennas = arrAntennaCheckBox.length;
		if (selectAllChkBox.isSelected()) {
			for (int intIndex = 0; intIndex < intNumberOfAntennas; intIndex++) {
				arrAntennaCheckBox[intIndex].setSelected(true);
				btnCalibrate.setEnabled(true);
			}
		} else {
			for (int intIndex = 0; intIndex < intNumberOfAntennas; intIndex++) {
				arrAntennaCheckBox[intIndex].setSelected(false);
			}
			btnCalibrate.setEnabled(false);
		}
	}

	private final void checkBox_actionPerformed() {
		// Any individual click clears select-all, even one that ticks the last unticked box.
		selectAllChkBox.setSelected(false);
		btnCalibrate.setEnabled(isAnyAntennaSelected());
	}

	private final void initData() {
		try {
			final PPanel pnlMainPanel = this.getUpperPanel();
			// Clears the upper panel so a rebuild does not stack a second grid.
			pnlMainPanel.removeAll();
			String strLcrId = "";
			antennaData = myAntCalibrateController.getAntennaData();

			strArrayAntennaIds = new String[antennaData.length];

			lblStatus = new PLabel[antennaData.length];
			arrAntennaCheckBox = new JCheckBox[antennaData.length];
			progressPanel = new PPanel[antennaData.length];
			myProgressModel = new ProgressBarModel[antennaData.length];
			lblTiltAngles = new PLabel[antennaData.length];
			lblLCRIds = new PLabel[antennaData.length];

			final int antCount = antennaData.length;
			selectAllChkBox.setText(myRB.getString("calibrateSelectAll_Text"));
			// Widest of the 26 status texts in the dialog font, used below as every status label's
			// preferred width so the column does not resize as statuses change.
			int intMaxErrorTextLength = createErrorStatusStrings();

			antennaCompPanel = new PPanel(antennaMatrixLayout);
			lcrLabel = new PLabel(myRB.getString("calibrateLCRLabel_Text"));
			antennaLabel = new PLabel(
					myRB.getString("calibrateAntennaName_Text"));
			angleLabel = new PLabel(myRB.getString("calibrateAntennaAngle_Text"));
			statusLabel = new PLabel(
					myRB.getString("calibarteAntennaStatus_Text"));
			progressLabel = new PLabel(
					myRB.getString("calibrateProgress_Text"));

			lcrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			antennaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			angleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			statusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			progressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

			antennaCompPanel.add(lcrLabel);
			antennaCompPanel.add(antennaLabel);
			antennaCompPanel.add(angleLabel);
			antennaCompPanel.add(statusLabel);
			antennaCompPanel.add(progressLabel);
			// Second row: blank under the LCR header, select-all under the antenna header, then
			// three blanks, keeping the five-column grid aligned.
			antennaCompPanel.add(new PLabel(""));
			antennaCompPanel.add(selectAllChkBox);
			antennaCompPanel.add(new PLabel(""));
			antennaCompPanel.add(new PLabel(""));
			antennaCompPanel.add(new PLabel(""));
			for (int intIndex = 0; intIndex < antCount; intIndex++) {
				// Show the LCR id only on the first row of each LCR group
				if(strLcrId.equals(antennaData[intIndex].getLCRId())) {
					lblLCRIds[intIndex]= new PLabel();
				} else {
					lblLCRIds[intIndex]= new PLabel(antennaData[intIndex].getLCRId());
				}
				// Remembers the previous row's id; ids L1, L1, L2 give labels "L1", blank, "L2",
				// so grouping only works when rows of one LCR are adjacent.
				strLcrId = antennaData[intIndex].getLCRId();
				strArrayAntennaIds[intIndex] = antennaData[intIndex].getAntennaId();
				
				// A two-cell grid with an empty left cell, sized like the LCR header, places the
				// id in the right half of the column.
				PPanel pnlLcrIdPanel = new PPanel (new GridLayout(1, 2));
				pnlLcrIdPanel.setPreferredSize(lcrLabel.getPreferredSize());
				pnlLcrIdPanel.add(new PLabel());
				pnlLcrIdPanel.add(lblLCRIds[intIndex]);
				antennaCompPanel.add(pnlLcrIdPanel);
				
				arrAntennaCheckBox[intIndex] = new JCheckBox(antennaData[intIndex].getAntennaId());
				antennaCompPanel.add(arrAntennaCheckBox[intIndex]);
				arrAntennaCheckBox[intIndex].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						checkBox_actionPerformed();
					}
				});

				lblTiltAngles[intIndex] = new PLabel(Float.toString(myConnectController.getAntennaTiltAngle(antennaData[intIndex].getAntennaId())));
				antennaCompPanel.add(lblTiltAngles[intIndex]);

				lblStatus[intIndex] = new PLabel(myConnectController.getAntennaStatusCode(antennaData[intIndex].getAntennaId()));
				lblStatus[intIndex].setPreferredSize(new Dimension(intMaxErrorTextLength,lblStatus[intIndex].getPreferredSize().height));
				antennaCompPanel.add(lblStatus[intIndex]);

				progressPanel[intIndex] = new PPanel();
				myProgressModel[intIndex] = new ProgressBarModel();
				myProgressModel[intIndex].setDefaultIcons();
				myProgressModel[intIndex].swapIcons();
				myProgressModel[intIndex].setActionButtonVisible(false);
				myProgressModel[intIndex].setEstimatedDurationVisible(false);
				myProgressModel[intIndex].setTimeFieldVisible(false);
				// State 2 is also what the item listener below restores, so an idle bar and a
				// reset bar look the same.
				myProgressModel[intIndex].setProgressState(2);
				AbstractProgressUI pPro = ProgressFactory.createProgressBarControl(myProgressModel[intIndex]).getView();
				pPro.setEnabled(false);
				progressPanel[intIndex].add(pPro);
				antennaCompPanel.add(progressPanel[intIndex]);
				
				// A final local copy lets the anonymous listener reach this row's model.
				final ProgressBarModel tempProgressBarModel = myProgressModel[intIndex]; 
				// Fires on every selection change, including select-all and deselection, resetting
				// the row's bar to 0.
				arrAntennaCheckBox[intIndex].addItemListener(new ItemListener(){
					public void itemStateChanged(ItemEvent e){
						tempProgressBarModel.setCurrentValue(0);
						tempProgressBarModel.setProgressState(2);
					}

				});

			}
			antennaCompPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
			btnCalibrate.setEnabled(false);
			selectAllChkBox.setEnabled(true);
			selectAllChkBox.setSelected(false);

			pnlMainPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			pnlMainPanel.add(antennaCompPanel, BorderLayout.CENTER);

			antennaCompPanel.putClientProperty("panelType",
					ClientProperties.PANEL_USER_BACKGROUND);

			Localizer swingLocalizer = LocalizerRegistry.lookup("swing");
			swingLocalizer.setResourceBundle(myRB);
			swingLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
			this.pack();
			this.setLocation(Tools.getCenterLocation(this));

		} catch (Exception eException) {
			// With select-all disabled the grid cannot be driven; the controller flag makes
			// showView rebuild the whole view.
			selectAllChkBox.setEnabled(false);
			theLogger.error("Initialization failed: ", eException);
			StaticDialogs
			.getInformationDialog(
					myRB.getString("calibrateAntennaTitle_Text"),
					myRB.getString("calibrateInitializationFailedHeader_text"),
					myRB.getString("calibrateInitializationFailed_text"),
					null).setVisible(true);
			myAntCalibrateController.initializingFailed();
		}
	}

	private final void buttonCalibrateActionPerformed() {
		// No run starts while a snapshot is opening, and the controls stay as they were.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			StaticDialogs.showSnapshotModeError(myRB
					.getString("calibrateAntennaTitle_Text"));
			return;
		}
		intAntennaIndex = 0;
		// Resets every bar to its minimum, not only those of selected rows.
		for (int i = 0; i < myProgressModel.length; i++) {
			myProgressModel[i].setCurrentValue(myProgressModel[i].getMinimumValue());
		}

		// Start with the first selected antenna; the rest follow in calibrateNextAntenna
		for (int intIndex = 0; intIndex < arrAntennaCheckBox.length; intIndex++) {
			if (arrAntennaCheckBox[intIndex].isSelected()) {
				intAntennaIndex = intIndex;
				myAntCalibrateController.calibrateAntenna(strArrayAntennaIds[intAntennaIndex]);
				startProgress(intAntennaIndex);
				lblStatus[intAntennaIndex].setText(myRB.getString("antennaCalibrating_Text"));
				btnCalibrate.setEnabled(false);
				selectAllChkBox.setEnabled(false);
				break;
			}
		}
		// Checkboxes are locked for the whole run so the selection scanned by calibrateNextAntenna
		// cannot change mid-run.
		for (int intIndex = 0; intIndex < arrAntennaCheckBox.length; intIndex++) {
			arrAntennaCheckBox[intIndex].setEnabled(false);
		}

	}

	private final void startProgress(int intIndex) {
		myProgressModel[intIndex].setProgressState(0);
		final int intProgressIndex = intIndex;
		// Ticks once per second and adds 1 per tick, so a bar ranging 0 to 100 fills in about 100
		// seconds; the field is replaced per antenna, so other methods only ever stop the latest
		// timer.
		calibrateTimer = new Timer(1000, new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				updateProgress(intProgressIndex);
			}
		});
		calibrateTimer.start();
	}

	private final void updateProgress(int index) {
		myProgressModel[index].setCurrentValue(myProgressModel[index].getCurrentValue() + 1);
		// Stops at the maximum even if the ASCU has not answered yet; isCalibrating then returns
		// false while the run continues.
		if (myProgressModel[index].getCurrentValue() >= myProgressModel[index].getMaximumValue()) {
			calibrateTimer.stop();
		}
	}

	private final int createErrorStatusStrings() {
		// Reads keys etaStatus0_Text through etaStatus25_Text.
		for (int intIndex = 0; intIndex < I_MAX_ERRORS; intIndex++) {
			strErrorTexts[intIndex] = myRB.getString("etaStatus" + intIndex
					+ "_Text");
		}
		return Tools.getWidestTextInArray(this.getFont(), strErrorTexts);
	}

	/**
	 * Example with four rows, rows 0 and 2 ticked: the button starts row 0; its result moves the
	 * index to 1, the scan finds row 2 and starts it; row 2's result moves it to 3, the scan finds
	 * nothing, conditionsFulfilled stays true and the controls are re-enabled. Had row 3 been
	 * started, the index would become 4, equal to the length, and the else branch re-enables them.
	 */
	private final void calibrateNextAntenna(String antennaId) {

		boolean conditionsFulfilled = true;
		// Moves past the antenna just finished, so the scan below starts at the next row.
		intAntennaIndex++;
		for (int intIndex = 0; intIndex < strArrayAntennaIds.length; intIndex++) {
			if (strArrayAntennaIds[intIndex].equalsIgnoreCase(antennaId)) {
				lblStatus[intIndex]
				                    .setText(myConnectController.getAntennaStatusCode(antennaId));
				myProgressModel[intIndex].setCurrentValue(myProgressModel[intIndex].getMaximumValue());
				if (null != calibrateTimer && calibrateTimer.isRunning()){
					calibrateTimer.stop();
				}
			}
		}
		if (intAntennaIndex < arrAntennaCheckBox.length) {
			for (int intIndex = intAntennaIndex; intIndex < arrAntennaCheckBox.length; intIndex++) {
				if (arrAntennaCheckBox[intIndex].isSelected()) {
					intAntennaIndex = intIndex;
					conditionsFulfilled = false;
					myAntCalibrateController.calibrateAntenna(strArrayAntennaIds[intAntennaIndex]);
					lblStatus[intAntennaIndex].setText(myRB.getString("antennaCalibrating_Text"));
					startProgress(intAntennaIndex);
					break;
				}
			}
			if (conditionsFulfilled) {
				btnCalibrate.setEnabled(true);
				selectAllChkBox.setEnabled(true);
				for (int intIndex = 0; intIndex < arrAntennaCheckBox.length; intIndex++) {
					arrAntennaCheckBox[intIndex].setEnabled(true);
				}
			}
		} else {
			btnCalibrate.setEnabled(true);
			selectAllChkBox.setEnabled(true);
			for (int intIndex = 0; intIndex < arrAntennaCheckBox.length; intIndex++) {
				arrAntennaCheckBox[intIndex].setEnabled(true);
			}
		}
	}

	/**
	 * True only while the latest progress timer runs; that timer stops by itself at the bar's
	 * maximum, so a long calibration can end this early.
	 */
	public boolean isCalibrating() {
		if (calibrateTimer != null && calibrateTimer.isRunning()) {
			return true;
		} else {
			return false;
		}
	}
}
